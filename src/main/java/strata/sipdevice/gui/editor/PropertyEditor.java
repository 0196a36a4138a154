/*
 * Edits cells of a tree table of SIP device nodes, allowing edits only on setting nodes, with an
 * editor chosen from the setting's property type. getTableCellEditorComponent finds the node for
 * the edited row and returns null for instance and group nodes. For a setting in column 1 it calls
 * createEditor and loads the cell value into the new component; the other cases fall back to the
 * shared text field. The chosen component is kept in editor, which getCellEditorValue reads later,
 * so those two calls must pair up for the same cell.
 */
package strata.sipdevice.gui.editor;

import java.awt.Component;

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
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

public class PropertyEditor extends TableCellPropertyEditor
{
    /**
     * Only used when it is a JTreeTable; anything else, or null, means every cell gets the plain
     * text field.
     */
    private Object parent;
    /**
     * Holds the component built for the current edit; getCellEditorValue reads it.
     */
    Object editor;

    public PropertyEditor (Object parent)
    {
        this.parent = parent;
    }

    @Override
    public Object getCellEditorValue ()
    {
        // The combo box test comes first because a PropTypeComboBox is also a PropTypeComponent;
        // it hands back its report value instead of getValue.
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
        else
            return null;
    };

    @Override
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column)
    {
        setFont(table.getFont());

        // Kept as a string, with a null cell stored as the empty string.
        originalValue = "";
        if ( value != null )
            originalValue = value.toString();

        // Selecting just the edited cell makes the selection's minimum index equal row, which is
        // what the node lookup below reads.
        table.setRowSelectionInterval (row, row);
        table.setColumnSelectionInterval( column, column );

        JTreeTable treeTable = null;
        if ((parent != null) && parent instanceof JTreeTable)
        {
            treeTable = (JTreeTable ) this.parent;
        }

        if ( treeTable != null )
        {
            ListSelectionModel lsm = table.getSelectionModel();

            if (!lsm.isSelectionEmpty ())
            {
                SIPDeviceTreeNode obj = (SIPDeviceTreeNode) (((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex()));

                if ( obj != null)
                {
                    Object node = obj.getUserObject();
                    if (node != null)
                    {
                        // Instance and group nodes return no component, so their cells get no
                        // editor here.
                        if (node instanceof SIPDeviceInstance)
                        {
                            return null;
                        }
                        else if (node instanceof SIPDeviceInstanceGroup)
                        {
                            return null;
                        }
                        else if (node instanceof SIPDeviceInstanceSetting)
                        {
                            SIPDeviceInstanceSetting sdts = (SIPDeviceInstanceSetting) node;

                            /*
                             * Create the editor for the
                             * setting's property type
                             */
                            createEditor (sdts);

                            //table cell for values
                            switch (column)
                            {
                                case 1:
                                    /* Set the value according
                                     * to the type of editor.
                                     */
                                    if (editor instanceof PropTypeComboBox)
                                    {
                                        ((PropTypeComboBox) editor).setSelectedItemByKey ((String ) value);
                                    }
                                    else if (editor instanceof PropTypeTextField)
                                    {
                                        ((PropTypeTextField) editor).setText ((String ) value);
                                    }
                                    else if (editor instanceof PropTypeComponent)
                                    {
                                        ((PropTypeComponent) editor).setValue ((String ) value);
                                    }
                                    else
                                    {
                                        ((JTextField) editor).setText ((String ) value);
                                    }

                                    return (Component ) editor;
                                // Columns other than 1 edit through the text field, and editor is
                                // pointed at it so getCellEditorValue reads the same component.
                                default:
                                    editor = textField;
                                    return textField;
                            }
                        }
                    }
                }
            }
        }
        editor = textField;
        return textField;
    }

    /**
     * Reads the editorClassName parameter of the setting's property type and creates that class by
     * name; a missing parameter gives a JTextField.
     */
    private void createEditor (SIPDeviceInstanceSetting sipDeviceInstanceSetting)
    {
        Integer propTypePkg = sipDeviceInstanceSetting.getPropertyTypePkgSid();
        String propTypeCode = sipDeviceInstanceSetting.getPropertyTypeCode();

        PropertyType pt = PropertyTypeManager.getType (propTypePkg, propTypeCode);

        String editorClassName = null;

        try
        {
            try
            {
                editorClassName = pt.getParameterValue ("editorClassName");
            }
            catch (ParameterNotFoundException pnfe)
            {
                //use JTextField as default
            }

            if (editorClassName == null)
            {
                editor = new JTextField ();
            }
            else
            {
                // Any failure from here on, such as an unknown class, a class without a
                // no-argument constructor, a class that is not a PropTypeComponent, or a null
                // along the customer chain, is caught below and replaced by a JTextField.
                editor = Class.forName (editorClassName).newInstance ();

                if (editor != null)
                {
                    if (editor instanceof PropTypeComboBox)
                    {
                        // A combo box is given the customer key of the order behind the setting's
                        // device, passed as pkCustomer in a ParamSet.
                        Integer pkCustomer = sipDeviceInstanceSetting.getSIPDevice().getAction().getOrder().getPkCustomer();
                        ParamSet ps = new ParamSet ();
                        ps.setParam ("pkCustomer", pkCustomer.toString());

                        ((PropTypeComponent) editor).setPropertyType (propTypePkg.intValue(), propTypeCode, true, ps);
                    }
                    else
                    {
                        ((PropTypeComponent) editor).setPropertyType (propTypePkg.intValue(), propTypeCode);
                    }
                }
                else
                {
                    throw new ParameterNotFoundException ("The editor is null");
                }
            }
        }
        catch (Exception e)
        {
            //use JTextField as default
            editor = new JTextField ();
        }
    }

}
