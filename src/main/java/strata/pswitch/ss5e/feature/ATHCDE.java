/*
 * Supplies the ATHCDE message form, which is the base form plus ATHCDE properties. Deletes get the
 * plain base form without them.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;

public class ATHCDE extends SimpleFeature {
   
   static final long serialVersionUID = 4882069662112817096L;

   protected SS5EBaseForm getDeleteMessage(final FeatureMember instance, final int actionType) {
      // Calls super.getForm directly, so the delete message skips the setATHCDEFeatureProperties
      // step in the override below.
      return super.getForm(instance);
   }
   
   protected SS5EBaseForm getForm(final FeatureMember featureMember) {
      SS5EBaseForm form = super.getForm(featureMember);
      form.setATHCDEFeatureProperties(featureMember);
      return form;
   }
   
}
