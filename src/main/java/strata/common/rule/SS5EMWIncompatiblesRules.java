/*
 * Rejects adding a feature when the same station action also has a feature that the rule
 * parameters list as incompatible. The list is read under the key "ANALOG" when the station type
 * code equals ANALOG exactly, and under "ISDN" for any other type. The first counted action whose
 * code is in the list raises an error that carries the whole parameter string.
 */
package strata.common.rule;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.util.RuleViolationException;

public class SS5EMWIncompatiblesRules extends Rule {

    static final long serialVersionUID = 526499154887874489L;
    /**
     * Rule parameters, reloaded on each execute call.
     */
    private Hashtable ht = null;

	@Override
	@SuppressWarnings("unchecked")
	public void execute(Object o) throws RuleViolationException {
		
		FeatureMember fm = null;
		// Its starting value is always overwritten once the station type code is read.
		boolean analog = true;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}
		if (fm != null) {

			FeatureAction ftAction = fm.getAction();

			/**
			 * Do not validate deactivate and modify actions
			 */
			if (ftAction == null || ftAction.getActionTypeCode() == 2 || ftAction.getActionTypeCode() == 4) {
				return;
			}
			
			ht = getParameterValues();
			
			String incomStrMsg;
			StationAction stAction =  ftAction.getStationAction();
			if (stAction.getStationTypeCode().equals("ANALOG")){
				analog = true;
				incomStrMsg = (String) ht.get("ANALOG");
			}else {
				analog = false;
				incomStrMsg = (String) ht.get("ISDN");	    
			}
			
			// get the incompatible string portion minus the brackets and
			// put the features in an array list
			String incompatFtStr = incomStrMsg.substring(1, incomStrMsg.length()-1);
			ArrayList incompatList = new ArrayList();
			
			// The parameter is expected to wrap a comma-separated list in one leading and one
			// trailing character, which the substring drops; for example "[A, B, C]" yields the
			// trimmed tokens A, B and C.
			StringTokenizer tokenizer = new StringTokenizer(incompatFtStr,",");
	    	while(tokenizer.hasMoreTokens()){
	    		String token = tokenizer.nextToken().trim();
	    		// The feature's own code is left out, so a list that names it does not make it
	    		// clash with itself.
	    		if (!token.equals(fm.getFeatureCode())) {
	    			incompatList.add(token);
	    		}
	    	}
			
			BOCollection ftActCol = stAction.getFeatureActions();
			Iterator ftActIter = ftActCol.iterator();
			while (ftActIter.hasNext()) {
				FeatureAction ftActionOther = (FeatureAction) ftActIter.next();
				// Actions of types 2 and 4 on the station are not counted as conflicts.
				if (ftActionOther.actionTypeCode != 4 && ftActionOther.actionTypeCode != 2) {
					if (incompatList.contains(ftActionOther.getFeatureCode())) {
						// The message holds the raw parameter string, including its wrapping
						// characters, not only the conflicting code.
						if (analog)
							throw new RuleViolationException(new FeatureActionMsg("INV_MW_ANALOG", new String [] {incomStrMsg}));
						else
							throw new RuleViolationException(new FeatureActionMsg("INV_MW_ISDN", new String [] {incomStrMsg}));
					}
				}
			}				
		}
	}
}
