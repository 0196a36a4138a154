/*
 * Business-object key that identifies a voice feature package by its package SID, held in pkgSid.
 */
package strata.sa.featurePackage;

import strata.common.bo.BOKey;

public class VoiceFeaturePackageBOKey extends BOKey {

	final static long serialVersionUID = 2108379987561070966L;

	public Integer pkgSid;

	public VoiceFeaturePackageBOKey (){
		super();

	}

	public VoiceFeaturePackageBOKey(Integer sid){
		pkgSid = sid;
	}
	
	public Integer getSID() {
		return pkgSid;
	}

}
