package strata.nortel.service.opi;
import com.nortelnetworks.ims.opi.NameValue;
import com.nortelnetworks.ims.opi.Node;
import com.nortelnetworks.ims.opi.UCUserData;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIF;
import com.nortelnetworks.ws.admin.AdminPasswordDO;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.core.AdminNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.switchEntity.StrataNode;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.ExpiringCacheMap;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.NameValuePair;

/**
 * Strata side of the A2 OPI provisioning services: domain, password, SESM, call pickup and hunt
 * group lookups, each routed to the A2 found through SwitchManager or OPIManager.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService
{
  public A2Domain getDomain(int pkSwitch, String domainName)
  {
    A2Domain domain = new A2Domain();
    DomainDO d = null;
    try
    {
    	SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    	DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
      // The domain is fetched only if it appears in the A2's domain list. Otherwise only the name,
      // the switch and the off-switch flag are set.
      if(isDomainOnSwitch(pkSwitch, domainName))
      {
        d = service.getDomain(new DomainNaturalKeyDO(domainName));

        domain.setOnSwitch(true);
      }
      else
      {
        domain.setOnSwitch(false);
      }
      domain.setName(domainName);
      domain.setPkSwitch(pkSwitch);
      if(d != null)
      {
        domain.setPropertyValue("realm", d.getRealm());
        domain.setPropertyValue("passwordPolicy", d.getPasswordPolicy().getName());
        domain.setPropertyValue("timezone", d.getTimeZone().getName());
      }
    }
    catch(Exception e)
    {
      // Any failure, including a null password policy or time zone, is logged and the partly
      // filled domain is still returned. This method never returns null.
      Log.error(e, "Error reading in DomainDO from A2");
    }
    return domain;
  }

  public boolean isDomainOnSwitch(int pkSwitch, String domainName)
  {
    boolean domainOnSwitch = false;
    String[] existingDomains = null;
    try
    {
      DomainAdminService service = OPIManager.getDomainAdminService();
      existingDomains = service.getAllDomainNames(pkSwitch);
      if(existingDomains != null && existingDomains.length > 0)
      {
        for(String domain : existingDomains)
        {
          // The match is exact and case-sensitive. An error or an empty domain list gives false.
          if(domainName.equals(domain))
          {
            domainOnSwitch = true;
            break;
          }
        }
      }

    }
    catch(Exception e)
    {
      Log.error(e, "Error getting all domains from A2");
    }
    return domainOnSwitch;
  }

  
  /**
   * Returns A2 root domain names not yet stored locally for that A2. On failure the list built so
   * far is returned, so if the local read fails the A2 names come back unfiltered.
   */
  public Collection getUnnassignedDomainsFromA2(int pkSwitch)
  {
    ArrayList domainNamesFromA2 = new ArrayList();
    try
    {
      SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
      DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
      DomainNaturalKeyDO[] names = service.getAllRootDomainNames();
      for(int i = 0; i < names.length; i++)
      {
        domainNamesFromA2.add(names[i].getName());
        Log.debug("read Domain: " + names[i].getName() + " from A2");
      }
      // Filters on the associated A2's key, which can differ from the pkSwitch passed in.
      BOCollection allDomains = BO.readCollection(A2DomainBOKey.class, " pk_switch = " + a2Summary.getPkSwitch());
      Iterator i = allDomains.iterator();
      while(i.hasNext())
      {
        A2Domain d = (A2Domain) i.next();
        // Stored names are lowercased before matching, so an A2 name is dropped only if it equals
        // the stored name in lower case. remove drops only the first match, so a name listed twice
        // by A2 keeps one copy.
        if(domainNamesFromA2.contains(d.getName().toLowerCase()))
        {
          domainNamesFromA2.remove(d.getName().toLowerCase());
        }
      }
    }
    catch(Exception e)
    {
      Log.error(e, "Error retrieving Domain Names from A2");
    }
    return domainNamesFromA2;
  }
  
  /**
   * Calls OPIManager method of the same signature
   */
  public Switch getAssociatedA2ByPkSwitch(Integer pkSwitch)
  {
    return OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch); 
  }
  

  public SwitchSummary getAssociatedA2SummaryByPkSwitch(Integer pkSwitch)
  {
    SwitchSummary a2SwitchSummary = null;
    if(pkSwitch != null)
    {
      a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(pkSwitch));
      if(a2SwitchSummary != null)
      {
        // A non-A2 switch is treated as a C20 and replaced by its associated A2. The result is
        // null if pkSwitch is null, the switch is unknown, or no A2 is associated.
        if(!a2SwitchSummary.getSwitchTypeCode().equals("A2"))
        {
          a2SwitchSummary = null;
          String a2PkSwitch = getAssociatedA2PkSwitchForC20(pkSwitch);
          if(a2PkSwitch != null)
          {
            a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(a2PkSwitch));
          }
        }
      } 
    }    
    return a2SwitchSummary;
  }

  
  /**
   * Returns the A2 key as a string, or null when no association exists or the lookup fails. Errors
   * are logged, not thrown.
   */
  public String getAssociatedA2PkSwitchForC20(Integer c20PkSwitch)
  {
    String a2Sid = null;
    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = null;
    try
    {
      StringBuffer qry = new StringBuffer();
      // The nested selects walk up the config tree. They find the config whose AssociatedC20
      // attribute equals the C20 key, take that config's parent's parent, and return its in_sid
      // from in_dss. Only the first row is used.
      qry.append("select in_sid from in_dss where config_sid = (select parent_config_sid from in_config where config_sid = (select parent_config_sid from in_config where config_sid = (select config_sid from in_config_attr where config_code='AssociatedC20' ");
      qry.append("AND value = '"+c20PkSwitch+"'");
      qry.append(")))");
      conn = getJDBCConnection();
      stmt = conn.createStatement();
      rset = DBUtil.executeQuery(stmt, qry.toString(), "Associated A2");
      if(rset.next())
      {
        a2Sid = rset.getString(1);
      }
    }
    catch(Exception e)
    {
      Log.error(e, "Error looking up Associated A2");
    }
    finally
    {
      try
      {
        // Close failures are ignored so they cannot replace the looked-up value or an earlier
        // logged error.
        DBUtil.close(conn, rset, stmt);
      }
      catch(Exception e)
      {
        //eat it
      }
    }
    return a2Sid;
  }
  
  
  /**
   * Helper method for copying the UCUserData fields that are not available
   * in the MCS response from the C3C data.
   */
  private UCUserData mergeUCData(UCUserData fromMCS, UCUserData fromC3C)
  {
    // fromMCS is changed in place, and the returned object is that same instance.
    fromMCS.setAccountStatus(fromC3C.getAccountStatus());
    fromMCS.setPin(fromC3C.getPin());
    fromMCS.setEmailId(fromC3C.getEmailId());
    return fromMCS;
  }

  private StrataNode convertToStrataNode(Node node)
  {
    StrataNode snode = new StrataNode();
    
    snode.setAddressType(node.getAddressType());
    snode.setLocation(node.getLocation());
    snode.setNodeAddress(node.getNodeAddress());
    snode.setNodeName(node.getNodeName());
    snode.setNodeType(node.getNodeType());
    
    // A null parms array throws NullPointerException. Each pair is copied into a new array of the
    // same length.
    NameValue[] parms = node.getParms();
    NameValuePair[] strataParms = new NameValuePair[parms.length];
    for (int i=0; i < parms.length; i++)
    {
      strataParms[i] = new NameValuePair(parms[i].getName(), parms[i].getValue());
    }
    snode.setParms(strataParms);
    
    return snode;
  }
  
  private Node convertToNortelNode(StrataNode snode)
  {
    Node node = new Node();
    node.setAddressType(snode.getAddressType());
    node.setLocation(snode.getLocation());
    node.setNodeAddress(snode.getNodeAddress());
    node.setNodeName(snode.getNodeName());
    node.setNodeType(snode.getNodeType());
    
    // A null parms array throws NullPointerException. Each pair is copied into a new array of the
    // same length.
    NameValuePair[] strataParms = snode.getParms();
    NameValue[] parms = new NameValue[strataParms.length];
    for (int i=0; i < strataParms.length; i++)
    {
      parms[i] = new NameValue(strataParms[i].getName(), strataParms[i].getValue());
    }
    node.setParms(parms);
    return node;
  }

  public String generateRandomA2UserPassword(int pkSwitch, String domainName) throws PasswordException
  {
    // The policy must supply at least five values. They are passed to the generator in array
    // order.
    int[] pwPolicyValues = OPIManager.getPasswordPolicyAdminService(pkSwitch).getA2PasswordPolicy(domainName);
    return PasswordUtil.generateRandomPassword(pwPolicyValues[0], pwPolicyValues[1], pwPolicyValues[2], pwPolicyValues[3], pwPolicyValues[4]);
  }
  
  /**
   * Expiry is in milliseconds: 1000 * 60 * 30 = 1,800,000.
   */
  private static ExpiringCacheMap domainPasswordPolicies = new ExpiringCacheMap(1000L*60*30); //30 Minutes

  public void changeOPIPassword(SwitchSummary a2Summary, String adminUID, String oldPassword, String newPassword)
                  throws RemoteException, ProvisioningException, Exception
  {
    try 
    {
      // If any of the three values is empty the call does nothing and raises no error.
      if ((StringUtil.isNotEmpty(adminUID)) && (StringUtil.isNotEmpty(oldPassword)) && (StringUtil.isNotEmpty(newPassword)))
      {
        AdminNaturalKeyDO admin = new AdminNaturalKeyDO(adminUID);
        AdminPasswordDO oldPW = new AdminPasswordDO(oldPassword);
        AdminPasswordDO newPW = new AdminPasswordDO(newPassword);

        AdminPasswordAdminIF passService = OPIServiceManager.getAdminPasswordAdminService(a2Summary);
        passService.changeAdminPassword(admin, oldPW, newPW);
      }
    }
    catch (ProvisioningException e)
    {
      // Each catch logs and rethrows the same exception, so callers still see the original type.
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
    catch (RemoteException e)
    {
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
    catch (Exception e)
    {
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
  }
  
  
  /**
  * 
  * @return true if the A2 version is 12.0 +; else false
  */
  @Deprecated
  public boolean isVersion12OrLater(SwitchSummary a2Summary){
    // Only an empty generic or one of the listed older generics counts as earlier. Any other
    // value, even one not recognised, counts as this version or later.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric())){
      return false;
    }  
    else{
      return true;
    }
  }
  
  
  /**
  * 
  * @return true if the A2 version is 14.0 +; else false
  */
  @Deprecated
  public boolean isVersion14OrLater(SwitchSummary a2Summary){
    // Same rule as the 12.0 check, with 12.0 added to the older set.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric())){
      return false;
    }  
    else{
      return true;
    }
  }
  
  /**
   * 
   * @return true if the A2 version is 16.0 +; else false
   */
  @Deprecated
  public boolean isVersion16OrLater(SwitchSummary a2Summary){
     // Same rule, with 14.0 added to the older set.
     if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric()) || "14.0".equals(a2Summary.getSwitchGeneric())){
     return false;
      }  
     else{
     return true;
    }
  }
  
  @Deprecated
  public boolean isVersion17OrLater(SwitchSummary a2Summary){
    // Same rule, with 16.0 added to the older set.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric()) || "14.0".equals(a2Summary.getSwitchGeneric()) || "16.0".equals(a2Summary.getSwitchGeneric())){
      return false;
       }  
      else {
      return true;
     }
   }
  
  
  /**
   * @return RowDataStore
   */
  public RowDataStore queryA2DomainTemplates()
  {
    SQLDataSource dataSource = null;
    try
    {
      dataSource = (SQLDataSource)StrataClient.getService("SQLDataSource");
      dataSource.setQuery(new CustomSQLQuery("select a2_domain_sid, domain_name, pk_switch from in_a2_domain  where is_template = 'Y' "));
    }
    catch (Exception e)
    {
      Log.error(e, "Cannot get A2Domain data.");
    }

    // If the service lookup fails, dataSource stays null and is still wrapped.
    return new RowDataStore(dataSource);
  }
  
  
  /**
  * This method retrieves all SESMs that do not have system profiles assigned and returns their names
  */
  public String[] getSESMsWithoutProfilesAssigned(Integer pkSwitch)
    throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SessMgrNaturalKeyDO[] sesmList = new SessMgrNaturalKeyDO[0];
    ConfigAdminIF adminIF = OPIServiceManager.getConfigAdminService(a2Summary);
    try
    {
      sesmList = adminIF.getListOfSesms();
    }
    catch (ProvisioningException e)
    {
      // Provisioning failures are rethrown as RemoteException carrying getMessage1, so callers
      // handle one exception type.
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    CoreSvcEnggSystemProfileDO[] profileList = new CoreSvcEnggSystemProfileDO[0];
    
    CoreSvcEnggSPAdminIF coreIF = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
    try
    {
      profileList = coreIF.getAllSystemProfiles();
    }
    catch (ProvisioningException e)
    {
     RemoteException re = new RemoteException(e.getMessage1());
     throw re;
    }
    
    ArrayList<String> sesms = new ArrayList<String>();
    boolean assigned = false;
    // A SESM is kept only when no profile names it as session manager. Output order follows the
    // A2's SESM list.
    for(SessMgrNaturalKeyDO sesm : sesmList)
    {
      for(CoreSvcEnggSystemProfileDO profile : profileList)
      {
        if(sesm.getName().equals(profile.getSessionMgr().getName()))
        {
          assigned = true;
          break;
        }
      }
      if(!assigned)
      {
        sesms.add(sesm.getName());
      }
      // Reset for the next SESM. Without it, every SESM after the first assigned one would be
      // dropped.
      assigned = false;
    }
    // Copies the list into an exactly sized array. An empty SESM list gives a zero-length array.
    String[] availableSesms = new String[sesms.size()];
    int i = 0;
    for(Iterator<String> iter = sesms.iterator(); iter.hasNext();)
    {
      String sesmName = iter.next();
      availableSesms[i++] = sesmName;
    }
    return availableSesms;
  }


