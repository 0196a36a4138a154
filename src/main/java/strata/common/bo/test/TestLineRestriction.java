/*
 * Tests a LineRestriction round trip. It builds one with two station types, ANALOG added through
 * addStationTypeCode and ISDN added as an explicit LineRestrictionStationType, then stores it. It
 * reads the record back with a filter on its code and switch, checks four scalar fields against
 * the values set, and deletes it by key. TST5E_SID and TST5E_SID_INTEGER are inherited from
 * JTestCase.
 */
package strata.common.bo.test;

import strata.common.bo.BO;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionStationType;
import strata.test.JTestCase;

public class TestLineRestriction extends JTestCase
{
    public TestLineRestriction(String name)
    {
        super(name);

        if (!connectAsAdministrator())
        {
            fail("Could not connect to server");
        }       
    }

    public void testLineClassCodeBO() throws Exception
    {
        System.out.println("Starting TestLineClassCodeBO");
        
        System.out.println("Build new LineRestriction BO");
        LineRestriction lcc = new LineRestriction();
        lcc.setLineRestriction("tstlcc1");
        lcc.setPkSwitch(TST5E_SID_INTEGER);
        lcc.setOrigDescription("foo");
        lcc.setTermDescription("bar");
        lcc.addStationTypeCode("ANALOG", "5ESS");

        // The station-type entry copies the restriction's code and switch key so that it belongs
        // to the same restriction.
        LineRestrictionStationType bo = new LineRestrictionStationType();
        bo.setLineClassCode(lcc.getLineRestriction());
        bo.setPKSwitch(lcc.getPkSwitch());
        bo.setStationTypeCode("ISDN");
        bo.setSwitchTypeCode("5ESS");
        lcc.add(bo);

        System.out.println("Store new LineRestriction BO");
        lcc.store();

        System.out.println("Null out local reference to LineRestriction");
        // Clearing the reference means the checks below can only use the object returned by
        // BO.read.
        lcc = null;

        // The filter text must repeat the literal "tstlcc1" set above, and it takes the switch key
        // as plain text. The station types are stored but not checked after the read.
        lcc = (LineRestriction)BO.read(LineRestriction.class, "LCC = 'tstlcc1'  AND PK_SWITCH = " + 
                                                                 TST5E_SID);
        
        assertNotNull("Could not read LineRestriction BO just created", lcc);

        System.out.println("Check fields read in");
        
        if (!lcc.getLineRestriction().equals("tstlcc1"))
        {
            fail("Invalid LCC read from DB.  Expected <tstlcc1>"
                  + " but got <" + lcc.getLineRestriction()
                  + ">");
        }
        
        if (!lcc.getPkSwitch().equals(TST5E_SID_INTEGER))
        {
            fail("Invalid PkSwitch read from DB.  Expected <" + TST5E_SID_INTEGER + ">"
                  + " but got <" + lcc.getPkSwitch()
                  + ">");
        }

        if (!lcc.getOrigDescription().equals("foo"))
        {
            fail("Invalid OrigDescription read from DB.  Expected <foo>"
                  + " but got <" + lcc.getOrigDescription()
                  + ">");
        }

        if (!lcc.getTermDescription().equals("bar"))
        {
            fail("Invalid TermDescription read from DB.  Expected <bar>"
                  + " but got <" + lcc.getTermDescription()
                  + ">");
        }

        System.out.println("Deleting from the database..");
        // The record is deleted through the key of the object that was read back.
        BO.delete(lcc.getKey());
    }
}
