/*
 * Shows a collection of IAD objects as a read-only five-column table: the IAD itself, its number,
 * ATM card slot, ATM port number and an active flag.
 */
package strata.nms;

import strata.common.bo.BOCollection;
import strata.common.bo.IAD;
import strata.common.gui.AbstractBOCollectionTableModel;

public class IadTableModel extends AbstractBOCollectionTableModel {
  /**
   * Entries line up with getValueAt's columns; getColumnClass casts entry c to Class, so a
   * replacement array must hold Class objects for every column.
   */
  private Object[] columnTypes = {IAD.class, Integer.class, Integer.class, Integer.class, String.class};

  public IadTableModel(Object[] columnNames, BOCollection iadCollection) {
    super(columnNames, iadCollection);
  }

  public void setColumnTypes(Object[] types) {
    columnTypes = types;
  }

  public Class getColumnClass(int c) {
    return (Class) columnTypes[c];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public Object getValueAt(int row, int col) {
    Object obj = null;
    IAD iad = null;

    // The row index is used directly as the position in the collection.
    iad = (IAD)getCollection().get(row);
    switch (col) {
      case 0:
        return iad;
      case 1:
        return iad.getIADNumber();
      case 2:
        return iad.getATMCardSlot();
      case 3:
        return iad.getATMPortNumber();
      case 4:
        // The boolean active flag is rendered as the text "Y" or "N".
        return (iad.isActive() ? "Y" : "N");
      default:
        return obj;
    }

  }
}
