/*
 * Settings screen that shows a PreferenceFragment loaded from settings_main_preference.
 * Compile-time USE_* flags decide which items are removed. While the fragment is resumed, every
 * shared-preference change sends a PREFERENCE_CHANGE broadcast through the fragment's context. The
 * optional start button is wired up indirectly. When MyPreference binds its view, it sends message
 * 0 to MyHandler, which finds the button inside that view and attaches a click listener that
 * launches MenuActivity.
 */
package jp.dradania.vx.util.activemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class MainSettings extends Activity {
	public static final String TAG = "ActiveMemuSettings";

	/**
	 * Only this flag is true, so the rotate switch always stays on screen. Every item whose flag
	 * is false is removed in the fragment's onCreate.
	 */
	public static final boolean USE_ROTATE_SWITCH = true;
	public static final boolean USE_STATUSBAR_SWITCH = false;
	public static final boolean USE_NAVBAR_SWITCH = false;
	public static final boolean USE_MTP_SWITCH = false;
	public static final boolean USE_CAPTURE_SWITCH = false;
	public static final boolean USE_QS_SWITCH = false;
	public static final boolean USE_START_BUTTON = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
        // Replaces the activity's root content with a new fragment each time onCreate runs.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}
	
	public static class SettingsFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Receivers must match this action string exactly.
		 */
		public static final String ACTION_CASIO_PREFERENCE_CHANGE = "casio.intent.action.activemenu.PREFERENCE_CHANGE";
		/**
		 * Set in onAttach and cleared in onDetach; outside that window it is null and no broadcast
		 * is sent.
		 */
		private Context rootContext = null;
		public MyHandler myHandler;
		
		public SettingsFragment() {
		}

		private static final String KEY_PREF_BUTTON_START = "button_start_menu";
		private static final String KEY_PREF_SWITCH_ROTATE_ENABLE = "switch_rotate_enable";
		private static final String KEY_PREF_SWITCH_STATUSBAR_ENABLE = "switch_statusbar_enable";
		private static final String KEY_PREF_SWITCH_NAVBAR_ENABLE = "switch_navbar_enable";
		private static final String KEY_PREF_SWITCH_MTP_ENABLE = "switch_mtp_enable";
		private static final String KEY_PREF_SWITCH_CAPTURE_ENABLE = "switch_capture_enable";
		private static final String KEY_PREF_SWITCH_QS_ENABLE = "switch_qs_enable";

		public SwitchPreference switch_rotate_enable;
		public SwitchPreference switch_statusbar_enable;
		public SwitchPreference switch_navbar_enable;
		public SwitchPreference switch_mtp_enable;
		public SwitchPreference switch_capture_enable;
		public SwitchPreference switch_qs_enable;
		public MyPreference button_start_activemenu;

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			Log.d(TAG, "onSharedPreferenceChanged");
			Intent intent = new Intent(ACTION_CASIO_PREFERENCE_CHANGE);
            if (rootContext != null) {
            	rootContext.sendBroadcast(intent); // ブロードキャスト発行
            }
            else {
            	Log.d(TAG, "Can't sendBroadcast! rootContext is null.");
            }
		}

		@Override
		public void onAttach(Context context) {
			Log.d(TAG, "onAttach");
			super.onAttach(context);
			rootContext = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			Log.d(TAG, "onCreate");
			super.onCreate(savedInstanceState);
			myHandler = new MyHandler();

			// Must run before the findPreference calls. The casts assume the XML declares each key
			// with that preference type, and the start-button lookup must be non-null because
			// setHandler is called on it.
			addPreferencesFromResource(R.xml.settings_main_preference);
			switch_rotate_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_ROTATE_ENABLE);
			switch_statusbar_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_STATUSBAR_ENABLE);
			switch_navbar_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_NAVBAR_ENABLE);
			switch_mtp_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_MTP_ENABLE);
			switch_capture_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_CAPTURE_ENABLE);
			switch_qs_enable = (SwitchPreference)findPreference(KEY_PREF_SWITCH_QS_ENABLE);
			button_start_activemenu = (MyPreference)findPreference(KEY_PREF_BUTTON_START);
			// The handler is attached here, before the row is bound, so the message sent from
			// onBindView finds a handler.
			button_start_activemenu.setHandler(myHandler);

			PreferenceScreen prefScreen = getPreferenceScreen();
			
			// Items are removed after they are looked up, so the fields still reference the
			// removed preferences.
			if (!USE_STATUSBAR_SWITCH) {
				prefScreen.removePreference(switch_statusbar_enable);
			}
			if (!USE_NAVBAR_SWITCH) {
				prefScreen.removePreference(switch_navbar_enable);
			}
			if (!USE_MTP_SWITCH) {
				prefScreen.removePreference(switch_mtp_enable);
			}
			if (!USE_CAPTURE_SWITCH) {
				prefScreen.removePreference(switch_capture_enable);
			}
			if (!USE_QS_SWITCH) {
				prefScreen.removePreference(switch_qs_enable);
			}
			if (!USE_START_BUTTON) {
				prefScreen.removePreference(button_start_activemenu);
			}
		}

		/**
		 * Because the listener is registered here and unregistered in onPause, broadcasts are sent
		 * only while the screen is in the foreground.
		 */
		@Override
		public void onResume() {
			Log.d(TAG, "onResume");
			super.onResume();

			// Set up a listener whenever a key changes
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			Log.d(TAG, "onPause");
			super.onPause();

			// Unregister the listener whenever a key changes
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onDestroy() {
			Log.d(TAG, "onDestroy");
			super.onDestroy();
		}

		@Override
		public void onDetach() {
			Log.d(TAG, "onDetach");
			// Cleared before super.onDetach, so later preference changes log a message instead of
			// broadcasting.
			rootContext = null;
			super.onDetach();
		}

		/**
		 * Created in onCreate, so it binds to that thread's looper and handleMessage runs on the
		 * UI thread.
		 */
		public class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				// Zero is the only message MyPreference sends, once per bind of the start-button
				// row.
				if(msg.what == 0){
					// ここで、セッティングViewからボタンを探してR.id.button_start_activemenuで
					// 指定されているボタンを取得、ボタンのIDに割り込みをかける
					Button bt = (Button)button_start_activemenu.findViewById(R.id.button_start_activemenu);
					if(bt != null) {
						bt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.d(TAG, "onClick");
								Intent mi = new Intent(Intent.ACTION_MAIN);
								// Setting the package and class targets this app's MenuActivity
								// explicitly.
								mi.setPackage(rootContext.getPackageName());
								mi.setClassName(rootContext, MenuActivity.class.getName());
								rootContext.startActivity(mi);
							}
						});
					}			
				}
			}
		}
	}
}
