/*
 * Base table model that keeps column names, types and comparators in arrays and answers the
 * table's column queries from them, falling back to AbstractTableModel defaults when they are
 * unset. Row storage is left to subclasses: the add, insert and update methods do nothing and the
 * remove methods throw, while the drag transfer methods build text from whatever getValueAt
 * returns.
 */
package strata.common.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Comparator;
import java.util.EventListener;

import javax.swing.table.AbstractTableModel;

import strata.common.gui.dnd.table.TransferableTableModel;

/**
 * This is a default TableModel that can be used
 * with the table.
 */
public abstract class SgAbstractTableModel  extends AbstractTableModel  implements SgTableModel,
                                                                                   TransferableTableModel {




  public SgAbstractTableModel() {
  }

  public void setColumnNames(Object[] names) {
    this.columnNames = names;
  }

  public Object[] getColumnNames() {
    return this.columnNames;
  }

  public void setColumnComparators(Comparator[] comparators){
    if(this.columnComparators!=null && comparators==null){
      System.out.println("Unsetting of ColumnComparators");
    }
    this.columnComparators = comparators;
  }

  public Comparator[] getColumnComparators(){
    return this.columnComparators;
  }

  public String getColumnName(int column){
    // Without a name for this column, the AbstractTableModel default spreadsheet-style name is
    // used.
    if(columnNames!=null && columnNames.length>column){
      Object id = columnNames[column];
      if(id==null)
        return super.getColumnName(column);
      return id.toString();
    }

    return super.getColumnName(column);
  }

  /**
   * The column count comes only from columnNames, so names must be set before the table asks for
   * columns.
   */
  public int getColumnCount(){
    if(columnNames!=null){
      return columnNames.length;
    }

    return 0;
  }

  public Class getColumnClass(int c) {

    if (this.columnTypes == null){
      return super.getColumnClass(c);
    }

    // Columns past the end of columnTypes report Object.
    if (c>=columnTypes.length){
      return Object.class;
    }

    try{
      return (Class)columnTypes[c];
    } catch ( ClassCastException cce ) {
      // A type entry that is not a Class is treated as a sample value, so passing an Integer
      // instance gives Integer.class.
      return columnTypes[c].getClass();
    }
  }

  public Comparator getColumnComparator(int c) {

    if (	(columnComparators != null) && (columnComparators.length > c) )
      return columnComparators[c];

    // Null means no comparator is set for that column.
    return null;
  }


  public void setColumnTypes(Object[] types) {
    this.columnTypes = types;
  }

  public void destroy(){
    if (listenerList!=null){
      Object[] list = listenerList.getListenerList();
      // The listener list is a flat array of listener class and listener pairs, hence the step of
      // two.
      for(int i = 0;i< list.length;i=i+2){
        listenerList.remove((Class)list[i],(EventListener)list[i+1]);
      }
    }
  }

  public void removeItem(int row) {
    throw new IllegalStateException("No implementation to remove an item");
  }

  public void removeAllItems() {
    throw new IllegalStateException("No implementation to remove all items");
  }

  /**
   * Returns false to match removeItem and removeAllItems, which throw until a subclass overrides
   * them.
   */
  public boolean isItemRemovable() {
    return false;
  }

  public void updateModel(Object[] objs)
  {
  }

  public void setEnabled(boolean b){
    this.enabled = b;
  }

  public void addItem(String  str, String delim){

  }

  public void addItem(Object[] objs){

  }

  public void insertItem(int row, String  str, String  delim){

  }

  public void insertItem(int row, Object[] objs){

  }

  //implements TransferableTableModel
  public Transferable getTransferable(int row, int col) {
    return new StringSelection(getStringRow(row,col));
  }

  /**
   * The col argument is ignored and every column of the row is joined with colons, e.g. values a,
   * 1 and null give a:1:null; the trailing colon is then removed, so at least one column is
   * needed.
   */
  protected String getStringRow(int row, int col) {
    StringBuffer tmpstr = new StringBuffer();
    for (int i=0; i<getColumnCount(); i++)
      tmpstr.append(getValueAt(row,i) +":");

    tmpstr.deleteCharAt(tmpstr.length()-1);

    return tmpstr.toString();
  }

  public Transferable getTransferable(int rows[], int col) {
    StringBuffer tmpstr = new StringBuffer();
    for (int i=0; i<rows.length; i++) {
      tmpstr.append(getStringRow(rows[i], col));
      // Rows are separated by CRLF with no trailing line break.
      if(i<rows.length-1)
        tmpstr.append("\r\n");
    }
    return new StringSelection(tmpstr.toString());
  }

  //end of implements TransferableTableModel

  public void remove(int row, int col) {

  }

  public boolean cancel(){
    return false;
  }

  //****>>>> MEMBER VARIABLES
  protected boolean       enabled = true;
  protected Object[]      columnTypes;
  protected Object[]      columnNames;
  protected Comparator[]  columnComparators;



}
