/*
 * Shows a tree of user folders in a combo box. The tree is filled from the "USER FOLDER" property
 * type of package 1 and kept current by a change event. getValues asks the property type for a map
 * of folder nodes, and setMap installs one node from that map as the tree root, always clearing
 * the selection. On construction the box registers a RefreshAction for
 * "userFolder.folderChangeEvent". Each event reloads the values with the last context and
 * reselects the previously chosen folder by its SID, so destroy must be called to unregister it.
 * Focus loss and action events run formatValue, guarded by processedFlag.
 */
package strata.common.gui.userFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import strata.c3c.gui.Framework;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBoxEditor;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/*********************************************************************************
*
* This is a UserFolderTreeComobox that is initialized with a PropertyType
* The PropertyType is used to populate and validate entries
*
***********************************************************************************/
public class UserFolderTreeComboBox extends JTreeComboBox implements FocusListener,ActionListener,PropTypeComponent
{
  int propertyTypePackageId;
  String propertyTypeName;
  /**
   * Stays null if the lookup in setPropertyType threw; getValues and formatValue then do nothing.
   */
  PropertyType thisType;
  
  /**
   * Set true just before formatValue runs. formatValue clears it again once it has examined the
   * editor text, so it blocks repeat calls during one formatting pass and, when thisType is null,
   * until focus is regained.
   */
  private boolean processedFlag = false;

  DefaultTreeModel defaultModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));

  /**
   * Handle returned by the event registration, kept so destroy can unregister the same action.
   */
  ObjID refreshID;
  ActionDef refreshAction;
  /**
   * Context of the most recent load, reused by RefreshAction; when null, a reload takes the first
   * root from the map.
   */
  Object lastContext;
  
  /**
   * Static and holding only a WeakReference, so the registered action keeps no strong reference to
   * the combo box; once the box is collected, doAction returns without work.
   */
  private static class RefreshAction implements ActionDef
{
  private WeakReference comboRef;
  
  public RefreshAction(UserFolderTreeComboBox comboBox)
  {
    comboRef=new WeakReference(comboBox);
  }
  
  private UserFolderTreeComboBox getComboBox()
  {
    return (UserFolderTreeComboBox)comboRef.get();
  }
  
    public void doAction(String eventName, ParamSet ps) 
   {
    final UserFolderTreeComboBox comboBox = getComboBox();
    if(comboBox == null)return;

    Framework.invokeSwingSafe(new Runnable() 
    {
       public void run() 
      {
        // The selected node is captured before reloading, because setMap always resets the
        // selection to -1.
        UserFolderNode groupNode = comboBox.getSelectedKey();
          comboBox.getValues(comboBox.lastContext);
          if(groupNode == null)return;
          // Reselects by folder SID; if that SID is absent after the reload, the box stays
          // unselected.
          comboBox.setSelectedItemByKey(groupNode.getFolderSID());
        }
    });
  }
}

/**
*
* constructor
*/
  public UserFolderTreeComboBox()
{
  this(-1);
}

public UserFolderTreeComboBox(int width)
{
  super(width);
  // No autoload, so the list stays empty until getValues runs or a refresh event arrives.
  setPropertyType(1, "USER FOLDER",false);
  this.addFocusListener(this);
  this.addActionListener(this);
  // The registration is built with a ProperCustomerEvaluate from the logged-in User's customer
  // key.
  refreshAction=new RefreshAction(this);
  //register event
    refreshID=EventRegistry.getEventRegistry().registerClientAction("userFolder.folderChangeEvent", refreshAction, new ProperCustomerEvaluate(((User)StrataClient.getIdentity()).getPkCustomer()));
}

public void clear()
{
  // The model is kept; only the remembered context and the selection are reset.
  lastContext=null;
  setSelectedIndex(-1);
}

public UserFolderNode getSelectedKey()
{
	
  // Returns null when nothing is selected or when the selected row is not a ListEntry.
  if(getSelectedIndex()==-1)return null;
  Object obj=dataModel.getElementAt(getSelectedIndex());
  if(obj instanceof JTreeComboBox.ListEntry)
    {
      JTreeComboBox.ListEntry listObj=(JTreeComboBox.ListEntry)obj;
      UserFolderNode node = (UserFolderNode)listObj.getObject();
      return node;
    }
  return null;
}

public Integer getSelectedFolderSID()
{
	// Unlike getSelectedKey, reads getSelectedItem and expects a ListEntry wrapping a
	// UserFolderNode; returns null when nothing is selected.
	JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry)getSelectedItem();
	  if(listEntry==null)return null;
  else
    {
	  UserFolderNode node = (UserFolderNode)listEntry.getObject();
      return node.getFolderSID();
    }
}

/**
 * key must be an Integer folder SID. The first matching row wins, and no match leaves the
 * selection unchanged. Example: key 42 over rows with SIDs 7 and 42 selects index 1.
 */
public void setSelectedItemByKey(Object key)
{
  if(key==null)return;
  for(int i=0;i<getModel().getSize();i++)
    {
      Object obj=dataModel.getElementAt(i);
      if(obj instanceof JTreeComboBox.ListEntry)
        {
          JTreeComboBox.ListEntry listObj=(JTreeComboBox.ListEntry)obj;
          UserFolderNode node = (UserFolderNode)listObj.getObject();
          if(node.getFolderSID().intValue() == ((Integer)key).intValue())
          {
            setSelectedIndex(i);
            return;
          }
        }
    }
}

/**
 *
 * publicly accessible to massage the value...
  */
  public void format()
{
  formatValue();
}

