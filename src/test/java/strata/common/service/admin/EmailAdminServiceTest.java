/*
 * Sends a finished report through EmailAdminServiceImpl.sendMail to an in-process SMTP listener,
 * which the service reaches through a MAILSERVER logical device and its EMAIL_SERVER config
 * attributes. Other tests store mail-server devices with their configs and check that provider
 * lists, property tables and spooling devices offer them. One test sends a user's recipient list
 * through XML and back twice. Every test removes its rows in a finally block. The listen helper
 * answers one SMTP session on a background thread and adds each client line to a list that the
 * test reads after joining the thread.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.LogicalDevice;
import strata.common.bo.RecipientListEntry;
import strata.common.bo.Report;
import strata.common.bo.ReportDefGroup;
import strata.common.bo.ReportStatus;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.ServiceProviderPropertyBOKey;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropertyTable;
import strata.common.service.WaitingStatusListener;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.report.ReportServiceImpl;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.email.Recipient;
import strata.email.RecipientListEntryConverter;
import strata.email.StrataEmail;

/**
 * A finished report is mailed as the report browser mails it, through
 * EmailAdminService.sendMail and the mail server logical device the user picked, to an SMTP
 * listener on this machine named by the device's HOST and PORT attributes.
 */
public class EmailAdminServiceTest extends PersisterTestSupport {

    /**
     * Fixed keys for the device and config rows. The four attribute rows take CFG_ATTR_SIDs
     * CONFIG+1 to CONFIG+4, so 912003 to 912006, and cleanup deletes them by CONFIG_SID rather
     * than by these SIDs.
     */
    private static final int DEVICE = 912001;
    private static final int CONFIG = 912002;

    @Test
    public void finishedReportIsMailedWithItsOutputThroughTheChosenMailServer() throws Exception {
        // Takes the first top-level group (null parent), then the first child group of it, then
        // that group's first report definition; each get(0) needs at least one matching row.
        ReportDefGroup top = (ReportDefGroup) BO.readCollection(ReportDefGroup.class, "PARENT_GROUP_SID IS null").get(0);
        ReportDefGroup sub = (ReportDefGroup) BO.readCollection(ReportDefGroup.class,
                "PARENT_GROUP_SID = " + top.getKey().reportGroupSID).get(0);
        Report report = new Report((strata.common.bo.ReportDef) sub.getReportDefs().get(0));
        report.setReportAction(ReportStatus.EMAIL);
        WaitingStatusListener listener = new WaitingStatusListener();
        // The report runs asynchronously, and the listener is the only way to learn that it ended.
        // The closure taken after success is the finished report, whose outputFile becomes the
        // attachment.
        ReportServiceImpl.getInstance().submitReport(report, 0, listener);
        listener.waitForCompletion(60000);
        assertTrue(listener.actionSucceeded());
        Report done = (Report) listener.getClosure();

        // Port 0 makes the OS choose a free port, and that port is written into the PORT
        // attribute. The listener thread starts before sendMail runs so that accept is already
        // waiting.
        ServerSocket smtp = new ServerSocket(0);
        List<String> received = new ArrayList<String>();
        Thread server = listen(smtp, received);
        sql("INSERT INTO AD_LOGDEV (PK_LOGDEV, LOGDEVTYPE, LOG_DEV_NAME) VALUES (?, 'MAILSERVER', 'Test mail')", DEVICE);
        // These rows are stored under config code EMAIL_SERVER. DEVICE_NAME links them to the
        // logical device whose name sendMail is given.
        String[][] attrs = { { "DEVICE_NAME", "Test mail" }, { "HOST", "127.0.0.1" },
                { "PORT", String.valueOf(smtp.getLocalPort()) }, { "FROM_ADDRESS", "c3c@localhost" } };
        for (int i = 0; i < attrs.length; i++) {
            sql("INSERT INTO IN_CONFIG_ATTR (CFG_ATTR_SID, CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE, VALUE) VALUES (?, ?, 'EMAIL_SERVER', ?, ?)",
                    CONFIG + 1 + i, CONFIG, attrs[i][0], attrs[i][1]);
        }
        try {
            StrataEmail email = new StrataEmail();
            List<Recipient> recipients = new ArrayList<Recipient>();
            recipients.add(new Recipient("ops@example.com", "ops@example.com", Message.RecipientType.TO));
            email.setRecipientList(recipients);
            email.setSubject(done.getReportDef().getName());
            email.setText("Report attached");
            List<String> files = new ArrayList<String>();
            files.add(done.outputFile);
            email.setAttachmentList(files);

            EmailAdminService service = new EmailAdminServiceImpl();
            assertTrue(service.sendMail("Test mail", email));
            // Returns once QUIT ends the session or after 10 seconds, whichever comes first.
            server.join(10000);
            String message = String.join("\n", received);
            // Each check passes the joined transcript as its failure message, so a failed check
            // shows the whole session.
            assertTrue(message, message.contains("RCPT TO:<ops@example.com>"));
            assertTrue(message, message.contains("Subject: " + done.getReportDef().getName()));
            // Checks that the attachment body reached the server; this relies on the report output
            // being a PDF.
            assertTrue(message, message.contains("JVBERi")); // "%PDF" in Base64

            // A device name with no logical device must throw MessagingException; the listener has
            // already served its one session.
            try {
                service.sendMail("No such server", email);
                fail("mail sent through an unknown server");
            } catch (MessagingException expected) {
                // no logical device of that name
            }
        } finally {
            // The socket is closed before the rows are deleted, so a listener still blocked in
            // accept ends with an exception.
            smtp.close();
            sql("DELETE FROM IN_CONFIG_ATTR WHERE CONFIG_SID = ?", CONFIG);
            sql("DELETE FROM AD_LOGDEV WHERE PK_LOGDEV = ?", DEVICE);
        }
    }

