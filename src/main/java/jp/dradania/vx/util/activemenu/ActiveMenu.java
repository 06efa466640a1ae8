/*
 * Builds a list of icons for the other installed apps on a background thread when the application
 * process starts. Each entry pairs a package name with its icon. A package gets an entry only if
 * it resolves at least one ACTION_MAIN activity. The loader thread appends to the shared list and
 * getLoadedIcon reads it, both while holding the list's monitor. Loading runs asynchronously, so a
 * lookup made before the thread reaches a package returns null.
 */
package jp.dradania.vx.util.activemenu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ActiveMenu extends Application {
	public static final String TAG = "ActiveMenu";
	/**
	 * The loader thread appends to this list and getLoadedIcon iterates it; both lock on the list
	 * object itself.
	 */
	public ArrayList<InstalledIcon> installedIcons = new ArrayList<InstalledIcon>();

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();

		loadInstalledIcons();
	}

	/*
	 * アプリアイコンのロード
	 */
	public void loadInstalledIcons() {
		// Each call drops the earlier entries and starts a new loader thread, which refills the
		// list from scratch.
		installedIcons.clear();
		(new LoadIconThread(this, installedIcons)).start();
	}

	/**
	 * Does a linear, case-insensitive search and returns the icon of the first matching entry. It
	 * returns null when no entry matches, including while loading is still in progress.
	 */
	public Drawable getLoadedIcon(String packageName) {
		synchronized (installedIcons) {
			for (InstalledIcon ii : installedIcons) {
				if (packageName.equalsIgnoreCase(ii.packageName)) {
					return ii.icon;
				}
			}
		}
		return null;
	}

	public class LoadIconThread extends Thread {
		private static final String CTAG = "ActiveLoadIconThread";

		private Context rootContext;
		ArrayList<InstalledIcon> icons;

		public LoadIconThread(Context context, ArrayList<InstalledIcon> iconList) {
			Log.d(CTAG, "LoadIconThread");
			rootContext = context;
			icons = iconList;
		}

		@Override
		public void run() {
			Log.d(CTAG, "run");

			PackageManager pm = rootContext.getPackageManager();
			List<ApplicationInfo> pkg;
			try {
				// The flag also lists packages that were removed but whose data was kept. If this
				// call fails, the thread ends and adds nothing.
				pkg = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (Exception e) {
				Log.i(CTAG, "Can not get application information.");
				return;
			}
			for (ApplicationInfo i : pkg) {
				// Skips this app's own package, so it never gets an entry.
				if (!i.packageName.equals(rootContext.getPackageName())) {
					Intent mi = new Intent();
					mi.setAction(Intent.ACTION_MAIN);
					mi.setPackage(i.packageName);
					// Keeps the package only if it has a launchable main activity; for example, a
					// package with only services gets no entry.
					List<ResolveInfo> pa = pm.queryIntentActivities(mi, 0);
					if (pa != null) {
						if (pa.size() > 0) {
							InstalledIcon ii = new InstalledIcon();
							ii.packageName = i.packageName;
							// Util falls back to the bundled noicon drawable when the package name
							// is not found.
							ii.icon = Util.getIconByPackageName(rootContext, i.packageName);
							// Appends under the list's lock so getLoadedIcon never iterates while
							// an add is in progress.
							synchronized (icons) {
								icons.add(ii);
							}
						}
					}
				}
			}
			Log.d(CTAG, "run finish");
		}
	}

	public class InstalledIcon {
		public String packageName;
		public Drawable icon;

		public InstalledIcon() {
			packageName = "";
			icon = null;
		}
	}
}
