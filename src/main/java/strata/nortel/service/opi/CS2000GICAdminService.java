/*
 * Declares the CS2000GIC service-profile operations that a caller runs against one switch, always
 * selected by pkSwitch, and by profile name where a single profile is meant. Calls to add, get,
 * modify, remove, list and copy profiles sit beside domain and user queries on a named profile.
 * Most methods declare both RemoteException and ProvisioningException. assignDomainsForCS200GIC
 * and copyServiceProfile declare only RemoteException, so callers of those two see provisioning
 * failures in that form.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;

/**
 * <p> 
 * This is an interface to retrieve the CS2000GICServiceProfileAdminIF.
 * </p>
 */
 
public interface CS2000GICAdminService extends Service
{

	  public void addServiceProfile(Integer pkSwitch,CS2000GICSystemProfile paramSystemProfile)
	      throws RemoteException,ProvisioningException;
	  
	  public CS2000GICSystemProfile getServiceProfile(Integer pkSwitch,String paramSystemProfileName)
	      throws RemoteException,ProvisioningException;
	  
	  public void modifyServiceProfile(Integer pkSwitch,String paramSystemProfileName,CS2000GICSystemProfile paramSystemProfile)
	      throws RemoteException,ProvisioningException;
	  
	  public void removeServiceProfile(Integer pkSwitch,String paramSystemProfileName)
	      throws RemoteException,ProvisioningException;
	  
	  public String[] getAllServiceProfiles(Integer pkSwitch)
	      throws RemoteException,ProvisioningException;
	  /**
	   * Takes the domain names to attach to the named profile; the implementation reads the list's
	   * size, so the list must not be null.
	   */
	  public void addDomainsForServiceProfile(Integer pkSwitch,String profileName,ArrayList<String> originalDomainList)throws RemoteException,ProvisioningException;
	  
	  public void assignDomainsForCS200GIC(Integer pkSwitch,String profileName,
			                               ArrayList<String> originalDomainList,
			                               ArrayList<String> newDomainList) throws RemoteException;
	
   /**
    * copyDomains chooses whether the source profile's domains are also attached to the new profile
    * named newProfileName, which must be non-empty.
    */
   public void copyServiceProfile(Integer pkSwitch,CS2000GICSystemProfile paramSystemProfile,String newProfileName,boolean copyDomains)throws RemoteException;
  
   public String[] getAllUsersForServiceProfile(Integer pkSwitch, String profileName)
			throws RemoteException,ProvisioningException;

   public String[] getAllDomainsForSystemProfile(Integer pkSwitch, String profileName)
	   throws RemoteException,ProvisioningException;
}
