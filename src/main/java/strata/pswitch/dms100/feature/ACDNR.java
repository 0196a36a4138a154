/*
 * ACDNR validation requires the member to be a suboption on a permitted station type, with ACD
 * present on key 1.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class ACDNR extends SimpleFeature
{
    static final long serialVersionUID = 6207584824777698132L;

  @Override
public void validate(FeatureMember instance) throws RuleViolationException
  {
    // The station type must allow the feature, and it must be a suboption.
    String lcc = instance.getParentKey().getParentStation().getStationTypeCode();
    // Allowed station types are ATA, IBN and PSET in any case, or "M" plus four digits and
    // optional letters such as "M5209" or "M5316T". The member must also be multi-button, or
    // ACDNR_MUST_BE_SUBOPTION is raised.
    assertTrue( (lcc.equalsIgnoreCase ("ATA") ||
                  lcc.equalsIgnoreCase ("IBN") ||
                  lcc.equalsIgnoreCase ("PSET") || lcc.matches ("M\\d{4}[A-Za-z]*"))
                && instance.isMultiButton(), "ACDNR_MUST_BE_SUBOPTION", new String[] { instance.getFeatureCode() });

       // Check that ACD exists on key 1.
       Key key = instance.getStation().findStationKey(1);
       // A missing key 1 raises the same KEY1_MUST_BE_ACD_INCALLS violation as a key 1 without
       // ACD.
       if (key != null && StationValidationUtil.isAnyFeatureOnKey(new String[]{"ACD"}, key))
       {
           return;
       }
       throw new RuleViolationException(new FeatureActionMsg("KEY1_MUST_BE_ACD_INCALLS"));
  }

}
