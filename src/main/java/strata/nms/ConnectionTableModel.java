/*
 * Read-only table model that shows one switch connection per row, in five columns by default: SID,
 * the connection object itself, name, type code and description. The collection constructor sorts
 * the caller's list in place by name, ignoring case, and getValueAt indexes that same list, so
 * rows follow that order. Column names and classes come from arrays set by the caller and fall
 * back to the base model when absent.
 */
package strata.nms;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import strata.common.bo.SwitchConnectionBO;
import strata.common.gui.SgAbstractTableModel;

public class ConnectionTableModel  extends SgAbstractTableModel  {

   private Collection   switchConnections;
   private Object[]     columnTypes;
   private Object[]     columnNames;
   List connectionList;

   public ConnectionTableModel() {

      super();
   }

   public ConnectionTableModel(Collection switchConnections) {

      this();
      this.switchConnections = switchConnections;
      // The collection must be a List; both fields refer to the same object, so later changes to
      // it show up in the row count and cell values.
      connectionList = (List) switchConnections;
      Collections.sort(connectionList, new Comparator(){
         public int compare(Object o1, Object o2) {
            SwitchConnectionBO sc1 = (SwitchConnectionBO) o1;
            SwitchConnectionBO sc2 = (SwitchConnectionBO) o2;

            // For example, "alpha", "Beta" and "gamma" stay in that order regardless of case.
            return sc1.getName().compareToIgnoreCase(sc2.getName());
         }
      });
   }
   public void setColumnNames(Object[] names) {

      this.columnNames   = names;
   }

   public Object[] getColumnNames() {

      return columnNames;

   }

   public String getColumnName(int column) {

      // A missing or null entry falls back to the base class's default name for that column.
      if (columnNames != null && columnNames.length > column) {
         Object id = columnNames[column];
         if (id == null) {
            return super.getColumnName(column);
         } else {
            return id.toString();
         }
      } else {

         return super.getColumnName(column);
      }
   }

   public int getRowCount() {

      return switchConnections.size();
   }

   public int getColumnCount() {

      if (columnNames != null) {
         return columnNames.length ;
      } else {
         // Without names there are five columns, matching the five cases in getValueAt.
         return 5;
      }
   }


   public void setColumnTypes(Object[] types) {
      columnTypes = types;
   }

   public Class getColumnClass(int c) {

      if (columnTypes == null) {
         return super.getColumnClass(c);
      } else {
         // Once the array is set, the entry for every column is cast to Class.
         return (Class) columnTypes[c];
      }
   }


   public Object getValueAt(int row, int col) {

      int totalConnections = switchConnections.size();


      int rowsSoFar  = totalConnections;


      // Rows past the end and columns above 4 return null.
      if (row < rowsSoFar) {
         SwitchConnectionBO sc = null;

            sc = (SwitchConnectionBO)connectionList.get(row);

         switch (col) {
         case 0:
           return (sc.getSID());

         case 1:
            // Column 1 returns the connection object itself rather than one of its fields.
            return sc;

         case 2:
            return sc.getName();
         case 3:
            return sc.getTypeCode(); 
         case 4:
            return sc.getDescription();

         default:
            break;
         }
      }
      return null;
   }


   public boolean isCellEditable(int row, int col) {

        return false;
   }


   public void addItem(String str, String delim) {

     // functionality not implemented

   }

   public void addItem(Object[] objs) {

     // functionality not implemented

   }


   public void insertItem(int row, String str, String delim){

     // functionality not implemented

   }

   public void  insertItem(int row, Object[] objs) {

     // functionality not implemented

   }
} // end class ConnectionTableModel
