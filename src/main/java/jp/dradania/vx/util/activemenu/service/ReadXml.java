/*
 * Parses one of five XML configuration formats with SAX and returns the objects built from it.
 * getRecords creates a fresh RecordParser for each call, sets its XmlType before parsing, and
 * returns the list that handler collected; getMenuVer then reads the attribute list the same
 * handler gathered from Ver elements. Inside the handler, startElement picks or creates the
 * current item and remembers the leaf tag. characters copies that tag's text into the item through
 * a setter chosen by the XmlType. endElement appends the item to the records when its container
 * element closes.
 */
package jp.dradania.vx.util.activemenu.service;

import static jp.dradania.vx.util.activemenu.service.XmlParse.*;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.dradania.vx.util.activemenu.info.AutoRunInfo;
import jp.dradania.vx.util.activemenu.info.ColorsInfo;
import jp.dradania.vx.util.activemenu.info.FontsInfo;
import jp.dradania.vx.util.activemenu.info.MenuItemInfo;
import jp.dradania.vx.util.activemenu.info.MenuSkinInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadXml {
	/**
	 * Kept after getRecords returns so getMenuVer can read the version list of the same parse;
	 * each getRecords call replaces it.
	 */
	private RecordParser recordParser = null;

	public List<Object> getRecords(XmlType xmlType,InputStream in) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// the handler matches localName, which only a namespace-aware parser reports
		spf.setNamespaceAware(true);
		try {
			// keep external entities out of the parsed files
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
			// parser does not support these features; keep its defaults
		}
		SAXParser sp;
		// The stream is closed when this block exits, whether parsing completes or throws.
		try (in) {
			sp = spf.newSAXParser();
			recordParser = new RecordParser();
			recordParser.setType(xmlType);
			sp.parse(in, recordParser);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns whatever items the handler finished before any error, so a SAXException partway
		// through the stream yields a partial list rather than an exception.
		return recordParser.getRecords();
	}

	/**
	 * Only meaningful after getRecords. It reflects the last parsed stream.
	 */
	public List<String> getMenuVer() {
		return recordParser.getMenuVer();
	}

	/**
	 * SAX处理类 DefaultHandler
	 */
	private final class RecordParser extends DefaultHandler {
		/**
		 * Accumulates one element's text across several characters callbacks, since SAX may split
		 * a text node into chunks; startElement empties it.
		 */
		StringBuffer sb = new StringBuffer();
		/**
		 * These codes equal XmlType.getValue for the matching constants (JOB_MENU is 2, MENU_SKIN
		 * is 4), which lets the switches below dispatch on the enum.
		 */
		private static final int COLORS = 0;
		private static final int FONTS = 1;
		private static final int MENU = 2;
		private static final int AUTO_RUN = 3;
		private static final int SKIN = 4;

		/**
		 * Must be set through setType before sp.parse starts, because every callback switches on
		 * it.
		 */
		private XmlType xmlType;

		private List<Object> records = new ArrayList<Object>();
		/**
		 * Gets eleven Ver attribute values per Ver element, in the order startElement adds them;
		 * an absent attribute adds a null entry. Unlike records, startDocument does not reset it.
		 */
		private List<String> listVer = new ArrayList<String>();

		public List<String> getMenuVer() {
			return listVer;
		}

		/**
		 * Name of the leaf element whose text is being read; it is null between elements, so
		 * whitespace after a closing tag is not stored.
		 */
		private String tag = null;
		/**
		 * Object that receives the setter calls; replaced at each container start and set to null
		 * once it is added to records.
		 */
		private Object item = null;

		public void setType(XmlType type) {
			xmlType = type;
		}

		public List<Object> getRecords() {
			return records;
		}

		@Override
		public void startDocument() throws SAXException {
			// Presets item so that text appearing before the first container element still has an
			// object of the right class to land in.
			switch (xmlType.getValue()) {
			case COLORS:
				item = new ColorsInfo();
				break;
			case FONTS:
				item = new FontsInfo();
				break;
			case MENU:
				item = new MenuItemInfo();
				break;
			case AUTO_RUN:
				item = new AutoRunInfo();
				break;
			case SKIN:
				item = new MenuSkinInfo();
				break;
			}
			// Starts a new list for each document, discarding anything this handler collected
			// earlier.
			records = new ArrayList<Object>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Without this, text from the previous element would be prefixed to this element's
			// text.
			sb.delete(0, sb.length());
			// cases fall through to the checks of the later types
			switch (xmlType.getValue()) {
			case COLORS:
				if (START_ELEMENT_COLORS.equals(localName)) {
					item = new ColorsInfo();
					return;
				}
			case FONTS:
				if (START_ELEMENT_FONTS.equals(localName)) {
					item = new FontsInfo();
					return;
				}
			case MENU:
				// Ver is read for its attributes, not its text. Example: <Ver Number="3"
				// ShowBtnNum="8"/> adds "3" and "8", then nine nulls. There is no return, so Ver
				// also becomes the current tag.
				if (START_ELEMENT_MENU_VERSION.equals(localName)) {
					listVer.add(attributes.getValue(PROPERTY_MENU_NUMBER));
					listVer.add(attributes.getValue(PROPERTY_MENU_SHOWBTNNUM));
					listVer.add(attributes.getValue(PROPERTY_MENU_TOPMENUNAME));
					listVer.add(attributes.getValue(PROPERTY_MENU_AUTHORITY_EFFECT));
					listVer.add(attributes.getValue(PROPERTY_MENU_FORM_TYPE));
					listVer.add(attributes.getValue(PROPERTY_MENU_ALLOW_ROTATE));
					listVer.add(attributes.getValue(PROPERTY_MENU_SHOW_STATUSBAR));
					listVer.add(attributes.getValue(PROPERTY_MENU_SHOW_NAVBAR));
					listVer.add(attributes.getValue(PROPERTY_MENU_ALLOW_MTP));
					listVer.add(attributes.getValue(PROPERTY_MENU_ALLOW_CAPTURE));
					listVer.add(attributes.getValue(PROPERTY_MENU_ALLOW_QS));
				}
				if (START_ELEMENT_MENU.equals(localName)) {
					item = new MenuItemInfo();
					return;
				}
			case AUTO_RUN:
				if (START_ELEMENT_APP.equals(localName)) {
					item = new AutoRunInfo();
					return;
				}
			case SKIN:
				if (START_ELEMENT_SKIN.equals(localName)) {
					item = new MenuSkinInfo();
					return;
				}
			}
			// Reached only for elements that matched no container, Ver included, so tag names the
			// leaf whose text characters will store.
			tag = localName;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Because sb grows with each chunk, each setter call gets all the text so far and the
			// last chunk leaves the full text. Example: chunks "12" then "8" set the id to "12",
			// then to "128".
			sb.append(ch, start, length);
			String value = sb.toString();
			if (tag != null) {
				switch (xmlType.getValue()) {
				case COLORS:
					if (TAG_COLORS_ID.equals(tag)) {
						((ColorsInfo) item).setId(value);
					} else if (TAG_COLORS_RED.equals(tag)) {
						((ColorsInfo) item).setRed(value);
					} else if (TAG_COLORS_GREEN.equals(tag)) {
						((ColorsInfo) item).setGreen(value);
					} else if (TAG_COLORS_BLUE.equals(tag)) {
						((ColorsInfo) item).setBlue(value);
					}
					break;
				case FONTS:
					if (TAG_FONTS_ID.equals(tag)) {
						((FontsInfo) item).setId(value);
					} else if (TAG_FONTS_NAME.equals(tag)) {
						((FontsInfo) item).setName(value);
					} else if (TAG_FONTS_SIZE.equals(tag)) {
						((FontsInfo) item).setSize(value);
					} else if (TAG_FONTS_STYLE.equals(tag)) {
						((FontsInfo) item).setStyle(value);
					}
					break;
				case MENU:
					if (TAG_MENU_ADDRESS.equals(tag)) {
						((MenuItemInfo) item).setAddress(value);
					} else if (TAG_MENU_BTNTITLE.equals(tag)) {
						((MenuItemInfo) item).setBtnTitle(value);
					}else if (TAG_MENU_READING.equals(tag)) {
						((MenuItemInfo) item).setReading(value);
					}else if (TAG_MENU_PACKAGENAME.equals(tag)) {
						((MenuItemInfo) item).setPackageIcon(value);
					}else if (TAG_MENU_COMMAND.equals(tag)) {
						((MenuItemInfo) item).setCommand(value);
					}else if (TAG_MENU_INTENT.equals(tag)) {
						((MenuItemInfo) item).setIntent(value);
					}else if (TAG_MENU_ARGUMENTSKEY.equals(tag)) {
						((MenuItemInfo) item).setArgumentKey(value);
					}else if (TAG_MENU_ARGUMENT.equals(tag)) {
						((MenuItemInfo) item).setArgument(value);
					}else if (TAG_MENU_MIMETYPE.equals(tag)) {
						((MenuItemInfo) item).setMimeType(value);
					}else if (TAG_MENU_AUTHORITY.equals(tag)) {
						((MenuItemInfo) item).setAuthority(value);
					}
					break;
				// AutoRun documents reuse the menu Intent tag name.
				case AUTO_RUN:
					if (TAG_MENU_INTENT.equals(tag)) {
						((AutoRunInfo) item).setIntent(value);
					}
					break;
				// Skin documents reuse the Fonts Name tag name.
				case SKIN:
					if (TAG_FONTS_NAME.equals(tag)) {
						((MenuSkinInfo) item).setName(value);
					}
					break;
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Unlike startElement, no case falls through here, so only the container of the
			// parser's own type adds an item to records.
			switch (xmlType.getValue()) {
			case COLORS:
				if (START_ELEMENT_COLORS.equals(localName)) {
					records.add(item);
					item = null;
				}
				break;

			case FONTS:
				if (START_ELEMENT_FONTS.equals(localName)) {
					records.add(item);
					item = null;
				}
				break;

			case MENU:
				if (START_ELEMENT_MENU.equals(localName)) {
					records.add(item);
					item = null;
				}
				break;

			case AUTO_RUN:
				if (START_ELEMENT_APP.equals(localName)) {
					records.add(item);
					item = null;
				}
				break;

			case SKIN:
				if (START_ELEMENT_SKIN.equals(localName)) {
					records.add(item);
					item = null;
				}
				break;
			}
			// Clearing tag after every end tag, container or leaf, keeps later whitespace from
			// overwriting the value just read.
			tag = null;
		}
	}

}
