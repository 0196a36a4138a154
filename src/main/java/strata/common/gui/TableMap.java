/*
 * Wraps another TableModel and passes calls through to it, so a subclass can sit between a table
 * and its data and change only what it needs. setModel registers the wrapper as a listener on the
 * inner model, and tableChanged re-fires each change event to the wrapper's own listeners. Calls
 * from the TransferableTableModel and SgTableModel interfaces are forwarded only when the inner
 * model implements that interface. Otherwise they do nothing, return null or false, or fall back
 * to the superclass for removals.
 */
package strata.common.gui;

import java.awt.datatransfer.Transferable;
import java.util.EventListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import strata.common.gui.dnd.table.TransferableTableModel;

public class TableMap extends SgAbstractTableModel
   implements TableModelListener, TransferableTableModel {

   protected TableModel model;

   public TableModel getModel()
   {
      return model;
   }

   /**
    * model must not be null: it is dereferenced at once to register this wrapper as its listener.
    */
   public void setModel(TableModel model)
   {
      this.model = model;
      model.addTableModelListener(this);
   }

   // By default, Implement TableModel by forwarding all messages
   // to the model.

   public Object getValueAt(int aRow, int aColumn)
   {
      // Unlike the row and column counts, this and the other pass-through methods dereference
      // model directly, so they need a model to be set first.
      return model.getValueAt(aRow, aColumn);
   }

   public void setValueAt(Object aValue, int aRow, int aColumn)
   {
      model.setValueAt(aValue, aRow, aColumn);
   }

   public int getRowCount()
   {
      // With no model the wrapper reports 0 rows, so a table bound to it before setModel shows
      // nothing and asks for no cells.
      return (model == null) ? 0 : model.getRowCount();
   }

   public int getColumnCount()
   {
      return (model == null) ? 0 : model.getColumnCount();
   }

   public String getColumnName(int aColumn)
   {
      return model.getColumnName(aColumn);
   }

   public Class getColumnClass(int aColumn)
   {
      return model.getColumnClass(aColumn);
   }

   public boolean isCellEditable(int row, int column)
   {
      return model.isCellEditable(row, column);
   }

   public Transferable getTransferable(int row, int col) {
      if (model instanceof TransferableTableModel) {
         return ((TransferableTableModel) model).getTransferable(row, col);
      }
      return null;
   }

   public Transferable getTransferable(int[] rows, int col) {
      if (model instanceof TransferableTableModel) {
         return ((TransferableTableModel) model).getTransferable(rows, col);
      }
      return null;
   }

   public void remove(int row, int col) {
      if (model instanceof TransferableTableModel) {
         ((TransferableTableModel) model).remove(row, col);
      }
   }

   public void setColumnNames(Object[] names) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).setColumnNames(names);
      }
   }

   public Object[] getColumnNames() {
      if (model instanceof SgTableModel) {
         return ((SgTableModel) model).getColumnNames();
      }
      return null;
   }

   public void setColumnTypes(Object [] types) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).setColumnTypes(types);
      }
   }

   public void addItem(String str, String delim) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).addItem(str, delim);
      }
   }

   public void addItem(Object [] objs) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).addItem(objs);
      }
   }

   public void insertItem(int row, String str, String delim) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).insertItem(row, str, delim);
      }
   }

   public void insertItem(int row, Object [] objs) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).insertItem(row, objs);
      }
   }

   /**
    * The listener list stores pairs, with the class at an even index and the listener at the next
    * one, hence the step of 2. The loop reads the array returned before any removal, so removing
    * entries does not change the array being walked.
    */
   public void cleanupEventListenerList()
   {
      Object[] list = listenerList.getListenerList();
      for (int i = 0; i < list.length; i += 2) {
         listenerList.remove((Class)list[i], (EventListener)list[i + 1]);
      }
   }

   /**
    * Uses the inner model's removal when it is an SgTableModel, otherwise the superclass's own
    * version.
    */
   public void removeItem(int row) {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).removeItem(row);
      } else {
         super.removeItem(row);
      }
   }

   public void removeAllItems() {
      if (model instanceof SgTableModel) {
         ((SgTableModel) model).removeAllItems();
      } else {
         super.removeAllItems();
      }
   }

   /**
    * False unless the inner model is an SgTableModel that says otherwise.
    */
   public boolean isItemRemovable() {
      boolean result = false;
      if (model instanceof SgTableModel) {
         result = ((SgTableModel) model).isItemRemovable();
      }
      return result;
   }

   public void tableChanged(TableModelEvent e)
   {
      fireTableChanged(e);
   }
    /**
     * The instanceof test is already false for null; returns false when there is no SgTableModel
     * to cancel through.
     */
    public boolean cancel(){
        if ( model != null && model instanceof SgTableModel) {
            return ((SgTableModel)model).cancel();
        } else {
            return false;
        }
    }
}
