/*
 * Makes a tree whose nodes can be dragged off and dropped back, with autoscroll and helpers for
 * adding and removing nodes through its DefaultTreeModel. A drag starts only on a node other than
 * the root; getTransferable wraps that node in a TreeTransferable and remembers it, and move later
 * takes it out of its parent through the model. As a drop target, it accepts only positions over
 * nodes that allow children. While a drag hovers, it selects and expands the node under the
 * pointer and turns the selection red when a drop is refused; undoDragUnderFeedback restores the
 * saved colour. destroy detaches the drop target and clears the model, after which the model-based
 * methods can no longer run.
 */
package strata.common.gui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import strata.common.gui.dnd.DragComponent;
import strata.common.gui.dnd.DragGestureAdapter;
import strata.common.gui.dnd.DragSourceAdapter;
import strata.common.gui.dnd.DropComponent;
import strata.common.gui.dnd.DropTargetAdapter;
import strata.common.gui.dnd.datatransfer.TreeTransferable;
import strata.common.gui.dnd.tree.DnDTreeCellRenderer;
import strata.util.GCHelper;

public abstract class DnDSgTree extends JTree implements Autoscroll, DropComponent, DragComponent, GCHelper
{
    /**
     * Actions allowed when a drag starts here; it becomes ACTION_NONE when the tree is built as
     * not dragable.
     */
    int dragAction = DnDConstants.ACTION_COPY_OR_MOVE;

    protected int acceptableDropActions = DnDConstants.ACTION_COPY_OR_MOVE;

    protected DefaultTreeModel model;

    /**
     * Node taken by the last getTransferable call, later removed from its parent by move.
     */
    private MutableTreeNode fromObject;

    /**
     * Look-and-feel selection colour, captured from the renderer before any red feedback so it can
     * be put back.
     */
    protected Color plafSelectionColor;

    /**
     * True after accepted drag-over feedback has been drawn, false after undoDragUnderFeedback;
     * isFeedbackDrawn reports it.
     */
    private boolean drawFeedback;

    /*--------------------------------------------------------------
        Protected Member Variables (Drag/Drop)
    --------------------------------------------------------------*/

    /*******************************	
    * 	J2D-"Framework" for dragging	
    *******************************/

    protected DragSource dragSource;

    protected DragGestureAdapter dragGestureAdapter;

    protected DragSourceAdapter dragSourceAdapter;

    // NOTE: a DragSourceAdapter is a DragSourceListener

    /*******************************	
    * 	J2D-"Framework" for dropping	
    *******************************/

    protected DropTarget dropTarget;

    // ----------------------------------------------------------------------------------------------

    DnDTreeCellRenderer renderer;

    /**
     * Root taken from the model at construction; clear and addObject work on this node.
     */
    protected DefaultMutableTreeNode rootNode;

    // the flavors of data accepted on a drop

    DataFlavor[] acceptableDropFlavors =
    {
				            TreeTransferable.treeNodeFlavor, TreeTransferable.localTreeNodeFlavor, DataFlavor.stringFlavor
    };

    DataFlavor[] preferredLocalFlavors =
    {
				            TreeTransferable.localTreeNodeFlavor, DataFlavor.stringFlavor
    };

    /*--------------------------------------------------------------
        Public Functions
    --------------------------------------------------------------*/

    public DnDSgTree( )
    {
        // Default tree: an empty-string root node, with dragging and dropping both on.
        this( new DefaultTreeModel( new DefaultMutableTreeNode( "" ) ), true, true );
    }

    public DnDSgTree( DefaultTreeModel model )
    {
        this( model, true, true );
    }

    public DnDSgTree( DefaultTreeModel model, boolean dragable, boolean dropable )
    {
        super( model );

        // The model is read back through getModel and cast, so the same DefaultTreeModel must be
        // what JTree stores.
        this.model = (DefaultTreeModel) getModel();
        rootNode = (DefaultMutableTreeNode) model.getRoot();

        setShowsRootHandles( true );

        renderer = new DnDTreeCellRenderer();
        setCellRenderer( renderer );
        // Read right after the renderer is created, while it still has the look-and-feel default.
        plafSelectionColor = renderer.getBackgroundSelectionColor();

        if ( !dragable )
        {
            dragAction = DnDConstants.ACTION_NONE;
        }

        if ( !dropable )
        {
            acceptableDropActions = DnDConstants.ACTION_NONE;
        }

        // Field initializers have already run once super returns, so the flavor arrays are ready
        // here.
        initDragAndDrop( dragAction, acceptableDropActions, acceptableDropFlavors, preferredLocalFlavors );
    }

