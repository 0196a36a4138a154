package strata.sa;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationActionConstants;
import strata.common.bo.Order;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;
import strata.sipdevice.bo.SIPDeviceAction;

/**
 * Table model for SIP Devices / Action lists. 
 * 
 */
public class SIPDeviceVersionTableModel extends SgAbstractTableModel {

    private Order order = null;
    /**
     * Column indexes passed to getValueAt by getStringRow and the getTransferable methods; they
     * must stay in step with the switch in getValueAt.
     */
    private static final int SIP_DEVICE_ID_COLUMN = 2;
    private static final int SIP_DEVICE_ACTION_COLUMN = 8;

    /**
     * Constructor. Set default column headers.
     *
     */
    public SIPDeviceVersionTableModel() {
        super();

        //Default column header titles
        columnNames = new String[] { " ", "ActionX", "Status", "Name", "MAC Address", "SIP Device Code", "Template Name", "User Profile", "" };
    }

    /**
     * Constructor that takes an order as input.
     *
     */
    public SIPDeviceVersionTableModel(Order order) {
        this();

        this.order = order;
    }

    /**
     * Gets the order
     * @return Order - the order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Gets the row count for the table
     * @return int - number of rows
     */
    public int getRowCount() {
        // With no order the table has zero rows, so getValueAt is never asked for a row.
        if ((order != null) && (order.getAllSIPDeviceActions().iterator() != null)) {
            return order.getAllSIPDeviceActions().size();
        }

        return 0;
    }

    /**
     * Get all SIP device actions
     * @return BOCollection - sip device actions
     */
    public BOCollection getSIPDeviceActions() {
        if (order == null) {
            // Callers get an empty collection rather than null when no order is set.
            return new BOCollection();
        }

        return order.getAllSIPDeviceActions();
    }

    /**
     *  Gets the value at a given row and column
     * @param row - row number
     * @param col - column number
     * @return Object - the value for the given row and column
     */
    public Object getValueAt(int row, int col) {
        Object obj = null;

        SIPDeviceAction sd = null;

        // Get the SIP Device action
        sd = (SIPDeviceAction) order.getAllSIPDeviceActions().get(row);

        // Columns 0 to 8 follow the header array built in the constructor. Column 8, with the
        // blank header, holds the action object itself rather than a display string.
        switch (col) {
            case 0:
                // Appending "" turns the numeric id into a String.
                return sd.getSIPDeviceSID() + "";
            case 1:
                // The action type code is used directly as an index into typeNames, so it must be
                // between 0 and typeNames.length - 1.
                return ConfigurationActionConstants.typeNames[sd.getActionTypeCode()] + "";
            case 2:
                return sd.getStateName();
            case 3:
                return sd.getAvailableSIPDevice().getSipDeviceName();
            case 4:
                return sd.getAvailableSIPDevice().getMacAddress();
            case 5:
                return sd.getAvailableSIPDevice().getModelName();
            case 6:
                return sd.getAvailableSIPDevice().getTemplate().getName();
            case 7:
                return sd.getAvailableSIPDevice().getUserProfile();
            case 8:
                return sd;
            default:
                break;
        }

        // Any column outside 0 to 8 yields null.
        return obj;
    }

    /**
     * Updates the table model
     */
    public void updateModel(Object[] objs) {
        // Only the first element is examined. A null or empty array, or a first element that is
        // not an Order, leaves the model unchanged and fires no event.
        if ((objs != null) && (objs.length > 0)) {
            Object obj = objs[0];

            if (obj instanceof Order) {
                order = (Order) obj;

                // Every row may differ after a new order is set, so a full data-changed event is
                // fired rather than a row-level one.
                fireTableDataChanged();
            }
        }
    }

    /**
     * Return a String representation of the given table row.
     * @param row - row number
     * @param col - column number
     * @return String representation of the row
     */
    protected String getStringRow(int row, int col) {
        StringBuffer tmpstr = new StringBuffer();

        tmpstr.append("ORDEREDITOR:");

        tmpstr.append(StationUtil.getStationSID((String) getValueAt(row, SIP_DEVICE_ID_COLUMN)));

        return tmpstr.toString();
    }

    /**
     * Gets transferrables for the given row and column of the selected table
     * @param row the row
     * @param col the column
     * @return the Transferables
     */ 
    public Transferable getTransferable(int row, int col) {
        return getTransferable(new int[] { row }, col);
    }

    /**
     * Gets transferrables for the given rows and column of the selected table
     * @param rows the rows
     * @param col the column
     * @return the Transferables
     */ 
    public Transferable getTransferable(int[] rows, int col) {
        Vector v = new Vector();

        for (int i = 0; i < rows.length; i++) {
            // One entry per selected row, in the order the rows appear in the array.
            v.add(getValueAt(rows[i], SIP_DEVICE_ACTION_COLUMN));
        }

        return new StationActionTransferable(v);
    }
}
