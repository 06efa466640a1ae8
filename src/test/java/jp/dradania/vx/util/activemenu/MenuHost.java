/*
 * A shared base for the MenuActivity tests. Each test writes menu files into external storage's
 * MenuXml folder and then calls start. start registers an AuthenticateService binder to answer the
 * activity's bind intent, then drives MenuActivity through setup. Before each test, newProcess
 * resets MenuActivity's private static sign-in fields by reflection, along with
 * AuthenticateService's static fields, because static fields outlive a single test; the After
 * method destroys whatever start built. The remaining helpers read the grid and the title switcher
 * and drive clicks and key events. Each one idles the main looper so that posted work has run
 * before any assertion.
 */
package jp.dradania.vx.util.activemenu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import device.sdk.Control;

import jp.dradania.ht.activeauthenticate.AuthenticateService;
import jp.dradania.vx.util.activemenu.view.MenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part, as Android plays it on the device: external storage mounted, files in its MenuXml
 * folder, the sign-in stand-in's binder registered for MenuActivity's bind, MenuActivity started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuHost {
	/**
	 * Stays null until start runs. destroy checks it, so tests that never start the activity still
	 * tear down cleanly.
	 */
	protected ActivityController<MenuActivity> controller;
	protected MenuActivity activity;

	/** A new process: MenuActivity's static sign-in state as the class starts it, the stand-in at mode 3. */
	@Before
	public void newProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These names must match MenuActivity's declared fields exactly; otherwise
		// getDeclaredField throws NoSuchFieldException and every test fails in setup.
		for (String name : new String[] { "m_strUserName", "m_strUserID", "m_strUserOperationAuthority" }) {
			setStatic(name, "");
		}
		// Both flags are set back to true as in a fresh process, so auto-run can happen again in
		// each test.
		setStatic("m_bFirstBoot", true);
		setStatic("m_bNeedAutoRun", true);
		// Null means no capture setting has been applied yet. MenuOptionsTest compares this field
		// with Boolean.FALSE after start.
		Control.screenCaptureEnabled = null;
		// Tests that need another mode set it after this runs; for example,
		// menuFileFollowsPriority sets mode 1.
		AuthenticateService.mode = 3;
		// A chained assignment that sets all three fields to the empty string.
		AuthenticateService.userName = AuthenticateService.userID = AuthenticateService.userAuthority = "";
	}

	@After
	public void destroy() {
		if (controller != null) {
			controller.destroy();
		}
	}

	/**
	 * setAccessible lets this write private fields, and the null target is allowed only because
	 * the field is static.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field f = MenuActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Resolved again on every call, so it follows whatever external storage directory Robolectric
	 * reports in the current test.
	 */
	static File menuXml() {
		return new File(Environment.getExternalStorageDirectory(), "MenuXml");
	}

	static File write(File dir, String name, String text) throws IOException {
		// mkdirs also creates missing parents, and it returns false without failing when the
		// folder already exists. FileWriter then overwrites any earlier file with the same name.
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** A JobMenu file: the Ver attributes, then a Menu for each "Address|BtnTitle|Command|other elements". */
	static String menu(String ver, String... items) {
		// TopMenuName="Top" is added only when ver lacks that attribute. For ver
		// AllowRotate="true" the result is <Ver TopMenuName="Top" AllowRotate="true"/>, while a
		// test can still supply its own top name.
		StringBuilder sb = new StringBuilder("<JobMenu><Ver ")
				.append(ver.contains("TopMenuName") ? ver : "TopMenuName=\"Top\" " + ver).append("/>");
		for (String item : items) {
			// The limit of 4 keeps any | inside the fourth part. An item needs at least three
			// parts, or p[2] throws. For 01|Act|activity|<Intent>x</Intent> the parts are 01, Act,
			// activity and the Intent element. Parts are inserted without escaping, so they can
			// carry raw XML elements.
			String[] p = item.split("\\|", 4);
			sb.append("<Menu><Address>").append(p[0]).append("</Address><BtnTitle>").append(p[1])
					.append("</BtnTitle><Command>").append(p[2]).append("</Command>")
					.append(p.length > 3 ? p[3] : "").append("</Menu>");
		}
		return sb.append("</JobMenu>").toString();
	}

	/** Writes JobMenu.xml and starts MenuActivity. */
	protected MenuActivity start(String ver, String... items) throws IOException {
		// Overwrites JobMenu.xml, then starts the activity.
		write(menuXml(), "JobMenu.xml", menu(ver, items));
		return start();
	}

	protected MenuActivity start() {
		// Running the service's lifecycle gives onBind a real binder. The shadow then answers the
		// activity's bindService for an intent naming this component with that binder, without
		// resolving any installed package.
		AuthenticateService service = Robolectric.setupService(AuthenticateService.class);
		ComponentName auth = new ComponentName("jp.dradania.ht.activeauthenticate", AuthenticateService.class.getName());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setComponent(auth), auth, service.onBind(null));
		// setup takes the activity through create, start, resume and visible. idle then runs what
		// was posted meanwhile, such as the service connection callback.
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		idle();
		return activity = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected MenuItemView cell(int position) {
		GridView grid = activity.findViewById(R.id.gridView);
		// Positions count from the first visible child, so they match adapter positions only while
		// the grid is scrolled to the top. A position past the laid-out children gives null.
		return grid.getChildAt(position).findViewById(R.id.menuItemView);
	}

	protected String title(int position) {
		return ((TextView) cell(position).findViewById(R.id.textTitle)).getText().toString();
	}

	/** The title switcher's text: its views are made anew before each title, so only one holds text. */
	protected String topTitle() {
		TextSwitcher top = activity.findViewById(R.id.textSwitcherCurrent);
		String text = "";
		for (int i = 0; i < top.getChildCount(); i++) {
			// Joining every child's text picks up whichever view holds the title, without needing
			// to know which one is current.
			text += ((TextView) top.getChildAt(i)).getText();
		}
		return text;
	}

	protected void click(int position) {
		GridView grid = activity.findViewById(R.id.gridView);
		// Goes through the grid's OnItemClickListener the way a touch would, with the position
		// also passed as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
	}

	protected void press(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void key(int keyCode, int scanCode) {
		// The KeyEvent arguments are downTime, eventTime, action, code, repeat, metaState,
		// deviceId and scanCode, so the scan code goes last. Only a down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, scanCode));
		idle();
	}

	protected boolean shown(int id) {
		// Checks the view's own flag only, so a visible view inside a hidden parent still counts
		// as shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
