package strata.sa.group.groupwizard;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.db.PersisterTestSupport;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.util.wizard.Step;

/**
 * The DMS100 line hunt group wizard's key assignment (Group Explorer's Create Group MLH, Insert
 * Member Action > Group Wizard, stations picked, Finish on the key table).
 */
public class KeyAssignmentStepTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    /** A station whose key number is missing cannot join: Finish shows the error panel, not completion. */
    @Test
    public void finishGivesTheErrorStepWhenAStationCannotJoin() throws Exception {
        SwitchSummary dms = SwitchManager.getSwitchManager().getSwitchSummary("LB_DMS100");
        Order order = new Order();
        order.setPkCustomer(Integer.valueOf(900));
        GroupAction groupAction = GroupAction.createActivateAction(order, null, dms.getPkSwitch(), "MLH");
        order.add(groupAction);
        Station station = new Station();
        station.setPkCustomer(Integer.valueOf(900));
        station.setPkSwitch(dms.getPkSwitch());
        List added = strata.sa.StationUtil.batchDuplicate(station, 1, 0);
        order.addStationActions(new java.util.Vector(added));
        Map keys = new HashMap();
        keys.put(added.get(0), null);
        LineHuntKeyAssignmentStep step = new LineHuntKeyAssignmentStep(new GroupWizard(groupAction));
        step.setStationActions(added);
        step.setStationKeyMap(keys);
        Step[] result = new Step[1];
        // on the event thread, as the panel's Finish runs it
        javax.swing.SwingUtilities.invokeAndWait(() -> result[0] = step.finish());
        assertTrue(result[0] instanceof ErrorOccurredStep);
    }
}
