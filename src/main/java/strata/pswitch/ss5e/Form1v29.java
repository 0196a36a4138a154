package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v29 extends SS5EBaseForm
{
	private final String FORM = "1v29";
	private String typename;
	private String groupID;

	public Form1v29(FeatureMember fm) {
		super(fm);
		if(fm.getAction().getProcessingState() == 3) {
			return;
		}
		form = FORM;
		flName = "feature";

		// typename, and not fm.getFeatureCode(), is what getCommand writes in the feature= clause.
		typename = fm.getPropertyValue("TYPE");
		groupID = fm.getPropertyValue("GROUP ID");
		// MOHALW is stored in the inherited mohalw field. getCommand here does not read that
		// field.
		mohalw = fm.getPropertyValue("MOHALW");
	}

	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append(getFirstPart("chg"));
		sb.append("feature=\"" + typename + "\"").append(",");
		// Example with tn "555", TYPE "T1" and GROUP ID "7":
		// form="1v29"&"chg",tn="555",feature="T1",set="GROUPID"&"7",chg!
		sb.append("set=").append("\"GROUPID\"").append("&").append("\"").append(groupID).append("\"").append(",");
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
