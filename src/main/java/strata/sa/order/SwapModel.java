/*
 * Shows a collection of SwapActions as a tree, with actions under the root and their
 * SwapActionLinks beneath them, in five columns, and offers rows as text for drag and copy.
 * updateModel stores a new collection and rebuilds the tree later through
 * Framework.invokeSwingSafe. updateModel2 pairs the root's children with the new actions by
 * position and updates, removes or appends them. It then calls compareLinks for each kept or added
 * action to do the same with that action's links. getTransferable turns view rows into
 * "SWAPEDITOR:" lines and needs the parent panel set.
 */
package strata.sa.order;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Iterator;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.gui.dnd.table.TransferableTableModel;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

public class SwapModel extends TreeTableModel implements TransferableTableModel ,GCHelper {
    /**
     * The latest collection given to updateModel, which updateModel2 reads when it runs later.
     */
    private BOCollection swapActionList;
    private SwapEditorPanel parent;

    public SwapModel(){
        super(null);
	setRequiredData();
    }

    /**
     * Builds a model with no panel, so getTransferable cannot map rows until setParent is called.
     */
    public SwapModel(BOCollection st){
        super(new SwapTreeNode(st));
	setRequiredData();
	this.swapActionList = st;
    }

    public SwapModel(SwapEditorPanel parent, BOCollection st){
        super(new SwapTreeNode(st));
	setRequiredData();
	this.swapActionList = st;
	this.parent = parent;
    }

    private void setRequiredData(){
        // Column 0 is typed TreeTableModel.class so the tree table draws it as the tree. The
        // headings are resolved once, when the class loads.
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
        // Copies a single row as plain text through getData.
        return new StringSelection(getData(row, col));
    }

    public Transferable getTransferable(int[] row, int col) {
	// Joins the rows with CRLF and adds none after the last. For example, two link rows with
	// indexes 1 and 2 give "SWAPEDITOR:1\r\nSWAPEDITOR:2".
	StringBuffer tmpstr = new StringBuffer();

	for (int i = 0; i < row.length; i++) {
            tmpstr.append(getData(row[i], col));
	    if (i < row.length-1){
		tmpstr.append("\r\n");
	    }
	}

	return new StringSelection(tmpstr.toString());
    }

    /**
     * Only column 0, the link index, is copied, whatever col is passed. A row with no node gives
     * an empty string.
     */
    private String getData(int row, int col) {
	StringBuffer tmpstr = new StringBuffer();

	// The row is a view row, so the parent's adapter resolves it to the node shown there; this
	// needs a parent that destroy has not cleared.
	SwapTreeNode node = (SwapTreeNode) ((TreeTableModelAdapter)parent.getSwapTreeTable().getModel()).nodeForRow(row);
	if(node != null){
	    tmpstr.append("SWAPEDITOR:");
	    // Action nodes hold a SwapAction, for which getValueAt returns null, so their line reads
	    // "SWAPEDITOR:null".
	    tmpstr.append(getValueAt(node, 0));
	}
	return tmpstr.toString();
    }

    public void remove(int row, int col){
    }

    public boolean isCellEditable(Object node, int column) {
	// Only the tree column reports editable; all other cells are read-only.
	if (column == 0){
	    return true;
	}

	return false;
    }

