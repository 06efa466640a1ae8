/*
 * Stand-in for the sign-in app's service interface. Its Stub serves calls within one process:
 * asInterface hands back the local interface that the binder carries.
 */
package jp.dradania.ht.activeauthenticate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthenticateService extends IInterface {
	int getAuthenticateMode() throws RemoteException;

	String getCurrentUserName() throws RemoteException;

	String getCurrentUserID() throws RemoteException;

	String getCurrentUserOperationAuthority() throws RemoteException;

	abstract class Stub extends Binder implements IAuthenticateService {
		private static final String DESCRIPTOR = "jp.dradania.ht.activeauthenticate.IAuthenticateService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAuthenticateService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A binder from another process gives null here, unlike AIDL-generated asInterface,
			// which wraps it in a Proxy.
			return (iin instanceof IAuthenticateService) ? (IAuthenticateService) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
