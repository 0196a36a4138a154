/*
 * Wraps two sub-forms built from the same feature member, a Form23v8 and a Form1v45, and answers
 * with their commands joined, with the 23v8 text first in both branches of getCommand. Its own
 * first part and DN command are empty, so only the sub-forms add text.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form23v8And1v45
extends SS5EBaseForm {
    private SS5EBaseForm form23v8;
    private SS5EBaseForm form1v45;
    /**
     * Order flag for the combined command.
     */
    private boolean v238First = true;

    public Form23v8And1v45(
    		FeatureMember featureMember,
    		boolean v238First) {
        super(featureMember);
        this.v238First = v238First;

        form23v8 = new Form23v8(featureMember);
        form1v45 = new Form1v45(featureMember);

        // Action type code 0 is passed on to the 23v8 sub-form only.
        if (featureMember.getAction().
                getActionTypeCode() == 0) {
        	form23v8.setActionTypeCode(0);
        }

        if (featureMember.getAction().
                getProcessingState() ==
                3) {
        	return;
        }
    }

    public String getCommand() {
    	if(v238First) {
    		return form23v8.getCommand() + form1v45.getCommand();
    	} else {
    		return form23v8.getCommand() + form1v45.getCommand();
    	}
    }

	protected String getFirstPart(String action) {
		return "";
	}

	protected String getDNCommand(String action) {
		return "";
	}
}
