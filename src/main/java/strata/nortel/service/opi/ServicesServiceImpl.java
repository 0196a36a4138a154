package strata.nortel.service.opi;

import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.adhocconf.AdhocPoolDO;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO;
import com.nortelnetworks.ws.cd2.CDAdminIF;
import com.nortelnetworks.ws.cd2.CDDomainDO;
import com.nortelnetworks.ws.cd2.CDEqualAccessDO;
import com.nortelnetworks.ws.cd2.CDUserDNDO;
import com.nortelnetworks.ws.cd2.CDUserDO;
import com.nortelnetworks.ws.cd2.NetworkINNodeDO;
import com.nortelnetworks.ws.cd2.OOBReferDO;
import com.nortelnetworks.ws.cd2.SvcDNNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.crbt.CrbtAdminIF;
import com.nortelnetworks.ws.crbt.CrbtDO;
import com.nortelnetworks.ws.crbt.CrbtFileDO;
import com.nortelnetworks.ws.crbt.CrbtFileNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtPoolDO;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIF;
import com.nortelnetworks.ws.data.core.BannedSubscriberNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.routing.NumberQualifierNKDO;
import com.nortelnetworks.ws.intercomterm.IntercomTermDO;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.mcd.MCDAdminIF;
import com.nortelnetworks.ws.mcd.MCDDomainDO;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.mct.MctDO;
import com.nortelnetworks.ws.mct.MctFileNaturalKeyDO;
import com.nortelnetworks.ws.mct.MctSystemDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemPrefixTypeNKDO;
import com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO;
import com.nortelnetworks.ws.moh.MOHPoolDO;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIF;
import com.nortelnetworks.ws.moh.MusicOnHoldDO;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIF;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierDO;
import com.nortelnetworks.ws.presence.PresenceAdminIF;
import com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO;
import com.nortelnetworks.ws.presence.PresenceDomainDO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCDomainDO;
import com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO;
import com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO;
import com.nortelnetworks.ws.ucomm.UCRSAdminIF;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.vo.NumberQualifier;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.AuthorizationCodeParser;
import strata.pswitch.a2.NumberQualifiersParser;
import strata.pswitch.a2.service.PresenceBannedUser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.StringUtil;

/**
 * 
 *         This class performs requests received by ServicesService PortType,
 *         the Services service contacts the A2K to make a specific request, and
 *         returns the response.
 */
public class ServicesServiceImpl extends BaseWebServiceImpl implements ServicesService {

	 /**
	  * Used only by getNumberQualifiers, to turn the domain name into a key DO and each returned
	  * NumberQualifierDO into a NumberQualifier value object; it is set once in a constructor and
	  * never replaced.
	  */
	 private NumberQualifiersParser parser;
		
		/**
		 * The no-argument constructor builds its own parser, so an instance made this way needs no
		 * further setup before getNumberQualifiers is called.
		 */
		public ServicesServiceImpl(){
			parser = new NumberQualifiersParser();
		}
		
		/**
		 * Takes the caller's parser as is; if it is null, getNumberQualifiers throws
		 * NullPointerException on first use rather than any provisioning error.
		 */
		public ServicesServiceImpl(NumberQualifiersParser parser) {
			this.parser = parser;
		}

