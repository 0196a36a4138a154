/*
 * Serializable holder describing one allowed value for a feature property on a given switch type,
 * along with the feature's name, its prompt and whether this value is the default. The fields are
 * declared after the accessors, and the plain getters and setters copy values in and out without
 * checks.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class FeaturePropertyValidValueInfo implements Serializable
{  
   /**
    * Prints one line per field, with unset strings shown as null. The boolean default flag prints
    * as true or false and is false on a fresh instance.
    */
   public String toString()
	{
	   StringBuffer buf = new StringBuffer();
	   buf.append("Switch Type = " + switchType + "\n");
	   buf.append("Feature Name = " + featureName + "\n");
	   buf.append("Feature Prompt = " + featurePrompt + "\n");
	   buf.append("Valid Value = " + validValue + "\n");
	   buf.append("Default = " + defaultValidValue + "\n");
	   
	   return buf.toString();
	}

	public String getSwitchType() {
		return switchType;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public String getFeaturePrompt() {
		return featurePrompt;
	}

	public void setFeaturePrompt(String featurePrompt) {
		this.featurePrompt = featurePrompt;
	}

	public String getValidValue() {
		return validValue;
	}

	public void setValidValue(String validValue) {
		this.validValue = validValue;
	}

	public boolean isDefaultValidValue() {
		return defaultValidValue;
	}

	public void setDefaultValidValue(boolean defaultValidValue) {
		this.defaultValidValue = defaultValidValue;
	}

	private String switchType;
   private String featureName;
   private String featurePrompt;
   private String validValue;
   private boolean defaultValidValue;
}
