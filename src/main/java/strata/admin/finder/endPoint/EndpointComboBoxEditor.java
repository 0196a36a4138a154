package strata.admin.finder.endPoint;

import java.awt.Color;

import strata.common.gui.JTreeComboBox;
import strata.common.gui.JTreeComboBoxEditor;
import strata.common.gui.ServProvCustNode;

/**
 * This class replaces the ComboBoxEditor views the value
 * in the combo box.  Sets the font color to gray for
 * servProvCustNode's when pooling is not enabled.
 */
class EndpointComboBoxEditor extends JTreeComboBoxEditor {
	public EndpointComboBoxEditor(JTreeComboBox cb) {
		super(cb);
	}
	
	public void setItem(Object anObject) {
		super.setItem(anObject);
		
		// Any non-null item is assumed to be a ListEntry. Items that are not ServProvCustNode keep
		// whatever colour the editor already had.
		if (anObject != null && ((JTreeComboBox.ListEntry) anObject).getObject() instanceof ServProvCustNode) {
			ServProvCustNode n = (ServProvCustNode) ((JTreeComboBox.ListEntry) anObject).getObject();
			if (!n.isPoolingEnabled()) {
				editor.setForeground(Color.GRAY);
			} else {
				// The default colour comes from a freshly built editor, because this editor may
				// still be gray from an earlier item.
				editor.setForeground(new EndpointComboBoxEditor(cb).editor.getForeground());
			}
		}
	}		
}
