/*
 * Drives the admin tool's business objects and services against a live store and checks the
 * results with the inherited sql, value and count helpers. Each test makes its own rows, tagged
 * with System.nanoTime() or given fixed keys in the 9908xx and 9909xx ranges, and removes them in
 * a finally block or at its end. Objects are made through BO store calls, the AdminService fetched
 * by name, and jobs run through the Job service by class name, polled every 100 ms for at most 100
 * rounds. The property type server is started once before any test, because the sheets and stores
 * read its caches.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.CustPropertiesValidator;
import strata.admin.UserPropertySheet;
import strata.common.bo.BO;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.Customer;
import strata.common.bo.LineRestrictionCust;
import strata.common.bo.PublishedMessage;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.bo.UserProperty;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.JTableComboBoxEditor;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.util.Job;
import strata.util.JobID;
import strata.common.service.job.JobService;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.session.LoginManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.security.C3CRealmDelegate;
import strata.ws.c3cAdmin.admin.AdminUserInfo;

/**
 * The admin tool tree: contacts, service providers, customers, users and board messages are
 * made, listed, changed and deleted through the calls their panels and property sheets make. A new
 * provider's sheet lists the station models of every class 5 switch type; a new customer made as
 * its sheet makes it passes the sheet's check, is stored and reopens.
 */
public class AdminToolTest extends PersisterTestSupport {

    /**
     * Runs once before the first test, so every sheet opened below finds the property type server
     * already running.
     */
    @BeforeClass
    public static void loadPropertyTypes() {
        // the property sheets' stores clear property type caches, which a started server holds
        PropertyTypeServiceController.getInstance().start();
    }

    /**
     * Looks the service up by name on every call rather than caching it; a service registered
     * under that name that is not an AdminService fails the cast with ClassCastException.
     */
    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    /**
     * Blocks until the store's query finishes, then scans every row's first cell, so rows still
     * loading are not missed.
     */
    private static boolean listed(RowDataStore rds, Object key) throws Exception {
        rds.waitForQueryCompletion();
        for (Object row : rds.getRows()) {
            // Both sides go through String.valueOf, so an Integer key 42 matches a first cell
            // holding Integer 42, Long 42 or the string "42"; a null key only matches a cell that
            // renders as "null".
            if (String.valueOf(key).equals(String.valueOf(((Object[]) row)[0]))) {
                return true;
            }
        }
        return false;
    }

