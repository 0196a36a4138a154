package strata.common.bo;

import java.util.List;

/**
 * Redeclares the ActionConstants values; inside Action these hide the inherited ones, so both sets
 * must keep the same numbers.
 */
public interface Action extends ActionConstants {
	
	/* Not everything is strictly enforced, so beware.  Only use the methods
	 * to get or set processing state or code.
	 */
	int READY = 0;
	int RUNNING = 1;
	int UNREADY = 2;
	/**
	 * The process instance completed, but may or may not have been successful.
	 * Possibly partially processed.
	 */
	int PROCESSED = 3;
	
	/**
	 * Indexed by state value, so the order must match READY=0, RUNNING=1, UNREADY=2, PROCESSED=3;
	 * a value outside 0..3 has no code.
	 */
	String[] stateCodes =
	{ "READY", "RUNNING", "UNREADY", "PROCESSED" };
	
	void setProcessingState( int state );
	int getProcessingState();
	String getProcessingStateCode();

	void validate();
	
	boolean isUnready();
	boolean isReady();
	boolean isRunning();
	boolean isProcessed();
	
	void addCommandDelegator(Action commandDelegator);
	void removeDelegatedCommands(Action action);
	void transferCommandDelegators(Action next);
	List getCommandDelegators();
	/**
	 * If the command is not a delegate, by definition it is a delegator.
	 */
	boolean isDelegatorForCommandProcessing();
	boolean dependsOn(Action otherAction);
	/**
	 * Records that this action depends on another action.
	 */
	void setDependsOn( Action otherAction );
	/**
	 * Indicates that this action is dependant one or more other actions.
	 */
	boolean isDependant();
	/**
	 * Use this to establish dependencies after a delegate and delegator's
	 * execution order has been established.
	 */
	void establishDependencies();
	/**
	 * Indicates if the command can be executed this this point in time.  This
	 * will be false if the command is a delegate.
	 */
	boolean isExecutable();
	
	/**
	 * Set manually, which is really only useful for delegation
	 * and dependency establishing purposes.
	 * @param otherAction
	 */
	void setDependencies(Action otherAction);
	
	/**
	 * Return a list of dependent action references.  Null if there are no
	 * dependencies.
	 */
	List getCommandDependencies();
	
	/**
	 * Set dependencies similar to those in a delegator.  That is, get another action
	 * which may represent a dependency in itself, and then treat the aciton like
	 * one would a delegator.
	 * @param action
	 */
	void setDependenciesBasedOnAnotherActionDependencyList(Action action);
	
	/**
	 * Marks this action as a delegate.
	 */
	void setDelegated( boolean delegated );
	boolean getDelegated();
	boolean isDelegated();
}
