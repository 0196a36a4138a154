package strata.sa.order;

import java.util.Iterator;

import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionMsg;
import strata.common.gui.SgAbstractTableModel;

/**
 * A TableModel showing the messages of a swap action.
 */
public class SwapMsgTableModel extends SgAbstractTableModel {

    private SwapAction swapAction;

    /**
     * Creates a new SwapMsgTableModel.
     */
    public SwapMsgTableModel() {
        // The message's text, and the message itself (a hidden column the editor's selection reads).
        setColumnTypes(new Object[]{String.class, Object.class});
        setColumnNames(new Object[]{"Swap Messages", ""});
    }

    public SwapMsgTableModel(SwapAction swapAction){
	this();
	this.swapAction = swapAction;
    }

    /**
     * Returns the number of rows in the model.
     * @return the number of rows in the model
     */
    public int getRowCount(){
        // One row for each message of the swap.
        return swapAction == null ? 0 : swapAction.getMessages().size();
    }

    /**
     * Returns the value for the cell at <code>col</code> and <code>row</code>.
     * @param row the row whose value is to be queried
     * @param col the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    public Object getValueAt(int row, int col) {
	// This walks to the row-th message, so row 2 skips two messages. A row past the end, or no
	// messages at all, gives null. swapAction must be non-null. A null message text is shown as
	// "".
	int i = 0;
	SwapActionMsg sam = null;
	Iterator	swapMessIter	= swapAction.getMessages().iterator();
	while(swapMessIter.hasNext()) {
	    if(i++ == row) {
		sam = (SwapActionMsg)swapMessIter.next();
		break;
	    } else {
		swapMessIter.next();
	    }
	}
	if(sam != null) {
	    switch (col) {
	    case 0:
		return (sam.getMessage() != null)?sam.getMessage():"";
	    case 1:
		return sam;
	    }
	}

	return null;
    }
}
