package strata.common.property;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.sa.featurePackage.VoiceFeaturePackageMember;
import strata.sa.featurePackage.VoiceFeaturePackageMemberProperty;
import strata.sa.featurePackage.VoiceFeaturePackageMemberPropertySheet;
import strata.util.PropertyTypeException;

/**
 * This property type is used to validate Feature Package
 * description fields that contain embedded prompts.
 */

public class EmbeddedFeaturePrompt extends BoundedString{
	
	public EmbeddedFeaturePrompt(){
		
	}
	/** Validates the value of the Description field in
	 *  a Feature Package or Feature Package Member.  All of the
	 *  embedded prompts within the field must be contained in the
     *  member properties of the Feature Package Member.
	 *  @param value contains the string being validated
	 *  @exception PropertyTypeException is thrown if the
	 *  prompts within the field aren't all contained with the
	 *  context
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException{
		// Only feature package member contexts are checked; any other context accepts the value.
		if(context instanceof VoiceFeaturePackageMemberPropertySheet ||
		   context instanceof VoiceFeaturePackageMember){
		  StringBuffer errPrompts = new StringBuffer();
		  // Prompts are braced names of letters, digits and underscores. "{}" also matches, with
		  // an empty name.
		  Pattern pattern = Pattern.compile("\\{[a-zA-Z_0-9]*\\}");
		  Matcher matcher = pattern.matcher(value);
		  VoiceFeaturePackageMember  vfpm = null;
		  if(context instanceof VoiceFeaturePackageMemberPropertySheet){
		    vfpm = ((VoiceFeaturePackageMemberPropertySheet)context).getMember();
		  }else if(context instanceof VoiceFeaturePackageMember){
		  	vfpm =  (VoiceFeaturePackageMember)context;
		  }
		  BOCollection vfpmProperties = vfpm.getVoiceFeaturePackageMemberProperties();
		  boolean foundSw = false;
		  while(matcher.find()){
		    foundSw = false;
		    Iterator it = vfpmProperties.iterator();
		    while(it.hasNext() && !foundSw){
			  VoiceFeaturePackageMemberProperty vfpmProperty =
			    (VoiceFeaturePackageMemberProperty)it.next();
			  // Names must match property names exactly, case included, once the braces are
			  // stripped.
			  if(matcher.group().substring(1,matcher.group().length()-1).
			     equals(vfpmProperty.getName())){
			    foundSw = true;
			  }




		    }
		    if(!foundSw){
		      // Every unknown prompt is collected so that one message lists them all. With only
		      // property Dn, "Call {Dn} at {Ext}" reports "Ext".
		      errPrompts.append(matcher.group().substring(1,matcher.group().length()-1) + " ");
		    }
		  }
		  if(errPrompts.length() > 0){
		    SystemMessage msg = new SystemMessage("VLD_FT_PKG_MBR_DESC",
		       new String[]{errPrompts.toString() + " "});
		    throw new PropertyTypeException(msg, value);
		  }
		}
	}
	
	@Override
    public String formatValue(String value,Object context) throws PropertyTypeException{
    	// The value is returned unchanged, without validating it.
    	String retValue = value;
    	return retValue;
    }

}
