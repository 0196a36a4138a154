/*
 * Stores a service provider with one property, one en_US branding and one station model, always
 * compressed through store. It reads the provider back by key, by lower-case column tail and by
 * name, and deletes it by marking it deleted and storing it. The other tests check that a child
 * removed from its collection is deleted by the next store, and that a store failing on a child
 * with no persister leaves no provider or property row. The last test finds the seeded default
 * provider.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.ServiceProviderBrandingBOKey;
import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.ServiceProviderStationModel;

/**
 * Persistence of ServiceProvider through the BO service: the provider with its properties, brandings and
 * station models is stored, read back, changed, queried by a tail and deleted.
 */
public class ServiceProviderPersisterTest extends PersisterTestSupport {

    /** A BO that no persister is registered for. */
    static class Unpersisted extends BO {
    }

    /**
     * Stores the graph as the client sends it, compressed. (ServiceProvider.store then clears
     * the cache of property type package 22, which only a started server holds.)
     */
    private static void store(ServiceProvider sp) throws Exception {
        // Every store in this class goes through this one compressed call.
        sp.storeCompressed();
    }

    /**
     * Builds an unstored provider with one child of each kind; the stored data is compared against
     * these literal values.
     */
    private ServiceProvider newProvider(String name) {
        ServiceProvider sp = new ServiceProvider();
        sp.setName(name);
        sp.setSiteDomainName("sp.example");
        sp.setComments("stored by a test");
        sp.properties = new BOCollection();
        ServiceProviderProperty property = new ServiceProviderProperty();
        property.name = "EUI_HOME_URL";
        property.value = "http://home";
        sp.properties.add(property);
        // The branding key has no provider ID yet; reading it by (id, en_US) at 791 shows that the
        // store filled it in.
        ServiceProviderBranding branding = new ServiceProviderBranding(new ServiceProviderBrandingBOKey(null, "en_US"));
        branding.uiLogoRegionHTML = "<b>logo</b>";
        sp.addBranding(branding);
        ServiceProviderStationModel model = new ServiceProviderStationModel();
        model.setModelCode("M1");
        model.setStationTypeCode("SIP");
        model.setStationSwitchType("DMS100");
        // The model is added to the collection the getter returns, which is the one the store
        // writes.
        sp.getServiceProviderStationModels().add(model);
        return sp;
    }

