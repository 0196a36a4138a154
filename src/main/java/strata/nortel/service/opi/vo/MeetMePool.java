package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * The class for meet me pool.
 */
public class MeetMePool implements Serializable {
   
   /**
    * Member list of Meet me group
    */
   private String[] locations;
   /**
    * The name of meet me pool
    */
   private String pool;
   
   public MeetMePool(){}
   
   /**
    * The constructor create new MeetMePool Object
    * 
    * @param locations
    *        list of member
    * @param pool
    *        meet me pool name
    */
   public MeetMePool(String[] locations, String pool){
      // Both values are stored as given, not copied, so later changes to the caller's array show
      // through here and change equals and hashCode.
      this.locations = locations;
      this.pool = pool;
   }
   
   /**
    * Get member list of MeetMe pool
    * 
    * @return
    *         member list of MeetMe pool
    */
   public String[] getLocations() {
      // Returns the held array itself, so writes to it change this pool.
      return locations;
   }

   /**
    * Set member list of MeetMe pool
    * 
    * @param locations
    *         list of MeetMe pool's member 
    */
   public void setLocations(String[] locations) {
      this.locations = locations;
   }

   /**
    * Get name of MeetMe pool
    * 
    * @return
    *         MeetMe pool's name
    */
   public String getPool() {
      return pool;
   }

   /**
    * Set name of MeetMe pool
    * 
    * @param pool
    *         MeetMe pool's name
    */
   public void setPool(String pool) {
      this.pool = pool;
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
      final MeetMePool other = (MeetMePool) obj;
      boolean _equals;
      // Two null arrays are equal; otherwise Arrays.equals compares in order, so the same members
      // in a different order are not equal.
      _equals = (locations == null && other.getLocations() == null)
            || (
                  locations != null
                  && Arrays.equals(locations, other.getLocations())
                  );
      _equals = _equals && (
            (pool == null && other.getPool() == null)
            || (
                  pool != null
                  && pool.equals(other.getPool())
                  )
            );
      return _equals;
   }
   
   @Override
   public int hashCode() {
      // The hash is a plain sum, so member order does not change it, and null or array-typed
      // members add nothing. For example, locations ["a","b"] with a null pool give 1 + 97 + 98 =
      // 196.
      int result = 1;
      if (getLocations() != null) {
         for (int i = 0; i < Array.getLength(getLocations()); i++) {
           Object obj  = Array.get(getLocations(), i);
           if (obj != null && !obj.getClass().isArray()) {
             result += obj.hashCode();
           }
         }
      }
      if (getPool() != null) {
         result += getPool().hashCode();
      }
      return result;
   }
   
   @Override
   public String toString() {
      return "MeetMePool [locations=" + Arrays.toString(getLocations()) 
          + ",\n pool=" + getPool() + "]";
    }
}
