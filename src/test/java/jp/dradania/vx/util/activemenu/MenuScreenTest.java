/*
 * Each test writes a JobMenu through MenuHost, starts MenuActivity and reads what it shows. That
 * covers the titles in the grid and the title switcher, each cell's background and icon resources,
 * the layer breadcrumb views, and the skin's colours and fonts. Navigation is driven by grid
 * clicks, view presses and key events. The user-specific menu file is chosen by changing
 * AuthenticateService's static user fields and sending login broadcasts.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.io.File;

import jp.dradania.ht.activeauthenticate.AuthenticateService;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** What the menu shows, which file it reads, its layers, digit keys and skin. */
public class MenuScreenTest extends MenuHost {
	private int background(int position) {
		// Robolectric records which resource a drawable was inflated from, so the background is
		// identified by resource id rather than by its pixels.
		return shadowOf(cell(position).getBackground()).getCreatedFromResId();
	}

	private int iconRes(int position) {
		Drawable icon = ((ImageView) cell(position).findViewById(R.id.imageIcon)).getDrawable();
		// 0 means the cell has no icon drawable at all.
		return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
	}

	private String layerTitle(int id) {
		TextView view = activity.findViewById(id);
		// null means the layer view is hidden, so one assertion checks both visibility and text.
		return view.getVisibility() == TextView.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void showsTopLayerInModeThree() throws Exception {
		// A semicolon in a title splits it over lines joined with the platform line separator.
		// Only the two top-level Addresses appear, so cell 2 is an empty cell.
		start("", "01|Stock;Check|folder", "0101|Inner|exec", "02|Ship|exec");
		assertEquals("Top", topTitle());
		assertEquals("Ver 1.0.0", activity.textViewVer.getText().toString());
		assertEquals("Stock" + System.lineSeparator() + "Check", title(0));
		assertEquals("Ship", title(1));
		assertEquals("", title(2));
		// After start the menu view is expected to be shown and the wait spinner hidden.
		assertTrue(shown(R.id.menuView));
		assertFalse(shown(R.id.progressBar_wait));
	}

	@Test
	public void cellLookFollowsCommand() throws Exception {
		String pkg = "<PackageName>no.such.pkg</PackageName>";
		// The number in each background name follows the position, 1 to 6. Exec and activity cells
		// show noicon for a missing package, disable uses a half-transparent icon, blank shows no
		// title, and folder shows no icon. The sixth position has no item and gets the nop
		// background.
		start("", "01|Run|exec|" + pkg, "02|Act|activity|" + pkg, "03|Off|disable|" + pkg, "04|Gap|blank",
				"05|Box|folder");
		assertEquals(R.drawable.click_menu_item_exec1, background(0));
		assertEquals(R.drawable.noicon, iconRes(0));
		assertEquals(R.drawable.click_menu_item_exec2, background(1));
		assertEquals(R.drawable.noicon, iconRes(1));
		assertEquals(R.drawable.act_tenkey_app_3_click, background(2));
		assertEquals(0.5f, cell(2).findViewById(R.id.imageIcon).getAlpha(), 0f);
		assertEquals(R.drawable.click_menu_item_nop4, background(3));
		assertEquals("", title(3));
		assertEquals(R.drawable.click_menu_item_folder5, background(4));
		assertEquals(0, iconRes(4));
		assertEquals(R.drawable.click_menu_item_nop6, background(5));
	}

	@Test
	public void menuFileFollowsPriority() throws Exception {
		// Mode 1 is set before start. Each of the six files carries its own name as TopMenuName,
		// so the shown title tells which file was read.
		AuthenticateService.mode = 1;
		String[] names = { "JobMenu.alice.en-US.xml", "JobMenu.alice.xml", "JobMenu.42.en-US.xml",
				"JobMenu.42.xml", "JobMenu.en-US.xml", "JobMenu.xml" };
		for (String name : names) {
			write(menuXml(), name, menu("TopMenuName=\"" + name + "\"", "01|x|exec"));
		}
		start();
		AuthenticateService.userName = "alice";
		AuthenticateService.userID = "42";
		// Each round logs in by broadcast, checks the title, deletes that file and logs out. The
		// array order is the expected priority: user name with locale, user name, user ID with
		// locale, user ID, locale, plain. The en-US parts match the locale the test runs under.
		for (String name : names) {
			activity.sendBroadcast(new Intent("casio.intent.action.LOGIN_SECURITY_USERCHANGED"));
			idle();
			assertEquals(name, topTitle());
			new File(menuXml(), name).delete();
			activity.sendBroadcast(new Intent("casio.intent.action.LOGIN_SECURITY_USERLOGOUT"));
			idle();
		}
	}

	@Test
	@Config(qualifiers = "w600dp-h1100dp")
	public void cellWithChildrenOpensLayer() throws Exception {
		// Children are found by Address prefix. 0101 and 0102 sit under 01, so clicking cell 0
		// shows In and Out and leaves cell 2 empty.
		start("", "01|Stock|folder", "0101|In|exec", "0102|Out|exec", "02|Ship|exec", "0201|Other|exec");
		assertFalse(activity.findViewById(R.id.buttonBack).isEnabled());
		click(0);
		assertEquals("Stock", topTitle());
		assertEquals("In", title(0));
		assertEquals("Out", title(1));
		assertEquals("", title(2));
		// The first breadcrumb row names the parent layer, Top, with the act_num_1 image beside
		// it. Back is enabled only below the top layer.
		assertEquals("Top", layerTitle(R.id.textViewLayer1));
		ImageView number = activity.findViewById(R.id.imageLayer1);
		assertEquals(R.drawable.act_num_1, shadowOf(number.getDrawable()).getCreatedFromResId());
		assertTrue(activity.findViewById(R.id.buttonBack).isEnabled());
		// The hardware back key returns to the top: the titles come back, and the breadcrumb row
		// and its image hide.
		key(KeyEvent.KEYCODE_BACK, 0);
		assertEquals("Top", topTitle());
		assertEquals("Ship", title(1));
		assertNull(layerTitle(R.id.textViewLayer1));
		assertFalse(shown(R.id.imageLayer1));
		assertFalse(activity.findViewById(R.id.buttonBack).isEnabled());
	}

	@Test
	public void layerCodesGoDownBackAndJump() throws Exception {
		// Six-digit Addresses form a third level, under A1 and under B1.
		start("", "01|A|folder", "0101|A1|folder", "010101|A1a|exec", "0102|A2|exec", "02|B|folder",
				"0201|B1|folder", "020101|B1a|exec");
		click(0);
		click(0);
		assertEquals("A1a", title(0));
		// At the third level the second breadcrumb row reads "1. A": the folder's position counted
		// from 1, then its title.
		assertEquals("1. A", layerTitle(R.id.textViewLayer2));
		// The back button goes up only one level, to A's children.
		press(R.id.buttonBack);
		assertEquals("A1", title(0));
		assertEquals("A2", title(1));
		assertEquals("", title(2));
		click(0);
		// Pressing a breadcrumb row jumps to that layer and hides the row. textViewLayer2 returns
		// to A's children with title "1. A", and textViewLayer1 returns to the top.
		press(R.id.textViewLayer2);
		assertEquals("1. A", topTitle());
		assertEquals("A2", title(1));
		assertNull(layerTitle(R.id.textViewLayer2));
		click(0);
		press(R.id.textViewLayer1);
		assertEquals("B", title(1));
		assertNull(layerTitle(R.id.textViewLayer1));
		click(1);
		click(0);
		// At B1's children, KEYCODE_BUTTON_1 with scan code 14 is expected to act like back and
		// show B's children.
		key(KeyEvent.KEYCODE_BUTTON_1, 14);
		assertEquals("B1", title(0));
		assertEquals("", title(1));
	}

	@Test
	public void digitKeysClickCells() throws Exception {
		String[] items = new String[18];
		// Nine folders, C1 to C9, each with one child, so the effect of a key shows as the
		// matching folder opening.
		for (int i = 1; i <= 9; i++) {
			items[2 * i - 2] = "0" + i + "|C" + i + "|folder";
			items[2 * i - 1] = "0" + i + "01|Child" + i + "|exec";
		}
		start("", items);
		// Digit 3 opens the third cell and DEL goes back. KEYCODE_BUTTON_1 with scan code 10 is
		// then expected to open the ninth cell.
		key(KeyEvent.KEYCODE_3, 0);
		assertEquals("Child3", title(0));
		key(KeyEvent.KEYCODE_DEL, 0);
		key(KeyEvent.KEYCODE_BUTTON_1, 10);
		assertEquals("Child9", title(0));
	}

	@Test
	public void skinSetsColorsAndFonts() throws Exception {
		write(menuXml(), "MenuSkin.xml", "<Skins><Skin><Name>Blue</Name></Skin></Skins>");
		// The skin folder named in MenuSkin.xml is looked up beside MenuXml in external storage,
		// not inside it.
		File skin = new File(menuXml().getParentFile(), "Blue");
		// Colour and font ID 1 are expected on the top title, 2 on the name view, and 3 on the
		// cell titles. Font Style U is expected to underline text and B to make it bold.
		write(skin, "Colors.xml", "<Colors><Color><ID>1</ID><R>1</R><G>2</G><B>3</B></Color>"
				+ "<Color><ID>2</ID><R>10</R><G>20</G><B>30</B></Color>"
				+ "<Color><ID>3</ID><R>100</R><G>200</G><B>250</B></Color></Colors>");
		write(skin, "Fonts.xml", "<Fonts><Font><ID>1</ID><Name>None</Name><Size>15</Size></Font><Font><ID>2</ID><Name>None</Name><Size>11</Size><Style>U</Style></Font>"
				+ "<Font><ID>3</ID><Name>None</Name><Size>13</Size><Style>B</Style></Font></Fonts>");
		start("", "01|A|exec");
		TextSwitcher top = activity.findViewById(R.id.textSwitcherCurrent);
		assertEquals(Color.rgb(1, 2, 3), ((TextView) top.getCurrentView()).getCurrentTextColor());
		assertEquals(15f, ((TextView) top.getCurrentView()).getTextSize(), 0f);
		TextView name = activity.findViewById(R.id.textViewName);
		assertEquals(Color.rgb(10, 20, 30), name.getCurrentTextColor());
		assertEquals(11f, name.getTextSize(), 0f);
		assertTrue(name.getPaint().isUnderlineText());
		TextView cellTitle = cell(0).findViewById(R.id.textTitle);
		assertEquals(Color.rgb(100, 200, 250), cellTitle.getCurrentTextColor());
		assertEquals(13f, cellTitle.getTextSize(), 0f);
		assertEquals(Typeface.BOLD, cellTitle.getTypeface().getStyle());
	}
}
