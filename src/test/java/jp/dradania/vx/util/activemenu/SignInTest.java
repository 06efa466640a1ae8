/*
 * Drives the menu activity through the stub AuthenticateService's static fields and the sign-in
 * broadcasts, then checks whose menu, name and ID are shown. It also covers screen-off and
 * screen-on broadcasts and a recreate. signIn sets the stub's fields before it broadcasts, so the
 * activity reads the new user when it handles the broadcast.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.dradania.ht.activeauthenticate.AuthenticateService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, screen off and on, rotation. */
public class SignInTest extends MenuHost {
	private void signIn(String name, String id) {
		AuthenticateService.userName = name;
		AuthenticateService.userID = id;
		// The order matters: if the fields were set after this call, the activity would still see
		// the previous user.
		send("casio.intent.action.LOGIN_SECURITY_USERCHANGED");
	}

	private void send(String action) {
		activity.sendBroadcast(new Intent(action));
		// The broadcast is handled on the main looper, so the looper is run before the caller
		// asserts anything.
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signInShowsUserMenu() throws Exception {
		// Mode 1 replaces the stub's default of 3. With it, the activity shows the wait text and
		// progress bar and keeps the menu hidden until a user signs in.
		AuthenticateService.mode = 1;
		// Only bob has his own JobMenu file, where "01" is a folder holding "0101". alice has none
		// and gets the menu passed to start, whose first item is "Anyone".
		write(menuXml(), "JobMenu.bob.xml", menu("", "01|Bob|folder", "0101|Inner|exec"));
		start("", "01|Anyone|exec");
		assertTrue(shown(R.id.textView_wait) && shown(R.id.progressBar_wait));
		assertFalse(shown(R.id.menuView));
		signIn("alice", "7");
		assertFalse(shown(R.id.progressBar_wait));
		assertEquals("alice", text(R.id.textViewName));
		// The user ID is shown in textViewTitle.
		assertEquals("7", text(R.id.textViewTitle));
		assertEquals("Anyone", title(0));
		signIn("bob", "8");
		click(0);
		assertEquals("Inner", title(0));
		// Switching back to alice returns to the top level, even though bob had opened a folder.
		signIn("alice", "7");
		assertEquals("Top", topTitle());
		assertEquals("Anyone", title(0));
		// Logging out brings back the wait screen and hides the menu.
		send("casio.intent.action.LOGIN_SECURITY_USERLOGOUT");
		assertTrue(shown(R.id.progressBar_wait));
		assertFalse(shown(R.id.menuView));
	}

	@Test
	public void screenOffSignsOut() throws Exception {
		start("", "01|A|folder", "0101|Inner|exec");
		signIn("guest", "1");
		click(0);
		// While "guest" is signed in, screen off leaves the opened folder in place. Compare the
		// same broadcast after carol signs in below.
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals("Inner", title(0));
		signIn("carol", "2");
		assertEquals("carol", text(R.id.textViewName));
		click(0);
		send(Intent.ACTION_SCREEN_OFF);
		// For carol, screen off clears the name and returns to the top level, so textViewLayer1 is
		// hidden.
		assertEquals("", text(R.id.textViewName));
		assertEquals("A", title(0));
		assertFalse(activity.findViewById(R.id.textViewLayer1).isShown());
		// The menu is hidden by hand so the next check proves that SCREEN_ON shows it again.
		activity.findViewById(R.id.menuView).setVisibility(View.GONE);
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(shown(R.id.menuView));
	}

	@Test
	public void rotationRebindsAndShowsMenu() throws Exception {
		start("", "01|A|folder", "0101|Inner|exec");
		click(0);
		// Recreating destroys the activity, which unbinds its connection, and the new activity
		// binds again. That gives one unbound and one bound connection.
		controller.recreate();
		idle();
		// controller.get returns the new instance; without this, the lookups below would hit the
		// destroyed one.
		activity = controller.get();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		// The folder opened before the recreate is gone, and the top level shows again.
		assertEquals("A", title(0));
		assertTrue(shown(R.id.menuView));
	}
}
