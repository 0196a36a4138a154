package strata.common.service.sa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.PropertyType;
import strata.common.bo.ServiceProvider;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.OEQuery;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.sa.StationUtil;
import strata.util.InflaterDeflater;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

	@Override
	public Vector getFreeEndPoints(Integer pkCustomer, Integer pkSwitch, String partialEndPoint, Station station, Collection ignoredEndpoints, String type, int numOfEndPoints){

		Vector endpoints=null;
		String endpointQuery=null;

		OEQuery oeQueryFactory= new OEQuery();
		Customer cust=AdminManager.getAdminManager().getCustomer(pkCustomer);
		ServiceProvider serviceProvider=cust.getServiceProvider();
		boolean customerEPEnabled=cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
		boolean customerEPLimited=cust.getPropertyValue("ENDPOINT_CUSTOMER_POOL_ONLY").equalsIgnoreCase("Y");
		boolean servprovEPEnabled=serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");

		EndPointFindCriteria criteria=new EndPointFindCriteria();
		criteria.setEndPoint(partialEndPoint);
		criteria.setPkSwitch(pkSwitch);
		criteria.setType(type);

		if(customerEPEnabled==true){
			//check for customer endpoints first
			criteria.setPkCustomer(pkCustomer);
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station.getPkCustomerResourceProfile(), station.getActiveDateTime(), ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);

			//if customerEPLimited is on or we have found numbers
			if(endpoints.isEmpty()==false||(customerEPLimited==true)){
				return endpoints;
			}
		}
		//check for servprov endpoints then
		if(servprovEPEnabled==true){
			criteria.setPkCustomer(null);
			criteria.setServProvID(serviceProvider.getServiceProviderID());
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station.getPkCustomerResourceProfile(), station.getActiveDateTime(),ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);
		}
		//finally check for any free endpoint on the nodes
		if(endpoints==null||endpoints.isEmpty()){
			criteria.setPkCustomer(null);
			criteria.setServProvID(null);
			endpointQuery=oeQueryFactory.getFreeEndpointQuery(criteria, station.getPkCustomerResourceProfile(), station.getActiveDateTime(),ignoredEndpoints, numOfEndPoints);
			endpoints=getEndpoints(endpointQuery);
		}
		return endpoints;
	}

	private Vector getEndpoints(String endpointQuery){
		java.sql.Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Vector endpoints = new Vector();

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt= conn.createStatement();

			Log.debug("Running endpoint query -- " + endpointQuery);
			rset = DBUtil.executeQuery(stmt, endpointQuery, "GetFreeCustomerOEs");

			while (rset.next()) {
				String oe = rset.getString("OE");
				if (!PropertyType.isMacro(oe)) {
					endpoints.addElement(oe);
				}
			}

			return endpoints;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return endpoints;
	}

	@SuppressWarnings("unused")
	private String buildEndPointQuery(
		Integer pkSwitch,
        Integer pkServiceProvider,
        Integer pkCustomer,
        java.util.Date date,
        Collection usedEndPoints,
        String partialEndPoint,
        String type,
        int numOfEndPoints) {

        StringBuffer qry = null;


        StringBuffer sb = null;
        boolean foundAnEndPoint = false;
        if (usedEndPoints != null && usedEndPoints.size() > 0) {
            sb = new StringBuffer();
            Iterator i = usedEndPoints.iterator();
            while (i.hasNext()) {
                String nextEndPoint = (String) i.next();
                if (nextEndPoint != null && !nextEndPoint.equals("")) {
                    if (!foundAnEndPoint) {
						sb.append(" AND dn.directory_number NOT IN ( ");
                    } else {
                        sb.append(", ");
                    }
                    foundAnEndPoint = true;
                    sb.append("'" + StringUtils.replace(nextEndPoint, "'", "''") + "'");
                }
            }
            if (foundAnEndPoint) {
                sb.append(" ) ");
            }
        }

		qry = new StringBuffer(" SELECT oe.CODE OE FROM IN_OE oe WHERE CODE not in (Select distinct o.CODE ");
		qry.append("FROM IN_BASE_STATION b, IN_STATION s, IN_OE o");

		if (partialEndPoint!=null)
			qry.append(" WHERE d.code LIKE '" + StringUtils.replace(partialEndPoint, "'", "''") + "%' AND");
		else
			qry.append(" WHERE");
		qry.append(" AND s.is_template = 'N' ");


		qry.append(" AND o.OE_SID = s.OE_SID ");

		qry.append(" AND s.ACTIVE_DATE_TIME = ");
		qry.append(" (SELECT MAX(s2.ACTIVE_DATE_TIME)");
		qry.append(" FROM IN_STATION s2 ");
		qry.append(" WHERE s2.STATION_SID=s.STATION_SID ");
		qry.append(" AND s2.ACTIVE_DATE_TIME ");
		if (date == null ){
			qry.append(" IS NOT NULL ");
		}else{
			qry.append(" <= " + DBUtil.q(date));
		}
		qry.append(")");
		qry.append(" AND b.STATION_SID = s.STATION_SID ");
		qry.append(" AND (b.INACTIVE_DATE_TIME ");
		if ( date == null ){
			qry.append(" IS NULL ");
		}else{
			qry.append(" >= " + DBUtil.q(date) + " OR b.INACTIVE_DATE_TIME IS NULL ");
		}
		qry.append(") ) ");

		if(type!=null)
			qry.append("AND TYPE = " + type);

		qry.append("AND PK_CUSTOMER = " +pkCustomer + " AND PK_SWITCH = " +pkSwitch + " AND CODE LIKE '" + StringUtils.replace(partialEndPoint, "'", "''") + "%' " );
        if (numOfEndPoints > -1){
            qry.append(" and rownum < " + (numOfEndPoints+1) + " ");
        }
        if (sb != null && foundAnEndPoint) {
            qry.append(sb.toString());
        }
		qry.append(" ORDER BY LENGTH(OE), OE ");
		return qry.toString();
    }

	@Override
	public StationAction getStationAction(int stationSID, int stationVersion, boolean copyOnly, int actionType){

		Station origSta = null;
 		StationAction st =null;

 		// 1 = modify, 2 = deactivate; copies and type 0 are activated as new stations
 		if(!copyOnly && actionType != 0)
 		{
			origSta = StationUtil.getStationVersion(stationSID, stationVersion);

 			if (origSta == null) {
 				return null;
			}
 			if(actionType == 1)
 			{
				Station newSta = origSta.getNextStationVersion();

 				st = StationAction.newModifyStationAction(null,origSta, newSta);
			}
 			else if(actionType == 2)
 			{
				st  = StationAction.newDeactivateStationAction(null, origSta);
			}
		}
 		else
 		{
 			try
 			{
				origSta = Station.createCopy(stationSID, stationVersion);
			}
 			catch (Exception exp)
 			{
 				Log.error(exp);
			}

 			if (origSta == null) {
 				return null;
			}

 			st = StationAction.newActivateStationAction(null, origSta);
 			st.setCopy(copyOnly);
		}

 		return st;
	}

	@Override
	public byte[] getStationActionDeflated(int stationSID, int stationVersion, boolean copyOnly, int actionType) {
		return new InflaterDeflater().deflate(getStationAction(stationSID, stationVersion, copyOnly, actionType));
	}

	@Override
	public byte[] getStationVersionDeflated(int stationSID, int stationVersion) {
		return new InflaterDeflater().deflate(StationUtil.getStationVersionServerSide(stationSID, stationVersion));
	}

	@Override
	public Collection<String> getFreeCustomerDNS(Integer pkCustomer, Integer pkSwitch, Integer pkCustomerResourceProfile, String partialDN, Date date, Collection<String> usedDNs, int numOfDNs) {
        java.sql.Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
		ArrayList<String> DNs = new ArrayList<String>();

        StringBuffer sb = null;
        boolean foundADN = false;
        if (usedDNs != null && usedDNs.size() > 0) {
            sb = new StringBuffer();
            Iterator i = usedDNs.iterator();
            while (i.hasNext()) {
                String nextDN = (String) i.next();
                if (nextDN != null && !nextDN.equals("")) {
                    if (!foundADN) {
						sb.append(" AND DN.directory_number NOT IN ( ");
                    } else {
                        sb.append(", ");
                    }
                    foundADN = true;
                    sb.append("'" + StringUtils.replace(nextDN, "'", "''") + "'");
                }
            }
            if (foundADN) {
                sb.append(" ) ");
            }
        }

        try {
			StringBuffer qry = new StringBuffer();

			qry.append(" SELECT TN FROM ");
			qry.append(" (SELECT DN.directory_number TN,");
			qry.append(" LENGTH(DN.directory_number) ");
			qry.append(" FROM in_dno DN ");

			qry.append(" WHERE DN.pk_customer = ? ");
			qry.append(" AND DN.pk_switch = ? ");
			if (partialDN != null && !partialDN.equals(""))
				qry.append(" AND DN.directory_number like ? ");

            if (sb != null && foundADN) {
                qry.append(sb.toString());
            }
			qry.append(" MINUS ");

			qry.append(" (SELECT DISTINCT F.directory_number, ");
			qry.append(" LENGTH(F.directory_number) ");
			qry.append(" FROM in_base_station B, ");
			qry.append(" in_station S, ");
			qry.append(" in_key K, ");
			qry.append(" in_ft_mbr F ");
			qry.append(" WHERE K.key_member_sid = F.key_member_sid ");
			if (partialDN != null && !partialDN.equals(""))
				  qry.append(" AND F.directory_number LIKE ? ");
			qry.append(" AND S.pk_customer = ? ");
			qry.append(" AND S.pk_switch = ? ");
			qry.append(" AND S.station_sid = K.station_sid ");
			qry.append(" AND S.station_version = K.station_version ");
			qry.append(" AND S.is_template = 'N' ");
			qry.append(" AND S.status_code < 2 ");
			qry.append(" AND S.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(S2.active_date_time) ");
			qry.append(" FROM in_station S2 ");
			qry.append(" WHERE S2.station_sid = S.station_sid ");
			qry.append(" AND S2.active_date_time ");
            if (date == null) {
                qry.append(" IS NOT NULL ");
            } else {
                qry.append(" <= ? ");
            }
			qry.append(") AND B.station_sid = S.station_sid ");
			qry.append(" AND (B.inactive_date_time ");
            if (date == null) {
                qry.append(" IS NULL ");
            } else {
                qry.append(" >= ? ");
				qry.append(" OR B.inactive_date_time IS NULL ");
            }
			qry.append("))) ");
			qry.append(" ORDER BY LENGTH(TN), TN ");

			conn = ConnectionPoolManager.getConnection();
			stmt=conn.prepareStatement(qry.toString());

			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkSwitch.intValue());
			if (partialDN != null && !partialDN.equals("")) {
				stmt.setString(i++, partialDN + "%");
				stmt.setString(i++, partialDN + "%");
			}
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkSwitch.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
            try {
                Log.debug("Running query -- " + qry.toString());
                rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerDNS");
			} catch (Exception e) {
                Log.error(e);
                throw e;
            }
			CustomerResourceProfile crp = null;
			if (pkCustomerResourceProfile!=null) {
				crp = AdminManager.getAdminManager().getCustomerResourceProfile(pkCustomer, pkCustomerResourceProfile);

				while (crp!=null && rset.next()){
					Log.debug("freeDN: " + rset.getString("TN"));
					if(crp.getDnMap().containsKey(rset.getString("TN")))
						DNs.add(rset.getString("TN"));
				}
			} else {
				while (rset.next()){
					DNs.add(rset.getString("TN"));
				}
			}
			HashSet<String> returnNumbers = new HashSet<String>(DNs);
			returnNumbers.removeAll(getUsedCustomerDNSA2(pkCustomer, date));
			DNs = new ArrayList<String> (returnNumbers);
        } catch (Exception e) {
            Log.error(e);
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

		return DNs;

	}

	private Collection<String> getUsedCustomerDNSA2(Integer pkCustomer, Date date) {
		java.sql.Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
		Vector<String> xmlDatas = new Vector<String>();
		Collection<String> dnList = new java.util.ArrayList<String>();

		try {
			StringBuffer qry = new StringBuffer();

			qry.append(" SELECT DISTINCT P.value AS A2_DN_XML");
			qry.append(" FROM in_base_station B, ");
			qry.append(" in_station S, ");
			qry.append(" in_key K, ");
			qry.append(" in_ft_mbr F, ");
			qry.append(" in_fprop_mbr P ");
			qry.append(" WHERE S.pk_customer = ? ");
			qry.append(" AND S.status_code < 2 ");
			qry.append(" AND S.is_template = 'N' ");
			qry.append(" AND ( (P.feature_code = 'USER' ");
			qry.append(" AND P.feature_property_code = 'DIRECTORY_NUMBERS') ");
			qry.append(" OR ");
			qry.append(" (P.feature_code = 'SIP_DATA' ");
			qry.append(" AND P.feature_property_code = 'EXTENDED_DNs') )");
			qry.append(" AND K.key_member_sid = F.key_member_sid ");
			qry.append(" AND S.station_sid = K.station_sid ");
			qry.append(" AND S.station_version = K.station_version ");
			qry.append(" AND F.feature_member_sid = P.feature_member_sid ");
			qry.append(" AND S.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(S2.active_date_time) ");
			qry.append(" FROM in_station S2 ");
			qry.append(" WHERE S2.station_sid = S.station_sid ");
			qry.append(" AND S2.status_code < 2 ");
			qry.append(" AND S2.is_template = 'N' ");
			qry.append(" AND S2.pk_customer = ? ");
			qry.append(" AND S2.active_date_time ");

			if (date == null) {
				qry.append(" IS NOT NULL ");
			} else {
				qry.append(" <= ? ");
			}

			qry.append(") AND B.station_sid = S.station_sid ");
			qry.append(" AND (B.inactive_date_time ");

			if (date == null) {
				qry.append(" IS NULL) ");
			} else {
				qry.append(" >= ? OR B.inactive_date_time IS NULL) ");
			}

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());

			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkCustomer.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
            try {
				Log.debug("Running query -- " + qry.toString());
                rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerDNsA2");
			} catch (Exception e) {
				Log.error(e);
				throw e;
            }
			while (rset.next()) {
				xmlDatas.addElement(rset.getString("A2_DN_XML"));
			}

			Collection<CallListEntry> callList = null;
			for (String xmlData : xmlDatas) {
				callList = CallListUtils.generateCallListFromXML(xmlData, 0);
				for (CallListEntry callListEntry : callList) {
					if (StringUtils.isNotEmpty(callListEntry.dn)) {
						dnList.add(callListEntry.dn);
					}
				}
			}
        } catch (Exception e) {
			Log.error(e, "Error checking for used A2 DNs");
        } finally {
            DBUtil.close(conn, rset, stmt);
		}

		return getUsedCustomerGroupDNSA2(dnList, pkCustomer, date);
	}

	/* NOTE: This method searches *all* of the customer's current groups and adds
	 * every DN listed in their GROUP_DNS property to dnList.
	 */
	private Collection<String> getUsedCustomerGroupDNSA2(Collection<String> dnList, Integer pkCustomer, Date date) {
		java.sql.Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Vector<String> xmlDatas = new Vector<String>();

		try {
			StringBuffer qry = new StringBuffer();

			qry.append(" SELECT DISTINCT P.value AS A2_DN_XML");
			qry.append(" FROM in_group G, ");
			qry.append(" in_grp_prop P ");
			qry.append(" WHERE G.group_sid = P.group_sid ");
			qry.append(" AND G.group_version = P.group_version ");
			qry.append(" AND G.pk_customer = ? ");
			qry.append(" AND G.status_code < 2 ");
			qry.append(" AND P.group_property_code = 'GROUP_DNS' ");
			qry.append(" AND G.ACTIVE_DATE_TIME = ");
			qry.append(" (SELECT MAX(G1.active_date_time) ");
			qry.append(" FROM in_group G1 ");
			qry.append(" WHERE G1.group_sid = G.group_sid ");
			qry.append(" AND G1.pk_customer = ? ");
			qry.append(" AND G1.status_code < 2 ");
			qry.append(" AND G1.active_date_time ");

			if (date == null) {
				qry.append(" IS NOT NULL ");
			} else {
				qry.append(" <= ? ");
			}

			qry.append(")");

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry.toString());

			int i = 1;
			stmt.setInt(i++, pkCustomer.intValue());
			stmt.setInt(i++, pkCustomer.intValue());
			if (date != null) {
				stmt.setTimestamp(i++, new java.sql.Timestamp(date.getTime()));
			}
			try {
				Log.debug("Running query -- " + qry.toString());
				rset = DBUtil.executeQuery(stmt, qry.toString(), "GetFreeCustomerGroupDNsA2");
			} catch (Exception e) {
				Log.error(e);
				throw e;
			}
			while (rset.next()) {
				xmlDatas.addElement(rset.getString("A2_DN_XML"));
			}

			Collection<CallListEntry> callList = null;
			for (String xmlData : xmlDatas) {
				callList = CallListUtils.generateCallListFromXML(xmlData, 0);
				for (CallListEntry callListEntry : callList) {
					if (StringUtils.isNotEmpty(callListEntry.dn)) {
						dnList.add(callListEntry.dn);
					}
				}
			}
		} catch (Exception e) {
			Log.error(e, "Error checking for used A2 Group DNs");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return dnList;
	}

}
