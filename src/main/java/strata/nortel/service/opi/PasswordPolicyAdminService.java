package strata.nortel.service.opi;

import strata.common.service.Service;

/**
 * Service for A2 Password Policy fetch and actions.
 */
public interface PasswordPolicyAdminService extends Service
{
  /**
   * Returns five minimum values. See the implementation for the index order and the defaults.
   */
  public int[] getA2PasswordPolicy(String domainName);

  public int[] getA2PasswordPolicyByName(String passwordPolicyName);

  public void clearA2PasswordPolicyCache();
}
