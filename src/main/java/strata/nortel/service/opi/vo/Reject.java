package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * The Class for Reject
 */
public class Reject implements Serializable {
   
   /**
    * The message of reject
    */
   private String rejectMessage;
   
   /**
    * Get the reject message
    * 
    * @return
    *      the reject message
    */
   public String getRejectMessage() {
      return rejectMessage;
   }
   
   /**
    * Set the reject message
    * 
    * @param rejectMessage
    *      the reject message 
    */
   public void setRejectMessage(String rejectMessage) {
      this.rejectMessage = rejectMessage;
   }
   
   /**
    * Get hash code
    * 
    * @return
    *   the hash code 
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // With a single field this is 31 + the message hash, so a null message hashes to 31.
      result = prime * result + ((rejectMessage == null) ? 0 : rejectMessage.hashCode());
      return result;
   }
   
   /**
    * Compare two Reject objects
    * 
    * @param obj
    *      The object to compare
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      Reject other = (Reject) obj;
      // Two null messages are equal. Otherwise String.equals applies, so case and whitespace
      // matter.
      if (rejectMessage == null) {
         if (other.rejectMessage != null)
            return false;
      } else if (!rejectMessage.equals(other.rejectMessage))
         return false;
      return true;
   } 
}
