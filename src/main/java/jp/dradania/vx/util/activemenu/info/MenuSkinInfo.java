/*
 * A mutable bean holding one String, null until set. In skinSetsColorsAndFonts the name Blue is a
 * folder beside MenuXml.
 */
package jp.dradania.vx.util.activemenu.info;

/**
 * One skin record parsed from MenuSkin.xml: the name of the skin folder.
 */
public class MenuSkinInfo {
	private String name;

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

}
