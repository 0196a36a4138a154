/*
 * Requires a CEPT member reachable from this member, and stops edits to the password status once
 * it reads DEACTIVE.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.util.RuleViolationException;

public class CEPTPW extends InternationalFeature {
	
	/**
	 * Verifies that the station has the CEPT prerequisite.
	 */
	public void validate(FeatureMember instance) 
		throws RuleViolationException {
		super.validate(instance);
		
		 FeatureMember fm = instance.findFeatureMember("CEPT");
		 // A missing CEPT member raises VLD_RQ_FEA with this feature code and "[CEPT]"; the
		 // parent's checks run first, so their failures surface before this one.
		 if ( fm == null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",new String[] {instance.getFeatureCode(),"[CEPT]"});
			throw new RuleViolationException( msg );
		 }
		
	}
	
	public  boolean isPropertyEditable(strata.common.bo.FeaturePropertyMember fpm)
	{

	   	// The parent's veto wins, and every property not matched below stays editable.
	   	if ( !super.isPropertyEditable(fpm) )return false;

		FeatureMember fm = fpm.getFeatureMember();

		if ( fm.getFeatureCode().equals("CEPTPW") && fpm.getName().equals("PSW_STATUS") )
		{
			// Password Status is not editable once it is DEACTIVE
			return (!"DEACTIVE".equalsIgnoreCase(fpm.getValue()));
		}
		else if ( fm.getFeatureCode().equals("CEPTPW") && fpm.getName().equals("PSW_STATUS") )
		{
			return (! fm.getAction().isActivate() );
		}
		else
		{
			return true;
		}
		
	}
		 
}