/**
   * Returns the Call Pickup Group with the given name in the given domain.
   */
  public CPUGroupDO getCPUGroupByName(Integer a2SID, String domainName, String groupName) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
    group.setName(groupName);
    return cpuService.getCPUGroup(domain, group );
  }
  
  
  /**
   * Returns the Call Pickup Group associated with the given directoryNumber in the given domain.
   */
  public CPUGroupDO getCPUGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    CPUDNNaturalKeyDO dn = new CPUDNNaturalKeyDO();
    dn.setName(directoryNumber);
    return cpuService.getCPUGroupByDN(domain, dn);
  }
  
  
  
  public CPUGroupDO[] getAllCPUGroupsByDomain(Integer a2SID, String domainName) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    return cpuService.getAllCPUGroupsByDomain(domain);
  }
  
  
  
  /**
   * Returns the Hunt Group with the given name in the given domain.
   */
  public HuntGroupDO getHUNTGroupByName(Integer a2SID, String domainName, String groupName) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    GroupNaturalKeyDO group = new GroupNaturalKeyDO();
    group.setName(groupName);
    return groupService.getHuntGroup(domain, group );
  }
  
  
  /**
   * Returns the Hunt Group associated with the given directoryNumber in the given domain.
   */
  public HuntGroupDO getHUNTGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    HuntDNNaturalKeyDO dn = new HuntDNNaturalKeyDO();
    dn.setName(directoryNumber);
    return groupService.getHuntGroupByDN(domain, dn);
  }
  
  
  
  public HuntGroupDO[] getAllHUNTGroupsByDomain(Integer a2SID, String domainName) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    return groupService.getAllHuntGroupsByDomain(domain);
  }
  
  /*
   * Returns an array of HuntGroupDO's that the User with name userName is an administrator for.
   */
  @Override
  public HuntGroupDO[] getHuntGroupsByAdmin(Integer a2SID,String userName) throws Exception {
    HuntGroupDO[] huntGroups = null;	  
    // Call only if the hunt group combo feature is licensed
    if (isA2ServiceLicensed(a2SID, "HuntGroupComboKey")) {
      HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
      HuntAdminNaturalKeyDO agent = new HuntAdminNaturalKeyDO();
      agent.setName(userName);
      huntGroups = groupService.getHuntGroupsByAdmin(agent);
    }
    return huntGroups;
  }

