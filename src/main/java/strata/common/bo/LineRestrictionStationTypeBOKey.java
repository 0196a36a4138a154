/*
 * A key for station-type line restrictions that adds station type and switch type codes to the
 * inherited switch id and restriction code.
 */
package strata.common.bo;

public class LineRestrictionStationTypeBOKey extends LineRestrictionBOKey {
    static final long serialVersionUID = 979682248649554033L;
    public String stationTypeCode;
    public String switchTypeCode;

    public LineRestrictionStationTypeBOKey() {}

	public LineRestrictionStationTypeBOKey (Integer pkSwitch, String lineClassCode, String stationTypeCode, String switchTypeCode){
		this.pkSwitch = pkSwitch;
		// The line class code goes into the inherited lineRestriction field, because this class
		// has no separate field for it.
		this.lineRestriction = lineClassCode;
		this.stationTypeCode = stationTypeCode;
		this.switchTypeCode = switchTypeCode;
	}

    public String getStationTypeCode() {
        return stationTypeCode;
    }
    public void setStationTypeCode(String code) {
        stationTypeCode = code;
    }
    public String getSwitchTypeCode() {
        return switchTypeCode;
    }
    public void setSwitchTypeCode(String code) {
        switchTypeCode = code;
    }
}
