/*
 * Holds a read and a write response timeout as ints, with a copy constructor, string getters for
 * each, and validate(), which rejects negative values. Equality and hashing depend on the two
 * timeouts only.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

public class SLRLDAPConfigInfo implements Serializable{
   static final long serialVersionUID = -7655406214475604207L;

   private int readResponseTimeout;
   private int writeResponseTimeout;
   
   public SLRLDAPConfigInfo() {
      // Both timeouts default to 3000 when no values are given.
      readResponseTimeout = 3000;
      writeResponseTimeout = 3000;
   }
   
   public SLRLDAPConfigInfo(SLRLDAPConfigInfo timeouts) {
      // A null argument throws NullPointerException here; the copy takes both int values, so later
      // setters on either object do not affect the other.
      this(timeouts.readResponseTimeout, timeouts.getWriteResponseTimeout());
   }
   
   public SLRLDAPConfigInfo(int theReadResponseTimeout, int theWriteResponseTimeout) {
      readResponseTimeout = theReadResponseTimeout;
      writeResponseTimeout = theWriteResponseTimeout;
   }
   
   public int getReadResponseTimeout() {
      return readResponseTimeout;
   }
  
   public String getReadResponseTimeoutString() {
      // Decimal text of the int, so 3000 becomes "3000".
      return Integer.toString(readResponseTimeout);
   }

   public void setReadResponseTimeout(int readResponseTimeout) {
      this.readResponseTimeout = readResponseTimeout;
   }
   
   public int getWriteResponseTimeout() {
      return writeResponseTimeout;
   }
   
   public String getWriteResponseTimeoutString() {
      return Integer.toString(writeResponseTimeout);
   }
   
   public void setWriteResponseTimeout(int writeResponseTimeout) {
      this.writeResponseTimeout = writeResponseTimeout;
   }
   
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + readResponseTimeout;
      // With the defaults this gives 31*(31*1+3000)+3000 = 96961.
      result = prime * result + writeResponseTimeout;
      return result;
   }
   
   @Override
   public boolean equals( Object obj ) {
      if(this == obj) return true;
      if(obj == null) return false;
      // Uses instanceof rather than exact class, so a subclass instance with the same timeouts
      // counts as equal.
      if(!(obj instanceof SLRLDAPConfigInfo)) return false;
      final SLRLDAPConfigInfo other = (SLRLDAPConfigInfo)obj;

      if(readResponseTimeout != other.readResponseTimeout ) {
         return false;
      }
      if(writeResponseTimeout != other.writeResponseTimeout) {
         return false;
      }
      
      return true;
   }
   
   public void validate() throws ValidationException {
      StringBuffer invalidDataFieldsMessages = new StringBuffer();

      // Only negatives fail and zero passes; each failure appends a space and its resource message
      // so both problems can be reported together.
      if( readResponseTimeout < 0 ) {
         invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,"invalidReadTimeout"));
      }
      
      if( writeResponseTimeout < 0 ) {
         invalidDataFieldsMessages.append(" "+ResourceManager.getString(this,"invalidWriteTimeout"));
      }
      
      // One ValidationException carries the invalidData resource text followed by every collected
      // message; with no failures the method returns normally.
      if(invalidDataFieldsMessages.length() > 0) {
         ValidationException exception = new ValidationException(ResourceManager.getString(this, "invalidData")
               + invalidDataFieldsMessages.toString());

         throw exception;
      }
   }

   @Override
   public String toString() {
      return "SLRLDAPConfigInfo [readResponseTimeout=" + readResponseTimeout + ", writeResponseTimeout="
            + writeResponseTimeout + "]";
   }
}
