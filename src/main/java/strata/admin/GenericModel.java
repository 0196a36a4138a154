/*
 * Keeps a name-keyed registry of form components, each holding a required flag, a message text and
 * an original value. Current values are read uniformly by component type: text as String, table
 * combo keys as Integer or String, and checkboxes as Boolean. allRequiredFieldsEntered shows the
 * message of the first empty required entry it finds. didAnythingChange compares current values
 * against the originals, treating numeric text and Integers as equal when their numbers match.
 * Because entries live in a Hashtable, the order of these checks is not fixed.
 */
package strata.admin;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;

public class GenericModel
{
  /**
   * Maps component name to GenericComponent. Registering a name a second time replaces the earlier
   * entry.
   */
  private Hashtable listOfComponents;
  
  /**
   * The label passed to Display.message with each validation message. It stays null until
   * setOkButtonLabel is called.
   */
  private String okBtnLabel = null;
  
  public GenericModel()
  {
    this.listOfComponents = new Hashtable();
  }
  
  public void registerComponent(JComponent component, String componentName, boolean entryRequired, String systemMessage, Object originalValue)
  {
    this.listOfComponents.put(componentName, new GenericComponent(component, entryRequired, systemMessage, originalValue));
  }
  
  /**
   * An unregistered name makes gc null and throws a NullPointerException. A null value comes back
   * only for component types that GenericComponent.getValue does not handle, and it is then
   * swapped for a type default where one is listed here. Any other type still returns null.
   */
  public Object getValue(String compName)
  {
    GenericComponent gc = (GenericComponent) this.listOfComponents.get(compName);
    
    Object value = gc.getValue();
    
    if(value == null)
    {
      if(gc.getComponent() instanceof JTextField)
        return new String("");
      else if(gc.getComponent() instanceof JTableComboBox)
        return new Integer(0);
      else if(gc.getComponent() instanceof JPasswordField)
        return new String("");
      else if(gc.getComponent() instanceof JNumberTextField)
          return new String("");
      else if(gc.getComponent() instanceof JCheckBox)
          return new Boolean(false);
    }
    
    return value;
  }
  
  public void setOkButtonLabel(String value) {
      this.okBtnLabel = value;
  }
  
