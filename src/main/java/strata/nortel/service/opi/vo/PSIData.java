package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * The class for PSIData.
 */
public class PSIData implements Serializable {
   
   /**
    * The PSI name
    */
   private String name;
   /**
    * Distributed to this server node (by key)
    */
   private SessMgrNaturalKey distributingServer;
   /**
    * Comma-separate string identifying servers that distributed public service identities
    */
   private String distributionServers;
   /**
    * List of PSI Alias
    */
   private PSIAlias[] psiAlias;
   
   public PSIData() {
      
   }
   
   /**
    * All arguments are stored as given, with no copying or null checks.
    */
   public PSIData(
                String theName,
                SessMgrNaturalKey theDistributingServer,
                String theDistributionServers,
                PSIAlias[] thePsiAlias){
      this.name = theName;
      this.distributingServer = theDistributingServer;
      this.distributionServers = theDistributionServers;
      this.psiAlias = thePsiAlias;
   }

   /**
    * Get PSI name
    * 
    * @return
    *         PSI name
    */
   public String getName() {
      return name;
   }

   /**
    * Get distriputed server
    * 
    * @return
    *         server node ID
    */
   public SessMgrNaturalKey getDistributingServer() {
      return distributingServer;
   }

   /**
    * Get distributed server list
    * 
    * @return
    *         comma-separated string servers's name
    */
   public String getDistributionServers() {
      return distributionServers;
   }

   /**
    * Get PSI list
    * 
    * @return
    *         PSI list
    */
   public PSIAlias[] getPsiAlias() {
      return psiAlias;
   }

   /**
    * Set PSI name
    * 
    * @param psiName
    *         PSI name
    */
   public void setName(String psiName) {
      this.name = psiName;
   }

   /**
    * Set distributing server
    * 
    * @param distServerNatKey
    *         server node ID
    */
   public void setDistributingServer(SessMgrNaturalKey distServerNatKey) {
      this.distributingServer = distServerNatKey;
   }

   /**
    * Set distributotion servers name
    * 
    * @param distServerListName
    *         comma-separated string servers's name
    */
   public void setDistributionServers(String distServerListName) {
      this.distributionServers = distServerListName;
   }

   /**
    * Set PSI list
    * 
    * @param psiList
    *         PSI List
    */
   public void setPsiAlias(PSIAlias[] psiList) {
      this.psiAlias = psiList;
   }
   
   /**
    * Comparate two PSI Data
    * 
    * @param obj
    *        PSI data to compare
    */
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
      final PSIData other = (PSIData) obj;
      // Each field is compared null-safely, so two nulls match and a null never equals a value.
      if (name == null) {
         if (other.getName() != null) {
           return false;
            }
      } else if ((!name.equals(other.getName()))) {
         return false;
      }
      if (distributingServer == null) {
         if (other.getDistributingServer() != null) {
            return false;
         }
      } else if ((!distributingServer.equals(other.getDistributingServer()))) {
         return false;
      }
      if (distributionServers == null) {
         // This reads the other field directly instead of through the getter, which gives the same
         // value since the getter returns the field.
         if (other.distributionServers != null) {
            return false;
         }
      } else if ((!distributionServers.equals(other.getDistributionServers()))) {
         return false;
      }
      if (psiAlias == null) {
         if (other.psiAlias != null) {
            return false;
         }
      } else if ((!Arrays.equals(psiAlias, other.getPsiAlias()))) {
         return false;
      }
      return true;
   }
   
   /**
    * Get hash code of PSI data
    * 
    * @return
    *         Hash Code of psi data
    */
   @Override
   public int hashCode() {
      // The hash is a sum of field hashes, so it uses the same fields equals compares and equal
      // objects hash alike. Null fields and null or array-typed aliases add nothing, and alias
      // order does not change the sum. Overflow wraps silently, which is harmless for a hash.
      int result = 1;
      if (getName() != null) {
         result += getName().hashCode();
      }
      if (getDistributingServer() != null) {
          result += getDistributingServer().hashCode();
      }
      if (getDistributionServers() != null) {
          result += getDistributionServers().hashCode();
      }
      if (getPsiAlias() != null) {
         for (int i = 0; i < Array.getLength(getPsiAlias()); i++) {
            Object obj = Array.get(getPsiAlias(), i);
            if (obj != null && !obj.getClass().isArray()) {
               result += obj.hashCode();
            }
         }
      }
      return result;
   }
   
   @Override
   public String toString() {
      // The output spans several lines because of the embedded newlines.
      return "PSIData [name=" + getName() + ",\n distributingServer=" 
       + getDistributingServer() + ",\n distributionServers=" + getDistributionServers() 
       + ",\n PsiAlias=" + Arrays.toString(getPsiAlias()) + "]";
   }
}
