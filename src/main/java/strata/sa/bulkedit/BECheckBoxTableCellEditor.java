/*
 * Check-box cell editor that centres its box, paints it with the table's selection or normal
 * colours, and disables it for cells whose value is not a Boolean.
 */
package strata.sa.bulkedit;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Table Cell Editor for Boolean values in JTables.
 */
public class BECheckBoxTableCellEditor
    extends DefaultCellEditor
{

    public BECheckBoxTableCellEditor(JCheckBox jcb)
    {
        super(jcb);
        jcb.setHorizontalAlignment(SwingConstants.CENTER);
    }


    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column)
    {
        JCheckBox jcb = (JCheckBox) super.getTableCellEditorComponent(table,
            value, isSelected, row, column);
        if (isSelected)
        {
            // Colours follow the isSelected flag so the editor matches the row highlighting.
            jcb.setForeground(table.getSelectionForeground());
            jcb.setBackground(table.getSelectionBackground());
        }
        else
        {
            jcb.setForeground(table.getForeground());
            jcb.setBackground(table.getBackground());
        }

        // null is not an instance of Boolean, so null cells land here too and show an unchecked,
        // disabled box that the user cannot toggle.
        if (!(value instanceof Boolean))
        {
            jcb.setSelected(false);
            // not a Boolean - mark this cell as uneditable
            jcb.setEnabled(false);
        }
        else
        {
            jcb.setEnabled(true);
            jcb.setSelected((value == null) ? false : ((Boolean) value).booleanValue());
        }

        return jcb;
    }


}
