/*
 * Sends a SIP_DATA feature action to the switch in two stages. First the inherited MAP command
 * runs, when the feature's Ossgate data changed or while rolling back. Then, when the A2 data
 * changed, the feature's own processSpecific runs. A failure in that second stage triggers
 * rollback, which sends the feature's reverse message through a new instance flagged as rolling
 * back. After rolling back an activation, rollback resets every feature action of the station.
 */
package strata.pswitch.dms100;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.axis.AxisFault;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SystemMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.feature.SIP_DATA;
import strata.ws.common.StrataWSException;

/**
 * This class executes a DMS100MapCommand for station actions.
 *
 */
public class DMS100SipDataCommand extends DMS100MapCommand
{
	/**
	 * Set by rollback on both instances; it forces the MAP stage, skips processSpecific and
	 * prevents a second rollback.
	 */
	private boolean rollingBack = false;

    protected String eventID;
    protected String eventDescription;
    
    String cs = "";

    public DMS100SipDataCommand(String commandString, Action action, String eventID, String eventDescription) 
    {
        super(commandString, action, eventID, eventDescription);
		cs = commandString;
        this.eventID = eventID;
        this.eventDescription = eventDescription;
	    name = "DMS100SipDataCommand";

    }

    /**
     * @see SwitchCommand#send
     */
    public void send(SwitchConnection con_) 
    {
        FeatureAction featureAction = null;
        if (action instanceof FeatureAction) {
            featureAction = (FeatureAction) action;
        }
        SwitchFeature swFeature = (SwitchFeature) featureAction.getFeatureMember().getFeature();
		SIP_DATA sd = (SIP_DATA) swFeature.getFeature();
		if (rollingBack || sd.hasOssgateDataChanged(featureAction.getFeatureMember())) {
			super.send(con_);
		} else {
			// Marking the skipped MAP stage as processed lets the isProcessed check below continue
			// to the A2 stage.
			featureAction.setProcessingState(3);
		}
		// If the MAP stage left the action unprocessed, the A2 stage is not attempted.
		if (!featureAction.isProcessed()) {
			return;
		}
		// Cleared so that only the A2 stage's outcome decides isProcessed in the finally block.
		featureAction.setProcessingState(0); //reset to not processed
		SystemMessage smsg = new SystemMessage();
		if (sd.hasA2DataChanged(featureAction.getFeatureMember())) {
			try {
				if (!rollingBack) {
					sd.processSpecific(featureAction);
					featureAction.setProcessingState(3);
				}
			} catch (StrataWSException e) {
				smsg = new SystemMessage(e.getCode());
				smsg.setRelayedMessage(e.getMessage());

			} catch (ProvisioningException e) {
				smsg = new SystemMessage("SW-GEN");
				smsg.setRelayedMessage(e.getFaultString());

			} catch (AxisFault fault) {
				smsg = new SystemMessage("SW-GEN");
				smsg.setRelayedMessage(fault.getFaultString());

			} catch (RemoteException e) {
				smsg = new SystemMessage("SW-GEN");
				smsg.setRelayedMessage(e.getMessage());

			} finally {
				// If processSpecific threw, the state is still 0, so the MAP stage is undone and
				// the coded message is attached.
				if (!featureAction.isProcessed() && !rollingBack) {
					rollback(con_);
					featureAction.addMessage(smsg);
				}
			}
		} else {
			featureAction.setProcessingState(3);
		}
    }
    
	/**
	 * @see strata.pswitch.SwitchCommand#rollback(SwitchConnection)
	 */
	public void rollback(SwitchConnection con_) {
		rollingBack = true;

		FeatureAction featureAction = null;
		if (action instanceof FeatureAction) {
			featureAction = (FeatureAction) action;
		}
		SwitchFeature swFeature = (SwitchFeature) featureAction.getFeatureMember().getFeature();
		SIP_DATA sd = (SIP_DATA) swFeature.getFeature();		
		SwitchMessage sm = sd.getRollBackMessage(featureAction.getFeatureMember(), featureAction.getActionType());
		String rollbackCommand = sm.toString();
		
		// The nested instance has rollingBack set, so its send always sends the reverse MAP
		// command and never calls rollback again.
		DMS100SipDataCommand sdc = new DMS100SipDataCommand(rollbackCommand, action, eventID, eventDescription);
		sdc.rollingBack = true;
		sdc.send(con_);
		if (featureAction.isActivate()) {
			StationAction sa = featureAction.getStationAction();
			Iterator iter = sa.getFeatureActions().iterator();
			while (iter.hasNext()) {
				FeatureAction fa = (FeatureAction) iter.next();
				fa.setProcessingState(0);
			}
		}
	}
	
	/**
	 * @see SwitchAction#isExecutable
	 */
	public boolean isExecutable ()
	{
		FeatureAction fa = (FeatureAction) getAction();
		// Activations bypass the inherited executability check.
		if (fa.isActivate()) {
			return true;
		}
			
		return super.isExecutable();
	}        
}
