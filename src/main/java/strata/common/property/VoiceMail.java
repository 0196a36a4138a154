/*
 * Lists the voice mail switches the session may see, as a map sorted by switch ID.
 * processStringContext builds one SQL query, runs it on a pooled connection and turns each row
 * into a Vector. Whether the session user is a system administrator decides which tables and
 * clauses the query gets. On any failure the error is logged and the inherited valueMap is
 * returned, and the connection, statement and result set are closed in every case.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class VoiceMail extends DistributedContextHandler {

	static final long serialVersionUID = 6051158062689461409L;

	@Override
	public Map processStringContext(StrataSessionBean service, String str) { 

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			StringBuffer qry = new StringBuffer();
			qry.append("SELECT dss.IN_SID, dss.SWITCH_ID, dss.SWITCHTYPE ");
			// Non-administrators get the customer-group table joined in, so only switches linked
			// to their own customer come back.
			if (service.getSessionContext().isSystemAdministrator())
			{
				qry.append("FROM IN_DSS dss, IN_DSSTYPE ind ");
			}
			else
			{
				qry.append("FROM IN_DSS dss, IN_DSSTYPE ind, CC_CUSTGRP cc ");
			}

			qry.append("WHERE dss.SWITCHTYPE = ind.SWITCHTYPE ");

			// The type filter is skipped for null, empty, "ALL" and any case of "SWITCH"; "ALL" is
			// matched case-sensitively.
			if (str != null && !str.equals("ALL") && !str.equals("") && !str.equalsIgnoreCase("SWITCH")) {
				qry.append("AND dss.SWITCHTYPE = " + strata.common.db.DBUtil.q(str) + " ");
			}

			qry.append("AND dss.SWITCHTYPE=ind.SWITCHTYPE ");
			qry.append("AND ind.HOST_CATEGORY_CODE = 'VOICE_MAIL' ");

			if (!service.getSessionContext().isSystemAdministrator())
			{
				qry.append("AND dss.in_sid = cc.pk_switch ");
				qry.append("AND cc.pk_customer = " + service.getSessionContext().getIdentity().getPkCustomer());
			}

			// The leading space is needed because the customer clause above ends without one.
			qry.append(" ORDER BY dss.SWITCH_ID");

			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "VoiceMail PropertyType");
			} catch (Exception e) {
				throw e;
			}

			HashMap ret = new HashMap();
			while (rset.next()) {

				int i = rset.getInt("IN_SID");
				String s = rset.getString("SWITCH_ID");
				String t = rset.getString("SWITCHTYPE");

				// Element order is IN_SID as a string, SWITCH_ID, SWITCHTYPE; rows sharing a
				// SWITCH_ID keep only the last one read.
				Vector v = new Vector();
				v.addElement(new Integer(i).toString());
				v.addElement(s);
				v.addElement(t);

				ret.put(s,v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		}catch (Exception e) {
			Log.error(e, "C3CE00543-Error getting property type Switch");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return valueMap;

	}
}
