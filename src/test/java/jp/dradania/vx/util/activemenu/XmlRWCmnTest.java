/*
 * Checks that XmlRWCmn keeps put and write calls in memory and writes them to its file only in
 * flash(). get and read calls answer from the file, not from that buffer. Values that are missing
 * or don't parse give the caller's default, and flash() returns false when it cannot write.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values buffered, written by flash() and read back from the file. */
@RunWith(RobolectricTestRunner.class)
public class XmlRWCmnTest {
	private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "values.xml");

	@Test
	public void valuesRoundTripThroughFile() throws Exception {
		XmlRWCmn xml = new XmlRWCmn(file.getPath());
		xml.putInt("count", 3);
		xml.putString("name", "abc");
		xml.putBoolean("on", true);
		xml.write("other", "int", "x", "5");
		// Before flash, the value put above is not visible, and the default 0 comes back.
		assertEquals(0, xml.getInt("count", 0));
		assertTrue(xml.flash());
		assertEquals(3, xml.getInt("count", 0));
		assertEquals("abc", xml.getString("name"));
		assertTrue(xml.getBoolean("on", false));
		// write and read share the tag, type and name; read returns the value as a string.
		assertEquals("5", xml.read("other", "int", "x"));
		// Each value is written on its own line, indented two spaces, with its type as the tag and
		// its key in a name attribute.
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\n  <int name=\"count\">3</int>"));
	}

	@Test
	public void defaultsWhenMissingOrUnreadable() throws Exception {
		XmlRWCmn xml = new XmlRWCmn(file.getPath());
		// With nothing put and no file yet, flash returns false, and the getters below give their
		// defaults.
		assertFalse(xml.flash());
		assertEquals(7, xml.getInt("count", 7));
		assertNull(xml.getString("name"));
		assertTrue(xml.getBoolean("on", true));
		xml.write("map", "int", "count", "many");
		xml.write("map", "boolean", "on", "yes");
		xml.flash();
		// "many" does not parse as an int, so the default 7 comes back.
		assertEquals(7, xml.getInt("count", 7));
		assertEquals(7, xml.getInt("other", 7));
		// "yes" is not read as true: getBoolean returns whichever default it is given.
		assertFalse(xml.getBoolean("on", false));
		assertTrue(xml.getBoolean("on", true));
		XmlRWCmn unwritable = new XmlRWCmn(new File(file.getParentFile(), "missing/values.xml").getPath());
		unwritable.putInt("count", 3);
		// The folder "missing" does not exist, and flash returns false instead of creating it.
		assertFalse(unwritable.flash());
	}
}
