/*
 * Adds ARS rules on top of SimpleFeature. The message form gets ARS properties filled in from the
 * feature member, and a non-empty CSVARSGRP is required. Whether FRLLINE is editable depends on
 * the parent feature code and on the member's own feature code.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.RuleViolationException;

public class ARS extends SimpleFeature{

   static final long serialVersionUID = 5672602369679862482L;

   /**
    * Builds the base form first, then setARSFeatureProperties adds the ARS fields to that same
    * form.
    */
   protected SS5EBaseForm getForm(final FeatureMember featureMember) {
      SS5EBaseForm form = super.getForm(featureMember);
      form.setARSFeatureProperties(featureMember);
      return form;
   }

   /**
    * A ARS feature requires additional validation
    */
   public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException {
      // This check runs for every action type. A null or "" value fails with VLD_REQPRP, naming
      // the property and the feature code.
      String voiceGroup = instance.getPropertyValue("CSVARSGRP");
      if (voiceGroup == null || voiceGroup.equals("")) {
         FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { "CSVARSGRP", instance.getFeatureCode() });
         throw new RuleViolationException(msg);
      }
   }

   protected boolean isConsFeatPropertyEditable(final FeaturePropertyMember fpm) {
      // FRLLINE is forced editable only when the parent feature code is /ARAD. Every other case
      // defers to the superclass.
      if (fpm.getPropertyDef().getName().equals("FRLLINE") && getParentFeatureCode().equals("/ARAD")) {
         return true;
      } else {
         return super.isConsFeatPropertyEditable(fpm);
      }
   }

   public boolean isPropertyEditable(final FeaturePropertyMember fpm) {
      // The superclass veto is checked first, so this method can only narrow editability. For
      // example, FRLLINE on a /ARC member becomes read-only.
      if (!super.isPropertyEditable(fpm)) {
         return false;
      }
      FeatureMember fm = fpm.getFeatureMember();
      if (fpm.getPropertyDef().getName().equals("FRLLINE") && fm.getFeatureCode().equals("/ARC")) {
         return false;
      } else {
         return true;
      }
   }

}
