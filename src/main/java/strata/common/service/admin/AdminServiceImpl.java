package strata.common.service.admin;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.OE;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.common.EndPoint;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

  private static final String countStationsOnPO = "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1";
  private static final String countPOsWithPOID = "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?";
  private static final String qryUserSID = "SELECT pk_user FROM ad_user  WHERE userid = ?";
  private static final String associatedDomainSidQry = "SELECT in_a2_domain.a2_domain_sid FROM in_dss, in_a2_domain, in_config_attr WHERE in_dss.in_sid = in_config_attr.value AND (in_config_attr.value = ? AND in_config_attr.config_code = 'AssociatedC20') AND in_a2_domain.domain_name = ?";
  private static final String countAcdrsDNsOutsideRange = "SELECT COUNT(*) FROM in_dno WHERE pk_customer = ? AND pk_acdrs = ? AND directory_number NOT BETWEEN ? AND ? ";
  private static final String acdrsCustomers = "SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer";

  public AdminServiceImpl() throws RemoteException {
  }

  public void executeSQL(Collection sqlStatements, boolean quiet) throws PersisterException {
    AdminManager adminManager = AdminManager.getAdminManager();
    adminManager.executeSQL(sqlStatements, quiet);
  }

  public boolean isDnRangeAssignedToCustomerResourceProfile(Integer pkCustomer, String low, String high, Integer pkSwitch) throws APIException {
    try {
      Customer cust = getCustomer(pkCustomer);
      if (cust.isCustomerResourceProfilesEnabled()) {
        Vector<String> crpDNs = AdminDb.instance().getCustomerDNsByRange(pkCustomer, pkSwitch, low, high);
        if (crpDNs.isEmpty()) {
          return false;
        }
        BOCollection crpsBOs = getCustomerResourceProfiles(pkCustomer);
        CustomerResourceProfile crp = null;
        for (int i = 0; i < crpsBOs.size(); i++) {
          crp = (CustomerResourceProfile) crpsBOs.get(i);
          if (crp.getPkSwitch().equals(pkSwitch)) {
            Map<String, String> dnMap = crp.getDnMap();
            if (!dnMap.isEmpty()) {
              String dn = "";
              for (int j = 0; j < crpDNs.size(); j++) {
                dn = crpDNs.get(j);
                if (dnMap.containsKey(dn)) {
                  return true;
                }
              }
            }
          }
        }
      }
    } catch (APIException e) {
      throw e;
    } catch (RemoteException e) {
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", new String[] {
        e.getMessage()
      });
    } catch (Exception e) {
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", new String[] {
        e.getMessage()
      });
    }
    return false;
  }

  public boolean allowedToDeleteThisRange(String low, String high, Integer pkCustomer, Integer pkSwitch) {
    return AdminDb.instance().allowedToDeleteThisRange(low, high, pkCustomer, pkSwitch);
  }

  public boolean allowedToDeleteThisDN(String dn, Integer pkCustomer, Integer pkSwitch) {
    return AdminDb.instance().allowedToDeleteThisDN(dn, pkCustomer, pkSwitch);
  }

  public boolean allowedToDeleteThisOe(String oe, Integer pkSwitch, Integer pkCustomer) {
    return AdminDb.instance().allowedToDeleteThisOe(oe, pkSwitch, pkCustomer);
  }

  public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer, long batchRecordsFrom, long batchRecordsEnd) {
    return AdminDb.instance().getCustomerDNRanges(pkCustomer, batchRecordsFrom, batchRecordsEnd);
  }

  public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer) {
    return AdminDb.instance().getCustomerDNRanges(pkCustomer);
  }

  public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch) throws Exception {
    return AdminDb.instance().getCustomerDNs(pkCustomer, pkSwitch);
  }

  public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch, String partialDN) throws Exception {
    return AdminDb.instance().getCustomerDNs(pkCustomer, pkSwitch, partialDN);
  }

  public long getCustomerDNTotal(Integer pkCustomer) {
    return AdminDb.instance().getCustomerDNTotal(pkCustomer);
  }

  public Vector<Vector<String>> getCustomerResourceProfileDNRanges(CustomerResourceProfile crp) {
    return AdminDb.instance().getCustomerResourceProfileDNRanges(crp);
  }

  public Vector<Vector<String>> getCustomerResourceProfileDNRanges(String pkCustomer, String pkCRP) throws RemoteException {
    CustomerResourceProfile crp = null;
    Vector<Vector<String>> rangesVector = new Vector<Vector<String>>();
    try {
      crp = getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkCRP));
      if (crp != null) {
        rangesVector = this.getCustomerResourceProfileDNRanges(crp);
      }
    } catch (Exception e) {
    }
    return rangesVector;
  }

  public Vector<EndPoint> getCustomerResourceProfileEndpoints(CustomerResourceProfile crp) {
    return AdminDb.instance().getCustomerResourceProfileEndpoints(crp);
  }

  public Vector getDNRangesByState(String state) {
    return AdminDb.instance().getDNRangesByState(state);
  }

  private static final String deleteSmCustRange = "DELETE FROM sm_cust_range";
  private static final String deleteUnassignedACDRSProps = "DELETE FROM sm_acdrs_prop smap WHERE not EXISTS (SELECT * FROM in_dno ind WHERE ind.pk_acdrs = smap.pk_acdrs)";

  public void clearSmCustRange() {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = getJDBCConnection().createStatement();
      rset = DBUtil.executeQuery(stmt, deleteSmCustRange, "Clear SM_CUST_RANGE table");
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
  }

  public void removeUnassignedACDRSProperties() {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = getJDBCConnection().createStatement();
      rset = DBUtil.executeQuery(stmt, deleteUnassignedACDRSProps, "Remove Unassigned Properties from SM_ACDRS_PROP table");
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
  }

  private static final String smCustRangeInsertQry = "INSERT INTO sm_cust_range " + "(SELECT ?, ?, ?, location, call_codes_ignore, call_types_ignore, dial_indicators_ignore, carriers_ignore, customer_flag FROM sm_acdrs_prop WHERE pk_acdrs = ?)";

  public void updateSmCustRangeTable(Vector rangeData) {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement(smCustRangeInsertQry);
      String low = null;
      String high = null;
      Iterator iter2 = rangeData.iterator();
      while (iter2.hasNext()) {
        Vector data = (Vector) iter2.next();
        low = (String) data.get(0);
        high = (String) data.get(1);
        String pkAcdrs = (String) data.get(2);
        String pkCustomer = (String) data.get(3);
        stmt.setString(1, pkCustomer);
        stmt.setString(2, low);
        stmt.setString(3, high);
        stmt.setString(4, pkAcdrs);
        rset = DBUtil.executeQuery(stmt, smCustRangeInsertQry, "Insert range SM_CUST_RANGE");
        rset.close();
      }
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
  }

  private static final String smCustRangeQry = "SELECT adc.customer, smcr.low_dn, smcr.high_dn, smcr.location, smcr.call_code_ign, smcr.call_type_ign, smcr.dial_ind_ign, smcr.carrier_id_ign, smcr.customer_flag " + "FROM sm_cust_range smcr, ad_cust adc WHERE smcr.pk_customer = adc.pk_customer ORDER by smcr.low_dn, smcr.high_dn ";

  public Vector getSmCustRangeData() {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;

    Vector v = new Vector();
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement(smCustRangeQry);
      rset = DBUtil.executeQuery(stmt, smCustRangeQry, "Query range SM_CUST_RANGE");
      while (rset.next()) {
        Vector data = new Vector(9);
        data.add(0, rset.getString("CUSTOMER"));
        data.add(1, rset.getString("LOW_DN"));
        data.add(2, rset.getString("HIGH_DN"));
        data.add(3, rset.getString("LOCATION"));
        data.add(4, rset.getString("CALL_CODE_IGN"));
        data.add(5, rset.getString("CALL_TYPE_IGN"));
        data.add(6, rset.getString("DIAL_IND_IGN"));
        data.add(7, rset.getString("CARRIER_ID_IGN"));
        data.add(8, rset.getString("CUSTOMER_FLAG"));
        v.add(data);

      }
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
    return v;
  }

  private static final String getACDRSDNsOutsideOfNPAsQry = "SELECT adc.customer, ind.pk_acdrs, ind.directory_number, smap.LOCATION, smap.call_codes_ignore, smap.call_types_ignore, smap.dial_indicators_ignore, smap.carriers_ignore, smap.customer_flag " + "FROM in_dno ind, ad_cust adc, sm_acdrs_prop smap " + "WHERE ind.pk_acdrs IS NOT NULL AND adc.pk_customer = ind.pk_customer AND smap.pk_acdrs = ind.pk_acdrs " + "AND NOT EXISTS (SELECT * FROM ad_npa_state adns WHERE adns.npa = substr(ind.directory_number,0,3)) " + "GROUP BY adc.customer, ind.pk_customer, ind.pk_acdrs, ind.directory_number, smap.LOCATION, smap.call_codes_ignore, smap.call_types_ignore, smap.dial_indicators_ignore, smap.carriers_ignore, smap.customer_flag " + "ORDER BY ind.directory_number ";

  public Vector getACDRSDNsOutsideOfNPAs() {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;

    Vector v = new Vector();
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement(getACDRSDNsOutsideOfNPAsQry);
      rset = DBUtil.executeQuery(stmt, getACDRSDNsOutsideOfNPAsQry, "Query range ACDRS outside of NPAs");

      while (rset.next()) {
        Vector data = new Vector(9);
        data.add(0, rset.getString("CUSTOMER"));
        data.add(1, rset.getString("PK_ACDRS"));
        data.add(2, rset.getString("DIRECTORY_NUMBER"));
        data.add(3, rset.getString("LOCATION"));
        data.add(4, rset.getString("CALL_CODES_IGNORE"));
        data.add(5, rset.getString("CALL_TYPES_IGNORE"));
        data.add(6, rset.getString("DIAL_INDICATORS_IGNORE"));
        data.add(7, rset.getString("CARRIERS_IGNORE"));
        data.add(8, rset.getString("CUSTOMER_FLAG"));
        v.add(data);
      }
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
    return v;
  }

  public BOCollection getOeListData(Integer thePkCustomer, Integer thePkSwitch, String theType) throws BOException {
    return BO.readCollection(OE.class, "PK_CUSTOMER=" + thePkCustomer + " AND PK_SWITCH=" + thePkSwitch + " AND TYPE=" + DBUtil.q(theType));
  }

  public ArrayList<EndPoint> checkIfEndpointsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<EndPoint> epList) throws PersisterException {
    return AdminDb.instance().checkIfEndpointsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, epList);
  }

  public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<String> dnList) throws PersisterException {
    return AdminDb.instance().checkIfDNsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, dnList, null);
  }

  public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<String> dnList, Integer ignoreThisStationID) throws PersisterException {
    return AdminDb.instance().checkIfDNsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, dnList, ignoreThisStationID);
  }

  private String getQueryForEndPointRetrieval(EndPointFindCriteria fc) {
    return new OEQuery().getQuery(fc);
  }

  /* (non-Javadoc)
   * @see strata.common.service.admin.AdminService#queryOEs(strata.admin.finder.endPoint.EndPointFindCriteria)
   */
  public RowDataStore queryOEs(EndPointFindCriteria fc) throws RemoteException, BOException {

    RowDataSource dataSource = null;
    String baseQuery = getQueryForEndPointRetrieval(fc);

    try {
      dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
      dataSource.setWindowSize(1000);
      ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(baseQuery.toString()));
    } catch (Exception re) {
      Log.error(re, "C3CE00668-Exception getting OEs");
    }

    RowDataStore rds = new RowDataStore(dataSource);
    return rds;
  }

  public Vector<EndPoint> getEndpoints(Integer pkSwitch, Integer pkCustomer, String partialEndpoint) throws Exception {
    Vector<EndPoint> endpoints = new Vector<EndPoint>();

    EndPointFindCriteria efc = new EndPointFindCriteria();
    efc.setPkSwitch(pkSwitch);
    efc.setPkCustomer(pkCustomer);
    if (StringUtil.isNotEmpty(partialEndpoint)) {
      efc.setEndPoint(partialEndpoint.concat("%"));
    }
    RowDataStore rds = null;
    try {
      rds = AdminManager.getAdminManager().getService().queryOEs(efc);
    } catch (Exception e) {
      Log.error("Error reading EndPoints for Customer: " + pkCustomer);
    }
    if (rds != null && rds.countRows() > 0) {
      Object[] rows = rds.getRows();
      for (int i = 0; i < rows.length; i++) {
        EndPoint ep = new EndPoint();
        ep.setEndpoint((String) ((Object[]) rows[i])[1]);
        ep.setType((String) ((Object[]) rows[i])[2]);
        endpoints.add(ep);
      }
    }
    return endpoints;
  }

  /* (non-Javadoc)
   * @see strata.common.service.admin.AdminService#getEndpoints(strata.admin.finder.endPoint.EndPointFindCriteria)
   */
  public Vector<EndPoint> getEndpoints(EndPointFindCriteria efc) throws Exception {
    Vector<EndPoint> endpoints = new Vector<EndPoint>();
    RowDataStore rds = null;
    try {
      rds = AdminManager.getAdminManager().getService().queryOEs(efc);
    } catch (Exception e) {
      Log.error("Error reading EndPoints for EndPointFindCriteria");
    }
    if (rds != null && rds.countRows() > 0) {
      Object[] rows = rds.getRows();
      for (int i = 0; i < rows.length; i++) {
        EndPoint ep = new EndPoint();
        ep.setEndpoint((String) ((Object[]) rows[i])[1]);
        ep.setType((String) ((Object[]) rows[i])[2]);
        endpoints.add(ep);
      }
    }
    return endpoints;
  }

}
