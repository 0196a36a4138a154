package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureGroupBOKey;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.ClusterFeaturePropertyMember;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * Persistence of ClusterFeatureGroup: a cluster with a feature member and its property value is stored,
 * read back by the SID tail the switch service uses, changed, found by the switch tail the cluster
 * sync reads the switch's clusters with, and deleted with its members and values.
 */
public class ClusterFeatureGroupPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        Integer pkSwitch = Integer.valueOf(900000 + (int) (System.nanoTime() % 90000));
        ClusterFeatureGroup group = new ClusterFeatureGroup();
        group.setName("CL1");
        group.setPkSwitch(pkSwitch);
        ClusterFeatureMember member = new ClusterFeatureMember();
        member.featureCode = "CFU";
        member.featurePropertyMembers.add(new ClusterFeaturePropertyMember(member, "DN", "5551234"));
        group.add(member);
        group.setIsModified(true);
        group.store();
        Integer sid = group.getSID();

        ClusterFeatureGroup read = (ClusterFeatureGroup) BO.read(ClusterFeatureGroup.class, "CLUSTER_FT_GRP_SID = " + sid);
        assertEquals("CL1", read.getName());
        ClusterFeatureMember readMember = read.getFeatureMember("CFU");
        assertEquals(pkSwitch, readMember.getPkSwitch());
        ClusterFeaturePropertyMember value = (ClusterFeaturePropertyMember) readMember.featurePropertyMembers.get(0);
        assertEquals("5551234", value.value);
        value.value = "5559999";
        value.setIsModified(true);
        read.store();

        BOCollection clusters = BO.readCollection(ClusterFeatureGroupBOKey.class, " PK_SWITCH=" + pkSwitch);
        assertEquals(1, clusters.size());
        ClusterFeatureMember found = ((ClusterFeatureGroup) clusters.get(0)).getFeatureMember("CFU");
        assertEquals("5559999", ((ClusterFeaturePropertyMember) found.featurePropertyMembers.get(0)).value);

        BO.delete(new ClusterFeatureGroupBOKey(sid));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CLUSTER_FT_MBR WHERE CLUSTER_FT_GRP_SID = ?", sid));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CLUSTER_FPROP_MBR WHERE PK_SWITCH = ?", pkSwitch));
        try {
            BO.read(new ClusterFeatureGroupBOKey(sid));
            fail("deleted cluster was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * A cluster property value given its definition, as the Property interface sets it, holds the
     * feature and property codes the definition names.
     */
    @Test
    public void valueKeepsTheDefinitionItIsGiven() {
        ClusterFeaturePropertyMember value = new ClusterFeaturePropertyMember();
        value.setPropertyDef(new FeatureProperty(new FeaturePropertyBOKey("CFBDN", "CFB", "DMS100")));
        assertEquals("CFB", value.featureCode);
        assertEquals("CFBDN", value.getName());
    }

    /**
     * A property value built without a feature member joins a cluster feature member that already
     * holds one: it takes the member as its parent and the values stay in sequence order.
     */
    @Test
    public void clusterFeatureMemberTakesAValueBuiltWithoutItsParent() throws Exception {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        ClusterFeatureMember member = new ClusterFeatureMember();
        member.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch());
        member.featureCode = "CFB";
        member.addProperty(new ClusterFeaturePropertyMember(member, "CFBDN", "5551234"));
        ClusterFeaturePropertyMember control = new ClusterFeaturePropertyMember();
        control.featureCode = "CFB";
        control.setName("CFBCNTL");
        member.addProperty(control);
        assertSame(member, control.getFeatureMember());
        assertSame(control, member.getProperties().iterator().next());
    }
}
