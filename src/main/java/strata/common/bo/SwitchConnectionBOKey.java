/*
 * Key identifying a switch connection by a boxed Integer SID, returned by getSID and null when
 * built without arguments.
 */
package strata.common.bo;

public class SwitchConnectionBOKey extends BOKey {

    static final long serialVersionUID = 8364134312004393562L;

    public Integer connectionSID;

    public SwitchConnectionBOKey() {
    }

    public SwitchConnectionBOKey(Integer sid) {
        this.connectionSID = sid;
    }

    public Integer getSID() {
        return connectionSID;
    }
}
