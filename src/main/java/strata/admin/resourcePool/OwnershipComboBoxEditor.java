/*
 * Editor for the owner tree combo that greys the shown text when the selected owner node has
 * pooling turned off.
 */
package strata.admin.resourcePool;

import java.awt.Color;

import strata.common.gui.JTreeComboBox;
import strata.common.gui.JTreeComboBoxEditor;
import strata.common.gui.ServProvCustNode;

class OwnershipComboBoxEditor extends JTreeComboBoxEditor {
	public OwnershipComboBoxEditor(JTreeComboBox cb) {
		super(cb);
	}

	@Override
	public void setItem(Object anObject) {
		super.setItem(anObject);
		if (anObject != null
			&& ((JTreeComboBox.ListEntry) anObject).getObject()
				instanceof ServProvCustNode) {
			ServProvCustNode n =
				(ServProvCustNode) ((JTreeComboBox.ListEntry) anObject).getObject();
			if (!n.isPoolingEnabled()) {
				editor.setForeground(Color.GRAY);
			} else {
				// The normal colour is read from a newly built editor, so an earlier grey is
				// undone.
				editor.setForeground(
					(new OwnershipComboBoxEditor(cb)).editor.getForeground());
			}
		}
	}
}
