/*
 * Builds AIN switch commands and required-property rules: deletes add trigger fields when the
 * group is TIID, a modify is sent as a delete followed by a full activate, and which properties
 * are required depends on AINGRP.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.StationValidationUtil;

/**
 * Feature - AIN
 */
public class AIN extends SimpleFeature {

	static final long serialVersionUID = 2827828778830957756L;

	protected String getDeleteMessageSuffix(FeatureMember instance)
	{
		FeatureAction fa = instance.getAction();
		FeatureMember featMembr = fa.getFeatureMember();
		FeatureMember prevFeatMember = featMembr.findPreviousFeatureMember();
		// The suffix is read from the previous feature member; for AINGRP exactly TIID
		// (case-sensitive here) it is " <TDP> <TINAME> $ ", otherwise " $ ".
		if (prevFeatMember.getPropertyValue("AINGRP").equals("TIID")) {
			String tdp = prevFeatMember.getPropertyValue("TDP");
			String tiname = prevFeatMember.getPropertyValue("TINAME");
			return " " + tdp + " " + tiname + " $ ";
		} else {
			return " $ ";
		}
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance)
	{
		// Delete text, a newline, then the activate prefix, current property values and activate
		// suffix.
		StringBuffer command = new StringBuffer(100);
		command.append(getDeleteMessage(instance));
		command.append("\n");
		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		command.append(getActivateMessageSuffix(instance));
		return new StringSwitchMessage(command.toString());
	}
	/* (non-Javadoc)
	 * @see strata.pswitch.dms100.feature.SimpleFeature#propertyIsRequired(strata.util.PropertyDef, strata.common.bo.FeatureMember)
	 */
	
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
		if (propertyDef.getName().equals("AINGRP"))
			return true;

		// KEYLIST is required only for multi-button instances.
		if ("KEYLIST".equals(propertyDef.getName()))
			return instance.isMultiButton();

		// Properties other than AINGRP and KEYLIST are required only when AINGRP is TIID, compared
		// ignoring case.
		String ainGrpVal = instance.getPropertyValue("AINGRP");
		
		if (ainGrpVal.equalsIgnoreCase("TIID"))
		{
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Builds the delete command unless the DN was deleted on this key or on key one.
	 * 
	 *@param instance FeatureMember to have the command built
	 *
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance) 
	{
		// Returns null when the DN was deleted on this key or on key one, so no separate AIN
		// delete is built.
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance) || StationValidationUtil.wasDNDeletedOnKeyOne(instance))
			return null;
		else
		{
			StringBuffer command = new StringBuffer(50);
			command.append(getDeleteMessagePrefix(instance));
			command.append(getDeleteMessageSuffix(instance));
			return new StringSwitchMessage(command.toString());
		}
	}
	
}
