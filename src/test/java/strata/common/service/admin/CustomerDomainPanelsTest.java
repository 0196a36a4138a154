package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.admin.ACDRSPropertySheet;
import strata.admin.CustomerPropertySheet;
import strata.admin.DNRangePropertySheet;
import strata.common.bo.ACDRSProperty;
import strata.common.bo.AccountGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.CPUGroup;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerGroup;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.NCOS;
import strata.common.db.PersisterTestSupport;
import strata.pswitch.c15.CustGroupEditAction;
import strata.pswitch.c15.CustGroupEditJob;
import strata.pswitch.dms100.NCOSDescriptionsImportJob;
import strata.util.Property;
import strata.common.service.StrataClient;
import strata.common.service.WaitingStatusListener;
import strata.common.service.job.JobService;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;

/**
 * The customer's domain panels: a customer group added through the customer sheet, and a DN
 * range stored, listed, refused to another customer where it overlaps, and deleted, through the
 * calls DNRangePropertySheet makes; account and CPU groups added, listed and deleted as their panels do.
 */
public class CustomerDomainPanelsTest extends PersisterTestSupport {

    private Integer pkA;
    private Integer pkB;

    @BeforeClass
    public static void loadPropertyTypes() {
        // the customer's store clears property type caches, which a started server holds
        PropertyTypeServiceController.getInstance().start();
    }

    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    private static Customer newCustomer(String name) throws Exception {
        Customer customer = new Customer();
        customer.setCustomerName(name);
        customer.serviceProviderID = Integer.valueOf(1);
        admin().saveAndInstall(customer);
        return customer;
    }

    @After
    public void deleteCustomers() throws Exception {
        for (Integer pk : new Integer[] { pkA, pkB }) {
            if (pk != null) {
                sql("DELETE FROM IN_DNO WHERE PK_CUSTOMER = ?", pk);
                sql("DELETE FROM IN_NCOS WHERE PK_CUSTGRP IN (SELECT PK_CUSTGRP FROM CC_CUSTGRP WHERE PK_CUSTOMER = ?)", pk);
                sql("DELETE FROM CC_CUSTGRP WHERE PK_CUSTOMER = ?", pk);
                sql("DELETE FROM IN_ACCT_GRP WHERE PK_CUSTOMER = ?", pk);
                sql("DELETE FROM IN_CPU_GRP WHERE PK_CUSTOMER = ?", pk);
                BO.delete(new CustomerBOKey(pk));
            }
        }
    }

    @Test
    public void customerGroupAndDNRangePanels() throws Exception {
        String tag = "T" + System.nanoTime();
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        Customer a = newCustomer("A " + tag);
        pkA = a.getPkCustomer();
        pkB = newCustomer("B " + tag).getPkCustomer();

        // CustomerGroupPanel.updateCustomerGroupList, then the customer sheet's save
        CustomerGroup group = new CustomerGroup("G" + tag, sw);
        a.addCustomerGroupToList(group);
        admin().saveAndInstall(a);
        assertNotNull(admin().getPkCustGrp("G" + tag, sw));

        // DNRangePropertySheet: the range check, the store, the customer's range list
        Vector check = admin().isRangeValid("5559000", "5559009", pkA.intValue(), sw.intValue());
        assertEquals(Boolean.TRUE, check.get(0));
        DNRange range = new DNRange("5559009", "5559000", pkA, sw);
        range.setIsModified(true);
        range.store();
        Vector<Vector<String>> ranges = admin().getCustomerDNRanges(pkA);
        assertEquals(1, ranges.size());
        assertEquals("5559000", ranges.get(0).get(0));
        assertEquals("5559009", ranges.get(0).get(1));
        assertEquals(10, admin().getCustomerDNTotal(pkA));

        // an overlapping range is refused to the other customer
        check = admin().isRangeValid("5559005", "5559020", pkB.intValue(), sw.intValue());
        assertEquals(Boolean.FALSE, check.get(0));
        assertEquals("5559005 - 5559009", check.get(1));

        // the delete action: allowed while no station uses the numbers
        assertTrue(admin().allowedToDeleteThisRange("5559000", "5559009", pkA, sw));
        DNRange.delete(new DNRangeBOKey("5559009", "5559000", pkA, sw));
        assertEquals(0, admin().getCustomerDNTotal(pkA));
        assertFalse(admin().getCustomerDNRanges(pkA).size() > 0);
    }

