/*
 * Service provider key extended with the SID of one property.
 */
package strata.common.bo;

public class ServiceProviderPropertyBOKey
    extends ServiceProviderBOKey {

    public Integer propertySID;

    public Integer getPropertySID() {
        return propertySID;
    }
}
