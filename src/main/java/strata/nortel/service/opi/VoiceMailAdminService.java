/*
 * Declares the switch-facing contract for voice mail system profiles, five kinds of system data
 * feature XLA profiles, and generic system data entities. Most methods name the switch by its
 * Integer key pkSwitchA2 and declare only RemoteException. getProvisioningDataObject instead takes
 * a SwitchSummary and also declares APIException, and the five getXDataFromA2 methods declare no
 * checked exception. The host, SIP, trunk, line and prefix groups each offer the same five
 * operations: get one, list, add, modify and remove.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningDataObject;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.VoiceMailHostSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailLineSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailPrefixSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailSIPSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailTrunkSystemFeatureXLA;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;

public interface VoiceMailAdminService extends Service{

    /**
     * The list comes back as plain strings, while getVoiceMailServiceProfile fetches one full
     * profile by a String natural key.
     */
    public String[] getVoiceMailServiceProfiles(Integer pkSwitchA2) throws RemoteException;

    public VoiceMailSystemProfile getVoiceMailServiceProfile(Integer pkSwitchA2, String naturalKey)
            throws RemoteException;

    /**
     * spName, a typed SystemSPNaturalKey, comes before the profile data;
     * getVoiceMailServiceProfile, by contrast, takes its key as a String.
     */
    void modifyVoiceMailServiceProfile(Integer pkSwitchA2, SystemSPNaturalKey spName, VoiceMailSystemProfile voiceprofile)
            throws RemoteException;

    /**
     * No key parameter is passed alongside the profile on add.
     */
    public void addVoiceMailProfile(Integer pkSwitchA2, VoiceMailSystemProfile voiceprofile)
            throws RemoteException;

    public void removeVoiceMailProfile(Integer pkSwitchA2, SystemSPNaturalKey spName) throws RemoteException;

    /**
     * Besides the source profile, copying takes the new profile's name and an override flag; the
     * effect of the flag is left to the implementation.
     */
    public void copyVoiceMailSystemProfile(Integer pkSwitchA2, VoiceMailSystemProfile profile, String newProfileName, boolean override)
            throws RemoteException;

    /**
     * Domains are passed as two lists, one to add and one to remove, for the profile named by the
     * String spName, so one call can change assignments both ways.
     */
    public void assignDomainsForVoiceMail(Integer pkSwitchA2, String spName, ArrayList<String> domainsToAdd, ArrayList<String> domainsToRemove)
    		throws RemoteException;

    /**
     * These two reverse lookups take the typed SystemSPNaturalKey, whereas
     * getAllUsersForVoiceMailSystemProfile further down takes a String naturalKey.
     */
    public String[] getAllUsersForVoiceMailProfile(Integer pkSwitchA2, SystemSPNaturalKey spName)
            throws RemoteException;

    public String[] getAllDomainsForVoiceMailProfile(Integer pkSwitchA2, SystemSPNaturalKey spName)
            throws RemoteException;

    /**
     * The four copy overloads differ only in the profile type, and Java picks one by the
     * argument's static type at compile time. There is no overload for
     * VoiceMailHostSystemFeatureXLA, so a host profile cannot be passed here.
     */
    void copyVoiceMailSystemDataProfile(Integer pkSwitchA2, VoiceMailSIPSystemFeatureXLA sipProfile, String naturalKey)
    		throws RemoteException;
    void copyVoiceMailSystemDataProfile(Integer pkSwitchA2, VoiceMailTrunkSystemFeatureXLA trunkProfile, String naturalKey)
    		throws RemoteException;
    void copyVoiceMailSystemDataProfile(Integer pkSwitchA2, VoiceMailLineSystemFeatureXLA lineProfile, String naturalKey)
    		throws RemoteException;
    void copyVoiceMailSystemDataProfile(Integer pkSwitchA2, VoiceMailPrefixSystemFeatureXLA prefixProfile, String naturalKey)
    		throws RemoteException;

    /**
     * HOST methods for CRUD operations for host system data profile
     * @param pkSwitchA2
     * @param naturalKey
     * @throws RemoteException
     */
        
    VoiceMailHostSystemFeatureXLA getVoiceMailHostSystemFeatureXLA(Integer pkSwitchA2, String naturalKey) throws RemoteException;
    /**
     * The listing returns String values, and get takes a String naturalKey. Modify and remove take
     * a FeatureXLANaturalKey, and add takes only the profile.
     */
    String[] getVoiceMailHostSystemFeatureXLAprofiles(Integer pkSwitchA2) throws RemoteException;
    void addVoiceMailHostSystemFeatureXLA(Integer pkSwitchA2, VoiceMailHostSystemFeatureXLA hostSystemDataProfile) throws RemoteException;
    void modifyVoiceMailHostSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey hostSystemDataProfileKey, VoiceMailHostSystemFeatureXLA hostSystemDataProfile) throws RemoteException;
    void removeVoiceMailHostSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey hostSystemDataProfileKey) throws RemoteException;
        
    /**
     * SIP methods for CRUD operations for sip system data profile
     * @param pkSwitchA2
     * @param naturalKey
     * @throws RemoteException
     */
    VoiceMailSIPSystemFeatureXLA getVoiceMailSIPSystemFeatureXLA(Integer pkSwitchA2, String naturalKey) throws RemoteException;
    String[] getVoiceMailSIPSystemFeatureXLAprofiles(Integer pkSwitchA2) throws RemoteException;
    void addVoiceMailSIPSystemFeatureXLA(Integer pkSwitchA2, VoiceMailSIPSystemFeatureXLA sipSystemDataProfile) throws RemoteException;
    void modifyVoiceMailSIPSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey sipSystemDataProfileKey, VoiceMailSIPSystemFeatureXLA sipSystemDataProfile) throws RemoteException;
    void removeVoiceMailSIPSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey sipSystemDataProfileKey) throws RemoteException;
        
    /**
     * TRUNK methods for CRUD operations for trunk system data profile
     * @param pkSwitchA2
     * @param naturalKey
     * @throws RemoteException
     */
    VoiceMailTrunkSystemFeatureXLA getVoiceMailTrunkSystemFeatureXLA(Integer pkSwitchA2, String naturalKey) throws  RemoteException;
    String[] getVoiceMailTrunkSystemFeatureXLAprofiles(Integer pkSwitchA2) throws RemoteException;
    void addVoiceMailTrunkSystemFeatureXLA(Integer pkSwitchA2, VoiceMailTrunkSystemFeatureXLA trunkSystemDataProfile) throws RemoteException;
    void modifyVoiceMailTrunkSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey trunkSystemDataProfileKey, VoiceMailTrunkSystemFeatureXLA trunkSystemDataProfile) throws RemoteException;
    void removeVoiceMailTrunkSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey trunkSystemDataProfileKey) throws RemoteException;
        

    /**
     * LINE methods for CRUD operations for line system data profile
     * @param pkSwitchA2
     * @param naturalKey
     * @throws RemoteException
     */
    VoiceMailLineSystemFeatureXLA getVoiceMailLineSystemFeatureXLA(Integer pkSwitchA2, String naturalKey) throws RemoteException;
    String[] getVoiceMailLineSystemFeatureXLAprofiles(Integer pkSwitchA2) throws RemoteException;
    void addVoiceMailLineSystemFeatureXLA(Integer pkSwitchA2, VoiceMailLineSystemFeatureXLA lineSystemDataProfile) throws RemoteException;
    void modifyVoiceMailLineSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey lineSystemDataProfileKey, VoiceMailLineSystemFeatureXLA lineSystemDataProfile) throws RemoteException;
    void removeVoiceMailLineSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey lineSystemDataProfileKey) throws RemoteException;
        
    /**
     * PREFIX methods for CRUD operations for prefix system data profile
     * @param pkSwitchA2
     * @param naturalKey
     * @throws RemoteException
     */
    VoiceMailPrefixSystemFeatureXLA getVoiceMailPrefixSystemFeatureXLA(Integer pkSwitchA2, String naturalKey) throws RemoteException;
    String[] getVoiceMailPrefixSystemFeatureXLAprofiles(Integer pkSwitchA2) throws RemoteException;
    void addVoiceMailPrefixSystemFeatureXLA(Integer pkSwitchA2, VoiceMailPrefixSystemFeatureXLA prefixSystemDataProfile) throws RemoteException;
    void modifyVoiceMailPrefixSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey prefixSystemDataProfileKey, VoiceMailPrefixSystemFeatureXLA prefixSystemDataProfile) throws RemoteException;
    void removeVoiceMailPrefixSystemFeatureXLA(Integer pkSwitchA2, FeatureXLANaturalKey prefixSystemDataProfileKey) throws RemoteException;

    /**
     * The data type is named by a String, and the result is an array of the generic
     * ProvisioningDataObject, so callers must inspect or cast each element.
     */
    public ProvisioningDataObject[] getProvisioningDataObject(String dataTypeName, SwitchSummary a2SwitchSummary)
		    throws APIException, RemoteException;

    /**
     * The data object comes first and the switch key last, the reverse of most methods here.
     */
    public void setSystemData(ProvisioningDataObject provisioningDataObject, Integer pkSwitchA2)
		    throws RemoteException;

    /**
     * Deletion names the entity by type and name strings, while modification passes entityType
     * together with the whole ProvisioningDataObject.
     */
    public void deleteSystemDataEntity(Integer pkSwitchA2, String dataTypeName,
		    String objName) throws RemoteException;
    public void modifySystemDataEntity(Integer pkSwitchA2, String entityType,
		    ProvisioningDataObject provisioningDataObject) throws RemoteException;
	public String[] getAllUsersForVoiceMailSystemProfile(Integer pkSwitchA2, String naturalKey) 
			throws RemoteException;
	/**
	 * These five lookups take only the switch key and return String arrays. Because they declare
	 * no checked exception, implementations can throw only unchecked ones.
	 */
	public String[] getDomainsDataFromA2(Integer pkSwitchA2);
	public String[] getSESMDataFromA2(Integer pkSwitchA2);
	public String[] getAddressDataFromA2(Integer pkSwitchA2);
	public String[] getHostsDataFromA2(Integer pkSwitchA2);
	public String[] getHostAddressesDataFromA2(Integer pkSwitchA2);
}
