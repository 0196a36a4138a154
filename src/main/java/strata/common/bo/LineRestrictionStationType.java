/*
 * A line restriction record tied to a station type and a switch type. Its line class code, station
 * type, switch type and switch id are all kept in a LineRestrictionStationTypeBOKey, and each
 * accessor here forwards to that key.
 */
package strata.common.bo;

public class LineRestrictionStationType extends BO{
    static final long serialVersionUID = -1963403866630382293L;

    public LineRestrictionStationType() {
        setBOKey(new LineRestrictionStationTypeBOKey());
    }


    public LineRestrictionStationTypeBOKey getKey() {
        return (LineRestrictionStationTypeBOKey) getBOKey();
    }


    /**
     * The key's four-argument constructor stores the line class code in the inherited
     * lineRestriction field, so this value and the key's restriction code are set from the same
     * argument.
     */
    public String getLineClassCode() {
        return this.getKey().getLineClassCode();
    }


    public void setLineClassCode(String code) {
        getKey().setLineClassCode(code);
    }

    public String getStationTypeCode() {
        return this.getKey().getStationTypeCode();
    }


    public void setStationTypeCode(String code) {
        getKey().setStationTypeCode(code);
    }


    public String getSwitchTypeCode() {
        return this.getKey().getSwitchTypeCode();
    }


    public void setSwitchTypeCode(String code) {
        getKey().setSwitchTypeCode(code);
    }

	public Integer getPKSwitch(){
		return this.getKey().getPKSwitch();
	}
	
	public void setPKSwitch(Integer pkSwitch){
		getKey().setPKSwitch(pkSwitch);
	}
}
