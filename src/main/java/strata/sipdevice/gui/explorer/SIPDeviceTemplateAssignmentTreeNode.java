package strata.sipdevice.gui.explorer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.service.log.Log;

/**
 * Tree Node for the SIP device template assignments.
 *
 */
public class SIPDeviceTemplateAssignmentTreeNode extends DefaultMutableTreeNode
{


	public SIPDeviceTemplateAssignmentTreeNode(Object descriptor)
	{
	    super(descriptor);


	    // The whole subtree is built in the constructor, because each child node builds its own
	    // children in turn.
	    getChildren();
    }

    /**
     * Use with cases when you need to call getChildren to refresh
     * the tree.
     * (Do not use unless necessary)
     */
    public void refreshNode()
    {
	    removeAllChildren();
	    getChildren();
    }

    public Enumeration getKids()
    {
		if( children == null )
			return null;
		// Returns an enumeration over a copy, so callers iterate a snapshot. Returns null when no
		// child was ever added.
		return ((Vector)children.clone()).elements();
    }

    public String toString()
    {
      //get user object
      if( getUserObject() instanceof HashMap )
      {
          return "";
      }

      if (getUserObject() instanceof TemplateAssignment) {
      	TemplateAssignment ta = (TemplateAssignment)getUserObject();
      	// Type 1 assignments have a null label.
      	if(ta.getType().intValue() == 1)
      		return null;
      	return ta.getName();
      }


      return " UNKNOWN NODE TYPE ";


    }


  protected void getChildren() {

  	try {

			// Only template assignments have children. Type 3 assignments are always leaves.
			if (!(getUserObject() instanceof TemplateAssignment)) return;
			TemplateAssignment ta = (TemplateAssignment) getUserObject();

			// type 3 assignments have no children
			if(ta.getType().intValue() == 3)
				return;

  		// get the iterator
  		Iterator iter = ta.getChildrenTemplates().iterator();
    	while (iter.hasNext()) {
    		TemplateAssignment childTA = (TemplateAssignment) iter.next();
    		SIPDeviceTemplateAssignmentTreeNode tnode = new SIPDeviceTemplateAssignmentTreeNode(childTA);
      	// Add the child to the parent.
      	   	this.add(tnode);
    	}

    }catch(Exception e)	{
  		// An exception stops the loop. Children added before it stay on the node.
  		Log.error(e, "C3CE00215-Exception while processing child node info.");
  	}
  }



}
