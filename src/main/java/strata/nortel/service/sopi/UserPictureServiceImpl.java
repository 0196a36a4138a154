/*
 * Stores and fetches a subscriber's picture in two places: the subscriber database and, for SOPI
 * users, the Session Server, reached through a SOAP stub. Reads check the database first and fall
 * back to the server. A picture found on the server is written back through addUserPicture. Writes
 * first try to crop and scale the image to 160x120 and re-encode it as JPEG, then send it to the
 * server and save it to the database. Error code "041002" from the server is handled by modifying
 * the picture instead of adding it. One add path takes its picture from a file in the temporary
 * directory whose name starts with the subscriber SID and an underscore, and deletes that file
 * after reading it.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.picture.ContentTypeNaturalKeyDO;
import com.nortelnetworks.ws.picture.PictureDO;
import com.nortelnetworks.ws.picture.PictureUserIF;
import com.nortelnetworks.ws.picture.PictureUserIFServiceLocator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.commons.lang.ArrayUtils;

import strata.common.bo.BOException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.util.ImageUtils;
import strata.ws.common.StrataWSException;

/**
 * User Picture Service
 */
public class UserPictureServiceImpl extends BaseWebServiceImpl implements UserPictureService {

	/**
	 * Directory scanned for uploaded picture files; it is set from the java.io.tmpdir system
	 * property on first use and kept for later calls on this instance.
	 */
	String tmpdir;

