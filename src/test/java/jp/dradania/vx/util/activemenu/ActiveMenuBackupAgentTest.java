/*
 * Checks that the backup agent copies the external MenuXml tree into its files folder for a full
 * backup, and moves that folder back out when a restored file arrives. Each test builds the agent
 * through Robolectric, writes files with MenuHost.write, calls one agent callback and reads the
 * result. The /storage paths are real paths on the machine running the tests, so the After method
 * removes what the run made.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupAgent;
import android.app.backup.FullBackupDataOutput;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MenuXml staged for full backup, and moved back out on restore. */
@RunWith(RobolectricTestRunner.class)
public class ActiveMenuBackupAgentTest {
	/** The device's external storage path that the agent names: made here for the run, removed after it. */
	private final File external = new File("/storage/emulated/0/MenuXml");
	private final File storage = new File("/storage");
	/**
	 * This is captured when the test object is built, before any test writes. JUnit makes a new
	 * instance for each test method, so the value is read again for every test.
	 */
	private final boolean hadStorage = storage.exists();
	private final ActiveMenuBackupAgent agent = Robolectric.setupBackupAgent(ActiveMenuBackupAgent.class);
	/**
	 * The folder where the agent is expected to stage its copy: MenuXml inside the agent's own
	 * files folder.
	 */
	private final File staged = new File(agent.getFilesDir(), "MenuXml");

	@After
	public void removeExternal() {
		// If /storage did not exist before, the whole tree this run created is removed. Otherwise
		// only MenuXml is removed, and the folder that was already there is left in place.
		delete(hadStorage ? external : storage);
	}

	/**
	 * Deletes depth first, because File.delete fails on a folder that is not empty. listFiles
	 * returns null for a plain file or a missing path, and that ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void fullBackupStagesMenuXml() throws Exception {
		MenuHost.write(external, "JobMenu.xml", "menu");
		MenuHost.write(new File(external, "Blue"), "Colors.xml", "colors");
		// Passing Long.MAX_VALUE as the quota keeps size limits out of this test.
		agent.onFullBackup(new FullBackupDataOutput(Long.MAX_VALUE));
		assertEquals("menu", read(new File(staged, "JobMenu.xml")));
		assertEquals("colors", read(new File(staged, "Blue/Colors.xml")));
		// Copying leaves the external originals where they were.
		assertTrue(new File(external, "Blue/Colors.xml").exists());
	}

	@Test
	public void missingMenuXmlStagesNothing() throws Exception {
		// Makes sure there is no external MenuXml, so the agent has nothing to stage.
		delete(external);
		agent.onFullBackup(new FullBackupDataOutput(Long.MAX_VALUE));
		assertFalse(staged.exists());
	}

	@Test
	public void restoredFileMovesStagedFolderOut() throws Exception {
		MenuHost.write(new File(staged, "Blue"), "Fonts.xml", "fonts");
		File data = MenuHost.write(agent.getCacheDir(), "data", "restored");
		try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(data, ParcelFileDescriptor.MODE_READ_ONLY)) {
			// The restored file is named as JobMenu.xml inside the staged folder, which already
			// holds Blue/Fonts.xml. Afterwards both files are expected at the external path and
			// the staged folder is expected to be gone. 0600 is an octal file mode.
			agent.onRestoreFile(pfd, data.length(), new File(staged, "JobMenu.xml"), BackupAgent.TYPE_FILE, 0600, 0);
		}
		assertEquals("restored", read(new File(external, "JobMenu.xml")));
		assertEquals("fonts", read(new File(external, "Blue/Fonts.xml")));
		assertFalse(staged.exists());
	}
}
