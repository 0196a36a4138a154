package strata.pswitch.ss5e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.bo.Action;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.bo.util.Command;
import strata.common.service.log.Log;
import strata.pswitch.Feature;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchCommandList;

/**
  * The SS5ECommandFactory is responsible for generating
  * commands appropriate for a 5E switch.
  *
  */

public class SS5ECommandFactory implements SwitchCommandFactory
{

/**
  * Returns a Command[] array containing the SwitchCommands
  * for a given StationAction request
  *
  * @param stationAction_ StationAction to return commands for.
  * @return Command[], a single-element array holding the sorted command list
  *
  */

	public Command[] getSwitchCommands(StationAction stationAction_)
	{
		// Station commands are gathered before feature commands, but the final order comes from
		// SS5ECommandSort, which puts every SS5EStationCommand ahead of the others.
		Log.debug("C3CD00111-SS5ECommandFactory.getSwitchCommand: generating commands");
		SwitchCommandList cl = new SwitchCommandList();
		Log.debug("C3CD00112-SS5ECommandFactory.getSwitchCommand: generating station commands");
		getStationCommands(stationAction_, cl);
		Log.debug("C3CD00113-SS5ECommandFactory.getSwitchCommand: generating feature commands"); 
		getFeatureCommands(stationAction_, cl);
		Log.debug("C3CD00114-**** sorting commands ***");
		Collections.sort(cl, new SS5ECommandSort());
		Log.debug("C3CD00115-SS5ECommandFactory: sorted commands\n" + cl.dump());
		// The sorted list itself is the single Command in the returned array, so callers always
		// get one element whatever the number of commands.
		return new  Command[]{cl};
	}

/**
  * Returns a List of SS5EStationCommands generated for a given SwapAction request
  *
  * @param action_ The SwapAction requesting commands for
  * @return a List of SS5EStationCommands, one SwapCommand for every 2 StationActions being swapped.
  *
  */
	
	public Collection getStationSwapCommands(SwapAction action_,String switchName_)
	{
		// temp[n][0] holds the future OE and temp[n][1] the current OE of the n-th link in swap
		// list iteration order. findCommands walks the same list in the same order to index temp.
		ArrayList commands = new ArrayList();
		// build a 2d array with the future OE code and the current OE code.  This gets us past the collection iterator
		// and allows us to make modifications without excpetions
		String[][] temp = new String[action_.getSwapList().size()][2];
		int count = 0;
		Iterator i = action_.getSwapList().iterator();
		while (i.hasNext())
		{
			SwapActionLink sal = (SwapActionLink)i.next();
			StationAction sa = sal.getStationAction();
			temp[count][0] = sal.getFutureOE();  	// the FutureOE code
			temp[count][1] = sa.getOECode();		// the StationAction code
			count+=1;
		}
		// Each pass pairs links whose current OE still differs from their future OE and swaps
		// their current codes in temp. A chain of moves can therefore take several passes, each
		// adding its swap commands to the list.
		boolean done = false;
		while (!done)
		{
			findCommands(action_,commands,action_.getSwapList(),temp);
			// check that every action has FutureOE = OECode, in this case, we're done
			done = true;
			for (int i1 = 0; i1 < action_.getSwapList().size(); i1++)
			{
				if (!temp[i1][0].equals(temp[i1][1])) {done = false;}
			}
		}
		return commands;
	}

