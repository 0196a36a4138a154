/*
 * Rejects a feature whose keylist keys carry a non-pilot line hunt member. The keys come from the
 * SimpleFeature wrapped in the member's SwitchFeature. The first key whose line feature wraps a
 * SimpleLineHuntMember with PILOT = N throws. Objects other than FeatureMember pass unchecked.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.SwitchFeature;
import strata.pswitch.dms100.feature.SimpleFeature;
import strata.pswitch.dms100.feature.SimpleLineHuntMember;
import strata.util.RuleViolationException;

public class LineHuntMemberIncompatibleRule extends Rule {

	static final long serialVersionUID = -447781275419346629L;

public void execute(Object o) throws RuleViolationException {
    FeatureMember fm = null;
    FeatureMember f;
    Key k;
    
    // Check to make sure we have a FeatureMember
        if (o instanceof FeatureMember) {
            // Check line features on the keylist keys for non-pilot hunt members
        fm = (FeatureMember) o;
    	// Both casts throw ClassCastException unless the feature is a SwitchFeature wrapping a
    	// SimpleFeature.
    	BOCollection keys = ((SimpleFeature) ((SwitchFeature) fm.getFeature()).getFeature()).getKeyListKeys(fm);
        for(Iterator i = keys.iterator(); i.hasNext(); ) {
        	k = (Key) i.next();
        	if(k.getLineFeature() != null) {
        		f = k.getLineFeature();
        		if(((SwitchFeature) f.getFeature()).getFeature() instanceof SimpleLineHuntMember) {
        			// Must have PILOT = N for this to be true
        			if(f.getPropertyValue("PILOT").equals("N")) {
        				// The message arguments are this feature's code and the hunt member's code
        				// followed by " member".
        				throw new RuleViolationException(new FeatureActionMsg("VLD_HUNT_MEMBER", new String[] {fm.getFeatureCode(), f.getFeatureCode() + " member"}));
        			}
        		}
        		
        	}
        }
        return;	
        }
        
    }
}
