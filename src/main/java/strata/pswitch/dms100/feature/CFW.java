package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * This class provides switch command building support for the DMS-100 CFW feature.
 */
public class CFW extends SimpleFeature {
	static final long serialVersionUID = -6939383047500653257L;
	
    // Inherits Javadoc
	protected SwitchMessage getActivateMessage(FeatureMember instance) 
    {
        // Activation sends the inherited activate command and the modify command in one message,
        // separated by a newline. Both casts assume string messages.
        StringBuffer command = new StringBuffer(100);
        command.append(((StringSwitchMessage) super.getActivateMessage(instance)).getMessageString());
        command.append("\n");
        command.append(((StringSwitchMessage) getModifyMessage(instance)).getMessageString());
        return new StringSwitchMessage(command.toString());
    }

	// Inherits Javadoc
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
        String cfwType = fm.getPropertyValue("CFWTYPE");
 
		Iterator i = fm.getProperties().iterator();
        while(i.hasNext()) {
        	FeaturePropertyMember p = (FeaturePropertyMember) i.next();
        	
        	// When activating with CFWTYPE C, the STATE and FDN properties
        	// are left out of the "ado" command.
        	if ((sb.indexOf("ado") > -1)&& (fm.isBeingActivated()) && (cfwType.equals("C"))  &&
        		(p.getName().equals("STATE") || p.getName().equals("FDN")) ) 
        			continue;

        	sb.append(" "); //$NON-NLS-1$
	        
			// An empty FDN is written as the "$" placeholder. Other empty values add only the
			// space.
			if (p.getName().equals("FDN") && p.getValue().equals("")) 
				sb.append("$"); //$NON-NLS-1$
			else
				sb.append(p.getValue());
		}	
	}

	/**
     *  Checks if required properties are missing.
     *
     *  @param instance  Entity bean for this feature
     * @exception RuleViolationException If any of the properties were missing.
	 */
	public void checkRequiredProperties(FeatureMember  instance) throws RuleViolationException {
		

		int actionType = instance.getAction().getActionTypeCode();
		/* 
		 * For action types 2 and 3 (modify and deactivate) no check is done.
		 * Otherwise FDN is optional and all other properties are required.
		 */
		if((actionType == 2)||(actionType == 3))
			return;
		// The first empty property, in iteration order, is the one reported.
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property)i.next();
			/* ignore default check - fdn can be empty string */
            if (p.getName().equals("FDN") && p.valueEquals(""))                
                continue;
			if( p.valueEquals("") ) {
				    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
			        throw new RuleViolationException(msg);
			      } 
				}
		}
	}
