/*
 * Builds form 3v3 commands that place an MDNL line in a multi-line hunt group. The constructor
 * collects the TN, the hunt settings, and the station's MLHG group and member. getCommand then
 * picks add, change, or delete-then-add from the action code, using the old TN that only the
 * constructor reads.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

/**
 * MDN Ring form.
 */
public class Form3v3 extends SS5EBaseForm {
	private final String FORM = "3v3";

    String mlhg;
    private static final String MLHG = "GROUP";
    String memb;
    private static final String MEMB = "MEMBER";
    String nonhunt;
    private static final String NONHUNT = "NONHUNT";
    String mdnRing;
    private static final String MDNRING = "MDN DRING";
    private String oldTN;

	/**
	 * Constructs Form3v3.
	 */
	public Form3v3(FeatureMember featureMember) {
		super(featureMember);

		if (featureMember.getAction().
		        getProcessingState() ==
		        		3) {
			return;
		}

        form = FORM;

		String updatedFeatureCode = featureMember.getFeatureCode();

		// Only MDNL members carry the ring properties read below; any other code stops here with
		// the form set but no values.
		if (!updatedFeatureCode.equals("MDNL")) {
			return;
		}

		tn = featureMember.getPropertyValue("TN");
        nonhunt = featureMember.getPropertyValue(NONHUNT);
        mdnRing = featureMember.getPropertyValue(MDNRING);

		// The group and member come from the station's MLHG feature member, so that member must be
		// present.
		mlhg = featureMember.getStation(
				).findFeatureMember("MLHG").
				getPropertyValue(MLHG);

		memb = featureMember.getStation(
				).findFeatureMember("MLHG").
				getPropertyValue(MEMB);

		if (actionCode == 1 ||
				actionCode == 2) {
			oldTN = featureMember.getAction(
				).getOriginalFeatureMember(
				).getPropertyValue("TN");
		}
	}

	public String getCommand() {
    	if (actionCode == 0) {
    		return getAddChangeCommand("new");
    	} else if (actionCode == 1) {
    		// A TN change cannot be done in place: the old TN is taken out, then the new one
    		// added. For example, old 100 and new 200 give the out command for 100 followed by the
    		// new command for 200.
    		if (oldTN.equals(tn)) {
    		    return getAddChangeCommand("chg");
    		} else {
    		    return getDeleteCommand() +
    		           getAddChangeCommand("new");
    		}
    	}
    	return getDeleteCommand();
    }

    private String getAddChangeCommand(String action) {
		StringBuffer sb = new StringBuffer();
    	sb.append(getCommandHeader(action, tn));
    	sb.append(",mlhg=\"");
    	sb.append(mlhg);
    	sb.append("\",memb=\"");
    	sb.append(memb);
    	sb.append("\",nonhunt=\"");
    	sb.append(nonhunt);
    	sb.append("\",mdnring=\"");
    	sb.append(mdnRing);
    	sb.append("\",");
    	sb.append(action);
    	sb.append("!");
		return sb.toString();
    }

    private String getDeleteCommand() {
		return getCommandHeader("out",
        		oldTN) +	",out!";
    }

    private String getCommandHeader(String action, String tn) {
		StringBuffer sb = new StringBuffer();
    	sb.append("form=\"");
    	sb.append(form);
    	sb.append("\"&\"");
    	sb.append(action);
    	sb.append("\",");
    	sb.append("tn=\"");
    	sb.append(tn);
    	sb.append("\"");
    	return sb.toString();
    }

	/**
	 * No DN command for this form.
	 */
	public String getDNCommand(String action) {
		return null;
	}

	public String getFirstPart(String action) {
		return null;
	}
}
