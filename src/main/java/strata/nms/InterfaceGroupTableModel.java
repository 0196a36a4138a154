/*
 * Read-only table model: no cell is editable, and the column classes come from columnTypes, which
 * must stay in step with the cases of getValueAt.
 */
package strata.nms;

import strata.common.bo.BOCollection;
import strata.common.bo.InterfaceGroup;
import strata.common.gui.AbstractBOCollectionTableModel;

/**
 * Rows come from the BOCollection in order; each row is one InterfaceGroup: the group itself, its
 * number and its SID.
 */
public class InterfaceGroupTableModel extends AbstractBOCollectionTableModel {
  private Object[] columnTypes = {InterfaceGroup.class, Integer.class, Integer.class};

  public InterfaceGroupTableModel(Object[] columnNames, BOCollection interfaceGroupCollection) {
    super(columnNames, interfaceGroupCollection);
  }

  public Class getColumnClass(int c) {
    // A column index past 2 throws ArrayIndexOutOfBoundsException here, while getValueAt returns
    // null for it.
    return (Class) columnTypes[c];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public Object getValueAt(int row, int col) {
    InterfaceGroup interfaceGroup = (InterfaceGroup)getCollection().get(row);
    switch (col) {
      case 0:
        return interfaceGroup;
      case 1:
        return interfaceGroup.getInterfaceGroupNumber();
      case 2:
        return interfaceGroup.getKey().interfaceGroupSID;
      default:
        return null;
    }
  }
}
