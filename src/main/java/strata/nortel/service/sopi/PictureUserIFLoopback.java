package strata.nortel.service.sopi;

import com.nortelnetworks.ws.picture.PictureUserIF;

/**
 * The picture port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class PictureUserIFLoopback extends BaseSOPIServiceLoopback implements PictureUserIF
{
	public PictureUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	public void addUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException
	{
		invoke("addUserPicture", void.class, arg0);
	}

	public com.nortelnetworks.ws.picture.PictureDO getUserPicture() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.picture.PictureDO) invoke("getUserPicture", com.nortelnetworks.ws.picture.PictureDO.class);
	}

	public void modifyUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException
	{
		invoke("modifyUserPicture", void.class, arg0);
	}

	public void removeUserPicture() throws java.rmi.RemoteException
	{
		invoke("removeUserPicture", void.class);
	}
}
