/*
 * Receives a ListEvent when a value is added or removed.
 */
package strata.common.gui.checkcombobox;

import java.util.EventListener;

public interface ListModelListener extends EventListener {
	public void valueAdded(ListEvent event);
	public void valueRemoved(ListEvent event);
}
