/*
 * Keeps the station actions chosen in a selection table, one row per distinct "SID-Version" key.
 * The columns show the action itself, its key, the directory number, the OE code and the order
 * SID. stationList holds the keys in the same order as stations, which lets removeStations drop
 * the same index from both and lets addStationAction reject duplicates. The item methods inherited
 * for adding, inserting and removing are left empty, so rows change only through addStationAction
 * and removeStations.
 */
package strata.sa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;

public class StationSelectorTableModel extends SgAbstractTableModel
{
    /**
     * Parallel list of "SID-Version" keys; entry i belongs to the i-th station action in stations.
     */
    private ArrayList stationList = new ArrayList();
	/**
	 * getValueAt and removeStations cast this to List for index access.
	 */
	private Collection stations = new LinkedList();
	private Object[] columnTypes, columnNames;
	
	private Collection getCollection()
	{
		if (stations == null)
			stations = new HashSet();
		return stations;
	}

	public int getRowCount() {
		if (stations != null)
			return stations.size();
		return 0;
	}

	/**
	 * With no names set, the table reports 5 columns, matching getValueAt's cases 0 to 4.
	 */
	public int getColumnCount() {
		if (columnNames != null)
			return columnNames.length;
		return 5;
	}

	public void addItem(String line, String delim) { }
	public void addItem(Object[] objs) { }
    public void addStationAction(StationAction sa) 
	{
	    // Example: SID 12 with version 3 gives the key "12-3"; a later action with the same key is
	    // ignored and fires no event.
	    String stationSIDAndVersion = sa.stationSID + "-" + sa.stationVersion;
        if (!stationList.contains(stationSIDAndVersion)) {
    		stations.add(sa);
    		stationList.add(stationSIDAndVersion);
    		fireTableDataChanged();
        }    
	}
	public Vector getAllStations() 
	{
	    return new Vector(getCollection());
	}
	public void insertItem(int row, String line, String delim) { }
	public void insertItem(int row, Object[] objs) { }
	public void removeItem(int row) { }
	public void removeStations(int[] rows) 
	{
		List l = (List)getCollection();
		// Sorts a copy so the caller's array is left unchanged; indexes at or past the current
		// size are skipped.
		int[] sortedRows = rows.clone();
		Arrays.sort(sortedRows);
		// remove from the highest row down so earlier removals don't shift later indexes
		for (int i = sortedRows.length - 1; i >= 0; i--)
			if (sortedRows[i] < l.size()) {
				l.remove(sortedRows[i]);
                // stationList.remove(int) removes by index, which keeps the key list aligned with
                // stations.
                stationList.remove(sortedRows[i]);
            }
		fireTableDataChanged();
	}
	
	/**
	 * Column 0 returns the StationAction object itself; columns 1 to 4 are derived from it.
	 */
	public Object getValueAt(int row, int col) {
		List l = (List)getCollection();
		StationAction sa = (StationAction)l.get(row);
	
		switch (col) {
			case 0: return sa;
			case 1: return sa.stationSID + "-" + sa.stationVersion;
			case 2: return sa.p_targetStation.directoryNumber;
			case 3: return sa.getOECode();
			case 4: return "" + sa.getOrder().getSID();
		}
		return "";
	}



	public void setColumnNames(Object[] names) {
		this.columnNames = names;
	}

	public Object[] getColumnNames() {
		return columnNames;
	}

	public Class getColumnClass(int c) {
		if (columnTypes == null)
			return super.getColumnClass(c);
		return (Class)columnTypes[c];
	}
	public String getColumnName(int column) 
	{ 
		if (columnNames != null && columnNames.length > column) {
			Object id = columnNames[column];
			if (id == null) {
				return super.getColumnName(column);
			} else {
				return id.toString();
			}
		} else {
			return super.getColumnName(column);
		}
	}

	/**
	 * returns false, this is not for editing!!!
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	


}
