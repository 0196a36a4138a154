/*
 * Declares the operations for reading and changing feature settings held for a pkSwitch, most of
 * them also scoped by a domain name: MCT, music on hold, call-type screening, UComm, presence,
 * short dial codes, auth codes, ad hoc conference pools, mobile extension, intercom, CRBT,
 * vertical service codes, converged desktop and speed dial. Reads return arrays, maps or data
 * objects from the web-service packages, and writes take the same kinds of objects back. Every
 * method except deleteAuthGroupFromDB declares RemoteException. The auth-code, presence-routing,
 * auth-group-delete and number-qualifier methods also declare parser, unknown-switch, API or BO
 * exceptions. The interface holds no state beyond its string constants, and it requires no call
 * order.
 */
package strata.nortel.service.opi;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtFileDO;
import com.nortelnetworks.ws.crbt.CrbtPoolDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IntercomTermDO;
import com.nortelnetworks.ws.mcd.MCDDomainDO;
import com.nortelnetworks.ws.mct.MctDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;
import com.nortelnetworks.ws.moh.MOHPoolDO;
import com.nortelnetworks.ws.moh.MusicOnHoldDO;
import com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.ucomm.UCDomainDO;
import com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO;
import com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.vo.NumberQualifier;
import strata.pswitch.a2.service.PresenceBannedUser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

public interface ServicesService extends Service
{

	/**
	 * These constants are implicitly public, static and final, and their values are compile-time
	 * constants. Any class that reads them gets the text copied in when it compiles, so a changed
	 * value reaches that class only after it is recompiled.
	 */
	public static final String CD_SERVICE_DN_MAPKEY        = "CDDomainServiceDN";
	public static final String CD_SERVICE_QUALIFIER_MAPKEY = "CDDomainNumberQualifier";
	public static final String CD_OOB_PUBLIC_DN_MAPKEY = "CDDomainPublicAccessCode";
	public static final String CD_OOB_PRIVATE_DN_MAPKEY = "CDDomainPrivateAccessCode";
	public static final String CD_EQUAL_ACCESS_MAPKEY = "CDDomainEqualAccessPrefix";
	public static final String CD_USER_ALIAS = "CDUserAlias";
	public static final String CD_USER_PRIVATE_AUDIO_DEVICE = "CDUserPrivatePreferredAudioDevice";
	public static final String CD_USER_PUBLIC_AUDIO_DEVICE = "CDUserPublicPreferredAudioDevice";
	public static final String CD_USER_TYPE = "CDUserDesktopType";
	public static final String CD_USER_CLICK_TO_DIAL = "CDUserClickToDialEnabled";
	/**
	 * Unlike the key constants above, this value contains spaces and mixed case. Compare it with
	 * equals rather than by reference, since strings built at run time are separate objects.
	 */
	public static final String CD_NONE_SELECTED = "None Selected";
	
	/**
	 * The screened-user list is read and changed with only pkSwitch. The announcement files and
	 * domain data also need a domain name.
	 */
	public String[] getMCTScreenedUsers(Integer pkSwitch) throws RemoteException;

	public void addMCTScreenedUser(Integer pkSwitch, String domainName) throws RemoteException;

	/**
	 * Replaces the whole list with the given array, unlike the add and delete methods around it,
	 * which handle one name at a time. Its name is spelled Mct rather than MCT, so a search by
	 * name must cover both spellings.
	 */
	public void setMctOutgoingScreenedUsers(Integer pkSwitch, String[] screenedUsers) throws RemoteException;
	
	public void deleteMCTScreenedUser(Integer pkSwitch, String domainName) throws RemoteException;
	
