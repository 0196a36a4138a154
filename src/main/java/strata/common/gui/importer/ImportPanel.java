package strata.common.gui.importer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SessionFrame;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.gui.PropTypeTableModel;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.ClientFile;
import strata.util.SimpleCsvParser;

/**
 * Editable table of rows that become BOs of class boName. The panel listens to its own table model
 * to keep an empty row at the bottom for entry.
 */
public class ImportPanel extends PropertySheet implements TableModelListener
{ 
  protected JPanel importPanel;
  protected JPanel northernPanel;
  protected JPanel easternPanel;
  protected JPanel btnPanel;
  
  protected ImportTable importTable = null;
  protected Object[] importTableColumnTypes = {String.class,String.class};
  protected int[] importTableColumnWidths = {50,50};
  
  protected UpdateInterface notifyObject;

  protected String boName; 
  protected BOCollection data;
  
  protected JButton importButton;

  protected String[] dataNames;   
  protected String[] dataPropTypeNames;
  protected int[] dataWidths;
  
  protected MyActionListener myActionListener;
  protected Adapter currentAdapter;
  protected boolean massUpdateModeSw = false;
  
  public void init()
  { 
    super.init();
    
    showApply(false);
    showStatusBar(false);
    setButtonAlignment("NO_BUTTONS");

    // Builds the table on first use; dataNames and dataWidths must be set before init runs.
    JScrollPane importScroller = SgTable.createTableScrollPane(getTable());
    importScroller.setPreferredSize(new Dimension(400, 250));
        
    northernPanel = new JPanel(new GridBagLayout());
    easternPanel = new JPanel(new BorderLayout());
    btnPanel = new JPanel(new GridLayout(1, 1));
    importPanel = new JPanel(new BorderLayout());

    JPanel iip = SgTable.createPanel(importScroller);

    importButton = new JButton();
    register("importButton", importButton);
    btnPanel.add(importButton);

    easternPanel.add(btnPanel, BorderLayout.NORTH);

    importPanel.setPreferredSize(new Dimension(500, 400));
    importPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    importPanel.add(northernPanel, BorderLayout.NORTH);
    importPanel.add(easternPanel, BorderLayout.EAST);
    importPanel.add(iip, BorderLayout.CENTER);
    
    // Created but not attached to any button here; subclasses attach it.
    myActionListener = new MyActionListener();
    // importTable is non-null here because getTable ran above.
    setDefaultComponent(importTable);
    add(getEmptyBorderPanel(importPanel), BorderLayout.CENTER);
  } // init()
  
  public void destroy()
  {
    myActionListener = null;
  }
  
