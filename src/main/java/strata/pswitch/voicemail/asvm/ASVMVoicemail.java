package strata.pswitch.voicemail.asvm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.VMParameter;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.dms100.feature.SC;
import strata.pswitch.voicemail.GenericVoicemail;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class ASVMVoicemail extends GenericVoicemail
{
	static final long serialVersionUID = -185479752992537001l;

	public static final Properties capabilities = new Properties();

	/**
	 * Used when a station/profile/USER is copied
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
	{
		// Resets web credentials so a copied station does not carry the source's login and
		// password. A failure is only logged, and the copy continues.
		try
		{
			copiedMember.setToDefaultValue("WebLogin");
			copiedMember.setToDefaultValue("WebPassword");
		}
		catch (PropertyTypeException e) { Log.error(e); }
	}

	protected Object getActivateMessage(FeatureMember instance)
	{
		// Create main vmail feature command
		String command = "MediaBox.Create";
		HashMap params = getParameters(instance);

		ASVMSwitchCommandObject mediaBoxCO = new ASVMSwitchCommandObject();
		mediaBoxCO.setCommand(command);
		mediaBoxCO.setParameters(params);

		// Create slave(s) if applicable
		ArrayList slaveCommands = getSlaveCommand(instance);

		// Build final array of commands as an Object[] and return it
		Object[] createMediaBoxCommands = new Object[slaveCommands.size() + 1];
		int index = 0;
		// The master MediaBox command is always element 0, and slave commands follow in
		// getSlaveCommand order. The array holds slave count + 1 entries, so with 2 slaves it has
		// 3.
		createMediaBoxCommands[index++] = mediaBoxCO;
		for (Object slaveCommand : slaveCommands)
		{
			createMediaBoxCommands[index++] = slaveCommand;
		}

		return createMediaBoxCommands;
	}

	protected Object getModifyMessage(FeatureMember instance)
	{
		// Create main vmail modify command
		String command = "MediaBox.UpdateByMediaBoxNum";
		HashMap<String, Object> params = getParameters(instance);
		ASVMSwitchCommandObject mediaBoxCO = new ASVMSwitchCommandObject();
		mediaBoxCO.setCommand(command);
		mediaBoxCO.setParameters(params);


		// Create MediaBoxes for slaves to master mediabox and delete for removed slaves/updated slave
		ArrayList slaveCommands = getSlaveCommand(instance);

		// Build final array of commands as an Object[] and return it
		Object[] modifyMediaBoxCommands = new Object[slaveCommands.size() + 1];
		int index = 0;
		// Modify follows the same layout as activate: the master update comes first, then slave
		// creates and deletes.
		modifyMediaBoxCommands[index++] = mediaBoxCO;
		for (Object slaveCommand : slaveCommands)
		{
			modifyMediaBoxCommands[index++] = slaveCommand;
		}
		return modifyMediaBoxCommands;
	}

	private HashMap<String, Object> getParameters(FeatureMember instance)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("MediaBoxNum", getDirectoryNumber(instance));
		Integer pkCustomer = instance.getStation().getPkCustomer();

		// ProfileName, OrganizationName and NumPref are sent on every activate and modify. Every
		// other property is sent only when the action is changing it. SlaveList never goes into
		// the master's parameters.
		for (Iterator iter = instance.getProperties().iterator(); iter.hasNext();)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember) iter.next();
			if (fpm.getName().equals("ProfileName"))
			{
				//Strata will pass in the plain text profile name, but
				//ASVM needs the key value instead of the plain text
				params.put("ProfileId", getProfileKey(pkCustomer, fpm.getValue()));
			}
			else if (fpm.getName().equals("OrganizationName"))
			{
				//Strata will pass in the plain text organization name, but
				//ASVM needs the key value instead of the plain text
				params.put("OrganizationId", getOrganizationKey(pkCustomer, fpm.getValue()));
			}
			else if (fpm.getName().equals("NumPref"))
			{
				// Do not add numPref via parameters If there's not NumPref (Field will be blanked out)
				if(!StringUtil.isEmpty(fpm.getValue()))
				{
					// An empty NumPref is left out entirely, not sent as an empty list.
					params.put("NumPrefListElements", getNumPrefStructure(fpm.getValue()));
				}
			}
			else if (fpm.getName().equals("SlaveList"))
			{
				// SlaveList Commands are created separately
				continue;
			}
			//only pass properties that are being changed
			else if(instance.getAction().isChangingProperty(fpm.getName()))
			{
				params.put(fpm.getName(), fpm.getValue());
				continue;
			}
		}

		return params;
	}

	protected Object getDeleteMessage(FeatureMember instance)
	{
		// Create main vmail delete command
		String command = "MediaBox.Delete";
		Object[] params = { getDirectoryNumber(instance)};
		ASVMSwitchCommandObject deletionCO = new ASVMSwitchCommandObject();
		deletionCO.setCommand(command);
		deletionCO.setParameters(params);

		// Create delete commands for slave(s) if applicable
		ArrayList<ASVMSwitchCommandObject> slaveCommands = getSlaveCommand(instance);

		// Build final array of commands as an Object[] and return it
		Object[] deleteMediaBoxCommands = new Object[slaveCommands.size() + 1];
		int index = 0;
		// The master delete comes first, then one delete per active slave.
		deleteMediaBoxCommands[index++] = deletionCO;
		for (Object slaveCommand : slaveCommands)
		{
			deleteMediaBoxCommands[index++] = slaveCommand;
		}

		return deleteMediaBoxCommands;
	}

	/**
	 * Returns an empty list for STANDARD and AUTO_ATTENDANT boxes. Otherwise it returns creates
	 * for added active slaves, followed by deletes for removed slaves.
	 */
	private ArrayList<ASVMSwitchCommandObject> getSlaveCommand(FeatureMember fm)
	{

		ArrayList<ASVMSwitchCommandObject> commandList = new ArrayList<ASVMSwitchCommandObject>();

		//Create MediaBoxes for slaves to master mediabox or deletes, for removed slaves and updated slave mailboxes
		String mediaBoxType = fm.getPropertyValue("MediaBoxType");

		//There are no slave mediaboxes for a standard or auto attendant MediaBox, so return
		if(mediaBoxType.equals(ASVMConstants.STANDARD) ||
		    mediaBoxType.equals(ASVMConstants.AUTO_ATTENDANT))
		{
			return commandList;
		}

		// On deactivation only active slave entries get a delete. On modify, removed entries get a
		// delete whether or not they were active.
		if (fm.isBeingDeactivated())
		{
			// Delete all of the slaves
			Collection c = SC.generateCallListFromXML(fm.getPropertyValue("SlaveList"));

			for (Object o : c)
			{
				CallListEntry cle = (CallListEntry) o;
				if (cle.isActive())
				{
					ASVMSwitchCommandObject slaveCO = new ASVMSwitchCommandObject();
					slaveCO.setCommand("MediaBox.Delete");
					slaveCO.setParameters(new Object[]{ cle.getDirectoryNumber() });
					commandList.add(slaveCO);
				}
			}
		}
		else
		{
			// Add slave for additions
			Collection additions = SC.calculateCallListAdditions(fm, "SlaveList");
			for (Iterator iter = additions.iterator(); iter.hasNext();)
			{
				CallListEntry cle = (CallListEntry) iter.next();
				if (cle.isActive())
				{
					String command = "MediaBox.Create";
					HashMap<String, Object> params = new HashMap<String, Object>();
					//Create a new MediaBox for the added slave
					params.put("MediaBoxNum", cle.getDirectoryNumber());
					//The parent MediaBox profile
					params.put("ProfileId", getProfileKey(fm.getStation().getPkCustomer(),getSlavePropertyValue(fm,"ProfileName")));
					//The parent MediaBox organization
					params.put("OrganizationId", getOrganizationKey(fm.getStation().getPkCustomer(),getSlavePropertyValue(fm,"OrganizationName")));
					//The parent MediaBox type
					params.put("MediaBoxType", getSlavePropertyValue(fm,"MediaBoxType"));

					// The override is always non-empty, so every slave gets PhoneLineType
					// "MOBILELINE" and PhoneLineRole "SLAVE", whatever the master holds.
					params.put("PhoneLineType", getSlavePropertyValue(fm,"PhoneLineType", "MOBILELINE"));
					params.put("PhoneLineRole", getSlavePropertyValue(fm,"PhoneLineRole", "SLAVE"));
					//Copy the convergence settings of the parent MediaBox
					params.put("VCMConvergenceState", getSlavePropertyValue(fm,"VCMConvergenceState"));
					params.put("VCMGroupId", getSlavePropertyValue(fm,"VCMGroupId"));
					params.put("MwiVoipState", getSlavePropertyValue(fm, "MwiVoipState"));
					//Set the voip property
					params.put("Mwi_Voip_Type", getSlavePropertyValue(fm,"Mwi_Voip_Type"));

					//Only set the web credentials when the VMS does not require mandatory web prompts
					if (!getTrueFalseVMSProperty(fm, ASVMConstants.MANDATORY_WEB_PROMPTS))
					{
						// Each slave logs in with its own directory number but shares the master's
						// WebPassword.
						params.put("WebLogin", cle.getDirectoryNumber());

						// Use the same WebPassword for the new MediaBox as the master MediaBox.
						params.put("WebPassword", getSlavePropertyValue(fm,"WebPassword"));
					}

					ASVMSwitchCommandObject slaveCO = new ASVMSwitchCommandObject();
					slaveCO.setCommand(command);
					slaveCO.setParameters(params);
					commandList.add(slaveCO);
				}
			}
			// Delete slave for removals
			Collection removals = SC.calculateCallListRemovals(fm, "SlaveList");
			for (Iterator iter = removals.iterator(); iter.hasNext();)
			{
				CallListEntry cle = (CallListEntry) iter.next();
				String command = "MediaBox.Delete";
				Object[] params = { cle.getDirectoryNumber()};
				ASVMSwitchCommandObject slaveCO = new ASVMSwitchCommandObject();
				slaveCO.setCommand(command);
				slaveCO.setParameters(params);
				commandList.add(slaveCO);
			}
		}

		return commandList;
	}

	private String getSlavePropertyValue(FeatureMember fm, String propName)
	{
		return getSlavePropertyValue(fm, propName, null);
	}

	private String getSlavePropertyValue(FeatureMember fm, String propName, String overridePropertyValue)
	{
		String forceValue = overridePropertyValue == null ? "" : overridePropertyValue;
		// A null override and an empty override are treated alike, and only a non-empty override
		// wins. ("PhoneLineType", "MOBILELINE") gives "MOBILELINE". ("VCMGroupId", null) gives the
		// master's own VCMGroupId.
		return forceValue.equals("") ? fm.getPropertyValue(propName) : forceValue;
	}

	public void checkRequiredProperties(FeatureMember fm)
	throws RuleViolationException
	{
		//Ensure properties exist for activates and modifies.
		CustomerSummary cust = getCustomerSummary(fm);

		//Validate the VM switch has been set, and the property is there.
		Integer vmsID = cust == null ? null : cust.getVoiceMailSwitchID();
		if(vmsID == null)
		{
			FeatureActionMsg msg = new FeatureActionMsg("NO_VMS",
				new String[] {fm.getFeatureCode()});
			throw new RuleViolationException(msg);
		}

		// Nothing to check for deletes or switch synch orders
		int actionType = fm.getAction().getActionTypeCode();
		// Action code 2 is delete, matching getSwitchMessageObject. The VMS check above still runs
		// for deletes and switch synch orders, so those still fail without a voice mail switch.
		if(actionType == 2  || (fm.getOrder().isSwitchSynchOrder()))
		{
			return;
		}

		// Get the mandatory web prompts value and residential value from the VMS server
		boolean mandatoryPrompts = getTrueFalseVMSProperty(fm, ASVMConstants.MANDATORY_WEB_PROMPTS);
		boolean isResidentialVMS = getTrueFalseVMSProperty(fm, ASVMConstants.RESIDENTIAL_VMS);

		for( Object o: fm.getProperties())
		{
			Property p = (Property) o;
			if(optionalProperties.contains(p.getName()))
			{
				//Do not validate property as it is optional
				continue;
			}

			// This runs before the skip test below, so profile and organization names are matched
			// against the server even when they are already set and the action is not an activate.
			if (p.getName().equals("ProfileName") || p.getName().equals("OrganizationName"))
			{
				try
				{
					//For ProfileName and OrganizationName, we must check whether the profile and organization will be matched
					//with what is on the ASVM server
					PropertyType type = p.getType();
					type.validateValue(p.getValue(), fm);
				}
				catch (PropertyTypeException e)
				{
					FeatureActionMsg msg = new FeatureActionMsg("VM_NOT_MATCH",
						new String[] {p.getName(),fm.getFeatureCode()});
					throw new RuleViolationException(msg);
				}
			}


			//Skip already set profile and organization names when not activating,
			//and web login, organization id and web password where they may stay empty
			if ((!fm.isBeingActivated() && !p.valueEquals("") && (p.getName().equals("ProfileName") || p.getName().equals("OrganizationName"))) ||
				p.getName().equals("WebLogin") && (!mandatoryPrompts || fm.getStation().isTemplate()) && fm.getPropertyValue("WebPassword").equals("") ||
				p.getName().equals("OrganizationId") && isResidentialVMS ||
				p.getName().equals("WebPassword") && (!mandatoryPrompts || fm.getStation().isTemplate()) && fm.getPropertyValue("WebLogin").equals(""))
			{
				// && binds tighter than ||, so this condition is four separate skip cases. First,
				// a non-empty profile or organization name when not activating. Second, WebLogin
				// when prompts are optional or the station is a template, and WebPassword is
				// empty. Third, OrganizationId on a residential VMS. Fourth, WebPassword under the
				// same rule as WebLogin with the roles swapped. Login and password can therefore
				// be left empty only together.
				continue;
			}

			if (p.getName().equals("VCMGroupId"))
			{
				if (fm.getPropertyValue("MediaBoxType").equals(ASVMConstants.STANDARD))
				{
					//VCM_Group_Id is not needed because it's a standard mediabox
					continue;
				}
				else if(p.getValue() == null || p.getValue().equals(""))
				{
					try
					{
						//If we have a group type mediabox, vcmgroup is the DA
						fm.getProperty("VCMGroupId").setValue(getDirectoryNumber(fm));
					}
					catch (PropertyTypeException e) {/*noop*/}
				}
			}


			//Required property without a value
			if (p.valueEquals("") && !fm.getStation().isTemplate())
			{
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
					new String[] {p.getName(),fm.getFeatureCode()});
				throw new RuleViolationException(msg);
			}
		}
	}

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember fm)
	{
		// Only names in supportedASVMProperties can ever be required.
		if(!supportedASVMProperties.contains(propertyDef.getName()))
		{
			//unsupported properties are never required
			return false;
		}

		//For a Standard MediaBox group mail numbers aren't required.
		//For a Parent MediaBox, they are required
		//return false if the VMS id isn't there so we don't break the system
		CustomerSummary custSum = getCustomerSummary(fm);
		// A customer without a voice mail switch has no required properties. The error is logged
		// only for real stations, not templates. A null summary falls through to the checks below.
		if(custSum != null && custSum.getVoiceMailSwitchID() == null)
		{
			if(fm.getStation()!=null && !fm.getStation().isTemplate)
			{
				Log.error("No voice mail server for customer [" + custSum.getName() + "]");
			}
			return false;
		}

		//do not require the group id for standalone mediaboxes
		if (propertyDef.getName().equals("VCMGroupId") && fm.getPropertyValue("MediaBoxType").equals(ASVMConstants.STANDARD))
		{
			return false;
		}
		//do not show slave list for standalone mediaboxes
		if (propertyDef.getName().equals("SlaveList") && fm.getPropertyValue("MediaBoxType").equals(ASVMConstants.STANDARD))
		{
			return false;
		}

		//return true by default (since it was in our list above.)
		return true;
	}

	private Vector getNumPrefStructure(String numPrefValue)
	{
		// Wraps one number as a Vector holding a single map keyed NumPrefListElementPhone. Returns
		// null for empty input.
		if(StringUtil.isEmpty(numPrefValue)) return null;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("NumPrefListElementPhone", numPrefValue);
		Vector v = new Vector();
		v.add(params);
		return v;
	}

	private boolean getTrueFalseVMSProperty(FeatureMember instance, String propName)
	{
		// Reads a switch property of the customer's voice mail switch as a boolean.
		return DBUtil.getBoolean(getVMSProperty(instance, propName));
	}

	private String getVMSProperty(FeatureMember instance, String propName)
	{
		// Returns null and logs when the customer has no voice mail switch.
		Integer vmsID = getCustomerSummary(instance).getVoiceMailSwitchID();
		if (vmsID != null)
		{
			SwitchSummary vms = SwitchManager.getSwitchManager().getSwitchSummary(vmsID);
			return vms.getProperty(propName);
		}
		else
		{
			Log.error("VMS server for this customer is null");
			return null;
		}
	}

	private CustomerSummary getCustomerSummary(FeatureMember fm)
	{
		// Returns null when the member has no customer key.
		Integer pkCustomer = fm.getPkCustomer();
		//--- No pkCustomer, so there is no customer summary; return null.
		if (pkCustomer == null)
		{
			return null;
		}
		else
		{
			return AdminManager.getAdminManager().getCustomerSummary(fm.getPkCustomer());
		}
	}

	public void validate(FeatureMember fm)
		throws RuleViolationException
		{
			super.validate(fm);

			//check for circular NumPref references
			if ((!fm.getPropertyValue("NumPref").equals("")) && (fm.getPropertyValue("NumPref").equals(getDirectoryNumber(fm))))
			{
				throwRuleViolation("NUM_PREF_VALID");
			}
		}


	public boolean isPropertyEditable(FeaturePropertyMember fpm)
	{
		// With no action, every property is editable, and the super check is not consulted.
		if (fpm.getFeatureMember().getAction() == null)
		{
			return true;
		}
		else if (!super.isPropertyEditable(fpm))
		{
			return false;
		}
		else if (fpm.getStation().getStationAction().isTemplate() &&
				(fpm.getName().equals(".Login") ||
				fpm.getName().equals("EmailAddress") ||
				fpm.getName().equals("SmsNum") ||
				fpm.getName().equals("NumPref") ||
				fpm.getName().equals("WebLogin")||
				fpm.getName().equals("WebPassword")))
		{
				return false;
		}
		else if (fpm.getName().equals("MediaBoxType") &&
				!fpm.getFeatureMember().getAction().isActivate())
		{
			//only editable for activates
			return false;
		}
		else if (fpm.getName().equals("VCMGroupId") &&
				!fpm.getFeatureMember().getAction().isActivate())
		{
				//only editable for activates
				return false;
		}
		return true;
	}


	//=================================================================
	// Lists of properties

	private static final Set<String> optionalProperties = new HashSet<String>(31);
	/**
	 * Names in this set are skipped entirely by checkRequiredProperties.
	 */
	static
	{
		optionalProperties.add("AlertMboxQuotaCount");
		optionalProperties.add("AlertMboxQuotaState");
		optionalProperties.add("AsrState");
		optionalProperties.add("CallNotificationAllowedHours");
		optionalProperties.add("CallNotificationNum");
		optionalProperties.add("CallNotificationState");
		optionalProperties.add("CallScreeningState");
		optionalProperties.add("CallScreeningNum");
		optionalProperties.add("CheckingNewMsgOrder");
		optionalProperties.add("CheckingArcMsgOrder");
		optionalProperties.add("EmailAddress");
		optionalProperties.add("FaxNum");
		optionalProperties.add("FaxState");
		optionalProperties.add("MailNotifMissedCallState");
		optionalProperties.add("MailNotificationState");
		optionalProperties.add("MissedCallState");
		optionalProperties.add("MwiDest");
		optionalProperties.add("MwiVoipState");
		optionalProperties.add("Mwi_Voip_Type");
		optionalProperties.add("NumPref");
		optionalProperties.add("OutCallDest");
		optionalProperties.add("SecretCode");
		optionalProperties.add("RedirectCauseState");
		optionalProperties.add("SecretaryPhone");
		optionalProperties.add("SlaveList");
		optionalProperties.add("SmsNotifMissedCallState");
		optionalProperties.add("SmsNotificationState");
		optionalProperties.add("SmsNum");
		optionalProperties.add("TransferSecretaryState");
		optionalProperties.add("VCMConvergenceState");
	}

	public static final Set<String> supportedASVMProperties = new HashSet<String>(41);
	static
	{
		supportedASVMProperties.add("AlertMboxQuotaCount");
		supportedASVMProperties.add("AlertMboxQuotaState");
		supportedASVMProperties.add("AsrState");
		supportedASVMProperties.add("CallNotificationAllowedHours");
		supportedASVMProperties.add("CallNotificationNum");
		supportedASVMProperties.add("CallNotificationState");
		supportedASVMProperties.add("CallScreeningNum");
		supportedASVMProperties.add("CallScreeningState");
		supportedASVMProperties.add("CheckingArcMsgOrder");
		supportedASVMProperties.add("CheckingNewMsgOrder");
		supportedASVMProperties.add("DepositAclState");
		supportedASVMProperties.add("EmailAddress");
		supportedASVMProperties.add("FaxNum");
		supportedASVMProperties.add("FaxState");
		supportedASVMProperties.add("Language");
		supportedASVMProperties.add("MailNotifMissedCallState");
		supportedASVMProperties.add("MailNotificationState");
		supportedASVMProperties.add("MediaBoxType");
		supportedASVMProperties.add("MissedCallState");
		supportedASVMProperties.add("MwiDest");
		supportedASVMProperties.add("MwiVoipState");
		supportedASVMProperties.add("NumPref");
		supportedASVMProperties.add("OrganizationName");
		supportedASVMProperties.add("OutCallDest");
		supportedASVMProperties.add("ProfileName");
		supportedASVMProperties.add("RedirectCauseState");
		supportedASVMProperties.add("SecretCode");
		supportedASVMProperties.add("SecretaryPhone");
		supportedASVMProperties.add("SlaveList");
		supportedASVMProperties.add("SmsNotifMissedCallState");
		supportedASVMProperties.add("SmsNotificationState");
		supportedASVMProperties.add("SmsNum");
		supportedASVMProperties.add("TimeZone_Iana_Code");
		supportedASVMProperties.add("TransferSecretaryState");
		supportedASVMProperties.add("VCMConvergenceState");
		supportedASVMProperties.add("VCMGroupId");
		supportedASVMProperties.add("VideoState");
		supportedASVMProperties.add("WebLogin");
		supportedASVMProperties.add("WebPassword");
		supportedASVMProperties.add("Mwi_Voip_Type");
	}

	private String getParameterKey(Integer pkCustomer, String profileName, String type)
	{
		// Returns the key of the first parameter of the given type whose value equals the name.
		// Returns "" when none match.
		ArrayList al = AdminManager.getAdminManager().getCustomer(pkCustomer).getVoicemailParameters(type);
		for (Object o : al)
		{
			VMParameter vmp = (VMParameter) o;
			if (vmp.getValue().equals(profileName))
			{
				return vmp.getKey();
			}
		}
		// if no key is found, return an empty string, instead of null.
		return "";
	}

	private String getOrganizationKey(Integer pkCustomer, String organizationName)
	{
		return getParameterKey(pkCustomer, organizationName, "Organization");
	}

	private String getProfileKey(Integer pkCustomer, String organizationName)
	{
		return getParameterKey(pkCustomer, organizationName, "Profile");
	}

	@Override
	public void executeCommonRules(FeatureMember instance)
	throws RuleViolationException
	{
		// check for incompatible features
		if("VOICEMAIL".equals(instance.getFeatureCode()))
		{
			FeatureMember invalid = instance.findFeatureMember("ATD");
			if(invalid != null)
			{
				throw new RuleViolationException(new FeatureActionMsg("INVLD_FEAT",
					new String[]{"VOICEMAIL","ATD"}));
			}
		}

		// check for incompatible features
		if("ATD".equals(instance.getFeatureCode()))
		{
			FeatureMember invalid = instance.findFeatureMember("VOICEMAIL");
			if(invalid != null)
			{
				throw new RuleViolationException(new FeatureActionMsg("INVLD_FEAT",
					new String[]{"ATD","VOICEMAIL"}));
			}
		}

    }


	public Object getSwitchMessageObject(FeatureMember fm, int actionTypeCode)
	{

		Object obj = null;
		// Codes 0, 1 and 2 map to activate, modify and delete, each returning an Object[] of
		// command objects. Any other code gets the null string switch message.
		switch (actionTypeCode)
		{
			case 0:
				obj = getActivateMessage(fm);
				break;
			case 1:
				obj = getModifyMessage(fm);
				break;
			case 2:
				obj = getDeleteMessage(fm);
				break;
			default:
				obj = (StringSwitchMessage.getNullStringSwitchMessage());
		}
		return obj;
	}

}
