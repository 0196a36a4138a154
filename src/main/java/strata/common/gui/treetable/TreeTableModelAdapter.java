package strata.common.gui.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * The table model of a JTreeTable: one row per row the tree shows (expanded nodes open up rows),
 * each row's cells read from the TreeTableModel for that row's node.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
  protected JTree tree;
  protected TreeTableModel treeTableModel;
  private boolean ignoreExpansion = false;
  private TreeExpansionListener expansionListener;
  private TreeModelListener modelListener;

  public TreeTableModelAdapter( TreeTableModel treeTableModel, JTree tree) {
    this.tree = tree;
    this.treeTableModel = treeTableModel;
    expansionListener = new TreeExpansionListener() {
      public void treeExpanded( TreeExpansionEvent event) {
        if( !ignoreExpansion) fireTableDataChanged();
      }
      public void treeCollapsed( TreeExpansionEvent event) {
        if( !ignoreExpansion) fireTableDataChanged();
      }
    };
    tree.addTreeExpansionListener( expansionListener);
    // The tree updates its rows in its own listener, which may run after this one, so the
    // table hears of the change once the current event is done.
    modelListener = new TreeModelListener() {
      public void treeNodesChanged( TreeModelEvent e) { delayedFireTableDataChanged(); }
      public void treeNodesInserted( TreeModelEvent e) { delayedFireTableDataChanged(); }
      public void treeNodesRemoved( TreeModelEvent e) { delayedFireTableDataChanged(); }
      public void treeStructureChanged( TreeModelEvent e) { delayedFireTableDataChanged(); }
    };
    treeTableModel.addTreeModelListener( modelListener);
  }

  /**
   * Detaches this adapter from its tree and model.
   */
  void dispose() {
    tree.removeTreeExpansionListener( expansionListener);
    treeTableModel.removeTreeModelListener( modelListener);
  }

  public TreeTableModel getModel() {
    return treeTableModel;
  }
  /**
   * While set, expanding or collapsing does not refresh the table; clearing it refreshes once.
   */
  public void setIgnoreExpansion( boolean ignore) {
    boolean was = ignoreExpansion;
    ignoreExpansion = ignore;
    if( was && !ignore) fireTableDataChanged();
  }

  public int getColumnCount() {
    return treeTableModel.getColumnCount();
  }
  public String getColumnName( int column) {
    return treeTableModel.getColumnName( column);
  }
  public Class getColumnClass( int column) {
    return treeTableModel.getColumnClass( column);
  }
  public int getRowCount() {
    return tree.getRowCount();
  }
  /**
   * The node shown in the row, or null for a row the tree does not show.
   */
  public Object nodeForRow( int row) {
    TreePath path = tree.getPathForRow( row);
    return path == null ? null : path.getLastPathComponent();
  }
  public Object getValueAt( int row, int column) {
    return treeTableModel.getValueAt( nodeForRow( row), column);
  }
  public boolean isCellEditable( int row, int column) {
    return treeTableModel.isCellEditable( nodeForRow( row), column);
  }
  public void setValueAt( Object value, int row, int column) {
    treeTableModel.setValueAt( value, nodeForRow( row), column);
  }

  protected void delayedFireTableDataChanged() {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        fireTableDataChanged();
      }
    });
  }
} // End of TreeTableModelAdapter
