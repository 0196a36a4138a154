/*
 * Checks that a service provider's zero-touch provisioning data (profile, subscriber and user
 * login) is stored and read back by the provider, by ZTPUser keys and by the two repositories.
 * Each test makes its own provider ID from System.nanoTime, so rows from other runs don't change
 * the counts it asserts. Provider rows that must exist before a read by key are inserted with
 * plain SQL and removed at the end. The last test goes through the provider sheet's path instead:
 * it stores the provider with its login, then adds a profile and a subscriber under the ID that
 * store gave it.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import strata.common.bo.BOCollection;
import strata.common.bo.BO;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPSubscriber;
import strata.common.bo.ZTPUser;
import strata.common.bo.ZTPUserBOKey;
import strata.common.repository.ZTPProfileRepository;
import strata.common.repository.ZTPSubscriberRepository;
import strata.common.service.propertytype.PropertyTypeServiceController;

/**
 * Persistence of SIP device zero-touch provisioning: a service provider's profile is stored through the
 * provider, listed and read by the repository, and deleted through the provider; a subscriber is
 * stored and read back by provider and by ID.
 */
public class ZTPPersisterTest extends PersisterTestSupport {

    @Test
    public void profileRoundTrip() throws Exception {
        // The ID is 800000 plus the nanoTime remainder modulo 90000; for example, a remainder of
        // 12345 gives 812345.
        Integer sp = Integer.valueOf(800000 + (int) (System.nanoTime() % 90000));
        ServiceProvider provider = new ServiceProvider(sp);
        provider.setZTPProfile("prof-" + sp);

        ZTPProfileRepository repository = new ZTPProfileRepository();
        // The test expects setZTPProfile alone to have written a row, because the repository finds
        // exactly one profile for the ID right after it.
        BOCollection profiles = repository.getBOProfileByServiceProviderId(sp.toString());
        assertEquals(1, profiles.size());
        assertEquals(sp, repository.getProfile("prof-" + sp).getProviderID());

        // The listed profiles are put into the provider's field before deleteZTPProfile, and the
        // test then expects the repository to find none for the ID.
        provider.ztpProfile = profiles;
        provider.deleteZTPProfile();
        assertTrue(repository.getProfileByServiceProviderId(sp.toString()).isEmpty());
    }

    @Test
    public void subscriberRoundTrip() throws Exception {
        Integer sp = Integer.valueOf(800000 + (int) (System.nanoTime() % 90000));
        ZTPSubscriber subscriber = new ZTPSubscriber();
        subscriber.setSubscriberID("sub-" + sp);
        subscriber.setProviderID(sp);
        subscriber.store();

        ZTPSubscriberRepository repository = new ZTPSubscriberRepository();
        // The provider ID is passed as a string here and to getSubscriberId's lookup by subscriber
        // ID, which is read back to the same provider.
        List<ZTPSubscriber> listed = repository.getSubscriberByServiceProviderId(sp.toString());
        assertEquals(1, listed.size());
        assertEquals("sub-" + sp, listed.get(0).getSubscriberID());
        assertEquals(sp, repository.getSubscriberId("sub-" + sp).getProviderID());
    }

    @Test
    public void userStoredThenChangedThroughProvider() throws Exception {
        Integer sp = Integer.valueOf(800000 + (int) (System.nanoTime() % 90000));
        // BO.read of a ServiceProviderBOKey needs an AD_SERV_PROV row, so one is inserted here and
        // deleted at the end of the test.
        sql("INSERT INTO AD_SERV_PROV (SERVICE_PROVIDER_ID, NAME) VALUES (?, ?)", sp, "ztp-" + sp);
        ServiceProvider provider = (ServiceProvider) BO.read(new ServiceProviderBOKey(sp));
        provider.setZTPUserInfo("login-" + sp, "pw1");

        // The provider is read again so the login is checked from storage, not from the object
        // that set it.
        provider = (ServiceProvider) BO.read(new ServiceProviderBOKey(sp));
        assertEquals("login-" + sp, provider.getZTPUserInfo().getUserLogin());
        // A second setZTPUserInfo for the same login is expected to change the stored password,
        // not to add a user: the count of ZTPUser rows for the ID stays 1.
        provider.setZTPUserInfo("login-" + sp, "pw2");
        assertEquals("pw2", ((ZTPUser) BO.read(new ZTPUserBOKey(sp))).getPassword());
        assertEquals(1, BO.readCollection(ZTPUser.class, "SERVICE_PROVIDER_ID = " + sp).size());
        sql("DELETE FROM AD_SERV_PROV WHERE SERVICE_PROVIDER_ID = ?", sp);
    }

    /**
     * The provider sheet's ZTP tab: the login given with addZTPUserInfo is stored with the
     * provider, and a reopened provider holds it with the subscribers and profiles stored beside it.
     */
    @Test
    public void sheetLoginSubscribersAndProfilesReopen() throws Exception {
        PropertyTypeServiceController.getInstance().start(); // the provider's store clears a type cache
        ServiceProvider provider = new ServiceProvider();
        provider.setName("ztp-sheet-" + System.nanoTime());
        ZTPUser login = new ZTPUser();
        login.setUserLogin("sheet-login");
        login.setPassword("pw");
        provider.addZTPUserInfo(login);
        provider.store();
        // The provider ID exists only after store, so the profile and subscriber, which need it,
        // are added after this line.
        Integer sp = provider.getServiceProviderID();
        provider.setZTPProfile("sheet-prof-" + sp);
        ZTPSubscriber subscriber = new ZTPSubscriber();
        subscriber.setSubscriberID("sheet-sub-" + sp);
        subscriber.setProviderID(sp);
        subscriber.store();

        ServiceProvider reopened = (ServiceProvider) BO.read(new ServiceProviderBOKey(sp));
        assertEquals("sheet-login", reopened.getZTPUserInfo().getUserLogin());
        assertEquals("sheet-prof-" + sp, reopened.getZTPProfile().get(0).getProfile());
        assertEquals("sheet-sub-" + sp, reopened.getZTPSubscriber().get(0).getSubscriberID());
        reopened.getZTPUserInfo().setPassword("pw2");
        // The modified flag is set by hand along with the new password, and the test expects
        // reopened.store to write pw2 so that a fresh read returns it.
        reopened.getZTPUserInfo().setIsModified(true);
        reopened.store();
        assertEquals("pw2", ((ServiceProvider) BO.read(new ServiceProviderBOKey(sp))).getZTPUserInfo().getPassword());
    }
}
