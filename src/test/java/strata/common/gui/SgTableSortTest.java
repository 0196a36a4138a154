/*
 * Checks that the TableSorter behind an SgTable sorts view rows, maps selected view rows back to
 * model rows, and puts added or changed model rows in sorted order. It also checks that a reload
 * clears a selection that no longer exists and that header clicks toggle the order and notify sort
 * listeners. The last test checks that a JTreeTable's rows follow the tree's expansion while its
 * selection stays on the same node. The tables are always read through the view, so the expected
 * arrays show the sorted order.
 */
package strata.common.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import strata.common.gui.treetable.DefaultTreeTableModel;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;

/**
 * Sorting in an SgTable (through its TableSorter) and the rows of a JTreeTable.
 */
public class SgTableSortTest {

    /**
     * Four rows, one with a null severity. Column 1 reports Integer, so counts sort as numbers: 1,
     * 2, 3, 10, not as text.
     */
    private static DefaultTableModel faults() {
        return new DefaultTableModel(new Object[][] {
            { "minor", Integer.valueOf(3) }, { "critical", Integer.valueOf(1) },
            { "major", Integer.valueOf(2) }, { null, Integer.valueOf(10) } },
            new Object[] { "severity", "count" }) {
            public Class getColumnClass(int c) {
                return c == 1 ? Integer.class : String.class;
            }
        };
    }

    /**
     * Values are read through the table, in view order.
     */
    private static Object[] column(SgTable table, int col) {
        Object[] values = new Object[table.getRowCount()];
        for (int r = 0; r < values.length; r++)
            values[r] = table.getValueAt(r, col);
        return values;
    }

    @Test
    public void selectedViewRowsMapToModelRowsAfterSort() {
        SgTable table = new SgTable(faults());
        ((TableSorter) table.getModel()).sortByColumn(0);
        // The null severity sorts before every string.
        assertArrayEquals(new Object[] { null, "critical", "major", "minor" }, column(table, 0));

        table.setRowSelectionInterval(0, 0);
        // View row 0 is the null row, which is model row 3, and view row 3 ("minor") is model row
        // 0.
        assertArrayEquals(new int[] { 3 }, table.getRealSelectedRows());
        table.setRowSelectionInterval(3, 3);
        assertArrayEquals(new int[] { 0 }, table.getRealSelectedRows());

        ((TableSorter) table.getModel()).sortByColumn(1, false);
        assertArrayEquals(new Object[] { 10, 3, 2, 1 }, column(table, 1));
    }

    @Test
    public void changedRowsAreSortedIn() {
        DefaultTableModel model = faults();
        SgTable table = new SgTable(model);
        ((TableSorter) table.getModel()).sortByColumn(1);

        // The added count 5 is expected between 3 and 10 without sorting again.
        model.addRow(new Object[] { "warning", Integer.valueOf(5) });
        assertArrayEquals(new Object[] { 1, 2, 3, 5, 10 }, column(table, 1));

        model.setValueAt(Integer.valueOf(0), 0, 1);
        // Model row 0 ("minor", 3) becomes 0: 1, 2, 3, 5, 10 turns into 0, 1, 2, 5, 10, and
        // "minor" moves to view row 0.
        assertArrayEquals(new Object[] { 0, 1, 2, 5, 10 }, column(table, 1));
        assertEquals("minor", table.getValueAt(0, 0));
    }

    @Test
    public void reloadedRowsResetTheSortedView() {
        DefaultTableModel model = faults();
        SgTable table = new SgTable(model);
        ((TableSorter) table.getModel()).sortByColumn(1);
        table.setRowSelectionInterval(3, 3);

        // the rows are reloaded, fewer of them: no row that is gone stays selected
        model.getDataVector().setSize(2);
        // Two model rows remain, minor 3 and critical 1, which sort to 1, 3. The selected view row
        // 3 no longer exists, so nothing is selected.
        model.fireTableDataChanged();
        assertEquals(-1, table.getSelectedRow());
        assertArrayEquals(new Object[] { 1, 3 }, column(table, 1));
    }

    @Test
    public void headerClickSortsAndTellsSortListeners() {
        SgTable table = new SgTable(faults());
        final int[] sorted = { 0 };
        table.addSortListener(new SortListener() {
            public void tableSorted(SortEvent e) {
                sorted[0]++;
            }
        });
        // Size and layout give the header column widths, so x falls 5 pixels inside column 1.
        table.setSize(200, 100);
        table.doLayout();
        JTableHeader header = table.getTableHeader();
        int x = table.getCellRect(0, 1, true).x + 5;

        click(header, x);
        // The first click sorts ascending and the second descending; each sort notifies the
        // listener once, giving 2.
        assertArrayEquals(new Object[] { 1, 2, 3, 10 }, column(table, 1));
        click(header, x);
        assertArrayEquals(new Object[] { 10, 3, 2, 1 }, column(table, 1));
        assertEquals(2, sorted[0]);
    }

    @Test
    public void typedLetterIsLeftForTheCell() {
        SgTable table = new SgTable(faults());
        table.changeSelection(1, 0, false, false);
        // A typed 'x' with no key code, on a selected cell.
        KeyEvent typed = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
        table.processComponentKeyEvent(typed);
        // The table must leave the event unconsumed, so the letter can reach the cell.
        assertFalse(typed.isConsumed());
    }

    private static void click(JTableHeader header, int x) {
        // One click at (x, 5), passed straight to each header mouse listener.
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false);
        for (MouseListener l : header.getMouseListeners())
            l.mouseClicked(e);
    }

    @Test
    public void treeTableRowsFollowExpansionAndKeepSelection() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("station");
        DefaultMutableTreeNode key1 = new DefaultMutableTreeNode("key 1");
        DefaultMutableTreeNode key2 = new DefaultMutableTreeNode("key 2");
        root.add(key1);
        root.add(key2);
        key1.add(new DefaultMutableTreeNode("feature A"));
        key1.add(new DefaultMutableTreeNode("feature B"));
        JTreeTable table = new JTreeTable(new DefaultTreeTableModel(root));
        TreeTableModelAdapter rows = (TreeTableModelAdapter) table.getModel();

        // The root is shown, so the rows are station, key 1 and key 2, and key 2 is row 2.
        assertEquals(3, table.getRowCount());
        assertSame(key2, rows.nodeForRow(2));
        table.setRowSelectionInterval(2, 2);
        assertSame(key2, table.getTree().getSelectionPath().getLastPathComponent());

        table.getTree().expandRow(1);
        // Expanding key 1 inserts its two features at rows 2 and 3, which moves key 2 to row 4;
        // the selection moves with it.
        assertEquals(5, table.getRowCount());
        assertSame(key2, rows.nodeForRow(4));
        assertEquals(4, table.getSelectedRow());
        assertEquals("feature A", table.getValueAt(2, 1));

        table.getTree().collapseRow(1);
        assertEquals(3, table.getRowCount());
        // Collapsing key 1 returns key 2, and the selection, to row 2.
        assertEquals(2, table.getSelectedRow());
    }
}
