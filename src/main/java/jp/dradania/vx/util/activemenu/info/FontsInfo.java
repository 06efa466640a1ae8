/*
 * A bean of four Strings with getters and setters that do no checking. Whatever text the parser
 * passes in is kept, including a size that is not a number.
 */
package jp.dradania.vx.util.activemenu.info;

/**
 * One font record parsed from Fonts.xml. Each value stays null until its element appears;
 * MenuActivity parses the size itself.
 */
public class FontsInfo {
	private String id;
	private String name;
	/**
	 * Kept as text. In skinSetsColorsAndFonts a Size of 15 is expected as text size 15f, Style U
	 * as underlined text and Style B as Typeface.BOLD.
	 */
	private String size;
	private String style;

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
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

}
