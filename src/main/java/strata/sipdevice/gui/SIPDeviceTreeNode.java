/*
 * Builds a Swing tree of SIP device configuration: a SIPDevice node holds its groups, a group node
 * holds its settings followed by its subgroups, and setting nodes have no children. Every
 * constructor fills in its own children right away through getChildren, which creates child nodes
 * recursively, so constructing one node builds its whole subtree. Children are sorted. For
 * customer users they are also filtered to SMB-visible items, unless the node holds a template
 * object and useParentVisibility is set. refreshNode rebuilds the children from the current
 * business objects, and the get*Kids methods return snapshots of the children.
 */
package strata.sipdevice.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.User;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.sipdevice.bo.SIPDevice;
import strata.sipdevice.bo.SIPDeviceGroup;
import strata.sipdevice.bo.SIPDeviceSetting;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;

public class SIPDeviceTreeNode extends DefaultMutableTreeNode {
    
    /**
     * When true and this node holds a template object, every child is added whatever its SMB
     * visibility; the value is passed unchanged to all descendants.
     */
    private boolean useParentVisibility;
    
    
    public SIPDeviceTreeNode(Object obj) 
    {
        // The one- and two-argument constructors both end in the three-argument one, with
        // allowsChildren and useParentVisibility true.
        this(obj, true);
        
    }
    
    public SIPDeviceTreeNode(Object obj, boolean allowsChildren) 
    {
        this(obj, true, true);
    }
    
    public SIPDeviceTreeNode(Object obj, boolean allowsChildren, boolean useParentVisibility) 
    {
        super(obj,allowsChildren);
        // Must be set before getChildren, which reads it and passes it down to each child it
        // creates.
        this.useParentVisibility = useParentVisibility;

        getChildren();
    }

    

    //////////////////////////////////////////////////////////////////////////////////////////

    public boolean isLeaf() 
    {
        boolean isleaf = true;
       
        // A group is never a leaf, even with no visible children, so the tree still shows it as
        // expandable; any other node is a leaf only when it has no children.
        if (getUserObject() instanceof SIPDeviceGroup)
                isleaf = false;
        else
            isleaf = (getChildCount() == 0);
        
        return isleaf;
    }
    
    public boolean isTemplateUI()
    {
    	// Template devices, groups and settings switch on the useParentVisibility bypass in
    	// getChildren.
    	if(getUserObject() instanceof SIPDeviceTemplate ||
    	   getUserObject() instanceof SIPDeviceTemplateGroup || 
    	   getUserObject() instanceof SIPDeviceTemplateSetting) {
    		return true;
    	}
    	return false;
    }

    public void refreshNode()
    {
        // Existing children must go first, or getChildren would append a second copy of each one.
        removeAllChildren();
        getChildren();
    }

    public Enumeration getKids()
    {
    	// The inherited children Vector stays null until a child is first added, so a node that
    	// never had children returns null here rather than an empty enumeration.
    	if (children == null){
    		return null;
    	}
        // Enumerates a clone, so adding or removing children later does not affect a caller that
        // is still iterating.
        return ((Vector)children.clone()).elements();
    }
    
    public Enumeration getGroupKids()
    {
    	if (children == null) {
    		return null;
    	}
    	
    	// Keeps only group children, in their current order, in a new Vector.
    	Vector v = new Vector();
    	Iterator iterator = children.iterator();
    	while(iterator.hasNext()) {
    		SIPDeviceTreeNode node = ((SIPDeviceTreeNode)iterator.next());
    		if (node.getUserObject() instanceof SIPDeviceGroup) {
    			v.add(node);
    		}
    	}

    	return v.elements();
    }
    
