package strata.sa.order;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.BOCollection;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/** A version of DefaultMutableTreeNode that builds the child nodes of a
    BOCollection of SwapActions or of a SwapAction when it is created. */

 
public class SwapTreeNode extends DefaultMutableTreeNode
{

    /**
     * Children are built eagerly and recursively: collection, then SwapAction nodes, then link
     * nodes.
     */
    public SwapTreeNode (Object obj)
    {
	super (obj);
        getChildren();
    }
    
    public void refreshNode()
    {
        removeAllChildren();
        getChildren();
    }
    
    /**
     * Returns null, not an empty enumeration, when no child was ever added. It enumerates a copy,
     * so children can change while the caller iterates.
     */
    public Enumeration getKids() 
    {
        if (children == null)
        {
            return null;
        }
        
        return ((Vector) children.clone()).elements();
    }
    
    
    public String toString () 
    {	
	//If the userobject is a BOCollection
	if (getUserObject() instanceof BOCollection)
		return "BOCOLLECTION";
	//If the userobject is of type SwapAction
	else if (getUserObject() instanceof SwapAction)
	{
		return getSwapActionLabel((SwapAction)getUserObject() );
	}
	
	else if (getUserObject() instanceof SwapActionLink )
	{
		// Link nodes get their text from SwapTreeCellRenderer.
		return "";
	}
	else
		return unknownNode;
    }

    
    private String getSwapActionLabel(SwapAction swapAction)
    {	
	StringBuffer label = new StringBuffer(200);

	// Example: description "Move" with 2 children and state code "P" gives "Move (2) P", 10
	// characters, padded with 190 spaces to reach 200. Labels already 200 characters or longer are
	// left unchanged.
	if(swapAction.getSwapList().size() == 0 )
		label.append(swapAction.getDescription()).append(" (Empty Swap)");
	else
		label.append(swapAction.getDescription() ).append(" (").append(getChildCount()).append(") ").append(swapAction.getProcessingStateCode());

	//here we ensure the final String has at least 200characters.
	for(int k=label.length(); k<200; k++)
		label.append(" ");

	return label.toString();
    }
    
    protected void getChildren ()
    {
	//If the userobject is a BOCollection all its children are of type SwapAction
	if ( getUserObject() instanceof BOCollection)
	{
		Iterator iter = ((BOCollection)getUserObject()).iterator();
		SwapAction sa;
		SwapTreeNode tmpnode;
		// A null iterator leaves the node without children.
		if(iter!=null)
		{
		    while(iter.hasNext())
		    {
			sa = (SwapAction) iter.next();
			tmpnode = new SwapTreeNode(sa);
			add(tmpnode);
		    }
		}
	}
	//If the userobject is of type SwapAction
	else if (getUserObject() instanceof SwapAction)
	{
		SwapAction sa = (SwapAction)getUserObject();
		if(sa != null)
		{
			LinkedList swapList = sa.getSwapList();
			
			Iterator iter = swapList.iterator();
			
			SwapActionLink sal;

			SwapTreeNode tmpnode;

			while( iter.hasNext() )
			{
				sal = (SwapActionLink)iter.next();

				tmpnode = new SwapTreeNode(sal);
				add(tmpnode);
			}
		}				
	}
	else if (getUserObject() instanceof SwapActionLink )
	{
		//Do Nothing
	}
	else
		Log.debug("C3CD00016-UserObj is of unhandled type: " + getUserObject().getClass().getName() );
    }
    
    //Required for the lookup of resource strings.
    private static final Class thisClass = SwapTreeNode.class;

    //Resource key strings.
    private static final String unknownNode = ResourceManager.getString(thisClass, "unknownNode");

}
