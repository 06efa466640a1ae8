/*
 * Opens MainSettings through Robolectric and inspects its SettingsFragment. One test flips the
 * rotate switch and checks both the default shared preferences and the last broadcast sent. The
 * other builds the start button's view, clicks it, and expects MenuActivity to start.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen and its start button. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainSettings.SettingsFragment open() {
		MainSettings settings = Robolectric.setupActivity(MainSettings.class);
		// Runs the work queued on the main looper, so the fragment transaction posted during setup
		// has finished before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return (MainSettings.SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void rotateSwitchIsStoredAndBroadcast() {
		MainSettings.SettingsFragment fragment = open();
		assertEquals(1, fragment.getPreferenceScreen().getPreferenceCount());
		// The screen is expected to hold only the rotate switch, so adding any other preference
		// changes both of these checks.
		assertEquals(fragment.switch_rotate_enable, fragment.getPreferenceScreen().getPreference(0));
		fragment.switch_rotate_enable.setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("switch_rotate_enable", false));
		// Only the last sent intent is checked, so broadcasts sent earlier during setup do not
		// matter.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("casio.intent.action.activemenu.PREFERENCE_CHANGE", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void startButtonOpensMenu() {
		MainSettings.SettingsFragment fragment = open();
		// getView is called with a plain parent so that the preference inflates its layout; the
		// button view can only be found after that.
		fragment.button_start_activemenu.getView(null, new FrameLayout(app));
		// Building the view must not start anything by itself.
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		// The click goes to the inflated button inside the preference's layout, and it is expected
		// to start MenuActivity by component.
		fragment.button_start_activemenu.findViewById(R.id.button_start_activemenu).performClick();
		assertEquals(new ComponentName(app, MenuActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
	}
}
