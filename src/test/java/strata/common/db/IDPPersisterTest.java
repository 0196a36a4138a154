/*
 * Runs one round trip of an IDP with three kinds of children attached before its first store: a
 * property, a DPATCAT code with its description, and an ICM group link. The read by key brings
 * back the property and the DPATCAT in the IDP's own lists. The ICM link is checked through a
 * collection read of its own, keyed by IDP and switch. After a rename the customer tail finds the
 * IDP, and its delete must leave no link rows.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.DPATCAT;
import strata.common.bo.ICMGroupIDP;
import strata.common.bo.IDP;
import strata.common.bo.IDPBOKey;
import strata.common.bo.IDPProperty;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of an IDP with a property, a DPATCAT description and an ICM group link, read back by the tails
 * the IDP panel and the customer use, changed, and deleted with its children.
 */
public class IDPPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        IDP idp = new IDP("IDP9");
        idp.setPkSwitch(Integer.valueOf(900009));
        idp.pkCustomer = Integer.valueOf(900009);
        IDPProperty property = new IDPProperty();
        property.name = "TRIGGER";
        property.value = "OFFHOOK";
        idp.properties.add(property);
        DPATCAT dpatcat = new DPATCAT();
        dpatcat.setDpatcatCode(Integer.valueOf(3));
        dpatcat.setDescription("Premium");
        idp.dpatcatList.add(dpatcat);
        ICMGroupIDP link = new ICMGroupIDP();
        link.setICMGroupName("ICM1");
        idp.icmGroups.add(link);
        idp.store();
        // The generated SID is read from the key after store and used for every later read and the
        // delete.
        Integer sid = idp.getKey().pkIDP;

        IDP read = (IDP) BO.read(new IDPBOKey(sid));
        assertEquals("IDP9", read.idpName);
        assertEquals("OFFHOOK", ((IDPProperty) read.properties.get(0)).value);
        assertEquals("Premium", ((DPATCAT) read.dpatcatList.get(0)).getDescription());
        // The link is found by the IDP SID together with switch 900009, the switch set on the IDP
        // above.
        assertEquals(1, BO.readCollection(ICMGroupIDP.class, "pk_idp = " + sid + " AND pk_switch = 900009").size());

        read.setIDP("IDP10");
        read.store();
        // The tail qualifies the column as a.pk_customer; customer 900009, set above, is expected
        // to match exactly one IDP.
        BOCollection byTail = BO.readCollection(IDP.class, "a.pk_customer = 900009");
        assertEquals(1, byTail.size());
        assertEquals("IDP10", ((IDP) byTail.get(0)).idpName);

        BO.delete(new IDPBOKey(sid));
        // Deleting the IDP must also remove its IN_ICMGROUP_IDP rows.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_ICMGROUP_IDP WHERE PK_IDP = ?", sid));
        try {
            BO.read(new IDPBOKey(sid));
            fail("deleted IDP was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