    /**
     * The logical device sheet offers the MAILSERVER type and stores a mail server as the device and
     * the EMAIL_SERVER config made from its definition; the provider's mail servers and the schedule
     * editor's Device list (the spooling devices) then offer it.
     */
    @Test
    public void mailServerIsStoredAsTheDeviceSheetStoresIt() throws Exception {
        // Both controllers are started so that PropertyTypeManager can answer the getType calls
        // below.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        assertTrue(PropertyTypeManager.getType(1, "LOGICAL DEVICE").getValues(null).containsKey("MAILSERVER"));
        // The nanoTime remainder, 0 to 99999, keeps names apart across runs that reuse the same
        // database.
        String name = "Sheet mail " + System.nanoTime() % 100000;
        LogicalDevice device = new LogicalDevice();
        device.setLogDevName(name);
        device.setLogDevType("MAILSERVER");
        device.store();
        // Builds the config from the EMAIL_SERVER definition for DMS100. SERVICE_PROVIDER_ID "1"
        // ties it to provider 1, which is the provider getEmailServers is asked about below.
        Config server = new Config("EMAIL_SERVER", "DMS100");
        server.findConfigAttribute("DEVICE_NAME").setValue(name);
        server.findConfigAttribute("HOST").setValue("127.0.0.1");
        server.findConfigAttribute("SERVICE_PROVIDER_ID").setValue("1");
        BO.store(server);
        try {
            boolean listed = false;
            for (LogicalDevice d : new EmailAdminServiceImpl().getEmailServers(Integer.valueOf(1))) {
                // The OR keeps the flag true once any listed device carries the new name.
                listed |= d.getLogDevName().equals(name);
            }
            assertTrue(listed);
            // The spooling-device list for "ALL" must also show the new mail server by name.
            assertTrue(PropertyTypeManager.getType(1, "SPOOLING_DEVICE").getValues("ALL").containsKey(name));
        } finally {
            // The config is deleted before the device it names.
            BO.delete(server.getBOKey());
            BO.delete(device.getBOKey());
        }
    }

