package strata.common.bo;

/**
 * Values index Action.stateCodes, so they must stay contiguous from 0 to 3.
 */
public interface ActionConstants
{
	/* Not everything is strictly enforced, so beware.  Only use the methods
	 * to get or set processing state or code.
	 */
	final static int READY = 0;
	final static int RUNNING = 1;
	final static int UNREADY = 2;
	/**
	 * The process instance completed, but may or may not have been successful.
	 * Possibly partially processed.
	 */
	final static int PROCESSED = 3;
}
