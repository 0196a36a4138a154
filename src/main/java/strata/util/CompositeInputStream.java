/*
 * Presents up to three streams as one. Bytes come from the first stream until it reports end, then
 * from the second, then from the third.
 */
package strata.util;

import java.io.IOException;
import java.io.InputStream;

public class CompositeInputStream extends InputStream {
	private InputStream first = null;
	private InputStream second = null;
	private InputStream third = null;
	
	public CompositeInputStream() {
		super();
	}
	
	public CompositeInputStream(InputStream first, InputStream second, InputStream third) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public int
		read() throws IOException
	{
		// With no first stream, the composite reports end of stream at once, even if the second or
		// third stream is set.
		if (this.first == null) {
			return -1;
		}

		int result = this.first.read();
		// Every call asks the first stream again, so a stream that has ended must keep returning
		// -1.
		if (result == -1) {
			result = this.second.read();
			if (result == -1) {
				result = this.third.read();
			}
		}
		
		return result;
	}

  public InputStream getFirst() {
    return first;
  }

  public InputStream getSecond() {
    return second;
  }

  public InputStream getThird() {
    return third;
  }
  
  public void setFirst(InputStream first) {
    this.first = first;
  }

  public void setSecond(InputStream second) {
    this.second = second;
  }

  public void setThird(InputStream third) {
    this.third = third;
  } 
	

}
