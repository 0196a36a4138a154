/*
 * Renders tree-table cells so that rows holding a SIPDeviceTemplate show a blank, borderless text
 * field tinted like the table, while every other row uses the inherited check box renderer. The
 * parent passed to the constructor is kept and, when it is a JTreeTable, is used to map each table
 * row back to its tree node.
 */
package strata.sipdevice.gui.explorer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;

import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.gui.SIPDeviceTreeNode;

/**
 * JTable renderer
 * If a check box is needed in a cell then it will be. If we are dealing with SIPDeviceTemplateNode
 * then don't show check box and simple return an Empty JTextField
 */
public class SIPDeviceTemplateRenderer extends JCheckBoxTableCellRenderer {
    /**
     * One field instance is shared by all template cells, and its colours are reset on every call
     * so that the selection state of an earlier row does not carry over to later rows.
     */
    private JTextField txfField;
    private Object parent;
    
	public SIPDeviceTemplateRenderer(Object parent)
	{
		super();
		this.parent = parent;
        txfField = new JTextField();
        txfField.setBorder(BorderFactory.createEmptyBorder());
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
        JTreeTable treeTable = null;
        // Any other parent type leaves treeTable null, so every cell falls through to the
        // superclass renderer.
        if (parent != null && parent instanceof JTreeTable) treeTable = (JTreeTable)parent;            

        if (table != null && treeTable != null) {
            // The row index is looked up through the tree table's model adapter, so it must be a
            // row of that same tree table.
            SIPDeviceTreeNode obj = (SIPDeviceTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);
            if (obj != null) {
                Object node = obj.getUserObject();
                if (node != null && node instanceof SIPDeviceTemplate)
                {
                    if (isSelected) {
                        txfField.setForeground(table.getSelectionForeground());
                        txfField.setBackground(table.getSelectionBackground());
                    }
                    else {
                        txfField.setForeground(table.getForeground());
                        txfField.setBackground(table.getBackground());
                    }
                    return txfField;
                }
            }
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
