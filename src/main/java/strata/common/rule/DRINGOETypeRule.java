package strata.common.rule;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Rule for checking the DRING value.
 * <ul>
 * <li>If OE Type is "N" or "D" then DRING must have value "E" or "F".
 * <li>If OE Type is any other than "N" or "D" then DRING cannot have value "E" or "F".
 * </ul> 
 */
public class DRINGOETypeRule extends Rule
{
    static final long serialVersionUID = 9045711371279792531L;

    @Override
    public void execute(Object object) throws RuleViolationException
    {
        FeatureMember fm = null;
        
        if (object==null || !(object instanceof FeatureMember))
            return;
        
        fm = (FeatureMember)object;
        // The rule applies only when the feature defines a DRING or an MDN DRING property.
        if(fm.getFeature().getProperty("DRING")==null && fm.getFeature().getProperty("MDN DRING")==null)
                return;
                
        // get line OE code
        String oeCode = fm.getStation().getOECode();
                        
        // The station's OE code is used, not the member's, and a missing or empty code skips the
        // rule.
        if (oeCode==null || oeCode.length()==0 || oeCode.equals(""))
            return;

        String dringValue = fm.getPropertyValue(fm.getFeature().getProperty("DRING") != null ? "DRING" : "MDN DRING");
        if (dringValue == null) dringValue = "";
            
        // If OE Type is "N" or "D" then DRING must have value "E" or "F".
        if (oeCode.startsWith("N") || oeCode.startsWith("D")) {
            // For N or D, E or F passes. Any other non-empty value reports VLD_DRIC_OETYPE with
            // the allowed values, and an empty value reports VLD_DRING_OETYPE.
            if (dringValue.equals("E") || dringValue.equals("F")) {
                return;
            }
            else if (!dringValue.equals("")) {
                throw new RuleViolationException( new FeatureActionMsg("VLD_DRIC_OETYPE",
                        new String[] {fm.getFeatureCode(), "E or F", oeCode.substring(0, 1)}));
            }
            else {
				throw new RuleViolationException( new FeatureActionMsg("VLD_DRING_OETYPE",
                        new String[] {fm.getFeatureCode(), oeCode.substring(0, 1)}));
            }
        }
        // If OE Type is any other than "N" or "D" then DRING cannot have value "E" or "F".
        else {
            // For other OE types, only E or F is rejected. Any other value, including empty,
            // passes.
            if (dringValue.equals("E") || dringValue.equals("F") ) {
                throw new RuleViolationException( new FeatureActionMsg("VLD_DRIC_OETYPE",
                        new String[] {fm.getFeatureCode(), "A, B, C, D or P", oeCode.substring(0, 1)}));
            }
            else if (!dringValue.equals("")) {
                return;
            }
        }         
    } // END EXECUTE
    
} // END CLASS