	/**
	 * Pairs consecutive unfinished links of one pass and adds a swap command for each pair.
	 * Example: row 0 has future X and current Y, and row 1 has future Y and current X. One command
	 * swaps them, after which row 0 holds X and row 1 holds Y, and both are finished.
	 */
	private void findCommands(Action action_, ArrayList commands, Collection swapList, String[][] temp)
	{
		int count = 0; 
		int secondCount = 0;
		int firstCount = 0;
		Iterator i = swapList.iterator();
			while (i.hasNext())
			{
				SwapActionLink firstsal = (SwapActionLink)i.next(); // get the next swap link in the list
				StationAction firstsa = firstsal.getStationAction();
				// count must advance on every iterator step, skipped links included, to stay on
				// the temp row of the current link.
				if (temp[count][0].equals(temp[count][1])) // if my FutureOE = OECode, skip this one, look for another.
				{
					count=count+1;
					continue;
				}
				else
				{
					// firstCount keeps the row of the first link while count moves on to the
					// candidate partner.
					firstCount = count++;
					StationAction secondsa=null;
					while (secondsa == null && i.hasNext()) // search for another swap link to match this one.
					{
						SwapActionLink secondsal = (SwapActionLink)i.next();
						if (temp[count][0].equals(temp[count][1])) // if my FutureOE = OECode, skip this one, look for another.
						{
							count=count+1;
							continue;
						}
						else
						{
							secondsa = secondsal.getStationAction();
							secondCount = count++;
						}
					}
					// With an odd number of unfinished links, the last one has no partner in this
					// pass and gets no command.
					if (firstsa != null && secondsa != null)
					{
						Command comm = new SS5ESwapStationCommand((SwapAction)action_,firstsa,secondsa);
						commands.add(comm);
						
						// now switch the current OE codes in our temp array for use in the next pass
						String tmp = temp[firstCount][1];		
						temp[firstCount][1] = temp[secondCount][1];
						temp[secondCount][1] = tmp;
					}
				}
			}
	}


/**
  * Generates commands for generating feature related commands
  *
  * @param stationAction_ StationAction generate commands for
  * @param cl command list
  * @return void
  *
  */

	void getFeatureCommands(StationAction stationAction_, SwitchCommandList cl)
	{
		// A station action in processing state 3 gets no feature commands at all. The same value
		// marks processed feature actions below.
		if (stationAction_.getProcessingState() == 3) return;

		String eventID = "" + stationAction_.getKey().stationActionSID;
		String eventDescription = stationAction_.getStationDescription();

		Log.debug("C3CD00116-SS5ECommandFactory: Number of feature Actions:" + stationAction_.getFeatureActions().size());
		Log.debug("C3CD00117-SS5ECommandFactory: Feature Actions");
		Log.debug("-----------------------------------------------");
		Log.debug("-----------------------------------------------");
		Iterator it = stationAction_.getFeatureActions().iterator();
		while(it.hasNext())
		{
			FeatureAction action = (FeatureAction)it.next();
			// Action type 3 is logged as KEEP and type 4 as CONFIG_GROUP. Both are skipped without
			// changing their state.
			if(action.getActionTypeCode() == 3)
			{
				Log.debug("C3CD00119-SS5ECommandFactory ignoring KEEP: " + action.getFeatureCode());
				continue;
			}

			if(action.getProcessingState() == 3)
			{
				Log.debug("C3CD00120-SS5ECommandFactory ignoring PROCESSED: " + action.getFeatureCode());
				continue;
			}

			if(action.getActionTypeCode() == 4)
			{
				Log.debug("C3CD00121-SS5ECommandFactory ignoring CONFIG_GROUP: " + action.getFeatureCode());
				continue;
			}

			if(!isCommandRequired(action))
			{
				// State 3 makes this action count as processed, so later runs of this station
				// action skip it.
				action.setProcessingState(3);
				continue;
			}

			FeatureMember featureMember = action.getTargetFeatureMember();
			Feature feature = featureMember.getFeature();
			SS5EBaseForm bfo = feature.getCompletedForm(featureMember , action.getActionTypeCode());

			// A missing form or an empty command skips the action but leaves its state unchanged,
			// unlike the case above.
			if (bfo == null)
			{
				Log.debug("C3CD00121-Null BaseForm for: " + action);
				continue;
			}

			String command = bfo.getCommand();
			if (command == null || command.equals(""))
			{
				Log.debug("C3CD00121-Null or Empty Command for: " + action);
				continue;
			}

			// The branch chosen here must agree with the constructor checks. SS5EDNFeatureCommand
			// rejects anything but DN, and SS5EICMFeatureCommand rejects anything that is neither
			// /ICM nor under /ICM.
			if (feature.getCode().equals("DN"))
			{
				cl.add(new SS5EDNFeatureCommand(bfo, featureMember, action, eventID, eventDescription));
			}
			else if ((feature.getCode().equals("/ICM")) || (feature.getParentFeatureCode().equals("/ICM")))
			{
				cl.add(new SS5EICMFeatureCommand(bfo, featureMember, action, eventID, eventDescription));
			}
			else
			{
				cl.add(new SS5EFeatureCommand(bfo, featureMember, action, eventID, eventDescription));
			}
		}
	}


/**
  * Generates the station level commands: BRCS feature group, configuration group,
  * cluster feature group and OE.
  *
  * @param stationAction_ 
  * @param cl command list
  * @return void
  *
  */

