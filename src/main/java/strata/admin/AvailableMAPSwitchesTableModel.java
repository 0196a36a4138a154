/*
 * Table model whose rows are the values of a map, each a Vector of cells indexed by column. A null
 * map gives zero rows and empty-string cells.
 */
package strata.admin;

import java.util.Map;
import java.util.Vector;

import strata.common.gui.SgAbstractTableModel;

public class AvailableMAPSwitchesTableModel extends SgAbstractTableModel{
    private Map map;
    
    public AvailableMAPSwitchesTableModel(Object[] columnNames, Map map){
        super();
        this.map= map;
        setColumnNames(columnNames);        
    }
    public Object getValueAt(int row, int col){
        Vector availableMAPSwitches = null;
        if(map == null) {
            return ("");
        }
        // Row order follows the map's value iteration order; the values are turned into an array
        // again for every cell read.
        availableMAPSwitches = (Vector)map.values().toArray()[row];
        if(availableMAPSwitches != null) {
            return availableMAPSwitches.get(col);
        }
        return ("");
    }
    public int getRowCount(){
        if(map == null) {
            return (0);
        }
        return (map.size());
    }
}
