package strata.nortel.service.opi;

import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

/**
 * This interface defines methods on the call grabber system data and service profiles.
 */
public interface CallGrabSPAdminService extends Service {

    /**
     * Get the call grabber system data on a switch.
     * 
     * @param pkSwitch The ID of the switch.
     * @return True if enhanced IPDR records are enabled; otherwise false.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    boolean getCallGrabSystemData(Integer pkSwitch) throws RemoteException;

    /**
     * Enable or disable enhanced IPDR records for the call grabber on a switch.
     * 
     * @param pkSwitch The ID of the switch.
     * @param enhancedIPDRRecordEnabled True to enable enhanced IPDR records; false to disable them.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void setCallGrabSystemData(Integer pkSwitch, boolean enhancedIPDRRecordEnabled) throws RemoteException;

    /**
     * Get all call grabber service profiles in a switch.
     * 
     * @param pkSwitch The ID of the switch.
     * @return A list of call grabber service profile names.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    String[] getCallGrabberServiceProfiles(Integer pkSwitch) throws RemoteException;

    /**
     * Get the details of a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The call grabber service profile name.
     * @return Returns the details of the call grabber service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    CallGrabSystemProfileDO getCallGrabberServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    /**
     * Add a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param serviceProfile The details for the service profile added.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void addCallGrabberServiceProfile(Integer pkSwitch, CallGrabSystemProfileDO serviceProfile) throws RemoteException;

    /**
     * Delete a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param serviceProfile The service profile name to remove.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void deleteCallGrabberServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile) throws RemoteException;

    /**
     * Get all users who were assigned to a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch
     * @param profileName The name of the profile.
     * @return Returns a list of user names assigned to the call grabber service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    String[] getCallGrabberServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    /**
     * Copy a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The service profile to copy.
     * @param newProfileName The new name of the profile.
     * @param copyDomains True to copy the domains assigned to the profile copied; otherwise false.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void copyCallGrabberServiceProfile(Integer pkSwitch, CallGrabSystemProfileDO profileName, String newProfileName,
            boolean copyDomains) throws RemoteException;

    /**
     * Modifies a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param systemProfileNameToModify The name of the profile.
     * @param callGrabSystemProfileDO The new details for the service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void modifyCallGrabberSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO systemProfileNameToModify,
            CallGrabSystemProfileDO callGrabSystemProfileDO) throws RemoteException;

    /**
     * Get all domains assigned to a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @return Returns a list of domain names assigned to the call grabber service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    DomainNaturalKeyDO[] getAllCallGrabberDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    /**
     * Assign domains to a call grabber service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param serviceProfileName The name of the profile.
     * @param originalDomainList List of previously added domains, length can be zero.
     * @param newDomainList The domains used to assign to the call grabber service profile, length can be zero.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    void assignDomainsForCallGrabber(Integer pkSwitch, String serviceProfileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException;

}
