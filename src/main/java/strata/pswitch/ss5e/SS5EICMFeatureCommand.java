package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.Action;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.pswitch.connection.SessionSwitchConnection;

public class SS5EICMFeatureCommand extends SS5EFeatureCommand
{
	/**
	 * Constructor.
	 * @param bfo
	 * @param feature
	 */
	public SS5EICMFeatureCommand(
		SS5EBaseForm bfo,
		FeatureMember feature,
		Action action,
		String eventID,
		String eventDescription)
	{
		super(bfo, feature, action, eventID, eventDescription);

               // Accepts /ICM itself or any feature whose parent is /ICM, matching the dispatch in
               // SS5ECommandFactory.
               if (!(feature.getFeatureCode().equals("/ICM")) &&
             	      !(feature.getFeature().getParentFeatureCode().equals("/ICM"))
		)
		{
			throw new IllegalArgumentException(
				"Feature must be /ICM, not " + feature.getClass());
		}
	}

	/**
	 * Returns true if this is an activation and one of its messages reports
	 * that the feature entry already exists on the switch.
	 * 
	 * @param con_ -- the SessionSwitchConnection for this command.
	 * @param result_ -- result of trying to send this command; ignored.
	 * @return true if the activation is resilient.
	 */
	protected boolean isResilient(SessionSwitchConnection con_, String result_)
	{
		// if this command is an activation, check whether the switch
		// reported the feature as already present
		if(action instanceof FeatureAction)
		{
			FeatureAction featureAction = (FeatureAction) action;
			// Only type 0 actions are checked, and result_ is never read. A relayed message saying
			// feature entries must be unique means the entry is already on the switch, so the
			// activation counts as resilient.
			if(featureAction.getActionTypeCode() == 0)
			{
				BOCollection messages = featureAction.getFeatureActionMessages();
				Iterator i = messages.iterator();
				while(i.hasNext())
				{
					FeatureActionMsg message = (FeatureActionMsg) i.next();
					String relayedMessage = message.getRelayedMessage();
					// The match is on this exact substring, so different wording in the relayed
					// message is not recognised.
					if(relayedMessage.indexOf("Feature entries must be unique") != -1)
					{
						Log.info("ICM activation is resilient.");
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
