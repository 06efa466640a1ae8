/*
 * Prints to standard output instead of asserting: a bracketed top title with the version text,
 * then nine lines numbered 1 to 9, with line breaks inside titles turned into spaces. It fails
 * only if a step throws.
 */
package jp.dradania.vx.util.activemenu;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Starts MenuActivity on its host here, Robolectric, with the sign-in stand-in bound and the files of
 * -Dmenuxml (default sample/MenuXml) in external storage's MenuXml, and prints what the menu shows.
 * Run: mvn -B -q test -Dtest=MenuRun [-Dmenuxml=folder]
 */
public class MenuRun extends MenuHost {
	@Test
	public void showMenu() throws Exception {
		menuXml().mkdirs();
		// listFiles returns null for a missing folder, so a wrong -Dmenuxml ends in a
		// NullPointerException. Only top-level entries are copied, and Files.copy makes a
		// subfolder here as an empty folder.
		for (File f : new File(System.getProperty("menuxml", "sample/MenuXml")).listFiles()) {
			Files.copy(f.toPath(), new File(menuXml(), f.getName()).toPath());
		}
		start();
		System.out.println("[" + topTitle() + "]  " + activity.textViewVer.getText());
		// title returns the text of one of the first nine grid cells, and it throws if the grid
		// lays out fewer children.
		for (int i = 0; i < 9; i++) {
			System.out.printf("%d: %s%n", i + 1, title(i).replace('\n', ' '));
		}
	}
}
