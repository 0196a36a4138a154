package strata.common.service.license;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

import strata.common.service.StrataClient;
import strata.common.service.event.EventRegistry;
import strata.util.FileUtil;

/**
 * 
 * Handles License File.  
 */

public class LicenseInfo extends FileUtil implements Serializable
{
	/**
	 * Static, so the most recently constructed instance sets the file and timestamp that
	 * isModified checks for all callers.
	 */
	private static long _lastModified;
	private static File _file = null;

	public LicenseInfo(String fileName) throws FileNotFoundException
	{
		_file = getFileRelativeToEtc(fileName);
		if (_file != null && _file.exists())
			_lastModified = _file.lastModified();
	}

	/**
	 * Method to check if the license file was modified
	 * 
	 * @return true, if the file was modified
	 */

	public static boolean isModified()
	{
		// Only checked when connected internally. A null file or any timestamp change counts as
		// modified and fires LICENSE_FILE_CHANGE_EVENT on every such call.
		boolean isModified = false;
		if (StrataClient.isConnectedInternal())
		{
			if ((_file != null) && (_file.lastModified() == _lastModified))
				isModified = false; //no modification
			else
			{
				isModified = true; //modified file handle
				EventRegistry.fireEvent("LICENSE_FILE_CHANGE_EVENT");
			}
		}
		else
		{
			isModified = false; //won't handle client case
		}
		return isModified;
	}
}
