/*
 * Table cell editor that offers a combo of the SIP lines a device can be registered on. Each time
 * editing starts, it asks SIPDeviceManager for the possible lines of the parent
 * SIPLineRegistrationDialog's device and adds any stations of the device's order that the service
 * did not return. It then fills the combo and preselects the cell's current value by key. The
 * parent must be a SIPLineRegistrationDialog, and destroy drops the held references when the
 * editor is discarded.
 */
package strata.sipdevice.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.TableCellPropertyEditor;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.GCHelper;
import strata.util.NumberUtil;

public class SIPLineEditor extends TableCellPropertyEditor implements GCHelper, ActionListener {

    private Object parent;
    private Collection availLines;

    public SIPLineEditor(Object parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent ae) {
    }

    /**
     * Returns the whole selected row item, which is the key/number array added in
     * getTableCellEditorComponent, not just its key.
     */
    public Object getCellEditorValue() {
        return (Object) ((JTableComboBox) currentComp).getSelectedItem();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        if (table != null) {
            // Removing the listener before adding it keeps exactly one registration of this
            // editor, however often editing starts.
            comboBox.removeActionListener(this);
            comboBox.addActionListener(this);
        }

        // A null cell value becomes the empty string, which later leaves the combo unselected.
        originalValue = "";

        if (value != null) {
            originalValue = value.toString();
        }

        if (comboBox.getItemCount() > 0) {
            // Items from the previous edit are cleared, because the list is rebuilt for each edit.
            comboBox.removeAllItems();
        }

        // A width of 0 hides the first column, which holds the station key.
        comboBox.setColumnWidths(new int[]{0, 200, 200});

        table.setRowSelectionInterval(row, row);
        table.setColumnSelectionInterval(column, column);

        if (table != null) {
            ListSelectionModel lsm = table.getSelectionModel();
            boolean lEmpty = lsm.isSelectionEmpty();
            if (!lEmpty) {
                // The lines depend on the parent's customer checkbox and on the device SID, so
                // they are fetched again on each edit.
                availLines = SIPDeviceManager.getService().getPossibleSIPLines(((SIPLineRegistrationDialog) parent).chkCustomer.isSelected(), ((SIPLineRegistrationDialog) parent).getSIPDeviceInstance().getDeviceSID());
                SIPDeviceAction sda = ((SIPLineRegistrationDialog) parent).getSIPDeviceInstance().getAction();
                if (sda != null) {
                    // add the order's stations that are not yet among the available lines
                    for (Iterator actionIterator = sda.getOrder().getStationActions().iterator(); actionIterator.hasNext();) {
                        StationAction sa = (StationAction) actionIterator.next();
                        boolean found = false;

                        // Matching compares the station SID as text against the first element of
                        // each line, so an order station already on offer is not added twice.
                        for (Iterator iterator = availLines.iterator(); iterator.hasNext();) {
                            String[] data = (String[]) iterator.next();
                            if (data[0].equals(sa.getStationSID() + "")) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // Added entries carry only the SID and the directory number.
                            availLines.add(new String[]{sa.getStationSID() + "", sa.getDirectoryNumber()});
                        }
                    }
                }

                for (Iterator iterator = availLines.iterator(); iterator.hasNext();) {
                    String[] parts = (String[]) iterator.next();
                    // Rows with more than two elements show elements 0, 1 and 3, while two-element
                    // rows show both elements.
                    if (parts == null || parts.length > 2) {
                        comboBox.addItem(new Object[]{parts[0], parts[1], parts[3]});
                    } else {
                        comboBox.addItem(new Object[]{parts[0], parts[1]});
                    }
                }

                // The stored value is converted to an integer key to find the matching row.
                if (!originalValue.equals(""))
                    comboBox.setSelectedItemByKey(NumberUtil.getInteger(originalValue));
                else
                    comboBox.setSelectedIndex(-1);
                setCurrentComp(comboBox);

                return comboBox;
            }
        }

        // With no row selected in the table, the plain text field is used as the editor instead.
        return textField;
    }

    public void destroy() {
        // Clearing these references lets the parent dialog and the combo be garbage collected.
        parent = null;
        comboBox = null;
    }
}
