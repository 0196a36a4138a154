/*
 * Checks that a customer group record survives create, rename, schedule-time update and delete for
 * each of three switch types, using names with inner, leading and trailing spaces.
 * testCustomerGroupBO chains five name pairs so that every name is used once as the original and
 * once as the rename target. For each pair, validateCustomerGroupBO loops over the switch types:
 * it stores a new group, reads it back by key after every store, and compares the fields with what
 * was set. setUp simply runs tearDown, so rows from an interrupted run are removed both before and
 * after each test.
 */
package strata.common.bo.test;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerGroup;
import strata.common.db.DBUtil;
import strata.test.JTestCase;

public class TestCustomerGroup extends JTestCase
{
    /**
     * These names are used as test data. The last two carry a trailing and a leading space, to
     * check that stored names come back trimmed.
     */
    private String custGroupName = "AUTOTST_CG";
    private String custGroupName2 = "AUTOTST_CG_2";
    private String custGroupNameWithSpaces = "AUTOTST CG 3";
    private String custGroupNameWithSpaceAtEnd = "AUTOTST CG 4 ";    
    private String custGroupNameWithSpaceAtBegin = " AUTO CG 5";    
    /**
     * This value is written to the defaultScheduleTime property in the last update step and is
     * expected back exactly, with no trimming applied.
     */
    private String scheduleTime = "At Midnight"; 
	
	public TestCustomerGroup (String name) {
		super (name);
   		if (!connectAsAdministrator())
      		fail ("Could not connect to server");
	}
	
	public void setUp() throws Exception {

        // Reusing the cleanup query means rows left by a run that stopped before its own tearDown
        // are gone before any new group is created.
        tearDown();

    }

    public void tearDown() throws Exception {

        ArrayList qrys = new ArrayList();
        // The trailing- and leading-space names are listed both raw and trimmed, because reads compare against
        // the trimmed form. Only rows of TEST_CUSTOMER_SID are touched.
        qrys.add ("DELETE FROM cc_custgrp " + 
                 "WHERE  (customer_group = " + DBUtil.q(custGroupName) + 
                 " OR      customer_Group = " + DBUtil.q(custGroupName2) + 
                 " OR      customer_Group = " + DBUtil.q(custGroupNameWithSpaces) + 
                 " OR      customer_Group = " + DBUtil.q(custGroupNameWithSpaceAtEnd) +
                 " OR      customer_Group = " + DBUtil.q(custGroupNameWithSpaceAtEnd.trim()) +
                 " OR      customer_Group = " + DBUtil.q(custGroupNameWithSpaceAtBegin) +
                 " OR      customer_Group = " + DBUtil.q(custGroupNameWithSpaceAtBegin.trim()) + ")" + 
                 " AND    pk_customer = " + TEST_CUSTOMER_SID);
        executeSQLStatements(qrys);

    }	

	
    public void testCustomerGroupBO() throws Exception {
        
        System.out.println("Testing " + custGroupName + ", " + custGroupName2);
        // Each call runs the full cycle three times, once per switch type. The last pair renames
        // back to the first name, which closes the chain.
        validateCustomerGroupBO(custGroupName, custGroupName2);
    
        System.out.println("Testing " + custGroupName2 + ", " + custGroupNameWithSpaces);
        validateCustomerGroupBO(custGroupName2, custGroupNameWithSpaces);
    
        System.out.println("Testing " + custGroupNameWithSpaces + ", " + custGroupNameWithSpaceAtEnd);
        validateCustomerGroupBO(custGroupNameWithSpaces, custGroupNameWithSpaceAtEnd);

        System.out.println("Testing " + custGroupNameWithSpaceAtEnd + ", " + custGroupNameWithSpaceAtBegin);
        // Here the trailing-space name is the original and the leading-space name is the rename
        // target, so both trimming directions are hit within one call.
        validateCustomerGroupBO(custGroupNameWithSpaceAtEnd, custGroupNameWithSpaceAtBegin);
        
        System.out.println("Testing " + custGroupNameWithSpaceAtBegin + ", " + custGroupName);
        validateCustomerGroupBO(custGroupNameWithSpaceAtBegin, custGroupName);
    
	}
	
