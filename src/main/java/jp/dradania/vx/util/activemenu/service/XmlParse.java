/*
 * Holds the string constants used in XML parsing: file names, container and leaf element names,
 * Ver attribute names, command words and button image file names. ReadXml imports them statically
 * and compares them with SAX local names, so each value must match the XML spelling exactly,
 * including case.
 */
package jp.dradania.vx.util.activemenu.service;

public class XmlParse {
	/**
	 * File names of the configuration documents; FILE_JOB_MENU_NAME is the job menu name without
	 * its extension.
	 */
	public static final String	FILE_COLORS						= "Colors.xml";
	public static final String	FILE_FONTS						= "Fonts.xml";
	public static final String	FILE_JOB_MENU					= "JobMenu.xml";
	public static final String	FILE_JOB_MENU_NAME				= "JobMenu";
	public static final String	FILE_AUTO_RUN					= "AutoRun.xml";
	public static final String	FILE_MENU_SKIN					= "MenuSkin.xml";
	public static final String	MENU_XML						= "MenuXml";
	/**
	 * "ID" also serves as TAG_FONTS_ID; the two tags can share a name because the handler switches
	 * on XmlType before comparing tags.
	 */
	public static final String	TAG_COLORS_ID					= "ID";
	public static final String	TAG_COLORS_RED					= "R";
	public static final String	TAG_COLORS_GREEN				= "G";
	public static final String	TAG_COLORS_BLUE					= "B";
	/**
	 * Container names such as this one mark where startElement creates a new item and endElement
	 * adds it to the records.
	 */
	public static final String	START_ELEMENT_COLORS			= "Color";
	public static final String	TAG_FONTS_ID					= "ID";
	public static final String	TAG_FONTS_NAME					= "Name";
	public static final String	TAG_FONTS_SIZE					= "Size";
	public static final String	TAG_FONTS_STYLE					= "Style";
	public static final String	START_ELEMENT_FONTS				= "Font";
	public static final String	START_ELEMENT_MENU				= "Menu";
	/**
	 * Ver is matched in startElement for its attributes, whose names are the PROPERTY_MENU_
	 * constants below.
	 */
	public static final String	START_ELEMENT_MENU_VERSION		= "Ver";
	public static final String	TAG_MENU_ADDRESS				= "Address";
	public static final String	TAG_MENU_BTNTITLE				= "BtnTitle";
	public static final String	TAG_MENU_READING				= "Reading";
	public static final String	TAG_MENU_PACKAGENAME			= "PackageName";
	public static final String	TAG_MENU_CODE					= "Code";
	public static final String	TAG_MENU_COMMAND				= "Command";
	public static final String	TAG_MENU_INTENT					= "Intent";
	public static final String	TAG_MENU_ARGUMENTSKEY			= "ArgumentsKey";
	public static final String	TAG_MENU_ARGUMENT				= "Arguments";
	public static final String	TAG_MENU_AUTHORITY				= "Authority";
	public static final String	TAG_MENU_MIMETYPE				= "MimeType";
	public static final String	COMMAND_BLANK					= "blank";
	public static final String	COMMAND_ACTIVITY				= "activity";
	public static final String	COMMAND_EXEC					= "exec";
	public static final String	COMMAND_DISABLE					= "disable";
	public static final String	PNG_EXECBTN_ENABLE				= "ExecBtn_Enable.png";
	public static final String	PNG_EXECBTN_FOCUS				= "ExecBtn_Focus.png";
	public static final String	PNG_EXECBTN_DISABLE				= "ExecBtn_Disable.png";
	public static final String	PNG_FOLDERBTN_ENABLE			= "FolderBtn_Enable.png";
	public static final String	PNG_FOLDERBTN_FOCUS				= "FolderBtn_Focus.png";
	public static final String	PNG_FOLDERBTN_DISABLE			= "FolderBtn_Disable.png";
	/**
	 * ReadXml reads eleven of these attributes in its own fixed order, not the order listed here,
	 * so getMenuVer results must be indexed by that order.
	 */
	public static final String	PROPERTY_MENU_ALLOW_CAPTURE		= "AllowCapture";
	public static final String	PROPERTY_MENU_ALLOW_MTP			= "AllowMTP";
	public static final String	PROPERTY_MENU_ALLOW_QS			= "AllowQS";
	public static final String	PROPERTY_MENU_ALLOW_ROTATE		= "AllowRotate";
	public static final String	PROPERTY_MENU_AUTHORITY_EFFECT	= "AuthorityEffect";
	public static final String	PROPERTY_MENU_AUTO_RUN			= "AutoRun";
	public static final String	PROPERTY_MENU_FORM_TYPE			= "FormType";
	public static final String	PROPERTY_MENU_NUMBER			= "Number";
	public static final String	PROPERTY_MENU_SHOWBTNNUM		= "ShowBtnNum";
	public static final String	PROPERTY_MENU_SHOW_NAVBAR		= "ShowNavBar";
	public static final String	PROPERTY_MENU_SHOW_STATUSBAR	= "ShowStatusBar";
	public static final String	PROPERTY_MENU_TOPMENUNAME		= "TopMenuName";
	/**
	 * App closes AutoRun items and Skin closes MenuSkin items in ReadXml's handler.
	 */
	public static final String	START_ELEMENT_APP				= "App";
	public static final String	START_ELEMENT_SKIN				= "Skin";
	public static final String	PROPERTY_BROWSER_HTML			= "html";
}
