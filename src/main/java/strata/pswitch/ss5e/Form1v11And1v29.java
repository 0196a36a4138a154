package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v11And1v29 extends SS5EBaseForm
{
	private SS5EBaseForm form1v11;
	private SS5EBaseForm form1v29;

	public Form1v11And1v29(FeatureMember fm) {
		super(fm);
		form1v11 = new Form1v11(fm);
		form1v29 = new Form1v29(fm);
	}

	public String getCommand() {
			if(getFeatureMember().getAction().isActivate()) {
				return form1v11.getCommand() + form1v29.getCommand();
			} else if(getFeatureMember().getAction().isModify()) {
				return form1v11.getCommand() + form1v29.getCommand();
			} else {
				return  form1v11.getCommand();
			}
	}

	/**
	 * The composite adds no header or DN text, so both hooks return empty strings and the output
	 * comes from the wrapped forms.
	 */
	protected String getFirstPart(String action) {
		return "";
	}
	protected String getDNCommand(String action) {
		return "";
	}

}
