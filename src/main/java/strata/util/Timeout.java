/*
 * An IOException marking a timeout, which can carry partial data in dataReceived.
 */
package strata.util;

import java.io.IOException;

public class Timeout extends IOException 
{
	public String dataReceived = null;

	public Timeout (String msg) {
		super(msg);
	}
	public Timeout () {
	}	
}
