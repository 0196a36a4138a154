package strata.sa.order;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.gui.Display;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.treetable.DnDJTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.sa.SwapException;
import strata.util.GCHelper;

/**
 *
 * <p>Title:The TreeTable class for the Swap Action Data in the Order</p>
 * <p>Description: This class extends to DnDJTreeTable class to display the
 * Swap Action Data in the SwapEditorPanel</p>
 *
 */
public class SwapTreeTable extends DnDJTreeTable implements GCHelper{

  /**
   * Set only by the panel constructor and cleared by destroy(); drops with no target row add to
   * this panel's swap action.
   */
  private SwapEditorPanel parent=null;

  /** Constructor
   */
  public SwapTreeTable() {
    super(true,true);
  }
    /** Constructor
     *  parent JPanel for the Table.
     */
    public SwapTreeTable(SwapEditorPanel _parent) {
        // Delegates to the no-arg constructor so this table gets the same superclass flags.
        this();
      this.parent = _parent;
    }

    /** Constructor
     *
     * @param treeTableModel
     */
    public SwapTreeTable(TreeTableModel treeTableModel) {
        super(treeTableModel,false,true);
    }

    /**
     * Releases the reference to the parent panel.
     */
    public void destroy() {
        // Part of GCHelper: drops the panel reference so the table no longer keeps the panel
        // reachable.
        this.parent = null;
    }

    /** Sets the treeTableModel for the Table.
   *  The details of model are available in TreeTableModel Documentation.
   */
  public void setModel(TreeTableModel treeTableModel) {

        super.setModel(treeTableModel);

        // A null model is still handed to the superclass, but no tree or cell renderers are
        // installed.
        if(treeTableModel == null){
            return;
        }

        // Renderers are installed again each time a model is set, since the tree can change with
        // the model.
        this.tree.setCellRenderer(new SwapTreeCellRenderer());

        //Default for tree is that the top most node, is not the root node.
        tree.setRootVisible(false);

        NoFocusCellRenderer iconRenderer = new NoFocusCellRenderer(){

            public void setValue(Object value) {
                // Cells in ImageIcon columns hold icons, so the value is shown as an icon rather
                // than as text.
                setIcon((Icon)value);
            }

        };
        this.setDefaultRenderer(ImageIcon.class,iconRenderer);
        this.setDefaultRenderer(String.class,new NoFocusCellRenderer());

  }

    /**
     *
     * @param row int
     * @return SwapAction
     */
    public SwapAction getSwapAction(int row){
        // Returns null for rows whose node holds a link or anything other than a SwapAction.
        SwapTreeNode node = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                nodeForRow(row));

        if (node != null && node.getUserObject() instanceof SwapAction) {
            return (SwapAction) node.getUserObject();
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param row int
     * @return SwapActionLink
     */
    public SwapActionLink getSwapActionLink(int row){
        // Returns null for SwapAction rows and other non-link rows.
        SwapTreeNode node = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                nodeForRow(row));

        if (node != null && node.getUserObject() instanceof SwapActionLink) {
            return (SwapActionLink) node.getUserObject();
        }
        else {
            return null;
        }
    }


    /**
     * This will be called when drop successful to retrieve the
     * data transfered.
     * Moves or adds the dropped links and station actions to the
     * swap action at the drop location.
     */
    public void add(Object data,DropTargetDropEvent e,DataFlavor chosen){
        // Fixes insertRow from the drop point before any handler reads it.
        this.determineDropLocation(e);
        // The drop is reported complete before the data is applied, so after a failed add the
        // drag source still sees success.
        e.dropComplete(true);
        if(data == null){
            return;
        }

        // BOCollection is tested first so it takes its own path even if it is also a Collection.
        if(data instanceof BOCollection){

            handleBOCollectionTransfer( (BOCollection) data);

        }
        else if (data instanceof Collection){

            handleCollectionTransfer( (Collection) data);
        }

    }

    /**
     *
     * @param data BOCollection
     */
    private void handleBOCollectionTransfer(BOCollection data){


        SwapTreeNode toNode = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                nodeForRow(this.insertRow));

