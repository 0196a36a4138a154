/*
 * Shows the links of a single SwapAction in a five-column tree table and keeps that tree in step
 * when a newer copy of the action arrives. updateModel stores the new action at once and hands
 * updateModel2 to Framework.invokeSwingSafe. updateModel2 passes the action to compareLinks, which
 * pairs the current child nodes with the new link list by position and updates, removes or appends
 * nodes. getTransferable reads rows through the parent panel's tree table, so a parent must be set
 * before a drag starts.
 */
package strata.sa.order;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Iterator;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.gui.dnd.datatransfer.BOCollectionTransferable;
import strata.common.gui.dnd.table.TransferableTableModel;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

public class SwapEditorTreeTableModel extends TreeTableModel implements TransferableTableModel ,GCHelper {
    /**
     * Panel whose tree table turns view rows into nodes in getTransferable; destroy clears it and
     * setParent sets it again.
     */
    private SwapEditorPanel parent;
    private SwapAction swapAction;

    /**
     * This form has a null root and no action or panel, so setParent must be called before
     * getTransferable can be used.
     */
    public SwapEditorTreeTableModel(){
        super(null);
	setRequiredData();
    }

    public SwapEditorTreeTableModel(SwapEditorPanel parent, SwapAction swapAction){
        super(new SwapTreeNode(swapAction));
	setRequiredData();
	this.swapAction = swapAction;
	this.parent = parent;
    }

    public SwapAction getSwapAction(){
	return swapAction;
    }

    private void setRequiredData(){
        // Headings come from the static fields below, which are resolved once when the class
        // loads. Column 0 is typed TreeTableModel.class, the type a tree table uses to draw that
        // column as the tree.
        cNames = new String[]{column1Heading,column2Heading,column3Heading,column4Heading,column5Heading};
        cTypes = new Class[]{TreeTableModel.class,SwapActionLink.class,String.class,String.class,String.class};
    }

    public void destroy(){
	parent = null;
    }

    void setParent(SwapEditorPanel parent){
	this.parent = parent;
    }

    public Transferable getTransferable(int row, int col){
        // Wraps the single row in an array so both overloads build the same BOCollection transfer.
        return getTransferable(new int[]{row}, col);
    }

    public Transferable getTransferable(int[] row, int col) {
	// Each selected row adds its link object to the collection. A row whose node is not a
	// SwapActionLink adds the null that getValueAt returns.
	BOCollection collection = new BOCollection();

	for (int i = 0; i < row.length; i++) {
	    // Row numbers are view rows, so the panel's adapter maps each one to the node currently
	    // shown there, which takes expanded and collapsed branches into account.
	    SwapTreeNode node = (SwapTreeNode) ((TreeTableModelAdapter)parent.getSwapTreeTable().getModel()).nodeForRow(row[i]);
	    SwapActionLink swpActionLink = (SwapActionLink)getValueAt(node, 1);
	    collection.add(swpActionLink);
	}

	return new BOCollectionTransferable(collection);
    }

    public void remove(int row, int col){
    }

    public boolean isCellEditable(Object node, int column) {
	// Only the tree column reports editable; every other cell is read-only.
	if (column == 0){
	    return true;
	}

	return false;
    }

    /**
     * Only nodes holding a SwapActionLink produce values; any other user object or column gives
     * null. Columns 2 to 4 show the original, future and current location. When the station model
     * code is "ISDNKSET" they show terminal IDs, and otherwise they show OE codes.
     */
    public Object getValueAt(Object obj, int column){
        if(obj != null){
            Object node = ((SwapTreeNode)obj).getUserObject();
            if (node instanceof SwapActionLink){
                switch (column){
                case 0:
		    // Appending "" turns the numeric link index into text, so an index of 3 is shown as
		    // "3".
		    return ((SwapActionLink)node).getLinkIndex()+"";
                case 1:
                    return node;
		case 2:
		    if(((SwapActionLink)node).getStationAction().getStationModelCode().equals("ISDNKSET")){
                        return ((SwapActionLink)node).getStationAction().getOriginalTerminalID();
		    }else{
                        return ((SwapActionLink)node).getStationAction().getOriginalOECode();
		    }
		case 3:
		    if(((SwapActionLink)node).getStationAction().getStationModelCode().equals("ISDNKSET")){
                        return ((SwapActionLink)node).getFutureTerminalID();
		    }else{
                        return ((SwapActionLink)node).getFutureOE();
		    }
                case 4:
                    if(((SwapActionLink)node).getStationAction().getStationModelCode().equals("ISDNKSET")){
                        return ((SwapActionLink)node).getStationAction().getCurrentTerminalID();
                    }else{
                        return ((SwapActionLink)node).getStationAction().getOECode();
                    }
                }
            }
        }
        return null;
    }

