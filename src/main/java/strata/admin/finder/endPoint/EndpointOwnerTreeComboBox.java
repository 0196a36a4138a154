package strata.admin.finder.endPoint;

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

/**
 * This class is a implementation of the JTreeComboBox, 
 * which overrides the ComboBoxEditor so that when 
 * serviceProviderCustomer, the font color of the text
 * is set to gray if pooling is not enabled.
 */
class EndpointOwnerTreeComboBox extends JTreeComboBox {
	public EndpointOwnerTreeComboBox() {
	    setRenderer(new EndpointListEntryRenderer());
	    editor = new EndpointComboBoxEditor(this);
	    setEditor(editor);
	    // The new editor gets the key handler attached so key handling reaches it.
	    editor.addKeyListener(keyHandler);
	}
	
	/**
	 * Load up the Tree Model.
	 * 
	 * @param pkSwitch
	 */
	public void loadValues(Integer pkSwitch) {
		// A null switch leaves the current model unchanged.
		if (pkSwitch == null)
			return;
		
		// The cache is cleared first so each load reads fresh owner values instead of a cached
		// list.
		PropertyTypeManager.clearCache(1, "OE_OWNER");
		PropertyType pt = PropertyTypeManager.getType(1, "OE_OWNER");
        
        Map map = pt.getValues(pkSwitch);
		Iterator i = map.values().iterator();
        // Only the first map value is used, as the tree root. An empty map leaves the current
        // model unchanged.
        if (i.hasNext()) {
        	DefaultMutableTreeNode root = (DefaultMutableTreeNode) i.next();
    		setModel(new DefaultTreeModel(root));
        }
	}
	
	/**
	 * This class sets the font color of serviceProviderCustomer if pooling
	 * is not enabled.
	 */
	class EndpointListEntryRenderer extends JTreeComboBox.ListEntryRenderer {
		public EndpointListEntryRenderer() {
			super();
		}
		
		public Component getListCellRendererComponent(JList listbox,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			
            Component c = super.getListCellRendererComponent(listbox, value, index, isSelected, cellHasFocus);
			
            ListEntry listEntry = (ListEntry) value;
            if (listEntry.getObject() instanceof ServProvCustNode) {
            	ServProvCustNode n = (ServProvCustNode) listEntry.getObject();
            	if (!n.isPoolingEnabled()) {
            		setForeground(Color.GRAY);
            		nodeIcon = (ImageIcon) Util.getIcon("folder_disabled_16x16.gif");
            		setIcon(nodeIcon);
            	}
            	else {
            		nodeIcon = (ImageIcon) Util.getIcon("folder_16x16.gif");
            		// One renderer paints every row, so the colour is reset to a fresh renderer's
            		// default. Otherwise gray from a disabled entry would carry over to later
            		// rows.
            		setForeground(new EndpointListEntryRenderer().getForeground());
            		setIcon(nodeIcon);
            	}
            }
							
			return(c);
		}
	}
}
