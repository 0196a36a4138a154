/*
 * Draws the Boolean columns of the foldered tree table. On root and folder rows it returns an
 * empty, borderless text field in the table's normal or selection colours, since those rows have
 * no flag values. Property rows fall back to the standard checkbox renderer. The parent passed in
 * must be the JTreeTable so that each row can be mapped to its node.
 */
package strata.sa.featurePackage;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;

import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;

public class FolderedSystemRenderer extends JCheckBoxTableCellRenderer{
	private Object parent;
	private JTextField txfField;

	public FolderedSystemRenderer(Object parent) {
		super();
		this.parent = parent;
		txfField = new JTextField();
		// No border, so the blank cell blends into the grid like an ordinary empty cell.
		txfField.setBorder(BorderFactory.createEmptyBorder());
	}//FolderedSystemRenderer

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JTreeTable treeTable = null;
		if(parent != null && parent instanceof JTreeTable)
			treeTable = (JTreeTable)parent;

		if(table != null)
		{
			// The row-to-node mapping comes from the parent tree table's adapter, not from the
			// table argument.
			FolderedTreeNode obj = (FolderedTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);
			if(obj != null)
			{
				Object node = obj.getUserObject();
				if(node != null)
				{
					if(node instanceof FolderedSystems)
					{
						// Matching the selection colours keeps a selected folder row highlighted
						// across its full width.
						if (isSelected)
						{
							txfField.setForeground(table.getSelectionForeground());
							txfField.setBackground(table.getSelectionBackground());
						}//if isSelected
						else
						{
							txfField.setForeground(table.getForeground());
							txfField.setBackground(table.getBackground());
						}//else
						return txfField;
					}//if, FolderedSystems
					else if (node instanceof FolderedMember)
					{
						if (isSelected)
						{
							txfField.setForeground(table.getSelectionForeground());
							txfField.setBackground(table.getSelectionBackground());
						}//if isSelected
						else
						{
							txfField.setForeground(table.getForeground());
							txfField.setBackground(table.getBackground());
						}//else
						return txfField;
					} //if, FolderedMember
				}//if node != null
			}//if obj != null
		}
		// Property rows, and rows with no node, get a checkbox drawn from the cell value.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}//getTableCellRendererComponent
}//FolderedSystemRenderer
