/*
 * Decides when CFDVT needs RINGCTRL and runs CFDVT's feature rules, replacing the rule
 * CFDVT_REQ_CFD with a check against the station's CFD key lists. RINGCTRL requirements depend on
 * whether the switch generic starts with "I", the station category or type, multi-button sets and
 * SPRING. Every other property stays required.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.PropertyDef;
import strata.util.Rule;
import strata.util.RuleViolationException;

/** CFDVT implementaion for the DMS100 switch. */

public class CFDVT extends SimpleFeature {

    static final long serialVersionUID = 3717403495921252503L;

    public CFDVT() {
    }

    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

        // Intercept RINGCTRL required rule forced calls and return true if PEU
        // is 1FR with DMS100, RES or IBN.

        if (propertyDef.getName().equals("RINGCTRL")) {
            // For generics not starting with "I", RINGCTRL is required only for IBN, 1FR, RES or
            // multi-button stations, and then only when SPRING is enabled.
            if ((instance.getSwitchSummary().swGeneric.substring(0, 1).equals("I") == false)) {
                if ((instance.getStation().getStationType().setCategory.equals("IBN"))
                        || (instance.getStationTypeCode().equals("1FR"))
                        || (instance.getStationTypeCode().equals("RES"))
                        || (instance.isMultiButton())) {
					if( instance.getSwitchSummary().isSPRINGEnabled() )
						return true;
				}
                return false;
            } else {
                // For generics starting with "I", IBN or multi-button stations require RINGCTRL;
                // SPRING is not consulted.
                if ((instance.getStation().getStationType().setCategory.equals("IBN"))
                        || (instance.isMultiButton())) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

	/** Runs the feature rules, checking the CFDVT_REQ_CFD rule here against the CFD key lists.
      */
	public void executeFeatureRules(FeatureMember instance) throws RuleViolationException
	{
		// Rules run in their listed order, and the first that throws stops the rest.
		Iterator i = getFeatureRules().iterator();
		while(i.hasNext())
		{
			Rule rule = (Rule)i.next();
			if( rule.getRuleCode().equals("CFDVT_REQ_CFD") )
			{
				// get all keys
                BOCollection keys = (BOCollection)instance.getStation().getKeysUnsorted();

                BOCollection boc = new BOCollection();
                Iterator j = keys.iterator();
                while (j.hasNext())
                {
                    Key currentKey = (Key) j.next();
                    FeatureMember fm = currentKey.findFeatureMember("CFD");
                    if (fm != null && (fm.getPropertyValue("KEYLIST") != null))
                    {
                        // Counts a CFD whose KEYLIST text contains this key's number as a
                        // substring, or whose KEYLIST is empty.
                        if (((fm.getPropertyValue("KEYLIST").indexOf(Integer.toString(instance.getKeyNumber())) >= 0) ||
							 (fm.getPropertyValue("KEYLIST").equals(""))))
                        {
							boc.add(fm);
						}
	                }
                }

				// Fails when no CFD on any station key covers this key.
				if (boc.isEmpty())
					throw new RuleViolationException(new FeatureActionMsg("CFDVT_REQ_KEYLIST_CFD"));
			}	
			else
			{
				rule.execute(instance);
			}
		}	
	}	
}
