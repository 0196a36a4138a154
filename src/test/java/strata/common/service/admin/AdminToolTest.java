package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.CustPropertiesValidator;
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
import strata.common.db.PersisterTestSupport;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.util.Job;
import strata.util.JobID;
import strata.common.service.job.JobService;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * A1, the admin tool tree: contacts, service providers, customers, users and board messages are
 * made, listed, changed and deleted through the calls their panels and property sheets make. A new
 * provider's sheet lists the station models of every class 5 switch type; a new customer made as
 * its sheet makes it passes the sheet's check, is stored and reopens.
 */
public class AdminToolTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadPropertyTypes() {
        // the property sheets' stores clear property type caches, which a started server holds
        PropertyTypeServiceController.getInstance().start();
    }

    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    private static boolean listed(RowDataStore rds, Object key) throws Exception {
        rds.waitForQueryCompletion();
        for (Object row : rds.getRows()) {
            if (String.valueOf(key).equals(String.valueOf(((Object[]) row)[0]))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adminTreeObjectsAreMadeChangedAndDeleted() throws Exception {
        String tag = "T" + System.nanoTime();

        // ContactPropertySheet.save, ContactPanel's list
        Contact contact = new Contact();
        contact.setFirstName("Ann");
        contact.setLastName(tag);
        contact.setWorkNumber("5550100");
        contact.store();
        Integer pkContact = ((ContactBOKey) contact.getKey()).contactInfoId;
        assertTrue(listed(admin().getFullContactsData(), pkContact));

        // ServiceProviderPropertySheet.save with the contact, ServiceProviderPanel.processDelete
        ServiceProvider sp = new ServiceProvider();
        sp.setName("SP " + tag);
        sp.setContactInfoID(pkContact);
        sp.store();
        PropertyTypeManager.clearCache(1, "SERV_PROV");
        PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");
        Integer spId = sp.getServiceProviderID();
        assertEquals(pkContact, ((ServiceProvider) BO.read(new ServiceProviderBOKey(spId))).getContactInfoID());

        // CustomerPropertySheet's save through AdminManager.saveAndInstall, then an edit
        Customer customer = new Customer();
        customer.setCustomerName("Cust " + tag);
        customer.serviceProviderID = spId;
        admin().saveAndInstall(customer);
        Integer pkCustomer = customer.getPkCustomer();
        assertNotNull(pkCustomer);
        Customer read = admin().getCustomer(pkCustomer);
        read.setCustomerAddress("2 Side St");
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
        MessageBoardClientManager.getInstance().publish(message);
        Object pkMessage = value("SELECT PK_MESSAGE FROM AD_PUB_MSG WHERE SUBJECT = ?", "Subject " + tag);
        assertNotNull(pkMessage);
        assertTrue(listed(MessageBoardClientManager.getInstance().getService().getPublishedMessages(), pkMessage));
        PublishedMessage stored = MessageBoardClientManager.getInstance().getPublishedMessage(Integer.valueOf(pkMessage.toString()));
        assertTrue(stored.isCustomerRecepient(pkCustomer));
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
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM ad_cust WHERE pk_customer = ?", pkCustomer) > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, count("SELECT COUNT(*) FROM ad_cust WHERE pk_customer = ?", pkCustomer));
        // the job ends complete: the uninstall after the delete clears the customer-group lists
        for (int i = 0; i < 100 && jobs.getStatus(job).getState() == Job.RUNNING; i++) {
            Thread.sleep(100);
        }
        assertEquals(jobs.getStatus(job).getCurrentMessages(0, 20000), Job.PROCESSED, jobs.getStatus(job).getState());

        BO.delete(new ServiceProviderBOKey(spId));
        Contact.delete(new ContactBOKey(pkContact));
        assertFalse(listed(admin().getFullContactsData(), pkContact));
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
        new CustPropertiesValidator().validationpropertiesPaswordChangeNoti(customer);
        admin().saveAndInstall(customer);
        Customer read = admin().getCustomer(customer.getPkCustomer());
        assertEquals("N", read.getPropertyValue(Customer.PW_CHANGE_NOTIFICATION));
        // LineRestrictionPanel's read of the customer's line restrictions
        assertEquals(0, BO.readCollection(LineRestrictionCust.class, "pk_customer = " + read.getPkCustomer()).size());
    }
}
