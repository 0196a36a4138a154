package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * M1 for CustomerGroup: a group made with the properties its definitions give it, its station
 * verification quota set, stored, read back, changed, queried by tail and deleted.
 */
public class CustomerGroupPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        String name = "TG" + (System.nanoTime() % 100000);
        CustomerGroup group = new CustomerGroup(name, Integer.valueOf(107));
        group.setPkCustomer(Integer.valueOf(900001));
        assertEquals("N", group.getPropertyValue("enforceStnVerifyQuota"));
        group.setPropertyValue("enforceStnVerifyQuota", "Y");
        group.setPropertyValue("stnVerifyQuota", "5");
        group.store();
        Integer pk = group.getPkCustGroup();
        assertNotNull(pk);

        CustomerGroup read = (CustomerGroup) BO.read(new CustomerGroupBOKey(pk));
        assertEquals(name, read.getCustomerGroup());
        assertEquals(Integer.valueOf(107), read.getPkSwitch());
        assertEquals("Y", read.getPropertyValue("enforceStnVerifyQuota"));
        assertEquals("5", read.getPropertyValue("stnVerifyQuota"));

        read.setPropertyValue("stnVerifyQuota", "9");
        read.store();
        BOCollection byTail = BO.readCollection(CustomerGroup.class, "CUSTOMER_GROUP = " + DBUtil.q(name)
                + " AND PK_CUSTOMER = 900001");
        assertEquals(1, byTail.size());
        assertEquals("9", ((CustomerGroup) byTail.get(0)).getPropertyValue("stnVerifyQuota"));

        BO.delete(new CustomerGroupBOKey(pk));
        try {
            BO.read(new CustomerGroupBOKey(pk));
            fail("deleted customer group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        assertEquals(0, count("SELECT COUNT(*) FROM AD_CUSTGRP_PRP WHERE PK_CUSTGRP = ?", pk));
    }
}
