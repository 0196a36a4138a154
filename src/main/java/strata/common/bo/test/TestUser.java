/*
 * Exercises insert, read, update and delete for three kinds of User: one tied to the administrator
 * contact, one tied to the test customer, and one tied to a service provider looked up by name.
 * testDatabase runs the same sequence for each user in turn: store, read by key, assert, change,
 * store, reread, then delete and store. The create methods supply the field values. setUp and
 * tearDown both remove every AD_USER row whose USERID matches the test prefix, so rows left by an
 * earlier or failed run do not clash with the inserts.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.test.JTestCase;

/**
 * Unit test for the User object.
 *   
 */
public class TestUser extends JTestCase {

	public TestUser(String name) {
		super(name);
		if ( !connectAsAdministrator() ) {
			fail("Could not connect to server");
		}
	}

	public void setUp() throws Exception {
		 System.out.println("\n*** Setting up ****");

        //first delete all test users (user id like 'Auto_Tst') that may be
        //left in the database from a previous test run, so they are not duplicated
        ArrayList qrys = new ArrayList();
		        // All three test user IDs start with Auto_Tst, so this pattern covers them; in SQL
		        // LIKE the underscore also matches any single character, and % matches any suffix.
		        qrys.add("DELETE FROM AD_USER  WHERE USERID like 'Auto_Tst%'");
		        executeSQLStatements(qrys);
		        System.out.println("\n *** completed setting up***"); 

	}
	
	 /**
	  * Runs after testDatabase even when an assertion fails, removing any test user that the
	  * interrupted sequence did not delete.
	  */
	 public void tearDown() throws Exception {
	 
	 ArrayList qrys = new ArrayList();
		        qrys.add("DELETE FROM AD_USER  WHERE USERID like 'Auto_Tst%'");
		        executeSQLStatements(qrys);
	 }
	
	
    public void testDatabase() throws Exception {
        System.out.println("\n\n******TEST DATABASE*******");

        System.out.println("\nInserting into database..\n");
        User user1 = createUser1();
        user1.store();
       
       
        System.out.println("-----User1 stored");
       
        System.out.println("\nRetrieving from database..\n");
        User user1Ret = (User)BO.read(user1.getKey());
        assertNotNull("Could not read BO just created",user1Ret);
        assertEquals("Conatct ID not set",ADMIN_CONTACT_SID_INTEGER, user1Ret.getContactInformationID());
        assertEquals("User name not set",USER_NAME1, user1Ret.getUserName());
        // User1 was created with type code 1, and only the user name is changed below, so the
        // other fields are checked just once, right after the insert.
        assertEquals("User type code not set", 1, user1Ret.getUserTypeCode());
       
       
        System.out.println("\nUpdating the database..\n");
        user1Ret.setUserName(USER_NAME11);
        user1Ret.store();
      
        User user11Ret = (User)BO.read(user1Ret.getKey());
        assertEquals("User name not updated",USER_NAME11,user11Ret.getUserName());
       
      
        System.out.println("\n Deleting from datatbase..\n");
        // Each user is removed by delete() followed by store() before the next user is inserted.
        user11Ret.delete();
        user11Ret.store();
        
        
        System.out.println("\n\n Performing similar operations with another user");
        System.out.println("\n Inserting into database");
        User user2 = createUser2();
        user2.store();
        
        System.out.println("-----User2 stored");
        
        System.out.println("\nRetrieving from the database..\n");
        User user2Ret = (User)BO.read(user2.getKey());
        assertNotNull("Coul not read BO just created",user2Ret);
        assertEquals("User Id not set", USER_ID2, user2Ret.getUserID());
        
        System.out.println("\nUpdating the database..");
        // User2 was created with type code 3, so setting 2 makes the reread value differ from the
        // stored one and proves the update.
        user2Ret.setUserTypeCode(2);
        user2Ret.store();
        
        User user22Ret = (User)BO.read(user2Ret.getKey());
        assertEquals("User type code not updated",2, user22Ret.getUserTypeCode());
        
        System.out.println("\n Deleting from the Database");
        user22Ret.delete();
        user22Ret.store();
        
        
        System.out.println("\n\n Performing similar operations with a service provider user");
        System.out.println("\n Inserting into database");
        User user3 = createUser3();
        user3.store();
        
        System.out.println("-----User3 stored");
        
        System.out.println("\nRetrieving from the database..\n");
        User user3Ret = (User)BO.read(user3.getKey());
        assertNotNull("Coul not read BO just created",user3Ret);
        // User3 is only inserted, read and deleted; no field is updated for it.
        assertEquals("User Id not set",USER_ID3, user3Ret.getUserID());
        
       
        
        System.out.println("\n Deleting from the Database");
        user3Ret.delete();
        user3Ret.store();
        
        
    }
    
    //for a user with the administrator contact
    public final static  String CONTACT_NAME1 = "Dummy Contact";
    public final static String CUST_NAME1 = "Dummy Customer";
    public final static String DEVICE_NAME1 = "Dummy Device";
    public final static String USER_ID1 = "Auto_Tst_ID_1";
    public final static String USER_NAME1 = "Auto Tst Name 1";
    public final static String USER_NAME11 = "Auto Tst Name 11";
    public final static String PASSWORD1 = "Password_1";
    
    
    /**
     * Public and static, unlike the other two factories, and the only one that sets a contact
     * name, a customer name, a device name and a password.
     */
    public static User createUser1()
    {
        User toReturn = new User();
        toReturn.setContactInformationID(ADMIN_CONTACT_SID_INTEGER);
        toReturn.setContactName(CONTACT_NAME1);
        toReturn.setCustomerName(CUST_NAME1);
        toReturn.setDeviceName(DEVICE_NAME1);
        toReturn.setUserID(USER_ID1);
        toReturn.setUserName(USER_NAME1);
        toReturn.setUserTypeCode(1);
        toReturn.setPassword(PASSWORD1);
        return toReturn;
    }
    
    //for a user at the level of the customer
    
    public final static String USER_ID2 = "Auto_Tst_ID_2";
    
    public final static String USER_NAME2 = "Auto Tst Name 2";
    
    private User createUser2()
    {
        User toReturn = new User();
        toReturn.setUserID(USER_ID2);
        toReturn.setUserName(USER_NAME2);
        // Links the user to the test customer by key, where user1 is linked through the
        // administrator contact instead.
        toReturn.setPkCustomer(TEST_CUSTOMER_SID_INTEGER);
        toReturn.setUserTypeCode(3);
        return toReturn;
    }
    
    //for a service provider user
     
    public final static String USER_ID3 = "Auto_Tst_ID_3";
    
    public final static String USER_NAME3 = "Auto Tst Name 3";
    
    public final static String PASSWORD3 = "Password_3";
    
    private User createUser3() throws Exception
    {
        User toReturn = new User();
        toReturn.setUserID(USER_ID3);
        toReturn.setUserName(USER_NAME3);
        // The service provider key is looked up by name through the test service when the user is
        // created, which is why this factory declares throws Exception.
        Integer servProv=getTestService().getServiceProviderSID("Default Service Provider");
        toReturn.setServiceProviderID(servProv);
        toReturn.setUserTypeCode(2);
        return toReturn;
    }
    
    
}
