/*
 * Stores a default recipient e-mail entry for a user and lists it through the e-mail admin service
 * by user. It then changes the address, lists by customer, deletes the entry, and checks that the
 * user has no entries left. One number from this run serves as both user and customer.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.RecipientListEntry;
import strata.common.bo.RecipientListEntryBOKey;
import strata.common.service.admin.EmailAdminServiceImpl;

/**
 * Persistence of RecipientListEntry: a user's report e-mail recipient is stored, listed by the e-mail admin
 * service for the user and for the customer, changed, and deleted.
 */
public class RecipientListEntryPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // Per-run number from 900000 to 989999, e.g. nanoTime % 90000 = 1234 gives 901234.
        Integer user = Integer.valueOf(900000 + (int) (System.nanoTime() % 90000));
        RecipientListEntry entry = new RecipientListEntry();
        entry.setEmailAddress("ops@example.org");
        entry.setPkUser(user);
        // The customer is given the same number so that the lookup by customer at 601 finds this
        // entry.
        entry.setPkCustomer(user);
        entry.setDefault(true);
        entry.store();
        // The store assigns the entry's key, used for the read and the delete below.
        Integer sid = entry.getKey().pkRecipientListEntry;

        Map<String, Integer> byUser = new HashMap<String, Integer>();
        byUser.put("pk_user", user);
        // The map key names the column to filter by; here the user number.
        List<RecipientListEntry> listed = new EmailAdminServiceImpl().getRecipientListEntries(byUser);
        assertEquals(1, listed.size());
        assertEquals("ops@example.org", listed.get(0).getEmailAddress());
        assertTrue(listed.get(0).getIsDefault());

        RecipientListEntry read = (RecipientListEntry) BO.read(new RecipientListEntryBOKey(sid));
        read.setEmailAddress("noc@example.org");
        read.store();
        Map<String, Integer> byCustomer = new HashMap<String, Integer>();
        byCustomer.put("pk_customer", user);
        // The address list by customer holds only this entry, so its first element carries the
        // changed address.
        assertEquals("noc@example.org",
                new EmailAdminServiceImpl().getRecipientList(byCustomer).get(0).getAddress());

        BO.delete(new RecipientListEntryBOKey(sid));
        // After the delete, a tail read on PK_USER finds no entry for this user.
        BOCollection left = BO.readCollection(RecipientListEntry.class, "PK_USER=" + user);
        assertTrue(left.isEmpty());
    }
}
