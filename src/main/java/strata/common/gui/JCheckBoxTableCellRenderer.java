package strata.common.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a boolean cell as a centred check box: checked for Boolean.TRUE and for the strings
 * "true" and "Y"; any other value, null included, is unchecked.
 */
public class JCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {
    public JCheckBoxTableCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder")
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        boolean checked = Boolean.TRUE.equals(value)
                || "true".equalsIgnoreCase(String.valueOf(value)) || "Y".equals(value);
        setSelected(checked);
        return this;
    }
}
