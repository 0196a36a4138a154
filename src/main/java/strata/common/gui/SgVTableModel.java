package strata.common.gui;

import java.io.IOException;
import java.rmi.server.Unreferenced;
import java.util.Date;

import strata.c3c.gui.Framework;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.util.GCHelper;

/**
 * Table model over a RowDataStore. The row count grows as the store reports loading progress.
 */
public class SgVTableModel extends SgAbstractTableModel
		implements Unreferenced, ProgressListener, GCHelper {

	protected RowDataStore dataStore;
	protected RowDataHandler rowHandler;
	// total rows available:
	int sourceRowsAvailable;
	private int numOfCols;
	private TableSorter sorter;
	private boolean sortingEnabled = true;

	private SgVTableModel() {
	}

	public SgVTableModel(int cols) {
		this(null, cols);
	}

	public SgVTableModel(RowDataStore store, int cols) {
		this();
		if (store == null) {
			numOfCols = cols;
		} else {
			// The store path goes through updateModel, which expects the two-element array.
			updateModel(new Object[]{ store, new Integer(cols) });
		}
	}

	// This method is called whenever the parent container wants to
	// change the data being displayed

	public void updateModel(Object[] objs) {
		// objs[0] must be the RowDataStore and objs[1] an Integer column count.
		if (objs.length != 2) {
			throw new IllegalStateException(
					"You must provide two  Objects in the array, A RowDataStore and int");
		}

		// The old store is detached and cancelled first, so its progress callbacks stop reaching
		// this model.
		if (dataStore != null) {
			dataStore.removeProgressListener(this);
			dataStore.clear();
			dataStore.cancel();
		}
		dataStore = (RowDataStore) objs[0];
		numOfCols = ((Integer) objs[1]).intValue();
		rowHandler = new SQLRowDataHandler(numOfCols);

		try {
			// Listens only while the store is still counting rows.
			if (!dataStore.isRowCountComplete()) {
				dataStore.addProgressListener(this);
			}
			sourceRowsAvailable = dataStore.getAvailableRowCount();
		} catch (Exception e) {
			Log.error(e);
		}

		// fire the table changed event
		fireTableDataChanged();
	}

	public void destroy() {
		super.destroy();
		if (dataStore != null) {
			dataStore.removeProgressListener(this);
			dataStore.cancel();
			dataStore = null;
		}
		listenerList = null;
		sorter = null;
	}

	public void setSorter(TableSorter _sorter) {
		sorter = _sorter;
	}


	// Implement the AbstractTableModel methods.

	public int getRowCount() {
		if (dataStore != null) {
			// A negative count from the store is shown as no rows.
			return Math.max(0, dataStore.getAvailableRowCount());
		} else {
			return 0;
		}
	}

	public int getColumnCount() {
		if (rowHandler != null) {
			return rowHandler.getColumnCount();
		} else {
			// we don't have a dataStore, so allow enough columns to be present
			// so that the headers will render.
			return numOfCols;
		}
	}

	public Object getValueAt(int row, int col) {
		if (rowHandler == null || dataStore == null) {
			return null;
		}

		Object obj = null;
		// Store rows are 1-based, so table row 0 reads store row 1.
		row++;    // for one based index
		try {
			obj = rowHandler.getValueAt(dataStore.getRow(row), col);
		} catch (IOException e) {
			return "";
		}
		// Handle null return values, which the table cannot render.
		if (obj == null) {
			return "";
		} else if (obj instanceof Date) {
			// Dates stay as Date objects so the renderer can format them. Everything else is
			// turned into a string.
			return obj;
		} else {
			return obj.toString();
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			rowHandler.setValueAt(aValue, dataStore.getRow(rowIndex + 1), columnIndex);
		} catch (IOException ioe) {
			Log.error(ioe, "Error setting value in table");
		}
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	/**
	 * Returns object of data at given row and column. No formatting
	 * is applied to the data
	 */
	public Object getRealValueAt(int row, int col) {
		if (rowHandler == null || dataStore == null) {
			return null;
		}

		Object obj = null;
		row++;    // for one based index
		try {
			obj = rowHandler.getValueAt(dataStore.getRow(row), col);
		} catch (IOException ioe) {
			Log.error(ioe, "Error reading value from dataStore");
		}
		return obj;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public boolean haveRowsLoaded() {
		// This is true only after the store has reported a complete count. Sorting a partial load
		// is held off until then.
		return sortingEnabled;
	}

	// implement the ProgressListener methods:

	public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
		int originalRowCount = sourceRowsAvailable;
		sourceRowsAvailable = rows;
		if (isRowCountComplete)
			this.sortingEnabled = true;
		else
			this.sortingEnabled = false;

		// These are final copies for the runnable. For example, growing from 100 to 250 rows fires
		// rowsInserted(100, 249).
		final int forig = originalRowCount;
		final int frows = rows;

		Runnable myRunnable = new Runnable() {
			public void run() {
				fireTableRowsInserted(forig, frows - 1);
				if (sorter != null) {
					sorter.forceSort();
				}
			}
		};
		// Make sure all the work is done in the Swing event dispatch thread
		Framework.invokeSwingSafe(myRunnable);
	}

	/**
	 * Removes all the items from the model
	 */
	public void removeAllItems() {
		dataStore.clear();
		fireTableDataChanged();
	}

	/**
	 * indicates whether items can be removed from this model.
	 */
	public boolean isItemRemovable() {
		return true;
	}

	public void unreferenced() {
	}

	/**
	 * Removes the item specified by the index from the model.
	 *
	 * @param row the index of the item to be removed.
	 */
	public void removeItem(int row) {
		try {
			dataStore.removeRow(row + 1);
		} catch (IOException e) {
			Log.error(e, "Error removing row from dataStore");
		}
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Adds the item specified to the table model
	 *
	 * @param objs the objs to be added.
	 */
	public void addItem(Object[] objs) {
		if (dataStore == null) {
			return;
		}
		try {
			dataStore.addRow(objs, 1);
			if (sorter != null) {
				// -1 means no column has been sorted yet, so new rows are sorted by column 2.
				if (sorter.getLastColumnSorted() == -1) {
					sorter.setLastColumnSorted(2);
					sorter.reallocateIndexes();
				}
				sorter.forceSort();
			} else {
				fireTableRowsInserted(0, 0);
			}
		} catch (IOException e) {
			Log.error(e, "Error adding row to dataStore");
		}
	}

	public boolean cancel() {
		// Returns true only when a load still in progress was cancelled.
		if (dataStore != null && !dataStore.isRowCountComplete()) {
			dataStore.cancel();
			return true;
		} else {
			return false;
		}
	}
}
