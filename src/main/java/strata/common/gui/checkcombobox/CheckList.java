/*
 * List that draws each item as a check box and toggles an item's check through its ListCheckModel
 * on a mouse press or the space key. CheckRenderer reads the checked state from the model on every
 * paint, so the list shows any change the model reports.
 */
package strata.common.gui.checkcombobox;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * List that shows each item of its ListCheckModel with a check box. A click on an item, or the
 * space key, checks or unchecks it.
 */
public class CheckList extends JList {
	public CheckList() {
		super(new DefaultListCheckModel());
		setCellRenderer(new CheckRenderer());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest row even below the last one, so the bounds
				// test keeps a click on empty space from toggling the last item.
				if (index >= 0 && getCellBounds(index, index).contains(e.getPoint()))
					toggle(index);
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Space toggles the selected row; with no selection, index -1, nothing happens.
				if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectedIndex() >= 0)
					toggle(getSelectedIndex());
			}
		});
	}
	/**
	 * Only a ListCheckModel is taken.
	 */
	public void setModel(ListModel model) {
		// Any other model fails with a ClassCastException, since the renderer and toggle rely on
		// the check methods.
		super.setModel((ListCheckModel)model);
	}
	private void toggle(int index) {
		ListCheckModel model = (ListCheckModel)getModel();
		Object value = model.getElementAt(index);
		if (model.isChecked(value))
			model.removeCheck(value);
		else
			model.addCheck(value);
	}

	private static class CheckRenderer extends JCheckBox implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			setText(value == null ? "" : value.toString());
			// The check state comes from the model, not from the list selection.
			setSelected(((ListCheckModel)list.getModel()).isChecked(value));
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setFont(list.getFont());
			setEnabled(list.isEnabled());
			return this;
		}
	}
}