  /**
   * Stops at the first required entry that counts as empty: null, an empty String or an Integer of
   * 0. A combo box with no key reads as 0, so it fails the check. A Boolean from a checkbox always
   * passes.
   */
  public boolean allRequiredFieldsEntered()
  {
    Iterator iterator = this.listOfComponents.values().iterator();
    
    while(iterator.hasNext())
    {
      GenericComponent gc = (GenericComponent) iterator.next();
      
      if(gc.isEntryRequired())
      {
        Object val = gc.getValue();
        
        if(val == null)
        {
          Display.message(new SystemMessage(gc.getSystemMessage()),this.okBtnLabel);
          return false;
        }
        if(val instanceof String)
        {
          String s = (String) val;
          if(s == null || s.equals(""))
          {
            Display.message(new SystemMessage(gc.getSystemMessage()),this.okBtnLabel);
            return false;
          }
        }
        if(val instanceof Integer)
        {
          Integer in = (Integer) val;
          if(in == null || in.intValue() == 0)
          {
            Display.message(new SystemMessage(gc.getSystemMessage()), this.okBtnLabel);
            return false;
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Examines only pairs where both values are non-null and not equal, and normalises numeric text
   * before deciding. For example, original Integer 5 against text "5" gives one=5 and two=5, so no
   * change. Original "" against "0" both become 0. Original "" against "abc" gives one=0 and
   * twoS="abc", so it is a change. Booleans set none of the four locals, so any unequal pair of
   * Booleans reports a change.
   */
  public boolean didAnythingChange()
  {
    Iterator iterator = this.listOfComponents.values().iterator();
    
    while(iterator.hasNext())
    {
      Integer one = null;
      Integer two = null;
      
      String oneS = null;
      String twoS = null;
      
      GenericComponent gc = (GenericComponent) iterator.next();
      
      Object origVal = gc.getOriginalValue();
      Object newVal  = gc.getValue();
      
      if(origVal != null && newVal != null && (!origVal.equals(newVal)))
      {
        if(origVal instanceof Integer)
          one = (Integer)origVal;
        if(origVal instanceof String)
        {
          String s = (String)origVal;
          try {
            one = new Integer(s);
          }
          catch(NumberFormatException n)
          {
            if(!s.equals("") && s != null)
              oneS = s;
            else
              one = new Integer(0); 
          }
        }
        if(newVal instanceof Integer)
          two = (Integer)newVal;
        if(newVal instanceof String)
        {
          String s = (String)newVal;
          try {
            two = new Integer(s);
          }
          catch(NumberFormatException n)
          {
            if(!s.equals("") && s != null)
              twoS = s;
            else
              two = new Integer(0); 
          }
        }
        if(!(one != null && two != null && one.intValue() == two.intValue()))
        {
          if(!(oneS != null && twoS != null && oneS.equals(twoS)))
            return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Wraps one registered component with its required flag, its message text and the value it
   * started with.
   */
  class GenericComponent
  {
    private JComponent component;
    private boolean entryRequired;
    private String systemMessage;
    private Object originalValue;
    
    public GenericComponent(JComponent component, boolean entryRequired, String systemMessage, Object originalValue)
    {
      this.component     = component;
      this.entryRequired = entryRequired;
      this.systemMessage = systemMessage;
      this.originalValue = originalValue;
    }
    
    public String getSystemMessage()
    {
      return this.systemMessage;
    }
    
    public JComponent getComponent() 
    {
      return this.component;
    }
    
    /**
     * Any original value that is not a String, Integer or Boolean, null included, comes back as
     * "". This means didAnythingChange never sees a null original.
     */
    public Object getOriginalValue()
    {
      if(this.originalValue instanceof String)
        return this.originalValue;
      if(this.originalValue instanceof Integer)
        return this.originalValue;
      if(this.originalValue instanceof Boolean)
          return this.originalValue;
      
      return "";
    }
    
    public boolean isEntryRequired()
    {
      return this.entryRequired;
    }
    
    /**
     * JPasswordField is a subclass of JTextField, so password fields take the first branch and are
     * read with getText. Unhandled component types return null.
     */
    public Object getValue()
    {
      if(this.component instanceof JTextField)
      {
        JTextField tf = (JTextField) this.component;
        String s = tf.getText();
        
        if(s == null)
          return new String("");
        return s;
      }
      else if(this.component instanceof JTableComboBox)
      {
        JTableComboBox cb = (JTableComboBox) this.component;
        
        Integer result = null; 
        // A non-empty numeric String key becomes an Integer, a non-numeric String is returned
        // as-is, and an Integer is kept. Anything else yields 0. For example, "12" gives 12, "A1"
        // gives "A1", and "" gives 0.
        Object keyValue = cb.getKeyValue();
        
        if(keyValue instanceof String)
        {
          String s = (String)keyValue;
          if(s != null && !s.equals(""))
          {
            try {
              result = new Integer(s);
            }
            catch(NumberFormatException nfe)
            {
              return s;
            }
          }
        }
        if(keyValue instanceof Integer)
          result = (Integer)keyValue;
        
        if(result == null)
          return new Integer(0);
        
        return result;
      }
      else if(this.component instanceof JCheckBox)
      {
          JCheckBox cb = (JCheckBox) this.component;
          return new Boolean(cb.isSelected());
      }
      else if(this.component instanceof JPasswordField)
      {
        JPasswordField pf = (JPasswordField) this.component;
        // Rebuilds the password text from the char array that getPassword returns.
        char[] c = pf.getPassword();
        StringBuffer sb = new StringBuffer();
        for(int x = 0; x < c.length; x++)
          sb.append(c[x]);
        
        String s = sb.toString();
        if(s == null)
          return new String("");
        
        return s;
      }
      return null;
    }
  }
}
