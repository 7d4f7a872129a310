import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Sorts RMS records whose bytes begin with a boolean, a UTF numeric string, then an int.
 */
public final class RecordOrderComparator
  implements RecordComparator
{
 
  // Orders records by the surah number after the leading flag, then by the verse index.
  public final int compare(byte[] t1, byte[] t2)
  {
    ByteArrayInputStream in;
    DataInputStream data;
    int surah1 = 0;
    int surah2 = 0;
	int verse1 = 0;
    int verse2 = 0;

    in = new ByteArrayInputStream(t1);
	
	data = new DataInputStream(in);
			  
	try
	{
		// The flag is read only to advance the stream; it never affects ordering.
		data.readBoolean();
        surah1 = Integer.parseInt(data.readUTF());
        verse1 = data.readInt();

		in = new ByteArrayInputStream(t2);
		data = new DataInputStream(in); 
		      
		data.readBoolean();
		surah2 = Integer.parseInt(data.readUTF());
		verse2 = data.readInt();
	}
	catch(Exception err)
	{
	}

    // Records with a smaller surah number sort before larger ones, so the order is ascending.
    if (surah2 > surah1) {
          return PRECEDES;
    }
	if (surah2 == surah1) {
	  
		 if (verse2 > verse1) {
			return PRECEDES;
		 } else {
			 if (verse2==verse1) 
			    return EQUIVALENT;
			 else
			    return FOLLOWS;
		 }
      } else {
	     return FOLLOWS;
	  }
  }
}
