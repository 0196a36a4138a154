package strata.admin;

import java.util.Map;
import java.util.Vector;

import strata.common.gui.SgAbstractTableModel;

/**
 * Table model of the chosen side of MAPassthruSwitchesPanel, the twin of
 * AvailableMAPSwitchesTableModel: one row per map entry; each value is a Vector of the cell values
 * for that row.
 */
public class SelectedMAPSwitchesTableModel extends SgAbstractTableModel{
    private Map map;

    public SelectedMAPSwitchesTableModel(Object[] columnNames, Map map){
        super();
        this.map= map;
        setColumnNames(columnNames);
    }
    public Object getValueAt(int row, int col){
        Vector selectedMAPSwitches = null;
        if(map == null) {
            return ("");
        }
        selectedMAPSwitches = (Vector)map.values().toArray()[row];
        if(selectedMAPSwitches != null) {
            return selectedMAPSwitches.get(col);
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
