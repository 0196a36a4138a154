/*
 * Table model that lists the station actions of one order, one row per station action in list
 * order. Columns 0 to 8 hold display values derived from the station action, and column 9 returns
 * the StationAction itself, which the drag-and-drop methods read to build transferables. The order
 * is set in the constructor or replaced through updateModel; with no order the table has zero
 * rows.
 */
package strata.sa.order;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;
import strata.sa.StationUtil;

public class SwapActionTableModel extends SgAbstractTableModel {

	/**
	 * getValueAt dereferences this without a check, which is fine only while rows are requested
	 * just when getRowCount is positive.
	 */
	private Order order = null;
	
	/**
	 * STATION_ID_COLUMN holds "sid-version" text, from which getStringRow parses the SID back;
	 * STATION_ACTION_COLUMN holds the StationAction object itself.
	 */
	private final static int STATION_ID_COLUMN = 5;
	private final static int STATION_ACTION_COLUMN = 9;
	
    public SwapActionTableModel() {
    	columnNames = new String[] {" "," "," ","Action","Status","Station ID","Station DN","End Point","Description",""};
    }
    
    public SwapActionTableModel(Order order) {
    	this();
    	this.order = order;
    }
    
	public int getRowCount() {
		if(order != null) {
			if (order.getStationActions().iterator() != null) {
				return order.getStationActions().size();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	public Object getValueAt(int row, int col) {
		Object obj = null;
        StationAction st = null;
        
        st = (StationAction)order.getStationActions().get(row);
        
        switch (col) {
	        case 0: return st.getStationActionSID() + "";
	        case 1: return st.isParticipatingInSwap() ? "S" : "";
			case 2: return st.hasProcessingErrors() ? "E" : "";
        	case 3: 
        		StringBuffer sb = new StringBuffer();
        		// The action type code is used as an index into typeNames, so it must be within
        		// that array's bounds. A station taking part in a swap gets a suffix: type name X
        		// becomes "X-SWAP".
        		sb.append(StationAction.typeNames[st.getActionTypeCode()]);

        		if (st.isParticipatingInSwap()) {
        			sb.append("-SWAP");
        		}        		
				
        		return sb.toString();
        	
        	case 4: 
				// With no swap action, or when both states agree, the station's own state is
				// shown. Otherwise unready on either side shows state name 2, else ready on either
				// side shows state name 0, else the station's own state.
				if (st.getSwapAction() == null || st.getProcessingState() == st.getSwapAction().getProcessingState()) {
					return st.getStateName(st.getProcessingState());
				} else {
					// state of station action and swap action differ
					if (st.isUnready() || st.getSwapAction().isUnready()) {
						return st.getStateName(2);
					} else if (st.isReady() || st.getSwapAction().isReady()) {
						return st.getStateName(0);
					} else {
						return st.getStateName(st.getProcessingState());
					}
				}
				
        	// For example, SID 42 at version 3 gives "42-3".
        	case 5: return st.getStationSID() + "-" + st.getStationVersion();
        	case 6: return st.getDirectoryNumber();
        	case 7: 
				String oecode = null;
				OE oe = null;
				oe = st.getOE();
				
				if (oe != null) {
					oecode = oe.getCode();
				}
        		
				return (oecode != null ? oecode : "");
        	
        	case 8: 
				String desc = st.getStationDescription();
				return (desc != null ? desc : "");
        	
        	case STATION_ACTION_COLUMN:  return st;
        	
        	default: return obj;
        }
	}

    /**
     * Only the first element is used, and only when it is an Order; any other input leaves the
     * model unchanged and fires no event.
     */
    public void updateModel(Object[] objs) {
        if(objs != null && objs.length > 0) {
            Object obj = objs[0];
            if(obj instanceof Order) {
                this.order = (Order)obj;
                this.fireTableDataChanged();
            }
        }
    }
    
    protected String getStringRow(int row, int col) {
		StringBuffer tmpstr = new StringBuffer();
		tmpstr.append("ORDEREDITOR:");
		// Parses the station SID back out of the "sid-version" text in column 5 and appends it
		// after the fixed prefix.
		tmpstr.append(StationUtil.getStationSID((String)getValueAt(row, STATION_ID_COLUMN)));
		return tmpstr.toString();  
	}
    
	 public Transferable getTransferable(int row, int col) {
			return new StationActionTransferable((StationAction)getValueAt(row, STATION_ACTION_COLUMN));
	 } 
	    
	/**
	 * Wraps the station actions of the given rows in one transferable.
	 */
	 public Transferable getTransferable(int[] rows, int col)  {
		 // The vector holds the station actions in the same order as the rows array, duplicates
		 // included.
		 Vector v = new Vector();
		 
		 for (int i = 0; i < rows.length; i++) {
			 v.add(getValueAt(rows[i], STATION_ACTION_COLUMN));
		 } 
		 
		 return new StationActionTransferable(v);
	 }
}
