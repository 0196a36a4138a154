package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

/**
 * This class performs the duties of 23v2 plus 23v20
 */
public class Form23v2And23v20 extends SS5EBaseForm {

    private SS5EBaseForm form23v2;
    private SS5EBaseForm form23v20;

    public Form23v2And23v20(FeatureMember fm) {
        super(fm);
        form23v2 = new Form23v2(fm);
        form23v20 = new Form23v20(fm);
        form23v20.setActionTypeCode(1); //23v20 is always sent as a change
    }

    public String getCommand() {
        // Both commands are joined into one string, with 23v2 always first.
        return form23v2.getCommand() + form23v20.getCommand();
    }

    protected String getFirstPart(String action) {
        return "";
    }

    protected String getDNCommand(String action) {
        return "";
    }

}
