/*
 * Lets this table act as both a drag source and a drop target through the shared drag-and-drop
 * adapters. The constructor switches drag or drop off by setting the matching action to
 * ACTION_NONE, then builds the drop target and the gesture recognizer from the fields. On the drag
 * side, getTransferable records the origin cell in fromRow and fromCol and asks a
 * TransferableTableModel for the data. On the drop side, isDragOk rejects the origin and positions
 * outside the model, dragUnderFeedback highlights a cell or row, and add records where the drop
 * landed.
 */
package strata.common.gui;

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
import javax.swing.table.TableModel;

import strata.common.gui.dnd.DragComponent;
import strata.common.gui.dnd.DragGestureAdapter;
import strata.common.gui.dnd.DragSourceAdapter;
import strata.common.gui.dnd.DropComponent;
import strata.common.gui.dnd.DropTargetAdapter;
import strata.common.gui.dnd.table.TransferableTableModel;

public class DnDSgTable extends SgTable implements DropComponent, DragComponent
{
    /**
     * Row of the last drop, set by determineDropLocation; it is one past the row under the pointer
     * when insertAfterRow is set.
     */
    protected int insertRow;

    protected int insertCol;

    /**
     * Whether the last drop came from a transfer inside the same JVM, as reported by the drop
     * event.
     */
    protected boolean local;

    /**
     * Origin row of the current drag, set by getTransferable; -1 until a drag has started.
     */
    protected int fromRow = -1;

    protected int fromCol = -1;

    /**
     * Picks the drag-under highlight: the single cell under the pointer when true, the whole row
     * when false.
     */
    protected boolean shouldSelectCell = false;

    protected DragSource dragSource;

    protected DragGestureAdapter dragGestureAdapter;

    protected DragSourceAdapter dragSourceAdapter;

    protected DropTarget dropTarget;

    protected DropTargetAdapter dropTargetAdapter;

    /**
     * When true, isDragOk rejects every column of the origin row; when false, only the origin cell
     * itself is rejected.
     */
    protected boolean draggingRow;

    /**
     * When set, drop checks and drop positions use the column after the one under the pointer;
     * insertAfterRow does the same for rows.
     */
    protected boolean insertAfterCol;

    protected boolean insertAfterRow;

    protected int acceptableDropActions = DnDConstants.ACTION_COPY_OR_MOVE;

    protected int dragAction = DnDConstants.ACTION_COPY_OR_MOVE;

    ListSelectionModel listSelectionModel;

    DataFlavor[] acceptableDropFlavors =
    {
				                            DataFlavor.stringFlavor
    };

    DataFlavor[] preferredLocalFlavors =
    {
				                            DataFlavor.stringFlavor
    };

    public DnDSgTable()
    {
        // Passes fixed sort and search modes and turns both dragging and dropping on.
        this( 1, 3, true, true );
    }

    public DnDSgTable( boolean dragable, boolean dropable )
    {
        this( 1, 3, dragable, dropable );
    }

    public DnDSgTable( int sortmode, int searchMode, boolean dragable, boolean dropable )
    {
        // Builds its own BasicTableModel instead of taking one from the caller.
        this( new BasicTableModel(), sortmode, searchMode, dragable, dropable );
    }

    public DnDSgTable( TableModel model, int sortMode, int searchMode, boolean dragable, boolean dropable )
    {
        super( model, sortMode, searchMode );

        // Field initializers have already run once super returns, so the flavor arrays are filled
        // in before initDragAndDrop reads them.
        if ( !dragable )
        {
            dragAction = DnDConstants.ACTION_NONE;
        }

        if ( !dropable )
        {
            acceptableDropActions = DnDConstants.ACTION_NONE;
        }

        initDragAndDrop( dragAction, acceptableDropActions, acceptableDropFlavors, preferredLocalFlavors );
    }

    protected void initDragAndDrop( int dragAction,
                                    int acceptableDropActions,
                                    DataFlavor[] acceptableDropFlavors,
                                    DataFlavor[] preferredLocalFlavors )
    {
        this.dragAction = dragAction;

        dropTargetAdapter =
                new DropTargetAdapter( this, acceptableDropActions, acceptableDropFlavors, preferredLocalFlavors );

        // The drop target routes drag-over and drop events on this table to dropTargetAdapter,
        // which calls back into isDragOk, dragUnderFeedback and add.
        dropTarget = new DropTarget( this, acceptableDropActions, dropTargetAdapter, true );

        dropTarget.setActive( true );
        dragSource = DragSource.getDefaultDragSource();

        dragGestureAdapter = new DragGestureAdapter( this, DragSource.DefaultMoveDrop );
        dragSourceAdapter = new DragSourceAdapter( this );

        // Drags start only for the actions in this.dragAction, which is ACTION_NONE when the table
        // was built as not dragable.
        dragSource.createDefaultDragGestureRecognizer( this, this.dragAction, dragGestureAdapter );
    }

    public void setDragSourceAdapter( DragSourceAdapter dnAdapter )
    {
        dragSourceAdapter = dnAdapter;
    }

