/*
 * Checks that ReadXml.getRecords turns an XML stream of each XmlType into a list of typed records,
 * one per repeated element, with each child element's text kept as a string field. The JOB_MENU
 * test also reads the Ver element's attributes back through getMenuVer on the same ReadXml
 * instance, so that call relies on an earlier getRecords. The last test shows that a record left
 * open at the end of the stream is not returned.
 */
package jp.dradania.vx.util.activemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import jp.dradania.vx.util.activemenu.info.AutoRunInfo;
import jp.dradania.vx.util.activemenu.info.ColorsInfo;
import jp.dradania.vx.util.activemenu.info.FontsInfo;
import jp.dradania.vx.util.activemenu.info.MenuItemInfo;
import jp.dradania.vx.util.activemenu.info.MenuSkinInfo;
import jp.dradania.vx.util.activemenu.service.ReadXml;
import jp.dradania.vx.util.activemenu.service.XmlType;

import org.junit.Test;

/** Each file type read into its records. */
public class ReadXmlTest {
	private final ReadXml readXml = new ReadXml();

	/**
	 * getBytes uses the default charset, but every document here is ASCII, so the bytes are the
	 * same under any common charset.
	 */
	private List<Object> read(XmlType type, String xml) {
		return readXml.getRecords(type, new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void readsEachFileType() {
		// Numbers are not parsed: getId gives the string "2". Comparing one list checks all four
		// fields in a single assertion.
		ColorsInfo color = (ColorsInfo) read(XmlType.COLORS,
				"<Colors><Color><ID>2</ID><R>1</R><G>22</G><B>255</B></Color></Colors>").get(0);
		assertEquals(Arrays.asList("2", "1", "22", "255"),
				Arrays.asList(color.getId(), color.getRed(), color.getGreen(), color.getBlue()));
		FontsInfo font = (FontsInfo) read(XmlType.FONTS,
				"<Fonts><Font><ID>3</ID><Name>Mono</Name><Size>12.5</Size><Style>B</Style></Font></Fonts>").get(0);
		assertEquals(Arrays.asList("3", "Mono", "12.5", "B"),
				Arrays.asList(font.getId(), font.getName(), font.getSize(), font.getStyle()));
		assertEquals("a.b.C", ((AutoRunInfo) read(XmlType.AUTO_RUN,
				"<AutoRun><App><Intent>a.b.C</Intent></App></AutoRun>").get(0)).getIntent());
		assertEquals("Blue", ((MenuSkinInfo) read(XmlType.MENU_SKIN,
				"<Skins><Skin><Name>Blue</Name></Skin></Skins>").get(0)).getName());
	}

	@Test
	public void readsJobMenuAndVer() {
		// Newlines between elements must be skipped. The "&amp;" entity must come back decoded as
		// "&", as the next check shows.
		List<Object> items = read(XmlType.JOB_MENU, "<JobMenu>\n<Ver Number=\"4\" TopMenuName=\"Top\" AllowQS=\"false\"/>\n"
				+ "<Menu><Address>01</Address><BtnTitle>A&amp;B</BtnTitle><Reading>ab</Reading>"
				+ "<PackageName>p</PackageName><Command>activity</Command><Intent>p.Main</Intent>"
				+ "<ArgumentsKey>k</ArgumentsKey><Arguments>v</Arguments><MimeType>t/x</MimeType>"
				+ "<Authority>AB</Authority></Menu>\n<Menu><Address>02</Address></Menu></JobMenu>");
		assertEquals(2, items.size());
		MenuItemInfo item = (MenuItemInfo) items.get(0);
		// getPackageIcon carries the PackageName text "p", and getArgumentKey carries
		// ArgumentsKey, so the getter names do not match the element names one for one.
		assertEquals(Arrays.asList("01", "A&B", "ab", "p", "activity", "p.Main", "k", "v", "t/x", "AB"),
				Arrays.asList(item.getAddress(), item.getBtnTitle(), item.getReading(), item.getPackageIcon(),
						item.getCommand(), item.getIntent(), item.getArgumentKey(), item.getArgument(),
						item.getMimeType(), item.getAuthority()));
		// An element missing from a record leaves its field null, not an empty string.
		assertNull(((MenuItemInfo) items.get(1)).getBtnTitle());
		// getMenuVer returns eleven slots. Number, TopMenuName and AllowQS fill slots 0, 2 and 10,
		// and the slots with no attribute stay null.
		assertEquals(Arrays.asList("4", null, "Top", null, null, null, null, null, null, null, "false"),
				readXml.getMenuVer());
	}

	@Test
	public void unclosedRecordIsDropped() {
		// The stream ends inside the second Menu and has no closing JobMenu. getRecords still
		// returns normally, with only the closed record.
		List<Object> items = read(XmlType.JOB_MENU,
				"<JobMenu><Ver/><Menu><Address>01</Address></Menu><Menu><Address>02</Address>");
		assertEquals(1, items.size());
		assertEquals("01", ((MenuItemInfo) items.get(0)).getAddress());
	}
}
