package strata.common.gui.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import strata.common.gui.SgTable;

/**
 * A table whose first-class column is a tree: the rows are the rows the tree shows, the column of
 * class TreeTableModel.class draws the tree (one row slice per cell), and the other columns show
 * the TreeTableModel's values for each row's node. A click in the tree column goes to the tree,
 * so its handles expand and collapse rows. The tree's selection follows the table's row
 * selection and the other way round. The table is never sorted (its model is the
 * TreeTableModelAdapter).
 */
public class JTreeTable extends SgTable {
  public TreeTableCellRenderer tree;
  protected TreeTableModel model;
  private boolean syncingSelection = false;

  public JTreeTable() { this( null); }

  public JTreeTable( TreeTableModel treeTableModel) {
    super( SgTable.NO_SORT);
    tree = new TreeTableCellRenderer();
    tree.setRootVisible( true);
    tree.setShowsRootHandles( true);
    setDefaultRenderer( TreeTableModel.class, tree);
    // String columns fall to the Object renderer, as in a plain JTable, so a subclass's Object
    // renderer (StationTreeTable's) paints the value column rather than SgTable's String one.
    setDefaultRenderer( String.class, null);
    setDefaultEditor( TreeTableModel.class, new TreeTableCellEditor());
    setIntercellSpacing( new Dimension( 0, 0));
    setShowGrid( false);
    tree.setRowHeight( getRowHeight());
    getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e) {
        if( !e.getValueIsAdjusting()) tableSelectionChanged();
      }
    });
    tree.addTreeSelectionListener( new TreeSelectionListener() {
      public void valueChanged( TreeSelectionEvent e) {
        treeSelectionChanged();
      }
    });
    if( treeTableModel != null) setModel( treeTableModel);
  }

  /**
   * Shows the given model. A null model is ignored.
   */
  public void setModel( TreeTableModel treeTableModel) {
    if( treeTableModel == null) return;
    if( getModel() instanceof TreeTableModelAdapter)
      ((TreeTableModelAdapter)getModel()).dispose();
    model = treeTableModel;
    tree.setModel( treeTableModel);
    super.setModel( new TreeTableModelAdapter( treeTableModel, tree));
  }

  public JTree getTree() {
    return tree;
  }
  public TreeTableModel getTreeTableModel() {
    return model;
  }
  /**
   * Expands every node, the ones opened on the way included.
   */
  public void expandTree() {
    for( int i = 0; i < tree.getRowCount(); i++)
      tree.expandRow( i);
  }
  /**
   * While set, expanding and collapsing do not refresh the table rows; clearing it refreshes once.
   */
  public void setIgnoreExpansion( boolean ignore) {
    if( getModel() instanceof TreeTableModelAdapter)
      ((TreeTableModelAdapter)getModel()).setIgnoreExpansion( ignore);
  }

  /** Scrolls the table so that the given row shows. */
  public void scrollToVisible( int row) {
    scrollRectToVisible( getCellRect( row, 0, true));
  }

  public void setRowHeight( int rowHeight) {
    super.setRowHeight( rowHeight);
    if( tree != null && tree.getRowHeight() != rowHeight) tree.setRowHeight( rowHeight);
  }

  /**
   * A change of the rows clears the table's selection; it is set again from the tree's, which
   * keeps its nodes selected as rows open and close.
   */
  public void tableChanged( TableModelEvent e) {
    if( tree == null) {
      super.tableChanged( e);
      return;
    }
    boolean was = syncingSelection;
    syncingSelection = true;
    try {
      super.tableChanged( e);
    } finally {
      syncingSelection = was;
    }
    treeSelectionChanged();
  }

  private void tableSelectionChanged() {
    if( syncingSelection) return;
    syncingSelection = true;
    try {
      int[] rows = getSelectedRows();
      if( rows.length == 0) tree.clearSelection();
      else tree.setSelectionRows( rows);
    } finally {
      syncingSelection = false;
    }
  }

  private void treeSelectionChanged() {
    if( syncingSelection) return;
    syncingSelection = true;
    try {
      int[] rows = tree.getSelectionRows();
      ListSelectionModel sm = getSelectionModel();
      sm.setValueIsAdjusting( true);
      sm.clearSelection();
      if( rows != null) {
        for( int i = 0; i < rows.length; i++)
          if( rows[i] < getRowCount()) sm.addSelectionInterval( rows[i], rows[i]);
      }
      sm.setValueIsAdjusting( false);
    } finally {
      syncingSelection = false;
    }
  }

  /**
   * The tree, drawn one row at a time into the cells of the tree column.
   */
  public class TreeTableCellRenderer extends JTree implements TableCellRenderer {
    protected int visibleRow;

    public TreeTableCellRenderer() {
      super( (TreeTableModel)null);
    }
    public void setBounds( int x, int y, int w, int h) {
      super.setBounds( x, 0, w, JTreeTable.this.getHeight());
    }
    public void paint( Graphics g) {
      g.translate( 0, -visibleRow * getRowHeight());
      super.paint( g);
    }
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      Color bg = isSelected ? table.getSelectionBackground() : table.getBackground();
      setBackground( bg);
      visibleRow = row;
      return this;
    }
  }

  /**
   * Editor of the tree column: it never edits, but hands the mouse presses to the tree so the
   * tree expands, collapses and selects as when clicked directly.
   */
  public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected,
        int row, int column) {
      return tree;
    }
    public Object getCellEditorValue() {
      return null;
    }
    public boolean isCellEditable( EventObject e) {
      if( !(e instanceof MouseEvent)) return false;
      MouseEvent me = (MouseEvent)e;
      int column = columnAtPoint( me.getPoint());
      if( column < 0 || getColumnClass( column) != TreeTableModel.class) return false;
      Rectangle cell = getCellRect( 0, column, true);
      MouseEvent press = new MouseEvent( tree, MouseEvent.MOUSE_PRESSED, me.getWhen(), me.getModifiersEx(),
          me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton());
      tree.dispatchEvent( press);
      MouseEvent release = new MouseEvent( tree, MouseEvent.MOUSE_RELEASED, me.getWhen(), me.getModifiersEx(),
          me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton());
      tree.dispatchEvent( release);
      return false;
    }
  }

} // End of JTreeTable
