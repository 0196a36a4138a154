/*
 * Receives a ListEvent when a lock is added or removed.
 */
package strata.common.gui.checkcombobox;

import java.util.EventListener;

public interface ListLockListener extends EventListener {
	public void addLock(ListEvent l);
	public void removeLock(ListEvent l);
}