    /**
     * DNRangePropertySheet opened on a stored range of the customer and kept at its ends: the
     * range's own row is no overlap, so the edit can be saved.
     */
    @Test
    public void editedRangeDoesNotOverlapItself() throws Exception {
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        Customer a = newCustomer("A T" + System.nanoTime());
        pkA = a.getPkCustomer();
        DNRange range = new DNRange("5559309", "5559300", pkA, sw);
        range.setIsModified(true);
        range.store();

        final CustomerPropertySheet[] cps = new CustomerPropertySheet[1];
        SwingUtilities.invokeAndWait(() -> cps[0] = new CustomerPropertySheet(pkA, null, false, false, false));
        DNRangePropertySheet sheet = new DNRangePropertySheet(cps[0], "5559309", "5559300", a.getCustomerName(), pkA, sw);
        sheet.getAdapter(sheet);
        sheet.init();
        java.lang.reflect.Method overlapped = DNRangePropertySheet.class.getDeclaredMethod("isDNRangeOverlapped");
        overlapped.setAccessible(true);
        assertEquals(Boolean.FALSE, overlapped.invoke(sheet));
    }

    /**
     * The customer sheet's OK: the customer read back lists its two groups on their switch, and a
     * group read back has its NCOS list, which the group sheet's NCOS tab and import need.
     */
    @Test
    public void customerGroupsAreReadBackWithTheCustomer() throws Exception {
        String tag = "T" + System.nanoTime();
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        Customer a = newCustomer("A " + tag);
        pkA = a.getPkCustomer();
        for (String name : new String[] { "GA", "GB" }) {
            CustomerGroup group = new CustomerGroup(name + tag, sw);
            group.setPkCustomer(pkA);
            a.addCustomerGroupToList(group);
        }
        admin().saveAndInstall(a);
        List groups = (List) ((Customer) BO.read(new CustomerBOKey(pkA))).getCustomerGroups();
        assertEquals(2, groups.size());
        CustomerGroup ga = (CustomerGroup) groups.get(0);
        assertEquals("GA" + tag, ga.getCustomerGroup());
        assertEquals("LB_DMS100", ga.getSwitchName());
        assertEquals(0, ga.getNCOSList().size());

        sql("INSERT INTO IN_NCOS (NCOS, PK_SWITCH, PK_CUSTGRP) VALUES ('3', ?, ?)", sw, ga.getPkCustGroup());
        groups = (List) ((Customer) BO.read(new CustomerBOKey(pkA))).getCustomerGroups();
        assertEquals(1, ((CustomerGroup) groups.get(0)).getNCOSList().size());
    }

    /**
     * The seed customer's group on LB_DMS100, read with the customer as the customer sheet reads it,
     * has its NCOS on that switch for the group sheet's NCOS tab, and the tab's Import NCOS
     * Descriptions job gives one of them the imported description.
     */
    @Test
    public void seedGroupListsItsNCOSAndImportsTheirDescriptions() throws Exception {
        CustomerGroup group = (CustomerGroup) ((List) ((Customer) BO.read(new CustomerBOKey(Integer.valueOf(900)))).getCustomerGroups()).get(0);
        assertEquals("LB_DMS100", group.getSwitchName());
        assertEquals(1, group.getNCOSList().size());
        NCOS ncos = (NCOS) group.getNCOSList().get(0);
        java.util.HashMap descriptions = new java.util.HashMap();
        descriptions.put(ncos.getNCOS(), "Imported");
        try {
            WaitingStatusListener listener = new WaitingStatusListener();
            ((JobService) StrataClient.getService("Job")).execute(
                    new NCOSDescriptionsImportJob(group.getPkSwitch(), group.getPkCustGroup(), descriptions), listener);
            listener.waitForCompletion(20000);
            assertEquals("Imported", ((NCOS) BO.read(ncos.getKey())).getDescription());
        } finally {
            sql("UPDATE IN_NCOS SET DESCRIPTION = ? WHERE PK_CUSTGRP = ? AND NCOS = ?", ncos.getDescription(), group.getPkCustGroup(), ncos.getNCOS());
        }
    }

    /**
     * ACDRSPropertySheet's OK on a range row gives the range on switch 0: its values land on the
     * customer's numbers of that range, which stays one range that reopens with them.
     */
    @Test
    public void acdrsValuesLandOnTheNumbersOfTheirRange() throws Exception {
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        pkA = newCustomer("A T" + System.nanoTime()).getPkCustomer();
        DNRange range = new DNRange("5559103", "5559100", pkA, sw);
        range.setIsModified(true);
        range.store();

        ACDRSProperty acdrs = new ACDRSProperty();
        acdrs.setLocation("LOC1");
        acdrs.store();
        Integer pkAcdrs = acdrs.getKey().getPkAcdrs();
        try {
            DNRange dnr = new DNRange("5559103", "5559100", pkA, new Integer(0));
            dnr.setPkAcdrs(pkAcdrs);
            dnr.setIsModified(true);
            dnr.setIsPersistent(true);
            dnr.store();
            Vector<Vector<String>> ranges = admin().getCustomerDNRanges(pkA);
            assertEquals(1, ranges.size());
            assertEquals(String.valueOf(sw), ranges.get(0).get(2));
            assertEquals(String.valueOf(pkAcdrs), ranges.get(0).get(4));
            assertEquals(4, admin().getCustomerDNTotal(pkA));
        } finally {
            sql("DELETE FROM SM_ACDRS_PROP WHERE PK_ACDRS = ?", pkAcdrs);
        }
    }

