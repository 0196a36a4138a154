package strata.pswitch.ss5e;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.Action;
import strata.common.bo.BOException;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.pswitch.connection.SwitchConnection;
import strata.util.Filter;

/**
 * Responsible for handling 5ESS-specific station level feature that is also a directory number
 * Perform the normal feature command stuff, but perform other DN specific functions.
 *
 */

public class SS5EDNFeatureCommand extends SS5EFeatureCommand
{ 
	public SS5EDNFeatureCommand(SS5EBaseForm bfo, FeatureMember feature, Action action, String eventID, String eventDescription)
	{
		super(bfo, feature, action, eventID, eventDescription);

		// This check can only run after super(), because a constructor call must come first. The
		// factory builds this class only for DN features.
		if (!feature.getFeatureCode().equals("DN")) 
		{
			throw new IllegalArgumentException("Feature must be DN, not " + feature.getClass());
		}
	}


/**
	Executes the SS5EFeatureCommand.send, then:
	1)IF the action is to deactivate the DN and the StationAction is a deactivate,
		mark the processingState of all FeatureActions in the StationAction as 
		processed, so there is no deferral in their processing
	2)IF the action is to deactive the DN and the StationAction is not a deactivate,
		mark the processingState of all dependent FeatureActions in the StationAction 
		as processed, so there is no deferral in their processing
	3) Do the same as (2) for any dependant station secondaries...

	@param con_ SwitchConnection used to send this command
	@return void
*/

	public void send(SwitchConnection con_)
	{
		// Dependent features take the processing state the DN action holds after super.send,
		// whatever that state is.
		super.send(con_);
		FeatureAction ftAction = (FeatureAction)action;
		if (ftAction.isDeactivate())
		{
			// 1)IF the action is to deactivate the DN and the StationAction is a deactivate,
			// mark the processingState of all FeatureActions in the StationAction as
			// processed, so there is no deferral in their processing
			if (ftAction.getStationAction().isDeactivate())
			{
				markAllDependantFeatures(ftAction);
			}
			else
			{
				markDependantFeatures(ftAction);
			}

			markDependantStationSecondaries(ftAction);
		}
	}

/** This method marks all FeatureAction object in the StationAction as COMPLETE since there is no
	deferal when we are deactivating this DN
	@param featureAction
 */
	  
	private void markAllDependantFeatures(FeatureAction featureAction)
	{
		StationAction stationAction = featureAction.getStationAction();
		Iterator iterator = stationAction.getFeatureActions().iterator();

		int processingState = featureAction.getProcessingState();
		while (iterator.hasNext())
		{
			FeatureAction dependentFT = (FeatureAction)iterator.next();
			// The DN action itself gets the state too but is not stored here. A failed store is
			// logged and the loop continues.
			dependentFT.setProcessingState(processingState);

			if (dependentFT == featureAction)
			{
				continue;
			}

			try
			{
				dependentFT.store();
			}
			catch (BOException e)
			{
				Log.error(e, "C3CE00592-Cannot store dependent FeatureAction");
			}
		}
	}


/** Find all FeatureAction objects in the StationAction that
	are associated with this DN and mark then PROCESSED... this
	way they will not be deferred.
	@param featureAction
 */
	  
	private void markDependantFeatures(FeatureAction featureAction)
	{
		StationAction stationAction = featureAction.getStationAction();
		Key parentKey = featureAction.getTargetFeatureMember().getParentKey();
		// Only feature actions on the key holding this DN are updated, found by the number of its
		// parent key.
		KeyAction keyAction = stationAction.getKeyAction(parentKey.getNumber());

		Iterator iterator = keyAction.getFeatureActions().iterator();

		int processingState = featureAction.getProcessingState();
		while(iterator.hasNext())
		{
			FeatureAction dependentFT = (FeatureAction)iterator.next();
			dependentFT.setProcessingState(processingState);

			if (dependentFT == featureAction)
			{
				continue;
			}
			
			try
			{
				dependentFT.store();
			}
			catch(BOException e)
			{
				Log.error(e,"C3CE00592-Cannot store dependent FeatureAction");
			}
		}

	}

	private void markDependantStationSecondaries(FeatureAction ftAction)
	{
		// early exit
		if (!ftAction.getStationAction().isMultiButton()) return;

		if (ftAction.getOrder().getStationActions().size() == 1) return;

		// apply a filter to find FeatureActions that are:
		// * deactivating
		// * DN
		// * not primary
		// * belonging to the PDN of this FeatureAction's station

		String pdn = ftAction.getStationAction().getDirectoryNumber();

		Filter ftActFilter = new DeactivateSecondaryDNFilter(pdn);
		Iterator i = ftAction.getOrder().getStationActions().iterator();
		while (i.hasNext())
		{
			StationAction stnAction = (StationAction) i.next();
			// The station itself, deactivated stations and analog stations are skipped.
			if (stnAction == ftAction.getStationAction()) continue;

			if (stnAction.isDeactivate()) continue;
			if (stnAction.isAnalog()) continue;

			Collection ftActions = stnAction.getFeatureActions(ftActFilter);

			Iterator j = ftActions.iterator();
			while(j.hasNext())
			{
				FeatureAction dnFtAction = (FeatureAction) j.next();
				dnFtAction.setProcessingState(ftAction.getProcessingState());
				// Each matching secondary DN takes this DN's state and passes it on to the
				// features on its own key.
				markDependantFeatures(dnFtAction);
			}
		}
	}


	private boolean isISDNPrimary(FeatureMember fm)
	{
		// Analog stations never count as an ISDN primary. Otherwise PRIMARY must be exactly "Y".
		if (((SS5ESwitchType)fm.getSwitchType()).isAnalog(fm.getStation().getStationType()))
		{
			return false;
		}

		String val = fm.getPropertyValue("PRIMARY");
		if (val!=null && val.equals("Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean isAnalog(FeatureMember fm)
	{
		if (((SS5ESwitchType)fm.getStation().getSwitchType()).isAnalog(fm.getStation().getStationType()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isCommandFatal()
	{
		// Type 1 DN actions are never fatal. Other types are fatal when the DN is an ISDN primary
		// or belongs to an analog station.
		if(action instanceof FeatureAction)
		{
			FeatureAction featureAction = (FeatureAction) action;
			if(featureAction.getActionTypeCode() == 1)
			{
				return false;
			}
		}
		
		if (isISDNPrimary(featureMember)) return true;
		if (isAnalog(featureMember)) return true;

		return false;
	}



/**
  * Rejects any FeatureActions that are not DN deactivations 
	of secondary station DNs of the supplied FeatureAction's 
	Station. 
  */

	private static class DeactivateSecondaryDNFilter implements Filter
	{
		private String pdn;

		public DeactivateSecondaryDNFilter(String pdn_)
		{
			pdn = pdn_;
		}

		public boolean meetsCriteria(Object item)
		{
			FeatureAction ftAction = (FeatureAction) item;
			if (!ftAction.isDeactivate()) return false;

			if (!ftAction.getFeatureCode().equals("DN")) return false;

			// PRIMARY and TN are read without null checks, so every DN deactivation reaching here
			// must carry both properties.
			String primary = ftAction.getFeatureMember().getPropertyValue("PRIMARY");
			if (primary.equals("Y")) return false;

			String dn = ftAction.getFeatureMember().getPropertyValue("TN");
			if (!dn.equals(pdn)) return false;

			return true;
		}
	}
}
