/*
 * Carries the integer sid that keys an AtdCompanyDirectory; getID returns this value directly.
 */
package strata.common.bo.atd;

import strata.common.bo.BOKey;

public class AtdCompanyDirectoryBOKey extends BOKey {

    static final long serialVersionUID = -514413188488959615L;
    public int atdCompanyDirectorySID;

    /**
     * The sid stays zero here; the no-argument AtdCompanyDirectory constructor builds its key this
     * way.
     */
    public AtdCompanyDirectoryBOKey() {
    }

    public AtdCompanyDirectoryBOKey(int atdCompanyDirectorySID) {
        this.atdCompanyDirectorySID = atdCompanyDirectorySID;
    }

    public int getID() {
        return atdCompanyDirectorySID;
    }

    public void setBoKey(int atdCompanyDirectorySID) {
        this.atdCompanyDirectorySID = atdCompanyDirectorySID;
    }
}
