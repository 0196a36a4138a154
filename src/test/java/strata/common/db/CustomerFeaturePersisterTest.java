/*
 * Stores, reads back, changes and deletes the four kinds of per-customer entitlement rows, each
 * test inserting its own fixed test keys and removing them before it ends. A change is made on an
 * object read by a where-clause tail and then checked by reading a freshly built BO key, so each
 * test proves that the tail read and the key read reach the same row. Deletion is checked by
 * expecting NoSuchBOException from a key read, or an empty tail read.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerBFG;
import strata.common.bo.CustomerBFGBOKey;
import strata.common.bo.CustomerCluster;
import strata.common.bo.CustomerClusterBOKey;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerFeatureBOKey;
import strata.common.bo.CustomerFeaturePackage;
import strata.common.bo.CustomerFeaturePackageBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of what a customer may use: a switch feature, a BRCS feature group and a cluster feature group
 * (each read by the customer switch's tail) and a voice feature package (read by the customer's tail,
 * with the package's name).
 */
public class CustomerFeaturePersisterTest extends PersisterTestSupport {

    /**
     * Customer feature CFU with a feature limit: written, read by tail, limit raised from 10 to
     * 20, then deleted.
     */
    @Test
    public void customerFeatureRoundTrip() throws Exception {
        // The same number fills both numeric arguments, so the tail on PK_CUSTOMER and PK_SWITCH
        // matches whichever argument holds which column.
        CustomerFeature feature = new CustomerFeature(Integer.valueOf(900007), "CFU", Integer.valueOf(900007));
        feature.setAccessible(true);
        feature.setFeatureLimit(Integer.valueOf(10));
        feature.setIsModified(true);
        feature.store();

        BOCollection byTail = BO.readCollection(CustomerFeature.class, " PK_CUSTOMER = 900007 AND PK_SWITCH = 900007");
        assertEquals(1, byTail.size());
        CustomerFeature read = (CustomerFeature) byTail.get(0);
        assertEquals("CFU", read.getFeatureCode());
        assertEquals(true, read.accessible);
        read.setFeatureLimit(Integer.valueOf(20));
        read.setIsModified(true);
        read.store();
        // A new key with the same three values reaches the row that the tail read changed.
        CustomerFeatureBOKey key = new CustomerFeatureBOKey(Integer.valueOf(900007), "CFU", Integer.valueOf(900007));
        assertEquals(Integer.valueOf(20), ((CustomerFeature) BO.read(key)).getFeatureLimit());

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted customer feature was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * The customer's package count goes from 2 to 3 and is then deleted, with the package row
     * itself set up and removed by raw SQL.
     */
    @Test
    public void customerFeaturePackageRoundTrip() throws Exception {
        // The package's own row is written directly so the customer's package has a name to read
        // back; the "Basic" check on the read depends on this insert.
        sql("INSERT INTO IN_FT_PKG (FT_PKG_SID, NAME, CATEGORY) VALUES (900007, 'Basic', 'Business')");
        CustomerFeaturePackage cfp = new CustomerFeaturePackage(Integer.valueOf(900007), Integer.valueOf(900007));
        cfp.setPackageCount(Integer.valueOf(2));
        cfp.setIsModified(true);
        cfp.store();

        // The column is qualified with the alias a, since the read returns the package's name
        // alongside the customer's row.
        BOCollection byTail = BO.readCollection(CustomerFeaturePackage.class, " a.PK_CUSTOMER = 900007");
        assertEquals(1, byTail.size());
        CustomerFeaturePackage read = (CustomerFeaturePackage) byTail.get(0);
        assertEquals("Basic", read.getName());
        assertEquals(Integer.valueOf(2), read.getPackageCount());
        read.setPackageCount(Integer.valueOf(3));
        read.setIsModified(true);
        read.store();
        CustomerFeaturePackageBOKey key = new CustomerFeaturePackageBOKey(Integer.valueOf(900007), Integer.valueOf(900007));
        assertEquals(Integer.valueOf(3), ((CustomerFeaturePackage) BO.read(key)).getPackageCount());

        BO.delete(key);
        // The package row is dropped by hand because BO.delete removes only the customer's link to
        // it; the key read that follows must still fail.
        sql("DELETE FROM IN_FT_PKG WHERE FT_PKG_SID = 900007");
        try {
            BO.read(key);
            fail("deleted customer feature package was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * A BRCS feature group (7) and a cluster group (8) are stored under the same customer and
     * switch, so one tail reads both kinds.
     */
    @Test
    public void customerFeatureGroupsRoundTrip() throws Exception {
        CustomerBFG bfg = new CustomerBFG(Integer.valueOf(900014), Integer.valueOf(900014), Integer.valueOf(7));
        bfg.accessible = true;
        bfg.setIsModified(true);
        bfg.store();
        CustomerCluster cluster = new CustomerCluster(Integer.valueOf(900014), Integer.valueOf(900014), Integer.valueOf(8));
        cluster.setIsModified(true);
        cluster.store();

        // The same tail serves both reads, one for the BFG and one for the cluster.
        String tail = " PK_CUSTOMER = 900014 AND PK_SWITCH = 900014";
        CustomerBFG readBfg = (CustomerBFG) BO.readCollection(CustomerBFG.class, tail).get(0);
        assertEquals(true, readBfg.accessible);
        // The accessible flag is flipped from true to false, so the key read below can only pass
        // if the update reached the row.
        readBfg.accessible = false;
        readBfg.setIsModified(true);
        readBfg.store();
        CustomerBFGBOKey bfgKey = new CustomerBFGBOKey(Integer.valueOf(900014), Integer.valueOf(900014), Integer.valueOf(7));
        assertEquals(false, ((CustomerBFG) BO.read(bfgKey)).accessible);
        assertEquals(1, BO.readCollection(CustomerCluster.class, tail).size());

        BO.delete(bfgKey);
        CustomerClusterBOKey clusterKey = new CustomerClusterBOKey(Integer.valueOf(900014), Integer.valueOf(900014),
                Integer.valueOf(8));
        BO.delete(clusterKey);
        try {
            BO.read(clusterKey);
            fail("deleted customer cluster was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // After both deletes, the shared tail finds no BFG rows for this customer and switch.
        assertEquals(0, BO.readCollection(CustomerBFG.class, tail).size());
    }
}
