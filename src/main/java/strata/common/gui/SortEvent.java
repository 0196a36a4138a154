package strata.common.gui;

import java.util.EventObject;

/**
 * This class is the event that is fired when the model is sorted
 */

public class SortEvent extends EventObject {
	/**
	 * The source is the model that was sorted.
	 */
	public SortEvent(Object o) {
		super(o);
	}
}
