/*
 * Key for a configuration feature key, holding its integer SID. The no-argument constructor leaves
 * the SID null, and it is separate from the keyNumber field on the business object.
 */
package strata.common.bo;

/**
 * ConfigurationFeatureKeyBOKey
 * 
 *
 */
public class ConfigurationFeatureKeyBOKey extends BOKey
{
   static final long serialVersionUID = 1016009463865611593L;
   
   public Integer configFeatureKeySID;

   public ConfigurationFeatureKeyBOKey()
   {
   }

   /**
    * @param configFeatureKeySID
    */
   public ConfigurationFeatureKeyBOKey(Integer configFeatureKeySID)
   {
      this.configFeatureKeySID = configFeatureKeySID;
   }
}
