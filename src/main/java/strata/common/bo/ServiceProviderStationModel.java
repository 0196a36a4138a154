/*
 * Ties a service provider to a station type, model code and switch type, keeping all four values
 * in its BO key and exposing them through pass-through getters and setters. Equality is decided on
 * those key values, with the strings compared ignoring case.
 */
package strata.common.bo;

/*
 * Glue for initial Service Provider + related models + related Switch Types setup
 */
public class ServiceProviderStationModel extends BO {
    static final long serialVersionUID = 1420495038555356673L;

    public ServiceProviderStationModel() {
        super();
        setBOKey(new ServiceProviderStationModelBOKey());
    }

    public ServiceProviderStationModelBOKey getKey() {
        return (ServiceProviderStationModelBOKey) getBOKey();
    }

    public Integer getServiceProviderID() {
        return getKey().getServiceProviderID();
    }

    public String getModelCode() {
        return getKey().getModelCode();
    }

    public String getStationTypeCode() {
        return getKey().getStationTypeCode();
    }

    public String getSwitchType() {
        return getKey().getSwitchType();
    }

    public void setServiceProviderID(Integer servProvID) {
        getKey().setServiceProviderID(servProvID);
    }

    public void setModelCode(String modelCode) {
        getKey().setModelCode(modelCode);
    }

    public void setStationTypeCode(String stationTypeCode) {
        getKey().setStationTypeCode(stationTypeCode);
    }

    /**
     * Writes the key's switch type, the same value getSwitchType reads.
     */
    public void setStationSwitchType(String switchType) {
        getKey().setSwitchType(switchType);
    }

    /**
     * Station types match when both are null or they agree ignoring case; model code and switch
     * type must also agree ignoring case, and the provider IDs must both be null or be equal. The
     * argument must be a ServiceProviderStationModel with non-null model code and switch type,
     * since those are dereferenced directly. Example: station type null on both sides, model A1
     * against a1, switch X against x, provider 7 against 7 gives true.
     */
    public boolean equals(Object obj) {

        ServiceProviderStationModel model = (ServiceProviderStationModel) obj;

        String stationTypeCode = model.getStationTypeCode();

        Integer serviceProviderID = model.getServiceProviderID();

        String modelCode = model.getModelCode();

        String switchType = model.getSwitchType();

        boolean sameStationType = (stationTypeCode == null)
                ? this.getStationTypeCode() == null
                : stationTypeCode.equalsIgnoreCase(this.getStationTypeCode());

        if (sameStationType && modelCode.equalsIgnoreCase(this.getModelCode())
                && switchType.equalsIgnoreCase(this.getSwitchType())) {
            if ((serviceProviderID == null) && (this.getServiceProviderID() == null))
                return true;
            else if (serviceProviderID != null && serviceProviderID.equals(this.getServiceProviderID())) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        int retVal = super.hashCode();
        return retVal;
    }
}
