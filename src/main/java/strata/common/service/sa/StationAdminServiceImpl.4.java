package strata.common.service.sa;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.ServiceProvider;
import strata.common.bo.Station;
import strata.common.bo.StationBOKey;
import strata.common.db.DBGroup;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WaitingStatusListener;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.shortcut.Shortcut;
import strata.util.InflaterDeflater;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {
	StationOrderManager stationOrderManager = new StationOrderManager();


	//$session sigblockbin
	@Override
	public Vector getFreeEndPoints(Integer pkCustomer, Integer pkSwitch, String partialEndPoint,
								   Date date, Collection usedEndPoints, String type, int numOfEndPoints) {
	    String endpointQuery = null;
	    Vector endpoints = null;
	    Customer cust = null;
	    ServiceProvider serviceProvider = null;
	    boolean customerEPEnabled = false;
	    boolean customerEPLimited = false;
	    boolean servprovEPEnabled = false;
	    cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
	    serviceProvider = cust.getServiceProvider();
	    customerEPEnabled
	            = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	    customerEPLimited
	            = cust.getPropertyValue("ENDPOINT_CUSTOMER_POOL_ONLY").equalsIgnoreCase("Y");
	    servprovEPEnabled =
	            serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	    if (customerEPEnabled) { //find the free EP within customer pool
	        endpointQuery = this.buildEndPointQuery(pkSwitch, null, pkCustomer,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	        //if free end points were found or the flag limits the search to the customer pool, return
	        if ((endpoints.size() > 0) || customerEPLimited) {
	            return endpoints;
	        }
	    }
	    if (servprovEPEnabled) { //find the free EP within ServiceProvider pool
	        Integer pkServProv = serviceProvider.getServiceProviderID();
	        endpointQuery = this.buildEndPointQuery(pkSwitch, pkServProv, null,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	        if (endpoints.size() == 0) { //no EPs within ServProv, include free EPs
	            endpointQuery = this.buildEndPointQuery(pkSwitch, null, null,
	                    date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	            endpoints = getEndpoints(endpointQuery);
	        }
	    } else {
	        endpointQuery = this.buildEndPointQuery(pkSwitch, null, null,
	                date, usedEndPoints, partialEndPoint, type, numOfEndPoints);
	        endpoints = getEndpoints(endpointQuery);
	    }
	    return endpoints;

	}

	//$session sigblockbin
	@Override
	public List getShortcutList() throws RemoteException {

	    List shortcutList = new ArrayList();
	    Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
	    try {
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();
	        String qry = "SELECT SC.NAME, SC.JAVA_CLASS, SCD.DESCRIPTION FROM SA_SHORTCUT SC, SA_SHORTCUT_D SCD WHERE SCD.NAME=SC.NAME AND SCD.PK_LOCALE_CODE='" + DBUtil.getSupportedLocale(this.getSessionContext().getLocale()) + "'";
	        rset = DBUtil.executeQuery(stmt, qry, "Shortcut Objects");
	        while (rset.next()) {
	            int i = 1;

	            try {
	                String name = rset.getString(i++);
	                String classStr = rset.getString(i++);
	                Shortcut shortcut = (Shortcut) Class.forName(classStr).newInstance();
	                String description = rset.getString(i++);
	                shortcut.setName(name);
	                shortcut.setDescription(description);
	                shortcutList.add(shortcut);
	            } catch (ClassNotFoundException cnfe) {
	                Log.error(cnfe);
	            }
	        }
	    } catch (Exception e) {
	    } finally {
	        try {
	            if (stmt != null) {
	                stmt.close();
	            }
	            conn.close();
	        } catch (Exception e) {
	            // ignore;
	        }
	    }
	    return shortcutList;
	}

	@Override
	public HashMap getLTClassFeatureIncompatibles() {

	    HashMap ltClassFtMap = new HashMap();

	    Connection conn = null;
	    Statement stmt = null;
	    ResultSet rset = null;
	    try {
	        conn = getJDBCConnection();
	        stmt = conn.createStatement();
	        String qry = "select feature_code, ltclass from sa_ltclass_inc_ft";
	        rset = DBUtil.executeQuery(stmt, qry, "LTCLASS Feature incompatibles.");
	        while (rset.next()) {
	            ltClassFtMap.put(rset.getString(1).trim() + "|" + rset.getString(2).trim(), null);
	        }
	    } catch (Exception e) {
	        Log.error(e, "Unable to read SA_LTCLASS_INC_FT");
	    } finally {
	        DBUtil.close(conn, rset, stmt);
	    }

	    return ltClassFtMap;
	}

	/**
	 * This method gets the endpoint code for the given ltid.
	 */
	@Override
	public String getEndPointCodeForLTID(String switchName, String ltid) {
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rset = null;
	    String oeCode = null;

	    try {

	        conn = getJDBCConnection();
	        StringBuffer qryBuffer = new StringBuffer();
	        qryBuffer.append("SELECT oe.code ");
	        qryBuffer.append(" FROM in_oe oe, in_dss dss, in_station s ");
	        qryBuffer.append(" WHERE s.terminal_id=? ");
	        qryBuffer.append("   AND s.status_code=1 ");
	        qryBuffer.append("   AND dss.in_sid=s.pk_switch ");
	        qryBuffer.append("   AND dss.switch_id=? ");
	        qryBuffer.append("   AND oe.oe_sid=s.oe_sid");

	        stmt = conn.prepareStatement(qryBuffer.toString());
	        stmt.setString(1, ltid);
	        stmt.setString(2, switchName);
	        rset = DBUtil.executeQuery(stmt, qryBuffer.toString(), "DMS LEN by LTID.");
	        if (rset.next()) {
	            oeCode = rset.getString(1);
	        }

	    } catch (Exception exp) {
	        Log.error(exp);
	    } finally {
	        DBUtil.close(rset);
	        DBUtil.close(stmt);
	        DBUtil.close(conn);
	    }

	    return oeCode;
	}

	@Override
	public Group getGroup(String qryTail) {
	    BOCollection grp = null;
	    try {
	        grp = DBGroup.read(Group.class, qryTail);
	        if (grp != null && grp.size() > 0) {
	            return (Group) grp.get(0);
	        } else {
	            return null;
	        }
	    } catch (BOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}


	//$session sigblockbin
	@Override
	public RowDataStore queryGroups(GroupFindCriteria gfc, Date lookupDate) {
	    RowDataSource dataSource = null;
	    if (lookupDate == null)
	        lookupDate = new Date();
	    try {
	        dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
	        GroupQuery groupQuery = new GroupQuery();
	        String query = groupQuery.getQuery(gfc, lookupDate, this.getSessionContext());
	        ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(query));
	    } catch (Exception e) {
	        Log.error(e, "C3CE00861-Error searching for groups");

	    }
	    return new RowDataStore(dataSource);
	}
	//$session sigblockbin
	@Override
	public byte[] createGroupModifyOrderDeflated(List groupKeyList) throws NoSuchBOException, BOException {
	    Order order = new Order();
	    Iterator i = groupKeyList.iterator();
	    while (i.hasNext()) {
	        GroupBOKey key = (GroupBOKey) i.next();
	        GroupAction action = GroupAction.createGroupModifyAction(key);
	        order.add(action);
	    }
	    InflaterDeflater fd = new InflaterDeflater();
	    return fd.deflate(order);
	}

	     private static String activeStationQuery
			= "SELECT MAX(s.STATION_VERSION) "
			+ " FROM in_base_station b, in_station s "
			+ " WHERE b.station_sid = ? "
			+ " AND s.station_sid = b.station_sid "
			+ " AND s.active_date_time = "
			+ "   (SELECT MAX(s2.active_date_time)"
			+ "     FROM in_station s2"
			+ "     WHERE s2.station_sid = s.station_sid"
			+ "     AND s2.active_date_time <= ?)";

	        private static final String STATION_ID_QUERY
	                = "SELECT station_sid, station_version "
	                + " FROM in_station WHERE directory_number=?";

	        private static final String CUSTOMER_DN_QUERY
	                = "SELECT station_sid, station_version, "
	                + " pk_customer  FROM in_station WHERE "
	                + "directory_number=?";

	        private static final String dnStatusQuery =

	                "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, in_dss.switch_id, k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, NVL((select 'Y' " +
	                "from in_station s2, in_key k2, in_ft_mbr ft2 " +
	                "where s2.station_sid = s.station_sid " +
	                "and s2.station_version = s.station_version " +
	                "and s2.station_sid = k2.station_sid " +
	                "and s2.status_code < 2 " +
	                "and s2.station_version = k2.station_version " +
	                "and k2.key_member_sid = ft2.key_member_sid " +
	                "and ft2.feature_code = 'PORT'" +
	                "), 'N') " +
	                "FROM in_dss, in_station s, in_key k, in_ft_mbr fm " +
	                "WHERE fm.directory_number=? AND fm.pk_switch=?" +
	                         "AND fm.key_member_sid = k.KEY_MEMBER_SID AND " +
	                         "fm.feature_code in ('MDN', 'DLH', 'MLH', 'DNH', 'DN', 'MDNL', 'SDN', 'SDN2', 'SDN3', 'SDN4', 'SDN5', 'SDN6', 'MADN') " +
	                         "AND s.pk_switch=in_dss.in_sid " +
	                         "AND s.station_sid = k.station_sid AND " +
	                         "s.station_version = k.station_version AND " +
	                         "s.status_code <> 2 AND s.is_template <> 'Y' " +
	                         "AND s.active_date_time = " +
	                         "  (SELECT  MAX(s2.active_date_time)" +
	                         "    FROM in_base_station b, in_station s2" +
	                         "    WHERE s2.station_sid = s.station_sid" +
	                         "    AND s2.active_date_time <= ?" +
	                         "    AND b.station_sid = s.station_sid " +
	                         "    AND(b.inactive_date_time >= ? OR b.inactive_date_time IS NULL) " +
	                         ") " +
	                "UNION " +
	                "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id," +
	                        "k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' " +
	                "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d " +
	                "WHERE s.switchtype = 'SAFARI' AND s.switchtype = d.switchtype AND s.pk_switch = d.in_sid AND s.status_code <> 2 " +
	                         "AND s.is_template <> 'Y' AND k.station_sid = s.station_sid AND k.station_version = s.station_version " +
	                         "AND fm.key_member_sid = k.key_member_sid AND fm.feature_code = 'VN' " +
	                         "AND fpm.feature_member_sid = fm.feature_member_sid AND (fpm.feature_property_code = 'PhoneNumber1' OR " +
	                         "fpm.feature_property_code = 'PhoneNumber2' OR fpm.feature_property_code = 'PhoneNumber3' OR " +
	                         "fpm.feature_property_code = 'PhoneNumber4' OR fpm.feature_property_code = 'PhoneNumber5') " +
	                         "AND fpm.pk_switch = d.in_sid AND fpm.feature_code = fm.feature_code AND fpm.VALUE = ? " +
	                         "AND fpm.pk_switch = ?" +
	                         "AND s.active_date_time = (SELECT max(s2.active_date_time) FROM in_base_station b, in_station " +
	                         "s2 " +
	                         "WHERE s2.switchtype = s.switchtype AND s.switchtype = 'SAFARI' AND s2.station_sid = s.station_sid " +
	                         "AND s2.active_date_time <= SYSDATE AND b.station_sid = s.station_sid AND (b.inactive_date_time >=" +
	                         " SYSDATE      OR " +
	                         "b.inactive_date_time IS NULL)) " +
	                         "UNION " +
	                         "SELECT s.station_sid, s.station_version, s.pk_customer, s.switchtype, s.pk_switch, d.switch_id," +
	                         "k.key_member_sid, k.key_number keynum, fm.feature_code fcode, fm.feature_member_sid, s.station_type_code, 'N' " +
	                         "FROM in_fprop_mbr fpm, in_ft_mbr fm, in_key k, in_station s, in_dss d " +
	                         "WHERE s.switchtype = 'A2' AND s.switchtype = d.switchtype AND s.pk_switch = d.in_sid AND s.status_code <> 2 " +
	                         "AND s.is_template <> 'Y' AND k.station_sid = s.station_sid AND k.station_version = s.station_version " +
	                         "AND fm.key_member_sid = k.key_member_sid AND fm.feature_code = 'USER' " +
	                         "AND fpm.feature_member_sid = fm.feature_member_sid AND " +
	                         "fpm.feature_property_code = 'DIRECTORY_NUMBERS' " +
	                         "AND fpm.pk_switch = d.in_sid AND fpm.feature_code = fm.feature_code AND fpm.VALUE LIKE ? " +
	                         "AND fpm.pk_switch = ? " +
	                         "AND s.active_date_time = (SELECT max(s2.active_date_time) FROM in_base_station b, in_station " +
	                         "s2 " +
	                         "WHERE s2.switchtype = s.switchtype AND s.switchtype = 'A2' AND s2.station_sid = s.station_sid " +
	                         "AND s2.active_date_time <= SYSDATE AND b.station_sid = s.station_sid AND (b.inactive_date_time >= " +
	                         "SYSDATE      OR " +
	                         "b.inactive_date_time IS NULL)) " +
	                " ORDER BY keynum, fcode";

	        private static final String pilotCheck = "SELECT * FROM in_fprop_mbr fpm WHERE feature_member_sid=? AND " +
	                "feature_property_code='PILOT' AND value='Y'" ;

	        private static final String mdnType = "SELECT value FROM in_fprop_mbr fpm WHERE feature_member_sid=? AND " +
	                "feature_property_code='MDNTYPE' " ;


	        private static final String findDNQuery = "SELECT pk_customer, pk_switch FROM in_dno WHERE directory_number = ? AND pk_switch = ?";


     public Station getScheduledStationVersion(int stationSID, Date activeDateTime) throws NoSuchBOException {
        int stationVersion = 0;
        Station station = null;
         
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

            try {
                conn = getJDBCConnection();
                stmt = conn.prepareStatement(activeStationQuery);
                stmt.setInt(1, stationSID);
                stmt.setTimestamp(2, new Timestamp(activeDateTime.getTime()));
                rset = DBUtil.executeQuery(stmt, activeStationQuery,
                        "getScheduledStationVersion");

                if (rset.next()) {
                    stationVersion = rset.getInt(1);
                    StationBOKey key = new StationBOKey(stationSID, stationVersion);
                    station = (Station)BO.read(key);
                } else {
                    throw new NoSuchBOException("Station " + stationSID + "-"
                            + stationVersion + " not found.");
                }
            } catch (Exception e) {
                Log.error(e, "Exception reading scheduled station version");

            } finally {
                DBUtil.close(conn, rset, stmt);
            }

         return station;
        }

@Override
public void deactivateStationByDN(String dn) throws NoSuchBOException, OrderException, RemoteException {

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int stationSID = 0;
    int stationVersion = 0;
    try {
        conn = this.getJDBCConnection();
        stmt = conn.prepareStatement(STATION_ID_QUERY);
        stmt.setString(1, dn);
        rset = DBUtil.executeQuery(stmt, activeStationQuery, "getScheduledStationVersion");

        if (rset.next()) {
            stationSID = rset.getInt(1);
            stationVersion = rset.getInt(2);
        } else {
            throw new NoSuchBOException("Station with dn " + dn + " not found.");
        }

    } catch (NoSuchBOException e) {
        throw(e);
    } catch (Exception e) {
    } finally {
        DBUtil.close(conn, rset, stmt);
    }

    OrderComponentRequest ocr = new OrderComponentRequest();
    StationBOKey boKey = new StationBOKey(stationSID, stationVersion);
    StationActionRequest sar = StationActionRequest.createDeactivate(boKey);
    ocr.add(sar);

    Order order = createOrder(ocr);

    try {
        WaitingStatusListener listener = new WaitingStatusListener();
        this.executeOrder(order,1, listener);
        listener.waitForCompletion();
    } catch (Exception e) {
        Log.error(e);
    }
}

public Integer getCustomerUsingDN(String dn) throws NoSuchBOException, Exception {

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int stationSID = 0;
    int stationVersion = 0;
    Integer customerSID = null;
    try {
        conn = this.getJDBCConnection();
        stmt = conn.prepareStatement(CUSTOMER_DN_QUERY);
        stmt.setString(1, dn);
        rset = DBUtil.executeQuery(stmt, activeStationQuery, "getScheduledStationVersion");

        if (rset.next()) {
            stationSID = rset.getInt(1);
            stationVersion = rset.getInt(2);
            customerSID = rset.getInt(3);
        } else {
           throw new NoSuchBOException("Station with dn " + dn + " not found.");
        }

    } catch (NoSuchBOException e) {
        throw(e);
    } catch (Exception e) {
        throw(e);
    } finally {
        DBUtil.close(conn, rset, stmt);
    }

    return customerSID;
}

private static final String ss5eTermTypeQuery =
		   "SELECT fpm.feature_property_code, fpm.value FROM in_fprop_mbr fpm "
		   + " where fpm.feature_member_sid= ?";


    @Override
   public Order createOrder(OrderComponentRequest orderComponentRequest) throws OrderException {
        return this.stationOrderManager.createOrder(orderComponentRequest);
	}
         
	
    @Override
	public byte[] createOrderDeflated(OrderComponentRequest orderComponentRequest) throws OrderException {
		return stationOrderManager.createOrderDeflated(orderComponentRequest);
	}
    @Override
	public OrderComponents getOrderComponents(OrderComponentRequest orderComponentRequest) throws OrderException{
		return this.stationOrderManager.getOrderComponents(orderComponentRequest);
	}
       
  
    @Override
	public byte[] getOrderComponentsDeflated(OrderComponentRequest orderComponentRequest) throws OrderException {
		InflaterDeflater fd = new InflaterDeflater();
		return fd.deflate(getOrderComponents(orderComponentRequest));
	}


}
