package strata.common.bo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

import strata.common.service.StrataClient;
import strata.common.service.sa.StationAdminService;

/**
 * This class provides infrastructure needed for the processing of a batch of
 * commands. The BOs in the batch can be of different types (they do NOT all have
 * to be the same type).
 * 
 * It keeps the processing state of a command, the commands delegated to it,
 * and the commands it depends on, so that dependent commands can be
 * processed in order.
 * 
 */
@SuppressWarnings("serial")
@XmlTransient
public abstract class ActionBO extends ModelBO implements Action
{
	/** Processing states by outcome: ready to run, completed, or held back by errors. */
	public static final int PROC_STATE_READY = READY;
	public static final int PROC_STATE_COMPLETE = PROCESSED;
	public static final int PROC_STATE_ERROR = UNREADY;

	/**
	 * Processing state of the command; see ActionConstants.
	 */
	public int processingState = UNREADY;

	/** Indicates the command is a delegate. */
	private boolean delegated = false;

	/**
	 * Cache of processing state abbreviations and descriptions, keyed by
	 * processing state. Loaded on first use.
	 */
	public static Map abbrDescMap;

	/**
	 * Commands that delegated their processing to this command.
	 */
	private transient List commandDelegators;
	/**
	 * Actions that depend on this one, filled by setDependencies. Like the other transient links,
	 * it is not serialized, so a deserialized action has none.
	 */
	private transient List commandDependencies;
	
	/**
	 * Actions this one waits on; a set, so repeating setDependsOn with the same action records it
	 * once.
	 */
	private transient Set dependsOn;

	// /////////////////////////////////////////////////////////
	// Setup
	// /////////////////////////////////////////////////////////

	/**
	 * Set the state of the screen. The new state is also passed on to the
	 * command delegators.
	 * 
	 * @param state
	 *            State to set to.
	 */
	public void setProcessingState(int state)
	{
		// A call with the current state does nothing: no hook, no modified flag and no
		// propagation.
		if (this.processingState != state)
		{
			int beforeState = this.processingState;
			this.processingState = state;
			stateChanged(beforeState, state);
			this.setIsModified(true);

			// Each delegator is moved to the same state and passes it on to its own delegators;
			// delegators must be FeatureAction instances or the cast fails.
			if (this.commandDelegators != null)
			{
				Iterator i = this.commandDelegators.iterator();
				while (i.hasNext())
				{
					FeatureAction delegator = ((FeatureAction) i.next());
					delegator.setProcessingState(this.getProcessingState());
				}
			}
		}
	}

	/**
	 * Hook for class to be notified that a state change occurred.
	 * 
	 * @param fromState
	 *            State command was formally in.
	 * @param toState
	 *            State command has transitioned to.
	 */
	protected void stateChanged(int fromState, int toState)
	{
		// By default, nothing occurs.
	}

	/**
	 * Get the state integer of the Command.
	 * 
	 * @return State value. See ActionConstants for details on meaning.
	 */
	public int getProcessingState()
	{
		return this.processingState;
	}

	/**
	 * Get the state code of the processing state.
	 * 
	 * @return One of the state codes defined in
	 *         Action for each state [READY, RUNNING, UNREADY,
	 *         PROCESSED].
	 */
	public String getProcessingStateCode()
	{
		// The state indexes stateCodes directly, so processingState must stay within 0..3.
		return stateCodes[processingState];
	}

	/**
	 * get the abbreviation for the given processing state.
	 * 
	 * @param proState
	 * @return the processing state abbreviation
	 */
	public String getStateName(int proState)
	{
		// Fetched once and shared by all instances through the static field; a failed fetch is
		// reported to the caller and leaves it null, so the next call tries again.
		if (abbrDescMap == null)
		{
			try
			{
				StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
				
				// get the map
				abbrDescMap = sas.getAbbrsAndDescriptions();
			}
			catch (Exception e) 
			{
				throw new IllegalStateException("Unable to load processing state abbreviations", e);
			}
		}

		// The map is keyed by the Integer state value.
		return ((AbbrDescription) abbrDescMap.get(new Integer(proState))).getAbbreviation();
	}

