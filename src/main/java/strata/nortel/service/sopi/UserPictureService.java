package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

/**
 * Pictures are addressed by directory name and user SID; the database read needs only the SID.
 */
public interface UserPictureService extends Service
{
    /**
     * Add a user picture.
     * 
     * @param directoryName
     * @param userSID
     * @param fileName
     * @param images image data
     * @throws RemoteException
     * @throws StrataWSException
     */
    public void addUserPicture(String directoryName, Integer userSID,
            String fileName, byte[] images) throws RemoteException,
            StrataWSException;

    /**
     * Add a userPicture.
     * 
     * @param directoryName
     * @param userSID
     * @throws RemoteException
     * @throws StrataWSException
     */
    public void addUserPicture(String directoryName, Integer userSID)
            throws RemoteException, StrataWSException;

    /**
     * Get picture from the database for a user.
     * 
     * @param userSID
     * @return the picture bytes
     * @throws RemoteException
     * @throws StrataWSException
     */
    public Byte[] getUserPictureFromDatabase(Integer userSID)
            throws RemoteException, StrataWSException;

    /**
     * Get the userPicture.
     * 
     * @param directoryName
     * @param userSID
     * @return the picture bytes
     * @throws RemoteException
     * @throws StrataWSException
     */
    public byte[] getUserPicture(String directoryName, Integer userSID)
            throws RemoteException, StrataWSException;

    /**
     * Remove a userPicture.
     * 
     * @param directoryName
     * @param userSID
     * @throws RemoteException
     * @throws StrataWSException
     */
    public void removeUserPicture(String directoryName, Integer userSID)
            throws RemoteException, StrataWSException;

}
