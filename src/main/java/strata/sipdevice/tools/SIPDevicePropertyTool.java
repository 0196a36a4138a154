package strata.sipdevice.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import strata.common.service.log.Log;

/**
 * Session of the SIP device property definition dialogs: every SQL statement the dialogs run is
 * also appended to a session file, so that the same definitions can be loaded into another
 * database. The file sits beside the dialogs' temp-propType.sql.
 */
public class SIPDevicePropertyTool
{
	static final String dirName = "c:/provision/sql/";
	static final String fileName = "session-propType.sql";

	public SIPDevicePropertyTool()
	{}

	public void sessionWriter(String writeLine)
	{
		File dir = new File(dirName);
		if (!dir.exists())
			dir.mkdirs();
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(new File(dir, fileName), true));
			out.write(writeLine);
		}
		catch (IOException e)
		{
			Log.error(e, "Error writing the property type session file.");
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{}
		}
	}
}