    // ------------------------------------------------------------------------------------

    public void destroy( )
    {
        if ( dropTarget != null )
        { 
            // Detaching the component unregisters the drop target from the tree; every other
            // method that uses model fails after this call.
            dropTarget.setComponent( null );

            dropTarget = null;
        }

        dragGestureAdapter = null;
        dragSourceAdapter = null;
        model = null;
    }

    // --------------------------------------------------------------------------------

    protected void initDragAndDrop( int dragAction,
                                    int acceptableDropActions,
                                    DataFlavor[] acceptableDropFlavors,
                                    DataFlavor[] preferredLocalFlavors )
    {
        this.dragAction = dragAction;

        // this creates a listener class (obtaining drag/drop info in this
        // case)
        // which is attached to the drop area

        dropTarget =
                new DropTarget( this, acceptableDropActions,
                        new DropTargetAdapter( this, acceptableDropActions, acceptableDropFlavors, preferredLocalFlavors ),
                        true );

        // The drop target's adapter calls back into isDragOk, dragUnderFeedback,
        // undoDragUnderFeedback and add on this tree.
        dropTarget.setActive( true );

        // get the one and only drag source object
        // this objects creates a specialized Recognizer object for
        // the drag area. This object then creates an event object for
        // drag events. This event is sent to a special Listener,
        // which processes the drag.

        dragSource = DragSource.getDefaultDragSource();

        dragGestureAdapter = new DragGestureAdapter( this );
        dragSourceAdapter = new DragSourceAdapter( this );

        // Only gestures matching this.dragAction start a drag, so a tree built as not dragable
        // gets the ACTION_NONE recognizer.
        dragSource.createDefaultDragGestureRecognizer( this, this.dragAction, dragGestureAdapter );
    }

    public void dragUnderFeedback( boolean ok, DropTargetDragEvent e )
    {
        // A refused position paints the selection red, but it leaves drawFeedback unchanged.
        if ( ok )
        {
            renderer.setBackgroundSelectionColor( plafSelectionColor );
            drawFeedback = true;
        }
        else
        {
            renderer.setBackgroundSelectionColor( Color.red );
        }

        Point p = e.getLocation();

        TreePath path = getPathForLocation( p.x, p.y );

        if ( path != null )
        {
            setSelectionPath( path );

            // Hovering over a collapsed node expands it, so a drag can reach that node's children.
            if ( !isExpanded( path ) )
            {
                expandPath( path );
            }
        }
    }

    public boolean isStartDragOk( DragGestureEvent e )
    {

        // make sure that the mouse's gesture position still is
        // over a non null node

        Point p = e.getDragOrigin();

        DefaultMutableTreeNode node = getTreeNode( p );

        if ( node == null )
        {
            return false;
        }
        else if ( node.isRoot() ) 
        {
            return false;
        }
        
        // Any open cell editor is closed before the drag begins.
        if ( isEditing() )
        {
            stopEditing();
        }

        return true;
    }

    public boolean isDragOk( DropTargetDragEvent e )
    { 
        Point p = e.getLocation();

        DefaultMutableTreeNode node = getTreeNode( p ); 

        // check to see if drop node allows children

        if ( node != null && node.getAllowsChildren() )
        {
            return true;
        }

        return false;
    }

    public void undoDragUnderFeedback( )
    {
        // Clearing the selection removes the hover highlight that dragUnderFeedback set.
        clearSelection();

        renderer.setBackgroundSelectionColor( plafSelectionColor );

        drawFeedback = false;
    }

    public boolean isFeedbackDrawn( )
    {
        return drawFeedback;
    }

    public void setDragSourceAdapter( DragSourceAdapter adapter )
    {
        this.dragSourceAdapter = adapter;
    }

    // ---------------------------------------------------------------------------------
    // Autoscroll support
    //

    public Insets getAutoscrollInsets( )
    {
        // Insets are (top, left, bottom, right). Each is measured from the matching edge of the
        // tree, so every zone lies 50 pixels inside the visible rect.
        final int margin = 50;

        Rectangle bounds = getVisibleRect();

        // Example: if the tree is 1000 high and the visible rect has y 200 and height 300, the top
        // inset is 250 and the bottom inset is 1000 - 200 - 300 + 50 = 550; both land 50 pixels
        // inside the visible edges.
        Insets si =
                new Insets( bounds.y + margin, bounds.x + margin,
                        getHeight() - bounds.y - bounds.height + margin,
                        getWidth() - bounds.x - bounds.width + margin );

        return si;
    }

