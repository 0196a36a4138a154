/*
 * Wraps a voicemail feature action and its command object. On send it picks the server-specific
 * command from the object's runtime type and passes itself to that command, which then reads the
 * object, the action and the order and action SIDs from it. Errors raised by that command, and an
 * unknown command object, all set one flag that stays set once raised.
 */
package strata.pswitch.voicemail;

import strata.common.bo.FeatureAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.voicemail.asvm.ASVMSwitchCommandObject;
import strata.pswitch.voicemail.asvm.ASVMVoicemailCommand;
import strata.pswitch.voicemail.implicity.ImplicityVoicemailCommand;
import strata.pswitch.voicemail.implicity.ImplicityVoicemailCommandContainer;
import strata.pswitch.voicemail.unisys.UnisysVoicemailCommand;
import strata.pswitch.voicemail.unisys.UnisysVoicemailCommandContainer;

/**
 * The command for a VOICEMAIL feature action. The feature's switch message object says which
 * voicemail server kind it is for: ASVM command objects (one, or an array), or an Implicity or
 * Unisys command container. Sending hands it to that server kind's command, which gets its own
 * connection to the customer's voicemail server.
 */
public class VoicemailCommand extends SwitchCommand
{
	/**
	 * The order SID, action SID and action type stay 0, 0 and empty when the feature action has no
	 * station action.
	 */
	protected int orderSID = 0;
	protected int actionSID = 0;
	protected String actionType = "";
	protected String name = "VoicemailCommand";
	protected Object commandObject;
	protected FeatureAction featureAction;
	protected String eventID;
	protected String eventDescription;
	protected boolean hasErrors = false;

	public VoicemailCommand(Object commandObject, FeatureAction featureAction, String eventID, String eventDescription)
	{
		super(featureAction);
		this.commandObject = commandObject;
		this.featureAction = featureAction;
		this.eventID = eventID;
		this.eventDescription = eventDescription;
		StationAction stationAction = featureAction.getStationAction();
		if (stationAction != null)
		{
			orderSID = stationAction.getOrderSID();
			actionSID = stationAction.getSID();
			actionType = "StationAction";
		}
	}

	/**
	 * The checks run in this order: a single ASVM object goes through send, an array whose first
	 * element is an ASVM object goes through sendCommands, then the Implicity and Unisys
	 * containers. An empty array or any other object only records an error.
	 */
	public void send(SwitchConnection con)
	{
		if (commandObject instanceof ASVMSwitchCommandObject)
		{
			ASVMVoicemailCommand command = new ASVMVoicemailCommand(this);
			command.send(con);
			// OR-ing keeps an earlier failure recorded even when a later send succeeds.
			hasErrors |= command.hasErrors();
		}
		else if (commandObject instanceof Object[] && ((Object[]) commandObject).length > 0
			&& ((Object[]) commandObject)[0] instanceof ASVMSwitchCommandObject)
		{
			ASVMVoicemailCommand command = new ASVMVoicemailCommand(this);
			command.sendCommands(con);
			hasErrors |= command.hasErrors();
		}
		else if (commandObject instanceof ImplicityVoicemailCommandContainer)
		{
			ImplicityVoicemailCommand command = new ImplicityVoicemailCommand(this);
			command.sendCommands(con);
			hasErrors |= command.hasErrors();
		}
		else if (commandObject instanceof UnisysVoicemailCommandContainer)
		{
			UnisysVoicemailCommand command = new UnisysVoicemailCommand(this);
			command.sendCommands(con);
			hasErrors |= command.hasErrors();
		}
		else
		{
			error("Unknown voicemail command object: " + commandObject);
		}
	}

	/**
	 * The server-specific commands also call this, so their failures show in hasErrors as soon as
	 * they happen.
	 */
	public void error(String err)
	{
		hasErrors = true;
		Log.error(err);
	}

	public boolean hasErrors()
	{
		return hasErrors;
	}

	public Object getCommandObject()
	{
		return commandObject;
	}

	public FeatureAction getFeatureAction()
	{
		return featureAction;
	}

	public int getOrderSID()
	{
		return orderSID;
	}

	public int getActionSID()
	{
		return actionSID;
	}

	public String getActionType()
	{
		return actionType;
	}

	/**
	 * The name field starts as VoicemailCommand, so this prints that name followed by the command
	 * object's text.
	 */
	public String toString()
	{
		return name + " " + commandObject;
	}
}
