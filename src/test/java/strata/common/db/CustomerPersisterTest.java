/*
 * Round-trips Customer and the child collections its property sheet edits, writing mainly through
 * storeCompressed as the client does and reading back through BO.read by key. Each test that makes
 * a customer takes the generated key from the first store and uses it for every later read, raw
 * count query and the final delete; the delete is then checked to take the roles, properties and
 * sheet children with it. Tests that go through Customer.store or AdminManager start the property
 * type service first. The seed customer test changes customer 900 and undoes its changes in the
 * same test. Rows the customer does not own, a PO row and a unique index, are added and removed by
 * raw SQL.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.AccessControlRole;
import strata.common.bo.AlertParameter;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerProperty;
import strata.common.bo.CustomerPropertyBOKey;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNMask;
import strata.common.bo.DirectoryProperty;
import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of Customer: a new customer (with the two feature access roles it is made with, their
 * role type read from its java-class column) and a property, stored, read back, changed, queried
 * by the tails the jobs use and deleted; the alert parameters, facility ownership translations,
 * directory properties, feature package POs and Centrex parameters its property sheet adds, stored
 * with it.
 */
public class CustomerPersisterTest extends PersisterTestSupport {

    /**
     * Core fields, one property and the default roles: stored, read, readdressed, found by
     * provider and name, then deleted.
     */
    @Test
    public void roundTrip() throws Exception {
        // The nanoTime suffix makes the name unlikely to match another row, so the later provider
        // and name query finds one row.
        String name = "Test customer " + System.nanoTime();
        Customer customer = new Customer();
        assertEquals("the constructor makes the feature access roles", 2, customer.getUserAccessRoles().size());
        customer.setCustomerName(name);
        customer.setCustomerAddress("1 Main St");
        // Provider 1 is the one whose name the read returns as "Default Service Provider".
        customer.serviceProviderID = Integer.valueOf(1);
        CustomerPropertyBOKey key = new CustomerPropertyBOKey();
        key.name = "MAX_STATIONS";
        CustomerProperty property = new CustomerProperty(key);
        property.value = "10";
        customer.properties = new BOCollection();
        // The properties collection is replaced with a new one that holds just this property,
        // which the read later returns first.
        customer.properties.add(property);
        // sent compressed as the client does (Customer.store then clears the cache of property type
        // package 22, which only a started server holds)
        customer.storeCompressed();
        Integer pk = customer.getPkCustomer();
        assertNotNull(pk);

        Customer read = (Customer) BO.read(new CustomerBOKey(pk));
        assertEquals(name, read.getCustomerName());
        assertEquals("1 Main St", read.getCustomerAddress());
        assertEquals("Default Service Provider", read.serviceProviderName);
        assertEquals("10", ((CustomerProperty) read.properties.get(0)).value);
        assertEquals(2, read.getUserAccessRoles().size());
        // The first of the two roles is the administrator role, marked by its ADMINISTRATOR_ROLE
        // property being "Y".
        AccessControlRole admin = (AccessControlRole) read.getUserAccessRoles().get(0);
        assertEquals("Admin Feature Role", admin.getName());
        assertEquals("Y", admin.getPropertyValue("ADMINISTRATOR_ROLE"));
        // Reading wires each role back to the same customer object.
        assertSame(read, admin.getCustomer());

        read.setCustomerAddress("2 Side St");
        read.storeCompressed();
        // The a. alias qualifies both columns; DBUtil.q quotes the provider and the name.
        BOCollection bySp = BO.readCollection(Customer.class, " a.SERVICE_PROVIDER_ID = " + DBUtil.q(1)
                + " AND a.customer = " + DBUtil.q(name));
        assertEquals(1, bySp.size());
        assertEquals("2 Side St", ((Customer) bySp.get(0)).getCustomerAddress());

        BO.delete(new CustomerBOKey(pk));
        try {
            BO.read(new CustomerBOKey(pk));
            fail("deleted customer was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The two roles created with the customer are removed when it is deleted.
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ACCESS_ROLE WHERE PK_CUSTOMER = ?", pk));
        assertEquals(0, count("SELECT COUNT(*) FROM AD_CUST_PRP WHERE PK_CUSTOMER = ?", pk));
    }

    /**
     * Alert parameters, a facility ownership translation, a directory property, a feature package
     * PO and two Centrex flags are stored in one save and read back; then an alert is replaced and
     * a translation renamed, and the children are checked gone after delete.
     */
    @Test
    public void propertySheetChildrenRoundTrip() throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName("Test customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        // Stored bare first so the children below can carry the generated key.
        customer.storeCompressed();
        Integer pk = customer.getPkCustomer();

        Customer read = (Customer) BO.read(new CustomerBOKey(pk));
        // 102 is the switch these alert parameters belong to; the later delete takes the same
        // number.
        AlertParameter alert = new AlertParameter(pk, Integer.valueOf(102), Integer.valueOf(1));
        alert.setCallCount(Integer.valueOf(40));
        alert.setThreshold(Integer.valueOf(10));
        read.addAlertParametersToList(alert);
        FacilityOwnershipTranslation fot = new FacilityOwnershipTranslation();
        fot.setPkSwitch(Integer.valueOf(102));
        fot.setFactype("TRK");
        fot.setClliName("OTWAON01");
        read.addFacilityOwnershipTranslationToList(fot);
        read.addDirectoryProperty(new DirectoryProperty(pk, "Building"));
        // A PO row for provider 1, the customer's provider, is written directly and then read as a
        // BO so the customer can link to it.
        sql("INSERT INTO IN_VFP_PO (VFP_PO_SID, SERVICE_PROVIDER_ID, EXT_VFP_PO_ID) VALUES (913500, 1, 'PO-TST')");
        FeaturePackagePO po = (FeaturePackagePO) BO.read(FeaturePackagePO.class, "VFP_PO_SID = 913500");
        read.addFeaturePackagePO(new CustomerFeaturePackagePO(pk, po));
        read.getCentrexCustomerParameters().setFeaturePackagesEnabled(true);
        read.getCentrexCustomerParameters().setSuspendOrders(true);
        read.setIsModified(true);
        read.storeCompressed();

        Customer again = (Customer) BO.read(new CustomerBOKey(pk));
        assertEquals(Integer.valueOf(40), ((AlertParameter) again.alertParameters.get(0)).getCallCount());
        FacilityOwnershipTranslation readFot = (FacilityOwnershipTranslation) again.facilityOwnershipTranslations.get(0);
        assertEquals("OTWAON01", readFot.getClliName());
        assertEquals("Building", ((DirectoryProperty) again.getDirectoryProperties().iterator().next()).getName());
        assertEquals("PO-TST", ((CustomerFeaturePackagePO) again.getFeaturePackagePOs().get(0)).getExternalFPPOID());
        assertTrue(again.getCentrexCustomerParameters().isFeaturePackagesEnabled());
        assertTrue(again.getCentrexCustomerParameters().isSuspendOrders());
        // the alert tab replaces a switch's days; a translation is changed in place
        again.deleteAlertParametersFromList(Integer.valueOf(102));
        AlertParameter replaced = new AlertParameter(pk, Integer.valueOf(102), Integer.valueOf(1));
        replaced.setCallCount(Integer.valueOf(55));
        again.addAlertParametersToList(replaced);
        readFot.setClliName("OTWAON02");
        again.setIsModified(true);
        again.storeCompressed();
        // One row, not two, shows the removed alert row was deleted rather than kept beside the
        // new one.
        assertEquals(1, count("SELECT COUNT(*) FROM SM_ALERT WHERE PK_CUSTOMER = ?", pk));
        Customer last = (Customer) BO.read(new CustomerBOKey(pk));
        assertEquals(Integer.valueOf(55), ((AlertParameter) last.alertParameters.get(0)).getCallCount());
        assertEquals("OTWAON02", ((FacilityOwnershipTranslation) last.facilityOwnershipTranslations.get(0)).getClliName());

        // Deleting the customer must clear the translation, directory property and PO link rows.
        BO.delete(new CustomerBOKey(pk));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_FOT WHERE PK_CUSTOMER = ?", pk));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_DIR_PROP WHERE PK_CUSTOMER = ?", pk));
        assertEquals(0, count("SELECT COUNT(*) FROM CUST_FP_PO WHERE PK_CUSTOMER = ?", pk));
        // The PO row itself is not the customer's, so the test drops it by hand.
        sql("DELETE FROM IN_VFP_PO WHERE VFP_PO_SID = 913500");
    }

