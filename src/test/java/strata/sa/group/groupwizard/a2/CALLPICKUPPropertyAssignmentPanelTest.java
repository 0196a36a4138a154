package strata.sa.group.groupwizard.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.A2Domain;
import strata.common.bo.FeatureMember;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.sa.group.groupwizard.GroupWizard;
import strata.sa.group.groupwizard.GroupWizardPanel;

/**
 * The A2 call pickup Group Wizard of a new group (Group Explorer's Create Group CALLPICKUP, Insert
 * Member Action > Group Wizard): two lines picked, Next shows the property table, whose SERVICE
 * PROFILE and AGENT STATUS cells are edited through their editors, and Finish is enabled.
 */
public class CALLPICKUPPropertyAssignmentPanelTest extends PersisterTestSupport {

    /** The wizard's container, which a JWizard holds only weakly (the group wizard's frame holds it). */
    private GroupWizardPanel container;

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        strata.common.Config.initialize("/etc/Wizard.properties");
    }

    @Test
    public void propertyCellsSetTheMembersServiceProfileAndAgentStatus() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        A2Domain domain = domain(a2, "wizard");
        // a call pickup profile of the switch, as the service profile explorer adds it
        com.nortelnetworks.ws.callpickup.CPUSystemProfileDO profile = new com.nortelnetworks.ws.callpickup.CPUSystemProfileDO();
        profile.setName("gold");
        strata.nortel.service.opi.OPIManager.getService().addServiceProfile(a2.getPkSwitch(), profile);
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        GroupAction groupAction = GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "CALLPICKUP");
        order.add(groupAction);
        groupAction.getTargetGroup().setName("wizard");
        groupAction.getTargetGroup().setPropertyValues(new String[] { "GROUP_NAME=wizard", "DOMAIN=" + domain.getName() });
        List lines = sipLines(order, a2, domain);
        for (Object line : lines) {
            // the line joins the group as the station step's Next makes it join (addNewMembers)
            ((StationAction) line).activate(1, "CALLPICKUP", new String[] { "NAME=wizard" });
        }
        GroupWizard groupWizard = new GroupWizard(groupAction);
        CALLPICKUPPropertyAssignmentStep step = new CALLPICKUPPropertyAssignmentStep(groupWizard);
        step.setStationActions(lines);
        JWizard wizard = new JWizard(container = new GroupWizardPanel(groupWizard));
        CALLPICKUPPropertyAssignmentPanel panel = (CALLPICKUPPropertyAssignmentPanel) wizard.createPanel(step);
        SgTable table = panel.getTable();
        String[] values = { "gold", "true" };
        for (int row = 0; row < 2; row++) {
            for (int column = 3; column < 5; column++) {
                // each picked from its list: the switch's call pickup profiles, true or false
                assertTrue(table.editCellAt(row, column));
                ((PropTypeComboBox) table.getEditorComponent()).setValue(values[column - 3]);
                table.getCellEditor().stopCellEditing();
            }
        }
        for (int row = 0; row < 2; row++) {
            FeatureMember cpu = ((StationAction) lines.get(row)).findFeatureMember("CALLPICKUP");
            assertEquals("gold", cpu.getPropertyValue("SP"));
            assertEquals("true", cpu.getPropertyValue("AGENT_STATUS"));
        }
        assertTrue(wizard.getFinishButton().isEnabled());
    }

    /**
     * The A2 hunting Group Wizard's property table: the HUNT ORDER cells of two stored lines, edited
     * in the editor their type names, give the lines hunt orders 1 and 2.
     */
    @Test
    public void huntOrderCellsSetTheMembersHuntOrders() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        A2Domain domain = domain(a2, "hunt");
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        List lines = sipLines(order, a2, domain);
        // stored, so each line has its station number, by which the hunt order is kept
        order.validate();
        order.storeCompressed();
        GroupAction groupAction = GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "HUNTING");
        order.add(groupAction);
        groupAction.getTargetGroup().setName("hunt");
        groupAction.getTargetGroup().setPropertyValues(new String[] { "GROUP_NAME=hunt", "DOMAIN=" + domain.getName() });
        for (Object line : lines) {
            // the line joins the group as the station step's Next makes it join (addNewMembers)
            ((StationAction) line).activate(1, "HUNTING", new String[] { "NAME=hunt" });
        }
        GroupWizard groupWizard = new GroupWizard(groupAction);
        HUNTINGPropertyAssignmentStep step = new HUNTINGPropertyAssignmentStep(groupWizard);
        step.setStationActions(lines);
        JWizard wizard = new JWizard(container = new GroupWizardPanel(groupWizard));
        SgTable table = ((HUNTINGPropertyAssignmentPanel) wizard.createPanel(step)).getTable();
        for (int row = 0; row < 2; row++) {
            assertTrue(table.editCellAt(row, 3));
            ((PropTypeComponent) table.getEditorComponent()).setValue(String.valueOf(row + 1));
            table.getCellEditor().stopCellEditing();
        }
        for (int row = 0; row < 2; row++) {
            assertEquals(String.valueOf(row + 1), ((StationAction) lines.get(row)).findFeatureMember("HUNTING").getPropertyValue("HUNT_ORDER"));
        }
    }

    /**
     * The A2 teen service Group Wizard of a new group whose ring tone profile is set: two lines, the
     * first the primary, each given a ring tone of the profile; Finish makes the first the group's
     * primary line subscriber and the group action valid.
     */
    @Test
    public void teenServiceWizardSetsThePrimaryLineSubscriber() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        A2Domain domain = domain(a2, "teen");
        strata.nortel.service.opi.OPIManager.getService().addServiceProfile(a2.getPkSwitch(), new com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO(
            "teen", new com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] { new com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO("chime") }));
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        GroupAction groupAction = GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "TEENSERVICE");
        order.add(groupAction);
        groupAction.getTargetGroup().setName("teen");
        groupAction.getTargetGroup().setDescription("teen");
        groupAction.getTargetGroup().setPropertyValues(new String[] { "GROUP_NAME=teen", "GROUP_DISPLAY_NAME=teen", "DOMAIN=" + domain.getName(), "RING_TONE_PROFILE=teen" });
        List lines = sipLines(order, a2, domain);
        for (Object line : lines) {
            // the line joins the group as the station step's Next makes it join (addNewMembers)
            ((StationAction) line).activate(1, "TEENSERVICE", new String[] { "NAME=teen" });
        }
        GroupWizard groupWizard = new GroupWizard(groupAction);
        TEENSERVICEPropertyAssignmentStep step = new TEENSERVICEPropertyAssignmentStep(groupWizard);
        step.setStationActions(lines);
        JWizard wizard = new JWizard(container = new GroupWizardPanel(groupWizard));
        TEENSERVICEPropertyAssignmentPanel panel = (TEENSERVICEPropertyAssignmentPanel) wizard.createPanel(step);
        SgTable table = panel.getTable();
        for (int row = 0; row < 2; row++) {
            // picked from the ring tones of the group's profile
            assertTrue(table.editCellAt(row, 4));
            ((PropTypeComboBox) table.getEditorComponent()).setValue("chime");
            table.getCellEditor().stopCellEditing();
        }
        assertTrue(wizard.getFinishButton().isEnabled());
        // the Primary cell's box offers Yes and No
        assertTrue(table.editCellAt(1, 5));
        assertEquals(2, ((PropTypeComboBox) table.getEditorComponent()).getItemCount());
        table.getCellEditor().cancelCellEditing();
        // what Finish runs before it closes the wizard, on the event thread as Finish runs it
        javax.swing.SwingUtilities.invokeAndWait(step::finish);
        String primary = ((StationAction) lines.get(0)).getOECode();
        assertEquals(primary, groupAction.getTargetGroup().getPropertyValue("PRIMARY_LINE_SUBSCRIBER"));
        assertEquals(primary, ((StationAction) lines.get(1)).findFeatureMember("TEENSERVICE").getPropertyValue("PRIMARYNAME"));
        groupAction.getTargetGroup().validate();
    }

    /**
     * The A2 whisper (WMC) Group Wizard of a new group: two lines, the first the principal; Finish
     * gives each line its role and the principal's name, so both join the group, whose principal is
     * the first, and the group action is valid.
     */
    @Test
    public void wmcWizardMakesTheFirstLineThePrincipal() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        A2Domain domain = domain(a2, "wmc");
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        order.setDescription("Order " + System.nanoTime());
        GroupAction groupAction = GroupAction.createActivateAction(order, null, a2.getPkSwitch(), "WMC");
        order.add(groupAction);
        groupAction.getTargetGroup().setName("wmc");
        groupAction.getTargetGroup().setDescription("wmc");
        List lines = sipLines(order, a2, domain);
        GroupWizard groupWizard = new GroupWizard(groupAction);
        WMCPropertyAssignmentStep step = new WMCPropertyAssignmentStep(groupWizard);
        step.setStationActions(lines);
        JWizard wizard = new JWizard(container = new GroupWizardPanel(groupWizard));
        // the panel picks the first line as principal
        wizard.createPanel(step);
        javax.swing.SwingUtilities.invokeAndWait(step::finish);
        String principal = ((StationAction) lines.get(0)).getOECode();
        FeatureMember member = ((StationAction) lines.get(1)).findFeatureMember("WMC");
        assertEquals("Participant", member.getPropertyValue("ROLE"));
        assertEquals(principal, member.getPropertyValue("PRINCIPALNAME"));
        assertEquals(2, groupAction.getTargetGroup().getMembers().size());
        groupAction.getTargetGroup().validate();
    }

    /**
     * The A2 hunting and call pickup wizards' station step: a picked line that cannot take the
     * group's feature (here one the order removes) makes Next show the error panel, not the
     * property table.
     */
    @Test
    public void stationStepNextGivesTheErrorStepWhenALineCannotJoin() throws Exception {
        SwitchSummary a2 = SwitchManager.getSwitchManager().getSwitchSummary("LB_A2");
        for (String type : new String[] { "HUNTING", "CALLPICKUP" }) {
            Order order = new Order();
            order.setPkCustomer(Integer.valueOf(900));
            GroupAction groupAction = GroupAction.createActivateAction(order, null, a2.getPkSwitch(), type);
            order.add(groupAction);
            groupAction.getTargetGroup().setName("join");
            GroupWizard groupWizard = new GroupWizard(groupAction);
            A2SelectStationsStep step = type.equals("HUNTING") ? new HUNTINGSelectStationsStep(groupWizard)
                : new CALLPICKUPSelectStationsStep(groupWizard);
            Station station = new Station();
            station.setPkCustomer(Integer.valueOf(900));
            station.setPkSwitch(a2.getPkSwitch());
            step.getStationActions().add(StationAction.newDeactivateStationAction(order, station));
            strata.util.wizard.Step[] next = new strata.util.wizard.Step[1];
            // on the event thread, as the panel's Next runs it
            javax.swing.SwingUtilities.invokeAndWait(() -> next[0] = step.next());
            assertTrue(type, next[0] instanceof strata.sa.group.groupwizard.ErrorOccurredStep);
        }
    }

    private static A2Domain domain(SwitchSummary a2, String prefix) throws Exception {
        A2Domain domain = new A2Domain();
        domain.setName(prefix + System.nanoTime() + ".example");
        domain.setPkSwitch(a2.getPkSwitch());
        domain.setPkCustomer(Integer.valueOf(900));
        domain.store();
        return domain;
    }

    /** Two new SIP lines of the order on the switch, each a user of the domain. */
    private static List sipLines(Order order, SwitchSummary a2, A2Domain domain) throws Exception {
        List lines = new ArrayList();
        for (int i = 0; i < 2; i++) {
            Station station = new Station();
            station.setPkCustomer(Integer.valueOf(900));
            station.setPkSwitch(a2.getPkSwitch());
            List added = strata.sa.StationUtil.batchDuplicate(station, 1, 0);
            order.addStationActions(new java.util.Vector(added));
            StationAction action = (StationAction) added.get(0);
            action.setStationModelCode("SIP_Phone");
            action.modify(1, "USER", new String[] { "USERNAME=u" + System.nanoTime(), "DOMAIN=" + domain.getName() });
            lines.add(action);
        }
        return lines;
    }
}
