package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import strata.c3c.gui.Framework;
import strata.common.service.StrataClient;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.StringUtil;
import strata.util.Util;

/**
 * This is a subclass of the JTable Swing class.  
 * It implements functionality specific to STRATA such as:
 * 
 * <ul>
 * <li> having a simple String table data model
 * <li> both String rows and RowDataStores as the data 
 * <li> Sortability of table in column
 * <li> Search for next data element when key is pressed
 * </ul>
 * 
 * @see JTable
 * @see TableSorter
 */
public class SgTable extends JTable implements GCHelper, ActionListener 
{
	  TableModel			 myModel;
	  protected RowDataStore dataStore;
	  protected int 		 numOfCols = 0;
	  
	  protected Object[] colNames;
	  protected int[] 	 widths;
	  protected Object[] colTypes;
	  protected TableCellRenderer[] headerRenderers;
	  protected TableCellRenderer[] cellRenderers;
	  protected Comparator[]		columnComparators;
	  
	  TableSorter 			 sorter;
	  KeyHandler			 keyHandler;
	  MyKeySelectionManager	 keySelectionManager;
	  MouseAdapter			 myMouseListener;
	  int 		 colToCheck=0;
	  protected int sortmode = SORT;
	  protected int searchMode = SEARCH;
	  
	  public static final int NO_SORT = 0;
	  public static final int SORT    = 1;
	  public static final int NO_SEARCH = 2;
	  public static final int SEARCH    = 3;
	  
	  protected java.util.Vector sortListeners = new java.util.Vector();
	  
	  /**
	   * The data model object for the sgtable
	   */
	  SgTableModel mySgTableModel;

	  // Tab directions
	  private static final int BACKWARD = 1001;
	  private static final int FORWARD  = 1002;
	  
	  public SgTable() 
	  { 
		  this(null,SORT,SEARCH); 
	  }
	  
	  public SgTable(int sortmode)
	  { 
		  this(null,sortmode,SEARCH);
	  }
	  
	  public SgTable(int sortMode, int searchMode)
	  {
		  this(null,sortMode, searchMode);
	  }

	  public SgTable(TableModel model) 
	  { 
		  this(model,SORT,SEARCH); 
	  }

	  public SgTable(TableModel model, int sortMode, int searchMode) 
	  { 
		  // sortmode must be set before setModel below, which reads it to decide whether to wrap
		  // the model in a TableSorter.
		  sortmode = sortMode;
		  this.searchMode = searchMode;
		  // thisTable is used by destroy and by the context-menu code, so it is set first.
		  thisTable = this;
		  
		  if (model == null)
			  model = new MyTableModel();
		  // Single selection by default; setMultiSelection changes both row and column selection
		  // modes.
		  setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  setModel(model);
		  // Activate the special renderer for display only
		  // For all the String data that is in this table. 
		  this.setDefaultRenderer(String.class, new NoFocusCellRenderer());
		  // Activate the special renderer for display only
		  // For all the Integers data that is in this table. 
		  this.setDefaultRenderer(Integer.class, new NoFocusCellRenderer());
		  // Activate the special renderer for display only
		  // For all the Objects data that is in this table. 
		  this.setDefaultRenderer(Object.class, new NoFocusCellRenderer());
		  // Activate the date renderer
		  // For all the Date data that is in this table. 
		  this.setDefaultRenderer(Date.class, new DateRenderer());
		  // You need a Key Handler if you want to perform action
		  // When keys are typesd or hit in a table.
		  keyHandler = new KeyHandler();
		  addKeyListener(keyHandler);
		  
		  // A click starts editing the first editable cell in the selected row, but only while the
		  // table is enabled.
		  this.addMouseListener(myMouseListener = new MouseAdapter() 
		  {
			  @Override
		    public void mouseClicked(java.awt.event.MouseEvent event) 
		    {
		      if (isEnabled())
		        prepareNextEditableCell();
		    }
		  });
	  }
	  
	  /**
	   * Removes the type-ahead key handler from the table
	   */
	  public void turnOffFancyTabbing()
	  {
		  removeKeyListener(keyHandler);
	  }

		private void prepareNextEditableCell()
		{
			int maxCols = getColumnCount();
			int r = getSelectedRow();
			int c = getSelectedColumn();

			if (r == -1)
			{
				return;
			}

			if (c < 0)
			{
				c = 0;
			}

			// Each column of the selected row is tried once, starting at the selected column and
			// wrapping to column 0. With no selected row, nothing is edited.
			for (int i = 0; i < maxCols; i++)
			{
				// check for an editable cell, starting at the selected cell and moving right. 
				if (isCellEditable(r,c))
				{
					editCellAt(r,c);
					setRowSelectionInterval(r,r);
					
					if (getEditorComponent() != null)
						getEditorComponent().requestFocus();
					return;
				}

				if (++c == maxCols)
				{
					c = 0;
				}
			}
			
		}
		

	public void setSortMode(int sortMode)
	{ 
		sortmode = sortMode;
	}
	
	public int getSortMode()
	{ 
		return sortmode;
	}
	
	public void setSearchMode(int searchMode)
	{ 
		this.searchMode = searchMode;
	}
	
	/**
	 * Add a sort listener to the table
	 * @param listener le SortListener interface
	 * A SortListener is an interface that will be called when a column is in a table is sorted
	 */
	public void addSortListener(SortListener listener)
	{ 
		sortListeners.add(listener);
	}
	
