/*
 * Key holding a PFA name and a switch key as public fields, reachable directly or through the
 * getters and setters that PFA uses.
 */
package strata.common.bo;

public class PFABOKey extends BOKey {

    static final long serialVersionUID = -1765584282360726690L;
    
    public String pfa;
    public Integer pkSwitch;

    public String getPFA() {
        return pfa;
    }

    public void setPFA(String pfa) {
        this.pfa = pfa;
    }

    public Integer getPKSwitch() {
        return pkSwitch;
    }

    public void setPKSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

}
