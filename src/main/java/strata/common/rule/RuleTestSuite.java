/*
 * Groups the rule unit tests into one JUnit suite, which can be added to a larger suite through
 * the constructor or run alone from main.
 */
package strata.common.rule;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import strata.test.JTestSuite;

/**
 * Collects the rule unit tests.
 */

public class RuleTestSuite extends JTestSuite {

    public RuleTestSuite(String name)
    {
        super(name);
        addTest(suite());
    }

    public static Test suite()
    {
        TestSuite suite = new TestSuite("Rule Tests");
        suite.addTestSuite(TestCWTRule.class);
        suite.addTestSuite(TestEMKRule.class);
        suite.addTestSuite(TestMustBeOnBlankKeyOrKey1Rule.class);
       	suite.addTestSuite(TestMustBeOnBlankKeyRule.class);
    	suite.addTestSuite(TestMustBeOnDNKeyNotKey1Rule.class);
    	suite.addTestSuite(TestMustBeOnDNKeyRule.class);
    	suite.addTestSuite(TestMWIncompatiblesRules.class);
    	suite.addTestSuite(TestRcvdTermPilotRule.class);
        return suite;
    }

    public static void main(String[] s)
    {
        TestRunner.run(suite());
        // The process always exits with status 0 after the text runner finishes, whatever the test
        // results.
        System.exit(0);
    }
} // RuleTestSuite