	void getStationCommands(StationAction stationAction_, SwitchCommandList cl)
	{
		boolean isIType=false;
		boolean isCType=false;
		boolean isISDN=false;

		isIType = stationAction_.getStationTypeCode().startsWith("I");
		isCType = stationAction_.getStationTypeCode().startsWith("C");
		if (isIType || isCType)
		{
			isISDN=true;
		}
		if (stationAction_.getProcessingState() == 3) return;

		String eventID = "" + stationAction_.getKey().stationActionSID;
		String eventDescription = stationAction_.getStationDescription();
		// Action types 1 and 0 produce the BRCS feature group, config group and cluster commands,
		// and only type 1 also produces the OE command below. Each sub-action is skipped when it
		// is absent or already in state 3.
		if (stationAction_.getActionTypeCode() == 1 || stationAction_.getActionTypeCode() == 0)
		{
			// process the BRCS feature group action
			StationAction.BRCSFeatureGroupAction bfgAction = stationAction_.getBRCSFeatureGroupAction();

			if(bfgAction != null && bfgAction.getProcessingState() != 3)
			{
				FormBFG form = new FormBFG(stationAction_);
				cl.add(new SS5EStationCommand(form, bfgAction, eventID, eventDescription));
			}

			// process the Config Group Action
			StationAction.ConfigGroupAction cfgGrpAction = stationAction_.getConfigGroupAction();

			if(cfgGrpAction != null && cfgGrpAction.getProcessingState() != 3 && isISDN)
			{
				Form23v2 form = new Form23v2(stationAction_, "ConfigGroup");
				cl.add(new SS5EStationCommand(form, cfgGrpAction, eventID, eventDescription));
			}

			// process the Cluster feature group action
			StationAction.ClusterFeatureGroupAction clusterAction = stationAction_.getClusterFeatureGroupAction();
			if(clusterAction != null && clusterAction.getProcessingState() != 3)
			{
				FormCluster form = new FormCluster(stationAction_);
				cl.add(new SS5EStationCommand(form, clusterAction, eventID, eventDescription));
			}
		}

		if (stationAction_.getActionTypeCode() == 1)
		{
			Log.debug("C3CD00122-SS5ECommandFactory.getStationCommands: getting OEAction");
			// process the OE action
			StationAction.OEAction oeAction = stationAction_.getOEAction();
			if(oeAction != null && oeAction.getProcessingState() != 3)
			{
				SS5EBaseForm form;
				if (isISDN)
				{
					form = new Form23v2(stationAction_, "OE");
				}
				else
				{
					form = new Form1v6(stationAction_, "OE");
				}	
				cl.add(new SS5EStationCommand(form, oeAction, eventID, eventDescription));
			}
		}
	}


	/**
	 * Returns true if the station action of the given feature action contains a
	 * feature action with the same feature code that has the given action type,
	 * or is processed, or is a keep.
	 * 
	 */

	  public boolean isFeatActPresent(FeatureAction featAct,int actionType)
		{
  		// With actionType -1 no type matches, so only processed or kept actions with the same
  		// feature code count.
  		Iterator i = featAct.getStationAction().getFeatureActions().iterator();
  		while (i.hasNext())
  		{
    		FeatureAction ftAction = (FeatureAction)i.next();
   			if ((ftAction.getActionTypeCode() == actionType
						|| ftAction.isProcessed()
						|| ftAction.isKeep())
			    && (featAct.getFeatureCode().equals(ftAction.getFeatureCode())))
   			{
     			return true;
    		}
 			}
			return false;
	}

