package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import strata.common.bo.BOCollection;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPSubscriber;
import strata.common.repository.ZTPProfileRepository;
import strata.common.repository.ZTPSubscriberRepository;

/**
 * M1 for SIP device zero-touch provisioning: a service provider's profile is stored through the
 * provider, listed and read by the repository, and deleted through the provider; a subscriber is
 * stored and read back by provider and by ID.
 */
public class ZTPPersisterTest extends PersisterTestSupport {

    @Test
    public void profileRoundTrip() throws Exception {
        Integer sp = Integer.valueOf(800000 + (int) (System.nanoTime() % 90000));
        ServiceProvider provider = new ServiceProvider(sp);
        provider.setZTPProfile("prof-" + sp);

        ZTPProfileRepository repository = new ZTPProfileRepository();
        BOCollection profiles = repository.getBOProfileByServiceProviderId(sp.toString());
        assertEquals(1, profiles.size());
        assertEquals(sp, repository.getProfile("prof-" + sp).getProviderID());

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
        List<ZTPSubscriber> listed = repository.getSubscriberByServiceProviderId(sp.toString());
        assertEquals(1, listed.size());
        assertEquals("sub-" + sp, listed.get(0).getSubscriberID());
        assertEquals(sp, repository.getSubscriberId("sub-" + sp).getProviderID());
    }
}
