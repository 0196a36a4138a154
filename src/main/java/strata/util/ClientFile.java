package strata.util;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

import strata.common.bo.SystemMessage;
import strata.common.service.jnlp.FileContents;
import strata.common.service.jnlp.FileOpenService;
import strata.common.service.jnlp.ServiceManager;
import strata.common.service.log.Log;

/**
 * This class provides access to Webstart OS integration.
 */
public class ClientFile {
	/**
	 * This is static and is reassigned by every lookup, so all instances share the most recent
	 * service.
	 */
	private static FileOpenService fos;
	private FileContents fc = null;

	/**
	 * Instantiates a new client file.
	 * 
	 * @param String
	 *            prmFilter an optional filter string
	 */
	public ClientFile(String prmFilter) {

		// If there is no service or the dialog throws, fc stays null. Then getContents returns
		// null and getName returns "".
		if (getFileOpenService() != null) {
			try {
				fc = fos.openFileDialog(prmFilter, null);
			} catch (Exception e) {
        Log.error(e, "Error during File Dialog");
			}
		}
	}

	/**
	 * Instantiates a new client file.
	 * 
	 * @param String
	 *            pathHint an optional path hint string
	 * @param String
	 *            [] extentions an optional array of extensions (i.e. .csv, .txt,
	 *            etc.)
	 */
	public ClientFile(String pathHint, String[] extentions) {

		if (getFileOpenService() != null) {
			try {
				fc = fos.openFileDialog(pathHint, extentions);
			} catch (Exception e) {
        Log.error(e, "Error during File Dialog");
			}
		}
	}

	/**
	 * Gets the file open service.
	 * 
	 * @return fos the file open service
	 */
	private FileOpenService getFileOpenService() {
		fos = ServiceManager
				.lookupFileOpenService();
		return fos;
	}

	/**
	 * Gets the contents of the file as a string
	 * 
	 * @return String the client file as a string. If errors occur, a null is returned.
	 */
	public String getContents() {
		int in;
		// 1000 is only the starting capacity; the buffer grows as needed.
		StringBuffer outBuffer = new StringBuffer(1000);
		char ch;

		try {
			if (fc == null) {
				return null;
			}
			if (fc.canRead()) {
				InputStream is = fc.getInputStream();
				// Each byte becomes one char (0-255) and no charset decoding is done.
				while ((in = is.read()) != -1) {
					ch = (char) in;
					outBuffer.append(ch);
				}
				String output = outBuffer.toString();
				is.close();
				return output;
			} else {
				// An unreadable file shows a message dialog and then returns null.
				SystemMessage systemMessage = new SystemMessage(
						"FILE_NOT_FOUND");
				JOptionPane.showMessageDialog(null, systemMessage.getMessage(),
						systemMessage.getMessage(), JOptionPane.INFORMATION_MESSAGE);
				return null;
			}
		} catch (IOException e) {
      Log.error(e, "Error reading/closing client file");
			return null;
		}

	}
  
  /**
   * Gets the name of the client file as read/set by JNLP runtime
   * 
   * @return String - the name or an empty string.
   */
  public String getName() {
    if (fc != null) {
      try {
        return fc.getName();
      }
      catch (Exception e) {
        Log.error(e, "error getting file name");
        return "";
      }
    } else {
      return "";
    }
  }
  
  /**
   * If no file was chosen, fc is null, and the exception from using it is swallowed, so null is
   * returned.
   */
  public byte[] getByteContents()
  {
  	InputStream is = null;
  	byte[] theBytes = null;
  	try
  	{
  		is = fc.getInputStream();
  		
  		theBytes = is.readAllBytes();
  		
  		
  	}
  	catch(Exception e)
  	{
  		// ignore; null is returned
  	}
  	finally
  	{
  		if(is != null){try{is.close();} catch(Exception e){/*do nothing*/}}
  	}
  	return theBytes;
  }
}
