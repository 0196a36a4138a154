/*
 * Key for a feature property's allowed value: customer, switch type, feature code, property code,
 * the value itself and whether it is the default.
 */
package strata.common.bo;

/**
 * FeaturePropertyValidValue's key is created here
 */
public class FeaturePropertyValidValueBOKey extends CustomerBOKey {

static final long serialVersionUID = 4836548994844539048L;
    public String   switchtype;
    public String   featureCode;
    public String   featurePropertyCode;
    public String   validValue;
    public Boolean  defaultVal;
    public FeaturePropertyValidValueBOKey() {
    }
    public FeaturePropertyValidValueBOKey(Integer pkCustomer, String switchType, String featureCode, String propertyCode, String validValue, Boolean defaultValue) {
        // A null default flag becomes false, so this constructor never leaves defaultVal null; the
        // no-argument form leaves every field null.
        if ( defaultValue == null ) {
            defaultValue = new Boolean( false );
        }
        this.pkCustomerID       = pkCustomer;
        this.switchtype         = switchType;
        this.featureCode        = featureCode;
        this.featurePropertyCode    = propertyCode;
        this.validValue         = validValue;
        this.defaultVal         = defaultValue;
    }

}
