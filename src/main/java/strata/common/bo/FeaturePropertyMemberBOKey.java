/*
 * Adds the property code, feature code and switch key to the feature member key. Equality and
 * hashing use only the feature member SID and the feature code, and a SID of 0 never makes two
 * different key objects equal.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FeaturePropertyMember's key is created here
 */
@SuppressWarnings("all")
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class FeaturePropertyMemberBOKey extends FeatureMemberBOKey {

	static final long serialVersionUID = -3067123233465813895L;
    @XmlElement(nillable=true)
    public String featurePropertyCode;
    public String featureCode;
    public Integer pkSwitch;

    public boolean equals( Object key ) {
	    if ( this == key ) {
	       return true;
	    }
	    if ( !(key instanceof FeaturePropertyMemberBOKey ) ){
	        return false;
	    }

	    FeaturePropertyMemberBOKey otherKey = ( FeaturePropertyMemberBOKey ) key;
	    // A key with SID 0 equals only itself, through the identity check above.
	    if ( (featureMemberSID == 0) || (otherKey.featureMemberSID == 0) ) {
	        return false;
	    }
	    // The feature code must be non-null when both SIDs are set.
	    return ( (featureMemberSID == otherKey.featureMemberSID) && (featureCode.equals(otherKey.featureCode)) );
	}

    public int hashCode() {
        // Without a SID the parent's hash is used; otherwise SID 2 gives 58 plus the feature
        // code's hash.
        if (featureMemberSID == 0) {
            return super.hashCode();
        }
        return featureMemberSID*29 + featureCode.hashCode();
    }

}
