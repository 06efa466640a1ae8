/*
 * A bean of four Strings with getters and setters that do no checking, so text that is not a
 * number or is out of range is stored exactly as written.
 */
package jp.dradania.vx.util.activemenu.info;

/**
 * One colour record parsed from Colors.xml. Each value stays null until its element appears;
 * MenuActivity parses the numbers itself.
 */
public class ColorsInfo {
	private String id;
	/**
	 * The three channels stay as text. In skinSetsColorsAndFonts, ID 1 with R 1, G 2 and B 3 is
	 * expected to become Color.rgb(1, 2, 3) on the top title.
	 */
	private String red;
	private String green;
	private String blue;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the red
	 */
	public String getRed() {
		return red;
	}

	/**
	 * @param red the red to set
	 */
	public void setRed(String red) {
		this.red = red;
	}

	/**
	 * @return the green
	 */
	public String getGreen() {
		return green;
	}

	/**
	 * @param green the green to set
	 */
	public void setGreen(String green) {
		this.green = green;
	}

	/**
	 * @return the blue
	 */
	public String getBlue() {
		return blue;
	}

	/**
	 * @param blue the blue to set
	 */
	public void setBlue(String blue) {
		this.blue = blue;
	}

}