	/**
	 * Remove the curret sortlistener form the list
	 * @param listener le SortListener some Listener
	 */
	public void removeSortListener(SortListener listener)
	{ 
		sortListeners.remove(listener);
	}
	  
	/**
	 * Remove the curret rowdatastore from the data model
	 * 
	 */
	public void clearDataStore()
	{
		dataStore = null;
	}

      
	/**
	 * Set the datastore - the RowDataStore to use as the data model
	 * @param store le RowDataStore used as the source of data
	 * @param cols les Number of columns in the source RowDataStore
	 */
	public void setDataStore(RowDataStore store, int cols)
	{ 
		dataStore = store;
		numOfCols = cols;
		
		// If an SgVTableModel is already installed, it is updated in place and re-sorted, keeping
		// the selection. Otherwise a new SgVTableModel replaces the model, which also builds a new
		// sorter when sorting is on.
		if (mySgTableModel != null && mySgTableModel instanceof SgVTableModel)
		{
			// This is a view row. After the re-sort it is restored only if still in range, and it
			// may then show a different record.
			int i = getSelectedRow();
			if (getModel() instanceof TableSorter)
			{
				if(((TableSorter)getModel()).getModel() instanceof SgTableModel)
				{
					SgTableModel m = (SgTableModel) ((TableSorter)getModel()).getModel();
					m.updateModel(new Object[] { store, new Integer(cols) });
				}

				((TableSorter)getModel()).forceSort();
			}
			else
			{
				mySgTableModel.updateModel(new Object[] { store, new Integer(cols) });
			}
      
			// Restore the previous row selection. 
			if (getRowCount() > i && i >= 0)
			{
				setRowSelectionInterval(i, i);
			}
		}
		else
		{
			mySgTableModel = new SgVTableModel(store, cols);
			setModel((TableModel)mySgTableModel);
      
			// A new model does not carry the column types, so the stored ones are applied again.
			if (colTypes != null)
			{
				mySgTableModel.setColumnTypes(colTypes);
			}
		}
	}
	      
	/**
	 * Return the RowDataStore that is the source for the data model
	 * @return RowDataStore that is the source for the table data
	 */
	public RowDataStore getRowDataStore()
	{ 
		return dataStore;
	}
	
	protected void resetColumnData()
	{
		// Order matters here. Names and widths create the columns first, and renderers come last.
		// While sorting is on, setColumnNames puts a new SortedColumnRenderer on every column,
		// which would overwrite custom header renderers set earlier.
		setColumnData(widths, colNames);
		setColumnComparators(columnComparators);
		setHeaderRenderers(headerRenderers);
		setCellRenderers(cellRenderers);	
	    // Adjust the column widths to be the same as the param sets. 
		sizeColumnsToFit(-1);
	}
	      
	/**
	 * Stop current cell editing if there is one. 
	 * 
	 */
	public void stopAllCellEditing()
	{
		if (getCellEditor() != null)
		{
			getCellEditor().stopCellEditing();
		}
	}

  /**
   * Clean up the existing table
   **/
	@Override
	public void destroy()
	{
		if (getModel() != null && getModel() instanceof TableSorter )
		{
			// The sorter's header listener and model listener are detached before the model is
			// destroyed.
			sorter.removeMouseListenerFromHeaderInTable(this);
			if (sorter.getModel() != null)
			{
				sorter.getModel().removeTableModelListener(sorter);
				if(sorter.getModel() instanceof GCHelper) ((GCHelper)sorter.getModel()).destroy();
			}
		}
		
		removeKeyListener(keyHandler);
		keyHandler = null;

		removeMouseListener(myMouseListener);
		myMouseListener = null;
		
		// ctxMenuListener is null unless the context menu was enabled; AWT ignores a null listener
		// here.
		thisTable.removeMouseListener(ctxMenuListener);
		ctxMenuListener = null;
		if(popup != null)
		{
			popup.removeAll();
			popup = null;
		}

		// The overridden setModel(null) destroys the current model if it is a GCHelper and clears
		// the model fields without calling super.setModel.
		setModel(null);
		dataModel = null;
		setUI(null);
			  
		removeAll();
		sorter = null;
	}

	@Override
	public void setModel(TableModel tm)
	{
		// A previously installed model that is a GCHelper is destroyed here, so a replaced model
		// must not be used again.
		if(myModel instanceof GCHelper) ((GCHelper)myModel).destroy();
		myModel = null;
		
		if (tm == null)
		{	
			myModel = null;
			dataModel = null;
			mySgTableModel = null;
			return;
		}
		
		if (tm instanceof SgTableModel)
		{
			mySgTableModel = (SgTableModel)tm;
			((SgTableModel)tm).setEnabled(isEnabled());
		}

		myModel = tm;

		// With sorting on, JTable sees the TableSorter and myModel holds the sorter rather than
		// tm. getRealModel returns the unsorted model.
		if (sortmode != NO_SORT)
		{
			// Take the non-sorted model and give it to the sorter.
			if (sorter != null)
			{
				// The old sorter's header listener is removed so header clicks no longer reach a
				// discarded model.
				sorter.removeMouseListenerFromHeaderInTable(this);
				sorter = null;
			}
			sorter = new TableSorter(tm);
			if (tm instanceof SgVTableModel)
			{
				((SgVTableModel)tm).setSorter(sorter);
			}
			// hook the sorter into the table so selections on header will work
			sorter.addMouseListenerToHeaderInTable(this);
			myModel = sorter;
			// Put the sorter into this model.
			super.setModel(sorter);
		}
		else
		{
			super.setModel(tm);
		}
				
		// Set the column widths in the model and 
		// The names for SgTableModel(interface of MyTableModel only)
		resetColumnData();
   }
  