	/** Command is not required if the feature is "KEEP", 
     *  the feature has been processed in former execution of the
     *  station action, or if it is a configuration group action.
     * @return is command required flag.
	 */
	protected boolean isCommandRequired(FeatureAction ftAction)
	{
		// Stays true for station actions that are neither deactivations nor modifications.
		boolean commandRequired = true;

		StationAction stAct = ftAction.getStationAction();

		// The order of checks matters. Keep, processed and config group actions never need a
		// command, and /ICM always does. Only after that do station deactivations and
		// modifications decide.
		if (ftAction.isKeep() ||
			ftAction.isProcessed() ||
			ftAction.isConfigGroup())
		{
			commandRequired = false;
		}
		else if(ftAction.getFeatureCode().equals("/ICM"))
		{
			commandRequired = true;
		}
		else if (stAct.isDeactivate())
		{
			if (ftAction.getFeatureCode().equals("DN"))
			{
				// defer processing
				commandRequired = true;
			}
			else
			{
				// we will automatically process this feature if the deactivation
				// is successful.
				commandRequired = false;
			}
		}
		else if (stAct.isModify())
		{
			// get the configuration groups
			ConfigurationGroup cfgGrp 		= stAct.getConfigurationGroup(stAct.getScheduledActiveStation().getConfigGroupSID());
			ConfigurationGroup cfgGrpNew 	= stAct.getConfigurationGroup(stAct.getTargetStation().getConfigGroupSID());
			// negState is the action type of the opposite change: 2 for an activation, 0 for a
			// deactivation, and -1 otherwise.
			int negState = -1;
			if (ftAction.isActivate()) negState = 2;
			else if (ftAction.isDeactivate()) negState = 0;

			// if the station has no opposite, processed or kept action for this
			// feature, then the command is required
			// i.e. no other command can process the feature so this command must.
			if (!isFeatActPresent(ftAction, negState))
			{
				commandRequired = true;
			}
			// if the current config group contains the feature look
			// for changes in the properties.
			else if (cfgGrp != null && cfgGrp.containsFeature(ftAction.getFeature().getCode()))
			{
				if (isCfgFeatPropertiesChanged(ftAction, negState))
				{
					commandRequired = true;
				}
				else
				{
					commandRequired = false;
				}
			}
			// if the new config group contains the feature and differs from the
			// current config group, look for changes in the properties.
			else if (cfgGrpNew != null 
					&& cfgGrp != null
					&& cfgGrpNew.getKey().configGroupSID!=cfgGrp.getKey().configGroupSID
					&& cfgGrpNew.containsFeature(ftAction.getFeatureCode()))
			{
				if (isCfgFeatPropertiesChanged(ftAction, negState))
				{
					commandRequired = true;
				}
				else
				{
					commandRequired = false;
				}
			}
			else
			{
				commandRequired = true;
			}
  	}

  	return commandRequired;
	}

/** This method looks for changes in feature properties
  * from the current configuration group to the new configuration group.
  *
  * @param  featAct of the current configuration group
  * @param  negState action type of the opposite feature action
  * @return property changed flag.
  */
	protected boolean isCfgFeatPropertiesChanged(FeatureAction featAct, int negState)
 	{
    // Returns false when the station action has no feature action with the same code and type
    // negState.
    Iterator ftActIter = featAct.getStationAction().getFeatureActions().iterator();
  	while(ftActIter.hasNext())
  	{
    	FeatureAction ftAction = (FeatureAction)ftActIter.next();
			if ((ftAction.getFeatureCode().equals(featAct.getFeatureCode())) && (ftAction.getActionTypeCode() == negState))
			{
				Iterator i =featAct.getFeatureMember().getProperties().iterator();
				Iterator j =ftAction.getFeatureMember().getProperties().iterator();
				// Properties are compared pairwise in iteration order and only up to the shorter
				// list, so extra properties on either side count as no change. A null value
				// against a non-null one is a change, and two nulls are equal.
				while (i.hasNext() && j.hasNext())
				{					
					FeaturePropertyMember fp1 = (FeaturePropertyMember)i.next();
					FeaturePropertyMember fp2 = (FeaturePropertyMember)j.next();	
					if ((fp1.getValue() == null) && (fp2.getValue() != null))
					{
						return true;
					}
					else if ((fp1.getValue() != null) && (fp2.getValue() == null))
					{
						return true;
					}
					else if ((fp1.getValue() != null) && (fp2.getValue() != null))
					{
						if (!fp1.getValue().equals(fp2.getValue()))
						{
							return true;
						}
					}
				}
			}
    }

    return false;
	}   
}
