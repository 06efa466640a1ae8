package jp.dradania.vx.util.activemenu.info;

import android.graphics.drawable.Drawable;

/**
 * One record parsed from the menu XML. Each text field stays null until its element appears, and
 * the parser in ReadXml never sets the icon.
 */
public class MenuItemInfo {
	private Drawable icon;
	private String btnTitle;
	private String reading;
	/**
	 * Filled from the text of the "PackageName" element, not from an element named after this
	 * field.
	 */
	private String packageIcon;
	private String command;
	private String intent;
	private String argumentKey;
	private String mimeType;
	private String argument;
	private String authority;
	private String address;

	/**
	 * @return the argumentKey
	 */
	public String getArgumentKey() {
		return argumentKey;
	}

	/**
	 * @param argumentKey the argumentKey to set
	 */
	public void setArgumentKey(String argumentKey) {
		this.argumentKey = argumentKey;
	}

	/**
	 * @return the mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType the mimeType to set
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @return the argument
	 */
	public String getArgument() {
		return argument;
	}

	/**
	 * @param argument the argument to set
	 */
	public void setArgument(String argument) {
		this.argument = argument;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the btnTitle
	 */
	public String getBtnTitle() {
		return btnTitle;
	}

	/**
	 * @param btnTitle the btnTitle to set
	 */
	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}

	/**
	 * @return the reading
	 */
	public String getReading() {
		return reading;
	}

	/**
	 * @param reading the reading to set
	 */
	public void setReading(String reading) {
		this.reading = reading;
	}

	/**
	 * @return the packageIcon
	 */
	public String getPackageIcon() {
		return packageIcon;
	}

	/**
	 * @param packageIcon the packageIcon to set
	 */
	public void setPackageIcon(String packageIcon) {
		this.packageIcon = packageIcon;
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * @return the intent
	 */
	public String getIntent() {
		return intent;
	}

	/**
	 * @param intent the intent to set
	 */
	public void setIntent(String intent) {
		this.intent = intent;
	}

	/**
	 * @return the authority
	 */
	public String getAuthority() {
		return authority;
	}

	/**
	 * @param authority the authority to set
	 */
	public void setAuthority(String authority) {
		this.authority = authority;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

}
