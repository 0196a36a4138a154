/*
 * Serves a list of VMParameter rows to the voicemail table in three columns: the parameter object
 * itself, its assigned flag and its value text. A null list gives zero rows and null cells. Only
 * the assigned column can be edited, and editing marks the customer modified when the flag no
 * longer matches its original value.
 */
package strata.admin;

import java.util.ArrayList;

import strata.common.bo.Customer;
import strata.common.bo.VMParameter;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.StrataClient;

public class VoicemailTableModel extends SgAbstractTableModel {
	private boolean viewOnlyFlag = false;
    private ArrayList options;
    private Customer customer;

    public VoicemailTableModel(Customer customer) {
        this.customer = customer;
    }
    
    public VoicemailTableModel(Customer customer, ArrayList<Object> options) {
        this.options = options;
        this.customer = customer;
    }

    public int getRowCount() {
        if (options != null) {
            return options.size();
        }
        return 0;
    }

    public int getColumnCount() {
        return 3;
    }

    /**
     * Editing is allowed only in column 1, only when the model is not view-only and only when the
     * current client identity is not a customer user.
     */
    public boolean isCellEditable(int row, int col) {
    	if(viewOnlyFlag) {
            return false;
        }
    	else if(col == 1 && !StrataClient.getIdentity().isCustomerUser()) {
            return true;
        } else {
            return false;
        }
    }

    public Object getValueAt(int row, int col) {
        if (options == null) {
            return null;
        }
        switch (col) {
            case 0:
                return options.get(row);
            case 1:
                return ((VMParameter)options.get(row)).isAssigned();
            case 2:
                return ((VMParameter)options.get(row)).getValue();
            default:
                return null;
        }
    }
    
    /**
     * The modified flag is only ever set to true here, never cleared, even if a box is ticked back
     * to its original value. A row-updated event fires for every column.
     */
    public void setValueAt(Object value, int row, int column) {
        switch (column) {
            case 1:
                VMParameter vmp = (VMParameter)options.get(row);
                vmp.setAssigned(((Boolean)value).booleanValue());
                if (vmp.isAssigned() != vmp.isOriginallyAssigned()) {
                    customer.setIsModified(true);
                }
                break;
            default:
                break;
        }
        fireTableRowsUpdated(row, row);
    }
    
    /**
     * The class comes from row 0, so column 1 reports Boolean (autoboxed from isAssigned). With no
     * rows every column reports Object.
     */
    public Class getColumnClass(int column) {
        if (getRowCount() == 0) {
            return Object.class;
        }
        return getValueAt(0, column).getClass();
    }
    
    public void setViewOnly() {
    	viewOnlyFlag = true;
    }
    
}