  /**
   * Method used to obtain the import table.
   * @return the import table, created on first use
   */
  protected SgTable getTable()
  {
    // If existing, return the table
    if(importTable != null)
    {
      return importTable;
    }

    importTable = new ImportTable();
    
    String importColumnLabels[] = new String[dataNames.length];
    
    for(int i = 0; i < dataNames.length; i++)
    {
     importColumnLabels[i] = ResourceManager.getString(this, dataNames[i]);
    }
    
    importTable.setColumnData(dataWidths, importColumnLabels);
    importTable.getModel().addTableModelListener(this);

    importTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent evt)
      {
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        // OK is enabled only while at least one row is selected.
        if (lsm.isSelectionEmpty()) 
        {
          setActionPermissions(false);
        }
        else
        { 
          setActionPermissions(true);
        }
      }
    });
    importTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    // If for some reason no data was given, make sure there's a default
    // row created for import.

    if(data != null)
    {
      populateTable();
    }
    else
    {
      // One empty row so there is something to type into when no data was given.
      Object[] obs = new Object[dataNames.length];
      importTable.addItem(obs);
    }

    return importTable;
  }
  
  /**
   * Method to obtain the data in the panel in a list.
   * @return The data currently in the panel.
   */
  public BOCollection getData()
  {
    return data;
  }
  
  /**
   * Method to set the data for the panel.
   * @param data the data to show
   */
  public void setData(BOCollection data)
  {
    this.data = data;
  }

  /**
   * Method to populate the table with list data.
   */
  protected void populateTable()
  {
    int i;
    
    Object[] obs = data.toArray();
    Object tableData[];
    massUpdateModeSw = true;

    for(i = 0; i < obs.length; i++)
    {
      BO bo = (BO) obs[i];
      
      // Get all of the public fields of the current BO.
      java.lang.reflect.Field[] fields = bo.getClass().getFields();
      
      // Build the array of table data.
      tableData = new Object[fields.length];
      
      try
      {
        // Column j holds public field j in getFields order. buildNewBOs writes back by the same
        // index, so dataNames and dataWidths must follow that order.
        for(int j = 0; j < fields.length; j++)
        {
          Field field = fields[j];
          Object fieldValue = field.get(bo);
          if(fieldValue == null)
          {
            tableData[j] = null;
          }
          else
          {
            // Null fields stay null; other fields are stored as their toString text.
            tableData[j] = field.get(bo).toString();
          }
        }
  
        importTable.addItem(tableData);
      } catch (IllegalAccessException e)
      {
        // A BO whose fields cannot be read is logged and skipped; the remaining BOs are still
        // loaded.
        Log.error(e, "Failed to populate importer table for " + bo.toString());
      }
    }
    massUpdateModeSw = false;
    tableChanged(new TableModelEvent(importTable.getModel()));
  }
  
  /**
   * Create a new BO from each data row in the table for inclusion in the list.
   * @return true if all rows were converted, false otherwise
   */
  protected boolean buildNewBOs()
  {
    int i;

    // Every row is converted, including an empty trailing one. The loop stops at the first row
    // that fails and returns false, and BOs built from earlier rows stay in data.
    for(i = 0; i < importTable.getRowCount(); i++)
    {
      Vector row = importTable.getRowData(i);
      try
      {
        // boName must name a class with a public no-argument constructor.
        BO bo = (BO) Class.forName(boName).newInstance();
        
        // Get all of the public fields of the current BO.
        Field[] boFields = bo.getClass().getFields();

        try
        {
          for(int j = 0; j < boFields.length; j++)
          {
            Field field = boFields[j];
            // Cell j goes into public field j by position. A value of the wrong type, or a row
            // shorter than the field list, makes this throw and ends the build.
            field.set(bo, row.get(j));
          }

          // Add the new BO to the list.
          data.add(bo);
        } catch (Exception e)
        {
          Log.error(e, "Failed to build new BO for " + boName + ": " + row.toString());
          return false;
        }
      } catch (Exception e)
      {
        Log.error(e, "Failed to instantiate " + boName);
        return false;
      }
    }
    return true;
  }
    
  /**
   * Editable table holding the rows to import.
   */
  protected class ImportTable extends SgTable
  {
    public boolean isCellEditable(int row, int col)
    {
      // Make sure the table isn't read only. 
      return(true);
    }
    
    public Vector getLastRow()
    {
      int lastRowNdx = getRowCount() - 1;
      return(lastRowNdx < 0 ? new Vector() : getRowData(lastRowNdx));
    }
    
    public void checkLastRow()
    {
      Vector lastRow = getLastRow();
      boolean foundDataSw = false;
      
      if(getRowCount() == 0)
      {
        return;
      }
      Iterator iter = lastRow.iterator();
      
      while(iter.hasNext())
      {
        String element = (String)iter.next();
        if(element != null && element.length() > 0)
        {
          foundDataSw = true;
        }
      }
      // A trailing row with only null or empty cells is removed before a new row is added, so no
      // blank row is left between filled rows.
      if(!foundDataSw)
      {
        super.removeItem(getRowCount() - 1);
      }
      
    }
    
    public void addItem(Vector data)
    {
      checkLastRow();
      super.addItem(data);
    }
    
    public void addItem(Object[] data)
    {
      checkLastRow();
      super.addItem(data);
    }
  }
  
  protected void setActionPermissions(boolean status)
  {
    btnOK.setEnabled(status);
  }

  protected void setTableModel(PropTypeTextField prmPropType)
  {
    importTable.setModel(new PropTypeTableModel(prmPropType));
  }
  
  /**
   * Set the cursor and glass pane appropriately, based on the type of window
   * this is.
   **/
  public void setWindowBusy(boolean isBusy, GUIAdapter prmCurrentAdapter)
  {
    if (isBusy)
    {
      SessionFrame s = prmCurrentAdapter.getProxy();
      InternalSessionFrameProxy p = null;

      // Internal frames get a wait cursor and a visible glass pane, which takes mouse input while
      // busy. Other frames use the PropertySheet handling.
      if (s instanceof InternalSessionFrameProxy)
      {
        p = (InternalSessionFrameProxy)prmCurrentAdapter.getProxy();

        p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        p.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        p.getGlassPane().setVisible(true);
        p.showStatusBar(true);
      }
      else
      {
        super.setWindowBusy(true);
      }
      
    }
    else
    {
      SessionFrame s = prmCurrentAdapter.getProxy();
      InternalSessionFrameProxy p =  null;

      if (s instanceof InternalSessionFrameProxy)
      {
        p = (InternalSessionFrameProxy)s;

        p.getGlassPane().setVisible(false);
        p.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        p.setCursor(Cursor.getDefaultCursor());
        p.showStaticStatusBar(true);
      }
      else
      {
        super.setWindowBusy(false);
      }

    }
  }

  public void saveChanges()
  {
    importTable.stopAllCellEditing();
  }
  
  protected void processImport()
  {
    ClientFile cf = new ClientFile(null, new String[]{"csv"});
    // This local data is the file text and hides the BOCollection field of the same name.
    String data = cf.getContents();
    SimpleCsvParser parser = new SimpleCsvParser();
    List list = parser.parse(data);

    int i = 0;
    // Stops tableChanged from appending a blank row after each added row; the single call at the
    // end appends at most one.
    massUpdateModeSw = true;
    String[] newData = new String[dataWidths.length];
    // The parsed list is read as one flat sequence of String cells. Columns whose dataWidths entry
    // is zero or less take no value and stay null. A row is added each time the last column is
    // filled. With widths {50,0,80} and values a,b,c,d,e the rows are [a,null,b] and [c,null,d]; e
    // never completes a row and is dropped.
    for(Iterator iter = list.iterator(); iter.hasNext(); )
    {
      if(dataWidths[i] > 0)
      {
        String value = (String)iter.next();
        newData[i] = value;
        if(i == dataWidths.length -1)
        {
          importTable.addItem(newData);
          newData = new String[dataWidths.length];
          i = -1;
        }
      }
      i++;
    }
    
    massUpdateModeSw = false;
    tableChanged(new TableModelEvent(importTable.getModel()));       
  }
  
  public class MyActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Only importButton is handled; other sources do nothing here.
      if(e.getSource() == importButton)
      {
        processImport();
      }
    }
  }
  
  /**
   * Subclasses can override this to perform extra data validation before
   * sending the data back to the calling panel.  Default behavior is to
   * assume all data is valid.  Overriding dialog should throw an error dialog
   * with the invalid message if data is invalid to clue the user in as to
   * what needs to be corrected.
   * @return True if data is valid, false otherwise.
   */
  protected boolean isDataValid()
  {
    return true;
  }
  
