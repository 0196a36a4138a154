package strata.nortel.service.opi;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentStatusDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.device.DeviceAdminIF;
import com.nortelnetworks.ws.device.DeviceDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.collections.CollectionUtils;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;

/**
 * Switch operations backed by the provisioning web services (call pickup, hunt groups, vertical
 * service codes, service profiles, devices), plus direct JDBC updates of station service profiles.
 * Each web service call resolves the switch summary from pkSwitch first and gets the admin
 * interface for that switch.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService
{
	public void addAgentToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAgentNaturalKeyDO cpuAgent = new CPUAgentNaturalKeyDO(agentName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.addAgentToCPUGroup(domain, cpuGroup, cpuAgent);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAgentFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAgentNaturalKeyDO cpuAgent = new CPUAgentNaturalKeyDO(agentName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.removeAgentFromCPUGroup(domain, cpuGroup, cpuAgent);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public CPUAgentStatusDO[] getCPUAgentStatusByGroup(Integer pkSwitch,
			String domainName, String groupName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUAgentStatusDO[] cpuAgentStatusList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			// Returns the service result as is, null included; it is not turned into an empty
			// array.
			cpuAgentStatusList = mesService.getCPUAgentStatusByGroup(domain,
					cpuGroup);
			return cpuAgentStatusList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void assignAdminToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminNaturalKeyDO cpuAdmim = new CPUAdminNaturalKeyDO(cpuAdminName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.assignAdminToCPUGroup(domain, cpuGroup, cpuAdmim);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAdminFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminNaturalKeyDO cpuAdmim = new CPUAdminNaturalKeyDO(cpuAdminName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.removeAdminFromCPUGroup(domain, cpuGroup, cpuAdmim);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAdminFromHuntingGroup(Integer pkSwitch, String domainName,
			String groupName, String huntAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
		HuntAdminNaturalKeyDO huntAdmin = new HuntAdminNaturalKeyDO(
				huntAdminName);
		HuntGroupAdminIF mesService = OPIServiceManager
				.getHuntGroupAdminService(a2Summary);
		try
		{
			mesService.removeAdminFromHuntGroup(domain, group, huntAdmin);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public CPUAdminNaturalKeyDO[] getAdminsForCPUGroup(Integer pkSwitch,
			String domainName, String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUAdminNaturalKeyDO[] cpuAdminList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			cpuAdminList = mesService.getAdminsForCPUGroup(domain, cpuGroup);
			return cpuAdminList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public VSCFeatureXLADO[] getAllVSCFeatureXLA(Integer pkSwitch,
			String domainName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCFeatureXLADO[] vscList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		VSCfeatureXLAAdminIF vscService = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);

		try
		{
			vscList = vscService.getAllVSCFeatureXLA(domain);
			return vscList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Takes a switch summary directly instead of a pkSwitch. Errors from the service are not
	 * converted and reach the caller unchanged.
	 */
	public List<String[]> getVerticalServiceCodes(SwitchSummary swSummary, String domainName) throws RemoteException
	{
		VSCfeatureXLAAdminIF vSCfeatureXLAAdminIF = OPIServiceManager
				.getVSCfeatureXLAAdminService(swSummary);
		VSCFeatureXLADO[] vscDOList = vSCfeatureXLAAdminIF
				.getAllVSCFeatureXLA(new DomainNaturalKeyDO(domainName));
		ArrayList<String[]> codes = new ArrayList<String[]>();
		// A null result gives an empty list, not null.
		if (vscDOList != null)
		{
			for (VSCFeatureXLADO vsc : vscDOList)
			{
				StarcodeSvcNaturalKeyDO starcodeService = vsc.getStarcodeService();
				// Each entry is {name, prefix, star code service name}. An entry without a star
				// code service throws a NullPointerException.
				codes.add(new String[] { vsc.getName(), vsc.getPrefix(), starcodeService.getName() });
			}
		}

		return codes;
	}

	public String[] getAllStarcodeServices(Integer pkSwitch)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCfeatureXLAAdminIF vSCfeatureXLAAdminIF = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);
		// No null check here: a null result throws a NullPointerException at the length read
		// below.
		StarcodeSvcNaturalKeyDO[] starCodeDOs = vSCfeatureXLAAdminIF
				.getAllStarcodeServices();
		String[] starCodes = new String[starCodeDOs.length];
		int count = 0;
		for (StarcodeSvcNaturalKeyDO starCodeDO : starCodeDOs)
		{
			// Names keep the order in which the service returned them.
			starCodes[count++] = starCodeDO.getName();
		}

		return starCodes;
	}


	public VSCFeatureXLADO getVSCFeatureXLA(Integer pkSwitch, String domainName,
			String vscName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCFeatureXLADO vscDO = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		VSCfeatureXLAAdminIF vscService = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);
		FeatureXLANaturalKeyDO vscCode = new FeatureXLANaturalKeyDO();
		vscCode.setName(vscName);

		try
		{
			vscDO = vscService.getVSCFeatureXLA(new DomainNaturalKeyDO(
					domainName), vscCode);
			return vscDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public SystemSPNaturalKeyDO getCallPickupSystemProfileForUser(
			Integer pkSwitch, String userName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = null;
		CPUServiceProfileAdminIF cpuService = OPIServiceManager
				.getCPUServiceProfileAdminService(a2Summary);
		UserNaturalKeyDO user = new UserNaturalKeyDO(userName);
		try
		{
			systemSPNaturalKeyDO = cpuService.getSystemProfileForUser(user);
			return systemSPNaturalKeyDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public CPUSystemProfileDO getCallPickupSystemProfile(Integer pkSwitch,
			String profileName) throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUSystemProfileDO cPUSystemProfileDO = null;
		CPUServiceProfileAdminIF cpuService = OPIServiceManager
				.getCPUServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO systemProfile = new SystemSPNaturalKeyDO(
				profileName);
		try
		{
			cPUSystemProfileDO = cpuService.getSystemProfile(systemProfile);
			return cPUSystemProfileDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public DeviceDO[] getUserCurrentDevices(Integer pkSwitch, String userName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DeviceDO[] deivceDOs = null;
		DeviceAdminIF deviceService = OPIServiceManager
				.getDeviceAdminService(a2Summary);
		UserNaturalKeyDO user = new UserNaturalKeyDO(userName);
		try
		{
			deivceDOs = deviceService.getUsersCurrentDevices(user);
			return deivceDOs;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	private static String activeStationQuery = "SELECT MAX(s.STATION_VERSION) "
			+ " FROM in_base_station b, in_station s "
			+ " WHERE b.station_sid = ? "
			+ " AND s.station_sid = b.station_sid "
			+ " AND s.active_date_time = "
			+ "   (SELECT MAX(s2.active_date_time) "
			+ "    FROM in_station s2 "
			+ "    WHERE s2.station_sid = s.station_sid "
			+ "    AND s2.active_date_time <= ?)";


	private static String updateFeaturePropertySP = "update in_fprop_mbr infpm1 " +
			                                        "set value = ? " +
			                                        "where exists " +
			                                        "(select * from in_station ins, in_key ink, in_ft_mbr inftm " +
				                                     "where ins.status_code in (0,1) " +
				                                     "and ins.station_sid = ink.station_sid " +
				                                     "and ins.pk_switch = ? "+
				                                     "and ins.station_version = ink.station_version " +
				                                     "and inftm.key_member_sid = ink.key_member_sid " +
			                                        "and inftm.feature_code = ? " +
		                                            "and infpm1.feature_property_code = 'SP' " +
			                                    "and infpm1.feature_member_sid = inftm.feature_member_sid " +
			                                    "and infpm1.value = ?)";
			                                    
	
	private static String updateCoreSesmSP = "update in_fprop_mbr infpm1 " +
			                                        "set value = ? " +
			                                        "where exists " +
			                                        "(select * from in_station ins, in_key ink, in_ft_mbr inftm " +
				                                     "where ins.status_code in (0,1) " +
				                                     "and ins.station_sid = ink.station_sid " +
				                                     "and ins.pk_switch = ? "+
				                                     "and ins.station_version = ink.station_version " +
				                                     "and inftm.key_member_sid = ink.key_member_sid " +
			                                        "and infpm1.feature_code = ? " +
			                                    "and infpm1.feature_member_sid = inftm.feature_member_sid " +
			                                    "and infpm1.value = ?)";
	
	
	/**
	 * Rewrites the service profile name on feature property rows of stations on the given switch
	 * whose status code is 0 or 1, from profileNameToUpdate to newProfileName. Errors are logged
	 * and not thrown.
	 */
	public void updateStationServiceProfile(Integer pkSwitch, String profileNameToUpdate, String newProfileName, String featureCode)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
			
		int stationSID = 0;
		int stationVersion = 0;

			try
			{
				conn = getJDBCConnection();				
				// CORE_SESM_SP and CORESERVICES use the statement that matches the feature code on
				// the property row itself and has no 'SP' property-code filter; every other
				// feature code matches on the feature member and touches only 'SP' properties.
				if ("CORE_SESM_SP".equals(featureCode) || "CORESERVICES".equals(featureCode)) {
					stmt = conn.prepareStatement(updateCoreSesmSP);
				}
				else {
					stmt = conn.prepareStatement(updateFeaturePropertySP);
				}
				
								
				// Parameter order follows the SQL: 1 new profile name, 2 switch, 3 feature code, 4
				// old profile name. Only rows whose value equals the old name are rewritten, so a
				// second run with the same arguments changes nothing.
				stmt.setString(1, newProfileName);
				// pkSwitch is unboxed here, so it must not be null.
				stmt.setInt(2, pkSwitch);
				// CORESERVICES is stored under the feature code USER, so it is passed as USER;
				// every other code, CORE_SESM_SP included, is bound as given.
				stmt.setString(3, "CORESERVICES".equals(featureCode) ? "USER"  : featureCode);
				stmt.setString(4, profileNameToUpdate);
				rset = DBUtil.executeQuery(stmt, updateFeaturePropertySP,
						"setNewServiceProfileName");
			}
			catch (SQLException e)
			{
				Log.error("Error preparing SQL statement: " + stmt, e);
			}
			catch (PersisterException e)
			{
				Log.error("Error executing query:" + stmt, e);
			}
			
			// If the feature is voicemail - then need to do this for both voicemail and voicemail-native
			if ("VOICEMAIL".equals(featureCode)) {
				// This runs after the VOICEMAIL statement and while this call's connection is
				// still open, so the nested call uses a second connection. It recurses only once,
				// because VOICEMAIL-NATIVE does not match VOICEMAIL.
				updateStationServiceProfile(pkSwitch, profileNameToUpdate, newProfileName, "VOICEMAIL-NATIVE");
			}

		DBUtil.close(conn, rset, stmt);
		return;
	}
	
	
    /**
     * Brings the service profile array of the stored domain config in line with
     * the profiles of the modified domain, then clears the property type caches
     * for the service profile type.
     */
    private void assignServiceProfileDomainConfig(A2Domain modifiedDomain,String serviceName)
    throws PropertyTypeException
    {        	
			// The child config name of the service profile array for this service, used both to
			// read the arrays and to build the indexed property paths below.
			String arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(serviceName);
		
		Integer domainSID = modifiedDomain.getKey().getDomainSID();

		// The stored domain config is changed in place; the modified domain is only read.
		A2Domain originalDomainConfig = OPIManager.getInstance().getA2Domain(domainSID);
		
		Config originalServiceProfileConfig = originalDomainConfig.getConfig()
				.getChildConfig(arrayCfgName);
		Config modifiedServiceProfiles = modifiedDomain.getConfig()
				.getChildConfig(arrayCfgName);

		// profiles present originally but no longer in the modified domain
		ArrayList<String> profilesToRemove = (ArrayList<String>) CollectionUtils
				.subtract(getAllServiceProfileNames(originalServiceProfileConfig),
						getAllNonDeletedServiceProfileNames(modifiedServiceProfiles));

		// New names are those live in the modified domain but absent from the stored config,
		// matched case-sensitively.
		ArrayList<String> profilesToAdd = (ArrayList<String>) CollectionUtils
				.subtract(getAllNonDeletedServiceProfileNames(modifiedServiceProfiles),
						getAllServiceProfileNames(originalServiceProfileConfig));

		// remove the dropped profiles from the original config
		if (originalServiceProfileConfig != null)
		{
			// Entries are removed from the live child list, so the list size shrinks during the
			// loop.
			List<Config> childConfigs = originalServiceProfileConfig
					.getChildConfigs();
			for (String profileToRemove : profilesToRemove)
			{
				for (int i = 0 ; i < childConfigs.size() ; i++)
				{
					String serviceProfileNameInDomain = childConfigs
							.get(i).getPropertyValue("name");
					// Matching here ignores case, unlike the subtract calls above.
					if (serviceProfileNameInDomain
							.equalsIgnoreCase(profileToRemove))
					{
						childConfigs.remove(i);
					}
				}
			}
		}

		int i = 0;

		if (originalServiceProfileConfig != null)
		{
			// Counted after the removals, so new entries go right after the profiles that remain.
			// Example: 2 remain, so two additions are written to [2].name and [3].name.
			i = originalServiceProfileConfig.getChildConfigs().size();
		}

		// append the new profiles
		for (String profileToAdd : profilesToAdd)
		{
			// Setting an indexed property path on the domain creates or overwrites the entry at
			// that index of the service profile array.
			originalDomainConfig.setPropertyValue(arrayCfgName + "[" + i
					+ "].name", profileToAdd);
			i++;
		}

		if (originalServiceProfileConfig == null)
		{
			originalServiceProfileConfig = originalDomainConfig.getConfig()
					.getChildConfig(arrayCfgName);
		}
		
		// Property type whose caches are cleared once the arrays are in line.
		String serviceProfilePropertyType = ServiceUtils.getServiceProfilePropertyType(serviceName);

		// For voicemail on a switch with parent switches, also clear the SIP voicemail profile cache
		if (serviceName.equals("voicemail") && getA2Summary(modifiedDomain.getPkSwitch()).associatedParentPkSwitches.length > 0 && serviceProfilePropertyType.equals("VOICEMAILSP")) {
			PropertyTypeManager.clearCache(4,  "VOICEMAIL_SIPSP");
		}

		// Each clear has its own guard, so a failure for package 24 still lets package 4 be
		// cleared.
		try
		{
			PropertyTypeManager.clearCache(24, serviceProfilePropertyType);
		}
		catch(Exception e)
		{
			Log.info("Unable to clear cache for property type::"+serviceProfilePropertyType+" for package # 24.");
		}
		try
		{
			PropertyTypeManager.clearCache(4, serviceProfilePropertyType);
		}
		catch(Exception e)
		{
			Log.info("Unable to clear cache for property type::"+serviceProfilePropertyType+" for package # 4.");
		}
    }
	
    /**
     * @return the names of all service profiles in the given config, empty if it is null
     */
	protected List<String> getAllServiceProfileNames(Config originalServiceProfileConfig)
    {
        // Deleted and marked-for-delete entries are included, so profiles already flagged for
        // delete are still counted as present in the stored config.
        List<String> allServiceProfileName = new ArrayList<String>();
        if (originalServiceProfileConfig != null)
        {
            List<Config> childConfigs = originalServiceProfileConfig
                    .getChildConfigs();
            for (int i = 0; i < childConfigs.size(); i++)
            {
                String serviceProfileNameInDomain = childConfigs
                        .get(i).getPropertyValue("name");
                allServiceProfileName.add(serviceProfileNameInDomain);
            }
        }
        return allServiceProfileName;
    }
    
    /**
     * @return the names of the service profiles in the given config that are neither
     *         deleted nor marked for delete, empty if the config is null
     */
    protected List<String> getAllNonDeletedServiceProfileNames(
    		Config modifiedServiceProfiles)
    {
        List<String> allNonDeletedServiceProfileName = new ArrayList<String>();
        if (modifiedServiceProfiles != null)
        {
            List<Config> childConfigs = modifiedServiceProfiles.getChildConfigs();
            for (int i = 0; i < childConfigs.size(); i++)
            {
            	Config profile = childConfigs.get(i);
            	// Entries that are deleted or marked for delete are left out, so the caller treats
            	// them as removed.
            	if ( !profile.isMarkedForDelete() && !profile.isDeleted() )
            	{
            		String serviceProfileNameInDomain = profile.getPropertyValue("name");
                	allNonDeletedServiceProfileName.add(serviceProfileNameInDomain);
            	}
            }
        }
        return allNonDeletedServiceProfileName;
    }

}
