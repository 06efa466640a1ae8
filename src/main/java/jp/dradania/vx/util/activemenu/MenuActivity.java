/*
 * Runs a full-screen menu whose items come from JobMenu XML files and appear in a GridView that
 * the user drills into layer by layer. onCreate sizes the layout, registers receivers and binds
 * the authentication service. That connection, or a user-changed broadcast, calls
 * CreateUserMenuScreen, which runs InitialMenu to load skin colours, fonts and items. Item
 * addresses grow by two code points per layer, and the click, back and level handlers rebuild
 * currentMenu from listMenu by prefix while titleName, titleCode, listTitle and listNumber track
 * currentLayer. User and service state are static, and the policy switches come from menu XML
 * overrides or shared preferences.
 */
package jp.dradania.vx.util.activemenu;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import device.sdk.Control;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import jp.dradania.ht.activeauthenticate.IAuthenticateService;
import jp.dradania.ht.authenticatelibrary.AuthenticateLibrary;
import jp.dradania.vx.util.activemenu.adapter.MenuGridViewAdapter;
import jp.dradania.vx.util.activemenu.info.AutoRunInfo;
import jp.dradania.vx.util.activemenu.info.ColorsInfo;
import jp.dradania.vx.util.activemenu.info.FontsInfo;
import jp.dradania.vx.util.activemenu.info.MenuItemInfo;
import jp.dradania.vx.util.activemenu.info.MenuSkinInfo;
import jp.dradania.vx.util.activemenu.service.ReadXml;
import jp.dradania.vx.util.activemenu.service.XmlType;

/**
 * The activity is also the click, item-click and touch listener and the TextSwitcher factory, so
 * every callback shares the menu state held in its fields.
 */
public class MenuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, View.OnTouchListener {

	public static final String TAG = "ActiveMenuActivity";

	/**
	 * The application object, cast in onCreate, which also serves as the icon cache consulted by
	 * getListMenuData.
	 */
	public ActiveMenu activeMenu;
	/**
	 * Broadcast action that makes MyBroadcastReceiver call updateActiveMenuSettings again.
	 */
	public static final String ACTION_CASIO_PREFERENCE_CHANGE = "casio.intent.action.activemenu.PREFERENCE_CHANGE";

	/**
	 * titleName and titleCode hold MAX_MENU_LAYER + 1 slots, one per layer that can be shown.
	 */
	private static final int MAX_MENU_LAYER = 4; // メニュー階層の最大値
	private static final int MIN_MENU_LAYER = 1; // メニュー階層の最小値

	/**
	 * Slide distances for the title animations, not final because onCreate shrinks them to 480 and
	 * 300 on small screens; landscape uses the VERTICAL value and portrait the HORIZONTAL one.
	 */
	private static int TEXTVIEW_LENGTH_HORIZONTAL = 960;
	private static int TEXTVIEW_LENGTH_VERTICAL = 600;

	private static final int MOTION_USE_TIME = 300; // イメージ、テキスト、バーの切り替え時間を定義
	private static final int MOTION_USE_TIME2 = 200; // イメージ、テキスト、バーの切り替え時間を定義
	private static final int MOTION_USE_TIME3 = 250; // イメージ、テキスト、バーの切り替え時間を定義
	private static final int TIME_EXIT = 30000; // 外部ストレージのマウント待ち上限 (ms)
	/**
	 * Poll step for the storage wait in onCreate, so at most 30000 / 250 = 120 checks are made.
	 */
	private static final int TIME_WAIT = 250;

	private static final int IMAGE_TRANSLATION_LENGTH = 15; // ImageView の移動距離を定義

	private static final int COUNT_CLICK = 10; // 終了に必要なクリック回数

	/**
	 * Indexed by grid position plus one in updateTitleAndNumber, so position 0 shows act_num_1.
	 */
	private static final int[] IMAGE_NUM = { R.drawable.act_num_0, R.drawable.act_num_1, R.drawable.act_num_2,
			R.drawable.act_num_3, R.drawable.act_num_4, R.drawable.act_num_5, R.drawable.act_num_6,
			R.drawable.act_num_7, R.drawable.act_num_8, R.drawable.act_num_9 }; // ListModeの番号

	private static final String INTENT_FLAG = "OK"; // 自动启动标志

	/**
	 * Static, set to INTENT_FLAG once iniAutoRun starts.
	 */
	private static String intentflag = null;
	private GridView gridView;  // メインメニューを定義
	private MenuGridViewAdapter adapter;
	private List<ImageView> listNumber;
	private List<TextView> listTitle;
	/**
	 * Every item read from the chosen JobMenu file, all layers together; currentMenu is the subset
	 * for one layer, the list handed to the adapter, so navigation clears and refills it in place
	 * and then notifies the adapter.
	 */
	private List<MenuItemInfo> listMenu = new ArrayList<MenuItemInfo>();
	private List<MenuItemInfo> currentMenu = null;

	/**
	 * Slot i holds the title shown for layer i+1 and the address of the item picked in layer i+1;
	 * slot 0's title is the menu's top name.
	 */
	private String[] titleName = new String[MAX_MENU_LAYER + 1];
	private String[] titleCode = new String[MAX_MENU_LAYER + 1];
	/**
	 * Counts taps on the exit label; any grid, back or layer click resets it to 0.
	 */
	private int clickCount = 0;
	/**
	 * One-based layer whose items the grid shows.
	 */
	private int currentLayer = 1;
	/**
	 * Address of the item whose children currentMenu holds; each step up removes its last two code
	 * points.
	 */
	private String currentCode;

	/**
	 * Style for the TextViews that makeView builds for the title switcher, filled from the skin
	 * entries with id "1".
	 */
	private int currentTextColre;
	private Typeface currentTextFont;
	private float currentTextSize;
	private int currentTextStyle;

	/**
	 * True on large screens; selects the number-image column and the version label variant.
	 */
	public boolean useListNumber = true;

	/**
	 * Style for grid items from skin entries with id "3", passed to the adapter when InitialMenu
	 * builds it.
	 */
	private Typeface menuItemFont = null;
	private float menuItemTextSize = 0;
	private int menuItemTextColor = 0;
	private int menuItemTextStyle = 0;
	private boolean menuItemTextUnderLine = false;
	private boolean menuItemTextStrike = false;
	private boolean currentTextUnderLine = false;
	private boolean currentTextStrike = false;
	private static final String POINT = ".";
	private static final int MAX_SIGLE_CODE_LENGTH = 2; // 最大コード桁
	private static final String SPACE = " ";
	private static final String SIGN_DIRECTOR = "/";
	/**
	 * Matches the slot count of titleName and titleCode and caps drill-down depth in onItemClick.
	 */
	private static final int MAX_TITLE_LAYER = MAX_MENU_LAYER + 1; // タイトルの最大層数

	/**
	 * Ids used by both Colors.xml and Fonts.xml records to pick which text they style.
	 */
	private static final String SIGN_TITLE_FONT = "1";
	private static final String SIGN_VERSION_FONT = "2";
	private static final String SIGN_MENU_ITEM_FONT = "3";
	private static final String XML = "xml";

	/**
	 * Message code handled by PolicyHandler to reboot the device.
	 */
	public static final int MSG_REQUEST_REBOOT = 0;
	public TextView textViewVer = null;

	// 3: 認証なしモード
	int nAthenticateMode = 3;
	/**
	 * Keys in the package's default shared preferences file, read by updateActiveMenuSettings and
	 * setWindowMode.
	 */
	private static final String KEY_PREF_SWITCH_ROTATE_ENABLE = "switch_rotate_enable";
	private static final String KEY_PREF_SWITCH_MTP_ENABLE = "switch_mtp_enable";
	private static final String KEY_PREF_SWITCH_STATUSBAR_ENABLE = "switch_statusbar_enable";
	private static final String KEY_PREF_SWITCH_NAVBAR_ENABLE = "switch_navbar_enable";
	private static final String KEY_PREF_SWITCH_CAPTURE_ENABLE = "switch_capture_enable";
	private static final String KEY_PREF_SWITCH_QS_ENABLE = "switch_qs_enable";
	/**
	 * Each useUserX flag is true when the menu XML gave an explicit true or false, which then wins
	 * over the matching preference; the paired value field starts at its default.
	 */
	public boolean useUserAuth = false;
	public boolean AuthEffect = true;
	public boolean useUserRotate = false;
	public boolean allowRotate = false;
	public boolean useUserStatusbar = false;
	public boolean statusbar = false;
	public boolean useUserNavbar = false;
	public boolean navbar = true;
	public boolean useUserMTP = false;
	public boolean allowMTP = true;
	public boolean useUserCapture = false;
	public boolean allowCapture = true;
	public boolean useUserQS = false;
	public boolean allowQS = true;
	/**
	 * Indices into the list returned by ReadXml.getMenuVer.
	 */
	private static final int POSITION_VER_NUMBER = 0;
	private static final int POSITION_SHOWBTNNUM = 1;
	private static final int POSITION_TOPNAME = 2;
	private static final int POSITION_AUTHORITY_EFFECT = 3;
	private static final int POSITION_FORM_TYPE = 4;
	private static final int POSITION_ALLOW_ROTATE = 5;
	private static final int POSITION_SHOW_STATUSBAR = 6;
	private static final int POSITION_SHOW_NAVBAR = 7;
	private static final int POSITION_ALLOW_MTP = 8;
	private static final int POSITION_ALLOW_CAPTURE = 9;
	private static final int POSITION_ALLOW_QS = 10;

	private static final String PARSE_PACKAGE_NAME = "jp.dradania.vx.util.activelocalsecurity";
	private static final String PARSE_ME_PACKAGE_NAME = "jp.dradania.vx.util.activemenu";
	private static final String PARSE_CLASS_NAME = "jp.dradania.vx.util.activelocalsecurity.LocalSecurityService";
	private static final String PARSE_AUTHENTICATESERVICE_PACKAGE_NAME = "jp.dradania.ht.activeauthenticate";
	private static final String PARSE_AUTHENTICATESERVICE_CLASS_NAME = "jp.dradania.ht.activeauthenticate.AuthenticateService";

	/**
	 * System folder searched after the external MenuXml folder has no matching JobMenu file.
	 */
	private static final String PARSE_INNER_XML_PATH = "/system/data/activemenu";

	// 再起動要求を処理するハンドラ
	public PolicyHandler policyHandler;
	/**
	 * Receives screen on/off and preference-change broadcasts; unregistered in onDestroy.
	 */
	public MyBroadcastReceiver myBroadcastReceiver; //ブロードキャストレシーバーを定義

	private IBinder vxauthBinder = null;
	/**
	 * Set by binderDied so that the next onServiceConnected, which comes from the automatic
	 * rebind, leaves the current menu as it is.
	 */
	private boolean m_bAuthServiceRebind = false;

