/*
 * Branding key that adds a locale code to the inherited provider ID, so a provider's brandings are
 * told apart by locale. ServiceProvider.getBranding searches by this locale code.
 */
package strata.common.bo;

public class ServiceProviderBrandingBOKey
    extends ServiceProviderBOKey {

   //~--- fields -------------------------------------------------------------

    public String localeCode;

   //~--- constructors -------------------------------------------------------

    public ServiceProviderBrandingBOKey() {
    }

    public ServiceProviderBrandingBOKey(Integer serviceProviderID, String localeCode) {
        this();
        this.serviceProviderID = serviceProviderID;
        this.localeCode        = localeCode;
    }

    public Integer getServiceProviderID() {
        return serviceProviderID;
    }

    public String getLocaleCode() {
        return localeCode;
    }
}
