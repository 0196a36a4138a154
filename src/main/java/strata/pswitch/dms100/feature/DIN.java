/*
 * Builds DIN command text from the feature's property values and requires a line feature on the
 * same key before DIN passes validation.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.RuleViolationException;

/**
 * This class represents the DIN feature in the DMS100.
 *
 */
public class DIN
	extends SimpleFeature {
  static final long serialVersionUID = -5955901728594092467L;

  protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
    for (Iterator i = fm.getProperties().iterator(); i.hasNext(); ) {

      FeaturePropertyMember p = (FeaturePropertyMember)i.next();

      if (p.getValue() != null && !p.getValue().equals("")) {
	sb.append(" ");
	sb.append(p.getValue());
      }
      else {

	// An empty TRC or ALTTRC writes " $" in its place; other empty properties add nothing.
	if (p.getName().equals("TRC") || p.getName().equals("ALTTRC"))
	  sb.append(" $");
      }
    }
  }

  public void validate(FeatureMember instance)
      throws RuleViolationException {
    boolean ok = false;
    List feats = instance.getParentKey().getFeatureMembers();
    for (Iterator i = feats.iterator(); i.hasNext(); ) {
      FeatureMember fm = (FeatureMember)i.next();
      // Any single line feature on the parent key satisfies the rule. Without one, a VLD_RQ_KEY
      // violation is thrown before the superclass checks run.
      if (fm.isLineFeature()) {
        ok = true;
        break;
      }
    }
    if (!ok) {
      throwRuleViolation("VLD_RQ_KEY", new String[] {
                         "DIN", "DN, MDN, MLH, DLH, or DNH"
      });
    }
    super.validate(instance);
  }

}
