package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * The Class for PilotDNCondition
 */
public class PilotDNCondition implements Serializable {
   
   /**
    * Anonymous condition
    */
   private AnonymousCondition anonymousCondition;
   /**
    * Generic condition
    */
   private GenericCondition genericCondition;
   /**
    * Universal call distributor 
    * (UCD) Time Of Day condition
    */
   private UCDTimeOfDayCondition ucdTimeOfDayCondition;
   
   /**
    * Get anonymous condition
    * 
    * @return
    *        Anonymous condition
    */
   public AnonymousCondition getAnonymousCondition() {
      return anonymousCondition;
   }
   
   /**
    * Set anonymous condition
    * 
    * @param anonymousCondition
    *        Anonymous condition
    */
   public void setAnonymousCondition(AnonymousCondition anonymousCondition) {
      this.anonymousCondition = anonymousCondition;
   }
   
   /**
    * Get generic condition
    * 
    * @return
    *        generic condition
    */
   public GenericCondition getGenericCondition() {
      return genericCondition;
   }
   
   /**
    * Set generic condition
    * 
    * @param genericCondition
    *        generic condition
    */
   public void setGenericCondition(GenericCondition genericCondition) {
      this.genericCondition = genericCondition;
   }
   
   /**
    * Get Universal call distributor (UCD) Time Of Day condition
    * 
    * @return
    *        UCD Time Of Day condition
    */
   public UCDTimeOfDayCondition getUcdTimeOfDayCondition() {
      return ucdTimeOfDayCondition;
   }
   
   /**
    * Set Universal call distributor (UCD) Time Of Day condition
    * 
    * @param ucdTimeOfDayCondition
    *        UCD Time Of Day condition
    */
   public void setUcdTimeOfDayCondition(UCDTimeOfDayCondition ucdTimeOfDayCondition) {
      this.ucdTimeOfDayCondition = ucdTimeOfDayCondition;
   }
   
   /**
    * Get hash code
    * 
    * @return
    *        hash code
    */
   @Override
   public int hashCode() {
      // The three fields are folded in a fixed order with multiplier 31, and a null field adds 0.
      // With all fields null the result is 31 * (31 * (31 * 1)) = 29791. Reordering or adding a
      // field changes every hash value, so keep equals in step with this method.
      final int prime = 31;
      int result = 1;
      result = prime 
             * result 
             + ((anonymousCondition == null) 
             ? 0 : anonymousCondition.hashCode());
      result = prime 
             * result 
             + ((genericCondition == null) ? 0 : genericCondition.hashCode());
      result = prime 
             * result 
             + ((ucdTimeOfDayCondition == null) 
             ? 0 : ucdTimeOfDayCondition.hashCode());
      return result;
   }
   
   /**
    * Compare two PilotDNCondition
    * 
    * @param obj
    *       PilotDNCondition 
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Because this is an exact class match, a subclass instance never equals a PilotDNCondition,
      // which keeps equals symmetric.
      if (getClass() != obj.getClass()) {
         return false;
      }
      PilotDNCondition other = (PilotDNCondition) obj;
      // Each condition is compared null-safely and delegates to that condition type's own equals;
      // two nulls match.
      if (anonymousCondition == null) {
         if (other.anonymousCondition != null) {
            return false;
         }
      } else if (!anonymousCondition.equals(other.anonymousCondition)) {
         return false;
      }
      if (genericCondition == null) {
         if (other.genericCondition != null) {
            return false;
         }
      } else if (!genericCondition.equals(other.genericCondition)) {
         return false;
      }
      if (ucdTimeOfDayCondition == null) {
         if (other.ucdTimeOfDayCondition != null) {
            return false;
         }
      } else if (!ucdTimeOfDayCondition.equals(other.ucdTimeOfDayCondition)) {
         return false;
      }
      return true;
   }
}
