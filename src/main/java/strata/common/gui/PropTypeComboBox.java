/*
 * Combo box whose rows come from a PropertyType looked up through PropertyTypeManager by package
 * id and type name. setPropertyType resolves the type and fills the model, enumerated values
 * directly and others through getValues. It then applies column widths, registers a "CLEAR"+type
 * name client action whose MyActionDef reloads the rows on the Swing thread, and applies the
 * type's default value. getValues rebuilds the model for a context, sorts rows by a column and
 * restores the previous key. Focus loss and action events run formatValue once per cycle, guarded
 * by processedFlag, and destroy unregisters the action and blocks later reloads.
 */
package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import strata.c3c.gui.Framework;
import strata.common.bo.PropertyTypeEnum;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DescribedEnumValue;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SortUtils;
import strata.util.StringUtil;

public class PropTypeComboBox
  extends JTableComboBox
  implements ActionListener,
             FocusListener,
             KeyListener,
             PropTypeComponent
  {
  protected int                      propertyTypePackageId;
  protected String                   propertyTypeName;
  /**
   * Resolved type; null until setPropertyType succeeds, and while it is null getValues and
   * formatValue change nothing.
   */
  PropertyType thisType;
  /**
   * True while formatting runs or while getValues swaps the model; actionPerformed and focusLost
   * skip formatValue then, so the selection changes they cause don't re-enter it. focusGained
   * clears it.
   */
  private boolean                    processedFlag=false;
  /**
   * Context last given to getValues; formatValue passes it to the type and the refresh action
   * reloads with it.
   */
  Object                             lastContext;
  /**
   * Narrower from the last setPropertyType call, reused by getValuesWithLastContext and cleared by
   * destroy.
   */
  Object                             lastQueryNarrower;
  ActionDef                          refreshAction;
  /**
   * Set by destroy; getValues then returns early, so a refresh arriving later doesn't touch the
   * model.
   */
  private boolean inDestroy=false;
  /**
   * Widths last applied; when set, getTableColumnWidths returns them instead of reading the type's
   * parameter.
   */
  protected int[] colWdths=null;
  /**
   * Registration id of the CLEAR action, needed to unregister it under the same event name.
   */
  protected ObjID refreshEventID;

  public PropTypeComboBox()
    {
    // Package id -1 and a null name skip setPropertyType, leaving an empty box until
    // setPropertyType is called.
    this(-1,(String)null);
    }

  public PropTypeComboBox(PropertyType propertyType)
    {
    this(propertyType.getPackageID().intValue(),
    propertyType.getName(),true);
    }

  public PropTypeComboBox(int propertyTypePackageId,
                          String propertyTypeName)
    {
    this(propertyTypePackageId,propertyTypeName,true);
    }

  public PropTypeComboBox(int propertyTypePackageId,
                          String propertyTypeName,int widths[])
    {
    super();
    addFocusListener(this);
    addActionListener(this);
    if (! (propertyTypePackageId <= 0 || propertyTypeName == null))
      {
      // Widths are stored before setPropertyType, so it applies these instead of the type's
      // guiTableColumnWidths.
      setColumnWidths(widths);
      setPropertyType(propertyTypePackageId,propertyTypeName,true,null);
      }
    }


  public PropTypeComboBox(int propertyTypePackageId,
                          String propertyTypeName,
                          boolean autoLoad)
    {
    this(propertyTypePackageId,propertyTypeName,autoLoad,null);
    }

  static class MyActionDef implements ActionDef
    {
    /**
     * Weak, so the registration in EventRegistry doesn't keep a discarded combo box alive;
     * doAction does nothing once it has been collected.
     */
    WeakReference propTypeComboBoxRef;

    MyActionDef(PropTypeComboBox propTypeComboBox)
      {
      propTypeComboBoxRef = new WeakReference(propTypeComboBox);
      }

    public void doAction(String eventName,ParamSet ps)
      {
      PropTypeComboBox ptcb = (PropTypeComboBox)propTypeComboBoxRef.get();
      if (ptcb==null) return;

      // Runs on the Swing thread: the current key is saved, rows are reloaded with lastContext,
      // and the saved key is then selected again.
      Framework.invokeSwingSafe(new Runnable()
        {
        public void run()
          {
          Object obj = ptcb.getKeyValue();
          ptcb.getValues(ptcb.lastContext);
          ptcb.setSelectedItemByKey(obj);
          obj = null;
          }
        });
      }
    }


  public PropTypeComboBox(int propertyTypePackageId,
                          String propertyTypeName,
                          boolean autoLoad,
                          Object queryNarrower)
    {
    super();
    addFocusListener(this);
    addActionListener(this);
    if (! (propertyTypePackageId <= 0 || propertyTypeName == null))
    {
    setPropertyType(propertyTypePackageId,propertyTypeName,autoLoad,queryNarrower);
    }
    }

  public void destroy()
    {
    super.destroy();
    removeFocusListener(this);
    removeActionListener(this);
    if(hasFocus())
    	setSelectedIndex(-1);
    inDestroy=true;
    lastQueryNarrower=null;
      // Unregisters under the current propertyTypeName, the name the action was registered with.
      if(refreshEventID != null)
          EventRegistry.getEventRegistry().unregisterClientAction("CLEAR" + propertyTypeName, refreshEventID);
    }

  public void format()
    {
    formatValue();
    }

  public void setPropertyType(int packageID, String typeCode)
    {
    setPropertyType(packageID, typeCode, true, null);
    }

     /**
      * Reentrancy guard: a nested setPropertyType call only records the package id, name and
      * narrower, then returns.
      */
     boolean inSetPropertyType = false;
  public void setPropertyType(int propertyTypePackageId,
                              String propertyTypeName,
                              boolean autoLoad,
                              Object queryNarrower)
    {
    // The old action is unregistered before this.propertyTypeName is overwritten, since the event
    // name is built from it; nested calls skip this.
    if(!inSetPropertyType && refreshEventID != null)
      {
      EventRegistry.getEventRegistry().unregisterClientAction("CLEAR" + this.propertyTypeName, refreshEventID);
      refreshEventID = null;
      }
    this.propertyTypePackageId = propertyTypePackageId;
    this.propertyTypeName = propertyTypeName;
    // lastContext is reset, so formatValue passes no context until getValues runs.
    lastContext = null;
    lastQueryNarrower = queryNarrower;
    Object passToGetValues = null;

    if( inSetPropertyType )
               return;

    inSetPropertyType = true;

    if (queryNarrower != null)
      {
          passToGetValues = queryNarrower;
      }

    try
    {
    // If the lookup throws, the error is logged and thisType is cleared.
    thisType = (PropertyType)
      PropertyTypeManager.getType(
        propertyTypePackageId,propertyTypeName);
    }
    catch(RuntimeException e)
    {
        Log.error(e, "C3CE00476-Error setting PropertyType: "+propertyTypeName);
        thisType = null;
    }
    // Without a type nothing is loaded or registered, and the guard is reset so later calls still
    // work.
    if(thisType == null)
      {
      inSetPropertyType = false;
      return;
      }

    // Enumerated types with values are filled here, not through getValues; the comparator casts
    // every value to DescribedEnumValue and orders by display sequence, e.g. sequences 3,1,2 give
    // rows in order 1,2,3.
    if (thisType.isEnumerated() &&
                          thisType.getValues(passToGetValues).size() > 0)
      {
      Map m = (Map) thisType.getValues(passToGetValues);
      clear();
      ArrayList al = new ArrayList();

      for(Iterator iter =  m.values().iterator(); iter.hasNext(); )
        {
        Object obj = iter.next();
        al.add(obj);
        }

      Collections.sort(al, new Comparator(){
        public int compare(Object o1, Object o2){
            Integer i1 = ((DescribedEnumValue)o1).getDisplaySequence();
            Integer i2 = ((DescribedEnumValue)o2).getDisplaySequence();
            return i1.compareTo(i2);
        }});

      for(Iterator iter =  al.iterator(); iter.hasNext(); )
        {
        Object obj = iter.next();

        if (obj instanceof DescribedEnumValue)
          {
          DescribedEnumValue dev = (DescribedEnumValue) obj;
          String key = dev.getAbbreviation();
          String value = dev.getDescription();
          // For POLYCOM_VALIDATION_METHOD, the value abbreviated "Null" becomes a row with empty
          // key and text.
          boolean isPolycomValidPropType = ("POLYCOM_VALIDATION_METHOD".equals(this.propertyTypeName) ? true : false);
          boolean keyIsNull = ("Null".equals(key) ? true :false);

          if(isPolycomValidPropType && keyIsNull) {
          	value = "";
          	key = "";
          }

          addItem( new Object[] {key, value} );
        }
        else
        {
            addItem(new Object[] {obj,obj});
        }
      }

      // Sort the SWITCH_ENTITY_TYPE values shown in the dropdown list
     if(thisType.getName().equalsIgnoreCase("SWITCH_ENTITY_TYPE"))
      {
        // The model is rebuilt from the unsorted map and replaces the rows added above; only
        // PropertyTypeEnum and String values are kept.
        Vector cboData = new Vector();

        for(Iterator iter = m.values().iterator(); iter.hasNext(); )
        {
           Object o = (Object)iter.next();
           if (o instanceof PropertyTypeEnum)
           {
             PropertyTypeEnum ptEnum = (PropertyTypeEnum)o;
             String description = ptEnum.getDescription();
             String abbreviation = ptEnum.getAbbreviation();
             Object[] values = new Object[2];
             values[0] = abbreviation;
             values[1] = description;
             cboData.add(values);
           }
           else if (o instanceof String)
           {
             Object[] values = new Object[2];
             values[0] = o;
             values[1] = o;
             cboData.add(values);
           }
        }
        String sortColumnIndexPropertyValue=null;
        String property = "";
        int sortColumnIndex = -1;
        // The key uses the runtime class, e.g. a PropTypeComboBox for SWITCH_ENTITY_TYPE reads
        // strata.common.gui.PropTypeComboBox.sortColumnIndex.SWITCH_ENTITY_TYPE, while subclasses
        // read their own key.
        property = getClass().getName()+".sortColumnIndex."+thisType.getName();
        sortColumnIndexPropertyValue=AdminManager.getAdminManager().getServerSideProperty(property, "");
        // A non-numeric value leaves the index at -1; an empty value falls back to the first
        // column with a positive width.
        if(sortColumnIndexPropertyValue != null && !sortColumnIndexPropertyValue.equals(""))
        {
          try
          {
            sortColumnIndex = Integer.parseInt(sortColumnIndexPropertyValue);
          }catch(NumberFormatException numberFormatException){}
        }
        else
          sortColumnIndex = getFirstVisibleColumnIndex();
        SortUtils.sortByColumn(cboData, sortColumnIndex);
        setModel(new DefaultComboBoxModel(cboData));
      }
      // No row starts selected; a non-empty default applied below replaces this.
      setSelectedIndex(-1);
      super.updateUI();

      }
      else
      {
      // For other types, or an enumerated type with no values, rows load through getValues only
      // when autoLoad is set.
      if(autoLoad)
        getValues(queryNarrower);
      }

        // Reapplying stored widths also runs the single-item auto-selection in setColumnWidths.
        if(colWdths == null)
        	setColumnWidths(getTableColumnWidths());
        else
        	setColumnWidths(colWdths);

               // A new action is registered on each completed call; any earlier one was
               // unregistered at the top.
               refreshAction = new MyActionDef(this);
              if(propertyTypeName!=null)
                  refreshEventID = EventRegistry.getEventRegistry().registerClientAction("CLEAR" + propertyTypeName, (ActionDef)refreshAction);

       // The type's default, when non-empty, is selected by its string last, overriding the
       // cleared selection.
       String def = thisType.getDefaultValue(queryNarrower);
      if(def != null && !def.equals(""))
          setValue(def);


      inSetPropertyType = false;

      }

  /**
   * Reloads with the narrower from setPropertyType, not with lastContext.
   */
  public void getValuesWithLastContext()
    {
    getValues(lastQueryNarrower);
    }

  /**
   * Rebuilds the model from the type's values for the context, using the type itself when the
   * context is null. Vector values become rows column for column, a String s becomes {s, s}, a
   * DescribedEnumValue becomes {abbreviation, description}, and other values are dropped.
   */
  public void getValues(Object context)
    {
    // lastContext is recorded even when destroyed or without a type.
    lastContext = context;
    // Key read before the model is replaced so the same row can be reselected afterwards.
    Object currentKey = getKeyValue();
    if(inDestroy)
        return;
    if(thisType != null)
    {
      if(context == null)
        context = thisType;
      Map m = (Map) thisType.getValues(context);
      Vector cboData = new Vector();
      for(Iterator iter = m.values().iterator(); iter.hasNext(); )
      {
        Object o = (Object)iter.next();
        // Vector values keep all their columns, e.g. a Vector of "A","Alpha","x" becomes a
        // three-column row.
        if (o instanceof Vector)
        {
          Vector aValue = (Vector) o;
          Object[] values = new Object[aValue.size()];
          for (int i = 0; i < values.length; i++ )
            values[i] = aValue.elementAt(i);
          cboData.add(values);
        }
        else if (o instanceof String)
        {
          Object[] values = new Object[2];
          values[0] = o;
          values[1] = o;
          cboData.add(values);
        }
        else if (o instanceof DescribedEnumValue)
        {
          DescribedEnumValue dev = (DescribedEnumValue) o;
          cboData.add(new Object[] {dev.getAbbreviation(), dev.getDescription()});
        }
      }
      // Sort the NCOS property values in the dropdown list
      String sortColumnIndexPropertyValue=null;
      String property = "";
      int sortColumnIndex = -1;
      // Only these two type names consult the server-side sort index; for other types the first
      // visible column is used.
      if(thisType.getName().equalsIgnoreCase("NCOS") || thisType.getName().equalsIgnoreCase("SWITCH_TYPE_ENTITY"))
      {
        property = getClass().getName()+".sortColumnIndex."+thisType.getName();
        sortColumnIndexPropertyValue=AdminManager.getAdminManager().getServerSideProperty(property, "");
      }
      // An unparsable property value leaves the index at -1.
      if(sortColumnIndexPropertyValue != null && !sortColumnIndexPropertyValue.equals(""))
        try
        {
          sortColumnIndex = Integer.parseInt(sortColumnIndexPropertyValue);
        }catch(NumberFormatException numberFormatException){}
      else
        sortColumnIndex = getFirstVisibleColumnIndex();
      SortUtils.sortByColumn(cboData, sortColumnIndex);
      // suppress formatting triggered by events while the model is reloaded
      processedFlag = true;
      setModel(new DefaultComboBoxModel(cboData));
      if (currentKey != null)
        {
        // If the old key is no longer among the rows, nothing stays selected.
        if (!setSelectedItemByKey(currentKey))
          setSelectedIndex(-1);
        }
      else
        setSelectedIndex(-1);

      // A non-empty default is selected after the restore, so it replaces the previous key.
      String def = thisType.getDefaultValue(context);
      if(def != null && !def.equals(""))
          setValue(def);

        // Cleared only after the default is applied, so the selection changes above don't trigger
        // formatting.
        processedFlag = false;
    }
  }
  
  /**
   * Returns the index of the first column with a width greater than zero.
   * @return the first visible column index, or -1 if no column is visible
   */
  public int getFirstVisibleColumnIndex()
  {
    // With the default widths {0,150}, column 0 is skipped and 1 is returned; an empty array
    // yields -1.
    int[] colWidths = getTableColumnWidths();
    int colToSortBy = -1;
    for(int i = 0; i < colWidths.length; i++)
      if(colWidths[i] > 0)
      {
        colToSortBy = i;
        break;
      }
    return colToSortBy;
  }

  public void setColumnWidths(int[] widths)
    {
    super.setColumnWidths(widths);
    // Stored so later setPropertyType calls and getTableColumnWidths reuse these widths.
    colWdths = widths;
    // oneItemAutoSelect is inherited; when on, a sole row is selected.
    if (oneItemAutoSelect)
           {
           if (getItemCount() == 1)
             setSelectedIndex(0);
           }
    }

  public void focusGained(FocusEvent fe)
    {
    // Re-arms formatting for the next focus loss or action.
    processedFlag = false;
    }

  public void focusLost(FocusEvent fe)
    {
      // Only one of focusLost and actionPerformed formats per cycle; formatValue clears the flag
      // again when a type is set.
      if(!processedFlag) {
          processedFlag = true;
          formatValue();
      }
    }

  public void actionPerformed(ActionEvent ae)
    {
    if(!processedFlag) {
        processedFlag = true;
        formatValue();
    }
    }


  protected void formatValue()
    {
    if(thisType != null)
      {
      String newValue = null;
      // Only a JTableComboBoxEditor supplies text; otherwise nothing is formatted.
      if (getEditor() instanceof JTableComboBoxEditor)
        newValue = ((JTableComboBoxEditor) getEditor()).getText();
      if (newValue == null || newValue.equals(""))
        {
        processedFlag = false;
        }
      else
        {
        try
          {
          // On a PropertyTypeException the message is shown and the raw text is kept for the
          // selection below.
          newValue=thisType.formatValue(newValue,lastContext);
          }
        catch(PropertyTypeException e)
          {
          Display.message(e.getSystemMessage());
          }
        catch(Exception e)
          {
          e.printStackTrace();
          Log.error(e, "C3CE00477-Error Formatting/Validating: "+propertyTypeName);
        }
        finally
          {
          // The selection changes only when the text differs from the current key; the flag is
          // still set here, so the action event this fires doesn't format again.
          if (!newValue.equals(getKeyValue()))
            setSelectedItemByString(newValue);
          processedFlag = false;
          }

        }
      }
    }

  public void keyPressed(KeyEvent event)
    {
    // Tab or Enter moves focus on, so focusLost then formats the entry.
    if((event.getKeyCode() == KeyEvent.VK_TAB)||
       (event.getKeyCode() == KeyEvent.VK_ENTER))
      transferFocus();
    }

  public void keyTyped(KeyEvent event)
    {
    }

  public void keyReleased(KeyEvent event)
    {
    }
  public void setValue(Object value)
    {
    // The value must be a String or the cast throws ClassCastException; it is matched by string,
    // not by key.
    setSelectedItemByString((String) value);
    }

    private int[] getTableColumnWidths()
    {
        String guiTableColumnWidths = null;
        // Stored widths win; otherwise the type's guiTableColumnWidths parameter is parsed on each
        // call, which needs thisType set.
        if (colWdths != null) {
            return colWdths;
        }
        try {
            guiTableColumnWidths = thisType.getParameterValue("guiTableColumnWidths");
        }
        catch (ParameterNotFoundException e) { ;}

        if (guiTableColumnWidths == null) {
            // Default: column 0 width 0 and column 1 width 150, so the first visible column is 1.
            guiTableColumnWidths = "0,150";
        }

        String[] columnSize = StringUtil.split(guiTableColumnWidths,",");
        int[] columnWidths = new int[columnSize.length];

        for(int i = 0; i < columnSize.length; i++ )
        {
            // Each comma-separated entry becomes one width through NumberUtil.getInt, e.g.
            // "0,80,150" gives {0,80,150}.
            columnWidths[i] = NumberUtil.getInt(columnSize[i]);
        }

        return columnWidths;
    }

    public Object getValue()
    {
        Object o = getSelectedItem();
        // For row arrays, returns whatever getFirstVisibleColumn gives for the selection.
        if (o instanceof Object[])
            return getFirstVisibleColumn();
        else
            return o;
    }

    public Object getReportValue()
    {
        Object o = getSelectedItem();

        // Report values are the whole selected row array, e.g. {key, description}.
        if (o instanceof Object[])
        {
            Object[] o2 = (Object[])o;
            return o2;
        }
        else
            return o;
    }


  public int[] getColWdths()
  {
    return colWdths;
  }

  public void setColWdths(int[] colWdths)
  {
    // Only stores; the widths reach the table on the next setPropertyType call.
    this.colWdths = colWdths;
  }


  public String getPropertyTypeName()
  {
    return propertyTypeName;
  }
}
