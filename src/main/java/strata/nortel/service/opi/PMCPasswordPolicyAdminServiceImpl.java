/*
 * Wraps a remote PMC password policy admin web service for one switch, turning each
 * ProvisioningException into a RemoteException that carries its getMessage1 text. The constructor
 * binds the remote stub and looks up the A2 switch summary associated with the switch. Adds and
 * deletes call the remote service first. Only if that call succeeds do they mirror the policy name
 * into or out of the A2 switch config tree and clear the A2_PMC_PASSWORD_POLICY property-type
 * cache. processPMCPasswordPolicies rebuilds the whole policy-name array in the A2 config from the
 * remote list and stores it. generateRandomPMCPasswordForPolicy feeds a domain's policy minimums
 * to PasswordUtil and falls back to fixed minimums.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.ExpiringCacheMap;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PMCPasswordPolicyAdminServiceImpl extends OPIBaseService implements PMCPasswordPolicyAdminService
{

  /**
   * Remote stub bound in the constructor and used by most calls. getAllPMCPasswordPolicies checks
   * it for null; getPMCPasswordPolicy ignores it and fetches its own stub.
   */
  private PMCPasswordPolicyAdminIF service;
  private PasswordPolicyAdminIF passwordService;
  /**
   * A2 switch summary tied to switchId. addSwitchServiceProfileConfig mirrors names into its
   * switch config, and processPMCPasswordPolicies writes its switch config directly.
   */
  private SwitchSummary a2Summary;
  /**
   * Kept for the config-mirroring helpers and for looking up a domain's policy name in
   * generateRandomPMCPasswordForPolicy.
   */
  private Integer switchId;

  public PMCPasswordPolicyAdminServiceImpl(Integer switchId)
  {
    // Binds the stub through the base class's getService, passing the locator class name, the port
    // name and version "1.0".
    service = (PMCPasswordPolicyAdminIF)getService(
        switchId,
        "com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIFServiceLocator",
        "PMCPasswordPolicyAdminService",
        "1.0");
    // fetch the A2Summary
    a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(switchId);
    this.switchId = switchId;
  }

  @Override
  public String[] getPasswordMaximumFailedLoginValidValues() throws RemoteException
  {
    String[] passwordMaximumFailedLogins = null;
    try
    {
      passwordMaximumFailedLogins = service.getPasswordMaximumFailedLoginValidValues();
      // Unlike the three sibling getters, an empty array is passed through as is. A null result
      // ends in a fresh empty array below, so callers never receive null.
      if (passwordMaximumFailedLogins != null)
      {
        return passwordMaximumFailedLogins;
      }
    }
    catch (ProvisioningException e)
    {
      // Only the getMessage1 text is carried into the RemoteException; the ProvisioningException
      // itself is not attached.
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return new String[0];
  }

  @Override
  public String[] getPasswordMinCharactersValidValues() throws RemoteException
  {
    try
    {
      String[] passwordMinCharacters = service.getPasswordMinCharactersValidValues();
      // Null and empty results both fall through to the new empty array returned at the end.
      if ((passwordMinCharacters != null) && (passwordMinCharacters.length > 0))
      {
        return passwordMinCharacters;
      }
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return new String[0];
  }

  @Override
  public String[] getPasswordMinDigitsValidValues() throws RemoteException
  {
    try
    {
      String[] passwordMinDigits = service.getPasswordMinDigitsValidValues();
      if ((passwordMinDigits != null) && (passwordMinDigits.length > 0))
      {
        return passwordMinDigits;
      }
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return new String[0];
  }

  @Override
  public String[] getPasswordMinLengthValidValues() throws RemoteException
  {
    try
    {
      String[] passwordMinLengths = service.getPasswordMinLengthValidValues();
      if ((passwordMinLengths != null) && (passwordMinLengths.length > 0))
      {
        return passwordMinLengths;
      }
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return new String[0];
  }

  private static ExpiringCacheMap domainPasswordPolicies = new ExpiringCacheMap(1800000L);

  @Override
  public PMCPasswordPolicyDO getPMCPasswordPolicy(String policyName) throws RemoteException
  {
    PMCPasswordPolicyDO pmcDO = null;

    // This local variable shadows the field. The stub comes from OPIServiceManager, keyed on
    // a2Summary, rather than from the constructor.
    PMCPasswordPolicyAdminIF service = OPIServiceManager.getPMCPasswordPolicyAdminService(a2Summary);

    try
    {
      // The natural key is built from the bare name, and a null policy is returned as null.
      pmcDO = service.getPMCPasswordPolicy(new PasswordPolicyNaturalKeyDO(policyName));
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return pmcDO;
  }

  @Override
  public void addPMCPasswordPolicy(PMCPasswordPolicyDO pmcDO) throws RemoteException
  {
    // is a PMC Policy Name passed?
    if (StringUtil.isEmpty(pmcDO.getName()))
    {
      // An empty name is rejected before any remote call. The WS_MISSING_REQUIRED_PARM message
      // names the missing parameter and becomes the RemoteException text.
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]
      { "PMC Password Policy Name" });
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }
    try
    {
      this.service.addPMCPasswordPolicy(pmcDO);
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    // Reached only after the remote add succeeds, so a failed add leaves the A2 config and the
    // cache untouched.
    addSwitchServiceProfileConfig("PMCPASSWORDPOLICIES", pmcDO.getName());
    PropertyTypeManager.clearCache(24, "A2_PMC_PASSWORD_POLICY");

  }

  /**
   * Adds a child config for the profile under the switch's service config and stores it. It does
   * nothing if either name is empty, switchId or a2Summary is null, the service has no five config
   * names, or the switch lacks the cfgNames[2] child. PropertyTypeException and BOException are
   * only logged, so a remote add stands even when this mirror step fails.
   */
  public void addSwitchServiceProfileConfig(String serviceName, String profileName)
  {
    try
    {
      // only if valid name, switchId and managed service
      if ((StringUtil.isNotEmpty(serviceName)) && (StringUtil.isNotEmpty(profileName))
          && (switchId != null))
      {
        // The service name is lower-cased before the lookup, so "PMCPASSWORDPOLICIES" is looked up
        // as "pmcpasswordpolicies".
        String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
        // if not managed, cfgNames will be null
        if ((cfgNames != null) && (cfgNames.length == 5) && (a2Summary != null))
        {
          Config config = new Config(cfgNames[3], "A2");
          // The name is stored lower-cased, for example "Gold" becomes "gold". This is why removal
          // matches names ignoring case.
          config.findConfigAttribute("name").setValue(profileName.toLowerCase());

          // Uses the switch held in the cached a2Summary. The remove helper instead reloads the
          // summary from SwitchManager.
          Config switchConfig = a2Summary.getSwitch().getConfig().getChildConfig(cfgNames[2]);
          if (switchConfig != null)
          {
            // add to switch
            switchConfig.addChildConfig(config);
            // commit to cmdb
            switchConfig.store();
          }
        }
      }
    }
    catch (PropertyTypeException e)
    {
      Log.error(e);
    }
    catch (BOException e)
    {
      Log.error(e);
    }
  }

  @Override
  public void modifyPMCPasswordPolicy(
      PasswordPolicyNaturalKeyDO policyNameToModify,
      PMCPasswordPolicyDO pmcDO) throws RemoteException
  {
    try
    {
      // Only the remote call happens here; the A2 config and the property-type cache are not
      // touched.
      this.service.modifyPMCPasswordPolicy(policyNameToModify, pmcDO);
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public void deletePMCPasswordPolicy(PasswordPolicyNaturalKeyDO policyName)
      throws RemoteException
  {
    try
    {
      // The remote removal goes first. If it throws, the config entry and the cache are left as
      // they were.
      this.service.removePMCPasswordPolicy(policyName);
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    // switchId is passed explicitly, and the helper reloads that switch's summary itself.
    removeSwitchServiceProfileConfig("PMCPASSWORDPOLICIES", policyName.getName(), switchId);
    PropertyTypeManager.clearCache(24, "A2_PMC_PASSWORD_POLICY");
  }

  /**
   * Removes the first child config whose "name" attribute equals profileName ignoring case, then
   * stores the parent. It skips silently on empty names, a null pkSwitch, a service with no five
   * config names, a missing summary or a missing child config. BOException is only logged.
   */
  public void removeSwitchServiceProfileConfig(
      String serviceName,
      String profileName,
      Integer pkSwitch)
  {
    try
    {
      // only if valid name, switchId and managed service
      if ((StringUtil.isNotEmpty(serviceName)) && (StringUtil.isNotEmpty(profileName))
          && (pkSwitch != null))
      {
        String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
        // if not managed, cfgNames will be null
        if ((cfgNames != null) && (cfgNames.length == 5))
        {
          // Fetches a fresh summary by pkSwitch instead of using the cached a2Summary.
          SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
          if (a2SwitchSummary != null)
          {
            Config switchConfig = a2SwitchSummary.getSwitch().getConfig()
                .getChildConfig(cfgNames[2]);
            if (switchConfig != null)
            {
              Config cfgToDelete = null;
              // Linear scan that stops at the first match, so if several children share a name
              // only one is removed.
              for (Iterator iterator = switchConfig.getChildConfigs().iterator(); iterator
                  .hasNext();)
              {
                Config c = (Config)iterator.next();
                // find matching config by name (names are stored lower-cased)
                if (c.findConfigAttribute("name").getValue().equalsIgnoreCase(profileName))
                {
                  cfgToDelete = c;
                  break;
                }
              }
              // Nothing matched, so no store is made.
              if (cfgToDelete != null)
              {
                // delete
                switchConfig.removeChild(cfgToDelete);
                // commit to cmdb
                switchConfig.store();
              }
            }
          }
        }
      }
    }
    catch (BOException e)
    {
      Log.error(e);
    }
  }

  @Override
  public String[] getAllPMCPasswordPolicies() throws RemoteException
  {
    PMCPasswordPolicyDO[] ppDOs = null;
    String[] ppps = new String[0];
    List<String> pppsArrayList = new ArrayList<String>();
    try
    {
      // A null stub produces the OPI_CONN_CHECK message as a RemoteException before any remote
      // call.
      if ((this.service == null))
      {
        SystemMessage msg = new SystemMessage("OPI_CONN_CHECK");
        RemoteException e = new RemoteException(msg.getMessage());
        throw e;
      }
      else
      {
        ppDOs = this.service.getAllPMCPasswordPolicies();
      }
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    // A null array gives an empty result, and null names are skipped. For example, policies named
    // "a", null, "b" yield ["a","b"].
    if (ppDOs != null)
    {
      for (int i = 0; i < ppDOs.length; i++)
      {
        PMCPasswordPolicyDO pmcPasswordPolicyDO = ppDOs[i];
        String pppName = pmcPasswordPolicyDO.getName();
        if (pppName != null)
        {
          pppsArrayList.add(pppName);
        }
      }

    }
    ppps = pppsArrayList.toArray(new String[pppsArrayList.size()]);
    return ppps;
  }

  @Override
  public String getPMCPasswordPolicyForDomain(String domainName) throws RemoteException
  {
    PasswordPolicyNaturalKeyDO ppDO = null;
    try
    {
      ppDO = this.service.getPMCPasswordPolicyForDomain(new DomainNaturalKeyDO(domainName));
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    // A domain with no policy yields "" rather than null. generateRandomPMCPasswordForPolicy
    // passes that on to getPMCPasswordPolicy.
    if (ppDO == null)
    {
      return "";
    }
    else
    {
      return ppDO.getName();
    }
  }

  @Override
  public void setPMCPasswordPolicyForDomain(String domainName, String pmcPasswordPolicyName)
      throws RemoteException
  {
    // Keys are built from the raw names, with no emptiness check here.
    DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO(domainName);
    PasswordPolicyNaturalKeyDO pppNaturalKeyDO = new PasswordPolicyNaturalKeyDO(
        pmcPasswordPolicyName);
    try
    {
      this.service.setPMCPasswordPolicyForDomain(domainNaturalKeyDO, pppNaturalKeyDO);
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public void processPMCPasswordPolicies() throws ProvisioningException, RemoteException
  {
    // Requires a2Summary to be set. The remote list is fetched after this, outside the try, so its
    // ProvisioningException propagates unchanged.
    Switch targetA2 = a2Summary.getSwitch();
    // Get list of password policies
    PMCPasswordPolicyDO[] policies = service.getAllPMCPasswordPolicies();
    // remove existing ones before re-adding them, keeping the array a policy added later goes into
    targetA2.getConfig().emptyArray("PMCPasswordPolicies");

    // A null list still empties the array, writes nothing and stores, which clears all policy
    // names from the config.
    for (int i = 0; (policies != null) && (i < policies.length); i++)
    {
      PMCPasswordPolicyDO pp = policies[i];
      Log.info("Imported PasswordPolicy: " + pp.getName());
      // Indexes follow the remote order from 0, for example "PMCPasswordPolicies[0].name", then
      // "[1].name". They start at 0 because the array was just emptied.
      targetA2.setConfigPropertyValue("PMCPasswordPolicies[" + i + "].name", pp.getName());
    }

    // save to cmdb
    try
    {
      // If store throws, the SwitchManager config reset and the cache clear below are skipped, and
      // the error is logged and rethrown as a RemoteException.
      targetA2.store();
      SwitchManager.getSwitchManager().getSwitch(targetA2.getPkSwitch()).p_Config = null;
      PropertyTypeManager.clearCache(24, "A2_PMC_PASSWORD_POLICY");
    }
    catch (Exception e)
    {
      // Any exception, including runtime ones, is wrapped with the original attached as its cause,
      // unlike the ProvisioningException handling elsewhere.
      Log.error(e, "Error saving A2 with PMC Password Policies.");
      throw new RemoteException("Error saving A2 with PMC Password Policies.", e);
    }

  }

  @Override
  public String generateRandomPMCPasswordForPolicy(String domainName) throws PasswordException
  {
    try
    {

      // Looks up the domain's policy name through OPIManager's service for switchId rather than
      // through this instance. The name may be "" when the domain has none.
      String pwPolicyName = OPIManager.getPmcPasswordPolicyAdminService(switchId)
          .getPMCPasswordPolicyForDomain(domainName);
      // A null policy takes the 8/4/4 branch. A RemoteException from this call goes to the catch,
      // which uses the same values.
      PMCPasswordPolicyDO pwPolicy = getPMCPasswordPolicy(pwPolicyName);
      int minLength;
      int minDigits;
      int minChars;

      if (pwPolicy != null)
      {
        minLength = pwPolicy.getMinLength();
        minDigits = pwPolicy.getMinDigits();
        minChars = pwPolicy.getMinCharacters();
      }
      else
      {
        // assign minimum values required to generate a password
        minLength = 8;
        minDigits = 4;
        minChars = 4;
      }

      // The policy minimums pass straight through; the last two arguments are 0 on every path.
      return PasswordUtil.generateRandomPassword(minLength, minDigits, minChars, 0, 0);

    }
    catch (RemoteException e)
    {
      // Any RemoteException yields a password from the 8/4/4 fallback instead of propagating. A
      // PasswordException from PasswordUtil still reaches the caller.
      e.printStackTrace();
      // assign minimum values required to generate a password
      return PasswordUtil.generateRandomPassword(8, 4, 4, 0, 0);
    }
  }
}
