package strata.pswitch.dms100;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.MessageContainer;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionMsg;
import strata.pswitch.Feature;
import strata.pswitch.StringSwitchMessage;

/**
 *  Swap command that sends the switch message of a feature related to the swapped station.
 */
public class DMS100SwapRelatedFeatureCommand extends DMS100SwapStationCommand {

	private int actionType;
	private int undoActionType;		
    private SwapAction swapAction;

	public DMS100SwapRelatedFeatureCommand(Action action, SwapAction _swapAction, int actionType) {
		super(action);
		this.actionType = actionType;	
        swapAction = _swapAction;
		// Action type 2 is undone with type 0; any other type is undone with type 2.
		if (actionType == 2)
			undoActionType = 0;
		else
			undoActionType = 2;		
	}

	/**
	 * @see strata.pswitch.dms100.DMS100SwapStationCommand#getDoCommand()
	 */
	public String getDoCommand() 
	{
		// The message comes from the feature of the target feature member.
		FeatureAction fa = (FeatureAction) action;		
		FeatureMember featureMember = fa.getTargetFeatureMember();
		Feature feature = featureMember.getFeature();
		StringSwitchMessage sm = (StringSwitchMessage) feature.getSwitchMessage(featureMember, actionType);
		return sm.getMessageString() + " y"; //always confirm for swap related feature
	}
	
	/**
	 * @see strata.pswitch.dms100.DMS100SwapStationCommand#getUndoCommand()
	 */
	protected String getUndoCommand() 
	{
		FeatureAction fa = (FeatureAction) action;		
		FeatureMember featureMember = fa.getTargetFeatureMember();
		Feature feature = featureMember.getFeature();
		StringSwitchMessage sm = (StringSwitchMessage) feature.getSwitchMessage(featureMember, undoActionType);
		return sm.getMessageString() + " y"; //always confirm for swap related feature
	}	
	
	/**
	 * Nothing to adjust for a related feature.
	 */
	protected void adjustStations ()
	{
				
	}	

	/**
	 * Nothing to revert for a related feature.
	 */
	protected void revertStations ()
	{
				
	}	
	
    /**
     * Adds non GEN-OKAY messages to the swap action.
     */
    public void addMessage(String msg) 
	{
		// Messages go to the swap action rather than to this action, with the station SID and the
		// command string as the single argument. Nothing is added unless this action is a
		// MessageContainer.
		String systemMessageCode = getSystemMessageCode(msg);
        if (systemMessageCode.equals("GEN-OKAY"))
            return;
        if (action instanceof MessageContainer) {
            String[] args = new String[1];
            args[0] = commandString;
            SwapActionMsg smsg = new SwapActionMsg(msg, systemMessageCode, args, ((FeatureAction) action).getStationAction().getStationSID());
            swapAction.addMessage(smsg);
        }
    }		
}
