/*
 * Edits the property type cell of a setting row in a tree table. When the selected row's node
 * wraps a SIPDeviceSettingDef, it returns an ellipsis field showing the setting's package ID and
 * type code, and the field's browse action opens DefinePropertyTypeDialog with the shared property
 * type names. Any other row gets the inherited textField. getCellEditorValue reads the ellipsis
 * field's text, or an empty string until one is built.
 */
package strata.sipdevice.tools;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.JEllipseField;
import strata.common.gui.JTableListCellRenderer;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.StringUtil;

public class DefinePropertyTypeEditor extends TableCellPropertyEditor {
	/**
	 * Used only when it is a JTreeTable; otherwise every edit falls back to the plain text field.
	 */
	private Object parent;

	JEllipseField field;	
	ArrayList propTypeNames;
	
	public DefinePropertyTypeEditor(Object parent, ArrayList propTypeNames) {
		this.parent = parent;
		this.propTypeNames = propTypeNames;
	}

	public Object getCellEditorValue() {
		return field != null ? field.getText() : "";
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		setFont(table.getFont());
		originalValue = "";
		if (value != null) {
			originalValue = value.toString();
		}
		// Selecting just the edited row and column makes the selection model's minimum index below
		// equal to this row.
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);

		JTreeTable treeTable = null;
		if (parent != null && parent instanceof JTreeTable) {
			treeTable = (JTreeTable) parent;
		}
		if (treeTable != null) {
			ListSelectionModel lsm = table.getSelectionModel();
			if (lsm.isSelectionEmpty() == false) {
				// The table row is mapped to its tree node through the TreeTableModelAdapter, so
				// the tree table's model must be that adapter holding
				// SIPDevicePropertyToolTreeNode nodes or the casts fail.
				SIPDevicePropertyToolTreeNode obj = (SIPDevicePropertyToolTreeNode) ((TreeTableModelAdapter) treeTable
						.getModel()).nodeForRow(lsm.getMinSelectionIndex());
				if (obj != null) {
					Object node = obj.getUserObject();
					if (node != null && node instanceof SIPDeviceSettingDef) {
						final SIPDeviceSettingDef settingDef = (SIPDeviceSettingDef) node;
						field = new JEllipseField() {
							public void launchBrowser() {
								new DefinePropertyTypeDialog(this, settingDef, DefinePropertyTypeEditor.this.propTypeNames).setVisible(true);
							}
						};
						// Shown as package ID, dot, code: package ID 3 with code Integer displays
						// 3.Integer, the same form NewSettingDialog splits at the dot.
						field.setText(settingDef.getPropertyTypePackageID() + "."
								+ settingDef.getPropertyTypeCode());
						return field;
					}
				}
			}
		}
		return textField;
	}


    /** Sets the enabled state of a component from a Feature Property Member
     */
    private void setEnabledStateOfComponent( JComponent component, FeaturePropertyMember fpm ) {
        component.setEnabled( fpm.isEditable() );
    }

	private static class JListRendererWithToolTip extends
			JTableListCellRenderer {

		/**
		 * The tooltip is taken from element 1 of an Object[] value, so such values need at least
		 * two entries; index > -1 skips calls made with no list row.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
		    // iff selected, list is not emtpy  value is not empty
			if (isSelected && value instanceof Object[] && index > -1)
				list.setToolTipText("" + ((Object[]) value)[1]);
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	}

	/**
	 * Reads the comma-separated guiTableColumnWidths parameter and falls back to defaultWidths
	 * when it is missing or null; for example 80,120,40 yields {80, 120, 40}, with each part
	 * converted by NumberUtil.getInt.
	 */
	private int[] getTableColumnWidths( PropertyType thisType, String defaultWidths ) {
		String guiTableColumnWidths = null;
		try {
			guiTableColumnWidths = thisType.getParameterValue( "guiTableColumnWidths" );
		} catch( ParameterNotFoundException e )  {
		}
		
		if( guiTableColumnWidths == null ) {
			guiTableColumnWidths = defaultWidths; 
		}
		String[] columnSize = StringUtil.split( guiTableColumnWidths , "," );
		int[] columnWidths = new int[ columnSize.length ];
		for( int i = 0; i < columnSize.length; i++ ) {
			columnWidths[ i ] = NumberUtil.getInt( columnSize[ i ] );
		}
		return columnWidths;
	}		

}
