package strata.common.gui.dnd.table;

import java.awt.datatransfer.Transferable;

/**
 * The interface that a table model object needs to implement to allow transfer of data.
 * This can be DnD or copy/paste.
 */
public interface TransferableTableModel {
  /**
   * Get the drag n drop data from the indicated rows of the table model that matches the indicated flavors.
   *
   * @param rows The rows that should be selected.
   * @param flavors The flavors that the data objects should match.
   */
  public Transferable getTransferable(int[] rows, int flavors);

  /**
   * Get the drag n drop data from the indicated row of the table model that matches the indicated flavor.
   *
   * @param row The row that should be selected.
   * @param flavor The flavor that the data objects should match.
   */
  public Transferable getTransferable(int row, int flavor);

  /**
   * Remove an area from the table.
   *
   * @param row0 The first row of the area.
   * @param row1 The last row of the area.
   */
  public void remove(int row0, int row1);
}