	/**
	 * 
	 * getMCTScreenedUsers.
	 * 
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getMCTScreenedUsers(Integer pkSwitch) throws RemoteException {
		// The screened-user list is a switch-wide MCT setting, so no domain key is built; the
		// empty-array default is replaced by whatever the system DO holds once the read succeeds.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);
		String[] screenedUsers = new String[0];
		try {
			MctSystemDO mctSystemDO = mctService.getMctSystemData();
			screenedUsers = mctSystemDO.getOutgoingScreenedUsers();
		} catch (ProvisioningException e) {
			// Only the first message text of the provisioning error reaches the caller; the
			// exception is not attached as a cause, so its error code and stack are not passed on.
			// The same conversion is used by most methods below.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return screenedUsers;
	}

	/**
	 * 
	 * setMctOutgoingScreenedUsers.
	 * 
	 * @param pkSwitch
	 * @param screenedUsers
	 * @throws RemoteException
	 */
	@Override
	public void setMctOutgoingScreenedUsers(Integer pkSwitch, String[] screenedUsers) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);

		try {
			MctSystemDO mctSystemDO = mctService.getMctSystemData();
			mctSystemDO.getOutgoingScreenedUsers();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * deleteMCTScreenedUser.
	 * 
	 * @param pkSwitch
	 * @param deletedScreenedUserName
	 * @throws RemoteException
	 */
	@Override
	public void deleteMCTScreenedUser(Integer pkSwitch, String deletedScreenedUserName) throws RemoteException {
		// Changes the list by a read-modify-write of the whole MctSystemDO: the DO read here is
		// sent back with only its screened-user list replaced, so its other fields go back with
		// the values just read.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);

		try {
			MctSystemDO mctSystemDO = mctService.getMctSystemData();
			String[] currentUsers = mctSystemDO.getOutgoingScreenedUsers();
			// Entries not matching the name, ignoring case, are kept; the result is trimmed
			// to the number kept.
			String[] updatedCurrentUsers = new String[currentUsers.length];

			// j counts the entries kept and is also the next free slot. Example: stored ["u1",
			// "U2", "u3"], deleting "u2" keeps u1 at slot 0 and u3 at slot 1, so j ends at 2.
			int j = 0;
			// Each stored entry calls equalsIgnoreCase, so a null stored entry throws
			// NullPointerException; a null name to delete matches nothing and every entry is kept.
			// Every entry matching the name ignoring case is removed, not just the first.
			for (int i = 0; i < currentUsers.length; i++) {
				String currentUser = currentUsers[i];
				if (!currentUser.equalsIgnoreCase(deletedScreenedUserName)) {
					updatedCurrentUsers[j] = currentUsers[i];
					j++;
				}
			}
			// Cuts off the unused tail slots, which hold null. With the example above, a
			// three-slot array becomes ["u1", "u3"]; if nothing matched, the copy has the same
			// length as the original.
			mctSystemDO.setOutgoingScreenedUsers(Arrays.copyOf(updatedCurrentUsers, j));
			mctService.setMctSystemData(mctSystemDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * addMCTScreenedUser.
	 * 
	 * @param pkSwitch
	 * @param newSreenedUserName
	 * @throws RemoteException
	 */
	@Override
	public void addMCTScreenedUser(Integer pkSwitch, String newSreenedUserName) throws RemoteException {
		// These locals are declared before the try so that the catch block can still see the DO
		// and the list read before the change.
		String[] currentUsers = null;
		String[] updatedCurrentUsers = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);
		MctSystemDO mctSystemDO = null;

		try {
			mctSystemDO = mctService.getMctSystemData();
			currentUsers = mctSystemDO.getOutgoingScreenedUsers();
			// The new array is one slot longer than the stored list, and the loop copies the old
			// entries in their order. No duplicate check is made, so adding a name that is already
			// listed stores it twice.
			updatedCurrentUsers = new String[currentUsers.length + 1];
			for (int i = 0; i < currentUsers.length; i++) {
				updatedCurrentUsers[i] = currentUsers[i];
			}
			// The new name goes into the last slot. Example: stored ["u1", "u2"] plus "u3" gives
			// ["u1", "u2", "u3"].
			updatedCurrentUsers[updatedCurrentUsers.length - 1] = newSreenedUserName;

			mctSystemDO.setOutgoingScreenedUsers(updatedCurrentUsers);
			mctService.setMctSystemData(mctSystemDO);
		} catch (ProvisioningException e) {
			// On failure after the data was read, the list read before the change is written
			// back, and then the error is reported.
			if (mctSystemDO != null) {
				mctSystemDO.setOutgoingScreenedUsers(currentUsers);
				// If this restoring write also fails, its own exception leaves the catch block and
				// the wrapped original error is never thrown.
				mctService.setMctSystemData(mctSystemDO);
			}
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getMCTAnnouncementFiles.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getMCTAnnouncementFiles(Integer pkSwitch, String domainName) throws RemoteException {
		// The result keeps the order of the file keys returned for the domain; each key is reduced
		// to its name.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] announcementFiles = new String[0];

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);

		try {
			// The returned array is used without a null check, so this method expects the service
			// to return an array, possibly empty, rather than null.
			MctFileNaturalKeyDO[] mctFileKeyDOs = mctService.getMctFiles(domainKeyDO);
			announcementFiles = new String[mctFileKeyDOs.length];
			for (int i = 0; i < mctFileKeyDOs.length; i++) {
				MctFileNaturalKeyDO mctFileKeyDO = mctFileKeyDOs[i];
				announcementFiles[i] = mctFileKeyDO.getName();
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return announcementFiles;
	}

	/**
	 * 
	 * setMCTAnnouncementFiles.
	 * 
	 * @param domainName
	 * @param fileNames
	 * @throws RemoteException
	 */
	@Override
	public void setMCTAnnouncementFiles(Integer pkSwitch, String domainName, String[] fileNames) throws RemoteException {
		// Replaces the domain's MCT announcement file set with the given names in one call, so
		// names left out of the array are not kept on the switch.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		// The key array is built before any remote call; a null fileNames throws
		// NullPointerException before the switch is contacted.
		MctFileNaturalKeyDO[] fileKeyDOs = new MctFileNaturalKeyDO[fileNames.length];

		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			MctFileNaturalKeyDO fileKeyDO = new MctFileNaturalKeyDO();
			fileKeyDO.setName(fileName);
			fileKeyDOs[i] = fileKeyDO;
		}

		try {
			mctService.setMctFiles(domainKeyDO, fileKeyDOs);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	/**
	 * 
	 * getMCTDomainData.
	 * 
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public MctDO getMCTDomainData(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the domain's MctDO exactly as the service returns it, null included; nothing is
		// flattened.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctDO mctDO = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);

		try {
			mctDO = mctService.getMctDomainData(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return mctDO;
	}

	/**
	 * 
	 * setMCTDomainData.
	 * 
	 * @param domainName
	 * @param mctDo
	 * @throws RemoteException
	 */
	@Override
	public void setMCTDomainData(Integer pkSwitch, String domainName, MctDO mctDo) throws RemoteException {
		// The caller's MctDO is sent unchanged under the key built from domainName; no field is
		// read or checked here.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MctAdminIF mctService = OPIServiceManager.getMctAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		try {
			mctService.setMctDomainData(domainKeyDO, mctDo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getAllPooledRoutes.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	public String[] getAllPooledRoutes(Integer pkSwitch, String domainName) throws RemoteException {
		// Uses the music on hold admin service's pooled-route listing and returns only the route
		// names, in service order.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] poolNames = new String[0];
		PooledRouteNaturalKeyDO[] pooledRouteNaturalKeyDOs = new PooledRouteNaturalKeyDO[0];

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			pooledRouteNaturalKeyDOs = mohService.getAllPooledRoutes(domainKeyDO);
			// A null array from the service leaves the empty-array default in place, so callers
			// get an empty array rather than null.
			if (pooledRouteNaturalKeyDOs != null) {
				poolNames = new String[pooledRouteNaturalKeyDOs.length];
				for (int i = 0; i < pooledRouteNaturalKeyDOs.length; i++) {
					PooledRouteNaturalKeyDO pooledRouteNaturalKeyDO = pooledRouteNaturalKeyDOs[i];
					poolNames[i] = pooledRouteNaturalKeyDO.getName();
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return poolNames;
	}

	/**
	 * 
	 * getMusicOnHoldFolderNames. Returns the folder names of the Music On Hold
	 * pooled routes of a domain; the folders of each pool replace those of the
	 * previous pool.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	public String[] getMusicOnHoldFolderNames(Integer pkSwitch, String domainName) throws RemoteException {
		// Two levels of remote calls: first the domain's MOH pools, then one folder query for each
		// pool that has a pool key.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] folderNames = new String[0];
		MOHFolderNaturalKeyDO[] mohFolderNaturalKeyDOs = new MOHFolderNaturalKeyDO[0];

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			MOHPoolDO[] mohPoolDOs = mohService.getAllMOHPools(domainKeyDO);
			// list folders for each pooled route
			for (MOHPoolDO mohPoolDO : mohPoolDOs) {
				PooledRouteNaturalKeyDO pooledRouteNaturalKeyDO = mohPoolDO.getPool();
				// Pools without a pool key are skipped without a remote call and leave the result
				// unchanged.
				if (pooledRouteNaturalKeyDO != null) {
					mohFolderNaturalKeyDOs = mohService.getMusicOnHoldFolders(domainKeyDO, pooledRouteNaturalKeyDO);
					if (mohFolderNaturalKeyDOs != null) {
						folderNames = new String[mohFolderNaturalKeyDOs.length];
						for (int i = 0; i < mohFolderNaturalKeyDOs.length; i++) {
							MOHFolderNaturalKeyDO mohFolderNaturalKeyDO = mohFolderNaturalKeyDOs[i];
							folderNames[i] = mohFolderNaturalKeyDO.getName();
						}
					}
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return folderNames;
	}

	/**
	 * 
	 * getAllMusicOnHoldFolderNames.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getAllMusicOnHoldFolderNames(Integer pkSwitch, String domainName, String poolName)
			throws RemoteException {
		// Queries the folders of one named pool; unlike getMusicOnHoldFolderNames, no pool listing
		// is made first, so an unknown pool name is reported by the service.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] folderNames = new String[0];
		MOHFolderNaturalKeyDO[] mohFolderNaturalKeyDOs = new MOHFolderNaturalKeyDO[0];

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		PooledRouteNaturalKeyDO pooledRouteNaturakKeyDO = new PooledRouteNaturalKeyDO(poolName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohFolderNaturalKeyDOs = mohService.getMusicOnHoldFolders(domainKeyDO, pooledRouteNaturakKeyDO);

			// A null folder array gives an empty result rather than null.
			if (mohFolderNaturalKeyDOs != null) {
				folderNames = new String[mohFolderNaturalKeyDOs.length];
				for (int i = 0; i < mohFolderNaturalKeyDOs.length; i++) {
					MOHFolderNaturalKeyDO mohFolderNaturalKeyDO = mohFolderNaturalKeyDOs[i];
					folderNames[i] = mohFolderNaturalKeyDO.getName();
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return folderNames;
	}

	/**
	 * 
	 * addMusicOnHoldFolder.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @param folderName
	 * @throws RemoteException
	 */
	@Override
	public void addMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String folderName)
			throws RemoteException {
		// Adds one folder and treats a duplicate as success: an error whose text contains "Name
		// should be unique" is logged and swallowed, and any other error is rethrown.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);
		MOHFolderNaturalKeyDO mohFolderKeyDO = new MOHFolderNaturalKeyDO(folderName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.addMusicOnHoldFolder(domainKeyDO, pooledRouteKeyDO, mohFolderKeyDO);
		} catch (ProvisioningException e) {
			// Every provisioning error is logged first, including the duplicate-name case that is
			// then swallowed.
			Log.error(e.getMessage(), e.getMessage1());
			// The text checked is getMessage() when present, otherwise getMessage1(). If both are
			// null, the contains call throws NullPointerException in place of a RemoteException.
			String msg1 = "";
			if (e.getMessage() != null) {
				msg1 = e.getMessage();
			} else {
				msg1 = e.getMessage1();
			}
			if (!msg1.contains("Name should be unique")) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}
		}
	}

	/**
	 * 
	 * addMusicOnHoldFolders.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @param folderNames
	 * @throws RemoteException
	 */
	@Override
	public void addMusicOnHoldFolders(Integer pkSwitch, String domainName, String poolName, String[] folderNames)
			throws RemoteException {
		// Sends all folders in one request; unlike addMusicOnHoldFolder, no message is tolerated,
		// so a duplicate name fails the whole call with a RemoteException.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);
		// Keys are built in input order before the service is looked up; a null folderNames throws
		// NullPointerException first.
		MOHFolderNaturalKeyDO[] mohFolderKeyDOs = new MOHFolderNaturalKeyDO[folderNames.length];
		for (int i = 0; i < folderNames.length; i++) {
			mohFolderKeyDOs[i] = new MOHFolderNaturalKeyDO(folderNames[i]);
		}
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.addMusicOnHoldFolders(domainKeyDO, pooledRouteKeyDO, mohFolderKeyDOs);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * renameMusicOnHoldFolder.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @param folderNameFrom
	 * @param folderNameTo
	 * @throws RemoteException
	 */
	@Override
	public void renameMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String folderNameFrom,
			String folderNameTo) throws RemoteException {
		// The folder is addressed by domain, pool and old name, and the new name travels as a
		// second folder key.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);
		MOHFolderNaturalKeyDO mohFolderKeyDOFrom = new MOHFolderNaturalKeyDO(folderNameFrom);
		MOHFolderNaturalKeyDO mohFolderKeyDOTo = new MOHFolderNaturalKeyDO(folderNameTo);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.renameMusicOnHoldFolder(domainKeyDO, pooledRouteKeyDO, mohFolderKeyDOFrom, mohFolderKeyDOTo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * removeMusicOnHoldFolder.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @param folderName
	 * @throws RemoteException
	 */
	@Override
	public void removeMusicOnHoldFolder(Integer pkSwitch, String domainName, String poolName, String folderName)
			throws RemoteException {
		// Removes one folder identified by domain, pool and folder name.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);
		MOHFolderNaturalKeyDO mohFolderKeyDO = new MOHFolderNaturalKeyDO(folderName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.removeMusicOnHoldFolder(domainKeyDO, pooledRouteKeyDO, mohFolderKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	/**
	 * 
	 * removeAllMusicOnHoldFolders.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public void removeAllMusicOnHoldFolders(Integer pkSwitch, String domainName) throws RemoteException {
		// The pool key is built with the no-argument constructor and never given a name, so the
		// request carries a pool key with whatever name that constructor leaves.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.removeAllMusicOnHoldFolders(domainKeyDO, pooledRouteKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * setMusicOnHoldDomainPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @param folderName
	 * @throws RemoteException
	 */
	@Override
	public void setMusicOnHoldDomainPool(Integer pkSwitch, String domainName, String poolName, String folderName)
			throws RemoteException {
		// Assigns both a pool and a folder to the domain in one MusicOnHoldDO; the constructor
		// takes the folder key first and the pool key second.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MOHFolderNaturalKeyDO mohFolderKeyDO = new MOHFolderNaturalKeyDO(folderName);
		PooledRouteNaturalKeyDO pooldRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);
		MusicOnHoldDO musicOnHoldDO = new MusicOnHoldDO(mohFolderKeyDO, pooldRouteKeyDO);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.setMusicOnHoldDomainPool(domainKeyDO, musicOnHoldDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getAssignedMusicOnHoldPoolName.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getAssignedMusicOnHoldPoolName(Integer pkSwitch, String domainName) throws RemoteException {
		// Starts from an empty string and returns it unchanged when the domain has no MOH record
		// or the record has no pool; the MusicOnHoldDO made here is only a placeholder, replaced
		// by the service result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String musicOnHoldDOName = new String();
		MusicOnHoldDO musicOnHoldDO = new MusicOnHoldDO();
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			musicOnHoldDO = mohService.getMusicOnHoldDomainPool(domainKeyDO);
			if (musicOnHoldDO != null) {
				PooledRouteNaturalKeyDO pooledeRouteNaturalKeyDO = musicOnHoldDO.getPool();
				if (pooledeRouteNaturalKeyDO != null) {
					// The pool key's name is returned as is, so a key without a name yields null.
					musicOnHoldDOName = pooledeRouteNaturalKeyDO.getName();
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return musicOnHoldDOName;
	}

	/**
	 * 
	 * removeMusicOnHoldDomainPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public void removeMusicOnHoldDomainPool(Integer pkSwitch, String domainName) throws RemoteException {
		// Clears the domain's MOH assignment as a whole; no pool or folder name is needed.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.removeMusicOnHoldDomainPool(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * setMusicOnHoldPoolLocations.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param mohPoolDOs
	 * @throws RemoteException
	 */
	@Override
	public void setMusicOnHoldPoolLocations(Integer pkSwitch, String domainName, MOHPoolDO[] mohPoolDOs)
			throws RemoteException {
		// Sends one remote call per pool, in array order. If the second of three pools fails, the
		// first stays updated and the third is never sent.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			for (int i = 0; i < mohPoolDOs.length; i++) {
				MOHPoolDO mohPoolDo = mohPoolDOs[i];
				// The pool key and location array are taken from the caller's DO as is, so a pool
				// with null locations is passed through unchanged.
				PooledRouteNaturalKeyDO pooledRouteKeyDO = mohPoolDo.getPool();
				LocationNaturalKeyDO[] locationKeyDOs = mohPoolDo.getLocations();
				mohService.setMOHPoolLocations(domainKeyDO, pooledRouteKeyDO, locationKeyDOs);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * removeMOHPoolLocations.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public void removeMOHPoolLocations(Integer pkSwitch, String domainName) throws RemoteException {
		// As in removeAllMusicOnHoldFolders, the pool key has no name set before it is sent.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			mohService.removeMOHPoolLocations(domainKeyDO, pooledRouteKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getAssignedMusicOnHoldFolderName.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getAssignedMusicOnHoldFolderName(Integer pkSwitch, String domainName) throws RemoteException {
		// Reads the same domain pool record as getAssignedMusicOnHoldPoolName but returns its
		// folder part; a missing record or missing folder yields "".
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			MusicOnHoldDO musicOnHoldDO = mohService.getMusicOnHoldDomainPool(domainKeyDO);

			if (musicOnHoldDO == null) {
				return "";
			}

			MOHFolderNaturalKeyDO folder = musicOnHoldDO.getMOHFolder();

			if (folder == null) {
				return "";
			}

			return folder.getName();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getMusicOnHoldDomainPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public MusicOnHoldDO getMusicOnHoldDomainPool(Integer pkSwitch, String domainName) throws RemoteException {
		// The new MusicOnHoldDO is overwritten by the service result, so a null from the service
		// is returned as null.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MusicOnHoldDO musicOnHoldDO = new MusicOnHoldDO();
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			musicOnHoldDO = mohService.getMusicOnHoldDomainPool(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return musicOnHoldDO;
	}

	/**
	 * 
	 * getAllMusicOnHoldPoolNames.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getAllMusicOnHoldPoolNames(Integer pkSwitch, String domainName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		// If the tolerated error below comes from getAllMOHPools, this empty array is what the
		// caller gets.
		String[] musicOnHoldPoolNames = new String[0];
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			MOHPoolDO[] mohPoolDOs = mohService.getAllMOHPools(domainKeyDO);
			// The result has one slot per pool, filled in service order; getPool() is dereferenced
			// without a check, so each pool is expected to carry a pool key.
			musicOnHoldPoolNames = new String[mohPoolDOs.length];
			MOHPoolDO mohPoolDO = null;

			for (int i = 0; i < mohPoolDOs.length; i++) {
				mohPoolDO = mohPoolDOs[i];
				musicOnHoldPoolNames[i] = mohPoolDO.getPool().getName();
			}
		} catch (ProvisioningException e) {

			// if mohService fails to retrieve Music On Hold Pools
			// because there are no music on hold pools on the domain, only
			// log it
			if (e.getErrorCode().equals("059006")) {
				Log.info("Loading Music On Hold Pools for domain " + domainName + " failed on error code "
						+ e.getErrorCode() + " (" + e.getMessage1() + ")");
			} else {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}

		}
		return musicOnHoldPoolNames;
	}

	/**
	 * 
	 * getAssignedMusicOnHoldLocationNames.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param poolName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getAssignedMusicOnHoldLocationNames(Integer pkSwitch, String domainName, String poolName)
			throws RemoteException {
		// Returns the location names of one named pool in service order; the returned array is
		// used without a null check.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] musicOnHoldPoolLocationNames = new String[0];
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		PooledRouteNaturalKeyDO pooledRouteKeyDO = new PooledRouteNaturalKeyDO(poolName);

		MusicOnHoldAdminIF mohService = OPIServiceManager.getMusicOnHoldAdminService(a2Summary);

		try {
			LocationNaturalKeyDO[] locationNaturalKeyDOs = mohService.getMOHPoolLocations(domainKeyDO,
					pooledRouteKeyDO);
			musicOnHoldPoolLocationNames = new String[locationNaturalKeyDOs.length];
			LocationNaturalKeyDO locationNaturalKeyDO = null;
			for (int i = 0; i < locationNaturalKeyDOs.length; i++) {
				locationNaturalKeyDO = locationNaturalKeyDOs[i];
				musicOnHoldPoolLocationNames[i] = locationNaturalKeyDO.getName();
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return musicOnHoldPoolLocationNames;
	}

	/**
	 * 
	 * getCallTypeNames.
	 * 
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public CallTypeNaturalKeyDO[] getCallTypeNames(Integer pkSwitch) throws RemoteException {
		// Call type names are switch-wide, so no domain key is built; the key DOs are returned
		// without flattening.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallTypeNaturalKeyDO[] callTypeNames = null;
		CallScrFeatureXLAAdminIF service = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);

		try {
			callTypeNames = service.getAllCallScrFeatureXLACallTypeNames();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return callTypeNames;
	}

	/**
	 * 
	 * getAllCallTypeScrFeatureXLA.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public CallScrFeatureXLADO[] getAllCallTypeScrFeatureXLA(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Returns every call screening feature translation of the domain as full DOs.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallScrFeatureXLADO[] callScrFeatureXLAs = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CallScrFeatureXLAAdminIF service = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);

		try {
			callScrFeatureXLAs = service.getAllCallScrFeatureXLA(domain);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return callScrFeatureXLAs;
	}

	/**
	 * 
	 * getCallTypeScrFeatureXLA.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param featXLAName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public CallScrFeatureXLADO getCallTypeScrFeatureXLA(Integer pkSwitch, String domainName, String featXLAName)
			throws RemoteException {
		// Looks up one translation by domain and translation name and returns it as the service
		// returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallScrFeatureXLADO callScrFeatureXLA = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		FeatureXLANaturalKeyDO featureXLA = new FeatureXLANaturalKeyDO(featXLAName);
		CallScrFeatureXLAAdminIF service = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);

		try {
			callScrFeatureXLA = service.getCallScrFeatureXLA(domain, featureXLA);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return callScrFeatureXLA;
	}

	/**
	 * 
	 * setCallTypeScrFeatureXLADomainData.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param ctsFeatXLADo
	 * @throws RemoteException
	 */
	@Override
	public void setCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, CallScrFeatureXLADO ctsFeatXLADo)
			throws RemoteException {
		// Calls addCallScrFeatureXLA, so this creates a translation; changing an existing one by
		// name is done through updateCallTypeScrFeatureXLADomainData, which calls modify.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallScrFeatureXLAAdminIF ctsService = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		try {
			ctsService.addCallScrFeatureXLA(domainKeyDO, ctsFeatXLADo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * updateCallTypeScrFeatureXLADomainData.
	 * 
	 * @param domainName
	 * @param featureXLAName
	 * @param ctsFeatXLADo
	 * @throws RemoteException
	 */
	@Override
	public void updateCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, String featureXLAName,
			CallScrFeatureXLADO ctsFeatXLADo) throws RemoteException {
		// The existing translation is found by featureXLAName, and its new content comes from
		// ctsFeatXLADo.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallScrFeatureXLAAdminIF ctsService = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		FeatureXLANaturalKeyDO name = new FeatureXLANaturalKeyDO(featureXLAName);

		try {
			ctsService.modifyCallScrFeatureXLA(domainKeyDO, name, ctsFeatXLADo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * removeCallTypeScrFeatureXLADomainData.
	 * 
	 * @param domainName
	 * @param featureXLAName
	 * @throws RemoteException
	 */
	@Override
	public void removeCallTypeScrFeatureXLADomainData(Integer pkSwitch, String domainName, String featureXLAName)
			throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallScrFeatureXLAAdminIF ctsService = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		FeatureXLANaturalKeyDO name = new FeatureXLANaturalKeyDO(featureXLAName);

		try {
			ctsService.removeCallScrFeatureXLA(domainKeyDO, name);
		} catch (ProvisioningException e) {
			// Error code 097006 is swallowed, so the call returns normally in that case; every
			// other code becomes a RemoteException.
			if (!e.getErrorCode().equals("097006")) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}
		}
	}

	/**
	 * 
	 * getUCommCurrentPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getUCommCurrentPool(Integer pkSwitch, String domainName) throws RemoteException {
		// Reads the UComm domain pool through the RS admin interface; a domain with no pool key
		// returns "" rather than null.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PooledRouteNaturalKeyDO currentPoolDo = null;
		String currentPool = "";
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCRSAdminIF ucommRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);

		try {
			currentPoolDo = ucommRsService.getDomainPool(domainKeyDO);
			if (currentPoolDo != null) {
				currentPool = currentPoolDo.getName();
			}

		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return currentPool;
	}

	/**
	 * 
	 * getUCommDomainData.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public UCDomainDO getUCommDomainData(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the UComm domain DO exactly as the UComm admin service returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCDomainDO ucDomainDO = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCAdminIF ucommService = OPIServiceManager.getUCommAdminService(a2Summary);

		try {
			ucDomainDO = ucommService.getUCDomainData(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return ucDomainDO;
	}

	/**
	 * 
	 * getAllUCommPools.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getAllUCommPools(Integer pkSwitch, String domainName) throws RemoteException {
		// Lists the domain's UComm pooled routes by name; a null array from the service gives an
		// empty result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] ucommPools = new String[0];
		PooledRouteNaturalKeyDO[] ucommPoolDOs = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);

		try {
			ucommPoolDOs = ucRsService.getAllPooledRoutes(domainKeyDO);
			if (ucommPoolDOs != null) {
				ucommPools = new String[ucommPoolDOs.length];
				for (int i = 0; i < ucommPoolDOs.length; i++) {
					PooledRouteNaturalKeyDO ucommPoolDO = ucommPoolDOs[i];
					String poolName = ucommPoolDO.getName();
					ucommPools[i] = poolName;
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return ucommPools;
	}

	/**
	 * 
	 * getAllUCommMsgRetrievalAliases.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String[]> getAllUCommMsgRetrievalAliases(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Flattens each message retrieval alias into alias name -> [locale name, pool name].
		// Example: alias "a1" with locale "en" and no pool name gives "a1" -> ["en", "Default
		// Pool"].
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		Map<String, String[]> ucommMsgAliasesMap = new HashMap<String, String[]>();
		UCMsgRtrvAliasDO[] ucMsgRtrvAliasDOs = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		try {
			ucMsgRtrvAliasDOs = ucRsService.getAllMsgRtrvAlias(domainKeyDO);
			if (ucMsgRtrvAliasDOs != null) {
				for (int i = 0; i < ucMsgRtrvAliasDOs.length; i++) {
					UCMsgRtrvAliasDO ucMsgRtrvAliasDO = ucMsgRtrvAliasDOs[i];
					String alias = ucMsgRtrvAliasDO.getName();
					// getLocale() and getPool() are dereferenced directly, so each alias is
					// expected to carry both keys; only a missing pool name is handled.
					String aliasLocale = ucMsgRtrvAliasDO.getLocale().getName();
					String aliasPool = ucMsgRtrvAliasDO.getPool().getName();
					if (aliasPool == null) {
						// "Default Pool" is a display label. The set and modify methods turn it
						// back into a null pool name before sending, so a map read here can be
						// written back unchanged.
						aliasPool = "Default Pool";
					}
					String[] aliasInfo = { aliasLocale, aliasPool };
					// The map is a HashMap, so the service order is lost, and an alias name that
					// occurs twice keeps only its last entry.
					ucommMsgAliasesMap.put(alias, aliasInfo);
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return ucommMsgAliasesMap;
	}

	/**
	 * 
	 * getAllUCommExpressMsgAliases.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String[]> getAllUCommExpressMsgAliases(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Same flattening as getAllUCommMsgRetrievalAliases, for express messaging aliases: alias
		// name -> [locale name, pool name], with a missing pool name shown as "Default Pool".
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		Map<String, String[]> ucommExpressMsgAliasesMap = new HashMap<String, String[]>();
		UCExpMsgAliasDO[] ucExpMsgAliasDOs = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		try {
			ucExpMsgAliasDOs = ucRsService.getAllExpMsgAlias(domainKeyDO);
			if (ucExpMsgAliasDOs != null) {
				for (int i = 0; i < ucExpMsgAliasDOs.length; i++) {
					UCExpMsgAliasDO ucExpMsgAliasDO = ucExpMsgAliasDOs[i];
					String alias = ucExpMsgAliasDO.getName();
					String aliasLocale = ucExpMsgAliasDO.getLocale().getName();
					String aliasPool = ucExpMsgAliasDO.getPool().getName();
					if (aliasPool == null) {
						aliasPool = "Default Pool";
					}
					String[] aliasInfo = { aliasLocale, aliasPool };
					ucommExpressMsgAliasesMap.put(alias, aliasInfo);
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return ucommExpressMsgAliasesMap;
	}

	/**
	 * 
	 * setUCommMessageRetrievalAliases.
	 * 
	 * @param domainName
	 * @param ucommAliasesDOs
	 * @throws RemoteException
	 */
	@Override
	public void setUCommMessageRetrievalAliases(Integer pkSwitch, String domainName,
			UCMsgRtrvAliasDO[] ucommAliasesDOs) throws RemoteException {
		// Makes the switch's message retrieval aliases match ucommAliasesDOs. Example: switch
		// holds [a, b] and the input is [B, c]: a is removed; adding B fails with 050100 and b is
		// modified; c is added.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		// This read and the removals below are outside any try, so a ProvisioningException from
		// them leaves the method without being wrapped.
		UCMsgRtrvAliasDO[] a2UCommRetrievalAliasesDOs = ucRsService.getAllMsgRtrvAlias(domainKeyDO);
		ArrayList<UCMsgRtrvAliasDO> aliasesToDelete = getUCommRetrievalAliasesToDelete(ucommAliasesDOs,
				a2UCommRetrievalAliasesDOs);

		// Every removal is done before the first add. A failure while removing stops the method,
		// so no alias is added and any aliases already removed stay removed.
		for (Iterator<UCMsgRtrvAliasDO> j = aliasesToDelete.iterator(); j.hasNext();) {
			UCMsgRtrvAliasDO aliasDo = j.next();
			RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(aliasDo.getName());
			ucRsService.removeMsgRtrvAlias(domainKeyDO, key);
		}

		for (int i = 0; i < ucommAliasesDOs.length; i++) {
			UCMsgRtrvAliasDO aliasDO = ucommAliasesDOs[i];
			// replace Default Pool with empty pool. UI shows Default display
			// alias for empty pools
			String poolName = aliasDO.getPool().getName();
			// The label is compared ignoring case, so "default pool" is cleared too; the pool key
			// itself is still sent, with a null name.
			if (poolName != null) {
				if (poolName.equalsIgnoreCase("Default Pool")) {
					aliasDO.getPool().setName(null);
				}
			}
			try {
				ucRsService.addMsgRtrvAlias(domainKeyDO, aliasDO);
			} catch (ProvisioningException e) {
				// Name is unique to data owner
				if (!e.getErrorCode().equals("050100")) {
					RemoteException re = new RemoteException(e.getMessage1());
					throw re;
				} else {
					// The fallback resolves the switch and service again and repeats the Default
					// Pool check, which now finds a null name and changes nothing.
					modifyUCommMessageRetrievalAlias(pkSwitch, domainName, aliasDO.getName(), aliasDO);
				}
			}
		}
	}

	/**
	 * 
	 * modifyUCommMessageRetrievalAlias.
	 * 
	 * @param domainName
	 * @param aliasToModify
	 * @param aliasDO
	 * @throws RemoteException
	 */
	@Override
	public void modifyUCommMessageRetrievalAlias(Integer pkSwitch, String domainName, String aliasToModify,
			UCMsgRtrvAliasDO aliasDO) throws RemoteException {
		// Modifies an existing message retrieval alias, which is looked up by name and replaced
		// with the contents of aliasDO.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		// The lookup key is lower-cased, so "Alias1" is looked up as "alias1"; a null
		// aliasToModify throws NullPointerException here.
		RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(aliasToModify.toLowerCase());

		// replace Default Pool with empty pool. UI shows Default display alias
		// for empty pools
		String poolName = aliasDO.getPool().getName();
		if (poolName != null) {
			if (poolName.equalsIgnoreCase("Default Pool")) {
				aliasDO.getPool().setName(null);
			}
		}
		try {
			ucRsService.modifyMsgRtrvAlias(domainKeyDO, key, aliasDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * setUCommDomainData.
	 * 
	 * @param domainName
	 * @param domainData
	 * @throws RemoteException
	 */
	@Override
	public void setUCommDomainData(Integer pkSwitch, String domainName, UCDomainDO domainData) throws RemoteException {
		// Writes the caller's UCDomainDO unchanged under the domain key.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCAdminIF ucService = OPIServiceManager.getUCommAdminService(a2Summary);
		try {
			ucService.setUCDomainData(domainKeyDO, domainData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	/**
	 * 
	 * setUCommExpressMessagingAliases.
	 * 
	 * @param domainName
	 * @param ucommAliasesDOs
	 * @throws RemoteException
	 */
	@Override
	public void setUCommExpressMessagingAliases(Integer pkSwitch, String domainName, UCExpMsgAliasDO[] ucommAliasesDOs)
			throws RemoteException {
		// Same order of calls as setUCommMessageRetrievalAliases, for express messaging aliases:
		// read, remove names not in the input ignoring case, then add each input alias with modify
		// as the fallback on 050100.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCExpMsgAliasDO[] a2UCommExpressAliasesDOs = ucRsService.getAllExpMsgAlias(domainKeyDO);
		ArrayList<UCExpMsgAliasDO> aliasesToDelete = getUCommExpressAliasesToDelete(ucommAliasesDOs,
				a2UCommExpressAliasesDOs);

		for (Iterator<UCExpMsgAliasDO> j = aliasesToDelete.iterator(); j.hasNext();) {
			UCExpMsgAliasDO aliasDo = j.next();
			RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(aliasDo.getName());
			ucRsService.removeExpMsgAlias(domainKeyDO, key);
		}

		for (int i = 0; i < ucommAliasesDOs.length; i++) {
			UCExpMsgAliasDO aliasDO = ucommAliasesDOs[i];
			// replace Default Pool with empty pool. UI shows Default display
			// alias for empty pools
			String poolName = aliasDO.getPool().getName();
			if (poolName != null) {
				if (poolName.equalsIgnoreCase("Default Pool")) {
					aliasDO.getPool().setName(null);
				}
			}
			try {
				ucRsService.addExpMsgAlias(domainKeyDO, aliasDO);
			} catch (ProvisioningException e) {
				// Name is unique to data owner
				if (!e.getErrorCode().equals("050100")) {
					RemoteException re = new RemoteException(e.getMessage1());
					throw re;
				} else {
					// The modify path converts a "Default Pool" label as well, so the alias
					// reaches the switch the same way whether it was added or modified.
					modifyUCommExpressMessagingAlias(pkSwitch, domainName, aliasDO.getName(), aliasDO);
				}
			}
		}
	}

	/**
	 * 
	 * modifyUCommExpressMessagingAlias.
	 * 
	 * @param domainName
	 * @param aliasToModify
	 * @param aliasDO
	 * @throws RemoteException
	 */
	@Override
	public void modifyUCommExpressMessagingAlias(Integer pkSwitch, String domainName, String aliasToModify,
			UCExpMsgAliasDO aliasDO) throws RemoteException {
		// Modifies one express messaging alias under a lower-cased name key, after turning a
		// "Default Pool" label into a null pool name.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(aliasToModify.toLowerCase());
		// replace Default Pool with empty pool. UI shows Default display alias
		// for empty pools
		String poolName = aliasDO.getPool().getName();
		if (poolName != null) {
			if (poolName.equalsIgnoreCase("Default Pool")) {
				aliasDO.getPool().setName(null);
			}
		}
		try {
			ucRsService.modifyExpMsgAlias(domainKeyDO, key, aliasDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getUCommExpressAliasesToDelete.
	 * 
	 * @param ucommExpressAliasesDOs
	 * @param a2UCommExpressAliasesDOs
	 * @return
	 */
	private ArrayList<UCExpMsgAliasDO> getUCommExpressAliasesToDelete(UCExpMsgAliasDO[] ucommExpressAliasesDOs,
			UCExpMsgAliasDO[] a2UCommExpressAliasesDOs) {
		// Returns the switch's aliases whose names match no input alias, ignoring case, by
		// comparing every switch entry with every input entry. Example: switch [x, Y] and input
		// [y] gives [x].
		ArrayList<UCExpMsgAliasDO> aliasesToDelete = new ArrayList<UCExpMsgAliasDO>();
		for (int i = 0; i < a2UCommExpressAliasesDOs.length; i++) {
			UCExpMsgAliasDO a2UCommExpressAliasesDO = a2UCommExpressAliasesDOs[i];
			String a2AliasName = a2UCommExpressAliasesDO.getName();
			boolean aliasFound = false;
			for (int j = 0; j < ucommExpressAliasesDOs.length; j++) {
				UCExpMsgAliasDO ucExpressAlias = ucommExpressAliasesDOs[j];
				String aliasName = ucExpressAlias.getName();
				// The switch-side name is the receiver, so a switch alias with a null name throws
				// NullPointerException; a null input name simply never matches.
				if (a2AliasName.equalsIgnoreCase(aliasName)) {
					aliasFound = true;
					break;
				}
			}
			if (!aliasFound) {
				aliasesToDelete.add(a2UCommExpressAliasesDO);
			}
		}
		return aliasesToDelete;
	}

	/**
	 * 
	 * getUCommRetrievalAliasesToDelete.
	 * 
	 * @param ucommRetrievalAliasesDOs
	 * @param a2UCommRetrievalAliasesDOs
	 * @return
	 */
	private ArrayList<UCMsgRtrvAliasDO> getUCommRetrievalAliasesToDelete(UCMsgRtrvAliasDO[] ucommRetrievalAliasesDOs,
			UCMsgRtrvAliasDO[] a2UCommRetrievalAliasesDOs) {
		// Same comparison as getUCommExpressAliasesToDelete, for message retrieval aliases; an
		// empty input array marks every switch alias for removal.
		ArrayList<UCMsgRtrvAliasDO> aliasesToDelete = new ArrayList<UCMsgRtrvAliasDO>();
		for (int i = 0; i < a2UCommRetrievalAliasesDOs.length; i++) {
			UCMsgRtrvAliasDO a2UCommRetrievalAliasesDO = a2UCommRetrievalAliasesDOs[i];
			String a2AliasName = a2UCommRetrievalAliasesDO.getName();
			boolean aliasFound = false;
			for (int j = 0; j < ucommRetrievalAliasesDOs.length; j++) {
				UCMsgRtrvAliasDO ucRetrievalAlias = ucommRetrievalAliasesDOs[j];
				String aliasName = ucRetrievalAlias.getName();
				if (a2AliasName.equalsIgnoreCase(aliasName)) {
					aliasFound = true;
					break;
				}
			}
			if (!aliasFound) {
				aliasesToDelete.add(a2UCommRetrievalAliasesDO);
			}
		}
		return aliasesToDelete;
	}

	/**
	 * 
	 * setUCommCurrentPool.
	 * 
	 * @param domainName
	 * @param currentPool
	 * @throws RemoteException
	 */
	@Override
	public void setUCommCurrentPool(Integer pkSwitch, String domainName, String currentPool) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		// A null or empty pool name is treated as the "No Pool Assigned" label, so an empty value
		// clears the domain pool.
		if (StringUtil.isEmpty(currentPool)) {
			currentPool = "No Pool Assigned";
		}

		PooledRouteNaturalKeyDO currentPoolDo = new PooledRouteNaturalKeyDO();
		currentPoolDo.setName(currentPool);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		UCRSAdminIF ucRsService = OPIServiceManager.getUCommAdminRSAdminService(a2Summary);

		try {
			// The label is matched ignoring case. Example: "" or "no pool assigned" calls
			// removeDomainPool; "P1" calls setDomainPool with a key named "P1". The key built
			// above is used only in the set branch.
			if (currentPool.equalsIgnoreCase("No Pool Assigned")) {
				ucRsService.removeDomainPool(domainKeyDO);
			} else {
				ucRsService.setDomainPool(domainKeyDO, currentPoolDo);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getPresenceMaxSubscriptions.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Integer getPresenceMaxSubscriptions(Integer pkSwitch, String domainName) throws RemoteException {
		// Reads the domain's presence data and returns only its max subscription value, wrapped in
		// a new Integer; the domain DO is dereferenced without a null check.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceDomainDO presenceDomainDO = null;
		Integer maxSubscriptions = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		PresenceAdminIF presenceService = OPIServiceManager.getPresenceAdminService(a2Summary);

		try {
			presenceDomainDO = presenceService.getPresenceDomainData(domainKeyDO);
			maxSubscriptions = new Integer(presenceDomainDO.getMaxPresenceSubs());
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return maxSubscriptions;
	}

	/**
	 * 
	 * getPresenceBannedUserDataForDomain.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public PresenceBannedSubscriberDO[] getPresenceBannedUserDataForDomain(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Returns the domain's banned presence subscribers exactly as the service returns them.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceBannedSubscriberDO[] presenceBannedSubscriberDO = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		PresenceAdminIF presenceService = OPIServiceManager.getPresenceAdminService(a2Summary);

		try {
			presenceBannedSubscriberDO = presenceService.getPresenceBannedSubscribersByDomain(domainKeyDO);

		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return presenceBannedSubscriberDO;
	}

	/**
	 * 
	 * setPresenceMaxSubscriptions.
	 * 
	 * @param domainName
	 * @param maxSubscriptions
	 * @throws RemoteException
	 */
	@Override
	public void setPresenceMaxSubscriptions(Integer pkSwitch, String domainName, Integer maxSubscriptions)
			throws RemoteException {
		// The domain DO sent is built from the max subscription value alone, so any other presence
		// domain field holds only what that constructor sets.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceDomainDO presenceDomainDO = new PresenceDomainDO(maxSubscriptions);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		PresenceAdminIF presenceService = OPIServiceManager.getPresenceAdminService(a2Summary);

		try {
			presenceService.setPresenceDomainData(domainKeyDO, presenceDomainDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getAllShortDialCodeTranslations.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String[]> getAllShortDialCodeTranslations(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Flattens each short dialing code translation into name -> [prefix, uri]; a null array
		// gives an empty map, and a repeated name keeps its last entry.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		ShortDialingCodeFeatureXLADO[] sdcFeatureTranslationsDOs = null;
		Map<String, String[]> featureTranslationsMap = new HashMap<String, String[]>();
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		ShortDialingCodeAdminIF shortDialingCodeService = OPIServiceManager.getShortDialCodeAdminService(a2Summary);

		try {
			sdcFeatureTranslationsDOs = shortDialingCodeService.getAllShortDialingCodeFeatureXLA(domainKeyDO);
			if (sdcFeatureTranslationsDOs != null) {
				for (int i = 0; i < sdcFeatureTranslationsDOs.length; i++) {
					ShortDialingCodeFeatureXLADO sdcTranslation = sdcFeatureTranslationsDOs[i];
					String name = sdcTranslation.getName();
					String prefix = sdcTranslation.getPrefix();
					String uri = sdcTranslation.getUri();
					featureTranslationsMap.put(name, new String[] { prefix, uri });
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return featureTranslationsMap;
	}

	/**
	 * 
	 * setVerticalServiceCodeTranslations. This method removes all VSC
	 * translations of a domain that are not in the passed in list and then adds
	 * all the translations passed in. If there are no VSC translations in the
	 * passed in list any existing translations for the domain are removed.
	 * 
	 * @param domainName
	 * @param vscTranslationsDOs
	 * @throws RemoteException
	 */
	@Override
	public void setVerticalServiceCodeTranslations(Integer pkSwitch, String domainName,
			VSCFeatureXLADO[] vscTranslationsDOs) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCfeatureXLAAdminIF sdcService = OPIServiceManager.getVSCfeatureXLAAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		// Remove all existing translations that are not part of the passed in
		// translations
		VSCFeatureXLADO[] a2VSCTranslationDOs = sdcService.getAllVSCFeatureXLA(domainKeyDO);
		// A null result from the switch skips the removal step; the helper iterates
		// vscTranslationsDOs, so the input must not be null when the switch returns translations.
		if (a2VSCTranslationDOs != null) {
			ArrayList<VSCFeatureXLADO> translationsToDelete = getVSCTranslationsToDelete(vscTranslationsDOs,
					a2VSCTranslationDOs);
			for (VSCFeatureXLADO deleteDAO : translationsToDelete) {
				// Removal passes the whole existing DO rather than a name key.
				sdcService.removeVSCFeatureXLA(domainKeyDO, deleteDAO);
			}
		}

		// Now add the translations passed in
		if (vscTranslationsDOs != null) {
			for (int i = 0; i < vscTranslationsDOs.length; i++) {
				VSCFeatureXLADO vscTranslationDo = vscTranslationsDOs[i];
				try {
					sdcService.addVSCFeatureXLA(domainKeyDO, vscTranslationDo);
				} catch (ProvisioningException e) {
					// Any add failure, whatever its cause, leads to a modify of the translation
					// with the same name.
					FeatureXLANaturalKeyDO key = new FeatureXLANaturalKeyDO(vscTranslationDo.getName());
					try {
						sdcService.modifyVSCFeatureXLA(domainKeyDO, key, vscTranslationDo);
					} catch (ProvisioningException e1) {
						// Picks which error to throw after both add and modify fail. If the add
						// text lacks "Translation Name must be unique", the add error is thrown.
						// If it has that text and the modify text contains "entry not found", the
						// add error is thrown. Otherwise the modify error is thrown. Both are
						// thrown as ProvisioningException, not wrapped.
						String msg1 = "";
						String msg2 = "";
						if (e.getMessage() != null) {
							msg1 = e.getMessage();
						} else {
							msg1 = e.getMessage1();
						}

						if (e1.getMessage() != null) {
							msg2 = e1.getMessage();
						} else {
							msg2 = e1.getMessage1();
						}

						if (msg1.contains("Translation Name must be unique")) {
							// add failed on the name and modify found no
							// entry: report the add failure
							if (msg2.contains("entry not found")) {
								throw e;
							}
						} else {
							throw e;
						}
						throw e1;
					}
				}
			}
		}
	}

	/**
	 * Returns the switch's VSC translations whose names match no input translation, ignoring case.
	 * Example: switch [v1, V2] and input [v2, v3] gives [v1]; v3 is added later by the caller.
	 */
	private ArrayList<VSCFeatureXLADO> getVSCTranslationsToDelete(VSCFeatureXLADO[] vscTranslationsDOs,
			VSCFeatureXLADO[] a2VSCTranslationDOs) {
		ArrayList<VSCFeatureXLADO> translationsToDelete = new ArrayList<VSCFeatureXLADO>();
		// loop through a2 translations
		for (int i = 0; i < a2VSCTranslationDOs.length; i++) {
			VSCFeatureXLADO a2VSCTranslationDo = a2VSCTranslationDOs[i];
			String a2TranslationName = a2VSCTranslationDo.getName();
			boolean translationFound = false;

			// compare with passed in translations to find matching translation
			for (int j = 0; j < vscTranslationsDOs.length; j++) {
				VSCFeatureXLADO sdcTranslationDo = vscTranslationsDOs[j];
				String translationName = sdcTranslationDo.getName();
				if (a2TranslationName.equalsIgnoreCase(translationName)) {
					translationFound = true;
					break;
				}
			}

			if (!translationFound) {
				translationsToDelete.add(a2VSCTranslationDo);
			}
		}
		return translationsToDelete;
	}

	/**
	 * 
	 * setShortDialCodeTranslations. This method removes all SDC translations
	 * of a domain that are not in the passed in list and then adds all the
	 * translations passed in. If there are no SDC translations in the passed in
	 * list any existing translations for the domain are removed.
	 * 
	 * @param domainName
	 * @param sdcTranslationsDOs
	 * @throws RemoteException
	 */
	@Override
	public void setShortDialCodeTranslations(Integer pkSwitch, String domainName,
			ShortDialingCodeFeatureXLADO[] sdcTranslationsDOs) throws RemoteException {
		// Same read, remove and add order as setVerticalServiceCodeTranslations, with no null
		// guards: a null array from the switch or a null input throws NullPointerException in the
		// helper before anything changes.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		ShortDialingCodeAdminIF sdcService = OPIServiceManager.getShortDialCodeAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		// Remove all existing translations that are not part of the passed in
		// translations
		ShortDialingCodeFeatureXLADO[] a2SdcTranslationDOs = sdcService.getAllShortDialingCodeFeatureXLA(domainKeyDO);
		ArrayList<ShortDialingCodeFeatureXLADO> translationsToDelete = getSdcTranslationsToDelete(sdcTranslationsDOs,
				a2SdcTranslationDOs);

		// Removals are sent one by one and outside any try, so a failure leaves earlier removals
		// done and no translation added.
		for (Iterator<ShortDialingCodeFeatureXLADO> j = translationsToDelete.iterator(); j.hasNext();) {
			ShortDialingCodeFeatureXLADO sdcTranslationDo = j.next();
			sdcService.removeShortDialingCodeFeatureXLA(domainKeyDO, sdcTranslationDo);
		}

		// Now add the translations passed in
		for (int i = 0; i < sdcTranslationsDOs.length; i++) {
			ShortDialingCodeFeatureXLADO sdcTranslationDo = sdcTranslationsDOs[i];
			try {
				// Any add failure leads to modify under the same name; if the modify also fails,
				// its ProvisioningException leaves the method unwrapped and the remaining
				// translations are not sent.
				sdcService.addShortDialingCodeFeatureXLA(domainKeyDO, sdcTranslationDo);
			} catch (ProvisioningException e) {
				FeatureXLANaturalKeyDO key = new FeatureXLANaturalKeyDO(sdcTranslationDo.getName());
				sdcService.modifyShortDialingCodeFeatureXLA(domainKeyDO, key, sdcTranslationDo);
			}
		}
	}

	/**
	 * Returns the switch's short dialing code translations whose names match no input translation,
	 * ignoring case; an existing translation with a null name throws NullPointerException.
	 */
	private ArrayList<ShortDialingCodeFeatureXLADO> getSdcTranslationsToDelete(
			ShortDialingCodeFeatureXLADO[] sdcTranslationsDOs, ShortDialingCodeFeatureXLADO[] a2SdcTranslationDOs) {
		ArrayList<ShortDialingCodeFeatureXLADO> translationsToDelete = new ArrayList<ShortDialingCodeFeatureXLADO>();
		// loop through a2 translations
		for (int i = 0; i < a2SdcTranslationDOs.length; i++) {
			ShortDialingCodeFeatureXLADO a2SdcTranslationDo = a2SdcTranslationDOs[i];
			String a2TranslationName = a2SdcTranslationDo.getName();
			boolean translationFound = false;

			// compare with passed in translations to find matching translation
			for (int j = 0; j < sdcTranslationsDOs.length; j++) {
				ShortDialingCodeFeatureXLADO sdcTranslationDo = sdcTranslationsDOs[j];
				String translationName = sdcTranslationDo.getName();
				if (a2TranslationName.equalsIgnoreCase(translationName)) {
					translationFound = true;
					break;
				}
			}

			if (!translationFound) {
				translationsToDelete.add(a2SdcTranslationDo);
			}
		}
		return translationsToDelete;
	}

	/**
	 * updateAuthCodesInDB. Transfers the passed in authorization codes
	 * associated with profileName to an A2 switch.
	 * 
	 * @param pkSwitch
	 * @param profileName
	 * @param authCodes
	 * @throws ProvisioningException
	 * @throws RemoteException
	 * @throws ParserException
	 * @throws ParserNotReadyException
	 * @throws UnknownSwitch
	 */
	@Override
	public void updateAuthCodesInDB(int pkSwitch, String profileName, AuthCodeNaturalKeyDO[] authCodes)
			throws ProvisioningException, RemoteException ,ParserException, ParserNotReadyException, UnknownSwitch {
		// Resolves the switch through SwitchManager rather than getA2Summary, so an unknown id
		// surfaces as UnknownSwitch; the work is done by a new AuthorizationCodeParser, which
		// updates the named service profile with the given codes.
		SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		new AuthorizationCodeParser(a2Summary).updateServiceProfile(authCodes, profileName);
	}

	/**
	 * createAuthCodesInDB. Creates a service profile named profileName with
	 * the passed in authorization codes.
	 * 
	 * @param pkSwitch
	 * @param profileName
	 * @param authCodes
	 * @throws RemoteException
	 */
	@Override
	public void createAuthCodesInDB(int pkSwitch, String profileName, AuthCodeNaturalKeyDO[] authCodes)
			throws RemoteException {
		// Same switch lookup and parser as updateAuthCodesInDB, but it creates the named service
		// profile from the codes instead of updating one.
		SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		new AuthorizationCodeParser(a2Summary).createServiceProfile(authCodes, profileName);
	}

	/**
	 * updateAuthGroupsInDB. Transfers the passed in authorization codes to an
	 * A2 switch.
	 * 
	 * @param pkSwitch
	 * @param authCodes
	 * @throws ProvisioningException
	 * @throws RemoteException
	 * @throws ParserException
	 * @throws ParserNotReadyException
	 * @throws UnknownSwitch
	 */
	@Override
	public void updateAuthGroupsInDB(int pkSwitch, AuthCodeNaturalKeyDO[] authCodes) throws ProvisioningException,
			RemoteException ,ParserException, ParserNotReadyException, UnknownSwitch {

		// The id is first mapped through SwitchManager.getSwitchIDBySid and then resolved by
		// OPIManager, a different path from the other auth methods; the parser then parses the
		// codes with no profile name.
		SwitchSummary targetA2Summary = OPIManager.getInstance().getA2Summary(SwitchManager.getSwitchIDBySid(pkSwitch));
		new AuthorizationCodeParser(targetA2Summary).parse(authCodes);
	}

	/**
	 * getAllAdHocConferencePools.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, List<String>> getAllAdHocConferencePools(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Builds pool name -> location names for ad hoc conference pools. Example: pool P1 with
		// locations L1 and L2 gives "P1" -> [L1, L2].
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HashMap<String, List<String>> meetMePoolsMap = new HashMap<String, List<String>>();
		AdhocPoolDO[] adhocPoolDOs = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();

		// Ad Hoc Conference Pools must be retrieved from the root domain.
		domainKeyDO.setName(getRootDomain(domainName, a2Summary));
		AdhocRSAdminIF adhocConfRsService = OPIServiceManager.getAdhocRSAdminService(a2Summary);

		try {
			adhocPoolDOs = adhocConfRsService.getAllAdhocConferencePools(domainKeyDO);
			if (adhocPoolDOs != null) {
				for (int i = 0; i < adhocPoolDOs.length; i++) {
					AdhocPoolDO adhocPoolDO = adhocPoolDOs[i];
					// getPool() and getLocations() are dereferenced without checks, so each pool
					// DO is expected to carry a pool key and a location array.
					String poolName = adhocPoolDO.getPool().getName();
					LocationNaturalKeyDO[] meetMePoolLocations = adhocPoolDO.getLocations();
					ArrayList<String> poolLocations = new ArrayList<String>();

					for (int j = 0; j < meetMePoolLocations.length; j++) {
						LocationNaturalKeyDO meetMePoolLocation = meetMePoolLocations[j];
						poolLocations.add(meetMePoolLocation.getName());
					}

					// Pools are keyed by name in a HashMap, so a repeated pool name keeps the
					// locations of the last one.
					meetMePoolsMap.put(poolName, poolLocations);
				}
			}
		} catch (ProvisioningException e) {
			// the pools loaded so far are returned when domain does not have
			// ad hoc conference pools.
			if (!e.getErrorCode().equals("059006")) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}

			Log.info("Loading Ad Hoc Pools for domain " + domainName + " failed on error code " + e.getErrorCode()
					+ " (" + e.getMessage1() + ")");

		}
		return meetMePoolsMap;
	}

	/**
	 * getAllAdHocConferencePooledRoutes.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getAllAdHocConferencePooledRoutes(Integer pkSwitch, String domainName) throws RemoteException {
		// Unlike getAllAdHocConferencePools, this lists routes for the given domain itself, not
		// its root domain; a null array gives an empty result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] pooledRoutes = new String[0];
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		AdhocRSAdminIF adhocConfRsService = OPIServiceManager.getAdhocRSAdminService(a2Summary);

		try {
			PooledRouteNaturalKeyDO[] pooledRouteNaturalKeyDOs = adhocConfRsService.getAllPooledRoutes(domainKeyDO);

			if (pooledRouteNaturalKeyDOs != null) {
				pooledRoutes = new String[pooledRouteNaturalKeyDOs.length];
				int i = 0;
				for (PooledRouteNaturalKeyDO routeDO : pooledRouteNaturalKeyDOs) {
					pooledRoutes[i++] = routeDO.getName();
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return pooledRoutes;
	}

	/**
	 * getAdHocConferencePoolLocations.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pooledRouteName
	 * @return
	 * @throws RemoteException
	 */
	public String[] getAdHocConferencePoolLocations(Integer pkSwitch, String domainName, String pooledRouteName)
			throws RemoteException {
		// Returns the location names of one pooled route in the given domain; a null array from
		// the service gives an empty result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		String[] poolLocations = new String[0];
		PooledRouteNaturalKeyDO pooledRouteNaturalKeyDO = new PooledRouteNaturalKeyDO();
		pooledRouteNaturalKeyDO.setName(pooledRouteName);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		AdhocRSAdminIF adhocConfRsService = OPIServiceManager.getAdhocRSAdminService(a2Summary);

		try {
			LocationNaturalKeyDO[] locationNaturalKeyDOs = adhocConfRsService.getAdhocConferencePoolLocations(
					domainKeyDO, pooledRouteNaturalKeyDO);
			if (locationNaturalKeyDOs != null) {
				poolLocations = new String[locationNaturalKeyDOs.length];
				int i = 0;
				for (LocationNaturalKeyDO locnDO : locationNaturalKeyDOs) {
					poolLocations[i++] = locnDO.getName();
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return poolLocations;
	}

	/**
	 * setAdHocConferencePoolLocations..
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pooledRouteName
	 * @param locationDOs
	 * @throws RemoteException
	 */
	@Override
	public void setAdHocConferencePoolLocations(Integer pkSwitch, String domainName, String pooledRouteName,
			LocationNaturalKeyDO[] locationDOs) throws RemoteException {
		// Sends the caller's location keys unchanged for the named pooled route.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PooledRouteNaturalKeyDO pooledRouteNaturalKeyDO = new PooledRouteNaturalKeyDO();
		pooledRouteNaturalKeyDO.setName(pooledRouteName);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		AdhocRSAdminIF adhocConfRsService = OPIServiceManager.getAdhocRSAdminService(a2Summary);

		try {
			adhocConfRsService.setAdhocConferencePoolLocations(domainKeyDO, pooledRouteNaturalKeyDO, locationDOs);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * removeAdhocConferencePool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pooledRouteName
	 * @throws RemoteException
	 */
	@Override
	public void removeAdhocConferencePool(Integer pkSwitch, String domainName, String pooledRouteName)
			throws RemoteException {
		// Removes the ad hoc conference pool named by pooledRouteName from the given domain.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PooledRouteNaturalKeyDO pooledRouteNaturalKeyDO = new PooledRouteNaturalKeyDO();
		pooledRouteNaturalKeyDO.setName(pooledRouteName);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		AdhocRSAdminIF adhocConfRsService = OPIServiceManager.getAdhocRSAdminService(a2Summary);

		try {
			adhocConfRsService.removeAdhocConferencePool(domainKeyDO, pooledRouteNaturalKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * getAllMobExtnFeatureTranslation.
	 * 
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String[]> getAllMobExtnFeatureTranslation(Integer pkSwitch, String domainName)
			throws RemoteException {
		// Flattens each mobile extension translation into name -> [prefix, prefix type name]; the
		// prefix type is dereferenced without a check.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MobExtnFeatureXLADO[] mesFeatureTranslationsDos = null;
		Map<String, String[]> featureTranslationsMap = new HashMap<String, String[]>();
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MobExtnFeatureXLAAdminIF service = OPIServiceManager.getMobileExtensionXLAAAdminService(a2Summary);

		try {
			mesFeatureTranslationsDos = service.getAllMobExtnFeatureXLA(domainKeyDO);
			if (mesFeatureTranslationsDos != null) {
				for (int i = 0; i < mesFeatureTranslationsDos.length; i++) {
					MobExtnFeatureXLADO mobExtnTranslation = mesFeatureTranslationsDos[i];
					String name = mobExtnTranslation.getName();
					String prefix = mobExtnTranslation.getPrefix();
					MobExtnPrefixTypeNKDO prefixType = mobExtnTranslation.getPrefixType();
					featureTranslationsMap.put(name, new String[] { prefix, prefixType.getName() });
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return featureTranslationsMap;
	}

	/**
	 * 
	 * setMobExtnFeatureTranslation.
	 * 
	 * @param domainName
	 * @param mobExtnFeatureXLADOs
	 * @throws RemoteException
	 */
	@Override
	public void setMobExtnFeatureTranslation(Integer pkSwitch, String domainName,
			MobExtnFeatureXLADO[] mobExtnFeatureXLADOs) throws RemoteException {
		// Same read, remove and add-or-modify order as setShortDialCodeTranslations, with the same
		// lack of null guards; ProvisioningExceptions from the read, removals and modify fallback
		// leave unwrapped.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MobExtnFeatureXLAAdminIF mesService = OPIServiceManager.getMobileExtensionXLAAAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MobExtnFeatureXLADO[] a2MobExtnFeatureXLADOs = mesService.getAllMobExtnFeatureXLA(domainKeyDO);

		ArrayList<MobExtnFeatureXLADO> translationsToDelete = getMESTranslationsToDelete(mobExtnFeatureXLADOs,
				a2MobExtnFeatureXLADOs);

		for (Iterator<MobExtnFeatureXLADO> j = translationsToDelete.iterator(); j.hasNext();) {
			MobExtnFeatureXLADO mesTranslationDo = j.next();
			mesService.removeMobExtnFeatureXLA(domainKeyDO, mesTranslationDo);
		}

		for (int i = 0; i < mobExtnFeatureXLADOs.length; i++) {
			MobExtnFeatureXLADO mesTranslationDO = mobExtnFeatureXLADOs[i];
			try {
				mesService.addMobExtnFeatureXLA(domainKeyDO, mesTranslationDO);
			} catch (ProvisioningException e) {
				FeatureXLANaturalKeyDO key = new FeatureXLANaturalKeyDO(mesTranslationDO.getName());
				mesService.modifyMobExtnFeatureXLA(domainKeyDO, key, mesTranslationDO);
			}
		}

	}

	/**
	 * Returns the switch's mobile extension translations whose names match no input translation,
	 * ignoring case, by comparing every switch entry with every input entry.
	 */
	private ArrayList<MobExtnFeatureXLADO> getMESTranslationsToDelete(MobExtnFeatureXLADO[] mobExtnFeatureXLADOs,
			MobExtnFeatureXLADO[] a2MobExtnFeatureXLADOs) {
		ArrayList<MobExtnFeatureXLADO> translationsToDelete = new ArrayList<MobExtnFeatureXLADO>();
		// loop through a2 translations
		for (int i = 0; i < a2MobExtnFeatureXLADOs.length; i++) {
			MobExtnFeatureXLADO a2MESTranslationDo = a2MobExtnFeatureXLADOs[i];
			String a2TranslationName = a2MESTranslationDo.getName();
			boolean translationFound = false;

			// compare with passed in translations to find matching translation
			for (int j = 0; j < mobExtnFeatureXLADOs.length; j++) {
				MobExtnFeatureXLADO mesTranslationDo = mobExtnFeatureXLADOs[j];
				String translationName = mesTranslationDo.getName();
				if (a2TranslationName.equalsIgnoreCase(translationName)) {
					translationFound = true;
					break;
				}
			}

			if (!translationFound) {
				translationsToDelete.add(a2MESTranslationDo);
			}
		}
		return translationsToDelete;
	}

	@Override
	public MobExtnSystemFeatureXLADO[] getMobExtnSystemFeatureTranslation(Integer pkSwitch) throws RemoteException {
		// Mobile extension system translations are switch-wide, so no domain key is built; the DO
		// array is returned as the service returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MobExtnSystemFeatureXLADO[] systemFeatureTranslationList = null;
		MobExtnSystemFeatureXLAAdminIF service = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);

		try {
			systemFeatureTranslationList = service.getAllMobExtnSystemFeatureXLA();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return systemFeatureTranslationList;
	}

	@Override
	public void setMobExtnSystemFeatureTranslation(Integer pkSwitch, String transName, String prefix, String prefixType)
			throws RemoteException {
		// Builds one system translation from the three strings, with the prefix type wrapped in
		// its key DO, and sends it through addSystemFeatureXLA.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MobExtnSystemPrefixTypeNKDO prefixTypeNKDO = new MobExtnSystemPrefixTypeNKDO(prefixType);
		MobExtnSystemFeatureXLADO mobExtnSystemFeatureXLADO = new MobExtnSystemFeatureXLADO(transName, prefix,
				prefixTypeNKDO);
		MobExtnSystemFeatureXLAAdminIF service = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);

		try {
			service.addSystemFeatureXLA(mobExtnSystemFeatureXLADO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * setMobExtnServiceDomainData. Sets the domain data for mobile extensions.
	 * 
	 * @param domainName
	 * @param domPrefixData
	 * @throws RemoteException
	 */
	@Override
	public void setMobExtnServiceDomainData(Integer pkSwitch, String domainName, MCDDomainDO domPrefixData)
			throws RemoteException {
		// Writes the caller's MCDDomainDO unchanged as the domain's mobile extension data.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MCDAdminIF service = OPIServiceManager.getMobileExtensionDomainDataService(a2Summary);

		try {
			service.setDomainMCDData(domainKeyDO, domPrefixData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getMobExtnServiceDomainData.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public MCDDomainDO getMobExtnServiceDomainData(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the domain's MCDDomainDO as the service returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		MCDDomainDO domainPrefixData = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		MCDAdminIF service = OPIServiceManager.getMobileExtensionDomainDataService(a2Summary);

		try {
			domainPrefixData = service.getDomainMCDData(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainPrefixData;
	}

	/**
	 * getIntercomTermServiceDomainData.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public IntercomTermDO getIntercomTermServiceDomainData(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the domain's IntercomTermDO as the service returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		IntercomTermDO domainPrefixData = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);

		try {
			domainPrefixData = service.getIntercomTerminationDomainData(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainPrefixData;
	}

	/**
	 * setIntercomTermServiceDomainData.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param itcDo
	 * @throws RemoteException
	 */
	@Override
	public void setIntercomTermServiceDomainData(Integer pkSwitch, String domainName, IntercomTermDO itcDo)
			throws RemoteException {
		// Writes the caller's IntercomTermDO unchanged for the domain.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO(domainName);
		IntercomTerminationAdminIF service = OPIServiceManager.getIntercomTerminationAdminService(a2Summary);

		try {
			service.setIntercomTerminationDomainData(domainKeyDO, itcDo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getCRBTCurrentPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getCRBTCurrentPool(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the pool name from the domain's CRBT data, or "" when there is no data, no pool,
		// or the tolerated error occurs.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CrbtDO crbtDo = null;
		String currentPool = "";
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);

		try {
			crbtDo = crbtService.getCrbtDomainData(domainKeyDO);
			if (crbtDo != null) {
				PooledRouteNaturalKeyDO currentPoolDo = crbtDo.getPool();
				if (currentPoolDo != null) {
					currentPool = currentPoolDo.getName();
				}
			}
		} catch (ProvisioningException e) {
			// empty value returned when domain does not have CRBT pools.
			if (!e.getErrorCode().equals("063001")) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}
			Log.info("Loading CRBT Pools for domain " + domainName + " failed on error code " + e.getErrorCode()
					+ " (" + e.getMessage1() + ")");
		}
		return currentPool;
	}

	/**
	 * setCRBTCurrentPool.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param currentPool
	 * @param files
	 * @throws RemoteException
	 */
	@Override
	public void setCRBTCurrentPool(Integer pkSwitch, String domainName, String currentPool, CrbtFileDO[] files)
			throws RemoteException {
		// The switch is resolved before the early returns, so an unknown switch still fails even
		// when nothing would be written.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);

		// Null, empty and "No Pool Selected" (any case) all return without contacting the CRBT
		// services, leaving the domain unchanged.
		if (StringUtil.isEmpty(currentPool)) {
			return;
		}

		if (currentPool.equalsIgnoreCase("No Pool Selected")) {
			return;
		}

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		PooledRouteNaturalKeyDO currentPoolDo = new PooledRouteNaturalKeyDO();
		currentPoolDo.setName(currentPool);
		CrbtDO crbtDo = new CrbtDO();
		crbtDo.setPool(currentPoolDo);
		// A null file array is sent as an empty array, so the domain is set with a pool and no
		// files.
		crbtDo.setFiles(files == null ? new CrbtFileDO[0] : files);
		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		CrbtRSAdminIF crbtRSAService = OPIServiceManager.getCrbtRSAdminService(a2Summary);

		try {
			// "No Pool Assigned" clears CRBT domain data only when the RS admin reports a
			// non-empty pool name. Example: current pool "P1" leads to removeCrbtDomainData; no
			// pool or an empty name leads to no call.
			if (currentPool.equalsIgnoreCase("No Pool Assigned")) {
				// before removing Crbt domain data check that domain has an
				// assigned pool.
				PooledRouteNaturalKeyDO existingCurrentPoolDO = crbtRSAService.getDomainPool(domainKeyDO);
				if (existingCurrentPoolDO != null) {
					String existingCurrentPool = existingCurrentPoolDO.getName();
					if (StringUtil.isNotEmpty(existingCurrentPool)) {
						crbtService.removeCrbtDomainData(domainKeyDO);
					}
				}
			} else {
				// Any other value is taken as a pool name, and the pool and files are written
				// together in one setCrbtDomainData call.
				crbtService.setCrbtDomainData(domainKeyDO, crbtDo);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getAllCRBTPools.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, List<String>> getAllCRBTPools(Integer pkSwitch, String domainName) throws RemoteException {
		// Lists CRBT pools from the root domain, not the given one, as pool name -> location
		// names.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HashMap<String, List<String>> crbtPoolsMap = new HashMap<String, List<String>>();
		CrbtPoolDO[] crbtDOs = null;
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(getRootDomain(domainName, a2Summary));
		CrbtRSAdminIF crbtService = OPIServiceManager.getCrbtRSAdminService(a2Summary);

		try {
			crbtDOs = crbtService.getAllCrbtPools(domainKeyDO);
			if (crbtDOs != null) {
				for (CrbtPoolDO crbtPoolDO : crbtDOs) {
					// getPool() and getLocations() are dereferenced directly, so each CRBT pool DO
					// is expected to carry both.
					String poolName = crbtPoolDO.getPool().getName();
					LocationNaturalKeyDO[] crbtPoolLocations = crbtPoolDO.getLocations();
					ArrayList<String> poolLocations = new ArrayList<String>();

					for (int j = 0; j < crbtPoolLocations.length; j++) {
						LocationNaturalKeyDO crbtPoolLocation = crbtPoolLocations[j];
						poolLocations.add(crbtPoolLocation.getName());
					}
					crbtPoolsMap.put(poolName, poolLocations);
				}
			}
		} catch (ProvisioningException e) {
			// the pools loaded so far are returned when domain does not have
			// CRBT pools.
			if (!e.getErrorCode().equals("059006")) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}

			Log.info("Loading CRBT Pools for domain " + domainName + " failed on error code " + e.getErrorCode()
					+ " (" + e.getMessage1() + ")");
		}

		return crbtPoolsMap;
	}

	/**
	 * setCRBTPoolLocations.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param crbtPoolDOs
	 * @throws RemoteException
	 */
	@Override
	public void setCRBTPoolLocations(Integer pkSwitch, String domainName, CrbtPoolDO[] crbtPoolDOs)
			throws RemoteException {
		// Handles each pool in array order with no try, so a ProvisioningException leaves
		// unwrapped and pools after the failing one are not touched.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CrbtRSAdminIF crbtService = OPIServiceManager.getCrbtRSAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		for (int i = 0; i < crbtPoolDOs.length; i++) {
			CrbtPoolDO crbtPoolDo = crbtPoolDOs[i];
			PooledRouteNaturalKeyDO pool = crbtPoolDo.getPool();
			LocationNaturalKeyDO[] locations = crbtPoolDo.getLocations();

			// A null location array clears the pool's locations; an empty array is sent to
			// setCrbtPoolLocations as is.
			if (locations != null) {
				crbtService.setCrbtPoolLocations(domainKeyDO, pool, locations);
			} else {
				crbtService.removeCrbtPoolLocations(domainKeyDO, pool);
			}
		}
	}

	/**
	 * getAllCRBTRingTones.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, List<String[]>> getAllCRBTRingTones(Integer pkSwitch, String domainName) throws RemoteException {
		// Pools come from the root domain, while the files of each pool are read for the given
		// domain. Each pool costs two file queries.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		DomainNaturalKeyDO rootDomainKeyDO = new DomainNaturalKeyDO();
		rootDomainKeyDO.setName(getRootDomain(domainName, a2Summary));

		CrbtRSAdminIF crbtRSService = OPIServiceManager.getCrbtRSAdminService(a2Summary);
		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		Map<String, List<String[]>> crbtRingTonesMap = new HashMap<String, List<String[]>>();

		try {
			CrbtPoolDO[] crbtDOs = crbtRSService.getAllCrbtPools(rootDomainKeyDO);

			if (crbtDOs != null) {
				for (CrbtPoolDO crbtPoolDO : crbtDOs) {
					String poolName = crbtPoolDO.getPool().getName();
					PooledRouteNaturalKeyDO poolDO = new PooledRouteNaturalKeyDO(poolName);
					List<String[]> ringToneList = new ArrayList<String[]>();
					CrbtFileDO[] fileDOs = crbtService.getCrbtFiles(domainKeyDO, poolDO);
					CrbtFileDO[] availableFileDOs = crbtService.getAvailableCrbtFiles(domainKeyDO, poolDO);
					// The available list holds display names, and the check below matches on
					// display name, not on file name.
					List<String> availableFilesList = createAvailableFilesList(availableFileDOs);

					if (fileDOs != null) {
						for (CrbtFileDO fileDO : fileDOs) {
							String name = fileDO.getName();
							String displayName = fileDO.getDisplayName();
							String assigned;
							// A file listed as available is marked "N", and any other file "Y".
							// Example: files T1 and T2 with only T2 available give [T1 display, T1
							// name, "Y"] and [T2 display, T2 name, "N"].
							if (availableFilesList.contains(fileDO.getDisplayName())) {
								assigned = "N";
							} else {
								assigned = "Y";
							}
							String[] crbtInfo = { displayName, name, assigned };
							ringToneList.add(crbtInfo);
						}
					}
					// A pool whose file array is null is still put in the map, with an empty list.
					crbtRingTonesMap.put(poolName, ringToneList);
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		return crbtRingTonesMap;
	}

	/**
	 * removeAllCRBTFiles.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pool
	 * @throws RemoteException
	 */
	@Override
	public void removeAllCRBTFiles(Integer pkSwitch, String domainName, String pool) throws RemoteException {
		// Clears every CRBT file of the named pool in the given domain in one call.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		PooledRouteNaturalKeyDO poolDo = new PooledRouteNaturalKeyDO();
		poolDo.setName(pool);

		try {
			crbtService.removeAllCrbtFiles(domainKeyDO, poolDo);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * 
	 * removeCRBTFile.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pool
	 * @param crbtFileName
	 * @throws RemoteException
	 */
	@Override
	public void removeCRBTFile(Integer pkSwitch, String domainName, String pool, String crbtFileName)
			throws RemoteException {
		// Removes one CRBT file, identified by domain, pool and file name.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		PooledRouteNaturalKeyDO poolDo = new PooledRouteNaturalKeyDO();
		poolDo.setName(pool);
		CrbtFileNaturalKeyDO crbtFileNaturalKeyDO = new CrbtFileNaturalKeyDO();
		crbtFileNaturalKeyDO.setName(crbtFileName);

		try {
			crbtService.removeCrbtFile(domainKeyDO, poolDo, crbtFileNaturalKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getCRBTFiles.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pool
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getCRBTFiles(Integer pkSwitch, String domainName, String pool) throws RemoteException {
		// Returns the file names of one pool in service order; the file array is used without a
		// null check.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		PooledRouteNaturalKeyDO poolDo = new PooledRouteNaturalKeyDO();
		poolDo.setName(pool);
		String[] crbtFiles = null;

		try {
			CrbtFileDO[] crbtFileDOs = crbtService.getCrbtFiles(domainKeyDO, poolDo);
			crbtFiles = new String[crbtFileDOs.length];
			int count = 0;
			for (CrbtFileDO crbtFileDO : crbtFileDOs) {
				crbtFiles[count++] = crbtFileDO.getName();
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return crbtFiles;
	}

	/**
	 * createAvailableFilesList.
	 * 
	 * @param availableFileDOs
	 * @return
	 */
	private List<String> createAvailableFilesList(CrbtFileDO[] availableFileDOs) {
		// Collects display names in order; a null input array throws NullPointerException, which
		// getAllCRBTRingTones does not catch.
		List<String> fileList = new ArrayList<String>();
		for (CrbtFileDO fileDO : availableFileDOs) {
			fileList.add(fileDO.getDisplayName());
		}
		return fileList;
	}

	/**
	 * getCRBTCurrentPoolAssignedRingTones.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getCRBTCurrentPoolAssignedRingTones(Integer pkSwitch, String domainName) throws RemoteException {
		// Returns the file names of the domain's current CRBT data; it stays empty when there is
		// no data, no pool, or no file array.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		String[] crbtInfo = new String[0];

		try {
			CrbtDO crbtDo = crbtService.getCrbtDomainData(domainKeyDO);
			if (crbtDo != null) {
				PooledRouteNaturalKeyDO currentPoolDo = crbtDo.getPool();
				if (currentPoolDo != null) {
					CrbtFileDO[] file2DOs = crbtDo.getFiles();
					if (file2DOs != null) {
						crbtInfo = new String[file2DOs.length];
						int i = 0;
						for (CrbtFileDO fileDO : file2DOs) {
							String name = fileDO.getName();
							crbtInfo[i++] = name;
						}
					}
				}
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return crbtInfo;
	}

	/**
	 * setCRBTFiles.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param pool
	 * @param crbtFileDOs
	 * @throws RemoteException
	 */
	@Override
	public void setCRBTFiles(Integer pkSwitch, String domainName, String pool, CrbtFileDO[] crbtFileDOs)
			throws RemoteException {
		// Sends the caller's CRBT file DOs unchanged for the named pool.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		CrbtAdminIF crbtService = OPIServiceManager.getCrbtAdminService(a2Summary);
		PooledRouteNaturalKeyDO poolDo = new PooledRouteNaturalKeyDO();
		poolDo.setName(pool);

		try {
			crbtService.setCrbtFiles(domainKeyDO, poolDo, crbtFileDOs);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * isFeatureTranslationUnique.
	 * 
	 * @param featureTranslation
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public boolean isFeatureTranslationUnique(String featureTranslation, Integer pkSwitch) throws RemoteException {
		// Searches every domain of the switch for a translation with the given name across four
		// kinds, stopping at the first hit; true means no domain has it.
		long trackTime = System.currentTimeMillis();
		boolean isUnique = true;
		VSCFeatureXLADO vscDO;
		ShortDialingCodeFeatureXLADO sdcDO;
		CallScrFeatureXLADO csfDO;
		MobExtnFeatureXLADO mesDO;

		try {
			// The summary is discarded; any exception from getA2Summary ends the method before the
			// domain search.
			getA2Summary(pkSwitch);
			DomainAdminService service = OPIManager.getDomainAdminService();
			String[] names = service.getAllDomainNames(pkSwitch);
			if (names != null) {

				for (String domain : names) {
					String domainName = domain;

					// Kinds are checked in order: VSC, short dialing code, call screening, mobile
					// extension. Example: three domains with a short dialing code match in the
					// second gives four lookups in the first domain and two in the second, six in
					// all.
					vscDO = OPIManager.getService().getVSCFeatureXLA(pkSwitch, domainName, featureTranslation);
					if (vscDO != null) {
						isUnique = false;
						break;
					}
					sdcDO = OPIManager.getService().getShortDialingCodeFeatureXLA(pkSwitch, domainName,
							featureTranslation);
					if (sdcDO != null) {
						isUnique = false;
						break;
					}
					csfDO = OPIManager.getService().getCallScrFeatureXLA(pkSwitch, domainName, featureTranslation);
					if (csfDO != null) {
						isUnique = false;
						break;
					}
					mesDO = OPIManager.getService().getMobileExtnFeatureXLA(pkSwitch, domainName, featureTranslation);
					if (mesDO != null) {
						isUnique = false;
						break;
					}
				}
			}

		} catch (ProvisioningException e) {
			// Provisioning errors are rethrown with only their first message; any other exception
			// is logged and wrapped with itself as the cause.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} catch (Exception e) {
			Log.error(e.getMessage());
			RemoteException re = new RemoteException(e.getMessage(), e);
			throw re;
		} finally {
			// The elapsed time is logged in the finally block, so it is logged on failure as well.
			Log.info("isFeatureTranslationUnique ran in " + (System.currentTimeMillis() - trackTime) + " ms. ");
		}

		return isUnique;
	}

	/**
	 * getConvergedDesktopDomainData.
	 * 
	 * @param domainName
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String> getConvergedDesktopDomainData(String domainName, Integer pkSwitch)
			throws RemoteException {
		// Reads three separate records for the domain: service data, out-of-band refer data and
		// equal access data. Each read is a remote call, and any failure stops the method.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);
		CDDomainDO convergedDesktopDomainServiceDataDO;
		OOBReferDO convergedDesktopDomainOOBReferDO;
		CDEqualAccessDO convergedDesktopDomainEqualAccessDO;

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();

		domainKeyDO.setName(domainName);
		convergedDesktopDomainServiceDataDO = null;
		try {
			convergedDesktopDomainServiceDataDO = service.getCDDomainData(domainKeyDO);
			convergedDesktopDomainOOBReferDO = null;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		try {
			convergedDesktopDomainOOBReferDO = service.getOOBReferData(domainKeyDO);
			convergedDesktopDomainEqualAccessDO = null;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		try {
			convergedDesktopDomainEqualAccessDO = service.getEAPrefixData(domainKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		String convergedDesktopDomainServiceDN = null;
		String convergedDesktopDomainServiceDNQualifier = null;
		String convergedDesktopDomainOutOfBandPublicAccessCode = null;
		String convergedDesktopDomainOutOfBandPrivateAccessCode = null;
		String convergedDesktopDomainEqualAccessPrefix = null;
		// Each value stays null when its record or key is missing, so the map can hold null
		// values.
		if (convergedDesktopDomainServiceDataDO != null) {
			if (convergedDesktopDomainServiceDataDO.getServiceDN() != null) {
				convergedDesktopDomainServiceDN = convergedDesktopDomainServiceDataDO.getServiceDN().getName();
			}
		}
		if (convergedDesktopDomainServiceDataDO != null) {
			if (convergedDesktopDomainServiceDataDO.getNumberQualifierName() != null) {
				convergedDesktopDomainServiceDNQualifier = convergedDesktopDomainServiceDataDO
						.getNumberQualifierName().getName();
			}
		}
		if (convergedDesktopDomainOOBReferDO != null) {
			convergedDesktopDomainOutOfBandPublicAccessCode = convergedDesktopDomainOOBReferDO.getPublicAC();
		}
		if (convergedDesktopDomainOOBReferDO != null) {
			convergedDesktopDomainOutOfBandPrivateAccessCode = convergedDesktopDomainOOBReferDO.getPrivateAC();
		}
		if (convergedDesktopDomainEqualAccessDO != null) {
			convergedDesktopDomainEqualAccessPrefix = convergedDesktopDomainEqualAccessDO.getEaPrefix();
		}
		// These five keys are the ones setConvergedDesktopDomainData reads, so a map from here can
		// be edited and sent back.
		Map<String, String> convergedDesktopDomainData = new HashMap<String, String>();
		convergedDesktopDomainData.put("CDDomainServiceDN", convergedDesktopDomainServiceDN);
		convergedDesktopDomainData.put("CDDomainNumberQualifier", convergedDesktopDomainServiceDNQualifier);
		convergedDesktopDomainData.put("CDDomainPublicAccessCode", convergedDesktopDomainOutOfBandPublicAccessCode);
		convergedDesktopDomainData.put("CDDomainPrivateAccessCode", convergedDesktopDomainOutOfBandPrivateAccessCode);
		convergedDesktopDomainData.put("CDDomainEqualAccessPrefix", convergedDesktopDomainEqualAccessPrefix);
		return convergedDesktopDomainData;
	}

	/**
	 * setConvergedDesktopDomainData.
	 * 
	 * @param domainName
	 * @param pkSwitch
	 * @param convergedDesktopDomainData
	 * @throws RemoteException
	 */
	@Override
	public void setConvergedDesktopDomainData(String domainName, Integer pkSwitch,
			Map<String, String> convergedDesktopDomainData) throws RemoteException {
		// Writes the three records independently, each set or removed by its own rule; a failure
		// in one stops the later ones, and earlier writes stay applied.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF a2Service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		String convergedDesktopDomainServiceDN = null;
		String convergedDesktopDomainServiceDNQualifier = null;
		String convergedDesktopDomainOutOfBandPublicAccessCode = null;
		String convergedDesktopDomainOutOfBandPrivateAccessCode = null;
		String convergedDesktopDomainEqualAccessPrefix = null;

		// Unpack Hashmap for Data
		convergedDesktopDomainServiceDN = convergedDesktopDomainData.get("CDDomainServiceDN");
		convergedDesktopDomainServiceDNQualifier = convergedDesktopDomainData.get("CDDomainNumberQualifier");
		convergedDesktopDomainOutOfBandPublicAccessCode = convergedDesktopDomainData.get("CDDomainPublicAccessCode");
		convergedDesktopDomainOutOfBandPrivateAccessCode = convergedDesktopDomainData.get("CDDomainPrivateAccessCode");
		convergedDesktopDomainEqualAccessPrefix = convergedDesktopDomainData.get("CDDomainEqualAccessPrefix");

		// Set Service Data Table

		try {
			// An empty service DN removes the whole service data record, and the qualifier is then
			// ignored. Example: DN "1234" with qualifier "" sets the record with qualifier "None
			// Selected".
			if (convergedDesktopDomainServiceDN != null && !convergedDesktopDomainServiceDN.isEmpty()) {
				CDDomainDO convergedDesktopDomainServiceDataDO = new CDDomainDO();
				SvcDNNaturalKeyDO serviceDNDO = new SvcDNNaturalKeyDO();
				serviceDNDO.setName(convergedDesktopDomainServiceDN);
				convergedDesktopDomainServiceDataDO.setServiceDN(serviceDNDO);

				if (convergedDesktopDomainServiceDNQualifier == null
						|| convergedDesktopDomainServiceDNQualifier.isEmpty()) {
					// "None Selected" is the same placeholder that getNumberQualiferList puts
					// first in its list.
					convergedDesktopDomainServiceDNQualifier = "None Selected";
				}

				NumberQualifierNKDO serviceDNQualifierDO = new NumberQualifierNKDO();
				serviceDNQualifierDO.setName(convergedDesktopDomainServiceDNQualifier);
				convergedDesktopDomainServiceDataDO.setNumberQualifierName(serviceDNQualifierDO);
				a2Service.setCDDomainData(domainKeyDO, convergedDesktopDomainServiceDataDO);
			} else {
				a2Service.removeCDDomainData(domainKeyDO);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			// The stack trace is printed to standard error before the wrapped exception is thrown;
			// the same is done for the two records below.
			e.printStackTrace();
			throw re;
		}

		// Set Out of Band Refer Data Table
		try {
			// The refer record is written when either access code is non-empty, and the other code
			// is sent as read, even if null or empty; both empty removes the record.
			if ((convergedDesktopDomainOutOfBandPrivateAccessCode != null && !convergedDesktopDomainOutOfBandPrivateAccessCode
					.isEmpty())
					|| (convergedDesktopDomainOutOfBandPublicAccessCode != null && !convergedDesktopDomainOutOfBandPublicAccessCode
							.isEmpty())) {
				OOBReferDO convergedDesktopDomainOOBReferDO = new OOBReferDO();
				convergedDesktopDomainOOBReferDO.setPublicAC(convergedDesktopDomainOutOfBandPublicAccessCode);
				convergedDesktopDomainOOBReferDO.setPrivateAC(convergedDesktopDomainOutOfBandPrivateAccessCode);
				a2Service.setOOBReferData(domainKeyDO, convergedDesktopDomainOOBReferDO);
			} else {
				a2Service.removeOOBReferData(domainKeyDO);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			e.printStackTrace();
			throw re;
		}
		// Set Equal Access Data Table
		try {
			// A null or empty equal access prefix removes the record; otherwise the record is set
			// with that prefix alone.
			if (convergedDesktopDomainEqualAccessPrefix != null && !convergedDesktopDomainEqualAccessPrefix.isEmpty()) {
				CDEqualAccessDO convergedDesktopDomainEqualAccessDO = new CDEqualAccessDO();
				convergedDesktopDomainEqualAccessDO.setEaPrefix(convergedDesktopDomainEqualAccessPrefix);
				a2Service.setEAPrefixData(domainKeyDO, convergedDesktopDomainEqualAccessDO);
			} else {
				a2Service.removeEAPrefixData(domainKeyDO);
			}
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			e.printStackTrace();
			throw re;
		}
	}

	/**
	 * getConvergedDesktopOPIVersion.
	 * 
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getConvergedDesktopOPIVersion(Integer pkSwitch) throws RemoteException {
		// The version call is made outside any try, so its errors reach the caller unwrapped; the
		// current and last-updated versions are logged before the current one is returned.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);
		WSVersionDO wsVersion;
		String currentVersion;

		wsVersion = service.getWSVersion();
		currentVersion = wsVersion.getCurrentVersion();
		Log.info("Converged Desktop OPI Version: " + currentVersion + " last modified in release : "
				+ wsVersion.getMcpVersionLastUpdated());

		return currentVersion;
	}

	/**
	 * getNumberQualiferOPIVersion.
	 * 
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String getNumberQualiferOPIVersion(Integer pkSwitch) throws RemoteException {
		// Same as getConvergedDesktopOPIVersion, for the number qualifier admin service.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		NumberQualifierAdminIF a2Service = OPIServiceManager.getNumberQualifierAdminService(a2Summary);
		WSVersionDO wsVersion;
		String currentVersion;

		wsVersion = a2Service.getWSVersion();
		currentVersion = wsVersion.getCurrentVersion();
		Log.info("Number Qualifer OPI Version: " + currentVersion + " last modified in release : "
				+ wsVersion.getMcpVersionLastUpdated());

		return currentVersion;
	}

	/**
	 * getNumberQualiferList.
	 * 
	 * @param domainName
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public List<String> getNumberQualiferList(String domainName, Integer pkSwitch) throws RemoteException {
		// No try is used, so a ProvisioningException from the read reaches the caller unwrapped.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		NumberQualifierAdminIF a2Service = OPIServiceManager.getNumberQualifierAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		NumberQualifierDO[] a2NumberQualifierList;
		List<String> numberQualifers;
		a2NumberQualifierList = a2Service.getNumberQualifiers(domainKeyDO);
		numberQualifers = new ArrayList<String>();
		// The placeholder always comes first. Example: qualifiers [q1, q2] on the switch give
		// ["None Selected", "q1", "q2"].
		numberQualifers.add("None Selected");
		for (NumberQualifierDO a2NumberQualifer : a2NumberQualifierList) {
			numberQualifers.add(a2NumberQualifer.getName());
		}
		return numberQualifers;
	}

	/**
	 * getConvergedDesktopUserData.
	 * 
	 * @param userSipURI
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public Map<String, String> getConvergedDesktopUserData(String userSipURI, Integer pkSwitch) throws RemoteException {
		// Flattens one user's converged desktop data into five string values under fixed keys; a
		// user with no data gives null, not an empty map.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);
		CDUserDO convergedDesktopUserData = null;

		try {
			convergedDesktopUserData = service.getCDUserData(new UserNaturalKeyDO(userSipURI));
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		if (convergedDesktopUserData == null) {
			return null;
		}

		// The alias, network node and click-to-dial values are dereferenced directly, so a record
		// missing any of them throws NullPointerException.
		String convergedDesktopUserAlias = convergedDesktopUserData.getUserAlias().getName();
		String convergedDesktopUserPrivatePreferredAudioDevice = convergedDesktopUserData.getUserPAD();
		String convergedDesktopUserPublicPreferredAudioDevice = convergedDesktopUserData.getUserPublicPAD();
		String convergedDesktopUserType = convergedDesktopUserData.getNetINNode().getName();
		Boolean isConvergedDesktopUserIsClickToDial = convergedDesktopUserData.isClick2Dial();
		// The Boolean becomes "true" or "false", which the setter turns back into the same value.
		String convergedDesktopUserIsClickToDial = isConvergedDesktopUserIsClickToDial.toString();

		Map<String, String> convergedDesktopUserLocalData = new HashMap<String, String>();
		convergedDesktopUserLocalData.put("CDUserAlias", convergedDesktopUserAlias);
		convergedDesktopUserLocalData.put("CDUserPrivatePreferredAudioDevice", convergedDesktopUserPrivatePreferredAudioDevice);
		convergedDesktopUserLocalData.put("CDUserPublicPreferredAudioDevice", convergedDesktopUserPublicPreferredAudioDevice);
		convergedDesktopUserLocalData.put("CDUserDesktopType", convergedDesktopUserType);
		convergedDesktopUserLocalData.put("CDUserClickToDialEnabled", convergedDesktopUserIsClickToDial);

		return convergedDesktopUserLocalData;
	}

	/**
	 * setConvergedDesktopUserData.
	 * 
	 * @param userSipURI
	 * @param pkSwitch
	 * @param newConvergedDesktopUserData
	 * @throws RemoteException
	 */
	@Override
	public void setConvergedDesktopUserData(String userSipURI, Integer pkSwitch,
			Map<String, String> newConvergedDesktopUserData) throws RemoteException {
		// Builds a fresh CDUserDO from the five map values and sends it in one call, so fields the
		// map does not carry are not preserved from the stored record.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);
		CDUserDO convergedDesktopUserData = new CDUserDO();

		// Unpack Hashmap for Data
		String convergedDesktopUserAlias = newConvergedDesktopUserData.get("CDUserAlias");
		String convergedDesktopUserPrivatePreferredAudioDevice = newConvergedDesktopUserData.get("CDUserPrivatePreferredAudioDevice");
		String convergedDesktopUserPublicPreferredAudioDevice = newConvergedDesktopUserData.get("CDUserPublicPreferredAudioDevice");
		String convergedDesktopUserType = newConvergedDesktopUserData.get("CDUserDesktopType");
		String convergedDesktopUserIsClickToDial = newConvergedDesktopUserData.get("CDUserClickToDialEnabled");

		convergedDesktopUserData.setUserAlias(new CDUserDNDO(convergedDesktopUserAlias));
		convergedDesktopUserData.setUserPAD(convergedDesktopUserPrivatePreferredAudioDevice);
		convergedDesktopUserData.setUserPublicPAD(convergedDesktopUserPublicPreferredAudioDevice);
		convergedDesktopUserData.setNetINNode(new NetworkINNodeDO(convergedDesktopUserType));
		// Boolean.valueOf gives true only for "true" in any case. Example: "TRUE" is true; "yes",
		// "1" or a missing key (null) are false.
		convergedDesktopUserData.setClick2Dial(Boolean.valueOf(convergedDesktopUserIsClickToDial));

		try {
			service.setCDUserData(new UserNaturalKeyDO(userSipURI), convergedDesktopUserData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * removeConvergedDesktopUserData.
	 * 
	 * @param userSipURI
	 * @param pkSwitch
	 * @throws RemoteException
	 */
	@Override
	public void removeConvergedDesktopUserData(String userSipURI, Integer pkSwitch) throws RemoteException {
		// Removes the user's converged desktop data, with the user identified by SIP URI.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CDAdminIF service = OPIServiceManager.getConvergedDesktopAdminService(a2Summary);

		try {
			service.removeCDUserData(new UserNaturalKeyDO(userSipURI));
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getSpeedDialServiceProfiles.
	 * 
	 * @param pkSwitch
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getSpeedDialServiceProfiles(Integer pkSwitch) throws RemoteException {
		// Returns the names of all speed dial system profiles; a null array from the service gives
		// an empty result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		String[] serviceProfiles = new String[0];
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

		try {
			serviceProfilesDOs = service.getAllSystemProfiles();
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		if (serviceProfilesDOs != null) {
			serviceProfiles = new String[serviceProfilesDOs.length];
			for (int i = 0; i < serviceProfilesDOs.length; i++) {
				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
				String profileName = systemSPNaturalKeyDO.getName();
				serviceProfiles[i] = profileName;
			}
		}
		return serviceProfiles;
	}

	/**
	 * getSpeedDialServiceProfile.
	 * 
	 * @param pkSwitch
	 * @param profileName
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public SpeedDialSystemProfileDO getSpeedDialServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
			throws RemoteException {
		// Returns one speed dial system profile as the service returns it.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SpeedDialSystemProfileDO serviceProfileDO = null;
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

		try {
			serviceProfileDO = service.getSystemProfile(profileName);
		} catch (ProvisioningException pe) {
			RemoteException re = new RemoteException(pe.getMessage1());
			throw re;
		}
		return serviceProfileDO;
	}

	/**
	 * assignDomainsForSpeedDial.
	 * 
	 * @param pkSwitch
	 * @param profileName
	 * @param originalDomainList
	 * @param newDomainList
	 * @throws RemoteException
	 */
	@Override
	public void assignDomainsForSpeedDial(Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
		// Builds one domain key per name in newDomainList, in list order, and sends the array in
		// one setDomainsForSystemProfile call; an empty list sends an empty array.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		serviceProfileDO.setName(profileName);
		int count = 0;
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];

		for (Iterator<String> i = newDomainList.iterator(); i.hasNext();) {
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}

		try {
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * getAllSpeedDialDomainsForSystemProfile.
	 * 
	 * @param pkSwitch
	 * @param serviceProfile
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public DomainNaturalKeyDO[] getAllSpeedDialDomainsForSystemProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO serviceProfile) throws RemoteException {
		// Returns the domain keys assigned to the profile without flattening.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);

		try {
			domainDOs = service.getAllDomainsForSystemProfile(serviceProfile);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainDOs;
	}

	/**
	 * getSpeedDialServiceProfileUsers.
	 * 
	 * @param pkSwitch
	 * @param systemSPNaturalKeyDO
	 * @return
	 */
	@Override
	public String[] getSpeedDialServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO systemSPNaturalKeyDO)
			throws RemoteException {
		// Returns the names of the users on the profile; a null array gives an empty result.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];
		SpeedDialSPAdminIF service = OPIServiceManager.getSpeedDialServiceProfileAdminService(a2Summary);
		try {
			userDOs = service.getAllUsersForSystemProfile(systemSPNaturalKeyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		if (userDOs != null) {
			users = new String[userDOs.length];
			for (int i = 0; i < userDOs.length; i++) {
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
	}

	/**
	 * 
	 * isPresenceRoutingEnabled.
	 * 
	 * @param pkSwitch
	 * @param profileName
	 * @return
	 * @throws UnknownSwitch
	 * @throws RemoteException
	 * @throws APIException
	 */
	@Override
	public boolean isPresenceRoutingEnabled(Integer pkSwitch, String profileName) throws UnknownSwitch,
			RemoteException, APIException {
		AdvScrServiceProfileAdminIF profileService = null;
		// Resolves the switch through SwitchManager, and provisioning errors are translated to
		// APIException rather than RemoteException.
		SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		profileService = OPIServiceManager.getAdvScrSPAdminService(a2Summary);
		SystemSPNaturalKeyDO advancedScreeningProfileName = new SystemSPNaturalKeyDO(profileName);
		AdvScrSystemProfileDO advancedScreeningProfile = null;

		try {
			advancedScreeningProfile = profileService.getSystemProfile(advancedScreeningProfileName);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

		// The profile returned is dereferenced without a check.
		return advancedScreeningProfile.isPresenceRoutingEnabled();
	}

	/**
	 * addPresenceBannedUser.
	 * 
	 * @param pkSwitch
	 * @param user
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public void addPresenceBannedUser(Integer pkSwitch, PresenceBannedUser user, String domainName)
			throws RemoteException {
		// Copies only the user name and description into a new banned subscriber DO before adding
		// it to the domain.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		PresenceBannedSubscriberDO subDO = new PresenceBannedSubscriberDO();
		subDO.setName(user.getUserName());
		subDO.setDescription(user.getDescription());

		PresenceAdminIF presenceService = OPIServiceManager.getPresenceAdminService(a2Summary);
		try {
			presenceService.addPresenceBannedSubscriber(domainKeyDO, subDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * removePresenceBannedUser.
	 * 
	 * @param pkSwitch
	 * @param userName
	 * @param domainName
	 * @throws RemoteException
	 */
	@Override
	public void removePresenceBannedUser(Integer pkSwitch, String userName, String domainName) throws RemoteException {
		// Removes a banned subscriber by name from the domain.
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		BannedSubscriberNaturalKeyDO keyDO = new BannedSubscriberNaturalKeyDO();
		keyDO.setName(userName);

		PresenceAdminIF presenceService = OPIServiceManager.getPresenceAdminService(a2Summary);
		try {
			presenceService.removePresenceBannedSubscriber(domainKeyDO, keyDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Deletes Auth Group from A2 switch
	 * 
	 * @param pkSwitch
	 *            switch id in TMS database
	 * @param profileName
	 *            Name of Auth Group to delete
	 * @throws BOException
	 * @throws UnknownSwitch
	 */
	@Override
	public void deleteAuthGroupFromDB(Integer pkSwitch, String profileName) throws UnknownSwitch, BOException {
		// Resolves the switch through SwitchManager and has a new AuthorizationCodeParser delete
		// the named auth group.
		SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		new AuthorizationCodeParser(a2Summary).deleteAuthGroupFromDB(profileName);
	}
	/**
	 * 
	 * Return list of NumberQualifer names that exist in domain assigned to pkSwitch.
	 *
	 * @param domainName
	 *            a valid domain on an A2
	 * @param pkSwitch
	 *            switch id for A2
	 * @return list of NumberQualifers
	 * @throws RemoteException
	 * @throws APIException 
	 * @throws ParserException 
	 * @throws ParserNotReadyException 
	 */
	 @Override
	 public List<NumberQualifier> getNumberQualifiers(String domainName, Integer pkSwitch) throws RemoteException, ParserNotReadyException, ParserException, APIException {

	  SwitchSummary a2Summary = getA2Summary(pkSwitch);
	  NumberQualifierAdminIF a2Service = OPIServiceManager.getNumberQualifierAdminService(a2Summary);
	  // The domain key comes from the shared parser; its parse errors are thrown before any remote
	  // call.
	  DomainNaturalKeyDO domainKeyDO = parser.parseToDomainNaturalDO(domainName);
	  List<NumberQualifier> qualifiers = new ArrayList<NumberQualifier>();

	  try {
	   NumberQualifierDO[] a2NumberQualifierList = a2Service.getNumberQualifiers(domainKeyDO);
	   		
	   for(NumberQualifierDO numberQualifier : a2NumberQualifierList) {
	    // Each qualifier DO is converted by the parser and added in service order.
	    qualifiers.add(parser.parseToNumberQualifier(numberQualifier));
	   }
	   
	  } catch (ProvisioningException e) {
	   // Unlike getNumberQualiferList, provisioning errors here become APIException, and no "None
	   // Selected" entry is added.
	   throw ProvisioningExceptionTranslator.getAPIException(e);
	  }

	  return qualifiers;
	 }
}
