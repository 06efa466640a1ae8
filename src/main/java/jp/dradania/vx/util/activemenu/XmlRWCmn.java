/*
 * Stores named int, string and boolean values as XML in a single file, like a small preferences
 * store. The put methods and write only add entries to an in-memory buffer of groups, where each
 * group holds tag, name and value entries; nothing reaches disk until flash writes the whole
 * buffer over the file. The get methods and read parse the file on disk on every call instead, so
 * a value put but not yet flashed is not visible to them. The typed accessors use the group tag
 * "map" and the element names "int", "string" and "boolean".
 */
package jp.dradania.vx.util.activemenu;

import android.util.Xml;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XmlRWCmn {

	static final String TAG = "XmlRWCmn";
	static final String DefaultTAG = "map";
	
	/**
	 * Buffer of pending entries; it is never cleared, so every flash rewrites everything put
	 * through this instance since it was constructed.
	 */
	xmlData myXmlData;
	
	public String m_filename;
	
	public XmlRWCmn(String strFilePath)
	{
		m_filename = strFilePath;
		myXmlData = new xmlData();
	}

	public boolean write(String mMyTag, String mTag, String mName, String mValue)
	{
		myXmlData.add(mMyTag, mTag, mName, mValue);
		
		return true;
	}
	
	public boolean putInt(String mName, int mValue){
		String value = Integer.toString(mValue);
		myXmlData.add(DefaultTAG, "int", mName, value);
		
		return true;
	}
	
	public int getInt(String mName, int mDefault){
		int iValue  = mDefault;
		
		String sValue = readXmlData(m_filename, DefaultTAG, "int", mName);
		if(sValue == null)
		{
			return mDefault;
		}
		// A missing entry has already returned mDefault above; text that is not an int, such as
		// "abc", prints the stack trace and leaves iValue at mDefault, while "12" gives 12.
		try {
			iValue = Integer.parseInt(sValue);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return iValue;
	}
	
	public boolean putString(String strName, String strValue){
		
		myXmlData.add(DefaultTAG, "string", strName, strValue);
		
		return true;
	}
	
	public String getString(String name){
		
		return readXmlData(m_filename, DefaultTAG, "string", name);
	}
	
	public boolean putBoolean(String name, boolean value){
		
		String sValue = "false";
		if(value)
		{
			sValue = "true";
		}
		myXmlData.add(DefaultTAG, "boolean", name, sValue);
		
		return true;
	}
	
	public boolean getBoolean(String name, boolean mDefault){
		boolean boolValue = mDefault;
		String sValue = readXmlData(m_filename, DefaultTAG, "boolean", name);
		if(sValue == null)
		{
			return mDefault;
		}
		// Matching ignores case, so "TRUE" gives true; any other text, such as "yes", falls
		// through and returns mDefault.
		if(sValue.equalsIgnoreCase("true"))
		{
			boolValue = true;
		}else if(sValue.equalsIgnoreCase("false"))
		{
			boolValue = false;
		}
		
		return boolValue;
	}
	
	
	public String read(String mMyTag, String mTag, String mName)
	{
		return readXmlData(m_filename, mMyTag,mTag,mName);
	}
	
	
	
	//final function------------------------------------------------
	
	//データをファイルに書き込む
	public boolean flash()
	{
		// With an empty buffer the method returns false without opening the file, so the file on
		// disk is left as it was.
		if(myXmlData.getSize() == 0)
		{
			return false;
		}
		File outFile = new File(m_filename);
		// Opening the stream truncates the file, so entries that exist only on disk and were not
		// put through this instance do not survive the rewrite.
		try (FileOutputStream fileOutputStream = new FileOutputStream(outFile);
			OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutputStream);

			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
		
		
			XmlSerializer serializer = Xml.newSerializer();
		
			serializer.setOutput(bufferedWriter);
		
			serializer.startDocument("utf-8", true);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			// Each group becomes an element named by its group tag, with one child per entry; for
			// example, putInt("count", 3) gives <map><int name="count">3</int></map>.
			for(int i = 0; i < myXmlData.getSize();i++)
			{
				xmlTag tag = myXmlData.getItem(i);
				String mTag = tag.myTag;

				serializer.startTag(null, mTag);
				for(int t = 0;t < tag.getSize();t++)
				{
					xmlValues values = tag.getItem(t);

					serializer.startTag(null, values.tag);
					serializer.attribute(null, "name", values.name);
					serializer.text(values.value);

					serializer.endTag(null, values.tag);
				}
				serializer.endTag(null, mTag);

			}

			serializer.flush();
			serializer.endDocument();
		
		
			bufferedWriter.close();					
			fileWriter.close();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A serializer or I/O failure is reported only through the stack trace and this false
			// result, and the file may be left empty or partly written.
			return false;
		}

		return true;
		
	}

	/*
	 *(non-Javadoc) XMLファイルのデータを取得する 
	 *
	 * @param String mFilename,String mMyTag, String mTag, String mName
	 *　pram        mFilename[読み出すxmlファイル名]
	 * 			myTag[取得したいタグ名]             tag:[values内のタグ名]    mName[value内の属性値] 
	 * 	　　　   	  　　　        ＝＞mValue[下記  //////////////////////////]
	 * @return String[取得したいvalue値]
	 *　</iteam></recipeCode>
	 *          ==============
	 *          ↓この部分の値を取得
	 *          　　　　　　　↑
	 *　　　myTag           tag       mName          mValue
	 * 　　　   ↑            ↑         ↑    
	 *　　　recipeCode       iteam     tag1
	 */
	private String readXmlData(String mFilename,String mMyTag, String mTag, String mName){
		// These three track the current group tag, entry tag and name attribute while the parser
		// walks the file; mValue keeps the text of the last matching entry, so when entries are
		// duplicated the later one wins.
		String mValue = null;
		String myTag = "";
		String tag   = "";
		String name  = "";
		try {
			File xmlFile = new File(mFilename);
			// XMLパーサーを初期化する
			XmlPullParser xmlParser = Xml.newPullParser();
			// A missing file returns null, which the typed getters turn into their default.
			if(!xmlFile.exists()) return mValue;
			try (FileInputStream fileInputStream = new FileInputStream(xmlFile);
			InputStreamReader fileReader = new InputStreamReader(fileInputStream)) {
			xmlParser.setInput(fileReader);

			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG: {
						// <XXXXX>
						String tagName = xmlParser.getName();
						String pcValue = xmlParser.getAttributeValue(null, "name");
						name = pcValue;
						// A start tag that carries a name attribute is taken as an entry; one
						// without it is taken as a group element.
						if(pcValue != null)
						{
							tag = tagName;
						}else
						{
							myTag = tagName;
						}
						
					}
					break;
					case XmlPullParser.TEXT: {
						String tagText = xmlParser.getText();

						// This comparison is case-sensitive, while the buffer merges group, tag
						// and name ignoring case, so a value put as "Count" is found only when it
						// is read as "Count".
						if(myTag.equals(mMyTag)&&
						   tag.equals(mTag) &&
						   name.equals(mName)){
							mValue = tagText;
						}
					}
					break;
					case XmlPullParser.END_TAG: {
					// </XXXXX>
						if(tag.length() != 0){
							name = "";
							tag = "";
						}else{
						myTag = "";
						}
				    }
				break;
				}
				// 次へ移る
				eventType = xmlParser.next();
			}

			fileReader.close();
			fileInputStream.close();
			}
			} catch (Exception e) {
				// Parse and I/O errors are only printed; whatever matched before the error is
				// still returned.
				e.printStackTrace();
			}

			return mValue;
	}

	//xmlのデータを保持する
	private class xmlData{

		static final String TAG = "xmlData";

		private ArrayList<xmlTag> xmlTags;

		public xmlData(){
			xmlTags = new ArrayList<xmlTag>();
			xmlTags.clear();
		}

		public void add(String mMyTag,String mTag,String mName,String mValue)
		{
			// Groups are matched ignoring case, so adding under "MAP" joins the existing "map"
			// group; a new group is appended only when none matches.
			boolean isCreated = false;
			if(xmlTags.size() > 0){
				for(int i = 0; i < xmlTags.size(); i++){
					if(xmlTags.get(i).myTag.equalsIgnoreCase(mMyTag)){
						xmlTags.get(i).add(mTag, mName, mValue);
						isCreated = true;
					}
				}
			}
			if(!isCreated){
				xmlTag xTag = new xmlTag(mMyTag);
				xTag.add(mTag, mName, mValue);
				xmlTags.add(xTag);
			}
		}
		
		public int getSize(){
			return xmlTags.size();
		}

		public xmlTag getItem(int index){
			if(index > xmlTags.size()) return null;
			return xmlTags.get(index);
		}
	}

	private static class xmlTag{

		static final String TAG = "mxlTag";

		public String myTag;
		private ArrayList<xmlValues> tagValues;

		public xmlTag(String valTag){
			myTag = "none";
			tagValues = new ArrayList<xmlValues>();
			myTag = valTag;
			tagValues.clear();
		}

		public boolean add(String mtag,String mName,String mValue)
		{
			boolean isCreated = false;
			xmlValues values = new xmlValues(mtag, mName, mValue);
			if(tagValues.size() > 0){
				for(int i = 0; i < tagValues.size();i++){
					// An entry with the same tag and name, ignoring case, is replaced where it
					// stands and keeps its position; for example, putInt("a", 1) then putInt("A",
					// 2) leaves one int entry named "A" with value "2".
					if(mtag.equalsIgnoreCase(tagValues.get(i).tag) && mName.equalsIgnoreCase(tagValues.get(i).name)){
						tagValues.set(i,values);
						isCreated = true;
						break;
					}
				}
			}
			if(!isCreated){
				tagValues.add(values);
			}
			return true;
		}

		public boolean remove(String mtag,String mName)
		{
			return true;
		}
		
		public int getSize()
		{
			return tagValues.size();
		}
		
		public xmlValues getItem(int index){

			return tagValues.get(index);
		}
	}

	private static class xmlValues{
		String tag;
		String name;
		String value;

		public xmlValues(String valTag,String valName,String valValue){
			tag = "";
			name = "";
			value = "";
			tag   = valTag;
			name  = valName;
			value = valValue;
		}
	}

}
