/*
 * Reads A2 password policy minimums for one switch through the remote domain and password-policy
 * services and returns them as a five-element int array. The constructor resolves the A2 switch
 * summary and a password-policy stub. Lookup by domain goes from domain to its policy key to the
 * policy. Successful results go into a static expiring map shared by all instances, keyed by
 * switch pk and domain name, while lookup by policy name is never cached. Empty input and
 * exceptions inside the remote lookups yield the defaults {4,0,0,0,0}.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO;

import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.ExpiringCacheMap;
import strata.util.StringUtil;

/**
 * Service for A2 Password Policy fetch and actions.
 */
public class PasswordPolicyAdminServiceImpl extends OPIBaseService implements PasswordPolicyAdminService
{
  /**
   * getA2PasswordPolicyByName checks this for null, but getA2PasswordPolicy dereferences it before
   * any check.
   */
  private SwitchSummary a2Summary;
  private PasswordPolicyAdminIF passwordService;

  public PasswordPolicyAdminServiceImpl(Integer switchId)
  {
    // fetch the A2Summary
    a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(switchId);

    // The stub is fetched once here and reused by both lookups.
    passwordService = OPIServiceManager.getPasswordPolicyAdminService(a2Summary);
  }

  /**
   * Shared by all instances. The key is the switch pk and the domain name joined by ":", for
   * example switch 7 and domain "corp" give "7:corp".
   */
  private static ExpiringCacheMap domainPasswordPolicies = new ExpiringCacheMap(1800000L);

  /**
   * Returns an int array of password policy information for the domain passed, with the following info:<br>
   * [0] => minimum password length<br>
   * [1] => minimum # of password digits<br>
   * [2] => minimum # of password characters<br>
   * [3] => minimum # of password special characters<br>
   * [4] => minimum # of password capital characters<br>
   */
  @Override
  public int[] getA2PasswordPolicy(String domainName)
  {
    // get A2
    Switch a2 = a2Summary.getSwitch();

    // This runs before the cache, so an empty domain name never reaches the cache or the remote
    // services.
    if ((a2 == null) || (StringUtil.isEmpty(domainName)))
    {
      // return defaults if no a2 found for profile or
      // no domain name is passed in.
      // minLength = 4, minDigits = 0, minChars = 0, spec=0, capital=0
      return new int[] { 4, 0, 0, 0, 0 };
    }

    // A cache hit returns the cached array instance itself, so a caller that modifies it changes
    // what later callers receive.
    int[] array = (int[]) domainPasswordPolicies.get(a2Summary.getPkSwitch() + ":" + domainName);
    if (array != null)
    {
      return array;
    }

    DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);

    DomainNaturalKeyDO domainNaturalKey = new DomainNaturalKeyDO();
    domainNaturalKey.setName(domainName);
    try
    {
      DomainDO domain = service.getDomain(domainNaturalKey);

      // A null domain falls through to the defaults without caching, so the next call for that
      // domain goes remote again.
      if (domain != null)
      {
        PasswordPolicyNaturalKeyDO passwordPolicyKey = domain.getPasswordPolicy();
        PasswordPolicyDO passwordPolicy = passwordService.getPasswordPolicy(passwordPolicyKey);
        array = new int[5];
        array[0] = passwordPolicy.getMinLength();
        array[1] = passwordPolicy.getMinDigits();
        array[2] = passwordPolicy.getMinCharacters();
        // Special characters and capital letters come back as nullable Integers and map to 0 when
        // null. The first three fields are read directly.
        array[3] = ((passwordPolicy.getMinSpecialCharacters() != null) ? passwordPolicy.getMinSpecialCharacters()
                                                                                       .intValue()
                                                                      : 0);
        array[4] = ((passwordPolicy.getMinCapitalLetters() != null) ? passwordPolicy.getMinCapitalLetters()
                                                                                    .intValue()
                                                                   : 0);

        Log.debug(

            "Password Policy for Domain: " + domain.getName() + //$NON-NLS-1$
                "\tminimum length: " + passwordPolicy.getMinLength() + //$NON-NLS-1$
                "\tminimum # of digits: " + passwordPolicy.getMinDigits() + //$NON-NLS-1$
                "\tminimum # of chars: " + passwordPolicy.getMinCharacters() + //$NON-NLS-1$
                "\tminimum # of special chars: " + array[3] + //$NON-NLS-1$
                "\tminimum # of capital letters: " + array[4] //$NON-NLS-1$
        );
        // Only fully resolved policies are cached. Defaults returned after a failure or a missing
        // domain are never stored.
        domainPasswordPolicies.put(a2Summary.getPkSwitch() + ":" + domainName, array);
        return array;
      }
    }
    catch (Exception e)
    {
      // Any exception, including a null policy key or policy, is logged and ends in the defaults.
      Log.error(e, "error reading A2 Password Policy");
    }

    // if nothing found return hardcoded defaults
    return new int[] { 4, 0, 0, 0, 0 };
  }

  @Override
  public int[] getA2PasswordPolicyByName(String passwordPolicyName)
  {
    int[] array = null;

    // Nothing here reads or writes domainPasswordPolicies, so every call with a name goes to the
    // remote service.
    if (a2Summary == null || StringUtil.isEmpty(passwordPolicyName))
    {
      return new int[] { 4, 0, 0, 0, 0 };
    }
    else
    {
      try
      {
        PasswordPolicyNaturalKeyDO passwordPolicyKey = new PasswordPolicyNaturalKeyDO();
        passwordPolicyKey.setName(passwordPolicyName);
        PasswordPolicyDO passwordPolicy = passwordService.getPasswordPolicy(passwordPolicyKey);

        array = new int[5];
        array[0] = passwordPolicy.getMinLength();
        array[1] = passwordPolicy.getMinDigits();
        array[2] = passwordPolicy.getMinCharacters();
        array[3] = ((passwordPolicy.getMinSpecialCharacters() != null) ? passwordPolicy.getMinSpecialCharacters()
                                                                                       .intValue()
                                                                      : 0);
        array[4] = ((passwordPolicy.getMinCapitalLetters() != null) ? passwordPolicy.getMinCapitalLetters()
                                                                                    .intValue()
                                                                   : 0);

        System.out.println("Retrieved password Policy for " + passwordPolicyKey.getName() +
            " minimum length: " + passwordPolicy.getMinLength() + //$NON-NLS-1$
            ", minimum # of digits: " + passwordPolicy.getMinDigits() + //$NON-NLS-1$
            ", minimum # of chars: " + passwordPolicy.getMinCharacters() + //$NON-NLS-1$
            ", minimum # of special chars: " + array[3] + //$NON-NLS-1$
            ", minimum # of capital letters: " + array[4]); //$NON-NLS-1$

        return array;
      }
      catch (Exception e)
      {
        Log.error(e, "error reading A2 Password Policy");
      }

      // if nothing found return hardcoded defaults
      return new int[] { 4, 0, 0, 0, 0 };
    }
  }

  @Override
  public void clearA2PasswordPolicyCache()
  {
    // The map is static, so this drops cached entries for every switch, not just this instance's.
    domainPasswordPolicies.clear();
  }
}
