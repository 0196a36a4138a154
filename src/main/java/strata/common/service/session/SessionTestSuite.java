/*
 * Bundles three session test classes into one JUnit suite that can run from the command line or be
 * added to a parent suite through the constructor.
 */
package strata.common.service.session;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import strata.test.JTestSuite;

public class SessionTestSuite extends JTestSuite {
    public SessionTestSuite( String name ) {
        super( name );
        addTest(suite());
    }

    public static Test suite(){
        TestSuite suite = new TestSuite( "Session Service Tests" );
        suite.addTestSuite( TestDefaultPerformanceAnalyzer.class );
        suite.addTestSuite( TestUserLogons.class );
        suite.addTestSuite( TestRemoteSession.class );
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
        // Ends the VM with status 0 once the text run finishes, whatever the test results.
        System.exit(0);
    }
}
