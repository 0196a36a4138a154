/*
 * Contract for modules that report the license group and component they require.
 */
package strata.common.service.license;

public interface ModuleLicenseData {

    public String getLicenseGroup();
    public String getLicenseComponent();

}
