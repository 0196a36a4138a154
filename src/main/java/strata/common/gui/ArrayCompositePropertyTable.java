package strata.common.gui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import strata.util.CompositePropertyContainer;

/**
 * Table for composite property containers.
 */
public class ArrayCompositePropertyTable extends PropertyTable {

    
	/**
	 * initializes the table with no data
	 */
	public ArrayCompositePropertyTable() {
		// Uses the same sort and search modes, 1 and 3, as the other constructors.
		this(1, 3);
	}

 	/**
 	 * Initializes the table with specified modes(on/off)
 	 * @param sort 	sort mode- see the auto sort parameter of the super.
 	 * @param search search mode - see the auto search parameter of the super
 	 */
    public ArrayCompositePropertyTable(int sort, int search) {
        this(null, sort, search);
    }

    /**
     * Initialize the table with the property container with auto sort and search on.
     * @param propertyContainer
     */
    public ArrayCompositePropertyTable(CompositePropertyContainer propertyContainer) {
        this(new ArrayCompositePropertyTableModel(propertyContainer),1,3);
    }

    public ArrayCompositePropertyTable(ArrayCompositePropertyTableModel model) {
        this(model,1, 3);
    }

    public ArrayCompositePropertyTable(ArrayCompositePropertyTableModel model, int sortMode,
            int searchMode) {
        super(model, sortMode, searchMode);
        // A single zero width until the panel sets widths for the real columns.
        setColumnWidths(new int []{0});
    }
    
    protected PropertyContainerTableModel getNewPCTableModel() {
        return new ArrayCompositePropertyTableModel();
    }
    
    /**
     * Header tooltips come from the model's toolTipMessages at the column index under the mouse.
     * Other models give an empty tooltip.
     */
    protected JTableHeader createDefaultTableHeader() {
    	return new JTableHeader(getColumnModel()) {
    		public String getToolTipText(MouseEvent e) {
    			String tip = null;
    			Point p = e.getPoint();
    			int index = columnModel.getColumnIndexAtX(p.x);
    			if (getRealModel() instanceof ArrayCompositePropertyTableModel)
    			  return ((ArrayCompositePropertyTableModel)getRealModel()).toolTipMessages[index];
    			else return "";
    		}
    	};
    }
}
