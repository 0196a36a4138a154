/*
 * Handles the CAICOM feature, whose message is built only by the Form23v23 constructor. The SOURCE
 * property decides whether AUTO DIAL POS or POSITION is required. Every property must be filled
 * unless the order is a switch synch order or the action type is 2 or 4. Validation needs the
 * primary DN usage to have EKTS equal to CACH. It also needs an ICMGRP that no other CAICOM key on
 * the station already uses.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.service.sa.DNUsage;
import strata.pswitch.ss5e.Form23v23;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CAICOM extends SimpleFeature{

   static final long serialVersionUID = 2073155955127954225L;

   protected SS5EBaseForm getForm(FeatureMember featureMember){
      SS5EBaseForm form = new Form23v23(featureMember);
      return form;
   }
   
   public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance){
      // AUTO DIAL POS is required only when SOURCE is AUTO, and POSITION (matched ignoring case)
      // only when SOURCE is DIAL. Any other property name returns true without consulting the
      // superclass.
      if(propertyDef.getName().equals("AUTO DIAL POS")){
         String source = instance.getPropertyValue("SOURCE");
         if(!source.equals("AUTO"))
            return false;
      }
      else if(propertyDef.getName().equalsIgnoreCase("POSITION")){
         String source = instance.getPropertyValue("SOURCE");
         if(!source.equals("DIAL"))
             return false;
       }
      return true;
   }
   
   public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException{
      //skip check on a switch synch order
      if (instance.getOrder().isSwitchSynchOrder()) {
         return;
      }
      
      int actionType = 3; //default when the feature member has no action
      try{
         actionType = instance.getAction().getActionTypeCode();
      }catch(NullPointerException npe){
      }
      // Codes 2 and 4 skip the check. Any other code, including the fallback 3, requires every
      // property to be non-null and non-empty, and the first empty one throws VLD_REQPRP.
      switch(actionType){
         case 4: //pass thru
         case 2:
            break;
         default:
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()){
               Property p = (Property) i.next();
               String propName = p.getName();
               String value = instance.getPropertyValue(propName);
               if(value==null || value.equals("")){
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{p.getName(), instance.getFeatureCode()});
                  throw new RuleViolationException(msg);
               }
            }
            break;
      }  
   }
   
   //requires CACH on the primary DN and a unique intercom group among the station's CAICOM keys
   public void validate(final FeatureMember instance) throws RuleViolationException{
      String tn = instance.getPrimaryDirectoryNumber();
      int keyNumber = instance.getKeyNumber();
      // Action type 2 skips the CACH check but still goes through base validation and the ICMGRP
      // uniqueness scan.
      if(instance.getAction().getActionTypeCode() != 2){
         // Takes the EKTS value of the first usage of the primary DN on this switch that has
         // PRIMARY=Y. If no usage is marked, ekts stays "" and the assertion below fails with
         // VLD_CAICOM_REQ_CACH.
         List usages = instance.getOrder().getDNStatus(tn,instance.getPkSwitch()).getUsages();
         Iterator i = usages.iterator();
         String ekts="";
         while(i.hasNext()){
            DNUsage usage = (DNUsage)i.next();
            if(usage.getPropertyValue("PRIMARY").equals("Y")){
               ekts = usage.getPropertyValue("EKTS");
               break;
            }
         }
         assertTrue(ekts.equalsIgnoreCase("CACH"),"VLD_CAICOM_REQ_CACH");
      }
      super.validate(instance);
      // Scans every CAICOM key on the station except the one at this member's key number. A CAICOM
      // member there with the same ICMGRP, ignoring case, fails VLD_CAICOM_UNIQUE. For example, if
      // keys 3 and 5 both have ICMGRP "2", validating key 3 finds key 5 and throws.
      List caicomKeys = instance.getStation().findKeys("CAICOM");
      Iterator i = caicomKeys.iterator();
      while(i.hasNext()){
         Key key = (Key)i.next();
         if(key.keyNumber == keyNumber){
            continue;
         }
         BOCollection featureMembers = key.getFeatureMembers();
         Iterator j = featureMembers.iterator();
         while(j.hasNext()){
            FeatureMember fm = (FeatureMember)j.next();
			if(fm.getFeatureCode().equalsIgnoreCase("CAICOM")){
				String icmGroup = fm.getPropertyValue("ICMGRP");
				assertTrue(!instance.getPropertyValue("ICMGRP").equalsIgnoreCase(icmGroup), "VLD_CAICOM_UNIQUE", new String[] {icmGroup});
			}
         }
      }
   }
   
}
