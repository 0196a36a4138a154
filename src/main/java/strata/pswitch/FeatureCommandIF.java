/*
 * Serializable interface that pairs a replaceable switch command string with the feature action it
 * belongs to.
 */
package strata.pswitch;

import java.io.Serializable;

import strata.common.bo.FeatureAction;

public interface FeatureCommandIF extends Serializable
{
	final long serialVersionUID = -2938603235521372560L;

	public String getCommandString();
    public void setCommandString(String commandString);
	public FeatureAction getFeatureAction();

    
}
