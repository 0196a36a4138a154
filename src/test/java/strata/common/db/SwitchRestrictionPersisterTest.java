/*
 * Each round trip takes one business object through the same cycle: build it and store it, read it
 * back by a WHERE tail or by its key, change a field and store again, then delete it by key and
 * expect NoSuchBOException on the next read. The switch and customer SIDs 900011 and 900015 tag
 * the rows a test writes, so the tails and the inherited count queries find only those rows. Line
 * restrictions, BRCS feature groups, MSS groups and ICM groups get setIsModified(true) before
 * every store; treatments are stored without it.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.BFGFeaturePropertyMemberBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.BRCSFeatureGroupBOKey;
import strata.common.bo.ICMGroup;
import strata.common.bo.ICMGroupBOKey;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionBOKey;
import strata.common.bo.MSS;
import strata.common.bo.MSSBOKey;
import strata.common.bo.MSSCust;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.TreatmentBO;
import strata.common.bo.TreatmentBOKey;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * Persistence of the switch lists SwitchManager and the switch service read by switch: a line restriction with
 * its station type and customer, a treatment, a BRCS feature group with a feature and its value, an
 * MSS group with its customer and an ICM group; each stored, read back, changed and deleted.
 */
public class SwitchRestrictionPersisterTest extends PersisterTestSupport {

