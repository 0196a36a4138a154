/*
 * Tests an NCOS round trip. It builds one with code "505", customer group 103, the inherited test
 * switch key and a description, then stores it. It reads the record back with a filter on all
 * three identifying values, checks each field against the value set, and deletes it by key.
 */
package strata.common.bo.test;

import strata.common.bo.BO;
import strata.common.bo.NCOS;
import strata.test.JTestCase;

public class TestNCOS extends JTestCase
{
    public TestNCOS(String name)
    {
        super(name);

        if (!connectAsAdministrator())
        {
            fail("Could not connect to server");
        }       
    }

    public void testNCOSBO() throws Exception
    {
        System.out.println("Starting TestNCOSBO");
        
        System.out.println("Build new NCOS BO");
        NCOS ncos = new NCOS();
        ncos.setNCOS("505");
        ncos.setPkCustGroup(new Integer(103));
        ncos.setPkSwitch(TST5E_SID_INTEGER);
        ncos.setDescription("foobar");

        System.out.println("Store new NCOS BO");
        ncos.store();

        System.out.println("Null out local reference to NCOS");
        // Clearing the reference means the checks below can only use the object returned by
        // BO.read.
        ncos = null;

        // The filter must repeat the values set above, with "505" as a quoted string and both keys
        // as plain numbers, or the read finds nothing.
        ncos = (NCOS)BO.read(NCOS.class, "NCOS = '505'  AND PK_SWITCH = " + TST5E_SID + " AND PK_CUSTGRP = 103");
        
        assertNotNull("Could not read NCOS BO just created", ncos);

        System.out.println("Check fields read in");
        
        if (!ncos.getNCOS().equals("505"))
        {
            fail("Invalid NCOS read from DB.  Expected <505>"
                  + " but got <" + ncos.getNCOS()
                  + ">");
        }
        
        if (!ncos.getPkSwitch().equals(TST5E_SID_INTEGER))
        {
            fail("Invalid PkSwitch read from DB.  Expected <" + TST5E_SID_INTEGER + ">"
                  + " but got <" + ncos.getPkSwitch()
                  + ">");
        }

        if (!ncos.getDescription().equals("foobar"))
        {
            fail("Invalid OrigDescription read from DB.  Expected <foobar>"
                  + " but got <" + ncos.getDescription()
                  + ">");
        }
        
        // The Integer values are compared with equals, so this checks the value 103 and not the
        // object's identity.
        if (!ncos.getPkCustGroup().equals(new Integer(103)))
        {
            fail("Invalid PkCustGroup read from DB.  Expected <103>"
                  + " but got <" + ncos.getPkCustGroup()
                  + ">");
        }

        System.out.println("Deleting from the database..");
        // The record is deleted through the key of the object that was read back.
        BO.delete(ncos.getKey());
    }
}
