/*
 * Builds a Swing tree that mirrors SIP device definitions, with each node wrapping a device, group
 * or setting def. Constructing a node immediately creates child nodes for the wrapped object's
 * contents: a device gets its groups, and a group gets its settings followed by its subgroups.
 * Because each child does the same, one device node builds its whole subtree eagerly. toString
 * supplies the label shown for each kind, and refreshNode rebuilds the children from the wrapped
 * object's current contents.
 */
package strata.sipdevice.tools;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.service.log.Log;

/**
 * This is a simple tree node wrapper around a SIP device,
 * device group or device setting definition that knows
 * how to populate its children.
 * 
 * Children are built by the getChildren method.
 * 
 */
@SuppressWarnings("serial")
public class  SIPDevicePropertyToolTreeNode extends DefaultMutableTreeNode
{
    public SIPDevicePropertyToolTreeNode(Object obj)
    {
        super(obj);
        // Each child's constructor populates its own children, so this recursion reaches every
        // level below.
        getChildren(); //populate child vector
    }
    
    public void refreshNode()
    {
    	// getChildren only adds nodes, so existing children are removed first.
    	removeAllChildren();
    	getChildren(); //repopulate child vector
    }    

    @SuppressWarnings("rawtypes")
	public Enumeration getKids() {
        if (children == null) {
            return null;
        }
        // Returns an enumeration over a copy of the child vector, so callers can iterate while
        // children are added or removed; it returns null when no child was ever added.
        return ((Vector) children.clone()).elements();
    }
    
    /**
     * Picks the label by wrapped type: device code, group name or setting code, with a placeholder
     * for any other object.
     */
    public String toString()
    {
        if (getUserObject() instanceof strata.sipdevice.bo.SIPDeviceDef)
        {
        	return ((strata.sipdevice.bo.SIPDeviceDef)getUserObject()).getDeviceCode();
	    }
        else if( getUserObject() instanceof strata.sipdevice.bo.SIPDeviceGroupDef)
        {
        	return ((strata.sipdevice.bo.SIPDeviceGroupDef)getUserObject()).getName();
        }
        else if( getUserObject() instanceof strata.sipdevice.bo.SIPDeviceSettingDef)
        {
        	return ((strata.sipdevice.bo.SIPDeviceSettingDef)getUserObject()).getSettingCode();
        }
        else
        	return " UNKNOWN NODE TYPE ";
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	protected void getChildren()
    {
       try {
    	    
    	   if( this.getUserObject() instanceof strata.sipdevice.bo.SIPDeviceDef)
    	   {
    	   Collection groups = ((strata.sipdevice.bo.SIPDeviceDef)getUserObject()).getGroups();
     		Iterator iter = groups.iterator();
    		while (iter.hasNext())
    		{
    			strata.sipdevice.bo.SIPDeviceGroupDef group = (strata.sipdevice.bo.SIPDeviceGroupDef)iter.next();
    			SIPDevicePropertyToolTreeNode tmpnode = new SIPDevicePropertyToolTreeNode(group);
    			add(tmpnode);
    		}
    	   }
    	   else if( this.getUserObject() instanceof strata.sipdevice.bo.SIPDeviceGroupDef)
    	   {
    		   Iterator iter = ((strata.sipdevice.bo.SIPDeviceGroupDef)getUserObject()).settings.iterator();
    		   while( iter.hasNext())
    		   {
    			   SIPDevicePropertyToolTreeNode tnode = new SIPDevicePropertyToolTreeNode(iter.next());
    			   add(tnode);
    		   }
    		   
    		   Iterator groupIterator = ((strata.sipdevice.bo.SIPDeviceGroupDef)getUserObject()).groups.iterator();
    		   while( groupIterator.hasNext())
    		   {
    			   SIPDevicePropertyToolTreeNode tnode = new SIPDevicePropertyToolTreeNode(groupIterator.next());
    			   add(tnode);
    		   }
    	   }
    	   else if( this.getUserObject() instanceof strata.sipdevice.bo.SIPDeviceSettingDef)//setting def
    	   {
    		   //have no children
    	   }
       } catch (Exception e) {
           // Any exception while building is logged, and the node keeps whatever children were
           // added before the failure.
           Log.error(e,"C3CE00215-Exception while processing child node info.");
       }
    }
}
