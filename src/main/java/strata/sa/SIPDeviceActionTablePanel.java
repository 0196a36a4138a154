/*
 * Shows SIP device actions in a single-select Swing table and maps selected rows back to the
 * SIPDeviceAction objects kept in a zero-width last column. Strings dragged onto the table become
 * an order-component request, which a background worker sends to StationAdminManager; the result
 * is handed to the parent. Programmatic selection also runs in a worker that finds the row holding
 * a given action by identity, then selects it and scrolls to it. The workers share the
 * destroyInvoked flag, so destroy() must be called when the panel is discarded to stop any pending
 * selection.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class SIPDeviceActionTablePanel extends JPanel {

	private OrderActionTableParent parent;
    private DnDSgTable sipDeviceActionTable;
    private JScrollPane tableScrollPane;
    private TableSelectionWorker tableSelectionWorker;
    private static final int SIPDEVICE_ID_COLUMN = 1;
    /**
     * Column index holding the SIPDeviceAction object itself; its width of 0 in
     * getSIPDeviceActionTable keeps it hidden from the user.
     */
    private static final int SIPDEVICE_ACTION_COLUMN = 8;
    /**
     * Set once by destroy() and never cleared; after that, no new selection worker starts and a
     * running one skips its selection step.
     */
    private boolean destroyInvoked;

    public SIPDeviceActionTablePanel(OrderActionTableParent parent) {
        this.parent = parent;
        init();
    }

    /**
     * Sets the model before init(), so the lazily created table already holds this model when
     * init() wraps it in the scroll pane.
     */
    public SIPDeviceActionTablePanel(OrderActionTableParent parent, SIPDeviceVersionTableModel tableModel) {
        this.parent = parent;
        setTableModel(tableModel);
        init();
    }

    public void init() {
        setLayout(new BorderLayout());
        tableScrollPane = DnDSgTable.createTableScrollPane(getSIPDeviceActionTable());
        tableScrollPane.setPreferredSize(new Dimension(700, 150));
        JPanel pnlTable = SgTable.createPanel(tableScrollPane);
        DropTargetListener dtl = new TableDropListener();
        // Registers the viewport as well as the table so that drops on the empty area below the
        // last row are also accepted.
        addDropTarget(tableScrollPane.getViewport(), dtl);
        addDropTarget(getSIPDeviceActionTable(), dtl);
        add(pnlTable, BorderLayout.CENTER);
    }
    
    public void destroy() {
        destroyInvoked = true;
        interruptWorker();
    }

    public void interruptWorker() {
        if(tableSelectionWorker != null) {
            tableSelectionWorker.interrupt();
            tableSelectionWorker = null;
        }
    }

    public void setScrollPanePrefferedSize(Dimension dimension) {
        tableScrollPane.setPreferredSize(dimension);
    }

    public void setTableModel(SIPDeviceVersionTableModel stnVerTableModel) {
        getSIPDeviceActionTable().setModel(stnVerTableModel);
    }

    public SIPDeviceVersionTableModel getTableModel() {
        return((SIPDeviceVersionTableModel)getSIPDeviceActionTable().getRealModel());
    }

    /**
     * Builds the table on first use, so any getter may be the first caller; the nine labels and
     * nine widths line up with the model columns, the last being the hidden action column.
     */
    private DnDSgTable getSIPDeviceActionTable() {
        if (sipDeviceActionTable == null) {
        	sipDeviceActionTable = new DnDSgTable(true, true);
            String col_labels[] = {" ",
                                  ResourceManager.getString(this, "siptable_col1"),
                                  ResourceManager.getString(this, "siptable_col2"),
                                  ResourceManager.getString(this, "siptable_col3"),
                                  ResourceManager.getString(this, "siptable_col4"),
                                  ResourceManager.getString(this, "siptable_col5"),
                                  ResourceManager.getString(this, "siptable_col6"),
                                  ResourceManager.getString(this, "userprofile"),
                                  "SipDeviceAction"};
                                                                        
            sipDeviceActionTable.setColumnNames(col_labels);
            int col_widths[] = {   0,     25,    35,     90,     70,   60,   140,  30,   0};
            sipDeviceActionTable.setColumnWidths(col_widths);
            sipDeviceActionTable.setMultiSelection(false);
        }
        return sipDeviceActionTable;
    }
    
    public void setMultiSelection(boolean val) {
        getSIPDeviceActionTable().setMultiSelection(val);
    }
    
    /**
     * Treats a missing selection model or an empty table as no selection, whatever the selection
     * model itself reports.
     */
    public boolean isSelectionEmpty() {
    	if(getSIPDeviceActionTable().getSelectionModel() == null || getRowCount() == 0)
	    	return true;
        return getSIPDeviceActionTable().getSelectionModel().isSelectionEmpty();
    }    

    public int getSelectedRowCount() {
        return getSIPDeviceActionTable().getSelectedRowCount();
    }    

    public int[] getSelectedRows() {
        return getSIPDeviceActionTable().getSelectedRows();
    }    

    public int getRowCount() {
        return getSIPDeviceActionTable().getRowCount();
    }    

    /**
     * With select true and five rows, the interval is 0..4; with select false or an empty table,
     * toRow stays 0 and row 0 alone is selected.
     */
    public void setSIPDeviceListSelected(boolean select) {
        int toRow = 0;
        if (select && getRowCount() != 0) {
            toRow = getRowCount() - 1;
        }
        getSIPDeviceActionTable().getSelectionModel().
                                  setSelectionInterval(0, toRow);
    }    
    
    /**
     * Reads the hidden action column of the selected row's data vector; -1 means nothing is
     * selected and gives null.
     */
    public SIPDeviceAction getSelectedSIPDeviceAction() {
        int index = getSIPDeviceActionTable().getSelectedRow();
        if(index == -1)
            return null;
        SIPDeviceAction sipAction = null;
        Vector v = sipDeviceActionTable.getRowData(index);
        sipAction = (SIPDeviceAction)v.elementAt(SIPDEVICE_ACTION_COLUMN);
        return sipAction;
    }
    
    public List getSelectedSIPDeviceActions() {      
        int[] rows = sipDeviceActionTable.getSelectedRows();
        List stList = new ArrayList();
        for (int i=0; i<rows.length; i++) {           
            SIPDeviceAction sipAction = 
                  (SIPDeviceAction) sipDeviceActionTable.getModel().getValueAt(rows[i], SIPDEVICE_ACTION_COLUMN);
            stList.add(sipAction);
        }
        return stList;
    }

    /**
     * Takes the row count from the real model but reads each action through getModel(), so the
     * list follows that model's row order.
     */
    public List getSortedSIPDeviceActions() {
        List stActions = new ArrayList();
        for (int k=0; k<sipDeviceActionTable.getRealModel().getRowCount(); k++) {
          SIPDeviceAction sac = 
             (SIPDeviceAction)sipDeviceActionTable.getModel().getValueAt(k, SIPDEVICE_ACTION_COLUMN);
          stActions.add(sac);
        }
        return stActions;
    }

    public void addListSelectionListener(ListSelectionListener lsnr) {
        getSIPDeviceActionTable().getSelectionModel().addListSelectionListener(lsnr);
    }

    public void removeListSelectionListener(ListSelectionListener lsnr) {
        getSIPDeviceActionTable().getSelectionModel().removeListSelectionListener(lsnr);
    }

    public void addMouseListener(MouseListener lsnr) {
        getSIPDeviceActionTable().addMouseListener(lsnr);
    }

    public void removeMouseListener(MouseListener lsnr) {
        getSIPDeviceActionTable().removeMouseListener(lsnr);
    }

    public void addTableKeyListener(KeyListener keyListener)
    {
        getSIPDeviceActionTable().addKeyListener(keyListener);
    }

    /**
     * Cancels any search still running before starting one for the new action, so only the latest
     * request can change the selection.
     */
    public void setSelectedSIPDeviceAction(SIPDeviceAction sipAction) {
        if(tableSelectionWorker != null) {
            tableSelectionWorker.interrupt();
            tableSelectionWorker = null;
        }
        if(!destroyInvoked) {
            tableSelectionWorker = new TableSelectionWorker(sipAction);
            tableSelectionWorker.start();
        }
    }

    /**
     * Repaints only rows count1..count2 inclusive, as given by the caller.
     */
    public void refresh(int count1, int count2) {
        ((AbstractTableModel)getSIPDeviceActionTable().getModel()).fireTableRowsUpdated(count1, count2);
        repaint();
    }

    /* Refresh of table */
    public void refresh() {
        BOCollection stnActions = getTableModel().getSIPDeviceActions();
        // Fires an update for rows 0..size-1, so three actions give 0..2; with no actions the
        // range is 0..0.
        int size = stnActions.getSize() == 0 ? 0 : stnActions.getSize()-1;
        ((AbstractTableModel)getSIPDeviceActionTable().getModel()).fireTableRowsUpdated(0, size);
        invalidate();
        revalidate();
        repaint();
    }
    
    public void addDropTarget (Component c, DropTargetListener dtl) {
        DropTarget dt = new DropTarget(c, dtl);
        c.setDropTarget(dt);
    }
    
    public void dropDataOnTable(Object data) {
        (new DropTableWorker((String)data)).start();
    }   
    
    
    private class TableDropListener implements DropTargetListener {
        public void dragEnter(DropTargetDragEvent dtde) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        
        public void dragExit(DropTargetEvent dte) {
        }
        
        public void dragOver(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }
        
        /**
         * The drop is accepted before the data is read; reading it as a plain string decides
         * success, and the string goes to a DropTableWorker, so the lookup runs after dropComplete
         * returns.
         */
        public void drop (DropTargetDropEvent dtde) {
            dtde.acceptDrop(dtde.getDropAction());
            Transferable transferable = dtde.getTransferable();
            boolean completed = false;
            try {
                Object data = transferable.getTransferData(DataFlavor.stringFlavor);
                SIPDeviceActionTablePanel.this.dropDataOnTable(data); 
                dtde.dropComplete(true);
                completed = true;
            }
            catch(Exception exp) {
                dtde.dropComplete(false);
                completed = true;
                return;
            }
            finally {
                if (!completed)
                    dtde.dropComplete(false);
            }
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }
    }    
    
    /**
     * Keeps the parent window busy from construction until finished() runs; the finally block
     * there clears it on every path, including an empty or rejected drop.
     */
    private class DropTableWorker extends OldSwingWorker {
        
        private String droppedString = null;
        public DropTableWorker(String drop) {
            droppedString = drop;
            parent.setWindowBusy(true);
        }
        
        /**
         * Goes through invokeSwingSafe because it is called from construct(), which produces the
         * worker's result apart from finished().
         */
        public void displayErrorMsg(final String sysMsgCode) {
            Framework.invokeSwingSafe(new Runnable() {
                public void run() {
                    Display.message(new SystemMessage(sysMsgCode));
                }});
        }
        
        public Object construct() {
            if(droppedString == null || droppedString.equals(""))
                return null;
            // Rows are split on CRLF; each must hold a status and a station key separated by a
            // colon.
            String[] stationRows = StringUtil.split(droppedString, "\r\n");
            OrderComponentRequest request = 
                new OrderComponentRequest(TimeManager.getServerTime());
            // each dropped row is "<status>:<station key>"
            for (int i = 0; i < stationRows.length; i++) {
                String[] stationRow = StringUtil.split(stationRows[i],":");
                String statusCode = stationRow[0];
                // A row with status P aborts the whole drop with an error message, so no request
                // is sent even for the valid rows.
                if (statusCode.equals("P")) {
                    displayErrorMsg("VLD_PLANNED_TRANSFER");
                    return null;
                }
                if (stationRow[0].equals("P")) {
                    displayErrorMsg("VLD_PLANNED_TRANSFER");
                    return null;                
                }
                // Each remaining row adds a modify action for the station key taken from the text
                // after the colon.
                request.add(StationActionRequest.createModify(
                            new StationBOKey(stationRow[1])));
            }
            try {
                return StationAdminManager.instance().getOrderComponents(request);
            }
            catch(OrderException e) {
                Log.error(e);
                return null;
            }            
        }
        
        public void finished() {
            try {
            if (get() == null)
                return;
            parent.addOrderComponents((OrderComponents)get());
            }
            finally {
                parent.setWindowBusy(false);
            }
        }
    }    
    
    /**
     * Finds the table row whose hidden column holds the given action object, compared by reference
     * rather than equals, and selects it.
     */
    private class TableSelectionWorker extends OldSwingWorker {

        private SIPDeviceAction stnAction;

        public TableSelectionWorker(SIPDeviceAction stnAction) {
            this.stnAction = stnAction;
        }

        public Object construct() {
            int rows = getRowCount();
            for (int i = 0; i < rows; i++) {
                SIPDeviceAction stAction = (SIPDeviceAction)
                        getSIPDeviceActionTable().getModel().getValueAt(i, SIPDEVICE_ACTION_COLUMN);
                // Only the same instance matches, so an equal but separate SIPDeviceAction yields
                // no row and leaves the selection unchanged.
                if (stnAction == stAction) {
                    return new Integer(i);
                }
            }
            return null;
        }

        public void finished() {
            Integer selectedRow = (Integer)get();
            // destroy() may have run while the search was in progress, so the flag is checked
            // again before touching the table.
            if(!destroyInvoked) {
                // Selecting only when the row differs avoids firing selection events for a row
                // that is already selected.
                if(selectedRow != null && getSIPDeviceActionTable().getSelectedRow() != selectedRow.intValue()) {
                    getSIPDeviceActionTable().getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                    Rectangle cellRect = getSIPDeviceActionTable().getCellRect(selectedRow, 0, false);
                    if(cellRect != null)
                        getSIPDeviceActionTable().scrollRectToVisible(cellRect);
                }
            }
        }
    }
}
