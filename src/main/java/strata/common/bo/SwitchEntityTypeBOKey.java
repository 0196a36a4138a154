/*
 * Key made of two parts, an entity type and a switch type code, held in public fields with
 * getters.
 */
package strata.common.bo;

/**
 *
 * two part key: entity type and switch type code
 *
 */
public class SwitchEntityTypeBOKey extends BOKey {

    static final long serialVersionUID = -4291785084539432419L;
    
    public String type;
    public String switchTypeCode;

    /**
     * Leaves both key fields null.
     */
    public SwitchEntityTypeBOKey(){
        super();
    }
    
    public SwitchEntityTypeBOKey( String type, String switchTypeCode ) {

        this.type = type;
        this.switchTypeCode = switchTypeCode;
    }

    public String getType() {
        return type;
    }

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }
}
