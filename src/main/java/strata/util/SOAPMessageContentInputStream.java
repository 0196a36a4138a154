/*
 * Builds a SOAP body as a three-part stream: an opening element named after the method, the Base64
 * form of the object, and the closing element. The arg0 wrapper is written only when the object is
 * non-null.
 */
package strata.util;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class SOAPMessageContentInputStream extends CompositeInputStream {
   
   private Object objectToSend = null;

   /**
    * Builds the SOAP body content for a call of <code>methodName</code>
    * with <code>objectToSend</code> encoded in Base64 as its argument.
    *
    * @param objectToSend
    * @param methodName
    */
   public SOAPMessageContentInputStream( Serializable objectToSend, String methodName) {
      // Must be set before the first and third parts are built, because both test it to decide on
      // the arg0 wrapper.
      this.objectToSend = objectToSend;
      setupFirstStream(methodName);
      setupSecondStream(objectToSend);
      setupThirdStream(methodName);
   }

   private void setupFirstStream(String methodName) {
      String firstContent = "<ns1:"+methodName+" xmlns:ns1=\"http://coreui.ws.strata/\">";
      if (objectToSend != null) {
         firstContent = firstContent + "<arg0 xmlns=\"\">";
      }
      // getBytes uses the platform default charset.
      ByteArrayInputStream is = new ByteArrayInputStream(firstContent.getBytes());
      setFirst(is);
   }
   private void setupSecondStream(Serializable obj) {
      String meat = Base64.encodeObject(obj, 2);
      ByteArrayInputStream is = new ByteArrayInputStream(meat.getBytes());
      setSecond(is);
   }

   private void setupThirdStream(String methodName) {
      String thirdContent = "";
      if (objectToSend != null) {
         thirdContent = "</arg0>";
      }
      // For methodName "save" with an object, the stream reads <ns1:save ...><arg0 xmlns="">, then
      // the encoded object, then </arg0></ns1:save>.
      thirdContent = thirdContent + "</ns1:"+methodName+">";
      ByteArrayInputStream is = new ByteArrayInputStream(thirdContent.getBytes());
      setThird(is);
   }

}
