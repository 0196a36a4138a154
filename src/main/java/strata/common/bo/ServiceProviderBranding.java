/*
 * Per-locale UI branding for a service provider, holding the logo region HTML under a key of
 * provider ID plus locale code. clearKey removes only the provider ID from the key and leaves the
 * locale in place. The setter marks the object modified only when didItChange reports that the
 * HTML differs.
 */
package strata.common.bo;

/**
 * A BO that represents the ServiceProviderBranding entity.
 *
 */
public class ServiceProviderBranding
    extends BO {

   //~--- fields -------------------------------------------------------------

    public String uiLogoRegionHTML;

   //~--- methods ------------------------------------------------------------

    public void clearKey() {
        ((ServiceProviderBrandingBOKey) getKey()).serviceProviderID = null;
    }

    public ServiceProviderBranding() {
        setBOKey(new ServiceProviderBrandingBOKey());
    }

    public ServiceProviderBranding(ServiceProviderBrandingBOKey key) {
        setBOKey(key);
    }

    public ServiceProviderBrandingBOKey getKey() {
        return (ServiceProviderBrandingBOKey) getBOKey();
    }

    public String toString() {
        return "Branding data for: " + getKey().getLocaleCode();
    }

    public String getUiLogoRegionHTML() {
        return uiLogoRegionHTML;
    }

    public void setUiLogoRegionHTML(String uiLogoRegionHTML) {
        if (didItChange(uiLogoRegionHTML, this.uiLogoRegionHTML)) {
            this.uiLogoRegionHTML = uiLogoRegionHTML;
            setIsModified(true);
        }
    }
}
