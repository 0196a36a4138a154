package strata.util;

/**
 * Callback for code that must act once background work has completed.
 */
public interface SwingWorkerFinished {
	
	/**
	 * method that is called after work completes
	 */
	void workFinished();

}