	public String[] getMCTAnnouncementFiles(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setMCTAnnouncementFiles(Integer pkSwitch, String domainName, String[] announcementFiles) throws RemoteException;
	
	public MctDO getMCTDomainData(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setMCTDomainData(Integer pkSwitch, String domainName, MctDO mctDomainData) throws RemoteException;
	
	/**
	 * Folder names are looked up inside a named pool, while pool names need only the domain. A
	 * caller therefore gets the pool names first to know what to pass here.
	 */
	public String[] getAllMusicOnHoldFolderNames(Integer pkSwitch, String domainName, String poolName) throws RemoteException;
	
	public String[] getAllMusicOnHoldPoolNames(Integer pkSwitch, String domainName) throws RemoteException;
	
	public String getAssignedMusicOnHoldPoolName(Integer pkSwitch, String domainName) throws RemoteException;

	public MusicOnHoldDO getMusicOnHoldDomainPool(Integer pkSwitch, String domainName) throws RemoteException;
	
	public String[] getAssignedMusicOnHoldLocationNames(Integer pkSwitch, String domainName, String poolName) throws RemoteException;
	
	public String getAssignedMusicOnHoldFolderName(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void addMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String folderName) throws RemoteException;
	
	/**
	 * This is the array form of addMusicOnHoldFolder. It takes the same pool and domain keys.
	 */
	public void addMusicOnHoldFolders(Integer pkSwitch, String domainName, String poolName, String[] folderNames) throws RemoteException;
	
	public void renameMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String oldFolderName, String newFolderName) throws RemoteException;
	
	public void removeMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String folderName) throws RemoteException;
	
	public void removeAllMusicOnHoldFolders(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setMusicOnHoldDomainPool(Integer pkSwitch, String domainName, String poolName, String folderName) throws RemoteException;
	
	public void removeMusicOnHoldDomainPool(Integer pkSwitch,String domainName) throws RemoteException;
	
	/**
	 * Takes all pool-location data as one array of MOHPoolDO. removeMOHPoolLocations below takes
	 * only the switch and domain.
	 */
	public void setMusicOnHoldPoolLocations(Integer pkSwitch, String domainName, MOHPoolDO[] mohPools) throws RemoteException;
	
	public void removeMOHPoolLocations(Integer pkSwitch,String domainName) throws RemoteException;
	
	/**
	 * Call type names are read for the whole switch. The screening translations below are per
	 * domain and are picked out by one of these call type names.
	 */
	public CallTypeNaturalKeyDO[] getCallTypeNames(Integer pkSwitch) throws RemoteException;
	
	public CallScrFeatureXLADO[] getAllCallTypeScrFeatureXLA(Integer pkSwitch, String domainName) throws RemoteException;

	public CallScrFeatureXLADO getCallTypeScrFeatureXLA(Integer pkSwitch, String domainName, String callTypeName) throws RemoteException;
	
	public void setCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, CallScrFeatureXLADO callScrFeature) throws RemoteException;
	
