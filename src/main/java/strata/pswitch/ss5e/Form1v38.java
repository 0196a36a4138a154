package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v38 extends SS5EBaseForm
{
	private final String FORM = "1v38";
	private String edsGroupName = null;

	public Form1v38(FeatureMember fm) {
		super(fm);
		if(fm.getAction().getProcessingState() == 3) {
			return;
		}
		// In state 3 this line is skipped, so edsGroupName stays null and StringBuffer appends it
		// as the text "null".
		edsGroupName = fm.getPropertyValue("EDS GROUP NAME");
		form = FORM;
		flName = "feature";
	}

	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append(getFirstPart("chg"));
		sb.append("feature=\"" + fm.getFeatureCode() + "\"").append(",");
		// Example with tn "555", feature "/F" and group "E1":
		// form="1v38"&"chg",tn="555",feature="/F",set="EDSGROUP"&"E1",chg!
		sb.append("set=").append("\"EDSGROUP\"").append("&").append("\"").append(edsGroupName).append("\"").append(",");
		sb.append("chg!");
		return sb.toString();
	}


	protected String getFirstPart(String action) {
		StringBuffer sb = new StringBuffer(35);
		sb.append("form=\"").append(form).append("\"&\"").append(action).append("\",");
		sb.append("tn=\"").append(tn).append("\",");
		return sb.toString();
	}
	protected String getNewChgFirstPart(String action) {
		StringBuffer sb = new StringBuffer(75);
		sb.append(getFirstPart(action));
		return sb.toString();
	}
	protected String getDNCommand(String action) {
		return "";
	}
}
