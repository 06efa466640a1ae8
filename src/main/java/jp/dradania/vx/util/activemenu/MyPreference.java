/*
 * Preference that keeps the view it was last bound to and, on each bind, sends empty message 0 to
 * the handler set with setHandler. This lets the owner attach listeners to widgets inside the row,
 * which it finds through findViewById.
 */
package jp.dradania.vx.util.activemenu;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MyPreference extends Preference {
	private static final String TAG = "MyPreference";
	public Handler rootHandler;
	ViewGroup rootViewGroup;

	public MyPreference(Context context) {
		super(context);
	}

	public MyPreference(Context context, AttributeSet attrs, int defStyle){
	     super(context,attrs,defStyle);
	}

	public MyPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view){
		Log.d(TAG, "onBindView");
		super.onBindView(view);
		// Assumes the row view is a ViewGroup. Each rebind replaces the stored view, so lookups
		// always search the latest row.
		rootViewGroup = (ViewGroup) view;
		// If no handler has been set, binding only stores the view.
		if (rootHandler != null) {
			rootHandler.sendEmptyMessage(0);
		}
	}

	/*
	 * ハンドラをセットします
	 * @param hand
	 */
	public void setHandler(Handler hand) {
		rootHandler = hand;
	}

	/**
	 * 当クラスが保持する ViewGroup に対し findViewById を呼び出します
	 * @param key
	 * @return
	 */
	public View findViewById(int key) {
		Log.d(TAG, "findView");
		// Before the first bind there is no view to search, so this returns null.
		if (rootViewGroup != null)
			return rootViewGroup.findViewById(key);
		return null;
	}
}