    /**
     * ACDRSPropertySheet's OK on a range row with every value left blank stores no property, so
     * the range's numbers are left with no ACDRS key rather than the unsaved key 0.
     */
    @Test
    public void acdrsOkWithNoValuesLeavesTheNumbersWithoutProperty() throws Exception {
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        pkA = newCustomer("A T" + System.nanoTime()).getPkCustomer();
        DNRange range = new DNRange("5559203", "5559200", pkA, sw);
        range.setPkAcdrs(Integer.valueOf(-7));
        range.setIsModified(true);
        range.store();

        final CustomerPropertySheet[] cps = new CustomerPropertySheet[1];
        SwingUtilities.invokeAndWait(() -> cps[0] = new CustomerPropertySheet(pkA, null, false, false, false));
        ACDRSPropertySheet sheet = new ACDRSPropertySheet(cps[0], "5559203", "5559200", "A", pkA, new ACDRSProperty());
        sheet.getAdapter(sheet);
        sheet.init();
        sheet.save();
        for (int i = 0; i < 100 && count("SELECT COUNT(*) FROM IN_DNO WHERE PK_CUSTOMER = ? AND PK_ACDRS = '-7'", pkA) > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, count("SELECT COUNT(*) FROM IN_DNO WHERE PK_CUSTOMER = ? AND PK_ACDRS IS NOT NULL", pkA));
    }

    /**
     * CustomerGroupPropertySheet on a C15 switch: its Group Name field's type, the check of a new
     * group's answers, then the sheet's edit job makes the group on LB_C15, which has it once made.
     */
    @Test
    public void c15CustomerGroupReachesTheSwitch() throws Exception {
        SwitchTypeServiceController.getInstance().start();
        assertNotNull(PropertyTypeManager.getType(21, "C15_CUST_GROUP"));
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_C15'")).intValue());
        CustomerGroup group = new CustomerGroup(String.valueOf(1000 + System.nanoTime() % 9000), sw);
        assertFalse(group.allRequiredFieldsEntered().isEmpty());
        for (Object p : group.getProperties()) {
            if (((Property) p).getPropertyDef().getPropertyTypePackageID() == 21) {
                group.setPropertyValue(((Property) p).getName(), "1");
            }
        }
        assertEquals(0, group.allRequiredFieldsEntered().size());
        assertTrue(runEdit(group));
        assertFalse(runEdit(group));
    }

    private static boolean runEdit(CustomerGroup group) throws Exception {
        WaitingStatusListener listener = new WaitingStatusListener();
        ((JobService) StrataClient.getService("Job")).execute(new CustGroupEditJob(new CustGroupEditAction(group, CustGroupEditAction.ACTIVATE)), listener);
        listener.waitForCompletion(20000);
        return listener.actionSucceeded();
    }

    @Test
    public void accountAndCPUGroupPanels() throws Exception {
        String tag = "T" + System.nanoTime();
        Integer sw = Integer.valueOf(((Number) value("SELECT IN_SID FROM IN_DSS WHERE SWITCH_ID = 'LB_DMS100'")).intValue());
        pkA = newCustomer("A " + tag).getPkCustomer();

        // AccountGroupPanel: add, the customer's list, delete
        AccountGroup acct = new AccountGroup();
        acct.setPkCustomer(pkA);
        acct.setPkSwitch(sw);
        acct.setAccountGroup("ACCT1");
        acct.setIsModified(true);
        acct.store();
        BOCollection accts = BO.readCollection(AccountGroup.class, "pk_customer = " + pkA);
        assertEquals(1, accts.size());
        AccountGroup readAcct = (AccountGroup) accts.get(0);
        assertEquals("ACCT1", readAcct.getAccountGroup());
        readAcct.delete();
        readAcct.store();
        assertEquals(0, BO.readCollection(AccountGroup.class, "pk_customer = " + pkA).size());

        // CPUGroupPanel: a range of numbered groups, the switch's list, delete
        for (int n = 7; n <= 8; n++) {
            CPUGroup cpu = new CPUGroup();
            cpu.setName("" + n);
            cpu.setPkSwitch(sw);
            cpu.setPkCustomer(pkA);
            cpu.setIsModified(true);
            cpu.store();
        }
        BOCollection cpus = BO.readCollection(CPUGroup.class, "pk_switch = " + sw + " AND pk_customer = " + pkA);
        assertEquals(2, cpus.size());
        CPUGroup readCpu = (CPUGroup) cpus.get(0);
        readCpu.delete();
        readCpu.store();
        assertEquals(1, BO.readCollection(CPUGroup.class, "pk_switch = " + sw + " AND pk_customer = " + pkA).size());
    }
}
