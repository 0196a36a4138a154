/*
 * Rejects a call-forward key list that covers any key carrying MLH or DLH, skipping deactivations.
 * CFB and CFD use their own KEYLIST, CBE, CBI and CBU use the KEYLIST of their CFB parent on the
 * set, and CDE, CDI and CDU that of their CFD parent; any other code, CFI included, or a missing
 * parent passes.
 */
package strata.common.rule;

import java.util.Iterator;
import java.util.StringTokenizer;

import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class CFXHuntRule extends Rule {
    static final long serialVersionUID = 4671970320791681493L;

    @Override
    public void execute(Object o) throws RuleViolationException {
        FeatureMember fm = (FeatureMember) o;

        if (fm.getAction().isDeactivate()) {
            return;
        }

        String featureCode = fm.getFeatureCode();
        if ((!featureCode.equalsIgnoreCase("CFB"))
                && (!featureCode.equalsIgnoreCase("CFD"))) {
            FeatureMember parent = null;
            if (featureCode.equalsIgnoreCase("CBE")
                    || featureCode.equalsIgnoreCase("CBI")
                    || featureCode.equalsIgnoreCase("CBU")) {
                parent = StationValidationUtil.getCFxParentOnSet(fm, "CFB");
            } else if (featureCode.equalsIgnoreCase("CDE")
                    || featureCode.equalsIgnoreCase("CDI")
                    || featureCode.equalsIgnoreCase("CDU")) {
                parent = StationValidationUtil.getCFxParentOnSet(fm, "CFD");
            }
            if (parent == null) {
                return;
            }
            String keylist = parent.getPropertyValue("KEYLIST");
            validateKeyList(fm, keylist);
        } else {
            String keylist = fm.getPropertyValue("KEYLIST");
            validateKeyList(fm, keylist);
        }
    }

    private void validateKeyList(FeatureMember fm, String keylist)
            throws RuleViolationException {
        // A null list passes here, and an empty one passes too, since it yields no tokens and so
        // covers no key.
        if (keylist == null) {
            return;
        }
        // Keys are counted from 1 up to the station's key count, both ends included.
        int totalKeys = StationValidationUtil.getNumberOfKeys(fm);       

        // Iterate thru totalKeys & find out if a feature is provisioned
        for (int keyCounter = 1; keyCounter <= totalKeys; keyCounter++) {
            // Example: with keylist "2 3" and four keys, only keys 2 and 3 are scanned, and an MLH
            // on key 3 throws CFX_GROUP; keys outside the list may hold MLH or DLH freely.
            if (isKeyInKeylist(keylist, keyCounter)) {
                // Find out if a member with keyCounter has MLH or DLH.
                // If found throw an exception saying that we have MLH/DLH
                // in the keylist
                Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCounter);
                while (i.hasNext()) {
                    FeatureMember keyFeature = (FeatureMember)i.next();
                    if (keyFeature.getFeatureCode().equals("MLH")
                            || keyFeature.getFeatureCode().equals("DLH"))
                        throw getRuleViolationException("CFX_GROUP");
                }
            }
        }
    }

    private boolean isKeyInKeylist(String keylist, int key) {
        // "$", as in the other key list rules, stands for every key.
        if (keylist.equals("$")) {
            return true;
        }
        StringTokenizer st = new StringTokenizer(keylist);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Each whitespace-separated token must be a decimal integer, else the Integer
            // constructor throws NumberFormatException.
            Integer keyInList = new Integer(token);
            if (keyInList.intValue() == key) {
                return true;
            }
        }
        return false;
    }
}
