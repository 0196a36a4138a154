/*
 * Multi-select combo box whose items come from a property type looked up by package id and name.
 * setPropertyType resolves the type, reads its delimiter, loads enumerated values, optionally
 * reloads through getValues, registers a refresh action once and checks the type's default.
 * getValues rebuilds the item list from the type and then restores earlier checks that still
 * exist. The value is a delimited string of the checked items, and losing focus or an action event
 * passes it through the type's formatValue.
 */
package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import strata.c3c.gui.Framework;
import strata.common.gui.checkcombobox.CheckComboBox;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DescribedEnumValue;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class PropTypeCheckComboBox extends 	CheckComboBox implements FocusListener, PropTypeComponent, CellEditorListener,KeyListener {
  int propertyTypePackageId;
  String propertyTypeName;
  /**
   * Left null when the lookup fails or returns nothing; the loading and formatting paths then do
   * nothing.
   */
  PropertyType thisType;
  /**
   * Set while a format or reload runs, so that focus-lost or action events raised meanwhile don't
   * start another format; focusGained clears it.
   */
  private boolean processedFlag = false;
  Object lastContext; // last context passed to getValues
  /**
   * Narrower from the last setPropertyType call, reused by getValuesWithLastContext.
   */
  Object lastQueryNarrower;
  ActionDef refreshAction;
  private boolean inDestroy = false;

  private int[] colWdths = null;
  private ObjID refreshEventID;
  /**
   * Guards against a nested setPropertyType call made while one is still running.
   */
  boolean inSetPropertyType = false;

  public PropTypeCheckComboBox() {
    // A non-positive package id and a null name skip type loading; setPropertyType can be called
    // later.
    this(-1, null);
  }

  public PropTypeCheckComboBox(int propertyTypePackageId, String propertyTypeName) {
    this(propertyTypePackageId, propertyTypeName, true);
  }

  public PropTypeCheckComboBox(int propertyTypePackageId, String propertyTypeName, boolean autoLoad) {
    this(propertyTypePackageId, propertyTypeName, autoLoad, null);
  }

  public PropTypeCheckComboBox(int propertyTypePackageId, String propertyTypeName, boolean autoLoad, Object queryNarrower) {
    super();
    // The box listens to its own focus, so losing focus formats the value.
    addFocusListener(this);
    if (propertyTypePackageId > 0 && propertyTypeName != null) {
      setPropertyType(propertyTypePackageId, propertyTypeName, autoLoad, queryNarrower);
    }
    
  }

  public void focusGained(FocusEvent fe) {
    processedFlag = false;
  }

  public void focusLost(FocusEvent fe) {
    if (!processedFlag) {
      processedFlag = true;
      formatValue();
    }
  }

  public void actionPerformed(ActionEvent ae) {
    if (!processedFlag) {
      processedFlag = true;
      formatValue();
    }
  }


  protected void formatValue() {
    if (thisType != null) {
      String newValue = null;
      getModel().getCheckeds();
       newValue = (String)getValue();
      
      // An empty selection is not formatted; the flag is only cleared.
      if (newValue == null || newValue.equals("")) {
        processedFlag = false;
      } else {
        try {
          // lastContext is the context given to the most recent getValues call.
          newValue = thisType.formatValue(newValue, lastContext);
        } catch (PropertyTypeException e) {
          Display.message(e.getSystemMessage());
          return;
        } catch (Exception e) {
          e.printStackTrace();
          Log.error(e, "C3CE00477-Error Formatting/Validating: " + propertyTypeName);
          return;
        } finally {
          // The finally block runs on every path, so after a failed format the unformatted text is
          // re-checked and the flag is cleared.
          setSelectedItemsByString(newValue);
          processedFlag = false;
        }
      }
    }
  }

  public void setPropertyType(int propertyTypePackageId, String propertyTypeName, boolean autoLoad, Object queryNarrower) {
    this.propertyTypePackageId = propertyTypePackageId;
    this.propertyTypeName = propertyTypeName;
    lastContext = null;
    lastQueryNarrower = queryNarrower;
    Object passToGetValues = null;
    // A nested call returns here after updating the ids and the narrower, and the running call
    // finishes the loading.
    if(inSetPropertyType) return;
    inSetPropertyType = true;
    if(queryNarrower != null) passToGetValues =  queryNarrower;
    try {
      thisType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);

    } catch (RuntimeException e) {
      thisType = null;
      Log.error(e, "C3CE00476-Error setting PropertyType: " + propertyTypeName);
    }

    if (thisType == null) {
      inSetPropertyType = false;
      return;
    }

    // If the type has no delimiter parameter, the comma default is kept and the miss is logged.
    String delim = ","; //default
    try {
      delim = thisType.getParameterValue("delimiter");
    }
    catch(ParameterNotFoundException pnfe) {
      Log.info("Unable to locate delimiter parameter for " + thisType.getName());
    }
    delimiter = delim;

    // Enumerated types first fill the model with abbreviation and description pairs; with
    // autoLoad, getValues then replaces these with plain keys.
    if (thisType.isEnumerated() && thisType.getValues(passToGetValues).size() > 0) {
      Map m = thisType.getValues(passToGetValues);
      getModel().clear();
      Iterator iter = m.values().iterator();
      while(iter.hasNext()) {
        Object obj = iter.next();
        if (obj instanceof DescribedEnumValue) {
          DescribedEnumValue dev = (DescribedEnumValue) obj;
          getModel().addElement(new Object[] {dev.getAbbreviation(), dev.getDescription()});


        } else {
          getModel().addElement(new Object[] {obj, obj});


        }
      }

    }

    if (autoLoad) {
      getValues(queryNarrower);
    }


    // Registered at most once per box, under CLEAR followed by the type name, and only when a name
    // is set.
    if (refreshAction == null) {
      refreshAction = new MyActionDef(this);
      if (propertyTypeName != null)
        refreshEventID = EventRegistry.getEventRegistry().registerClientAction("CLEAR" + propertyTypeName, refreshAction);
    }

    String def = thisType.getDefaultValue(queryNarrower);
    // A non-empty default is checked in addition to any checks already present.
    if (def != null && !def.equals(""))
      getModel().addCheck(def);
    inSetPropertyType = false;
  }

  public void getValues(Object context) {

    lastContext = context;
    // Checks are read before the model is cleared so they can be restored after the reload.
    List currentKey = getModel().getCheckeds();


    if (inDestroy)
      return;

    if (thisType != null) {
      // With no context, the type itself is passed to its own getValues.
      if (context == null) {
        context = thisType;

      }

      Map m = thisType.getValues(context);
      Vector cboData = new Vector();

      Iterator iter = m.values().iterator();
      while (iter.hasNext()) {
        Object o = iter.next();
        // Vector entries become arrays and plain strings become pairs with equal key and
        // description; other value types are skipped.
        if (o instanceof Vector) {
          Vector aValue = (Vector) o;
          Object[] values = new Object[aValue.size()];
          for (int i=0; i<values.length; i++) {
            values[i] = aValue.elementAt(i);
          }
          cboData.add(values);
        } else if (o instanceof String) {
          Object[] values = new Object[2];
          values[0] = o;
          values[1] = o;
          cboData.add(values);
        }
      }

      String sortColumnIndexPropertyValue = null;
      String property = "";
      int sortColumnIndex = -1;
      // Kept set during the reload so events it raises don't trigger formatting.
      processedFlag = true;

      getModel().clear();
      iter = cboData.iterator();
      while (iter.hasNext()) {
        Object[] objs = (Object[]) iter.next();
        String key = (String) objs[0];
        // Only the first element, the key, goes into the model.
        getModel().addElement(key );
      }

      if (currentKey != null) {
        // setSelectedItemsByString checks only those earlier items that are still present in the
        // new list.
        setSelectedItemsByString(convertFromListToString(currentKey));
      }
      processedFlag = false;
    }
  }

  public void getValuesWithLastContext() {
    // Reloads with the narrower from the last setPropertyType call, not with lastContext.
    getValues(lastQueryNarrower);

  }

  static class MyActionDef implements ActionDef {
    /**
     * Held weakly, so this registered action alone does not keep the combo box from being garbage
     * collected.
     */
    WeakReference propTypeComboBoxRef;

    MyActionDef(PropTypeCheckComboBox propTypeCheckComboBox) {
      propTypeComboBoxRef = new WeakReference(propTypeCheckComboBox);
    }

    public void doAction(String eventName, ParamSet ps) {
      PropTypeCheckComboBox ptcb = (PropTypeCheckComboBox)propTypeComboBoxRef.get();
      // Does nothing once the combo box has been collected.
      if(ptcb == null) return;
      Framework.invokeSwingSafe(new Runnable() {
        public void run() {
        }
      });
    }

  }
  public static void main(String[] args) {

  }


	@Override
	public void setPropertyType(int packageID, String typeCode) {
	    // Loads values at once, with no narrower.
	    setPropertyType(packageID, typeCode, true, null);
		
	}

	@Override
	public void setValue(Object value) {
		// The new value replaces the checked items rather than adding to them.
		Iterator iter = getModel().getCheckeds().iterator();
		while (iter.hasNext())
			getModel().removeCheck(iter.next());
		setSelectedItemsByString((String)value);	
	}
	
	/**
	 * The delimiter is matched literally. Pieces are trimmed, and only
	 * those already in the model are checked; existing checks are not cleared. Example: with ",",
	 * the text "A, B" checks A and B. A null value throws.
	 */
	public void setSelectedItemsByString(String value){
		   if(getModel() == null) return;
		    String[] vals = value.split(Pattern.quote(delimiter));
		    for(int i =0; i< vals.length; i++) {
		      String grp = vals[i].trim();
		      if(getModel().contains(grp)) {
		    	  getModel().addCheck(grp);
		      }
		    }
	}

	@Override
	public Object getReportValue() {
	    // The report value and getValue return the same string, built from the checked items.
	    List checkeds = getModel().getCheckeds();
	    return convertFromListToString(checkeds);
	}

	@Override
	public Object getValue() {
	    List checkeds = getModel().getCheckeds();
	    return convertFromListToString(checkeds);
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		// Hides the item popup when a table editor using this box cancels or stops editing.
		setItemsChooserVisible(false);		
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		setItemsChooserVisible(false);		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Tab or Enter moves focus on, which, when this box held focus, runs focusLost and formats
		// the value.
		if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER) {
		      transferFocus();
		 }
	    
	}

	@Override
	public void keyReleased(KeyEvent e) {
			
	}

	@Override
	public void keyTyped(KeyEvent e) {
		 if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER) {
		      transferFocus();
		 }				
	}

}