    public void autoscroll( Point p )
    {
        // The scroll square is sized from the nearest row's height; getRowBounds returns null when
        // there is no such row, and then the 30-pixel default is used.
        int crow = getClosestRowForLocation( p.x, p.y );
        Rectangle rbounds = getRowBounds( crow ); 

        Rectangle bounds = rbounds;

        int size = 30;

        if ( bounds != null )
        {
            size = (int) bounds.getHeight();
        }

        // Example: with a row height of 18, hsize is 9, giving an 18x18 square centred on p that
        // scrollRectToVisible brings into view.
        int hsize = size / 2;

        // make a square

        Rectangle rect = new Rectangle( p.x - hsize, p.y - hsize, size, size );

        scrollRectToVisible( rect );
    }

    public Transferable getTransferable( Point p )
    {
        DefaultMutableTreeNode node = getTreeNode( p );

        // The node comes from the point itself, so over empty space it is null; isStartDragOk
        // checks the drag origin for this first.
        TreeTransferable transferable = new TreeTransferable( node );

        // remembered so that move() can remove it from its parent

        fromObject = node;

        return transferable;
    }

    public void move( )
    {
        // removeNodeFromParent fires the model event, so the view updates; fromObject must still
        // have a parent at this point.
        model.removeNodeFromParent( fromObject );
    }

    public int getDragAction( )
    {
        return this.dragAction;
    }

    public DragSourceListener getDragSourceListener( )
    {
        return this.dragSourceAdapter;
    }

    public void clear( )
    {
        // removeAllChildren on the node itself fires no model events, so reload is needed to
        // refresh the view.
        rootNode.removeAllChildren();
        model.reload();
    }

    public void removeCurrentNode( )
    {
        TreePath currentSelection = getSelectionPath();

        if ( currentSelection != null )
        {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) ( currentSelection.getLastPathComponent() );

            MutableTreeNode parent = (MutableTreeNode) ( currentNode.getParent() );

            // A node without a parent, such as the root, is never removed.
            if ( parent != null )
            {
                model.removeNodeFromParent( currentNode );

                return;
            }
        }
    }

    public DefaultMutableTreeNode addObject( Object child )
    {
        DefaultMutableTreeNode parentNode = null;
        TreePath parentPath = getSelectionPath();

        // With nothing selected, the new node goes under the root; in both cases the new node is
        // made visible.
        if ( parentPath == null )
        {
            parentNode = rootNode;
        }
        else
        {
            parentNode = (DefaultMutableTreeNode) ( parentPath.getLastPathComponent() );
        }

        return addObject( parentNode, child, true );
    }

    public DefaultMutableTreeNode addObject( DefaultMutableTreeNode parent, Object child )
    {
        // Adds the node without expanding or scrolling to it.
        return addObject( parent, child, false );
    }

    public DefaultMutableTreeNode addObject( DefaultMutableTreeNode parent,
                                             Object child,
                                             boolean shouldBeVisible )
    {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( child );

        if ( parent == null )
        {
            parent = rootNode;
        }

        // Appends as the last child by using index getChildCount; insertNodeInto notifies the
        // model's listeners.
        model.insertNodeInto( childNode, parent, parent.getChildCount() );

        // Make sure the user can see the lovely new node.

        if ( shouldBeVisible )
        {
            expandPath( new TreePath( parent.getPath() ) );
            scrollPathToVisible( new TreePath( childNode.getPath() ) );
        }

        return childNode;
    }

    protected DefaultMutableTreeNode getTreeNode( Point p )
    {
        // getPathForLocation returns null when no row lies under the point.
        TreePath path = getPathForLocation( p.x, p.y );

        if ( path != null )
        {
            return (DefaultMutableTreeNode) path.getLastPathComponent();
        }

        return null;
    }

    public DefaultMutableTreeNode getTreeNode( int row )
    {
        // getPathForRow returns null for a row outside the visible rows.
        TreePath path = getPathForRow( row );

        if ( path != null )
        {
            return (DefaultMutableTreeNode) path.getLastPathComponent();
        }

        return null;
    }

    public void expandAll( )
    {
        // getRowCount is read again on each pass, so rows shown by an expansion are visited too,
        // and the whole tree opens top down.
        for ( int row = 0; row < getRowCount(); row++ )
        {
            expandRow( row );
        }
    }

    public void collapseAll( )
    {
        // getRowCount is read again on each pass; rows hidden by an earlier collapse shrink the
        // count, and the loop stops sooner.
        for ( int row = 0; row < getRowCount(); row++ )
        {
            collapseRow( row );
        }
    }

}
