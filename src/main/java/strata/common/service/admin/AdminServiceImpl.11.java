package strata.common.service.admin;

import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.ServiceProvider;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.Util;
import strata.ws.c3cAdmin.EndPointInfo;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.common.StrataWSException;

/**
 * Each lookup takes its own pooled connection and releases it in finally. Most lookups log
 * failures and return null or false instead of throwing.
 */
public class AdminServiceImpl extends StrataSessionBean implements AdminService
{
  @Override
  public Integer getPkCustomerForDN(String dnSipUri)
  {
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

      // Only the first matching row is used. With no match or on error, null is returned and the
      // error is logged, not thrown.
      if (rset.next())
      {
         pkCustomer = new Integer(rset.getInt(1));
         count ++;
      }
      else
      {
         // Fallback when no active station has this directory number. It searches non-template
         // active stations whose USER feature carries a public or private number qualifier equal
         // to the DN.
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

         // Re-executing on the same Statement implicitly closes its previous ResultSet under JDBC
         // rules.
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
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      // The menu reaches its behavior through atd_id = atd_sid. Returns null when the menu is not
      // found.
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

          // Returning inside try still runs the finally block, so this connection is released.
          return pkCustomer;
      }

      // No behavior row shares this period's dn_sip_uri. Fall back to resolving that number as a
      // station directory number.
      String dn_sip_uri = getVoiceMailboxNumber(aaPeriodSID);

      // getPkCustomerForDN opens its own pooled connection while this one is still held until
      // finally runs.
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

  /**
   * Returns null when the period has no row or the query fails.
   */
  private String getVoiceMailboxNumber(int aaPeriodSID)
  {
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
    String qry = null;
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    Integer pkCustomer = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      // The given SID is matched against atd_behavior.behavior_sid.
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

      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;
      Map toReturn = new TreeMap();
      try
      {
          conn = ConnectionPoolManager.getConnection();
          stmt = conn.createStatement();
           // With a null service provider, all templates for the session locale are returned.
           // Otherwise only templates assigned to that provider are returned. The map is ordered
           // by template SID, and each value is [templateSID, name, deviceCode].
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
              // Column index into the SELECT list, advanced once per column read.
              int i = 1;
              List inner = new ArrayList();
              Integer templateSID = DBUtil.getInteger(rset, i++);
              String name = rset.getString(i++);
              String deviceCode = rset.getString(i++);
              // The list is stored before it is filled. Later adds are still visible through the
              // map because it holds the same list object. A duplicate template SID replaces the
              // earlier entry.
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
          rset.close();
          stmt.close();
          conn.close();
        }
        catch(Exception eClose)
        {
          Log.error(eClose, "C3CE00840-Error closing Statement/Connection");
        }
      }

      // On error, whatever rows were collected before the failure are still returned.
      return toReturn;
    }

  @Override
  public boolean isPropertyEnumerated(Integer pkg, String propTypeCode)
  {
      Connection conn = null;
      Statement stmt = null;
      ResultSet rset = null;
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
    String query = "SELECT sso_role FROM ad_user WHERE user_name = " + DBUtil.q(userName);
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.prepareStatement(query);
      rset = DBUtil.executeQuery(stmt, query, "getSsoRoleByUserName");
      int rowCount = 0;
      // The row count comes from jumping to the last row and reading its number. The cursor is
      // then rewound so the single row can still be read with next().
      if(rset.last())
      {
        rowCount = rset.getRow();
        rset.beforeFirst();
      }
      // Any row count other than exactly one, including zero, is treated as an error.
      if(rowCount != 1)
          throw new RemoteException("multiple usernames found for: " + userName);
      if(rset.next() == false)
          return "";
      return rset.getString(1);
    }
    catch(Exception e)
    {
        // Every exception is rewrapped as "unable to get sso_role" with the original as its cause.
        // This includes the RemoteException raised for a bad row count.
        throw new RemoteException("unable to get sso_role", e);
    }
    finally
    {
        DBUtil.close(conn, rset, stmt);
    }
  }

  @Override
  public EndPointInfo [] getEndPoints(SearchRequestInfo sri) throws RemoteException{

    EndPointInfo[] endPointInfoList = null;
    EndPointFindCriteria fc = new EndPointFindCriteria();
    if(sri == null){
        Log.error("SearchRequestInfo object must be provided.");
        throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
    }
    // An end index of 0 is rejected the same way as a missing one.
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
    // This can throw StrataWSException, for example when no switchId condition is given.
    populateEndPointFindCriteria(fc, sri);
    try{
        // Query failures are logged and null is returned to the caller. A RemoteException caused
        // by InterruptedIOException is not logged.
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
    boolean switchIdexists = false;
    // The unassigned flags are reset to false before any condition is applied.
    fc.setPkCustomerUnassigned(false);
    fc.setServProvIDUnassigned(false);
    SearchConditionInfo[] searchConditions = sri.getSearchConditions();
    // Field names match case-insensitively. A repeated field overwrites the value set by the
    // earlier condition.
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
    // switchId is required, and this is checked only after every condition has been applied. An
    // unknown switch fails earlier, inside the loop.
    if(switchIdexists == false){
        Log.error("SwitchId must be provided.");
        throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - switchId");
    }
  }

  @Override
  public void assignEndpoint(int endpointSID, String switchId, int customerSID,String serviceProvider) throws RemoteException{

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
      // Only the value "N", in any case, blocks assignment.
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
      // The customer and provider checks above run before the endpoint is read. A missing endpoint
      // is only detected after they pass.
      oe = (OE)BO.read(OEBOKey.class," OE_SID = " + endpointSID);
      if(oe == null){
          throw WSUtilities.getStrataWSException("WS_ENDPOINT_NOT_EXIST", String.valueOf(endpointSID));
      }
      oe.setPkCustomer(pkCustomer);
      oe.setPkServiceProvider(pkServiceProvider);
      oe.store();
    }catch(Exception e){
      // Every failure in the update is rewrapped here as WS_GENERAL_ERROR with the stack trace.
      // This includes the WS_ENDPOINT_NOT_EXIST exception thrown just above.
      throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util.getStackTrace(e), e);
    }
  }

  @Override
  public String[] getDomainNamesForCustomer(Integer pkSwitch, Integer pkCustomer){
      
      Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
      String[] domainNames = new String[1]; 
      
      ArrayList<String> domList = new ArrayList<String>();
      
      // Only domains on the A2 switch associated with pkSwitch are kept. A missing customer or
      // missing association yields no names.
      SwitchSummary sSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);        
      if(sSummary != null && customer != null){
          Collection domains = customer.getDomains();
          
          if(domains != null){
            
                for (Iterator iterator = domains.iterator(); iterator.hasNext();) {
                    A2Domain dom = (A2Domain) iterator.next();
                    
                    // This compares the switch keys by value through equals.
                    if(dom.getPkSwitch().equals(sSummary.getPkSwitch()))
                        domList.add(dom.getName());
                }
          }          
      }
      
      // Because the target array already has one slot, no matches give back that same array with
      // its slot set to null. That means 0 domains return [null], 1 domain returns [name] in the
      // same array, and 3 domains return a new array of length 3.
      domainNames = domList.toArray(domainNames);

      return domainNames;
       
  }

}
