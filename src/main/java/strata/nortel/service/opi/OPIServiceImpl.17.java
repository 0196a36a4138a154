package strata.nortel.service.opi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {
	/**
	 * Returns the directory number of another active station on the same switch and domain that has
	 * CONVMOBILITY with the given mobile phone number, or null if there is none.
	 */
	@Override
	public String isMobilePhoneValidWithCONVMOBILE(int stationSID, int pkSwitch, String mobilePhone, String domainName) throws PersisterException {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String qry = "SELECT st.directory_number from in_station st, in_key key, in_ft_mbr ft, in_ft_mbr ft2, in_fprop_mbr fp2, in_sbs_address sa where "
					+ "st.station_sid = key.station_sid and st.status_code = 1 and st.address_sid = sa.address_sid and "
					+ "st.station_version = key.station_version and ft.feature_code = 'CONVMOBILITY' and sa.mobile_phone = ? and key.key_member_sid = ft.key_member_sid and "
					+ "st.pk_switch = ? and st.station_sid != ? and ft2.key_member_sid = key.key_member_sid and ft2.feature_code = 'USER' and "
					+ "fp2.feature_member_sid = ft2.feature_member_sid and fp2.feature_property_code = 'DOMAIN' and fp2.value = ?";
			stmt = getJDBCConnection().prepareStatement(qry);
			stmt.setString(1, mobilePhone);
			stmt.setInt(2, pkSwitch);
			// This excludes the station being checked, so its own number never counts as a
			// conflict.
			stmt.setInt(3, stationSID);
			stmt.setString(4, domainName);
			rset = DBUtil.executeQuery(stmt, qry, "isMobilePhoneValidWithCONVMOBILE");
			String directoryNumber = null;
			// Only the first row is read, and the query has no ORDER BY, so when several stations
			// match, which directory number comes back depends on the database.
			if (rset.next()) {
				// Fetch the directory number from the ResultSet returned by the SQL query
				directoryNumber = rset.getString(1);
			}
			return directoryNumber;
		} catch (PersisterException sqe) {
			// PersisterException is rethrown as is so that it is not wrapped twice; every other
			// exception gets wrapped.
			throw sqe;
		} catch (Exception e) {
			throw new PersisterException(e);
		}
	}

	/**
	 * Adds the switch service profile configuration for a given pk switch
	 */
	@Override
	public void addSwitchServiceProfileConfig(String serviceName, String profileName, Integer pkSwitch) {
		try {
			if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileName) && pkSwitch != null) {
				String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
				// Only a five-entry name array is used: index 3 names the profile config type and
				// index 2 its parent. Any other length makes the call do nothing.
				if (cfgNames != null && cfgNames.length == 5) {
					SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
					if (a2SwitchSummary != null) {
						Config config = new Config(cfgNames[3], "A2");
						// The name is stored lower-cased because removal compares against the
						// lower-cased profile name.
						config.findConfigAttribute("name").setValue(profileName.toLowerCase());
						Config switchConfig = a2SwitchSummary.getSwitch().getConfig().getChildConfig(cfgNames[2]); /* profile parent config is located at 2 index */
						if (switchConfig != null) {
							switchConfig.addChildConfig(config);
							switchConfig.store();
						}
					}
				}
			}
		} catch (PropertyTypeException | BOException e) {
			// Failures are only logged, so the caller gets no sign that nothing was added.
			Log.error(e);
		}
	}

	/**
	 * Removes the switch service profile configuration for a given pk switch.
	 */
	@Override
	public void removeSwitchServiceProfileConfig(String serviceName, String profileName, Integer pkSwitch) {
		try {
			if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileName) && pkSwitch != null) {
				String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
				if (cfgNames != null && cfgNames.length == 5) {
					SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
					if (a2SwitchSummary != null) {
						Config switchConfig = a2SwitchSummary.getSwitch().getConfig().getChildConfig(cfgNames[2]); /* profile parent config is located at 2 index */
						if (switchConfig != null) {
							Config cfgToDelete = null;
							for (Iterator iterator = switchConfig.getChildConfigs().iterator(); iterator.hasNext();) {
								Config c = (Config) iterator.next();
								// profile names are stored in lower case
								if (c.findConfigAttribute("name").getValue().equals(profileName.toLowerCase())) {
									cfgToDelete = c;
									// Only the first child with a matching name is removed; any
									// later one with the same name stays.
									break;
								}
							}
							if (cfgToDelete != null) {
								switchConfig.removeChild(cfgToDelete);
								switchConfig.store();
							}
						}
					}
				}
			}
		} catch (BOException e) {
			Log.error(e);
		}
	}

	/**
	 * Renames the profile on the given switch, then on each switch returned for its config SID. If
	 * the summary is null, only the given switch is updated. Any empty or null argument makes this
	 * do nothing.
	 */
	@Override
	public void updateStationServiceProfileWithAssociatedC20s(Integer pkSwitch, String profileNameToUpdate, String newProfileName, String serviceName) {
		if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileNameToUpdate) && StringUtil.isNotEmpty(newProfileName) && pkSwitch != null) {
			OPIManager.getService().updateStationServiceProfile(pkSwitch, profileNameToUpdate, newProfileName, serviceName);
			SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
			if (a2SwitchSummary != null) {
				ArrayList<Integer> associatedC20s = SwitchManager.getService().getAssignedC20sOfA2(a2SwitchSummary.getConfigSID());
				if (associatedC20s != null && !associatedC20s.isEmpty()) {
					for (int i = 0; i < associatedC20s.size(); i++) {
						OPIManager.getService().updateStationServiceProfile(associatedC20s.get(i), profileNameToUpdate, newProfileName, serviceName);
					}
				}
			}
		}
	}
}
