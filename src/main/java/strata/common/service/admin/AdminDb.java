package strata.common.service.admin;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.ws.common.EndPoint;

/**
 * Database access of the admin service (AdminServiceImpl, AdminManager): customer DNs and DN
 * ranges, end points, customer resource profiles, MAP switches of users, customer features,
 * spool jobs and a few key look-ups.
 *
 * A customer's DNs are held one a row in IN_DNO (DIRECTORY_NUMBER, PK_CUSTOMER, PK_SWITCH,
 * PK_ACDRS); a DN range is a run of consecutive DNs of one customer on one switch with the same
 * ACDRS properties. A range row is a Vector of Strings: low DN, high DN, PK_SWITCH, SWITCH_ID,
 * PK_ACDRS.
 */
public class AdminDb {

	private static AdminDb instance;

	public static synchronized AdminDb instance() {
		if (instance == null) {
			instance = new AdminDb();
		}
		return instance;
	}

	private AdminDb() {
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Runs a query with the given parameters and returns its rows, each an Object[] of the columns.
	 */
	private List<Object[]> query(String sql, Object[] params, String name) throws PersisterException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(sql);
			setParams(stmt, params);
			rset = DBUtil.executeQuery(stmt, sql, name);
			int n = rset.getMetaData().getColumnCount();
			while (rset.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rset.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} catch (PersisterException e) {
			throw e;
		} catch (Exception e) {
			throw new PersisterException(e, name);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}

	private int update(String sql, Object[] params, String name) throws PersisterException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(sql);
			setParams(stmt, params);
			return DBUtil.executeCommand(stmt, sql, name, false);
		} catch (PersisterException e) {
			throw e;
		} catch (Exception e) {
			throw new PersisterException(e, name);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}

	private static void setParams(PreparedStatement stmt, Object[] params) throws java.sql.SQLException {
		for (int i = 0; params != null && i < params.length; i++) {
			stmt.setObject(i + 1, params[i]);
		}
	}

	private Integer queryInteger(String sql, Object[] params, String name) {
		try {
			List<Object[]> rows = query(sql, params, name);
			if (rows.size() > 0 && rows.get(0)[0] != null) {
				return Integer.valueOf(((Number) rows.get(0)[0]).intValue());
			}
		} catch (Exception e) {
			Log.error(e, "Error in " + name);
		}
		return null;
	}

	private Vector<String> queryStrings(String sql, Object[] params, String name) throws PersisterException {
		Vector<String> v = new Vector<String>();
		for (Object[] row : query(sql, params, name)) {
			v.add(row[0] == null ? null : row[0].toString());
		}
		return v;
	}

	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * True if the two DNs are numbers of the same form (length, leading plus) and next follows dn.
	 */
	private static boolean isNext(String dn, String next) {
		if (dn.length() != next.length() || dn.startsWith("+") != next.startsWith("+")) {
			return false;
		}
		try {
			return new BigInteger(next.replace("+", "")).subtract(new BigInteger(dn.replace("+", ""))).equals(BigInteger.ONE);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Folds sorted rows (DN, then any further columns that must stay equal within a range) into
	 * ranges: low DN, high DN, then those further columns.
	 */
	private static Vector<Vector<String>> toRanges(List<String[]> dns) {
		Vector<Vector<String>> ranges = new Vector<Vector<String>>();
		Vector<String> cur = null;
		String[] prev = null;
		for (String[] row : dns) {
			boolean sameRest = prev != null;
			for (int i = 1; sameRest && i < row.length; i++) {
				sameRest = row[i] == null ? prev[i] == null : row[i].equals(prev[i]);
			}
			if (cur != null && sameRest && isNext(prev[0], row[0])) {
				cur.set(1, row[0]);
			} else {
				cur = new Vector<String>();
				cur.add(row[0]);
				cur.add(row[0]);
				for (int i = 1; i < row.length; i++) {
					cur.add(row[i]);
				}
				ranges.add(cur);
			}
			prev = row;
		}
		return ranges;
	}

	private static final String rangeDNsQry = "SELECT d.directory_number, d.pk_switch, dss.switch_id, d.pk_acdrs FROM in_dno d LEFT JOIN in_dss dss ON dss.in_sid = d.pk_switch "
			+ "WHERE d.pk_customer = ? ORDER BY d.pk_switch, LENGTH(d.directory_number), d.directory_number";

	// ------------------------------------------------------------------ DNs and DN ranges

	public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer) {
		List<String[]> dns = new ArrayList<String[]>();
		try {
			for (Object[] row : query(rangeDNsQry, new Object[] { pkCustomer }, "getCustomerDNRanges")) {
				dns.add(new String[] { str(row[0]), str(row[1]), str(row[2]), str(row[3]) });
			}
		} catch (Exception e) {
			Log.error(e, "Error reading DN ranges of customer " + pkCustomer);
		}
		return toRanges(dns);
	}

	/**
	 * The ranges from index batchRecordsFrom (0 based) up to, not including, batchRecordsEnd.
	 */
	public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer, long batchRecordsFrom, long batchRecordsEnd) {
		Vector<Vector<String>> all = getCustomerDNRanges(pkCustomer);
		int from = (int) Math.max(0, Math.min(batchRecordsFrom, all.size()));
		int end = (int) Math.max(from, Math.min(batchRecordsEnd, all.size()));
		return new Vector<Vector<String>>(all.subList(from, end));
	}

