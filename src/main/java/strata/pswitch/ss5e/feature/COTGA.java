/*
 * Makes the REMOTE ACC. property of this feature read-only and leaves the editability of every
 * other property to SimpleFeature.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeaturePropertyMember;

public class COTGA extends SimpleFeature {
    
   /**
    * REMOTE ACC. is never editable on this feature
    */
   public boolean isPropertyEditable(final FeaturePropertyMember fpm) {
      // A superclass veto is returned first, so this override can only remove editability, never
      // grant it.
      if (!super.isPropertyEditable(fpm))
         return false;
      
      if (fpm.getPropertyDef().getName().equals("REMOTE ACC.")) {
         return false;
      }
      
      return true;
   }

   public static final long serialVersionUID = 3257283634519421744L;

}
