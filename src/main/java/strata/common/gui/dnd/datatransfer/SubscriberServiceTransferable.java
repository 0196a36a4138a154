/*
 * Moves one or more SubscriberService objects through Swing drag-and-drop or the clipboard, held
 * together in a Vector. A static block defines a serialized flavor and a JVM-local reference
 * flavor for SubscriberService. These flavors are published through a shared array and checked
 * through a list built from it. Either supported flavor returns the same Vector, and other flavors
 * raise UnsupportedFlavorException.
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

import strata.subscriber.bo.SubscriberService;

public class SubscriberServiceTransferable
	implements Transferable, ClipboardOwner {

	public static DataFlavor subscriberServiceFlavor = null;
	public static DataFlavor localSubscriberServiceFlavor = null;
	public static final DataFlavor [] flavors;
    static {

			subscriberServiceFlavor = new DataFlavor(strata.subscriber.bo.SubscriberService.class, "SubscriberService");
			// The JVM-local object reference MIME type lets the data-transfer system hand over the
			// object by reference within the same virtual machine instead of serializing it.
			localSubscriberServiceFlavor =
			new DataFlavor("application/x-java-jvm-local-objectref; class=strata.subscriber.bo.SubscriberService", "Local SubscriberService");

        flavors = new DataFlavor [] {
			subscriberServiceFlavor, localSubscriberServiceFlavor};
    }
    private static final List flavorList = Arrays.asList(flavors);
    /**
     * Only the constructors add to this Vector, so its contents are fixed from the moment the
     * transferable is built.
     */
    private Vector services = new Vector();

    public SubscriberServiceTransferable(SubscriberService action) {
        this.services.add(action);
    }
    /**
     * Each element of the collection is appended in iteration order; an empty collection gives an
     * empty Vector, which getTransferData still returns.
     */
    public SubscriberServiceTransferable(Collection actions) {
        this.services.addAll(actions);
    }
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // The receiver gets this Vector itself, so any change it makes shows up for other holders
        // of the transferable.
        if (flavor.equals(subscriberServiceFlavor)) {
            return services;
        } else
        if (flavor.equals(localSubscriberServiceFlavor)) {
            return services;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "SubscriberServiceTransferable";
    }
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
    }
}
