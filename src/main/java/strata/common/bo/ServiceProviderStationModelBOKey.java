/*
 * Key for ServiceProviderStationModel: the provider ID held by ServiceProviderBOKey plus model
 * code, station type code and switch type.
 */
package strata.common.bo;

public class ServiceProviderStationModelBOKey extends ServiceProviderBOKey {

    static final long serialVersionUID = -511307066251773704L;

    public String modelCode;
    public String stationTypeCode;
    public String switchType;
    
    public ServiceProviderStationModelBOKey() {
    }
    
    /**
     * Arguments come station type first, then provider ID, model code and switch type, an order
     * that differs from the field order.
     */
    public ServiceProviderStationModelBOKey(String statTypeCode, Integer providerID, String modCode, String swType) {
    	super(providerID);
    	modelCode = modCode;
    	stationTypeCode = statTypeCode;
    	switchType = swType;
    }
    
	public String getModelCode() {
		return modelCode;
	}
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public String getStationTypeCode() {
		return stationTypeCode;
	}
	public void setStationTypeCode(String stationTypeCode) {
		this.stationTypeCode = stationTypeCode;
	}
	public String getSwitchType() {
		return switchType;
	}
	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}
}
