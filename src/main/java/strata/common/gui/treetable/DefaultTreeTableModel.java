/*
 * Tree-table model with three fixed columns. The first column, typed TreeTableModel.class, is the
 * tree column and the only editable one. Every cell shows the node's toString, and setValueAt
 * discards edits.
 */
package strata.common.gui.treetable;

public class DefaultTreeTableModel extends TreeTableModel {

  protected static String[] cNames = { "Name", "Description", "Value"};
  protected static Class[] cTypes = {TreeTableModel.class,
                                     String.class,
                                     String.class};

  public DefaultTreeTableModel() { this(null); }
  public DefaultTreeTableModel( Object obj) { super(obj); }
  /**
   * Linear scan comparing children with equals, so the first equal child wins; returns -1 when
   * there is no match.
   */
  public int getIndexOfChild(Object parent, Object child) {
    for( int i=0;i<getChildCount(parent);i++) {
      if( getChild(parent, i).equals(child))
        return i;
    }
    return -1;
  }
  public int getColumnCount() {
    return cNames.length;
  }
  public String getColumnName(int column) {
    return cNames[column];
  }
  public boolean isCellEditable( Object node, int col) {
    // Editing is allowed only in the tree column, so that the tree's expand and collapse clicks
    // reach it; the other columns stay read-only.
    if ( getColumnClass( col) == TreeTableModel.class) {
      return( true);
    } else { return ( false ); }
  }
  public boolean isCellEditable( int row, int col) {
    if ( getColumnClass( col) == TreeTableModel.class) {
      return true;
    } else { return false; }
  }
  public Class getColumnClass( int column) {
    return cTypes[column];
  }
  public Object getValueAt( Object obj, int column) {
    if ( obj == null ) { return null; }
    else return obj.toString();
  }
  public void setValueAt( Object aValue, Object node, int column) {
  }
} // End of DefaultTreeTableModel
