package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;

/**
 * This class performs the duties of 23v2 plus 23v8.
 * The order of the two forms is chosen by v232First.
 */
public class Form23v2And23v8 extends SS5EBaseForm {

	private SS5EBaseForm form23v2;
	private SS5EBaseForm form23v8;
	private boolean v232First=false;

	public Form23v2And23v8(StationAction stationAction, String item, boolean v232First) {
		super(stationAction, item);
		this.v232First=v232First;
		form23v2 = new Form23v2(stationAction, item);
		form23v8 = new Form23v8(stationAction, item);
		// With this constructor, 23v8 is always sent with action type 1.
		form23v8.setActionTypeCode(1);
	}

	public Form23v2And23v8(FeatureMember fm, boolean v232First) {
		super(fm);
		this.v232First=v232First;
		form23v2 = new Form23v2(fm);
		form23v8 = new Form23v8(fm);
		//The allow fields for 23v2 are taken directly from the feature member
		if(fm.getFeatureCode().equals("/LAC1")) {
			form23v2.setAcAlw(fm.getPropertyValue("ACALW"));
		}
		if(fm.getFeatureCode().equals("/LAR1")) {
			form23v2.setArAlw(fm.getPropertyValue("ARALW"));
		}
		if(fm.getFeatureCode().equals("/COT1")) {
			form23v2.setCotAlw(fm);
		}
		if((fm.getFeatureCode().equals("/LICNDA")) ||
			(fm.getFeatureCode().equals("/LIDLXA")) ||
			(fm.getFeatureCode().equals("/LIDLXP")) ||
			(fm.getFeatureCode().equals("/LIOCLID"))) {
			form23v2.setDisplay(fm);
			form23v2.setTimeMode(fm);
		}

		// Only action type 0 is passed through. Any other type leaves 23v8 with what its own
		// constructor set.
		if(fm.getAction().getActionTypeCode() == 0 ) {
			//Keep action type 0 for 23v8
			form23v8.setActionTypeCode(0);
		}

		if (fm.getAction().getProcessingState() == 3) {
			return;
		}


	}

	public String getCommand() {
		// v232First decides whether 23v2 or 23v8 comes first in the joined command.
		if(v232First==true) {
			return form23v2.getCommand() + form23v8.getCommand();
		}
		else {
			return form23v8.getCommand() + form23v2.getCommand();
		}
	}
	protected String getFirstPart(String action) {
		return "";
	}

	protected String getDNCommand(String action) {
		return "";
	}

}
