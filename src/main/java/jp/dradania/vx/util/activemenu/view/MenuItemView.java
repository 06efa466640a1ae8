/*
 * A menu-item widget for the active screen: it inflates its own child layout, keeps handles to the
 * title text, the icon and a permission indicator image, and exposes setters that style each of
 * them. Callers build it in code or XML, then call the setters in any order.
 */
package jp.dradania.vx.util.activemenu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.dradania.vx.util.activemenu.R;

/**
 * アクティブ画面上で、メニューの項目を表すビューです。
 * アイコンやタイトル以外の、項目の状態（許可・不許可等）も表示できます。
 */
public class MenuItemView extends RelativeLayout {
	
	/**
	 * The three child handles are looked up once in the constructor and reused by every setter.
	 */
	private TextView textTitle;
	private ImageView imageIcon;
	private ImageView imagePermission;
	
	/**
	 * プログラムからインスタンスを生成します。
	 * @param context Context
	 */
	public MenuItemView(Context context) {
		// Passing null attributes sends code-built instances through the same inflation path as
		// XML-built ones.
		this(context, null);
	}
	
	/**
	 * XMLレイアウトからインスタンスを生成します。
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the inflated children its own, so the lookups below must
		// come after this call.
		LayoutInflater.from(context).inflate(R.layout.menu_item_view_layout, this, true);
		textTitle = findViewById(R.id.textTitle);
		imageIcon = findViewById(R.id.imageIcon);
		imagePermission = findViewById(R.id.imagePermission);
	}
	
	/*
	 * ------------------------------------------------------------
	 * タイトル
	 * ------------------------------------------------------------
	 */
	
	/**
	 * メニュー項目のタイトルの最大文字数を設定します。
	 * @param maxLength 最大文字数
	 */
	public void setTextTitleMaxLength(int maxLength) {
		// Replaces the whole filter array with a single length limit, so any filter set earlier on
		// the title is dropped.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        textTitle.setFilters(filters);
	}
	
	/*
	 * ------------------------------------------------------------
	 * アイコン
	 * ------------------------------------------------------------
	 */
	
	/**
	 * メニュー項目に表示するアイコンを設定します。
	 * @param drawable アイコンのDrawable
	 */
	public void setImageIconDrawable(Drawable drawable) {
		imageIcon.setImageDrawable(drawable);
	}
	
	/**
	 * 透明度を設定します。
	 * @param alpha 透明度（0～1）
	 */
	public void setImageIconAlpha(float alpha) {
		// Applies to the whole icon view, where 0 is fully transparent and 1 is opaque.
		imageIcon.setAlpha(alpha);
	}
	
	/*
	 * ------------------------------------------------------------
	 * タイトル
	 * ------------------------------------------------------------
	 */
	
	/**
	 * タイトルのテキストを設定します。
	 * @param title タイトルテキスト
	 */
	public void setTitleText(String title) {
		textTitle.setText(title);
	}
	
	/**
	 * タイトルの文字色を設定します。
	 * @param color 文字色
	 */
	public void setTitleColor(int color) {
		textTitle.setTextColor(color);
	}
	
	/**
	 * 項目のタイトルテキストの文字スタイルを設定します。
	 * @param typeface タイポグラフィー
	 * @param style スタイル
	 * @param underlineText 下線を設定
	 * @param strikeThruText 取消線を設定
	 */
	public void setTitleStyle(Typeface typeface, int style, boolean underlineText, boolean strikeThruText) {
		// The style, such as bold, is applied together with the given typeface.
		textTitle.setTypeface(typeface, style);
		// Underline and strike-through are flags on the view's paint, so they apply to the whole
		// title, not to a span of it.
		TextPaint tp = textTitle.getPaint();
		tp.setUnderlineText(underlineText);
		tp.setStrikeThruText(strikeThruText);
	}
	
	/**
	 * メニューのタイトルサイズを設定します。
	 * @param size テキストサイズ
	 */
	public void setTitleSize(float size) {
		// The single-argument form reads the size in scaled pixels.
		textTitle.setTextSize(size);
	}
	
	/*
	 * ------------------------------------------------------------
	 * パーミッション
	 * ------------------------------------------------------------
	 */
	
	/**
	 * メニュー項目の実行許可・不許可を表す画像の表示・非表示を指定します。
	 * @param visibleOn { true：非表示に、false：表示に }
	 */
	public void setImagePermission(boolean visibleOn) {
		// True hides the indicator with INVISIBLE, which still keeps its space in the layout.
		if (visibleOn)
			imagePermission.setVisibility(View.INVISIBLE);
		else
			imagePermission.setVisibility(View.VISIBLE);
	}
	
}
