/*
 * Key identifying a switch by a boxed Integer primary key, which stays null with the no-argument
 * constructor.
 */
package strata.common.bo;

public class SwitchBOKey extends BOKey {

    static final long serialVersionUID = -5401484630598051725L;

    public Integer pkSwitch;
    public SwitchBOKey() {
    }

    public SwitchBOKey(Integer pk_switch) {
        this.pkSwitch = pk_switch;
    }
}
