/*
 * Key of a FeatureRule: feature code, switch type, property type package SID and rule code. All
 * are public and nullable; the four-argument constructor sets them together and the empty one
 * leaves them null.
 */
package strata.common.bo;

public class FeatureRuleBOKey extends BOKey {
   static final long serialVersionUID = 7733813530562287226L;

   public String switchtype;
   public Integer propertyTypePkgSid;
   public String ruleCode;
   public String featureCode;

   public FeatureRuleBOKey() {
   }

   public FeatureRuleBOKey(
               String featureCode,
               String switchtype,
               Integer propertyTypePkgSid,
               String ruleCode) {
      super();
      this.featureCode = featureCode;
      this.switchtype = switchtype;
      this.propertyTypePkgSid = propertyTypePkgSid;
      this.ruleCode = ruleCode;
   }

}
