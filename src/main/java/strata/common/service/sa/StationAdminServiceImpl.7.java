package strata.common.service.sa;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import strata.common.bo.AuthCode;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CallListEntry;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.LimitedTrySwitchTask;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SimpleObjectRowDataSource;
import strata.pswitch.CallListUtils;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.sa.authcode.AuthcodeFindCriteria;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.StringUtil;
import strata.util.Timeout;
import strata.util.shell.CommandResult;
import strata.util.shell.ShellCommand;
import strata.ws.common.StrataWSException;

public class StationAdminServiceImpl extends StrataSessionBean implements StationAdminService {

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getAllPossibleVFPsForCustomer(java.lang.Integer, java.lang.String)
   */
  public BOCollection getAllPossibleVFPsForCustomer(Integer pkCust, String switchTypeList){
    if(pkCust != null && !StringUtil.isEmpty(switchTypeList)){
      Customer cust = AdminManager.getAdminManager().getCustomer(pkCust);
      try{
        return BO.readCollection(VoiceFeaturePackage.class, " SERVICE_PROVIDER_ID = " + cust.getServiceProviderID() + " AND SWITCHTYPE IN (" + toQuotedSqlList(switchTypeList) + ")");
      }catch(BOException e){
        Log.error(e, "Error while reading VoiceFeaturePackages for Customer");
        return new BOCollection();
      } 
    }else{
      return new BOCollection();
    }   
  }

