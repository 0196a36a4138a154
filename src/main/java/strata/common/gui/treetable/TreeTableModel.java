package strata.common.gui.treetable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The model of a JTreeTable: a tree of nodes (kept as in a DefaultTreeModel, whose getChild,
 * getChildCount, reload and node events it offers) plus columns whose values are read per node.
 * cNames and cTypes give the column names and classes; the column whose class is
 * TreeTableModel.class shows the tree. By default a cell shows its node, only the tree column
 * is editable and edits are discarded.
 */
public abstract class TreeTableModel extends DefaultTreeModel {
  protected String[] cNames = {};
  protected Class[] cTypes = {};
  private boolean viewOnly = false;

  public TreeTableModel() { this(null); }
  /**
   * root must be a TreeNode, or null.
   */
  public TreeTableModel( Object root) { super( (TreeNode)root); }

  public int getColumnCount() {
    return cNames == null ? 0 : cNames.length;
  }
  public String getColumnName( int column) {
    return cNames[column];
  }
  public Class getColumnClass( int column) {
    return cTypes[column];
  }
  public Object getValueAt( Object node, int column) {
    return node;
  }
  /**
   * The tree column must be editable for clicks to reach the tree (to expand and collapse).
   */
  public boolean isCellEditable( Object node, int column) {
    return getColumnClass( column) == TreeTableModel.class;
  }
  public void setValueAt( Object aValue, Object node, int column) {
  }
  /**
   * Marks the model view only; models that allow edits check getViewOnly.
   */
  public void setIsViewOnly( boolean viewOnly) {
    this.viewOnly = viewOnly;
  }
  public boolean getViewOnly() {
    return viewOnly;
  }
} // End of TreeTableModel
