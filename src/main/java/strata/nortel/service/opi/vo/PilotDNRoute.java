package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * The Class of PilotDNRoute
 */
public class PilotDNRoute implements Serializable {
   /**
    * Route name
    */
   private String routeName;
   /**
    * Pilot DN Call Action
    */
   private PilotDNCallAction pilotDNCallAction;
   /**
    * Pilot DN Condition
    */
   private PilotDNCondition pilotDNCondition;
   /**
    * <b>true</b> is active. <b>false</b> is non-active.
    */
   private boolean active;
   
   /**
    * Get route name
    * 
    * @return
    *       route name
    */
   public String getRouteName() {
      return routeName;
   }
   
   /**
    * Set route name
    * 
    * @param routeName
    *      route name
    */
   public void setRouteName(String routeName) {
      this.routeName = routeName;
   }
   
   /**
    * Get Pilot DN Call Action
    * 
    * @return
    *      Pilot DN Call Action
    */
   public PilotDNCallAction getPilotDNCallAction() {
      return pilotDNCallAction;
   }
   
   /**
    * hashCode and equals cover the same four fields, so a new field must be added to both.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For an inactive
      // route with every other field null, the result is 1268 * 31^3 = 37774988.
      result = prime 
             * result 
             + (active ? 1231 : 1237);
      result = prime 
             * result 
             + ((pilotDNCallAction == null) ? 0 : pilotDNCallAction.hashCode());
      result = prime 
             * result 
             + ((pilotDNCondition == null) ? 0 : pilotDNCondition.hashCode());
      result = prime 
             * result 
             + ((routeName == null) ? 0 : routeName.hashCode());
      return result;
   }
   
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      PilotDNRoute other = (PilotDNRoute) obj;
      // The flag is checked first because it is the cheapest comparison.
      if (active != other.active) {
         return false;
      }
      if (pilotDNCallAction == null) {
         if (other.pilotDNCallAction != null) {
            return false;
         }
      } else if (!pilotDNCallAction.equals(other.pilotDNCallAction)) {
         return false;
      }
      if (pilotDNCondition == null) {
         if (other.pilotDNCondition != null) {
            return false;
         }
      } else if (!pilotDNCondition.equals(other.pilotDNCondition)) {
         return false;
      }
      if (routeName == null) {
         if (other.routeName != null) {
            return false;
         }
      } else if (!routeName.equals(other.routeName)) {
         return false;
      }
      return true;
   }
   
   /**
    * Set Pilot DN Call Action
    * 
    * @param pilotDNCallAction
    *      Pilot DN Call Action
    */
   public void setPilotDNCallAction(PilotDNCallAction pilotDNCallAction) {
      this.pilotDNCallAction = pilotDNCallAction;
   }
   
   /**
    * Get Pilot DN Condition
    * 
    * @return
    *      Pilot DN Condition
    */
   public PilotDNCondition getPilotDNCondition() {
      return pilotDNCondition;
   }
   
   /**
    * Set Pilot DN Condition
    * 
    * @param pilotDNCondition
    *      Pilot DN Condition
    */
   public void setPilotDNCondition(PilotDNCondition pilotDNCondition) {
      this.pilotDNCondition = pilotDNCondition;
   }
   
   /**
    * Get active value
    * 
    * @return
    *       active value
    */
   public boolean isActive() {
      return active;
   }
   
   /**
    * Set active value
    * 
    * @param active
    *       active flag
    */
   public void setActive(boolean active) {
      this.active = active;
   }
}