    /**
     * The provider sheet's Mail Server property offers the provider's mail servers and keeps the
     * chosen one's name; the device panel's delete check then finds it and the device sheet's
     * rename carries it over (UserDevicePanel.processDelete, LogicalDevicePropertySheet.save).
     */
    @Test
    public void mailServerBecomesTheProvidersDefault() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        String name = "Default mail " + System.nanoTime() % 100000;
        LogicalDevice device = new LogicalDevice();
        device.setLogDevName(name);
        device.setLogDevType("MAILSERVER");
        device.store();
        Config server = new Config("EMAIL_SERVER", "DMS100");
        server.findConfigAttribute("DEVICE_NAME").setValue(name);
        server.findConfigAttribute("SERVICE_PROVIDER_ID").setValue("1");
        BO.store(server);
        try {
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(Integer.valueOf(1)));
            // Loads the provider's properties so that getProperty can find DEFAULT_EMAILSERVER.
            sp.getProperties();
            ServiceProviderProperty property = (ServiceProviderProperty) sp.getProperty("DEFAULT_EMAILSERVER");
            // the property table's box: the key it stores for the server it lists
            Vector listed = (Vector) property.getType().getValues(property).get(name);
            // The stored value is element 0 of the Vector listed under the server's name, the same
            // key the property table's box would store.
            sp.setPropertyValue("DEFAULT_EMAILSERVER", (String) listed.get(0));
            sp.store();
            assertNotNull(BO.read(ServiceProviderProperty.class, "NAME='DEFAULT_EMAILSERVER' AND VALUE='" + name + "'"));

