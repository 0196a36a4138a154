/*
 * When the member is being deactivated, either refuses the removal or takes CWI and CWR off with
 * it. On a single-button station any CWI or CWR on any key throws VLD_D_CWT before anything
 * changes; on a multi-button station every CWI and CWR on every key is deactivated through the
 * station action.
 */
package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

public class CWTRemovalRule extends Rule {

	static final long serialVersionUID = -2200271737684699876L;

	@Override
	public void execute(Object inputObject) throws RuleViolationException {
		FeatureMember fm = null;
		if (inputObject instanceof FeatureMember) {
			fm = (FeatureMember) inputObject;
		}
		
		if (fm != null) {
			FeatureAction ft = fm.getAction();
			
			if ((ft != null) && (ft.isDeactivate())) {
			    // On a single-button station CWT cannot be removed while CWI or CWR is present
			    if (!fm.getStation().isMultiButton()){
					Iterator iter = fm.getStation().getKeysUnsorted().iterator();
					while (iter.hasNext()) {					    
					    Key key = (Key)iter.next();
					    Iterator i2 = key.getFeatureMembers().iterator();
					    while (i2.hasNext()) {
					        FeatureMember fm2 = (FeatureMember)i2.next();
							if (fm2.getFeatureCode().equals("CWI") || fm2.getFeatureCode().equals("CWR"))
								throw new RuleViolationException(buildSystemMessage());
						}					    					
					}				    			    				    
				}

				// On a single-button station this pass is reached only when the check above found
				// no CWI or CWR, so it changes nothing there.
				Iterator iter = fm.getStation().getKeysUnsorted().iterator();
				while (iter.hasNext()) {					    
				    Key key = (Key)iter.next();
				    Iterator i2 = key.getFeatureMembers().iterator();
				    while (i2.hasNext()) {
				        FeatureMember fm2 = (FeatureMember)i2.next();
						if (fm2.getFeatureCode().equals("CWI") || fm2.getFeatureCode().equals("CWR"))
						{
						   	StationAction st2 = ft.getStationAction();
							// Each match is deactivated on its own key with the flag true, unlike
							// the false that CWRemovalRule passes.
							st2.deactivate(key.getNumber(), fm2.getFeatureCode(), true);
						}
					}					    					
				}				    			    				    							
			}
		}
	}
	
	private FeatureActionMsg buildSystemMessage() {
		BOCollection boc = new BOCollection();
		return new FeatureActionMsg("", "VLD_D_CWT", boc);
	}
}