    public Enumeration getSettingKids()
    {
    	if (children == null) {
    		return null;
    	}
    	// Same as getGroupKids, but keeps only setting children.
    	Vector v = new Vector();
    	Iterator iterator = children.iterator();
    	while(iterator.hasNext()) {
    		SIPDeviceTreeNode node = ((SIPDeviceTreeNode)iterator.next());
    		if (node.getUserObject() instanceof SIPDeviceSetting) {
    			v.add(node);
    		}
    	}

    	return v.elements();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    
    /**
    * toString
    */
    public String toString()
    {   
        // Gives the node's text from the name of its device, group or setting; any other user
        // object shows as an empty string.
        if (getUserObject() instanceof SIPDevice)
            return((SIPDevice)getUserObject()).getName();
        else if (getUserObject() instanceof SIPDeviceGroup)
            return((SIPDeviceGroup)getUserObject()).getName();
        else if (getUserObject() instanceof SIPDeviceSetting)
            return((SIPDeviceSetting)getUserObject()).getName();
        else
            return "";
    }
    
  //////////////////////////////////////////////////////////////////////////////////////////
    protected void getChildren() 
    {
        try 
        {
            Session.getCurrentSession();
            // The current identity's customer flag decides SMB filtering for every child below.
            User user = (User) Session.getCurrentIdentity();
            
            if(getUserObject() instanceof SIPDevice) 
            {
            	SIPDeviceTreeNode tnode;
                
            	ArrayList groups = ((SIPDevice)getUserObject()).getGroups();
                // Sorting needs the groups to be mutually Comparable; children are added in the
                // sorted order.
                Collections.sort(groups);

                Iterator iter = groups.iterator();
                while(iter.hasNext()) 
                {
                    SIPDeviceGroup sdtg = (SIPDeviceGroup)iter.next();
                    // Template nodes with useParentVisibility skip filtering; otherwise customer
                    // users get only SMB-visible groups, and other users get every group.
                    if(isTemplateUI() && useParentVisibility){
                    	 tnode = new SIPDeviceTreeNode(sdtg, true, useParentVisibility);
                         add(tnode);
                    } else if (user.isCustomerUser()){
                    	if(sdtg.isSmbVisible()){
                    		 tnode = new SIPDeviceTreeNode(sdtg, true, useParentVisibility);
                             add(tnode);
                    	}
                    }
                    else {
                    	tnode = new SIPDeviceTreeNode(sdtg, true, useParentVisibility);
                        add(tnode);
                    }
                }
                
            }
            else if(getUserObject() instanceof SIPDeviceGroup) 
            { 
                SIPDeviceTreeNode tnode;
                
                // Settings are added before subgroups, so in a group node all settings come first.
                ArrayList settings = ((SIPDeviceGroup)getUserObject()).getSettings();
                Collections.sort(settings);

                Iterator iter = settings.iterator();
                while(iter.hasNext()) 
                {
                    SIPDeviceSetting setting = (SIPDeviceSetting)iter.next();
                    if(isTemplateUI() && useParentVisibility){
                    	tnode = new SIPDeviceTreeNode(setting, true, useParentVisibility);
                        add(tnode);
                    } else if (user.isCustomerUser()){
                    	if(setting.isSmbVisible()){
                    		tnode = new SIPDeviceTreeNode(setting, true, useParentVisibility);
                    		add(tnode);
                    	}
                    }
                    else {
                    	tnode = new SIPDeviceTreeNode(setting, true, useParentVisibility);
                        add(tnode);
                    }
                }
                
                // Subgroups follow the same sorting and visibility rules as settings.
                ArrayList subgroups = ((SIPDeviceGroup)getUserObject()).getGroups();
                Collections.sort(subgroups);

                Iterator iter1 = subgroups.iterator();
                while(iter1.hasNext()) 
                {
                    SIPDeviceGroup group = (SIPDeviceGroup)iter1.next();
                    if(isTemplateUI() && useParentVisibility){
                    	tnode = new SIPDeviceTreeNode(group, true, useParentVisibility);
                        add(tnode);
                    } else if (user.isCustomerUser()){
                    	if(group.isSmbVisible()){
                    		tnode = new SIPDeviceTreeNode(group, true, useParentVisibility);
                    		add(tnode);
                    	}
                    } else {
                    	tnode = new SIPDeviceTreeNode(group, true, useParentVisibility);
                        add(tnode);
                    }
                }
            }
            else if(getUserObject() instanceof SIPDeviceSetting) 
            { 
            }
            else
            {
                // A null user object simply gets no children and no log entry.
                if(getUserObject()!=null){
                    Log.debug("C3CD00016-UserObj is of unhandled type: " + getUserObject().getClass().getName());
                }
            }
        }
        catch(Exception e) 
        {                				                                
            // Any exception is logged and swallowed, and the node keeps the children it added
            // before the failure.
            Log.error(e,"C3CE00215-Exception while processing child node info.");
        }
    }

}
