/*
 * Static helpers for two tasks: choosing a folder path based on the device model string, and
 * loading an app icon with a bundled fallback.
 */
package jp.dradania.vx.util.activemenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class Util {
	private static final String TAG = "ActiveUtil";

	/*
	 * セキュリティフォルダパスを取得する
	 */
	public static String getSecurityFolderPath(Context context) {
		String sFolder = context.getFilesDir().getAbsolutePath();
		// The checks run in order and a later match overrides an earlier one; a model matching
		// none of them keeps the files directory. For example, model "ABC-G400" lowercases to
		// "abc-g400", matches "g400", and yields "/data/system".
		if (Build.MODEL.toLowerCase().contains("g400"))
			sFolder = "/data/system";
		if (Build.MODEL.toLowerCase().contains("x400"))
			sFolder = "/data/oem";
		if (Build.MODEL.toLowerCase().contains("g600"))
			sFolder = context.getFilesDir().getAbsolutePath();
		if (Build.MODEL.toLowerCase().contains("g650"))
			sFolder = context.getFilesDir().getAbsolutePath();
		return sFolder;
	}

	public static Drawable getIconByPackageName(Context context, String packageName) {
		PackageManager pkgMng = context.getPackageManager();
		Drawable icon = null;
		try {
			// If the package is not found, the bundled noicon drawable is returned instead.
			icon = pkgMng.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = context.getResources().getDrawable(R.drawable.noicon, null);
		}
		return icon;
	}
}
