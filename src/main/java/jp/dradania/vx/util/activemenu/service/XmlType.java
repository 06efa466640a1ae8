/*
 * Names the five XML formats and gives each the integer code that ReadXml's handler switches on.
 */
package jp.dradania.vx.util.activemenu.service;

public enum XmlType{
	COLORS(0), FONTS(1), JOB_MENU(2), AUTO_RUN(3), MENU_SKIN(4);

	private int value;


	XmlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Maps a code back to its constant; any code outside 0 to 4 falls back to COLORS, so
	 * getValueType(7) returns COLORS.
	 */
	public static XmlType getValueType(int value) {
		XmlType type = COLORS;
		switch (value) {
		case 0:
			type = COLORS;
			break;
		case 1:
			type = FONTS;
			break;
		case 2:
			type = JOB_MENU;
			break;
		case 3:
			type = AUTO_RUN;
			break;
		case 4:
			type = MENU_SKIN;
			break;
		}
		return type;
	}


}