/**
*
* Set the propertyType that will be used to format this object,
* and to get the values.
 */
  public void setPropertyType(int propertyTypePackageId, String propertyTypeName,boolean autoload)
{
  // A failed lookup is only logged, so thisType keeps its previous value.
  this.propertyTypePackageId=propertyTypePackageId;
  this.propertyTypeName=propertyTypeName;
  try
  {
    thisType=PropertyTypeManager.getType(propertyTypePackageId,propertyTypeName);
  }
  catch(RuntimeException e)
  {
    Log.error(e,"C3CE00207-Error setting PropertyType: "+propertyTypeName);
  }
  // Autoload uses a null context, which makes setMap take the first root in the map.
  if(autoload)getValues(null);
}

  /**
   *
   * Return the values for this combo box. Just passes on to the PropertyType
    */
   public void getValues(Object context)
 {
   // Recorded even when thisType is null, so a later refresh still uses this context.
   lastContext=context;
   if(thisType!=null)
     {
       Map m=thisType.getValues(context);
       setMap(m,context);
     }
 }

 public void setMap(Map m, Object context)
 {
  UserFolderNode root = null;
  // With no context, the root is the first value in the map's iteration order. An empty map or a
  // null first value gives a placeholder UserFolderNode(true) as root.
  if (context == null)
  {
	  Iterator i = m.values().iterator();
	  if (i.hasNext()) root = (UserFolderNode)i.next();
	  if (root == null)
	  {
		  setModel(new DefaultTreeModel(new UserFolderNode(true)));
		  setSelectedIndex(-1);
		  return;
	  }
  }
  else
  {
	  // Looks up by the context's string form; for example, an Integer context 5 reads key "5".
	  root = (UserFolderNode)m.get(context.toString());
	  if(root == null)
	  {
		  setModel(new DefaultTreeModel(new UserFolderNode(true)));
		  setSelectedIndex(-1);
		  return;
	  }
  }
  setModel(new DefaultTreeModel(root));
  setSelectedIndex(-1);
 }
 

 
 public void setSelectedIndex(int index)
{
  super.setSelectedIndex(index);
}

  /**
* When Focus is Gained Clear the Processed flag
 ****************************************************/
  public void focusGained(FocusEvent fe)
{
  // A new focus cycle allows the next focus loss or action to format again.
  processedFlag=false;
}

/**
*
* When Focus is lost, get the value formatted and validated
 ***************************************************************/
  public void focusLost(FocusEvent fe)
{
  if (!processedFlag)
  {
    processedFlag=true;
    formatValue();
  }
}

/**
*
* When an Action is Performed                  
 *******************************************************************/
  public void actionPerformed(ActionEvent ae)
{
  // Uses the same guard as focusLost, so an action and a focus loss within one pass format only
  // once.
  if (!processedFlag)
  {
    processedFlag=true;
    formatValue();
  }
}

/**
* Format and Validate the current Data
  ******************************************/
     private void formatValue()
 {
   if(thisType!=null)
     {
       String newValue=null;

       // Text is read only from a JTableComboBoxEditor; any other editor leaves newValue null and
       // takes the else branch.
       if(getEditor() instanceof JTableComboBoxEditor)
         {
           JTableComboBoxEditor editor = (JTableComboBoxEditor)getEditor();
           newValue = editor.getText();
         }

       if(newValue!=null && !newValue.equals(""))
         {
           try
             {
               newValue=thisType.formatValue(newValue,null);
             }
           catch(PropertyTypeException e)
             {
               // Validation failures are shown to the user; any other exception is only logged.
               Display.message(e.getSystemMessage());

               return;
             }
           catch(Exception e)
             {
               Log.error(e,"C3CE00208-Error Formatting/Validating: "+propertyTypeName);
               return;
             }
           finally
             {
               // Runs on every exit from the try, including both early returns, so the flag is
               // cleared whether or not formatting succeeds.
               processedFlag=false;
             }
         }
       else
         {
           //If editor text value is null, set the processed flag to false
           //and return
           processedFlag=false;
           return;
         }
     }
 }

  /**
   * Passes autoload true with a null context, which lands in the CUST_FIRST message branch and
   * loads nothing.
   */
  public void setPropertyType(int packageID, String typeCode)
  {
    //default method to combo's current data
    setPropertyType(packageID,typeCode,true,null);
  }


  public void setPropertyType(int packageID, String typeCode, boolean autoLoad, Object filterContext)
  {
     // Loads from the PropertyType already held in thisType; with autoLoad false nothing happens.
     if(autoLoad)
        {
          if((filterContext==null) || (filterContext==""))
          {
              // A missing or empty context shows the CUST_FIRST message and leaves the current
              // model as it is.
              Display.message(new SystemMessage("CUST_FIRST"));
          }
          else
          {
              lastContext=filterContext;
              Map m=thisType.getValues(filterContext);
              setMap(m,filterContext);
          }
        }
  }


  public void setValue(Object value)
  {
    // value is treated as an Integer folder SID.
    setSelectedItemByKey(value);
  }
  public Object getValue()
  {
    // Returns the selected item as it is, normally a ListEntry, or null when nothing is selected.
    Object o = getSelectedItem();
    if (o instanceof Object[])
    {
	    Object[] o2 = (Object[])o;
	    return o2;
    }
    return o;
  }

  public Object getReportValue()
  {
    return null;
  }

	public void destroy()
	{
		// refreshID is nulled so a second destroy call skips unregistering.
		if(refreshID!=null)
		{
			EventRegistry.getEventRegistry().unregisterClientAction("userFolder.folderChangeEvent", refreshID);
			refreshID = null;
		}
		refreshAction = null;
		super.destroy();
	}
}
