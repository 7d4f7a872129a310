/**
 * Per-page state record; fields are public and mutable.
 */
public final class PageInfo {
	public int count = 0;	
	public boolean dirty = false;
	public int order = 0;
	public byte level = 0;
	public String title;
	public String url;
	public boolean locked;
	public boolean visible;
	public boolean cached = false;
}
