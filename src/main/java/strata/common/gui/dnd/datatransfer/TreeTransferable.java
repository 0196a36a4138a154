/*
 * Wraps one DefaultMutableTreeNode so a Swing tree can offer it for drag-and-drop or the
 * clipboard. The static block builds a serialized-object flavor and a remote-object flavor for the
 * node class. getTransferData returns the same node reference for both flavors. Unlike its sibling
 * transferables, it prints to standard output when it loses clipboard ownership.
 */
package strata.common.gui.dnd.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeTransferable
	implements Transferable, ClipboardOwner {

	public static DataFlavor treeNodeFlavor = null;
	public static DataFlavor localTreeNodeFlavor = null;
	public static DataFlavor treePathFlavor = null;
	public static DataFlavor localTreePathFlavor = null;
	public static final DataFlavor [] flavors;
    static {
        // If either flavor constructor throws, the error is only printed and the array is still
        // built, leaving null in each slot whose flavor was not created, and flavorList then holds
        // that null as well.
        try {
			treeNodeFlavor = new DataFlavor(javax.swing.tree.DefaultMutableTreeNode.class, "Default Mutable Tree Node");
			// Uses the remote-object MIME type for the node class.
			localTreeNodeFlavor =
			new DataFlavor("application/x-java-remote-object; class=javax.swing.tree.DefaultMutableTreeNode", "Local Tree node");

        } catch(Exception e) { System.err.println(e); }
        flavors = new DataFlavor [] {
			treeNodeFlavor, localTreeNodeFlavor};
    }
    private static final List flavorList = Arrays.asList(flavors);
    /**
     * Kept as the same reference passed in, with its parent and children still attached.
     */
    private DefaultMutableTreeNode node;

    public TreeTransferable(DefaultMutableTreeNode node) {
        this.node = node;
    }
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor.equals(treeNodeFlavor)) {
            // Returning the live node means a drop handler that moves or edits it changes the tree
            // objects the drag source still shows.
            return node;
        } else
        if (flavor.equals(localTreeNodeFlavor)) {
            return node;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "TreeTransferable";
    }
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
        // clip.getName() needs a non-null Clipboard; a TreeTransferable passed as tr prints as its
        // class name through toString above.
        System.out.println("TreeTransferable lost ownership of " + clip.getName());
        System.out.println("data: " + tr);
    }
}
