/*
 * Contract for a profile-type delegate: it supplies the detail, finder and system-data panels and
 * moves data between them and the server. It also covers adding, copying, saving, modifying and
 * deleting profiles, plus domain and user lookups. Several calls read the panel's current state
 * instead of taking arguments.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.c3c.gui.FrameworkPanel;
import strata.common.service.APIException;
import strata.util.ValidationException;

/**
 * Interface that all ServiceProfile related delegates should implement.  
 */
public interface ServiceProfileDelegate {
    
    public ServiceProfileDetailPanel getDetailPanel();

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent);
    
    public void updateDetailPanel(String profileName) throws RemoteException;
    
    public void clearDetailPanel();
    
    public ServiceProfileSystemDataPanel getSystemDataPanel();

    public void updateSystemDataPanel() throws RemoteException;

    public void clearSystemDataPanel();

    public void saveSystemData() throws RemoteException;

    public boolean isSystemDataBeingModified();
    
    /**
     * copyDomains tells the server whether the new profile also gets the source's domain
     * assignments; see isSupportCopyDomain.
     */
    public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException, ValidationException;

    public void saveServiceProfile(String profileName) throws RemoteException, APIException,ValidationException;

    public String[] getServiceProfiles() throws RemoteException;

    /**
     * Implementations may narrow the return type, as the ring tone delegate does by returning
     * RingToneSystemProfileDO.
     */
    public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    public void deleteServiceProfile() throws RemoteException;
    
    public void addServiceProfile() throws RemoteException, ValidationException, APIException;

    /**
     * The first name identifies the stored profile to change; the second is the name it should
     * have afterwards.
     */
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException, ValidationException;

    public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;

    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException;

    public String[] getServiceProfileDomains() throws RemoteException;
    
    public String[] getAllDomains() throws RemoteException;
    
    public boolean isProfileBeingModified();

    public void validateServiceProfile() throws ValidationException;

    public boolean isSupportCopyDomain();
    
}
