/*
 * Extends the customer key with a property name, identifying one named customer property.
 */
package strata.common.bo;

public class CustomerPropertyBOKey extends CustomerBOKey {
    public String name;

    public String getName() {
        return name;
    }

}
