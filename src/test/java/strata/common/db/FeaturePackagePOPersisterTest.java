/*
 * Checks that a service provider carries its purchase orders and their feature package quantities
 * through storage. The feature package row is seeded with plain SQL so that a quantity can refer
 * to it. Provider, order and quantity go in with one storeCompressed on the provider. Each later
 * change, a new quantity or a dropped order, is also saved through the provider, not through the
 * child objects. The finally block removes the provider and the seeded package row even when an
 * assertion fails.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePackagePO;
import strata.common.bo.FeaturePackagePOFP;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;

/**
 * Persistence of FeaturePackagePO: a service provider's purchase order with a feature package quantity is
 * stored with the provider, read back with it, changed, found by its PO ID, and deleted with its
 * quantities when the provider drops it.
 */
public class FeaturePackagePOPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The package SID comes from the clock so that separate runs rarely collide: a nanoTime
        // ending in 12345 gives 900000 + 12345 = 912345 and the PO ID TSTPO912345.
        int pkg = 900000 + (int) (System.nanoTime() % 90000);
        String poID = "TSTPO" + pkg;
        sql("INSERT INTO IN_FT_PKG (FT_PKG_SID, NAME, CATEGORY, SWITCHTYPE) VALUES (?, 'Gold', 'RES', 'DMS100')", pkg);
        ServiceProvider sp = new ServiceProvider();
        sp.setName("PO provider " + pkg);
        FeaturePackagePO po = new FeaturePackagePO();
        po.setExternalFPPOID(poID);
        // Dates are whole days after the epoch, 20000 days times 86400 seconds times 1000 ms; the
        // 1000L literal keeps the product in long, where the int product would overflow.
        po.setBeginEffectiveDateTime(new Date(1000L * 86400 * 20000));
        po.setEndEffectiveDateTime(new Date(1000L * 86400 * 20400));
        FeaturePackagePOFP fp = new FeaturePackagePOFP();
        fp.getKey().featurePackageSID = pkg;
        fp.setQuantity(5);
        po.getFpQuantities().add(fp);
        sp.getFeaturePackagePOs().add(po);
        sp.storeCompressed();
        Integer spID = sp.getServiceProviderID();
        try {
            ServiceProvider read = (ServiceProvider) BO.read(new ServiceProviderBOKey(spID));
            assertEquals(1, read.getFeaturePackagePOs().size());
            FeaturePackagePO readPO = (FeaturePackagePO) read.getFeaturePackagePOs().get(0);
            assertEquals(poID, readPO.getExternalFPPOID());
            assertEquals(spID, readPO.getServiceProviderID());
            assertEquals(new Date(1000L * 86400 * 20400), readPO.getEndEffectiveDateTime());
            FeaturePackagePOFP readFP = (FeaturePackagePOFP) readPO.getFpQuantities().get(0);
            assertEquals(5, readFP.getQuantity());
            // No name is set on the quantity before storing, so "Gold" can only come from the
            // IN_FT_PKG row seeded above.
            assertEquals("Gold", readFP.getName());
            readFP.setQuantity(23);
            read.storeCompressed();

            // Finding the PO through its own table, with the new quantity of 23 on it, shows that
            // the change stored through the provider reached the child row.
            BOCollection found = BO.readCollection(FeaturePackagePO.class, "EXT_VFP_PO_ID = " + DBUtil.q(poID));
            assertEquals(1, found.size());
            assertEquals(23, ((FeaturePackagePOFP) ((FeaturePackagePO) found.get(0)).getFpQuantities().get(0)).getQuantity());

            read = (ServiceProvider) BO.read(new ServiceProviderBOKey(spID));
            read.getFeaturePackagePOs().remove(0);
            read.storeCompressed();
            assertTrue(((ServiceProvider) BO.read(new ServiceProviderBOKey(spID))).getFeaturePackagePOs().isEmpty());
            // Dropping the order from the provider's list and storing the provider must also
            // remove its quantity rows, so the count reads IN_VFP_PO_VFP directly.
            assertEquals(0, count("SELECT COUNT(*) FROM IN_VFP_PO_VFP WHERE FT_PKG_SID = ?", pkg));
        } finally {
            // The provider is deleted before the package row its quantities referred to.
            BO.delete(new ServiceProviderBOKey(spID));
            sql("DELETE FROM IN_FT_PKG WHERE FT_PKG_SID = ?", pkg);
        }
    }
}
