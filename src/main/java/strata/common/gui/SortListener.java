package strata.common.gui;

/**
 * This interface is implemented by classes that want to listen for
 * sort events
 */

public interface SortListener {
	/**
	 * This method gets called when the model is sorted
	 */

	public void tableSorted(SortEvent e);
}