    /**
     * The sheet's "Feature Packages" flag alone changes only the customer's Centrex parameters; the
     * sheet's save (AdminManager.saveAndInstall, Customer.store) still writes them.
     */
    @Test
    public void featurePackagesFlagAloneIsStored() throws Exception {
        // The property type service is started because saveAndInstall goes through Customer.store,
        // whose cache clearing needs it.
        strata.common.service.propertytype.PropertyTypeServiceController.getInstance().start();
        Customer customer = new Customer();
        customer.setCustomerName("Test customer " + System.nanoTime());
        customer.serviceProviderID = Integer.valueOf(1);
        customer.storeCompressed();
        Integer pk = customer.getPkCustomer();
        try {
            Customer read = (Customer) BO.read(new CustomerBOKey(pk));
            read.getCentrexCustomerParameters().setFeaturePackagesEnabled(true);
            // The only change is the Centrex flag, saved through the sheet's own save path.
            strata.common.service.admin.AdminManager.getAdminManager().saveAndInstall(read);
            assertTrue(((Customer) BO.read(new CustomerBOKey(pk))).getCentrexCustomerParameters().isFeaturePackagesEnabled());
        } finally {
            // The customer is deleted even when the assertion fails.
            BO.delete(new CustomerBOKey(pk));
        }
    }