/**
   * Retrieves an array of String containing the names of the Admins associated with a group.
   */
  public String[] getHuntingGroupAdmins(Integer pkSwitch, String domainName,
                                        String groupName)
  {
    getA2Summary(pkSwitch);

    DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
    GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

    HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(pkSwitch));
    try
    {
      HuntAdminNaturalKeyDO[] keys =
        groupService.getAdminsForHuntGroup(domain, group);
      // A null result gives an empty array. Provisioning and remote failures are printed and also
      // give an empty array, so callers cannot tell them apart from a group with no admins.
      if (keys != null)
      {
        String[] admins = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
          admins[i] = keys[i].getName();
        }
        return admins;
      }
    }
    catch (ProvisioningException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return new String[0];
  }
  
  public String[] getCallPickupGroupAdmins(Integer pkSwitch, String domainName,
                                           String groupName)
  {
    getA2Summary(pkSwitch);
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
    CPUGroupNaturalKeyDO group =
      new CPUGroupNaturalKeyDO(groupName);

    CPUAdminIF groupService = OPIServiceManager.getCPUAdminService(getA2Summary(pkSwitch));
    try
    {
      // Handled the same way as hunt group admins: null keys or a failure give an empty array.
      CPUAdminNaturalKeyDO[] keys =
        groupService.getAdminsForCPUGroup(domain, group);
      if (keys != null)
      {
        String[] admins = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
          admins[i] = keys[i].getName();
        }
        return admins;
      }
    }
    catch (ProvisioningException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  
    return new String[0];
  }
}
