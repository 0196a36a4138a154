/*
 * Lets one or more StationAction objects travel through drag-and-drop or the clipboard, gathered
 * into one Vector. The static block fixes two flavors for StationAction, the serialized one first.
 * A list view of the array decides which flavors are supported. getTransferData returns the same
 * Vector for both flavors and throws UnsupportedFlavorException for any other.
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

import strata.common.bo.StationAction;

public class StationActionTransferable
	implements Transferable, ClipboardOwner {

	/**
	 * Public and non-final, yet assigned only in the static block; reassigning them later would
	 * not update flavors or flavorList, which keep the original objects.
	 */
	public static DataFlavor stationActionFlavor = null;
	public static DataFlavor localStationActionFlavor = null;
	public static final DataFlavor [] flavors;
    static {

			stationActionFlavor = new DataFlavor(strata.common.bo.StationAction.class, "Station Action");
			localStationActionFlavor =
			new DataFlavor("application/x-java-jvm-local-objectref; class=strata.common.bo.StationAction", "Local StationAction");

        flavors = new DataFlavor [] {
			stationActionFlavor, localStationActionFlavor};
    }
    private static final List flavorList = Arrays.asList(flavors);
    private Vector actions = new Vector();

    /**
     * Vector accepts null, so a null action yields a one-element Vector holding null rather than
     * an empty one.
     */
    public StationActionTransferable(StationAction actions) {
        this.actions.add(actions);
    }
    public StationActionTransferable(Collection actions) {
        this.actions.addAll(actions);
    }
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Both branches return the same Vector, so a serialized and a local-reference request give
        // identical content.
        if (flavor.equals(stationActionFlavor)) {
            return actions;
        } else
        if (flavor.equals(localStationActionFlavor)) {
            return actions;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "StationActionTransferable";
    }
    /**
     * Called when another owner replaces this object on a clipboard; it does nothing, and the
     * Vector stays readable by anyone still holding this transferable.
     */
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
    }
}
