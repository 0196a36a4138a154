package strata.common.bo.test;

import strata.test.JTestCase;

/**
 * Unit test for the 5ESS Temp OE Change record.
 * 
 */
public class TestTempOE extends JTestCase {

	public TestTempOE(String name) {
		super(name);
		if ( !connectAsAdministrator() ) {
			fail("Could not connect to server");
		}
	}
	
    /**
     * Prints a banner and asserts nothing, so it passes whenever the constructor connects.
     */
    public void testDatabase() throws Exception {
        System.out.println("\n\n******NO TEST AVAILABLE*******");
    }
}
