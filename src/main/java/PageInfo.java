/**
 * The display settings kept in the "settings" record store, and the About title and text;
 * fields are public and mutable.
 */
public final class PageInfo {
	public int fontFace = 0;	
	public boolean searchInfo = false;
	public int fontSize = 0;
	public byte display = 0;
	public String aboutTitle;
	public String aboutText;
	public boolean bold;
	public boolean specialFonts;
	public boolean unicodeTranslation = false;
}