    /** The drop-down of the given property type in a sheet. */
    private static PropTypeComboBox box(Container parent, String type) {
        // Depth-first search in component order: each child is tested itself before its subtree is
        // searched, so the first matching drop-down wins, and null comes back when no component in
        // the tree matches.
        for (Component c : parent.getComponents()) {
            if (c instanceof PropTypeComboBox && type.equals(((PropTypeComboBox) c).getPropertyTypeName())) {
                return (PropTypeComboBox) c;
            }
            // Only Container children are descended into; a leaf yields null and the loop moves on
            // to the next sibling.
            PropTypeComboBox found = c instanceof Container ? box((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static UserPropertySheet openSheet(Integer pkUser) {
        // as UsersPanel opens it on a row
        UserPropertySheet sheet = new UserPropertySheet(null, pkUser, false);
        // getAdapter and then init run before the sheet is returned, so the callers can read its
        // drop-downs straight away.
        sheet.getAdapter(sheet);
        sheet.init();
        return sheet;
    }

    /**
     * UserPropertySheet on a stored user: its profile shows (one column, one profile) and a lone
     * device is not taken for the user's; OK keeps both, and a stored device shows.
     */
    @Test
    public void userSheetShowsTheUsersProfileAndDeviceAndOKKeepsThem() throws Exception {
        // Adds a logical device that belongs to no user, then clears the DEVICE type cache of
        // package 1 so the sheet's device list is read again and includes it.
        sql("INSERT INTO AD_LOGDEV (PK_LOGDEV, LOGDEVTYPE, LOG_DEV_NAME) VALUES (990901, 'MAILSERVER', 'Sheet mail')");
        PropertyTypeManager.clearCache(1, "DEVICE");
        User user = new User();
        user.initProperties();
        // The nanoTime suffix keeps the user ID unique between runs and between tests.
        user.setUserID("s" + System.nanoTime());
        user.setUserName("Sheet user");
        user.setUserTypeCode(1);
        user.setPkProfile("SYSADMIN");
        user.store();
        Integer pkUser = user.getPkUser();
        try {
            UserPropertySheet sheet = openSheet(pkUser);
            assertEquals("SYSADMIN", ((JTableComboBoxEditor) box(sheet, "PROFILE").getEditor()).getText());
            // The device row exists, but the user has none, so the DEVICE drop-down must hold no
            // key rather than pick the only choice.
            assertNull(box(sheet, "DEVICE").getKeyValue());
            // Saving unchanged fields must write back the same profile and leave the device empty,
            // as the read-back checks.
            sheet.save();
            User read = (User) BO.read(new UserBOKey(pkUser));
            assertEquals("SYSADMIN", read.getPkProfile());
            assertNull(read.getPkLogdev());

            // Storing the device key directly and then opening a fresh sheet shows that the
            // drop-down loads the stored key as the string "990901", together with the device's
            // name.
            read.setPkLogdev(Integer.valueOf(990901));
            read.store();
            PropTypeComboBox device = box(openSheet(pkUser), "DEVICE");
            assertEquals("990901", device.getKeyValue());
            assertEquals("Sheet mail", ((JTableComboBoxEditor) device.getEditor()).getText());
        } finally {
            User.delete(new UserBOKey(pkUser));
            sql("DELETE FROM AD_LOGDEV WHERE PK_LOGDEV = 990901");
        }
    }

    @Test
    public void newUserSheetShowsItsProperties() throws Exception {
        // its property table renders each property of a new user through the property's type
        User user = new User();
        // initProperties fills the property list the sheet's table renders; each property must
        // carry a type, or its cell could not be drawn.
        user.initProperties();
        assertFalse(user.getProperties().isEmpty());
        for (Object property : user.getProperties()) {
            assertNotNull(((UserProperty) property).getType());
        }
    }

    @Test
    public void adminTreeObjectsAreMadeChangedAndDeleted() throws Exception {
        // One tag names every object this test makes, so its rows can be told apart from seed data
        // and from other runs.
        String tag = "T" + System.nanoTime();

        // ContactPropertySheet.save, ContactPanel's list
        Contact contact = new Contact();
        contact.setFirstName("Ann");
        contact.setLastName(tag);
        contact.setWorkNumber("5550100");
        contact.store();
        Integer pkContact = contact.getKey().contactInfoId;
        assertTrue(listed(admin().getFullContactsData(), pkContact));

        // ServiceProviderPropertySheet.save with the contact, ServiceProviderPanel.processDelete
        ServiceProvider sp = new ServiceProvider();
        sp.setName("SP " + tag);
        sp.setContactInfoID(pkContact);
        sp.store();
        // After the provider is stored, the SERV_PROV list of package 1 and the
        // VOICE_FEATURE_PACKAGES list of package 3 are cleared, so later reads of those lists are
        // rebuilt.
        PropertyTypeManager.clearCache(1, "SERV_PROV");
        PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
        Integer spId = sp.getServiceProviderID();
        assertEquals(pkContact, ((ServiceProvider) BO.read(new ServiceProviderBOKey(spId))).getContactInfoID());

        // CustomerPropertySheet's save through AdminManager.saveAndInstall, then an edit
        Customer customer = new Customer();
        customer.setCustomerName("Cust " + tag);
        customer.serviceProviderID = spId;
        // saveAndInstall fills in the customer's key on the object passed in, which the next
        // assertion relies on.
        admin().saveAndInstall(customer);
        Integer pkCustomer = customer.getPkCustomer();
        assertNotNull(pkCustomer);
        Customer read = admin().getCustomer(pkCustomer);
        read.setCustomerAddress("2 Side St");
        // Saving the read-back customer a second time updates the same row, which the SQL read of
        // cust_address confirms.
        admin().saveAndInstall(read);
        assertEquals("2 Side St", value("SELECT cust_address FROM ad_cust WHERE pk_customer = ?", pkCustomer));

        // UserPropertySheet.saveUser: the user of the customer and its password
        User user = new User();
        user.setUserID("u" + tag);
        user.setUserName("User " + tag);
        user.setUserTypeCode(1);
        user.setPkCustomer(pkCustomer);
        user.setPkProfile("SYSADMIN");
        user.setContactInformationID(pkContact);
        user.store();
        Integer pkUser = user.getPkUser();
        assertNotNull(pkUser);
        assertEquals("u" + tag, ((User) BO.read(new UserBOKey(pkUser))).getUserID());

        // MessageBoardPropertySheet.save, MessageBoardPanel.processDelete
        PublishedMessage message = new PublishedMessage();
        message.setOwner(pkUser);
        message.setSubject("Subject " + tag);
        message.setDescription("Outage tonight");
        message.addMessageForCustomer(pkCustomer);
        message.setIsModified(true);
        // The message is flagged as modified before publishing so it is stored. Its key is then
        // found by its tagged subject, which only this run uses.
        MessageBoardClientManager.getInstance().publish(message);
        Object pkMessage = value("SELECT PK_MESSAGE FROM AD_PUB_MSG WHERE SUBJECT = ?", "Subject " + tag);
        assertNotNull(pkMessage);
        assertTrue(listed(MessageBoardClientManager.getInstance().getService().getPublishedMessages(), pkMessage));
        PublishedMessage stored = MessageBoardClientManager.getInstance().getPublishedMessage(Integer.valueOf(pkMessage.toString()));
        assertTrue(stored.isCustomerRecepient(pkCustomer));
        // delete only marks the read-back message; the second publish is what removes it from the
        // published list.
        stored.delete();
        MessageBoardClientManager.getInstance().publish(stored);
        assertFalse(listed(MessageBoardClientManager.getInstance().getService().getPublishedMessages(), pkMessage));

        // UsersPanel.processDelete
        User.delete(new UserBOKey(pkUser));
        assertEquals(0, count("SELECT COUNT(*) FROM ad_user WHERE pk_user = ?", pkUser));

        // CustomerPanel.deleteCustomer runs the deletion job by name
        HashMap params = new HashMap();
        params.put("PK_CUSTOMER", pkCustomer.toString());
        JobService jobs = (JobService) StrataClient.getService("Job");
        JobID job = jobs.execute("strata.common.service.admin.CustomerDeletionJob", params, StatusListener.NULL_LISTENER, "Customer Deletion");
        // Polls up to 100 times at 100 ms, about ten seconds, until the customer row is gone.
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM ad_cust WHERE pk_customer = ?", pkCustomer) > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, count("SELECT COUNT(*) FROM ad_cust WHERE pk_customer = ?", pkCustomer));
        // the job ends complete: the uninstall after the delete clears the customer-group lists
        for (int i = 0; i < 100 && jobs.getStatus(job).getState() == Job.RUNNING; i++) {
            Thread.sleep(100);
        }
        assertEquals(jobs.getStatus(job).getCurrentMessages(0, 20000), Job.PROCESSED, jobs.getStatus(job).getState());

        // The provider and then the contact are removed, reversing the order in which they were
        // made. Once the contact is deleted, it must drop out of the contact list.
        BO.delete(new ServiceProviderBOKey(spId));
        Contact.delete(new ContactBOKey(pkContact));
        assertFalse(listed(admin().getFullContactsData(), pkContact));
    }

    /**
     * CustomerPanel's delete of a customer with a switch, a station with its key and features, an
     * AVS entry, an auth group and a DN mask: the deletion job leaves none of its rows and gives the
     * group back to its switch.
     */
    @Test
    public void deletedCustomerLeavesNoRows() throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName("Del " + System.nanoTime());
        // Uses the existing provider with ID 1 instead of making one.
        customer.serviceProviderID = Integer.valueOf(1);
        admin().saveAndInstall(customer);
        Integer pk = customer.getPkCustomer();
        // Builds a linked chain with fixed keys: switch 990801, station 990802 and its key member
        // 990803, feature member 990804, and config 990805 with attribute 990806. These sit beside
        // an AVS entry, an auth group and a DN mask that name the customer.
        sql("INSERT INTO IN_CUST_SWITCH (PK_CUSTOMER, PK_SWITCH) VALUES (?, 990801)", pk);
        sql("INSERT INTO IN_BASE_STATION (STATION_SID) VALUES (990802)");
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, PK_CUSTOMER, PK_SWITCH) VALUES (990802, 1, ?, 990801)", pk);
        sql("INSERT INTO IN_KEY (STATION_SID, STATION_VERSION, KEY_NUMBER, KEY_MEMBER_SID) VALUES (990802, 1, '1', 990803)");
        sql("INSERT INTO IN_FT_MBR (KEY_MEMBER_SID, FEATURE_CODE, FEATURE_MEMBER_SID) VALUES (990803, 'DN', 990804)");
        sql("INSERT INTO IN_FPROP_MBR (FEATURE_MEMBER_SID, FEATURE_CODE, FEATURE_PROPERTY_CODE) VALUES (990804, 'DN', 'DN')");
        sql("INSERT INTO IN_CONFIG (CONFIG_SID, CONFIG_CODE, SWITCHTYPE) VALUES (990805, 'MMCONF', 'DMS100')");
        sql("INSERT INTO IN_CONFIG_ATTR (CFG_ATTR_SID, CONFIG_SID, CONFIG_CODE, CONFIG_ATTR_CODE) VALUES (990806, 990805, 'MMCONF', 'DN')");
        sql("INSERT INTO IN_AVS_CONFIG (AVS_CONFIG_SID, CONFIG_SID, PK_CUSTOMER, PK_SWITCH) VALUES (990807, 990805, ?, 990801)", pk);
        sql("INSERT INTO IN_AUTH_GRP (AUTH_GRP, PK_SWITCH, PK_CUSTOMER) VALUES ('DELGRP', 990801, ?)", pk);
        sql("INSERT INTO CC_DNMASK (DN, PK_CUSTOMER) VALUES ('6135550199', ?)", pk);
        try {
            HashMap params = new HashMap();
            params.put("PK_CUSTOMER", pk.toString());
            JobService jobs = (JobService) StrataClient.getService("Job");
            JobID job = jobs.execute("strata.common.service.admin.CustomerDeletionJob", params, StatusListener.NULL_LISTENER, "Customer Deletion");
            // The loop ends early only when the job is PROCESSED and the customer row is gone, or
            // else after 100 rounds of 100 ms.
            for (int i = 0; i < 100 && (jobs.getStatus(job).getState() != Job.PROCESSED
                    || count("SELECT COUNT(*) FROM AD_CUST WHERE PK_CUSTOMER = ?", pk) > 0); i++) {
                Thread.sleep(100);
            }
            // Each of these tables is checked by PK_CUSTOMER, including CUST_FEAT and IN_ST_GRP,
            // which this test never fills directly.
            for (String table : new String[] { "AD_CUST", "IN_CUST_SWITCH", "CUST_FEAT", "IN_ST_GRP", "IN_STATION", "IN_AVS_CONFIG", "IN_AUTH_GRP", "CC_DNMASK" }) {
                assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table + " WHERE PK_CUSTOMER = ?", pk));
            }
            // Key, feature and property rows hold no customer column, so they are checked by the
            // fixed keys of the chain.
            assertEquals(0, count("SELECT COUNT(*) FROM IN_BASE_STATION WHERE STATION_SID = 990802"));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_KEY WHERE STATION_SID = 990802"));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_FT_MBR WHERE KEY_MEMBER_SID = 990803"));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID = 990804"));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_CONFIG_ATTR WHERE CONFIG_SID = 990805"));
            // The auth group row must survive with its customer cleared, which is what returns the
            // group to the switch.
            assertEquals(1, count("SELECT COUNT(*) FROM IN_AUTH_GRP WHERE AUTH_GRP = 'DELGRP' AND PK_CUSTOMER IS NULL"));
        } finally {
            // The job keeps the auth group row, so the finally block deletes it here.
            sql("DELETE FROM IN_AUTH_GRP WHERE AUTH_GRP = 'DELGRP'");
        }
    }

    @Test
    public void providerWithoutContactAndUserWithoutCustomerAreListed() throws Exception {
        String tag = "L" + System.nanoTime();
        // ServiceProviderPanel's and UsersPanel's lists outer-join the contact and the customer
        ServiceProvider sp = new ServiceProvider();
        sp.setName("SP " + tag);
        sp.store();
        Integer spId = sp.getServiceProviderID();
        User user = new User();
        user.setUserID("u" + tag);
        user.setUserName("User " + tag);
        user.setUserTypeCode(User.SERVICE_PROVIDER);
        user.setServiceProviderID(spId);
        user.setPkProfile("SYSADMIN");
        user.store();
        try {
            // A count of zero proves the provider has no contact to join to; the list below must
            // still show it, so its query cannot be an inner join.
            assertEquals(0, count("SELECT COUNT(*) FROM ad_serv_prov sp, ad_contact_inf c "
                + "WHERE sp.service_provider_id = ? AND c.contact_information_id = sp.contact_info_id", spId));
            assertTrue(listed(admin().getServiceProviderData(), spId));
            assertTrue(listed(admin().getAllUsersForAdminTool(), user.getPkUser()));
        } finally {
            User.delete(new UserBOKey(user.getPkUser()));
            BO.delete(new ServiceProviderBOKey(spId));
        }
    }

    @Test
    public void aUserMadeWithAPasswordLogsInWithIt() throws Exception {
        String tag = "pw" + System.nanoTime();
        AdminUserInfo aui = new AdminUserInfo();
        aui.setAdminID(tag);
        aui.setAdminPassword("Pass1word!");
        aui.setAdminName("Password " + tag);
        aui.setSecurityProfile("SYSADMIN");
        aui.setUserType("SYSTEM_ADMINISTRATOR");
        aui.setLocaleString("en_US");
        // createAdminUser returns the new user's key, which is used for the delete in the finally
        // block.
        int pkUser = admin().createAdminUser(aui);
        try {
            // the web login's password check (WebServerController), then the session it opens
            C3CRealmDelegate login = C3CRealmDelegate.getInstance();
            // The correct password yields a non-empty result, and LoginManager.login yields a
            // session whose identity is the same user.
            assertFalse(login.authenticate(tag, "Pass1word!", false).isEmpty());
            assertEquals(tag, ((User) LoginManager.login(tag, "Pass1word!").getIdentity()).getUserID());
            try {
                // A wrong password must throw LoginException; returning normally reaches fail.
                login.authenticate(tag, "Wrong1word!", false);
                fail("a wrong password was accepted");
            } catch (LoginException expected) {
                // refused
            }
        } finally {
            User.delete(new UserBOKey(pkUser));
        }
    }

    @Test
    public void newProviderAndCustomerAsTheirSheetsMakeThem() throws Exception {
        // ServiceProviderPropertySheet: the station models of the class 5 switch types
        SwitchTypeServiceController.getInstance().start();
        Map models = SwitchTypeManager.getAllStationModels();
        assertTrue(models.containsKey("VOCAL:2500:IBN"));
        assertTrue(models.containsKey("SAFARI:2500:VOIP"));

        // CustomerPropertySheet: its record terminator list (the sheet selects the third), a new
        // customer's properties through the sheet's check, its save and its reopening
        assertTrue(PropertyTypeManager.getType(1, "CRF_RT").getValues(null).size() >= 3);
        Customer customer = new Customer();
        customer.initProperties();
        customer.setCustomerName("New " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        // The customer passes through the sheet's check before it is saved, and after saving
        // PW_CHANGE_NOTIFICATION reads back as "N".
        new CustPropertiesValidator().validationpropertiesPaswordChangeNoti(customer);
        admin().saveAndInstall(customer);
        Customer read = admin().getCustomer(customer.getPkCustomer());
        assertEquals("N", read.getPropertyValue(Customer.PW_CHANGE_NOTIFICATION));
        // LineRestrictionPanel's read of the customer's line restrictions
        assertEquals(0, BO.readCollection(LineRestrictionCust.class, "pk_customer = " + read.getPkCustomer()).size());
    }
}