    public void updateModel(final SwapAction swapAction){
        // The field changes on the caller's thread, so getSwapAction returns the new action before
        // the tree itself has been updated.
        this.swapAction = swapAction;
	final SwapAction fSwapAction = swapAction;

	Runnable myRunnable = new Runnable(){
		public void run(){
                    updateModel2(fSwapAction);
		}
	    };
        Framework.invokeSwingSafe(myRunnable);
    }

    public void updateModel2(SwapAction swapAction){

        SwapAction oldAction = null;
        // The root's user object is read only to satisfy compareLinks's non-null guard. It is
        // never replaced here, so it stays the action the model was built with.
        SwapTreeNode rootNode = (SwapTreeNode)getRoot();

        oldAction = (SwapAction)rootNode.getUserObject();

        compareLinks(rootNode,swapAction,oldAction);
    }

    /**
     * Pairs children and links by position, not by identity. For example, with old children
     * [L1,L2,L3] and new links [M1,M2], nodes 0 and 1 receive M1 and M2 and L3's node is removed.
     * With old [L1] and new [M1,M2], node 0 receives M1 and a node for M2 is appended.
     */
    public void compareLinks(SwapTreeNode node, SwapAction newAct, SwapAction oldAct){
        Enumeration oldLinkList = node.getKids();
        Iterator newLinkList = newAct.getSwapList().iterator();

        SwapActionLink newLink = null;
        SwapTreeNode tmpNode = null;
        SwapActionLink oldLink = null;
        SwapTreeNode newNode = null;

        if(node != null && newAct != null && oldAct != null){
            // The loop runs until both the old enumeration and the new iterator are used up, so it
            // covers the longer of the two lists.
            for(int i=0; (oldLinkList != null && oldLinkList.hasMoreElements()) || (newLinkList != null && newLinkList.hasNext()); i++){

                newLink = null;
                if(newLinkList.hasNext()){
                    newLink = (SwapActionLink)newLinkList.next();
                }

                tmpNode = null;
                if(oldLinkList != null && oldLinkList.hasMoreElements()){
                    tmpNode = (SwapTreeNode)(oldLinkList.nextElement());
                }

                oldLink = (SwapActionLink)((tmpNode != null)?tmpNode.getUserObject():null);

                newNode = null;

                //Check whether the line is in the old list or the new list.
                //If it is in both, then update the old one with the new info.
                if(newLink != null && oldLink != null){
                    // The user object is replaced only if a child exists at position i.
                    if(node.getChildCount()>i){
                        newNode = (SwapTreeNode)node.getChildAt(i);

                        //any changes in the old line would be captured/fixed by the new one.
                        newNode.setUserObject(newLink);
                        nodeChanged(node);
                    }
                }
                //line is in the old list, but not in the new one..we need to remove it.
                else if(newLink == null && oldLink != null){
                    // tmpNode is the old child taken from the enumeration, so it is removed
                    // directly rather than looked up by index.
                    removeNodeFromParent(tmpNode);
                }
                //the line is a new one, we need to add it.
                else if(newLink != null && oldLink == null){
                    // New links always go after the existing children. nodeStructureChanged then
                    // tells listeners to reload this node's subtree.
                    newNode = new SwapTreeNode(newLink);
                    newNode.setUserObject(newLink);
                    insertNodeInto(newNode,node,node.getChildCount());
                    nodeStructureChanged(node);
                }
            }
        }
    }

    private static final Class thisClass = SwapEditorTreeTableModel.class;
    /**
     * Each heading is looked up by this class and a fixed key, in the same order as cNames.
     */
    private static final String column1Heading = ResourceManager.getString(thisClass,"column1Heading");
    private static final String column2Heading = ResourceManager.getString(thisClass,"column2Heading");
    private static final String column3Heading = ResourceManager.getString(thisClass,"column3Heading");
    private static final String column4Heading = ResourceManager.getString(thisClass,"column4Heading");
    private static final String column5Heading = ResourceManager.getString(thisClass,"column5Heading");
}