    @Test
    public void lineRestrictionRoundTrip() throws Exception {
        // The key object already exists on a new LineRestriction, so its switch and restriction
        // code are set on it directly rather than through setBOKey.
        LineRestriction lcc = new LineRestriction();
        lcc.getKey().pkSwitch = Integer.valueOf(900011);
        lcc.getKey().lineRestriction = "IBN";
        lcc.origDescription = "Business";
        lcc.addStationTypeCode("1FR", "DMS100");
        lcc.addPkCustomer(Integer.valueOf(900011));
        // The modified flag is set before the first store, and again after each later edit, before
        // that object is stored.
        lcc.setIsModified(true);
        lcc.store();

        // The tail is a WHERE fragment that keeps its leading space; it names only this test's
        // switch, so exactly one row is expected.
        BOCollection byTail = BO.readCollection(LineRestriction.class, " PK_SWITCH = 900011");
        assertEquals(1, byTail.size());
        LineRestriction read = (LineRestriction) byTail.get(0);
        assertEquals("Business", read.origDescription);
        // Checks that the station type code and the customer, both added as children before the
        // store, came back with the read.
        assertEquals(true, read.contains("1FR"));
        assertEquals(true, read.containsCustomer(Integer.valueOf(900011)));
        read.origDescription = "Business line";
        read.setIsModified(true);
        read.store();
        // The key is taken from the object that was read, so the read by key and the delete below
        // address the row the stores wrote.
        LineRestrictionBOKey key = read.getKey();
        assertEquals("Business line", ((LineRestriction) BO.read(key)).origDescription);

        BO.delete(key);
        // Deleting the restriction by key is expected to remove its customer rows as well; none
        // are left for switch 900011.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_LINE_RESTRICT_CUST WHERE PK_SWITCH = 900011"));
        try {
            BO.read(key);
            fail("deleted line restriction was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void treatmentRoundTrip() throws Exception {
        TreatmentBO treatment = new TreatmentBO();
        treatment.setBOKey(new TreatmentBOKey("900011", "VACT"));
        treatment.setOrigDescription("Vacant code");
        treatment.store();

        // The first element of the tail is used without a size check; its name is the second part
        // of the key, VACT.
        TreatmentBO read = (TreatmentBO) BO.readCollection(TreatmentBO.class, "pk_switch = 900011").get(0);
        assertEquals("VACT", read.getName());
        assertEquals("Vacant code", read.origDescription);
        read.setOrigDescription("Vacant");
        read.store();
        // A key built again from the same two strings reads the same row, so the change made
        // through the object read by tail is visible here.
        TreatmentBOKey key = new TreatmentBOKey("900011", "VACT");
        assertEquals("Vacant", ((TreatmentBO) BO.read(key)).origDescription);

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted treatment was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    @Test
    public void brcsFeatureGroupRoundTrip() throws Exception {
        BRCSFeatureGroup group = new BRCSFeatureGroup();
        group.setPkSwitch(Integer.valueOf(900011));
        group.setName("BFG1");
        group.setSuffix(Integer.valueOf(2));
        BFGFeatureMember member = new BFGFeatureMember();
        member.setFeatureCode("CFU");
        // The property value is built with the member as its parent and added to the member's list
        // before the group is stored.
        member.featurePropertyMembers.add(new BFGFeaturePropertyMember(member, "DN", "5551234"));
        group.add(member);
        group.setIsModified(true);
        group.store();
        // The key is read after the store; its brcsFeatureGroupSID is used below both in a query
        // tail and in the delete.
        BRCSFeatureGroupBOKey key = group.getKey();

        BRCSFeatureGroup read = (BRCSFeatureGroup) BO.readCollection(BRCSFeatureGroup.class, "PK_SWITCH= 900011").get(0);
        assertEquals("BFG1", read.getName());
        // Walks group, then member, then property value, to show that both levels of children were
        // stored and read back.
        BFGFeatureMember readMember = (BFGFeatureMember) read.bfgFeatureMembers.get(0);
        assertEquals("CFU", readMember.featureCode);
        assertEquals("5551234", ((BFGFeaturePropertyMember) readMember.featurePropertyMembers.get(0)).value);
        read.setName("BFG2");
        read.setIsModified(true);
        read.store();
        // Reads by a SID tail rather than by the key, so the rename is checked through the query
        // path.
        assertEquals("BFG2", ((BRCSFeatureGroup) BO.read(BRCSFeatureGroup.class,
                "BRCS_FT_GRP_SID = " + key.brcsFeatureGroupSID)).getName());

        BO.delete(key);
        // Deleting the group also leaves no feature property member rows for the switch.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_BFG_FPROP_MBR WHERE PK_SWITCH = 900011"));
        try {
            BO.read(key);
            fail("deleted BRCS feature group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * A property value built by its key, with no feature member yet, joins a BFG feature member that
     * already holds one: it takes the member as its parent and the values stay in sequence order.
     */
    @Test
    public void bfgFeatureMemberTakesAValueBuiltWithoutItsParent() throws Exception {
        // Both service controllers are started before the switch is looked up and the properties
        // are added.
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
        BFGFeatureMember member = new BFGFeatureMember();
        member.setPkSwitch(SwitchManager.getSwitchManager().getSwitch("LB_DMS100").getPkSwitch());
        member.setFeatureCode("CFB");
        member.addProperty(new BFGFeaturePropertyMember(member, "CFBDN", "5551234"));
        // This value is built from a key holding sequence number 1 and has no member; its feature
        // code and name are set by hand afterwards.
        BFGFeaturePropertyMember control = new BFGFeaturePropertyMember(new BFGFeaturePropertyMemberBOKey(Integer.valueOf(1)));
        control.featureCode = "CFB";
        control.setName("CFBCNTL");
        member.addProperty(control);
        assertSame(member, control.getFeatureMember());
        // The control value was added second but comes first when the properties are iterated.
        assertSame(control, member.getProperties().iterator().next());
    }

    @Test
    public void mssAndIcmGroupRoundTrip() throws Exception {
        MSS mss = new MSS();
        // As with the line restriction, the MSS key fields are set directly on the existing key.
        mss.getKey().MSSGroupName = "MSS1";
        mss.getKey().pkSwitch = Integer.valueOf(900015);
        mss.customerGroup = "CG1";
        MSSCust cust = new MSSCust();
        cust.setPkCustomer(Integer.valueOf(900015));
        // The customer is added as a child of the MSS group and is stored with it.
        mss.add(cust);
        mss.setIsModified(true);
        mss.store();
        ICMGroup icm = new ICMGroup();
        icm.setICMGroupName("ICM1");
        icm.setPkSwitch(Integer.valueOf(900015));
        icm.setTgID("TG7");
        icm.setIsModified(true);
        icm.store();

        MSS read = (MSS) BO.readCollection(MSS.class, " PK_SWITCH = 900015").get(0);
        assertEquals("CG1", read.customerGroup);
        assertEquals(1, read.getMSSCusts().size());
        // The customer row can also be read on its own, by its customer SID.
        assertEquals(1, BO.readCollection(MSSCust.class, "pk_customer = 900015").size());
        read.customerGroup = "CG2";
        read.setIsModified(true);
        read.store();
        MSSBOKey mssKey = read.getKey();
        assertEquals("CG2", ((MSS) BO.read(mssKey)).customerGroup);
        // The tail leaves out ICM groups tied to IDP 1 through the subquery and keeps only switch
        // 900015, so the group stored above is the first result.
        assertEquals("TG7", ((ICMGroup) BO.readCollection(ICMGroup.class, " ICM_GRP_NAME not in (select ICM_GRP_NAME from "
                + " IN_ICMGROUP_IDP where PK_IDP = 1) and PK_SWITCH = 900015").get(0)).getTgID());

        // The MSS group and the ICM group are deleted separately, each by its own key; afterwards
        // no MSS customer rows remain for the switch.
        BO.delete(mssKey);
        ICMGroupBOKey icmKey = icm.getKey();
        BO.delete(icmKey);
        assertEquals(0, count("SELECT COUNT(*) FROM IN_MSS_CUST WHERE PK_SWITCH = 900015"));
        try {
            BO.read(icmKey);
            fail("deleted ICM group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
