package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.DNMaskPropertySheet;
import strata.admin.HotelStationPropertySheet;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.DNMask;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.bo.HotelStation;
import strata.common.bo.LogicalDevice;
import strata.common.bo.LogicalDeviceBOKey;
import strata.common.bo.StationModel;
import strata.common.bo.SystemMessage;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.StrataClient;
import strata.common.service.hotel.HotelService;
import strata.common.service.message.MessageServiceController;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * A hotel with its stations, a mail-server device and a customer's DN masks are
 * stored, read back and removed through the calls HotelPropertySheet, LogicalDevicePropertySheet
 * and CustomerPropertySheet make.
 */
public class HotelDeviceMaskPanelsTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadPropertyTypes() {
        // the customer's store clears property type caches, which a started server holds
        PropertyTypeServiceController.getInstance().start();
    }

    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    @Test
    public void hotelStationsDeviceAndDNMasks() throws Exception {
        String tag = "T" + System.nanoTime();
        Customer customer = new Customer();
        customer.setCustomerName("C " + tag);
        customer.serviceProviderID = Integer.valueOf(1);
        admin().saveAndInstall(customer);
        Integer pkCustomer = customer.getPkCustomer();
        try {
            // CustomerPropertySheet: DN masks added by DNMaskPropertySheet, then the sheet's save
            Customer read = admin().getCustomer(pkCustomer);
            for (String dn : new String[] { "5551000", "5551001" }) {
                DNMask mask = new DNMask();
                mask.getKey().maskedDN = dn;
                read.addMaskedDNToList(mask);
            }
            admin().saveAndInstall(read);
            Customer again = (Customer) BO.read(new CustomerBOKey(pkCustomer));
            assertEquals(2, again.getMaskedDNs().size());
            // processDeleteMask
            again.deleteMaskedDNFromList((DNMask) again.getMaskedDNs().iterator().next());
            admin().saveAndInstall(again);
            assertEquals(1, count("SELECT COUNT(*) FROM CC_DNMASK WHERE PK_CUSTOMER = ?", pkCustomer));

            // HotelPropertySheet: stations added, the hotel saved through the hotel service
            Hotel hotel = new Hotel();
            hotel.setHotelName("H " + tag);
            hotel.setCustomer(pkCustomer);
            for (String ext : new String[] { "101", "102" }) {
                HotelStation station = new HotelStation("DMS100");
                station.extension = ext;
                station.voiceDirectoryNumber = "555" + ext;
                station.setStationTypeCode("2500");
                hotel.addHotelStation(station);
            }
            HotelService hotels = (HotelService) StrataClient.getService("Hotel");
            hotels.saveAndCloseHotel(hotel);
            Hotel stored = (Hotel) BO.read(new HotelBOKey(hotel.getHotelSID()));
            assertEquals(2, stored.getHotelStations().size());
            // HotelStationPropertySheet shows the phone type it was saved with
            assertEquals("2500", ((HotelStation) stored.getHotelStations().iterator().next()).getStationTypeCode());
            stored.deleteHotelStation((HotelStation) stored.getHotelStations().iterator().next());
            hotels.saveAndCloseHotel(stored);
            assertEquals(1, ((Hotel) BO.read(new HotelBOKey(hotel.getHotelSID()))).getHotelStations().size());
            BO.delete(new HotelBOKey(hotel.getHotelSID()));

            // LogicalDevicePropertySheet.save, UserDevicePanel's list and delete
            LogicalDevice device = new LogicalDevice();
            device.logDevName = "MAIL" + tag;
            device.logDevType = "MAILSERVER";
            device.description = "Mail server";
            device.store();
            Integer pkDevice = device.getKey().pkLogicalDevice;
            assertTrue(listed(admin().getUserDevicesData(), pkDevice));
            BO.delete(new LogicalDeviceBOKey(pkDevice));
            assertFalse(listed(admin().getUserDevicesData(), pkDevice));
        } finally {
            sql("DELETE FROM CC_DNMASK WHERE PK_CUSTOMER = ?", pkCustomer);
            BO.delete(new CustomerBOKey(pkCustomer));
        }
    }

    /**
     * HotelStationPropertySheet on a station of a stored hotel on LB_5ESS: the station reads its
     * hotel's switch type, and of the models 2500 and ANALOG of one station type, the one picked is
     * kept.
     */
    @Test
    public void hotelStationSheetKeepsItsModel() throws Exception {
        SwitchTypeServiceController.getInstance().start();
        String shown = null;
        for (Object model : SwitchTypeManager.getStationModels("5ESS")) {
            if ("ANALOG".equals(((StationModel) model).getModelCode())) {
                shown = ((StationModel) model).getAbbreviation();
            }
        }
        Hotel hotel = new Hotel();
        hotel.setHotelName("Sheet " + System.nanoTime());
        hotel.setCustomer(Integer.valueOf(900));
        hotel.setSwitchSID(Integer.valueOf(102));
        hotel.addHotelStation(new HotelStation("5ESS"));
        hotel.store();
        try {
            HotelStation station = (HotelStation) ((Hotel) BO.read(new HotelBOKey(hotel.getHotelSID()))).getHotelStations().get(0);
            HotelStationPropertySheet sheet = new HotelStationPropertySheet(station, null, null, false);
            sheet.getAdapter(sheet);
            sheet.init();
            // the user picks the row shown for ANALOG in the phone box
            JTableComboBox phone = find(sheet, JTableComboBox.class);
            for (int i = 0; i < phone.getItemCount(); i++) {
                if (shown.equals(((Object[]) phone.getItemAt(i))[1])) {
                    phone.setSelectedIndex(i);
                }
            }
            sheet.updateHotelStationModel();
            assertEquals("ANALOG", station.getStationTypeCode());
        } finally {
            BO.delete(new HotelBOKey(hotel.getHotelSID()));
        }
    }

    /**
     * HotelStationPropertySheet's OK on a new station of a stored hotel, with the extension of
     * the hotel's other station: the check refuses it (HTL_EXT_DU). The refusal is a dialog, so
     * this needs a display.
     */
    @Test
    public void newStationWithUsedExtensionIsRefused() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SwitchTypeServiceController.getInstance().start();
        MessageServiceController.getInstance().start();
        Hotel hotel = new Hotel();
        hotel.setHotelName("Ext " + System.nanoTime());
        hotel.setCustomer(Integer.valueOf(900));
        hotel.setSwitchSID(Integer.valueOf(102));
        HotelStation other = new HotelStation("5ESS");
        other.extension = "101";
        hotel.addHotelStation(other);
        hotel.store();
        try {
            // as HotelPropertySheet's New gives it
            HotelStation station = new HotelStation("5ESS");
            station.setHotelSID(hotel.getHotelSID());
            HotelStationPropertySheet sheet = new HotelStationPropertySheet(station, null, Integer.valueOf(900), false);
            sheet.getAdapter(sheet);
            sheet.init();
            find(sheet, PropTypeTextField.class).setText("6135550103");
            find(sheet, JNumberTextField.class).setText("101");
            find(sheet, JTableComboBox.class).setSelectedIndex(0);
            String[] shown = new String[1];
            Thread answer = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    for (Window w : Window.getWindows()) {
                        JOptionPane pane = w.isShowing() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class) : null;
                        if (pane != null) {
                            shown[0] = ((JDialog) w).getTitle();
                            // answered until it closes: the dialog clears the value as it shows
                            SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            answer.setDaemon(true);
            answer.start();
            boolean valid = sheet.isDataValid();
            answer.interrupt();
            assertFalse(valid);
            assertTrue(shown[0], String.valueOf(shown[0]).endsWith("HTL_EXT_DU"));
        } finally {
            BO.delete(new HotelBOKey(hotel.getHotelSID()));
        }
    }

    /**
     * DNMaskPropertySheet at the size its frame packs it to as it opens: the Start field that
     * picking a mask type shows lies above the sheet's OK row.
     */
    @Test
    public void dnMaskSheetShowsStartField() throws Exception {
        DNMaskPropertySheet sheet = new DNMaskPropertySheet(null);
        sheet.getAdapter(sheet);
        sheet.init();
        sheet.setSize(sheet.getPreferredSize());
        PropTypeComboBox type = find(sheet, PropTypeComboBox.class);
        type.setSelectedIndex(type.getItemCount() - 1);
        layOut(sheet);
        JNumberTextField start = find(sheet, JNumberTextField.class);
        assertTrue(start.isVisible());
        Rectangle field = SwingUtilities.convertRectangle(start.getParent(), start.getBounds(), sheet);
        JButton ok = find(sheet, JButton.class);
        Rectangle buttons = SwingUtilities.convertRectangle(ok.getParent(), ok.getBounds(), sheet);
        assertTrue(field + " above " + buttons, field.height > 0 && field.y + field.height <= buttons.y);
    }

    /**
     * DNMaskPropertySheet's range checks each show a text of what they found, as Display reads it
     * for the code shown: no start or end (MASK_2), a start above the end (MASK_3), ends of other
     * lengths (MASK_4), a span over 1,000 (MASK_5).
     */
    @Test
    public void dnMaskChecksShowWhatTheyFound() {
        MessageServiceController.getInstance().start();
        String[][] shown = { { "MASK_2", "start and an end" }, { "MASK_3", "greater than the end" },
                { "MASK_4", "same number of digits" }, { "MASK_5", "more than 1,000 above" } };
        for (String[] check : shown) {
            String text = new SystemMessage(check[0]).getMessage();
            assertTrue(check[0] + ": " + text, text.contains(check[1]));
        }
    }

    /** Lays a container out as a shown window does (the tests run without a display). */
    private static void layOut(Container parent) {
        parent.doLayout();
        for (Component c : parent.getComponents()) {
            if (c instanceof Container) {
                layOut((Container) c);
            }
        }
    }

    private static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean listed(RowDataStore rds, Object key) throws Exception {
        rds.waitForQueryCompletion();
        // an empty store has no rows array
        Object[] rows = rds.getRows();
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (String.valueOf(key).equals(String.valueOf(((Object[]) rows[i])[0]))) {
                return true;
            }
        }
        return false;
    }
}
