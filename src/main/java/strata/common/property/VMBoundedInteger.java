/*
 * Hands validation, formatting, the value list and the default value to the
 * ASVM_TIMEZONE_IANA_CODE property type fetched from PropertyTypeManager, so these overrides
 * replace the BoundedInteger parent's own versions.
 */
package strata.common.property;

import java.util.Map;

import strata.common.bo.FeaturePropertyMember;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.voicemail.asvm.ASVMVoicemail;
import strata.util.PropertyTypeException;

public class VMBoundedInteger extends BoundedInteger
{
   static final long serialVersionUID = -6201532962011537112L;
   
   public void validateValue(String value, Object context)
   throws PropertyTypeException
   {
      FeaturePropertyMember fpm = null;
      ASVMVoicemail voicemail = new ASVMVoicemail();
      if(context instanceof FeaturePropertyMember)
      {
         fpm = (FeaturePropertyMember)context;
      }
      
      // A value the delegate type rejects throws PropertyTypeException from here.
      PropertyTypeManager.getType(1, "ASVM_TIMEZONE_IANA_CODE").validateValue(value, context);
   }
   
   
   public String formatValue(String value, Object context)
   throws PropertyTypeException
   {
      // Validating first means an invalid value throws before any formatting is attempted.
      validateValue(value, context);
      return PropertyTypeManager.getType(1, "ASVM_TIMEZONE_IANA_CODE").formatValue(value, context);
   }
   
   /** 
    * Returns the values of the ASVM_TIMEZONE_IANA_CODE property type
    * for the given context.
    */
   public Map getValues(Object context)
   {
      return PropertyTypeManager.getType(1, "ASVM_TIMEZONE_IANA_CODE").getValues(context);
   }
   
   public String getDefaultValue(Object context)
   {
      return PropertyTypeManager.getType(1, "ASVM_TIMEZONE_IANA_CODE").getDefaultValue(context);
   }

}
