/*
 * Builds the text commands that remove a feature through form 1v11, and supplies the header that
 * the 1v11/1v2x composite forms share. The constructor returns early when the action's processing
 * state is 3, leaving form and flName as the base constructor set them. getDelFeatureCommand may
 * overwrite the inherited tn with currentTN before getFirstPart reads it, so the header carries
 * the updated number.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class  Form1v11  extends SS5EBaseForm
{
	private static final String FORM = "1v11";

	public Form1v11 (FeatureMember fm) {
		super(fm);
		if(fm.getAction().getProcessingState() == 3) {
			return;
		}
		form = FORM;
		flName = "feature";
	}
	protected String getDelFeatureCommand() {
		StringBuffer sb = new StringBuffer(110);
		// A non-empty currentTN that differs from tn replaces tn, so this header and any later
		// call that reads tn use the new number.
		if(currentTN != null && !currentTN.equals("") && !tn.equals(currentTN)) {
			tn = currentTN;
		}

		String featureCode = null;
		// For /TGRESTR the entry removed is named by the TYPE property, not by the feature code.
		if(getFeatureMember().getFeatureCode().equals("/TGRESTR")) {
			featureCode =  getFeatureMember().getPropertyValue("TYPE");
		} else {
			featureCode = getFeatureMember().getFeatureCode();
		}

		// Example with tn "555" and feature code "/X":
		// form="1v11"&"chg",tn="555",lout="featlist.feature"&"/X",chg!
		sb.append(getFirstPart("chg"));
		sb.append("lout=").append("\"featlist.feature\"").append("&").append("\"").append(featureCode).append("\"").append(",");
		sb.append("chg!");

		return sb.toString();
	}
	protected String getNewChgFirstPart(String action) {
		StringBuffer sb = new StringBuffer(75);
		sb.append(getFirstPart(action));
		//form="1v11"&"chg",
		return sb.toString();
	}

	protected String getFirstPart(String action) {
		StringBuffer sb = new StringBuffer(35);
		// Produces form="<form>"&"<action>",tn="<tn>", with a trailing comma so that callers can
		// append clauses directly.
		sb.append("form=\"").append(form).append("\"&\"").append(action).append("\",");
		sb.append("tn=\"").append(tn).append("\",");

		return sb.toString();
	}


	protected String getDNCommand(String action) {
		return "";
	}


}
