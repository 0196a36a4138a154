/*
 * Key of an order line, adding the feature package SID to the order key.
 */
package strata.common.bo;

public class FeaturePackagePOFPBOKey extends FeaturePackagePOBOKey
{

	static final long serialVersionUID = -4068766758847075431L;
	
	public int featurePackageSID;

}
