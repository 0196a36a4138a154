/*
 * Packages one or more FeatureAction objects into a Vector that drag-and-drop or the clipboard can
 * carry. Two flavors are built once in the static block, exposed through the shared array and
 * checked through a list view of it. getTransferData returns the same Vector for either flavor and
 * rejects anything else with UnsupportedFlavorException.
 */
package strata.common.gui.dnd.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import strata.common.bo.FeatureAction;

public class FeatureActionTransferable
	implements Transferable, ClipboardOwner {

	public static DataFlavor featureActionFlavor = null;
	public static DataFlavor localFeatureActionFlavor = null;
	public static final DataFlavor [] flavors;
    static {

			featureActionFlavor = new DataFlavor(strata.common.bo.FeatureAction.class, "Station Action");
			localFeatureActionFlavor =
			new DataFlavor("application/x-java-jvm-local-objectref; class=strata.common.bo.FeatureAction", "Local FeatureAction");

        flavors = new DataFlavor [] {
			featureActionFlavor, localFeatureActionFlavor};
    }
    private static final List flavorList = Arrays.asList(flavors);
    /**
     * Filled only by a constructor, so a single action becomes a one-element Vector and receivers
     * get a Vector whichever constructor was used.
     */
    private Vector actions = new Vector();

    public FeatureActionTransferable(FeatureAction actions) {
        this.actions.add(actions);
    }
    /**
     * Copies the elements rather than keeping the collection, so later changes to the caller's
     * collection do not reach this transfer; a null collection makes addAll throw
     * NullPointerException.
     */
    public FeatureActionTransferable(Collection actions) {
        this.actions.addAll(actions);
    }
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // The receiver gets the held Vector itself, so edits it makes are visible through this
        // object.
        if (flavor.equals(featureActionFlavor)) {
            return actions;
        } else
        if (flavor.equals(localFeatureActionFlavor)) {
            return actions;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "FeatureActionTransferable";
    }
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
    }
}
