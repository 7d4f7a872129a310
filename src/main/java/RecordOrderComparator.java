import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Sorts RMS records whose bytes begin with a boolean, a UTF numeric string, then an int.
 */
public final class RecordOrderComparator
  implements RecordComparator
{
 
  // Orders records by the numeric string after the leading flag, then by the following int.
  public final int compare(byte[] t1, byte[] t2)
  {
    ByteArrayInputStream i;
    DataInputStream k;
    int h = 0;
    int l = 0;
	int o1 = 0;
    int o2 = 0;

    i = new ByteArrayInputStream(t1);
	
	k = new DataInputStream(i);
			  
	try
	{
		// The flag is read only to advance the stream; it never affects ordering.
		boolean locked = k.readBoolean();
        String sstr = k.readUTF();
        h = Integer.valueOf(sstr);
        o1 = k.readInt();

		i = new ByteArrayInputStream(t2);
		k = new DataInputStream(i); 
		      
		locked = k.readBoolean();
		sstr = k.readUTF();
		l = Integer.valueOf(sstr);
		o2 = k.readInt();
	}
	catch(Exception err)
	{
	}

    // Records with a larger first key sort before smaller ones, so the order is descending.
    if (l > h) {
          return -1;
    }
	if (l == h) {
	  
		 if (o2 > o1) {
			return -1;
		 } else {
			 if (o2==o1) 
			    return 0;
			 else
			    return 1;
		 }
      } else {
	     return 1;
	  }
  }
}
