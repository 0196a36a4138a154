/*
 * Validates Call Forwarding Remote Access. The common rules run first. If CEPT is present, at
 * least one of CFU, CFB or CFD must be present too; otherwise the feature rules run. Required
 * properties are checked except on template station actions.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Call Forwarding Remote Access.
 */
public final class CFRA extends SimpleFeature
{

    public static final String FEATURE_CFRA = "CFRA";
    public static final String PROPERTY_CFRAPIN = "CFRAPIN";   
    public void checkRequiredProperties(FeatureMember  instance) throws RuleViolationException
    {
        // FIRSTUSE must be non-empty for every action, before any of the early returns below.
        if( instance.getPropertyValue("FIRSTUSE").equals("") )
        {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {"FIRSTUSE", FEATURE_CFRA});
            throw new RuleViolationException(msg);
        }
        
        // CFRAPIN is checked only on an activate or modify action whose station action updates the
        // switch.
        if( null == instance.getAction() || null == instance.getAction().getStationAction() ) return;
        
        if(!(instance.getAction().isActivate()||instance.getAction().isModify())) 
        {
            return;
        }
        
        if (!instance.getAction().getStationAction().getUpdateSwitch()) return;// skip validation when the switch is not updated

        if( instance.getPropertyValue(PROPERTY_CFRAPIN).equals("") )
        {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {PROPERTY_CFRAPIN, FEATURE_CFRA});
            throw new RuleViolationException(msg);
        }
    }

	@Override
	public void validate(FeatureMember fm) throws RuleViolationException {
		executeCommonRules(fm);
		
        // If CEPT is assigned, a CFU, CFB, or CFD feature is required.
        if ( fm.featurePresent("CEPT") )
        {
        	if (!(fm.featurePresent("CFU") || fm.featurePresent("CFB") ||
        	    fm.featurePresent("CFD")) )
        	{
        		// No CFX feature is assigned.
        		FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", 
					new String[] {"CFRA", "[CFU,CFB, or CFD]"});
        		throw new RuleViolationException(msg);
        	}
        }		
        else
        {
        	executeFeatureRules(fm);
        }
        
	    if(!fm.getAction().getStationAction().isTemplate())
	    	checkRequiredProperties(fm);
	}
}
