/*
 * Reads an IDP station report and schedules a station synchronization job for each directory
 * number assigned to the IDP group named in the parameter map. parse finds each header block and
 * passes its data rows to handleDataLine, which collects the matching numbers. processParsedData
 * then submits one SS5ESynch job per collected number.
 */
package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.pswitch.ss5e.SS5ESynch;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class IDPStationSyncParser extends SS5EOFRDataParser
{
	private Vector dnsToVerify = new Vector();
	/**
	 * Must hold IDP, the group to match, and Switch, which is passed to each job; both values are
	 * cast to String.
	 */
	private HashMap ps; // parameter set

	protected void processEndOfReport()
	{
		ignore = true; // set to ignore everything from here
	}

	public IDPStationSyncParser(String filename, SwitchSummary swSummary, HashMap ps)
	{
		super(filename, swSummary);
		this.ps = ps;
	}
	
	public Object parse(Object input)
	{
		String line;
		BufferedReader in = null;
		try 
		{
			in = new BufferedReader(new FileReader(filename));
			boolean endOfHeader = false;
			boolean foundHeader = false;
			boolean ignore = false;
			while ((line = in.readLine()) != null)
			{
				// get the full line before parsing it
				if(concatLines && line.length()>=80)
				{
					// Joining happens before the blank-line check here, so a long line is always
					// combined with the next one.
					line = line+readNextLine(in);
				}
				// get to the good stuff
				if (line.equals("")) 
					continue;
				
				if (!foundHeader)
				{
					if (line.indexOf("_") > -1)
						foundHeader = true;
				}
				else if (foundHeader && !endOfHeader)
				{
					if (line.indexOf("|_")==0)
						endOfHeader = true;
				}
				else if (foundHeader && endOfHeader)
				{

					if (line.indexOf("|_") == 0)
					{
						foundHeader = false;
						endOfHeader = false;
					}
					else
					{
						// Parse the Line for the report IDPName
						handleDataLine(line);
					}
				}
			}   
			
			processParsedData(); 
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try{if(in!=null)in.close();}catch(IOException e){}
		}

		return null;
	}
   
	protected void handleDataLine(String line)
	{
		// Parse the line
		Log.debug("IDPStationSyncParser:"+line);
		String parts[] = StringUtil.split(line, "|");
		String tn, idpGroup;
		tn = idpGroup = "";
		// account for the fact that these fields might be empty
		String syncByIDP = (String)ps.get("IDP");
		
		if (parts.length >= 5)
		{
			// Each row holds up to three entries six fields apart: number at 1, 7, 13 and group at
			// 2, 8, 14; an End of Report number stops the row.
			for (int i = 0; i < 3; i++)
			{
				tn = parts[(1) + i * 6].trim();
				if (tn.equalsIgnoreCase("End of Report"))
				{
					break;
				}
				idpGroup = parts[(2) + i * 6].trim();
				// Add this station to our list if it matches this idp
				if (syncByIDP.equals(idpGroup))
					dnsToVerify.add(tn);
			}
		}
	}
   
	protected void processParsedData()
	{
		// One ParamSet is reused, with DN overwritten before each synch call; a failed scheduling
		// is logged and the remaining numbers still run.
		ParamSet paramSet = new ParamSet();
		paramSet.setParam("SWITCH", (String)ps.get("Switch"));
		for(int x = 0; x<dnsToVerify.size(); x++)
		{
			paramSet.setParam("DN", (String) dnsToVerify.elementAt(x));
            try{SS5ESynch.getInstance().synch(paramSet, "IDP SYNC", (String)dnsToVerify.elementAt(x));}
            catch(Exception e)
            {
            	e.printStackTrace();
            	Log.error(e,"C3CE00701-Error scheduling SS5ESynch job");
            } // endTry/catch
		} // endFor
	} // processParsedData()
	
}
