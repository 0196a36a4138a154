package strata.nms;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import strata.common.bo.TreatmentBO;
import strata.common.gui.SgAbstractTableModel;

/**
 * Read-only model over a switch's treatments. Column 0 is the TreatmentBO, then name, originating
 * and terminating description.
 */
public class TreatmentTableModel extends SgAbstractTableModel {
    
	
	static final long serialVersionUID = -1076418396233449746L;
    /**
     * The collection of treatments to display.
     */
    private Collection treatments;

    /**
     * The column types for the table model. The types are used in the renderer
     * and editor for the table.
     */
    private Object[] columnTypes;
    
    /**
     * The column names for the table model. This becomes the header of the table.
     */
    private Object[] columnNames;
    
    List l;
    /**
     * Default Constructor.
     */
    public TreatmentTableModel() {
        super();
    }

    
    /**
     * Creates a new instance of this class using the given treatment collection,
     * sorted by name.
     * @param treatments
     */
    public TreatmentTableModel(Collection treatments) {
        this();
        this.treatments = treatments;
        // The collection must be a List, or this cast throws. It is sorted in place, so the
        // caller's list order changes.
        l = (List)treatments;
        
        Collections.sort(l, new Comparator()
		{	
			public int compare(Object o1, Object o2)
			{
				TreatmentBO t1 = (TreatmentBO) o1;
				TreatmentBO t2 = (TreatmentBO) o2;
				// The sort ignores case: "abc" sorts before "ABD". A null name throws here.
				return t1.getName().compareToIgnoreCase(t2.getName());
			}
		});     
    }

    public void setColumnNames(Object[] names)
    {
        columnNames = names;
    }

    public Object[] getColumnNames()
    {
        return columnNames;
    }
    
    public String getColumnName( int column)
    {
        // Columns without a name fall back to the superclass's default header.
        if ( columnNames == null || columnNames.length <= column)
            return super.getColumnName(column);
        Object id = columnNames[column];
        if (id == null)
        {
            return super.getColumnName(column);
        }
        else
        {
            return id.toString();
        }
    }

    /**
     * Implement the getRowCount method.
     */

	public int getRowCount() {
    	 
    	  // Only valid after construction with a collection, because the default constructor
    	  // leaves treatments unset.
    	  int treatmentsCount = treatments.size();
    	  return treatmentsCount;
		
    }
    
    /**
     * @see strata.common.gui.SgAbstractTableModel#getColumnCount()
     * @return The number of columns for a treatment.
     */
    public int getColumnCount() {
        if ( columnNames != null)
            return columnNames.length;
        // With no names set there are four columns, matching cases 0 to 3 in getValueAt.
        return 4;
    }
    
    
    /**
     * Sets the column types.
     * @param types The types of the columns.
     */
    public void setColumnTypes(Object[] types)
    {
        columnTypes = types;
    }

    /**
     * Returns the type of the given column.
     * @param c The column whose type is being requested.
     * @return The class of the column.
     */
    public Class getColumnClass(int c)
    {
        if (columnTypes == null)
            return super.getColumnClass( c );
        return (Class) columnTypes[c];
    }
    
    /**
     * Get the value from the cell. The value returned depends on the column value.
     * @param row The row number whose data is wanted.
     * @param col The column number whose data is wanted.
     * @return The data that is wanted.
     */
    public Object getValueAt(int row, int col)
    {
        
    	int totalTreatments = treatments.size();
         
    	int rowsSoFar = totalTreatments;
        
    	// A row beyond the list returns null instead of throwing.
    	if (row < rowsSoFar ){
    	    TreatmentBO t = null;
    	    
        	t = (TreatmentBO)l.get(row);
    	    switch (col){
        	case 0:
        		// The BO itself is returned so callers can get the object back from row data.
        		return t;
        	case 1:
        		return t.getName();
    	    case 2:
        		return t.getOrigDescription();
    	
    	    case 3:
        	    return t.getTermDescription();    	    
            default:
                return null;
    	    }
    	                   
        }
    	return null;
    }


    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    
    // rows are not added or inserted through this model
    public void addItem(String str, String delim){
  	
    }
	public void addItem(Object[] objs) {
    	
        }
    public void insertItem(int row, String str, String delim){
  	
    }
	public void insertItem(int row, Object[] objs) {
    	
        }
}