            // Follows the rename path: the property row is found by its value, its provider is
            // read through the row's serviceProviderID, and the provider stores the new name.
            // Reading provider 1 again must return the renamed value.
            ServiceProviderProperty old = (ServiceProviderProperty) BO.read(ServiceProviderPropertyBOKey.class,
                    "NAME='DEFAULT_EMAILSERVER' and VALUE='" + name + "'");
            ServiceProvider owner = (ServiceProvider) BO.read(ServiceProviderBOKey.class,
                    "SERVICE_PROVIDER_ID =" + old.getKey().serviceProviderID);
            owner.setPropertyValue("DEFAULT_EMAILSERVER", name + " renamed");
            owner.store();
            assertEquals(name + " renamed", ((ServiceProvider) BO.read(new ServiceProviderBOKey(Integer.valueOf(1))))
                    .getPropertyValue("DEFAULT_EMAILSERVER"));
        } finally {
            // Removes the DEFAULT_EMAILSERVER rows of every provider, then the config, then the
            // device.
            sql("DELETE FROM AD_SPROV_PRP WHERE NAME = 'DEFAULT_EMAILSERVER'");
            BO.delete(server.getBOKey());
            BO.delete(device.getBOKey());
        }
    }

    /**
     * With two mail servers, the provider sheet's Mail Server cell opens as a box listing both
     * (their values are Vectors, sorted by name); the second chosen is the provider's default and
     * is kept.
     */
    @Test
    public void eitherOfTwoMailServersCanBeTheProvidersDefault() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        String tag = " mail " + System.nanoTime() % 100000;
        // Each stored object is recorded as soon as it is stored, so the finally block deletes
        // whatever was made even if the loop fails partway.
        List<BO> made = new ArrayList<BO>();
        try {
            for (String name : new String[] { "A" + tag, "B" + tag }) {
                LogicalDevice device = new LogicalDevice();
                device.setLogDevName(name);
                device.setLogDevType("MAILSERVER");
                device.store();
                made.add(device);
                Config server = new Config("EMAIL_SERVER", "DMS100");
                server.findConfigAttribute("DEVICE_NAME").setValue(name);
                server.findConfigAttribute("SERVICE_PROVIDER_ID").setValue("1");
                BO.store(server);
                made.add(server);
            }
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(Integer.valueOf(1)));
            sp.getProperties();
            PropertyTable table = new PropertyTable(sp);
            int row = 0;
            // Column 0 of each row holds the property object; the loop stops at the row for
            // DEFAULT_EMAILSERVER.
            while (!"DEFAULT_EMAILSERVER".equals(((ServiceProviderProperty) table.getRowData(row).elementAt(0)).getName())) {
                row++;
            }
            // Asks for the editor of column 1, the value column, as a click on that cell would;
            // for this property the editor is a JTableComboBox.
            Object cell = table.getCellEditor(row, 1).getTableCellEditorComponent(table, "", true, row, 1);
            JTableComboBox box = (JTableComboBox) cell;
            // Selects by key. getSelectedValue(1) returns the shown column, and getKeyValue
            // returns the value that is stored on the provider.
            box.setSelectedItemByKey("B" + tag);
            assertEquals("B" + tag, box.getSelectedValue(1));
            sp.setPropertyValue("DEFAULT_EMAILSERVER", (String) box.getKeyValue());
            sp.store();
            assertEquals("B" + tag, ((ServiceProvider) BO.read(new ServiceProviderBOKey(Integer.valueOf(1))))
                    .getPropertyValue("DEFAULT_EMAILSERVER"));
        } finally {
            sql("DELETE FROM AD_SPROV_PRP WHERE NAME = 'DEFAULT_EMAILSERVER'");
            for (BO bo : made) {
                BO.delete(bo.getBOKey());
            }
        }
    }

    /**
     * UserPropertySheet of a user of no customer: the recipient list it loads as XML, saved back on
     * each OK, keeps the user's recipients.
     */
    @Test
    public void userSheetSavedTwiceKeepsItsRecipients() throws Exception {
        User user = new User();
        user.setUserID("rcpt" + System.nanoTime() % 100000);
        user.setUserName("Recipients");
        user.setUserTypeCode(1);
        user.setPkProfile("SYSADMIN");
        // Storing assigns pkUser, which keys the recipient rows and the cleanup.
        user.store();
        Integer pkUser = user.getPkUser();
        try {
            EmailAdminService service = new EmailAdminServiceImpl();
            RecipientListEntry entry = new RecipientListEntry();
            entry.setEmailAddress("ops@example.com");
            service.setRecipientListByEntries(Collections.singletonList(entry), pkUser);
            Map<String, Integer> ofUser = Collections.singletonMap("pk_user", pkUser);
            RecipientListEntryConverter converter = new RecipientListEntryConverter();
            // Two passes stand for two presses of OK. Each pass reads the entries, turns them into
            // XML and back, and stores them again. An entry lost or doubled in the round trip
            // would change the final count from 1.
            for (int save = 0; save < 2; save++) {
                String xml = converter.generateXMLFromRecipientList(service.getRecipientListEntries(ofUser));
                service.setRecipientListByEntries(converter.generateRecipientListFromXML(xml), pkUser);
            }
            List<RecipientListEntry> kept = service.getRecipientListEntries(ofUser);
            assertEquals(1, kept.size());
            assertEquals("ops@example.com", kept.get(0).getEmailAddress());
        } finally {
            // Recipient rows are deleted before the user that owns them.
            sql("DELETE FROM AD_USER_RECIPIENTS WHERE PK_USER = ?", pkUser);
            User.delete(new UserBOKey(pkUser));
        }
    }

    /** Answers one SMTP session, keeping the lines the client sent. */
    public static Thread listen(final ServerSocket smtp, final List<String> received) {
        Thread thread = new Thread() {
            public void run() {
                try (Socket socket = smtp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                    PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                    // The client waits for this 220 greeting before it sends any command.
                    out.print("220 localhost\r\n");
                    out.flush();
                    // While data is true the lines are message content and get no reply. Only the
                    // lone "." that ends the message gets 250.
                    boolean data = false;
                    String line;
                    while ((line = in.readLine()) != null) {
                        received.add(line);
                        if (data) {
                            if (line.equals(".")) {
                                data = false;
                                out.print("250 OK\r\n");
                            }
                        } else if (line.startsWith("DATA")) {
                            data = true;
                            out.print("354 go ahead\r\n");
                        } else if (line.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            return;
                        } else {
                            // Every other command, such as EHLO, MAIL FROM and RCPT TO, gets a
                            // single 250.
                            out.print("250 OK\r\n");
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    // Any failure text is added to the transcript, so it appears in the test's
                    // assertion messages.
                    received.add(e.toString());
                }
            }
        };
        // The thread is started before it is returned, so the caller only needs to send mail and
        // then join.
        thread.start();
        return thread;
    }
}
