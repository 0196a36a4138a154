package strata.sipdevice.gui.explorer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The SIP device template assignment tree's node.
 */
public class SIPDeviceTemplateAssignmentTreeNodeTest {

    /** A refreshed node shows each assignment under it once. */
    @Test
    public void refreshedNodeKeepsOneNodePerAssignment() {
        TemplateAssignment provider = new TemplateAssignment();
        provider.setType(Integer.valueOf(TemplateAssignment.SERVICE_PROVIDER));
        TemplateAssignment customer = new TemplateAssignment();
        customer.setType(Integer.valueOf(TemplateAssignment.CUSTOMER));
        provider.addChildTemplateAssignment(customer);
        SIPDeviceTemplateAssignmentTreeNode node = new SIPDeviceTemplateAssignmentTreeNode(provider);
        node.refreshNode();
        assertEquals(1, node.getChildCount());
    }
}