    public boolean isStartDragOk( DragGestureEvent e )
    {
        return true;
    }

    public void add( Object data, DropTargetDropEvent e, DataFlavor chosen )
    {
        // The data and the chosen flavor are not used here; only the drop location and the local
        // flag are recorded.
        determineDropLocation( e );
    }

    public void setBorder( Border b )
    {
        // Wraps the given border around the current one, so each call adds another layer; for
        // example, two calls give compound(b2, compound(b1, old)).
        super.setBorder( BorderFactory.createCompoundBorder( b, this.getBorder() ) );
    }

    protected void selectCell( DropTargetDragEvent e )
    {
        Point p = e.getLocation();

        selectCell( p );
    }

    protected void selectCell( Point p )
    {
        int col = columnAtPoint( p );
        int row = rowAtPoint( p );

        // columnAtPoint and rowAtPoint return -1 off the table's cells, and in that case the
        // selection is left as it was.
        if ( col != -1 && row != -1 )
        {
            clearSelection();
            setColumnSelectionInterval( col, col );
            setRowSelectionInterval( row, row );
        }
        else
        {
            return;
        }
    }

    protected void selectRow( Point p )
    {
        int row = rowAtPoint( p );

        if ( row == -1 )
        {
            return;
        }

        clearSelection();
        setRowSelectionInterval( row, row );
    }

    public void dragUnderFeedback( boolean ok, DropTargetDragEvent e )
    {
        // Editing is ended before the selection moves, so the editor does not stay open on a cell
        // the drag is passing over.
        if ( isEditing() )
        {
            editingStopped( new ChangeEvent( this ) );
        }

        if ( ok && ( shouldSelectCell ) )
        {
            selectCell( e );
        }

        if ( ok && ( !shouldSelectCell ) )
        {
            selectRow( e.getLocation() );
        }
    }

    public void undoDragUnderFeedback()
    {
    }

    public Transferable getTransferable( Point p )
    {
        // Rows come from getRealSelectedRows, so fromRow can differ from the visible row index.
        int selectedRows[] = getRealSelectedRows();

        fromCol = getSelectedColumn();

        // Only a TransferableTableModel can supply the data; any other model, or an empty
        // selection, yields null.
        if ( myModel instanceof TransferableTableModel )
        {

            if ( selectedRows.length == 1 )
            {
                fromRow = selectedRows[0];

                return ( ( TransferableTableModel ) myModel ).getTransferable( fromRow, fromCol );
            }

            else if ( selectedRows.length > 1 )
            {
                fromRow = selectedRows[0];

                // With several rows, fromRow is the first of them, and every row goes to the model
                // with the one selected column.
                return ( ( TransferableTableModel ) myModel ).getTransferable( selectedRows, fromCol );
            }
        }

        return null;
    }

    public void move()
    {
        if ( local )
        {
            if ( insertRow < fromRow )
            {
            }

            if ( insertCol < fromCol )
            {
            }
        }

        if ( isEditing() )
        {
            editingStopped( new ChangeEvent( this ) );
        }
    }

    public int getDragAction()
    {
        return dragAction;
    }

    public DragSourceListener getDragSourceListener()
    {
        return dragSourceAdapter;
    }

    public boolean isDragOk( DropTargetDragEvent e )
    {
        Point p = e.getLocation();
        int r, c, rc, cc;

        r = rowAtPoint( p );
        c = columnAtPoint( p );

        // Example: if a drag started at row 2, hovering anywhere over row 2 returns false and
        // clears the highlight.
        if ( draggingRow )
        {
            if ( r == fromRow )
            {
                clearSelection();

                return false;
            }
        }
        else
        {
            if ( ( r == fromRow ) && ( c == fromCol ) )
            {
                clearSelection();

                return false;
            }
        }

        // The shifts run after the origin check, so the origin test uses the cell under the
        // pointer, while the range test uses the shifted position.
        if ( insertAfterCol )
        {
            c++;
        }

        if ( insertAfterRow )
        {
            r++;
        }

        rc = myModel.getRowCount();
        cc = myModel.getColumnCount();

        // Example: with 5 rows and insertAfterRow set, hovering row 4 gives r = 5, which fails r <
        // rc, so the drop is refused.
        if ( ( r != -1 ) && ( c != -1 ) && ( r < rc ) && ( c < cc ) )
        {
            return true;
        }

        clearSelection();

        return false;
    }

    protected void determineDropLocation( DropTargetDropEvent e )
    {
        local = e.isLocalTransfer();

        Point p = e.getLocation();

        insertRow = rowAtPoint( p );

        // On a miss the method returns before reading the column, so insertCol keeps its value
        // from the previous drop.
        if ( insertRow == -1 )
        {
            return;
        }

        if ( insertAfterRow )
        {
            insertRow++;
        }

        insertCol = columnAtPoint( p );

        if ( insertCol == -1 )
        {
            return;
        }

        if ( insertAfterCol )
        {
            insertCol++;
        }
    }
}
