/*
 * Validates CFFA, which is allowed only on pre-SN10 or pre-ISN10 generics and only with CFF
 * present on the same member scope. CFFA may be removed only while CFF is also being removed. On
 * removal, establishActionDependencies makes CFFA depend on CFF and registers it as a delegator of
 * CFF, without calling the base method.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SystemMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

public class CFFA extends SimpleFeature
{
	static final long serialVersionUID = 70535278030217568L;

	public void validate(FeatureMember instance) throws RuleViolationException
    {
		super.validate(instance);
    		
		// Validate the switch generic 
		String swGeneric = instance.getSwitchSummary().getSwitchGeneric();

	       	// Throws VLD_CFFA_INVALID on any generic that is neither pre-SN10 nor pre-ISN10.
	       	if (!DMSSwitchType.isPreSN10(swGeneric) && !DMSSwitchType.isPreISN10(swGeneric))
 		{
   			throw new RuleViolationException(new FeatureActionMsg(new SystemMessage("VLD_CFFA_INVALID", new String[] {  })));
	    }

		// Validate FM existence 
		FeatureMember fmCFF = instance.findFeatureMember("CFF");

		if( fmCFF == null )
		{
   			throw new RuleViolationException(new FeatureActionMsg(new SystemMessage("VLD_RQ_FEA", new String[] {instance.getFeatureCode() , "CFF"})));
	    }

		// Validate the Pre-Removal of the Master feature before removing this feature 
		if( instance.isBeingDeactivated() && !fmCFF.isBeingDeactivated() ) 
		{
   			// For example, deleting CFFA while keeping CFF fails, naming both feature codes.
   			throw new RuleViolationException(new FeatureActionMsg(new SystemMessage("VLD_RM_PARENT_OPTION", new String[] {instance.getFeatureCode(), fmCFF.getFeatureCode() })));
	    }
		
	}

	public void establishActionDependencies(FeatureMember instance)
	{
		FeatureMember fmCFF = instance.findFeatureMember("CFF");
		// Only a removal with CFF present links the two; activations and modifies add no
		// dependency here.
		if( fmCFF != null && instance.isBeingDeactivated() )
		{	
			instance.setDependsOn(fmCFF);
			fmCFF.addCommandDelegator(instance);
	    }
	}

}