    /**
     * The seed customer's sheet: it has the administrator and the customer feature access roles, so
     * it saves; a switch added on its General tab and a DN mask of its Mask tab are stored with it
     * and read back; on each loopback switch it has the line feature its stations' DN is typed in.
     */
    @Test
    public void seedCustomerSavesWithAnAddedSwitchAndADnMask() throws Exception {
        // Seed customer 900, whose changes are undone before the test ends.
        Integer pk = Integer.valueOf(900);
        Customer customer = (Customer) BO.read(new CustomerBOKey(pk));
        // The first element of the result says whether every required field is entered, which must
        // be true before the sheet can save.
        assertEquals(Boolean.TRUE, customer.allRequiredFieldsEntered().get(0));
        // count returns the query's first column as an int, so it fetches the loopback switch's
        // key here.
        Integer copper = Integer.valueOf(count("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_COPPER'"));
        customer.addCustomerSwitch(new CustomerSwitch(pk, copper, "LB_COPPER", "COPPERCOM", null));
        DNMask mask = new DNMask();
        mask.getKey().maskedDN = "6135550150";
        customer.addMaskedDNToList(mask);
        customer.setIsModified(true);
        customer.storeCompressed();

        Customer read = (Customer) BO.read(new CustomerBOKey(pk));
        assertNotNull(read.getCustomerSwitch(copper));
        assertEquals("6135550150", ((DNMask) read.getMaskedDNs().iterator().next()).getKey().maskedDN);
        // The added switch and mask are removed again so the seed customer is left as it was.
        read.removeCustomerSwitch(read.getCustomerSwitch(copper));
        read.deleteMaskedDNFromList((DNMask) read.getMaskedDNs().iterator().next());
        read.setIsModified(true);
        read.storeCompressed();
        // The mask row is gone after the second store.
        assertEquals(0, count("SELECT COUNT(*) FROM CC_DNMASK WHERE PK_CUSTOMER = 900"));

        // Each pair is a loopback switch ID and the line feature expected in the customer's
        // restriction list on that switch.
        String[][] lines = { { "LB_5ESS", "DN" }, { "LB_EWSD", "DN" }, { "LB_C15", "DN" }, { "LB_CS1000", "SCR" },
                { "LB_1AESS", "DN" }, { "LB_SAFARI", "LSR" }, { "LB_VOCAL", "DN" }, { "LB_DMS100", "VOICEMAIL" } };
        for (String[] line : lines) {
            Integer pkSwitch = Integer.valueOf(count("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = ?", line[0]));
            // The switch ID is the failure message, so a failure names the switch that lacks the
            // feature.
            assertTrue(line[0], strata.common.service.admin.AdminDb.instance().getTelcoFeatureRestrictionList(pk, pkSwitch)
                    .contains(line[1]));
        }
    }

    /**
     * A customer whose row the database refuses (its name is the seed customer's, under a unique
     * index on the name) is not reported as saved: store throws.
     */
    @Test
    public void refusedStoreThrows() throws Exception {
        // Started because plain store is used here, which clears the property type cache.
        strata.common.service.propertytype.PropertyTypeServiceController.getInstance().start();
        Customer customer = new Customer();
        customer.setCustomerName("Loopback Customer");
        customer.serviceProviderID = Integer.valueOf(1);
        // The index makes the insert fail, since the name equals the seed customer's.
        sql("CREATE UNIQUE INDEX AD_CUST_NAME_TEST ON AD_CUST (CUSTOMER)");
        try {
            customer.store();
            fail("stored");
        } catch (BOException expected) {
        } finally {
            // Dropped in finally so the index cannot affect later tests, whether or not store
            // threw.
            sql("DROP INDEX AD_CUST_NAME_TEST ON AD_CUST");
        }
    }
}
