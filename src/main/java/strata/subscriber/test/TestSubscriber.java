/*
 * Tests storing, reading, updating and deleting Subscriber business objects against a live
 * database after connecting as administrator. setUp and tearDown both remove every IN_SUBSCRIBER
 * row whose name starts with Auto_Tst, so each run starts and ends without rows from earlier runs.
 * testDatabase writes each object with store() and then checks it by reading a fresh copy through
 * BO.read with its key. TestSubscriberService also uses createSubscriber to build its subscribers.
 */
package strata.subscriber.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.subscriber.bo.Subscriber;
import strata.test.JTestCase;

public class TestSubscriber extends JTestCase {

   /**
    * Subscriber names used by the tests; all match the 'Auto_Tst%' cleanup pattern
    */
   public static final String NAME_1 = "Auto_Tst_NAME1";
   public static final String NAME_11 = "Auto_Tst_NAME11";
   public static final String NAME_2 = "Auto_Tst_NAME2";

   /**
    * Failing here makes the test fail as soon as it is constructed when the administrator
    * connection cannot be made, before setUp touches the database.
    */
   public TestSubscriber(String name) {
       super(name);
       if (!JTestCase.connectAsAdministrator()) {
           fail("Could not connect to server");
       }
   }


   public void setUp() throws Exception {
       System.out.println("\n*** Setting up ****");
       ArrayList qrys = new ArrayList();

       qrys.add("DELETE FROM IN_SUBSCRIBER  WHERE NAME like 'Auto_Tst%'");

       executeSQLStatements(qrys);

       System.out.println("\n *** Set Up Complete ***");

   }

   public void tearDown() throws Exception {
       System.out.println("\n***Tearing down ****");
       ArrayList qrys = new ArrayList();
       qrys.add("DELETE FROM IN_SUBSCRIBER  WHERE NAME like 'Auto_Tst%'");

       executeSQLStatements(qrys);

       System.out.println("\n*** Tear Down Complete ***");

   }

   public void testDatabase() throws Exception {

       System.out.println("\n\n*** TEST DATABASE ***");
       System.out.println("\nInserting into database...\n");

       Subscriber subs1 = createSubscriber(NAME_1, TEST_CUSTOMER_SID_INTEGER);

       subs1.store();
       System.out.println("-----" + NAME_1 + " stored.");

       System.out.println("\nRetrieving from database...\n");

       // Reading by key replaces the in-memory object, so the assertions check what was persisted
       // rather than the fields that were just set.
       subs1 = (Subscriber) BO.read(subs1.getKey());
       assertNotNull("Could not read BO just created.", subs1);
       assertEquals("Name not set.", NAME_1, subs1.getName());
       assertEquals("PkCustomer not set.", TEST_CUSTOMER_SID_INTEGER, subs1.getPkCustomer());


       System.out.println("\nUpdating the database...\n");
       // Renames NAME_1 to NAME_11, and the reread then checks that the name changed while the
       // customer key stayed the same.
       subs1.setName(NAME_11);
       subs1.store();

       subs1 = (Subscriber) BO.read(subs1.getKey());
       assertEquals("Name not modified.", NAME_11, subs1.getName());
       assertEquals("Customer got modified.",TEST_CUSTOMER_SID_INTEGER, subs1.getPkCustomer());


       System.out.println("\nInserting into database again...\n");
       // This subscriber uses a different customer key from the first one, so its check shows that
       // the customer value is kept for each row.
       Subscriber subs2 = createSubscriber(NAME_2, TEST_CUSTOMER_FPM_SID_INTEGER);

       subs2.store();
       System.out.println("-----" + NAME_2 + " stored.");

       System.out.println("\nRetrieving from database..\n");

       subs2 = (Subscriber) BO.read(subs2.getKey());
       assertNotNull("Could not read BO just created", subs2);
       assertEquals("Name not set", NAME_2, subs2.getName());
       assertEquals("PkCustomer not set", TEST_CUSTOMER_FPM_SID_INTEGER, subs2.getPkCustomer());

       System.out.println("\nDeleting from datatbase...\n");
       // If an assertion fails before this point these deletes never run, and the Auto_Tst name
       // pattern in tearDown is what removes the rows.
       subs1.delete();
       subs1.store();

       subs2.delete();
       subs2.store();
   }

   protected static Subscriber createSubscriber(String name, Integer pkCust) {
       Subscriber subs = new Subscriber(name, pkCust);
       return subs;
   }

}
