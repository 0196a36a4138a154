/*
 * Carries one or more SIPDeviceInfo objects through Swing drag-and-drop or the clipboard as a
 * single Vector. The static block creates two flavors for SIPDeviceInfo, and the public array
 * lists them in preference order. A list view of that array backs isDataFlavorSupported. Either
 * flavor yields the same Vector, and any other flavor ends in UnsupportedFlavorException.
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

import strata.ws.c3cAdmin.SIPDeviceInfo;

public class SipDeviceTransferable
	implements Transferable, ClipboardOwner {

	public static DataFlavor sipDeviceInfoFlavor = null;
	public static DataFlavor localSipDeviceInfoFlavor = null;
	public static final DataFlavor [] flavors;
    static {

			sipDeviceInfoFlavor = new DataFlavor(strata.ws.c3cAdmin.SIPDeviceInfo.class, "SIPDeviceInfo");
			localSipDeviceInfoFlavor =
			new DataFlavor("application/x-java-jvm-local-objectref; class=strata.ws.c3cAdmin.SIPDeviceInfo", "Local SIPDeviceInfo");

        flavors = new DataFlavor [] {
			sipDeviceInfoFlavor, localSipDeviceInfoFlavor};
    }
    private static final List flavorList = Arrays.asList(flavors);
    private Vector sipDevices = new Vector();

    public SipDeviceTransferable(SIPDeviceInfo device) {
        this.sipDevices.add(device);
    }
    /**
     * Copies the collection's elements in its iteration order without checking their types, so the
     * Vector can hold objects other than SIPDeviceInfo.
     */
    public SipDeviceTransferable(Collection actions) {
        this.sipDevices.addAll(actions);
    }
    /**
     * Returns the shared static array rather than a copy, so every instance reports the same two
     * flavors with the serialized one first.
     */
    public synchronized DataFlavor [] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return  flavorList.contains(flavor);
    }
    /**
     * Flavors are matched with DataFlavor.equals, which compares MIME type and representation
     * class, so an equal flavor built elsewhere is accepted too.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor.equals(sipDeviceInfoFlavor)) {
            return sipDevices;
        } else
        if (flavor.equals(localSipDeviceInfoFlavor)) {
            return sipDevices;
        }
        throw new UnsupportedFlavorException(flavor);
    }
    public String toString() {
        return "SipDeviceTransferable";
    }
    public void lostOwnership(
	  Clipboard clip,Transferable tr) {
    }
}