	/**
	 * Runs when the authentication service's process dies: it drops the static wrapper so isLogin
	 * reports false until reconnection, and marks the coming connection as a rebind.
	 */
	IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			if (vxauthBinder != null) {
				Log.e(TAG, "VXAuthenticateService is dead.");
				vxauthBinder.unlinkToDeath(this, 0);
				m_bAuthServiceRebind = true;
				m_vxauth = null;
			}
		}
	};

	/**
	 * Handles the login-security user-changed and logout broadcasts registered in onCreate.
	 */
	private BroadcastReceiver mUserChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent in) {
			String strAction = in.getAction();
			if (strAction != null) {
				if (strAction.equals("casio.intent.action.LOGIN_SECURITY_USERCHANGED")) {
					// ユーザ情報は認証サービスから取得する
					AuthenticateLibrary vxauth = m_vxauth;
					// Without the wrapper the current user cannot be read, so the event is
					// dropped; onServiceConnected builds the menu once the bind completes.
					if (vxauth == null) {
						Log.d(TAG, "LOGIN_SECURITY_USERCHANGED received before auth service connected.");
						return;
					}

					String strUserName = vxauth.getCurrentUserName();
					String strUserID = vxauth.getCurrentUserID();
					String strUserOperationAuthority = vxauth.getCurrentUserOperationAuthority();
					Log.i(TAG, "LOGIN_SECURITY_USERCHANGED Name = " + strUserName);
					Log.i(TAG, "LOGIN_SECURITY_USERCHANGED ID = " + strUserID);
					Log.i(TAG, "LOGIN_SECURITY_USERCHANGED Authority = " + strUserOperationAuthority);

					// ログイン処理は常に以下のいずれかの場合がある
					// 1.未ログイン時の 通常のログイン
					// 2.他アプリ操作中のHOME復帰
					// 3.未認識ユーザのログイン
					if (m_strUserID.isEmpty()) {
						// 1.未ログイン時のログイン
						Log.d(TAG, "Normal login.");
						CreateUserMenuScreen(strUserName, strUserID, strUserOperationAuthority);
					} else if (m_strUserID.equals(strUserID)) {
						// 2.他アプリ操作中のHOME復帰
						Log.d(TAG, "Login by restarting the service.");
					} else {
						// 3.未認識ユーザのログイン
						Log.d(TAG, "Unknown login.");
						// A different user must not inherit the previous user's submenu, so the
						// grid first returns to layer 1, then the new user's menu file is loaded.
						if (currentLayer > MIN_MENU_LAYER) {
							Log.d(TAG, "ACTION_SCREEN_ON >>>> return to top");
							onLevelClick(MIN_MENU_LAYER, currentLayer);
						}
						CreateUserMenuScreen(strUserName, strUserID, strUserOperationAuthority);
					}

				}
				// Clearing the static user makes the next user-changed broadcast take the
				// normal-login branch; in authenticated modes the grid is hidden behind the wait
				// spinner and reset to layer 1.
				if (strAction.equals("casio.intent.action.LOGIN_SECURITY_USERLOGOUT")) {
					Log.d(TAG, "User logout");
					m_strUserName = "";
					m_strUserID = "";
					m_strUserOperationAuthority = "";
					m_bFirstBoot = true;
					if( nAthenticateMode != 3){
						ShowMenu(false);
						if (currentLayer > MIN_MENU_LAYER) {
							Log.d(TAG, "ACTION_SCREEN_ON >>>> return to top");
							onLevelClick(MIN_MENU_LAYER, currentLayer);
						}
					}
				}
			}
		}
	};

	/**
	 * Created in onCreate on the main thread, so delayed messages run there; only
	 * MSG_REQUEST_REBOOT is acted on.
	 */
	public class PolicyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case MSG_REQUEST_REBOOT:

					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					pm.reboot("ActiveMenu Force Reset");

					break;
			}
		}
	}

	/**
	 * Returns false while the service is unbound, true in mode 3 whatever the user, and otherwise
	 * true only when the service reports a non-empty current user ID.
	 */
	public boolean isLogin() {
		AuthenticateLibrary vxauth = m_vxauth;
		if (vxauth != null) {
			if( vxauth.getAuthenticateMode() != 3) {
				String tmpId = vxauth.getCurrentUserID();
				if (tmpId == null || tmpId.isEmpty()) {
					return false;
				}
			} else{
				return true;
			}
		} else {
			return false;
		}
		return true;
	}

	// メニュー画面を構築
	private void CreateUserMenuScreen(String strUserName, String strUserID, String strUserOperationAuthority) {
		// Stores the user in the static fields, shows name and ID, rebuilds the grid and reveals
		// it; the ID label is hidden while the name is empty, as in mode 3 where empty strings are
		// passed. Auto-run fires only while m_bNeedAutoRun is true, and it is cleared here.
		Log.d(TAG, "CreateUserMenuScreen strUserName = " + strUserName);
		if (m_strUserName != null) {
			Log.d(TAG, "Create Menu");

			m_strUserName = strUserName;
			m_strUserOperationAuthority = strUserOperationAuthority;
			TextView username = findViewById(R.id.textViewName);
			username.setText(m_strUserName);
			TextView usertitle = findViewById(R.id.textViewTitle);
			m_strUserID = strUserID;
			usertitle.setText(m_strUserID);
			// ユーザ名の無い状態では表示しない
			if ( m_strUserName.length() == 0) {
				usertitle.setVisibility(View.INVISIBLE);
			}else{
				usertitle.setVisibility(View.VISIBLE);
			}

			// InitialMenu runs after the statics are set, because getPriorityXml chooses the menu
			// file by m_strUserName and m_strUserID.
			InitialMenu();
			ShowMenu(true);
			m_bFirstBoot = false;
			if (m_bNeedAutoRun) {
				m_bNeedAutoRun = false;
				iniAutoRun();
			}
		}

	}

	// 警告ダイアログを表示し、5秒後に再起動を要求する
	public void requestShutDown() {
		// The dialog cannot be cancelled, so the screen stays blocked until PolicyHandler reboots
		// the device 5000 ms later.
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.unknownlogin);
		builder.setTitle(res.getString(R.string.dlg_title_warning));
		builder.setMessage(res.getString(R.string.dlg_msg_unknown_login_error));
		builder.setCancelable(false); // 表示されたページから遷移できないようにする
		builder.show();
		// 5秒後に再起動を発行
		policyHandler.sendEmptyMessageDelayed(MSG_REQUEST_REBOOT, 5000);
	}


	/**
	 * Scans every running service ActivityManager reports and matches the class name exactly,
	 * logging each name on the way.
	 */
	public boolean isServiceRunning(String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < runningServiceInfos.size(); i++) {
			Log.d("ActiveMenu", runningServiceInfos.get(i).service.getClassName());
			if (runningServiceInfos.get(i).service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Blocks the calling thread, re-querying running services every 200 ms, and returns only once
	 * the class appears; an interrupt just starts the next poll.
	 */
	public void WaitForService(String serviceClassName) {
		while (true) {
			final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			final List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
			boolean isRunning = false;
			for (int i = 0; i < runningServiceInfos.size(); i++) {
				Log.d("ActiveMenu", runningServiceInfos.get(i).service.getClassName());
				if (runningServiceInfos.get(i).service.getClassName().equals(serviceClassName)) {
					isRunning = true;
					break;
				}
			}
			if (isRunning) {
				break;
			} else {
				try {
					Log.d(TAG, "waiting start service.");
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
		Log.d(TAG, "service already start.");
	}


	// 認証サービスのインターフェース
	private static IAuthenticateService serviceIf = null;

	// 認証サービスのラッパークラス
	private static AuthenticateLibrary m_vxauth = null;

	/**
	 * Returns the mode cached in onServiceConnected; it stays 3 until the service has connected.
	 */
	public int GetAthenticateMode() {
		Log.d(TAG, "GetAthenticateMode");
		Log.d(TAG, "nAthenticateMode =" + nAthenticateMode);

		return nAthenticateMode;
	}

	/**
	 * Static so a recreated activity still knows the logged-in user; empty strings mean no user.
	 */
	private static String m_strUserName = "";
	private static String m_strUserID = "";
	private static String m_strUserOperationAuthority = "";
	/**
	 * True after logout and until a menu is built; both flags also pass through saved instance
	 * state.
	 */
	private static boolean m_bFirstBoot = true;
	private static boolean m_bNeedAutoRun = true;

	// アクティビティが生成される際に呼び出される
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout must exist before the receivers and initialize touch views, and the service
		// is bound last so that onServiceConnected finds the views already set up.
		Log.d(TAG, "onCreate");
		Log.d(TAG, " m_bFirstBoot=" + m_bFirstBoot);
		Log.d(TAG, " m_bNeedAutoRun=" + m_bNeedAutoRun);
		super.onCreate(savedInstanceState);

		activeMenu = (ActiveMenu) getApplicationContext();
		policyHandler = new PolicyHandler();

		// 外部ストレージのマウントを一定時間待つ
		for (long waitTime = 0; (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) && (waitTime < TIME_EXIT); waitTime += TIME_WAIT) {
			try {
				// Sleeps on the main thread in 250 ms steps until external storage reports mounted
				// or 30000 ms pass; the menu files and wallpaper are read from there.
				Thread.sleep(TIME_WAIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		setContentView(R.layout.menu_layout);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		DisplayMetrics dm = new DisplayMetrics();
		Display disp = getWindowManager().getDefaultDisplay();
		disp.getMetrics(dm);

		// getRealSize includes the system bars, so the height thresholds below compare the full
		// panel height.
		Point point = new Point();
		disp.getRealSize(point);

		LinearLayout left = findViewById(R.id.linearLeft);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)left.getLayoutParams();


		// Portrait panels taller than 1000 px, or landscape ones taller than 700 px, get the
		// number column and slide distances 960/600 (plus left weight 2 in portrait); smaller ones
		// drop the numbers and use 480/300. Example: a 1280 px portrait panel takes the large
		// branch.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (point.y > 1000) {
				useListNumber = true;
				lp.weight = 2;
				TEXTVIEW_LENGTH_HORIZONTAL = 960;
				TEXTVIEW_LENGTH_VERTICAL = 600;
			} else {
				useListNumber = false;
				lp.weight = 1;
				TEXTVIEW_LENGTH_HORIZONTAL = 480;
				TEXTVIEW_LENGTH_VERTICAL = 300;
			}
		} else {
			if (point.y > 700) {
				useListNumber = true;
				TEXTVIEW_LENGTH_HORIZONTAL = 960;
				TEXTVIEW_LENGTH_VERTICAL = 600;
			} else {
				useListNumber = false;
				TEXTVIEW_LENGTH_HORIZONTAL = 480;
				TEXTVIEW_LENGTH_VERTICAL = 300;
			}
		}
		// Only the portrait branches change the weight; landscape keeps the layout's own value.
		left.setLayoutParams(lp);

		// メインページのバージョン番号を定義
		TextView textViewVerN3Sa = findViewById(R.id.textViewVer);
		// Two version labels exist; only the one that matches useListNumber stays visible, and
		// textViewVer points at it for the later colour, font and text updates.
		TextView textViewVerN6 = findViewById(R.id.textViewVer2);
		if (useListNumber) {
			textViewVerN3Sa.setVisibility(View.GONE);
			textViewVerN6.setVisibility(View.VISIBLE);
			textViewVer = textViewVerN6;
		} else {
			textViewVerN3Sa.setVisibility(View.VISIBLE);
			textViewVerN6.setVisibility(View.GONE);
			textViewVer = textViewVerN3Sa;
		}

		// メインページの名前を定義
		TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
		// The factory must be set before any setText so the switcher owns views;
		// updateTempTiltleAppearance resets it later.
		textSwitcherCurrent.setFactory(this);

		//ブロードキャストレシーバーを登録
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Screen on/off and the preference-change action go to MyBroadcastReceiver, while login
		// events go to mUserChangeReceiver; both are unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(ACTION_CASIO_PREFERENCE_CHANGE);
		registerReceiver(myBroadcastReceiver, intentFilter);

		// Create UserMenu
		IntentFilter userFilter = new IntentFilter();
		userFilter.addAction("casio.intent.action.LOGIN_SECURITY_USERCHANGED");
		userFilter.addAction("casio.intent.action.LOGIN_SECURITY_USERLOGOUT");
		registerReceiver(mUserChangeReceiver, userFilter);


		// initialize builds the breadcrumb lists and, if a user is already logged in, the grid;
		// updateActiveMenuSettings then applies the policies even before any login.
		initialize();

		updateActiveMenuSettings();

		// A wallpaper.png in the external MenuXml folder is applied on every start; an empty path
		// skips it.
		String tmpPath = getWallPaperFilePath();
		if (tmpPath != null && !tmpPath.isEmpty()) {
			setWallpaper(tmpPath);
		}

		// Binds only while no wrapper exists; onServiceConnected creates it.
		if (m_vxauth == null) {
			Log.d(TAG, "request bind auth service.");
			ComponentName vxauthserviceName = new ComponentName(
					PARSE_AUTHENTICATESERVICE_PACKAGE_NAME, PARSE_AUTHENTICATESERVICE_CLASS_NAME);
			Intent vxauthserviceIntent = new Intent();
			vxauthserviceIntent.setComponent(vxauthserviceName);
			// AuthenticateService へ接続
			bindService(vxauthserviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
		}


	}

	/**
	 * Returns the full path of MenuXml/wallpaper.png on external storage when that file exists,
	 * otherwise an empty string.
	 */
	public String getWallPaperFilePath() {
		String strWallPaperDir = Environment.getExternalStorageDirectory() + "/MenuXml";	// root/MenuXml ディレクトリ定義
		String strWallPaperFileName = "wallpaper.png";
		if( isFileExist( strWallPaperDir, strWallPaperFileName)){
			return( strWallPaperDir + "/" + strWallPaperFileName );
		}
		return("");
	}


	// メインメニューの表示を変更する
	private void ShowMenu(boolean nShowFlag) {
		// Shows either the menu or the wait spinner with its text, never both.
		View viewMenu = findViewById(R.id.menuView );
		TextView textWait = findViewById(R.id.textView_wait );
		ProgressBar progWait = findViewById(R.id.progressBar_wait );
		if( nShowFlag ){
			viewMenu.setVisibility(View.VISIBLE);
			progWait.setVisibility(View.GONE);
			textWait.setVisibility(View.GONE);
		}else{
			viewMenu.setVisibility(View.GONE);
			progWait.setVisibility(View.VISIBLE);
			textWait.setVisibility(View.VISIBLE);
		}
	}

	//ServiceConnection を定義
	private ServiceConnection serviceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// サービスと接続されたときに呼び出される
			Log.i(TAG, "onServiceConnected");
			// Builds the wrapper, caches the auth mode and, on a first connection, builds the menu
			// for a user already logged in, waits for the user-changed broadcast, or in mode 3
			// builds a menu for no user. A reconnect after binderDied only clears the rebind flag.
			vxauthBinder = service;

			try{
				// If linking fails the activity gets no death notice, and the wrapper stays set
				// until onDestroy.
				vxauthBinder.linkToDeath(deathRecipient, 0);
			}catch( RemoteException e ){
				e.printStackTrace();
				Log.d(TAG, "linkToDeath failed.");
			}

			// Activityとサービス（常駐側）をつなぐインターフェースを取得
			serviceIf = IAuthenticateService.Stub.asInterface(service);

			// ラッパークラスに ServiceInterface をセット
			m_vxauth = new AuthenticateLibrary();
			m_vxauth.setServiceInterface(serviceIf);
			nAthenticateMode = m_vxauth.getAuthenticateMode();
			if( !m_bAuthServiceRebind) {
				if (nAthenticateMode != 3) {

					if (!isLogin()) {
						Log.d(TAG, "no login user. waiting login");
					} else {
						String strUserName = m_vxauth.getCurrentUserName();
						String strUserID = m_vxauth.getCurrentUserID();
						String strUserOperationAuthority = m_vxauth.getCurrentUserOperationAuthority();
						Log.d(TAG, "already login. create menu");
						CreateUserMenuScreen(strUserName, strUserID, strUserOperationAuthority);
					}
				} else {
					CreateUserMenuScreen("", "", "");
				}
			}else{
				Log.d(TAG, "This connection is auto-rebind.");
				m_bAuthServiceRebind = false;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// サービスが切断されたときに呼び出される
			Log.i(TAG, "onServiceDisconnected");
			// Only the interface reference is cleared; m_vxauth stays set until binderDied or
			// onDestroy.
			serviceIf = null;
		}
	};

	// アクティビティが破壊される際に呼び出される
	@Override
	protected void onDestroy() {

		// Each teardown step has its own try so that a receiver already unregistered or a
		// connection never bound does not stop the remaining steps.
		Log.d(TAG, "onDestroy");

		super.onDestroy();


		try{
			if( myBroadcastReceiver != null ){
				unregisterReceiver(myBroadcastReceiver);
				myBroadcastReceiver = null;
			}
		}catch(Exception e){

		}

		// User Change Receiver解除
		try{
			if( mUserChangeReceiver != null ){
				unregisterReceiver(mUserChangeReceiver);
				mUserChangeReceiver = null;
			}
		}catch(Exception e){

		}

		// AuthenticateService deathRecipient解除
		if( vxauthBinder != null ){
			try{
				vxauthBinder.unlinkToDeath(deathRecipient, 0);
			}catch( NoSuchElementException e ){
				// 既にunlinkされていてもエラーのみで問題無し
				e.printStackTrace();
			}
		}
		// AuthenticateServiceUnbind
		try{
			unbindService(serviceConn);
		}catch( Exception e){
			// 既にunbind済み、もしくはコネクションが張られていない場合
			Log.d(TAG, "serviceConn is already unbinded or not registered yet.");
			e.printStackTrace();
		}

		// Clearing the static wrapper makes the next instance's onCreate bind again.
		m_vxauth = null;
		vxauthBinder = null;

	}

	// アクティビティがユーザーから見えるようになった際に呼び出される
	@Override
	protected void onStart() {
		Log.i(TAG, "onStart");

		super.onStart();

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Selecting the touched name or ID label starts its marquee, and other touches deselect
		// both; returning false leaves the event to the view's own click handling.
		TextView username = findViewById(R.id.textViewName);
		TextView usertitle = findViewById(R.id.textViewTitle);
		if( view == username ){
			username.setSelected(true);
		}else{
			username.setSelected(false);
			usertitle.clearFocus();
		}
		if( view == usertitle ){
			usertitle.setSelected(true);
		}else {
			usertitle.setSelected(false);
			usertitle.clearFocus();
		}
		return false;
	}


	/**
	 * getPackageInfo throwing NameNotFoundException is the not-installed signal.
	 */
	static private boolean isApkInstalled(Context context, String strPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			// パッケージ情報の取得
			pm.getPackageInfo(strPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	/**
	 * Reads MenuXml/AutoRun.xml and starts the class named in the last record's intent; the
	 * package is that name with its last dot segment removed. Example: a.b.c.Main starts class
	 * a.b.c.Main in package a.b.c. A missing file or empty intent launches nothing.
	 */
	private void iniAutoRun(){
		intentflag = INTENT_FLAG;
		ReadXml readXml = new ReadXml();
		List<Object> autoRunList = null;
		FileInputStream fis = null;
		String autorun = null;
		String mFilePath = Environment.getExternalStorageDirectory() + "/MenuXml";
		try {
			fis = new FileInputStream(mFilePath + "/AutoRun.xml");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fis != null) {
			autoRunList = readXml.getRecords(XmlType.AUTO_RUN, fis);

			for (AutoRunInfo autoRunInfo : (List<AutoRunInfo>) (List<?>) autoRunList) {
				autorun = autoRunInfo.getIntent();
			}
		}

		if (!TextUtils.isEmpty(autorun)) {
			Intent mIntent = new Intent();
			String[] strings = autorun.split("\\.");
			String tmpPackage = autorun.replace("." + strings[strings.length - 1], "");
			mIntent.setClassName(tmpPackage, autorun);
			Log.i("ActiveMenu", "AutoRun " + tmpPackage + " " + autorun);
			this.startActivity(mIntent);
		}

	}

	/**
	 * Gathers the five layer labels and number images into listTitle and listNumber in layer
	 * order, which every breadcrumb index in this class relies on.
	 */
	private void initialize() {
		Log.d(TAG, "initialize m_bFirstBoot = " + m_bFirstBoot);
		Button btnBack = findViewById(R.id.buttonBack);
		TextView btnExit = findViewById(R.id.textViewExit);
		TextView titlename = findViewById(R.id.textViewTitle);
		TextView layername1 = findViewById(R.id.textViewLayer1);
		TextView layername2 = findViewById(R.id.textViewLayer2);
		TextView layername3 = findViewById(R.id.textViewLayer3);
		TextView layername4 = findViewById(R.id.textViewLayer4);
		TextView layername5 = findViewById(R.id.textViewLayer5);

		btnExit.setOnClickListener(this);

		// The static user fields may already be set when the activity is recreated, so labels are
		// filled from them at once.
		titlename.setText(m_strUserID);
		TextView username = findViewById(R.id.textViewName);
		username.setText(m_strUserName);
		username.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		username.setMarqueeRepeatLimit(1);
		titlename.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titlename.setMarqueeRepeatLimit(1);
		titlename.setOnTouchListener(this);
		username.setOnTouchListener(this);
		layername1.setOnTouchListener(this);
		layername2.setOnTouchListener(this);
		layername3.setOnTouchListener(this);
		layername4.setOnTouchListener(this);
		layername5.setOnTouchListener(this);
		btnBack.setOnTouchListener(this);

		// ユーザ名の無い状態では表示しない
		if ( m_strUserName.length() == 0) {
			titlename.setVisibility(View.INVISIBLE);
		}else{
			titlename.setVisibility(View.VISIBLE);
		}

		listTitle = new ArrayList<TextView>();
		listTitle.add(layername1);
		listTitle.add(layername2);
		listTitle.add(layername3);
		listTitle.add(layername4);
		listTitle.add(layername5);

		btnBack.setOnClickListener(this);


		// Only layer labels 1 to 4 get click listeners, matching the four ids onClick handles; the
		// fifth label receives touches only.
		for (int i = MIN_MENU_LAYER - 1; i < MAX_MENU_LAYER; i++) {
			listTitle.get(i).setOnClickListener(this);
		}

		ImageView imageLayer1 = findViewById(R.id.imageLayer1);
		ImageView imageLayer2 = findViewById(R.id.imageLayer2);
		ImageView imageLayer3 = findViewById(R.id.imageLayer3);
		ImageView imageLayer4 = findViewById(R.id.imageLayer4);
		ImageView imageLayer5 = findViewById(R.id.imageLayer5);
		listNumber = new ArrayList<ImageView>();
		listNumber.add(imageLayer1);
		listNumber.add(imageLayer2);
		listNumber.add(imageLayer3);
		listNumber.add(imageLayer4);
		listNumber.add(imageLayer5);
		LinearLayout  linear = findViewById(R.id.linearRight);
		if (useListNumber) {
			linear.setVisibility(View.VISIBLE);
		} else {
			linear.setVisibility(View.GONE);
		}

		// Without a logged-in user the grid is not built here; CreateUserMenuScreen builds it on
		// login.
		if( isLogin() ) {
			InitialMenu();
		}

		if( isLogin() ) {
			ShowMenu(true);
		}else{
			ShowMenu(false);
		}
	}

	/**
	 * gridView is assigned only in InitialMenu, so this tells the key and back handlers whether
	 * the adapter and menu exist.
	 */
	public boolean isMenuInitialized() {
		return this.gridView != null;
	}

	// 初期化する
	private void InitialMenu() {
		// Colours and fonts are read before updateData because the adapter takes the item style
		// fields at construction, and the title switcher rebuilds its views from the title fields.
		Log.d(TAG, "InitialMenu");


		String filePath = getFilePathByXml();

		//  文字色とフォントを設定する
		updateItemColor(filePath);
		updateItemFont(filePath);

		// データを更新して表示する
		updateData();
		gridView = findViewById(R.id.gridView);
		adapter = new MenuGridViewAdapter(this, currentMenu, menuItemFont, menuItemTextSize, menuItemTextStyle,
				menuItemTextColor, menuItemTextUnderLine, menuItemTextStrike);
		adapter.setCurrentUser(m_strUserName, m_strUserID, m_strUserOperationAuthority);
		gridView.setAdapter(adapter);
		gridView.setVisibility(View.VISIBLE);


		gridView.setOnItemClickListener(this);
		gridView.setOnTouchListener(this);


		// Called again because getListMenuData may have set XML overrides for the policy switches.
		updateActiveMenuSettings();

	}


	/**
	 * Returns null for a null or empty package name, otherwise whatever Util finds for that
	 * package.
	 */
	public Drawable loadPackageIcon(String strPkg) {

		Drawable icon = null;
		if (strPkg != null && !strPkg.isEmpty()) {

			icon = Util.getIconByPackageName(this, strPkg);

		}
		return icon;
	}

	// listMenuからメニューリストデータを生成する
	private void getListMenuData() {
		// Opens the highest-priority JobMenu file, loads its items with icons into listMenu, sets
		// the version and top title, and records any XML policy overrides; with no file nothing
		// changes.
		ReadXml readXml = new ReadXml();
		List<Object> itemList = null;

		// 優先順位の計算をして最優先で定義しているxmlを選択する
		InputStream is = getPriorityXml();
		if (is != null) {
			itemList = readXml.getRecords(XmlType.JOB_MENU, is);

			// listMenu is cleared only once a file was found, so with no file the previous list
			// stays.
			listMenu.clear();
			for (MenuItemInfo menuItemInfo : (List<MenuItemInfo>) (List<?>) itemList) {
				if (menuItemInfo.getPackageIcon() != null && !menuItemInfo.getPackageIcon().isEmpty()) {
					// Icons come from the application's cache first and fall back to a lookup by
					// package name; items without a package keep no icon.
					Drawable icon = activeMenu.getLoadedIcon(menuItemInfo.getPackageIcon());
					if (icon != null) {
						menuItemInfo.setIcon(icon);
					} else {
						menuItemInfo.setIcon(loadPackageIcon(menuItemInfo.getPackageIcon()));
					}
				}
				listMenu.add(menuItemInfo);
			}
			// getMenuVer returns the Ver attributes in POSITION_* order; the version text shown
			// comes from the installed package, not from the file.
			List<String> strListTitle = readXml.getMenuVer();
			String strVersion = GetVersion();
			String strTopName = strListTitle.get(POSITION_TOPNAME);

			textViewVer.setText(getString(R.string.textview_ver) + SPACE + strVersion);
			TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
			titleName[0] = strTopName;
			updateTempTiltleAppearance(textSwitcherCurrent, strTopName);
			textSwitcherCurrent.setText(strTopName);

			// Each option counts as an override only when the XML says exactly true or false;
			// anything else leaves the useUser flag false so the preference decides.
			Boolean allowRotateOption = getMenuOption(strListTitle.get(POSITION_ALLOW_ROTATE), "rotate");
			useUserRotate = allowRotateOption != null;
			if (useUserRotate) {
				allowRotate = allowRotateOption;
			}
			Boolean statusbarOption = getMenuOption(strListTitle.get(POSITION_SHOW_STATUSBAR), "statusbar");
			useUserStatusbar = statusbarOption != null;
			if (useUserStatusbar) {
				statusbar = statusbarOption;
			}
			Boolean navbarOption = getMenuOption(strListTitle.get(POSITION_SHOW_NAVBAR), "navbar");
			useUserNavbar = navbarOption != null;
			if (useUserNavbar) {
				navbar = navbarOption;
			}
			Boolean allowMTPOption = getMenuOption(strListTitle.get(POSITION_ALLOW_MTP), "mtp");
			useUserMTP = allowMTPOption != null;
			if (useUserMTP) {
				allowMTP = allowMTPOption;
			}
			Boolean allowCaptureOption = getMenuOption(strListTitle.get(POSITION_ALLOW_CAPTURE), "cap");
			useUserCapture = allowCaptureOption != null;
			if (useUserCapture) {
				allowCapture = allowCaptureOption;
			}
			Boolean allowQSOption = getMenuOption(strListTitle.get(POSITION_ALLOW_QS), "qs");
			useUserQS = allowQSOption != null;
			if (useUserQS) {
				allowQS = allowQSOption;
			}
		}

	}


	// Ver の属性値 "true" / "false" を返す（それ以外は null：設定値を使う）
	private Boolean getMenuOption(String value, String name) {
		// Case-sensitive: "True" or "1" give null, so the preference value is used.
		if ("true".equals(value) || "false".equals(value)) {
			Log.i(TAG, "use user " + name + " " + value);
			return Boolean.valueOf(value);
		}
		return null;
	}

	// パッケージバージョン名を取得する
	private String GetVersion() {
		String strVersion = null;

		PackageManager pm = this.getPackageManager();
		try {
			// パッケージ情報の取得
			PackageInfo packageInfo = pm.getPackageInfo(PARSE_ME_PACKAGE_NAME, 0);
			strVersion = packageInfo.versionName;
			String listVerse[] = strVersion.split("\\.");
			Log.d("", Integer.toString(listVerse.length));
			if (listVerse.length == 4) {
				strVersion = listVerse[0] + "." + listVerse[1] + "." + listVerse[2];
			}

		} catch (PackageManager.NameNotFoundException e) {
			// 取得できない場合
		}

		return strVersion;
	}

	// 最優先で定義しているxmlを選択する
	private InputStream getPriorityXml() {
		// Tries candidates from most to least specific and opens the first that exists: externally
		// name+locale, name, ID+locale, ID, locale, plain JobMenu.xml, then in the system folder
		// model+locale, model, locale, plain. Example: language ja, country JP, user user1 first
		// tries JobMenu.user1.ja-JP.xml.
		InputStream is = null;
		String mFilePath = Environment.getExternalStorageDirectory() + "/MenuXml";

		try {
			String strLanguage = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

			String strJobMenuNameMAXLocale = ("JobMenu" + POINT + Build.MODEL + POINT + strLanguage + POINT + XML);
			String strJobMenuNameMAXNoLocale = ("JobMenu" + POINT + Build.MODEL + POINT + XML);
			Log.d(TAG, "MAX Menu = " + PARSE_INNER_XML_PATH + "/" + strJobMenuNameMAXLocale);


			String strJobMenuNameNameLocale = ("JobMenu" + POINT + m_strUserName + POINT + strLanguage + POINT + XML);
			String strJobMenuNameNameNoLocale = ("JobMenu" + POINT + m_strUserName + POINT + XML);
			String strJobMenuNameLocale = ("JobMenu" + POINT + strLanguage + POINT + XML);
			String strJobMenuNameIDLocale = ("JobMenu" + POINT + m_strUserID + POINT + strLanguage + POINT + XML);
			String strJobMenuNameIDNoLocale = ("JobMenu" + POINT + m_strUserID + POINT + XML);
			String strJobMenuNameDefaultNoLocale = ("JobMenu" + POINT + "xml");
			if (isFileExist(mFilePath, strJobMenuNameNameLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameNameLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameNameLocale);

			} else if (isFileExist(mFilePath, strJobMenuNameNameNoLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameNameNoLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameNameNoLocale);

			} else if (isFileExist(mFilePath, strJobMenuNameIDLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameIDLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameIDLocale);

			} else if (isFileExist(mFilePath, strJobMenuNameIDNoLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameIDNoLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameIDNoLocale);

			} else if (isFileExist(mFilePath, strJobMenuNameLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameLocale);

			} else if (isFileExist(mFilePath, strJobMenuNameDefaultNoLocale)) {
				is = new FileInputStream(mFilePath + SIGN_DIRECTOR + strJobMenuNameDefaultNoLocale);
				Log.i(TAG, "Load Menu = " + mFilePath + SIGN_DIRECTOR + strJobMenuNameDefaultNoLocale);

			} else if (isFileExist(PARSE_INNER_XML_PATH, strJobMenuNameMAXLocale)) {
				is = new FileInputStream(PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameMAXLocale);
				Log.i(TAG, "Load Menu = " + PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameMAXLocale);

			} else if (isFileExist(PARSE_INNER_XML_PATH, strJobMenuNameMAXNoLocale)) {
				is = new FileInputStream(PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameMAXNoLocale);
				Log.i(TAG, "Load Menu = " + PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameMAXNoLocale);

			} else if (isFileExist(PARSE_INNER_XML_PATH, strJobMenuNameLocale)) {
				is = new FileInputStream(PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameLocale);
				Log.i(TAG, "Load Menu = " + PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameLocale);

			} else if (isFileExist(PARSE_INNER_XML_PATH, strJobMenuNameDefaultNoLocale)) {
				is = new FileInputStream(PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameDefaultNoLocale);
				Log.i(TAG, "Load Menu = " + PARSE_INNER_XML_PATH + SIGN_DIRECTOR + strJobMenuNameDefaultNoLocale);
			} else {
				is = null;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// null when no candidate exists; getListMenuData then skips loading.
		return is;
	}

	// ファイルの存在チェック
	private boolean isFileExist(String dirPath, String fileName) {
		// Joins directory and file name with "/" and tests existence only.
		return new File(dirPath + SIGN_DIRECTOR + fileName).exists();
	}

	// スキンのディレクトリパスを取得する
	private String getFilePathByXml() {
		// Returns the external storage root joined with the last MenuSkin record's name, or an
		// empty string when MenuSkin.xml is absent; Colors.xml and Fonts.xml are then looked up
		// under that folder.
		ReadXml readXml = new ReadXml();
		List<Object> skinList = null;
		FileInputStream fis = null;
		String mFilePath = Environment.getExternalStorageDirectory() + "/MenuXml";

		if (isFileExist(mFilePath, "MenuSkin.xml")) {
			try {
				fis = new FileInputStream(mFilePath + SIGN_DIRECTOR + "MenuSkin.xml");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		String strFileName = "";
		if (fis != null) {
			skinList = readXml.getRecords(XmlType.MENU_SKIN, fis);
			for (MenuSkinInfo skinInfo : (List<MenuSkinInfo>) (List<?>) skinList) {
				strFileName = skinInfo.getName();
				strFileName = Environment.getExternalStorageDirectory() + SIGN_DIRECTOR + strFileName;
			}
		}
		return strFileName;
	}

	// 文字色を設定する
	private void updateItemColor(String filePath) {
		// Each Colors.xml record has an id and decimal red, green and blue strings; id 1 styles
		// the title switcher via makeView, id 2 is applied at once to the version, user and layer
		// labels, id 3 feeds the adapter. Example: 255, 0, 0 gives opaque red.
		TextView usertitle = findViewById(R.id.textViewTitle);
		TextView username = findViewById(R.id.textViewName);

		// ColorsXmlファイルを読み込む
		ReadXml readXml = new ReadXml();
		File colorsFile = new File(filePath + "/Colors.xml");
		if (colorsFile.exists()) {

			FileInputStream colorsFis = null;
			try {
				colorsFis = new FileInputStream(colorsFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (colorsFis != null) {
				List<ColorsInfo> colorList = (List<ColorsInfo>) (List<?>) readXml.getRecords(XmlType.COLORS, colorsFis);

				for (ColorsInfo tempColorsInfo : colorList) {
					String strId = tempColorsInfo.getId();
					// Integer.valueOf throws NumberFormatException on non-numeric text, and that
					// is not caught in this method.
					int nRed = Integer.valueOf(tempColorsInfo.getRed());
					int nGreen = Integer.valueOf(tempColorsInfo.getGreen());
					int nBlue = Integer.valueOf(tempColorsInfo.getBlue());

					if (SIGN_TITLE_FONT.equals(strId)) {
						currentTextColre = Color.rgb(nRed, nGreen, nBlue);
					} else if (SIGN_VERSION_FONT.equals(strId)) {
						textViewVer.setTextColor(Color.rgb(nRed, nGreen, nBlue));
						usertitle.setTextColor(Color.rgb(nRed, nGreen, nBlue));
						username.setTextColor(Color.rgb(nRed, nGreen, nBlue));
						// Covers layer labels 1 to 4 only; the fifth keeps its layout colour.
						for(int i = MIN_MENU_LAYER - 1; i < MAX_MENU_LAYER; i++){
							listTitle.get(i).setTextColor(Color.rgb(nRed, nGreen, nBlue));
						}
					} else if (SIGN_MENU_ITEM_FONT.equals(strId)) {
						menuItemTextColor = Color.rgb(nRed, nGreen, nBlue);
					}
				}
			}
		}
	}


	// フォントを設定する
	private void updateItemFont(String filePath) {
		// Applies Fonts.xml records by the same ids as colours: size, style letter and a typeface
		// file for the title switcher, the version and user labels, and the grid items.
		TextView usertitle = findViewById(R.id.textViewTitle);
		TextView username = findViewById(R.id.textViewName);


		TextPaint curTextPaint = textViewVer.getPaint();
		TextPaint usrtitleTextPaint = usertitle.getPaint();
		TextPaint usrnameTextPaint = username.getPaint();
		// FontsXmlファイルを読み込む
		ReadXml readXml = new ReadXml();
		File fontsFile = new File(filePath + "/Fonts.xml");
		if (fontsFile.exists()) {

			FileInputStream fontsFis = null;
			try {
				fontsFis = new FileInputStream(fontsFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fontsFis != null) {
				List<FontsInfo> fontList = (List<FontsInfo>) (List<?>) readXml.getRecords(XmlType.FONTS, fontsFis);

				for (FontsInfo tempFontsInfo : fontList) {
					String strID = tempFontsInfo.getId();
					String strTexeName = tempFontsInfo.getName();
					float size = Float.valueOf(tempFontsInfo.getSize());
					int style = Typeface.NORMAL;
					boolean isUnderLineText = false;
					boolean isStrikeThruText = false;
					String str = tempFontsInfo.getStyle();
					if ("B".equals(str)) {
						style = Typeface.BOLD;
					} else if ("I".equals(str)) {
						style = Typeface.ITALIC;
					} else if ("U".equals(str)) {
						isUnderLineText = true;
					} else if ("S".equals(str)) {
						isStrikeThruText = true;
					}

					if (SIGN_TITLE_FONT.equals(strID)) {
						currentTextSize = size;
						currentTextUnderLine = isUnderLineText;
						currentTextStrike = isStrikeThruText;
						// Fonts load from fonts/<name>.ttf under the system root; when that file
						// is absent the title keeps its previous typeface and style, while size
						// and decorations still change.
						String path = new File(Environment.getRootDirectory().getPath()).getPath()
								+ File.separator + "fonts" + File.separator + strTexeName + ".ttf";
						if (new File(path).exists()) {
							currentTextFont = Typeface.createFromFile(path);
							currentTextStyle = style;
						}
					} else if (SIGN_VERSION_FONT.equals(strID)) {
						textViewVer.setTextSize(size);
						usertitle.setTextSize(size);
						username.setTextSize(size);
						for(int i = MIN_MENU_LAYER - 1; i < MAX_MENU_LAYER; i++){
							listTitle.get(i).setTextSize(size);
							TextPaint layerTextPaint = listTitle.get(i).getPaint();
							layerTextPaint.setUnderlineText(isUnderLineText);
							layerTextPaint.setStrikeThruText(isStrikeThruText);
						}
						curTextPaint.setUnderlineText(isUnderLineText);
						curTextPaint.setStrikeThruText(isStrikeThruText);
						usrtitleTextPaint.setUnderlineText(isUnderLineText);
						usrtitleTextPaint.setStrikeThruText(isStrikeThruText);
						usrnameTextPaint.setUnderlineText(isUnderLineText);
						usrnameTextPaint.setStrikeThruText(isStrikeThruText);
						String path = new File(Environment.getRootDirectory().getPath()).getPath()
								+ File.separator + "fonts" + File.separator + strTexeName + ".ttf";
						if (new File(path).exists()) {
							Typeface tf = Typeface.createFromFile(path);
							textViewVer.setTypeface(tf, style);
							usertitle.setTypeface(tf, style);
							username.setTypeface(tf, style);
							for(int i = MIN_MENU_LAYER - 1; i < MAX_MENU_LAYER; i++){
								listTitle.get(i).setTypeface(tf, style);
							}
						}
					} else if (SIGN_MENU_ITEM_FONT.equals(strID)) {
						// Stored only; the adapter reads these when InitialMenu constructs it.
						menuItemTextSize = size;
						menuItemTextStyle = style;
						menuItemTextUnderLine = isUnderLineText;
						menuItemTextStrike = isStrikeThruText;
						String path = new File(Environment.getRootDirectory().getPath()).getPath()
								+ File.separator + "fonts" + File.separator + strTexeName + ".ttf";
						if (new File(path).exists()) {
							menuItemFont = Typeface.createFromFile(path);
						}
					}
				}
			}
		}
	}

	// データを更新・保存する
	@SuppressWarnings("unchecked")
	private void updateData() {
		// After a configuration change the retained list is unpacked by fixed index, so its order
		// must match onRetainNonConfigurationInstance; otherwise the file is read afresh and only
		// two-code-point addresses, the top layer, go into currentMenu.
		Object lastObject = getLastNonConfigurationInstance();
		if (lastObject != null) {
			Log.i(TAG, "reload data");

			List<Object> list = (List<Object>) lastObject;
			List<ImageView> listNumberTemp = (List<ImageView>) list.get(0);
			List<TextView> listTitleTemp = (List<TextView>) list.get(1);
			currentMenu = (List<MenuItemInfo>) list.get(2);
			currentLayer = (Integer) list.get(3);
			currentCode = (String) list.get(4);
			String[] titleNameTemp = (String[]) list.get(5);
			String[] titleCodeTemp = (String[]) list.get(6);
			listMenu = (List<MenuItemInfo>) list.get(7);
			String strVersion = (String)list.get(8);
			// The retained views belong to the destroyed activity, so only their visibility,
			// drawable and text are copied onto the new views.
			if (useListNumber) {
				for (int i = 0; i < listNumberTemp.size(); i++) {
					listNumber.get(i).setVisibility(listNumberTemp.get(i).getVisibility());
					listNumber.get(i).setImageDrawable(listNumberTemp.get(i).getDrawable());
				}
			}

			for (int i = 0; i < listTitleTemp.size(); i++) {
				listTitle.get(i).setVisibility(listTitleTemp.get(i).getVisibility());
				listTitle.get(i).setText(listTitleTemp.get(i).getText());
			}

			for (int i = 0; i < MAX_TITLE_LAYER; i++) {
				titleName[i] = titleNameTemp[i];
				titleCode[i] = titleCodeTemp[i];
			}

			textViewVer.setText(strVersion);
			TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
			// titleName is zero-based while currentLayer is one-based, so layer 1 shows the top
			// name in slot 0.
			textSwitcherCurrent.setText(titleName[currentLayer - 1]);

			// The back button is disabled and dimmed to 0.3 alpha only when the restored layer is
			// the top one.
			if (currentLayer == MIN_MENU_LAYER) {
				updateButtonBack(R.drawable.act_backbtn_nop, 0.3f, false);
			} else {
				updateButtonBack(R.drawable.click_button_back, 1.0f, true);
			}
		} else {
			Log.i(TAG, "init data");

			updateButtonBack(R.drawable.act_backbtn_nop, 0.3f, false);
			// listMenuデータを取得する
			getListMenuData();
			currentMenu = new ArrayList<MenuItemInfo>();
			for (MenuItemInfo menuItemInfo : listMenu) {
				String address = menuItemInfo.getAddress();
				// Length is counted in code points so that a character outside the Basic
				// Multilingual Plane counts as one.
				int currentLength = address.codePointCount(0, address.length());
				if (currentLength == MAX_SIGLE_CODE_LENGTH) {
					updateCurrentListMenu(menuItemInfo);
				}
			}
		}

	}

	// currentMenuを更新する
	private void updateCurrentListMenu(MenuItemInfo menuItemInfo) {
		currentMenu.add(menuItemInfo);
	}


	/**
	 * Informational only; the close button just dismisses the dialog.
	 */
	public void permissionDeniedDialog(){
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.unknownlogin);
		builder.setTitle(res.getString(R.string.dlg_title_warning));
		builder.setMessage(res.getString(R.string.dlg_msg_permission_denied));
		builder.setPositiveButton(R.string.btn_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	// グリッドのクリックアクション
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checks authority, launches by command, then descends if the item has children, so one
		// tap can both launch an app and open a submenu.
		clickCount = 0;
		// The key handlers pass fixed positions 0 to 8, which can exceed the size of the current
		// layer.
		if( currentMenu.size() <= position){
			return;
		}
		String strCommand = currentMenu.get(position).getCommand();
		String strPkg =  currentMenu.get(position).getPackageIcon();
		String strBtnCmd =  currentMenu.get(position).getIntent();
		String strKey =  currentMenu.get(position).getArgumentKey();
		String strArg =  currentMenu.get(position).getArgument();
		String strMimeType =  currentMenu.get(position).getMimeType();
		// 権限コード確認
		String strPermissionId = currentMenu.get(position).getAuthority();
		// An item with an authority string is allowed only when the user's authority is non-empty
		// and occurs inside it; e.g. item authority AB admits users with A, B or AB.
		if( strPermissionId != null && !strPermissionId.isEmpty()){
			boolean isPermitted = false;
			// 権限機能が初期状態以外かつ空文字でない場合かつ許可されている機能であれば実行できる。
			if((m_strUserOperationAuthority != null && !m_strUserOperationAuthority.isEmpty()) &&
					(strPermissionId.contains(m_strUserOperationAuthority))){
				isPermitted = true;
			}
			if( !isPermitted ) {
				permissionDeniedDialog();
				return;
			}
		}

		// "activity" needs both a class name in the intent field and a package, and starts that
		// exact component with any mime type and single extra attached.
		if ("activity".equals(strCommand) && !TextUtils.isEmpty(strBtnCmd) && !TextUtils.isEmpty(strPkg)) {

			Intent mIntent = new Intent();
			mIntent.setAction(Intent.ACTION_MAIN);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			if( strMimeType != null && !strMimeType.isEmpty() ) {
				mIntent.setType(strMimeType);
			}
			mIntent.setClassName(strPkg, strBtnCmd);
			if (!TextUtils.isEmpty(strKey) && !TextUtils.isEmpty(strArg)) {
				mIntent.putExtra(strKey, strArg);
			}
			try {
				Log.i(TAG, "Launch with Package : " + mIntent.toString());
				startActivity(mIntent);
			}catch( ActivityNotFoundException e){
				e.printStackTrace();
				Log.e(TAG, "Launch Error " + e.getMessage());
			}
		}

		// With an intent string it is parsed as a URI and sent with ACTION_VIEW, limited to the
		// package if given; with only a package, the first launcher activity PackageManager
		// reports is started.
		if ("exec".equals(strCommand)) {
			if (!TextUtils.isEmpty(strBtnCmd)) {
				Intent mIntent = new Intent();
				if(!TextUtils.isEmpty(strPkg)){
					mIntent.setPackage(strPkg);
				}
				mIntent.setAction(Intent.ACTION_VIEW);
				mIntent.setDataAndType(Uri.parse(strBtnCmd), strMimeType);
                try {
                    Log.i(TAG, "Launch with Intent : " + mIntent.toString());
                    startActivity(mIntent);
                }catch( ActivityNotFoundException e){
                    e.printStackTrace();
                    Log.e(TAG, "Launch Error " + e.getMessage());
                }
			}else if(!TextUtils.isEmpty(strPkg)){

				Intent QueryintentLauncher = new Intent();
				QueryintentLauncher.setAction(Intent.ACTION_MAIN);
				QueryintentLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
				QueryintentLauncher.setPackage(strPkg);


				PackageManager pm = getPackageManager();
				List<ResolveInfo> apps = pm.queryIntentActivities(QueryintentLauncher, 0);
				// A package with no launcher activity ends the handler here, skipping the submenu
				// check.
				if( apps.size() == 0){
					return;
				}
				String strMainClassNames = apps.get(0).activityInfo.name;
				ComponentName componentName = new ComponentName(strPkg, strMainClassNames);

				Intent mIntent = new Intent();
				mIntent.setAction(Intent.ACTION_MAIN);
				mIntent.addCategory( Intent.CATEGORY_LAUNCHER );
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				if( strMimeType != null && !strMimeType.isEmpty() ) {
					mIntent.setType(strMimeType);
				}
				mIntent.setComponent(componentName);
				if (!TextUtils.isEmpty(strKey) && !TextUtils.isEmpty(strArg)) {
					mIntent.putExtra(strKey, strArg);
				}
                try {
                    Log.i(TAG, "Launch with Package : " + mIntent.toString());
                    startActivity(mIntent);
                }catch( ActivityNotFoundException e){
                    e.printStackTrace();
                    Log.e(TAG, "Launch Error " + e.getMessage());
                }



			}

		}

		// Descends only when listMenu holds an address two code points longer that starts with
		// this one. Example: tapping 01 at layer 1 finds 0101, sets currentCode to 01, fills
		// currentMenu with 0101, 0102 and so on, and moves to layer 2.
		String address = currentMenu.get(position).getAddress();
		int currentLength = address.codePointCount(0, address.length());

		boolean bIsNextLayer = false;
		for (MenuItemInfo tempItemInfo : listMenu) {
			String code = tempItemInfo.getAddress();
			if (!("".equals(address)) && (code.codePointCount(0, code.length()) == currentLength + MAX_SIGLE_CODE_LENGTH)) {
				if (address.equals(code.substring(0, currentLength))) {
					bIsNextLayer = true;
					break;
				}
			}
		}

		if (!bIsNextLayer) {
			return;
		}
		updateButtonBack(R.drawable.click_button_back, 1.0f, true);

		// Depth stops at five layers, matching the five breadcrumb labels and the five-slot title
		// arrays.
		if (currentLayer + 1 <= MAX_TITLE_LAYER) {
			currentCode = currentMenu.get(position).getAddress();
			// Runs before currentLayer is incremented because it fills the breadcrumb slot of the
			// layer being left.
			updateTitleAndNumber(position);
			currentMenu.clear();
			for (MenuItemInfo tempItemInfo : listMenu) {
				String code = tempItemInfo.getAddress();
				int length = code.codePointCount(0, code.length());
				if (length == currentLength + MAX_SIGLE_CODE_LENGTH
						&& (currentCode.equals(code.substring(0, currentLength)))) {
					updateCurrentListMenu(tempItemInfo);
				}
			}
			currentLayer = currentLayer + 1;

			// currentMenu is the same list the adapter holds, so refilling it and notifying is
			// enough to redraw.
			adapter.notifyDataSetChanged();


		}
	}

	// 上位の番号とタイトルを更新する
	private void updateTitleAndNumber(int item) {
		// The new title slides in from the left by the slide distance while the old one slides out
		// right; the layer being left becomes a visible breadcrumb label with its title, its code
		// in titleCode, and its one-based number image.
		float x = 0;
		int orientation = getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			x = TEXTVIEW_LENGTH_VERTICAL;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			x = TEXTVIEW_LENGTH_HORIZONTAL;
		}

		AnimationSet inAnimation = getAnimationSet(-x, 0f, 0f, 1.0f);
		AnimationSet outAnimation = getAnimationSet(0f, x, 1.0f, 0f);

		if (useListNumber) {
			updateTransitionerNumber(IMAGE_TRANSLATION_LENGTH, 0f, 0f, 1.0f, LayoutTransition.APPEARING);
		}

		updateTransitionerTextView(-x, 0f, 0f, 1.0f, LayoutTransition.APPEARING, MOTION_USE_TIME);

		String strMenuItemName = currentMenu.get(item).getBtnTitle();
		strMenuItemName = strMenuItemName.replace(";", " ");
		if( !useListNumber ){
			// Without number images the position is written into the title instead, e.g. position
			// 2 becomes "3. Name".
			strMenuItemName = (item+1)+ ". " + strMenuItemName;
		}
		titleName[currentLayer] = strMenuItemName;
		TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
		updateTempTiltleAppearance(textSwitcherCurrent, titleName[currentLayer]);
		textSwitcherCurrent.setInAnimation(inAnimation);
		textSwitcherCurrent.setOutAnimation(outAnimation);
		textSwitcherCurrent.setText(titleName[currentLayer]);

		String strLayerTitle = titleName[currentLayer - 1];
		listTitle.get(currentLayer - 1).setText(strLayerTitle);
		listTitle.get(currentLayer - 1).setVisibility(View.VISIBLE);
		titleCode[currentLayer - 1] = currentCode;
		if (useListNumber) {
			listNumber.get(currentLayer - 1).setImageResource(IMAGE_NUM[item + 1]);
			listNumber.get(currentLayer - 1).setVisibility(View.VISIBLE);
		}
	}

	// ボタンのクリックアクション
	@Override
	public void onClick(View view) {
		// tempLayer keeps the layer before the click, which onLevelClick needs to know which
		// breadcrumb labels to hide.
		int view_id = view.getId();
		int tempLayer = currentLayer;
		switch (view_id) {
			case R.id.buttonBack:
				clickCount = 0;
				if( isMenuInitialized() ) {
					onButtonBackClick();
				}
				break;

			case R.id.textViewExit:
				onExitClick();
				break;

			case R.id.textViewLayer1:
			case R.id.textViewLayer2:
			case R.id.textViewLayer3:
			case R.id.textViewLayer4:
				clickCount = 0;
				// indexOf maps the label back to its zero-based slot, so textViewLayer2 returns to
				// layer 2.
				int layer = listTitle.indexOf(view);
				onLevelClick(layer + 1, tempLayer);

				break;
			default:
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the grid exists all keys get the default handling.
		if( !isMenuInitialized() ) {
			return super.onKeyDown(keyCode, event);
		}
		// Keys select absolute positions 0 to 8, but getChildAt needs an index among visible
		// children, hence the subtraction. Example: with first visible position 3, the key for
		// position 4 gives child 1; positions above the scroll give a negative index and are
		// skipped after setSelection.
		int firstPoint = gridView.getFirstVisiblePosition();
		// Key code 0 is KEYCODE_UNKNOWN and is consumed without action.
		if (keyCode == 0) {
			return true;
		}
		// Scan code 14 acts as back, and scan codes 2 to 11 are consumed as number keys, only
		// while the function modifier is not held; with it held they reach the default handling.
		if (event.getScanCode() == 14) {
			if (!event.isFunctionPressed()) {
				onClick(findViewById(R.id.buttonBack));
				return true;
			}
		} else if (event.getScanCode() >= 2 && event.getScanCode() <= 11) {
			// スキャンコード 2～10 は数字キー 1～9 に対応
			if (!event.isFunctionPressed()) {
				int point = 0;
				View v = null;
				switch (event.getScanCode()) {
					case 2:
						point = 0;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 0, 0);
						}
						break;
					case 3:
						point = 1;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 1, 1);
						}
						break;
					case 4:
						point = 2;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 2, 2);
						}
						break;
					case 5:
						point = 3;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 3, 3);
						}
						break;
					case 6:
						point = 4;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 4, 4);
						}
						break;
					case 7:
						point = 5;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 5, 5);
						}
						break;
					case 8:
						point = 6;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 6, 6);
						}
						break;
					case 9:
						point = 7;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 7, 7);
						}
						break;
					case 10:
						point = 8;
						gridView.setSelection(point);
						point -= firstPoint;
						if (point < 0) {
							break;
						}
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 8, 8);
						}
						break;
					default:
						break;
				}
				return true;
			}
		} else {
			// These keys all act like the back button.
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_CLEAR
					|| keyCode == KeyEvent.KEYCODE_DEL
					|| keyCode == KeyEvent.KEYCODE_ESCAPE) {
				onClick(findViewById(R.id.buttonBack));
				return true;
			}

			// Number key codes 1 to 9 repeat the scan-code mapping to positions 0 to 8 for
			// keyboards that report key codes.
			int point = 0;
			View v = null;
			switch (keyCode) {
				case KeyEvent.KEYCODE_1:
					point = 0;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 0, 0);
						}
					}
					return true;
				case KeyEvent.KEYCODE_2:
					point = 1;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 1, 1);
						}
					}
					return true;
				case KeyEvent.KEYCODE_3:
					point = 2;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 2, 2);
						}
					}
					return true;
				case KeyEvent.KEYCODE_4:
					point = 3;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 3, 3);
						}
					}
					return true;
				case KeyEvent.KEYCODE_5:
					point = 4;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 4, 4);
						}
					}
					return true;
				case KeyEvent.KEYCODE_6:
					point = 5;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 5, 5);
						}
					}
					return true;
				case KeyEvent.KEYCODE_7:
					point = 6;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 6, 6);
						}
					}
					return true;
				case KeyEvent.KEYCODE_8:
					point = 7;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 7, 7);
						}
					}
					return true;
				case KeyEvent.KEYCODE_9:
					point = 8;
					gridView.setSelection(point);
					point -= firstPoint;
					if (point >= 0) {
						v = gridView.getChildAt(point);
						if (v != null) {
							onItemClick(gridView, v, 8, 8);
						}
					}
					return true;
				default:
					break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 終了ボタンのクリックアクション（規定回数のクリックでアプリを終了する）
	private void onExitClick() {
		// Ten taps with no other click between them clear this package's preferred-activity
		// settings and end the process.
		clickCount = clickCount + 1;
		if( COUNT_CLICK <= clickCount ){
			getApplicationContext().getPackageManager().clearPackagePreferredActivities(PARSE_ME_PACKAGE_NAME);
			System.exit(0);
		}
	}


	// 上位レベルのクリックアクション
	private void onLevelClick(int tempLayer, int lastTopLayer) {
		// Jumps straight to tempLayer using the code saved for it in titleCode. Example: at layer
		// 4, tapping the layer 2 label hides the labels of layers 2 and 3 (indices 1 and 2),
		// leaving only the layer 1 label.
		currentLayer = tempLayer;
		updateGrideView(lastTopLayer, titleCode[tempLayer - 1]);
		if (tempLayer == MIN_MENU_LAYER) {
			updateButtonBack(R.drawable.act_backbtn_nop, 0.3f, false);
		}
	}

	// GridViewの表示を更新する
	private void updateGrideView(int lastTopLayer, String strTitleCode) {
		// strTitleCode is the code chosen in the target layer, so that layer is made of the codes
		// of the same length sharing its prefix minus two code points; a two-point code means the
		// top layer, listed in full. Example: code 0102 shows every four-point code starting 01,
		// and currentCode becomes 01.
		int currentLength = strTitleCode.codePointCount(0, strTitleCode.length());
		currentMenu.clear();
		for (MenuItemInfo tempItemInfo : listMenu) {
			String code = tempItemInfo.getAddress();
			if (currentLength == MAX_SIGLE_CODE_LENGTH) {
				if (code.codePointCount(0, code.length()) == currentLength) {
					updateCurrentListMenu(tempItemInfo);
				}
			} else {
				if (code.codePointCount(0, code.length()) == currentLength) {
					if (currentCode.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH).equals(
							code.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH))) {
						updateCurrentListMenu(tempItemInfo);
					}
				}
			}
		}

		// Ending with currentCode as the parent prefix keeps a later back press or drill-down
		// consistent with the list now shown.
		currentCode = strTitleCode.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH);
		adapter.notifyDataSetChanged();

		float x = 0;
		int orientation = getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			x = TEXTVIEW_LENGTH_VERTICAL;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			x = TEXTVIEW_LENGTH_HORIZONTAL;
		}

		AnimationSet inAnimation = getAnimationSet(x, 0f, 0f, 1.0f);
		AnimationSet outAnimation = getAnimationSet(0f, -x, 1.0f, 0f);

		// 数字のアニメーション
		if (useListNumber) {
			updateTransitionerNumber(0f, IMAGE_TRANSLATION_LENGTH, 1.0f, 0f, LayoutTransition.DISAPPEARING);

		}

		// 階層のアニメーション
		updateTransitionerTextView(0f, -x, 1.0f, 0f, LayoutTransition.DISAPPEARING);

		// 上位階層ボタンのアニメーション
		TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
		updateTempTiltleAppearance(textSwitcherCurrent, titleName[currentLayer - 1]);
		textSwitcherCurrent.setInAnimation(inAnimation);
		textSwitcherCurrent.setOutAnimation(outAnimation);
		textSwitcherCurrent.setText(titleName[currentLayer - 1]);

		// Walks down from the label of the layer left to the target layer's own label, hiding each
		// along with its number image.
		for (int i = lastTopLayer - 2; currentLayer - MIN_MENU_LAYER <= i; i--) {
			listTitle.get(i).setVisibility(View.GONE);

			if (useListNumber) {
				listNumber.get(i).setVisibility(View.GONE);
			}
		}
	}

	// TextSwitcher のビューを作り直す
	private void updateTempTiltleAppearance(TextSwitcher textSwitcher, String title) {
		// Dropping the switcher's views and setting the factory again makes makeView build fresh
		// TextViews with the current title style before the next setText.
		textSwitcher.removeAllViews();
		textSwitcher.setFactory(this);
	}

	// onRetainNonConfigurationInstance()でデータを保存する
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Index order 0 to 8 is exactly what updateData reads back.
		Log.d(TAG, "onRetainNonConfigurationInstance");
		List<Object> retainData = new ArrayList<Object>();

		retainData.add(listNumber);
		retainData.add(listTitle);
		retainData.add(currentMenu);
		retainData.add(currentLayer);
		retainData.add(currentCode);
		retainData.add(titleName);
		retainData.add(titleCode);
		retainData.add(listMenu);
		retainData.add(textViewVer.getText());
		return retainData;
	}

	// TextSwitcher 用のビューを生成する
	@Override
	public View makeView() {
		// A zero colour or size means no skin value was read, so white and 20 are used.
		if (currentTextColre == 0) {
			currentTextColre = Color.WHITE;
		}
		if (currentTextSize == 0) {
			currentTextSize = 20.0f;
		}
		TextView toptitleView = new TextView(this);
		toptitleView.setTextColor(currentTextColre);
		toptitleView.setTextSize(currentTextSize);
		toptitleView.setTypeface(currentTextFont, currentTextStyle);
		TextPaint textPaint = toptitleView.getPaint();
		textPaint.setUnderlineText(currentTextUnderLine);
		textPaint.setStrikeThruText(currentTextStrike);

		return toptitleView;

	}

	/**
	 * Steps up one layer by mirroring the drill-down slide, hiding the new current layer's label,
	 * and refilling currentMenu with currentCode's siblings before trimming it. Example: at layer
	 * 3 with currentCode 0102, back shows the four-point codes starting 01 and leaves currentCode
	 * 01.
	 */
	private void onButtonBackClick() {
		if (currentLayer > MIN_MENU_LAYER) {
			float x = 0;
			int orientation = getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				x = TEXTVIEW_LENGTH_VERTICAL;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				x = TEXTVIEW_LENGTH_HORIZONTAL;
			}
			currentLayer = currentLayer - 1;

			AnimationSet inAnimation = getAnimationSet(x, 0f, 0f, 1.0f);
			AnimationSet outAnimation = getAnimationSet(0f, -x, 1.0f, 0f);

			// 数字のアニメーション
			if (useListNumber) {
				updateTransitionerNumber(0f, IMAGE_TRANSLATION_LENGTH, 1.0f, 0f, LayoutTransition.DISAPPEARING);
			}

			// 階層のアニメーション
			updateTransitionerTextView(0f, -x, 1.0f, 0f, LayoutTransition.DISAPPEARING);

			// 上位階層ボタンのアニメーション
			TextSwitcher textSwitcherCurrent = findViewById(R.id.textSwitcherCurrent);
			updateTempTiltleAppearance(textSwitcherCurrent, titleName[currentLayer - 1]);
			textSwitcherCurrent.setInAnimation(inAnimation);
			textSwitcherCurrent.setOutAnimation(outAnimation);
			textSwitcherCurrent.setText(titleName[currentLayer - 1]);
			listTitle.get(currentLayer - 1).setVisibility(View.GONE);
			// 番号のアニメーション

			if (useListNumber) {
				listNumber.get(currentLayer - 1).setVisibility(View.GONE);
			}

			int currentLength = currentCode.codePointCount(0, currentCode.length());
			currentMenu.clear();
			for (MenuItemInfo tempItemInfo : listMenu) {
				String code = tempItemInfo.getAddress();

				if (currentLength == MAX_SIGLE_CODE_LENGTH) {
					if (code.codePointCount(0, code.length()) == currentLength) {
						updateCurrentListMenu(tempItemInfo);
					}
				} else {
					if (code.codePointCount(0, code.length()) == currentLength) {

						if (currentCode.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH).equals(
								code.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH))) {
							updateCurrentListMenu(tempItemInfo);
						}
					}
				}
			}
			currentCode = currentCode.substring(0, currentLength - MAX_SIGLE_CODE_LENGTH);
			adapter.notifyDataSetChanged();


		}

		// Reached also when the button is pressed at layer 1, so the button is disabled again
		// there.
		if (currentLayer == MIN_MENU_LAYER) {
			updateButtonBack(R.drawable.act_backbtn_nop, 0.3f, false);
		}

	}

	// 番号アニメーションの長さを更新する
	private void updateTransitionerNumber(float start, float end, float alphaStart, float alphaEnd, int type) {
		// Installs a new LayoutTransition on the number column whose animator of the given type
		// moves and fades the image at currentLayer, so callers set currentLayer to the layer
		// whose image appears or disappears first.
		LinearLayout viewGroup = findViewById(R.id.linearRight);
		LayoutTransition transitioner = new LayoutTransition();

		transitioner.setDuration(LayoutTransition.APPEARING, MOTION_USE_TIME);
		transitioner.setDuration(LayoutTransition.CHANGE_APPEARING, MOTION_USE_TIME2);
		transitioner.setDuration(LayoutTransition.DISAPPEARING, MOTION_USE_TIME);
		transitioner.setDuration(LayoutTransition.CHANGE_DISAPPEARING, MOTION_USE_TIME3);

		transitioner.setStartDelay(LayoutTransition.APPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.DISAPPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", start, end);
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd);

		if (useListNumber) {
			ObjectAnimator changeAnima = ObjectAnimator.ofPropertyValuesHolder(listNumber.get(currentLayer - 1), pvhX, pvhAlpha);
			transitioner.setAnimator(type, changeAnima);
		}
		viewGroup.setLayoutTransition(transitioner);
	}

	// 階層アニメーションの長さを更新する
	private void updateTransitionerTextView(float start, float end, float alphaStart, float alphaEnd, int type) {
		// Delegates with the default MOTION_USE_TIME duration.
		updateTransitionerTextView( start, end, alphaStart, alphaEnd, type, MOTION_USE_TIME );
	}
	private void updateTransitionerTextView(float start, float end, float alphaStart, float alphaEnd, int type, int motion_time) {

		// Same scheme as the number column, but animates the layer label at currentLayer;
		// motion_time is passed in but the durations use the fixed constants.
		LinearLayout viewGroup = findViewById(R.id.linearLayerLayer);
		LayoutTransition transitioner = new LayoutTransition();

		transitioner.setDuration(LayoutTransition.APPEARING, MOTION_USE_TIME);
		transitioner.setDuration(LayoutTransition.CHANGE_APPEARING, MOTION_USE_TIME2);
		transitioner.setDuration(LayoutTransition.DISAPPEARING, MOTION_USE_TIME);
		transitioner.setDuration(LayoutTransition.CHANGE_DISAPPEARING, MOTION_USE_TIME3);

		transitioner.setStartDelay(LayoutTransition.APPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.DISAPPEARING, 0);
		transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", start, end);
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd);

		ObjectAnimator changeAnima = ObjectAnimator.ofPropertyValuesHolder(listTitle.get(currentLayer - 1), pvhX, pvhAlpha);
		transitioner.setAnimator(type, changeAnima);
		viewGroup.setLayoutTransition(transitioner);
	}

	// アニメーションの集合を取得する
	private AnimationSet getAnimationSet(float translationFromX, float translationToX, float alphaFrom, float alphaTo) {
		// Moves along X only while fading, both over MOTION_USE_TIME ms with a shared
		// interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		// アルファ処理
		AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
		// 移動処理
		TranslateAnimation translateAnimation = new TranslateAnimation(translationFromX, translationToX, 0f, 0f);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setDuration(MOTION_USE_TIME);
		return animationSet;
	}

	// BackButtonの表示を更新する
	private void updateButtonBack(int backgroundId, float alpha, boolean clickable) {
		// The background and alpha change only when both arguments are non-zero; enabled and
		// focusable always follow clickable, which also takes the button out of key focus at the
		// top layer.
		Button buttonBack = findViewById(R.id.buttonBack);
		if (backgroundId != 0 && alpha != 0f) {
			buttonBack.setBackgroundResource(backgroundId);
			buttonBack.setAlpha(alpha);
		}

		buttonBack.setEnabled(clickable);
		buttonBack.setFocusable(clickable);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring the static flags keeps auto-run and first-boot state across process recreation
		// from saved state.
		m_bNeedAutoRun = savedInstanceState.getBoolean("needautorun");
		m_bFirstBoot = savedInstanceState.getBoolean("firstboot");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("needautorun", m_bNeedAutoRun);
		outState.putBoolean("firstboot", m_bFirstBoot);
	}

	@Override
	protected void onResume() {

		Log.d(TAG, "onResume");
		super.onResume();

	}

	@Override
	public void onPause() {

		Log.d(TAG, "onPause");
		super.onPause();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged " + hasFocus);
		// Bar visibility flags are reapplied every time the window regains focus.
		if( hasFocus ){
			setWindowMode();
		}
	}


	/**
	 * Decodes the file and sets it as the system wallpaper; an IOException is only printed.
	 */
	public void setWallpaper(String file) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		try {
			wallpaperManager.setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Inner class so it can reset the grid and reapply settings on this activity.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String mAction = intent.getAction();
			if( mAction == null){
				return;
			}
			if(mAction.equals(Intent.ACTION_SCREEN_OFF)){
				//ログインセキュリティ無しで動作しているなら
				if(GetAthenticateMode() == 3){
					if( !m_strUserName.isEmpty() ){
						if( !m_strUserName.equals("guest") ) {
							//未ログインに戻す
							Log.d(TAG, "detected login user but no login security.");
							if (currentLayer > MIN_MENU_LAYER) {
								Log.d(TAG, "ACTION_SCREEN_ON >>>> return to top");
								onLevelClick(MIN_MENU_LAYER, currentLayer);
							}
							CreateUserMenuScreen("", "", "");
						}
					}
				}

			}
			if(mAction.equals(Intent.ACTION_SCREEN_ON)){
				// Only in mode 3 or for the guest user is the menu revealed on screen on; other
				// modes wait for the login broadcast.
				if(GetAthenticateMode() == 3 || m_strUserName.equals("guest")){
					// ログインセキュリティ無しもしくはゲストの場合はメニューを表示する
					ShowMenu(true);
				}
			}
			if(mAction.equals(ACTION_CASIO_PREFERENCE_CHANGE)){
				updateActiveMenuSettings();
			}
		}
	}

	/**
	 * Each switch uses the XML override when getListMenuData set one, otherwise the preference
	 * with its default: rotation off, MTP, capture and quick settings on. Example: with no
	 * override and no stored rotate key, the screen is locked to portrait.
	 */
	public void updateActiveMenuSettings() {
		// The package name plus "_preferences" is the default shared preferences file, opened
		// private.
		SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// preference ready
		if (prefs != null) {
			if( !useUserRotate ) {
				allowRotate = prefs.getBoolean(KEY_PREF_SWITCH_ROTATE_ENABLE, false);
			}
			if( allowRotate ) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setWindowMode();

			if( !useUserMTP ) {
				allowMTP = prefs.getBoolean(KEY_PREF_SWITCH_MTP_ENABLE, true);
			}
			// The preference means allow, while disableMTP takes disable, hence the negation.
			disableMTP(!allowMTP);

			if( !useUserCapture ) {
				allowCapture = prefs.getBoolean(KEY_PREF_SWITCH_CAPTURE_ENABLE, true);
			}
			enableScreenCapture(allowCapture);

			if( !useUserQS ) {
				allowQS = prefs.getBoolean(KEY_PREF_SWITCH_QS_ENABLE, true);
			}
			disableQuickSetting(!allowQS);
		}
	}

	public void setWindowMode() {
		// Defaults when no override or stored value exists: status bar hidden, navigation bar
		// shown.
		SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		if( !useUserStatusbar ) {
			statusbar = prefs.getBoolean(KEY_PREF_SWITCH_STATUSBAR_ENABLE, false);
		}
		if( !useUserNavbar ) {
			navbar = prefs.getBoolean(KEY_PREF_SWITCH_NAVBAR_ENABLE, true);
		}
		setWindowMode(statusbar, navbar);
	}

	public void setWindowMode(boolean showStatusBar, boolean showNavBar) {
		// Example: status bar hidden and navigation shown give FULLSCREEN plus IMMERSIVE_STICKY;
		// both shown give 0, clearing any earlier flags.
		int uiOptions = 0x00000000;

		if(!showStatusBar){
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if(!showNavBar){
			uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if(!showStatusBar || !showNavBar){
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	/**
	 * Through reflection on UserManager, sets or clears DISALLOW_USB_FILE_TRANSFER for each user
	 * index below getUserCount; any reflective failure is printed and ends the loop.
	 */
	public void disableMTP(boolean flag){
		UserManager usrMgr = (UserManager) getSystemService(Context.USER_SERVICE);
		try {
			int usrCnt = (int) usrMgr.getClass().getMethod("getUserCount").invoke(usrMgr);
			Method mUsrs = usrMgr.getClass().getMethod("getUsers", new Class[]{boolean.class});
			Class clsUser = Class.forName("android.content.pm.UserInfo");
			for(int i=0; i<usrCnt; i++){
				List<Object> usrLst = (List<Object>)mUsrs.invoke(usrMgr, true);
				int id = (int)clsUser.getField("id").get(usrLst.get(i));
				Constructor<UserHandle> c = UserHandle.class.getDeclaredConstructor(int.class);
				UserHandle usrHdl = c.newInstance(id);
				Method mSet = usrMgr.getClass().getMethod("setUserRestriction", new Class[]{String.class, boolean.class, UserHandle.class});
				mSet.invoke(usrMgr, UserManager.DISALLOW_USB_FILE_TRANSFER, flag, usrHdl);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Hands the flag to Control's setEnabledScreenCapture.
	 */
	public void enableScreenCapture(boolean flag){
		Control ctrl = new Control();
		ctrl.setEnabledScreenCapture(flag);
	}

	/**
	 * Calls the status bar service's disable2 reflectively with its DISABLE2_QUICK_SETTINGS value
	 * when flag is true, or with 0 otherwise; failures are printed and ignored.
	 */
	public void disableQuickSetting(boolean flag){
		try {
			Object statusBar;
			Method statusBarCtrl;
			Field fi;
			statusBar = getSystemService("statusbar");
			Class cls = statusBar.getClass();
			statusBarCtrl = cls.getMethod("disable2", int.class);
			fi = cls.getField("DISABLE2_QUICK_SETTINGS");
			fi.getInt(statusBar);


			if(flag){
				statusBarCtrl.invoke(statusBar, fi.get(statusBar));
			}else{
				statusBarCtrl.invoke(statusBar, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
