/*
 * Business object for one allowed value of a feature property for a customer and switch type; all
 * of its data is held in the key.
 */
package strata.common.bo;

public class FeaturePropertyValidValue extends BO {

static final long serialVersionUID = 5887310338035958559L;

    public FeaturePropertyValidValue() {
        this.setBOKey(new FeaturePropertyValidValueBOKey());
    }
    public FeaturePropertyValidValue(FeaturePropertyValidValueBOKey key) {
        this.setBOKey(key);
    }
    public FeaturePropertyValidValue(Integer pkCustomer, String switchtype, String featureCode, String featurePropertyCode, String validValue, Boolean defaultVal) {
        this(new FeaturePropertyValidValueBOKey(pkCustomer, switchtype, featureCode, featurePropertyCode, validValue, defaultVal));
    }

    public FeaturePropertyValidValueBOKey getKey() {
        return (FeaturePropertyValidValueBOKey) this.getBOKey();
    }
    public String toString() {
        // Joins customer, switch type, feature code, property code, valid value and default flag
        // with no separator; pkCustomerID and defaultVal must be non-null, which the six-argument
        // constructor ensures for defaultVal.
        return new String(((FeaturePropertyValidValueBOKey) this.getKey()).pkCustomerID.toString() + this.getKey().switchtype +        this.getKey().featureCode +        this.getKey().featurePropertyCode +        this.getKey().validValue +        this.getKey().defaultVal.toString());
    }
    public void copyFields(FeaturePropertyValidValue prmFpvv) {
        // Copying is handed to the key, which holds all of the data.
        this.getKey().copyFields(prmFpvv.getKey());
    }

}
