package strata.common.bo.atd;

import strata.common.bo.BOKey;

/**
 * Key holding the menu's database SID. The no-argument form leaves it 0 until setBoKey is
 * called.
 */
public class AtdMenuBOKey extends BOKey {

    static final long serialVersionUID = 1L;
    public int menuSID;

    public AtdMenuBOKey() {
    }

    public AtdMenuBOKey(int menuSID) {
        this.menuSID = menuSID;
    }

    public int getID() {
        return menuSID;
    }

    public void setBoKey(int menuSID) {
        this.menuSID = menuSID;
    }
}
