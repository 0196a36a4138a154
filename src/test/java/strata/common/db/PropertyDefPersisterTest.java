package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import strata.common.bo.Customer;
import strata.common.bo.ServiceProvider;
import strata.common.service.admin.AdminManager;

/**
 * The property definitions of service providers, customers and IDPs are read through the admin
 * manager as the server's BOs read them, and a new customer and service provider get the defaults.
 */
public class PropertyDefPersisterTest extends PersisterTestSupport {

    @Test
    public void definitionsGiveNewBOsTheirProperties() throws Exception {
        AdminManager admin = AdminManager.getAdminManager();
        assertEquals(5, admin.getCustomerPropertyDefs().size());
        assertEquals(2, admin.getServiceProviderPropertyDefs().size());
        assertNotNull(admin.getIDPPropertyDefs());

        Customer customer = new Customer();
        customer.initProperties();
        assertEquals("N", customer.getPropertyValue("USE_SWITCH_FOLDERS"));
        ServiceProvider provider = new ServiceProvider();
        provider.initProperties();
        assertEquals("N", provider.getPropertyValue("USE_SWITCH_FOLDERS"));
    }
}
