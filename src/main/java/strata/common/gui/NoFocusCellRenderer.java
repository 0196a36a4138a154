package strata.common.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * When placed on a Table as the default cell renderer for all classes of objects
 * Will make it so no cell will appear to have focus (no visible dotted line around a cell).
 * This should only be used for tables that are *not* editable.  It is useless for editable tables as
 * the propensity is for the editor component to have focus which draws the dotted box around the cell
 */
public class NoFocusCellRenderer extends DefaultTableCellRenderer {

  /**
   * Returns the default table cell renderer that will never get focus
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      // Passing false for hasFocus is what removes the focus border from every cell; selection
      // colouring still follows isSelected.
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
      if (comp instanceof JComponent && table instanceof SgTable) {
        Vector v = ((SgTable) table).getRowData(row);
        // map the visible column to its index in the row data, skipping hidden (zero width) columns
        int[] widths = ((SgTable) table).getColumnWidths();
        // Falls back to row data index 0 when widths is null or col matches no visible column.
        // Example: widths {50, 0, 30} maps visible col 1 to index 2.
        int indexToShow = 0;
        int visCount = -1;
        if (widths != null) {
          for (int i = 0; i < widths.length; i++) {
            if (widths[i] != 0) {
              visCount++;
              if (visCount == col) {
                indexToShow = i;
                break;
              }
            }
          }
        }
        // The tooltip is set only for an existing, non-null entry; otherwise the tooltip is
        // cleared.
        if (v != null && indexToShow < v.size() && v.elementAt(indexToShow) != null) {
          ((JComponent) comp).setToolTipText(v.elementAt(indexToShow).toString());
        } else {
          ((JComponent) comp).setToolTipText(null);
        }

      }
      return comp;
   }

}
