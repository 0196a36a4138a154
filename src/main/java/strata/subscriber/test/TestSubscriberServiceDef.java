/*
 * Checks that PropertyTypeManager returns, for the VOICE code and package 3, a service definition
 * whose Java class is VoiceServiceDef and whose service code is VOICE. The test only reads
 * definitions, so it needs no setUp or tearDown cleanup.
 */
package strata.subscriber.test;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.subscriber.bo.SubscriberServiceDef;
import strata.subscriber.bo.VoiceServiceDef;
import strata.test.JTestCase;

public class TestSubscriberServiceDef extends JTestCase {

   public static final Integer VOICE_PKG     = new Integer(3);
   public static final String VOICE_CODE = "VOICE";

   public static final Integer MCS_PKG = new Integer(14);
   public static final String MCS_CODE = "MCS";



   public TestSubscriberServiceDef(String name) {
      super(name);
       if (!JTestCase.connectAsAdministrator()) {
           fail("Could not connect to server");
       }
   }

   public void testVoiceServiceDef() throws Exception {

       System.out.print("\n\n******Starting testVoiceServiceDef*****\n");
       System.out.print("******Getting the Def from the property manager*****\n");
       SubscriberServiceDef sbsServDef = PropertyTypeManager.getSubscriberServiceDef(VOICE_PKG, VOICE_CODE);
       // The class name is compared before the cast below, so a wrong definition type fails this
       // assertion instead of throwing ClassCastException.
       assertEquals("The def is not of the right type","strata.subscriber.bo.VoiceServiceDef",
                    sbsServDef.getJavaClass());

        VoiceServiceDef voiceServ = (VoiceServiceDef) sbsServDef;
        System.out.print("******Checking for attributes*****\n");

        // The message shows both the expected and the actual code, so a mismatch is readable in
        // the test output.
        assertTrue("The name is not what is expected. Expected \"" + VOICE_CODE +
                                "\" but got \"" + voiceServ.getServiceCode() + "\"",
                                VOICE_CODE.equals(voiceServ.getServiceCode()));


       System.out.print("\n\n******Completing testVoiceServiceDef*****\n");

   }

}
