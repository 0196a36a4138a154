/*
 * Rejects a FeatureMember whose non-empty NETNAME1 and NETNAME2 property values are equal,
 * throwing a RuleViolationException that carries a VLD_NETNME message from buildSystemMessage.
 */
package strata.common.rule;

import java.util.Hashtable;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * Custom-build code validation class.  Checks a
 * given FeatureMember's NETNAME1 and NETNAME2 Property 
 * values to ensure they are unique when both are present.
 */    
public class NETNAMERule extends Rule {
	static final long serialVersionUID = -1191352532996466367L;

/*
 * 
 * Executes the rule
 */

	@Override
	public void execute(Object pObject) throws RuleViolationException  {
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember) {
			fm = (FeatureMember)pObject;
		}
		String name1 = fm.getPropertyValue("NETNAME1");
		String name2 = fm.getPropertyValue("NETNAME2");
		// Built fresh on each call, so it only ever holds this member's NETNAME1; a null or empty
		// name is never stored or compared.
		Hashtable ht = new Hashtable();
		if (name1 != null && !name1.equals("")) {
			if (ht.containsValue(name1)) {				
				throw new RuleViolationException(this.buildSystemMessage(fm));
			}
			else
				ht.put("1", name1);
		}
		
		if (name2 != null && !name2.equals("")) {
			// Only here can a match occur: NETNAME1 "A" with NETNAME2 "A" throws, while "A" with
			// "" passes.
			if (ht.containsValue(name2)) {				
				throw new RuleViolationException(this.buildSystemMessage(fm));
			}
			else
				ht.put("2", name2);
		}		
		
	}

	/*
	 * Custom code-build message
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		// Parameter "0" carries the feature code, the same code embedded in the message text.
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " is only valid when all NETNAME prompts have unique values","VLD_NETNME",boc);
	}
}
