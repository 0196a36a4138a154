/*
 * Chooses the COT1 message form by station type for each action. On activate and modify,
 * multi-button stations get Form23v2And23v8 with flag true and other stations get Form1v6And1v8
 * with flag false. On delete they get Form23v8 and Form1v8. Each chosen form is stored in a field
 * and returned.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v6And1v8;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v2And23v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;

public class COT1 extends SimpleFeature {

   static final long serialVersionUID = -30383529923890184L;

   /**
    * Overwritten by each of the three message methods before being returned.
    */
   private SS5EBaseForm form;

   public SS5EBaseForm getActivateMessage(final FeatureMember instance, final int actionType) {
      if (instance.getStation().isMultiButton()) {
         form = new Form23v2And23v8(instance, true);
      } else {
         form = new Form1v6And1v8(instance, false);
      }
      return form;
   }

   public SS5EBaseForm getModifyMessage(final FeatureMember instance, final int actionType) {
      if (instance.getStation().isMultiButton()) {
         form = new Form23v2And23v8(instance, true);
      } else {
         form = new Form1v6And1v8(instance, false);
      }
      return form;
   }

   /**
    * Delete uses Form23v8 or Form1v8 instead of the combined forms. The non-multi-button branch
    * also prints a line to standard output.
    */
   public SS5EBaseForm getDeleteMessage(final FeatureMember instance, final int actionType) {
      if (instance.getStation().isMultiButton()) {
         form = new Form23v8(instance);
      } else {
         System.out.println("process Delete Message");
         form = new Form1v8(instance);
      }
      return form;
   }

}
