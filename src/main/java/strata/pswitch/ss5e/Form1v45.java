package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.feature.ICM;

public class Form1v45 extends SS5EBaseForm
{
	private static final String FORM = "1v45";
	private String feature;

	public Form1v45(FeatureMember fm) {
		super(fm);
		// The feature base name is computed before the state check, so it is set even when the
		// processing state is 3 and form is not assigned.
		feature = ICM.getICMConstructedFeatureBaseName(fm.getFeatureCode());
		if(fm.getAction().getProcessingState() == 3) {
			return;
		}
		form = FORM;
	}

	public String getCommand() {
		// An actionCode other than 0, 1 or 2 falls through the switch and returns an empty string.
		switch(actionCode) {
		case 0:
			return getChangeCommand("new");
		case 1: {
			// The source member holds the values before the change and the current member holds
			// the target values.
			FeatureMember sourceFeatureMember = getFeatureMember().getAction().getSourceFeatureMember();
			String icmGrpOld = sourceFeatureMember.getPropertyValue("ICMGRP");
			FeatureMember targetFeatureMember = getFeatureMember();
			String icmGrpNew = targetFeatureMember.getPropertyValue("ICMGRP");
			// a different group needs a new entry instead of a change
			if(icmGrpOld.equals(icmGrpNew)) {
				return getChangeCommand("chg");
			} else {
				return getChangeCommand("new");
			}
		}
		case 2:
			return getDeactivateCommand();

		}

		return "";
	}

	private String getChangeCommand() {
		FeatureMember sourceFeatureMember = getFeatureMember().getAction().getSourceFeatureMember();
		sourceFeatureMember.getPropertyValue("ICMGRP");
		return "";
	}
	/**
	 * For "new", writes set clauses indexed by GROUP NUMBER. For "chg", writes one lchg clause for
	 * each property that differs from the source member. Any other action yields only the header.
	 */
	private String getChangeCommand(String action) {
		StringBuffer sb = new StringBuffer();
			sb.append(getCommandHeader(tn));
			FeatureMember icmInstance = getFeatureMember();
			icmInstance.getPropertyValue("ICMGRP");

			// Example with GROUP NUMBER "2", ICMGRP "G1", SOURCE "S", AUTO DIAL POS "5" and
			// POSITION "3":
			// header,set="grouplist.icmgrp[2]"&"G1",set="grouplist.source[2]"&"S",set="grouplist.autodialposition[2]"&"5",set="grouplist.position[2]"&"3",chg!
			if(action.equals("new")) {
				String grpNumber = icmInstance.getPropertyValue("GROUP NUMBER");
				sb.append(",").append("set=").
					append(doubleQuote("grouplist.icmgrp["+ grpNumber + "]")).append("&").append(doubleQuote(icmInstance.getPropertyValue("ICMGRP"))).
			 		append(",").append("set=").
			 		append(doubleQuote("grouplist.source["+ grpNumber + "]")).
			 		append("&").append(doubleQuote(icmInstance.getPropertyValue("SOURCE")));

				 sb.append(",").append("set=").
				 	append(doubleQuote("grouplist.autodialposition["+ grpNumber + "]")).append("&").append(doubleQuote(icmInstance.getPropertyValue("AUTO DIAL POS"))).
					append(",").append("set=").
				 	append(doubleQuote("grouplist.position["+ grpNumber + "]")).append("&").append(doubleQuote(icmInstance.getPropertyValue("POSITION")));

				sb.append(",");
				sb.append("chg");
				sb.append("!");
			} else if(action.equals("chg")) {
				// getCommand passes "chg" only when the source and target ICMGRP match, so on that
				// path the ICMGRP clause is skipped. The other clauses locate the entry by the
				// current ICMGRP.
				FeatureMember srcICM = icmInstance.getAction().getSourceFeatureMember();
				if(!srcICM.getPropertyValue("ICMGRP").equals(icmInstance.getPropertyValue("ICMGRP"))) {
					// The lchg clause names the old entry first and the new value after the "-".
					sb.append(",lchg=").append(doubleQuote("grouplist.icmgrp")).append("&").append(doubleQuote(srcICM.getPropertyValue("ICMGRP"))).append("-").
					 	append(doubleQuote("grouplist.icmgrp")).append("&").append(doubleQuote(icmInstance.getPropertyValue("ICMGRP")));
				}
				if(!srcICM.getPropertyValue("SOURCE").equals(icmInstance.getPropertyValue("SOURCE"))) {
					sb.append(",lchg=").append(doubleQuote("grouplist.icmgrp")).append("&").append(doubleQuote(icmInstance.getPropertyValue("ICMGRP"))).append("-").
					 append(doubleQuote("grouplist.source")).append("&").append(doubleQuote(icmInstance.getPropertyValue("SOURCE")));
				}
				if(!srcICM.getPropertyValue("POSITION").equals(icmInstance.getPropertyValue("POSITION"))) {
					sb.append(",lchg=").append(doubleQuote("grouplist.icmgrp")).append("&").append(doubleQuote(icmInstance.getPropertyValue("ICMGRP"))).append("-").
					 append(doubleQuote("grouplist.position")).append("&").append(doubleQuote(icmInstance.getPropertyValue("POSITION")));
				}
				if(!srcICM.getPropertyValue("AUTO DIAL POS").equals(icmInstance.getPropertyValue("AUTO DIAL POS"))) {
					sb.append(",lchg=").append(doubleQuote("grouplist.icmgrp")).append("&").append(doubleQuote(icmInstance.getPropertyValue("ICMGRP"))).append("-").
					 append(doubleQuote("grouplist.autodialposition")).append("&").append(doubleQuote(icmInstance.getPropertyValue("AUTO DIAL POS")));
				}
				sb.append(",chg!");
			}

		return sb.toString();
	}