	/**
	 * Return the picture web service interface of the Session Server for the given service.
	 * 
	 * @param serviceID
	 * @param subscriberSID
	 */
	public PictureUserIF getWebService(String serviceID, Integer subscriberSID) throws StrataWSException, ProvisioningException {

		// Replaces the inherited a2Summary field on each call; a null lookup means no Session
		// Server is known for this subscriber.
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		if (a2Summary == null) {
			throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		// The returned instance is not used; the connection comes from the static
		// getSOPISwitchConn call that follows.
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");

		// A host of "LOOPBACK" in any letter case skips building a URL and returns a local
		// implementation.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			// connecting to loopback interface
			return new PictureUserIFLoopback(serviceID);
		}

		/**
		 * getting service when not in loopback
		 */

		// get remote binding handle and end point for web service client
		// stub to communicate with
		PictureUserIFServiceLocator serviceLocator = new PictureUserIFServiceLocator();
		URL url = null;

		try {
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PictureUserService");
		} catch (MalformedURLException e) {
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e);
		}
		try {
			// Setting the service ID as the stub username makes every later call on this stub run
			// as that user.
			PictureUserIF mgr = serviceLocator.getPictureUserService(url);

			// cast to stub so that we can set the username to be used for this
			// client session.
			((Stub) mgr).setUsername(serviceID);
			return mgr;
		} catch (ServiceException e) {
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e);
		}
	}

	/**
	 * Retrieves a user's picture, from the database first and otherwise from the Session Server.
	 * 
	 * @param serviceID
	 * @param subscriberSID
	 * @return the picture bytes, or null if none is found
	 * @exception RemoteException
	 */
	@Override
	public byte[] getUserPicture(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException {
		// retrieve the user's picture from Session Server
		try {
			PictureUserIF service;
			PictureDO pictureDO = null;
			
			// A non-empty database copy is returned at once without contacting the server; a null
			// or empty result falls through.
			byte [] upBytes = getUserPictureFromDatabase(serviceID, subscriberSID);
			if (upBytes != null && upBytes.length > 0)
				return upBytes;
			
			// Non-SOPI users have no server copy, so a missing database picture yields null.
			if (!this.isSOPIUser(serviceID)) {
				return null;
			}

			service = getWebService(serviceID, subscriberSID);
			if (service instanceof SessionServerLoopback)
				return null;

			pictureDO = service.getUserPicture();
			
			if(pictureDO == null){
				return null;
			}
			
			// addUserPicture replaces the bytes inside pictureDO when the image decodes, so the
			// value returned below is the cropped JPEG, and the database now holds it for the next
			// call.
			addUserPicture(serviceID, subscriberSID, pictureDO);
			return pictureDO.getPicture();

		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			// The server error code is mapped to a message code, with WS_ERROR_GET_USER_PICTURE
			// used when no mapping applies.
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
					"WS_ERROR_GET_USER_PICTURE"), pe);
		}
	}

	@Override
	public void removeUserPicture(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException {
		// remove the user's picture from the database and the Session Server
		try {
			PictureUserIF service;
			PictureDO pictureDO = null;
			
			// The database row is removed only when a non-empty picture is stored there.
			byte [] upBytes = getUserPictureFromDatabase(serviceID, subscriberSID);
			if (upBytes != null && upBytes.length > 0)
				removeUserPictureFromDatabase(subscriberSID);
			
			if (!this.isSOPIUser(serviceID)) {
				return;
			}

			service = getWebService(serviceID, subscriberSID);
			if (service instanceof SessionServerLoopback)
				return;

			// The server picture is fetched only to learn whether one exists; removal is requested
			// only when it is non-null.
			pictureDO = service.getUserPicture();

			if(pictureDO == null){
				return;
			}
			
			service.removeUserPicture();


		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
					"WS_ERROR_GET_USER_PICTURE"), pe);
		}
	}
	
    
    private PictureDO findUserPictureOnServer(String serviceID, Integer subscriberSID) throws StrataWSException
    {
    	 try{
    		 if (tmpdir==null)
    		     tmpdir = System.getProperty("java.io.tmpdir");
    		 
    		 // Matching uses a prefix of SID plus underscore: SID 42 matches "42_photo.jpg" but
    		 // not "420_x.png".
    		 final String name = subscriberSID.toString()+"_";
    		 File fileDir = new File(tmpdir);
    		 
    		 File[] fileList = fileDir.listFiles(new FilenameFilter() {
     			@Override
     			public boolean accept(File dir, String file) {
     				return file.startsWith(name);
     			}
     		 });
    		 String filename ="";
    		 // Only the last matching file is kept; listFiles gives no fixed order, so with
    		 // several matches the pick is arbitrary.
    		 for(int i = 0; i < fileList.length; i++)
    			 filename = fileList[i].toString();
    		 
    		 if (filename.equals("")) 
    			 return null;
    		 
    		 boolean jpg = false;
    		 // The last four characters pick the type: ".jpg" or "jpeg" give JPEG, and anything
    		 // else is labelled PNG.
    		 String ext = filename.substring(filename.length()-4, filename.length());
    		 if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase("jpeg"))
    			 jpg = true;
    		 
    		 File pictureFile = new File(filename);
    		 int size = (int)pictureFile.length();
             byte[] bytes = new byte[size];
             
        		 DataInputStream dis = new DataInputStream( new FileInputStream( pictureFile ) );
            		
        	     int read = 0;
        	         
                 int numRead = 0;
                 // A single read may return fewer bytes than asked, so the loop continues until
                 // the buffer is full or read returns -1 at end of stream.
                 while (read < bytes.length && (numRead=dis.read(bytes, read, bytes.length-read)) >= 0) {
                        read = read + numRead;
                 }
            			                     
                 dis.close();
                    
                 // A short read is only logged; the unread tail of the buffer stays zero and is
                 // still returned.
                 if (read < bytes.length) {
                       Log.info("Could not completely read User Picture: "+pictureFile.getName());
                 }
                 
                 PictureDO up = new PictureDO();
                 up.setPicture(bytes);
                 
                 if(jpg)
                	 up.setContentType(new ContentTypeNaturalKeyDO("image/jpeg"));
                 else
                	 up.setContentType(new ContentTypeNaturalKeyDO("image/png"));
                 
                 // The file is deleted after reading, so each upload is used only once; the result
                 // of delete is ignored.
                 pictureFile.delete();
                 
                 return up;
    		 
    	 }catch(FileNotFoundException e){
    		 throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e.getMessage(), e);
    	 }catch(IOException e){
    		 throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e.getMessage(), e);
    	 }
    }
    
    /**
     * Boxes each byte with ArrayUtils.toObject, which passes a null array through as null.
     */
    @Override
    public Byte[] getUserPictureFromDatabase(Integer subscriberSID) throws StrataWSException {
    	Byte[] userPic = null;
    	try{
    		userPic = ArrayUtils.toObject(getSubscriberDataService().getUserImage(subscriberSID));
    	} catch(BOException e){
    		 throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e.getMessage(), e);
    	}
    	return userPic;
    }
    
    public void removeUserPictureFromDatabase(Integer subscriberSID) throws StrataWSException {
    	try{
    		getSubscriberDataService().removeUserImage(subscriberSID);
    	} catch(BOException e){
    		 throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e.getMessage(), e);
    	}
    }
    
	/**
	 * Primitive-array lookup used by the get and remove paths; a BOException is wrapped as a
	 * StrataWSException.
	 */
	private byte[] getUserPictureFromDatabase(String serviceID, Integer subscriberSID) throws StrataWSException {
    	byte[] userPic = null;
    	try{
    		userPic = getSubscriberDataService().getUserImage(subscriberSID);
    	} catch(BOException e){
    		 throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_PICTURE", e.getMessage(), e);
    	}
    	return userPic;
    }
    	
	
	/**
	 * Adds a User Picture, taking the content type from the file name's extension.
	 * 
	 * @param serviceID
	 * @param subscriberSID
	 * @param fileName
	 * @param image
	 * @exception RemoteException
	 */
	@Override
	public void addUserPicture(String serviceID, Integer subscriberSID, String fileName, byte[] image) throws RemoteException, StrataWSException {
		PictureDO pictureDO = new PictureDO();  
		pictureDO.setPicture(image);
		 
		// The fileName must have at least four characters. For example, "photo.GIF" gives ".GIF",
		// which maps to image/gif. An unrecognised extension leaves the content type unset.
		String ext = fileName.substring(fileName.length()-4, fileName.length());
		if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase("jpeg"))
			pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/jpeg"));
		else {
    	 	 if (ext.equalsIgnoreCase(".png"))
    	 		pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/png")); 
    	 	 else if (ext.equalsIgnoreCase(".gif"))
    	 		pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/gif"));
    	 	 else if (ext.equalsIgnoreCase(".bmp"))
    	 		pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/bmp"));
    	 	 else if (ext.equalsIgnoreCase("wbmp"))
     	 		pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/wbmp"));
    	}
		
		// When the image decodes, the overload below replaces this content type with image/jpeg.
		addUserPicture(serviceID, subscriberSID, pictureDO);
	}
	 
	public void addUserPicture(String serviceID, Integer subscriberSID, PictureDO pictureDO) throws RemoteException, StrataWSException {

		BufferedImage img = null;
		// A decode failure is swallowed and img stays null, so the original bytes and content type
		// are kept.
		try {
			img = ImageUtils.readImage(pictureDO.getPicture());
		} catch (IOException e) {
		}
		if (img != null) {
			img = (BufferedImage) ImageUtils.autoCropAndScale(img, new Dimension(160, 120));
			try {
				// Re-encodes at quality 0.85; if encoding fails, only a log entry is written and
				// the original picture stays.
				pictureDO.setPicture(ImageUtils.writeJpeg(img, .85f));
				pictureDO.setContentType(new ContentTypeNaturalKeyDO("image/jpeg"));
			} catch (IOException e) {
				Log.error(e, "unable to cropAndScale user image");
			}
		}
		
		 if (this.isSOPIUser(serviceID)) {
		// store the user's picture on the Session Server
		PictureUserIF service = getWebService(serviceID, subscriberSID);
		try {
			if (service instanceof SessionServerLoopback)
				return;

			if (serviceID != null && this.isSOPIUser(serviceID)) {
				// An empty byte array asks the server to remove the picture instead of adding one.
				if (pictureDO.getPicture().length > 0) {
					service.addUserPicture(pictureDO);
				} else {
					service.removeUserPicture();
				}
			}

		} catch (ProvisioningException pe) {
			// Codes other than "041002" are logged and rethrown with WS_ERROR_GET_SES_SERV_USR_PIC
			// as the fallback message code.
			if (!pe.getErrorCode().equals("041002")) {
				Log.error(pe, pe.getFaultString());
				throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
						"WS_ERROR_GET_SES_SERV_USR_PIC"), pe);
			} else {
				// the user picture already exists, then modify it
				service.modifyUserPicture(pictureDO);
			}
		}
		}
		try {
			// The database row is keyed by the customer key from the session identity together
			// with the subscriber SID.
			Integer pk_customer = getSessionContext().getIdentity().getPkCustomer();
			getSubscriberDataService().saveUserImage(pk_customer, subscriberSID, pictureDO.getPicture());
		} catch (BOException e) {
			Log.error(e, e.getMessage());
			throw WSUtilities.getStrataWSException("WS_ERROR_ADD_USER_PICTURE", e);
		}
		
	}

	/**
	 * Loads the picture from the temporary directory, normalises it the same way, saves it to the
	 * database, and then pushes it to the server.
	 */
	@Override
	public void addUserPicture(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException {

		PictureDO userPicture = findUserPictureOnServer(serviceID, subscriberSID);
		ContentTypeNaturalKeyDO filetype = userPicture.getContentType();
		byte[] rawPic = userPicture.getPicture();
		BufferedImage img = null;

		try {
			img = ImageUtils.readImage(rawPic);
		} catch (IOException e) {
		}
		

		if (img != null) {
			img = (BufferedImage) ImageUtils.autoCropAndScale(img, new Dimension(160, 120));
			try {
				 // A JPEG encoding failure here is silent; rawPic and filetype keep the file's
				 // original values.
				 rawPic = ImageUtils.writeJpeg(img, .85f);
				 filetype = new ContentTypeNaturalKeyDO("image/jpeg");
			} catch (IOException e) {
			}
		}
		
		// Here the database is written before the server call, the reverse of the PictureDO
		// overload.
		try {
			Integer pk_customer = getSessionContext().getIdentity().getPkCustomer();
			getSubscriberDataService().saveUserImage(pk_customer, subscriberSID, rawPic);
		} catch (BOException e) {
			Log.error(e, e.getMessage());
			throw WSUtilities.getStrataWSException("WS_ERROR_ADD_USER_PICTURE", e);
		}
		
		if (this.isSOPIUser(serviceID)) {
			PictureDO pictureDO = new PictureDO();  
			pictureDO.setContentType(filetype);
			pictureDO.setPicture(rawPic);
			PictureUserIF service = getWebService(serviceID, subscriberSID);
		try {
			if (service instanceof SessionServerLoopback) {
				return;
			}
			
			if (serviceID != null && this.isSOPIUser(serviceID)) {
				service.addUserPicture(pictureDO);
			}

		} catch (ProvisioningException pe) {
			// "041002" turns the add into a modify; any other code is logged and rethrown as
			// WS_ERROR_ADD_USER_PICTURE.
			if (pe.getErrorCode().equals("041002")) {
				service.modifyUserPicture(pictureDO);
			} else {
				Log.error(pe, pe.getFaultString());
				throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
						"WS_ERROR_ADD_USER_PICTURE"), pe);
			}
		}
		}
		
	}
	
	/**
	 * Sends the given picture to the server as it is, with no crop or scale step and no database
	 * update; any failure is wrapped with WS_ERROR_MODIFY_USER_PICTURE.
	 */
	public void modifyUserPicture(String serviceID, Integer subscriberSID, PictureDO pictureDO) throws RemoteException,
			StrataWSException {
		// modify the user's picture on the Session Server
		try {
			PictureUserIF service = getWebService(serviceID, subscriberSID);

			if (service instanceof SessionServerLoopback) {
				return;
			}
			if (this.isSOPIUser(serviceID)) {
				service.modifyUserPicture(pictureDO);
			}

		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
					"WS_ERROR_MODIFY_USER_PICTURE"), pe);
		} catch (Exception e) {
			Log.error(e, e.getMessage());
			throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_USER_PICTURE", e);
		}
	}
	
	/**
	 * Looks the service up by name on every call; a failed lookup is logged and returns null.
	 */
	private SubscriberDataService getSubscriberDataService(){
		try{
			return (SubscriberDataService) StrataClient.getService("SubscriberData");
		} catch(Exception e){
			Log.error(e, "Error getting SubscriberDataService");
			return null;
		}
		
	}
}
