/*
 * Items are kept in order in a list and their checks in a set. addCheck and removeCheck first
 * repaint the item's row through a contents-changed event, then tell each ListCheckListener.
 */
package strata.common.gui.checkcombobox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;

/**
 * ListCheckModel kept in two collections: the items in order and the set of checked items.
 * Only items in the list can be checked.
 */
public class DefaultListCheckModel extends AbstractListModel implements ListCheckModel {
	private List items = new ArrayList();
	private Set checks = new HashSet();

	public int getSize() {
		return items.size();
	}
	public Object getElementAt(int index) {
		return items.get(index);
	}
	public void addElement(Object value) {
		items.add(value);
		// The new item is last, so the added interval is that one index.
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}
	public boolean contains(Object value) {
		return items.contains(value);
	}
	public void clear() {
		// The size is taken before clearing, so the removal event covers the old range; an empty
		// model fires nothing.
		int size = items.size();
		items.clear();
		checks.clear();
		if (size > 0)
			fireIntervalRemoved(this, 0, size - 1);
	}
	public void addCheck(Object value) {
		// Items not in the list, or already checked, are ignored and fire no event.
		if (!items.contains(value) || !checks.add(value))
			return;
		int index = items.indexOf(value);
		fireContentsChanged(this, index, index);
		ListEvent event = new ListEvent(this, value);
		Object[] listeners = listenerList.getListeners(ListCheckListener.class);
		for (int i = 0; i < listeners.length; i++)
			((ListCheckListener)listeners[i]).addCheck(event);
	}
	public void removeCheck(Object value) {
		// Unchecked items fire nothing.
		if (!checks.remove(value))
			return;
		int index = items.indexOf(value);
		fireContentsChanged(this, index, index);
		ListEvent event = new ListEvent(this, value);
		Object[] listeners = listenerList.getListeners(ListCheckListener.class);
		for (int i = 0; i < listeners.length; i++)
			((ListCheckListener)listeners[i]).removeCheck(event);
	}
	public boolean isChecked(Object value) {
		return checks.contains(value);
	}
	/**
	 * Checked items come back in list order, not set order.
	 */
	public List getCheckeds() {
		List checkeds = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			Object item = iter.next();
			if (checks.contains(item))
				checkeds.add(item);
		}
		return checkeds;
	}
	public void addListCheckListener(ListCheckListener listener) {
		listenerList.add(ListCheckListener.class, listener);
	}
}
