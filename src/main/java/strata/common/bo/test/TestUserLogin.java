/*
 * Checks that three accounts can log in through StrataClient.connect, each test passing if the
 * call returns without throwing. Unlike the other tests, the constructor does not connect, and
 * tearDown disconnects after each test.
 */
package strata.common.bo.test;

import junit.textui.TestRunner;

import strata.common.service.StrataClient;
import strata.test.JTestCase;

public class TestUserLogin extends JTestCase {
    
    public TestUserLogin (String name) {
        super(name);       
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        disconnectFromServer();
    }
    
    public void testAdminLogin() throws Exception {
        StrataClient.connect("c3", "<ADMIN_PASSWORD>");
    }

    public void testServiceProviderLogin() throws Exception {
        StrataClient.connect("tstprovider", "<PROVIDER_PASSWORD>");
    }

    public void testCustomerLogin() throws Exception {
        StrataClient.connect("tstcust", "<CUSTOMER_PASSWORD>");
    }
    
    public static void main(String[] args) {
        // System.exit ends the JVM once the text runner finishes.
        TestRunner.run(TestUserLogin.class);
        System.exit(0);
    }

}
