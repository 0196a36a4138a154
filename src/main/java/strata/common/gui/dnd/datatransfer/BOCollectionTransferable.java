/*
 * Wraps one BOCollection so Swing drag-and-drop or the clipboard can carry it between components.
 * A static block builds two flavors once per class load. The public array lists them, and a list
 * view of that array answers support checks. getTransferData hands back the same stored collection
 * for either flavor, and the reference is never changed after construction.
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

import strata.common.bo.BOCollection;

public class BOCollectionTransferable
	implements Transferable, ClipboardOwner {

	public static DataFlavor boCollectionFlavor = null;
	public static DataFlavor localBOCollectionFlavor = null;
	public static final DataFlavor [] flavors;
    static {

			// Building a flavor from a Class gives the serialized-object MIME type for
			// BOCollection, while the second flavor uses the JVM-local object reference type for
			// the same class.
			boCollectionFlavor = new DataFlavor(strata.common.bo.BOCollection.class, "Collection");
			localBOCollectionFlavor =
			new DataFlavor("application/x-java-jvm-local-objectref; class=strata.common.bo.BOCollection", "Local BOCollection");

        flavors = new DataFlavor [] {
			boCollectionFlavor, localBOCollectionFlavor};
    }
    /**
     * Must stay below the static block, because static initializers run in textual order and
     * Arrays.asList on a still-null array would throw NullPointerException.
     */
    private static final List flavorList = Arrays.asList(flavors);
    private BOCollection collection;

    public BOCollectionTransferable(BOCollection actions) {
        this.collection = actions;
    }
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // The same collection object is returned for both flavors, not a copy, so a receiver that
        // edits it edits the sender's collection.
        if (flavor.equals(boCollectionFlavor)) {
            return collection;
        } else
        if (flavor.equals(localBOCollectionFlavor)) {
            return collection;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "BOCollectionTransferable";
    }
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
    }
}