	/**
	 * return the name
	 * 
	 * @return the name
	 */
	public String getStateName()
	{
		return this.getStateName(this.getProcessingState());
	}

	/**
	 * get the description for the given processing state.
	 * 
	 * @param proState
	 * @return the processing state description
	 */
	public String getDescription(int proState)
	{
		if (abbrDescMap == null)
		{
			try
			{
				StationAdminService sas = (StationAdminService) StrataClient.getService("StationAdmin");
				
				// get the map
				abbrDescMap = sas.getAbbrsAndDescriptions();
			}
			catch (Exception e) 
			{
				throw new IllegalStateException("Unable to load processing state descriptions", e);
			}
		}

		return ((AbbrDescription) abbrDescMap.get(new Integer(proState))).getDescription();

	}

	// /////////////////////////////////////////////////////////
	// Validation
	// /////////////////////////////////////////////////////////

	/**
	 * Validates the action.
	 */
	public void validate()
	{
		// Default implementation does absolutely nothing.
	}

	/**
	 * State is unready.
	 * 
	 * @return true or false
	 */
	public boolean isUnready()
	{
		return (this.getProcessingState() == UNREADY ? true : false);
	}

	/**
	 * State is ready.
	 * 
	 * @return true or false
	 */
	public boolean isReady()
	{
		return (this.getProcessingState() == READY ? true : false);
	}

	/**
	 * State is running (processing).
	 * 
	 * @return true or false
	 */
	public boolean isRunning()
	{
		return (this.getProcessingState() == RUNNING ? true : false);
	}

	/**
	 * State is processed.
	 * 
	 * @return true or false
	 */
	public boolean isProcessed()
	{
		return (this.processingState == PROCESSED ? true : false);
	}

	// /////////////////////////////////////////////////////////
	// Dependants and Dependencies
	// /////////////////////////////////////////////////////////

	/**
	 * Adds a command that delegates its processing to this command. The
	 * delegator is marked as delegated.
	 * 
	 * @param commandDelegator
	 *            Action that delegates to this action.
	 */
	public void addCommandDelegator(Action commandDelegator)
	{
		// By definition, processing this command indicates this action
		// will be processed as well.
		if (commandDelegator == (Action) this) return;

		if (this.commandDelegators == null)
		{
			this.commandDelegators = new ArrayList();
		}
		// Duplicates are not filtered; a delegator added twice is listed twice and updated twice
		// on each state change.
		this.commandDelegators.add(commandDelegator);

		// Because delegation occured, this reliationship need to be communicated to
		// the other commands.
		commandDelegator.setDelegated(true);
	}

	/**
	 * Clears all command delegators; the argument is not used.
	 * 
	 * @param action
	 *            Not used.
	 */
	public void removeDelegatedCommands(Action action)
	{
		// The argument is ignored; all delegators are dropped, but each keeps its delegated flag
		// set to true.
		if (this.commandDelegators != null)
		{
			this.commandDelegators.clear();
		}
	}

	/**
	 * Set the state of the object as being delegated.
	 * 
	 * @param delegatedState
	 *            State of the delegation flag.
	 */
	public void setDelegated(boolean delegatedState)
	{
		delegated = delegatedState;
	}

	/**
	 * Silly method, getDelegated is better known by isDelegated().
	 * 
	 * @return Delegated state.
	 */
	public boolean getDelegated()
	{
		return delegated;
	}

	/**
	 * Silly method, the getDelegated is better known by isDelegated().
	 * 
	 * @return Delegated state.
	 */
	public boolean isDelegated()
	{
		return getDelegated();
	}

	/**
	 * True when no commands have delegated to this command.
	 */
	public boolean isDelegatorForCommandProcessing()
	{
		// True only while no list exists; once created, even an emptied list makes this false.
		if (this.commandDelegators == null) return true;

		return false;
	}

