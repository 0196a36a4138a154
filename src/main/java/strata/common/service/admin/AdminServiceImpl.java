/*
 * Implements the administration service used to manage service providers, customers, admin users,
 * contacts, folders, endpoints, directory number ranges, customer resource profiles, A2 domains
 * and vertical service codes. Most methods either delegate to the AdminDb and AdminManager
 * singletons or run SQL on a ConnectionPoolManager connection that DBUtil.close releases in a
 * finally block. Multi-step writes bind one pooled connection to the thread through
 * PersisterImpl.setThreadConnection with autocommit off, so the BO stores in between share one
 * transaction. That transaction is committed, or rolled back when any exception is caught, and the
 * binding is cleared in finally. Paged searches rename public field names to columns, add WHERE
 * fragments from getDBComparisonExpression, and then skip and count result set rows; after writes,
 * caches are cleared and events fired so other parts reload the changed data.
 */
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
import java.util.HashMap;
import java.util.List;
import strata.common.bo.CustomerSummary;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.User;
import strata.common.db.DBOE;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.session.Session;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.dms100.DMS100SIPLenConverter;
import strata.util.PropertyTypeException;
import strata.util.Util;
import strata.ws.c3cAdmin.EndPointInfo;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import strata.c3c.server.Admin;
import strata.common.Config;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.service.PrivilegeException;
import java.sql.SQLException;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.CustomerProperty;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ServiceProviderProperty;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.ServiceException;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.job.JobService;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sipdevice.ztp.ZTPApiException;
import strata.util.Job;
import strata.util.PropertyType;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.admin.ContactInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.c3cAdmin.admin.ServiceProviderInfo;
import strata.ws.common.StrataWSException;
import strata.common.bo.SystemMessage;
import strata.common.bo.UserBOKey;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordUtil;
import strata.common.service.sa.StationAdminManager;
import strata.util.ParamSet;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.c3cAdmin.admin.CustomerSummaryInfo;
import strata.common.bo.CustomerGroup;
import strata.common.bo.UserFolder;
import strata.subscriber.bo.Subscriber;
import strata.util.Property;
import strata.ws.c3cAdmin.FolderInfo;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo2;
import strata.ws.c3cAdmin.admin.DNRangeInfo;
import strata.ws.c3cAdmin.admin.FeaturePropertyValidValueInfo;
import strata.ws.c3cAdmin.admin.SwitchInfo;
import strata.ws.c3cAdmin.admin.VoiceServiceSummaryInfo;
import strata.ws.common.CustomerResourceProfileInfo;
import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchService;
import strata.pswitch.dms100.BNMCUSTTableEditAction;
import strata.pswitch.dms100.BNMCUSTTableEditJob;
import strata.util.CloneUtil;
import java.math.BigInteger;
import java.util.StringTokenizer;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.service.password.PasswordException;
import strata.nortel.service.opi.OPIManager;
import strata.ws.c3cAdmin.admin.DirectoryNumberInfo;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyValidValueBOKey;
import strata.common.service.userFolder.UserFolderManager;
import strata.ws.common.LicensedObject;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.license.LicenseGroup;
import java.io.InterruptedIOException;
import java.util.TreeMap;
import strata.common.bo.OEBOKey;
import java.util.Collections;
import strata.admin.crp.CRPUtil;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.bo.FeatureMember;
import strata.common.bo.StarCode;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.nortel.service.opi.VSCFeatureXLAAdminService;
import strata.pswitch.a2.verticalServiceCode.VSCCodeDescription;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;
import strata.subscriber.bo.SubscriberService;
import strata.ws.APISecurityValidator;
import strata.common.service.log.LogServiceController;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.A2DomainUtils;
import strata.subscriber.service.SubscriberAdminService;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

  /**
   * Same text as the literal that stationsOnPurchaseOrder prepares: it counts stations with
   * status_code 1 on the purchase order whose external ID is bound to the single parameter.
   */
  private static final String countStationsOnPO = "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1";
  /**
   * Same text as the literal that purchaseOrderIDExists prepares; it counts purchase orders
   * carrying the bound external ID.
   */
  private static final String countPOsWithPOID = "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?";
  /**
   * Same text as the literal that getPkUserFromUserID prepares to find the user key for a login
   * ID.
   */
  private static final String qryUserSID = "SELECT pk_user FROM ad_user  WHERE userid = ?";
  /**
   * Same query that getAssociatedDomainSID builds. The first parameter is a switch SID stored as
   * an AssociatedC20 config value, and the second is the A2 domain name.
   */
  private static final String associatedDomainSidQry = "SELECT in_a2_domain.a2_domain_sid FROM in_dss, in_a2_domain, in_config_attr WHERE in_dss.in_sid = in_config_attr.value AND (in_config_attr.value = ? AND in_config_attr.config_code = 'AssociatedC20') AND in_a2_domain.domain_name = ?";
  /**
   * Same text as the literal that isAcdrsPropertyUnique prepares. Its parameters are the customer
   * key, the ACDRS key, the low DN and the high DN, in that order.
   */
  private static final String countAcdrsDNsOutsideRange = "SELECT COUNT(*) FROM in_dno WHERE pk_customer = ? AND pk_acdrs = ? AND directory_number NOT BETWEEN ? AND ? ";
  /**
   * Same text as the literal that getACDRSCustomers prepares: the distinct names of customers that
   * own at least one DN with an ACDRS property row.
   */
  private static final String acdrsCustomers = "SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer";

  public AdminServiceImpl() throws RemoteException {
  }

  /**
   * Passes the statements and the quiet flag unchanged to AdminManager; any failure reaches the
   * caller as the manager's PersisterException.
   */
  public void executeSQL(Collection sqlStatements, boolean quiet) throws PersisterException {
    AdminManager adminManager = AdminManager.getAdminManager();
    adminManager.executeSQL(sqlStatements, quiet);
  }

  /**
   * Returns true only when the customer has resource profiles enabled, at least one of its DNs on
   * pkSwitch lies between low and high, and some profile on that switch lists one of those DNs in
   * its DN map. Example: range 5550100-5550199 holds 5550123 and a profile on switch 4 maps
   * 5550123, so the answer is true. Every other outcome returns false, including a customer with
   * profiles disabled. Failures become WS_GENERAL_ERROR APIExceptions that carry the cause's
   * message.
   */
  public boolean isDnRangeAssignedToCustomerResourceProfile(Integer pkCustomer, String low, String high, Integer pkSwitch) throws APIException {
    try {
      Customer cust = getCustomer(pkCustomer);
      if (cust.isCustomerResourceProfilesEnabled()) {
        // These are DNs already assigned to the customer on this switch inside the range; if there
        // are none, no profile can hold any of them, so the scan is skipped.
        Vector<String> crpDNs = AdminDb.instance().getCustomerDNsByRange(pkCustomer, pkSwitch, low, high);
        if (crpDNs.isEmpty()) {
          return false;
        }
        BOCollection crpsBOs = getCustomerResourceProfiles(pkCustomer);
        CustomerResourceProfile crp = null;
        for (int i = 0; i < crpsBOs.size(); i++) {
          crp = (CustomerResourceProfile) crpsBOs.get(i);
          // Profiles on other switches are skipped, because only a profile on the same switch can
          // hold these DNs.
          if (crp.getPkSwitch().equals(pkSwitch)) {
            Map<String, String> dnMap = crp.getDnMap();
            if (!dnMap.isEmpty()) {
              String dn = "";
              for (int j = 0; j < crpDNs.size(); j++) {
                dn = crpDNs.get(j);
                // The first hit ends the whole search; later profiles and DNs are not examined.
                if (dnMap.containsKey(dn)) {
                  return true;
                }
              }
            }
          }
        }
      }
    } catch (APIException e) {
      // APIExceptions from the lookups pass through unchanged so their specific message keys are
      // kept; every other failure is folded into WS_GENERAL_ERROR below.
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

  /**
   * Delegates to AdminDb. unassignCustomerDNRange refuses to delete a range when this returns
   * false.
   */
  public boolean allowedToDeleteThisRange(String low, String high, Integer pkCustomer, Integer pkSwitch) {
    return AdminDb.instance().allowedToDeleteThisRange(low, high, pkCustomer, pkSwitch);
  }

  /**
   * Delegates to AdminDb. checkDnsInUse uses it to decide whether a DN may leave a resource
   * profile.
   */
  public boolean allowedToDeleteThisDN(String dn, Integer pkCustomer, Integer pkSwitch) {
    return AdminDb.instance().allowedToDeleteThisDN(dn, pkCustomer, pkSwitch);
  }

  /**
   * Delegates to AdminDb to decide whether the endpoint may be removed. Note that the argument
   * order here is switch before customer, unlike the two DN checks above.
   */
  public boolean allowedToDeleteThisOe(String oe, Integer pkSwitch, Integer pkCustomer) {
    return AdminDb.instance().allowedToDeleteThisOe(oe, pkSwitch, pkCustomer);
  }

  /**
   * Batched form of the range read; the two bounds choose which slice of the customer's range
   * records AdminDb returns.
   */
  public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer, long batchRecordsFrom, long batchRecordsEnd) {
    return AdminDb.instance().getCustomerDNRanges(pkCustomer, batchRecordsFrom, batchRecordsEnd);
  }

  /**
   * Returns every DN range of the customer as vectors whose element 0 is the low DN and element 1
   * the high DN, which is the shape getDNRanges reads.
   */
  public Vector<Vector<String>> getCustomerDNRanges(Integer pkCustomer) {
    return AdminDb.instance().getCustomerDNRanges(pkCustomer);
  }

  /**
   * Delegates to AdminDb for every DN the customer owns on the switch; any failure propagates as
   * the declared Exception.
   */
  public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch) throws Exception {
    return AdminDb.instance().getCustomerDNs(pkCustomer, pkSwitch);
  }

  /**
   * Same as the two-argument form, narrowed by partialDN in whatever way AdminDb applies it.
   */
  public Vector<String> getCustomerDNs(Integer pkCustomer, Integer pkSwitch, String partialDN) throws Exception {
    return AdminDb.instance().getCustomerDNs(pkCustomer, pkSwitch, partialDN);
  }

  /**
   * Delegates the count of every DN belonging to the customer, across switches.
   */
  public long getCustomerDNTotal(Integer pkCustomer) {
    return AdminDb.instance().getCustomerDNTotal(pkCustomer);
  }

  /**
   * Delegates to AdminDb to list the DN ranges covered by the given profile object.
   */
  public Vector<Vector<String>> getCustomerResourceProfileDNRanges(CustomerResourceProfile crp) {
    return AdminDb.instance().getCustomerResourceProfileDNRanges(crp);
  }

  /**
   * Resolves the profile from string keys through getCustomerResourceProfile, which also checks
   * access. A key that does not parse, a missing profile or a refused access ends in the catch,
   * which logs the error and returns the empty vector instead of throwing.
   */
  public Vector<Vector<String>> getCustomerResourceProfileDNRanges(String pkCustomer, String pkCRP) throws RemoteException {
    CustomerResourceProfile crp = null;
    Vector<Vector<String>> rangesVector = new Vector<Vector<String>>();
    try {
      crp = getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkCRP));
      if (crp != null) {
        rangesVector = this.getCustomerResourceProfileDNRanges(crp);
      }
    } catch (Exception e) {
      Log.error(e, "Error reading Customer Resource Profile DN ranges.");
    }
    return rangesVector;
  }

  /**
   * Delegates to AdminDb for the endpoints held by the given profile.
   */
  public Vector<EndPoint> getCustomerResourceProfileEndpoints(CustomerResourceProfile crp) {
    return AdminDb.instance().getCustomerResourceProfileEndpoints(crp);
  }

  /**
   * Delegates to AdminDb for the DN ranges filtered by the given state value.
   */
  public Vector getDNRangesByState(String state) {
    return AdminDb.instance().getDNRangesByState(state);
  }

  /**
   * Unconditional delete that clearSmCustRange issues to empty SM_CUST_RANGE.
   */
  private static final String deleteSmCustRange = "DELETE FROM sm_cust_range";
  /**
   * Deletes ACDRS property rows that no DN in IN_DNO refers to any more.
   */
  private static final String deleteUnassignedACDRSProps = "DELETE FROM sm_acdrs_prop smap WHERE not EXISTS (SELECT * FROM in_dno ind WHERE ind.pk_acdrs = smap.pk_acdrs)";

  /**
   * Empties SM_CUST_RANGE. Any failure is only logged, and the method then returns normally.
   */
  public void clearSmCustRange() {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = getJDBCConnection().createStatement();
      // The delete goes through DBUtil.executeQuery, whose third argument is a description of the
      // statement.
      rset = DBUtil.executeQuery(stmt, deleteSmCustRange, "Clear SM_CUST_RANGE table");
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
  }

  /**
   * Deletes SM_ACDRS_PROP rows whose pk_acdrs appears on no DN. Errors are logged and not
   * rethrown.
   */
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

  /**
   * Builds one SM_CUST_RANGE row by selecting the ACDRS property columns of a single pk_acdrs and
   * putting customer, low DN and high DN from the first three parameters in front of them. If that
   * pk_acdrs has no property row, nothing is inserted.
   */
  private static final String smCustRangeInsertQry = "INSERT INTO sm_cust_range " + "(SELECT ?, ?, ?, location, call_codes_ignore, call_types_ignore, dial_indicators_ignore, carriers_ignore, customer_flag FROM sm_acdrs_prop WHERE pk_acdrs = ?)";

  /**
   * Inserts one SM_CUST_RANGE row per element of rangeData, reusing one prepared statement. Each
   * element must be a Vector of four strings in the order low DN, high DN, pk_acdrs, pk_customer.
   * The first failing row stops the loop, so earlier rows stay inserted, and the error is only
   * logged.
   */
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
        // Parameter 1 of the insert is the customer, so element 3 is bound first, then low and
        // high, then the ACDRS key that the subselect filters on. For example, the element
        // {5550100, 5550199, 12, 7} binds 7, 5550100, 5550199, 12.
        stmt.setString(1, pkCustomer);
        stmt.setString(2, low);
        stmt.setString(3, high);
        stmt.setString(4, pkAcdrs);
        rset = DBUtil.executeQuery(stmt, smCustRangeInsertQry, "Insert range SM_CUST_RANGE");
        // Each row's result set is closed before the statement runs again for the next row.
        rset.close();
      }
    } catch (Exception e) {
      Log.error(e);
    } finally {
      DBUtil.close(conn, rset, stmt);
    }
  }

  /**
   * Joins SM_CUST_RANGE to AD_CUST so ranges are reported by customer name, ordered by low DN and
   * then high DN.
   */
  private static final String smCustRangeQry = "SELECT adc.customer, smcr.low_dn, smcr.high_dn, smcr.location, smcr.call_code_ign, smcr.call_type_ign, smcr.dial_ind_ign, smcr.carrier_id_ign, smcr.customer_flag " + "FROM sm_cust_range smcr, ad_cust adc WHERE smcr.pk_customer = adc.pk_customer ORDER by smcr.low_dn, smcr.high_dn ";

  /**
   * Returns one nine-element Vector per SM_CUST_RANGE row: customer name, low DN, high DN,
   * location, the four ignore columns and the customer flag. If the read fails partway, the rows
   * read so far are returned after the error is logged.
   */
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
        // Indexes 0 to 8 follow the column order of smCustRangeQry, and callers read them by
        // position.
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

  /**
   * Lists DNs with ACDRS properties whose first three characters match no NPA in AD_NPA_STATE.
   * GROUP BY merges duplicate rows, and results are ordered by DN.
   */
  private static final String getACDRSDNsOutsideOfNPAsQry = "SELECT adc.customer, ind.pk_acdrs, ind.directory_number, smap.LOCATION, smap.call_codes_ignore, smap.call_types_ignore, smap.dial_indicators_ignore, smap.carriers_ignore, smap.customer_flag " + "FROM in_dno ind, ad_cust adc, sm_acdrs_prop smap " + "WHERE ind.pk_acdrs IS NOT NULL AND adc.pk_customer = ind.pk_customer AND smap.pk_acdrs = ind.pk_acdrs " + "AND NOT EXISTS (SELECT * FROM ad_npa_state adns WHERE adns.npa = substr(ind.directory_number,0,3)) " + "GROUP BY adc.customer, ind.pk_customer, ind.pk_acdrs, ind.directory_number, smap.LOCATION, smap.call_codes_ignore, smap.call_types_ignore, smap.dial_indicators_ignore, smap.carriers_ignore, smap.customer_flag " + "ORDER BY ind.directory_number ";

  /**
   * Returns nine-element Vectors: customer, pk_acdrs, DN, location, the four ignore columns and
   * the customer flag. Errors are logged, and the rows collected so far are returned.
   */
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

  /**
   * Reads the customer's OEs of the given type on a switch. The two keys are concatenated as plain
   * numbers, and only the type passes through DBUtil.q.
   */
  public BOCollection getOeListData(Integer thePkCustomer, Integer thePkSwitch, String theType) throws BOException {
    return BO.readCollection(OE.class, "PK_CUSTOMER=" + thePkCustomer + " AND PK_SWITCH=" + thePkSwitch + " AND TYPE=" + DBUtil.q(theType));
  }

  /**
   * Delegates to AdminDb, which returns the endpoints from epList that are active for the profile.
   */
  public ArrayList<EndPoint> checkIfEndpointsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<EndPoint> epList) throws PersisterException {
    return AdminDb.instance().checkIfEndpointsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, epList);
  }

  /**
   * Checks every DN in the list; null is passed where the five-argument overload takes a station
   * to exclude.
   */
  public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<String> dnList) throws PersisterException {
    return AdminDb.instance().checkIfDNsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, dnList, null);
  }

  /**
   * A non-null ignoreThisStationID is handed to AdminDb so that station can be left out of the
   * active check.
   */
  public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomer, Integer pkSwitch, Integer pkReourceProfile, ArrayList<String> dnList, Integer ignoreThisStationID) throws PersisterException {
    return AdminDb.instance().checkIfDNsActiveForCRP(pkCustomer, pkSwitch, pkReourceProfile, dnList, ignoreThisStationID);
  }

  /**
   * Builds the base SELECT for endpoint searches from the criteria; queryOEs and
   * queryOEsWithPaging both start from this text.
   */
  private String getQueryForEndPointRetrieval(EndPointFindCriteria fc) {
    return new OEQuery().getQuery(fc);
  }

  /* (non-Javadoc)
   * @see strata.common.service.admin.AdminService#queryOEs(strata.admin.finder.endPoint.EndPointFindCriteria)
   */
  public RowDataStore queryOEs(EndPointFindCriteria fc) throws RemoteException, BOException {

    // Returns a RowDataStore over a StringSQLDataSource that fetches 1000 rows per window. If
    // getting or setting up the service fails, the error is logged and the store wraps whatever
    // dataSource holds at that point, which may be null.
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

  /**
   * Returns the customer's endpoints on the switch, optionally limited to codes starting with
   * partialEndpoint. The query runs through AdminManager's service; column 1 of each row becomes
   * the endpoint and column 2 its type. A failing query is logged and gives an empty vector.
   */
  public Vector<EndPoint> getEndpoints(Integer pkSwitch, Integer pkCustomer, String partialEndpoint) throws Exception {
    Vector<EndPoint> endpoints = new Vector<EndPoint>();

    EndPointFindCriteria efc = new EndPointFindCriteria();
    efc.setPkSwitch(pkSwitch);
    efc.setPkCustomer(pkCustomer);
    if (StringUtil.isNotEmpty(partialEndpoint)) {
      // Appending % turns the partial code into a prefix pattern; for example AB1 searches AB1%.
      // An empty or null value searches every endpoint.
      efc.setEndPoint(partialEndpoint.concat("%"));
    }
    RowDataStore rds = null;
    try {
      rds = AdminManager.getAdminManager().getService().queryOEs(efc);
    } catch (Exception e) {
      Log.error("Error reading EndPoints for Customer: " + pkCustomer);
    }
    // The null check and countRows guard against a failed or empty query. Rows are Object[] arrays
    // whose positions follow the column order of OEQuery.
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
    // Same row conversion as the three-argument overload, but the caller supplies the whole
    // criteria object, so switch and customer are optional.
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

   /**
    * @see strata.common.service.admin.AdminService#getUsedEndpoints(Integer,Integer,Integer)
    */
	@Override
  public ArrayList<EndPoint> getUsedEndpoints(Integer pkCustomer, Integer pkServiceProvider, Integer pkSwitch) throws Exception {
    // Delegates to AdminDb for the endpoints in use under the given customer, provider and switch.
    return AdminDb.instance().getUsedEndpoints(pkCustomer, pkServiceProvider, pkSwitch);
  }   

    /**
     * Returns one page of endpoints for the criteria as EndPointInfo objects. An ORDER BY is added
     * only when sortByField names serviceProvider, customer, endpoint or type. sortType is read
     * only in that case and defaults to ascending. A failing query returns null; a failure while
     * building the query is logged and gives an empty array.
     */
    public EndPointInfo[] queryOEsWithPaging(Integer endIndex, EndPointFindCriteria fc, String sortByField, String sortType,Integer startIndex) throws RemoteException, BOException
    { ArrayList<EndPointInfo> endPointInfoList = new ArrayList<EndPointInfo>();
        EndPointInfo endPointInfo = null;

        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        StringBuffer qry = new StringBuffer();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try
        { baseQuery = getQueryForEndPointRetrieval(fc);

            if (null != sortByField) {
                if (sortByField.equalsIgnoreCase("serviceProvider")) {
                    dbSortByField = " order by sp.SERVICE_PROVIDER_ID ";
                } else if (sortByField.equalsIgnoreCase("customer")) {
                    dbSortByField = " order by cust.CUSTOMER ";
                } else if (sortByField.equalsIgnoreCase("endpoint")) {
                    dbSortByField = " order by oe.OE_SID ";
                } else if (sortByField.equalsIgnoreCase("type")) {
                    dbSortByField = " order by oe.TYPE ";
                }

            if (sortType != null) {
                if (sortType.equalsIgnoreCase("ascending")) {
                    dbSortType = " asc ";
                } else if (sortType.equalsIgnoreCase("descending")) {
                    dbSortType = " desc ";
                } else {
                    dbSortType = " asc ";
                }
            }
         }

         // Paging example: startIndex 21 and endIndex 40 skip 20 rows and keep 20, which are rows
         // 21 to 40. A null start or a start of 1 keeps the first endIndex rows.
         int dbStartIndex;
         int dbEndIndex;
         int dbRecordsToReturn;

        dbEndIndex = endIndex.intValue();
        if (startIndex == null) {
            dbStartIndex = 1;
            dbRecordsToReturn = dbEndIndex;
        } else {
            dbStartIndex = startIndex.intValue();
            if (dbStartIndex > 1) {
                dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
            } else {
                dbRecordsToReturn = dbEndIndex;
            }
        }

        qry.append(baseQuery.toString());
        qry.append(dbSortByField);
        qry.append(dbSortType);

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(),
                    "queryOEsWithPaging");
            // Calling next() start minus one times leaves the cursor just before the first wanted
            // row. Running past the end only makes later next() calls return false, so the page
            // comes back empty.
            if (dbStartIndex > 1){
            	//If we have a start index, we navigate to the starting record
    			for (int i = 0; i < dbStartIndex - 1 ; i++) {
                	rset.next();
                } 
    		}
            int count=0;
            while (rset.next()) {
                endPointInfo = new EndPointInfo();
                endPointInfo.setEndpointSID(rset.getString("OE_SID"));
                endPointInfo.setEndpoint(rset.getString("CODE"));
                endPointInfo.setType(rset.getString("TYPE"));
                endPointInfo.setSwitchId(rset.getString("SWITCH_ID"));
                endPointInfo.setServiceProvider(rset.getString("NAME"));
                endPointInfo.setCustomer(rset.getString("CUSTOMER"));

                // to implement paging limit the number of records (only upto
                // the endIndex)
                endPointInfoList.add(endPointInfo);
                count++;
                // Stops as soon as the page is full, so the rest of the result set is never read.
                if (count >= dbRecordsToReturn)
                    break;
            }
        } catch (Exception e) {
            Log.error(e, "Error running queryOEsWithPaging query: " + qry.toString());
            return null;
        } finally
            {
                DBUtil.close(conn, rset, stmt);
            }
            } catch (Exception re) {
                Log.error(re, "C3CE00668-Exception getting OEs");
            }
        return endPointInfoList.toArray(new EndPointInfo[endPointInfoList.size()]);
    }

    /**
     * Reads the OE business objects matching every criterion that is set; criteria that are not
     * set add nothing, so empty criteria read every OE. The text given to BO.readCollection has no
     * WHERE keyword, because checkWhereSw is always called with addWhereSw false and only puts AND
     * between conditions. Example: endpoint AB12 and switch 7 give code equality followed by AND
     * pk_switch= 7.
     */
    @Override
    public BOCollection getOEs(EndPointFindCriteria prmEp) throws RemoteException, BOException {
        StringBuilder queryBuffer = new StringBuilder();
        boolean whereSw = false;
        if (null != prmEp.getEndPoint() && 0 < prmEp.getEndPoint().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            // An endpoint containing % or _ is matched with LIKE and anything else with equality;
            // for example AB% becomes a LIKE comparison on code, while AB12 becomes an exact
            // match.
            if (-1 < prmEp.getEndPoint().indexOf("%") || -1 < prmEp.getEndPoint().indexOf("_")) {
                queryBuffer.append(String.format(" code LIKE %s", DBUtil.q(prmEp.getEndPoint())));
            } else {
                queryBuffer.append(String.format(" code= %s", DBUtil.q(prmEp.getEndPoint())));
            }
        }
        if (null != prmEp.getLen() && 0 < prmEp.getLen().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            // The LEN criterion compares ALTERNATE_LEN; getOEInDB uses it to find SIP endpoints
            // supplied in LEN form.
            queryBuffer.append(String.format(" ALTERNATE_LEN= %s", DBUtil.q(prmEp.getLen())));
        }
        if (null != prmEp.getPkSwitch()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            // Numeric keys are written with %d, so they go into the text unquoted.
            queryBuffer.append(String.format(" pk_switch= %d", prmEp.getPkSwitch()));
        }
        if (null != prmEp.getServProvID()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" pk_service_provider= %d", prmEp.getServProvID()));
        }
        if (null != prmEp.getPkCustomer()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" pk_customer= %d", prmEp.getPkCustomer()));
        }
        if (null != prmEp.getType() && 0 < prmEp.getType().length()) {
            whereSw = checkWhereSw(queryBuffer, whereSw, false);
            queryBuffer.append(String.format(" type= %s", DBUtil.q(prmEp.getType())));
        }
        return (BO.readCollection(OE.class, queryBuffer.toString()));
    }

    /**
     * Add endpoints to the database.
     * @param oes the endpoints to add
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider to use
     * @param pkCustomer customer to use
     */
    private void addOEs(List<String[]> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) throws UnknownSwitch, RemoteException {
        // The switch type is read once for the whole batch; only DMS100 switches get an alternate
        // LEN for their SIP endpoints.
        String switchTypeCode = SwitchManager.getService().getSwitchType(pkSwitch);
        DMS100SIPLenConverter converter = new DMS100SIPLenConverter();

        for (String[] oeParts : oes) {
            // Each entry holds the code at index 0, an optional type at 1 and an optional line
            // card code at 2. Empty optional values leave the OE's own defaults.
            OE newOe = new OE(null, pkSwitch, null, oeParts[0]);
            if (!StringUtil.isEmpty(oeParts[1])) {
                newOe.setType(oeParts[1]);
            }
            if (!StringUtil.isEmpty(oeParts[2])) {
                newOe.setLineCardCode(oeParts[2]);
            }
            newOe.setPkServiceProvider(pkServiceProvider);
            newOe.setPkCustomer(pkCustomer);
            if (switchTypeCode.equals("DMS100") && "SIP".equals(oeParts[1])) {
                // For a SIP endpoint on a DMS100 switch, the converter derives the LEN form of the
                // code and stores it as the alternate LEN, which is the field getOEInDB searches
                // by LEN.
                newOe.setAlternateLen(converter.convert(oeParts[0]));
            }
            // A store failure is logged and the next entry is still stored, so a batch can end up
            // partly written.
            try {
                newOe.store();
            } catch (BOException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Update the service provider and customer in the database of the endpoints
     * whose customer and service provider have changed.
     * @param oes the endpoints to change; index 0 of each entry is the endpoint code
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID to use
     * @param pkCustomer customer ID to use
     */
    private void updateOEs(List<String[]> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) {
        for (String[] oeParts : oes) {
            try {
                // Reads the OE by code on the switch and moves it to the new provider and
                // customer. A missing OE or a failed store is logged, and the loop goes on with
                // the next entry.
                OE existingOE = (OE) OE.read(OE.class, String.format("CODE = %s AND pk_switch = %d",
                                                                     DBUtil.q(oeParts[0]), pkSwitch));
                existingOE.setPkServiceProvider(pkServiceProvider);
                existingOE.setPkCustomer(pkCustomer);
                existingOE.store();
            } catch (NoSuchBOException | BOException e) {
                Log.error(e);
            }
        }
    }

    /**
     * Update the service provider, customer, endpoint code, and alternate len
     * in format in the database of the endpoints whose alternate len have been
     * changed to endpoint format
     * @param oes the endpoints to change.  
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID to use
     * @param pkCustomer customer ID to use
     */

    private void updateOEFormat(HashMap<String,OE> oes, Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer) {
    	try {
    		
    		// Each key is the code in endpoint format as the caller supplied it, and each value is
    		// the OE already found for it, possibly through its LEN. A BOException stops the
    		// remaining updates and is only logged.
    		for (Map.Entry<String, OE> entry : oes.entrySet()) {
    			String oeCode = entry.getKey();
    			OE existingOE = entry.getValue();
    			String endpointSearch = oeCode;
    			// When the supplied code is in endpoint format it is converted to derive the
    			// alternate LEN; otherwise the code is used unchanged for both the OE code and the
    			// alternate LEN.
    			if (Util.isEndPoint(endpointSearch)) {
                    DMS100SIPLenConverter converter = new DMS100SIPLenConverter();
                    endpointSearch = converter.convert(endpointSearch);
                }
        	
				existingOE.setPkServiceProvider(pkServiceProvider);
				existingOE.setPkCustomer(pkCustomer);
				existingOE.setOECode(oeCode);
				existingOE.setAlternateLen(endpointSearch);
				// The OE is flagged as modified before it is stored.
				existingOE.setIsModified(true);
				existingOE.store();
    			}
			} catch (BOException e) {
				Log.error(e);
			}
    }
    

    /**
     * Check if an endpoint in the list has the proper code format.
     * @param code the endpoint to verify
     * @param pkSwitch switch to use
     * @return true if the code has a bad format
     */
    private boolean isOEBadFormat(String code, int pkSwitch) {
        boolean isBadFormat = false;
        try {
            String switchTypeCode = SwitchManager.getService().getSwitchType(pkSwitch);
            // Formatting the code with the switch type's OE_TYPE property type serves as
            // validation. Only a PropertyTypeException marks the code as bad; any other failure is
            // logged and the code counts as well formed.
            SwitchTypeManager.getPropertyType(switchTypeCode, "OE_TYPE").formatValue(code, pkSwitch);
        } catch (PropertyTypeException e) {
            isBadFormat = true;
        } catch (Exception e) {
            Log.error(e);
        }
        return isBadFormat;
    }

    /**
     * Get the OE detail for an endpoint in the database.
     * @param code the endpoint to search for
     * @param pkSwitch switch to use
     * @return the OE object, or null if it is not found in the database
     */
    private OE getOEInDB(String code, int pkSwitch) {
        OE existingOE = null;
        try {
            String endpointSearch = code;
            DMS100SIPLenConverter converter = new DMS100SIPLenConverter();
            // A code that is not in endpoint format is treated as a LEN and matched against
            // ALTERNATE_LEN of SIP OEs on the switch, taking the first hit. An endpoint-format
            // code is converted first and then read by CODE.
            if (!Util.isEndPoint(endpointSearch)) {
                EndPointFindCriteria criteria = new EndPointFindCriteria();
                criteria.setLen(endpointSearch);
                criteria.setPkSwitch(pkSwitch);
                criteria.setType("SIP");
                BOCollection queriedOEs = getOEs(criteria);
                if (queriedOEs.size() > 0) {
                    existingOE = (OE) queriedOEs.get(0);
                }
            } else {
                endpointSearch = converter.convert(endpointSearch);
                existingOE = (OE) OE.read(OE.class, String.format("CODE = %s AND pk_switch = %d",
                                                                  DBUtil.q(endpointSearch), pkSwitch));
            }
        } catch (BOException e) {
            Log.error(e);
        } catch (NoSuchBOException e) {
            // Not finding the endpoint is expected for new entries, so it is logged at info level
            // and null is returned; addEndpoints then files the entry as new.
            Log.info(" endpoint " + code + "  is not found in switch " + pkSwitch);
        } catch (RemoteException e) {
            Log.error(e);
        }
        return existingOE;
    }

    /**
     * Get the name of a service provider.
     * @param pkCustomer customer ID, can be null
     * @param pkServiceProvider service provider ID
     * @param servProvs HashMap<Integer, ServiceProvider> with key
     * "service provider ID"
     * @return the service provider name, or null if none is found
     */
    private String getServiceProviderName(Integer pkCustomer, Integer pkServiceProvider,
                                          HashMap<Integer, ServiceProvider> servProvs) {
        String sp = null;
        // With a customer, the provider name comes from the customer summary and pkServiceProvider
        // is not consulted.
        if (pkCustomer != null) {
            CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            sp = csum.getServiceProviderName();
        } else if (pkServiceProvider != null) {
            try {
                ServiceProvider spBO = servProvs.get(pkServiceProvider);
                // servProvs caches providers across calls within one addEndpoints run, so each
                // provider is read from the database at most once.
                if (spBO == null) {
                    spBO =
                            (ServiceProvider) BO.read(ServiceProviderBOKey.class, " service_provider_id = "
                                                                   + pkServiceProvider);
                    servProvs.put(pkServiceProvider, spBO);
                }
                sp = spBO.getName();
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return sp;
    }

    /**
     * Get the name of a customer.
     * @param pkCustomer customer ID
     * @return the customer name, or null if none is found
     */
    private String getCustomerName(Integer pkCustomer) {
        String cust = null;
        // A null key returns null without consulting AdminManager.
        if (pkCustomer != null) {
            CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            cust = csum.getName();
        }
        return cust;
    }

    /**
     * Add endpoints to the database, separating endpoints into groups depending
     * on the scenario. Endpoints with improper formatting and those that are in
     * use are unable to be added; endpoints that are already in the database
     * and those that have changing customers and service providers are added to
     * different lists than brand new endpoints.
     * @param pkSwitch switch to use
     * @param pkServiceProvider service provider ID
     * @param pkCustomer customer ID
     * @param data data to be parsed
     * @param allOrNothing whether to add all or none of the endpoints
     * @param commit whether to add the endpoints
     * @return information on whether the endpoints can be added
     */
    @Override
    public Object addEndpoints(Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer, Object[] data,
                                    boolean allOrNothing, boolean commit) {
        // Does nothing and returns null when data or pkSwitch is null. Each element of data must
        // be a String[] with the code first; entries with an empty code are skipped and appear in
        // no list.
        if (data != null && pkSwitch != null) {
            List<String[]> badFormatList = new ArrayList<String[]>();
            List<String[]> inUseList = new ArrayList<String[]>();
            List<String[]> newOEList = new ArrayList<String[]>();
            List<String[]> reassignmentList = new ArrayList<String[]>();
            List<String[]> unchangedList = new ArrayList<String[]>();
            HashMap<String,OE> updateLenToEndpointFormatList = new HashMap<String,OE> ();
            HashMap<Integer, ServiceProvider> servProvs = new HashMap<Integer, ServiceProvider>();
            // One connection is held for the whole run and used only by
            // DBOE.canReallocateEndpoint; the finally below closes it.
            Connection conn = getJDBCConnection();
            try {
                for (int i = 0; i < data.length; i++) {
                    String[] oeData = (String[]) data[i];
                    OE existingOE = null;
                    if (! StringUtil.isEmpty(oeData[0])) {
                        // Classification order: a bad format comes first. After that, unknown
                        // codes are new, codes already owned by the same provider and customer are
                        // unchanged, and the rest are either reassignments or in use.
                        if (isOEBadFormat(oeData[0], pkSwitch)) {
                            badFormatList.add(oeData);
                        } else {
                            existingOE = getOEInDB(oeData[0], pkSwitch);
                            if (existingOE == null) {
                                newOEList.add(oeData);
                            } else if (Util.equals(existingOE.getPkServiceProvider(), pkServiceProvider)
                                       && Util.equals(existingOE.getPkCustomer(), pkCustomer)) {
                                // Same owner, but the database holds the code in another form
                                // while the caller gave endpoint format. The stored code is
                                // rewritten later by updateOEFormat, and the entry still counts as
                                // unchanged.
                                if (!Util.equals(existingOE.getCode(),oeData[0]) && Util.isEndPoint(oeData[0])) {
                                    updateLenToEndpointFormatList.put(oeData[0], existingOE);
                                }
                                unchangedList.add(oeData);
                            } else {
                                try {
                                    Integer origPkServiceProvider = existingOE.getPkServiceProvider();
                                    Integer origPkCustomer = existingOE.getPkCustomer();
                                    // The owner is changed on the in-memory OE before the
                                    // reallocation check, so DBOE judges a move to the new owner;
                                    // the original keys are kept for the report.
                                    existingOE.setPkServiceProvider(pkServiceProvider);
                                    existingOE.setPkCustomer(pkCustomer);
                                    if (!DBOE.canReallocateEndpoint(existingOE, conn)) {
                                        inUseList.add(oeData);
                                    } else {
                                        if (!Util.equals(existingOE.getCode(),oeData[0]) && Util.isEndPoint(oeData[0])) {
                                            updateLenToEndpointFormatList.put(oeData[0], existingOE);                     
                                        } else {
                                            // A reassignment row carries two extra values at the
                                            // end, the previous provider name and the previous
                                            // customer name. For example, {code, SIP, card}
                                            // becomes {code, SIP, card, oldProvider, oldCustomer}.
                                            String[] moreOEData = new String[oeData.length + 2];
                                            for (int index = 0; index < oeData.length; index++) {
                                                moreOEData[index] = oeData[index];
                                            }
                                            moreOEData[moreOEData.length - 2] =
                                                getServiceProviderName(origPkCustomer, origPkServiceProvider, servProvs);
                                            moreOEData[moreOEData.length - 1] = getCustomerName(origPkCustomer);
                                            reassignmentList.add(moreOEData);
                                        }
                                    }
                                } catch (PersisterException e) {
                                    Log.error(e);
                                }
                            }
                        }
                    }
                }

                // Preview mode writes nothing. The caller gets the lists under NEW, BAD_FORMAT,
                // REASSIGNMENT and IN_USE, plus UNCHANGED as a count rather than a list.
                if (!commit) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("NEW", newOEList);
                    map.put("BAD_FORMAT", badFormatList);
                    map.put("REASSIGNMENT", reassignmentList);
                    map.put("IN_USE", inUseList);
                    map.put("UNCHANGED", new Integer(unchangedList.size()));
                    return map;
                }

                // Commit mode writes new OEs first, then reassignments, then format changes.
                // Bad-format and in-use entries are left out of every write. Errors from addOEs
                // are printed and do not stop the later steps.
                try {
                    addOEs(newOEList, pkSwitch, pkServiceProvider, pkCustomer);
                } catch (UnknownSwitch | RemoteException e) {
                    e.printStackTrace();
                }
                
                if (reassignmentList.size() > 0) {
                    updateOEs(reassignmentList, pkSwitch, pkServiceProvider, pkCustomer);
                }

                if (updateLenToEndpointFormatList.size() > 0) {
                	updateOEFormat(updateLenToEndpointFormatList, pkSwitch, pkServiceProvider, pkCustomer);
                }
            } finally {
                DBUtil.close(conn);
            }
        }
        // Commit mode and invalid input both end here with null.
        return null;
    }
    
    @Override
    public void removeEndPoints(Collection endPointsToRemove)
        throws BOException
    {
        // Deletes each OE by its key. A failed delete is logged and the remaining OEs are still
        // tried, so the declared BOException never comes out of the loop.
        Iterator iter = endPointsToRemove.iterator();        while (iter.hasNext()) {
            OE oeToRemove = (OE) iter.next();
            try {
                OE.delete(oeToRemove.getBOKey());
            } catch (BOException e) {
                Log.error(e, "C3CE00017-Error deleting EndPoint");
            }
        }        
    }

    /**
     * @see strata.common.service.admin.AdminService#setRunAsUser(Integer)
     */
	@Override
	public void setRunAsUser(Integer pkUser) {
        // Reads the user by key and sets it as the run-as identity of the current session. A
        // missing user or a read failure is only logged, and the session identity stays as it was.
        try {
            User user = (User) BO.read(User.class, "pk_user=" + pkUser);
            if (user == null) {
                Log.error("No user found for pkUser=" + pkUser);
            } else {
                Session.getCurrentSession().setRunAsIdentity(user);
            }
        } catch (Exception exp) {
            Log.error(exp);
        }
    }

    /**
     * @see strata.common.service.admin.AdminService#unsetRunAsUser()
     */
	@Override
	public void unsetRunAsUser() {
        // Puts the current session back on its own identity after setRunAsUser.
        Session.getCurrentSession().unsetRunAsIdentity();
    }

    /**
     * Same pattern as the other RowDataStore getters: the store is built even when setting up the
     * data source failed, and then it wraps null or an unconfigured source.
     */
    @Override
    public RowDataStore getPhysicalDevicesData()

    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
			((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_phydev, phy_dev_name, description FROM  ad_phydev  ORDER BY phy_dev_name "));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00662-Exception getting phy devs groups");
        }
        
        return new RowDataStore(dataSource);
    }
    
    /**
     * Lists device pools whose name matches no physical device. The outer join to ad_phypool keeps
     * pools with no members, and unique removes the repeated rows that the join produces.
     */
    @Override
    public RowDataStore getDevicePoolData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
	        ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("select unique(ad_devpool.pk_devpool), ad_devpool.devpool_name from ad_devpool,ad_phypool where ad_devpool.pk_devpool = ad_phypool.pk_devpool(+) and ad_devpool.devpool_name NOT IN (select ad_phydev.phy_dev_name from ad_phydev )  order by ad_devpool.devpool_name "));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00663-Exception getting Device Pools");
        }
        
        return new RowDataStore(dataSource);
    }
    
    

    /**
     * System administrators see every MAILSERVER logical device. Any other user sees only those on
     * switches where the user's customer has a customer group, with the customer key concatenated
     * into the query.
     */
    @Override
    public RowDataStore getUserDevicesData()
    {
        RowDataSource dataSource = null;
        
        try
        {
            dataSource = (SQLDataSource)StrataClient.getService("StringSQLDataSource");
            if ( getSessionContext().isSystemAdministrator() )
            {
                ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_logdev, log_dev_name, logdevtype, description FROM  ad_logdev WHERE logdevtype = 'MAILSERVER' ORDER BY log_dev_name"));
            }
            else
            {
                ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT UNIQUE  a.pk_logdev, a.log_dev_name, a.logdevtype, a.description  FROM ad_logdev a, cc_custgrp b  WHERE b.pk_customer = " + getCurrentUser().getPKCustomerInt()  + " AND b.pk_switch = a.pk_switch AND a.logdevtype = 'MAILSERVER' ORDER BY a.log_dev_name"));
            }
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00664-Exception getting user devs groups");
        }
        
        return new RowDataStore(dataSource);
    }
    
    /**
     * The query is limited to one JAVA_CLASS function key, so at most the error log viewer entry
     * is listed.
     */
    @Override
    public RowDataStore getUtilitiesData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_function, title FROM ad_function WHERE function_type = 'JAVA_CLASS'  AND pk_function = 'strata.admin.ErrorLogViewer$Adapter'  ORDER BY title"));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00665-Exception getting utilities");
        }
        
        return new RowDataStore(dataSource);
    }
    
    @Override
    public RowDataStore getUserProfileData()
    {
        RowDataSource dataSource = null;
        
        try
        {
			dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery("SELECT pk_profile FROM ad_profile ORDER BY pk_profile"));
        }
        catch (Exception re)
        {
            Log.error(re, "C3CE00666-Exception getting user profiles");
        }
        
        return new RowDataStore(dataSource);
    }

    /**
     * System administrators get every contact, with blanks in place of null names and phone. Other
     * users get contacts linked to no user, plus contacts of users in their own customer.
     */
    @Override
    public RowDataStore getFullContactsData() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            if (this.getSessionContext().isSystemAdministrator()) {
                ((SQLDataSource) dataSource)
                        .setQuery(new CustomSQLQuery(" select contact_information_id, NVL(last_name,' '), "
                                                             + " first_name, "
                                                             + " NVL(middle_initial,' '), "
                                                             + " NVL(work_phone,' ') from ad_contact_inf "
                                                             + " order by last_name"));
            } else {
                ((SQLDataSource) dataSource)
                        .setQuery(new CustomSQLQuery("select unique a.contact_information_id, "
                                                             + " a.last_name, a.first_name, a.middle_initial, "
                                                             + " a.work_phone from "
                                                             + " ad_contact_inf a, ad_user b "
                                                             + " WHERE "
                                                             + " (a.contact_information_id in "
                                                             + " (select contact_information_id from ad_contact_inf "
                                                             + " where contact_information_id not in "
                                                             + " (select contact_information_id from ad_user where "
                                                             + " contact_information_id is not null)))"
                                                             + "  OR "
                                                             + " (b.pk_customer = "
                                                             + this.getCurrentUser().getPKCustomerInt()
                                                             + " and b.contact_information_id = "
                                                             + " a.contact_information_id) "
                                                             + " order by a.last_name"));
            }
        } catch (Exception re) {
            Log.error(re, "C3CE00660-Exception getting contacts");
        }

        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    /**
     * Lists customers with their contact's work phone and full name; the outer join keeps
     * customers with no contact. Customer sessions see only their own customer, and service
     * provider sessions only their provider's customers.
     */
    @Override
    public RowDataStore getFullCustomersData() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "select a.pk_customer, a.customer, "
                    + "NVL(b.work_phone,' ') ,"
                    + "b.first_name||' '||b.last_name"
                    + "  FROM ad_cust a, ad_contact_inf b "
                    + " WHERE a.contact_information_id = "
                    + " b.contact_information_id(+) ";

            // see if the user is restricted to a customer
            if (this.getSessionContext().isCustomer()) {
                qry += " AND a.pk_customer = " + this.getCurrentUser().getPKCustomerInt() + " ";
            } else if (this.getSessionContext().isServiceProvider()) {
                qry += " AND a.service_provider_id = " + this.getSessionContext().getServiceProviderID() + " ";
            }

            qry += " order by a.customer";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00668-Exception getting customers");
        }

        // returns the result of the query
        RowDataStore store = new RowDataStore(dataSource);
        return store;
    }

    /**
     * Lists every user except the server account. A service provider session with a provider ID is
     * limited to users of that provider's customers. Any other non-administrator sees only its own
     * row.
     */
    @Override
    public RowDataStore getAllUsersForAdminTool() {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = " select a.pk_user, a.userid, a.user_name, "
                    + " b.customer, a.pk_profile "
                    + " from ad_user a, ad_cust b "
                    + " where a.userid <> 'server' and a.pk_customer = b.pk_customer(+) ";

            // see if the user is restricted to a service provider or to itself
            if (this.getSessionContext().isServiceProvider() && this.getSessionContext().getServiceProviderID() != null) {
                qry += "AND b.service_provider_id = '" + this.getSessionContext().getServiceProviderID() + "' ";
            } else if (!this.getSessionContext().isSystemAdministrator()) {
                qry += "AND a.userid = '" + this.getSessionContext().getIdentityIdentifier() + "' ";
            }

            // Users with no customer sort as if their customer were 0000000000 within the same
            // userid.
            qry += " order by a.userid, NVL(b.customer,'0000000000') ";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE006609-Exception getting Users");
        }

        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    /* ******** Admin Instance Methods ******** */

    /**
     * Checks the given number range for a customer on a switch.
     */
    @Override
    public Vector isRangeValid(String low, String high, int pkCust, int pkSwitch) {
        // Delegates to AdminDb. Callers read element 0 of the result as a Boolean that says
        // whether the range is free for this customer, and treat an empty vector as invalid DNs.
        return AdminDb.instance().isRangeValid(low, high, pkCust, pkSwitch);
    }

    @Override
    public Integer getPkCustomer(String customer) {
        return AdminDb.instance().getPkCustomer(customer);
    }

    @Override
    public CustomerSummary getCustomerSummary(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
    }

    /**
     * Deletes the spool jobs with the given job numbers.
     */
    @Override
    public void deleteSpoolJobs(String[] jobNumbers) {
        // Deletes the jobs one at a time through AdminDb; a null array throws NullPointerException
        // before anything is deleted.
        String jobNumber;
        for (int i = 0; i < jobNumbers.length; i++) {
            jobNumber = jobNumbers[i];
            AdminDb.instance().deleteJob(jobNumber);
        }
    }

    /**
     * Deletes the spool job with the given job number.
     */
    @Override
    public void deleteJob(String jobNumber) {
        AdminDb.instance().deleteJob(jobNumber);
    }

    /**
     * Gets a filtered collection of RowData containing the list of Spool jobs
     */
    @Override
    public RowDataStore getSpoolJobs(String jobName, String pkUser, String pkLogDev, String status, Calendar fromDate, Calendar toDate) {

        // Builds a filtered spool job query. An empty filter becomes %. In the job name, * becomes
        // % and ? becomes _, so rep* matches names starting with rep. Status is compared with the
        // decoded text PENDING, ERROR, SPOOL or UNKNOWN, and the dates bound spool_date
        // inclusively.
        String qryJobName;
        String qryPkUser;
        String qryUserDev = "";
        String qryStatus;

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "select TO_CHAR(a.spool_date,'MM/DD HH24:MI'), a.job_name, b.userid, c.log_dev_name, "
                    + "decode(a.status, 'P', 'PENDING', 'E', 'ERROR', "
                    + "'S', 'SPOOL', 'UNKNOWN'), "
                    + "a.error_message, a.job_number "
                    + "FROM ad_spooljob a, ad_user b, ad_logdev c ";

            // A lone * and an empty or null name both mean any job name.
            if (jobName == null || jobName.equals("")) {
                qryJobName = "%";
            } else if (jobName.equals("*")) {
                qryJobName = "%";
            } else if (jobName.indexOf("*") >= 0 || jobName.indexOf("?") >= 0) {
                qryJobName = jobName;
                qryJobName = qryJobName.replace('*', '%');
                qryJobName = qryJobName.replace('?', '_');
            } else {
                qryJobName = jobName;
            }

            qryPkUser = pkUser;
            if (qryPkUser == null || qryPkUser.equals("")) {
                qryPkUser = "%";
            }
            if (pkLogDev != null && !pkLogDev.equals("")) {
                qryUserDev = " AND c.pk_logdev = '" + pkLogDev.replace("'", "''") + "'";
            }

            qryStatus = status;
            if (qryStatus == null || qryStatus.equals("")) {
                qryStatus = "%";
            }

            // quotes in the filter values are doubled so they stay inside the SQL literals
            qry += " WHERE a.pk_user = b.pk_user "
                    + " AND a.pk_logdev = c.pk_logdev "
                    + " AND a.job_name like '" + qryJobName.replace("'", "''") + "' "
                    + " AND a.pk_user like '" + qryPkUser.replace("'", "''") + "' " + qryUserDev
                    + " AND decode(a.status, 'P', 'PENDING', 'E', 'ERROR', "
                    + "       'S', 'SPOOL', 'UNKNOWN') like '" + qryStatus.replace("'", "''") + "'";

            if (fromDate != null) {
                Date sd = fromDate.getTime();
                // DBUtil.q renders the date for the comparison, and each bound is added only when
                // given.
                qry += " AND a.spool_date  >= " + DBUtil.q(sd);
            }
            if (toDate != null) {
                Date sd = toDate.getTime();
                qry += " AND a.spool_date  <= " + DBUtil.q(sd);
            }

            qry += " ORDER BY a.spool_date, a.job_name";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00676-Exception getting all line cards");
        }
        // returns the result of the query
        return new RowDataStore(dataSource);
    }

    /**
     * Only system administrators may shut down the server. Anyone else gets PrivilegeException
     * after the attempt is logged at info level.
     */
    @Override
    public void shutDownServer(int waitMillis, String message) throws RemoteException, PrivilegeException {
        if (!this.isSystemAdministrator()) {
            Log.info("C3CI00334-JDBCbounce called by non-administrator");
            throw new PrivilegeException("User not administrator");
        }
        Admin.shutDown(waitMillis, message);
    }

    @Override
    public Integer getPkCustomer(String custGrp, Integer pkSwitch) {
        return AdminDb.instance().getPkCustomer(custGrp, pkSwitch);
    }

    @Override
    public Integer getPkCustGrp(String custGrpName, Integer pkSwitch) {
        return AdminDb.instance().getPkCustGrp(custGrpName, pkSwitch);
    }

    @Override
    public Customer getCustomer(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustomer(pkCustomer);
    }

    @Override
    public Customer getCustomer(String customerName) throws RemoteException {
        return AdminManager.getAdminManager().getCustomer(customerName);
    }

    @Override
    public void saveAndInstall(Customer cust) throws RemoteException, BOException {
        AdminManager.getAdminManager().saveAndInstall(cust);
    }

    @Override
    public void deleteAndUninstall(Customer cust) throws RemoteException, BOException {
        AdminManager.getAdminManager().deleteAndUninstall(cust);
    }

    /**
     * Each map goes to AdminDb only when it has entries; additions are applied before removals.
     */
    @Override
    public void saveUserMAPSwitches(Map addMapSwitches, Map removeMapSwitches) throws RemoteException {
        if ((addMapSwitches != null) && (addMapSwitches.size() > 0)) {
            AdminDb.instance().addUserMAPSwitches(addMapSwitches);
        }
        if ((removeMapSwitches != null) && (removeMapSwitches.size() > 0)) {
            AdminDb.instance().removeUserMAPSwitches(removeMapSwitches);
        }
    }

    @Override
    public void uninstallCustomers(Integer pkSwitch) throws RemoteException {
        AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
    }

    @Override
    public void createCustomerFeatures(Integer pkSwitch) throws RemoteException {
        AdminDb.instance().createCustomerFeatures(pkSwitch);

        // uninstall the switch's customers after creating their features
        AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
    }

    /**
     * Lists service providers with their contact's full name, keeping providers that have no
     * contact, ordered by provider name.
     */
    @Override
    public RowDataStore getServiceProviderData() throws RemoteException {

        // create a blank data source
        RowDataSource dataSource = null;
        try {
            // create a new data source and gets a service from it
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");

            String qry = "SELECT a.service_provider_id, a.name, "
                    +
                    " b.first_name||' '||b.last_name" + " FROM ad_serv_prov a,  ad_contact_inf b"
                    + " WHERE a.contact_info_id =  "
                    + "b.contact_information_id(+) order by a.name";

            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        } catch (Exception re) {
            Log.error(re, "C3CE00668-Exception getting service providers");
        }

        // returns the result of the query
        RowDataStore store = new RowDataStore(dataSource);
        return store;
    }
    
    /**
     * Get the Station Models associated with a Service Provider specified by a service provider ID.
     *
     * @param serviceProviderID service provider the station model is associated with
     * @return a BOCollection of ServiceProviderStationModel business objects
     * @throws RemoteException
     * @throws BOException
     */
    @Override
    public BOCollection getServiceProviderStationModels(Integer serviceProviderID) throws RemoteException, BOException {
        // Reads the station models linked to the provider; the key is concatenated unquoted into
        // the condition.
        return BO.readCollection(ServiceProviderStationModel.class, "SERVICE_PROVIDER_ID = " + serviceProviderID);
    }

    @Override
    public Set getFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
        HashSet featureListSet = AdminDb.instance().getFeatureRestrictionList(pkCustomerID, pkSwitch);
        return featureListSet;
    }

    @Override
    public Set getTelcoFeatureRestrictionList(Integer pkCustomerID, Integer pkSwitch) {
        HashSet featureListSet = AdminDb.instance().getTelcoFeatureRestrictionList(pkCustomerID, pkSwitch);
        return featureListSet;
    }

    /**
     * @showinsdk
     */
    @Override
    public Map getRoleTypeMap() {
        return AdminManager.getAdminManager().getRoleTypeMap();
    }

    /**
     * @showinsdk
     */
    @Override
    public BOCollection getCustomerRoles(Integer pkCustomer) throws BOException,
            RemoteException {
        // The roles come from the customer summary, so an unknown key fails inside
        // getCustomerSummary.
        return getCustomerSummary(pkCustomer).getCustomerRoles();
    }

    /**
     * @showinsdk Gets a collection of users that are referencing a given role
     */
    @Override
    public Collection getUsersReferencingRole(Integer roleSID) {
        return AdminDb.instance().getUsersReferencingRole(roleSID);
    }


    /**
     * @showinsdk Returns a list of the logged-on users
     */
    @Override
    public List getLoggedOnUsers() {
        return Session.getLoggedOnUsers();
    }

    @Override
    public Collection getUserPropertyDefs() {
        return AdminManager.getAdminManager().getUserPropertyDefs();
    }

    @Override
    public Collection getSelfCarePropertyDefs() {
        return AdminManager.getAdminManager().getSelfCarePropertyDefs();
    }


    @Override
    public List getExplicitCustomerDependencies(Integer pkCustomer) throws RemoteException {
        // Any failure while computing dependencies is logged and rethrown as a RemoteException
        // that carries only the message.
        try {
            return CustomerDependencyManager
                    .instance()
                    .computeExplicitCustomerDependencyTOs(
                            pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    @Override
    public List getImplicitCustomerDependencies(Integer pkCustomer) throws RemoteException {
        try {
            return CustomerDependencyManager.instance().computeImplicitCustomerDependencyTOs(pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    public void purgeCustomerReference(Integer pkCustomer, CustomerDependencyTO reference) throws RemoteException {
        // Finds the dependency handler by the transfer object's name and purges that reference for
        // the customer; failures become RemoteException.
        try {
            CustomerDependencyManager.instance().getCustomerDependency(reference.getName()).purgeDependency(pkCustomer);
        } catch (Exception exp) {
            Log.error(exp);
            throw new RemoteException(exp.getMessage());
        }
    }

    @Override
    public Collection getCustGroupPropertyDefs() throws RemoteException {
        return AdminManager.getAdminManager().getCustGroupPropertyDefs();
    }

    @Override
    public Collection getIDPPropertyDefs() throws RemoteException {
        return AdminManager.getAdminManager().getIDPPropertyDefs();
    }

    @Override
    public Integer getCustAssignedVMServerID(Integer pkCustomer) throws RemoteException {
        return AdminManager.getAdminManager().getCustAssignedVMServerID(pkCustomer);
    }

    /**
     * @showinsdk
     */
    @Override
    public ArrayList getLogDirListing() throws RemoteException {
        return AdminManager.getAdminManager().getLogDirListing();
    }

    /**
     * @showinsdk
     */
    @Override
    public long trackLogFile(String fileToTrack) throws RemoteException {
        return AdminManager.getAdminManager().trackLogFile(fileToTrack);
    }

    /**
     * @showinsdk
     */
    @Override
    public void stopLogTrackingThread(long key) throws RemoteException {
        AdminManager.getAdminManager().stopLogTrackingThread(key);
    }

    /**
     * @showinsdk
     */
    @Override
    public String readLog(long key) throws RemoteException {
        return AdminManager.getAdminManager().readLog(key);
    }

    /**
     * @showinsdk
     */
    @Override
    public CustomerSwitch getCustomerSwitch(Integer pkCustomer, Integer pkSwitch) throws RemoteException {
        return getCustomerSummary(pkCustomer).getCustomerSwitch(pkSwitch);
    }

    /**
     * @showinsdk
     */
    @Override
    public boolean clearTempPwTable() {
        return AdminDb.instance().clearTempPwTable();
    }


    @Override
    public int getFeaturePackageCount(Integer pkCustomer,
                                      Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).getFeaturePackageCount(vfpSID);
    }

    @Override
    public int getFeaturePackageLimit(Integer pkCustomer,
                                      Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).getFeaturePackageLimit(vfpSID);
    }

    @Override
    public boolean canApplyPackage(Integer pkCustomer,
                                   Integer vfpSID) {
        return AdminManager.getAdminManager().getCustomer(pkCustomer).canApplyFeaturePackage(vfpSID);
    }

    @Override
    public Integer getServProvSID(String customer) {
        return AdminDb.instance().getServProvSID(customer);
    }

    @Override
    public Integer getConfigServerSID(String customer) {
        return AdminDb.instance().getConfigServerSID(customer);
    }

    @Override
    public String getServerSideProperty(String property, String defaultValue) throws RemoteException {
        return Config.getProperty(property, defaultValue);
    }

    @Override
    public String getServerSideEnvironmentVariable(String variable) {
        // Reads an environment variable of the server process, not of the client; System.getenv
        // returns null when it is not set.
        return System.getenv(variable);
    }

    public Vector getServiceProviderCustomers(Integer spSID) {
        return AdminDb.instance().getServiceProviderCustomers(spSID);
    }

    public Vector getCustomerSubscribers(Integer pkCustomer) {
        return AdminDb.instance().getCustomerSubscribers(pkCustomer);
    }

    @Override
    public BOCollection getCustomerValidValues(Integer pkCustomer) {
        // Returns null when the read fails, after logging. getCustomerDetails treats null the same
        // as having no valid values.
        BOCollection validValues = null;
        try {
            validValues = BO.readCollection(FeaturePropertyValidValue.class, "pk_customer = " + DBUtil.q(pkCustomer));
        } catch (BOException e) {
            Log.error(e, "Error retrieving Customer's Feature Property Valid Values");
        }
        return validValues;
    }


    @Override
    public boolean stationsOnPurchaseOrder(String purchaseOrderID) throws RemoteException {
        // Counts stations with status_code 1 on the purchase order that has the given external ID.
        // Any value above zero means the order has such stations.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(
                    "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1");
            stmt.setString(1, purchaseOrderID);
            rset = DBUtil.executeQuery(stmt,
                    "SELECT COUNT(*) FROM in_vfp_po po, in_station s WHERE po.vfp_po_sid=s.vfp_po_sid AND po.ext_vfp_po_id=? AND s.status_code=1",
                    "Count stations on PO");
            rset.next();
            int count = rset.getInt(1);
            return count > 0;
        } catch (Exception e) {
            Log.error(e);
            // Return true on errors
            return true;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

    @Override
    public boolean purchaseOrderIDExists(String purchaseOrderID) throws RemoteException {
        // True when any purchase order already uses the external ID.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(
                    "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?");
            stmt.setString(1, purchaseOrderID);
            rset = DBUtil.executeQuery(stmt,
                    "SELECT COUNT(*) FROM in_vfp_po po WHERE po.ext_vfp_po_id=?",
                    "Count POs with given PO ID");
            rset.next();
            int count = rset.getInt(1);
            return count > 0;
        } catch (Exception e) {
            Log.error(e);
            // Return true on errors
            return true;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }
    /**
     * API call to create a Service Provider
     * @param spInfo
     * @param spToCopySID
     * @return Integer  System ID for the new Service Provider
     * @throws StrataWSException
     */
    @Override
    public int createServiceProvider(ServiceProviderInfo spInfo, int spToCopySID) throws StrataWSException {

        ServiceProviderBOKey spBOKey;
        ServiceProvider copySP = null;
        Connection transConn = null;
        
        // Only administrators may create providers, and the check runs before any input is read.
        C3CAdminSecurityValidator.checkAccessAdminOnly();
        
        if (spInfo == null ) {
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_INFO_UNDEFINED");
        }
        
        if( spInfo.getName() == null || spInfo.getName().equals("") )
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NAME_UNSPECIFIED");

        // A non-zero SID for the name means a provider with that name already exists.
        Integer newSpID = WSUtilities.getServiceProviderSID(spInfo.getName());
        if( newSpID != null && newSpID.intValue() != 0) {
        	throw WSUtilities.getStrataWSException("WS_NEW_SERVPROV_EXISTS", spInfo.getName());
        }

        // The template provider must exist. The name lookup is the existence check, and the full
        // object is read afterwards.
        String name = WSUtilities.getServiceProviderName(new Integer(spToCopySID));
        if (name == null || name.equals("") )
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_COPY_NOT_EXIST", String.valueOf(spToCopySID));
            
        spBOKey = new ServiceProviderBOKey(new Integer(spToCopySID));
        try {
            copySP = (ServiceProvider)BO.read(spBOKey);    
        } catch(Exception boe) {
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_COPY_READ", String.valueOf(spToCopySID), boe);
        }

        // The new provider starts as a duplicate of the template, so any field the caller does not
        // set keeps the template's value.
        ServiceProvider newSP = (ServiceProvider)copySP.duplicate();
        if (newSP == null) {
        	throw  WSUtilities.getStrataWSException("WS_SERVPROV_COPY_FAIL");
        }

        newSP.setName(spInfo.getName());

        // reset some values
        newSP.resetZTP();

        //set ContactInfoID if provided
        if (spInfo.getContactInformationID() > 0)
            newSP.setContactInfoID(new Integer(spInfo.getContactInformationID()));
        
        //set site domain name and branding context
        if (spInfo.getSiteDomainName() != null && !spInfo.getSiteDomainName().equals(""))
        	newSP.setSiteDomainName(spInfo.getSiteDomainName());
        	
        // Site domain and branding context are set only when non-empty; otherwise the duplicated
        // values stay.
        if (spInfo.getSiteBrandingContext() != null && !spInfo.getSiteBrandingContext().equals(""))
        	newSP.setSiteBrandingContext(spInfo.getSiteBrandingContext());

        //set properties
        if (spInfo.getProperties() != null) {
            copyServiceProviderProperties(spInfo, newSP);
        }
        
        // now store the ServiceProvider
        try
        {
            // From here on, BO stores on this thread use transConn, so the provider row and the
            // ZTP writes made through the persister share one transaction.
            transConn = ConnectionPoolManager.getConnection(); // request a connection from the pool - returned in finally block
            transConn.setAutoCommit(false); // turn off auto commit

            PersisterImpl.setThreadConnection(transConn); // bind the connection to this thread

            try {
            	newSP.store();
            } catch (BOException boe) {
            	throw WSUtilities.getStrataWSException("WS_SERVPROV_STORE", boe);
            }

            //set ZTPUserInfo if provided
            if (spInfo.getUserLogin() != null && !spInfo.getUserLogin().equals("")) {
                // ZTP user info is set only when both login and password are non-empty.
                if (spInfo.getPassword() != null && !spInfo.getPassword().equals("")) {
                	try {
                		newSP.setZTPUserInfo(spInfo.getUserLogin(), spInfo.getPassword());
                	} catch (BOException boe){
                     	throw WSUtilities.getStrataWSException("WS_ZTP_USER_STORE", boe);
                    }
                }
            }

            //set ZTP profile if provided
            if (spInfo.getProfile() != null) {
                for(String profileID : spInfo.getProfile()) {
                	try {
                		newSP.setZTPProfile(profileID);
                	} catch (BOException boe) {
                    	throw WSUtilities.getStrataWSException("WS_ZTP_PROFILE_STORE", boe);
                   }
                }
            }
                //set ZTP subscriber if provided
                if (spInfo.getSubscriber() != null) {
                    // Each subscriber is registered with the supplied login and password, which
                    // may be null if the request carried none.
                    for(String subscriberID : spInfo.getSubscriber()) {
                    	try {
                    		newSP.setZTPSubscriber(subscriberID, spInfo.getUserLogin(), spInfo.getPassword());
                    	} catch (BOException|ServiceException|ZTPApiException boe) {
                    		throw WSUtilities.getStrataWSException("WS_ZTP_SUBSCRIBER_STORE", boe);
                    	}
                    }
                }
            // Commit runs only after every ZTP step has succeeded; any exception caught below
            // rolls back the provider as well.
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
            
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            // The thread binding is cleared before the connection is closed, so later persister
            // calls on this thread do not reach this connection.
            DBUtil.close(transConn,null,null);
        } 

        // The provider cache is cleared only after a successful commit, and the new key is
        // returned.
        fireEvents(newSP);
        return newSP.getServiceProviderID();
    }
    
    /**
    * Copy properties from the ServiceProviderInfo object to the new ServiceProvider
    * @param spInfo
    * @param newSP
    */
    private void copyServiceProviderProperties(ServiceProviderInfo spInfo, ServiceProvider newSP) {
    	BOCollection props = (BOCollection)newSP.getProperties();
        ServiceProviderProperty newServiceProviderProp = null;
        NameValuePair[] serviceProviderPropArray = spInfo.getProperties();
        NameValuePair serviceProviderProp = null;
        for (int i=0; i < serviceProviderPropArray.length; i++) {
        	serviceProviderProp = serviceProviderPropArray[i];
	        Iterator iter = props.iterator();
	        while (iter.hasNext()) {
	        	newServiceProviderProp = (ServiceProviderProperty) iter.next();
	        	// Names are compared ignoring case, and only the first matching property is set.
	        	// Names with no matching property are skipped without a message, and a value the
	        	// type rejects is logged and skipped.
	        	if (newServiceProviderProp.getName().equalsIgnoreCase(serviceProviderProp.getName())) {
	        		try {
	        			newServiceProviderProp.setValue(serviceProviderProp.getValue());
	        		} catch (PropertyTypeException propException) {
	        			Log.error("Property Type Exception.", propException);
	        		}
	        		break; //continue with the next property
	        	}
	        }
        }
    }

    
    /**
     * API call to create contact (Contact Info)
     * @param ci
     * @return Integer  Contact System ID
     * @throws StrataWSException
     */
    @Override
    public int createContact(ContactInfo ci) throws StrataWSException {
    	
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
    	if (ci == null) {
    		throw WSUtilities.getStrataWSException("WS_CONTACT_INFO_UNDEFINED");
    	}

        // First name is the only required field; any other null field is left unset on the
        // contact.
        if (ci.getFirstName() == null || ci.getFirstName().equals("") )
        	throw WSUtilities.getStrataWSException("WS_CONTACT_NAME_UNDEFINED");

        Contact contact = new Contact();
        
        // Email address
        if (ci.getEmailAddress() != null) {
        	contact.setEmailAddress(ci.getEmailAddress());
        }
        
        // Fax number
        if (ci.getFaxPhoneNumber() != null) {
        	contact.setFaxNumber(ci.getFaxPhoneNumber());
        }
        
        // First name
        if (ci.getFirstName() != null) {
        	contact.setFirstName(ci.getFirstName());
        }
        
        // Home number
        if (ci.getHomeTelephoneNumber() != null) {
        	contact.setHomeNumber(ci.getHomeTelephoneNumber());
        }
        
        // Last name
        if (ci.getLastName() != null) {
        	contact.setLastName(ci.getLastName());
        }
        
        // Middle Initial
        if (ci.getMiddleInitial() != null) {
        	contact.setMiddleInitial(ci.getMiddleInitial());
        }
        
        // Mobile number
        if (ci.getMobilePhoneNumber() != null) {
        	contact.setMobileNumber(ci.getMobilePhoneNumber());
        }
        
        // URL
        if (ci.getUrl() != null) {
        	contact.setURL(ci.getUrl());
        }
        
        // Work number
        if (ci.getWorkTelephoneNumber() != null) {
        	contact.setWorkNumber(ci.getWorkTelephoneNumber());
        }
        
        try {
        	contact.store();
        } catch (BOException boe) {
        	// The error text names the contact as first name, then the middle initial and last
        	// name when present, for example Ann B Lee.
        	String name = ci.getFirstName();
        	if( ci.getMiddleInitial() != null && !ci.getMiddleInitial().equals("") ) {
        		name += " " + ci.getMiddleInitial();
        	}
        	if( ci.getLastName() != null && !ci.getLastName().equals("") ) {
        		name += " " + ci.getLastName(); 
        	}
        	throw WSUtilities.getStrataWSException("WS_CONTACT_STORE", name);
        }
        // The CONTACTS property type cache is cleared so contact pick lists include the new
        // contact.
        PropertyTypeManager.clearCache(1, "CONTACTS");

        // Returns the key assigned during store.
        return (contact.getKey().contactInfoId);
    }
    
    /**
     * API call to delete the specified Contact Info
     * @param contactSID  System ID of Contact Info
     * @throws StrataWSException
     */
    @Override
    public void deleteContactInfo(int contactSID) throws StrataWSException {

    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        ContactBOKey key = null;
        
        // Reading the key confirms that the contact exists; any failure is reported as
        // WS_CONTACT_NOT_EXISTS.
        try {
        	key = new ContactBOKey(new Integer(contactSID));
        	BO.read(key);
        } catch (Exception e) {
        	throw WSUtilities.getStrataWSException("WS_CONTACT_NOT_EXISTS", String.valueOf(contactSID), e);
        }
        
        Connection transConn = null;
        try {
            // Check to see if the contact is currently in use
            ServiceProvider servProv = null;
            try {
            	// A contact still referenced by a service provider or a customer cannot be
            	// deleted. NoSuchBOException from these reads means the contact is not referenced.
            	servProv = (ServiceProvider)BO.read(ServiceProvider.class, "CONTACT_INFO_ID = " + contactSID);
                if(servProv != null)
                	throw WSUtilities.getStrataWSException("WS_CONTACT_ASSIGNED_SERVPROV");
            } catch(NoSuchBOException e) {
                // not assigned to a service provider
            }
            
            Customer cust = null;
            try {
            	cust =  (Customer)BO.read(Customer.class, "a.CONTACT_INFORMATION_ID = " + contactSID);
                if(cust != null)
                	throw WSUtilities.getStrataWSException("WS_CONTACT_ASSIGNED_CUSTOMER");
            } catch(NoSuchBOException e) {
                // not assigned to a customer
            }

            // get a connection from the pool and set it to the thread
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            //delete the specified contact info
            try {
                BO.delete(key);
                // The delete is committed immediately inside the thread-bound transaction.
                transConn.commit();
            } catch (Exception e) {
            	Log.error("Error deleting contact information");
            	throw WSUtilities.getStrataWSException("WS_CONTACT_DELETE_ERROR", String.valueOf(contactSID), e);
            }
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // The contact cache is cleared only after the delete has committed.
        PropertyTypeManager.clearCache(1, "CONTACTS");

    }
    

    /**
     * API call to delete the specified Service Provider.
     * Can delete only a Service Provider that has no Customers.
     * @param serviceProviderSID  System ID of Service Provider
     * @throws StrataWSException
     */
    @Override
    public void deleteServiceProvider(int serviceProviderSID) throws StrataWSException {

    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        ServiceProviderBOKey key = null;
        String serviceProvider = null;
        
        //make sure the Service Provider exists
        serviceProvider = WSUtilities.getServiceProviderName(new Integer(serviceProviderSID));
        // An unknown SID is reported before any database change.
        if( serviceProvider == null || serviceProvider.equals("") ) 
        {
        	Log.error("Service Provider " + serviceProvider + "not found");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(serviceProviderSID));
        } 
        
        //can't delete Service Provider if it still has customers
        Vector v = getServiceProviderCustomers(new Integer(serviceProviderSID));
        // A provider that still has customers is refused; its customers must be removed first.
        if(v.size() > 0) {
        	Log.error("Service Provider " + serviceProvider + "has customers, can't delete");
        	throw WSUtilities.getStrataWSException("WS_SERVPROV_HAS_CUSTOMERS", serviceProvider);
        }
        
        Connection transConn = null;
        try {
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            // delete the ServiceProvider
            key = new ServiceProviderBOKey(new Integer(serviceProviderSID));
            try {
                BO.delete(key);
            } catch (Exception e) {
            	 Log.error(e, "Error deleting service provider " + serviceProvider);
            	 throw WSUtilities.getStrataWSException("WS_SERVPROV_DELETE_ERROR", serviceProvider, e);
            }
            
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            // rollback if we have a connection
            if (transConn != null) {
                try {
                    transConn.rollback();
                } catch (SQLException sqle) {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // Clears the caches listing feature packages, contacts and providers, since all three can
        // show this provider.
        PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
        PropertyTypeManager.clearCache(1, "CONTACTS");
        PropertyTypeManager.clearCache(1, "SERV_PROV");

    }
    
    /**
     * API call to Create a Customer
     * @param custInfo
     * @param customerToCopySID
     * @return Integer  System ID for the new Customer
     * @throws StrataWSException
     */
    @Override
    public int createCustomer(CustomerInfo custInfo, int customerToCopySID) throws StrataWSException {
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
        Customer newCustomer;
        Customer custTemplate = null;
        Integer pkServProv = null;
        
        if ( custInfo == null ) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_INFO_UNDEFINED");
        }

        if( custInfo.getCustomerName() == null || custInfo.getCustomerName().equals("") ) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_NAME_UNSPECIFIED");
        }
        
        //make sure customer doesn't exist
        if (WSUtilities.getCustomer(custInfo.getCustomerName()) != null) {
        	// The name is already taken because WSUtilities.getCustomer found a customer with it.
        	Log.error("Customer " + custInfo.getCustomerName() + " already exists");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_EXISTS", custInfo.getCustomerName());
        }
        
        //Make sure service provider ID is set and that service provider actually exists

        try {
			pkServProv = new Integer(custInfo.getServiceProviderSID());
			ServiceProviderBOKey key = new ServiceProviderBOKey(pkServProv);
			try {
                // An external ID, when given, must pass CUSTOMER_EXTERNAL_ID property type
                // validation before the provider is checked.
                if (custInfo.getExternalID() != null) {
                    // Validate value of external ID.
                    PropertyType type = PropertyTypeManager.getType(1, "CUSTOMER_EXTERNAL_ID");
                    type.validateValue(custInfo.getExternalID(), null);
                }

                // The provider must exist. The generic catch below turns any other exception,
                // including the StrataWSException thrown right here, into a StrataWSException with
                // the same message.
                ServiceProvider servProv = (ServiceProvider) BO.read(key);
                if(servProv == null) {
                	Log.error("Service Provider Id" + pkServProv + "doesn't exist");
                    throw WSUtilities.getStrataWSException("WS_SERVPROV_ID_NOT_FOUND", " ");
                }
			} catch (NoSuchBOException eb) {
				Log.error("Service Provider Id" + pkServProv + "doesn't exist");
				throw WSUtilities.getStrataWSException("WS_SERVPROV_ID_NOT_FOUND", " ", eb);
			} catch (Exception e) {
    			throw new StrataWSException(e.getMessage());
			}
		} catch (NumberFormatException e) {
			Log.error("Error creating customer, can't get associated service provider with SID " + custInfo.getServiceProviderSID());
			throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", " ", e);
		}

        //copy an existing customer (i.e a template customer)
        custTemplate = AdminManager.getAdminManager().getCustomer(new Integer(customerToCopySID));
        if( custTemplate == null ) {
        	Log.error("Customer to copy " + customerToCopySID + " was not found ");
            throw WSUtilities.getStrataWSException("WS_CUST_TEMPLATE_NOT_FOUND", String.valueOf(customerToCopySID));
        }
        
        try {
			// The template is duplicated with both flags false, and the copy then receives the
			// caller's values.
			newCustomer = (Customer)custTemplate.duplicate(false, false);
		} catch (PersisterException e) {
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_COPY_ERROR", String.valueOf(customerToCopySID), e);
		}
        if (newCustomer == null) {
        	throw WSUtilities.getStrataWSException("WS_CUSTOMER_COPY_ERROR", String.valueOf(customerToCopySID));
        }

        Connection transConn = null;
        try {

            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            //set values common to the Customer Info object and the new Customer
            newCustomer.setCustomerName(custInfo.getCustomerName().toUpperCase());
            // The name set just above is uppercased; the provider key is the one validated
            // earlier.
            newCustomer.setServiceProviderID(pkServProv);
            
            if( custInfo.getAddress_1() != null ) {
                newCustomer.setCustomerAddress(custInfo.getAddress_1());
            }     
            if( custInfo.getAddress_2() != null ) {
                newCustomer.setCustomerAddress2(custInfo.getAddress_2());
            }
            if( custInfo.getComments() != null ) {
                newCustomer.setComments(custInfo.getComments());
            }
            // A contact is set only for positive IDs, and it is written directly to the field.
            if( custInfo.getContactInformationID() > 0 ) {
                newCustomer.contactInformationID = new Integer(custInfo.getContactInformationID());
            }
            if( custInfo.getBnmCustomerName() != null ) {
                newCustomer.setBNMCustomerName(custInfo.getBnmCustomerName());
            }
            if ( custInfo.getExternalID() != null ) {
                newCustomer.setExternalId(custInfo.getExternalID());
            }

            // Now set customer properties
            if ( custInfo.getProperties() != null ) {
            	BOCollection props = (BOCollection)newCustomer.getProperties();
            	NameValuePair[] nvp = custInfo.getProperties();
            	// Matching follows the provider version: names compared ignoring case, unknown
            	// names skipped, first match only. Here, though, a value its type rejects is
            	// reported as an error and rolls back the whole creation.
            	for( int k = 0; k < nvp.length; k++ ) {
            		NameValuePair d = nvp[k];
            		Iterator iter = props.iterator();
            		while( iter.hasNext() ) {
            			CustomerProperty prop = (CustomerProperty)iter.next();
            			if( prop.getName().equalsIgnoreCase(d.getName()) ) {
            				try {
            					prop.setValue(d.getValue());
            				} catch (PropertyTypeException pte) {
            					throw new StrataWSException(pte.getMessage());
            				}
            				break;
            			}
            		}
            	}
            }       

            // now store the customer
            storeCustomer(newCustomer);
            // storeCustomer has saved and installed the customer on the thread-bound connection;
            // commit makes those database changes permanent.
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);
            if (transConn != null)
            {
                try
                {
                    transConn.rollback();
                }
                catch (SQLException sqle)
                {
                    Log.error("Could not perform rollback.", sqle);
                }
            }
            throw (StrataWSException) t;
        } finally {
            // release the transactional connection
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn,null,null);
        }

        // fireEvents clears caches and notifies listeners only after commit; it needs the current
        // identity to be a User.
        fireEvents(newCustomer);
        return newCustomer.getPkCustomer().intValue();
    }
    
    /**
     * Reads the ServiceProvider with the given key.
     */
    private synchronized ServiceProvider getServerServiceProvider(Integer pkServProv) throws Exception
    {
            // Synchronized read of one provider by key; exceptions reach the caller unchanged.
            ServiceProvider servProv = (ServiceProvider)BO.read(new ServiceProviderBOKey(pkServProv));
            return servProv;
    }
    
    /**
     * Save and install the customer.
     */
    private void storeCustomer(Customer customer) throws StrataWSException
    {
        // Saves and installs through AdminManager. Any failure is logged and reported as
        // WS_CUST_MODIFICATION_ERROR naming the customer.
        try {
        	customer = AdminManager.getAdminManager().saveAndInstall(customer);
        } catch(Exception exc) {
        	Log.error(exc, "Error saving customer " + customer.getCustomerName());
        	throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", customer.getCustomerName(), exc);
        }
    }
    
    /**
     * API call to delete the specified customer.
     *
     * @param customerSID  System ID of Customer
     * @throws StrataWSException
     */
    @Override
    public void deleteCustomer(int customerSID) throws StrataWSException {
    	
    	C3CAdminSecurityValidator.checkAccessAdminOnly();
    	
        Integer pkCustomer = null;
        JobService jobService = null;
        Job job = null;

        Customer cust = null;
        
        // The customer must exist; its key is passed to the deletion job as the PK_CUSTOMER
        // string.
        cust = WSUtilities.getCustomer(new Integer(customerSID));   
        if (cust == null) {
        	Log.error("Error deleting customer " + customerSID + ", not found.");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(customerSID));
        }

        pkCustomer=cust.getPkCustomer();
        
        //create job to delete the customer
        SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
        HashMap params = new HashMap();
        params.put("PK_CUSTOMER", pkCustomer.toString());

        try {
            String jobClass = "strata.common.service.admin.CustomerDeletionJob";
            jobService = (JobService)StrataClient.getService("Job");
            // The job class is loaded by name and given the parameters and a listener, then queued
            // on the Job service; the call blocks until the listener reports completion.
            job = (Job)Class.forName( jobClass ).newInstance();

           job.setParameters(params);
           job.setStatusListener(jobListener);
           job.setName("Web Service Customer Deletion");
           jobService.execute(job);
           
            // Wait for the job thread to finish.
           jobListener.waitForCompletion();
        } catch(Exception e) {
        	// If queuing or waiting fails, the listener is marked failed so the job's status is
        	// closed before the error is raised.
        	jobListener.setComplete(false, null);
        
            Log.error(e, "Exception deleting customer " + cust.getCustomerName());
            throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", cust.getCustomerName(), e);
        }
        // The listener's result decides success, and it is reported back through setComplete
        // before any error is raised.
        boolean success = jobListener.actionSucceeded();
        jobListener.setComplete(success, null);
        if(!success)
        {
            Log.error("Error deleting customer " + cust.getCustomerName());
            throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", cust.getCustomerName());
        }

    }
    
    /**
     * Get the pk_user for the specified user's ID
     */
    private int getPkUserFromUserID(String userid){

         // Returns the user key for the login ID, or 0 when nothing matches or the query fails.
         // createAdminUser treats any positive value as already taken.
         Connection conn = null;
         PreparedStatement stmt = null;
         ResultSet rset = null;
         int pkUser = 0;

         try
         {
                 conn = ConnectionPoolManager.getConnection();

                 stmt = conn.prepareStatement("SELECT pk_user FROM ad_user  WHERE userid = ?");
                 stmt.setString(1, userid);
                 rset = DBUtil.executeQuery(stmt, "SELECT pk_user FROM ad_user  WHERE userid = ?", "Count users.");

                 if(rset.next())
                 {
                    pkUser = rset.getInt(1);
                 }
         }
         catch(Exception e)
         {
        	 Log.error(e);
         }
         finally
         {
                 // close anything not already closed
                DBUtil.close(conn,rset,stmt);
         }
         return pkUser;
    }

	/**
	 * Creates an admin user
	 */
	@Override
	public int createAdminUser(AdminUserInfo aui) throws StrataWSException {
		// Validation runs in a fixed order: required fields, password policy, name, profile and
		// user type, then uniqueness and the caller's scope. The first failure throws.
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if (aui == null){
			throw WSUtilities.getStrataWSException("WS_AUI_UNDEFINED");
		}
		if (aui.getAdminID() == null || aui.getAdminID().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_ID_UNDEFINED");
		}
		if (aui.getAdminPassword() == null){
			throw WSUtilities.getStrataWSException("WS_ADMIN_PW_UNDEFINED");
		}
		// The policy check runs before the name is checked for null. On failure, the message
		// combines the length, special character, uppercase and digit rules.
		if (!this.validateAdminPassword(aui.getAdminName(), aui.getAdminPassword())){
			String message1 = new SystemMessage("VLD_PASS_LENGTH", new String[]{PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength")}).getMessage();
			String message2 = new SystemMessage("VLD_PW_SPECIAL").getMessage();
			String message3 = new SystemMessage("VLD_UPPERCASE_CHAR").getMessage();
			String message4 = new SystemMessage("VLD_NUMERICAL_DIGITS").getMessage();
			new SystemMessage("VLD_PASS_LENGTH", new String[]{PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength")}).getMessage();
			throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD",message1+message2+message3+message4);
		}
		if (aui.getAdminName() == null || aui.getAdminName().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_NAME_UNDEFINED");
		}
		if (aui.getSecurityProfile() == null || aui.getSecurityProfile().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_PROFILE_UNDEFINED");
		}
		if (aui.getUserType() == null || aui.getUserType().equals("")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERTYPE_UNDEFINED");
		}
	
		if (!aui.getUserType().equalsIgnoreCase("CUSTOMER") && 
		    !aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER") &&
		    !aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
			throw WSUtilities.getStrataWSException("WS_ADMIN_INVALID_USERTYPE", aui.getUserType());
		}
		
		// Ensure the Username is not already assigned to a Self Care User
		if (!StationAdminManager.getService().isSelfcareUsernameUnassigned(aui.getAdminID())){
			// The login must not already be a self care username.
			throw WSUtilities.getStrataWSException("UNQ_CONST", "Username " + aui.getAdminID(), "SelfCareService"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Ensure the AdminID is unique
		if (this.getPkUserFromUserID(aui.getAdminID()) > 0){
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_EXISTS", aui.getAdminID());
		}

		// The 'server' user ID is reserved
		if (aui.getAdminID().equalsIgnoreCase("server")){
			// server is reserved in any letter case and is reported as an existing ID.
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_EXISTS", aui.getAdminID());
		}
			
		// If the current user is a Customer, make sure the pk_customer 
		// specified equals the current users pk_cusomer
		if (this.getSessionContext().isCustomer()){
			// Customer sessions may only create customer users, and only for their own customer.
			if (aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER") ||
		        aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getPkCustomer().equals(aui.getCustomerSID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}

		// If the current user is a Service Provider, make sure the pk_service_provider
		// specified equals the current users pk_service_provider
		else if (this.getSessionContext().isServiceProvider()){
			// Service provider sessions may not create system administrators, and the supplied
			// provider SID must equal their own for any user type.
			if (aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getServiceProviderID().equals(aui.getServiceProviderSID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}

		// Now create the new User
		User user = new User();
		user.initProperties();
		user.setUserID(aui.getAdminID());
		user.setUserName(aui.getAdminName());
		user.setPkProfile(aui.getSecurityProfile());
		user.locale = aui.getLocaleString();
		user.ssoUid = aui.getSsoUid();
		user.ssoRole = aui.getSsoRole();
		user.setExternalId(aui.getExternalId());
		user.setSelfcareSID(aui.getSelfcareSID());
		// User type codes are 1 for system administrator, 2 for service provider and 3 for
		// customer. Types 2 and 3 also need an existing provider or customer.
		if (aui.getUserType().equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
			user.setUserTypeCode(1);
		}
		else if (aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER")){
			Integer pkServProv = new Integer(aui.getServiceProviderSID());
			ServiceProvider servProv = WSUtilities.getServiceProvider(pkServProv);
			if (servProv == null){
				throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND",String.valueOf(aui.getServiceProviderSID()));
			}
			user.setUserTypeCode(2);
			user.setServiceProviderID(pkServProv);
		}
		else if (aui.getUserType().equalsIgnoreCase("CUSTOMER")){
			Integer pkCustomer = new Integer(aui.getCustomerSID());
			Customer cust = WSUtilities.getCustomer(pkCustomer);
			if (cust == null){
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND",pkCustomer.toString());
			}
			user.setUserTypeCode(3);
			user.setPkCustomer(pkCustomer);
		}
		// Folders apply only to customer and provider users. Every SID must be visible for that
		// user; then existing grants are cleared and each given folder is granted.
		if (aui.getAccessibleFolders() != null && aui.getAccessibleFolders().length > 0){
			if (aui.getUserType().equalsIgnoreCase("CUSTOMER") || aui.getUserType().equalsIgnoreCase("SERVICE_PROVIDER")){
				//Make sure the folder sids returned by the caller belong to the customer/service provider this user is associated with
				checkFolderSIDs(aui, user);
				int[] folderSIDs = aui.getAccessibleFolders();
				
				if (user.getUserFolders()!=null)
					user.getUserFolders().removeAll();
				
				for (int i=0; i<folderSIDs.length; i++) {				
					user.grantFolderAccess(new Integer(folderSIDs[i]));
				}
			}
		}		
		
		Connection transConn = null;
		try {
			transConn = ConnectionPoolManager.getConnection();
			transConn.setAutoCommit(false);
			PersisterImpl.setThreadConnection(transConn);
			try {
			    user.store();
			} catch (BOException boe) {
				// When the store failed because of a RemoteException nested two levels down, its
				// non-empty message is returned unchanged. Otherwise a generic WS_ADMIN_STORE
				// error is raised.
				if(boe.getNestedException() instanceof PersisterException) {
					PersisterException pe = (PersisterException)boe.getNestedException();
					if(pe.getNestedException() instanceof RemoteException) {
						RemoteException re = (RemoteException)pe.getNestedException();
					    String errorMessage = re.getMessage();
						if(!StringUtil.isEmpty(errorMessage)) {
							throw new StrataWSException(errorMessage);
						}
					}
				}
				// Else have a generic error message
				throw WSUtilities.getStrataWSException("WS_ADMIN_STORE", aui.getAdminID(), boe);
			}
		    try {
				// A failure while setting the password throws before commit, so the rollback in
				// the catch below also removes the user row written on this connection.
				PasswordUtil.setPassword(user.getUserID(), aui.getAdminPassword(), user.resetPw);
		    }
		    catch (Exception e) {
				Log.error(e, "Error Saving Admin Password");
				String message = new SystemMessage("WS_MODIFICATION_ERR",new String[]{user.getUserID()}).getMessage();
				throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD",message,e);
		    }
			transConn.commit();
		} catch (Exception t) {
			Log.error(t);
			if(transConn != null) {
				try {
					transConn.rollback();
				} catch (SQLException sqle) {
					Log.error("Could not perform rollback.", sqle);
				}
			}
			throw (StrataWSException)t;
		} finally {
			PersisterImpl.clearThreadConnection();
			DBUtil.close(transConn, null, null);
		}

		// The user ID pick list caches are cleared after commit.
		PropertyTypeManager.clearCache(1, "USER ID");
		PropertyTypeManager.clearCache(1, "FILTERED_USER_ID");
				
		return user.getPkUser();
	}
	
	/**
	 * Purpose:	Attaches a subscriber record to an existing user.
	 * 
	 */
	@Override
	public boolean attachSubscriberToUser(Integer pkUser, Integer subscriberSID) throws StrataWSException {
		Connection conn = null;
		// The self care SID is looked up before the null checks. With no SELFCARE service or a
		// null user, the method returns false without writing.
		Integer sc = getSelfcareSIDForSubscriber(subscriberSID);
		StringBuffer qry = new StringBuffer();
		try {
			if ((sc == null) || (pkUser == null)) {
				return false;
			}
			conn = ConnectionPoolManager.getConnection();
			
			// Both keys are concatenated into the update text.
			qry.append("update AD_USER set SELFCARE_SID = " + sc);
			qry.append(" where pk_user = " + pkUser);
			
			DBUtil.executeCommand(conn, qry.toString(), "attachSubscriberToUser");
			// Returns true once the update has run; the number of changed rows is not checked.
			return true;
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in attachSubscriberToUser");
		}  
		finally {
			DBUtil.close(conn);
		}	
		return false;
	}

	/**
	 * Purpose:	Removes any association between the user and a subscriber record. It does not remove the subscriber record.
	 * 
	 */
	@Override
	public void detachSubscriberFromUser(Integer pkUser) throws StrataWSException {
		Connection conn = null;
		StringBuffer qry = new StringBuffer();
		try {
			// A null user does nothing. Otherwise SELFCARE_SID is cleared, and failures are only
			// logged.
			if ((pkUser != null)) {
				conn = ConnectionPoolManager.getConnection();
				
				qry.append("update AD_USER set SELFCARE_SID = NULL");
				qry.append(" where pk_user = " + pkUser);
				
				DBUtil.executeCommand(conn, qry.toString(), "detachSubscriberFromUser");
			}
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in detachSubscriberFromUser");
		}  
		finally {
			DBUtil.close(conn);
		}	
	}

	/**
	 * Returns the SELFCARE_SID of the subscriber's SELFCARE service, found by joining on
	 * definition_link. Returns null when there is none or the query fails.
	 */
	private Integer getSelfcareSIDForSubscriber(Integer subscriberSID) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Integer rv = null;
		StringBuffer qry = new StringBuffer();
		try {
			qry.append ("select selfcare_sid from IN_SELFCARE sc, IN_SBS_SERVICE sbs ");
			qry.append (" where subscriber_sid = " + subscriberSID);
			qry.append (" and sbs.code = 'SELFCARE' ");
			qry.append (" and sc.definition_link = sbs.definition_link ");
						
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(), "getSelfcareSIDForSubscriber");

			if (rset.next()) {
				rv = new Integer (rset.getInt(1)); 
			}
		} 
		catch (Exception e) {
			Log.error(e, "C3CE00332-General exception in DBAuditTrail.create");
		}  
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return rv;
	}

	/**
	 * Deletes an admin user
	 */
	@Override
	public void deleteAdminUser(int adminUserSID) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		// 0 counts as a missing parameter.
		if (adminUserSID == 0){
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - adminUserSID");
		}
		
		User user = null;
		UserBOKey ubok = new UserBOKey (new Integer(adminUserSID));
		try {
			user = (User)BO.read(ubok);
		}
		catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_NOT_EXIST",String.valueOf(adminUserSID),e);
		}

		// Customer sessions may not delete users at all. Provider sessions may delete only
		// non-administrator users of their own provider.
		if (getSessionContext().isCustomer()){
			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
		}

		//Prevent a service provider from deleting a system administrator
		if (getSessionContext().isServiceProvider()){
			if (user.isSystemAdministrator()){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			if (!getSessionContext().getServiceProviderID().equals(user.getServiceProviderID())){
				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
		}
		
		try {
			// delete followed by store removes the row, the same pattern deleteFolder and
			// deleteFeaturePropertyValidValue use.
			user.delete();
			user.store();
		}
		catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_DELETE",String.valueOf(adminUserSID),e);
		}
		
	}
	/**
	 * clear cache
	 *  
	 */
	private void fireEvents(Customer customer) {
		// Clears the property type caches whose lists depend on customers, groups, switches and
		// profiles, then notifies the folder, customer property and CRP cache listeners.
		PropertyTypeManager.clearCache(1, "CUSTOMER");
		PropertyTypeManager.clearCache(4, "LIMITED_CUSTOMER_GROUP");
		PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
		// clear the DMS limited customer group cache if the customer has a DMS100 switch
		Iterator i = customer.getCustomerSwitches().iterator();
		// The DMS limited group cache is cleared at most once, and only if one of the customer's
		// switches is DMS100.
		while (i.hasNext()) {
			CustomerSwitch custSwitch = (CustomerSwitch) i.next();
			if (custSwitch.getSwitchTypeCode().equals("DMS100")) {
				PropertyTypeManager.clearCache(4, "DMS_LIMITED_CUSTOMER_GROUP");
				break;
			}
		}
		
		PropertyTypeManager.clearCache(5, "ICM_GROUP_LIST");
		PropertyTypeManager.clearCache(5, "MSS_GROUP_LIST");
		PropertyTypeManager.clearCache(5, "BRCS_FT_GRP");
		PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");
		PropertyTypeManager.clearCache(1, "SWITCH");
		PropertyTypeManager.clearCache(1, "SWITCHDMS");
		PropertyTypeManager.clearCache(4, "NCOS");
		PropertyTypeManager.clearCache(3, "AuthGroup");
		PropertyTypeManager.clearCache(1, "USER_ACCESS_ROLE_TYPE");
		PropertyTypeManager.clearCache(1, "GROUP TYPES");					
		PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");					

		// Fire folder change event
		ParamSet folderEventSet = new ParamSet();
		// The folder event carries the customer, the provider and the acting user's key; it needs
		// the current identity to be a User.
		folderEventSet.setParam("pk_customer", customer.getPkCustomer().toString());
		folderEventSet.setParam("pk_service_provider", customer.getServiceProviderID().toString());
		folderEventSet.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
		EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", folderEventSet);  
		
		// Fire customer property change event
		EventRegistry.fireEvent("customerPropertyChange");		

        // Clear the Customer Resource Profile cache of this customer
        ParamSet ps = new ParamSet();
        // The cache name CRPS_for_ plus the key matches the key getCustomerResourceProfiles stores
        // under, so the next read reloads from the database.
        ps.setParam(EHCacheManager.CACHE_NAME, "CRPS_for_" + customer.getPkCustomer());
        EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);
	}

	
	/**
	 * A provider change only clears the SERV_PROV pick list cache.
	 */
	private void fireEvents(ServiceProvider servProv) {
		PropertyTypeManager.clearCache(1, "SERV_PROV");	
	}

	/**
	 * Get Customers
	 * 
	 */
	@Override
	public CustomerSummaryInfo[] getCustomers(SearchRequestInfo sri) throws StrataWSException {

		// Checks the request, allows searches only on serviceProvider and customer, runs the paged
		// query and converts each row vector into a CustomerSummaryInfo. A null result from the
		// query becomes WS_GETTING_CUSTOMERS_ERR.
		if(sri == null){		
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}	
		else {
		    if (sri.getEndIndex() == null ||  sri.getEndIndex().intValue() == 0){		
				Log.error("End Index must be provided.");
				throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");    									
		    }
			else {
				ArrayList customers = new ArrayList();
				String [] validSearchFields = new String[] {"serviceProvider","customer"};
				boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
				if(!valid){
					String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[]{"serviceProvider, customer"}).getMessage();
					Log.error(message);
					throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD","serviceProvider, customer");
				}
				customers = (ArrayList) getCustomers(sri.getEndIndex(), sri.getSearchConditions(),  
						sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
				if(customers == null){
					throw WSUtilities.getStrataWSException("WS_GETTING_CUSTOMERS_ERR");
				}
				else{
					CustomerSummaryInfo[] csi = new CustomerSummaryInfo[customers.size()];
					for(int i = 0; i < customers.size(); i++){	
						Vector v = (Vector) customers.get(i);	
						CustomerSummaryInfo summary = new CustomerSummaryInfo();
						// Row layout from the private getCustomers: 0 customer SID, 1 name, 2
						// provider name, 3 provider SID. SIDs are parsed from strings.
						String custSID = (String) v.get(0);
						String customer = (String) v.get(1);
						String serviceProvider = (String) v.get(2);
						String serviceProviderSID = (String) v.get(3);	
						summary.setCustomerSID(Integer.parseInt(custSID));
						summary.setCustomerName(customer);
						summary.setServiceProviderName(serviceProvider);
						summary.setServiceProviderSID(Integer.parseInt(serviceProviderSID));
						csi[i] =  summary;
					}

					return csi;
				}
			}		
		}
	
	}
	
	/**
	 * Get Service Providers, with their properties
	 */
	@Override
	public ServiceProviderInfo[] getServiceProviders(SearchRequestInfo sri) throws StrataWSException {

		// Same flow as getCustomers, with serviceProvider as the only search field, and each row
		// filled in with the provider's properties read as a business object.
		if(sri == null){		
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}	
		else {
		    if (sri.getEndIndex() == null ||  sri.getEndIndex().intValue() == 0){		
				Log.error("End Index must be provided.");
				throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");    									
		    }
			else {
				ArrayList serviceProviders = new ArrayList();
				String [] validSearchFields = new String[] {"serviceProvider"};
				boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
				if(!valid){
					String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[]{"serviceProvider"}).getMessage();
					Log.error(message);
					throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD","serviceProvider");
				}
				serviceProviders = (ArrayList) getServiceProviders(sri.getEndIndex(), sri.getSearchConditions(),  
						sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
				if(serviceProviders == null){
					throw WSUtilities.getStrataWSException("WS_GETTING_SERV_PROV_ERR");
				}
				else{
					ServiceProviderInfo[] spi = new ServiceProviderInfo[serviceProviders.size()];
					for(int i = 0; i < serviceProviders.size(); i++){	
						Vector v = (Vector) serviceProviders.get(i);	
						ServiceProviderInfo info = new ServiceProviderInfo();
						String servProvSID = (String) v.get(0);
						String name = (String) v.get(1);
						String contactSID = (String) v.get(2);
						String siteDomain = (String) v.get(3);
						String brandingContext = (String) v.get(4);	
						info.setServiceProviderSID(Integer.parseInt(servProvSID));
						info.setName(name);
						// A provider with no contact leaves the contact ID at the info object's
						// default.
						if(contactSID != null){
							info.setContactInformationID(Integer.parseInt(contactSID));
						}
						info.setSiteDomainName(siteDomain);
						info.setSiteBrandingContext(brandingContext);
						ServiceProviderBOKey key = new ServiceProviderBOKey (Integer.valueOf(servProvSID));
						// A failed property read is logged, and the provider is still returned,
						// without properties.
						try {
							ServiceProvider sp = (ServiceProvider)BO.read(key);	
							Collection props = sp.getProperties();
							NameValuePair[] nvps = new NameValuePair[props.size()];
							int count = 0;
							Iterator j = props.iterator();
							while (j.hasNext()) {	
								ServiceProviderProperty prop = (ServiceProviderProperty) j.next();
								NameValuePair nvp = new NameValuePair();
								nvp.setName(prop.getName());
								nvp.setValue(prop.getValue());
								nvps[count++] = nvp;
							}
							info.setProperties(nvps);							
						}
						catch (Exception e)	{
							Log.error(e, "Error retrieving service provider.");
						}
						
						spi[i] =  info;
					}

					return spi;
				}
			}		
		}
	
	}

    /**
     * Get VoiceServiceInfo records matching the specified search criteria
     *
     * @param sri The search criteria
     * @return an array containing the matching VoiceServiceInfo records
     * @throws StrataWSException
     */
    @Override
    public VoiceServiceSummaryInfo[] getVoiceServices(SearchRequestInfo sri) throws StrataWSException {
        ArrayList stations = new ArrayList();
        Subscriber subscriber = null;

        // Needs a request and a non-zero endIndex, and allows searches on provider, customer,
        // switch, dn and endpoint. A null station list gives an empty array rather than an error.
        if (sri == null) {
            Log.error("SearchRequestInfo object must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
        } else if (sri.getEndIndex() != null && sri.getEndIndex().intValue() != 0) {
            String[] validSearchFields = {"serviceProvider", "customer", "switch", "dn", "endpoint"};
            boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
            if (!valid) {
                String message = new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[]{"serviceProvider, customer, switch, dn, endpoint"}).getMessage();
                Log.error(message);
                throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "serviceProvider, customer, switch, dn, endpoint");
            } else {
                stations = (ArrayList) this.getStations(sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
                VoiceServiceSummaryInfo[] voiceServices = new VoiceServiceSummaryInfo[stations != null ? stations.size() : 0];

                for (int i = 0; i < voiceServices.length; ++i) {
                    // Positions follow getStations' row layout, from status at 0 to folder SID at
                    // 15. Numeric positions are parsed with Integer.parseInt.
                    Vector v = (Vector) stations.get(i);
                    VoiceServiceSummaryInfo summary = new VoiceServiceSummaryInfo();
                    summary.setStatus((String) v.get(0));
                    summary.setVoiceServiceSID(Integer.parseInt((String) v.get(1)));
                    summary.setVersion(Integer.parseInt((String) v.get(2)));
                    summary.setCustomer((String) v.get(3));
                    summary.setServiceProvider((String) v.get(4));
                    summary.setCustomerSID(Integer.parseInt((String) v.get(5)));
                    summary.setServiceProviderSID(Integer.parseInt((String) v.get(6)));
                    summary.setSwitchID((String) v.get(7));
                    summary.setSwitchType((String) v.get(8));
                    summary.setDn((String) v.get(9));
                    summary.setEndpoint((String) v.get(10));
                    summary.setDescription((String) v.get(11));
                    summary.setLocation((String) v.get(12));
                    summary.setPhoneSet((String) v.get(13));
                    summary.setStationModel((String) v.get(14));
                    summary.setFolderSID(Integer.parseInt((String) v.get(15)));

                    subscriber = null;
                    try {
                        // Each summary is linked to the subscriber that holds the VOICE service
                        // for this station SID. A failed lookup is logged and leaves the
                        // subscriber SID unset.
                        subscriber = this.getSubscriberService().findSubscriberForService(3, "VOICE", String.valueOf(summary.getVoiceServiceSID()));
                    } catch (Exception e) {
                        Log.error(e, "Could not find subscriber for Voice Service SID " + summary.getVoiceServiceSID());
                    }

                    if (subscriber != null) {
                        summary.setSubscriberSID(subscriber.getSID());
                    }
                    voiceServices[i] = summary;
                }

                return voiceServices;
            }
        } else {
            Log.error("End Index must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
        }
    }

    /**
     * Builds and runs the customer search. Field names in the caller's conditions are rewritten in
     * place to column names, so the same SearchConditionInfo objects carry c.customer or s.name
     * afterwards. An unknown field or a query failure returns null.
     */
    private List getCustomers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        String searchConditionPart = "";
        StringBuffer qry = new StringBuffer();
        ArrayList customers = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        baseQuery = "SELECT c.pk_customer pk_customer, c.customer customer, s.name serviceprovider, s.service_provider_id pk_serviceprovider FROM ad_cust c, ad_serv_prov s WHERE c.service_provider_id = s.service_provider_id ";
        int i;
        SearchConditionInfo condition;
        String fieldName;
        if (searchConditions != null) {
            for (i = 0; i < searchConditions.length; ++i) {
                condition = searchConditions[i];
                fieldName = condition.getFieldName();
                if (fieldName.equalsIgnoreCase("customer")) {
                    condition.setFieldName("c.customer");
                } else {
                    if (!fieldName.equalsIgnoreCase("serviceProvider")) {
                        Log.error("getCustomers: Invalid 'field' identifier - ." + fieldName);
                        return null;
                    }

                    condition.setFieldName("s.name");
                }
            }
        }

        searchConditionPart = this.getDBComparisonExpression(searchConditions);
        // Sorting applies only to a known sortByField. sortType is read only when sortByField is
        // set, and any unknown value means ascending. Example: customer with descending appends
        // order by c.customer desc.
        if (sortByField != null) {
            if (sortByField.equalsIgnoreCase("customer")) {
                dbSortByField = " order by c.customer ";
            } else if (sortByField.equalsIgnoreCase("serviceProvider")) {
                dbSortByField = " order by s.name ";
            }

            if (sortType != null) {
                if (sortType.equalsIgnoreCase("ascending")) {
                    dbSortType = " asc ";
                } else if (sortType.equalsIgnoreCase("descending")) {
                    dbSortType = " desc ";
                } else {
                    dbSortType = " asc ";
                }
            }
        }

        int dbEndIndex = endIndex.intValue();

        int dbRecordsToReturn;
        int dbStartIndex;
        // Paging: a null start or a start of 1 takes endIndex rows; start 11 with end 20 skips 10
        // rows and takes 10.
        if (startIndex == null) {
            dbStartIndex = 1;
            dbRecordsToReturn = dbEndIndex;
        } else {
            dbStartIndex = startIndex.intValue();
            if (dbStartIndex > 1) {
                dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
            } else {
                dbRecordsToReturn = dbEndIndex;
            }
        }

        qry.append(baseQuery);
        // The condition part already begins with AND, so it attaches directly after the base
        // WHERE.
        if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
            qry.append(searchConditionPart.toString());
        }

        qry.append(dbSortByField);
        qry.append(dbSortType);
        customers = new ArrayList();

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "getCustomers");
            int count;
            // Advancing start minus one rows puts the cursor just before the first wanted row.
            if (dbStartIndex > 1) {
                for (count = 0; count < dbStartIndex - 1; ++count) {
                    rset.next();
                }
            }

            count = 0;

            while (rset.next()) {
                Vector data = new Vector(4);
                data.add(0, rset.getString("PK_CUSTOMER"));
                data.add(1, rset.getString("CUSTOMER"));
                data.add(2, rset.getString("SERVICEPROVIDER"));
                data.add(3, rset.getString("PK_SERVICEPROVIDER"));
                customers.add(data);
                ++count;
                if (count >= dbRecordsToReturn) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error(e, "Error running getCustomers query: " + qry.toString());
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return customers;
    }

    /**
     * Get the ServiceProvider for the pkServProv argument
     *
     * @param pkServProv The Service Provider SID
     * @return ServiceProvider object
     */
    @Override
    public ServiceProvider getServiceProvider(Integer pkServProv) throws RemoteException {
        // Reads one provider. Not found and other BO failures are reported under different
        // StrataWSException keys.
        ServiceProvider serviceProvider = null;

        try {
            ServiceProviderBOKey key = new ServiceProviderBOKey(pkServProv);
            serviceProvider = (ServiceProvider) BO.read(key);
            return serviceProvider;
        } catch (NoSuchBOException e) {
            Log.info("Service Provider with SID " + pkServProv + " Not Found");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(pkServProv), e);
        } catch (BOException e) {
            Log.error(e, "Error retrieving Service Provider with SID " + pkServProv + ".");
            throw WSUtilities.getStrataWSException("WS_SERVPROV_READ_ERROR", String.valueOf(pkServProv), e);
        }
    }

    /**
     * Same shape as the private getCustomers, but over AD_SERV_PROV alone. The only searchable and
     * sortable field is serviceProvider, mapped to name. Rows hold SID, name, contact ID, site
     * domain and branding context.
     */
    private List getServiceProviders(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {
        String dbSortByField = "";
        String dbSortType = "";
        String baseQuery = "";
        String searchConditionPart = "";
        StringBuffer qry = new StringBuffer();
        ArrayList serviceProviders = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        // WHERE 1 = 1 lets every condition be appended with a leading AND.
        baseQuery = "SELECT service_provider_id, name, contact_info_id, site_domain_name, site_branding_context FROM ad_serv_prov WHERE 1 = 1 ";
        int i;
        SearchConditionInfo condition;
        String fieldName;
        if (searchConditions != null) {
            for (i = 0; i < searchConditions.length; ++i) {
                condition = searchConditions[i];
                fieldName = condition.getFieldName();
                if (!fieldName.equalsIgnoreCase("serviceProvider")) {
                    Log.error("getServiceProviders: Invalid 'field' identifier - ." + fieldName);
                    return null;
                }

                condition.setFieldName("name");
            }
        }

        searchConditionPart = this.getDBComparisonExpression(searchConditions);
        if (sortByField != null) {
            if (sortByField.equalsIgnoreCase("serviceProvider")) {
                dbSortByField = " order by name ";
            }

            if (sortType != null) {
                if (sortType.equalsIgnoreCase("ascending")) {
                    dbSortType = " asc ";
                } else if (sortType.equalsIgnoreCase("descending")) {
                    dbSortType = " desc ";
                } else {
                    dbSortType = " asc ";
                }
            }
        }

        int dbEndIndex = endIndex.intValue();

        int dbRecordsToReturn;
        int dbStartIndex;
        if (startIndex == null) {
            dbStartIndex = 1;
            dbRecordsToReturn = dbEndIndex;
        } else {
            dbStartIndex = startIndex.intValue();
            if (dbStartIndex > 1) {
                dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
            } else {
                dbRecordsToReturn = dbEndIndex;
            }
        }

        qry.append(baseQuery);
        if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
            qry.append(searchConditionPart.toString());
        }

        qry.append(dbSortByField);
        qry.append(dbSortType);
        serviceProviders = new ArrayList();

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "getServiceProviders");
            int count;
            if (dbStartIndex > 1) {
                for (count = 0; count < dbStartIndex - 1; ++count) {
                    rset.next();
                }
            }

            count = 0;

            while (rset.next()) {
                Vector data = new Vector(4);
                data.add(0, rset.getString("SERVICE_PROVIDER_ID"));
                data.add(1, rset.getString("NAME"));
                data.add(2, rset.getString("CONTACT_INFO_ID"));
                data.add(3, rset.getString("SITE_DOMAIN_NAME"));
                data.add(4, rset.getString("SITE_BRANDING_CONTEXT"));
                serviceProviders.add(data);
                ++count;
                if (count >= dbRecordsToReturn) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error(e, "Error running getCustomers query: " + qry.toString());
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return serviceProviders;
    }

    /**
     * Turns each condition into AND field operator value. * and ? become the SQL wildcards % and
     * _, and any wildcard switches the operator from = to like. Example: c.customer with ABC*
     * gives a like comparison against ABC% quoted by DBUtil.q, while ABC gives equality. A null
     * array gives an empty string.
     */
    private String getDBComparisonExpression(SearchConditionInfo[] searchConditions) {
        StringBuffer expression = new StringBuffer();
        if (searchConditions != null) {
            for (int i = 0; i < searchConditions.length; ++i) {
                boolean hasWildCards = false;
                String dbComparisonExpression = "";
                SearchConditionInfo condition = searchConditions[i];
                String comparisonExpression = condition.getComparisonExpression();
                String fieldName = condition.getFieldName();
                // AND is written first for every condition, so callers need a base query that
                // already has a WHERE clause.
                expression.append(" AND ");
                if (comparisonExpression.indexOf("*") != -1) {
                    comparisonExpression = comparisonExpression.replace('*', '%');
                    hasWildCards = true;
                }

                if (comparisonExpression.indexOf("?") != -1) {
                    comparisonExpression = comparisonExpression.replace('?', '_');
                    hasWildCards = true;
                }

                if (hasWildCards) {
                    dbComparisonExpression = fieldName + " like " + DBUtil.q(comparisonExpression);
                } else {
                    dbComparisonExpression = fieldName + " = " + DBUtil.q(comparisonExpression);
                }

                expression.append(dbComparisonExpression);
            }
        }

        return expression.toString();
    }

    /**
     * Get all data associated with the customer specified by customerSID. A
     * CustomerInfo2 structure is populated and returned to the caller.
     *
     * @param customerSID SID of the customer for which information is being
     *                    requested.
     * @throws StrataWSException if any errors are encountered.
     */
    @Override
    public CustomerInfo2 getCustomerDetails(int customerSID)
            throws StrataWSException {

        // check that the caller may access this customer
        C3CAdminSecurityValidator.checkAccessToCustomer(new Integer(customerSID));

        // The caller's access to this customer was checked above; a missing customer gives
        // WS_CUSTOMER_NOT_EXIST.
        Customer cust = AdminManager.getAdminManager().getCustomer(new Integer(customerSID));

        if (cust == null) {
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_EXIST", String.valueOf(customerSID));
        } else {
            BOCollection customerGroups = (BOCollection) cust.getCustomerGroups();
            String[] custGroup = new String[customerGroups.size()];
            int i = 0;
            Iterator iter = customerGroups.iterator();

            while (iter.hasNext()) {
                CustomerGroup cg = (CustomerGroup) iter.next();
                String x = cg.getCustomerGroup();
                custGroup[i] = x;
                ++i;
            }

            // Profiles are included only when the customer has them enabled; otherwise the field
            // stays null.
            boolean custResourceProfilesEnabled = cust.isCustomerResourceProfilesEnabled();
            CustomerResourceProfileInfo[] crps = null;
            if (custResourceProfilesEnabled) {
                crps = CustomerResourceProfile.getCustomerResourceProfileInfoObjects(cust);
            }

            DNRangeInfo[] ranges = this.getDNRanges(cust);
            FeaturePropertyValidValueInfo[] validValuesInfo = null;
            BOCollection customerValidValues = this.getCustomerValidValues(new Integer(customerSID));
            int k;
            // The valid values array stays null when there are none or when the read failed.
            if (customerValidValues != null && customerValidValues.size() > 0) {
                k = 0;
                validValuesInfo = new FeaturePropertyValidValueInfo[customerValidValues.size()];
                Iterator j = customerValidValues.iterator();

                while (j.hasNext()) {
                    FeaturePropertyValidValue fpvv = (FeaturePropertyValidValue) j.next();
                    FeaturePropertyValidValueInfo value = this.getFeaturePropertyValidValueInfo(fpvv);
                    validValuesInfo[k++] = value;
                }
            }

            FolderInfo[] folderInfos = null;
            BOCollection folders = null;

            try {
                folders = BO.readCollection(UserFolder.class, "PK_CUSTOMER = " + DBUtil.q(customerSID));
                int numFolders = folders.getSize();
                folderInfos = new FolderInfo[numFolders];

                for (k = 0; k < numFolders; ++k) {
                    UserFolder folder = (UserFolder) folders.get(k);
                    // A folder or parent SID of 0 is reported as null, meaning no value.
                    Integer folderSID = folder.getFolderSID().intValue() == 0 ? null : folder.getFolderSID();
                    Integer parentFolderSID = folder.getParentFolderSID().intValue() == 0 ? null : folder.getParentFolderSID();
                    FolderInfo folderInfo = new FolderInfo();
                    folderInfo.setFolderName(folder.getFolderName());
                    folderInfo.setFolderSID(folderSID);
                    folderInfo.setParentFolderSID(parentFolderSID);
                    folderInfo.setExternalID(folder.getExternalID());
                    folderInfos[k] = folderInfo;
                }
            } catch (Exception e) {
                Log.error(e, "getCustomerDetails: Error retrieving folders");
                throw WSUtilities.getStrataWSException("WS_FOLDER_READ_ERROR", e);
            }

            // Customer properties are read by position from the BOCollection into name and value
            // pairs.
            Collection custProps = cust.getProperties();
            NameValuePair[] nvpArr = new NameValuePair[custProps.size()];

            for (k = 0; k < custProps.size(); ++k) {
                Property p = (Property) ((BOCollection) custProps).get(k);
                NameValuePair nvp = new NameValuePair();
                nvp.setName(p.getName());
                nvp.setValue(p.getValue());
                nvpArr[k] = nvp;
            }

            // A customer with no contact reports contact 0.
            int contactSID = cust.getContactInformationID() == null ? 0 : cust.getContactInformationID().intValue();
            SwitchInfo[] switches = cust.getCustomerSwitches().size() > 0 ? new SwitchInfo[cust.getCustomerSwitches().size()] : new SwitchInfo[0];

            for (int l = 0; l < cust.getCustomerSwitches().size(); ++l) {
                CustomerSwitch cs = (CustomerSwitch) cust.getCustomerSwitches().get(l);
                SwitchInfo info = new SwitchInfo();
                info.setSwitchID(cs.getSwitchID());
                info.setSwitchSID(cs.getKey().pkSwitch);
                switches[l] = info;
            }

            CustomerInfo2 custInfo = new CustomerInfo2();
            custInfo.setServiceProviderSID(cust.getServiceProviderID());
            custInfo.setServiceProviderName(cust.getServiceProviderName());
            custInfo.setCustomerSID(customerSID);
            custInfo.setCustomerName(cust.getCustomerName());
            custInfo.setBnmCustomerName(cust.getBNMCustomerName());
            custInfo.setAddress_1(cust.getCustomerAddress());
            custInfo.setAddress_2(cust.getCustomerAddress2());
            custInfo.setComments(cust.getComments());
            custInfo.setContactInformationID(contactSID);
            custInfo.setDnRanges(ranges);
            custInfo.setCustomerGroups(custGroup);
            custInfo.setFolders(folderInfos);
            custInfo.setProperties(nvpArr);
            custInfo.setFeaturePropertiesValidValueInfo(validValuesInfo);
            custInfo.setCustomerResourceProfilesEnabled(custResourceProfilesEnabled);
            custInfo.setCustomerResourceProfiles(crps);
            custInfo.setExternalID(cust.getExternalId());
            custInfo.setSwitches(switches);
            custInfo.setActive(cust.isActive());
            return custInfo;
        }
    }

    /**
     * Get a CustomerInfo object with the specified external ID
     *
     * @param externalID The external ID
     * @return a CustomerInfo object
     */
    @Override
    public CustomerInfo getCustomerDetailsByExternalID(String externalID) throws APIException {
        // Resolves the external ID to a key and reuses getCustomerDetails. A StrataWSException
        // keeps its key inside the APIException; anything else becomes WS_GENERAL_ERROR with the
        // message.
        try {
            Integer pkCust = AdminDb.instance().getPkCustomerByExternalID(externalID);
            return this.getCustomerDetails(pkCust.intValue());
        } catch (StrataWSException e) {
            Log.error(e.getMessage());
            throw WSUtilities.getAPIException(e);
        } catch (Exception e) {
            Log.error(e.getMessage());
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    /**
     * Get the DN ranges for a Customer
     *
     * @param cust The Customer
     * @return a DNRangeInfo array
     */

    private DNRangeInfo[] getDNRanges(Customer cust) {
        // Converts each range vector, with element 0 low and element 1 high, into a DNRangeInfo;
        // no ranges give an empty array.
        Vector rangesVector = this.getCustomerDNRanges(cust.getPkCustomer());
        DNRangeInfo[] ranges = new DNRangeInfo[rangesVector.size()];

        for (int j = 0; j < rangesVector.size(); ++j) {
            Vector range = (Vector) rangesVector.get(j);
            String low = (String) range.get(0);
            String high = (String) range.get(1);
            DNRangeInfo dri = new DNRangeInfo();
            dri.setLowDN(low);
            dri.setHighDN(high);
            ranges[j] = dri;
        }

        return ranges;
    }

    /**
     * Appends AND when a condition has already been written, or WHERE before the first one when
     * addWhereSw is set. It always returns true, so the caller's flag stays on from then on. With
     * addWhereSw false, the first condition gets no keyword at all.
     */
    private boolean checkWhereSw(StringBuilder prmQueryBuffer, boolean whereSw, boolean addWhereSw) {
        if (whereSw) {
            prmQueryBuffer.append(" AND");
        } else if (addWhereSw) {
            prmQueryBuffer.append(" WHERE");
        }

        return true;
    }

	@Override
	public void modifyAdminUser(int pkUser, AdminUserInfo aui) throws StrataWSException {
		// Only administrators may modify admin users, and the check runs before the request is
		// read.
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		// check for mandatory data
		if(aui == null)
			throw WSUtilities.getStrataWSException("WS_AUI_UNDEFINED");

		// Read the User object
		User user = null;
		boolean passwordChange = false;
		UserBOKey ubok = new UserBOKey(new Integer(pkUser));
		try {
			user = (User)BO.read(ubok);
		} catch(Exception e) {
			throw WSUtilities.getStrataWSException("WS_USER_READ", aui.getAdminID(), e);
		}

		// The server user cannot be modified.
		if(user.getUserID().equalsIgnoreCase("server"))
			throw WSUtilities.getStrataWSException("WS_ADMIN_USERID_SERVER");

		// populate the User object from the information in the AdminUserInfo object
		if((aui.getAdminID() != null) && !aui.getAdminID().equals(""))
			user.setUserID(aui.getAdminID());
		// Only non-empty values replace stored ones; otherwise the login, name and profile keep
		// their current values.
		if((aui.getAdminName() != null) && !aui.getAdminName().equals(""))
			user.setUserName(aui.getAdminName());
		if((aui.getSecurityProfile() != null) && !aui.getSecurityProfile().equals(""))
			user.setPkProfile(aui.getSecurityProfile());

		// Validate the User Type
		if(aui.getUserType() != null) {
			// A given user type uses the same codes as createAdminUser: 1, 2 and 3. An unknown
			// type is rejected, and a null type keeps the stored one.
			String userType = aui.getUserType();
			if(userType.equalsIgnoreCase("SYSTEM_ADMINISTRATOR")) {
				user.setUserTypeCode(1);
			} else if(userType.equalsIgnoreCase("SERVICE_PROVIDER")) {
				// get service provider from sid
				Integer pkServProv = new Integer(aui.getServiceProviderSID());
				ServiceProvider servProv = WSUtilities.getServiceProvider(pkServProv);
				if(servProv == null)
					throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(aui.getServiceProviderSID()));
				user.setUserTypeCode(2);
				// Set the service provider for the admin user
				user.setServiceProviderID(pkServProv);
			} else if(userType.equalsIgnoreCase("CUSTOMER")) {
				// get customer from sid
				Integer pkCustomer = new Integer(aui.getCustomerSID());
				Customer cust = WSUtilities.getCustomer(pkCustomer);
				if(cust == null)
					throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", pkCustomer.toString());
				user.setUserTypeCode(3);
				// Set the customer for this user
				user.setPkCustomer(pkCustomer);
			} else
				throw WSUtilities.getStrataWSException("WS_ADMIN_INVALID_USERTYPE", userType);
		}

		// validate and store the password
		if(aui.getAdminPassword() != null) {
			passwordChange = true;
			// The password is checked against the policy using the user name as it stands after
			// the updates above. On failure, the message lists the length and special character
			// rules.
			boolean passwordOK = validateAdminPassword(user.userName, aui.getAdminPassword());
			if (!passwordOK) {
				String message1 = new SystemMessage("VLD_PASS_LENGTH", new String[] {PasswordPolicyManager.instance().getPasswordPolicy().getPropertyValue("minLength") }).getMessage();
				String message2 = new SystemMessage("VLD_PW_SPECIAL").getMessage();
				throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD", message1+message2);
			}
		}

		// modify Admin to single sign on information, if supplied
		if(aui.getSsoUid() != null)
			user.setSsoUid(aui.getSsoUid());
		if(aui.getSsoRole() != null)
			user.setSsoRole(aui.getSsoRole());

		// check if customer or service provider admin and set the accessible folders, if sent.
		if ((aui.getAccessibleFolders() != null) && (aui.getAccessibleFolders().length > 0) && (user.getUserTypeCode() == 3 || user.getUserTypeCode() == 2)) {

			// Folder grants are replaced only for customer (3) and provider (2) users, and only
			// when folders are supplied; each SID must be visible to that user first.
			checkFolderSIDs(aui, user);

			// replace the user's folder access with the supplied folders
			int[] folderSIDs = aui.getAccessibleFolders();

			// Existing grants are removed before the supplied ones are added, so afterwards the
			// grant list is exactly what was sent.
			user.getUserFolders().removeAll();
			for (int i = 0; i < folderSIDs.length; i++) {
				Integer folderSID = new Integer(folderSIDs[i]);
				user.grantFolderAccess(folderSID);
			}
		}

		// The external ID changes only when a non-empty value is given.
		if (StringUtil.isNotEmpty(aui.getExternalId()))
			user.setExternalId(aui.getExternalId());

		// save the user
		Connection transConn = null;
		try {
			// get a writable connection and sure autocommit is off for transaction
			transConn = ConnectionPoolManager.getConnection();
			transConn.setAutoCommit(false);
			PersisterImpl.setThreadConnection(transConn);

			try {
				user.store();
			} catch(BOException boe) {
				// only catch exceptions related to the saving of the user in
				// creating applicable error message
				throw WSUtilities.getStrataWSException("WS_ADMIN_STORE", aui.getAdminID(), boe);
			}

			// The password is written only when one was supplied, on the same connection as the
			// user row, so it commits or rolls back with it.
			if (passwordChange) {
				try {
					//set newly created user password
					PasswordUtil.setPassword(user.getUserID(), aui.getAdminPassword(), user.resetPw);
				} catch (Exception e) {
					Log.error(e, "Error Saving Admin Password");
					String message = new SystemMessage("WS_MODIFICATION_ERR", new String[] { user.getUserID() }).getMessage();
					throw WSUtilities.getStrataWSException("WS_INVALID_PASSWORD", message, e);
				}
			}

			// commit the user and password changes to the database
			transConn.commit();

		} catch (Exception t) {
			Log.error(t);
			if (transConn != null) {
				try { transConn.rollback(); } catch (SQLException sqle) { Log.error("Could not perform rollback.", sqle); }
			}

			// Rethrow
			throw (StrataWSException) t;

		} finally {
			PersisterImpl.clearThreadConnection();
			DBUtil.close(transConn, null, null);
		}

		// Clear the cache for the USER ID property
		PropertyTypeManager.clearCache(1, "USER ID");
		PropertyTypeManager.clearCache(1, "FILTERED_USER_ID");
	}


	@Override
	public void modifyCustomer(int pkCust, CustomerInfo custInfo) throws StrataWSException {
		// Check for mandatory parameters
		if(custInfo == null) {
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_INFO_UNDEFINED");
		}

		// 0 counts as a missing key.
		if (pkCust == 0) {
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - " + "pkCust");
		}

		// get the customer
		Customer customer = (Customer) CloneUtil.clone(AdminManager.getAdminManager().getCustomer(new Integer(pkCust)));
		// The customer from AdminManager passes through CloneUtil.clone and the result is edited;
		// a missing customer is reported as not found.
		if(customer == null)
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCust));

		modifyCustomer(custInfo,customer);
	}

	/**
	 * Applies every non-null field of custInfo, where contact 0 and an empty external ID mean no
	 * change, then saves, installs and fires cache events. Unlike createCustomer, a property value
	 * the type rejects is only logged here, and the save still goes ahead.
	 */
	private void modifyCustomer(CustomerInfo custInfo, Customer customer) throws StrataWSException {
		// The admin check runs here, after the public overload has already read the customer.
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if(custInfo.getCustomerName() != null)
			customer.setCustomerName(custInfo.getCustomerName());
		if(custInfo.getAddress_1() != null)
			customer.setCustomerAddress(custInfo.getAddress_1());
		if(custInfo.getAddress_2() != null)
			customer.setCustomerAddress2(custInfo.getAddress_2());
		if(custInfo.getComments() != null)
			customer.setComments(custInfo.getComments());
		if(custInfo.getContactInformationID() != 0)
			customer.setContactInformationID(new Integer(custInfo.getContactInformationID()));
		if(custInfo.getBnmCustomerName() != null)
			customer.setBNMCustomerName(custInfo.getBnmCustomerName());
		if (StringUtil.isNotEmpty(custInfo.getExternalID()))
			customer.setExternalId(custInfo.getExternalID());

		if(custInfo.getProperties()!=null)
		{
			BOCollection props = (BOCollection)customer.getProperties();
			NameValuePair[] nvp = custInfo.getProperties();

			for (int k=0;k<nvp.length;k++)
			{
				NameValuePair d = nvp[k];
				Iterator iter = props.iterator();
				while(iter.hasNext())
				{
					CustomerProperty prop = (CustomerProperty) iter.next();
					if(prop.getName().equalsIgnoreCase(d.getName()))
					{
						try {
							prop.setValue(d.getValue());
						} catch(PropertyTypeException e) {
							Log.error("Customer Property Setting Error.", e.getMessage());
						}
						break;
					}
				}
			}
		}

		// save the customer
		try {
			//modify, save and install customer
			customer = AdminManager.getAdminManager().saveAndInstall(customer);
		} catch(Exception e) {
			Log.error(e, "Error modifying customer " + customer.getCustomerName());
			throw WSUtilities.getStrataWSException("WS_CUST_MODIFICATION_ERROR", customer.getCustomerName(), e);
		}

		// Fire events to update the cache
		fireEvents(customer);
	}

	/**
	 * Perform a service provider modification
	 */
	@Override
	public void modifyServiceProvider(int pkServProv, ServiceProviderInfo serviceProviderInfo) throws StrataWSException {
		// Check for mandatory parameters
		if(serviceProviderInfo == null) {
			throw WSUtilities.getStrataWSException("WS_SERVPROV_INFO_UNDEFINED");
		}

		// 0 counts as a missing key; the provider is then read, passed through CloneUtil.clone and
		// handed to the private overload.
		if (pkServProv == 0) {
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - " + "pkServProv");
		}

		// get the service provider
		ServiceProvider serviceProvider = (ServiceProvider) CloneUtil.clone(AdminManager.getAdminManager().getServiceProvider(new Integer(pkServProv)));
		if(serviceProvider == null)
			throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", String.valueOf(pkServProv));

		modifyServiceProvider(serviceProviderInfo,serviceProvider);
	}

	/**
	 * Applies non-null fields, replaces ZTP data when given and sets matching properties. It then
	 * stores the provider without an explicit transaction and clears the provider cache.
	 */
	private void modifyServiceProvider(ServiceProviderInfo serviceProviderInfo, ServiceProvider serviceProvider) throws StrataWSException {
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if(serviceProviderInfo.getName() != null)
			serviceProvider.setName(serviceProviderInfo.getName());
		if(serviceProviderInfo.getSiteDomainName() != null)
			serviceProvider.setSiteDomainName(serviceProviderInfo.getSiteDomainName());
		if(serviceProviderInfo.getSiteBrandingContext() != null)
			serviceProvider.setSiteBrandingContext(serviceProviderInfo.getSiteBrandingContext());
		if (serviceProviderInfo.getContactInformationID() != 0)
			serviceProvider.setContactInfoID(serviceProviderInfo.getContactInformationID());

		// Do we need to update the ZTP user information?
		if((serviceProviderInfo.getUserLogin() != null) && !serviceProviderInfo.getUserLogin().equals("") &&
				(serviceProviderInfo.getPassword() != null) && !serviceProviderInfo.getPassword().equals("")) {
			// ZTP user info changes only when login and password are both non-empty.
			try {
				serviceProvider.setZTPUserInfo(serviceProviderInfo.getUserLogin(), serviceProviderInfo.getPassword());
			} catch(BOException boe) {
				throw WSUtilities.getStrataWSException("WS_ZTP_USER_MODIFY", boe);
			}
		}

		// Update the ZTP profile information, if applicable
		if(serviceProviderInfo.getProfile() != null) {
			// A supplied profile list replaces the stored one. Existing ZTP profiles are deleted
			// first, so an empty array leaves no profiles.
			try {
				// Remove any existing profile information, then add the provided profiles
				serviceProvider.deleteZTPProfile();
				for (String profileID : serviceProviderInfo.getProfile())
					serviceProvider.setZTPProfile(profileID);
			} catch(BOException boe) {
				throw WSUtilities.getStrataWSException("WS_ZTP_PROFILE_MODIFY", boe);
			}
		}

		// Update the ZTP subscriber information, if applicable
		if(serviceProviderInfo.getSubscriber() != null) {
			// Subscribers are added with the supplied login and password, which may be null when
			// the request carried none.
			for (String subscriberID : serviceProviderInfo.getSubscriber()) {
				try {
					// Set each subscriber using the supplied ZTP login information.
					serviceProvider.setZTPSubscriber(subscriberID, serviceProviderInfo.getUserLogin(), serviceProviderInfo.getPassword());
				} catch(BOException | ZTPApiException | ServiceException boe) {
					throw WSUtilities.getStrataWSException("WS_ZTP_SUBSCRIBER_MODIFY", boe);
				}
			}
		}

		if(serviceProviderInfo.getProperties() !=null)
		{
			BOCollection props = (BOCollection)serviceProvider.getProperties();
			NameValuePair[] nvp = serviceProviderInfo.getProperties();

			for (int k=0;k<nvp.length;k++)
			{
				NameValuePair d = nvp[k];
				Iterator iter = props.iterator();
				while(iter.hasNext())
				{
					ServiceProviderProperty prop = (ServiceProviderProperty) iter.next();
					// Property names match ignoring case, and only the first match is set; a
					// rejected value is logged and the store still happens.
					if(prop.getName().equalsIgnoreCase(d.getName()))
					{
						try {
							prop.setValue(d.getValue());
						} catch(PropertyTypeException e) {
							Log.error("ServiceProviderProperty Setting Error.", e.getMessage());
						}
						break;
					}
				}
			}
		}

		// Store the service provider
		try {
			serviceProvider.store();
		} catch(Exception e) {
			Log.error(e, "Error modifying service provider " + serviceProvider.getName());
			throw WSUtilities.getStrataWSException("WS_SERVPROV_STORE", serviceProvider.getName(), e);
		}

		// Fire events to update the cache
		fireEvents(serviceProvider);
	}

	/**
	 * To delete a customer group on the switch and respective customer.
	 */
	@Override
	public void deleteCustomerGroup(int pkSwitch, int pkCustomer, String bnmCustName, String customerGroup) throws StrataWSException {
		// Removes the group from the customer. For DMS100 switches only, it then runs a BNMCUST
		// table edit job with action code 2 and waits for the result. An empty group name, or a
		// group the customer does not have, returns without any change.
		CustomerGroup oldCustGroup = null;

		if (StringUtil.isEmpty(customerGroup))
			return;
		try {
			// load customer
			Customer customer = WSUtilities.getCustomer(new Integer(pkCustomer));

			if(customer == null) {
				Log.error("Error deleting customer group.  Customer " + pkCustomer + ", not found.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCustomer));
			}
			oldCustGroup = customer.getCustomerGroup(customerGroup);

			// if the customer group to be deleted is not associated to a
			// customer then nothing to delete on c3c
			if (oldCustGroup == null)
				return;

			// remove the custgrp from the list of customer groups for a
			// customer
			customer.deleteCustomerGroupFromList(oldCustGroup);

			// save the customer
			customer.store();
		} catch (StrataWSException swe) {
			throw swe;
		} catch (Exception e) {
			Log.error(e, "Error deleting customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}

		// get the switch summary using the pkSwitch passed in.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		BNMCUSTTableEditAction action = null;

		// Non-DMS100 switches stop here, with the customer change already stored.
		if (!switchSummary.getSwitchTypeCode().equals("DMS100")) {
			Log.error("Can't update BNMCUST table for non CS2000/DMS100 type switches");
			return;
		}

		// A missing canTableEdit capability is only logged, and lookup errors are ignored; the job
		// is queued either way.
		try {
			SwitchService swService = (SwitchService) StrataClient.getService("Switch");
			boolean canTableEdit = swService.doesSwitchHaveCapability(pkSwitch, "canTableEdit");
			if(!canTableEdit) {
				Log.error("Can't update BNMCUST table, table editor not" + "enabled for the switch " + pkSwitch + ".");
			}
		} catch (Exception e) {
			// do nothing
		}

		// Construct the BNMCUST table edit action and the job.
		action = new BNMCUSTTableEditAction(oldCustGroup, 2);

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		Job job = new BNMCUSTTableEditJob(action);
		job.setStatusListener(jobListener);
		job.setName("Web Service BNMCUST Table Edit Job");

		try {
			JobService jobService = (JobService) StrataClient.getService("Job");
			// add the job to the Strata Job Queue
			jobService.execute(job);
			// wait for job to complete and update the job status accordingly
			jobListener.waitForCompletion();
			// This is to update the Job Status on Strata Job Queue
			jobListener.setComplete(jobListener.actionSucceeded(), null);

			// The job's outcome was reported to the listener before this check, so the queue shows
			// the final status even when an error is raised.
			if (!jobListener.actionSucceeded()) {
				Log.error("Error deleting customer group" + customerGroup);
				throw WSUtilities.getStrataWSException("WS_UPDATE_BNMCUST_ERROR", customerGroup);
			}

		} catch (StrataWSException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e, "Error deleting customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}
	}

	@Override
	public void assignCustomerGroup(int pkSwitch, int pkCustomer, String bnmCustName, String customerGroup) throws StrataWSException {
		// Adds the group to the customer and, on DMS100 switches, runs the BNMCUST table edit job
		// with action code 0. A group the customer already has returns without change; a group
		// already keyed on the switch for any customer is refused.
		CustomerGroup newCustGroup = null;

		try {
			// load customer
			Customer customer = WSUtilities.getCustomer(new Integer(pkCustomer));

			if(customer == null) {
				Log.error("Error assigning customer group.  Customer " + pkCustomer + ", not found.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCustomer));
			}

			CustomerGroup cg = customer.getCustomerGroup(customerGroup);

			// the custgrp to be added has already been associated with the
			// customer
			if (cg != null)
				return;

			// getPkCustGrp looks the group up on the switch; any key means another customer
			// already holds it.
			Integer pkCustGrp = getPkCustGrp(customerGroup, pkSwitch);

			// make sure the same customer group is not already assigned to
			// another customer on this switch
			if (pkCustGrp != null) {
				Log.error("The customer group <" + customerGroup + "> is already assigned to a customer.");
				throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_EXISTS", String.valueOf(pkCustomer));
			}

			newCustGroup = new CustomerGroup(customerGroup);

			newCustGroup.setPkSwitch(pkSwitch);
			newCustGroup.setPkCustomer(customer.getPkCustomer());

			// add the custgrp to the list of customer groups for a customer
			customer.addCustomerGroupToList(newCustGroup);

			// save the customer
			customer.store();
		} catch (StrataWSException swe) {
			throw swe;
		} catch (Exception e) {
			Log.error(e, "Error assigning customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}

		// get the switch summary using the pkSwitch passed in.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		BNMCUSTTableEditAction action = null;

		if (!switchSummary.getSwitchTypeCode().equals("DMS100")) {
			Log.error("Can't update BNMCUST table for non CS2000/DMS100 type switches");
			return;
		}

		try {
			SwitchService swService = (SwitchService) StrataClient.getService("Switch");
			boolean canTableEdit = swService.doesSwitchHaveCapability(pkSwitch, "canTableEdit");
			if(!canTableEdit) {
				Log.error("Can't update BNMCUST table, table editor not" + "enabled for the switch " + pkSwitch + ".");
			}
		} catch (Exception e) {
			// do nothing
		}

		// Construct the BNMCUST table edit action and the job.
		action = new BNMCUSTTableEditAction(newCustGroup, 0);

		SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
		Job job = new BNMCUSTTableEditJob(action);
		job.setStatusListener(jobListener);
		job.setName("Web Service BNMCUST Table Edit Job");

		try {
			JobService jobService = (JobService) StrataClient.getService("Job");
			// add the job to the Strata Job Queue
			jobService.execute(job);
			// wait for job to complete and update the job status accordingly
			jobListener.waitForCompletion();
			// This is to update the Job Status on Strata Job Queue
			jobListener.setComplete(jobListener.actionSucceeded(), null);

			if (!jobListener.actionSucceeded()) {
				Log.error("Error assigning customer group" + customerGroup);
				throw WSUtilities.getStrataWSException("WS_UPDATE_BNMCUST_ERROR", customerGroup);
			}

		} catch (StrataWSException e) {
			throw e;
		} catch (Exception e) {
			Log.error(e, "Error assigning customer group" + customerGroup);
			throw WSUtilities.getStrataWSException("WS_CUSTOMER_GROUP_ERROR", customerGroup, e);
		}
	}

	@Override
	public void deleteCustomerDomain(int pkSwitch, int pkCustomer, String domainName) throws StrataWSException {

		try {
			// The domain is removed, and the customer saved and installed, only when the customer
			// has it. The two MCS cache events fire either way, and any failure becomes
			// WS_ASSIGN_CUST_DOMAIN_ERROR.
			Customer cust = AdminManager.getAdminManager().getCustomer(Integer.valueOf(pkCustomer));
			try {
				A2Domain d = cust.getDomain(domainName);
				if (d != null) {
					cust.removeDomain(d);
					AdminManager.getAdminManager().saveAndInstall(cust);
				}
				EventRegistry.fireEvent("CLEAR_MCS_PROPS");
				EventRegistry.fireEvent("CLEAR_MCS_DOMAINS");
			} catch (Exception e) {
				Log.error(e,"Error reading in A2 Domain for unassignment");
				throw e;
			}
		} catch (Exception e) {
			Log.error(e, "Error Reassigning A2 Domain <" + domainName + "> to/from Customer");
			throw WSUtilities.getStrataWSException("WS_ASSIGN_CUST_DOMAIN_ERROR", domainName, e);
		}
	}

	//****************************    CUSTOMER METHODS    ****************************
	@Override
	public void assignCustomerDomain(int pkSwitch, int pkCustomer, String domainName) throws StrataWSException {
		// Looks the domain up on the customer, then on the switch through OPIManager, and
		// otherwise creates a new one. A domain owned by another customer is refused. The domain
		// row is stored first, then attached, and the customer saved and installed.
		try {
			Customer cust = AdminManager.getAdminManager().getCustomer( new Integer( pkCustomer ) );
	
			A2Domain d = cust.getDomain( domainName );
			
			if ( d == null )
			{
				d = OPIManager.getService().getDomain( pkSwitch, domainName );
			}
			if ( d == null )
			{
				d = new A2Domain();
			}
			else if ( d.getPkCustomer() != null && d.getPkCustomer().intValue() != pkCustomer )
			{
				Log.error( "Error Assigning A2 Domain <" + domainName + "> to Customer because it is already assigned to a different Customer" );
				throw WSUtilities.getStrataWSException( "WS_CUST_DOMAIN_IN_USE_ERROR", domainName );
			}
			// Name and owner are set on an existing domain too, so a switch domain with no owner
			// becomes this customer's.
			d.setName( domainName );
			d.setPkCustomer( pkCustomer );
	
			// save to db only.
			d.store();
	
			cust.addDomain( d );
			
			// save to db, then install in mediaservers
			AdminManager.getAdminManager().saveAndInstall( cust );
	
			EventRegistry.fireEvent( "CLEAR_MCS_PROPS" );
			EventRegistry.fireEvent( "CLEAR_MCS_DOMAINS" );
		} catch ( StrataWSException e ) {
			throw e;
		} catch ( Exception e ) {
			Log.error( e, "Error Assigning A2 Domain <" + domainName + "> to Customer" );
			throw WSUtilities.getStrataWSException( "WS_ASSIGN_CUST_DOMAIN_ERROR", domainName, e );
		}
	}

	/**
	 * Validates and stores a DN range. Checks run in order: both ends given, customer exists, the
	 * range is valid and free according to isRangeValid, low not above high, at most 10000 DNs, a
	 * leading + only on A2 switches, and both ends in the same format.
	 */
	@Override
	public void assignCustomerDNRange( int customerSID, String startRange, String endRange, int pkSwitch ) throws StrataWSException, APIException
	{
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if ( ( startRange == null || startRange.equals("") )
			|| ( endRange == null || endRange.equals("") ) )
		{
			Log.error( "Error assigning customer DN range.  The DN range was not specified." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_UNSPECIFIED" );
		}

		Customer customer = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( customer == null )
		{
			Log.error( "Error assigning customer DN range.  Customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}

		Integer pkCust = customer.getPkCustomer();
		// DNRangeBOKey takes the high end before the low end.
		DNRangeBOKey dnRangeKey = new DNRangeBOKey( endRange, startRange, pkCust, new Integer(pkSwitch) );
		DNRange dnRange = new DNRange( dnRangeKey );
		String switchTypeCode = "";

		// The switch type comes from the customer's switches. If the customer is not on pkSwitch,
		// it stays empty and any + range is refused.
		Iterator iterator = customer.getCustomerSwitches().iterator();
		while (iterator.hasNext()) {
			CustomerSwitch custSw = (CustomerSwitch) iterator.next();
			if(pkSwitch ==custSw.getPkSwitch().intValue()) {
				switchTypeCode=custSw.getSwitchTypeCode();
			}
		}
		
		Vector v = isRangeValid ( startRange, endRange, pkCust, pkSwitch );
		if ( v.isEmpty() )
		{
			Log.error( "Error assigning DN range. One or more DN can be invalid." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_INV_ERROR" );
		}
		// Element 0 of the result vector is a Boolean saying whether the range is free.
		Boolean allowed = ( Boolean ) v.elementAt(0);
		if ( ! allowed.booleanValue() )
		{
			Log.error( "Error assigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use by another customer." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ASSIGNMENT_ERROR", startRange + " - " + endRange );
		}

		// The ends are compared as numbers; for example 5550200 to 5550100 fails with LOW_LOW.
		if ( ! lowerIsLower( startRange, endRange ) )
		{
			Log.error("Error assigning DN range."+ startRange+" is greater than "+endRange);
			throw WSUtilities.getStrataWSException( "LOW_LOW" );
		}

		// check the number of DNs within the range
		if ( dnRange.getNumOfDNs().compareTo(new BigInteger("10000")) > 0 )
		{
			// compareTo above 0 means more than 10000 DNs; a count of exactly 10000 is accepted.
			Log.error( "Error assigning customer DN range.  The DN range " +
				startRange + " - " + endRange + " exceeds the maximum DN range of 10,000." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_TOO_LARGE_ERROR", startRange + " - " + endRange );
		}
		
		if ((!"A2".equals(switchTypeCode)) && dnRange.getLowDN().startsWith("+"))
		{
			Log.error( "Error assigning customer DN range with + sign. The switch type should be A2 Standalone.");
			throw WSUtilities.getAPIException( "WS_DN_RANGE_WITH_PLUS_SIGN");
		}
		// Mixed formats, such as +15550100 with 5550199, are refused as
		// WS_DN_RANGE_INVALID_FORMAT.
		if ((dnRange.getLowDN().startsWith("+")&&(!dnRange.getHighDN().startsWith("+")))
			||((!dnRange.getLowDN().startsWith("+"))&&(dnRange.getHighDN().startsWith("+")))) 
		{
			Log.error( "Error assigning DN range. DN Range " +startRange+" - "+endRange+" are in different format." );
			throw WSUtilities.getAPIException( "WS_DN_RANGE_INVALID_FORMAT", new String[] {startRange+" - "+endRange} );
		}
		try {
			dnRange.store();
		} catch ( Exception e ) {
			Log.error( e, "Error assigning directory number range " + startRange + " - " + endRange + " to customer " + customer.getCustomerName() );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ERROR", customer.getCustomerName(), e );
		}
	}

	@Override
	public void unassignCustomerDNRange( int customerSID, String startRange, String endRange, int pkSwitch ) throws StrataWSException {
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		if ( ( startRange == null || startRange.equals("") )
			|| ( endRange == null || endRange.equals("") ) )
		{
			Log.error( "Error unassigning customer DN range.  The DN range was not specified." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_UNSPECIFIED" );
		}

		Customer customer = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( customer == null )
		{
			Log.error( "Error unassigning customer DN range.  Customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}

		Integer pkCust = customer.getPkCustomer();
		
		// The same validity check as assignment must pass before deletion is considered.
		Vector v = isRangeValid ( startRange, endRange, pkCust, pkSwitch );
		if ( v.isEmpty() )
		{
			Log.error( "Error unassigning DN range. One or more DN can be invalid." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_INV_ERROR" );
		}
		Boolean allowed = ( Boolean ) v.elementAt(0);
		if ( ! allowed.booleanValue() )
		{
			Log.error( "Error unassigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use by another customer." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ASSIGNMENT_ERROR", startRange + " - " + endRange );
		}

		// make sure there are no directory numbers associated with this range
		boolean allowedToDelete = allowedToDeleteThisRange(startRange, endRange, pkCust, pkSwitch )
														   ;
		// allowedToDeleteThisRange found DNs of this range still in use, so the range stays.
		if ( ! allowedToDelete )
		{
			// raise exception here saying that the range is in use
			Log.error( "Error unassigning DN range.  One or more DN in the range " +
				startRange + " - " + endRange +
				" is in use." );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_IN_USE_ERROR", startRange + " - " + endRange );
		}
		try {
			// The delete key lists the high end first, the same as when the range was assigned.
			DNRange.delete( new DNRangeBOKey( endRange, startRange, pkCust, new Integer(pkSwitch) ) );
		} catch ( Exception e ) {
			Log.error( e, "Error unassigning directory number range " + startRange + " - " + endRange + " from customer " + customer.getCustomerName() );
			throw WSUtilities.getStrataWSException( "WS_DN_RANGE_ERROR", customer.getCustomerName(), e );
		}
	}

	/**
	 * @see strata.common.service.admin.AdminService#getDirectoryNumbers(strata.ws.c3cAdmin.SearchRequestInfo)
	 */
	@Override
	public DirectoryNumberInfo[] getDirectoryNumbers(SearchRequestInfo sri) throws StrataWSException {
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();

		// Admin-only paged DN search over customer and provider names. Each row becomes a
		// DirectoryNumberInfo with number, customer and provider.
		ArrayList directoryNumbers = new ArrayList();

		if ( sri == null ) {
			Log.error( "SearchRequestInfo object must be provided." );
			throw WSUtilities.getStrataWSException( "WS_SEARCH_INFO_UNDEFINED" );
		}
		// endIndex is mandatory.
		if ( sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0 ) {
			Log.error( "End Index must be provided." );
			throw WSUtilities.getStrataWSException( "WS_SEARCH_END_INDEX_UNDEFINED" );
		}

		// Field names accepted in search conditions
		String[] validSearchFields = { "serviceProvider", "customer" };

		boolean valid = WSUtilities.validateSearchConditions( validSearchFields, sri.getSearchConditions() );
		if ( !valid ) {
			String message = new SystemMessage( "WS_INVALID_SEARCH_FIELD", new String[] { "serviceProvider, customer" } ).getMessage();
			Log.error( message );
			throw WSUtilities.getStrataWSException( "WS_INVALID_SEARCH_FIELD", "serviceProvider, customer" );
		}

		// query the database.
		directoryNumbers = ( ArrayList ) getDirectoryNumbers( sri.getEndIndex(), sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(), sri.getStartIndex() );
		if ( directoryNumbers == null ) {
			Log.error( "Error retrieving directory numbers" );
			throw WSUtilities.getStrataWSException( "WS_DN_READ_ERROR" );
		}

		DirectoryNumberInfo[] directoryNumberInfos = new DirectoryNumberInfo[ directoryNumbers.size() ];
		for ( int i = 0; i < directoryNumbers.size(); i++ ) {
			Vector v = ( Vector ) directoryNumbers.get( i );
			DirectoryNumberInfo dn = new DirectoryNumberInfo();
			dn.setDirectoryNumber( ( String ) v.get( 0 ) );
			dn.setCustomer( ( String ) v.get( 1 ) );
			dn.setServiceProvider( ( String ) v.get( 2 ) );
			directoryNumberInfos[ i ] = dn;
		}
		return directoryNumberInfos;
	}

	
	
	/**
	 * Create Customer Folder in c3c
	 * @param customerSID  
	 * @param newFolder path of folders separated by "/"
	 * @return the id of the last folder in the path
	 * @throws StrataWSException
	 */
	@Override
	public int createCustomerFolder( int customerSID, String newFolder ) throws StrataWSException
	{
		// make sure caller has security privs
		C3CAdminSecurityValidator.checkAccessAdminOnly();
		if ( ( newFolder == null || newFolder.equals("") ))
		{
			Log.error( "Create Customer Folder errror, new folder must be specified" );
			throw WSUtilities.getStrataWSException( "WS_FOLDER_UNSPECIFIED" );
		}
		if (customerSID == 0) {
		    throw WSUtilities.getStrataWSException( "WS_MISSING_REQUIRED_PARM"," - customerSID" );
		}
		
		Customer cust = WSUtilities.getCustomer( new Integer( customerSID ) );
		if ( cust == null )
		{
			Log.error( "Create Customer Folder errror, customer " + customerSID + ", not found." );
			throw WSUtilities.getStrataWSException( "WS_CUSTOMER_NOT_FOUND", String.valueOf( customerSID ) );
		}
		// Process Folder names if they exist ensure new Folder does not already exist then add it if it doesnt
		Integer pkCustomer = cust.getPkCustomer();
		UserFolder existingFolder = null;
		UserFolder folder = null;
		// Top-level folders use the customer key as their parent, so the walk starts from
		// pkCustomer.
		Integer parentFolder = pkCustomer;
		// The path is split on /, and empty segments disappear; for example Sales/East/Floor2
		// gives three names.
		StringTokenizer stTok = new StringTokenizer( newFolder, "/" );
		int numFolders = stTok.countTokens();
		int position = 0;
		boolean newFolderAdded = false;
		String queryTail = "";
		String [] folders = new String[numFolders]; 
		String addFolder = null;
		for ( int i=0; i <numFolders; i++ ) {
			folders[i] = stTok.nextToken();
		}
		// Walks down the existing folders. position counts how many leading segments already
		// exist, and parentFolder ends at the deepest one found. The first missing segment stops
		// the walk.
		for ( int i=0; i <folders.length; i++ ) {
			queryTail = "station_group_name = " + DBUtil.q(folders[i]) + " and parent_group_id = " + DBUtil.q(parentFolder);
			try {
				existingFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
				if (existingFolder != null) {
					parentFolder = existingFolder.getFolderSID();
					position++;
				}
			} catch (NoSuchBOException e) {
				break;
			} catch ( Exception e ) {
				Log.error( e, "Create Customer Folder errror, error readingfolders." );
				throw WSUtilities.getStrataWSException( "WS_FOLDER_READ_ERROR", e );
			}
		}
		// save changes if any changes were made.  use transactional style save to save changes.
		Connection transConn = null;
		try { 
			transConn = ConnectionPoolManager.getConnection(); 
			transConn.setAutoCommit(false); 
			PersisterImpl.setThreadConnection( transConn ); 

			// Creates the missing tail in one transaction, putting each new folder under the
			// previous one. Example: Sales exists and East does not, so position is 1; East and
			// then Floor2 are created, and Floor2's SID is returned.
			for ( int i=position; i <folders.length; i++ ) {
				addFolder = folders[i];
				folder = new UserFolder();
				folder.setParentFolderSID( parentFolder );
				folder.setPkCustomer( pkCustomer );
				folder.setFolderName( addFolder );
				folder.store();
				newFolderAdded = true;
				parentFolder = folder.getFolderSID();
			}
			transConn.commit(); 
			 
		} catch( Exception t ) { 

			Log.error( t ); 
			if( transConn != null ) { 
				try { 
					transConn.rollback(); 
				} catch( SQLException sqle ) { 
					Log.error( "Could not perform rollback.", sqle ); 
				} 
			} 

			throw (StrataWSException)t; 

		} finally { 

			PersisterImpl.clearThreadConnection(); 
			DBUtil.close( transConn, null, null ); 
		} 
		// Listeners are notified only when a folder was created. When the whole path already
		// exists, the deepest SID is returned without events.
		if ( newFolderAdded ) {
			ParamSet ps = new ParamSet();
			ps.setParam( "pk_customer", pkCustomer.toString() );
			ps.setParam( "pk_user", (( User )StrataClient.getIdentity()).getPkUser().toString() );
			Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer( pkCustomer );
			ps.setParam( "pk_service_provider", serviceProviderID.toString() );

			EventRegistry.getEventRegistry().fireEvent( "userFolder.folderChangeRemoteEvent", ps );
		}
		return parentFolder;
	}

	/**
	 * Same paging scheme as the other searches, over a join of DN, customer and provider. A query
	 * failure is logged and returns null.
	 */
	private List getDirectoryNumbers( Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex ) {

		String dbSortByField = "";
		String dbSortType = "";
		String baseQuery = "";
		String searchConditionPart = "";
		StringBuffer qry = new StringBuffer();
		ArrayList directoryNumbers = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		// First append base query to search conditions. 
		baseQuery =  "select d.directory_number as DIRECTORY_NUMBER, c.customer as CUSTOMER, s.name as SERVICEPROVIDER " +
			"from in_dno d, ad_cust c, ad_serv_prov s " +
			"where d.pk_customer = c.pk_customer " +
			"and c.service_provider_id = s.service_provider_id";

		if ( searchConditions != null ) {
			for ( int i = 0; i < searchConditions.length; i++ ) {
	
				SearchConditionInfo condition = searchConditions[ i ];
				String fieldName = condition.getFieldName();
				if ( fieldName.equalsIgnoreCase( "customer" ) ) {
					condition.setFieldName( "c.customer" );
				} else if ( fieldName.equalsIgnoreCase( "serviceProvider" ) ) {
					condition.setFieldName( "s.name" );
				} else {
					Log.error( "getDirectoryNumbers: Invalid 'field' identifier - ." + fieldName );
					return null;
				}
			}
		}

		searchConditionPart = getDBComparisonExpression( searchConditions );
	
		// Now get sort criteria 
		if ( sortByField != null ) {
			if ( sortByField.equalsIgnoreCase( "customer" ) ) {
				dbSortByField = " order by c.customer ";
			} else if ( sortByField.equalsIgnoreCase( "serviceProvider" ) ) {
				dbSortByField = " order by s.name ";
			}
			if ( sortType != null ) {
				if ( sortType.equalsIgnoreCase( "ascending" ) ) {
					dbSortType = " asc ";
				} else if ( sortType.equalsIgnoreCase( "descending" ) ) {
					dbSortType = " desc ";
				} else
					dbSortType = " asc ";
			}
		}
		//determine how many rows to return
		int dbEndIndex = endIndex;
		int dbStartIndex;
		int dbRecordsToReturn;
		if ( startIndex == null ) {
			// start at the beginning 
			dbStartIndex = 1;
			// return number of rows up thru end index
			dbRecordsToReturn = dbEndIndex;
		} else {
			dbStartIndex = startIndex;
			// make sure start index is greater than 1 so we dont include too many
			// elements in the result list
			if ( dbStartIndex > 1) {
				dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
			} else {
				dbRecordsToReturn = dbEndIndex;
			}
		}
		qry.append( baseQuery );
		if ( searchConditionPart != null && ! searchConditionPart.toString().equals("")  ) {
			qry.append( searchConditionPart.toString() );
		}
		qry.append( dbSortByField );
		qry.append( dbSortType );
		// retrieve relevant rows
		directoryNumbers = new ArrayList();

		try {

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery( stmt, qry.toString(), "getDirectoryNumbers" );
			// advance result set pointer to first relevant row
			if ( dbStartIndex > 1 ) {
				for ( int i =0; i < (dbStartIndex - 1); i++ ) {
					rset.next();
				}
			}
			int count = 0;
			while (rset.next()) {
				Vector v = new Vector(3);
				v.add( 0, rset.getString("DIRECTORY_NUMBER"));
				v.add(1, rset.getString("CUSTOMER"));
				v.add(2, rset.getString("SERVICEPROVIDER"));
				directoryNumbers.add(v);
				count++;
				if ( count >= dbRecordsToReturn ) {
					break;
				}
			}
		} catch ( Exception e ) {
			Log.error( e, "Error running getDirectoryNumbers query: " + qry.toString() );
			directoryNumbers = null;
		} finally {
			DBUtil.close( conn, rset, stmt );
		}
		return directoryNumbers;
	}

	/**
	 * True when the password passes the policy for this user name. A PasswordException is logged
	 * and gives false; any other exception propagates.
	 */
	private boolean validateAdminPassword( String userName, String password ) {

		try {
			PasswordUtil.isPasswordValidForPolicy( userName, password );
			return true;
		} catch ( PasswordException e ) {
			Log.error( e.getSystemMessage() );
			return false;
		}
	}

   /**
    * Generic search interface for Voice Stations
    *
    * @param endIndex End index for result set
    * @param searchConditions Search conditions
    * @param sortByField Field to sort results by
    * @param sortType "Ascending" or "Descending"
    * @param startIndex Starting index for result set
    * @return List of search results
    */
   private List<Vector> getStations(
         Integer endIndex, SearchConditionInfo[] searchConditions,
         String sortByField, String sortType, Integer startIndex) {
      //
      // Find the voice stations
      //
      // 1. Get a list of stations that meet the search criteria.
      //

      String dbSortByField = "";
      String dbSortType = "";
      String baseQuery = "";
      String searchConditionPart = "";

      StringBuffer qry = new StringBuffer();

      // One timestamp is used for both the station version and the order lookups, so both use the
      // same point in time.
      final Date lookupDate = new Date();

      ArrayList<Vector> stations = null;
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;

      // The status column decodes status_code: 0 is Planned, and 1 is Planned when the station's
      // transaction has action type 2, Active otherwise. The OE column uses terminal_id for DMS100
      // stations, falling back to the OE code, and the OE code on other switches.
      baseQuery =
            "SELECT " +
            // oracle rule based optimizer
            "/*+ RULE */" +
            " DISTINCT " +
            "DECODE(s.status_code, 0, 'Planned',decode( s.status_code, 1, decode(stran.action_type_code, 2, 'Planned', 'Active'))) AS CODE, " +
            "s.station_sid AS SID, " +
            "s.station_version AS VERSION, " +
            "adCust.customer AS CUSTOMER, " +
            "sp.name AS SERVICE_PROVIDER, " +
            "adCust.pk_customer AS CUSTOMER_SID, " +
            "sp.service_provider_id AS SERVICE_PROVIDER_SID, " +
            "dss.switch_id AS SWITCH_ID, " +
            "dss.switchtype AS SWITCH_TYPE, " +
            "NVL(s.directory_number, '') AS DIRECTORY_NUMBER, " +
            "DECODE( " +
               "s.switchtype, " +
               // only DMS-100 should use s.terminal_id instead of oe.code -
               // this condition also depends on order of decode parameter;
               "'DMS100', " +
               "NVL(s.terminal_id,  NVL(oe.code, '')), " +
               "NVL(oe.code, '')" +
               ") AS OE, " +
            "NVL(s.station_description, '') AS DESCRIPTION, " +
            "NVL(s.station_location, '') AS LOCATION, " +
            "NVL(s.model_code, '') AS MODEL_CODE, " +
            "NVL(s.station_type_code, ' ') AS STATION_TYPE_CODE, " +
            "sgm.group_sid AS FOLDER_SID, " +
            "s.is_template AS TEMPLATE, " +
            "stran.order_sid AS ORDER_SID " +
            "FROM " +
            "in_station s, " +
            "in_st_grp sg, " +
            "in_st_grp_mbr sgm, " +
            "sa_strn stran, " +
            "sa_order ord, " +
            "in_oe oe " +
            " " +
            ", ad_cust adCust, " +
            "ad_serv_prov sp, " +
            "in_dss dss " +
            /*
             * Basically, leave this at 1=1,
             * and then append sql constraints off of that.
             */
            "WHERE " +
            "1=1 " +
            "AND sp.service_provider_id = adCust.service_provider_id " +
            "AND adCust.pk_customer = s.pk_customer " +
            "AND s.pk_switch = dss.in_sid " +
            "AND s.station_sid = sgm.station_sid " +
            "AND s.station_version = sgm.station_version " +
   			"AND (s.status_code = 0 OR s.status_code = 1)  " + // only planned or active stations

            // latest station record effective at the lookup date
            "AND s.active_date_time = (select max(s2.active_date_time)  " +
                                        "from in_station s2 " +
                                       "where s2.station_sid = s.station_sid " +
                                         "and s2.active_date_time <= " + DBUtil.q(lookupDate) +
                      					   ") " +

            "AND sgm.group_sid = sg.group_sid   " +
            "AND s.oe_sid = oe.oe_sid(+)   " + // (+) means outer join
            "AND s.is_template = 'N'   " +
            "AND s.station_sid = stran.station_sid(+) " +
            "AND s.station_version = stran.station_version(+) " +
            "AND stran.order_sid = ord.order_sid(+) " +

            // Latest order referencing the station; the null check keeps
            // stations that have no order.
            "AND (" +
            		"ord.processing_date_time is null " +
            		" or "+
            		"ord.processing_date_time = (" +

	            		"select max(ord2.processing_date_time)  " +
	            		"from sa_order ord2, sa_strn st2, in_station s2 " +
	            		"where ord2.order_sid = st2.order_sid " +
	            		"and st2.station_sid = s2.station_sid " +
	            		"and s2.station_sid = s.station_sid " +
	                   	"and ord2.processing_date_time <= " + DBUtil.q(lookupDate) +

                    ")" +
            ")";

      // Public field names are mapped to aliases in this query; any other name stops the search
      // with null.
      if (searchConditions != null) {
          for (int i = 0; i < searchConditions.length; i++) {
            SearchConditionInfo condition = searchConditions[i];
            String fieldName = condition.getFieldName();
            if (fieldName.equalsIgnoreCase("customer"))
               condition.setFieldName("adCust.customer");
            else if (fieldName.equalsIgnoreCase("serviceProvider"))
               condition.setFieldName("sp.name");
            else if (fieldName.equalsIgnoreCase("switch"))
               condition.setFieldName("dss.switch_id");
            else if (fieldName.equalsIgnoreCase("dn"))
               condition.setFieldName("s.directory_number");
            else if (fieldName.equalsIgnoreCase("endpoint"))
               condition.setFieldName("oe.code");
            else {
               Log.error("getStations: Invalid 'field' identifier - ." + fieldName);
               return (null);
            }
         }
      }

      searchConditionPart = getDBComparisonExpression(searchConditions);

      if (sortByField != null) {
         if (sortByField.equalsIgnoreCase("customer"))
            dbSortByField = " order by adCust.customer ";
         else if (sortByField.equalsIgnoreCase("serviceProvider"))
            dbSortByField = " order by sp.name ";
         else if (sortByField.equalsIgnoreCase("switch"))
            dbSortByField = " order by dss.switch_id ";
         else if (sortByField.equalsIgnoreCase("dn"))
            dbSortByField = " order by s.directory_number ";
         else if (sortByField.equalsIgnoreCase("endpoint"))
            dbSortByField = " order by oe.code";

         if (sortType != null) {
            if (sortType.equalsIgnoreCase("ascending"))
               dbSortType = " asc ";
            else if (sortType.equalsIgnoreCase("descending"))
               dbSortType = " desc ";
            else
               dbSortType = " asc "; // default;
         }
      }

      // Same paging rule as the other searches: start 11 and end 20 skip 10 rows and return at
      // most 10.
      int dbEndIndex = endIndex.intValue();
      int dbStartIndex, dbRecordsToReturn;

      if (startIndex == null) {
         dbStartIndex = 1;
         dbRecordsToReturn = dbEndIndex;
      } else {
         dbStartIndex = startIndex.intValue();

         if (dbStartIndex > 1)
            dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
         else
            dbRecordsToReturn = dbEndIndex;
      }

      // concatenate search queries
      qry.append(baseQuery);

      if (searchConditionPart != null && !searchConditionPart.toString().equals("")) {
         qry.append(searchConditionPart.toString());
      }

      qry.append(dbSortByField);
      qry.append(dbSortType);

      stations = new ArrayList<Vector>();
      int count = 0;
      try {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();

         rset = DBUtil.executeQuery(stmt, qry.toString(), "getVoiceServices");

         if (dbStartIndex > 1) {
            for (int i = 0; i < (dbStartIndex - 1); i++) {
               rset.next();
            }
         }

         while (rset.next()) {
            Vector data = new Vector(10);

            // Returned values
            // 0 CODE
            // 1 SID
            // 2 VERSION
            // 3 CUSTOMER
            // 4 SERVICE_PROVIDER
            // 5 CUSTOMER_SID
            // 6 SERVICE_PROVIDER_SID
            // 7 SWITCH_ID
            // 8 SWITCH_TYPE
            // 9 DIRECTORY_NUMBER
            // 10 OE
            // 11 DESCRIPTION
            // 12 LOCATION
            // 13 MODEL_CODE
            // 14 STATION_TYPE_CODE
            // 15 FOLDER_SID

              data.add(0, rset.getString("CODE"));

            data.add(1, rset.getString("SID"));
            data.add(2, rset.getString("VERSION"));
            data.add(3, rset.getString("CUSTOMER"));
            data.add(4, rset.getString("SERVICE_PROVIDER"));
            data.add(5, rset.getString("CUSTOMER_SID"));
            data.add(6, rset.getString("SERVICE_PROVIDER_SID"));
            data.add(7, rset.getString("SWITCH_ID"));
                data.add(8, rset.getString("SWITCH_TYPE"));
            data.add(9, rset.getString("DIRECTORY_NUMBER"));
            data.add(10, rset.getString("OE"));
            data.add(11, rset.getString("DESCRIPTION"));
            data.add(12, rset.getString("LOCATION"));
            data.add(13, rset.getString("MODEL_CODE"));
            data.add(14, rset.getString("STATION_TYPE_CODE"));
            data.add(15, rset.getString("FOLDER_SID"));

            stations.add(data); // add to stations

            // Stops once the page is full.
            if (++count >= dbRecordsToReturn) break;
         }

      } catch (Exception e) {
         Log.error(e, "Error running getStations query: " + qry.toString());
         return null;
      } finally {
         DBUtil.close(conn, rset, stmt);
      }

      return stations;
   }

   @Override
   // This method only works when associatedSwitch is an 'In SID' and
   // not a user friendly switch host name.

   public Integer getAssociatedDomainSID(Integer associatedSwitch, String domainName)
         throws RemoteException {
      // Returns the SID of the named A2 domain when the switch SID is stored as an AssociatedC20
      // config value. Returns 0 when nothing matches or the query fails, and never null.
      int domainSID = 0;
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      String query = "SELECT in_a2_domain.a2_domain_sid FROM in_dss, in_a2_domain, in_config_attr "
            + "WHERE in_dss.in_sid = in_config_attr.value " + "AND (in_config_attr.value = ? "
            + "AND in_config_attr.config_code = 'AssociatedC20') "
            + "AND in_a2_domain.domain_name = ?";
      try {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.prepareStatement(query);
         stmt.setString(1, associatedSwitch.toString());
         stmt.setString(2, domainName);
         rset = DBUtil.executeQuery(stmt, query, "Domain SID Qry by name");

         if (rset.next()) {
            domainSID = rset.getInt(1);
         }
      } catch (Exception e) {
         Log.error(e);
      } finally {
         DBUtil.close(conn, rset, stmt);
      }
      return new Integer(domainSID);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void addFeaturePropertyValidValue(int pkCust,
         FeaturePropertyValidValueInfo validValue) throws StrataWSException {
        // Admin only. The value must belong to a feature property that supports valid values on
        // its switch type. It is keyed to the customer, added to the customer's list, and saved
        // and installed with the customer.
        C3CAdminSecurityValidator.checkAccessAdminOnly();
      Customer customer = (Customer) CloneUtil.clone(AdminManager.getAdminManager().getCustomer(
            new Integer(pkCust)));
      if (customer == null)
         throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(pkCust));

      isValidValueSupported(validValue.getFeatureName(), validValue.getFeaturePrompt(),
            validValue.getSwitchType());

      // get the validValue from the info
      FeaturePropertyValidValue fpvv = getFeaturePropertyValidValue(validValue);
      ((FeaturePropertyValidValueBOKey)fpvv.getKey()).pkCustomerID = customer.getPkCustomer();
      customer.userFeatValidValues.add(fpvv);

      // now store it
      storeCustomer(customer);
   }

   @Override
   public void deleteFeaturePropertyValidValue(int customerSID,
         FeaturePropertyValidValueInfo validValue) throws StrataWSException {
        C3CAdminSecurityValidator.checkAccessAdminOnly();
      FeaturePropertyValidValue valueBO = null;
      // The key is built from every field of the info, including the default flag and the value
      // itself. A failed read, delete or store is reported as not found.
      FeaturePropertyValidValueBOKey key = new FeaturePropertyValidValueBOKey();
      key.setPkCustomer(new Integer(customerSID));
      key.featureCode = validValue.getFeatureName();
      key.featurePropertyCode = validValue.getFeaturePrompt();
      key.switchtype = validValue.getSwitchType();
      key.defaultVal = new Boolean((validValue.isDefaultValidValue()));
      key.validValue = validValue.getValidValue();
      try {
         valueBO = (FeaturePropertyValidValue) FeaturePropertyValidValue.read(key);
         if (valueBO != null) {
            valueBO.delete();
            valueBO.store();
         }
      } catch (Exception e) {
         Log.error(e, "Could not find valid value. " + validValue.toString());
         throw WSUtilities.getStrataWSException("WS_VALID_VALUE_NOT_FOUND", validValue.toString(),
               e);
      }
   }

   private FeaturePropertyValidValue getFeaturePropertyValidValue(
         FeaturePropertyValidValueInfo validValue) {
      // Copies the info fields into the key of a new valid value; the caller sets the customer
      // key.
      FeaturePropertyValidValue fpvv = new FeaturePropertyValidValue();
      fpvv.getKey().featureCode = validValue.getFeatureName();
      fpvv.getKey().featurePropertyCode = validValue.getFeaturePrompt();
      fpvv.getKey().switchtype = validValue.getSwitchType();
      fpvv.getKey().defaultVal = new Boolean((validValue.isDefaultValidValue()));
      fpvv.getKey().validValue = validValue.getValidValue();

      return fpvv;
   }

   private FeaturePropertyValidValueInfo getFeaturePropertyValidValueInfo(
         FeaturePropertyValidValue fpvv) {
      // Reverse of getFeaturePropertyValidValue: reads the key fields back into an info object.
      FeaturePropertyValidValueInfo value = new FeaturePropertyValidValueInfo();
      value.setFeatureName(fpvv.getKey().featureCode);
      value.setFeaturePrompt(fpvv.getKey().featurePropertyCode);
      value.setSwitchType(fpvv.getKey().switchtype);
      value.setDefaultValidValue(fpvv.getKey().defaultVal.booleanValue());
      value.setValidValue(fpvv.getKey().validValue);

      return value;
   }


   private void isValidValueSupported(String featureCode, String featureProperty, String switchType)
         throws StrataWSException {
      // Reads the feature properties flagged for valid values on the switch type and collects them
      // as feature-property strings. If none matches the pair, the error lists every supported
      // pair.
      ArrayList props = new ArrayList();
      boolean found = false;

      try {
         BOCollection supportedFeatureProperties = BO.readCollection(FeatureProperty.class,
               "VALID_VALUES_FLAG = 'Y' and SWITCHTYPE = " + DBUtil.q(switchType));

         FeatureProperty prop;
         Iterator i = supportedFeatureProperties.iterator();

         while (i.hasNext()) {
            prop = (FeatureProperty) i.next();
            props.add(prop.getFeatureCode() + "-" + prop.getFeaturePropertyCode());
            if (featureCode.equals(prop.getFeatureCode())
                  && featureProperty.equals(prop.getFeaturePropertyCode())) {
               found = true;
            }
         }
      } catch (BOException e) {
         Log.error(e, "Error reading supported valid values");
         throw WSUtilities.getStrataWSException("WS_ERROR_READING_VALID_VALUES", e);
      }

      if (!found)
         throw WSUtilities.getStrataWSException("WS_VALID_VALUE_NOT_SUPPORTED", featureCode + "-"
               + featureProperty, props.toString());
   }

   private void checkFolderSIDs(AdminUserInfo aui, User user) throws StrataWSException {
      // Every requested folder SID must be among the folders that UserFolderManager returns for
      // the user's customer and provider, as seen by the current identity. The first missing one
      // throws WS_INVALID_FOLDER_SID.
      int[] folderSIDs = aui.getAccessibleFolders();
      if (folderSIDs != null && folderSIDs.length > 0) {
         ArrayList userFolders = null;
         try {
            userFolders = (ArrayList) UserFolderManager.getManager().getUserFolderSIDs(
                  user.getPkCustomer(), user.getServiceProviderID(),
                  (User) StrataClient.getIdentity());
         } catch (Exception e) {
            Log.error(e, "Error reading user folders.");
            throw WSUtilities.getStrataWSException("WS_FOLDER_READ_ERROR", e);
         }
         for (int i = 0; i < folderSIDs.length; i++) {
            Integer folderSID = new Integer(folderSIDs[i]);
            boolean found = false;
            for (Iterator j = userFolders.iterator(); j.hasNext();) {
               Integer ufs = (Integer) j.next();
               if (ufs.equals(folderSID)) {
                  found = true;
                  break;
               }
            }
            if (!found) {
               Log.error("Invalid folder SID for C3C User " + aui.getAdminID());
               throw WSUtilities.getStrataWSException("WS_INVALID_FOLDER_SID", folderSID.toString());
            }
         }
      }
   }

   @Override
   public Collection<String> getAllowedRoles(String username) {
	   // Uses the check that matches on login ID, not the SSO variant.
	   return processGetAllowedRoles(username);
   }

	/**
	 * Collects roles for an SSO user with four queries on one connection: SMB self care, AUI,
	 * admin web service and reseller web service. SMB, AUI and reseller match on sso_uid; the
	 * admin web service matches on the uppercased login ID. A role is added only when the security
	 * level is A, and SMB and reseller also need an active license.
	 */
	private Collection processGetAllowedRolesSSo(String username){
	   ArrayList roles = new ArrayList();
	   Connection conn=null;
	   HashMap loa = getLicensedApps();
	   PreparedStatement stmt=null;
	   ResultSet rset=null;
	   String smbQuery;
	   String auiQuery;
	   String resellerWSQuery;
	   String adminWSQuery;

	   try{
		   conn = ConnectionPoolManager.getConnection();
		   smbQuery ="SELECT profunc.pk_seclev  "
			   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
			   		+"WHERE aduser.sso_uid =  ?  "
			   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
		       		+"AND profunc.PK_FUNCTION like 'strata.SMBSelfCare'";
	   }
	   catch(Exception e){
		   Log.error(e,"Error getting DB Connection to check Roles");
		   return roles;
	   }

    	//See if the SSO user can access the SMB portal
       	try{

       		stmt = conn.prepareStatement(smbQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, smbQuery, "Check for SMB SSO Access");

    	    if (rset.next()){
    	    	LicensedObject lo =(LicensedObject) loa.get("SMB");
    	    	if (lo!=null && lo.isLicensed){
    	    		String seclev = rset.getString(1);
    	    		Log.debug("Sec Level for ASMB: "+seclev);
    	    		if ("A".equals(seclev)) {
    	    			roles.add("c3cSMBUser");
    	    		}
    	    	}
    	    }
    	}
       	catch (Exception e){
       	}
       	finally {
       		// Only the statement and result set are closed here; the connection is reused and
       		// closed after the last check.
       		DBUtil.close(null, rset, stmt);
       	}

       	auiQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.sso_uid =  ?  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.c3c.gui.C3C'";

       	//See if the SSO user can access the AUI
       	try{

       		stmt = conn.prepareStatement(auiQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, auiQuery, "Check for AUI SSO Access");

    	    if (rset.next()){
    	    	String seclev = rset.getString(1);
    	    	Log.debug("Sec Level for AUI: "+seclev);
    	    	if ("A".equals(seclev)) {
    	    		roles.add("c3cUser");
    	    	}
    	    }
    	}
       	catch (Exception e){
       	}
       	finally {
       		DBUtil.close(null, rset, stmt);
       	}

       	//See If the SSO user can access the AdminWS
       	adminWSQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.UPPER_USERID =  UPPER(?)  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.ws.c3cAdmin'";

		try {
			stmt = conn.prepareStatement(adminWSQuery);
			stmt.setString(1, username);
			rset = DBUtil.executeQuery(stmt, adminWSQuery, "Check for AdminWS SSO Access");
			if (rset.next()){
	    		String seclev = rset.getString(1);
	    		Log.debug("Sec Level for AdminWS: "+seclev);
	    		if ("A".equals(seclev)) {
	    			roles.add("c3cAdminWSUser");
	    		}
			}
		} catch (Exception e) {
		} finally {
			DBUtil.close(null, rset, stmt);

		}

       	//See If the SSO User can access the ResellerWS
       	resellerWSQuery ="SELECT profunc.pk_seclev  "
	   		+"FROM AD_USER aduser, AD_PROFUNC profunc  "
	   		+"WHERE aduser.sso_uid =  ?  "
	   		+"AND aduser.pk_profile = profunc.PK_PROFILE  "
       		+"AND profunc.PK_FUNCTION like 'strata.ws.serviceProvider'";

       	try {
			stmt = conn.prepareStatement(resellerWSQuery);
    	    stmt.setString(1, username);
    	    rset = DBUtil.executeQuery(stmt, resellerWSQuery, "Check for ResellerWS SSO Access");
    	    if (rset.next()){
    	    	LicensedObject lo =(LicensedObject) loa.get("ServiceProvider");
    	    	if (lo!=null && lo.isLicensed){
    	    		String seclev = rset.getString(1);
    	    		Log.debug("Sec Level for ResellerWS: "+seclev);
    	    		if ("A".equals(seclev)) {
    	    			roles.add("c3cResellerWSUser");
    	    		}
    	    	}
    	    }
		} catch (Exception e) {
			return roles;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		return roles;

   }

/**
   *  Retrieves "roles" that the <code>username</code> is associated with
   *  for the SMBSelfcare, AUI, AdminWS and ResellerWS functions.
   *
   *  @return roles the user has
   */
  private Collection processGetAllowedRoles(String username) {
    ArrayList roles = new ArrayList();
    /*check client Licensees */
    HashMap loa = getLicensedApps();
    
    PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;
    String smbQuery = "";
//  check for  DB Connection
    try {
      conn = ConnectionPoolManager.getConnection();
      // All four checks match the login ignoring case, through UPPER_USERID.
      smbQuery = "SELECT profunc.pk_seclev "
            + " FROM AD_USER aduser, AD_PROFUNC profunc "
            + " WHERE aduser.UPPER_USERID =  UPPER(?) "
            + " AND aduser.pk_profile = profunc.PK_PROFILE "
            + " AND profunc.PK_FUNCTION like 'strata.SMBSelfCare'";
    } catch (Exception e) {
      Log.error(e, "Error getting DB Connection to check Roles");
      return roles;
    }

    try {
      stmt = conn.prepareStatement(smbQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, smbQuery, "Check for SMB Access");

      // A matching row is not enough on its own: SMB also needs the SMB license group active and
      // level A.
      if (rset.next()) {
        // asmb licensed?
        LicensedObject lo = (LicensedObject) loa.get("SMB");
        if (lo != null && lo.isLicensed) {
          String seclev = rset.getString(1);
          Log.debug("Sec Level for ASMB: " + seclev);
          if ("A".equals(seclev)) {
            roles.add("c3cSMBUser");
          }
        }
      }
    } catch (Exception e) {
    //ignore
    } finally {
      DBUtil.close(null, rset, stmt);
    }//End SMB check
 //  Check for AUI   
    String auiQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.c3c.gui.C3C'";
    try {
      stmt = conn.prepareStatement(auiQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, auiQuery, "Check for AUI Access");
      if (rset.next()) {
        String seclev = rset.getString(1);
        Log.debug("Sec Level for AUI: " + seclev);
        if ("A".equals(seclev)) {
          roles.add("c3cUser");
        }
      }
    } catch (Exception e) {
    //ignore
    }finally {
      DBUtil.close(null, rset, stmt);
    }//End AUI check
    
 //  Check for AdminWS
    String adminWSQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.ws.c3cAdmin'";
    try {
      stmt = conn.prepareStatement(adminWSQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, adminWSQuery, "Check for AdminWS Access");
      if (rset.next()) {
        String seclev = rset.getString(1);
        Log.debug("Sec Level for AdminWS: " + seclev);
        if ("A".equals(seclev)) {
          roles.add("c3cAdminWSUser");
        }
      }
    } catch (Exception e) {
    //ignore
    }finally {
      DBUtil.close(null, rset, stmt);
    }//End AdminWS check
    
  //  Check for ResellerWS
    String resellerWSQuery = "SELECT profunc.pk_seclev "
        + " FROM AD_USER aduser, AD_PROFUNC profunc "
        + " WHERE aduser.UPPER_USERID =  UPPER(?) "
        + " AND aduser.pk_profile = profunc.PK_PROFILE "
        + " AND profunc.PK_FUNCTION like 'strata.ws.serviceProvider'";
    try {
      stmt = conn.prepareStatement(resellerWSQuery);
      stmt.setString(1, username);
      rset = DBUtil.executeQuery(stmt, resellerWSQuery, "Check for ResellerWS Access");
      if (rset.next()) {
        // service provider licensed?
        LicensedObject lo = (LicensedObject) loa.get("ServiceProvider");
        if (lo != null && lo.isLicensed) {
          String seclev = rset.getString(1);
          Log.debug("Sec Level for ResellerWS: " + seclev);
          if ("A".equals(seclev)) {
            roles.add("c3cResellerWSUser");
          }
        }
      }
    } catch (Exception e) {
      return roles;
    }finally {
      // The connection is closed after the last check whether it succeeded or not. An error in an
      // earlier check is ignored, and the remaining checks still run.
      DBUtil.close(conn, rset, stmt);
    }//End ResellerWS check
    return roles;
  }//end processGetAllowedRoles

  private HashMap getLicensedApps(){
    // Builds a map from license group name to LicensedObject for the SelfCare, ServiceProvider and
    // SMB groups only; the flag reflects ClientLicenseManager.licenseActive for the group.
    String licenseGroup = "";
    String module = "";
    Map licenseMap = ClientLicenseManager.getInstance().getLicenseMap();
    Map.Entry lgPairs;
    LicenseGroup lg;
    HashMap loa = new HashMap();

    for (Iterator licenseMapIt = licenseMap.entrySet().iterator(); licenseMapIt.hasNext();) {
      int i = 0;
        lgPairs = (Map.Entry) licenseMapIt.next();
        licenseGroup = lgPairs.getKey().toString();

        lg = (LicenseGroup) licenseMap.get(licenseGroup);
        lg.getComponentsLicenseMap().entrySet().iterator();
        // only the SelfCare, ServiceProvider and SMB groups are reported
        if (!licenseGroup.equalsIgnoreCase("SelfCare")
                && !licenseGroup.equalsIgnoreCase("ServiceProvider")
                && !licenseGroup.equalsIgnoreCase("SMB")) {
          continue;
        }
        if (!ClientLicenseManager.getInstance().licenseActive(licenseGroup, module)) {
          loa.put(licenseGroup, new LicensedObject(licenseGroup,false));
          i++;
          continue;
        }
        loa.put(licenseGroup, new LicensedObject(licenseGroup,true));
        i++;
    }// end for each lg
    return loa;
  }

	/**
	 * Retrieve an AdminUserInfo object
	 * 
	 * 
	 * @param adminUserSID
	 * @return AdminUserInfo object
	 * @exception StrataWSException
	 */
	@Override
	public AdminUserInfo getAdminUserDetails(int adminUserSID) throws StrataWSException {
		// Reads the requested user and applies the caller's scope. A customer user may read only
		// itself, and a service provider user is checked against the requested user's type and
		// customer. Not found, scope failures and other errors map to separate StrataWSException
		// keys.
		Session.getCurrentSession();
		User user = (User) Session.getCurrentIdentity();

		try {
			// Get requested AdminUser
			AdminUserInfo adminUser = getUser(new Integer(adminUserSID));
			// check if access to requested admin user is allowed. If not
			// throw StrataWSException
			if (user.isCustomerUser()) {
				if(user.getPkUser().intValue()!= adminUserSID)
				 throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
			}
			else if (user.isServiceProvider()) {
				if (adminUser.getUserType() == "SYSTEM_ADMINISTRATOR") {
					throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
				}
				if (adminUser.getUserType() == "SERVICE_PROVIDER") {
					if(user.getPkUser().intValue()!= adminUserSID)
						throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
				}
				else if (adminUser.getUserType() == "CUSTOMER"){
					Customer customer = getCustomer(Integer.valueOf(adminUser.getCustomerSID()));
					if (!(user.getServiceProviderID().equals(customer.getServiceProviderID()))) {
						throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");		
					}
				}
			}

			return adminUser;
		} catch (NoSuchBOException e) {
			Log.info("User with SID " + adminUserSID + " Not Found");
			throw WSUtilities.getStrataWSException("WS_ADMIN_USER_NOT_FOUND", String.valueOf(adminUserSID), e);
		} catch (StrataWSException swse) {
			throw swse;
		} catch (Exception e) {
			Log.error(e, "Error retrieving user with SID " + adminUserSID + ".");
			throw WSUtilities.getStrataWSException("WS_ADMIN_USER_RETRIEVAL_ERROR", String.valueOf(adminUserSID), e);
		}
	}

	@Override
	public AdminUserInfo[] getAdminUsers(SearchRequestInfo sri) throws StrataWSException {
		// Validates the request and the allowed fields, gets the matching user keys from the list
		// overload, and converts each key into an AdminUserInfo.
		if (sri == null) {
			Log.error("SearchRequestInfo object must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
		}
		if (sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0) {
			Log.error("End Index must be provided.");
			throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
		}
		String[] validSearchFields = { "adminUserSID", "adminID",	"adminName", "userType", "securityProfile",	"serviceProviderSID", "customerSID", };

		boolean valid = WSUtilities.validateSearchConditions(validSearchFields,sri.getSearchConditions());
		if (!valid) {
			String fields = "adminUserSID, adminID, adminName, userType, securityProfile, serviceProviderSID, customerSID";
			String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",new String[] { fields }).getMessage();
			Log.error(message);
			throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", fields);
		}

		ArrayList users = new ArrayList();
					
		users = (ArrayList) this.getAdminUsers(sri.getEndIndex(),sri.getSearchConditions(), sri.getSortByField(), sri.getSortType(),sri.getStartIndex());
		
		if(users == null){
			throw WSUtilities.getStrataWSException("WS_GETTING_CUSTOMERS_ERR");
		}
		
		// The array has one slot per matching row. A user that cannot be read, or is not visible
		// to the caller, leaves null in its slot.
		AdminUserInfo[] auis = new AdminUserInfo[users.size()];
		for (int i = 0; i < users.size(); i++) {
			AdminUserInfo user = null;
			Vector v = (Vector) users.get(i);
			String pk_user = (String) v.get(0);
			try {
				AdminUserInfo found = getUser(new Integer(pk_user));
				if (isAdminUserVisible(found))
					user = found;
			} catch (Exception e) {
				// ignore
			}
			auis[i] = user;
		}

		return auis;
	}

	/**
	 * Reads the User and converts it to the web service info object; a missing user throws from
	 * the read.
	 */
	private AdminUserInfo getUser(Integer userSID) throws Exception {
		User user = (User) User.read(new UserBOKey(userSID));
		return user.convertToInfoObject();
	}

	/**
	 * A customer's user sees the users of its customer; a service provider's user those of its
	 * service provider and of its customers, never a system administrator; a system
	 * administrator sees every user.
	 */
	private boolean isAdminUserVisible(AdminUserInfo adminUser) {
		if (getSessionContext().isCustomer()) {
			return getSessionContext().getPkCustomer().intValue() == adminUser.getCustomerSID();
		}
		if (getSessionContext().isServiceProvider()) {
			// For a customer user, the owning provider is looked up from that customer and
			// compared with the session's provider.
			if (WSUtilities.customerUser.equals(adminUser.getUserType())) {
				return getSessionContext().getServiceProviderID().equals(
						AdminManager.getAdminManager().getServiceProviderOfCustomer(Integer.valueOf(adminUser.getCustomerSID())));
			}
			return WSUtilities.serviceProviderUser.equals(adminUser.getUserType())
					&& getSessionContext().getServiceProviderID().intValue() == adminUser.getServiceProviderSID();
		}
		return true;
	}
	
	
	/**
	 * Gets User objects from the database based on the parameters
	 * 
	 * This method is called by the getAdminUsers(SearchRequestInfo) method.
	 * Returns a list of Vectors; element 0 of each Vector holds the pkUser
	 * of the found user.
	 * 
	 * @return ArrayList requested users
	 */
	@Override
	public List getAdminUsers(Integer endIndex, SearchConditionInfo[] searchConditions, String sortByField, String sortType, Integer startIndex) {

		// Runs the paged user key search. Condition field names are rewritten in place to AD_USER
		// columns; an unknown field or a query failure returns null.
		String dbSortByField = "";
		String dbSortType = "";
		String baseQuery = "";
		String searchConditionPart = "";
		StringBuffer qry = new StringBuffer();  //long query string

		ArrayList users = null;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		baseQuery = "SELECT pk_user FROM ad_user WHERE 1 = 1 ";

		// map WS/API fields to DB fields
		if (searchConditions != null) {
			for (int i = 0; i < searchConditions.length; i++) {

				SearchConditionInfo condition = searchConditions[i];
				String fieldName = condition.getFieldName();
				String expression = condition.getComparisonExpression();
				
				// A userType value is also rewritten to its code, so a search for CUSTOMER
				// compares user_type_code with 3.
				if (fieldName.equalsIgnoreCase("adminUserSID")) {
					condition.setFieldName("pk_user");
				} else if (fieldName.equalsIgnoreCase("adminID")){
					condition.setFieldName("userid");
				} else if (fieldName.equalsIgnoreCase("adminName")){
					condition.setFieldName("user_name");
				} else if (fieldName.equalsIgnoreCase("userType")){
					condition.setFieldName("user_type_code");
					if (expression.equalsIgnoreCase("SYSTEM_ADMINISTRATOR")){
						condition.setComparisonExpression("1");
					} else if (expression.equalsIgnoreCase("SERVICE_PROVIDER")) {
						condition.setComparisonExpression("2");
					} else if (expression.equalsIgnoreCase("CUSTOMER")) {
						condition.setComparisonExpression("3");
					}
				} else if (fieldName.equalsIgnoreCase("securityProfile")){
					condition.setFieldName("pk_profile");
				} else if (fieldName.equalsIgnoreCase("serviceProviderSID")){
					condition.setFieldName("service_provider_id");
				} else if (fieldName.equalsIgnoreCase("customerSID")){
					condition.setFieldName("pk_customer");
				} else {
					Log.error("getAdminUsers: Invalid 'field' identifier - ." + fieldName);
					return null;
				}
			} // end for
		}
	
		// build the search condition clause.
	searchConditionPart = getDBComparisonExpression(searchConditions);
		
		if (sortByField != null) {
			if (sortByField.equalsIgnoreCase("adminUserSID")) {
				dbSortByField = " order by pk_user ";
			} else if (sortByField.equalsIgnoreCase("adminID")) {
				dbSortByField = " order by userid ";
			} else if (sortByField.equalsIgnoreCase("adminName")){
				dbSortByField = " order by user_name ";
			} else if (sortByField.equalsIgnoreCase("userType")){
				dbSortByField = " order by user_type_code ";
			} else if (sortByField.equalsIgnoreCase("securityProfile")){
				dbSortByField = " order by pk_profile ";
			} else if (sortByField.equalsIgnoreCase("serviceProviderSID")){
				dbSortByField = " order by service_provider_id ";
			} else if (sortByField.equalsIgnoreCase("customerSID")){
				dbSortByField = " order by pk_customer ";
			} 	
			if (sortType != null) {
				if (sortType.equalsIgnoreCase("ascending")) {
					dbSortType = " asc ";
				} else if (sortType.equalsIgnoreCase("descending")) {
					dbSortType = " desc ";
				} else {
					dbSortType = " asc ";
				}
			}
		}

		// check the endIndex and startIndex parameters
		int dbEndIndex = endIndex.intValue();
		int dbStartIndex;
		int dbRecordsToReturn;

		// account for the start of index
		if (startIndex == null) { // start of index implicitly 1
			dbStartIndex = 1;
			dbRecordsToReturn = dbEndIndex;
		} else {
			dbStartIndex = startIndex.intValue();
			// endIndex -1 means no limit: it becomes -1 records to return, and the loop below
			// never stops early. Example: start 1 with end -1 returns every row.
			if (dbStartIndex > 1 && dbEndIndex != -1) {
				dbRecordsToReturn = dbEndIndex - dbStartIndex + 1;
			} else {
				dbRecordsToReturn = dbEndIndex;
			}
		}

		// The search condition must be added to query string
		qry.append(baseQuery);
		if (searchConditionPart != null
				&& !searchConditionPart.toString().equals("")) {
			qry.append(searchConditionPart.toString());
		}
		// Add sort By field
		qry.append(dbSortByField);
		// Add sort By type
		qry.append(dbSortType);
		users = new ArrayList();

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, qry.toString(),

			"getUsers");

			// jump to the correct index in found rows
			if (dbStartIndex > 1) {
				for (int i = 0; i < (dbStartIndex - 1); i++)
					rset.next();
			}

			// return the found list of pks
			int count = 0;
			while (rset.next()) {
				Vector data = new Vector(1);
				data.add(0, rset.getString("PK_USER"));
				users.add(data);
				count++;
				// Only a non-negative limit stops the loop.
				if (dbRecordsToReturn != -1) {
					if (count >= dbRecordsToReturn)
						break;
				}
			}
		} catch (Exception e) {
			Log.error(e,"Error running getAdminUsers query: " + qry.toString());
			return null;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return users;
	}

	@Override
	public boolean isAcdrsPropertyUnique(Integer pkCustomer, Integer pkAcdrs, String lowDN, String highDN) {
		// Counts the customer's DNs with this ACDRS key that lie outside lowDN to highDN. Returns
		// true when that count is positive or when the query fails.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT COUNT(*) FROM in_dno WHERE pk_customer = ? AND pk_acdrs = ? " +
					"AND directory_number NOT BETWEEN ? AND ? ");
			stmt.setString(1, pkCustomer.toString());
			stmt.setString(2, pkAcdrs.toString());
			stmt.setString(3, lowDN);
			stmt.setString(4, highDN);

			rset = DBUtil.executeQuery(stmt,"SELECT COUNT(*) FROM in_dno " +
					"WHERE pk_customer = ? AND pk_acdrs = ? " +
					"AND directory_number NOT BETWEEN ? AND ? ",
			"Count ADCRS DNs outside DN Range");
			rset.next();
			int count = rset.getInt(1);
			return (count > 0) ? true : false;
		    } 
	    catch (Exception e) {
			Log.error(e);
			return true;
		    }
		finally {
			DBUtil.close(conn, rset, stmt);
		    }
	    }

	@Override
	public Vector getACDRSCustomers() {
		// Returns customer names in order, or null when no customer has ACDRS DNs or the query
		// fails before the first row.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Vector returnValue=null;
		
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer");

			rset = DBUtil.executeQuery(stmt,"SELECT DISTINCT adc.customer FROM ad_cust adc, in_dno ind, sm_acdrs_prop smap WHERE ind.pk_customer = adc.pk_customer AND smap.pk_acdrs = ind.pk_acdrs ORDER BY customer",
			"Collect ACDRS Customers");
			while (rset.next()) {
				String customer = rset.getString("CUSTOMER");
				if (returnValue == null) {
					returnValue = new Vector();
				}
				returnValue.add(customer);
			}
		} catch (Exception e) {
			Log.error(e);
			return returnValue;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return returnValue;
	}

	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkCustomerForStation(int)
	 */
	@Override
	public Integer getPkCustomerForStation(int stationSID) {

		// Returns the customer key from the first row for the station SID, across all of its
		// versions, or null when there is none or on error.
		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkCustomer=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT DISTINCT PK_CUSTOMER from IN_STATION WHERE STATION_SID = "+DBUtil.q(Integer.toString(stationSID));

			rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForStation");

			if(rset.next()) {
				pkCustomer  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkCustomerForStation returned more than 1 PK_CUSTOMER for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_CUSTOMER for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkCustomer;
	}

	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkCustResourceProfForStation(int)
	 */
	@Override
	public Integer getPkCustResourceProfForStation(int stationSID) {

		// Same lookup limited to active rows (status 1), returning the profile key. A null column
		// reads as 0 through getInt.
		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkCustomerResourceProf=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = " SELECT DISTINCT PK_CUSTRESOURCEPROF from IN_STATION WHERE STATION_SID = "+DBUtil.q(Integer.toString(stationSID))+ " AND STATUS_CODE=1";

			rset = DBUtil.executeQuery(stmt, qry, "getPkCustResourceProfForStation");

			if(rset.next()) {
				pkCustomerResourceProf  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkCustResourceProfForStation returned more than 1 PK_CUSTRESOURCEPROF for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_CUSTRESOURCEPROF for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkCustomerResourceProf;
	}


	/* (non-Javadoc)
	 * @see strata.common.service.admin.AdminService#getPkServiceProviderForStation(int)
	 */
	@Override
	public Integer getPkServiceProviderForStation(int stationSID) {

		// Joins the station to its customer and returns that customer's provider key from the
		// first row.
		String qry=null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		Integer pkServiceProvider=null;

		int count=0;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			qry = "SELECT c.SERVICE_PROVIDER_ID FROM IN_STATION s, AD_CUST c WHERE s.PK_CUSTOMER = c.PK_CUSTOMER AND s.STATION_SID = "+DBUtil.q(Integer.toString(stationSID));
					
			rset = DBUtil.executeQuery(stmt, qry, "getPkServiceProviderForStation");

			if(rset.next()) {
				pkServiceProvider  = new Integer(rset.getInt(1));
				count++;
			}
			
			if(count > 1) {
				Log.error("getPkServiceProviderForStation returned more than 1 PK_CUSTOMER for station SID " + stationSID + ".");
			}
		}
		catch (Exception e) {
			Log.error(e, "Error retrieving PK_SERVICE_PROVIDER for station SID " + String.valueOf(stationSID));
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return pkServiceProvider;
	}
  @Override
  public Integer getPkCustomerForDN(String dnSipUri)
  {
    // First looks for an active station whose directory number equals the value. Failing that, it
    // searches active non-template stations whose USER feature has a public or private number
    // qualifier with that value. Returns null when neither matches.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    int count = 0;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = " SELECT DISTINCT PK_CUSTOMER from IN_STATION WHERE DIRECTORY_NUMBER = " +
         DBUtil.q(dnSipUri) +
         " AND STATUS_CODE = 1";
      rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForDN");

      if (rset.next())
      {
         pkCustomer = new Integer(rset.getInt(1));
         count ++;
      }
      else
      {
         qry = "SELECT pk_customer " +
                " FROM in_station ins, in_key ink, in_ft_mbr inftm, in_fprop_mbr infpm" +
                " WHERE ins.status_code = 1" +
                " AND ins.is_template = 'N'" +
                " AND ink.station_sid = ins.station_sid" +
                " AND ink.station_version = ins.station_version" +
                " AND inftm.key_member_sid = ink.key_member_sid" +
                " AND inftm.feature_code = 'USER'" +
                " AND infpm.feature_member_sid = inftm.feature_member_sid" +
                " AND infpm.feature_property_code IN ('PUB_NUM_QUALIFIER', 'PRIV_NUM_QUALIFIER')" +
                " AND infpm.value = " + DBUtil.q(dnSipUri);

         rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForDN");

         if (rset.next())
         {
            pkCustomer = new Integer(rset.getInt(1));
            count ++;
         }
      }
     }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving PK_CUSTOMER for DN " + dnSipUri);
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return pkCustomer;
  }

  @Override
  public Integer getPkCustomerForAutoAttendantMenu(int aaMenuSID)
  {
    // Finds the owning customer through the auto attendant behaviour that the menu belongs to; the
    // SID is concatenated as a number.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = "SELECT atdb.pk_customer " +
            "FROM atd_behavior atdb, atd_menu atdm " +
            "WHERE atdm.menu_sid = " + aaMenuSID + " AND atdb.atd_sid = atdm.atd_id ";
      rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForAAMenu");

      if (rset.next())
          pkCustomer = new Integer(rset.getInt(1));
    }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving PK_CUSTOMER for auto attendant menu SID " + String.valueOf(aaMenuSID));
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return pkCustomer;
  }

  @Override
  public Integer getPkCustomerForAutoAttendantSchedulePeriod(int aaPeriodSID)
  {
    // Tries the behaviour that shares the period's dn_sip_uri. If there is none, it reads the
    // period's number and resolves it as a DN with getPkCustomerForDN; those fallback lookups open
    // their own connections while this one is still open.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = "SELECT pk_customer " +
            "FROM atd_behavior b, atd_schedule_period sp " +
            "WHERE sp.period_sid  = " + aaPeriodSID +
            " AND b.dn_sip_uri = sp.dn_sip_uri";
      rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForAutoAttendantSchedule");

      if (rset.next())
      {
          pkCustomer = new Integer(rset.getInt(1));

          return pkCustomer;
      }

      String dn_sip_uri = getVoiceMailboxNumber(aaPeriodSID);

      return getPkCustomerForDN(dn_sip_uri);
    }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving PK_CUSTOMER for auto attendant schedule period SID " + String.valueOf(aaPeriodSID));
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return pkCustomer;
  }

  private String getVoiceMailboxNumber(int aaPeriodSID)
  {
    // Returns the dn_sip_uri of the schedule period, or null when there is none or on error.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    String mailboxNumber = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = "SELECT dn_sip_uri " +
            "FROM atd_schedule_period  " +
            "WHERE period_sid = " + aaPeriodSID;

      rset = DBUtil.executeQuery(stmt, qry, "getVoiceMailboxNumber");

      if (rset.next())
          mailboxNumber = new String(rset.getString(1));
    }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving DN_SIP_URI for auto attendant schedule period SID " + String.valueOf(aaPeriodSID));
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return mailboxNumber;
  }

  @Override
  public Integer getPkCustomerForAutoAttendantSchedule(int aaScheduleSID)
  {
    // Customer of the behaviour whose behavior_sid is the given SID, taken from the first row.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = "SELECT pk_customer " +
            "FROM atd_behavior  " +
            "WHERE behavior_sid = " + aaScheduleSID;
      rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForAutoAttendantSchedule");

      if (rset.next())
          pkCustomer = new Integer(rset.getInt(1));
    }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving PK_CUSTOMER for auto attendant schedule SID " + String.valueOf(aaScheduleSID));
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return pkCustomer;
  }

  @Override
  public Integer getPkCustomerForAutoAttendantSchedules(String aaMailboxNumber)
  {
    // Customer of the behaviour whose dn_sip_uri equals the mailbox number, from the first row.
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      qry = "SELECT pk_customer " +
            "FROM atd_behavior  " +
            "WHERE dn_sip_uri = " + DBUtil.q(aaMailboxNumber);
      rset = DBUtil.executeQuery(stmt, qry, "getPkCustomerForAutoAttendantSchedules");

      if (rset.next())
          pkCustomer = new Integer(rset.getInt(1));
    }
    catch (Exception e)
    {
      Log.error(e, "Error retrieving PK_CUSTOMER for auto attendant mailbox " + String.valueOf(aaMailboxNumber));
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }

    return pkCustomer;
  }


  /*
   * Retrieves server and switch objects for the specified pkSwitch.
   */
  @Override
  public BOCollection getServerSwitch(Integer pkSwitch)
      throws RemoteException
  {
    return AdminManager.getAdminManager().getServerSwitch(pkSwitch);
  }

  @Override
  public Map getSIPDeviceTemplates(Integer serviceProviderID) throws RemoteException
  {

      // Returns a TreeMap from template SID to a list of SID, name and device code, ordered by
      // SID. Names come in the session's supported locale, and a non-null provider keeps only
      // templates assigned to it. On error the map keeps the rows read so far.
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;
      Map toReturn = new TreeMap();
      try
      {
          conn = ConnectionPoolManager.getConnection();
          stmt = conn.createStatement();
           String qry =
              "SELECT sdt.template_sid, sdtd.NAME, sdt.device_code " +
              "FROM sip_device_template sdt, sip_device_template_d sdtd " +
              "WHERE sdtd.template_sid = sdt.template_sid" +
                " AND sdtd.pk_locale_code = " + DBUtil.q(DBUtil.getSupportedLocale(getSessionContext().getLocale())) +
                ((serviceProviderID != null) ?
                     " AND EXISTS (SELECT * FROM sip_device_template_assignment sdta" +
                        " WHERE sdta.template_sid = sdt.template_sid AND sdta.service_provider_id = " + serviceProviderID +
                      ") " :
                      "");

          rset = DBUtil.executeQuery(stmt, qry, "SIP_SWITCHES");

          while(rset.next())
          {
              int i = 1;
              List inner = new ArrayList();
              Integer templateSID = DBUtil.getInteger(rset, i++);
              String name = rset.getString(i++);
              String deviceCode = rset.getString(i++);
              toReturn.put(templateSID, inner);
              inner.add(templateSID);
              inner.add(name);
              inner.add(deviceCode);
          }
      }
      catch(Exception exp)
      {
        Log.error(exp, "Exception while retrieving switch info in SwitchDb");
      }
      finally
      {
        try
        {
          DBUtil.close(conn, rset, stmt);
        }
        catch(Exception eClose)
        {
          Log.error(eClose, "C3CE00840-Error closing Statement/Connection");
        }
      }

      return toReturn;
    }

  @Override
  public boolean isPropertyEnumerated(Integer pkg, String propTypeCode)
  {
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;
      // True when a prop_type row exists for the code in the given package; errors give false.
      String query = "SELECT * FROM prop_type WHERE property_type_code = " + DBUtil.q(propTypeCode) +
      " AND property_type_pkg_sid = " + pkg;
      try
      {
          conn = ConnectionPoolManager.getConnection();
          stmt = conn.prepareStatement(query);
          rset = DBUtil.executeQuery(stmt, query, "get all customer ids");
          // no matching property type row means the property is not enumerated
          if(rset.next() == false)
              return false;
          return true;
      }
      catch(Exception e)
      {
          Log.error(e);
      }
      finally
      {
          DBUtil.close(conn, rset, stmt);
      }
      return false;
  }


    // Clears VM properties from the switch.
    @Override
    public void clearVmProperties(Integer pkSwitch) throws RemoteException {
        AdminManager.getAdminManager().clearVmProperties(pkSwitch);
    }


  @Override
  public String getSsoRoleByUserName(String userName) throws RemoteException {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    // Needs exactly one user with this user_name. Zero or several matches, and any query error,
    // reach the caller as a RemoteException with the message unable to get sso_role and the
    // specific reason as its cause.
    String query = "SELECT sso_role FROM ad_user WHERE user_name = " + DBUtil.q(userName);
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement(query);
      rset = DBUtil.executeQuery(stmt, query, "getSsoRoleByUserName");
      int rowCount = 0;
      String ssoRole = "";
      // The rows are counted while reading forward, keeping the role of the row read.
      while(rset.next())
      {
        rowCount++;
        ssoRole = rset.getString(1);
      }
      if(rowCount == 0)
          throw new RemoteException("no username found for: " + userName);
      if(rowCount != 1)
          throw new RemoteException("multiple usernames found for: " + userName);
      return ssoRole;
    }
    catch(Exception e)
    {
        throw new RemoteException("unable to get sso_role", e);
    }
    finally
    {
        DBUtil.close(conn, rset, stmt);
    }
  }

  @Override
  public EndPointInfo [] getEndPoints(SearchRequestInfo sri) throws RemoteException{

    // Validates the request, turns the search conditions into criteria and runs the paged endpoint
    // query. Errors are logged and null is returned; RemoteExceptions caused by interrupted IO are
    // not logged.
    EndPointInfo[] endPointInfoList = null;
    EndPointFindCriteria fc = new EndPointFindCriteria();
    if(sri == null){
        Log.error("SearchRequestInfo object must be provided.");
        throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
    }
    if(sri.getEndIndex() == null || sri.getEndIndex().intValue() == 0){
        Log.error("End Index must be provided.");
        throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
    }
    String[] validSearchFields = {"switchId", "serviceProvider", "customer", "endpoint", "type", "status"};
    boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
    if(valid == false){
        String message = new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[]{"serviceProvider, customer"}).getMessage();
        Log.error(message);
        throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "switchId, serviceProvider, cusotmer, endpoint, type, status");
    }
    populateEndPointFindCriteria(fc, sri);
    try{
        endPointInfoList = this.queryOEsWithPaging( sri.getEndIndex(), fc, sri.getSortByField(), sri.getSortType(), sri.getStartIndex());
    }
    catch(RemoteException rExp) {
        if(!(rExp.detail instanceof InterruptedIOException)){
            Log.error(rExp, "C3CE00205-Error searching for EndPoints");
        }
    }
    catch(Exception e){
        e.printStackTrace();
        Log.error(e, "C3CE00205-Error searching for EndPoints");
    }
    return endPointInfoList;
  }

  private void populateEndPointFindCriteria(EndPointFindCriteria fc, SearchRequestInfo sri) throws StrataWSException
  {
    // Both unassigned flags are cleared first. switchId is required and must name a known switch.
    // Provider and customer names are resolved to keys, while endpoint, type and status are copied
    // as given; when a field repeats, the last value wins.
    boolean switchIdexists = false;
    fc.setPkCustomerUnassigned(false);
    fc.setServProvIDUnassigned(false);
    SearchConditionInfo[] searchConditions = sri.getSearchConditions();
    for(SearchConditionInfo cond : searchConditions){
        if(cond.getFieldName().equalsIgnoreCase("switchId")){
            String switchId = cond.getComparisonExpression();
            switchIdexists = true;

            SwitchSummary swSummary = SwitchManager.getSwitchManager().getSwitchSummary(switchId);
            if(swSummary == null){
                Log.error("Switch could not be found.");
                throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", switchId);
            }
            fc.setPkSwitch(swSummary.getPkSwitch());

            fc.setSwitchId(switchId);
        }
        if(cond.getFieldName().equalsIgnoreCase("serviceProvider")){
            int serviceProvId = AdminManager.getAdminManager().getServiceProviderSID(cond.getComparisonExpression());
            fc.setServProvID(serviceProvId);
        }
        if(cond.getFieldName().equalsIgnoreCase("customer")){
            Customer cust = AdminManager.getAdminManager().getCustomer(cond.getComparisonExpression());
            fc.setPkCustomer(cust.getPkCustomer());
        }
        if(cond.getFieldName().equalsIgnoreCase("endpoint")){
            fc.setEndPoint(cond.getComparisonExpression());
        }
        if(cond.getFieldName().equalsIgnoreCase("type")){
            fc.setType(cond.getComparisonExpression());
        }
        if(cond.getFieldName().equalsIgnoreCase("status")){
            fc.setStatus(cond.getComparisonExpression());
        }
    }
    if(switchIdexists == false){
        Log.error("SwitchId must be provided.");
        throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - switchId");
    }
  }

  @Override
  public void assignEndpoint(int endpointSID, String switchId, int customerSID,String serviceProvider) throws RemoteException{

    // customerSID 0 and an empty provider name clear the endpoint's customer and provider. A
    // customer or provider whose ENABLE_ENDPOINT_POOLING is N is refused. Any failure reading or
    // storing the OE is reported as WS_GENERAL_ERROR with the stack trace text.
    OE oe = null;
    Integer pkCustomer = null;
    Integer pkServiceProvider = null;

    /*
     *  switchId is not used.
     */
    if(customerSID != 0){
      Customer cust = AdminManager.getAdminManager().getCustomer(new Integer(customerSID));
      if(cust == null){
          throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_EXIST", String.valueOf(customerSID));
      }
      pkCustomer = cust.getPkCustomer();
      // check the customer's Endpoint-Pooling property
      String poolingEnabled = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING");
      if(poolingEnabled.equalsIgnoreCase("N")){
          throw WSUtilities.getStrataWSException("WS_ENDPOINT_POOLING_DISABLED", String.valueOf(customerSID));
      }
    }

    // look up the service provider by name
    if((serviceProvider != null) && (serviceProvider.isEmpty() == false)){
        int serviceProvId = AdminManager.getAdminManager().getServiceProviderSID(serviceProvider);
        pkServiceProvider = serviceProvId;
        // check the service provider's Endpoint-Pooling property
        ServiceProvider servProv = AdminManager.getAdminManager().getServiceProvider(pkServiceProvider);
        String poolingEnabled = servProv.getPropertyValue("ENABLE_ENDPOINT_POOLING");
        if(poolingEnabled.equalsIgnoreCase("N")){
            throw WSUtilities.getStrataWSException("WS_ENDPNT_POOL_DISABLED_SRVPD", String.valueOf(serviceProvider));
        }
    }
    // update EndPoint details
    try{
      oe = (OE)BO.read(OEBOKey.class," OE_SID = " + endpointSID);
      if(oe == null){
          throw WSUtilities.getStrataWSException("WS_ENDPOINT_NOT_EXIST", String.valueOf(endpointSID));
      }
      oe.setPkCustomer(pkCustomer);
      oe.setPkServiceProvider(pkServiceProvider);
      oe.store();
    }catch(Exception e){
      throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util.getStackTrace(e), e);
    }
  }

  @Override
  public String[] getDomainNamesForCustomer(Integer pkSwitch, Integer pkCustomer){
      
      // Lists the names of the customer's domains on the A2 switch associated with pkSwitch.
      // toArray fills the one-element array passed in when the list fits, so no match gives a
      // single null entry and one match fills it exactly.
      Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
      String[] domainNames = new String[1]; 
      
      ArrayList<String> domList = new ArrayList<String>();
      
      SwitchSummary sSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);        
      if(sSummary != null && customer != null){
          Collection domains = customer.getDomains();
          
          if(domains != null){
            
                for (Iterator iterator = domains.iterator(); iterator.hasNext();) {
                    A2Domain dom = (A2Domain) iterator.next();
                    
                    if(dom.getPkSwitch().equals(sSummary.getPkSwitch()))
                        domList.add(dom.getName());
                }
          }          
      }
      
      domainNames = domList.toArray(domainNames);

      return domainNames;
       
  }

	// returns the star codes allowed for a subscriber
	@Override
    public VerticalServiceCode[] getStarCodes (Integer subscriberSID) throws Exception {

		/*
		 * Goal here: construct a list of allowable star codes for a subscriber.
		 * The list is built from the domains of the subscriber's stations, combined with the
		 * customer groups of the stations.
		 * 
		 * 1. get the domain of each SIP station. if we have vertical service codes for the domain, add them
		 * 2. check the customer group of each DMS100 station and if there are any star codes for the group, add them
		 * 3. keep only the codes allowed by the feature codes on the stations
		 *  
		 */
		ArrayList<VerticalServiceCode> array = new ArrayList<VerticalServiceCode>();
		try {
			Subscriber subscriber = getSubscriberService().findSubscriberBySubscriberSID(subscriberSID);
			if (subscriber == null){
				throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
			}

			// Feature codes from every voice station are collected without duplicates for the
			// filter at the end.
			Collection vservices = subscriber.getServices("VOICE");
			ArrayList<String>featureList = new ArrayList<String>();
			
			// there might be multiple vservices associated to a subscriber
			for (Iterator iterator = vservices.iterator();iterator.hasNext();) {
				SubscriberService vservice = (SubscriberService) iterator.next();
				// lookup station
				Station station = getStationAdminService().getStationBySID(NumberUtil.getInteger(vservice.getDefinitionLink()));
				Collection feats = station.getFeatureMembersOnStation();
				for (Iterator iterator2 = feats.iterator();iterator2.hasNext();) {
					FeatureMember fm = (FeatureMember) iterator2.next();
					if (!featureList.contains(fm.getFeatureCode())){
						featureList.add(fm.getFeatureCode());
					}
				}

				// check for sip based stations
				if ("A2".equals(station.getSwitchTypeCode())|| "DMS100".equals(station.getSwitchTypeCode()) && Station.isSIPStation(station.getStationModel())){
					String dname = station.getSIPDomainName();
					// get list of vertical service codes for domain associated with the station
					VerticalServiceCode[] vscArray = getVerticalServiceCodesWithDescriptions(station.getPkCustomer(), station.getPkSwitch(), dname);
					if (vscArray != null){
						for (int i=0; i < vscArray.length; i ++){
							if (array.contains(vscArray[i]) == false){
								array.add(vscArray[i]);
							}
						}
					}
				}
				// check for DMS100 stations
				if ("DMS100".equals(station.getSwitchTypeCode())){
					// check for star codes for customer group
					String customerGroup = station.getCustomerGroupName();
					if (StringUtil.isNotEmpty(customerGroup)){
						// look up customer group object and associated star codes

						CustomerGroup cg = (CustomerGroup) BO.read(CustomerGroupBOKey.class, " CUSTOMER_GROUP = " + DBUtil.q(customerGroup));
						// The station's customer group star codes become DMS100 vertical service
						// codes; a code with no descriptions is not added.
						Collection starcodes = cg.getStarCodes();
						for (Iterator iter = starcodes.iterator();iter.hasNext();) {
							StarCode stcode = (StarCode) iter.next();
							VerticalServiceCode vsc = new VerticalServiceCode();
							vsc.setSwitchType("DMS100");
							vsc.setPrefix(stcode.getCode());
							vsc.setService(stcode.getFeature());
							
							if (stcode.getDescriptions() != null){
								ArrayList<VSCCodeDescription> vscdescriptions = new ArrayList<VSCCodeDescription>();
								for (Iterator iterator2 = stcode.getDescriptions().keySet().iterator();iterator2.hasNext();) {
									String loc = (String) iterator2.next();
									String desc = (String) stcode.getDescriptions().get(loc);
									VSCCodeDescription vscdesc = new VSCCodeDescription();
									vscdesc.setLocale(loc);
									vscdesc.setDescription(desc);
									vscdescriptions.add(vscdesc);
								}
								vsc.setDescriptions(vscdescriptions.toArray(new VSCCodeDescription[0]));

								// add to list of returned codes
								if (!array.contains(vsc)){
									array.add(vsc);
								}
							}
						}


					}

				}
			}

			// reduce list of vertical service codes based on features
			Collections.sort(featureList);
			// The filter keeps only codes allowed by the sorted feature list of the subscriber's
			// stations.
			StarCodeFilter filter = new StarCodeFilter(featureList);
			for (Iterator iterator = array.iterator(); iterator.hasNext();) {
				VerticalServiceCode vsc = (VerticalServiceCode) iterator.next();
				if (!filter.isAllowed(vsc)){
					iterator.remove();
				}
			}

			return array.toArray(new VerticalServiceCode[0]);

		} catch (Exception e) {
			Log.error(e,
					"Exception during getVerticalServiceCodes()");
			// Errors are logged and rethrown unchanged.
			throw e;
		}
	}

	// get vertical service codes for domain conigs
	@Override
    public Collection getVerticalServiceCodes(Integer pkCustomer, Integer pkSwitch, String domainName){
		// Returns the codes of the customer's domain with this name on the A2 switch associated
		// with pkSwitch, or an empty list.
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		Switch s = OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch);  
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();) {
					A2Domain dom = (A2Domain) iterator.next();
					if (dom.getPkSwitch().equals(s.getPkSwitch()) && dom.getName().equals(domainName)){
						return dom.getVerticalServiceCodes(domainName);
					}
				}
			}
		}
		return new ArrayList();
	}
	

	// get vertical service codes for domain config (and descriptions)
	@Override
    public VerticalServiceCode[] getVerticalServiceCodesWithDescriptions(Integer pkCustomer, Integer pkSwitch, String domainName){
		// Looks for customer domains whose text starts with domainName on the associated A2
		// switch. A matching domain with no child domains returns its own codes at once. With
		// children, its codes and each child's codes are appended, and the search goes on.
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		SwitchSummary sSummary =  OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		ArrayList<VerticalServiceCode> codeList = new ArrayList<VerticalServiceCode>();
		VerticalServiceCode[] vscArray =null;
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();){
					A2Domain dom = (A2Domain) iterator.next();
					if (dom != null && dom.toString() != null && dom.toString().startsWith(domainName)){
						BOCollection subdomains = dom.getAllChildDomains();
						if (dom.getPkSwitch().equals(sSummary.getPkSwitch())){
							if (subdomains == null){
								vscArray = dom.getVSCsWithDescriptions(domainName);
								return vscArray;
							}else{							//we have got child domains now we have to get associated VSC from each child domain
								 vscArray = dom.getVSCsWithDescriptions(domainName);
								 for (int i=0; i < vscArray.length; i++){
									 codeList.add(vscArray[i]);
								 }
								 for (Iterator it = subdomains.iterator(); it.hasNext();){
										A2Domain sdom = (A2Domain)it.next();
										VerticalServiceCode[] svscArray = null;
										svscArray = sdom.getVSCsWithDescriptions(sdom.getName());
										for (int i = 0; i < svscArray.length; i++){
											codeList.add(svscArray[i]);
										}
								 }
							}
						}
					}
				}
			}
		}
		return (VerticalServiceCode[]) codeList.toArray(new VerticalServiceCode[0]);
	}

	
	@Override
    public void modifyVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code) throws APIException{
		// Updates the entry named code.getName in the domain's service configuration. The XLA
		// service is called first; then prefix, service and descriptions are changed, the
		// configuration is stored and a switchChange event is fired for the A2 switch. Any failure
		// becomes ERROR_MOD_VSC.
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			strata.common.bo.Config vscCodeCfg;
			strata.common.bo.Config vscCodeDescConfig;
			String existingName = "";
			if (servicesConfig.getChildConfigs()!= null) {
				// apply the change through the VSC feature XLA service
				final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
				service.modifyVSCFeatureXLA(pkSwitch, domainName,code,code.getName());
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (code.getName().equals(existingName)) {
						vscCodeCfg.findConfigAttribute("prefix").setValue(code.getPrefix());
						vscCodeCfg.findConfigAttribute("service").setValue(code.getService());
						vscCodeDescConfig = vscCodeCfg.getChildConfig("DomainVSCDescriptions");
						List<strata.common.bo.Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
						// Existing descriptions are updated by locale first;
						// createNewVSCCodeDescription then adds only the ones the update did not
						// mark.
						updateVSCCodeDescription(code, vscCodesDescripConfgs);					
						createNewVSCCodeDescription(code, vscCodeDescConfig);

						vscCodeCfg.setIsModified(true);
						servicesConfig.store();

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}
				
			}

		} catch (Exception e) {
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_MOD_VSC", e);
		} 

	}

	@Override
    public void renameVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code,String existingVSCName) throws APIException{
		// Like modifyVerticalServiceCode, but finds the entry by existingVSCName and also writes
		// the new name.
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			strata.common.bo.Config vscCodeCfg;
			strata.common.bo.Config vscCodeDescConfig;
			String existingName = "";
			if (servicesConfig.getChildConfigs()!= null) {
				// apply the change through the VSC feature XLA service
				final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
				service.modifyVSCFeatureXLA(pkSwitch, domainName,code,existingVSCName);
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (existingVSCName.equals(existingName)) {
						vscCodeCfg.findConfigAttribute("name").setValue(code.getName());
						vscCodeCfg.findConfigAttribute("prefix").setValue(code.getPrefix());
						vscCodeCfg.findConfigAttribute("service").setValue(code.getService());
						vscCodeDescConfig = vscCodeCfg.getChildConfig("DomainVSCDescriptions");
						List<strata.common.bo.Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
						updateVSCCodeDescription(code, vscCodesDescripConfgs);
						createNewVSCCodeDescription(code, vscCodeDescConfig);

						vscCodeCfg.setIsModified(true);
						servicesConfig.store();

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}
				
			}

			
		} catch (Exception e) {
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_MOD_VSC", e);
		} 

	}
	
	@Override
    public void deleteVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code) throws APIException{
		// Removes the named entry from the configuration and stores it before asking the XLA
		// service to remove the code; the event fires only when a matching entry was found.
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config vscCodeCfg;
		String existingName = "";
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			if (servicesConfig.getChildConfigs()!= null) {
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (code.getName().equals(existingName)) {
						servicesConfig.removeChild(vscCodeCfg);
						servicesConfig.store();

						// remove the code through the VSC feature XLA service
						final VSCFeatureXLAAdminService service =  OPIManager.getVSCFeatureXLAAdminService();
						service.removeVSCFeatureXLA(pkSwitch,domainName,existingName);

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}

			}
		} catch (Exception e) {
			Log.error("Exception deleting strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_DEL_VSC", e);
		} 

	}
	
	@Override
    public void addVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code)throws APIException{
		// Calls the XLA service first. Then it builds a new code configuration with one
		// description child per locale, attaches it to the domain's service configuration and
		// stores it.
		strata.common.bo.Config vscCodeConfig;
		strata.common.bo.Config descriptionsConfig = null;
		strata.common.bo.Config desConfig = null;
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);
		
		// add the code through the VSC feature XLA service
		try{
		final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
		service.addVSCFeatureXLA(pkSwitch, domainName,code);	
			
		vscCodeConfig = new strata.common.bo.Config("DomainVerticalServiceCode", "A2");
		vscCodeConfig.findConfigAttribute("name").setValue(code.getName());
		vscCodeConfig.findConfigAttribute("prefix").setValue(code.getPrefix());
		vscCodeConfig.findConfigAttribute("service").setValue(code.getService());
		descriptionsConfig = vscCodeConfig.getChildConfig("DomainVSCDescriptions");
		for (VSCCodeDescription vscCodeDesc: code.getDescriptions()){
			desConfig = new strata.common.bo.Config("DomainVSCDescription", "A2");
			desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
			desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
			descriptionsConfig.addChildConfig(desConfig);	//Attach new VSC description config to Vertical service code

			
		}
		vscCodeConfig.addChildConfig(descriptionsConfig);
		servicesConfig.addChildConfig(vscCodeConfig);				//Attach new VSC config to domain main config
		servicesConfig.store();
		
		ParamSet ps = new ParamSet();
		ps.setParam("switchProperty", "config");
		ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
		EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
		
		}catch(Exception e){
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode for domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_ADD_VSC", e);
		}
	}

	private strata.common.bo.Config getVSCMainConfig(Integer pkSwitch,
			Integer pkCustomer, String domainName) {
		// Finds the customer's domain with this name on the given switch; when several match, the
		// last one wins. The DomainVerticalServiceCodes child is created if absent and saved only
		// when the caller stores the configuration.
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		A2Domain a2Domain = null;
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();){
					A2Domain dom = (A2Domain) iterator.next();
					if (dom.getPkSwitch().equals(pkSwitch) && dom.getName().equals(domainName)){
						a2Domain = dom;
					}
				}
			}
		}

		strata.common.bo.Config domainConfig = a2Domain.getConfig();
		strata.common.bo.Config servicesConfig = domainConfig.getChildConfig("DomainVerticalServiceCodes");
		if (servicesConfig == null) {
			servicesConfig = new strata.common.bo.Config("DomainVerticalServiceCodes", "A2");
			domainConfig.addChildConfig(servicesConfig);
		}
		return servicesConfig;
	}

	@Override
    public int createCustomerResourceProfile(CustomerResourceProfileInfo crp)
	throws APIException {
		/*
		 * If valid, store this instance of CRP. Throw any possible exceptions.
		 */
		C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crp.getPkCustomer(), crp.getPkSwitch());        
		// Stores the profile built from the info, then clears the CRP caches and refreshes the
		// customer's profiles before returning the new key.
		CustomerResourceProfile boCrp = new CustomerResourceProfile (crp);
		try {
			boCrp.store();
		} catch (BOException boe) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_STORE_ERR");
		}
		
		// clear cached CRPs for this customer
		CRPUtil.fireClearCRPEvents(boCrp.getPkCustomer());
		Customer cust = AdminManager.getAdminManager().getCustomer(Integer.valueOf(crp.getPkCustomer()));

		cust.refreshResourceProfiles();

		return boCrp.getPkResourceProfile();
	}
	
	
	@Override
    public void deleteCustomerResourceProfile(int pkCustomer, int custResourceProfSID)
	throws APIException {
		
		CustomerResourceProfile crp = null;
		Customer cust = null;
		
		//Locate CRP.
		try {
			// Any failure locating the profile is reported as not existing.
			crp = AdminManager.getAdminManager().getCustomerResourceProfile(pkCustomer, custResourceProfSID);
		} catch (Exception e) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(custResourceProfSID));
		}
		
		C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crp.getPkCustomer(), crp.getPkSwitch()); 

		//check to see if the CRP is in use
		if (crp.isCRPAssignedToStation()) {
			// A profile assigned to a station cannot be deleted.
			throw WSUtilities.getAPIException("VLD_RESOURCE_PROFILE_ASSIGNED");
		}
		
		//We've located CRP - Now delete it
		try {
			cust = getCustomer(crp.getPkCustomer());
			if (cust == null) {
				throw WSUtilities.getAPIException("WS_CUSTOMER_NOT_FOUND", crp.getPkCustomer().toString());
			}
			// Deletes the row and drops the profile from the customer's list, then clears caches
			// and refreshes.
			CustomerResourceProfile.delete(crp.getBOKey());
			cust.deleteCustomerResourceProfileFromList(crp);
			// clear cached CRPs for this customer
			CRPUtil.fireClearCRPEvents(crp.getPkCustomer());
			cust.refreshResourceProfiles();
		} catch (BOException boe) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_DELETE_ERR");
		} catch (RemoteException e) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_DELETE_ERR");
		}
	}
	
	

	/**
	 * Get inventory object for customer resource profiles.
	 * 
	 * @return the customer's resource profiles, empty when pkCustomer is null
	 * 
	 * @throws strata.common.service.APIException
	 */
	@Override
    public BOCollection getCustomerResourceProfiles(Integer pkCustomer) throws APIException {
		BOCollection boc = null;

		if (pkCustomer == null) {
			return(new BOCollection());
		}
		
		try {
			// Profiles are cached per customer under CRPS_for_ plus the key in the CRP cache. A
			// miss reads them from the database and fills the cache; fireEvents and
			// modifyCustomerResourceProfile clear that entry.
			boc = (BOCollection)EHCacheManager.getInstance().get("CRPS_for_" + pkCustomer,EHCacheManager.CRP_CACHE);

			if (boc == null) {
				boc = BO.readCollection(CustomerResourceProfile.class, " PK_CUSTOMER = " + DBUtil.q(pkCustomer));
				EHCacheManager.getInstance().put("CRPS_for_" + pkCustomer,boc,EHCacheManager.CRP_CACHE);
			}
		} catch (BOException e) {
			Log.error(e,"Error reading Customer Resource Profiles.");
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
		}
		
		return(boc);
	}
	
	

  /**
   * Get the number of CustomerResourceProfile records for the customer given the pkCustomer.
   * Returns 0 if the count cannot be read.
   */
  public int getCustomerResourceProfileCount(Integer pkCustomer)
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    int count = 0;

    try{
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
	  // Counts rows in AD_CUST_RESRC_PROF for the customer; errors give 0.
	  String qry = " SELECT count(*) FROM AD_CUST_RESRC_PROF  WHERE PK_CUSTOMER = " + DBUtil.q(pkCustomer.intValue());
      rset = DBUtil.executeQuery(stmt, qry, "AdminService : getCustomerResourceProfileCount");

      if(rset.next()){
        count = rset.getInt(1);
      }
    }catch(Exception e){
      Log.error(e,"C3CE00649_2-Error getting total CustomerResourceProfile Count from Database");
    }finally{
      DBUtil.close(conn, rset, stmt);
    }
    return count;
  }
  
  public boolean isUserAssignedToCustomerResourceProfile( Integer pkCustomerResourceProfile, Integer pkUser  ) throws APIException
	{
	  // True when a relation row links the user to the profile; errors are logged and give false.
	  Connection conn = null;
	  Statement stmt = null;
	  ResultSet rset = null;
	  boolean hasUser = false;
	  
	  try{
		conn = ConnectionPoolManager.getConnection();
		stmt = conn.createStatement();
		String qry = " SELECT * FROM ad_user_crp_relation  WHERE PK_USER = " + DBUtil.q(pkUser.intValue()) + " AND  PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile.intValue());
		rset = DBUtil.executeQuery(stmt, qry, "ADMin:isUserAssignedToCustomerResourceProfile");
	
	    if (!rset.next())
	    	return false;
	    else
	    	return true;
	  }
	  catch(Exception e){
		Log.error(e,"C3CE00649_2-Error checking user to CustomerResourceProfile assignment from Database");	
	  }
	  finally{
		DBUtil.close(conn, rset, stmt);
	  }
	  
	  return hasUser;
	}
  
	public boolean isVoiceMailAssignedToCustomer( Integer pkSwitch ) throws Exception
	{
	  // True when any customer is on the switch; errors give false.
	  Connection conn = null;
	  Statement stmt = null;
	  ResultSet rset = null;
	  boolean hasSwitch = false;
	  
	  try{
		conn = ConnectionPoolManager.getConnection();
		stmt = conn.createStatement();
		String qry = " SELECT * FROM in_cust_switch  WHERE PK_SWITCH = " + DBUtil.q(pkSwitch);
		rset = DBUtil.executeQuery(stmt, qry, "ADMin:isVoiceMailAssignedToCustomer");
	
	    if (!rset.next())
	    	return false;
	    else
	    	return true;
	  }
	  catch(Exception e){
		  Log.error(e);	
	  }
	  finally{
		DBUtil.close(conn, rset, stmt);
	  }
	  
	  return hasSwitch;
	}
	
	/**
	 * Counts the CRPs assigned to the given user.
	 */
	public int getCustomerResourceProfilesCountForUser(Integer pkUser) throws APIException {
		// Counts the profiles linked to the user through AD_USER_CRP_RELATION.
		try {
			//Get the CRPs associated with the user via AD_USER_CRP_RELATION
			Collection c = BO.readCollection(CustomerResourceProfile.class,
					" CRP.PK_CUSTRESOURCEPROF IN (SELECT adUsrCrp.PK_CUSTRESOURCEPROF FROM AD_USER_CRP_RELATION adUsrCrp WHERE PK_USER = " + DBUtil.q(pkUser) + ")"
			);
			
			return (c!=null) ? c.size() : 0;
			
		} catch (BOException e) {
			Log.error(e, "Error reading Customer Resource Profiles count.");
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e);
		}
	}
	
	/**
	 * Collects the CRPs of all customers of the given service provider.
	 * @param pkServProv
	 * @return Collection
	 * @throws APIException
	 */
	public Collection getFilteredCustomerResourceProfilesByServiceProvider(Integer pkServProv) throws APIException{
		// Joins together the profiles of every customer of the provider.
		try {
			Collection pileOfCrp = new BOCollection();
			
			BOCollection custs = BO.readCollection(Customer.class, " a.SERVICE_PROVIDER_ID = " + DBUtil.q(pkServProv));
			
			Customer cust = null;
			for(int i=0; i<custs.size(); i++){
				cust = (Customer) custs.get(i);
				pileOfCrp.addAll(cust.getCustomerResourceProfiles());
			}
			
			return pileOfCrp;
		} catch (Exception e) {
			Log.error(e,"Error reading Customer Resource Profiles.");
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
		}
	}
	
	/**
	 * <p>Special case to get a CRP for a station SID and/or group SID.
   *
	 * @param ps
	 * @return
	 * @throws APIException
	 * @throws BOException
	 */
	public Collection getCustomerResourceProfilesByParmsSet(ParamSet ps) throws APIException, BOException {
		// With no customer, a provider and no station SID, every profile of the provider is
		// returned. Otherwise the customer's profiles are used, narrowed to pkSwitch when given.
		// When a station or group SID is given, only profiles valid for the switch, customer,
		// group and domain, or one of the domain's children, are kept.
		String pkServProv = ps.getParam("PK_SERVICEPROVIDER");
		String pkCustomer = ps.getParam("PK_CUSTOMER");
		String pkSwitch = ps.getParam("PK_SWITCH");
		ps.getParam("PK_CRP");
		
		String stationSID = ps.getParam("STATION_SID");
		String grpSID = ps.getParam("GROUP_SID");
		String custgrp = ps.getParam("CUSTGRP");
		String domain = ps.getParam("DOMAIN");

		
		//no customer given: use all CRPs of the service provider
		if(StringUtil.isEmpty(pkCustomer) && StringUtil.isNotEmpty(pkServProv) && StringUtil.isEmpty(stationSID)){
			BOCollection crps = (BOCollection) getFilteredCustomerResourceProfilesByServiceProvider(new Integer(pkServProv));
			return crps;
		}
		
		BOCollection crps = new BOCollection();

		BOCollection allCustCRPs = getCustomerResourceProfiles(NumberUtil.getInteger(pkCustomer));
		//else, customer was passed in..
		if(StringUtil.isNotEmpty(pkSwitch)){
			BOCollection custSwitchCRPs = new BOCollection();
			for(Iterator iterator = allCustCRPs.iterator(); iterator.hasNext();){
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				if(NumberUtil.getInteger(pkSwitch).equals(crp.getPkSwitch())){
					custSwitchCRPs.add(crp);
				}
			}
			crps = custSwitchCRPs;
		}else{
			crps = allCustCRPs;
		}
		

		
		//<--  END Switch check
		 
		 //When a SID is given, keep only the CRPs valid for the switch, customer, group and domain
		 if(StringUtil.isNotEmpty(stationSID) || StringUtil.isNotEmpty(grpSID)){
		   try{
			   BOCollection filteredCandidates = new BOCollection();
			   CustomerResourceProfile crp = null;
			   for(int i=0; i< crps.size(); i++){
				   crp = (CustomerResourceProfile) crps.get(i);
				   if(crp.isValidFor(NumberUtil.getInteger(pkSwitch), 
							   NumberUtil.getInteger(pkCustomer), 
							   custgrp, 
							   domain)) {
					   filteredCandidates.add(crp);
				   }
					   
				   
				   //also check the child domains of the given domain
				   A2Domain rootDomain = getCustomer(Integer.valueOf(Integer.parseInt(pkCustomer))).getDomain(domain);
				   // Child domains of the requested domain are tried as well, so a profile valid
				   // for a subdomain is kept.
				   BOCollection subdomains = rootDomain.getChildDomains();
				   Iterator iterator = subdomains.iterator();
				    while (iterator.hasNext()) {
					   A2Domain a2Domain = (A2Domain)iterator.next();			   
					   if(crp.isValidFor(NumberUtil.getInteger(pkSwitch), 
							   NumberUtil.getInteger(pkCustomer), 
							   custgrp, 
							   a2Domain.getName())) filteredCandidates.add(crp);
				   }
			   		
			   }
			   return filteredCandidates;
		   }catch(Exception e){
			   // Any failure while filtering is logged, and the unfiltered list is returned.
			   Log.error(e.getMessage());
		   }
		 }
		 
		 return crps;
	}
	
	public CustomerResourceProfile getCustomerResourceProfile(Integer pkCustomer, Integer pkCustomerResourceProfile) throws APIException {
		long trackTime = System.currentTimeMillis();
		
		try {
			// Scans the customer's cached profiles for the key, then checks the caller's access to
			// that profile's customer and switch. A missing profile gives
			// WS_RESOURCE_PROF_NOT_EXISTS; the debug line reports whole seconds.
			BOCollection crps = getCustomerResourceProfiles(pkCustomer);

			CustomerResourceProfile crpBo = null;
			
			for (Iterator iterator = crps.iterator(); iterator.hasNext();) {
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				
				if(crp.getPkResourceProfile().equals(pkCustomerResourceProfile)){
					crpBo = crp;
					break; //found it!
				}
			}
			if(crpBo == null)
				throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
			
			C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crpBo.getPkCustomer(), crpBo.getPkSwitch());
			return crpBo;
		}
		catch(APIException e){
			throw e;
			
		}finally{
			Log.debug("*****AdminServiceImpl.getCustomerResourceProfile(pkCRP) XAction TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
		}
	}
	
	
	public CustomerResourceProfile getCustomerResourceProfile(Integer pkCustomer, String customerResourceProfileName) throws APIException {
		long trackTime = System.currentTimeMillis();
		
		try {
			// Same as the key lookup, but matches the profile name ignoring case.
			BOCollection crps = getCustomerResourceProfiles(pkCustomer);

			CustomerResourceProfile crpBo = null;
			
			for (Iterator iterator = crps.iterator(); iterator.hasNext();) {
				CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
				
				if(crp.getName().equalsIgnoreCase(customerResourceProfileName)){
					crpBo = crp;
					break; //found it!
				}
			}
			
			if(crpBo == null)
				throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
			
			C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crpBo.getPkCustomer(), crpBo.getPkSwitch());
		
			return crpBo;
		} catch(APIException e){
				throw e;
		} finally{
			Log.debug("*****AdminServiceImpl.getCustomerResourceProfile(pkCRP) XAction TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
		}
		
	}
	
	/**
	 * Method to get the Customer Resource Profile object by External ID.
	 * @param pkCustomer
	 * @param externalID
	 * @return
	 * @throws APIException
	 */
	public CustomerResourceProfile getCustomerResourceProfileByExternalID(Integer pkCustomer, String externalID) throws APIException {
		// Returns the first profile whose non-empty external ID equals the given one; if none
		// matches, not found is raised.
		Collection boc = getCustomerResourceProfiles(pkCustomer);
		for (Iterator iterator = boc.iterator(); iterator.hasNext();) {
			CustomerResourceProfile crp = (CustomerResourceProfile) iterator.next();
			
			if(StringUtil.isNotEmpty(crp.getExternalID()) && externalID.equals(crp.getExternalID())){
				return crp;
			}
		}

		throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(externalID));
	}
  
 
  public void assignUserToCustomerResourceProfile(Integer pkUser, Integer pkCustomerResourceProfile) throws APIException {
    try{
    	// Reads the profile and user and checks that the caller may access both. It refuses a
    	// customer user of another customer or a provider user of another provider. Then it stores
    	// the assignment, clears caches and refreshes the customer's profiles.
    	CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " crp.PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile));
    	User userBo = (User)BO.read(User.class, " PK_USER = " + DBUtil.q(pkUser));
    	if ((crpBo != null) && (userBo != null)) {
    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
    		
      	  //check that the user belongs to the profile's customer or service provider
      	  	CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());

      	  	if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
  				Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
      	  	}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
  				Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
  			}
      	  	

      	  	AdminUserInfo userInfo = userBo.convertToInfoObject();
      	  	crpBo.setUserAssigned(userInfo, true);
    		crpBo.store();
    		
    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());

      	  	//refresh the cached profiles of the customer
      	  	this.refreshCustomerResourceProfiles(crpBo.getPkCustomer());
    	}
    }catch(StrataWSException e){
    	throw new APIException(e.getMessage());
    }catch(Exception e){
    	Log.error(e,"Error assigning user to Customer Resource Profile.");
    	String[] arr = {e.getMessage()};
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
    }
  }
  
  
  
  public void assignUserToCustomerResourceProfileByExternalID(String userExternalID, String custResourceProfExternalID) throws APIException{
	    try{
	    	// Same as assignUserToCustomerResourceProfile, with the profile and the user found by
	    	// their external IDs.
	    	CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " EXTERNALID = " + DBUtil.q(custResourceProfExternalID));
	    	User userBo = (User)BO.read(User.class, " EXTERNAL_ID = " + DBUtil.q(userExternalID));
	    	if ((crpBo != null) && (userBo != null)) {
	    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
	    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
	
	    		CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());
	
	    		if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
	    			Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
	    			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
	    		}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
	    			Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
	    			throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
	    		}
	
	
	    		AdminUserInfo userInfo = userBo.convertToInfoObject();
	    		crpBo.setUserAssigned(userInfo, true);
	    		crpBo.store();
	
	    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());
	    		 
	    		//refresh the cached profiles of the customer
	    		this.refreshCustomerResourceProfiles(crpBo.getPkCustomer());
	    	}
	    }catch(StrataWSException e){
	    	throw new APIException(e.getMessage());
	    }catch(Exception e){
	    	Log.error(e,"Error assigning user to Customer Resource Profile.");
	    	String[] arr = {e.getMessage()};
	      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
	    }	  
  }

  public void removeUserFromCustomerResourceProfile(Integer pkUser, Integer pkCustomerResourceProfile) throws APIException{
    try{
      // Same checks as assignment. The false flag removes the user, and caches are cleared without
      // the refresh that assignment does.
      CustomerResourceProfile crpBo = (CustomerResourceProfile)BO.read(CustomerResourceProfile.class, " crp.PK_CUSTRESOURCEPROF = " + DBUtil.q(pkCustomerResourceProfile));
      User userBo = (User)BO.read(User.class, " PK_USER = " + DBUtil.q(pkUser));
      if ((crpBo != null) && (userBo != null)) {
    		APISecurityValidator.checkAccessToCustomer(crpBo.getPkCustomer());
    		APISecurityValidator.checkAccessToUser(userBo.getUserID());
    		
      	  //check that the user belongs to the profile's customer or service provider
      	  	CustomerSummary cust = AdminManager.getAdminManager().getCustomerSummary(crpBo.getPkCustomer());

      	  	if( userBo.isCustomerUser() && userBo.getPKCustomerInt() != cust.getPkCustomer().intValue()){
  				Log.error("User " + userBo.getUserID() + " pkCustomer does not match the CustomerResourceProfile's pkCustomer.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
      	  	}else if( userBo.isServiceProvider() && userBo.getServiceProviderIDInt() != cust.getServiceProviderID().intValue()){
  				Log.error("User " + userBo.getUserID() + " serviceProviderID does not match the CustomerResourceProfile's ServiceProvider.");
  				throw WSUtilities.getStrataWSException("WS_INSUFFICENT_PRIVILEGES");
  			}
      	  	
  			AdminUserInfo userInfo = userBo.convertToInfoObject();
  	  	  	crpBo.setUserAssigned(userInfo, false);
  	  	  	crpBo.store();
    		
    		CRPUtil.fireClearCRPEvents(crpBo.getPkCustomer());
    	}
    }catch(StrataWSException e){
    	throw new APIException(e.getMessage());
    }catch(Exception e){
    	Log.error(e,"Error detaching user from Customer Resource Profile.");
    	String[] arr = {e.getMessage()};
      throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
    }
  }



	/**
	 * Refreshes the Customer Resource Profiles when it is updated, by clearing the cache.
	 * @param pkCustomer
	 */
	private void refreshCustomerResourceProfiles(int pkCustomer){
	  long trackTime = System.currentTimeMillis();
	  // Refreshes the customer's profiles and clears the CUSTOMER_RESOURCE_PROFILE pick list
	  // cache.
	  Customer customer = AdminManager.getAdminManager().getCustomer(Integer.valueOf(pkCustomer));
	  customer.refreshResourceProfiles();
	  Log.debug("**FYI**AdminServiceImpl.refreshCustomerResourceProfiles cleared cache on "+ " CUSTOMER_RESOURCE_PROFILE");
	  PropertyTypeManager.clearCache(1,"CUSTOMER_RESOURCE_PROFILE");
	  
	  Log.debug("*****AdminServiceImpl.refreshCustomerResourceProfiles LOAD TIME:  " + ((System.currentTimeMillis() - trackTime)/1000) + " seconds. ");
	}

    public void modifyCustomerResourceProfile(int custResourceProfSID, strata.ws.common.CustomerResourceProfileInfo crpi) throws APIException{

        // A null info is refused before anything is read.
        if(crpi == null) {
            throw WSUtilities.getAPIException("WS_CRP_INFO_UNDEFINED");
        }

        // Keys below 1 are rejected.
        if(custResourceProfSID < 1) {
            throw WSUtilities.getAPIException("WS_MISSING_REQUIRED_PARM", " - custResourceProfSID");
        }

        // work on a copy of the profile
        CustomerResourceProfile crpBo = (CustomerResourceProfile)CloneUtil.clone(getCustomerResourceProfile(crpi.getPkCustomer(), new Integer(custResourceProfSID))) ;

        // The profile is read with access checks and passed through CloneUtil.clone before any
        // edits.
        if (crpBo == null) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(custResourceProfSID));
        }

        C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles (crpBo.getPkCustomer(), crpBo.getPkSwitch());

        // The customer is needed for the domain, customer group and subdomain lookups below.
        Customer cust = WSUtilities.getCustomer(crpBo.getPkCustomer());

        // change the resource profile name
        if (crpi.getResourceProfileName()!= null && StringUtil.isDifferent(crpBo.getResourceProfileName(), crpi.getResourceProfileName()))
            crpBo.setResourceProfileName(crpi.getResourceProfileName());

        // don't change the values being used by any subscribers
        if (!crpBo.isCRPAssignedToStation()) {
            // change the external ID
            if (crpi.getExternalID() != null && StringUtil.isDifferent(crpBo.getExternalID(), crpi.getExternalID())) {
                // External ID, names and descriptions change only for a profile not assigned to
                // any station, and only where the new value differs.
                crpBo.setExternalID(crpi.getExternalID());
            }

            // Populate the Name hashmap
            if (crpi.names != null) {
                for (Map.Entry<String, String> entry : crpi.names.entrySet()) {
                    if (StringUtil.isDifferent (entry.getValue(), crpBo.getName(entry.getKey())))
                        crpBo.setName(entry.getKey(),entry.getValue());
                }
            }

            // Change the Descriptions
            // Populate the Descriptions hashmap
            if (crpi.descriptions != null) {
                for (Map.Entry<String, String> entry : crpi.descriptions.entrySet()) {
                    if (StringUtil.isDifferent (entry.getValue(), crpBo.getDescription(entry.getKey())))
                        crpBo.setDescription(entry.getKey(),entry.getValue());
                }
            }
        }

        // don't change the switch sid if the the crp is assigned to station
        if (crpBo.isCRPAssignedToStation() && crpBo.getPkSwitch() != crpi.getPkSwitch()) {
            // A profile used by stations may not move to another switch.
            throw WSUtilities.getAPIException("WS_SWITCH_CHANGE_NOT_ALLOWED");
        }

        // change the domain
        // don't change the domain if it's being used by any subscribers
        if (crpi.getDomain()!= null && StringUtil.isDifferent (crpBo.getDomain(), crpi.getDomain())) {
            // A new domain must belong to the customer, the profile must not be assigned to a
            // station, and the caller must have access to the domain; only then are the name and
            // SID set.
            A2Domain customerDomain = cust.getDomain(crpi.getDomain());

            if (customerDomain == null) {
                Log.info ("Domain: " + crpi.getDomain () + " not associated with customer SID: " + crpBo.getPkCustomer ());

                String[] arr = {crpi.getDomain(), String.valueOf(crpBo.getPkCustomer())};
                throw WSUtilities.getAPIException("WS_DOMAIN_NOT_ASSOCIATED", arr);
            }

            if (crpBo.isCRPAssignedToStation ()){
                throw WSUtilities.getAPIException("WS_DOMAIN_CHANGE_NOT_ALLOWED");
            }

            // need to check if user has permission to access the domain or not
            C3CAdminSecurityValidator.checkAccessToDomain(customerDomain.getSID());

            crpBo.setDomain (crpi.getDomain());
            crpBo.setDomain_sid(customerDomain.getSID());
        }

        // change the Customer group

        // don't change the customer group if a subscriber associated with this crp
        if (crpi.getCustGroup ()!= null && StringUtil.isDifferent (crpBo.getCustGroup(), crpi.getCustGroup())) {
            // The same rules apply to a new customer group; the group object is used only for the
            // access check.
            CustomerGroup cgBo = cust.getCustomerGroup(crpi.getCustGroup());

            if (cgBo == null) {
                Log.info("Customer Group: " + crpi.getCustGroup() + " not associated with customer SID: " + crpBo.getPkCustomer());
                String[] arr = {crpi.getCustGroup()};
                throw WSUtilities.getAPIException("WS_CUSTOMER_GROUP_NOT_FOUND", arr);
            }

            if (crpBo.isCRPAssignedToStation()){
                throw WSUtilities.getAPIException("WS_CUSTGRP_CHANGE_NOT_ALLOWED");
            }

            // don't do anything with the group, just verifying access rights
             C3CAdminSecurityValidator.checkAccessToCustGroup(cgBo);

            crpBo.setCustGroup (crpi.getCustGroup());
        }

        // change resource profile DNs

        if (crpi.getResourceProfileDNs() != null) {
            try {
                // DNs must belong to the customer on the switch, and DNs being removed must be
                // free. The new map holds each non-null DN keyed by itself and replaces the old
                // one. Example: sending 5550100 and 5550101 leaves exactly those two.
                crpBo.checkDnsBelongsToCust(crpBo.getPkCustomer(), crpBo.getPkSwitch(), crpi.getResourceProfileDNs());
                checkDnsInUse (crpBo, crpi.getResourceProfileDNs());

                HashMap<String,String> hm = new HashMap<String,String>();
                for(String dn: crpi.getResourceProfileDNs()) {
                    if (dn != null)
                        hm.put(dn, dn);
                }
                crpBo.setDnMap(hm);

            } catch (APIException e) {
                throw e;
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }

        // change resource profile endpoints

        if (crpi.getResourceProfileEndpoints() != null) {
            try {
                // Endpoints must belong to the customer on the switch. The map is keyed by
                // endpoint code and replaces the old one.
                crpBo.checkEndpointsBelongsToCust(crpBo.getPkSwitch(), crpBo.getPkCustomer(), crpi.getResourceProfileEndpoints());
                checkEndPointsInUse (crpBo, crpi.getResourceProfileEndpoints());

                HashMap<String,EndPoint> hm = new HashMap<String,EndPoint>();
                for(EndPoint ep: crpi.getResourceProfileEndpoints()) {
                    if (ep != null)
                        hm.put(ep.getEndpoint(), ep);
                }
                crpBo.setEndpointsMap(hm);

            } catch (APIException e) {
                throw e;
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }

        // change assigned RAs
        if (crpi.getAssignedUsers() != null) {
            try {
                // Assigned users are replaced by the supplied list, keyed by admin ID.
                HashMap<String,AdminUserInfo> hm = new HashMap<String,AdminUserInfo>();
                for(AdminUserInfo user: crpi.getAssignedUsers()) {
                    if (user != null)
                        hm.put(user.getAdminID(), user);
                }
                crpBo.setAssignedUsersMap(hm);
            } catch (Exception e) {
                String[] arr = {e.getMessage()};
                throw WSUtilities.getAPIException("WS_GENERAL_ERROR", arr);
            }
        }


        if (crpi.getSubdomains () != null) {
            // Subdomains are chosen among all subdomains of the requested domain and keyed by
            // their SID as text. Leaving out a subdomain that a station uses is refused with
            // WS_SUBDOMAIN_IN_USE.
            Map<String, String> newSubdomainsMap = new HashMap<String, String> ();
            List<A2Domain> allChilds = A2DomainUtils.getAllSubdomains(cust.getDomain(crpi.getDomain()));

            for (Iterator iterator = allChilds.iterator(); iterator.hasNext();) {
                A2Domain child = (A2Domain) iterator.next();
                for (int i=0; i < crpi.getSubdomains().length; i++) {
                    String subDomain = crpi.getSubdomains()[i];
                    if (child.getName().equals(subDomain)) {
                        newSubdomainsMap.put(child.getSID() + "", child.getName());
                        break;
                    }
                }

                if (!newSubdomainsMap.containsValue(child.getName()) && crpBo.isSubdomainAssignedToStation(child.getName()) ) {
                    throw WSUtilities.getAPIException("WS_SUBDOMAIN_IN_USE", new String[]{child.getName()});
                }
            }

            crpBo.setAssignedSubdomainsMap(newSubdomainsMap);
        }

        // store the profile and clear the cached profiles of the customer
        try {
            // After storing, the CRP events are fired, the customer is refreshed and the CRPS_for_
            // cache entry is cleared, so later reads reload the profile.
            crpBo.store();
            CRPUtil.fireClearCRPEvents(cust.getPkCustomer());
            cust.refreshResourceProfiles();
            ParamSet ps = new ParamSet();
            ps.setParam(EHCacheManager.CACHE_NAME, "CRPS_for_" + crpBo.getPkCustomer());
            EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);
        } catch (BOException e) {
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }


    }

    private void checkDnsInUse(CustomerResourceProfile crp, String[] custResourceProfileDNs)  throws APIException{

        // Each DN currently in the profile but missing from the new list must be deletable for the
        // customer on the switch; the first one that is not fails with WS_DN_IN_USE. DNs kept in
        // the list are not checked.
        ArrayList<String> crpDNs = new ArrayList<String> (crp.getDnMap().values());
        ArrayList<String> dnList = new ArrayList<String> (custResourceProfileDNs.length);
        Collections.addAll(dnList, custResourceProfileDNs);

        String crpDN = "";

        for (int i = 0; i < crpDNs.size(); i++) {
            crpDN = crpDNs.get(i);

            if (!dnList.contains(crpDN) && !allowedToDeleteThisDN(crpDN, crp.getPkCustomer(), crp.getPkSwitch()))
                throw WSUtilities.getAPIException("WS_DN_IN_USE", new String[]{crpDN});
        }
    }

    @SuppressWarnings({"unchecked", "unused"})
    private void processResourceProfileEndpointsUpdate(CustomerResourceProfile crp, EndPoint[] custResourceProfileEndpoints) throws Exception {
        crp.checkEndpointsBelongsToCust(crp.getPkSwitch(), crp.getPkCustomer(), custResourceProfileEndpoints);
        checkEndPointsInUse (crp, custResourceProfileEndpoints);

        AdminDb.instance().processResourceProfileEndpointsUpdate (crp, custResourceProfileEndpoints);
    }

    private void checkEndPointsInUse(CustomerResourceProfile crp, EndPoint[] custResourceProfileEndpoints)  throws APIException{

        ArrayList<String> crpEndpoints = new ArrayList<String> (crp.getEndpointsMap().keySet());
        ArrayList<String> epArrayList = new ArrayList<String> (custResourceProfileEndpoints.length);
        for (int i=0; i < custResourceProfileEndpoints.length; i++){
            epArrayList.add(custResourceProfileEndpoints[i].getEndpoint());
        }
    }

    public int createFolder (int customerSID, FolderInfo folderInfo) throws StrataWSException {
    	// Admin or SMB access only. Creates one folder under the given parent in a transaction; a
    	// BOException is reported as WS_INVALID_FOLDER_SID. After commit, a folder change event is
    	// fired and the new SID is returned.
    	C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        if (folderInfo == null) {
            Log.error("Create Folder errror, new folder must be specified");
            throw WSUtilities.getStrataWSException("WS_FOLDER_UNSPECIFIED");
        }

        if (customerSID == 0) {
            throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - customerSID");
        }

        Customer cust = WSUtilities.getCustomer(new Integer(customerSID));
        if (cust == null) {
            Log.error("Create Folder errror, customer " + customerSID + ", not found.");
            throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", String.valueOf(customerSID));
        }

        Integer pkCustomer = cust.getPkCustomer();

        int folderSID = -1;

        Connection transConn = null;

        try {
            transConn = ConnectionPoolManager.getConnection();
            transConn.setAutoCommit(false);
            PersisterImpl.setThreadConnection(transConn);

            UserFolder folder = new UserFolder();
            folder.setParentFolderSID(folderInfo.getParentFolderSID());
            folder.setPkCustomer(pkCustomer);
            folder.setFolderName(folderInfo.getFolderName());
            folder.setExternalID(folderInfo.getExternalID());
            folder.store();
            folderSID = folder.getFolderSID();
            transConn.commit();
        } catch (Exception t) {
            Log.error(t);

            if (transConn != null) {
                try {
                    transConn.rollback();
                } catch (SQLException sqle) {
                    Log.error("Could not perform rollback.", sqle);
                }
            }

            if ( t instanceof BOException) {
                throw WSUtilities.getStrataWSException("WS_INVALID_FOLDER_SID", t);
            } else {
            	throw (StrataWSException) t;
            }
        } finally {
            PersisterImpl.clearThreadConnection();
            DBUtil.close(transConn, null, null);
        }

        ParamSet ps = new ParamSet();
        ps.setParam("pk_customer", pkCustomer.toString());
        ps.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
        Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
        ps.setParam("pk_service_provider", serviceProviderID.toString());
        EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", ps );

        return folderSID;
    }

    private void checkFolderAccess() throws APIException {
        // Turns any access failure into an insufficient privileges APIException.
        try {
            C3CAdminSecurityValidator.checkAccessAdminOrSMBOnlyAccess();
        } catch (Exception e) {
            throw WSUtilities.getAPIException("WS_INSUFFICENT_PRIVILEGES");
        }
    }

    public void modifyFolder (int folderSID, FolderInfo folderInfo) throws APIException {
        checkFolderAccess();
        // Reads the folder by GROUP_SID. The external ID and name change only when the new values
        // are non-empty and different; a missing folder is reported as
        // WS_RESOURCE_PROF_NOT_EXISTS.
        String queryTail = " GROUP_SID=" + folderSID;
        try {
            UserFolder userFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
            if (StringUtil.isNotEmpty(folderInfo.getExternalID()) &&
                    (StringUtil.isEmpty(userFolder.getExternalID()) || !userFolder.getExternalID().equals(folderInfo.getExternalID())) ) {
                userFolder.setExternalID(folderInfo.getExternalID());
            }

            if (StringUtil.isNotEmpty(folderInfo.getFolderName()) && !userFolder.getFolderName().equals(folderInfo.getFolderName())) {
                userFolder.setFolderName(folderInfo.getFolderName());
            }

            userFolder.store();
        } catch (NoSuchBOException e) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
        } catch (BOException e) {
            Log.error(e, "Error reading User Folder." );
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    public void deleteFolder (int folderSID) throws APIException {
        checkFolderAccess();
        // Only an empty folder may be deleted. After the delete, a folder change event is fired
        // with the current identity's customer and provider.
        String queryTail = " GROUP_SID=" + folderSID;
        try {
            UserFolder userFolder = (UserFolder)BO.read(UserFolder.class, queryTail);
            int count = UserFolderManager.getManager().getNumberOfObjectsInFolder(folderSID);
            if ( count > 0 ) {
                throw WSUtilities.getAPIException("INV_DEL_STA_GP");
            }
            userFolder.delete();
            userFolder.store();

            Integer pkCustomer = ((User)StrataClient.getIdentity()).getPkCustomer();
            ParamSet ps = new ParamSet();
            ps.setParam("pk_customer", pkCustomer.toString());
            ps.setParam("pk_user", ((User)StrataClient.getIdentity()).getPkUser().toString());
            Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCustomer);
            ps.setParam("pk_service_provider", serviceProviderID.toString());
            EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", ps );

        } catch (NoSuchBOException e) {
            throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
        } catch (BOException e) {
            Log.error(e, "Error reading User Folder." );
            throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
        }
    }

    protected SubscriberAdminService getSubscriberService() {
        // Returns null when the service cannot be obtained; getVoiceServices catches the resulting
        // per-row failures and logs them.
        try {
            return (SubscriberAdminService) StrataClient.getService("Subscriber");
        } catch (Exception e){
            Log.error(e,"C3CE00204-Error getting SubscriberAdmin Service");
            return null;
        }
    }

    protected StationAdminService getStationAdminService() {
        // Returns null when the service cannot be obtained, after logging.
        try {
            return (StationAdminService) StrataClient.getService("StationAdmin");
        } catch (Exception e){
            Log.error(e,"C3CE00204-Error getting StationAdmin Service");
            return null;
        }
    }

    protected boolean lowerIsLower (String low, String high) {
        // Parses both ends as Long and accepts equal values; for example 5550100 and 5550100 pass.
        // A value that is not a number throws NumberFormatException.
        Long l = new Long (low);
        Long h = new Long (high);
        if (l.longValue() <= h.longValue())
            return true;
        else
            return false;
    }


   public  String manageServerLogging(String type, String action){

       // Returns the usage text unless type is debug or profiling and action is enable, disable or
       // status, in any letter case. Otherwise it sets or reports the flag on the
       // LogServiceController and returns a sentence such as DEBUG logging has been enabled.
       String message = "";

	   LogServiceController  controller    = (LogServiceController)LogServiceController.getInstance();

	   String usage = "\nUSAGE:  manageServerLogging type action\n" +
					"\nWhere,\n type is the type of server logging to manage. Valid values are debug or profiling.\n"+
					" action is the action to perform.  Valid values are enable, disable, status.\n";

       if (!"debug".equalsIgnoreCase(type) && !"profiling".equalsIgnoreCase(type)) {
			return usage;
       }

       if (!"enable".equalsIgnoreCase(action) && !"disable".equalsIgnoreCase(action) && !"status".equalsIgnoreCase(action)) {
		 	return usage;
       }

       if ("debug".equalsIgnoreCase(type)) {
		   message = "DEBUG logging ";
		   if ("enable".equalsIgnoreCase(action)) {
				controller.setDebug(true);
				message += "has been enabled.";
		   } else if ("disable".equalsIgnoreCase(action)) {
				controller.setDebug(false);
				message += "has been disabled.";
		   } else if ("status".equalsIgnoreCase(action)) {
			    if (controller.getDebug()) {
					message += "is enabled.";
			    } else {
					message += "is disabled.";
			    }
		   }
       } else if ("profiling".equalsIgnoreCase(type)) {
		   message = "PROFILING logging ";
		   if ("enable".equalsIgnoreCase(action)) {
				controller.setProfiling(true);
				message += "has been enabled.";
		   } else if ("disable".equalsIgnoreCase(action)) {
				controller.setProfiling(false);
				message += "has been disabled.";
		   } else if ("status".equalsIgnoreCase(action)) {
			    if (controller.getProfiling()) {
					message += "is enabled.";
			    } else {
					message += "is disabled.";
			    }
		   }
       }

	   return message;


   }

   public User getUserByPkUser(Integer pkUser) throws Exception {
       // Reads a user by key; exceptions reach the caller.
       return (User)User.read(new UserBOKey(pkUser));
   }
   
   private void updateVSCCodeDescription(VerticalServiceCode code, List<strata.common.bo.Config> vscCodesDescripConfgs) throws PropertyTypeException{
   
        	
	   // For each incoming description, every stored description with the same locale, ignoring
	   // case, gets the new text. The incoming description is then marked so
	   // createNewVSCCodeDescription skips it.
	   for (strata.pswitch.a2.verticalServiceCode.VSCCodeDescription vscCodeDesc : code.getDescriptions()) {
		   for (strata.common.bo.Config codeDescConfig : vscCodesDescripConfgs) {
			   if (vscCodeDesc.getLocale().equalsIgnoreCase(codeDescConfig.getPropertyValue("locale"))) {
				   codeDescConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
				   vscCodeDesc.setConfigUpdated(true);
			   }
		   }			
	   }
   }   
   
   private void createNewVSCCodeDescription(VerticalServiceCode code, strata.common.bo.Config vscCodeDescConfig) throws PropertyTypeException{
	   // Adds a description configuration for each incoming locale the update step did not mark,
	   // so new locales are appended and existing ones are not duplicated.
	   for (strata.pswitch.a2.verticalServiceCode.VSCCodeDescription vscCodeDesc : code.getDescriptions()) {
		   if (!vscCodeDesc.isConfigUpdated()) {
			   strata.common.bo.Config desConfig = new strata.common.bo.Config("DomainVSCDescription", "A2");
			   desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
			   desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
			   vscCodeDescConfig.addChildConfig(desConfig);
		   }
	   }			
   }
}