   public static JScrollPane createTableScrollPane(JTable table)
   {
       JScrollPane pane = new JScrollPane(table);
       pane.setOpaque(true);
       pane.setRequestFocusEnabled(false);
       pane.setBackground((Color)UIManager.get("window"));
       pane.getViewport().setBackground((Color)UIManager.get("window"));
       return pane;
   }
  
  /**
   * Create a new panel holding the given scroll pane
   * @return The new JPanel instance
   **/
	public static JPanel createPanel(JScrollPane pane)
	{
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.setBackground((Color)UIManager.get("window"));
		pnl.add("Center", pane);
		return pnl;
	}  

   
  /**
   * Render the tool tip
   * @param event The MouseEvent of the tracking ToolTip mouse
   * @return The tool tip text for this event
   **/
	@Override
	public String getToolTipText(MouseEvent event)
  {
    String tip = null;
    Point p = event.getPoint();

    // Locate the renderer under the event location
    int hitColumnIndex = columnAtPoint(p);
    int hitRowIndex = rowAtPoint(p);

    if ((hitColumnIndex != -1) && (hitRowIndex != -1))
    {
      TableCellRenderer renderer = getCellRenderer(hitRowIndex, hitColumnIndex);
      Component component = prepareRenderer(renderer, hitRowIndex, hitColumnIndex);

      // Pass on the same event, but with the renderer component as its source
      if (component instanceof JComponent)
      {
        // The new event keeps the table coordinates of p; only its source changes to the renderer
        // component.
        MouseEvent newEvent = new MouseEvent(component, event.getID(), event.getWhen(), event.getModifiers(), p.x, p.y, event.getClickCount(), event.isPopupTrigger());
        tip = ((JComponent)component).getToolTipText(newEvent);
      }
    }

    // No component found, return current tip (JTable tip)
    if (tip == null)
      tip = getToolTipText();

    return tip;
  }
	  
