/*
 * Builds CPUEO messages carrying up to two queue groups. The form is Form23v8 on multi-button
 * stations and Form1v8 otherwise. QUEUE GRP 1 is always set, and QUEUE GRP 2 only when it has a
 * value. QUEUE GRP 2 becomes required only once QUEUE GRP 1 has a value. The full property check
 * applies only to action types other than 2, 3 and 4.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CPUEO extends SimpleFeature{

   static final long serialVersionUID = 7409078275028919351L;

   protected SS5EBaseForm getForm(FeatureMember featureMember) {
      SS5EBaseForm form = super.getForm(featureMember);
      
    	String group1 = featureMember.getPropertyValue("QUEUE GRP 1");
    	String group2 = featureMember.getPropertyValue("QUEUE GRP 2");

    	// switch based on station cap
    	if (featureMember.getStation().isMultiButton()) {
    		form = new Form23v8(featureMember);
    	} else {
        	form = new Form1v8(featureMember);
    	}
      
      // QUEUE GRP 1 is parsed with new Integer, so it must hold a decimal integer; null, "" or
      // text such as "A1" throws NumberFormatException. QUEUE GRP 2 is set only when it is
      // non-null and non-empty, so "4" gives setQueueGrp2(4).
      form.setQueueGrp1(new Integer(group1));
      if (group2 != null && !group2.equals("")) {
         form.setQueueGrp2(new Integer(group2));
      }
      return form;
   }
   
   
   
   protected SS5EBaseForm getDeleteMessage(final FeatureMember instance, final int actionType) {
      // Delete uses the SimpleFeature form without queue groups.
      return super.getForm(instance);
   }
   
   
   public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
      // With QUEUE GRP 1 null or "", QUEUE GRP 2 is optional. Otherwise the superclass decides, as
      // it does for every other property.
      if (propertyDef.getName().equals("QUEUE GRP 2")) {
         String grp1 = instance.getPropertyValue("QUEUE GRP 1");
         if (grp1 == null || grp1.equals(""))
            return false;
         else
            return super.propertyIsRequired(propertyDef, instance);
      } else {
         return super.propertyIsRequired(propertyDef, instance);
      }
   }



   public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
      int actionType = 3; //default when the feature member has no action
      try{
         actionType = instance.getAction().getActionTypeCode();
      }catch(NullPointerException npe){
      }
      // Unlike the CFB classes, code 3 is also skipped, so a member without an action (fallback 3)
      // is never checked here. Only other codes scan the properties.
      switch(actionType){
         case 4: //pass thru
         case 3:
         case 2:
            break;
         default:
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()){
               Property p = (Property) i.next();
               // QUEUE GRP 2 is always skipped here, even when QUEUE GRP 1 is set. The first other
               // empty property throws VLD_REQPRP.
               if( p.getName().equals("QUEUE GRP 2") ) continue;
               if( p.valueEquals("") ) {
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{p.getName(), instance.getFeatureCode()});
                  throw new RuleViolationException(msg);
               }
            }
            break;
      }
   }

   
   
}
