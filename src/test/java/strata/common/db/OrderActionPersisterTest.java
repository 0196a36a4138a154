/*
 * Builds an order graph in memory and saves it with one storeCompressed on the order. The graph
 * holds a station action aimed at a new planned station, with a message and a feature action that
 * carries its own message, plus a group action on a new group with a message. The read-back checks
 * each child, and checks that the feature action points back to the very station action object. A
 * second save drops the station action's message and adds a group member action with a message,
 * both checked with SQL. Deleting the order removes the action and message rows, and the planned
 * station and group are deleted afterwards by their own keys. A second test checks equality of
 * FeatureActionMsgBOKey in a HashSet.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionMsgBOKey;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupMemberActionMsg;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationBOKey;
import strata.common.bo.SystemMessage;

/**
 * An order saved as the order editor saves it: the station version its action plans, the
 * action's feature actions and messages, and the group version a group action plans with the
 * action's messages and member actions are stored with it, read back with it and deleted with it.
 */
public class OrderActionPersisterTest extends PersisterTestSupport {

    @Test
    public void actionsAndMessagesGoWithTheOrder() throws Exception {
        // The order starts with an empty key; its SID is read from the key after storeCompressed.
        Order order = new Order(new OrderBOKey());
        order.shortDescription = "Order with actions";
        Station planned = new Station();
        planned.switchTypeCode = "DMS100";
        planned.directoryNumber = "6135550177";
        StationAction action = new StationAction();
        action.actionTypeCode = StationAction.ACTIVATE;
        action.p_targetStation = planned;
        // The action is linked both ways, through setOrder and through the order's list.
        action.setOrder(order);
        order.stationActions.add(action);
        action.actionMessages.add(new StationActionMsg("VLD_STATION_MSG"));
        FeatureAction feature = new FeatureAction();
        feature.actionTypeCode = FeatureAction.ACTIVATE;
        feature.setStationAction(action);
        // The null is cast so that the three-argument constructor taking a BOCollection is the one
        // chosen.
        feature.featureActionMessages.add(new FeatureActionMsg("", "SWTCMERR_TEST", (strata.common.bo.BOCollection) null));
        ((FeatureActionMsg) feature.featureActionMessages.get(0)).relayedMessage = "switch said no";
        action.featureActions.add(feature);
        GroupAction group = new GroupAction();
        // The group is written out in full because only GroupBOKey from that package is named
        // elsewhere.
        group.p_targetGroup = new strata.common.bo.Group();
        group.setOrder(order);
        order.groupActions.add(group);
        group.add(new GroupActionMsg("VLD_GROUP_MSG"));
        order.storeCompressed();
        int sid = order.getKey().orderSID;

        Order read = (Order) BO.read(new OrderBOKey(sid));
        StationAction readAction = (StationAction) read.stationActions.get(0);
        // A non-null, positive station SID on the read action shows that the planned station was
        // stored with the order.
        int stationSID = readAction.stationSID.intValue();
        assertTrue("the planned station is stored with its action", stationSID > 0);
        assertEquals("6135550177", readAction.p_targetStation.directoryNumber);
        assertEquals("VLD_STATION_MSG", ((SystemMessage) readAction.actionMessages.get(0)).getCode());
        FeatureAction readFeature = (FeatureAction) readAction.featureActions.get(0);
        // An identity check: the feature action read back refers to the same StationAction
        // instance the order holds, not to an equal copy.
        assertTrue(readFeature.getStationAction() == readAction);
        FeatureActionMsg readMsg = (FeatureActionMsg) readFeature.featureActionMessages.get(0);
        assertEquals("SWTCMERR_TEST", readMsg.getCode());
        assertEquals("switch said no", readMsg.relayedMessage);
        GroupAction readGroup = (GroupAction) read.groupActions.get(0);
        int groupActionSID = readGroup.getKey().groupActionSID;
        // The planned group's SID is kept for the delete at the end, since deleting the order does
        // not do it here.
        int groupSID = readGroup.p_targetGroup.getKey().groupSID;
        assertTrue("the planned group is stored with its action", groupSID > 0);
        assertEquals("VLD_GROUP_MSG", ((SystemMessage) readGroup.messages.get(0)).getCode());

        // a message the next validation drops is deleted with the next save; a member action of
        // the group (read back with its group type, which this test has not) is stored with it
        read.setIsModified(true);
        // The message is removed from the in-memory list only; the store below has to turn this
        // into a row delete.
        readAction.actionMessages.remove(0);
        strata.common.bo.GroupMember groupMember = new strata.common.bo.GroupMember();
        // The member is attached to the target group before the member action refers to it.
        readGroup.p_targetGroup.addMemberSimply(groupMember);
        GroupMemberAction member = new GroupMemberAction(null, groupMember, GroupMemberAction.ACTIVATE);
        member.setGroupAction(readGroup);
        member.messages.add(new GroupMemberActionMsg(new SystemMessage("VLD_MEMBER_MSG")));
        readGroup.memberActions.add(member);
        // The order is flagged above and the group action here, so that the store reaches the new
        // member action.
        readGroup.setIsModified(true);
        read.storeCompressed();
        // The join goes from the member message through its member action to this group action. A
        // positive GROUP_MEMBER_SID shows that the new member was stored too.
        assertEquals("VLD_MEMBER_MSG", value("SELECT m.SYSTEM_MESSAGE_CODE FROM SA_GMTRN_MSG m, SA_GMTRN a "
                + "WHERE m.GROUP_MEMBER_ACTION_SID = a.GROUP_MEMBER_ACTION_SID AND a.GROUP_ACTION_SID = ? "
                + "AND a.GROUP_MEMBER_SID > 0", groupActionSID));
        // No message rows are left for the station action after its one message was removed.
        assertEquals(0, count("SELECT COUNT(*) FROM SA_STRN_MSG WHERE STATION_ACTION_SID = ?",
                readAction.getKey().stationActionSID));

        BO.delete(new OrderBOKey(sid));
        // The order's delete must remove the feature actions, their messages, the member actions
        // and the group action's messages; each table is counted directly.
        assertEquals(0, count("SELECT COUNT(*) FROM SA_FTRN WHERE STATION_ACTION_SID = ?",
                readAction.getKey().stationActionSID));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_FTRN_MSG WHERE FEATURE_ACTION_SID = ?",
                readFeature.getKey().featureActionSID));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_GMTRN WHERE GROUP_ACTION_SID = ?",
                groupActionSID));
        assertEquals(0, count("SELECT COUNT(*) FROM SA_GTRN_MSG WHERE GROUP_ACTION_SID = ?", groupActionSID));
        // The planned station and group are removed with their own keys, which pair their SIDs
        // with 1 and 0.
        BO.delete(new StationBOKey(stationSID, 1));
        BO.delete(new strata.common.bo.GroupBOKey(groupSID, 0));
    }

    /**
     * Keys of a feature action's messages, made from their message SIDs as the persister gives them,
     * are equal only for the same message.
     */
    @Test
    public void featureActionMessageKeysDifferByMessage() {
        // Keys 1, 2 and 1 go into a HashSet; the two keys made from 1 are equal and hash alike, so
        // the set holds 2.
        java.util.Set<FeatureActionMsgBOKey> keys = new java.util.HashSet<FeatureActionMsgBOKey>(java.util.Arrays.asList(
                new FeatureActionMsgBOKey(1), new FeatureActionMsgBOKey(2), new FeatureActionMsgBOKey(1)));
        assertEquals(2, keys.size());
    }
}
