/*
 * Displays a swap model as a fully expanded tree table with single-interval row selection. The
 * model is built lazily from the stored swap action collection, and the table lazily around that
 * model; init in the constructor triggers both. Refreshing pushes a new collection into the model,
 * fires a table data change and re-expands every row. The selected node is read back through the
 * table's model adapter.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.common.bo.BOCollection;
import strata.common.gui.treetable.TreeTableModelAdapter;

public class SwapCollectionTreeTablePanel extends javax.swing.JPanel {

    private SwapTreeTable swapActionTreeTable;
    private JScrollPane scrollPane;
    private SwapModel swapModel;
    private BOCollection swapActions;

    /** Creates a new instance of SwapCollectionTreeTablePanel */
    public SwapCollectionTreeTablePanel() {

        init();
    }

    public SwapCollectionTreeTablePanel(SwapCollectionTreeTableParent parent, BOCollection swapActions) {

        // Set before init so the lazily built model wraps this collection; the no-argument
        // constructor leaves it null.
        this.swapActions = swapActions;
        init();
    }

    public void init() {

        setLayout(new BorderLayout());


        scrollPane = SwapTreeTable.createTableScrollPane(getSwapActionTreeTable());
        scrollPane.setPreferredSize(new Dimension(700, 150));


        JPanel pnlTreeTable = SwapTreeTable.createPanel(scrollPane);

        add(pnlTreeTable, BorderLayout.CENTER);
    }

    public void addTreeTableListSelectionListener(ListSelectionListener lsnr) {

        getSwapActionTreeTable().getSelectionModel().addListSelectionListener(lsnr);
    }

    public void removeTreeTableListSelectionListener(ListSelectionListener lsnr) {

        getSwapActionTreeTable().getSelectionModel().removeListSelectionListener(lsnr);
    }

    public void addMouseListener(MouseListener lsnr) {

        getSwapActionTreeTable().addMouseListener(lsnr);
    }

    public void removeMouseListener(MouseListener lsnr) {

        getSwapActionTreeTable().removeMouseListener(lsnr);
    }

    public void setTreeTableColWidths(int[] widths) {

        getSwapActionTreeTable().setColumnWidths(widths);
    }

    public SwapTreeNode getSelectedSwapTreeNode() {

        if (getSwapActionTreeTable().getSelectionModel().isSelectionEmpty()) {
            return null;
        }

        // Single-interval selection keeps the selected rows contiguous, so the minimum index is
        // the first row of the block; the cast requires the table's model to be a
        // TreeTableModelAdapter.
        int minSelIndex = getSwapActionTreeTable().getSelectionModel().getMinSelectionIndex();
        SwapTreeNode selNode = (SwapTreeNode) ((TreeTableModelAdapter) getSwapActionTreeTable().getModel()).nodeForRow(minSelIndex);




        return selNode;
    }

    public void updateSwapModel(BOCollection swapActions) {

        // The model receives the new collection; the table's model is then cast to
        // AbstractTableModel to announce that all row data changed.
        getSwapModel().updateModel(swapActions);

        ((AbstractTableModel) getSwapActionTreeTable().getModel()).fireTableDataChanged();

        expandTree();
    }

    public void destroy() {

        // Only references are dropped; a later getSwapModel call would build a fresh model from a
        // null collection.
        swapModel = null;
        swapActions = null;
    }

    public void setScrollPanePrefferedSize(Dimension dimension) {

        scrollPane.setPreferredSize(dimension);
    }

    public SwapModel getSwapModel() {

        if (swapModel == null) {
            swapModel = new SwapModel(swapActions);
        }
        return swapModel;
    }

    private SwapTreeTable getSwapActionTreeTable() {

        if (swapActionTreeTable == null) {
            // getSwapModel runs first, so the table is built around the model made from
            // swapActions.
            swapActionTreeTable = new SwapTreeTable(getSwapModel());
            swapActionTreeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            swapActionTreeTable.setColumnWidths(new int[]{200, 0, 60, 60, 60});
        }
        return swapActionTreeTable;
    }

    public void setModel(SwapModel swapModel) {

        getSwapActionTreeTable().setModel(swapModel);
        // Stored so getSwapModel and updateSwapModel act on this replacement rather than the
        // earlier model.
        this.swapModel = swapModel;
        expandTree();
    }

    private void expandTree() {

        // getRowCount is read on every pass, so rows revealed by an expansion are visited and
        // expanded too; a root with two children grows from 1 to 3 rows after i=0, then i=1 and
        // i=2 open the children.
        for (int i = 0; i < getSwapActionTreeTable().getTree().getRowCount(); i++) {
            getSwapActionTreeTable().getTree().expandRow(i);
        }
    }
}
