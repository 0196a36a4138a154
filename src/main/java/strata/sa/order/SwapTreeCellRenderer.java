package strata.sa.order;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import strata.common.bo.StationAction;
import strata.common.bo.SwapActionLink;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;

/**
 * A custom TreeCellRenderer to render Swap nodes within the JTree for a Swap Action.
 * Each swap node will have a specific image based on whether its the first, last or middle swap action in the list.
 * Extends the DefaultTreeCellRenderer.
 *
 */

public class SwapTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * The colors are set after the super call, so foreground and background are reapplied below to
     * match the current selection state.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {	
    	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    	//  Set text color white when selected
    	setTextSelectionColor(Color.white);

    	//  Set text color black when not selected
    	setTextNonSelectionColor(Color.black);

    	//  Set background color of item highlighted.
    	setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));

    	//  Set background color of item not selected.
    	setBackgroundNonSelectionColor(UIManager.getColor("Table.textBackground"));

    	if(sel)
    	{
    		setForeground(getTextSelectionColor());
    		setBackground(getBackgroundSelectionColor());
    	}
    	else
    	{
    		setForeground(getTextNonSelectionColor());
    		setBackground(getBackgroundNonSelectionColor());
    	}
        // value must be a DefaultMutableTreeNode, or this cast throws. Nodes that do not hold a
        // SwapActionLink keep the default renderer's text and icon.
        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
        if(obj instanceof SwapActionLink)
        {
		//Get the icon
		
		Icon icon = null;

		//Just one link in the SwapList
		if(swapHasOnlyOneElement((SwapActionLink)obj))
		{
			icon = Util.getIcon(transparent);		
		}
		//First Swap Action
		else if (isFirstLink((SwapActionLink)obj))
		{
			// Selected rows use the reversed variant of each icon.
			if(sel)
				icon = Util.getIcon(swapTopReversed);
			else
				icon = Util.getIcon(swapTop);
		}

		//Last Swap Action
		else if (isLastLink((SwapActionLink)obj))
		{
			if(sel)
				icon = Util.getIcon(swapBottomReversed);
			else
				icon = Util.getIcon(swapBottom);
		}

		//Middle Swap Action
		else
		{
			if(sel)
				icon = Util.getIcon(swapMiddleReversed);
			else
				icon = Util.getIcon(swapMiddle);
		}
		setIcon(icon);
		 StationAction sa = ((SwapActionLink)obj).getStationAction();		
		// Link nodes get their text here, since SwapTreeNode.toString returns an empty string for
		// them.
		setText("DN: " + sa.getDirectoryNumber());
        }
        return this;
    }

    //Determine if only one link in the swap exists
    private boolean swapHasOnlyOneElement(SwapActionLink sal)
    {
	if(sal.getSwapAction().getSwapList().size() == 1) {
	     return true;
	}
	return false;
    }
	
    //Determine if node is first link in the swap
    private boolean isFirstLink(SwapActionLink sal)
    {
	LinkedList list = sal.getSwapAction().getSwapList();
	// The size check avoids NoSuchElementException from getFirst on an empty list. The match is by
	// reference, not equals.
	if(list.size() > 0)
	{
		if( sal == list.getFirst() )
		{
				return true;
		}
	}
	return false;
    }

    //Determine if node is last link in the swap
    private boolean isLastLink(SwapActionLink sal)
    {
	LinkedList list = sal.getSwapAction().getSwapList();
	// The size check avoids NoSuchElementException from getLast. The match is by reference.
	if(list.size() > 0)
	{
		if( sal == list.getLast()  )
		{
			return true;
		}
	}
	return false;
    }
    //Required for the lookup of resource strings.
    private static final Class thisClass = SwapTreeCellRenderer.class;

    //Resource key strings.
    private static final String transparent = ResourceManager.getString(thisClass, "transparent");
    private static final String swapTop = ResourceManager.getString(thisClass, "swapTop");
    private static final String swapTopReversed = ResourceManager.getString(thisClass, "swapTopReversed");
    private static final String swapMiddle = ResourceManager.getString(thisClass, "swapMiddle");
    private static final String swapMiddleReversed = ResourceManager.getString(thisClass, "swapMiddleReversed");
    private static final String swapBottom = ResourceManager.getString(thisClass, "swapBottom");
    private static final String swapBottomReversed = ResourceManager.getString(thisClass, "swapBottomReversed");
}
