/*
 * Edits the cells of a SIP device template tree table and picks an editor for each row from the
 * tree node behind it. Template rows get no editor, and group rows and unlisted columns get the
 * inherited text field. Setting rows in columns 2, 3, 4 and 7 get an editor built from the
 * setting's property type and loaded with the cell value. The chosen editor is kept in a field so
 * that getCellEditorValue can later read the value back from that same component, so the two calls
 * must run in that order.
 */
package strata.sipdevice.gui.explorer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

public class TemplatePropertyEditor extends TableCellPropertyEditor
{
    private Object parent;

    /**
     * This is the component most recently handed out for editing, and getCellEditorValue branches
     * on its runtime type.
     */
    Object editor;
    
	public TemplatePropertyEditor(Object parent)
	{
		super();
		this.parent = parent;
	}
	
	
	public Object getCellEditorValue() {
		// PropTypeComboBox is tested before PropTypeComponent because the combo box is also
		// handled as a PropTypeComponent. Reversing the order would return its value instead of
		// its report value.
		if (editor instanceof PropTypeComboBox)
		{
			return ((PropTypeComponent) editor).getReportValue();
		}
		else if (editor instanceof PropTypeComponent)
		{
			return ((PropTypeComponent) editor).getValue();
		}
		else if (editor instanceof JTextField)
		{
			return ((JTextField) editor).getText();
		}
		else if (editor instanceof JCheckBox)
		{
			return ((JCheckBox) editor).getText();
		}
		// Reached when no editor has been chosen yet, or when the editor is of some other type.
		return null;
	}
	

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		setFont(table.getFont());
		
		// originalValue comes from the superclass, and a null cell is recorded as an empty string.
		originalValue = "";
		if (value != null) originalValue = value.toString();
		
		// Selecting only this row makes the minimum selection index below equal to row, so the
		// node lookup finds the row being edited.
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);

        JTreeTable treeTable = null;
        if (parent != null && parent instanceof JTreeTable) treeTable = (JTreeTable)parent;            

        if (treeTable != null) {
            ListSelectionModel lsm = table.getSelectionModel();
            if (!lsm.isSelectionEmpty()) {
                SIPDeviceTreeNode obj = (SIPDeviceTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
                if (obj != null) {
                    Object node = obj.getUserObject();
                    if (node != null) {
                        if (node instanceof SIPDeviceTemplate)
                        {
                            // Template rows are not editable, and returning null hands out no
                            // editor component.
                            return null;
                        }
                        else if (node instanceof SIPDeviceTemplateGroup)
                        {
                            SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup)node;
                            // No group column has an editor of its own, so group rows fall through
                            // to the default text field.
                            switch (column) {
                                default:
                                    break;
                            }
                        }
                        else if (node instanceof SIPDeviceTemplateSetting)
                        {
                            SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting)node;
                            switch (column) {
                                // Column 1 of a setting row never gets an editor.
                                case 1:
                                    return null;
                                case 2:
                                case 3:
                                    // A fresh editor is built for every edit, so no state carries
                                    // over from the previous cell. The value is then pushed in
                                    // through the first matching setter below. It must be a
                                    // String, since it is cast, and a check box treats "true" in
                                    // any letter case as selected.
                                    setDefaultValuePropertyType(sdts);
                                    if ( editor instanceof PropTypeComboBox)
                                        ((PropTypeComboBox)editor).setSelectedItemByKey((String)value);
                                    else if ( editor instanceof PropTypeTextField)
                                        ((PropTypeTextField)editor).setText((String)value);
                                    else if ( editor instanceof PropTypeComponent)
                                        ((PropTypeComponent)editor).setValue((String)value);
                                    else if ( editor instanceof JCheckBox)
                                        ((JCheckBox)editor).setSelected(Boolean.parseBoolean((String)value));
                                    else
                                        ((JTextField)editor).setText((String)value);
                                    return (Component) editor;
                                case 4:
                                    // Column 4 is loaded the same way as columns 2 and 3.
                                    setDefaultValuePropertyType(sdts);
                                    if ( editor instanceof PropTypeComboBox)
                                        ((PropTypeComboBox)editor).setSelectedItemByKey((String)value);
                                    else if ( editor instanceof PropTypeTextField)
                                        ((PropTypeTextField)editor).setText((String)value);
                                    else if ( editor instanceof PropTypeComponent)
                                        ((PropTypeComponent)editor).setValue((String)value);
                                    else if ( editor instanceof JCheckBox)
                                        ((JCheckBox)editor).setSelected(Boolean.parseBoolean((String)value));
                                    else
                                        ((JTextField)editor).setText((String)value);
                                    return (Component) editor;
                                case 7:
                                    // Column 7 is loaded the same way again.
                                    setDefaultValuePropertyType(sdts);
                                    if ( editor instanceof PropTypeComboBox)
                                        ((PropTypeComboBox)editor).setSelectedItemByKey((String)value);
                                    else if ( editor instanceof PropTypeTextField)
                                        ((PropTypeTextField)editor).setText((String)value);
                                    else if ( editor instanceof PropTypeComponent)
                                        ((PropTypeComponent)editor).setValue((String)value);
                                    else if ( editor instanceof JCheckBox)
                                        ((JCheckBox)editor).setSelected(Boolean.parseBoolean((String)value));
                                    else
                                        ((JTextField)editor).setText((String)value);
                                    return (Component) editor;
                            }
                        }
                    }
                }
            }
        }
        // Every other path ends here, and this keeps editor in step with the inherited text field
        // that is returned, so getCellEditorValue reads from the right component.
        editor = textField;
        return textField;
    }

    /**
     * Looks up the setting's property type, creates the class named by its editorClassName
     * parameter, and configures it with the type's package and code. Combo boxes get the
     * four-argument setPropertyType with true and null. A missing parameter, a null name, or any
     * exception while loading, creating or configuring the class leaves editor as a plain
     * JTextField. One such exception is a class that is not a PropTypeComponent.
     */
    private void setDefaultValuePropertyType(SIPDeviceTemplateSetting sipDeviceTemplateSetting)
    {
        Integer propTypePkg = sipDeviceTemplateSetting.getPropertyTypePkgSid();
        String propTypeCode = sipDeviceTemplateSetting.getPropertyTypeCode();
        PropertyType pt = PropertyTypeManager.getType(propTypePkg,propTypeCode);
        String editorClassName = null;
        try 
        {
            try {
                editorClassName = pt.getParameterValue("editorClassName");
            } catch (ParameterNotFoundException e) {}
            if(editorClassName == null)
            {
                editor = new JTextField();
            }
            else
            {
                editor = (Object) Class.forName(editorClassName).newInstance();
                if (editor == null) throw new ParameterNotFoundException("The editor is null");
                if (editor instanceof PropTypeComboBox)
                    ((PropTypeComponent) editor).setPropertyType(propTypePkg.intValue(),propTypeCode,true,null);
                else
                    ((PropTypeComponent) editor).setPropertyType(propTypePkg.intValue(),propTypeCode);
            }
        }
        catch(Exception e) {
            // just use the default
            editor = new JTextField();
        }
    }

}
