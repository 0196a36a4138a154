package strata.common.bo;

import java.io.Serializable;

/**
 * One voicemail parameter (a VM_PARAM row) as the voicemail service hands it to a customer: its
 * code (the parameter type), key and value, whether the customer has it assigned, and whether it
 * was assigned when it was read, so a change can be seen against the saved state.
 */
public class VMParameter implements Serializable {

    static final long serialVersionUID = 1L;

    private Integer pkParamSid;
    private Integer pkSwitch;
    private String code;
    private String key;
    private String value;
    private boolean assigned;
    private boolean originallyAssigned;

    public VMParameter() {
    }

    public Integer getPkParamSid() {
        return pkParamSid;
    }

    public void setPkParamSid(Integer pkParamSid) {
        this.pkParamSid = pkParamSid;
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public boolean isOriginallyAssigned() {
        return originallyAssigned;
    }

    public void setOriginallyAssigned(boolean originallyAssigned) {
        this.originallyAssigned = originallyAssigned;
    }

    public String toString() {
        return value;
    }
}