  private static String toQuotedSqlList(String list) {
    StringBuilder sb = new StringBuilder();
    for (String item : list.split(",")) {
      String v = item.trim();
      if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
        v = v.substring(1, v.length() - 1).replace("''", "'");
      }
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append('\'').append(v.replace("'", "''")).append('\'');
    }
    return sb.toString();
  }
    
  public RowDataStore getAuthCodes(AuthcodeFindCriteria fc) {
    if(fc.getSwitch()==null) { return new RowDataStore();}

    try {
      // single quotes are doubled so the values stay inside their SQL literals
      String tail = "pk_switch='"+String.valueOf(fc.getSwitch()).replace("'", "''")+"'";
      if(fc.getAuthGroup()!=null) { tail += " and auth_grp='"+String.valueOf(fc.getAuthGroup()).replace("'", "''")+"'";}
      if(fc.getAuthCode()!=null) { tail += " and auth_code='"+String.valueOf(fc.getAuthCode()).replace("'", "''")+"'";}

      if(fc.getDescription()!=null) {
        // If we've included any SQL wildcards then do a like comparisson, otherwise
        // just force a case insensitive comparrison
        if(fc.getDescription().indexOf("%") != -1 || fc.getDescription().indexOf("_") != -1) {
          // Has wildcard, force case insensitive comparisson
          tail += " and UPPER(description) like '%" + fc.getDescription().toUpperCase().replace("'", "''") + "%'";
        } else {
          tail += " and UPPER(description) = '" + fc.getDescription().toUpperCase().replace("'", "''") + "'";
        }
      }

      tail += " and status_code='1'";
      BOCollection boc = BO.readCollection(AuthCode.class, tail);


      SimpleObjectRowDataSource ds = new SimpleObjectRowDataSource();
      Iterator iter = boc.iterator();
      while(iter.hasNext()) {
        AuthCode ac = (AuthCode)iter.next();
        ds.addRow(new Object[]{ac});
      }
      return new RowDataStore(ds);
    }
    catch(BOException e) {
      Log.error(e,"Error while reading auth codes");
      return new RowDataStore();
    }
  }

    
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#doesUserHaveAccessToOE(java.lang.String)
   */
  public boolean doesUserHaveAccessToOE(String oe) throws RemoteException{
    java.sql.PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;

    if (this.getSessionContext().isSystemAdministrator()){
      return true;
    }

    if(getSessionContext().isServiceProvider()) {
      String qry = "SELECT code FROM in_oe oe, ad_cust ad WHERE UPPER(oe.code) = ? "
        + " AND oe.pk_customer = ad.pk_customer "
        + " AND ad.service_provider_id = ?";
      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, oe.toUpperCase().trim());
	stmt.setInt(2, ((User)this.getSessionContext().getIdentity()).getServiceProviderID());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToOE");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to End Point: "+oe);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    } else {
      String qry = "SELECT code FROM in_oe WHERE UPPER(code) = UPPER( ? ) "
        + " AND pk_customer = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, oe.trim());
	stmt.setLong(2, getSessionContext().getIdentity().getPkCustomer().intValue());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToEndPoint");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to End Point: "+oe);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    }
  }


  // returns true if user has access to a DN
  // returns false if not
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#doesUserHaveAccessToDN(java.lang.String)
   */
  public boolean doesUserHaveAccessToDN(String dn) throws RemoteException{
    java.sql.PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;

    if (this.getSessionContext().isSystemAdministrator()){
      return true;
    }

    if(getSessionContext().isServiceProvider()) {
      String qry = "SELECT directory_number FROM in_dno dn, ad_cust ad WHERE dn.directory_number = ? "
        + " AND dn.pk_customer = ad.pk_customer "
        + " AND ad.service_provider_id = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
	stmt = conn.prepareStatement(qry);
	stmt.setString(1, dn);
	stmt.setInt(2, ((User)this.getSessionContext().getIdentity()).getServiceProviderID());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToDN");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to DN: "+dn);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    } else {
      String qry = "SELECT directory_number FROM in_dno WHERE directory_number = ? "
        + " AND pk_customer = ?";

      try {
	conn = (Connection)this.getJDBCConnection();
        stmt = conn.prepareStatement(qry);
	stmt.setString(1, dn);
        stmt.setInt(2, this.getSessionContext().getIdentity().getPkCustomer().intValue());

	rset = DBUtil.executeQuery(stmt, qry, "CheckAccessToDN");
	if(! rset.next()) { return false; }
	else { return true; }
      }
      catch(Exception e) {
	Log.error(e, "Error checking access to DN: "+dn);
	return false;
      }
      finally {
	DBUtil.close(conn, rset, stmt);
      }
    }

  }

  /**
   *
   * Execute a ShellCommand Object.
   * 
   * @param command the desired ShellCommand object
   * @return the CommandResult from the execution
   */
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#executeShellCommand(strata.util.shell.ShellCommand)
   */
  public CommandResult executeShellCommand(ShellCommand command) throws RemoteException {
    return command.run();
  }

  
  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getDateTimeForActiveDN(java.lang.String)
   */
  public Date getDateTimeForActiveDN(String dn) throws RemoteException {
      PreparedStatement stmt_ = null;
      ResultSet rs_           = null;
      Connection conn_        = null;
      String getDateTimeForActiveDNQry = "SELECT active_date_time FROM in_station WHERE directory_number = ? AND (status_code = 0 OR status_code = 1) ORDER BY station_version DESC";
      try{
          conn_       = getJDBCConnection();
          stmt_       = conn_.prepareStatement(getDateTimeForActiveDNQry);
          stmt_.setString(1,dn);
          rs_         = DBUtil.executeQuery(stmt_, getDateTimeForActiveDNQry, "getDateTimeForActiveDNQry");
          if(rs_.next()) {
              return DBUtil.getDate(rs_.getTimestamp(1));
          } 
          return null;
      }catch(Exception e){
          Log.error(e, "Error retrieving station's active_date_time for station " + dn + ".");
          return null;
      }finally{
          try{ DBUtil.close(conn_, rs_, stmt_); }catch(Exception e){}
      }
  }

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getDMS100VolatileData(strata.common.bo.Station)
   */
    public String getDMS100VolatileData(Station prmStation) throws RemoteException {    
        boolean fetchedQdnDataSw = false;
        String qdnResult = null;
        String dn = prmStation.directoryNumber;
        try{    
            Iterator iter = prmStation.getFeatureMembersOnStation().iterator();    
            while(iter.hasNext()){        
                FeatureMember fm = (FeatureMember) iter.next();        
                if((fm.featureCode.equals("CFU") || fm.featureCode.equals("CFB") || fm.featureCode.equals("CFD") || fm.featureCode.equals("CFDA")) && !fetchedQdnDataSw) {            
                    fetchedQdnDataSw = true;            
                    qdnResult = getQdnOutput(prmStation.pkSwitch, dn);            
                    return qdnResult;
                }    
            }    
            return qdnResult;
        }catch (Exception e){
            throw new RemoteException(e.getMessage(), e);
        }
  }

  /* (non-Javadoc)
   * @see strata.common.service.sa.StationAdminService#getQdnOutput(java.lang.Integer, java.lang.String)
 * @throws InterruptedException 
 * @throws InterruptedIOException 
 * @throws SwitchUnavailable 
   */
  public String getQdnOutput(Integer pkSwitch, final String dn) throws SwitchUnavailable, InterruptedIOException, InterruptedException{          
    String numTriesStr = AdminManager.getAdminManager().getServerSideProperty("strata.pswitch.dms100.numberOfTriesToGetSwitchConn", "99");      
    int numTries = Integer.valueOf(numTriesStr);

    LimitedTrySwitchTask qdnTask = new LimitedTrySwitchTask(pkSwitch, numTries, getQdnConnectionCapabilities()) {     
      public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {
        String command = "qdn " + dn;
        conn.sendln(command);
        String result = conn.expectPrompt();
        return result;
      }
    };
    return (String)qdnTask.execute();
  }

  private Properties getQdnConnectionCapabilities() {    
    Properties switchJobCapabilities = new Properties();    
    switchJobCapabilities.setProperty("canServord", "Y");   
    return switchJobCapabilities;  
  }

  /**
   * Look up a service provider's FeaturePackagePOs by the service
   * provider's id.
   * 
   * @param serviceProviderID
   * @return
   * @see strata.common.bo.ServiceProvider#getFeaturePackagePOs()
   */
  public BOCollection getFeaturePackagePOs(Integer serviceProviderID) {
    try {
      ServiceProvider sp = 
        (ServiceProvider)BO.read(new ServiceProviderBOKey(serviceProviderID));
      return sp.getFeaturePackagePOs();
    } catch(NoSuchBOException e) {
      Log.error(e);
    } catch(BOException e) {
      Log.error(e);
    } 
    return new BOCollection();
  }

  public String[] getAvailableDNs(Date date, Collection usedDNs, int numberOfDNs, Integer pkSwitch) throws StrataWSException {
    Integer pkCustomer = getSessionContext().getIdentity().getPkCustomer();
            
    if (date == null) {
      date = new Date();
    }

    if(usedDNs == null) {
      usedDNs = new BOCollection();
    }
        
    try {
      Collection<String> freeCustomerDNs = getFreeCustomerDNS(pkCustomer, pkSwitch, null, "", date, usedDNs, numberOfDNs);
      String[] availableDNs = new String[freeCustomerDNs.size()];
      int index = 0;
      Iterator i = freeCustomerDNs.iterator();
            
      while (i.hasNext()) {
        String dn = (String)i.next();
        availableDNs[index++] = dn;
      }
      return availableDNs;
    } catch(Exception e) {
      throw WSUtilities.getStrataWSException("WS_DN_RETRIEVAL_ERROR");
    }
  }
    
  public String[] getAvailableDNs(Date date, Collection usedDNs) throws StrataWSException {    
    return getAvailableDNs(date, usedDNs, Integer.valueOf(-1));
  }

  public String[] getAvailableDNs(Date date, Collection usedDNs, Integer pkSwitch) throws StrataWSException {
    return getAvailableDNs(date, usedDNs, -1, pkSwitch);
  }

  /**
   * Given A2 Switch id, UserName, domain name, and a list of aliases this will check
   * to see if any of those aliases are in conflict.
   * @param switchSID
   * @param userName
   * @param domainName
   * @param aliasValues
   * @return
   * @throws StrataWSException
   */
  public String validateAliases(Integer switchSID, String userName, String domainName, ArrayList<String> aliasValues)
    throws StrataWSException {

    String result = "";

    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<aliasValues.size(); i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(aliasValues.get(i));
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateAliases  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateAliases.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                result += "USER.Alias conflict with DN: " + dn + "  ";
              }
            }
          }

        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            result += "USER.Alias conflict with " + key + " Group: " + groupName + "  ";
          }
        } 
      }	

    }catch (StrataWSException e) {
      throw e;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");	
    }
    
    return result;
  }

  public HashMap<String, String> validateAliases2(Integer switchSID, String userName, String domainName, String[] aliasValues)
    throws StrataWSException {

    HashMap<String, String> rv = new HashMap<String, String>();
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<aliasValues.length; i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(aliasValues[i]);
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateAliases  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateAliases.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                throw new StrataWSException(new SystemMessage("VLD_A2_ALIAS_CONFLICT",
                                                              new String[] { dn }).getMessage());
              }
            }
          }

        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            throw new StrataWSException(new SystemMessage("VLD_A2_ALIAS_CONFLICT",
                                                          new String[] { groupName }).getMessage());
          }
        } 
      }	

    }catch (StrataWSException e) {
      rv.put("isValid", "false");
      rv.put("message", e.getMessage());
      return rv;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.User.validateAlias ERROR");	
    }

    rv.put("isValid", "true");
    return rv;
    
  }

  /**
   * Given A2 Switch id, UserName, domain name, and a list of directory numbers this will check
   * to see if any of those directory numbers are in conflict.
   * @param switchSID
   * @param userName
   * @param domainName
   * @param dnValues
   * @return
   * @throws StrataWSException
   */
  public String validateDNs(Integer switchSID, String userName, String domainName, ArrayList<String> dnValues)
    throws StrataWSException {

    String result = "";
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<dnValues.size(); i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(dnValues.get(i));
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateDns  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateDns.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                result += "USER.Directory numbers conflict with DN: " + dn + "  ";
              }
            }
          }
        }else{
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            result += "USER.Directory numbers conflict with " + key + " Group: " + groupName + "  ";
          }
         
        } 
      }	

    }catch (StrataWSException e) {
      throw e;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");	
    }
    
    return result;
  }

   public HashMap<String, String> validateDNs2(Integer switchSID, String userName, String domainName, String[] dnValues)
    throws StrataWSException {

    HashMap<String, String> result = new HashMap<String, String>();
    
    try{
      ArrayList<CallListEntry> callList = new ArrayList<CallListEntry>();
      for(int i=0; i<dnValues.length; i++){
        
        CallListEntry cle= new CallListEntry();
        cle.setActive(true);
        cle.setDirectoryNumber(dnValues[i]);
        callList.add(cle);
      }

      String xml = CallListUtils.generateXMLFromCallList(callList,10);
      Hashtable<String,String[]> valuesForDuplicateDns  =	this.getA2NamingConflict(switchSID, domainName, xml);
      Iterator<Map.Entry<String,String[]>> it = valuesForDuplicateDns.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String,String[]> entry = it.next();
        String key = entry.getKey();
        if("DN".equals(key)){
          String[] DNs = entry.getValue();	
          for(String dn : DNs){
            if(StringUtils.isNotBlank(dn)){
              if(!dn.equals(userName+"@"+domainName)){
                throw new StrataWSException(new SystemMessage("VLD_A2_DN_CONFLICT",
                                                              new String[] { dn}).getMessage());
              }
            }
          }
        } else {
          String[] groupNames = entry.getValue();	
          for(String groupName : groupNames){
            throw new StrataWSException(new SystemMessage("VLD_A2_DN_CONFLICT",
                                                          new String[] { groupName }).getMessage());
          }
         
        } 
      }	

    }catch (StrataWSException e) {
      result.put("isValid", "false");
      result.put("message", e.getMessage());
      return result;
    } catch(Exception e){
      Log.error(e, "C3CE00162 - A2.DN.validateAlias ERROR");	
    }
    
    result.put("isValid", "true");
    return result;
  }
   
}
