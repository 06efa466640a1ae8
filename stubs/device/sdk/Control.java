/*
 * Stand-in for the terminal's device SDK (device.sdk.Control), which only the device has.
 * It changes no device setting: it keeps the last value asked for, so a run can see it.
 */
package device.sdk;

public class Control {
	public static Boolean screenCaptureEnabled = null;

	public void setEnabledScreenCapture(boolean enable) {
		screenCaptureEnabled = enable;
	}
}