public 
  class Adapter extends GUIAdapter
  {
    public Adapter(ImportPanel ip)
    {
      super(ip);
    }
  }

  public Adapter getAdapter(ImportPanel ip)
  {
    currentAdapter = new Adapter(ip);
    return currentAdapter;
  }

  /**
   * Method to handle UI events from the data object.
   * Checks the last row of the import table and auto-appends a new row
   * when it contains data and the panel is not in mass update mode.
   */
  public void tableChanged(TableModelEvent e)
  {
    Vector lastRow = importTable.getLastRow();
    boolean foundDataSw = false;
    Iterator iter = lastRow.iterator();
    
    while(iter.hasNext())
    {
      // Cells are cast to String, so any other cell type makes this throw.
      String element = (String)iter.next();
      if(element != null && element.length() > 0)
      {
        foundDataSw = true;
      }
    }
    // Appends a blank row whenever the last row gains data, so there is always an empty row to
    // type into. The append fires this method again, but the new row is empty, so no further row
    // is added.
    if(!massUpdateModeSw && foundDataSw)
    {
      importTable.addItem(new Object[dataNames.length]);
    }
  }
    
  protected void addBO(BO newBO)
  {
    if(data == null)
    {
      // The collection is created on the first add, so a panel given null data can still collect
      // BOs.
      data = new BOCollection();
    }
    data.add(newBO);
  }
}
