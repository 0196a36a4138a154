/*
 * Declares the operations for E911 service profiles on a switch chosen by its primary key: listing
 * names, fetching, adding, copying, modifying and deleting profiles, listing a profile's users,
 * and reading or changing the domains linked to a profile. Two more operations write a list of
 * profile names into the configuration of a Switch or an A2Domain under a given array name, and
 * unlike the rest they declare no RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Switch;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.E911ServiceProfile;

public interface E911ServiceProfileAdminService extends Service {

    String[] getAllServiceProfiles(Integer pkSwitch) throws RemoteException;

    E911ServiceProfile getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    void addServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile) throws RemoteException;

    void deleteServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile) throws RemoteException;

    String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException;

    String[] getAllDomainsForServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    void addDomainsForServiceProfile(Integer pkSwitch, String profileName, String[] domainNames) throws RemoteException;

    void removeAllDomainsFromServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    void copyServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile, String newProfileName) throws RemoteException;

    /**
     * Receives the domain list before the change and the list wanted after it as two separate
     * lists.
     */
    void assignDomainsForServiceProfile(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;

    /**
     * The first profile identifies what to change; the second carries the new values.
     */
    void modifyServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfileToModify, E911ServiceProfile serviceProfileChanges) throws RemoteException;

    List<String> getAllServiceProfilesforDomain(Integer pkSwitch, String domainName) throws RemoteException;

    List<String> getAllServiceProfileNames(Integer pkSwitch) throws RemoteException;

    void updateSwitchServiceProfile(Switch targetA2, String[] serviceProfiles, String arrayCfgName);

    void updateDomainServiceProfile(A2Domain a2Domain, String[] serviceProfiles, String arrayCfgName);

}