        // With no node at the insert row, every dragged link moves to the panel's own swap action.
        if (toNode == null) {
            //Insert Station Action Link to SwapAction...
            //First Remove the StationAction Link From their respective SwapActions
            //Add To the SwapAction of the Simulation
            SwapAction toAction = this.parent.getSwapAction();
            Iterator i = data.iterator();
            while (i.hasNext()) {
                SwapActionLink fromLink = (SwapActionLink) i.next();
                SwapAction fromAction = fromLink.getSwapAction();
                StationAction sa = fromLink.getStationAction();
                // Removal comes first; when the add fails the station action is put back in its
                // old swap action and the message is shown.
                fromAction.removeLink(fromLink);
                try {
                    toAction.add(sa);

                } catch (SwapException se) {
                    Display.message(se.getSystemMessage());
                    restoreStationAction(fromAction, sa);
                }
            }
        }
        else {

            //Insert Swapaction Link To Another Swap Action

            // The target swap action is the row's own swap action, or the one owning the link at
            // the drop row.
            SwapAction toAction;
            if (toNode.getUserObject() instanceof SwapAction) {
                toAction = (SwapAction) toNode.getUserObject();
            }
            else {
                SwapActionLink link = (SwapActionLink) toNode.getUserObject();
                toAction = link.getSwapAction();
            }

            Iterator i = data.iterator();
            while (i.hasNext()) {
                SwapActionLink fromLink = (SwapActionLink) i.next();
                SwapAction fromAction = fromLink.getSwapAction();

                if (fromAction == toAction) {

                    // Reordering works from the drag source row, not from fromLink, so every link
                    // in the collection acts on that same row.
                    SwapTreeNode fromNode = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                            nodeForRow(this.fromRow));

                    // The move offset is insertRow - fromRow; dragging from row 5 to row 2 moves
                    // the link by -3.
                    if (this.isSameSwapAction(fromNode, toNode)) {
                        ( (SwapActionLink) fromNode.getUserObject()).moveLink(
                                this.insertRow - this.fromRow);
                    }
                    else {
                        //Call a procedure to remove fromLink from fromAction
                        this.moveLinkBetweenSwaps(fromNode, toNode);
                    }
                }
                else {
                    StationAction sa = fromLink.getStationAction();
                    // Same order as above: the link leaves its old swap action before the add is
                    // tried.
                    fromAction.removeLink(fromLink);
                    try {
                        toAction.add(sa);

                    } catch (SwapException se) {
                        Display.message(se.getSystemMessage());
                        restoreStationAction(fromAction, sa);
                    }

                }
            }
        }
    }

    /**
     *
     * @param data Collection
     */
    private void handleCollectionTransfer(Collection data){
        // toNode is null when the insert row has no node.
        SwapTreeNode toNode = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                nodeForRow(this.insertRow));

        Iterator i = data.iterator();

        while (i.hasNext()) {
            Object subdata = i.next();
            // Station actions go to the panel's swap action, the SwapAction row itself, or the
            // swap action owning the link row.
            if (subdata instanceof StationAction) {
                StationAction sa = (StationAction) subdata;
                if (toNode == null) {
                    try {
                        this.parent.getSwapAction().add(sa);
                    } catch (SwapException exp) {
                        Display.message(exp.getSystemMessage());
                        // A failed add here stops the remaining items; earlier items stay added.
                        return;
                    }
                }
                else {

                    if (toNode.getUserObject() instanceof SwapAction) {
                        try {
                            ((SwapAction) toNode.getUserObject()).add(sa);
                        } catch (SwapException se) {
                            // Unlike the other branches, a failure here continues with the next
                            // item.
                            Display.message(se.getSystemMessage());
                        }

                    }
                    else if (toNode.getUserObject() instanceof SwapActionLink) {
                        SwapActionLink sal = (SwapActionLink) toNode.
                                            getUserObject();
                        try {
                            sal.getSwapAction().add(sa);
                        } catch (SwapException se) {
                            Display.message(se.getSystemMessage());
                            return;
                        }
                    }
                }
            }

            else if (subdata instanceof SwapActionLink) {
                    SwapActionLink saLink = (SwapActionLink)subdata;
                    // Dropped links are moved only onto SwapAction rows; on any other row they are
                    // ignored.
                    if(toNode != null && toNode.getUserObject() instanceof SwapAction){
                        SwapAction toSwapAction = (SwapAction)toNode.getUserObject();
                        SwapAction fromAction = saLink.getSwapAction();
                        // Removed by station action rather than by link, before the add is tried.
                        fromAction.remove(saLink.getStationAction());
                        try{
                            toSwapAction.add(saLink.getStationAction());
                        }catch(SwapException exp){
                            Display.message(exp.getSystemMessage());
                            restoreStationAction(fromAction, saLink.getStationAction());
                            return;
                        }


                    }
            }

        }
    }

    /** This methods remove the actionlink from SwapAction fromNode and
     *  inserts to SwapAction toNode.
     * @param from SwapTreeNode
     * @param to SwapTreeNode
     */
    private void moveLinkBetweenSwaps(SwapTreeNode from,SwapTreeNode to){
        SwapActionLink fromLink = null;
        SwapAction fromAction = null;
        SwapActionLink toLink = null;
        SwapAction toAction = null;

        if(from == null || to == null){
           return;
        }

        // From here on the source is always a link, so fromLink and fromAction are set.
        if(!(from.getUserObject() instanceof SwapActionLink)){
            return;
        }

        if(from.getUserObject() instanceof SwapActionLink){
            fromLink = (SwapActionLink) from.getUserObject();
            fromAction = fromLink.getSwapAction();
        }

        // The target may be a link row, which resolves to its owning swap action, or a SwapAction
        // row.
        if(to.getUserObject() instanceof SwapActionLink){
            toLink = (SwapActionLink) to.getUserObject();
            //Fetch the Swap Action of the Link
            toAction = toLink.getSwapAction();
        }
        //Inserting to a SwapAction Node
        else if(to.getUserObject() instanceof SwapAction){

            toAction = (SwapAction) to.getUserObject();
        }

        StationAction sa = fromLink.getStationAction();
        fromAction.removeLink(fromLink);
        try {
            toAction.add(sa);

        } catch (SwapException se) {
            Display.message(se.getSystemMessage());
            restoreStationAction(fromAction, sa);
        }
    }

    /** Puts the station action back into the swap action it was removed from.
     * @param action SwapAction
     * @param sa StationAction
     */
    private void restoreStationAction(SwapAction action, StationAction sa){
        try {
            action.add(sa);
        } catch (SwapException se) {
            Display.message(se.getSystemMessage());
        }
    }

    /** It Checks wheather two given nodes belong to same SwapAction.
     * @param from SwapTreeNode
     * @param to SwapTreeNode
     * @return boolean
     */
    private boolean isSameSwapAction(SwapTreeNode from, SwapTreeNode to) {
        SwapActionLink fromLink = null;
        SwapAction fromAction = null;
        SwapActionLink toLink = null;
        SwapAction toAction = null;

        // Each node is classed as a link or a swap action; null nodes and other user objects match
        // neither.
        if((from!=null) && from.getUserObject() instanceof SwapActionLink){
             fromLink = (SwapActionLink) from.getUserObject();
        }
        else if((from!=null) && from.getUserObject() instanceof SwapAction){
             fromAction = (SwapAction)from.getUserObject();
        }

        if((to!=null) && to.getUserObject() instanceof SwapActionLink){
            toLink = (SwapActionLink) to.getUserObject();
        }
        else if((to!=null) && to.getUserObject() instanceof SwapAction){
            toAction = (SwapAction) to.getUserObject();
        }

        // Two swap action rows match only when they are the same instance.
        if((fromAction != null) && (toAction != null)){
            if(fromAction == toAction){
                return true;
            }
            else{
                return false;
            }
        }
        else if(fromLink!=null && toLink!=null){
            // Two link rows match when the source's swap action contains the target's station
            // action; a link with no swap action gives false.
            if(fromLink.getSwapAction()!=null){

                 fromAction = fromLink.getSwapAction();
                 return fromAction.contains(toLink.getStationAction());
            }
        }
        else if((fromLink!=null) && (fromLink.getStationAction()!=null) && (toAction!=null)){
            return toAction.contains(fromLink.getStationAction());
        }
        else if((toLink!=null) && (toLink.getStationAction()!=null) && (fromAction!=null)){
            return fromAction.contains(toLink.getStationAction());
        }

        // Reached for null nodes, unmatched kinds and links without a swap action.
        return false;
     }

    // use this method to do some checking
    // on what is being dragged
    // return true to allow dragging, false to disable it

    /**
     * Checks whether the drag is valid (OK to start).
     * Returns true if OK.
     *
     * @return True if OK to drag
     * @param e DragGestureEvent
     */
    public boolean isStartDragOk( DragGestureEvent e) {
        if( !isEnabled() ) return false;
        //check the row position
        Point p=e.getDragOrigin();
        int r=rowAtPoint(p);
                //return false if dragging a SwapAction row
        SwapTreeNode node = ( (SwapTreeNode) ( (TreeTableModelAdapter) this.getModel()).
                nodeForRow(r));

        // SwapAction rows cannot be dragged; link rows and rows with no node can.
        if (node!=null && node.getUserObject() instanceof SwapAction) {
            return false;
        }
        return true;
    }

    /**
     * See if it is ok to drag to the current drop target (e.location).
     * Return true if the drop is ok.
     *
     * @param e DropTargetDragEvent
     * @return True if OK to drop
     */
    public boolean isDragOk( DropTargetDragEvent e) {
        if( !isEnabled() ) return false;

        Point p=e.getLocation();
        int r=rowAtPoint(p);
        int c=columnAtPoint(p);
        // In a row drag any cell of the source row is rejected; in a cell drag only the exact
        // source cell is.
        if(draggingRow) {
            if ( r==this.fromRow ){
                //stop highlight the source row
                this.clearSelection();
                return false;
            };
        } else {
            if ( r==this.fromRow && c==this.fromCol ){
                //stop highlight the source cell
                this.clearSelection();
                return false;
            };
        }
        // Insert-after shifts the target by one, so with 10 rows, hovering row 9 with
        // insertAfterRow gives r = 10 and is rejected.
        if (this.insertAfterCol) c++;
        if (this.insertAfterRow) r++;

        int rc=this.getModel().getRowCount();
        int cc= this.getModel().getColumnCount();
        // rowAtPoint and columnAtPoint return -1 outside the table.
        if (r==-1 || c==-1 ||r>=rc || c>=cc){
            this.clearSelection();
            return false;
        }
        return true;
    }

    /**
     * Highlight the selected cell(s) or row(s)
     *
     * @param e DropTargetDragEvent
     */
    public void selectCell(DropTargetDragEvent e) {
        Point p=e.getLocation();
        selectCell(p);
    }
}
