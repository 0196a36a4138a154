package strata.common.service.admin;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.db.DBUtil;
import strata.util.StringUtil;
import strata.ws.common.EndPoint;

/**
 * Builds the end point (OE) query of AdminServiceImpl.queryOEs / queryOEsWithPaging from an
 * EndPointFindCriteria. The rows hold OE_SID, CODE, TYPE, SWITCH_ID, NAME (service provider) and
 * CUSTOMER, the columns of the end point explorer's table; queryOEsWithPaging appends its ORDER BY
 * on the aliases oe, sp and cust.
 *
 * The text is handed to a StringSQLDataSource as a whole (CustomSQLQuery), so the values are put in
 * quoted with DBUtil.q, as in AdminServiceImpl.getOEs.
 *
 * Status: ASSIGNED keeps the end points a station uses, UNASSIGNED those no station uses.
 */
public class OEQuery {

	public String getQuery(EndPointFindCriteria fc) {
		StringBuffer qry = new StringBuffer(600);
		qry.append("SELECT oe.OE_SID, oe.CODE, oe.TYPE, dss.SWITCH_ID, sp.NAME, cust.CUSTOMER");
		qry.append(" FROM IN_OE oe");
		qry.append(" LEFT JOIN IN_DSS dss ON dss.IN_SID = oe.PK_SWITCH");
		qry.append(" LEFT JOIN AD_SERV_PROV sp ON sp.SERVICE_PROVIDER_ID = oe.PK_SERVICE_PROVIDER");
		qry.append(" LEFT JOIN AD_CUST cust ON cust.PK_CUSTOMER = oe.PK_CUSTOMER");
		qry.append(" WHERE 1 = 1");

		if (fc.getPkSwitch() != null) {
			qry.append(" AND oe.PK_SWITCH = ").append(fc.getPkSwitch().intValue());
		}
		else if (StringUtil.isNotEmpty(fc.getSwitchId())) {
			qry.append(" AND dss.SWITCH_ID = ").append(DBUtil.q(fc.getSwitchId()));
		}
		if (fc.isPkCustomerUnassigned()) {
			qry.append(" AND oe.PK_CUSTOMER IS NULL");
		}
		else if (fc.getPkCustomer() != null) {
			qry.append(" AND oe.PK_CUSTOMER = ").append(fc.getPkCustomer().intValue());
		}
		if (fc.isServProvIDUnassigned()) {
			qry.append(" AND oe.PK_SERVICE_PROVIDER IS NULL");
		}
		else if (fc.getServProvID() != null) {
			qry.append(" AND oe.PK_SERVICE_PROVIDER = ").append(fc.getServProvID().intValue());
		}
		if (StringUtil.isNotEmpty(fc.getType())) {
			qry.append(" AND oe.TYPE = ").append(DBUtil.q(fc.getType()));
		}
		if (StringUtil.isNotEmpty(fc.getEndPoint())) {
			qry.append(" AND oe.CODE LIKE ").append(DBUtil.q(fc.getEndPoint()));
		}
		if (StringUtil.isNotEmpty(fc.getLen())) {
			qry.append(" AND oe.ALTERNATE_LEN LIKE ").append(DBUtil.q(fc.getLen()));
		}
		if ("ASSIGNED".equalsIgnoreCase(fc.getStatus())) {
			qry.append(" AND EXISTS (SELECT 1 FROM IN_STATION s WHERE s.OE_SID = oe.OE_SID)");
		}
		else if ("UNASSIGNED".equalsIgnoreCase(fc.getStatus())) {
			qry.append(" AND NOT EXISTS (SELECT 1 FROM IN_STATION s WHERE s.OE_SID = oe.OE_SID)");
		}
		if (fc.getEndPointList() != null && fc.getEndPointList().size() > 0) {
			qry.append(" AND oe.CODE IN (");
			Iterator<EndPoint> i = fc.getEndPointList().iterator();
			while (i.hasNext()) {
				qry.append(DBUtil.q(i.next().getEndpoint()));
				if (i.hasNext()) {
					qry.append(", ");
				}
			}
			qry.append(")");
		}
		return qry.toString();
	}

	/**
	 * The codes (column OE) of at most max end points of the criteria's switch, customer, service
	 * provider, type and code prefix that no station holds at the date (any time when null),
	 * leaving out the ignored codes. End points carry no resource profile, so pkCrp narrows nothing.
	 */
	public String getFreeEndpointQuery(EndPointFindCriteria fc, Integer pkCrp, Date date, Collection ignored, int max) {
		StringBuffer qry = new StringBuffer(800);
		qry.append("SELECT oe.CODE OE FROM IN_OE oe WHERE oe.PK_SWITCH = ").append(fc.getPkSwitch());
		if (fc.getPkCustomer() != null) {
			qry.append(" AND oe.PK_CUSTOMER = ").append(fc.getPkCustomer().intValue());
		}
		if (fc.getServProvID() != null) {
			qry.append(" AND oe.PK_SERVICE_PROVIDER = ").append(fc.getServProvID().intValue());
		}
		if (StringUtil.isNotEmpty(fc.getType())) {
			qry.append(" AND oe.TYPE = ").append(DBUtil.q(fc.getType()));
		}
		if (StringUtil.isNotEmpty(fc.getEndPoint())) {
			qry.append(" AND oe.CODE LIKE ").append(DBUtil.q(fc.getEndPoint() + "%"));
		}
		if (ignored != null) {
			for (Iterator i = ignored.iterator(); i.hasNext();) {
				String code = (String) i.next();
				if (StringUtil.isNotEmpty(code)) {
					qry.append(" AND oe.CODE <> ").append(DBUtil.q(code));
				}
			}
		}
		qry.append(" AND NOT EXISTS (SELECT 1 FROM IN_STATION s, IN_BASE_STATION b WHERE s.OE_SID = oe.OE_SID");
		qry.append(" AND s.IS_TEMPLATE = 'N' AND b.STATION_SID = s.STATION_SID");
		qry.append(" AND s.ACTIVE_DATE_TIME = (SELECT MAX(s2.ACTIVE_DATE_TIME) FROM IN_STATION s2 WHERE s2.STATION_SID = s.STATION_SID");
		qry.append(date == null ? " AND s2.ACTIVE_DATE_TIME IS NOT NULL)" : " AND s2.ACTIVE_DATE_TIME <= " + DBUtil.q(date) + ")");
		qry.append(date == null ? " AND b.INACTIVE_DATE_TIME IS NULL)"
			: " AND (b.INACTIVE_DATE_TIME >= " + DBUtil.q(date) + " OR b.INACTIVE_DATE_TIME IS NULL))");
		qry.append(" ORDER BY LENGTH(oe.CODE), oe.CODE");
		if (max > -1) {
			qry.insert(0, "SELECT OE FROM (").append(") WHERE ROWNUM <= ").append(max);
		}
		return qry.toString();
	}
}
