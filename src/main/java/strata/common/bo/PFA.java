/*
 * Business object identified by a PFA name and a switch key, both held in its PFABOKey; every
 * accessor reads or writes through that key. getSwitchID and getSwitchTypeCode fetch a switch
 * summary from the SwitchManager singleton on each call.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

public class PFA extends BO {

    static final long serialVersionUID = 3796531325182327089L;

    public PFA() {
        this.setBOKey(new PFABOKey());
    }

    public PFABOKey getKey() {
        return (PFABOKey) getBOKey();
    }

    public String getPFA() {
        return getKey().getPFA();
    }

    public void setPFA(String pfaName) {
       getKey().setPFA(pfaName);
    }

    public Integer getPkSwitch() {
        return getKey().getPKSwitch();
    }

    public void setPkSwitch(Integer pkSwitch) {
       getKey().setPKSwitch(pkSwitch);
    }
    
    public String getSwitchID() {
        SwitchManager switchManager = SwitchManager.getSwitchManager();
        // Uses this object's own switch key, unlike getSwitchTypeCode, which takes the key as an
        // argument.
        return switchManager.getSwitchSummary(getPkSwitch()).getSwitchId();
    }
    
    public String getSwitchTypeCode(Integer pkSwitch) {
        SwitchManager switchManager = SwitchManager.getSwitchManager();
        return switchManager.getSwitchSummary(pkSwitch).getSwitchTypeCode();
    }
    
}
