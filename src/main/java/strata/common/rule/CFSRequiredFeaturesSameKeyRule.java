/*
 * Passes a feature member only when its key also holds a feature listed in the rule parameters for
 * the station's kind, and throws otherwise. The kind picks a postfix, and parameter values whose
 * keys contain that postfix form the needed list.
 */
package strata.common.rule;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class CFSRequiredFeaturesSameKeyRule extends RequiredFeaturesSameKeyRule {

    static final long serialVersionUID = 723242686473249352L;

    @Override
    public void execute(Object o) throws RuleViolationException
	{
		FeatureMember fm = null;
		if( o instanceof FeatureMember)
		{
			fm = (FeatureMember)o;
		}		
		String postfix = "";
		if(fm != null )
		{
			FeatureAction ft = fm.getAction();
			// skip for validation if the action type is Deactivate
			if ((ft != null ) && (ft.getActionTypeCode() == 2)){
				return;
			}
			// Fills the inherited map that checkStationsCFS reads, so it must come first.
			ht = getParameterValues();
			if (fm.getStationTypeCode().equals("IBN"))
			{
				postfix = "IBN";
			}
			else if (fm.getStation().isMultiButton()){
				if(fm.getSwitchSummary().isCFXSeparate){
					postfix = "MultiCskfY";
				} else{
					postfix = "MultiCskfN";
				}
			}
			
			// An empty postfix, as for a single-button non-IBN station, matches every key since
			// indexOf("") is 0, so all parameter values count.
			ArrayList neededFeatureList = checkStationsCFS(postfix);
			Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);
			while (i.hasNext()) {
			    FeatureMember featOnKey = (FeatureMember)i.next();
				if (neededFeatureList.contains(featOnKey.getFeatureCode()))
					return;
			}
		}

		throw new RuleViolationException (buildSystemMessage(fm, postfix));
	}	


	private ArrayList checkStationsCFS(String postfix)
	{
		ArrayList retList = new ArrayList();
		Iterator i = ht.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();			
			if (key.indexOf(postfix) >= 0)
				retList.add(ht.get(key));
		}
		return retList;
		
	}	
}
