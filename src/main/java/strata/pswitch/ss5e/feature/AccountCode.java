/*
 * Builds the account code form and rejects an account code feature when the station already holds
 * another feature whose parent feature code is /ACCTETS or /ACCTDLX.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.RuleViolationException;

public class AccountCode extends SimpleFeature {

	protected SS5EBaseForm getForm(FeatureMember featureMember) {
		SS5EBaseForm form = super.getForm(featureMember);
		form.setAccountCode(featureMember);
		return form;
	}

   /**
    * Rejects the feature if another account code feature is on the station
    */
   public void validate(FeatureMember fm) throws RuleViolationException {
      // Base validation runs first. Then each other feature member on the station is checked, and
      // the first match throws VLD_ACCT_CODE_FEAT.
      super.validate(fm);
      Iterator i = fm.getStation().getFeatureMembersOnStation().iterator();
      while (i.hasNext()) {
         FeatureMember fmStn = (FeatureMember)i.next();
         // This is an identity comparison, so the member being validated is skipped even though it
         // appears in the station's own list.
         if (fmStn == fm) continue;
         if (fmStn.getFeature().getParentFeatureCode().equals("/ACCTETS") || fmStn.getFeature().getParentFeatureCode().equals("/ACCTDLX")) {
            throwRuleViolation("VLD_ACCT_CODE_FEAT");
         }         
      }
   }   
   
   
}
