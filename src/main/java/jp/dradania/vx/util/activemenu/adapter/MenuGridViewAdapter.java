/*
 * Supplies the cells of a fixed nine-cell menu grid from a list of menu items. getView inflates a
 * cell layout or reuses one, then picks a background drawable from one of four nine-entry arrays
 * according to the cell's position and the item's command. It sets the cell's icon and title, and
 * sets an authority flag by checking the item against the user stored through setCurrentUser. It
 * then applies the font settings passed to the constructor. Cells beyond the end of the list are
 * drawn as empty placeholders. getIconByPackageName looks up a launchable app's icon and is not
 * used by getView.
 */
package jp.dradania.vx.util.activemenu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.dradania.vx.util.activemenu.R;
import jp.dradania.vx.util.activemenu.info.MenuItemInfo;
import jp.dradania.vx.util.activemenu.view.MenuItemView;

public class MenuGridViewAdapter extends BaseAdapter { // ● BaseAdapterを継承。
	private Context context;          // ● コンテキスト。
	/**
	 * These are static, so the user set through setCurrentUser is shared by every instance of the
	 * adapter, not only the one it was called on.
	 */
	private static String m_strUserName = "";//ユーザー名
	private static String m_strUserID = "";//ユーザーID
	private static String m_strUserOperationAuthority = "";//設定された権限
	private static final int MAX_MENU_ITEM_SIZE = 9;
	private static final String LINE_SEPARATOR = "line.separator"; // 改行定義
	private static final String SEMICOLON = ";";
	/**
	 * Each drawable array has one entry per cell, indexed by positions 0 to 8 to match
	 * MAX_MENU_ITEM_SIZE.
	 */
	private static final int[] CLICK_EXEC = {
		R.drawable.click_menu_item_exec1,
		R.drawable.click_menu_item_exec2,
		R.drawable.click_menu_item_exec3,
		R.drawable.click_menu_item_exec4,
		R.drawable.click_menu_item_exec5,
		R.drawable.click_menu_item_exec6,
		R.drawable.click_menu_item_exec7,
		R.drawable.click_menu_item_exec8,
		R.drawable.click_menu_item_exec9 };
	private static final int[] CLICK_FOLDER = {
		R.drawable.click_menu_item_folder1,
		R.drawable.click_menu_item_folder2,
		R.drawable.click_menu_item_folder3,
		R.drawable.click_menu_item_folder4,
		R.drawable.click_menu_item_folder5,
		R.drawable.click_menu_item_folder6,
		R.drawable.click_menu_item_folder7,
		R.drawable.click_menu_item_folder8,
		R.drawable.click_menu_item_folder9 };
	private static final int[] DISABLE = {
		R.drawable.act_tenkey_app_1_click,
		R.drawable.act_tenkey_app_2_click,
		R.drawable.act_tenkey_app_3_click,
		R.drawable.act_tenkey_app_4_click,
		R.drawable.act_tenkey_app_5_click,
		R.drawable.act_tenkey_app_6_click,
		R.drawable.act_tenkey_app_7_click,
		R.drawable.act_tenkey_app_8_click,
		R.drawable.act_tenkey_app_9_click };
	private static final int[] TENKET_NOP = {
		R.drawable.click_menu_item_nop1,
		R.drawable.click_menu_item_nop2,
		R.drawable.click_menu_item_nop3,
		R.drawable.click_menu_item_nop4,
		R.drawable.click_menu_item_nop5,
		R.drawable.click_menu_item_nop6,
		R.drawable.click_menu_item_nop7,
		R.drawable.click_menu_item_nop8,
		R.drawable.click_menu_item_nop9 };
	/**
	 * 最上位階層メニューリスト
	 */
	private List<MenuItemInfo> currentMenu;
	
	/**
	 * コンテンツの表示フォント
	 */
	private Typeface font;
	private float size;
	private int style;
	private int color;
	private boolean underLine;
	private boolean strike;


