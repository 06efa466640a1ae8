/*
 * Carries a MenuXml folder through backup and restore by staging it in the app's files directory.
 * Before a full backup, it copies the folder from a fixed shared-storage path into files/MenuXml,
 * which the framework's full backup then includes. After each restored file, it moves
 * files/MenuXml back out to the shared path and deletes the staged copy. Every call into the
 * helper superclass holds LOCK, so backup and restore work never overlap.
 */
package jp.dradania.vx.util.activemenu;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ActiveMenuBackupAgent extends BackupAgentHelper {
	public static final String TAG = "BackupAgent";
	static final Object LOCK = new Object();

	/**
	 * Deletes any existing destination file first. It then copies the whole source with
	 * transferFrom from position 0 and makes the result readable and writable by all users. It
	 * returns false if the source is absent or an IOException occurs. The source is deleted only
	 * after a successful copy when deletesrc is true.
	 */
	private boolean copyFile(String src, String dst, boolean deletesrc) {
		File file1 = new File(src);
		File file2 = new File(dst);

		if (!file1.exists()) {
			return false;
		}
		if (file2.exists()) {
			file2.delete();
		}

		try (FileInputStream ins = new FileInputStream(file1);
			FileOutputStream outs = new FileOutputStream(file2)) {

			FileChannel sourceFc = ins.getChannel();
			FileChannel destFc = outs.getChannel();
			destFc.transferFrom(sourceFc, 0, sourceFc.size());
			file2.setReadable(true, false);
			file2.setWritable(true, false);
			destFc.close();
			sourceFc.close();
			outs.flush();
			outs.close();

			ins.close();

		} catch (IOException e) {
			return false;
		}
		if (deletesrc) {
			file1.delete();
		}
		return true;
	}

	/**
	 * Recurses through the tree, creating the destination directories as needed. It returns false
	 * if the source is missing or not a directory, or if the destination cannot be created. A
	 * nested copy that returns false does not stop the loop; only an IOException from
	 * getCanonicalPath aborts it.
	 */
	private boolean copyDirectory(String srcPath, String dstPath, boolean deletesrc) {
		File src = new File(srcPath);
		File dst = new File(dstPath);
		File src1;
		File dst1;

		if (!src.exists()) {
			return false;
		}
		if (!src.isDirectory()) {
			return false;
		}
		if (!dst.exists()) {
			if (!dst.mkdirs())
				return false;
		}
		
		String files[] = src.list();
		for(int i=0; i<files.length; i++) {
			Log.d(TAG, "file["+ i + "]=" + files[i]);
			src1 = new File(srcPath, files[i]);
			dst1 = new File(dstPath, files[i]);
			if (src1.isDirectory()) {
				Log.d(TAG, "copy dir");
				try {
					copyDirectory(src1.getCanonicalPath(), dst1.getCanonicalPath(), deletesrc);
				} catch (IOException e) {
					return false;
				}
			}
			else if (src1.isFile()) {
				Log.d(TAG, "copy file");
				try {
					copyFile(src1.getCanonicalPath(), dst1.getCanonicalPath(), deletesrc);
				} catch (IOException e) {
					return false;
				}
			}
		}
		// The recursive calls remove the children first, so this delete runs on a directory that
		// has already been emptied.
		if (deletesrc) {
			src.delete();
		}

		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onFullBackup(FullBackupDataOutput data) throws IOException {
		Log.i(TAG, "onFullBackup...");
		// 一時ファイルに退避
		copyDirectory("/storage/emulated/0/MenuXml",
				new File(this.getFilesDir()+"/MenuXml").getCanonicalPath(), false);
		// The staging copy finishes before the locked superclass call, so the full backup reads
		// files/MenuXml in its copied state.
		synchronized (LOCK) {
			super.onFullBackup(data);
		}
	}

	@Override
	public void onRestoreFile(ParcelFileDescriptor data, long size, 
			File destination, int type, long mode, long mtime) throws IOException {
		Log.i(TAG, "onRestoreFile...");
		// The framework calls this once for each restored file. Each call moves whatever
		// files/MenuXml holds at that moment out to shared storage and deletes it from the files
		// directory.
		synchronized (LOCK) {
			super.onRestoreFile(data, size, destination, type, mode, mtime);
		}
		// コピー
		copyDirectory(new File(this.getFilesDir()+"/MenuXml").getCanonicalPath(),
				"/storage/emulated/0/MenuXml", true);
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState,
			BackupDataOutput data, ParcelFileDescriptor newState)
			throws IOException {
		Log.i(TAG, "Backup...");
		// Uses the same LOCK as the full backup and restore paths.
		synchronized (LOCK) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		Log.i(TAG, "Restore...");
		synchronized (LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
	}
}
