/*
 * Gathers the property-type unit tests into one JUnit suite and lets them run from the command
 * line. The static suite() builds a fresh TestSuite of 84 test classes. The constructor nests that
 * suite inside this JTestSuite, and main runs it through the JUnit text runner.
 */
package strata.common.property;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import strata.test.JTestSuite;

public class PropertyTestSuite extends JTestSuite {

	/**
	 * Each construction calls suite() again, so every instance holds its own freshly built copy of
	 * all the tests.
	 */
	public PropertyTestSuite(java.lang.String s) {
		super(s);
		addTest(suite());
	}

	/**
	 * JUnit 3 runners look for a public static suite() method by name, so this signature must stay
	 * as it is for the suite to be found.
	 */
	public static Test suite() {
		// The name given here labels the suite in runner output.
		TestSuite suite = new TestSuite("Property Type Tests");
		// Property Test
		suite.addTestSuite(TestAccountGroupsSS5E.class);
		suite.addTestSuite(TestACDGRP.class);
		suite.addTestSuite(TestACDSUBGRP.class);
		suite.addTestSuite(TestADRPATType.class);
		suite.addTestSuite(TestAIUEN5ESSType.class);
		suite.addTestSuite(TestAvailableFeatures.class);
		suite.addTestSuite(TestBCLIDGRP.class);
		suite.addTestSuite(TestBoundedCharNum.class);
		suite.addTestSuite(TestBoundedInteger.class);
		suite.addTestSuite(TestBoundedIntegerNoPad.class);
		suite.addTestSuite(TestBoundedString.class);
		suite.addTestSuite(TestCAPREFType.class);
		suite.addTestSuite(TestCHGPTYType.class);
		suite.addTestSuite(TestConditionalBoundedInteger.class);
		suite.addTestSuite(TestCPUGroup.class);
		suite.addTestSuite(TestCS1000OEType.class);
		suite.addTestSuite(TestDSLCLSType.class);
		suite.addTestSuite(TestSS5EBoundedSpecialCharString.class);
		suite.addTestSuite(TestMapSwitch.class);
		suite.addTestSuite(TestMiscDMSPrompts.class);
		suite.addTestSuite(TestBRCSFeatureGroup.class);
		suite.addTestSuite(TestCFType.class);
		suite.addTestSuite(TestCFXDNField.class);
		suite.addTestSuite(TestClass5Types.class);
		suite.addTestSuite(TestConfigGroup.class);
		suite.addTestSuite(TestCustomProperties.class);
		suite.addTestSuite(TestCustomer.class);
		suite.addTestSuite(TestCustomerGroup.class);
		suite.addTestSuite(TestCXRMethodType.class);
		suite.addTestSuite(TestDateTime.class);
		suite.addTestSuite(TestDateOnly.class);
		suite.addTestSuite(TestDevice.class);
		suite.addTestSuite(TestDMS100Username.class);
		suite.addTestSuite(TestDisplayNameType.class);
		suite.addTestSuite(TestDN.class);
		suite.addTestSuite(TestEMKACDGroup.class);
		suite.addTestSuite(TestEMWNoticeType.class);
		suite.addTestSuite(TestExistingLogicalDevices.class);
		suite.addTestSuite(TestFacilityTranslationTypes.class);
		suite.addTestSuite(TestFeaturePrompts.class);
		suite.addTestSuite(TestGICMemNum.class);
		suite.addTestSuite(TestIBNACDType.class);
		suite.addTestSuite(TestIDP.class);
		suite.addTestSuite(TestIntegerPT.class);
		suite.addTestSuite(TestInterceptType.class);
		suite.addTestSuite(TestINSTRSIGType.class);
		suite.addTestSuite(TestIPAddressType.class);
		suite.addTestSuite(TestKeyList.class);
		suite.addTestSuite(TestLargeInteger.class);
		suite.addTestSuite(TestLCEN5ESSType.class);
		suite.addTestSuite(TestLCKEN5ESSType.class);
		suite.addTestSuite(TestLineClassCode.class);
		suite.addTestSuite(TestLogicalDevice.class);
		suite.addTestSuite(TestMDNType.class);
		suite.addTestSuite(TestMWTNoticeType.class);
		suite.addTestSuite(TestNCOS.class);
		suite.addTestSuite(TestOrderState.class);
		suite.addTestSuite(TestPhysicalDevice.class);
		suite.addTestSuite(TestPorts.class);
		suite.addTestSuite(TestPortPools.class);
		suite.addTestSuite(TestProfile.class);
		suite.addTestSuite(TestRegularExpression.class);
		suite.addTestSuite(TestQueueNumber.class);
		suite.addTestSuite(TestSS5EOEType.class);
		suite.addTestSuite(TestServiceProvider.class);
		suite.addTestSuite(TestSetCategory.class);
		suite.addTestSuite(TestSpoolingDevice.class);
		suite.addTestSuite(TestStationID.class);
		suite.addTestSuite(TestStationStatusCodes.class);
		suite.addTestSuite(TestSicKeyType.class);
		suite.addTestSuite(TestSwitchGenerics.class);
		suite.addTestSuite(TestSwitch.class);
		suite.addTestSuite(TestSwitch5ESS.class);
		suite.addTestSuite(TestSwitchTypes.class);
		suite.addTestSuite(TestTime.class);
		suite.addTestSuite(TestTRC.class);
		suite.addTestSuite(TestUserType.class);
		suite.addTestSuite(TestMoreMiscDMSPrompts.class);
		suite.addTestSuite(TestUpcaseString.class);
		suite.addTestSuite(TestEnumType.class);
		suite.addTestSuite(TestUserID.class);
		suite.addTestSuite(TestVOCALOEType.class);
		suite.addTestSuite(TestEWSDOEType.class);
		suite.addTestSuite(TestEMailType.class);

		return suite;
	}

  public static void main( String[] args ) {
	    // main builds the suite through the static method, so the constructor and its JTestSuite
	    // wrapper play no part in a command-line run.
	    Test suite = PropertyTestSuite.suite();
	    TestRunner.run( suite );
	    // System.exit(0) ends the JVM with status 0 whatever the results, so failures show only in
	    // the report the text runner prints.
	    System.exit( 0 );
	  }
}
