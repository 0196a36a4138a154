package strata.common.bo;

/**
 * Keys for the object.
 *
 */
public class BFGFeatureMemberBOKey extends BOKey
{
   static final long serialVersionUID = -4189004674770588585L;
   
   /**
    * Identifies a feature member; as an Integer it may be null.
    */
   public Integer bfgFeatureMemberSID;
}