	public long getCustomerDNTotal(Integer pkCustomer) {
		Integer n = queryInteger("SELECT COUNT(*) FROM in_dno WHERE pk_customer = ?", new Object[] { pkCustomer }, "getCustomerDNTotal");
		return n == null ? 0 : n.longValue();
	}

	public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch) throws Exception {
		return queryStrings("SELECT directory_number FROM in_dno WHERE pk_customer = ? AND pk_switch = ? ORDER BY LENGTH(directory_number), directory_number",
				new Object[] { pkCustomer, pkSwitch }, "getCustomerDNs");
	}

	/**
	 * The DNs of the customer on the switch that begin with partialDN.
	 */
	public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch, String partialDN) throws Exception {
		return queryStrings("SELECT directory_number FROM in_dno WHERE pk_customer = ? AND pk_switch = ? AND directory_number LIKE ? ORDER BY LENGTH(directory_number), directory_number",
				new Object[] { pkCustomer, pkSwitch, (partialDN == null ? "" : partialDN.replace('*', '%')) + "%" }, "getCustomerDNs");
	}

	public Vector<String> getCustomerDNsByRange(Integer pkCustomer, Integer pkSwitch, String low, String high) throws PersisterException {
		return queryStrings("SELECT directory_number FROM in_dno WHERE pk_customer = ? AND pk_switch = ? AND LENGTH(directory_number) = LENGTH(?) AND directory_number BETWEEN ? AND ? ORDER BY directory_number",
				new Object[] { pkCustomer, pkSwitch, low, low, high }, "getCustomerDNsByRange");
	}

	/**
	 * The ranges of the profile's DNs, with the profile's switch.
	 */
	public Vector<Vector<String>> getCustomerResourceProfileDNRanges(CustomerResourceProfile crp) {
		List<String> values = new ArrayList<String>(crp.getDnMap().values());
		java.util.Collections.sort(values, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			}
		});
		List<String[]> dns = new ArrayList<String[]>();
		String pkSwitch = str(crp.getPkSwitch());
		for (String dn : values) {
			dns.add(new String[] { dn, pkSwitch });
		}
		return toRanges(dns);
	}

	/**
	 * Ranges of DNs that carry ACDRS properties: low DN, high DN, PK_ACDRS, PK_CUSTOMER (the rows
	 * updateSmCustRangeTable takes). The state is not held with the DNs, so every such range is returned.
	 */
	public Vector getDNRangesByState(String state) {
		List<String[]> dns = new ArrayList<String[]>();
		try {
			for (Object[] row : query("SELECT directory_number, pk_acdrs, pk_customer, pk_switch FROM in_dno WHERE pk_acdrs IS NOT NULL "
					+ "ORDER BY pk_customer, pk_switch, pk_acdrs, LENGTH(directory_number), directory_number", null, "getDNRangesByState")) {
				dns.add(new String[] { str(row[0]), str(row[1]), str(row[2]), str(row[3]) });
			}
		} catch (Exception e) {
			Log.error(e, "Error reading DN ranges in state " + state);
			throw new IllegalStateException("Error reading DN ranges in state " + state, e);
		}
		Vector ranges = toRanges(dns);
		for (Iterator i = ranges.iterator(); i.hasNext();) {
			((Vector) i.next()).setSize(4);
		}
		return ranges;
	}

	/**
	 * Checks a new range for a customer on a switch. Returns an empty Vector if the DNs are not numbers
	 * of one form; else Boolean.TRUE, or Boolean.FALSE and the text of the DNs of the range that
	 * another customer holds.
	 */
	public Vector isRangeValid(String low, String high, int pkCust, int pkSwitch) {
		Vector result = new Vector();
		if (low == null || high == null || low.length() != high.length() || low.startsWith("+") != high.startsWith("+")
				|| !low.replaceFirst("^\\+", "").matches("[0-9]+") || !high.replaceFirst("^\\+", "").matches("[0-9]+")) {
			return result;
		}
		try {
			Vector<String> used = queryStrings("SELECT directory_number FROM in_dno WHERE pk_switch = ? AND pk_customer <> ? "
					+ "AND LENGTH(directory_number) = LENGTH(?) AND directory_number BETWEEN ? AND ? ORDER BY directory_number",
					new Object[] { new Integer(pkSwitch), new Integer(pkCust), low, low, high }, "isRangeValid");
			if (used.isEmpty()) {
				result.add(Boolean.TRUE);
			} else {
				result.add(Boolean.FALSE);
				result.add(used.firstElement() + " - " + used.lastElement());
			}
		} catch (Exception e) {
			Log.error(e, "Error checking DN range " + low + " - " + high);
			result.add(Boolean.FALSE);
			result.add(low + " - " + high);
		}
		return result;
	}

	private static final String activeStationDNs = "SELECT s.directory_number FROM in_station s WHERE s.status_code = 1 AND s.pk_switch = ? "
			+ "UNION SELECT k.directory_number FROM in_key k, in_station s WHERE k.station_sid = s.station_sid AND k.station_version = s.station_version "
			+ "AND s.status_code = 1 AND s.pk_switch = ?";

	/**
	 * A range may go when no active station on the switch uses one of its DNs.
	 */
	public boolean allowedToDeleteThisRange(String low, String high, Integer pkCustomer, Integer pkSwitch) {
		Integer n = queryInteger("SELECT COUNT(*) FROM (" + activeStationDNs + ") u WHERE LENGTH(u.directory_number) = LENGTH(?) AND u.directory_number BETWEEN ? AND ?",
				new Object[] { pkSwitch, pkSwitch, low, low, high }, "allowedToDeleteThisRange");
		return n != null && n.intValue() == 0;
	}

	public boolean allowedToDeleteThisDN(String dn, Integer pkCustomer, Integer pkSwitch) {
		Integer n = queryInteger("SELECT COUNT(*) FROM (" + activeStationDNs + ") u WHERE u.directory_number = ?",
				new Object[] { pkSwitch, pkSwitch, dn }, "allowedToDeleteThisDN");
		return n != null && n.intValue() == 0;
	}

	/**
	 * Of the given DNs, those an active station on the switch uses (of the customer and profile when
	 * given, other than the station to ignore).
	 */
	public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkResourceProfile, ArrayList<String> dnList, Integer ignoreThisStationID) throws PersisterException {
		StringBuffer sql = new StringBuffer("SELECT s.directory_number, s.station_sid FROM in_station s WHERE s.status_code = 1 AND s.pk_switch = ?");
		List<Object> params = new ArrayList<Object>();
		params.add(pkSwitch);
		StringBuffer keySql = new StringBuffer(" UNION SELECT k.directory_number, s.station_sid FROM in_key k, in_station s WHERE k.station_sid = s.station_sid "
				+ "AND k.station_version = s.station_version AND s.status_code = 1 AND s.pk_switch = ?");
		List<Object> keyParams = new ArrayList<Object>();
		keyParams.add(pkSwitch);
		if (pkCustomer != null) {
			sql.append(" AND s.pk_customer = ?");
			keySql.append(" AND s.pk_customer = ?");
			params.add(pkCustomer);
			keyParams.add(pkCustomer);
		}
		if (pkResourceProfile != null) {
			sql.append(" AND s.pk_custresourceprof = ?");
			keySql.append(" AND s.pk_custresourceprof = ?");
			params.add(pkResourceProfile);
			keyParams.add(pkResourceProfile);
		}
		if (ignoreThisStationID != null) {
			sql.append(" AND s.station_sid <> ?");
			keySql.append(" AND s.station_sid <> ?");
			params.add(ignoreThisStationID);
			keyParams.add(ignoreThisStationID);
		}
		params.addAll(keyParams);
		HashSet<String> used = new HashSet<String>();
		for (Object[] row : query(sql.toString() + keySql, params.toArray(), "checkIfDNsActiveForCRP")) {
			used.add(str(row[0]));
		}
		ArrayList<String> active = new ArrayList<String>();
		for (String dn : dnList) {
			if (used.contains(dn)) {
				active.add(dn);
			}
		}
		return active;
	}

	// ------------------------------------------------------------------ end points

	/**
	 * An end point may go when no active station uses it.
	 */
	public boolean allowedToDeleteThisOe(String oe, Integer pkSwitch, Integer pkCustomer) {
		Integer n = queryInteger("SELECT COUNT(*) FROM in_station s, in_oe o WHERE s.oe_sid = o.oe_sid AND s.status_code = 1 AND o.code = ? AND o.pk_switch = ?",
				new Object[] { oe, pkSwitch }, "allowedToDeleteThisOe");
		return n != null && n.intValue() == 0;
	}

	/**
	 * Of the given end points, those an active station of the customer and profile on the switch uses.
	 */
	public ArrayList<EndPoint> checkIfEndpointsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkResourceProfile, ArrayList<EndPoint> epList) throws PersisterException {
		StringBuffer sql = new StringBuffer("SELECT o.code FROM in_station s, in_oe o WHERE s.oe_sid = o.oe_sid AND s.status_code = 1 AND o.pk_switch = ?");
		List<Object> params = new ArrayList<Object>();
		params.add(pkSwitch);
		if (pkCustomer != null) {
			sql.append(" AND s.pk_customer = ?");
			params.add(pkCustomer);
		}
		if (pkResourceProfile != null) {
			sql.append(" AND s.pk_custresourceprof = ?");
			params.add(pkResourceProfile);
		}
		HashSet<String> used = new HashSet<String>(queryStrings(sql.toString(), params.toArray(), "checkIfEndpointsActiveForCRP"));
		ArrayList<EndPoint> active = new ArrayList<EndPoint>();
		for (EndPoint ep : epList) {
			if (used.contains(ep.getEndpoint())) {
				active.add(ep);
			}
		}
		return active;
	}

	/**
	 * The end points of the customer, service provider and switch (each when given).
	 */
	public ArrayList<EndPoint> getUsedEndpoints(Integer pkCustomer, Integer pkServiceProvider, Integer pkSwitch) throws Exception {
		StringBuffer sql = new StringBuffer("SELECT code, type FROM in_oe WHERE 1 = 1");
		List<Object> params = new ArrayList<Object>();
		if (pkCustomer != null) {
			sql.append(" AND pk_customer = ?");
			params.add(pkCustomer);
		}
		if (pkServiceProvider != null) {
			sql.append(" AND pk_service_provider = ?");
			params.add(pkServiceProvider);
		}
		if (pkSwitch != null) {
			sql.append(" AND pk_switch = ?");
			params.add(pkSwitch);
		}
		sql.append(" ORDER BY code");
		ArrayList<EndPoint> list = new ArrayList<EndPoint>();
		for (Object[] row : query(sql.toString(), params.toArray(), "getUsedEndpoints")) {
			EndPoint ep = new EndPoint();
			ep.setEndpoint(str(row[0]));
			ep.setType(str(row[1]));
			list.add(ep);
		}
		return list;
	}

	public Vector<EndPoint> getCustomerResourceProfileEndpoints(CustomerResourceProfile crp) {
		return new Vector<EndPoint>(crp.getEndpointsMap().values());
	}

	/**
	 * Puts the given end points in the profile in place of its old ones and stores it.
	 */
	public void processResourceProfileEndpointsUpdate(CustomerResourceProfile crp, EndPoint[] custResourceProfileEndpoints) throws Exception {
		Map<String, EndPoint> map = new HashMap<String, EndPoint>();
		for (int i = 0; i < custResourceProfileEndpoints.length; i++) {
			map.put(custResourceProfileEndpoints[i].getEndpoint(), custResourceProfileEndpoints[i]);
		}
		crp.setEndpointsMap(map);
		crp.store();
	}

	/**
	 * End points that belong to neither a customer nor a service provider: rows of OE_SID, CODE,
	 * TYPE, PK_SWITCH.
	 */
	public Vector getOrphanedOes() {
		Vector v = new Vector();
		try {
			for (Object[] row : query("SELECT oe_sid, code, type, pk_switch FROM in_oe WHERE pk_customer IS NULL AND pk_service_provider IS NULL ORDER BY pk_switch, code", null, "getOrphanedOes")) {
				Vector r = new Vector();
				for (int i = 0; i < row.length; i++) {
					r.add(str(row[i]));
				}
				v.add(r);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading orphaned end points");
		}
		return v;
	}

	// ------------------------------------------------------------------ keys

	public Integer getPkCustomer(String customer) {
		return queryInteger("SELECT pk_customer FROM ad_cust WHERE customer = ?", new Object[] { customer }, "getPkCustomer");
	}

	/**
	 * The customer that owns the customer group on the switch.
	 */
	public Integer getPkCustomer(String custGrp, Integer pkSwitch) {
		return queryInteger("SELECT pk_customer FROM cc_custgrp WHERE customer_group = ? AND pk_switch = ?", new Object[] { custGrp, pkSwitch }, "getPkCustomer");
	}

	public Integer getPkCustGrp(String custGrpName, Integer pkSwitch) {
		return queryInteger("SELECT pk_custgrp FROM cc_custgrp WHERE customer_group = ? AND pk_switch = ?", new Object[] { custGrpName, pkSwitch }, "getPkCustGrp");
	}

	public Integer getPkCustomerByExternalID(String externalID) {
		return queryInteger("SELECT pk_customer FROM ad_cust WHERE external_id = ?", new Object[] { externalID }, "getPkCustomerByExternalID");
	}

	/**
	 * The key of the service provider of the given name.
	 */
	public Integer getServProvSID(String name) {
		return queryInteger("SELECT service_provider_id FROM ad_serv_prov WHERE name = ?", new Object[] { name }, "getServProvSID");
	}

	/**
	 * The key of the configuration server of the given name.
	 */
	public Integer getConfigServerSID(String name) {
		return queryInteger("SELECT pk_config_server FROM in_config_server WHERE name = ?", new Object[] { name }, "getConfigServerSID");
	}

	/**
	 * The voice mail server (a switch of the VOICE_MAIL host category) assigned to the customer.
	 */
	public Integer getCustAssignedVMServerID(Integer pkCustomer) {
		return queryInteger("SELECT cs.pk_switch FROM in_cust_switch cs, in_dss dss, in_dsstype t WHERE cs.pk_customer = ? AND dss.in_sid = cs.pk_switch "
				+ "AND t.switchtype = dss.switchtype AND t.host_category_code = 'VOICE_MAIL'", new Object[] { pkCustomer }, "getCustAssignedVMServerID");
	}

	/**
	 * The keys (PK_CUSTOMER) of the customers of a service provider.
	 */
	public Vector getServiceProviderCustomers(Integer spSID) {
		Vector v = new Vector();
		try {
			for (Object[] row : query("SELECT pk_customer FROM ad_cust WHERE service_provider_id = ? ORDER BY customer", new Object[] { spSID }, "getServiceProviderCustomers")) {
				v.add(Integer.valueOf(((Number) row[0]).intValue()));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading customers of service provider " + spSID);
		}
		return v;
	}

	/**
	 * The keys (SUBSCRIBER_SID) of the subscribers of a customer.
	 */
	public Vector getCustomerSubscribers(Integer pkCustomer) {
		Vector v = new Vector();
		try {
			for (Object[] row : query("SELECT subscriber_sid FROM in_subscriber WHERE pk_customer = ? ORDER BY name", new Object[] { pkCustomer }, "getCustomerSubscribers")) {
				v.add(Integer.valueOf(((Number) row[0]).intValue()));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading subscribers of customer " + pkCustomer);
		}
		return v;
	}

	/**
	 * The user ids of the users that have the role.
	 */
	public Collection getUsersReferencingRole(Integer roleSID) {
		try {
			return queryStrings("SELECT userid FROM ad_user WHERE role_sid = ? ORDER BY userid", new Object[] { roleSID }, "getUsersReferencingRole");
		} catch (Exception e) {
			Log.error(e, "Error reading users of role " + roleSID);
			return new Vector();
		}
	}

	// ------------------------------------------------------------------ features

	/**
	 * The feature codes the customer may give its users on the switch.
	 */
	public HashSet getFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
		return featureSet("SELECT feature_code FROM cust_feat WHERE pk_customer = ? AND pk_switch = ? AND \"ACCESSIBLE\" = 'Y'", pkCustomerID, pkSwitch);
	}

	/**
	 * The feature codes the telco allows the customer on the switch.
	 */
	public HashSet getTelcoFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
		return featureSet("SELECT feature_code FROM cust_feat WHERE pk_customer = ? AND pk_switch = ? AND telco_accessible = 'Y'", pkCustomerID, pkSwitch);
	}

	private HashSet featureSet(String sql, Integer pkCustomerID, Integer pkSwitch) {
		HashSet set = new HashSet();
		try {
			set.addAll(queryStrings(sql, new Object[] { pkCustomerID, pkSwitch }, "getFeatureRestrictionList"));
		} catch (Exception e) {
			Log.error(e, "Error reading features of customer " + pkCustomerID + " on switch " + pkSwitch);
		}
		return set;
	}

	/**
	 * Gives every customer of the switch each feature of the switch it does not have yet, accessible.
	 */
	public void createCustomerFeatures(Integer pkSwitch) {
		try {
			update("INSERT INTO cust_feat (pk_customer, pk_switch, feature_code, \"ACCESSIBLE\", telco_accessible) "
					+ "SELECT cs.pk_customer, sf.pk_switch, sf.feature_code, 'Y', 'Y' FROM in_cust_switch cs, in_switch_feature sf "
					+ "WHERE cs.pk_switch = ? AND sf.pk_switch = cs.pk_switch AND NOT EXISTS (SELECT 1 FROM cust_feat cf "
					+ "WHERE cf.pk_customer = cs.pk_customer AND cf.pk_switch = sf.pk_switch AND cf.feature_code = sf.feature_code)",
					new Object[] { pkSwitch }, "createCustomerFeatures");
		} catch (Exception e) {
			Log.error(e, "Error creating customer features for switch " + pkSwitch);
			throw new IllegalStateException("Error creating customer features for switch " + pkSwitch, e);
		}
	}

	// ------------------------------------------------------------------ users, jobs, passwords

	/**
	 * Each value is a Vector of PK_SWITCH and PK_USER (UserPropertySheet.getMAPSwitchesToAdd).
	 */
	public void addUserMAPSwitches(Map switches) throws java.rmi.RemoteException {
		for (Iterator i = switches.values().iterator(); i.hasNext();) {
			Vector swUser = (Vector) i.next();
			try {
				update("INSERT INTO ad_user_switch (pk_switch, pk_user) VALUES (?, ?)", new Object[] { swUser.get(0), swUser.get(1) }, "addUserMAPSwitches");
			} catch (Exception e) {
				Log.error(e, "Error adding MAP switch " + swUser);
				throw new java.rmi.RemoteException("Error adding MAP switch " + swUser, e);
			}
		}
	}

	public void removeUserMAPSwitches(Map switches) {
		for (Iterator i = switches.values().iterator(); i.hasNext();) {
			Vector swUser = (Vector) i.next();
			try {
				update("DELETE FROM ad_user_switch WHERE pk_switch = ? AND pk_user = ?", new Object[] { swUser.get(0), swUser.get(1) }, "removeUserMAPSwitches");
			} catch (Exception e) {
				Log.error(e, "Error removing MAP switch " + swUser);
			}
		}
	}

	public void deleteJob(String jobNumber) {
		try {
			update("DELETE FROM ad_spooljob WHERE job_number = ?", new Object[] { jobNumber }, "deleteJob");
		} catch (Exception e) {
			Log.error(e, "Error deleting spool job " + jobNumber);
		}
	}

	public boolean clearTempPwTable() {
		try {
			update("DELETE FROM in_sbs_temp_pw", null, "clearTempPwTable");
			return true;
		} catch (Exception e) {
			Log.error(e, "Error clearing the temporary password table");
			return false;
		}
	}
}
