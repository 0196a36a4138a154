/*
 * Presents a Vector of String arrays as read-only table rows: each element is one row, and the
 * column number indexes into the array. The add and insert methods do nothing; only updateModel
 * replaces the rows.
 */
package strata.admin;

import java.util.Vector;

import strata.common.gui.SgAbstractTableModel;

public class DevicePoolTableModel extends SgAbstractTableModel {

    private Vector ports;

    public DevicePoolTableModel(Vector ports) {
        this.ports = ports;
    }

    public int getRowCount() {
        // A null Vector gives zero rows.
        if (ports != null)
            return ports.size();
        else
            return 0;
    }

    public Object getValueAt(int row, int col) {
        // Each element must be a String[] with at least as many entries as there are columns.
        String pd[] = (String[]) ports.elementAt(row);
        return pd[col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void addItem(String str, String delim) {}
    public void addItem(Object objs[]) { }
    public void insertItem(int row, String str, String delim) {}

    public void insertItem(int row, Object[] objs) {}

    /**
     * Only a Vector in the first slot replaces the rows; anything else is ignored.
     */
    public void updateModel(Object[] obj) {
        if (obj == null || obj.length <= 0)
            return;

        if (obj[0] instanceof Vector) {
           ports = (Vector) obj[0];
           fireTableDataChanged();
        } // end if
    } // end updateModel

} // end class DevicePoolTableModel
