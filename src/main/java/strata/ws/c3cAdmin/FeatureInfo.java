/*
 * Serializable holder for one feature: an int SID, a name, an action string and an array of
 * NameValuePair prompts. Plain accessors set and read the fields, and toString prints each field
 * on its own line; KeyInfo embeds that text for each of its features.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class FeatureInfo implements Serializable {

	private int featureSID;
	private String featureName;
	private String featureAction;
	private NameValuePair[] featurePrompts;
	
	/**
	 * Writes the three field lines, then one line per prompt, indexed from 0. A null prompt array
	 * adds no prompt lines. For example, two prompts give the three field lines followed by
	 * Feature Prompt[0] and Feature Prompt[1].
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Feature SID= " + featureSID + "\n");
		buf.append("Feature = " + featureName + "\n");
		buf.append("Feature Action= " + featureAction + "\n");
		if (featurePrompts != null) {
			for (int i = 0; i < featurePrompts.length; i++) {
				// String concatenation prints a null element as "null", so null entries in the
				// array do not stop the loop.
				buf.append("Feature Prompt["+ i + "] = " + featurePrompts[i] + "\n");	
			}
		}
		return buf.toString();
	}

	public String getFeatureName() {
		return featureName;
	}
	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}
	public NameValuePair[] getFeaturePrompts() {
		return featurePrompts;
	}
	public void setFeaturePrompts(NameValuePair[] featurePrompts) {
		this.featurePrompts = featurePrompts;
	}
	public int getFeatureSID() {
		return featureSID;
	}
	public void setFeatureSID(int featureSID) {
		this.featureSID = featureSID;
	}
	public String getFeatureAction() {
		return featureAction;
	}
	public void setFeatureAction(String featureAction) {
		this.featureAction = featureAction;
	}
	

}
