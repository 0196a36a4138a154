/*
 * Combo box model over a RowDataStore whose size is the store's available row count. Each element
 * is an array of numOfCols column values read through an SQLRowDataHandler. The model registers as
 * a progress listener, so rows that arrive later fire contents-changed events. updateModel swaps
 * stores, and destroy releases the listeners and the store.
 */
package strata.common.gui;

import java.io.IOException;
import java.util.EventListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.util.GCHelper;

public class VTableComboBoxModel extends AbstractListModel implements ComboBoxModel, ProgressListener, GCHelper
{

//-----------------------------------------------------------------------------

Object selectedObject;
private RowDataStore dataStore;
private RowDataHandler rowHandler;

private int numOfCols;

//-----------------------------------------------------------------------------

public VTableComboBoxModel(RowDataStore store, int cols)
{
   updateModel(store, cols);
}

//-----------------------------------------------------------------------------

public void updateModel(RowDataStore store, int cols)
{
   numOfCols = cols;

   detachFromStore();
   this.dataStore = store;
   // The store must not be null, because its row count is read right after assignment.
   fireContentsChanged(this, 0, dataStore.getAvailableRowCount());

   this.rowHandler = new SQLRowDataHandler(cols);

   try
   {
      // Only a store whose row count is still incomplete gets this model as a listener.
      if (!dataStore.isRowCountComplete())
      {
         dataStore.addProgressListener(this);
      }
   } catch (Exception e)
   {
      Log.error(e,"error adding row progress listener");
   }
}

//-----------------------------------------------------------------------------

public void destroy()
{
   Object[] list = listenerList.getListenerList();

   // getListenerList returns alternating class and listener entries, so the loop steps by two and
   // removes each pair.
   for (int i = 0; i < list.length; i += 2)
   {
      listenerList.remove((Class) list[i], (EventListener) list[i + 1]);
   }

   detachFromStore();
   this.dataStore = null;
}

//-----------------------------------------------------------------------------

public void setSelectedItem(Object anObject)
{
   // Fires only on a real change; an equal object, or null replacing null, fires nothing.
   if ((selectedObject != null && !selectedObject.equals(anObject)) ||
       selectedObject == null && anObject != null)
   {
      selectedObject = anObject;
      fireContentsChanged(this, -1, -1);
   }
}

//-----------------------------------------------------------------------------

public Object getSelectedItem()
{
   return selectedObject;
}

//-----------------------------------------------------------------------------

public int getSize()
{
   if (dataStore != null)
   {
      // A negative count from the store is reported as zero.
      return Math.max(0, dataStore.getAvailableRowCount());
   }
   else
   {
      return 0;
   }
}

//-----------------------------------------------------------------------------

public Object getElementAt(int index)
{
   Object obj = null;
   Object[] objs = new Object[numOfCols];
   int i;

   // Store rows are fetched one past the list index, so list index 0 reads store row 1.
   index++;

   // Example: numOfCols 3 and index 4 give an array of three values from store row 5. An
   // IOException on any column returns null for the whole element.
   for (i = 0; i < numOfCols; i++)
   {
      try
      {
         obj = rowHandler.getValueAt(dataStore.getRow(index), i);
      }
      catch (IOException e)
      {
         return null;
      }

      objs[i] = obj;
   }

   return objs;
}

//-----------------------------------------------------------------------------

public int getIndexOf(Object anObject)
{
   // Always 0, whatever object is passed.
   return 0;
}

//-----------------------------------------------------------------------------

private void detachFromStore()
{
   if (dataStore != null)
   {
      try
      {
         dataStore.removeProgressListener(this);
      } catch (Exception e)
      {
         Log.error(e,"error removing row progress listener");
      }
   }
}

//-----------------------------------------------------------------------------

public void dataSourceRowsAvailable(final int rows, final boolean isRowCountComplete)
{
   // Fires for rows 0 through rows whether or not the count is complete.
   fireContentsChanged(this, 0, rows);
}

//-----------------------------------------------------------------------------
}

//*****************************************************************************
