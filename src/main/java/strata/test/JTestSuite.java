/*
 * Named JUnit suite base exposing admin test credentials, whose password equals the user name.
 */
package strata.test;

import junit.framework.TestSuite;

public class JTestSuite extends TestSuite implements JTestConstants {
    public static final String ADMIN_USER_NAME = "tstadmin";
    public static final String ADMIN_PASSWORD = ADMIN_USER_NAME;

    public JTestSuite(String name) {
        super(name);
    }
}
