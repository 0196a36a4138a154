package strata.common.gui.treetable;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import strata.common.gui.dnd.DragComponent;
import strata.common.gui.dnd.DragGestureAdapter;
import strata.common.gui.dnd.DragSourceAdapter;
import strata.common.gui.dnd.DropComponent;
import strata.common.gui.dnd.DropTargetAdapter;
import strata.common.gui.dnd.datatransfer.BOCollectionTransferable;
import strata.common.gui.dnd.datatransfer.FeatureActionTransferable;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;
import strata.common.gui.dnd.datatransfer.TreeTransferable;
import strata.common.gui.dnd.table.TransferableTableModel;
import strata.common.service.log.Log;

/**
* This class extends a JTreeTable and provides a drop target and drag source.
* This class adds the default gui drag and drop functionality to the existing
* JTreeTable component.
*/
public class DnDJTreeTable extends JTreeTable implements DropComponent,
                                                 DragComponent {
  //**************** Variable Definitions ***************************************
  protected int insertRow;       // index to insert the data at
  protected int insertCol;       // index to insert the data at
  /**
   * Set from the drop event in determineDropLocation and used by move.
   */
  protected boolean local;       // was this instance the source of the drag
  protected boolean draggingRow; // Should a row be selected rather than cell
  protected boolean insertAfterCol; // insert before or after the selected col
  protected boolean insertAfterRow; // insert before or after the selected row
  /**
   * A value of -1 means no drag has started from this table yet.
   */
  protected int fromRow = -1;
  protected int fromCol = -1;
  // *************** a drag source and drop target ***************
  protected DragSource dragSource;
  protected DragGestureAdapter dragGestureAdapter;
  protected DragSourceAdapter dragSourceAdapter;
  protected DropTarget dropTarget;
  protected DropTargetAdapter dropTargetAdapter;
  // ********************** Selection stuff ***********************
  ListSelectionModel listSelectionModel;
  /**
   * When false, drag feedback highlights the whole row instead of a single cell.
   */
  protected boolean shouldSelectCell = false;
  // ************************ drag n' drop information **************
  protected int acceptableDropActions = DnDConstants.ACTION_COPY_OR_MOVE;
   int dragAction = DnDConstants.ACTION_COPY_OR_MOVE;
  // ************ flavors that this drop target should accept *******
  public DataFlavor[] acceptableDropFlavors = {
    DataFlavor.stringFlavor,
    StationActionTransferable.stationActionFlavor,
    StationActionTransferable.localStationActionFlavor,
    FeatureActionTransferable.localFeatureActionFlavor,
    BOCollectionTransferable.localBOCollectionFlavor,
    TreeTransferable.localTreeNodeFlavor
  };
  // **************** if local then flavors in this order ******
  public DataFlavor[] preferredLocalFlavors = {
    DataFlavor.stringFlavor,
    StationActionTransferable.localStationActionFlavor,
    FeatureActionTransferable.localFeatureActionFlavor,
    BOCollectionTransferable.localBOCollectionFlavor
  };

  // *****************************************************************
  // ******************* Constructors ********************************
  // *****************************************************************
  public DnDJTreeTable() { this((TreeTableModel)null, true, true); }
  public DnDJTreeTable( boolean dragable, boolean droppable) {
    this( (TreeTableModel)null, dragable, droppable);
  }
  /**
   * Flags set to false become ACTION_NONE before initDragAndDrop. The adapters are still created,
   * but they carry no action.
   */
  public DnDJTreeTable( TreeTableModel treeTableModel,
      boolean dragable, boolean dropable) {
      super( treeTableModel);
      if( !dragable) dragAction = DnDConstants.ACTION_NONE;
      if( !dropable) acceptableDropActions = DnDConstants.ACTION_NONE;
      initDragAndDrop( dragAction, acceptableDropActions,
                       acceptableDropFlavors, preferredLocalFlavors);
      // super already received the null model, so setModel is skipped.
      if( treeTableModel == null) return;
      this.setModel( treeTableModel);
  } // end of constructor DnDJTreeTable
  /**
   * A null model is ignored. The model field backs getTransferable and move. A model that is not a
   * TransferableTableModel is still accepted, but then drags supply no data and move removes
   * nothing.
   */
  public void setModel( TreeTableModel newModel) {
    if( newModel == null) return;
    if( !(newModel instanceof TransferableTableModel)) {
      Log.debug( "C3CD00146-You might be setting the wrong type of TableModel for the JTreeTable component");
    }
    model = newModel;
    super.setModel( newModel);
  } // end of setModel

  //*********************************************************************
  //*********** DragComponent stuff *************************************
  //*********************************************************************
  /**
   * The DragGestureListener will call this method to verify that dragging
   * is allowed for this component.
   */
   public boolean isStartDragOk( DragGestureEvent e) {
     // A disabled table never starts a drag.
     if( !this.isEnabled()) return false;
     return true;
   } // end of isStartDragOk
  //*********************************************************************
  //*********** DropComponent stuff *************************************
  //*********************************************************************
  public void add( Object data, DropTargetDropEvent e, DataFlavor chosen) {
    // drops are ignored
  }
  //*********************************************************************
  //****************** Drag and Drop stuff ******************************
  //*********************************************************************
  protected void initDragAndDrop( int dragAction,
                                  int acceptableDropActions,
                                  DataFlavor[] acceptableDropFlavors,
                                  DataFlavor[] preferredLocalFlavors) {//init a dnd
    // Stored before the gesture recognizer is created, because the recognizer reads
    // this.dragAction.
    this.dragAction = dragAction;
    // create a drop target adapter
    dropTargetAdapter = new DropTargetAdapter ( this, acceptableDropActions,
                                                acceptableDropFlavors,
                                                preferredLocalFlavors);
    // create a drop target with our adapter
    dropTarget = new DropTarget ( this, acceptableDropActions,
                                  dropTargetAdapter, true);
    dropTarget.setActive ( true);
    // get the default drag source for this platform
    dragSource = DragSource.getDefaultDragSource ();
    // create a drag gesture adapter
    dragGestureAdapter = new DragGestureAdapter( this);
    dragSourceAdapter = new DragSourceAdapter( this);
    // create drag gesture recognizer
    dragSource.createDefaultDragGestureRecognizer( this,
                                                   this.dragAction,
                                                   dragGestureAdapter);
  } // end of initDragAndDrop
  /**
   * The new border wraps the current one, so repeated calls nest borders rather than replace them.
   */
  public void setBorder( Border b) {
    super.setBorder( BorderFactory.createCompoundBorder( b, getBorder()));
  }

  protected void selectCell( DropTargetDragEvent e) {
    Point p =  e.getLocation();
    selectCell( p);
  } // end of selectCell
  protected void selectCell( Point p) {
    int col = this.columnAtPoint( p);
    int row = this.rowAtPoint( p);
    // rowAtPoint and columnAtPoint return -1 outside the table, and the selection is then left as
    // it is.
    if( col == -1 || row == -1) { return;}
    this.setColumnSelectionInterval( col, col);
    this.setRowSelectionInterval( row, row);
  } // end of selectCell
  protected void selectRow( Point p) {
    int row = this.rowAtPoint( p);
    if( row == -1) return;
    this.setRowSelectionInterval( row, row);
  }
  /**
   * Editing is stopped first so the selection can move to show the drop spot.
   */
  public void dragUnderFeedback( boolean ok, DropTargetDragEvent e) {
    if( this.isEditing())
      editingStopped( new ChangeEvent( this));
    if( ok && shouldSelectCell)
      selectCell( e);
    if( ok && !shouldSelectCell)
      selectRow( e.getLocation());
  } // end of dragUnderFeedback
  public void undoDragUnderFeedback() {
  } // end of undoDragUnderFeedback
  /** the getTransferable method should return a Transferable object corresponding
   *  to this component.
   */
  public Transferable getTransferable( Point p) {
    // The source cell is kept for isDragOk and move.
    fromRow = this.getSelectedRow();
    fromCol = this.getSelectedColumn();
    if( model instanceof TransferableTableModel)
      return ((TransferableTableModel)model).getTransferable( fromRow, fromCol);
    return null;
  } // end of getTransferable
  /**
   * Runs after a move drag completes. For a local move, inserting above the source shifts it down.
   * For example, dragging row 5 to insert at row 2 leaves the source at row 6, so row 6 is
   * removed.
   */
  public void move() {
    if( local) {
      // adjust fromRow or fromCol incase they are after the insertRow or
      // insertCol because they will get pushed down if they are later.
      if( insertRow < fromRow) fromRow++;
      if( insertCol < fromCol) fromCol++;
    } // end of if
    // stop editing ..
    if( this.isEditing())
      editingStopped( new ChangeEvent( this));
    if( model instanceof TransferableTableModel)
      ((TransferableTableModel)model).remove( fromRow, fromCol);
  } // end of move
  public int getDragAction() {
    return this.dragAction;
  }
  public DragSourceListener getDragSourceListener() {
    return dragSourceAdapter;
  }
  /**
   * Dropping onto the dragged row (or cell) is refused. With the insert-after flags, the target
   * shifts by one and must stay within the table. For example, in 10 rows, insert-after on row 9
   * gives r = 10, which is rejected.
   */
  public boolean isDragOk( DropTargetDragEvent e) {
    if( !this.isEnabled()) return false;
    Point p = e.getLocation();
    int r = this.rowAtPoint( p);
    int c = this.columnAtPoint( p);
    // dropping back onto the row (or cell) being dragged is not allowed.
    if( draggingRow) {
      if( r == fromRow) {
        this.clearSelection();
        return false;
      } // end of if
    } else {
      if( r == fromRow && c == fromCol) {
        this.clearSelection();
        return false;
      } // end if
    } // end if r == fromRow
    if( insertAfterCol) c++;
    if( insertAfterRow) r++;
    // don't want to add after the last one.. or before the first one
    int rc = getModel().getRowCount();  // number of rows in table
    int cc = model.getColumnCount();  // number of columns in table
    if( r == -1 || c == -1 || r >= rc || c >= cc) {
	    this.clearSelection();
	    return false;
    }
    return true;
  } // End of isDragOk
  /**
   * When the point is outside any row, this returns before insertCol is updated, so insertCol
   * keeps its previous value.
   */
  protected void determineDropLocation( DropTargetDropEvent e) {
    local = e.isLocalTransfer();
    Point p = e.getLocation();
    insertRow = this.rowAtPoint( p);
    if( insertRow == -1) return;
    if( insertAfterRow) insertRow++;
    insertCol = this.columnAtPoint( p);
    if( insertCol == -1) return;
    if( insertAfterCol) insertCol++;
  }
} // end of class DnDJTreeTable
