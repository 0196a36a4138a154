/*
 * Tree combo box of resource owners for one switch, whose renderer and editor mark owners without
 * pooling in grey. In the list, such owners also get a disabled folder icon. loadValues swaps in a
 * new tree model built from the RESOURCE_OWNER property type's values for the switch.
 */
package strata.admin.resourcePool;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import strata.common.gui.JTreeComboBox;
import strata.common.gui.ServProvCustNode;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;
import strata.util.Util;

public class OwnershipTreeComboBox extends JTreeComboBox {

	public OwnershipTreeComboBox() {
		super();
		setRenderer(new EndpointListEntryRenderer());
		editor = new OwnershipComboBoxEditor(this);
		setEditor(editor);
		editor.addKeyListener(keyHandler);
	}

	public void loadValues(Integer pkSwitch) {
		// A null switch leaves the current model unchanged.
		if (pkSwitch != null) {
			PropertyTypeManager.clearCache(1,"RESOURCE_OWNER");
			PropertyType pt= PropertyTypeManager.getType(1,"RESOURCE_OWNER");
			Map map=pt.getValues(pkSwitch);
			Iterator i = map.values().iterator();
			// Only the first value in the map is used, as the tree root; an empty map keeps the
			// old model.
			if (i.hasNext()) {
				DefaultMutableTreeNode root= (DefaultMutableTreeNode)i.next();
				setModel(new DefaultTreeModel(root));
			}
		}
	}

	class EndpointListEntryRenderer extends ListEntryRenderer {
		public EndpointListEntryRenderer() {
			super();
		}
		public Component getListCellRendererComponent(
			JList listbox,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			Component c =
				super.getListCellRendererComponent(
					listbox,
					value,
					index,
					isSelected,
					cellHasFocus);

			JTreeComboBox.ListEntry listEntry = (ListEntry) value;
			if (listEntry.getObject() instanceof ServProvCustNode) {
				ServProvCustNode n =
					(ServProvCustNode) listEntry.getObject();
				if (!n.isPoolingEnabled()) {
					setForeground(Color.GRAY);
					nodeIcon =
						(ImageIcon) Util.getIcon("folder_disabled_16x16.gif");
					setIcon(nodeIcon);
				} else {
					nodeIcon = (ImageIcon) Util.getIcon("folder_16x16.gif");
					// The default colour comes from a new renderer, undoing grey that an earlier
					// row left on this reused component.
					setForeground(
						(new EndpointListEntryRenderer()).getForeground());
					setIcon(nodeIcon);
				}
			}
			return c;
		}
	}

}
