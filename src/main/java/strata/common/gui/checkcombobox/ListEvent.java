package strata.common.gui.checkcombobox;

import java.util.EventObject;

/**
 * Event of a list model: the value that was checked, unchecked, locked, added or removed.
 */
public class ListEvent extends EventObject {
	private Object value;

	public ListEvent(Object source, Object value) {
		super(source);
		this.value = value;
	}
	public Object getValue() {
		return value;
	}
}