    /**
     * Values come only from SwapActionLink nodes, so action rows show nothing outside the tree
     * column. Columns 2 to 4 give terminal IDs for "ISDNKSET" stations and OE codes for all
     * others.
     */
    public Object getValueAt(Object obj, int column){
        if(obj != null){
            Object node = ((SwapTreeNode)obj).getUserObject();
            if (node instanceof SwapActionLink){
                switch (column){
                case 0:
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
                        // The current location for "ISDNKSET" comes from the station action's
                        // getTerminalID.
                        return ((SwapActionLink)node).getStationAction().getTerminalID();
		    }else{
                        return ((SwapActionLink)node).getStationAction().getOECode();
		    }
                }
            }
        }
        return null;
    }

    public void updateModel(BOCollection swapActions){
        // The field is replaced at once, so if several updates queue up, every queued rebuild
        // reads the newest collection.
        this.swapActionList = swapActions;

	// Rebuild the tree on the Swing event thread
	Runnable myRunnable = new Runnable(){
		public void run(){
                    updateModel2();
		}
	    };
        Framework.invokeSwingSafe(myRunnable);
    }

    private void updateModel2(){
        BOCollection newList = swapActionList;

        SwapTreeNode rootNode = (SwapTreeNode)getRoot();
        // The root's user object is switched to the new collection before its children are
        // compared against it.
        rootNode.setUserObject(swapActionList);
        Enumeration oldSwapList = rootNode.getKids();
        Iterator newSwapList = newList.iterator();

        SwapAction oldAct = null;
        SwapAction newAct = null;
        SwapTreeNode tmpNode = null;
        SwapTreeNode newNode = null;

        // The loop continues while either list has items, so it covers the longer one. For
        // example, old children [A,B,C] with new actions [X,Y] update A and B and remove C.
        for(int i=0; (newSwapList != null && newSwapList.hasNext()) || (oldSwapList != null && oldSwapList.hasMoreElements()); i++){
            tmpNode = null;
            if(oldSwapList != null && oldSwapList.hasMoreElements()){
                tmpNode = (SwapTreeNode)(oldSwapList.nextElement());
            }

            oldAct = (tmpNode != null)?(SwapAction)tmpNode.getUserObject():null;
            newAct = null;
            if(newSwapList.hasNext()){
                newAct = (SwapAction)newSwapList.next();
            }

            newNode = null;

            //Check whether the line is in the old list or the new list.
            //If it is in both, then update the old one with the new info.
            if(oldAct != null && newAct != null){
                // Pairing is positional: the i-th existing child receives the i-th new action,
                // whatever action it held before.
                newNode = (SwapTreeNode)rootNode.getChildAt(i);

                //any changes in the old line would be captured/fixed by the new one.
                newNode.setUserObject(newAct);
                nodeChanged(newNode);
            }
            //line is in the old list, but not in the new one..we need to remove it.
            else if(newAct == null && oldAct != null){
                removeNodeFromParent(tmpNode);
		// the following children shift down, so the index stays the same
		i--;
		continue;
            }
            //the line is a new one, we need to add it.
            else if(newAct != null && oldAct == null){
		newNode = new SwapTreeNode(newAct);
                // A new action is appended after every existing child, and nodeStructureChanged
                // makes listeners reload the root's subtree.
                insertNodeInto(newNode,rootNode,rootNode.getChildCount());
                nodeStructureChanged(rootNode);
            }

	    // For an appended action, oldAct is null, so compareLinks's guarded loop does not run and
	    // the new node keeps whatever children its constructor gave it. The removal branch uses
	    // continue, so it never reaches this call.
	    compareLinks(newNode,newAct,oldAct);
        }
    }

    /**
     * Updates, removes or appends link nodes under one action node, matching each existing child
     * to the link at the same index in newAct's swap list.
     */
    public void compareLinks(SwapTreeNode node, SwapAction newAct, SwapAction oldAct){
        Enumeration oldLinkList = node.getKids();
        Iterator newLinkList = newAct.getSwapList().iterator();

        SwapActionLink newLink = null;
        SwapTreeNode tmpNode = null;
        SwapActionLink oldLink = null;
        SwapTreeNode newNode = null;

        if(node != null && newAct != null && oldAct != null){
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
                    // The new link is copied in only when a child exists at index i.
                    if(node.getChildCount()>i){
                        newNode = (SwapTreeNode)node.getChildAt(i);

                        //any changes in the old line would be captured/fixed by the new one.
                        newNode.setUserObject(newLink);
                        nodeChanged(node);
                    }
                }
                //line is in the old list, but not in the new one..we need to remove it.
                else if(newLink == null && oldLink != null){
                    // The old child from the enumeration is removed directly.
                    removeNodeFromParent(tmpNode);
                }
                //the line is a new one, we need to add it.
                else if(newLink != null && oldLink == null){
                    newNode = new SwapTreeNode(newLink);
                    newNode.setUserObject(newLink);
                    // Links beyond the old count are appended at the end, in the order the new
                    // swap list gives them.
                    insertNodeInto(newNode,node,node.getChildCount());
                }
            }
        }
    }

    private static final Class thisClass = SwapModel.class;
    /**
     * The five headings are looked up by this class and fixed keys, in the order cNames uses.
     */
    private static final String column1Heading = ResourceManager.getString(thisClass,"column1Heading");
    private static final String column2Heading = ResourceManager.getString(thisClass,"column2Heading");
    private static final String column3Heading = ResourceManager.getString(thisClass,"column3Heading");
    private static final String column4Heading = ResourceManager.getString(thisClass,"column4Heading");
    private static final String column5Heading = ResourceManager.getString(thisClass,"column5Heading");
}
