package strata.nms;

import java.util.Arrays;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.gui.AbstractBOCollectionTableModel;

/** The table model for the OeIadPropertySheet
 */

public class OeIadTableModel extends AbstractBOCollectionTableModel  {
    /**
     * One class per column, in getValueAt's order: the entry, its OE, then code, port, line and
     * channel.
     */
    private Object[] columnTypes =
                { OEIAD.class, OE.class, String.class, String.class, 
                  String.class,String.class};
    
    /** Constructor
     */
    public OeIadTableModel(Object[] columnNames, BOCollection oeIadCollection) {
        super(columnNames, oeIadCollection);
    }
    
    /** Set the column types.
      * 
      * @param types Is the column type data
      */
    public void setColumnTypes(Object[] types) {
      // The array must cover every column index the table asks for, or getColumnClass fails on the
      // missing index.
      columnTypes = types;
    }
    
    /** Get the column class given the column position
      * 
      * @param column Is the column position
      * @return      Is the return column class
      */
    public Class getColumnClass(int column) {
      return (Class) columnTypes[column];
    }
       
    /** Set if the cell is editable for a sepecific location.
      * 
      * @param row   Is the row of the data
      * @param col   Is the column of the data
      * @return      Return the flag if the cell can be edited
      */
    public boolean isCellEditable(int row, int col) {
      // No cell is editable in place.
      return false;
    }

    /** Get the value at a specific location in the cell.
      * 
      * @param row   Is the row of the data
      * @param col   Is the column of the data
      * @return      Is the data at that location         
      */
    public Object getValueAt(int row, int col) {
      Object obj = null;
      OEIAD oeIad = null;
      // The row indexes the collection directly. Columns past 5 return null.
      oeIad = (OEIAD) getCollection().get(row);
      switch (col) {
        case 0:
          return oeIad;
        case 1:
            return oeIad.getOE();        
        case 2:
            return oeIad.getOE().getCode();
        case 3:
            return oeIad.getIADPort();
        case 4:
            return oeIad.getLineNumber();
        case 5:
            return oeIad.getChannelNumber();
      }
            return obj;    
    }

  /** 
    * Remove the rows from the table.
    */
  public void removeRows(int[] rows) {
    List list = getCollection();
    // remove from the highest index down so earlier removals don't shift later ones
    int[] sorted = rows.clone();
    Arrays.sort(sorted);
    for (int i = sorted.length - 1; i >= 0; i--)
      if (sorted[i] < list.size())
        list.remove(sorted[i]);
    fireTableDataChanged();
  }
}