    /**
     * Runs create, read, rename, read, schedule update, read and delete for each switch type in
     * turn. Any mismatch fails the test at once and leaves that group for tearDown to remove,
     * since it was stored under TEST_CUSTOMER_SID with one of the listed names.
     */
    public void validateCustomerGroupBO(String origCGName, String editCGName) throws Exception {

        // These are assigned in the if chain below from the current switch type, so the three
        // strings added to the list must match its branches exactly.
        String switchName = "";
        String switchType = "";
        Integer switchSID = null;

        System.out.println("Starting TestCustomerGroupBO");
        ArrayList al = new ArrayList();
        al.add("DMS100");
        al.add("5ESS");
        al.add("EWSD");

        for (Iterator i = al.iterator(); i.hasNext(); ) {
            
            switchType = (String)i.next();
            System.out.println("\n\n ***** Testing for switch type ***** " + switchType + "\n\n");
            //Build new CustomerGroup BO
            System.out.println("Build new CustomerGroup BO");
            CustomerGroup cg = new CustomerGroup();
            cg.setCustomerGroup(origCGName);

            // Maps each switch type to the test switch name and SID from JTestCase. Both values
            // are checked after the read, so the name and SID must belong together.
            if (switchType.equals("DMS100")) {
                switchName = "TSTDMS";
                switchSID = TSTDMS_SID_INTEGER;
            } else if (switchType.equals("5ESS")) {
                switchName = "TST5E";
                switchSID = TST5E_SID_INTEGER;
            } else if (switchType.equals("EWSD")) {
                switchName = "TSTEWSD";
                switchSID = TSTEWSD_SID_INTEGER;
            }
            cg.setPkSwitch(switchSID);
            cg.setSwitchName(switchName);
            cg.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
        
            //Store
            System.out.println("Store new Customer Group BO");
            cg.store();
            // The key is captured before the local reference is dropped. Every later read uses
            // this same key, so the rename and schedule checks look at the group just created.
            BOKey cgBOKey = cg.getKey();
            
            //Read
            cg = null;
            // Reading by key, rather than reusing the stored object, makes the checks below
            // reflect what the database returned.
            cg = (CustomerGroup)BO.read(cgBOKey);
            assertNotNull("Could not read NCOS BO just created", cg);
        
            //Verify fields are as read
            System.out.println("Check fields read");
            // The comparison uses the trimmed input. For example, a group created as 'AUTOTST CG 4
            // ' must come back as 'AUTOTST CG 4', and ' AUTO CG 5' must come back as 'AUTO CG 5'.
            if (!cg.getCustomerGroup().equals(origCGName.trim()) ) {
                System.out.println("Comparing :" + origCGName.trim() + ": to :" + cg.getCustomerGroup() + ":");
                fail ("Create:  Invalid CustomerGroup read from DB.  Expected <" + 
                      origCGName.trim() + "> but got <" + cg.getCustomerGroup() + ">");
            }
            if (!cg.getPkSwitch().equals(switchSID)) {
                    fail ("Create:  Invalid PkSwitch read from DB.  Expected <" + 
                          switchSID + "> but got <" + cg.getPkSwitch() + ">");
            }
            if (!cg.getSwitchName().equals(switchName)) {
                    fail ("Create:  Invalid Switch Name read from DB.  Expected <" + 
                          switchName + "> but got <" + cg.getSwitchName() + ">");
            }

            // A newly created group must have no schedule time. Either null or an empty string is
            // accepted as unset.
            if ((cg.getPropertyValue("defaultScheduleTime") != null) && (!cg.getPropertyValue("defaultScheduleTime").equals(""))) {
                fail ("Create:  Invalid Schedule Time read from DB.  Expected <null> but got <" + 
                      cg.getPropertyValue("defaultScheduleTime") + ">");
            }

            /* Now update the customer group name
             */
            cg.setCustomerGroup(editCGName);
            // This stores a rename of an already stored group. The next read must return
            // editCGName in trimmed form.
            cg.store();

            //Read and verify customer group name updated
            cg = null;
            cg = (CustomerGroup)BO.read(cgBOKey);
            assertNotNull("Could not read NCOS BO just created", cg);
            System.out.println("Check customer group name updated");
            if (!cg.getCustomerGroup().equals(editCGName.trim()) ) {
                fail ("Edit:  Invalid CustomerGroup read from DB.  Expected customer group <" + 
                      editCGName.trim() + "> but got <" + cg.getCustomerGroup() + ">");
            }
            
            /* Now update the schedule time
             */
            cg.setPropertyValue("defaultScheduleTime", scheduleTime);
            // The schedule time is set through the generic property accessor by name. The read
            // after the store expects the exact string back.
            cg.store();

            //Read and verify schedule time updated
            cg = null;
            cg = (CustomerGroup)BO.read(cgBOKey);
            assertNotNull("Could not read NCOS BO just created", cg);
            System.out.println("Check schedule time just updated");
            if (!cg.getPropertyValue("defaultScheduleTime").equals(scheduleTime) ) {
                fail ("Schedule:  Invalid CustomerGroup read from DB.  Expected schedule time <" + 
                      scheduleTime + "> but got <" + cg.getPropertyValue("defaultScheduleTime") + ">");
            }

        
            //delete from db
            System.out.println("Deleting from the database..");
            // The group is deleted by key at the end of each iteration, because the next switch
            // type creates a group with the same original name.
            BO.delete(cg.getKey());

        }
        
        System.out.println("Test completed successfully.");

    }
    


}
