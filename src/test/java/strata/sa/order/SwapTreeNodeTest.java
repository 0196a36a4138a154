package strata.sa.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.common.bo.BOCollection;
import strata.common.bo.SwapAction;

/**
 * The order editor's swap tree node.
 */
public class SwapTreeNodeTest {

    /** A refreshed node shows each swap once. */
    @Test
    public void refreshedNodeKeepsOneNodePerSwap() {
        BOCollection swaps = new BOCollection();
        swaps.add(new SwapAction());
        SwapTreeNode node = new SwapTreeNode(swaps);
        node.refreshNode();
        assertEquals(1, node.getChildCount());
    }
}
