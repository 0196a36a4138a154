/*
 * Declares the administration operations for Call Forwarding Variants system service profiles on
 * one switch, identified by pkSwitch. They cover listing, reading, adding, copying, modifying and
 * deleting profiles, listing a profile's users, and reading, adding, removing or replacing its
 * domain assignments. Every method can throw RemoteException, and only
 * modifyCallFwdVariantsSystemProfile also declares APIException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.APIException;
import strata.common.service.Service;

public interface CallFwdVariantsSPAdminService extends Service {

    String[] getCallFwdVariantsServiceProfiles( Integer pkSwitch) throws RemoteException;

    CallFwdSystemProfileDO getCallFwdVariantsServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    void addCallFwdVariantsServiceProfile(Integer pkSwitch, CallFwdSystemProfileDO serviceProfile)
            throws RemoteException;

    /**
     * profileName is a full profile object rather than a natural key, newProfileName names the
     * copy, and copyDomains chooses whether the source profile's domains are assigned to it too.
     */
    void copyCallFwdVariantsSystemProfile(Integer pkSwitch, CallFwdSystemProfileDO profileName, String newProfileName, boolean copyDomains)
            throws RemoteException;
    
    void modifyCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO systemProfileNameToModify, CallFwdSystemProfileDO callFwdVariantsSysProfileDO) throws RemoteException, APIException;

    void deleteCallFwdVariantsServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
            throws RemoteException;

    String[] getCallFwdVariantsServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    DomainNaturalKeyDO[] getAllCallFwdVariantsDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException;

    void addDomainsForCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames)
            throws RemoteException;

    void removeDomainForCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
            DomainNaturalKeyDO domainName) throws RemoteException;

    /**
     * Both lists hold domain names as plain strings, unlike the key objects taken by the add and
     * remove domain methods.
     */
    void assignDomainsForCallFwdVariants(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException;
}
