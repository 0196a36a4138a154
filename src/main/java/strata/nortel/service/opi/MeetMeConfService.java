/*
 * Declares MeetMe conferencing provisioning operations for a switch, each addressed by a switch
 * key plus a domain name for domain-level calls. They cover domain settings and the current pool,
 * pools and aliases, PSI distribution data, system service profiles with their users and domains,
 * feature processing, and per-domain access URLs and dial-up numbers. All report failures as
 * RemoteException; processMeetMeFeature also declares ProvisioningException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.MeetMeAlias;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.MeetMePool;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;

public interface MeetMeConfService extends Service {

    public MeetMeDomain getMeetMeConfDomainData(Integer pkSwitch, String domainName)
    throws RemoteException;

    public void setMeetMeConfDomainData(Integer pkSwitch, String domainName,
            MeetMeDomain meetMeDomain) throws RemoteException;

    public String getMeetMeConfCurrentPool(Integer pkSwitch, String domainName)
    throws RemoteException;

    public void setMeetMeConfCurrentPool(Integer pkSwitch, String domainName,
            String poolName) throws RemoteException;

    /**
     * Pools come back as a map from a string key to a list of strings, and aliases below as a map
     * to string arrays; the interface fixes only these shapes.
     */
    public Map<String, List<String>> getAllMeetMePools(Integer pkSwitch, String domainName)
    throws RemoteException;

    public Map<String, String[]> getAllMeetMeAliases(Integer pkSwitch, String domainName)
    throws RemoteException;

    public void setMeetMeConfServiceAliases(Integer pkSwitch, String domainName,
            MeetMeAlias[] meetMeAliases) throws RemoteException;

    public void modifyMeetMeConfServiceAlias(Integer pkSwitch, String domainName,
            String aliasName, MeetMeAlias meetMeAlias) throws RemoteException;

    public void setMeetMeConfPoolLocations(Integer pkSwitch, String domainName,
    		MeetMePool[] meetMeConfPools) throws RemoteException;

    public PSIData[] getPSIDataForDomain(Integer pkSwitch, String domainName)
    throws RemoteException;

    public void setPSIDistributionDatas(Integer pkSwitch, String domainName,
            PSIData[] psiDatas) throws RemoteException;

    public String[] getMeetMeConfServiceProfiles(Integer pkSwitch)
    throws RemoteException;

    public MeetMeSystemProfile getMeetMeConfServiceProfile(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey) throws RemoteException;

    public void addMeetMeConfServiceProfile(Integer pkSwitch, MeetMeSystemProfile systemProfile)
    throws RemoteException;

    public void deleteMeetMeConfServiceProfile(Integer pkSwitch, SystemSPNaturalKey systemProfileNaturalKey)
    throws RemoteException;

    public String[] getMeetMeConfServiceProfileUsers(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey) throws RemoteException;

    /**
     * Pages through a profile's users between startIndex and endIndex, unlike
     * getMeetMeConfServiceProfileUsers, which takes no bounds.
     */
    public String[] getAllMeetMeConfUsersForSystemProfileInRange(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey, int startIndex, int endIndex) throws RemoteException;

    public String[] getAllMeetMeConfDomainsForSystemProfile(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey) throws RemoteException;

    public void addDomainsForMeetMeConfSystemProfile(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey, String[] domains) throws RemoteException;

    public void removeDomainForMeetMeConfSystemProfile(Integer pkSwitch,
            SystemSPNaturalKey systemSPNaturalKey, String domain) throws RemoteException;

    /**
     * Takes the source profile object, the target name and an overwrite flag.
     */
    public void copyMeetMeConfSystemProfile(Integer pkSwitch,
            MeetMeSystemProfile meetMeSystemProfile, String name, boolean isOverWriteMode) throws RemoteException;

    /**
     * Applies one change set to a profile's domains. The removed and added names are passed
     * together, and concrete ArrayList types are required rather than List.
     */
    public void assignDomainsForMeetMeConf(Integer pkSwitch, String profileName, 
			ArrayList<String> removedNodelets, ArrayList<String> addedNodelets) throws RemoteException;

    /**
     * Works on a whole switch given as a SwitchSummary instead of a switch key, with a
     * FeatureAction, the MeetMe value as a string and the feature name.
     */
    public void processMeetMeFeature(FeatureAction action, String meetMeVal, 
			String featureName, SwitchSummary switchSum) 
			throws ProvisioningException, RemoteException;

	/**
	 * These three domain lookups take the switch key as pk.
	 */
	public String getChairAccessURL(Integer pk, String domainName) throws RemoteException;

	public String getWebCollabURL(Integer pk, String domainName) throws RemoteException;

	public String[] getConfDialUpNumbers(Integer pk, String domainName) throws RemoteException;

}