	/**
	 * The call type name used to find the entry is passed apart from the new data object. This
	 * lets the stored entry be matched by a name that differs from what the object carries.
	 */
	public void updateCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, String callTypeName, CallScrFeatureXLADO callScrFeature) throws RemoteException;
	
	public void removeCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, String callTypeName) throws RemoteException;
	
	public String getUCommCurrentPool(Integer pkSwitch, String domainName) throws RemoteException;
	
	public UCDomainDO getUCommDomainData(Integer pkSwitch, String domainName) throws RemoteException;
	
	public String[] getAllUCommPools(Integer pkSwitch, String domainName) throws RemoteException;
	
	/**
	 * The result maps a string key to a string array. The interface does not fix what the key or
	 * the array elements hold.
	 */
	public Map<String,String[]> getAllUCommMsgRetrievalAliases(Integer pkSwitch, String domainName) throws RemoteException;
	
	public Map<String,String[]> getAllUCommExpressMsgAliases(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setUCommExpressMessagingAliases(Integer pkSwitch, String domainName, UCExpMsgAliasDO[] aliases) throws RemoteException;
	
	public void setUCommMessageRetrievalAliases(Integer pkSwitch, String domainName, UCMsgRtrvAliasDO[] aliases) throws RemoteException;
	
	/**
	 * The alias to change is named by aliasName, separately from the replacement object.
	 */
	public void modifyUCommExpressMessagingAlias(Integer pkSwitch, String domainName, String aliasName, UCExpMsgAliasDO alias) throws RemoteException;
	
	public void modifyUCommMessageRetrievalAlias(Integer pkSwitch, String domainName, String aliasName, UCMsgRtrvAliasDO alias) throws RemoteException;
	
	public void setUCommDomainData(Integer pkSwitch, String domainName, UCDomainDO ucDomainData) throws RemoteException;
	
	public void setUCommCurrentPool(Integer pkSwitch, String domainName, String poolName) throws RemoteException;

	public Integer getPresenceMaxSubscriptions(Integer pkSwitch, String domainName) throws RemoteException;

	public void setPresenceMaxSubscriptions(Integer pkSwitch, String domainName, Integer maxSubscriptions) throws RemoteException;

	public Map<String,String[]> getAllShortDialCodeTranslations(Integer pkSwitch, String domainName) throws RemoteException;

	public void setShortDialCodeTranslations(Integer pkSwitch, String domainName, ShortDialingCodeFeatureXLADO[] translations) throws RemoteException;

	/**
	 * pkSwitch is a primitive int here, unlike the Integer used by most methods. A caller holding
	 * a null Integer gets a NullPointerException from unboxing before the call is made.
	 */
	public void updateAuthCodesInDB(int pkSwitch, String domainName, AuthCodeNaturalKeyDO[] authCodes) throws RemoteException, ParserException, ParserNotReadyException, UnknownSwitch;
	
	public void createAuthCodesInDB(int pkSwitch, String domainName, AuthCodeNaturalKeyDO[] authCodes) throws RemoteException, ParserException, ParserNotReadyException, UnknownSwitch;
	
	/**
	 * No domain name is taken, so this update is keyed by the switch alone.
	 */
	public void updateAuthGroupsInDB(int pkSwitch, AuthCodeNaturalKeyDO[] authCodes) throws RemoteException, ParserException, ParserNotReadyException, UnknownSwitch;
	
	public String[] getAllAdHocConferencePooledRoutes(Integer pkSwitch, String domainName) throws RemoteException;

	/**
	 * Returns each pool as a string key mapped to a list of strings. This is a different shape
	 * from the String[] values used by the UComm and short-code maps.
	 */
	public Map<String, List<String>> getAllAdHocConferencePools(Integer pkSwitch, String domainName) throws RemoteException;

	public void setAdHocConferencePoolLocations(Integer pkSwitch, String domainName, String poolName, LocationNaturalKeyDO[] locations) throws RemoteException;
	
	public void removeAdhocConferencePool(Integer pkSwitch, String domainName, String poolName) throws RemoteException;

	public Map<String, String[]> getAllMobExtnFeatureTranslation(Integer pkSwitch, String domainName) throws RemoteException;

	public void setMobExtnFeatureTranslation(Integer pkSwitch, String domainName, MobExtnFeatureXLADO[] translations)  throws RemoteException;
	
	/**
	 * Reading takes only pkSwitch and returns every system translation. Writing takes a domain
	 * plus a single feature name and value.
	 */
	public MobExtnSystemFeatureXLADO[] getMobExtnSystemFeatureTranslation(Integer pkSwitch) throws RemoteException;

	public void setMobExtnSystemFeatureTranslation(Integer pkSwitch, String domainName, String featureName, String value)  throws RemoteException;
	
	public void setMobExtnServiceDomainData(Integer pkSwitch, String domainName, MCDDomainDO mcdDomainData) throws RemoteException;
	
	public MCDDomainDO getMobExtnServiceDomainData(Integer pkSwitch, String domainName) throws RemoteException;
	
	public IntercomTermDO getIntercomTermServiceDomainData(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setIntercomTermServiceDomainData(Integer pkSwitch, String domainName, IntercomTermDO intercomTermData) throws RemoteException;
	
	public String getCRBTCurrentPool(Integer pkSwitch, String domainName) throws RemoteException;

	/**
	 * Setting the current pool also takes the CRBT files, so both are passed in one call.
	 */
	public void setCRBTCurrentPool(Integer pkSwitch, String domainName, String poolName, CrbtFileDO[] crbtFiles) throws RemoteException;

	public   Map<String, List<String>>  getAllCRBTPools(Integer pkSwitch, String domainName) throws RemoteException;

	public void setCRBTPoolLocations(Integer pkSwitch, String domainName, CrbtPoolDO[] crbtPools) throws RemoteException;
	
	/**
	 * The map values are lists of string arrays, one level deeper than getAllCRBTPools.
	 */
	public Map<String, List<String[]>>  getAllCRBTRingTones(Integer pkSwitch, String domainName) throws RemoteException;
	
	public String[] getCRBTCurrentPoolAssignedRingTones(Integer pkSwitch, String domainName) throws RemoteException;
	
	public void setCRBTFiles(Integer pkSwitch, String domainName, String poolName, CrbtFileDO[] crbtFiles) throws RemoteException;
	
	public void removeAllCRBTFiles(Integer pkSwitch, String domainName, String poolName) throws RemoteException;
	
	public void removeCRBTFile(Integer pkSwitch, String domainName, String poolName, String fileName) throws RemoteException;
	
	public String[] getCRBTFiles(Integer pkSwitch, String domainName, String poolName) throws RemoteException;
	
	public void setVerticalServiceCodeTranslations(Integer pkSwitch, String domainName, VSCFeatureXLADO[] translations) throws RemoteException;

	/**
	 * From here the domain name comes before pkSwitch, the reverse of the methods above. The two
	 * parameters have different types, so swapping them fails to compile instead of passing wrong
	 * values.
	 */
	public boolean isFeatureTranslationUnique(String domainName, Integer pkSwitch) throws RemoteException;
	
	public Map<String, String> getConvergedDesktopDomainData(String domainName, Integer pkSwitch) throws RemoteException;
	
	public void setConvergedDesktopDomainData(String domainName, Integer pkSwitch, Map<String, String> domainData) throws RemoteException;

	public String getConvergedDesktopOPIVersion(Integer pkSwitch)throws RemoteException ;

	/**
	 * Returns qualifiers as plain strings and declares only RemoteException. getNumberQualifiers
	 * at the end returns typed NumberQualifier objects and declares parser and API exceptions as
	 * well.
	 */
	public List<String> getNumberQualiferList(final String domainName, final Integer pkSwitch)throws RemoteException ;

	public String getNumberQualiferOPIVersion(final Integer pkSwitch)throws RemoteException ;

	public Map<String, String> getConvergedDesktopUserData(String domainName, Integer pkSwitch)throws RemoteException ;

	/**
	 * This method has no public modifier, but interface methods are implicitly public, so it is as
	 * reachable as the rest.
	 */
	void setConvergedDesktopUserData(String domainName, Integer pkSwitch,
			Map<String, String> userData)throws RemoteException ;

	public void removeConvergedDesktopUserData(String domainName, Integer pkSwitch)throws RemoteException ;

	public String[] getSpeedDialServiceProfiles(Integer pkSwitch) throws RemoteException;

	public SpeedDialSystemProfileDO getSpeedDialServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileKey) throws RemoteException;

	/**
	 * The parameters are declared as ArrayList, so callers must pass ArrayList instances or
	 * subclasses, not any other List.
	 */
	public void assignDomainsForSpeedDial(Integer pkSwitch, String profileName,
			ArrayList<String> assignableDomains,
			ArrayList<String> removableDomains) throws RemoteException;

	public DomainNaturalKeyDO[] getAllSpeedDialDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileKey) throws RemoteException;

	public String[] getSpeedDialServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileKey) throws RemoteException;
	
	public PresenceBannedSubscriberDO[] getPresenceBannedUserDataForDomain(Integer pkSwitch, String domainName) throws RemoteException;

	/**
	 * Adding takes a PresenceBannedUser object with the domain last. Removing takes the domain and
	 * a username string instead.
	 */
	public void addPresenceBannedUser(Integer pkSwitch, PresenceBannedUser bannedUser, String domainName) throws RemoteException;

	public boolean isPresenceRoutingEnabled(Integer pkSwitch, String domain) throws UnknownSwitch, RemoteException, APIException;

	public void removePresenceBannedUser(Integer pkSwitch, String domain, String username) throws RemoteException;
	
	/**
	 * This is the only method here that does not declare RemoteException. Callers handle
	 * UnknownSwitch and BOException instead.
	 */
	public void deleteAuthGroupFromDB(Integer pkSwitch, String domainName) throws UnknownSwitch, BOException;

	public List<NumberQualifier> getNumberQualifiers(final String domainName, final Integer pkSwitch) throws RemoteException, ParserNotReadyException, ParserException, APIException;
}
