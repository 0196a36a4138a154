package strata.sa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import strata.common.bo.FeaturePropertyMember;
import strata.util.FeaturePropertyFolder;

/**
 * The station editor's tree node.
 */
public class StationTreeNodeTest {

    /** A refreshed node shows each of its children once. */
    @Test
    public void refreshedNodeKeepsOneNodePerChild() {
        FeaturePropertyFolder folder = new FeaturePropertyFolder();
        folder.add(new FeaturePropertyMember());
        StationTreeNode node = new StationTreeNode(folder);
        node.refreshNode();
        assertEquals(1, node.getChildCount());
    }
}
