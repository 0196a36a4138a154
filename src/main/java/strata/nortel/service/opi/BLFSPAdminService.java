/*
 * Declares the operations on BLF service profiles: listing, reading, adding, copying, modifying
 * and deleting them, and managing which domains and users they apply to. Most methods work on
 * plain profile and domain names, while a few take remote natural-key objects or pkSwitch. Every
 * method declares RemoteException except the two update methods.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Switch;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.BLFServiceProfile;

/**
 * The interface of the BLF service profile service
 */
public interface BLFSPAdminService extends Service {
	public String[] getAllServiceProfiles() throws RemoteException;
	public BLFServiceProfile getServiceProfile(String profileName) throws RemoteException;
	public void addServiceProfile(BLFServiceProfile serviceProfile) throws RemoteException;	
	public void deleteServiceProfile(String profileName) throws RemoteException;
	public String[] getServiceProfileUsers(String profileName) throws RemoteException;
	public String[] getAllDomainsForServiceProfile(String profileName) throws RemoteException;
	public void removeAllDomainsFromServiceProfile(String profileName) throws RemoteException;	
	/**
	 * Takes the source profile as a value object, with copyDomains choosing whether its domains go
	 * to the new profile as well.
	 */
	public void copyServiceProfile(Integer pkSwitch, BLFServiceProfile serviceProfile, String newProfileName, boolean copyDomains) throws RemoteException;
	public void assignDomainsForServiceProfile (Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList ) throws RemoteException;	
	public void modifyServiceProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileToModify, BLFServiceProfile serviceProfile) throws RemoteException;
    public List<String> getAllServiceProfilesforDomain(String domainName)
            throws RemoteException;
    
    public List<String> getAllServiceProfileNames()
            throws RemoteException;
    /**
     * Takes a list of profiles to drop and one new profile for a switch, and declares no checked
     * exception.
     */
    public void updateSwitchServiceProfile(Switch aSwitch, String [] serviceProfileDrop, String serviceProfileNew);
    
    public void removeSystemProfilesFromDomain(DomainNaturalKeyDO domainName,SystemSPNaturalKeyDO[] serviceProfiles) throws RemoteException;
    
    public void setSystemProfilesForDomain(DomainNaturalKeyDO domain,SystemSPNaturalKeyDO[] serviceProfiles)
    throws RemoteException;
    
    /**
     * Takes the same kind of drop list and new profile as updateSwitchServiceProfile, but applies
     * them to a single domain.
     */
    public void updateDomainServiceProfile(A2Domain adomain, String [] serviceProfileDrop, String serviceProfileNew);
}
