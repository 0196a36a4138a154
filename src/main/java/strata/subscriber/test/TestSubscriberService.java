/*
 * Tests that services attached to a Subscriber are stored, read back, updated and added to through
 * the subscriber. testDatabase builds a subscriber with TestSubscriber.createSubscriber, attaches
 * an MCS service, stores the subscriber, rereads it by key and finds the service through
 * getService by code, definition link and property-type package. It then changes that service,
 * adds a VOICE service and repeats the read-and-find check for both. setUp and tearDown clear
 * IN_SBS_SERVICE and IN_SUBSCRIBER rows by the Auto_Tst prefix, which every summary constant and
 * subscriber name here carries.
 */
package strata.subscriber.test;

import java.util.ArrayList;

import strata.common.bo.BO;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.test.JTestCase;

public class TestSubscriberService extends JTestCase {


public TestSubscriberService(String name) {

      super(name);
      if (!JTestCase.connectAsAdministrator()) {
          fail("Could not connect to server");
      }
}


  /**
   * Service rows are removed before subscriber rows, the same order tearDown uses.
   */
  public void setUp() throws Exception {
      System.out.println("\n*** Setting up ****");

      ArrayList qrys = new ArrayList();
      qrys.add("DELETE FROM IN_SBS_SERVICE  WHERE SUMMARY like 'Auto_Tst%'");
      qrys.add("DELETE FROM IN_SUBSCRIBER  WHERE NAME like 'Auto_Tst%'");

      executeSQLStatements(qrys);

      System.out.println("\n *** completed setting up***");
  }

  public void tearDown() throws Exception {
      System.out.println("\n***Tearing down ****");
      ArrayList qrys = new ArrayList();
        qrys.add("DELETE FROM IN_SBS_SERVICE  WHERE SUMMARY like 'Auto_Tst%'");
       qrys.add("DELETE FROM IN_SUBSCRIBER  WHERE NAME like 'Auto_Tst%'");

      executeSQLStatements(qrys);

     System.out.println("\n**** Completed tearing down***");
  }

  public void testDatabase() throws Exception {

      System.out.println("\n\n******TEST DATABASE*******");
      System.out.println("\nInserting into database..\n");
      Subscriber subscriber = TestSubscriber.createSubscriber(TestSubscriber.NAME_1, TestSubscriber.TEST_CUSTOMER_SID_INTEGER);

      // The literal "MCS" equals the MCS constant that the later lookups use.
      SubscriberService subsService = createSubscriberService("MCS", TestSubscriberService.PROP_TYPE_PKG_MCS);
      subsService.setDefLink(TestSubscriberService.DEF_LINK_1);
      subsService.setSummary(TestSubscriberService.SUMMARY_1);
      subscriber.addService((SubscriberService) subsService);
      // Only the subscriber is stored, and the attached service is expected to be written along
      // with it.
      subscriber.store();

      System.out.println("-----" + TestSubscriber.NAME_1 + "stored");

      System.out.println("\nRetrieving from database..\n");
      subscriber = (Subscriber) BO.read(subscriber.getKey());
      assertNotNull("Could not read BO just created", subscriber);

      // The lookup needs all three keys to match, so the definition link given here must be the
      // one just set.
      subsService = subscriber.getService(TestSubscriberService.MCS, TestSubscriberService.DEF_LINK_1,
      TestSubscriberService.PROP_TYPE_PKG_MCS);
      assertNotNull("Service not found", subsService);
      assertEquals("Defintion link not set", TestSubscriberService.DEF_LINK_1, subsService.getDefinitionLink());
      assertEquals("Summary not set", TestSubscriberService.SUMMARY_1, subsService.getSummary());

      System.out.println("\nUpdating the database..\n");


      // These changes are made on the service object taken from the reread subscriber, so storing
      // that subscriber must carry them to the database.
      subsService.setDefLink(TestSubscriberService.DEF_LINK_11);
      subsService.setSummary(TestSubscriberService.SUMMARY_11);

      SubscriberService subsService2 = createSubscriberService(TestSubscriberService.VOICE, TestSubscriberService.PROP_TYPE_PKG_DMS);
      subsService2.setDefLink(TestSubscriberService.DEF_LINK_2);
      subsService2.setSummary(TestSubscriberService.SUMMARY_2);
      subscriber.addService(subsService2);
      subscriber.store();

      subscriber = (Subscriber) BO.read(subscriber.getKey());
      assertNotNull("Could not read BO just created", subscriber);
      // The search uses DEF_LINK_11, so a non-null result on its own shows that the new definition
      // link was persisted.
      subsService = subscriber.getService(TestSubscriberService.MCS, TestSubscriberService.DEF_LINK_11,
      TestSubscriberService.PROP_TYPE_PKG_MCS);
      assertNotNull("Service not found", subsService);
      subsService2 = subscriber.getService(TestSubscriberService.VOICE, TestSubscriberService.DEF_LINK_2,
      TestSubscriberService.PROP_TYPE_PKG_DMS);
      assertNotNull("Service not found", subsService2);
      assertEquals("Defintion link not updated", TestSubscriberService.DEF_LINK_11, subsService.getDefinitionLink());
      assertEquals("Summary not updated", TestSubscriberService.SUMMARY_11, subsService.getSummary());
      assertEquals("Defintion link not set", TestSubscriberService.DEF_LINK_2, subsService2.getDefinitionLink());
      assertEquals("Summary not set", TestSubscriberService.SUMMARY_2, subsService2.getSummary());

      System.out.println("\n Deleting from datatbase..\n");

      // Only the subscriber is deleted here, and any service rows still present are removed by
      // tearDown through their Auto_Tst summaries.
      subscriber.delete();
      subscriber.store();
  }

  /**
   * Arguments arrive as code then package, but the SubscriberService constructor takes the package
   * first, so the order is swapped here.
   */
  protected static SubscriberService createSubscriberService(String code, final Integer propTypePkg){
      SubscriberService subsServ =  new SubscriberService(propTypePkg, code);
      return subsServ;
  }

   /**
    * The values 3 and 14 are the same package values that TestSubscriberServiceDef pairs with the
    * VOICE and MCS codes.
    */
   public static final Integer PROP_TYPE_PKG_DMS = new Integer(3);
   public static final Integer PROP_TYPE_PKG_MCS = new Integer(14);
   public static final String MCS = "MCS";
    public static final String VOICE = "VOICE";

   /**
    * Each summary starts with Auto_Tst so that the cleanup deletes in setUp and tearDown find
    * these service rows.
    */
   public static final String SUMMARY_1 = "Auto_Tst_DN = 9834425501";
   public static final String SUMMARY_11 = "Auto_Tst_OE = HOSt 0 0 1 1";
   public static final String SUMMARY_2 = "Auto_Tst_MCS = Something 123";
   public static final String DEF_LINK_1 = "3445667";
   public static final String DEF_LINK_11 = "77889900";
   public static final String DEF_LINK_2 = "999888";
}
