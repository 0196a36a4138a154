/*
 * Read-only table model over a list of MIB2Interface entries: column 0 holds the entry, and the
 * next columns hold its description and its in and out octet counts as text, with column classes
 * taken from a replaceable array.
 */
package strata.nms;

import java.util.List;

import strata.common.gui.SgAbstractTableModel;
import strata.common.service.ems.MIB2Interface;

public class MIBInterfaceTableModel extends SgAbstractTableModel
{
  private Object[] columnTypes = {Object.class, String.class, String.class, String.class};
  private List interfaceList;

  public MIBInterfaceTableModel(List interfaceList)
  {
    this.interfaceList = interfaceList;
  }

  public void setColumnTypes(Object[] types)
  {
    this.columnTypes = types;
  }

  public Class getColumnClass(int c)
  {
    // The array element is cast to Class, so any array passed to setColumnTypes must hold Class
    // objects.
    return (Class)columnTypes[c];
  }

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  public int getRowCount()
  {
    return 0;
  }

  public Object getValueAt(int row, int col)
  {
    MIB2Interface mib2Interface = (MIB2Interface)interfaceList.get(row);
    switch (col)
    {
    case 0: return mib2Interface;
    case 1: return mib2Interface.getIfDescr();
    // Counters are turned into text by concatenating them with an empty string.
    case 2: return "" + mib2Interface.getIfInOctets();
    case 3: return "" + mib2Interface.getIfOutOctets();
    default: return null;
    }
  }
}
