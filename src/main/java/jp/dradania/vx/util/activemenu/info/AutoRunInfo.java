/*
 * A mutable bean holding one String, null until setIntent is called; autoRunStartsOnce shows such
 * a value, com.example.auto.Main, started as that class.
 */
package jp.dradania.vx.util.activemenu.info;

/**
 * One app record parsed from AutoRun.xml: the class to start when the menu first shows.
 */
public class AutoRunInfo {
	private String intent;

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

}
