/*
 * Identifies a feature property by its property code, feature code and switch type; the
 * no-argument form leaves all three null so they can be filled in later.
 */
package strata.common.bo;

/**
 * FeatureProperty's key is created here
 */
@SuppressWarnings("all")
public class FeaturePropertyBOKey extends BOKey {

	static final long serialVersionUID = -5876699125004559003L;
    public String	    featurePropertyCode;
    public String featureCode;
    public String switchType;

    public FeaturePropertyBOKey( ) {
    }
    public FeaturePropertyBOKey( String featurePropertyCode, String featureCode, String switchType) {
        this.featurePropertyCode = featurePropertyCode;
        this.featureCode = featureCode;
        this.switchType = switchType;
    }

}
