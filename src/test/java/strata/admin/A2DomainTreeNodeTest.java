package strata.admin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.db.PersisterTestSupport;

/**
 * The A2 domain tree's node.
 */
public class A2DomainTreeNodeTest extends PersisterTestSupport {

    /** A refreshed customer node shows each of its domains once. */
    @Test
    public void refreshedNodeKeepsOneNodePerDomain() {
        final BOCollection list = new BOCollection();
        list.add(new A2Domain());
        A2DomainTreeNode node = new A2DomainTreeNode(new Customer() {
            public BOCollection getDomains() {
                return list;
            }
        });
        node.refreshNode();
        assertEquals(1, node.getChildCount());
    }
}
