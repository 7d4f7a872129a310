/*
 * Loads class-path resources into strings, either as raw bytes or with each byte shifted back and
 * optionally reversed, and adds two string helpers: splitting on a separator and zero
 * left-padding.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ResourceTextReader {

	public final String readResource(String resourceName) {
		InputStream tmp = getClass().getResourceAsStream(resourceName);
		ByteArrayOutputStream stmp = new ByteArrayOutputStream();
		
		int i;
		try {
			// Copies one byte at a time until end of stream; the String uses the platform default
			// charset.
			while((i=tmp.read()) != -1) {
				stmp.write(i);
			}
			tmp.close();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return new String(stmp.toByteArray());

	}

	public static String[] split(String x, String sep) {
		Vector vec = new Vector();
		int pos = x.indexOf(sep);
		while (pos >= 0) {
			vec.addElement(x.substring(0, pos));
			x = x.substring(pos + sep.length());
			pos = x.indexOf(sep);
		}
		// Only a non-empty remainder is kept, so split("a,,b,", ",") gives a, empty, b: inner
		// empty pieces stay, a trailing one is dropped.
		if (x.length() > 0)
			vec.addElement(x);
		String[] ret = new String[vec.size()];
		if (vec.size() > 0)
			for (int i = 0; i < vec.size(); i++)
				ret[i] = (String) vec.elementAt(i);
		return ret;
	}

	public final String readDecodedResource(String resourceName,int reverse, int hash) {
		InputStream tmp = getClass().getResourceAsStream(resourceName);
		ByteArrayOutputStream stmp = new ByteArrayOutputStream();
	
		int i,k;
		int p=0;
		int h=0;
		try {
			// each byte is shifted back by hash plus a rolling offset cycling 20, 40, 20, 0
			while((i=tmp.read()) != -1) {
				if (p==0) {
					h+=20; p=1;
				} else if (p==1) {
					h+=20; p=2;
				}
				else if (p==2) {
					h-=20; p=3;
				}
				else if (p==3) {
					h-=20; p=0;
				}
				k=i-(hash+h);
				// write keeps only the low eight bits, so a negative k wraps into byte range.
				stmp.write(k);
			}
			tmp.close();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		String s = new String(stmp.toByteArray());
		if (reverse==0)
			return s;
		else {
			StringBuffer strb = new StringBuffer(s);
			strb.reverse();
			return strb.toString();
		}
		
	}

	/**
	 * Prepends zeros until length l, e.g. padLeft("7", 3) gives "007"; longer strings come back
	 * unchanged.
	 */
	public static String padLeft(String s, int l) {
		while (s.length()<l)
			s="0"+s;
		return s;
	}
	
}