	private LayoutInflater inflater;  // ● レイアウトインフレーター。

	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 */
	public MenuGridViewAdapter(Context context, List<MenuItemInfo> currentMenu,
			Typeface font, float size, int style, int color, boolean underLine, boolean strike) {
		this.context = context;
		this.currentMenu = currentMenu;
		this.font = font;
		this.size = size;
		this.style = style;
		this.color = color;
		this.underLine = underLine;
		this.strike = strike;
		inflater = (LayoutInflater)this.context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setCurrentUser(String m_strUserName,String m_strUserID,String m_strUserOperationAuthority)
	{
		MenuGridViewAdapter.m_strUserName = m_strUserName;
		MenuGridViewAdapter.m_strUserID = m_strUserID;
		MenuGridViewAdapter.m_strUserOperationAuthority = m_strUserOperationAuthority;
	}
	@Override
	public Object getItem(int position) {
		// Only positions below the list size are valid here, even though getCount always reports
		// nine cells.
		return currentMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// The grid always shows nine cells however many items the list holds; getView fills the
		// extra cells with placeholders.
		return MAX_MENU_ITEM_SIZE;
	}
	/**
	 * パッケージ名からアイコンを取得するメソッド
	 */
	public Drawable getIconByPackageName(String packagename) {
	    PackageManager pm = this.context.getPackageManager();
	    // Lists the activities that answer ACTION_MAIN; the first one from the given package
	    // supplies the icon, loaded from that app's resources at high density. The method returns
	    // null when no activity matches or the package's resources cannot be found.
	    List<ResolveInfo> resolves = pm.queryIntentActivities(
	        new Intent(Intent.ACTION_MAIN, null),
	        PackageManager.GET_ACTIVITIES
	    );

	    try
	    {
	        for (ResolveInfo resolve : resolves) {
	            if (packagename.equals(resolve.activityInfo.packageName)) {

	                return pm.getResourcesForApplication(packagename).getDrawableForDensity(resolve.activityInfo.getIconResource(), DisplayMetrics.DENSITY_HIGH);
	            }
	        }
	        
    } catch (PackageManager.NameNotFoundException e)
    {
        e.printStackTrace();
    }
	    
	    return null;
	}
	  @Override
	  public View getView(int position, View convertView,
	                  ViewGroup parent) {
	        if(convertView == null) { // ● convertViewがnullなら、
	           // ● XMLリソースから構築しconvertViewに渡す。
	          convertView = inflater.inflate(R.layout.gridview_item, null);
	        }
	    MenuItemView gridView = convertView.findViewById(R.id.menuItemView);

	    // A recycled view keeps the previous cell's state, so the icon is cleared and the title
	    // length is set again for every position before the branches below run.
	    gridView.setTextTitleMaxLength(32);
	    gridView.setImageIconDrawable(null);
	    int img = 0;
	    String strlblTitle = "";
	    if (currentMenu != null){
	    	if(position < currentMenu.size()){
		    	// Listed items start with the folder background; the command checks below replace
		    	// it, and a command that matches none of them keeps the folder image with no icon.
		    	img = CLICK_FOLDER[position];
		    	strlblTitle = currentMenu.get(position).getBtnTitle();
		    	String strCmd = currentMenu.get(position).getCommand();
		    	String strNeedAuthority = currentMenu.get(position).getAuthority();
		    	
		    	if(strNeedAuthority != null && (strNeedAuthority.isEmpty() == false))
		    	{
		    		// The cell is permitted when the user's authority is non-empty and occurs as a
		    		// substring of the item's required authority; for example, required
		    		// "ADMIN,STAFF" with user "STAFF" passes, and an empty user authority fails.
		    		// Items with no required authority are always permitted.
		    		if(!m_strUserOperationAuthority.isEmpty() && strNeedAuthority.contains(m_strUserOperationAuthority))
		    		{
		    			gridView.setImagePermission(true);
		    		}else
		    		{
		    			gridView.setImagePermission(false);
		    		}
		    	}else
		    	{
		    		gridView.setImagePermission(true);
		    	}
		    	
		    	//メニューのタイプを確認
		    	if("exec".equals(strCmd) == true){
		    		Drawable mImageIcon = currentMenu.get(position).getIcon();
		    		gridView.setImageIconAlpha(1.0f);
		    		gridView.setImageIconDrawable(mImageIcon);
		            img = CLICK_EXEC[position];
		    	}else if("disable".equals(strCmd) == true){
		    		Drawable mImageIcon = currentMenu.get(position).getIcon();
		    		gridView.setImageIconDrawable(mImageIcon);
		    		// Disabled items show their icon at half opacity; the exec and activity
		    		// branches set alpha back to full, because a recycled view may still carry the
		    		// lower value.
		    		gridView.setImageIconAlpha(0.5f);
		            img = DISABLE[position];
		    	}else if("blank".equals(strCmd) == true) {
		    		img = TENKET_NOP[position];
		    		// Blank cells get no title, so the line-break conversion below is skipped for
		    		// them.
		    		strlblTitle = null;
		    		gridView.setImageIconDrawable(null);
		    	}else if("activity".equals(strCmd) == true){
		    		Drawable mImageIcon = currentMenu.get(position).getIcon();
		    		gridView.setImageIconAlpha(1.0f);
		    		gridView.setImageIconDrawable(mImageIcon);
		            img = CLICK_EXEC[position];
		    	}
		    }else{
          	  	// Positions past the end of the list are drawn as placeholders with an empty title
          	  	// and are marked as permitted.
          	  	img = TENKET_NOP[position];
          	    gridView.setImagePermission(true);
			 }
	    }
        
        //改行の分割
        if(!TextUtils.isEmpty(strlblTitle)){
        	// A semicolon in the title marks a line break; for example, "Start;Job" becomes two
        	// lines joined by the system line separator.
        	strlblTitle = strlblTitle.replace(SEMICOLON, System.getProperty(LINE_SEPARATOR));
        }

        gridView.setBackgroundResource(img);
        gridView.setTitleText(strlblTitle);
    	gridView.setTitleStyle(font, style, underLine, strike);
    	
    	//sizeが取得できなかった場合は何もしない
    	if(size != 0){
    		gridView.setTitleSize(size);
    	}
    	// A color of 0 is treated as unset, so fully transparent black cannot be applied and the
    	// view's current title color is kept.
    	if(color != 0){
    		gridView.setTitleColor(color);
    	}

	    return convertView;
	  }
}
