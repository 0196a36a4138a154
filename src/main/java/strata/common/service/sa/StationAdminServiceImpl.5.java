package strata.common.service.sa;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupBOKey;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.PrivilegeException;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

	/**
	 * This reads the MDNTYPE property of one feature member. Only the first returned value is
	 * used.
	 */
	private static final String mdnType =
		"SELECT value FROM in_fprop_mbr fpm "
			+ "WHERE feature_member_sid=? "
			+ "AND feature_property_code='MDNTYPE' ";

	/**
	 * Returns the inventory and usage status of a directory number on a switch
	 * at the given date (the server time when the date is null).
	 */
	@Override
	public DNStatus getDNStatus(String directoryNumber, Date date, Integer pkSwitch) {
		DNStatus status = new DNStatus();

		if (date == null) {
			date = TimeManager.getServerTime();
		}

		// Create the DNStatus object and set the search date.
		status.setDate(date);
		status.setDN(directoryNumber);
		status.setPkSwitch(pkSwitch);

		Connection conn = null;
		ResultSet dnInInventoryRset = null;
		ResultSet dnStatusRset = null;
		ResultSet mdnTypeRset = null;
		ResultSet pilotCheckRset = null;
		ResultSet ss5eTermTypeRset = null;

		PreparedStatement dnInInventoryStmt = null;
		PreparedStatement dnStatusStmt = null;
		PreparedStatement pilotCheckStmt = null;
		PreparedStatement mdnTypeStmt = null;
		PreparedStatement ss5eTermTypeStmt = null;

		try {
			conn = getJDBCConnection();

			dnInInventoryStmt =
				conn.prepareStatement(
										  "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?");
			dnInInventoryStmt.setString(1, directoryNumber);
			// A null pkSwitch throws here. The catch below logs it, and the caller gets a status
			// that is not in inventory.
			dnInInventoryStmt.setInt(2, pkSwitch.intValue());
			// execute the query directly, so we can close the PreparedStatement later.
			dnInInventoryRset =
				DBUtil.executeQuery(
									  dnInInventoryStmt,
									  "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?",
									  "DN in inventory");

			int owningPKCustomer = 0;
			int owningPkSwitch = 0;

			// Only the first inventory row is used. Without one, the status returns with just the
			// date, DN and switch set.
			if (dnInInventoryRset.next()) {
				owningPKCustomer = dnInInventoryRset.getInt(1);
				owningPkSwitch = dnInInventoryRset.getInt(2);
				status.setInInventory(true);
				status.setPKCustomer(new Integer(owningPKCustomer));
				status.setPkSwitch(new Integer(owningPkSwitch));
			}

			// Short-circuit the reply.
			if (!status.isInInventory())
				return status;

			// The first branch finds stations that hold the DN directly on a DN-type feature and
			// are active at the requested date. It also flags 'Y' when the station has a PORT
			// feature. The SAFARI branch matches the DN against VN PhoneNumber1 to PhoneNumber5
			// properties. The A2 branch matches USER DIRECTORY_NUMBERS with LIKE. Those two
			// branches take activity at the database's SYSDATE, not at the given date, and always
			// report 'N' for ported. UNION removes rows that are identical across branches.
			dnStatusStmt =
				conn.prepareStatement(
										"SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, "
											+ "NVL((select 'Y' from in_station s2, in_key k2, in_ft_mbr ft2 where s2.station_sid = s.station_sid and s2.station_version = s.station_version and s2.station_sid = k2.station_sid and s2.status_code < 2 and s2.station_version = k2.station_version and k2.key_member_sid = ft2.key_member_sid and ft2.feature_code = 'PORT'), 'N') "
											+ "FROM in_dss, in_station s, in_key k, in_ft_mbr fm "
											+ "WHERE fm.directory_number=? AND fm.pk_switch=?"
											+ "AND fm.key_member_sid = k.KEY_MEMBER_SID "
											+ "AND fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') "
											+ "AND s.pk_switch=in_dss.in_sid "
											+ "AND s.station_sid = k.station_sid "
											+ "AND s.station_version = k.station_version "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND s.active_date_time = "
											+ "  (SELECT  MAX(s2.active_date_time) "
											+ "   FROM in_base_station b, in_station s2 "
											+ "   WHERE s2.station_sid = s.station_sid "
											+ "   AND s2.active_date_time <= ? "
											+ "   AND b.station_sid = s.station_sid "
											+ "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) "
											+ ") "
											+ "UNION "
											+ "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
											+ "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
											+ "WHERE s.switchtype = 'SAFARI' "
											+ "AND s.switchtype = d.switchtype "
											+ "AND s.pk_switch = d.in_sid "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND k.station_sid = s.station_sid "
											+ "AND k.station_version = s.station_version "
											+ "AND fm.key_member_sid = k.key_member_sid "
											+ "AND fm.feature_code = 'VN' "
											+ "AND fpm.feature_member_sid = fm.feature_member_sid "
											+ "AND (fpm.feature_property_code = 'PhoneNumber1' "
											+ "OR fpm.feature_property_code = 'PhoneNumber2' "
											+ "OR fpm.feature_property_code = 'PhoneNumber3' "
											+ "OR fpm.feature_property_code = 'PhoneNumber4' "
											+ "OR fpm.feature_property_code = 'PhoneNumber5') "
											+ "AND fpm.pk_switch = d.in_sid "
											+ "AND fpm.feature_code = fm.feature_code "
											+ "AND fpm.VALUE = ? "
											+ "AND fpm.pk_switch = ?"
											+ "AND s.active_date_time = "
											+ "(SELECT max(s2.active_date_time) "
											+ "FROM in_base_station b, in_station s2 "
											+ "WHERE s2.switchtype = s.switchtype "
											+ "AND s.switchtype = 'SAFARI' "
											+ "AND s2.station_sid = s.station_sid "
											+ "AND s2.active_date_time <= SYSDATE "
											+ "AND b.station_sid = s.station_sid "
											+ "AND (b.inactive_date_time >= SYSDATE "
											+ "     OR b.inactive_date_time IS NULL)) "
											+ "UNION "
											+ "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
											+ "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
											+ "WHERE s.switchtype = 'A2' "
											+ "AND s.switchtype = d.switchtype "
											+ "AND s.pk_switch = d.in_sid "
											+ "AND s.status_code <> 2 "
											+ "AND s.is_template <> 'Y' "
											+ "AND k.station_sid = s.station_sid "
											+ "AND k.station_version = s.station_version "
											+ "AND fm.key_member_sid = k.key_member_sid "
											+ "AND fm.feature_code = 'USER' "
											+ "AND fpm.feature_member_sid = fm.feature_member_sid "
											+ "AND fpm.feature_property_code = 'DIRECTORY_NUMBERS' "
											+ "AND fpm.pk_switch = d.in_sid "
											+ "AND fpm.feature_code = fm.feature_code "
											+ "AND fpm.VALUE LIKE ? "
											+ "AND fpm.pk_switch = ? "
											+ "AND s.active_date_time = "
											+ "(SELECT max(s2.active_date_time) "
											+ "FROM in_base_station b, in_station s2 "
											+ "WHERE s2.switchtype = s.switchtype "
											+ "AND s.switchtype = 'A2' "
											+ "AND s2.station_sid = s.station_sid "
											+ "AND s2.active_date_time <= SYSDATE "
											+ "AND b.station_sid = s.station_sid "
											+ "AND (b.inactive_date_time >= SYSDATE "
											+ "     OR b.inactive_date_time IS NULL)) "
											+ " ORDER BY keynum, fcode");
			// get the usage by directory_number
			Timestamp timestamp = new Timestamp(date.getTime());

			// The binding order follows the placeholders of the three UNION branches. The first
			// takes DN, switch, and the date twice (station active and base-station inactive
			// bounds). The SAFARI and A2 branches each take DN then switch. Adding a placeholder
			// to any branch shifts every later index.
			int ndx = 1;

			dnStatusStmt.setString(ndx++, directoryNumber);
			// The switch here is the one stored on the inventory row. The inventory query filtered
			// on the same value, so it equals the caller's pkSwitch.
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());
			dnStatusStmt.setTimestamp(ndx++, timestamp);
			dnStatusStmt.setTimestamp(ndx++, timestamp);

			dnStatusStmt.setString(ndx++, directoryNumber);
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());

			dnStatusStmt.setString(ndx++, directoryNumber);
			dnStatusStmt.setInt(ndx++, status.getPkSwitch().intValue());
			
			dnStatusRset =
				DBUtil.executeQuery(
									  dnStatusStmt,
									  "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, "
										  + "NVL((select 'Y' from in_station s2, in_key k2, in_ft_mbr ft2 where s2.station_sid = s.station_sid and s2.station_version = s.station_version and s2.station_sid = k2.station_sid and s2.status_code < 2 and s2.station_version = k2.station_version and k2.key_member_sid = ft2.key_member_sid and ft2.feature_code = 'PORT'), 'N') "
										  + "FROM in_dss, in_station s, in_key k, in_ft_mbr fm "
										  + "WHERE fm.directory_number=? AND fm.pk_switch=?"
										  + "AND fm.key_member_sid = k.KEY_MEMBER_SID "
										  + "AND fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') "
										  + "AND s.pk_switch=in_dss.in_sid "
										  + "AND s.station_sid = k.station_sid "
										  + "AND s.station_version = k.station_version "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND s.active_date_time = "
										  + "  (SELECT  MAX(s2.active_date_time) "
										  + "   FROM in_base_station b, in_station s2 "
										  + "   WHERE s2.station_sid = s.station_sid "
										  + "   AND s2.active_date_time <= ? "
										  + "   AND b.station_sid = s.station_sid "
										  + "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) "
										  + ") "
										  + "UNION "
										  + "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
										  + "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
										  + "WHERE s.switchtype = 'SAFARI' "
										  + "AND s.switchtype = d.switchtype "
										  + "AND s.pk_switch = d.in_sid "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND k.station_sid = s.station_sid "
										  + "AND k.station_version = s.station_version "
										  + "AND fm.key_member_sid = k.key_member_sid "
										  + "AND fm.feature_code = 'VN' "
										  + "AND fpm.feature_member_sid = fm.feature_member_sid "
										  + "AND (fpm.feature_property_code = 'PhoneNumber1' "
										  + "OR fpm.feature_property_code = 'PhoneNumber2' "
										  + "OR fpm.feature_property_code = 'PhoneNumber3' "
										  + "OR fpm.feature_property_code = 'PhoneNumber4' "
										  + "OR fpm.feature_property_code = 'PhoneNumber5') "
										  + "AND fpm.pk_switch = d.in_sid "
										  + "AND fpm.feature_code = fm.feature_code "
										  + "AND fpm.VALUE = ? "
										  + "AND fpm.pk_switch = ?"
										  + "AND s.active_date_time = "
										  + "(SELECT max(s2.active_date_time) "
										  + "FROM in_base_station b, in_station s2 "
										  + "WHERE s2.switchtype = s.switchtype "
										  + "AND s.switchtype = 'SAFARI' "
										  + "AND s2.station_sid = s.station_sid "
										  + "AND s2.active_date_time <= SYSDATE "
										  + "AND b.station_sid = s.station_sid "
										  + "AND (b.inactive_date_time >= SYSDATE "
										  + "     OR b.inactive_date_time IS NULL)) "
										  + "UNION "
										  + "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id,k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' "
										  + "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d "
										  + "WHERE s.switchtype = 'A2' "
										  + "AND s.switchtype = d.switchtype "
										  + "AND s.pk_switch = d.in_sid "
										  + "AND s.status_code <> 2 "
										  + "AND s.is_template <> 'Y' "
										  + "AND k.station_sid = s.station_sid "
										  + "AND k.station_version = s.station_version "
										  + "AND fm.key_member_sid = k.key_member_sid "
										  + "AND fm.feature_code = 'USER' "
										  + "AND fpm.feature_member_sid = fm.feature_member_sid "
										  + "AND fpm.feature_property_code = 'DIRECTORY_NUMBERS' "
										  + "AND fpm.pk_switch = d.in_sid "
										  + "AND fpm.feature_code = fm.feature_code "
										  + "AND fpm.VALUE LIKE ? "
										  + "AND fpm.pk_switch = ? "
										  + "AND s.active_date_time = "
										  + "(SELECT max(s2.active_date_time) "
										  + "FROM in_base_station b, in_station s2 "
										  + "WHERE s2.switchtype = s.switchtype "
										  + "AND s.switchtype = 'A2' "
										  + "AND s2.station_sid = s.station_sid "
										  + "AND s2.active_date_time <= SYSDATE "
										  + "AND b.station_sid = s.station_sid "
										  + "AND (b.inactive_date_time >= SYSDATE "
										  + "     OR b.inactive_date_time IS NULL)) "
										  + " ORDER BY keynum, fcode", 
										  "StationAdminServiceImpl.getPrimaryDNStatus");

			// Prime the lists.
			ArrayList lineHunts = new ArrayList(0);
			ArrayList mdnList = new ArrayList(0);

			// Build the list of DNUsage objects. Until we no longer have any result
			// records found.
			while (dnStatusRset.next()) {
				DNUsage usage = new DNUsage();

				int i = 1;

				Integer stationSID = DBUtil.getInteger(dnStatusRset, i++);
				Integer stationVersion = DBUtil.getInteger(dnStatusRset, i++);
				Integer pkCustomer = DBUtil.getInteger(dnStatusRset, i++);
				String switchTypeCode = dnStatusRset.getString(i++);
				Integer usagePkSwitch = DBUtil.getInteger(dnStatusRset, i++);
				String switchID = dnStatusRset.getString(i++);

				long keyMemberSID = dnStatusRset.getLong(i++);
				int keyNumber = dnStatusRset.getInt(i++);
				// Interning lets the feature-code checks below compare with == against string
				// literals. Without it those checks would never match, and every MDN and DNH row
				// would be added as its own usage.
				String featureCode = dnStatusRset.getString(i++).intern();
				long featureMemberSID = dnStatusRset.getLong(i++);
				String stationTypeCode = dnStatusRset.getString(i++);

				usage.setStationUID(stationSID);
				usage.setStationSID(stationSID);
				usage.setStationVersion(stationVersion);
				usage.setPkCustomer(pkCustomer);
				usage.setSwitchTypeCode(switchTypeCode);
				usage.setPkSwitch(usagePkSwitch);
				usage.setSwitchID(switchID);
				usage.setKeyMemberSID(keyMemberSID);
				usage.setKeyNumber(keyNumber);
				usage.setFeatureCode(featureCode);
				usage.setFeatureMemberSID(featureMemberSID);
				usage.setStationTypeCode(stationTypeCode);
				usage.setPorted(DBUtil.getBoolean(dnStatusRset.getString(i++)));

				// MDN and DNH rows are never added as usages themselves. They relabel the DN usage
				// already recorded on the same key member. The query orders by keynum and then
				// fcode, so within a key "DN" sorts before "DNH" and "MDN" and has already been
				// added. An MDN or DNH row with no matching DN usage is dropped.
				if (featureCode == ("MDN") || featureCode == ("DNH")){

					// Try to find a "DN" record for this station just found.
					Iterator iter = status.getUsages().iterator();
					while (iter.hasNext()) {
						DNUsage currentUsage = (DNUsage) iter.next();

						// If we find a "DN" with the same keyMemberSID
						if ((currentUsage.getKeyMemberSID() == usage.getKeyMemberSID())
							&& (currentUsage.getFeatureCode().equals("DN"))) {

							// then change that "DN" to the same feature as
							// the current record (MDN|DNH)
							currentUsage.setFeatureCode(featureCode);

							// If it's an MDN then we need to resolve the
							// MDNTYPE. We'll do this after the while loop.
							if (featureCode == "MDN") {
								// MDNs appear to the user as a single
								// record, when in fact they're 2.
								currentUsage.setDetail(usage);
								mdnList.add(currentUsage);
							}
						}
					}
				}
				else {
					status.addUsage(usage);

					// Set the status ported flag.
					status.setPorted(usage.isPorted());

					// Add all of the linehunts to the list.
					if (featureCode == "MLH" || featureCode == "DLH") {
						lineHunts.add(usage);
					}
				}
			} // end while loop;

			// If we have any MDNs in the list, get their type.
			if (!mdnList.isEmpty()) {

				// Let's do yet another SQL lookup.
				mdnTypeStmt = conn.prepareStatement(mdnType);
				Iterator mdnIter = mdnList.iterator();

				while (mdnIter.hasNext()) {
					DNUsage usage = (DNUsage) mdnIter.next();
					DNUsage mdnUsage = (DNUsage) usage.getDetail();
					mdnTypeStmt.setLong(1, mdnUsage.getFeatureMemberSID());
					try {
						mdnTypeRset = mdnTypeStmt.executeQuery();
						if (mdnTypeRset.next()) {
							// This local shadows the SQL constant of the same name. The statement
							// was already prepared from the constant, so only this string is
							// affected.
							String mdnType = mdnTypeRset.getString(1);
							usage.setDetail(mdnType);
						}
					}
					finally {
						DBUtil.close(mdnTypeRset);
					}
				}
			}

			// Let's do yet another SQL lookup.
			if (!lineHunts.isEmpty()) {
				// The statement is prepared only when there are line hunts. The loop below runs
				// only in that case, so it never sees it null.
				pilotCheckStmt =
					conn.prepareStatement(
											"SELECT * FROM in_fprop_mbr fpm "
												+ "WHERE feature_member_sid=? "
												+ "AND feature_property_code='PILOT' "
												+ "AND value='Y'");
			}

			// Process our lineHunts, looking for pilots.
			Iterator lineHuntIter = lineHunts.iterator();
			while (lineHuntIter.hasNext()) {
				DNUsage usage = (DNUsage) lineHuntIter.next();
				pilotCheckStmt.setLong(1, usage.getFeatureMemberSID());
				try {
					pilotCheckRset = pilotCheckStmt.executeQuery();
					// A usage is a pilot exactly when a PILOT='Y' property row exists for its
					// feature member.
					usage.setPilot(pilotCheckRset.next());
				}
				finally {
					DBUtil.close(pilotCheckRset);
				}
			}

			// Let's get some property information for all 5ESS term types.
			ss5eTermTypeStmt =
				conn.prepareStatement(
										"SELECT fpm.feature_property_code, fpm.value "
											+ "FROM in_fprop_mbr fpm "
											+ " where fpm.feature_member_sid= ?");

			// This iterates the usages after MDN/DNH relabelling. Only 5ESS usages get their
			// properties loaded, with one query each, and every property row of the feature member
			// is added.
			Iterator usageIter = status.getUsages().iterator();
			while (usageIter.hasNext()) {
				DNUsage usage = (DNUsage) usageIter.next();

				if (!usage.getSwitchTypeCode().equals("5ESS")) {
					continue;
				}

				ss5eTermTypeStmt.setLong(1, usage.getFeatureMemberSID());
				try {
					ss5eTermTypeRset = ss5eTermTypeStmt.executeQuery();

					while (ss5eTermTypeRset.next()) {
						String propName = ss5eTermTypeRset.getString(1);
						String propVal = ss5eTermTypeRset.getString(2);
						usage.addProperty(propName, propVal);
					}
				}
				finally {
					DBUtil.close(ss5eTermTypeRset);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e);
		}
		finally {
			// Close the result sets and statements.
			DBUtil.close(dnInInventoryRset, dnInInventoryStmt);
			DBUtil.close(dnStatusRset, dnStatusStmt);
			DBUtil.close(pilotCheckStmt);

			DBUtil.close(mdnTypeStmt);
			DBUtil.close(ss5eTermTypeStmt);

			// Close the database connection.
			DBUtil.close(conn);
		}

		return status;
	}

	@Override
	public void createDirectoryNumber(String directoryNumber, Integer pkCustomer, Integer pkSwitch)
		throws PrivilegeException {
		assertTelcoUser();
		// The privilege check comes first, so a caller without rights gets PrivilegeException
		// before anything is stored. A store failure is only logged, and the method returns
		// normally.
		DirectoryNumber newNumber = new DirectoryNumber(directoryNumber, pkCustomer, pkSwitch);
		try {
			newNumber.store();
		} catch (BOException e) {
            Log.error(e);
		}
	}


	/**
	 * Return the key of the first group found by the criteria at the given
	 * date, or null when none is found.
	 */
	@Override
	public GroupBOKey getActiveOrPrevPlannedGroupBOKey(
		GroupFindCriteria gfc,
		Date date) {
		// An empty result and a failure both return null, so callers cannot tell them apart.
		try {
			RowDataStore rowDataStore = queryGroups(gfc, date);
			RowDataHandler rowDataHandler =
				new SQLRowDataHandler(8);

			// No group found.
			if (rowDataStore.countRows() == 0)
				return null;

			// Only the row at index 1 is read. The string form of its first value is passed to
			// GroupBOKey as the group key.
			Object groupSIDVer = rowDataHandler.getValueAt(rowDataStore.getRow(1), 1);
			return new GroupBOKey(groupSIDVer.toString());
		} catch (Exception exp) {
							Log.error(exp);
		}

		return null;
	}

	/**
	 * Assigns the directory number to the given customer.
	 *    
	 * @param directoryNumber
	 * @param pkCustomer
	 */
	@Override
	public void setDirectoryNumberOwner(String directoryNumber, Integer pkCustomer)
		throws PrivilegeException {
		// The privilege check must come before the update so that unauthorised callers change
		// nothing.
		assertTelcoUser();
		StationAdminDb.getInstance().setDirectoryNumberOwner(directoryNumber, pkCustomer);
	}

	@Override
	public FeatureMember getSiblingFeatureMember(int featureMemberSID, String featureCode) {
		// The first read finds the member's key, and the second finds the member with the given
		// feature code on that same key. Any failure, including no member for the SID, is
		// swallowed and yields null.
		try {
			FeatureMember fm =
				(FeatureMember) BO.read(
										  FeatureMember.class,
										  "feature_member_sid=" + featureMemberSID);
			FeatureMember siblingFM =
				(FeatureMember) BO.read(
										  FeatureMember.class,
										  "key_member_sid ="
											  + fm.keySID
											  + "AND feature_code="
											  + DBUtil.q(featureCode));

			return siblingFM;
		} catch (Exception e) {
			//eat it.
		}
		return null;
	}

	@Override
	public Vector getAllNPAS() {
		Vector npas = new Vector();
		// This counts only 10-character numbers and takes their first three characters,
		// de-duplicated. Oracle treats a substr start of 0 as 1, so "3125550100" gives "312".
		String npaQuery = "select unique substr(directory_number, 0, 3) from in_dno where length(directory_number) = 10";

		Connection conn = null;
		ResultSet rset = null;
		Statement stmt = null;

		try {
			conn = this.getJDBCConnection();
			stmt = conn.createStatement();
			rset =
				DBUtil.executeQuery(
										   stmt,
										   npaQuery,
										   "StationAdminServiceImpl:getAllNPAS");
			while (rset.next()) {
				int i = 1;
				// The area code is read as an int and turned back into text, so a leading zero is
				// lost, for example "012" becomes "12".
				int npa = rset.getInt(i);
				npas.addElement(new Integer(npa).toString());
			}
		} catch (SQLException sqe) {
			Log.error(sqe);
			sqe.printStackTrace();
			return npas;
		} catch (PersisterException pe) {
			Log.error(pe);
			pe.printStackTrace();
			return npas;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return npas;
	}	
}
