/*
 * Builds menus whose cells carry commands and targets, clicks them through MenuHost, and reads the
 * intents the activity started from the Robolectric shadow. The first test covers three ways a
 * cell names its target, and the second a target that cannot be resolved. The third covers how an
 * Authority element marks a cell, and how the signed-in user's authority letters decide whether a
 * click starts something or shows the denial dialog.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import jp.dradania.ht.activeauthenticate.AuthenticateService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a cell starts, and who may start it. */
public class MenuLaunchTest extends MenuHost {
	/**
	 * Pops the oldest started intent not yet read, so each click is checked against its own
	 * launch; it returns null when nothing was started.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void cellsLaunchByCommand() throws Exception {
		ComponentName scanner = new ComponentName("com.example.scan", "com.example.scan.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The scanner's activity gets a MAIN and LAUNCHER filter, so the exec cell that names only
		// com.example.scan has a launcher activity to resolve.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, launcher);
		start("", "01|Act|activity|<PackageName>com.example.a</PackageName><Intent>com.example.a.Work</Intent>"
				+ "<MimeType>text/plain</MimeType><ArgumentsKey>mode</ArgumentsKey><Arguments>fast</Arguments>",
				"02|View|exec|<Intent>http://localhost/doc</Intent><MimeType>text/html</MimeType>",
				"03|Scan|exec|<PackageName>com.example.scan</PackageName>");
		// The activity cell is expected to start its PackageName and Intent class as an explicit
		// ACTION_MAIN. The MimeType becomes the type, Arguments "fast" is put under the
		// ArgumentsKey "mode", and FLAG_ACTIVITY_NEW_TASK is set.
		click(0);
		Intent started = next();
		assertEquals(new ComponentName("com.example.a", "com.example.a.Work"), started.getComponent());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertEquals("text/plain", started.getType());
		assertEquals("fast", started.getStringExtra("mode"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// An exec cell whose Intent is a URI is expected as ACTION_VIEW on that URI with its
		// MimeType and no package, so the system chooses the handler.
		click(1);
		started = next();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://localhost/doc"), started.getData());
		assertEquals("text/html", started.getType());
		assertNull(started.getPackage());
		// An exec cell with only a PackageName is expected to start the launcher activity
		// registered above.
		click(2);
		assertEquals(scanner, next().getComponent());
	}

	@Test
	public void missingActivityIsLogged() throws Exception {
		start("", "01|Act|activity|<PackageName>no.such</PackageName><Intent>no.such.Main</Intent>");
		// With checkActivities on, the shadow throws when an unregistered activity is started. The
		// test expects no crash, nothing started, and the grid still showing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(0);
		assertNull(next());
		assertTrue(activity.findViewById(R.id.gridView).isShown());
	}

	/**
	 * A cell counts as restricted when its imagePermission view is visible.
	 */
	private boolean marked(int position) {
		return cell(position).findViewById(R.id.imagePermission).getVisibility() == View.VISIBLE;
	}

	@Test
	public void authorityLimitsCells() throws Exception {
		// Three cells share one URL target: one has no Authority, one allows A and B, and one
		// allows only C.
		String target = "|exec|<Intent>http://localhost/x</Intent>";
		start("", "01|Open" + target, "02|Keeper" + target + "<Authority>AB</Authority>",
				"03|Admin" + target + "<Authority>C</Authority>");
		// In mode 3 with an empty user authority, both cells that carry an Authority are marked
		// and the open cell is not.
		assertTrue(!marked(0) && marked(1) && marked(2));
		// A marked cell is expected to show the permission-denied dialog and start nothing, while
		// the open cell still starts its URI.
		click(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dlg_msg_permission_denied), shadowOf(dialog).getMessage().toString());
		assertNull(next());
		click(0);
		assertEquals(Uri.parse("http://localhost/x"), next().getData());

		// Changing the static user fields and broadcasting the user-changed action makes the
		// activity read the user again. With authority B, the AB cell loses its mark and opens,
		// because B is among its letters. The C cell stays marked and starts nothing.
		AuthenticateService.userName = "bob";
		AuthenticateService.userAuthority = "B";
		activity.sendBroadcast(new Intent("casio.intent.action.LOGIN_SECURITY_USERCHANGED"));
		idle();
		assertTrue(!marked(0) && !marked(1) && marked(2));
		click(1);
		assertEquals(Uri.parse("http://localhost/x"), next().getData());
		click(2);
		assertNull(next());
	}
}
