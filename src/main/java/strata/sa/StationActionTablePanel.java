/*
 * Shows a station action table with ten columns, the last holding the StationAction object for
 * each row, and lets callers select, list and refresh those actions. A TableSelectionWorker finds
 * the row holding a given action by reference and then selects and scrolls to it. Only one such
 * worker is kept at a time, and destroy() interrupts it and stops new ones from starting. Strings
 * dropped on the table or its viewport are parsed into station keys and sent as one modify request
 * to the station admin service. The resulting order components go to the parent, whose window
 * stays busy until that worker finishes.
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
import strata.common.bo.StationAction;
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
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class StationActionTablePanel extends JPanel {

    /**
     * Receives the busy-state changes and the order components built from a drop.
     */
    private OrderActionTableParent   parent;

    public StationActionTablePanel(OrderActionTableParent invoker){
        this.parent = invoker;
        init();
    }

    /**
     * The model is set before init() builds the scroll pane; the table is created lazily on first
     * access, so both paths reach the same table instance.
     */
    public StationActionTablePanel(OrderActionTableParent invoker, StationVersionTableModel model){
        this.parent = invoker;
        setTableModel(model);
        init();
    }

    public void init(){
        setLayout(new BorderLayout());
        tableScrollPane = DnDSgTable.createTableScrollPane(getStationActionTable());
        tableScrollPane.setPreferredSize( new Dimension(700,150) );
        JPanel pnlTable = SgTable.createPanel(tableScrollPane);
        DropTargetListener dtl = new TableDropListener();
        // One listener is installed on both the viewport and the table, so a drop is accepted over
        // the rows and over the empty area below the last row.
        addDropTarget(tableScrollPane.getViewport(), dtl);
        addDropTarget(getStationActionTable(), dtl );
        add(pnlTable, BorderLayout.CENTER);
    }

    public void destroy() {
        // Once set, setSelectedStationAction starts no new workers, and a running worker's
        // finished() skips the selection change.
        destroyInvoked = true;
        interruptWorker();
    }

    public void interruptWorker() {
        // Does nothing when no selection worker is pending.
        if( tableSelectionWorker != null ) {
            tableSelectionWorker.interrupt();
            tableSelectionWorker = null;
        }
    }

    public void setScrollPanePrefferedSize(Dimension dimension){
        tableScrollPane.setPreferredSize(dimension);
    }

    public void setTableModel(StationVersionTableModel stnVerTableModel){
        getStationActionTable().setModel(stnVerTableModel);
    }

    public StationVersionTableModel getTableModel(){
        // Casts the table's real model, so this throws ClassCastException unless a
        // StationVersionTableModel was set.
        return (StationVersionTableModel)getStationActionTable().getRealModel();
    }

    private DnDSgTable getStationActionTable() {

        // Created on the first call; init() calls this, so methods that read stnActionTable
        // directly rely on init() having run.
        if(stnActionTable == null) {
            stnActionTable = new DnDSgTable(true,true);
            String[] col_labels = { " " ," " ,
                    ResourceManager.getString(this, "stable_col1"),
                    ResourceManager.getString(this, "stable_col2"),
                    ResourceManager.getString(this, "stable_col3"),
                    ResourceManager.getString(this, "stable_col4"),
                    ResourceManager.getString(this, "stable_col5"),
                    ResourceManager.getString(this, "stable_col6"),
                    ResourceManager.getString(this, "stable_col7"),
                    "StationAction"
            };
            stnActionTable.setColumnNames( col_labels );
            // The ten widths match the ten labels; the first and last columns get width 0, the
            // last being the StationAction column read through STATION_ACTION_COLUMN.
            int[] col_widths = { 0, 15, 15,90, 100, 70,90,120,300,0 };
            stnActionTable.setColumnWidths( col_widths );
            stnActionTable.setMultiSelection(true);
        }
        return stnActionTable;
    }

    public void setMultiSelection(boolean val){
        getStationActionTable().setMultiSelection(true);
    }

    public boolean isSelectionEmpty(){
        // A missing selection model or an empty table both count as no selection.
        if(getStationActionTable().getSelectionModel() == null || getRowCount() == 0)
            return true;
        return getStationActionTable().getSelectionModel().isSelectionEmpty();
    }

    public int getSelectedRowCount(){
        return getStationActionTable().getSelectedRowCount();
    }

     public int[] getSelectedRows(){
        return getStationActionTable().getSelectedRows();
    }
    public int getRowCount(){
        return getStationActionTable().getRowCount();
    }


    public void setStationListSelected(boolean select){
        // With select true and 5 rows the interval is 0 to 4; with select false or an empty table
        // it is 0 to 0, which selects the first row rather than clearing the selection.
        int toRow = 0;
        if(select && getRowCount() != 0)
            toRow = getRowCount()-1;
        getStationActionTable().getSelectionModel().setSelectionInterval(0,toRow);
    }

    public StationAction getSelectedStationAction() {

        int index = getStationActionTable().getSelectedRow();
        // Returns null when no row is selected; otherwise the action is read from column 9 of that
        // row's data vector.
        if ( index == -1 )
            return null;

        StationAction stnAction = null;
        Vector v  = stnActionTable.getRowData(index);
        stnAction = (StationAction)v.elementAt(STATION_ACTION_COLUMN);
        return stnAction;
    }

    public List getSelectedStationActions(){
        // Reads each selected row's action through the table's model, in the order getSelectedRows
        // returns them.
        int[] rows = stnActionTable.getSelectedRows();
        List stList = new ArrayList();
         for(int i = 0; i < rows.length; i++){
            StationAction stAction  = (StationAction)   stnActionTable.getModel().getValueAt( rows[i], STATION_ACTION_COLUMN);
             stList.add(stAction);
        }
        return stList;
    }

    public List getSortedStationActions(){

             List stActions = new ArrayList();
             // The loop is bounded by the real model's row count but reads values through
             // getModel(), so the list follows the row order that getModel() exposes.
             for(int  k=0; k<stnActionTable.getRealModel().getRowCount(); k++ ){
                 StationAction  sac = (StationAction) stnActionTable.getModel().getValueAt( k, STATION_ACTION_COLUMN );
                 stActions.add(sac);
             }

         return stActions;

    }
    public void addListSelectionListener(ListSelectionListener lsnr) {
          getStationActionTable().getSelectionModel().addListSelectionListener( lsnr );
    }
    public void removeListSelectionListener(ListSelectionListener lsnr) {
          getStationActionTable().getSelectionModel().removeListSelectionListener( lsnr );
    }

    public void addMouseListener(MouseListener lsnr) {
          getStationActionTable().addMouseListener( lsnr );
    }
    public void removeMouseListener(MouseListener lsnr) {
          getStationActionTable().removeMouseListener( lsnr );
    }

    public void addTableKeyListener(KeyListener keyListener) {
          getStationActionTable().addKeyListener( keyListener );
    }


    public void setSelectedStationAction(StationAction stnAction) {
        // Any worker still searching for an earlier action is interrupted first, so only the
        // latest request keeps a live worker.
        if( tableSelectionWorker != null ) {
            tableSelectionWorker.interrupt();
            tableSelectionWorker = null;
        }
        if( !destroyInvoked ) {
            tableSelectionWorker = new TableSelectionWorker(stnAction);
            tableSelectionWorker.start();
        }
    }

    public void refresh(int count1, int count2){
         ((AbstractTableModel) getStationActionTable().getModel()).fireTableRowsUpdated(count1, count2);
         repaint();
    }

    public void refresh(){
      BOCollection stnActions = getTableModel().getStationActions();
      // Converts the collection size to the last row index: 5 actions give rows 0 to 4, and an
      // empty collection gives 0 to 0.
      int size = stnActions.getSize() == 0 ? 0 : stnActions.getSize()-1;
         ((AbstractTableModel) getStationActionTable().getModel()).fireTableRowsUpdated(0, size);
         invalidate();
         revalidate();
         repaint();
    }
    public void addDropTarget(Component c, DropTargetListener dtl) {
        DropTarget dt = new DropTarget(c, dtl);
        c.setDropTarget(dt);
    }
    public void dropDataOnTable(Object data){
         // A non-String value throws ClassCastException here, which drop() catches and reports as
         // a failed drop.
         new DropTableWorker((String)data).start();
    }

    private class TableSelectionWorker extends OldSwingWorker {

        private StationAction stnAction;
        public TableSelectionWorker(StationAction stnAction) {
        super();
        this.stnAction = stnAction;

    }

    public Object construct() {
       int rows = getRowCount();
         for ( int i = 0; i < rows; i++ ) {
            StationAction stAction = (StationAction)getStationActionTable().getModel().getValueAt(i,STATION_ACTION_COLUMN);
            // Compares by reference, so only the same StationAction instance matches, not an equal
            // copy; the first match wins and null means none.
            if(stnAction == stAction)
                return new Integer(i);

         }
         return null;
     }

     public void finished() {

      // get() yields the row index that construct() returned, or null when nothing matched.
      Integer selectedRow = (Integer) get();
      if(!destroyInvoked && selectedRow != null ) {
           // Nothing changes when the row is already selected; otherwise the selection becomes
           // that single row and its first cell is scrolled into view.
           if(getStationActionTable().getSelectedRow() != selectedRow.intValue()){
              getStationActionTable().getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
              Rectangle cellRect = getStationActionTable().getCellRect(selectedRow,0,false);
                  if( cellRect != null ) {
                      getStationActionTable().scrollRectToVisible(cellRect);
                  }
         }


       }

     }
    }

    private class TableDropListener implements DropTargetListener{

        /**
        * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
        */
        public void dragEnter(DropTargetDragEvent dtde) {
            // Accepts copy or move on entry; dragOver and dropActionChanged then accept whatever
            // action the user is currently requesting.
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }

        /**
        * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
        */
        public void dragExit(DropTargetEvent dte) {
            // empty
        }

        /**
        * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
        */
        public void dragOver(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }

        /**
        * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
        */
        public void drop(DropTargetDropEvent dtde) {
            // Only failures in reading the string flavor or starting the worker lead to
            // dropComplete(false); parsing and the server call run later in DropTableWorker, so
            // their errors do not change this result.
            dtde.acceptDrop(dtde.getDropAction());
            Transferable transferable = dtde.getTransferable();
            boolean success = false;
            try {
                Object data =  transferable.getTransferData(DataFlavor.stringFlavor);
                dropDataOnTable(data);
                success = true;
            } catch (Exception exp ) {
                success = false;
            }finally{
                    dtde.dropComplete(success);
                }
        }

        /**
        * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
        */
        public void dropActionChanged(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }


    }//end class
    private class DropTableWorker extends OldSwingWorker{
        private String droppedString = null;

        public DropTableWorker(String drop){
            droppedString = drop;
             // The window turns busy as soon as the worker is created, and finished() clears it in
             // a finally block, so every path through construct() ends with the window usable
             // again.
             parent.setWindowBusy(true);
        }
        public void displayErrorMsg(final String sysMsgCode){
                    // construct() calls this from the worker, so the message display is routed
                    // through Framework.invokeSwingSafe.
                    Framework.invokeSwingSafe(new Runnable () {
                        public void run() {
                            Display.message(new SystemMessage(sysMsgCode));
                        }
                    });
        }

        public Object construct(){
            if(droppedString == null || droppedString.equals(""))
                return null; 
              
            // Each CRLF-separated row is status:key; for A:101\r\nB:102 the request gets modify
            // entries for keys 101 and 102, and rows with fewer than two fields are skipped.
            String[] stationRows = StringUtil.split(droppedString, "\r\n" );
            OrderComponentRequest request = new OrderComponentRequest(TimeManager.getServerTime());
            for(int  i = 0; i < stationRows.length; i++){
                
                String[] stationRow = StringUtil.split(stationRows[i], ":");
                if(stationRow == null || stationRow.length < 2)
                    continue;
                String statusCode = stationRow[0];
              
                // A P status on any row shows VLD_PLANNED_TRANSFER and abandons the whole drop,
                // including rows already added to the request.
                if(statusCode.equals("P")) {
                    displayErrorMsg("VLD_PLANNED_TRANSFER");
                    return null;
                }

                if(stationRow[0].equals("P"))
                    {
                    displayErrorMsg("VLD_PLANNED_TRANSFER");
                    return null;
                }

                request.add(StationActionRequest.createModify(new StationBOKey(stationRow[1])));

            }
                   try{
                      return StationAdminManager.instance().getOrderComponents(request);
                   }catch(OrderException e){
                       // The OrderException is logged and construct() returns null, so finished()
                       // adds nothing.
                       Log.error(e);
                   }
            return null;
        }

        public void finished(){
            try {
                // A null result, from an empty drop, a P row or a failed request, leaves the
                // parent's order unchanged.
                OrderComponents ocs = (OrderComponents)get();
                if ( ocs  == null )
                    return;
                parent.addOrderComponents(ocs);

            } finally {
                    parent.setWindowBusy(false);

            }
        }
    }



   private DnDSgTable  stnActionTable;
   private JScrollPane tableScrollPane;

   /**
    * At most one pending selection search; setSelectedStationAction replaces it and
    * interruptWorker clears it.
    */
   private TableSelectionWorker tableSelectionWorker;
   private static final int STATION_ID_COLUMN     = 1;
   /**
    * Index of the zero-width tenth column that holds each row's StationAction object.
    */
   private static final int STATION_ACTION_COLUMN = 9;

   /**
    * Set by destroy() and never reset.
    */
   private boolean destroyInvoked;
}
