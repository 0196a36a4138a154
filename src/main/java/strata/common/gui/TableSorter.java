package strata.common.gui;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A TableMap that shows the rows of its model sorted by one column. indexes maps each view row to
 * its model row. A click on a column header sorts by that column, ascending, and a second click
 * on the same column reverses the order. Rows that compare equal keep their model order.
 * Values are compared with the model's column comparator when an SgAbstractTableModel has one,
 * else numbers by value, dates by time, booleans false first, other Comparables of one class by
 * compareTo and anything else by its text; null sorts first.
 * After each sort the SortListeners of the SgTables whose header this sorter listens to are told.
 */
public class TableSorter extends TableMap {
    protected int[] indexes = new int[0];
    /** -1 while no column has been sorted. */
    protected int lastColumnSorted = -1;
    protected boolean ascending = true;
    private Hashtable headerListeners = new Hashtable();

    public TableSorter(TableModel model) {
        setModel(model);
    }

    public void setModel(TableModel model) {
        super.setModel(model);
        reallocateIndexes();
    }

    /**
     * Resets the view to the model's order, one view row per model row.
     */
    public void reallocateIndexes() {
        int rows = model == null ? 0 : model.getRowCount();
        indexes = new int[rows];
        for (int i = 0; i < rows; i++)
            indexes[i] = i;
    }

    public int getLastColumnSorted() {
        return lastColumnSorted;
    }

    public void setLastColumnSorted(int column) {
        lastColumnSorted = column;
    }

    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    public void sortByColumn(int column, boolean ascending) {
        this.ascending = ascending;
        lastColumnSorted = column;
        reallocateIndexes();
        sort();
        fireTableDataChanged();
        fireSorted();
    }

    /**
     * Sorts again by the last column and order, e.g. after the model's rows changed.
     */
    public void forceSort() {
        reallocateIndexes();
        if (lastColumnSorted >= 0)
            sort();
        fireTableDataChanged();
        fireSorted();
    }

    /**
     * The model rows of the given view rows.
     */
    public int[] getRealRows(int[] rows) {
        int[] real = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
            real[i] = realRow(rows[i]);
        return real;
    }

    protected int realRow(int row) {
        if (indexes.length != (model == null ? 0 : model.getRowCount()))
            reallocateIndexes();
        return row >= 0 && row < indexes.length ? indexes[row] : row;
    }

    protected void sort() {
        if (model == null || lastColumnSorted < 0 || lastColumnSorted >= model.getColumnCount())
            return;
        Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++)
            rows[i] = Integer.valueOf(indexes[i]);
        final int column = lastColumnSorted;
        final Comparator columnComparator = model instanceof SgAbstractTableModel
                ? ((SgAbstractTableModel) model).getColumnComparator(column) : null;
        Arrays.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                Object va = model.getValueAt(((Integer) a).intValue(), column);
                Object vb = model.getValueAt(((Integer) b).intValue(), column);
                int result = columnComparator != null ? columnComparator.compare(va, vb) : compareValues(va, vb);
                return ascending ? result : -result;
            }
        });
        for (int i = 0; i < rows.length; i++)
            indexes[i] = rows[i].intValue();
    }

    protected int compareValues(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date && b instanceof Date)
            return ((Date) a).compareTo((Date) b);
        if (a instanceof Boolean && b instanceof Boolean)
            return ((Boolean) a).booleanValue() == ((Boolean) b).booleanValue() ? 0 : (((Boolean) a).booleanValue() ? 1 : -1);
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    /**
     * Changes of the model re-sort the view. Cell updates keep the rows and selection of the
     * view; added or removed rows refresh the whole view.
     */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        if (lastColumnSorted < 0 || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            if (lastColumnSorted >= 0)
                sort();
            super.tableChanged(e);
            return;
        }
        sort();
        if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE && getRowCount() > 0)
            fireTableRowsUpdated(0, getRowCount() - 1);
        else
            fireTableDataChanged();
    }

    // ------- the row-based calls go to the model row of the view row -------
    public Object getValueAt(int row, int column) {
        // no selected row (-1) has no values (NewSwitchEntityDialog.getTemplate reads the row of no selection)
        return row < 0 ? null : model.getValueAt(realRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, realRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(realRow(row), column);
    }

    public Transferable getTransferable(int row, int col) {
        return super.getTransferable(realRow(row), col);
    }

    public Transferable getTransferable(int[] rows, int col) {
        return super.getTransferable(getRealRows(rows), col);
    }

    public void remove(int row, int col) {
        super.remove(realRow(row), col);
    }

    public void removeItem(int row) {
        super.removeItem(realRow(row));
    }

    // ------- header clicks -------
    /**
     * A click on a column header of the table sorts by that column.
     */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        final JTableHeader header = table.getTableHeader();
        if (header == null || headerListeners.containsKey(table))
            return;
        table.setColumnSelectionAllowed(false);
        MouseAdapter listener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (e.getClickCount() != 1 || viewColumn < 0)
                    return;
                int column = table.convertColumnIndexToModel(viewColumn);
                sortByColumn(column, column == lastColumnSorted ? !ascending : true);
            }
        };
        header.addMouseListener(listener);
        headerListeners.put(table, listener);
    }

    public void removeMouseListenerFromHeaderInTable(JTable table) {
        MouseAdapter listener = (MouseAdapter) headerListeners.remove(table);
        if (listener != null && table.getTableHeader() != null)
            table.getTableHeader().removeMouseListener(listener);
    }

    protected void fireSorted() {
        for (Iterator t = headerListeners.keySet().iterator(); t.hasNext();) {
            Object table = t.next();
            if (!(table instanceof SgTable))
                continue;
            SortEvent event = new SortEvent(this);
            for (Iterator l = new Vector(((SgTable) table).sortListeners).iterator(); l.hasNext();)
                ((SortListener) l.next()).tableSorted(event);
        }
    }
}
