/*
 * Exercises the options that a JobMenu Ver element and the app's settings give MenuActivity, and
 * also the wallpaper, auto-run, the exit gesture, icon loading and some public methods. settings
 * writes the five switch preferences and start reads them together with the Ver attributes. The
 * tests then read the requested orientation, the decor view's system UI flags,
 * Control.screenCaptureEnabled and the status bar shadow's disable2 flags. Other tests stage files
 * in MenuXml, install packages through the shadow package manager, or replace the security manager
 * before starting, and put back whatever they replaced.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import device.sdk.Control;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatusBarManager;

/** Menu options, settings, wallpaper, auto-run, exit, icons, public calls. */
public class MenuOptionsTest extends MenuHost {
	/**
	 * The Robolectric application. cellsTakeInstalledIcons casts it to ActiveMenu.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * commit writes synchronously, so the values are in place before start or the preference
	 * broadcast reads them.
	 */
	private void settings(boolean rotate, boolean statusbar, boolean navbar, boolean capture, boolean qs) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("switch_rotate_enable", rotate)
				.putBoolean("switch_statusbar_enable", statusbar).putBoolean("switch_navbar_enable", navbar)
				.putBoolean("switch_capture_enable", capture).putBoolean("switch_qs_enable", qs).commit();
	}

	private int uiFlags() {
		// The flags last set on the decor view; this is where hiding the status and navigation
		// bars shows up.
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	private int quickSettingsFlags() {
		// A set DISABLE2_QUICK_SETTINGS bit here means quick settings were turned off.
		ShadowStatusBarManager bar = Shadow.extract(app.getSystemService(StatusBarManager.class));
		return bar.getDisable2Flags();
	}

	@Test
	public void menuOptionsOverrideSettings() throws Exception {
		// The settings forbid rotation but show everything, and the Ver attributes say the
		// opposite. Every expectation follows the Ver value: orientation unspecified, both bars
		// hidden with sticky immersion, capture off and quick settings disabled.
		settings(false, true, true, true, true);
		start("AllowRotate=\"true\" ShowStatusBar=\"false\" ShowNavBar=\"false\" AllowCapture=\"false\" "
				+ "AllowQS=\"false\" AllowMTP=\"false\"", "01|A|exec");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, uiFlags());
		assertEquals(Boolean.FALSE, Control.screenCaptureEnabled);
		assertEquals(StatusBarManager.DISABLE2_QUICK_SETTINGS, quickSettingsFlags());
	}

	@Test
	public void otherOptionValuesFollowSettings() throws Exception {
		settings(true, false, false, false, true);
		// Only ShowStatusBar holds true or false here, so only the status bar follows the Ver
		// element and stays shown, without FULLSCREEN. The values yes, on, 1 and the empty string
		// fall back to the settings: rotation allowed, navigation hidden, capture off, and quick
		// settings left enabled.
		start("AllowRotate=\"yes\" ShowStatusBar=\"true\" ShowNavBar=\"on\" AllowCapture=\"1\" AllowQS=\"\"",
				"01|A|exec");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, uiFlags());
		assertEquals(Boolean.FALSE, Control.screenCaptureEnabled);
		assertEquals(0, quickSettingsFlags());
	}

	@Test
	public void settingsChangeIsApplied() throws Exception {
		// With default preferences the orientation is expected to be locked to portrait.
		start("", "01|A|exec");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The new settings reach the running activity only through the preference-change
		// broadcast. After it and an idle, rotation is expected to be unlocked.
		settings(true, false, true, true, true);
		app.sendBroadcast(new Intent("casio.intent.action.activemenu.PREFERENCE_CHANGE"));
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	public void wallpaperComesFromMenuXml() throws Exception {
		menuXml().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(menuXml(), "wallpaper.png"))) {
			// A 6 by 4 PNG saved as wallpaper.png in MenuXml. The unusual width of 6 identifies
			// this file once it is set as the system wallpaper.
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		start("", "01|A|exec");
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(6, wallpaper.getWidth());
	}

	@Test
	public void autoRunStartsOnce() throws Exception {
		// The AutoRun Intent holds only a class name. The started component is expected in package
		// com.example.auto, which is everything before the last dot.
		write(menuXml(), "AutoRun.xml", "<AutoRun><App><Intent>com.example.auto.Main</Intent></App></AutoRun>");
		start("", "01|A|exec");
		assertEquals(new ComponentName("com.example.auto", "com.example.auto.Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
		// newProcess does not run between these two starts, so MenuActivity's static state carries
		// over, and the second start is expected to launch nothing.
		controller.destroy();
		start();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tenExitClicksLeaveHome() throws Exception {
		PackageManager pm = app.getPackageManager();
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		ComponentName menu = new ComponentName(app, MenuActivity.class);
		// Registers MenuActivity as the preferred home activity, so the test can see the exit path
		// clear it.
		pm.addPreferredActivity(home, 0, null, menu);
		start("", "01|A|exec");
		// Replaces the security manager so that System.exit throws a SecurityException carrying
		// its status instead of ending the test JVM. The empty checkPermission refuses nothing
		// else, and the finally block restores the old manager.
		SecurityManager manager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Nine presses must leave the preferred home entry in place. The tenth is expected to
			// clear it and call System.exit(0), which the catch observes, so reaching fail means
			// exit never came.
			for (int i = 0; i < 9; i++) {
				press(R.id.textViewExit);
			}
			assertEquals(1, pm.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), app.getPackageName()));
			press(R.id.textViewExit);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
			assertEquals(0, pm.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), app.getPackageName()));
		} finally {
			System.setSecurityManager(manager);
		}
	}

	@Test
	public void cellsTakeInstalledIcons() throws Exception {
		// Two distinct drawables let assertSame tell which source each cell's icon came from.
		Drawable loaded = new ColorDrawable(Color.RED);
		Drawable plain = new ColorDrawable(Color.BLUE);
		// Both packages are installed, but only com.example.app gets a MAIN activity below.
		for (String name : new String[] { "com.example.app", "com.example.plain" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.app", loaded);
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.plain", plain);
		ComponentName main = new ComponentName("com.example.app", "com.example.app.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
		ActiveMenu activeMenu = (ActiveMenu) app;
		// The icon may arrive after loadInstalledIcons returns, so the test checks up to 100 times
		// 50 ms apart, five seconds in all. The plain package, which has no MAIN activity, is
		// expected to get no loaded icon.
		activeMenu.loadInstalledIcons();
		for (int i = 0; i < 100 && activeMenu.getLoadedIcon("com.example.app") == null; i++) {
			Thread.sleep(50);
		}
		assertNull(activeMenu.getLoadedIcon("com.example.plain"));
		// Changing the icon after loading shows where each cell takes its icon from.
		// COM.example.app, written in a different case, is expected to get the icon loaded
		// earlier. com.example.plain is expected to get the package manager's current icon, and
		// the unknown package is expected to get noicon.
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.app", plain);
		start("", "01|A|exec|<PackageName>COM.example.app</PackageName>",
				"02|B|exec|<PackageName>com.example.plain</PackageName>",
				"03|C|exec|<PackageName>com.example.none</PackageName>");
		assertSame(loaded, icon(0));
		assertSame(plain, icon(1));
		assertEquals(R.drawable.noicon, shadowOf(icon(2)).getCreatedFromResId());
	}

	private Drawable icon(int position) {
		return ((ImageView) cell(position).findViewById(R.id.imageIcon)).getDrawable();
	}

	@Test
	public void publicCallsWorkAsWritten() throws Exception {
		start("", "01|A|exec");
		// In mode 3 with empty user fields, isLogin is expected to be true. With no wallpaper
		// file, the wallpaper path is expected to be empty.
		assertTrue(activity.isLogin());
		assertEquals("", activity.getWallPaperFilePath());
		// A running service named a.Service in AuthenticateService's package makes
		// isServiceRunning true for that class name only.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName("jp.dradania.ht.activeauthenticate", "a.Service");
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		assertTrue(activity.isServiceRunning("a.Service"));
		assertFalse(activity.isServiceRunning("b.Service"));
		// Called while the service runs, so WaitForService has to return for the test to go on.
		activity.WaitForService("a.Service");
		// requestShutDown is expected to show the unknown login error dialog and schedule a
		// reboot. On the main looper clock nothing happens by 4900 ms, and one reboot with reason
		// ActiveMenu Force Reset happens by 5000 ms.
		activity.requestShutDown();
		assertEquals(activity.getString(R.string.dlg_msg_unknown_login_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		PowerManager power = app.getSystemService(PowerManager.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(0, shadowOf(power).getTimesRebooted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Collections.singletonList("ActiveMenu Force Reset"), shadowOf(power).getRebootReasons());
	}
}
