package strata.pswitch.atd;

import strata.common.bo.Feature;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Feature delegate for the GENERIC BO.  It provides no real switch interactions.
 * For A2 switches the directory number is taken from the USER feature member.
 */

public class GenericATD extends Feature {
    //Serial revision
    static final long serialVersionUID = -1018132437284409946L;

    /**
     * Does nothing
     */
    public void executeCommonRules(FeatureMember fm)
        throws RuleViolationException {
        //do nothing
    }

    public String getDirectoryNumber( FeatureMember fm )
    {
       // A null switch type code takes the else branch. On A2 the number comes from the PUBLIC_DN
       // property of the USER member.
       if( "A2".equals( fm.getSwitchTypeCode() ) ) {
          FeatureMember user = fm.findFeatureMember( "USER" );
          return user.getPropertyValue( "PUBLIC_DN" );
          
       } 
       else {
          return fm.getDirectoryNumber();
          
       }
    }    
    
    
}
