/*
 * Holds the two bounds of a directory-number range as strings. Nothing here checks that lowDN
 * comes before highDN. toString prints the two bounds as labelled lines.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class DNRangeInfo
	implements Serializable
{
	private String lowDN;
	private String highDN;
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Low DN = " + lowDN + "\n");
		buf.append("High DN = " + highDN + "\n");
		return buf.toString();		
	}
	

	public String getLowDN()
	{
		return lowDN;
	}

	public void setLowDN(String lowDN)
	{
		this.lowDN = lowDN;
	}

	public String getHighDN()
	{
		return highDN;
	}

	public void setHighDN(String highDN)
	{
		this.highDN = highDN;
	}

}
