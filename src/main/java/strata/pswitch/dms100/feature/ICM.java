/*
 * Validates an ICM feature member: after the inherited checks, when the station has a customer
 * resource profile, LINK_LEN must be a key of the profile's endpoint map, or be empty when the
 * profile has no map.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class ICM extends SimpleFeature
{
  static final long serialVersionUID = -5324392220249107170L;

  /**
   * If the station has a customer resource profile, make sure the LINK_LEN
   * value is one of the profile's endpoints.
   */
  public void validate(FeatureMember instance) throws RuleViolationException
  {
    super.validate(instance);

    CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
    if (crp != null)
    {
      validateFeaturesFromCRP(instance, crp);
    }
  }

  private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException
  {
    String linkLen = instance.getPropertyValue("LINK_LEN");
    // For example, with a null map an empty LINK_LEN passes but any value fails; with a map, even
    // an empty value fails unless it is a key.
    if ( (crp.getEndpointsMap() != null && ! crp.getEndpointsMap().containsKey(linkLen)) ||
    	 (crp.getEndpointsMap() == null && StringUtil.isNotEmpty(linkLen)))
    {
      Log.error("LINK_LEN is not assigned to Customer Resource Profile " + "'" + crp.getResourceProfileName() + "'.");
      throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[]{"LINK_LEN", linkLen, crp.getResourceProfileName()});
    }
  }
}
