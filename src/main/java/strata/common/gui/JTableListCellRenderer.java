package strata.common.gui;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * This class uses a JTable to render the cells of a JList.
 * Can be used for things like a combo box that always shows a table
 * in its list.
 */
public class JTableListCellRenderer extends SgTable
    implements ListCellRenderer, Serializable
{

    protected static Border noFocusBorder;

    public JTableListCellRenderer()
    {
        // A single width of 0 gives the table one column, which is all a plain value needs.
        this (new int[]{0});
    }

    public JTableListCellRenderer(int widths[])
    {
        super(0);

        // Initialize to have only one empty row
        ((DefaultTableModel)getModel()).setNumRows(1);

        setColumnWidths(widths);

        // The border is static, so each new renderer replaces the shared instance with an equal
        // one-pixel empty border.
        noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        setOpaque(true);
        setBorder(noFocusBorder);
    }

    public void setColumnWidths(int[] widths)
    {
        this.widths = widths;
        super.setColumnWidths(widths);
    }

    public void setColumnNames(String[] names)
    {
        super.setColumnNames(names);
    }

    /**
     * The model always holds exactly one row, and each call overwrites it before painting. A
     * Vector or Object[] spreads across the columns, while any other value, null included, fills
     * the first cell alone.
     */
    public Component getListCellRendererComponent(
        JList  list,
        Object value,
        int    index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        if (isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Set the data for this row.
        if (value instanceof Vector)
        {
            // Get rid of the row currently in the table model
            // and replace with the new row of data
            ((DefaultTableModel)getModel()).removeRow(0);
            ((DefaultTableModel)getModel()).insertRow(0, (Vector)value);
        }
        else if (value instanceof Object[])
        {
            ((DefaultTableModel)getModel()).removeRow(0);
            ((DefaultTableModel)getModel()).insertRow(0, (Object[])value);
        }
        else
        {
            ((DefaultTableModel)getModel()).removeRow(0);
            ((DefaultTableModel)getModel()).insertRow(0, new Object[] {value});
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());

        setBorder( (cellHasFocus) ?
            UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        // The same component is returned for every cell, so it only holds the data of the cell
        // being painted.
        return this;
    }


    public static class UIResource
	    extends JTableListCellRenderer
	        implements javax.swing.plaf.UIResource
    {
    }
}
