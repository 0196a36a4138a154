/*
 * ACB validation runs the billing-option checks of the parent class first, then forbids an MDN of
 * type MCA on the lines the feature covers. On an analog station only the instance's own MDN is
 * checked. Otherwise KEYLIST selects which line feature keys are inspected, and an empty KEYLIST
 * means all of them.
 */
package strata.pswitch.dms100.feature;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class ACB extends BillOptControlledFeature
{
    static final long serialVersionUID = 6275118271534757984L;

  @Override
public void validate(FeatureMember instance) throws RuleViolationException
  {
     // Parent violations are thrown before any MDN check.
     super.validate(instance);
     if (instance.getStation().isAnalog())
     {
         FeatureMember mdn = instance.findFeatureMember("MDN");
         if (mdn != null)
         {
             assertFalse(mdn.getPropertyValue("MDNTYPE").equals("MCA"),"VLD_ACB_MDN_MCA");
         }
         // Analog stations stop here, so the key-by-key checks below apply only to non-analog
         // stations.
         return;
     }
     Collection lineFeatureKeys = instance.getStation().getLineFeatureKeys();
     String keyListVal = instance.getPropertyValue("KEYLIST");
     if (keyListVal.equals(""))
     {
         // An empty KEYLIST is accepted only when the station has no GIC feature; otherwise
         // VLD_EXPLICIT_KEYLIST is raised with the feature code and "GIC".
         assertTrue(instance.getStation().findFeatureMember("GIC") == null, "VLD_EXPLICIT_KEYLIST", new String[]{instance.getFeatureCode(),"GIC"});
         // No KEYLIST: check every line feature key for an MCA MDN
         for (Iterator i = lineFeatureKeys.iterator(); i.hasNext();)
         {
             Key key = (Key) i.next();
             FeatureMember mdn = key.findFeatureMember("MDN");
             if (mdn == null)
             {
                 continue;
             }
             assertFalse(mdn.getPropertyValue("MDNTYPE").equals("MCA"),"VLD_ACB_MDN_MCA");
         }

     }
     else
     {
       // Key numbers are compared as strings, so key 3 matches the KEYLIST entry "3" but not "03".
       Collection keyListKeys = Arrays.asList(StringUtil.split(keyListVal));
         for(Iterator i = lineFeatureKeys.iterator(); i.hasNext();)
         {
           Key lineFeatureKey = (Key) i.next();
           if (!keyListKeys.contains(lineFeatureKey.getNumber()+""))
               continue;
           FeatureMember mdn = lineFeatureKey.findFeatureMember("MDN");
           if(mdn == null)
             continue;
           assertFalse(mdn.getPropertyValue("MDNTYPE").equals("MCA"),"VLD_ACB_MDN_MCA");
         }
     }
   }
}
