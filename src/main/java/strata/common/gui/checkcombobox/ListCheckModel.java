package strata.common.gui.checkcombobox;

import java.util.List;

import javax.swing.ListModel;

/**
 * A list of items, some of them checked.
 */
public interface ListCheckModel extends ListModel {
	public void addElement(Object value);
	public boolean contains(Object value);
	/** Removes every item and every check. */
	public void clear();
	public void addCheck(Object value);
	public void removeCheck(Object value);
	public boolean isChecked(Object value);
	/** The checked items, in list order. */
	public List getCheckeds();
	public void addListCheckListener(ListCheckListener listener);
}
