/*
 * Carries a property value that failed a check together with its explanation, taken either from
 * the constructor text or lazily from a SystemMessage. A clear flag is true unless the
 * four-argument constructor sets it.
 */
package strata.util;

import strata.common.bo.SystemMessage;

public class PropertyTypeException extends Exception {
   /**
    * Stays null until getMessage derives it from the SystemMessage.
    */
   private String message = null;
   private String value;
   private SystemMessage sm;
   private boolean clearProperty = true;

   public PropertyTypeException( String message, String value ) {
      this( message, value, null ); 
   }
   public PropertyTypeException( String message, String value, SystemMessage sm ) {
      super();
      this.message = message;
      this.value = value;
      this.sm = sm;
   }
 
   public PropertyTypeException(SystemMessage systemMessage, String value ) {
      this( null, value, systemMessage );
   }
   
   
   public PropertyTypeException( String message, String value, SystemMessage sm, boolean clear ) {
      super();
      this.message = message;
      this.value = value;
      this.sm = sm;
      this.clearProperty = clear;
   }
   
   /**
    * Falls back to a generic validation message when no SystemMessage was given, and caches it.
    */
   public SystemMessage getSystemMessage(){
      if ( sm == null ){
         sm = new SystemMessage("VLD_GEN_EX");
      }
      return sm;
   }

   public String getMessage() {
      if ( message == null ){
         message = getSystemMessage().getMessage();
      }
      return message;
   }

   public String getValue() {
      return value;
   }

   public boolean getClear() {
      return clearProperty;
   }

   /**
    * Reads the message field directly, so it shows derived text only after getMessage has run.
    */
   public String toString() {
      return "value: " + value + " -- " + "message: " + message;
   }
}
