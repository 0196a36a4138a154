package strata.safari.bo;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BO;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.safari.service.SafariService;

/**
   CSG Object.
  */
public class CSG extends BO{
	
	public String mohURL;
	public boolean mohSubscribed;
	public boolean mohEnabled;
	/**
	 * Null means "not loaded yet". getMusicFiles fills it on first use.
	 */
	public List musicFiles;
	
	
	public CSG() {
		setBOKey(new CSGBOKey());
	}
	public CSG(CSGBOKey key) {
		setBOKey(key);
	}
	/**
	 * @return constant-object-key
	 */
	public CSGBOKey getKey() {
		return (CSGBOKey)getBOKey();
	}

	/**
	 * Getter method for mohURL
	 * 
	 * @return the mohURL of the CSG.
	 */
	public String getMohURL() {
		return mohURL;
	}

	/**
	 * Setter method for mohURL
	 * 
	 */
	public void setMohURL(String mohURL) {
		// Each setter raises the modified flag only when the value really changes.
		if (didItChange(this.mohURL, mohURL)) {
			this.mohURL = mohURL;
			setIsModified(true);
		}	
	}

	/**
	 * Getter method for mohSubscribed
	 * 
	 * @return true if moh subscribed for this csg
	 */
	public boolean isMohSubscribed() {
		return mohSubscribed;
	}

	/**
	 * Setter method for mohSubscribed
	 * 
	 */
	public void setMohSubscribed(boolean mohSubscribed) {
		if (this.mohSubscribed != mohSubscribed) {
			this.mohSubscribed = mohSubscribed;
			setIsModified(true);
		}	
	}

	/**
	 * Getter method for mohEnabled
	 * 
	 * @return true if moh is enabled for this csg
	 */
	public boolean isMohEnabled() {
		return mohEnabled;
	}

	/**
	 * Setter method for mohEnabled
	 * 
	 * @param mohEnabled
	 */
	public void setMohEnabled(boolean mohEnabled) {
		if (this.mohEnabled != mohEnabled) {
			this.mohEnabled = mohEnabled;
			setIsModified(true);
		}	
	}
	/**
	 * @param list
	 */
	public void setMusicFiles(List list) {
		// Not marked as a modification. Passing null makes the next getMusicFiles call load from
		// the service again.
		musicFiles = list;
	}

	/**
	 * Returns the music files of this CSG, loading them from the Safari
	 * service on first use.
	 *
	 * @return the music files
	 */
	public List getMusicFiles(String customerName) {
		// If the service cannot be reached or the call fails, the error is logged and null is
		// returned. The next call tries again.
		if(musicFiles == null) {
			SafariService service = null;
			  try {
			    service = (SafariService) StrataClient.getService("Safari");
			  } catch(ServiceException e) {
			  	Log.error(e,"Error getting handle to Safari Service.");
			  }
			if (service != null) {
		 	  try {
			    musicFiles = service.getMusicFiles(customerName, getKey().getCsgName());
			  } catch (RemoteException e) {
			    Log.error(e, "Error uploading Music File");    
			  }
			}
		}
		return musicFiles;
	}

}
