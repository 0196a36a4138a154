/*
 * Builds the switch command prefixes for this feature: ENTR CXSUB for activate and modify, and CAN
 * CXSUB for delete, each ending in DN= and the member's 10-digit DN. The property loop then adds
 * ",CODE=value" for each property, and checkRequiredProperties rejects a member with any empty
 * property unless its action type is 2.
 */
package strata.pswitch.ewsd.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.Property;
import strata.util.RuleViolationException;

public class CTXGRP extends SimpleFeature {
    static final long serialVersionUID = 8081916404279599036L;

    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ENTR CXSUB:");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        return prefix.toString();
    }

    protected String getModifyMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ENTR CXSUB :");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        return prefix.toString();
    }

    protected String getDeleteMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(40);
        prefix.append("CAN CXSUB:");
        prefix.append("DN=");
        prefix.append(get10DigitDN(instance));
        return prefix.toString();
    }

    /* Appends every property as ",CODE=value" */
    protected void appendFeaturePropertyMembers(StringBuffer buffer, FeatureMember fm) {
        // Order follows the property collection's iterator. With properties A=1 and B=2, a prefix
        // ending in the DN gains ",A=1,B=2", and an empty value is still appended, as "A=".
        for (Iterator i = fm.getProperties().iterator(); i.hasNext();) {
            FeaturePropertyMember p = (FeaturePropertyMember) i.next();
            buffer.append(",");
            buffer.append(p.getFeaturePropertyCode() + "=");
            buffer.append(p.getValue());
        }
    }

	/**
	 * Verify that every required property (based on the action type) is valued
	 *
	 * @param featureMember The instance of the feature to check
	 */
	public void checkRequiredProperties(FeatureMember featureMember) throws RuleViolationException {
		int actionType;			
		try
		{
			actionType = featureMember.getAction().getActionTypeCode();
		}
		catch(NullPointerException npe)
		{
			// A missing action, or any NullPointerException while reading its type code, makes the
			// member count as action type 3, so every property is then checked.
			actionType = 3;
		}

		// action type 2: nothing to check
		if (actionType == 2) {
			return;
		}
		// Each property is checked, not only required ones, and the first one whose value equals
		// "" aborts with a rule violation naming it and the feature code.
		for (Iterator i = featureMember.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();			
			if (p.valueEquals("")) {
				throw createPropRequiredException(p.getName(), featureMember.getFeatureCode());
			}
		}
	}

}