	private String getDeactivateCommand() {

		StringBuffer sb = new StringBuffer();
		// Example with tn "555", feature "ICM" and ICMGRP "G1":
		// form="1v45"&"chg",feature="ICM",tn="555",lout="grouplist.icmgrp"&"G1",chg!
		sb.append(getCommandHeader(tn));
		sb.append(",lout=").append("\"grouplist.icmgrp\"").append("&").append("\"").append(getFeatureMember().getPropertyValue("ICMGRP")).append("\"").append(",");
		sb.append("chg!");

		return sb.toString();
	}

    /**
     * The parameter shadows the tn field, although every caller shown passes the field. The header
     * ends without a comma, so each caller begins its next clause with ",".
     */
    private String getCommandHeader(String tn) {
		StringBuffer sb = new StringBuffer();

		sb.append("form").append("=").append("\"").append(form).append("\"").append("&");
		sb.append("\"").append("chg").append("\",");
		sb.append("feature").append("=").append("\"").append(feature).append("\"").append(",");
		sb.append("tn").append("=").append("\"").append(tn).append("\"");

		return sb.toString();
	}


	public String getDNCommand(String action) {
		return null;
	}

	/**
	 * Only the /ICM feature code gets a fixed header. Any other code returns null, so callers must
	 * handle that result.
	 */
	public String getFirstPart(String action) {
		if (getFeatureMember().getFeatureCode().equals("/ICM")) {
			return "form=\"1v45\"&\"chg\",";
		} else
			return null;
	}

	/**
	 * Uses the station's directory number in the feature clause, and the group to remove comes
	 * from the current ICMGRP property.
	 */
	public String getDelFeatureCommandPart() {
		StringBuffer buffer = new StringBuffer(50);
		buffer.append("feature=\"/ICM\"");
		buffer.append("&");
		buffer.append("\"");
		buffer.append(getFeatureMember().getStation().getDirectoryNumber());
		buffer.append("\"");
		buffer.append("lout=").append("\"grouplist.icmgrp\"").append("&").append("\"").append(getFeatureMember().getPropertyValue("ICMGRP")).append("\"");
		return buffer.toString();
	}
	/**
	 * Wraps the value in double quotes, so a null value becomes "null" inside the quotes.
	 */
	private String doubleQuote(String val) {
		StringBuffer quotedBuffer = new StringBuffer(20);
		return quotedBuffer.append("\"").append(val).append("\"").toString();
	}
}