	/**
	 * get the collection of Actions for which we are the delegated action.
	 * 
	 * @return the Collection of actions for which we are the delegated action.
	 */
	public List getCommandDelegators()
	{
		return commandDelegators;
	}

	public List getCommandDependencies()
	{
		return commandDependencies;
	}

	public void setDependenciesBasedOnAnotherActionDependencyList(Action action) {

		List aList = action.getCommandDependencies();

		// The action will have the dependency list only if it is a delegate.
		// We need the same list as that delgate, whichver is executed first.
		if (aList != null) {
			Iterator i = aList.iterator();
			while (i.hasNext()) {
				Action dependentAction = (Action) i.next();
				this.setDependsOn(dependentAction);
			}
		}

		// If we are here, it is probably because the action has no list.  Make sure
		// we are dependant on it and let it handle all other resriction pre and
		// post processiong.
		else this.setDependsOn(action);
	}

	/**
	 * Every action that has currently delegated commands to you shall become
	 * delegates to the next command.
	 * 
	 * @param next
	 *            Command to which all action delegates should now delegate to.
	 */
	public void transferCommandDelegators(Action next)
	{
		// Transfer this BOs command delegators to the next command. The delegates
		// that WERE
		// delegating to this command are now delegating to the next command.
		List currentlist = this.getCommandDelegators();
		if (currentlist != null)
		{
			Iterator i = this.getCommandDelegators().iterator();
			while (i.hasNext())
			{
				Action action = (Action) i.next();
				next.addCommandDelegator(action);
			}
			// Clears this action's list after the transfer; the moved actions keep their delegated
			// flag.
			this.removeDelegatedCommands((Action) this);
		}
	}

	/**
	 * Determine if this command depends on the other action.
	 * 
	 * @param otherAction
	 *            Action that may be a dependency of this one.
	 */
	public boolean dependsOn(Action otherAction)
	{
		if (this.dependsOn == null) return false;

		return this.dependsOn.contains(otherAction);
	}

	public boolean isDependant()
	{
		// The set never shrinks, so once one dependency is recorded this stays true.
		if (dependsOn == null) return false;

		return true;
	}

	public int getDependencyCount()
	{
		// Precondition: isDependant() is true; the set is null until the first setDependsOn.
		return dependsOn.size();
	}

	/**
	 * Establish another command which we depend on (this command depends on the
	 * other).
	 */
	public void setDependsOn(Action otherAction)
	{
		// An action cannot depend on itself.
		if (otherAction == (Action) this) return;

		if (this.dependsOn == null)
		{
			this.dependsOn = new HashSet();
		}

		// Records both directions: this action's set and the other action's list of dependants.
		this.dependsOn.add(otherAction);
		otherAction.setDependencies((Action) this);
	}

	/**
	 * Maintain the collection of commands that depend on this command.
	 * 
	 * @param otherAction
	 *            Action that depends on this command.
	 */
	public void setDependencies(Action otherAction)
	{
		if (this.commandDependencies == null)
		{
			this.commandDependencies = new ArrayList();
		}
		// A list, so the same dependant may appear more than once.
		this.commandDependencies.add(otherAction);
	}

	/**
	 * Use this to establish dependencies after a delegate and delegator's
	 * execution order has been established.
	 */
	public void establishDependencies()
	{
		// Does nothing by default; BOs needing the behavior override this
		// method.
	}

	/**
	 * Indicates if the command can be executed this this point in time. This
	 * will be false if the command is a delegate.
	 */
	public boolean isExecutable()
	{
		// A delegate never runs on its own; its state is set through the action it delegated to.
		if (this.isDelegated()) return false;

		// With no dependencies, readiness alone decides.
		if (this.dependsOn == null) return this.isReady();

		Iterator i = this.dependsOn.iterator();
		while (i.hasNext())
		{
			Action otherAction = (Action) i.next();

			if (dependsOn(otherAction))
			{
				// With dependencies, only the completion of each one is checked; this action's own
				// READY state is not.
				if (otherAction.isProcessed() == false) return false;
			}
		}
		return true;
	}

}
