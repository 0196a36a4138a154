/*
 * Replaces only the required-property check of CFBBaseFeature. For action types other than 2 and
 * 4, every property must be non-empty except TIMEOUT, SIMINTER, SIMINTRA, BSRING, CVFALERT and FWD
 * TO DN.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.RuleViolationException;

public class CFBButtonFeature extends CFBBaseFeature
{

   static final long serialVersionUID = -5635058828649083557L;

   public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException{
      int actionType = 3; //default when the feature member has no action
      try{
         actionType = instance.getAction().getActionTypeCode();
      }catch(NullPointerException npe){
      }
      // Codes 2 and 4 skip the scan. The fallback 3, used when reading the action throws
      // NullPointerException, gets the full check.
      switch(actionType){
         case 4: //pass thru
         case 2:
            break;
         default:
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()){
               Property p = (Property) i.next();
               // Unlike the base class, FWD TO DN is exempt here for every feature code. The first
               // empty non-exempt property throws VLD_REQPRP with its name and the feature code.
               if(
                     p.getName().equalsIgnoreCase("TIMEOUT")
                  || p.getName().equalsIgnoreCase("SIMINTER")
                  || p.getName().equalsIgnoreCase("SIMINTRA")
                  || p.getName().equalsIgnoreCase("BSRING")
                  || p.getName().equalsIgnoreCase("CVFALERT")
                  || p.getName().equalsIgnoreCase("FWD TO DN")
                  )
                  continue;
               if(p.valueEquals("")){
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{p.getName(), instance.getFeatureCode()});
                  throw new RuleViolationException(msg);
               }
            }
            break;
       }
   }
}
