/*
 * A read-only, single-column table model listing ZTP subscriber IDs. The constructor sorts the
 * supplied list in place by subscriber ID, ignoring case, and keeps that same list as both the row
 * source and the sorted view, so row counts and cell lookups agree. Column names and types are set
 * from outside and fall back to the superclass defaults when absent. The add and insert methods do
 * nothing, so the rows change only by building a new model.
 */
package strata.sipdevice.ztp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strata.common.bo.ZTPSubscriber;
import strata.common.gui.SgAbstractTableModel;

public class SubscriberModel extends SgAbstractTableModel {
	private List<ZTPSubscriber> subscriberCollections;
	private Object[] columnTypes;
	private Object[] columnNames;
    private List<ZTPSubscriber> sortedSubscribers;

	/**
	 * Collections.sort reorders the caller's own list, so the caller sees the new order too; a
	 * null argument yields an empty model with zero rows.
	 */
	public SubscriberModel(List<ZTPSubscriber> subscribers) {
        if (subscribers == null) {
			this.subscriberCollections = new ArrayList<>();
		} else {
			this.subscriberCollections = subscribers;
            this.sortedSubscribers = subscribers;

            // Sort the subscribers on the subscriber ID by default.
			Collections.sort(sortedSubscribers, 
					(o1, o2) -> o1.getSubscriberID().compareToIgnoreCase(o2.getSubscriberID()));

        }
	}
	
	@Override
	public void setColumnNames(Object[] columnHeadings) {
		this.columnNames = columnHeadings;
	}
	
	@Override
	public Object[] getColumnNames() {
		return columnNames;
	}
	
	@Override
	public String getColumnName(int column) {
		// Falls back to the superclass name when no names are set, when the index is past the end,
		// or when that entry is null.
		if (columnNames == null || columnNames.length <= column) {
			return super.getColumnName(column);
		} else {
			Object id = columnNames[column];
			if (id == null)	{
				return super.getColumnName(column);
			}
			return id.toString();
		}
			
	}

	@Override
	public int getRowCount() {
		return this.subscriberCollections.size();
	}

	@Override
	public int getColumnCount() {
		// Without column names the table still shows one column, the subscriber ID.
		if (((Object[])columnNames) != null) {
			return ((Object[])columnNames).length;
		} else {
			return 1;
		}
	}

	@Override
	public void setColumnTypes(Object[] columnTypes) {
		this.columnTypes = columnTypes;
	}
	
	@Override
	public Class getColumnClass(int column) {
		if (columnTypes == null) {
            return super.getColumnClass(column);
        }
			
		// Assumes column is within columnTypes and that the entry is a Class; any other type
		// throws ClassCastException.
		return (Class)columnTypes[column];

	}


	@Override
	public Object getValueAt(int row, int col) {
		// The bound is taken from subscriberCollections while the row is read from
		// sortedSubscribers, which is valid because both fields refer to the same list; for three
		// subscribers, row 3 yields null, and only column 0 returns a value.
		int rowsSoFar = subscriberCollections.size();
		if (row < rowsSoFar) {
			ZTPSubscriber subscriber = null;
			subscriber = sortedSubscribers.get(row);
			
			switch (col) {
			case 0:
				return subscriber.getSubscriberID();
				
			default: break;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable( int row, int col ) {
		return false;
	}


	/**
	 * These add and insert overrides are empty, so the model never grows after construction.
	 */
	@Override
	public void addItem(String str, String dt) {
	}

	@Override
	public void addItem(Object[] nV) {
	}
	
	@Override
    public void insertItem(int pos, String str, String dt) {
	}
	
	@Override
    public void insertItem(int pos, Object[] nV) {
	}
}
