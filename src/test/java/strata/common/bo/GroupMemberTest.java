package strata.common.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import strata.pswitch.SwitchDriverTestSupport;

/**
 * A group member binding its feature member when the order's references are established.
 */
public class GroupMemberTest extends SwitchDriverTestSupport {

    /**
     * A member of the source group whose feature member SID names the line's target feature member
     * (a modify action) is bound to the source feature member of that action.
     */
    @Test
    public void sourceMemberFoundViaATargetFeatureMemberTakesItsSource() throws Exception {
        FeatureMember source = new FeatureMember(new FeatureMemberBOKey(41));
        source.setSource(true);
        FeatureMember target = new FeatureMember(new FeatureMemberBOKey(42));
        FeatureAction action = new FeatureAction();
        action.actionTypeCode = ConfigurationActionBO.MODIFY;
        action.setSourceFeatureMember(source);
        target.setAction(action);

        Group group = new Group();
        group.groupTypeCode = "DNH";
        group.switchTypeCode = "DMS100";
        group.pkSwitch = loopbackSwitch("DMS100").getPkSwitch();
        GroupAction groupAction = new GroupAction();
        groupAction.p_sourceGroup = group;
        group.setAction(groupAction);
        GroupMember member = new GroupMember();
        member.setGroup(group);
        member.featureMemberSID = 42;
        member.properties = new BOCollection();

        Map map = new HashMap();
        map.put(target.getBOKey(), target);
        member.establishReferences(map);

        assertSame(source, member.getFeatureMember());
        assertEquals(41, member.featureMemberSID);
    }
}
