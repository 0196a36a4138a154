package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.AccessControlRole;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerProperty;
import strata.common.bo.CustomerPropertyBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * M1 for Customer: a new customer (with the two feature access roles it is made with, their
 * role type read from its java-class column) and a property, stored, read back, changed, queried
 * by the tails the jobs use and deleted.
 */
public class CustomerPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        String name = "Test customer " + System.nanoTime();
        Customer customer = new Customer();
        assertEquals("the constructor makes the feature access roles", 2, customer.getUserAccessRoles().size());
        customer.setCustomerName(name);
        customer.setCustomerAddress("1 Main St");
        customer.serviceProviderID = Integer.valueOf(1);
        CustomerPropertyBOKey key = new CustomerPropertyBOKey();
        key.name = "MAX_STATIONS";
        CustomerProperty property = new CustomerProperty(key);
        property.value = "10";
        customer.properties = new BOCollection();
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
        AccessControlRole admin = (AccessControlRole) read.getUserAccessRoles().get(0);
        assertEquals("Admin Feature Role", admin.getName());
        assertEquals("Y", admin.getPropertyValue("ADMINISTRATOR_ROLE"));
        assertSame(read, admin.getCustomer());

        read.setCustomerAddress("2 Side St");
        read.storeCompressed();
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
        assertEquals(0, count("SELECT COUNT(*) FROM SA_ACCESS_ROLE WHERE PK_CUSTOMER = ?", pk));
        assertEquals(0, count("SELECT COUNT(*) FROM AD_CUST_PRP WHERE PK_CUSTOMER = ?", pk));
    }
}
