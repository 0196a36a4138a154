/*
 * Hosts a swap tree table inside a scroll pane and lets it receive drag-and-drop transfers. The
 * table is created lazily on the first getter call, which init makes during construction, so every
 * later method finds it present. One drop listener serves both the table and the scroll pane's
 * viewport. During a drag it passes each event to the table's selectCell; on drop it picks a data
 * flavor, reads the transferable and passes data, event and flavor to the table's add. Selection
 * and mouse listeners registered on the panel are redirected to the table.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

public class SwapActionTreeTablePanel extends javax.swing.JPanel {

    private SwapEditorPanel parent;
    private SwapTreeTable swapActionTreeTable;
    private JScrollPane treeTableScrollPane;


    /** Creates a new instance of SwapActionTreeTablePanel */
    public SwapActionTreeTablePanel(SwapEditorPanel parent) {

        // Assigned before init, because init builds the table and the table's constructor receives
        // this parent.
        this.parent = parent;
        init();
    }

    public void init() {

        setLayout(new BorderLayout());


        treeTableScrollPane = SwapTreeTable.createTableScrollPane(getSwapActionTreeTable());
        treeTableScrollPane.setPreferredSize(new Dimension(700, 150));


        JPanel pnlTreeTable = SwapTreeTable.createPanel(treeTableScrollPane);

        DropTargetListener dtl = new TreeTableDropListener();
        // The viewport is registered as well as the table, so drops in the visible area not
        // covered by rows are still caught; both share one listener instance.
        addDropTarget(treeTableScrollPane.getViewport(), dtl);
        addDropTarget(getSwapActionTreeTable(), dtl);

        add(pnlTreeTable, BorderLayout.CENTER);
    }

    public SwapTreeTable getSwapTreeTable() {
        return getSwapActionTreeTable();
    }


    public void destroy() {
    }

    public void addTreeTableSelectionListener(ListSelectionListener lsnr) {

        getSwapTreeTable().getSelectionModel().addListSelectionListener(lsnr);
    }

    public void removeTreeTableSelectionListener(ListSelectionListener lsnr) {

        getSwapTreeTable().getSelectionModel().removeListSelectionListener(lsnr);
    }

    /**
     * Overrides the panel's own registration: the listener is attached to the table, so it
     * receives mouse events on the rows rather than on the panel.
     */
    public void addMouseListener(MouseListener lsnr) {

        getSwapTreeTable().addMouseListener(lsnr);
    }

    public void removeMouseListener(MouseListener lsnr) {

        getSwapTreeTable().removeMouseListener(lsnr);
    }

    public boolean isSelectionEmpty() {
        return getSwapTreeTable().getSelectionModel().isSelectionEmpty();

    }

    public void setScrollPanePrefferedSize(Dimension dimension) {

        treeTableScrollPane.setPreferredSize(dimension);
    }

    public void setModel(SwapEditorTreeTableModel model) {

        getSwapActionTreeTable().setModel(model);
        // Widths are applied after the model because JTable rebuilds its columns from a new model
        // when automatic column creation is on, which would discard widths set earlier.
        getSwapActionTreeTable().setColumnWidths(new int[]{125, 0, 110, 110, 110});
    }

    private SwapTreeTable getSwapActionTreeTable() {

        // Lazy creation; the parent is whatever the constructor stored, possibly null.
        if (swapActionTreeTable == null) {
            swapActionTreeTable = new SwapTreeTable(parent);
        }
        return swapActionTreeTable;
    }

    public void addDropTarget(java.awt.Component c, DropTargetListener dtl) {
        // Constructing the DropTarget with a component already registers it there; setDropTarget
        // then sets the same object again.
        DropTarget dt = new DropTarget(c, dtl);
        c.setDropTarget(dt);
    }

    private class TreeTableDropListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
            // Entering accepts copy or move whatever the user's chosen action, while dragOver
            // below accepts the action currently in effect.
            getSwapActionTreeTable().selectCell(dtde);
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
            getSwapActionTreeTable().selectCell(dtde);
            dtde.acceptDrag(dtde.getDropAction());
        }

        /**
         * Local transfers first try the table's preferred local flavors in order and return the
         * first supported one. Otherwise acceptable flavors are scanned in order: one without a
         * charset parameter wins at once, and one with a charset wins only if some offered flavor
         * carries the same charset. If none qualifies, chosen keeps the last supported flavor
         * seen, or null when none was supported; e.g. acceptable [X charset=utf-16, Y
         * charset=utf-8] with only utf-8 offered returns Y, and with only ascii offered also
         * returns Y.
         */
        private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {

            DataFlavor[] flavors = e.getCurrentDataFlavors();
            DataFlavor[] preferredLocalFlavors = getSwapActionTreeTable().preferredLocalFlavors;
            DataFlavor[] acceptableDropFlavors = null;
            //Determine whether we accept the data or not.
            if (e.isLocalTransfer()) {
                for (int i = 0; i < preferredLocalFlavors.length; i++) {
                    if (e.isDataFlavorSupported(preferredLocalFlavors[i])) {
                        return preferredLocalFlavors[i];
                    }
                }

            }
            DataFlavor chosen = null;
            acceptableDropFlavors = getSwapActionTreeTable().acceptableDropFlavors;
            for (int i = 0; i < acceptableDropFlavors.length; i++) {
                if (e.isDataFlavorSupported(acceptableDropFlavors[i])) {
                    chosen = acceptableDropFlavors[i];
                    String ccs = chosen.getParameter("charset");
                    if (ccs != null) {

                        if (checkCharSet(flavors, ccs)) {
                            //drag destination supports the charset.
                            return chosen;
                        }
                        //else, search again.
                    } else {
                        return chosen;
                    }
                }
            }
            return chosen;
        }

        /**
         * Compares exactly and case-sensitively against the offered flavors; flavors declaring no
         * charset are skipped, and an empty array gives false.
         */
        private boolean checkCharSet(DataFlavor[] flavors, String charset) {
            for (int i = 0; i < flavors.length; i++) {
                String cs = flavors[i].getParameter("charset");
                if (cs == null) {
                    continue;
                }
                if (charset.equals(cs)) {
                    return true;
                }
            }
            return false;
        }

        public void drop(DropTargetDropEvent dtde) {
            java.awt.datatransfer.Transferable transferable = dtde.getTransferable();
            DataFlavor chosenFlavor = null;
            boolean success = false;
            try {

                Object data = null;
                chosenFlavor = chooseDropFlavor(dtde);
                data = transferable.getTransferData(chosenFlavor);


                // Uses the field directly; it is non-null because init created it before any drop
                // target existed.
                swapActionTreeTable.add(data, dtde, chosenFlavor);
                success = true;
            } catch (Exception exp) {
                exp.printStackTrace();
                return;
            } finally {
                // Runs on both paths; the drop is reported as successful only if the data was added.
                dtde.dropComplete(success);
            }
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {

            dtde.acceptDrag(dtde.getDropAction());

        }
    }
}
