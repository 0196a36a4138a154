package strata.pswitch.vocal.feature;

import java.util.Iterator;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Base for features that send no switch commands of their own. Every action yields the null string
 * switch message unless a subclass overrides the three getters below.
 */
public class SimpleFeature extends Feature 
{
	
    //Fail Message
    public static String FAIL_MESSAGE = "Fail the command: ";
    
	
	//returns the command for Activating a feature
    //override to describe custom command handling for activation
    protected SwitchMessage getActivateMessage(FeatureMember instance)
    {
        return StringSwitchMessage.getNullStringSwitchMessage();
    }

    //returns the command for modifying a feature
    //override to describe custom command handling for modification
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {
        return StringSwitchMessage.getNullStringSwitchMessage();        
    }

    //returns the command for deleting a feature
    //override to describe custom command handling for deletion
    protected SwitchMessage getDeleteMessage(FeatureMember instance)
    {
        return StringSwitchMessage.getNullStringSwitchMessage();        
    }

    //switch to the correct activate/modify(edit)/delete feature
    //based on the activate (0), modify (1) and delete (2) action types
    @Override
    public SwitchMessage getSwitchMessage(FeatureMember instance, int actionType)
    { 
        // Action type codes are 0 activate, 1 modify and 2 delete. Any other code gets the null
        // message.
        switch (actionType)
        {
        case 0:
            return getActivateMessage(instance);
        case 1:
            return getModifyMessage(instance);
        case 2:
            return getDeleteMessage(instance);
        default:
            break;
        }
        return StringSwitchMessage.getNullStringSwitchMessage();
    }
    
    
    //returns whether a property is required for simple feature
    //should be overridden for custom feature validation
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
    {
        // Every property counts as required here, so subclasses must override this to make any
        // property optional.
        return true;
    }
    
    /**
     * Rejects the first property whose value equals the empty string, raising VLD_REQPRP with the
     * property name and feature code. The order of getProperties() decides which property is
     * reported.
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
    throws RuleViolationException{
    	
    	int actionType;
    	//Default value, good for the delete case
    	try {
    		actionType = instance.getAction().getActionTypeCode();
    	}
    	catch ( NullPointerException npe ) {
    		// The NullPointerException is raised when the member has no action. Mapping it to 3
    		// makes such a member skip the check, the same as a delete.
    		actionType = 3;
    	}
    	
    	//no property check for delete (2) and unknown (3) actions
    	if(actionType != 2 && actionType != 3){
	    	Iterator i = instance.getProperties().iterator();
	    	while(i.hasNext())
	    	{
	    		Property p = (Property)i.next();
	    		if(p.valueEquals(""))
	            {
		    	
			        FeatureActionMsg msg =
			            new FeatureActionMsg(
			                "VLD_REQPRP",
			                new String[]{
			                    p.getName(), 
			                    instance.getFeatureCode()});
			        throw new RuleViolationException(msg);
	            }
	    	}
    	}
    }
    
    
    
    @Override
    public String getDirectoryNumber(FeatureMember instance){
    	
    	// Returns null when the member has no "DN" property. Otherwise the stored value is
    	// returned as is.
    	Property dnProperty  = instance.getProperty("DN"); 
    	if(dnProperty != null){
    		return dnProperty.getValue();
    	} else {
    		return null;
    	}
    }

	
	@Override
	public void executeCommonRules(FeatureMember instance)
			throws RuleViolationException {
		
	}

}