    /**
     * Stores a provider, reads it back by key, changes it, reads it by tail and by name, then
     * deletes it and checks each child table.
     */
    @Test
    public void roundTrip() throws Exception {
        String name = "Test SP " + System.nanoTime();
        ServiceProvider sp = newProvider(name);
        store(sp);
        Integer id = sp.getServiceProviderID();
        // The store assigns the provider ID, and the property, branding and model rows all carry
        // it.
        assertNotNull(id);
        assertTrue(sp.isPersistent());

        ServiceProvider read = (ServiceProvider) BO.read(new ServiceProviderBOKey(id));
        assertEquals(name, read.getName());
        assertEquals("sp.example", read.getSiteDomainName());
        assertEquals("stored by a test", read.getComments());
        assertEquals(1, read.properties.size());
        ServiceProviderProperty property = (ServiceProviderProperty) read.properties.get(0);
        assertEquals("EUI_HOME_URL", property.name);
        assertEquals("http://home", property.value);
        assertEquals(id, property.getKey().serviceProviderID);
        assertEquals("<b>logo</b>", read.getBranding("en_US").getUiLogoRegionHTML());
        // a branding read by its own key, as TestServiceProvider reads it
        assertEquals("<b>logo</b>", ((ServiceProviderBranding) BO.read(new ServiceProviderBrandingBOKey(id, "en_US"))).getUiLogoRegionHTML());
        assertEquals(1, read.getServiceProviderStationModels().size());
        ServiceProviderStationModel model = (ServiceProviderStationModel) read.getServiceProviderStationModels().get(0);
        assertEquals("M1", model.getModelCode());
        assertEquals(id, model.getServiceProviderID());
        assertTrue(read.isPersistent());
        // A freshly read provider is persistent and not yet marked modified.
        assertFalse(read.isModified());

        read.setName(name + " changed");
        property.value = "http://other";
        // The property's value is assigned as a field, so the property is marked modified by hand
        // before the store.
        property.setIsModified(true);
        store(read);
        ServiceProvider changed = (ServiceProvider) BO.read(ServiceProvider.class, "service_provider_id = " + id);
        assertEquals(name + " changed", changed.getName());
        assertEquals("http://other", ((ServiceProviderProperty) changed.properties.get(0)).value);
        // Still one property row, so the change updated the row rather than adding one.
        assertEquals(1, count("SELECT COUNT(*) FROM AD_SPROV_PRP WHERE SERVICE_PROVIDER_ID = ?", id));

        // DBUtil.q quotes the changed name for the NAME tail.
        BOCollection byName = BO.readCollection(ServiceProvider.class, "NAME = " + DBUtil.q(name + " changed"));
        assertEquals(1, byName.size());
        assertEquals(id, ((ServiceProvider) byName.get(0)).getServiceProviderID());

        // delete() only marks the provider; the store that follows removes the rows.
        changed.delete();
        store(changed);
        try {
            BO.read(new ServiceProviderBOKey(id));
            fail("deleted service provider was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // The property, branding and station model tables hold no rows for the deleted provider.
        assertEquals(0, count("SELECT COUNT(*) FROM AD_SPROV_PRP WHERE SERVICE_PROVIDER_ID = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM AD_SPROV_BRD WHERE SERVICE_PROVIDER_ID = ?", id));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_SPROV_STMOD WHERE SERVICE_PROVIDER_ID = ?", id));
    }

    /**
     * Removes the provider's one property from the collection and checks that the next store
     * deletes its row while the branding stays.
     */
    @Test
    public void removedChildIsDeletedByTheNextStore() throws Exception {
        ServiceProvider sp = newProvider("Test SP " + System.nanoTime());
        store(sp);
        Integer id = sp.getServiceProviderID();
        try {
            ServiceProvider read = (ServiceProvider) BO.read(new ServiceProviderBOKey(id));
            // Removing from the in-memory collection is enough for the store to delete the row.
            read.properties.remove(0);
            store(read);
            assertEquals(0, ((ServiceProvider) BO.read(new ServiceProviderBOKey(id))).properties.size());
            assertEquals(1, ((ServiceProvider) BO.read(new ServiceProviderBOKey(id))).brandings.size());
        } finally {
            // The finally block deletes the provider even when an assertion fails.
            BO.delete(new ServiceProviderBOKey(id));
        }
    }

    /**
     * A store that fails partway must leave neither the provider's row nor its property rows.
     */
    @Test
    public void failedStoreWritesNothing() throws Exception {
        String name = "Test SP " + System.nanoTime();
        ServiceProvider sp = newProvider(name);
        // a child that no persister is registered for fails the store after the provider's
        // row and its properties were written
        sp.featurePackagePOs.add(new Unpersisted());
        try {
            store(sp);
            fail("store of a child without persister succeeded");
        } catch (BOException e) {
            // expected
        }
        // No provider row with this name remains after the failed store.
        assertEquals(0, count("SELECT COUNT(*) FROM AD_SERV_PROV WHERE NAME = ?", name));
        // No property with the test's value is left pointing at a provider that does not exist, so
        // the property rows were undone too.
        assertEquals(0, count("SELECT COUNT(*) FROM AD_SPROV_PRP WHERE VALUE = ? AND SERVICE_PROVIDER_ID NOT IN "
                + "(SELECT SERVICE_PROVIDER_ID FROM AD_SERV_PROV)", "http://home"));
    }

    @Test
    public void seededProviderIsFoundByTail() throws Exception {
        // The tail 1=1 matches every provider row.
        BOCollection all = BO.readCollection(ServiceProvider.class, "1=1");
        boolean found = false;
        for (int i = 0; i < all.size(); i++) {
            // OR-assigning keeps found true once any provider has the seeded name.
            found |= "Default Service Provider".equals(((ServiceProvider) all.get(i)).getName());
        }
        assertTrue(found);
    }
}