	public synchronized void clear()
	{
		clearSelection();
		// Models of other types are left as they are.
		if (myModel instanceof DefaultTableModel)
		{
			// Rows are removed one at a time from the top, each firing its own removal event.
			while(myModel.getRowCount() > 0)
				((DefaultTableModel)myModel).removeRow(0);
		}
		else if (myModel instanceof SgTableModel)
		{
			SgTableModel curModel = (SgTableModel)myModel;
			if (curModel.isItemRemovable())
			{
				while(myModel.getRowCount() > 0)
					((SgTableModel)myModel).removeAllItems();
			}
		}
	}
	  

	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		// The enabled state is passed to the SgTableModel under the sorter, or to the model itself
		// when there is no sorter.
		if (getModel() instanceof TableSorter)
		{
			if (sorter.getModel() != null &&
					sorter.getModel() instanceof SgTableModel)
			{
				((SgTableModel)sorter.getModel()).setEnabled(b);
			}
		}
		else if (getModel() instanceof SgTableModel)
		{
			((SgTableModel)getModel()).setEnabled(b);
		}
	}
	/** Clears a row **/
	public void clearRow(int rownum)
	{
		if (myModel instanceof DefaultTableModel)
		{
			((DefaultTableModel)myModel).removeRow(rownum);
		}
		else if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).removeItem(rownum);
		}
	}
	/** Sets multi-selection on if they want it on. **/
	public void setMultiSelection(boolean multi)
	{
		if (multi == false)
		{
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		else
		{
			getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	/** Adds an item to the table.  The format can either be a 
	    Object[] of the data, or String values separated by delim.*/
	public void addItem(Collection<?> items)
	{
		// All addItem, insertItem and removeItem variants do nothing unless myModel is an
		// SgTableModel. With sorting on, myModel holds the TableSorter.
		addItem(items.toArray(new Object[items.size()]));
	}
	public void addItem(String str, String delim)
	{
		// If the model is the Strata default model, use it.
		if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).addItem(str, delim);
		}
	}

	public void addItem(Object[] objs)
	{
		// If the model is our default model, use it
		if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).addItem(objs);
		}
	}

	public void insertItem(int row, Vector items)
	{
		Object[] objs = new Object[items.size()];
		items.copyInto(objs);
		insertItem(row, objs);
	}
  
	public void insertItem(int row, String str, String delim)
	{
		// If the model is the Strata default model, use it.
		if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).insertItem(row, str, delim);
		}
	}

	public void insertItem(int row, Object[] objs)
	{
		// If the model is our default model, use it
		if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).insertItem(row, objs);
		}
	}

	public void removeItem(int row)
	{
		// If the model is our default model, use it
		if (myModel instanceof SgTableModel)
		{
			((SgTableModel)myModel).removeItem(row);
		}
	}

	/**Sets the column data(array data types) for the table */ 
	public void setColumnData(int[] widths, Object[] names)
	{
		colNames = names;
		this.widths = widths;
		setColumnNames(names);
		setColumnWidths(widths);
	}

    /**Sets the column data (String data types) for the table */
	public void setColumnData(String widths, String names)
	{
		setColumnNames(names);
		setColumnWidths(widths);
	}
	
    /**Sets the column names for the table */
	public void setColumnNames(String str)
	{
		setColumnNames(StringUtil.split(str, ","));
	}

    /**
     * Sets a new array of column names for the table
     * @param names collumn Object names
     */
	public void setColumnNames(Object[] names)
	{
        if (names == null) 
            return;
            
		colNames = names;
		TableColumn column=null;
		for (int i = 0; i < names.length; i++)
		{
			int viewIndex = convertColumnIndexToView(i);
			if (viewIndex == -1)
			{
				column = new TableColumn(i);
				addColumn(column);
				// While sorting is on, every call replaces the header renderer with a new
				// SortedColumnRenderer.
				if(getSortMode() != NO_SORT)
				{
					column.setHeaderRenderer(new SortedColumnRenderer());
				}

				// New columns named "" or " " keep their default identifier and header value.
				// Existing columns always take the name.
				if (names[i].equals("") == false &&
					names[i].equals(" ") == false)
				{
					column.setIdentifier(names[i]);
					column.setHeaderValue(names[i]);
				}
			}
			else
			{
				column = getColumnModel().getColumn(viewIndex);
				if(getSortMode() != NO_SORT)
				{
					  column.setHeaderRenderer(new SortedColumnRenderer());
				}

				column.setIdentifier(names[i]);
				column.setHeaderValue(names[i]);
			}        
		}
        
		if (myModel instanceof SgTableModel)
			((SgTableModel)myModel).setColumnNames(names);
	}
  
	public void setColumnComparators(Comparator comps[])
	{
		columnComparators = comps;
		if (getRealModel() instanceof SgAbstractTableModel)
		{
		  ((SgAbstractTableModel)getRealModel()).setColumnComparators(comps);
		}
	}
	
	public Comparator[] getColumnComparators()
	{
	  return columnComparators;
	}

	public void setHeaderRenderers(TableCellRenderer[] renderers)
	{
        if (renderers == null) 
            return;
            
		headerRenderers = renderers;
		
	    TableColumnModel cm = getColumnModel();
	    // Index i is a position in the column model, not a model index. An array longer than the
	    // column count throws from getColumn.
	    for (int i=0; i < renderers.length; i++)
	    {
	      if (renderers[i] != null)
	      {
	        cm.getColumn(i).setHeaderRenderer(renderers[i]);
	      }
	    }
	}
	
	public void setCellRenderers(TableCellRenderer[] renderers)
	{
        if (renderers == null) 
            return;
            
		cellRenderers = renderers;
		
	    TableColumnModel cm = getColumnModel();
	    // Same indexing rule as setHeaderRenderers.
	    for (int i=0; i < renderers.length; i++)
	    {
	      if (renderers[i] != null)
	      {
	        cm.getColumn(i).setCellRenderer(renderers[i]);
	      }
	    }
	}	
	
	public void refresh()
	{
	    TableModel tModel = getModel();
        if (tModel instanceof AbstractTableModel) {
			((AbstractTableModel) tModel).fireTableDataChanged();
        }
	}
	
	public int[] getColumnWidths()
	{
		return widths;
	}

    /**Sets the column widths for the table */
	public void setColumnWidths(String str)
	{
		// Tokens are trimmed and parsed, so "-30, 10, 100" gives {-30, 10, 100}. A non-numeric
		// token throws NumberFormatException and leaves the widths unchanged.
		java.util.Vector v = new java.util.Vector();
		StringTokenizer st = new StringTokenizer(str, ",");
		while(st.hasMoreTokens())
			v.addElement(Integer.valueOf(st.nextToken().trim()));

		int[] widths = new int[v.size()];
		for (int i = 0; i < v.size(); i++)
			widths[i] = ((Integer)v.elementAt(i)).intValue();

		setColumnWidths(widths);
	}

    /**
     * Sets a new array of column widths to use in the table.
     * Negative values cause the column to always be that value, 
     * positive sets the column to vary. If the value is zero - its width is 0 and
     * the column is removed. 
     * @param widths the int array of col widths
     */
	public void setColumnWidths(int[] widths)
	{
        if (widths == null) 
            return;
            
		this.widths = widths;
		if (myModel instanceof SgTableModel)
		{
			Object[] names = ((SgTableModel)myModel).getColumnNames();

			// When the model reports no names, blank placeholders are installed so colNames has an
			// entry for every column created below.
			if (names == null || names.length <= 0)
			{
				names = new Object[widths.length];
				for (int j = 0; j < widths.length; j++)
					names[j] = " ";
				setColumnNames(names);
			}
		}
        
		TableColumn column=null;
		TableColumn[] cols = new TableColumn[widths.length];
		for (int i = 0; i < widths.length; i++)
		{
			int viewIndex = convertColumnIndexToView(i);
			if (viewIndex == -1)
			{
				column = new TableColumn(i, widths[i]);
				addColumn(column);
				if(getSortMode() != NO_SORT)
				{
					column.setHeaderRenderer(new SortedColumnRenderer());
				}
				// colNames must hold at least widths.length entries at this point.
				column.setIdentifier(colNames[i]);
				column.setHeaderValue(colNames[i]);
			}
			else
				column = getColumnModel().getColumn(viewIndex);

			cols[i] = null;
			// Example for {-30, 10, 100}: column 0 is fixed at 30 pixels, while columns 1 and 2
			// start at 10 and 100 and are then resized by sizeColumnsToFit.
			if (widths[i] < 0)
			{
				column.setMinWidth(Math.abs(widths[i]));
				column.setMaxWidth(Math.abs(widths[i]));
				column.setPreferredWidth(Math.abs(widths[i]));
			}
			else if (widths[i] == 0)
			{
				column.setMinWidth(0);
				column.setMaxWidth(0);
				column.setPreferredWidth(0);
				cols[i] = column;
			}
			else
			{
				column.setPreferredWidth(widths[i]);
			}
		}
        // Zero-width columns are removed only after the loop. Removing one inside the loop would
        // shift the view positions that convertColumnIndexToView returns for later model indexes.
        // A removed column is recreated by the next call, since its view index is then -1.
        for (int i = 0; i < widths.length; i++)
        {
            if (cols[i] != null)
            {
                removeColumn(cols[i]);
            }
        }
	    // Adjust the column widths to be the same as the param sets. 
		sizeColumnsToFit(-1);
	}

    /**Sets the column types for a model, i.e.
	   Object.class, ImageIcon.class, String.class, etc. */
	public void setColumnTypes(Object[] types)
	{
		colTypes = types;
		if (myModel instanceof SgTableModel)
			((SgTableModel)myModel).setColumnTypes(types);
	}

    /**
     * Returns the selected rows, converted by the <tt>TableSorter</tt>
     * when this table has a <tt>TableSorter</tt> model.
     **/
	public int[] getRealSelectedRows()
	{
		if (getModel() instanceof TableSorter)
		{
			// Converts view rows to model rows through the sorter.
			return ((TableSorter)getModel()).getRealRows(getSelectedRows());
		}

		return getSelectedRows();
	}

    /**
     * Return the Vector of row data based by row num
     * @param row 0-based row num for vector return
     * @return Vector of data for row
     */
	public Vector getRowData(int row)
	{
	    Vector data = new Vector();
	    // row is passed to myModel unchanged. With sorting on, myModel is the TableSorter.
	    int numFields = myModel.getColumnCount();
	    for (int i = 0; i < numFields; i++)
	    {
	        data.addElement(myModel.getValueAt(row,i));
	    }
	    return data;
	}
      
    /**
     * Return the vector of row data based on the currently model
     * selected row num unsorted
     * @param row 0-based row num for vector return
     * @return Vector of row data
     */
	public Vector getRealRowData(int row)
	{
		TableModel model = getModel();

		// The sorter is unwrapped, and row is then used as given.
		if (getModel() instanceof TableSorter)
		{
			model = ((TableSorter)getModel()).getModel();
		}

		if (model instanceof SgVTableModel)
		{
			java.util.Vector data = new java.util.Vector();
			int numFields = model.getColumnCount();
			for (int i = 0; i < numFields; i++)
			{
				data.addElement(((SgVTableModel)model).getRealValueAt(row, i));
			}
			return data;
		}
		else
		{
			return getRowData(row);
		}
	}

	public boolean selectWithKeyChar(char keyChar)
	{
		boolean result = false;

		if (keySelectionManager == null)
			keySelectionManager = new MyKeySelectionManager();
		int index = keySelectionManager.selectionForKey(keyChar, getModel());
		if (index != -1)
		{
			getSelectionModel().setSelectionInterval(index, index);

			// Scroll the selected row into view.
			Rectangle cellRect = getCellRect(index, 0,false);
			if (cellRect != null)
			{
				scrollRectToVisible(cellRect);
			}
			revalidate();
			result = true;
		}
		return result;
	}

	@Override
	public void processComponentKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		int kpDown = KeyStroke.getKeyStroke("KP_DOWN").getKeyCode();
		int kpUp = KeyStroke.getKeyStroke("KP_UP").getKeyCode();
		boolean upDownKey = keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP ||
							keyCode == kpDown || keyCode == kpUp;

		// Every event except a typed Tab or Enter takes the first branch. A typed Tab or Enter that
		// reaches here moves to the next editable cell, or the previous one with Shift, and is
		// consumed. A typed key carries VK_UNDEFINED as its key code, so it is recognised by its
		// key char.
		if ((event.getID() != KeyEvent.KEY_TYPED) ||
			(event.getKeyChar() != '\t' && event.getKeyChar() != '\n') || upDownKey)
		{
			if (!upDownKey)
			{
				super.processComponentKeyEvent(event);
			}
			else
			{
				int row = getSelectedRow();
				int col = getSelectedColumn();
				if (col < 0)
				{
					col = 0;
				}

				// Up/down keys go to a showing combo box editor, otherwise the editor is started
				Object cellEditor = getCellEditor(row, col);
				if (cellEditor instanceof TableCellPropertyEditor)
				{
					JComponent comp = ((TableCellPropertyEditor)cellEditor).getCurrentComp();
					if (comp != null && comp instanceof JTableComboBox)
					{
						if (comp.isShowing())
						{
							((JTableComboBox)comp).keyHandler.keyPressed(event);
							event.consume();
						}
					}
					else
					{
						super.processComponentKeyEvent(event);
						editCellAt(row, col);
						if (comp != null)
						{
							comp.requestFocus();
						}
					}
				}
				else if (cellEditor instanceof JTableComboBox)
				{
					if (((JTableComboBox)cellEditor).isShowing())
					{
						((JTableComboBox)cellEditor).keyHandler.keyPressed(event);
						event.consume();
					}
					else
					{
						super.processComponentKeyEvent(event);
						editCellAt(row, col);
						((JTableComboBox)cellEditor).requestFocus();
					}
				}
			}
		}
		else
		{
			if (event.isShiftDown())
			{
				tabAction(BACKWARD);
			}
			else
			{
				tabAction(FORWARD);
			}
			event.consume();
		}
	}

	protected void tabAction(int direction)
	{
		int editingRow = getEditingRow();
		int editingColumn = getEditingColumn();
		int selectedRow = getSelectedRow();
		int selectedColumn = getSelectedColumn();

		// An active edit takes precedence over the selection as the starting cell. Editing is
		// stopped before moving on.
		if (editingRow != -1 && editingColumn != -1)
		{
			stopAllCellEditing();
			tabToNextEditableCell(direction, editingRow, editingColumn);
		}
		else if (selectedRow != -1 && selectedColumn != -1)
		{
			stopAllCellEditing();
			tabToNextEditableCell(direction, selectedRow, selectedColumn);
		}
	}

	protected void tabToNextEditableCell(int direction, int currRow, int currCol)
	{
		// allows the search to wrap around the table once
		int loopCounter = 1;
		int maxRows = getRowCount();
		int maxCols = getColumnCount();
		int row = currRow;
		int col = currCol - 1;

		if (row == -1)
		{
			row = getSelectedRow();
		}

		// Nothing happens when the table has no rows or when currCol is 0, since col then starts
		// at -1.
		if (row == -1 || col == -1 || maxRows <= 0)
		{
			return;
		}

		if (direction == FORWARD)
		{
			col++;
			for (int r = row; r < maxRows; r++)
			{
				for (int c = col; c < maxCols; c++)
				{
					if (isCellEditable(r, c))
					{
						editCellLater(r, c);
						return;
					}
				}
				col = 0;
				if (r + 1 >= maxRows && loopCounter-- > 0)
				{
					r = -1;
				}
			}
		}
		else
		{
			col--;
			for (int r = row; r >= 0; r--)
			{
				// the first column is skipped when tabbing backwards
				for (int c = col; c >= 0; c--)
				{
					// Column 0 is never chosen when tabbing backwards.
					if (isCellEditable(r, c) && c != 0)
					{
						editCellLater(r, c);
						return;
					}
				}
				col = maxCols - 1;
				if (r == 0 && loopCounter-- > 0)
				{
					r = maxRows;
				}
			}
		}
	}

	private void editCellLater(final int rowToEdit, final int colToEdit)
	{
		Framework.invokeSwingSafe(
			new Runnable()
			{
				@Override
				public void run()
				{
					editCellAt(rowToEdit, colToEdit);
					setRowSelectionInterval(rowToEdit, rowToEdit);
					setColumnSelectionInterval(colToEdit, colToEdit);
					if (getEditorComponent() != null)
					{
						getEditorComponent().requestFocus();
					}
				}
			}
		);
	}
	
	public class KeyHandler extends KeyAdapter
	{
		int loopCounter = 1;
		boolean everFound = false;

		// we only accept "type ahead" keys 
		@Override
		public void keyTyped(KeyEvent e)
		{
			if (isEnabled())
			{
				if (searchMode == SEARCH)
				{
					// Only a matched key is consumed; an unmatched one goes on to
					// processComponentKeyEvent.
					if (isNavigationKey(e.getKeyCode()) == false &&  
						isTypeAheadKey(e) && selectWithKeyChar(e.getKeyChar()))
					{
						e.consume();
					}
				}
    		}
		}
		
		@Override
		public void keyPressed(KeyEvent event) {}

		@Override
		public void keyReleased(KeyEvent event) {}

		boolean isTypeAheadKey(KeyEvent e)
		{
			// Keys typed with Alt, Ctrl or Meta held are never used for type-ahead.
			return !e.isAltDown() && 
				   !e.isControlDown() && !e.isMetaDown();
		}

		boolean isNavigationKey(int keyCode)
		{
        	return (keyCode == KeyEvent.VK_UP || 
        			keyCode == KeyEvent.VK_DOWN ||
        			keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode() ||
        			keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode());
        }
      }

      @Override
      public boolean isFocusCycleRoot()
      {
        // Makes the table a focus cycle root, so focus traversal wraps within the table and its
        // editors.
        return true;
      }

      class MyKeySelectionManager implements KeySelectionManager, Serializable
      {
        MyKeySelectionManager()
        {
        }

        /**
         * Given <code>aKey</code> and the model returns the index of the row
         * that should become selected. Returns -1 if nothing should be
         * selected.
         *
         * @param aKey a char
         * @param aModel a TableModel
         * @return an int
         */
        @Override
        public int selectionForKey(char aKey, TableModel aModel)
        {
	      String pattern;
	      int currentSelection = getSelectedRow();
				
	      if(getRowCount() == 0)
	      {
		    clearSelection();
	      }
	      else
	      {
		    // With no selection, row 0 is selected first, so the search starts at row 1 and row 0
		    // matches only after wrapping.
		    if (currentSelection == -1)
               {
                 getSelectionModel().setSelectionInterval(0, 0);
                 currentSelection = getSelectedRow();
               }
        
               // Matching is on the first character of column colToCheck, ignoring case. The
               // search starts one row below the selection and wraps, so the current row is
               // checked last. Example: with rows "Bill", "bob", "Anne" and row 0 selected, 'B'
               // gives 1; 'B' again from row 1 gives 0.
               pattern = (""+aKey).toLowerCase();
               aKey = pattern.charAt(0);

               // First check from current selection downwards.
               currentSelection++;
               int i = currentSelection;
               int c = aModel.getRowCount();
               for (; i<c; i++) 
               {
                  String v="";
                  // cells may hold null values
                  try
                  {
                     // A null cell value throws here and is treated as empty, so it never matches.
                     v = getModel().getValueAt(i, colToCheck).toString().toLowerCase(); 
                  }
                  catch (NullPointerException e)
                  {

                  }
                  if (v.length()>0 && v.charAt(0) == aKey)
					 return i;
               }

               // wrapped, search from 0 to currentSelection
               for (i=0; i<currentSelection; i++)
               {
                  String v="";
                  // cells may hold null values
                  try
                  {
                     v = getModel().getValueAt(i, colToCheck).toString().toLowerCase();
                  }
                  catch (NullPointerException e)
                  {

                  }
                  if (v.length()>0 && v.charAt(0) == aKey)
                     return i;
               }
          }
          // No selection.
          return -1;
        }
      }
	  
	  
	  public static void main(String [] args)
	  {
	     StrataClient.initialize();
 
		try{
			StrataClient.connect("c3", "strata");
		}catch (Exception e)
		{
			System.err.println("Error starting server side");
		}
		SgTable table = new SgTable();
	    
            Object[] types = {ImageIcon.class, String.class, String.class };
            table.setColumnTypes(types);
		// The first column is fixed at 30 pixels.
		table.setColumnData("-30, 10, 100", "First, Second, third");
	      table.addItem(new Object[] {Util.getIcon("x16.gif"), "A.B.", "Samplerow"});
	      table.addItem(new Object[] {Util.getIcon("check16.gif"), "Johne", "Deere"});
	      table.addItem(new Object[] {Util.getIcon("x16.gif"), "Bill", "Clinton"});
	       
	      JFrame f = new JFrame();
	      f.getContentPane().setLayout(new BorderLayout());
	      JScrollPane scroller = new JScrollPane(table);
	      scroller.setPreferredSize(new Dimension(350,300));
	      f.getContentPane().add("Center", scroller);
	      f.getContentPane().add("North", new JLabel("Label Above Table"));
	      JButton btnClear = new JButton("Clear Table");
	      f.getContentPane().add("South", btnClear);
	      f.pack();
	      f.setVisible(true);
	  }

      /** Renders Date values with a default SimpleDateFormat **/
      static class DateRenderer extends DefaultTableCellRenderer 
      {
         DateFormat formatter;
         public DateRenderer() { }
    
         @Override
	 public void setValue(Object value) 
	 {
	    // The formatter is created on first use and then reused.
	    if (formatter==null)
	       formatter = new SimpleDateFormat();
	    // Null and empty-string values render as blank. Any other value must be a Date or a
	    // Number, since DateFormat.format throws IllegalArgumentException for anything else.
	    if(value == null || value.toString().equals(""))
	    {
	    	setText("");
	    }
	    else
	    {
	    	setText(formatter.format(value));
	    }
        }
      }

	  public class MyTableModel extends DefaultTableModel implements SgTableModel
	  {
		Object[] columnTypes;
		Object[] columnNames;
		boolean enabled;

		public MyTableModel(){}

		public void setColumnNames(Object[] names)
		{
			setColumnIdentifiers(names);
			columnNames = names;
		}

		public Object[] getColumnNames()
		{
			return columnNames;
		}

		public void setColumnTypes(Object[] types)
		{
			columnTypes = types;
		}

		public Class getColumnClass(int c)
		{
			if (columnTypes == null)
				return super.getColumnClass(c);

			// columnTypes must hold a Class for every column index; otherwise a ClassCastException
			// or ArrayIndexOutOfBoundsException is thrown.
			return (Class)columnTypes[c];
		}

		public Object getValueAt(int row, int column)
		{
			Object obj = super.getValueAt(row, column);

			return obj;
		}

		// Cells of this model are never editable. 
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		/** Adds an item to the table. */
		public void addItem(String str, String delim)
		{
			StringTokenizer st = new StringTokenizer(str, delim);
			Object[] items = new Object[st.countTokens()];
			int i = 0;
			while(st.hasMoreTokens())
			{
				items[i] = st.nextToken();
				// StringTokenizer skips empty fields, so with delim "," the string "a,,b" gives
				// {"a","b"}. A field of a single space becomes "*", so "a, ,b" gives
				// {"a","*","b"}.
				if(items[i] == null || items[i].equals(" "))
				{
					items[i] = "*";
				}
				i++;
			}

			addItem(items);
		}

		/** Adds an item to the table. */
		public void addItem(Object[] objs)
		{
			addRow(objs);
		}

		/** Inserts an item into the table. */
		public void insertItem(int row, String str, String delim)
		{
			StringTokenizer st = new StringTokenizer(str, delim);
			Object[] items = new Object[st.countTokens()];
			int i = 0;
			while(st.hasMoreTokens())
			{
				items[i] = st.nextToken();
				// Same token rules as addItem.
				if(items[i] == null || items[i].equals(" "))
				{
					items[i] = "*";
				}
				i++;
			}

			insertItem(row, items);
		}

		public void insertItem(int row, Object[] objs)
		{
			insertRow(row, objs);
		}

		public void removeItem(int row)
		{
		   removeRow(row);
		}

		public void removeAllItems()
		{
                	setNumRows(0);
        	}

		public boolean isItemRemovable()
		{
			return true;
		}

        	public void updateModel(java.lang.Object[] obj) 
        	{
        
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		public boolean cancel()
		{
			return false;
		}
	  }
	  
	public class SortedColumnRenderer extends DefaultTableCellRenderer
	{
	  private boolean sorted;
  
	  public SortedColumnRenderer()
	  {
	    super();
	  }

	  public void setSortIndicator(boolean sort)
	  {
	    sorted = sort;
	    updateUI();
	  }

	  public Component getTableCellRendererComponent(JTable table,
													 Object value, boolean isSelected, boolean hasFocus, 
													 int row, int column)
	  {
	     if (table != null)
         {
            JTableHeader header = table.getTableHeader();
			if (header != null)
	        {
	           setForeground(header.getForeground());
	           if (sorted)
	           {	
	              setBackground(header.getBackground().darker());
	           }
	           else
	           {
	              setBackground(header.getBackground());
	           }
	           setHorizontalAlignment(CENTER);
	           setFont(header.getFont());
	        }
         }
		 // A sorted column shows " *" after its name, for example "Name *", on a darker header
		 // background.
		 if (sorted)
		 {
			 setText((value == null) ? " *" : value.toString() + " *");
		 }
		 else
		 {			
			setText((value == null) ? "" : value.toString());
		 }
		  
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	  }
   }

   public TableModel getRealModel()
   {
      if (sorter == null)
      {
         return myModel;
      }
      // Returns the model under the sorter, or myModel when there is no sorter.
      return sorter.getModel();
   }
   
   /** CONTEXT MENU **/
	JPopupMenu popup = new JPopupMenu();
	SgTable thisTable;
	CtxMenuListener ctxMenuListener;

	public void enableCTXMenu(boolean b)
	{
		if(b)
		{
			ctxMenuListener = new CtxMenuListener();
			thisTable.addMouseListener(ctxMenuListener);
			// Enabling installs a fresh empty popup, so actions added before enableCTXMenu(true)
			// are dropped.
			popup = new JPopupMenu();
		}
		else
		{
			if(ctxMenuListener != null)
			{
				thisTable.removeMouseListener(ctxMenuListener);
			}
			ctxMenuListener = null;
		}
	}
	
	public void addActionToCTXMenu(AbstractAction a)
	{
		if(a != null)
		{
			popup.add(a);
		}
	}
	
	public JPopupMenu getCTXMenu()
	{
		return popup;
	}
	
	class CtxMenuListener extends MouseAdapter
	{
		/**Called whenever a mouse button is pressed. */
		@Override
		public void mousePressed(MouseEvent event)
		{
			// Both press and release are checked because platforms differ in which of them is the
			// popup trigger.
			if (event.isPopupTrigger())
			{
				popupMenu(event.getX(), event.getY(), event);
			}
		}

		/**Called whenever a mouse button is released. */
		@Override
		public void mouseReleased(MouseEvent event)
		{
			if (event.isPopupTrigger())
			{
				popupMenu(event.getX(), event.getY(), event);
			}
		}

		/**Bring up pop up menu at MouseEvent x,y*/
		public void popupMenu(int x, int y, MouseEvent e)
		{
			Point point = e.getPoint();
			int row = 0;
			row = thisTable.rowAtPoint(point);
			// Clicks below the last row show no menu. Otherwise the row under the pointer is
			// selected first, so menu actions apply to it.
			if (row != -1)
			{
				thisTable.setRowSelectionInterval(row, row);
				popup.show(thisTable, x, y);
			}
		}
	}


      /**
       * Keeps track of the characters used to bring up a selection of an item.
       * Incremental search uses this character to find the closest match to
       * display in the list.
       */
      public interface KeySelectionManager
      {
        /**
         * Given <code>aKey</code> and the model returns the index of the row
         * that should become selected. Returns -1 if nothing should be
         * selected.
	 *
         * @param aKey a char
         * @param aModel a TableModel
         * @return an int
         */
         int selectionForKey(char aKey, TableModel aModel);
      }

	  @Override
	public  void  actionPerformed(ActionEvent e)
	{
		final int editingRow = getSelectedRow();
		final  int editingCol = getSelectedColumn();
		if ( getCellEditor() != null)
		{
			getCellEditor().stopCellEditing();
			// The row is selected again only if it is still within the row count once editing
			// stops. Editing then restarts later at the same cell.
			if ( editingRow < getRowCount() )
			{
				setRowSelectionInterval(editingRow, editingRow);
			}
			setColumnSelectionInterval(editingCol, editingCol);
			Framework.invokeSwingSafe(
			       new  Runnable()
			       {
				      @Override
				      public  void  run()
				       {
					      editCellAt(editingRow, editingCol);
							
							if ( getEditorComponent() !=  null )
							{
								getEditorComponent().requestFocus();
							}
					}
				}
			);
		}
	  }

} // SgTable class end
