/*
 * A CFBBaseFeature subclass whose only change is the required-property check. Action types 2 and 4
 * pass unchecked. Otherwise each property except CFVALERT, SIMINTER, SIMINTRA, BSRING and FWD TO
 * DN must be non-empty.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.RuleViolationException;

public class CFBSimpleFeature extends CFBBaseFeature {

   static final long serialVersionUID = -1623459320947025764L;


   public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException{
      boolean violation = false;
      int actionType = 3; //default when the feature member has no action
      try {
         actionType = instance.getAction().getActionTypeCode();
      } catch(NullPointerException npe) {}
      // Any code other than 2 or 4, including the fallback 3, falls into the default branch and
      // scans all properties.
      switch(actionType) {
         case 4: //pass thru
         case 2:
            break;
         default: {
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
               Property p = (Property) i.next();
               // TIMEOUT is not exempt. For example, a member with TIMEOUT="" and action type 3 is
               // rejected with VLD_REQPRP naming TIMEOUT.
               if(p.getName().equalsIgnoreCase("CFVALERT") 
                     || p.getName().equalsIgnoreCase("SIMINTER") 
                     || p.getName().equalsIgnoreCase("SIMINTRA") 
                     || p.getName().equalsIgnoreCase("BSRING")
                     || p.getName().equalsIgnoreCase("FWD TO DN")
                     )
                  continue;
               if(p.valueEquals("")){
                  violation = true;
               }
               if(violation){
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{p.getName(), instance.getFeatureCode()});
                  throw new RuleViolationException(msg);
               }
            }
         } break;
      }
   }

}
