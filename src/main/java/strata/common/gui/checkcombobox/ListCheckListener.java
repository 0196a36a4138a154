/*
 * Receives a ListEvent when a check is added or removed; CheckComboBox repaints on both.
 */
package strata.common.gui.checkcombobox;

import java.util.EventListener;

public interface ListCheckListener extends EventListener {
	public void removeCheck(ListEvent l);
	public void addCheck(ListEvent l);
}
