/*
 * Groups eight JUnit 3 test classes, each exercising a property type from the customer side, into
 * one suite. suite() builds that suite, the constructor adds it to this JTestSuite, and main runs
 * it in the text runner.
 */
package strata.common.property;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import strata.test.JTestSuite;

public class PropertyTestSuiteAsCustomer extends JTestSuite {

  public PropertyTestSuiteAsCustomer(String name) {
    super(name);
    addTest(suite());
  }

  public static Test suite() {         
    TestSuite suite = new TestSuite("Property Type Tests As Customer");

    suite.addTestSuite(TestCustomerAsCustomer.class);
    suite.addTestSuite(TestDeviceAsCustomer.class);
    suite.addTestSuite(TestDNAsCustomer.class);
    suite.addTestSuite(TestMapSwitchAsCustomer.class);
    suite.addTestSuite(TestSpoolingDeviceAsCustomer.class);
    suite.addTestSuite(TestSwitchAsCustomer.class);
    suite.addTestSuite(TestUserIDAsCustomer.class);
    suite.addTestSuite(TestVoiceMailAsCustomer.class);

    return suite;
  }

  public static void main(String[] args) {
    TestRunner.run(suite());
    // Exits with status 0 once the text runner returns, whether or not any test failed.
    System.exit(0);
  }
}
