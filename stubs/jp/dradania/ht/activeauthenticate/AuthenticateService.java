/*
 * Stand-in for the sign-in app's AuthenticateService, which MenuActivity binds. It signs no one
 * in: its binder answers the mode (3, no sign-in, unless set) and the current user from the
 * fields below, which a run or test sets before it sends the LOGIN_SECURITY broadcasts.
 */
package jp.dradania.ht.activeauthenticate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticateService extends Service {
	public static int mode = 3;
	public static String userName = "";
	public static String userID = "";
	public static String userAuthority = "";

	private final IAuthenticateService.Stub binder = new IAuthenticateService.Stub() {
		@Override
		public int getAuthenticateMode() {
			return mode;
		}

		@Override
		public String getCurrentUserName() {
			return userName;
		}

		@Override
		public String getCurrentUserID() {
			return userID;
		}

		@Override
		public String getCurrentUserOperationAuthority() {
			return userAuthority;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
