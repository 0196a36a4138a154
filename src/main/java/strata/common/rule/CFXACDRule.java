/*
 * Rejects ACD on key 1 of a multi-button station when a call-forward feature's key list covers key
 * 1, skipping deactivations. processKeyOne decides coverage, reading KEYLIST from the member
 * itself for CFB, CFD and CFI, or from its CFB or CFD parent on the set for the CBE/CBI/CBU and
 * CDE/CDI/CDU codes; any other code, or a missing parent, means no check.
 */
package strata.common.rule;

import java.util.Iterator;
import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class CFXACDRule extends Rule {
    static final long serialVersionUID = -5915360793251084909L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = null;
        if (o instanceof FeatureMember) {
            fm = (FeatureMember) o;
        }

        if (fm != null) {
            FeatureAction ft = fm.getAction();
            // Action type code 2 exits before any key is examined.
            if ((ft != null)
                    && (ft.getActionTypeCode() == 2)) {
                return;
            }

            if (!fm.isMultiButton()) {
                return;
            }

            // Only when key 1 is covered are the features on that key scanned; the first ACD found
            // throws CFX_ACD_K1.
            if (processKeyOne(fm)){
                Iterator i = StationValidationUtil.getFeaturesOnKey(fm, 1);
                while (i.hasNext()) {
                    FeatureMember featOnKeyOne = (FeatureMember) i.next();
                    if (featOnKeyOne.getFeatureCode().equals("ACD"))
                        throw new RuleViolationException(buildSystemMessage("CFX_ACD_K1"));
                }
            }
        }
    }

    private boolean processKeyOne(FeatureMember fm) {

        if ((!fm.getFeatureCode().equalsIgnoreCase("CFB"))
                && (!fm.getFeatureCode().equalsIgnoreCase("CFD"))
                && (!fm.getFeatureCode().equalsIgnoreCase("CFI"))) {
            FeatureMember parent = null;
            if (fm.getFeatureCode().equalsIgnoreCase("CBE")
                    || fm.getFeatureCode().equalsIgnoreCase("CBI")
                    || fm.getFeatureCode().equalsIgnoreCase("CBU"))
                parent = StationValidationUtil.getCFxParentOnSet(fm, "CFB");
            if (fm.getFeatureCode().equalsIgnoreCase("CDE")
                    || fm.getFeatureCode().equalsIgnoreCase("CDI")
                    || fm.getFeatureCode().equalsIgnoreCase("CDU"))
                parent = StationValidationUtil.getCFxParentOnSet(fm, "CFD");
            if (parent == null)
                return false;
            
            String keylist = parent.getPropertyValue("KEYLIST");
            // A missing, empty or "$" list covers all keys, key 1 included.
            if ((keylist == null) || (keylist.equals("")) || (keylist.equals("$")))
                return true;
            
            if (!keyOneIsInKeylist(keylist))
                return false;
        } else {
	        String keylist = fm.getPropertyValue("KEYLIST");
	        if ((keylist == null) || (keylist.equals("")) || (keylist.equals("$")))
	            return true;
	        
	        if (!keyOneIsInKeylist(keylist))
	            return false;
        }
        return true;
    }

    private boolean keyOneIsInKeylist(String keylist) {
		// StringTokenizer splits on whitespace only, so "2 1 4" matches while "12" or "1,2" does
		// not, since a token must equal "1" exactly.
		StringTokenizer st = new StringTokenizer(keylist);
	    while (st.hasMoreTokens()) {
	    	String token = st.nextToken();
	    	if (token.equals("1"))
	    	    return true;    	
	    }
		return false;
	}

    /**
     * The message carries an empty parameter string and an empty collection, so only the code
     * identifies the violation.
     */
    private FeatureActionMsg buildSystemMessage(String code) {
		BOCollection boc = new BOCollection();       
		return new FeatureActionMsg("", code, boc);
    }
}
