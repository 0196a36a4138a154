package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.PropertyDef;

/** CFF implementaion for the DMS100 switch. */

public class CFF extends SimpleFeature
{
	static final long serialVersionUID = 70535278030217568L;

	/**
	 * Indicates whether the specified PropertyDef of the specified FeatureMember is
	 * required.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
	  // Handle the case of the special dependent property.
	    if(propertyDef.getName().equals("KEYLIST"))
			return instance.isMultiButton();
		else if(propertyDef.getName().equals("CFXSTATE"))
		{
			String swGeneric = instance.getSwitchSummary().getSwitchGeneric();
			// The CFXSTATE property is not required before SN10/ISN10.
			if (DMSSwitchType.isPreSN10(swGeneric) || DMSSwitchType.isPreISN10(swGeneric))
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		return true;
	}

	  /**
	   *This method will get a prefix and append it to the string that is
	   *sent to the switch
	   */

	protected String getActivateMessagePrefix(FeatureMember instance)
	{
		// Each call advances curSwitchCmdCnt. The first command is "ado" and later ones are "chf".
		// For example, activation with CFXSTATE A on SN10 sends two commands.
		setupRequiredSwitchCmds(instance);
        curSwitchCmdCnt++;
		StringBuffer prefix = new StringBuffer(100);

		if (isStatusActivationPass())
    	{
          prefix.append("chf $ ");
	    }
		else 
        {
	   	  prefix.append("ado $ ");
		}

		prefix.append(instance.getStation().getTerminal());

		prefix.append(" ");


	    if (instance.getStation().isMultiButton()) {
			prefix.append(instance.getKeyNumber());
			prefix.append(" ");
		}

		prefix.append(getCode());
	    prefix.append(" ");

		return prefix.toString();
    }

 	/**
	* Appends the PropertyMembers of a FeatureMember to the buffer.
	*/
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm)
	{
		Iterator i = fm.getProperties().iterator();

		while (i.hasNext())
		{
			FeaturePropertyMember p = (FeaturePropertyMember)i.next();
			
			// Leave out CFXSTATE when activating outside the status activation pass.

			if( (!isStatusActivationPass()) && (p.getName().equals("CFXSTATE")) && (fm.isBeingActivated())) 
			{
				continue;
			}

			if (p.getValue() != null && !p.getValue().equals(""))
			{
			  sb.append(" ");
			  sb.append(p.getValue());

			  if (p.getName().equals("KEYLIST"))
			  {
				  sb.append(" $");
              }
			}
			else if (p.getName().equals("KEYLIST") || p.getName().equals("GROUPSIZE"))
			{
				sb.append(" $");
			}
		}
	}

	void setupRequiredSwitchCmds(FeatureMember instance)
	{
		String swGeneric = instance.getSwitchSummary().getSwitchGeneric();
		// These switch generics require only one switch command
		// for activation.  
		if (DMSSwitchType.isPreSN10(swGeneric) || DMSSwitchType.isPreISN10(swGeneric)) {
			requiredSwitchCmds = 1;
			return;
		}

		// All other switch generics require 2 activation commands if
		// the CFXSTATE property is set to Active, one otherwise
		if (instance.isBeingActivated() && instance.getProperty("CFXSTATE").valueEquals("A"))
			requiredSwitchCmds = 2;
		else
			requiredSwitchCmds = 1;
	}

	/**
	 * A count of 1 means the first pass. Counts of 2 or more mean a status pass, and 0 or less is
	 * logged and treated as the first pass.
	 */
	protected boolean isStatusActivationPass()
	{
				
		try {
			if (curSwitchCmdCnt == 1) {
				return false;
			}   
			else if (curSwitchCmdCnt <= 1) { 
				throw new UnsupportedOperationException();
			} 
			else {      
				return true;
			}
		} 
		catch (UnsupportedOperationException e) {
			Log.error(e, "FeatureMember=" +"CFF" + " " + "curSwitchCmdCnt=" + curSwitchCmdCnt +  "      ");
			return false;
		}
	}
	
	public void establishActionDependencies(FeatureMember instance) {
		super.establishActionDependencies(instance);
	}
	
}
