/*
 * Checks that Util.getSecurityFolderPath picks a folder from the device model, with the app's
 * files folder as the fallback. It also checks two icon lookups by package name. Util's lookup
 * falls back to the noicon drawable. MenuGridViewAdapter's lookup finds the icon through the
 * package's ACTION_MAIN activity. Robolectric shadows set Build.MODEL and the installed packages.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import jp.dradania.vx.util.activemenu.adapter.MenuGridViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The security folder by model, and icons by package name with their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void securityFolderFollowsModel() {
		String files = app.getFilesDir().getAbsolutePath();
		// The lowercase "dt-x400" still maps to /data/oem. DT-G600, DT-G650 and an unrelated model
		// all fall back to the files folder.
		String[][] cases = { { "DT-G400", "/data/system" }, { "dt-x400", "/data/oem" }, { "DT-G600", files },
				{ "DT-G650", files }, { "Pixel", files } };
		for (String[] c : cases) {
			ShadowBuild.setModel(c[0]);
			// The model is the failure message, so a failing case names itself.
			assertEquals(c[0], c[1], Util.getSecurityFolderPath(app));
		}
	}

	@Test
	public void iconsByPackageName() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.app";
		shadowOf(app.getPackageManager()).installPackage(info);
		Drawable icon = new ColorDrawable();
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.app", icon);
		assertSame(icon, Util.getIconByPackageName(app, "com.example.app"));
		// An unknown package gives a drawable made from R.drawable.noicon, not null.
		assertEquals(R.drawable.noicon, shadowOf(Util.getIconByPackageName(app, "no.such")).getCreatedFromResId());

		// The lookup below gets by with nulls, zeros and false for every constructor argument but
		// the context.
		MenuGridViewAdapter adapter = new MenuGridViewAdapter(app, null, null, 0, 0, 0, false, false);
		// Unlike Util's lookup, the adapter gives null for a package that has an application icon
		// but no ACTION_MAIN activity.
		assertNull(adapter.getIconByPackageName("com.example.app"));
		ActivityInfo main = new ActivityInfo();
		main.packageName = "com.example.app";
		main.name = "com.example.app.Main";
		main.icon = android.R.drawable.sym_def_app_icon;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(
				new ComponentName(main.packageName, main.name), new IntentFilter(Intent.ACTION_MAIN));
		// Once an ACTION_MAIN activity exists, its own icon resource is returned, not the
		// application icon set above.
		assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(adapter.getIconByPackageName("com.example.app")).getCreatedFromResId());
	}
}
