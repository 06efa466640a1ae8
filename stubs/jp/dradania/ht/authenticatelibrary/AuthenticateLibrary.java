/*
 * Stand-in for the sign-in app's client library: it passes each call on to the service interface
 * it was given, and answers -1 or "" when that call fails.
 */
package jp.dradania.ht.authenticatelibrary;

import android.os.RemoteException;
import android.util.Log;

import jp.dradania.ht.activeauthenticate.IAuthenticateService;

public class AuthenticateLibrary {
	private static final String TAG = "AuthenticateLibrary";
	private IAuthenticateService service;

	public void setServiceInterface(IAuthenticateService serviceInterface) {
		service = serviceInterface;
	}

	public int getAuthenticateMode() {
		try {
			return service.getAuthenticateMode();
		} catch (RemoteException e) {
			Log.e(TAG, "getAuthenticateMode failed", e);
			return -1;
		}
	}

	public String getCurrentUserName() {
		try {
			return service.getCurrentUserName();
		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentUserName failed", e);
			return "";
		}
	}

	public String getCurrentUserID() {
		try {
			return service.getCurrentUserID();
		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentUserID failed", e);
			return "";
		}
	}

	public String getCurrentUserOperationAuthority() {
		try {
			return service.getCurrentUserOperationAuthority();
		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentUserOperationAuthority failed", e);
			return "";
		}
	}
}
