package strata.common.bo.atd;

import strata.common.bo.BOKey;

/**
 * Key holding the prompt's database SID. The no-argument form leaves it 0 until setBoKey is
 * called.
 */
public class AtdPromptBOKey extends BOKey {

    static final long serialVersionUID = 1L;
    public int promptSID;

    public AtdPromptBOKey() {
    }

    public AtdPromptBOKey(int promptSID) {
        this.promptSID = promptSID;
    }

    public int getID() {
        return promptSID;
    }

    public void setBoKey(int promptSID) {
        this.promptSID = promptSID;
    }
}
