package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v11And1v23 extends SS5EBaseForm
{
	private SS5EBaseForm form1v11;
	private SS5EBaseForm form1v23;

	public Form1v11And1v23(FeatureMember fm) {
		super(fm);
		form1v11 = new Form1v11(fm);
		form1v23 = new Form1v23(fm);
	}

	public String getCommand() {
			// Activate and modify send 1v11 then 1v23; every other action sends only the 1v11
			// command.
			if(getFeatureMember().getAction().isActivate()) {
				return form1v11.getCommand() + form1v23.getCommand();
			} else if(getFeatureMember().getAction().isModify()) {
				return form1v11.getCommand() + form1v23.getCommand();
			} else {
				return  form1v11.getCommand();
			}
	}

	/**
	 * The composite builds no header or DN text itself, so these hooks return empty strings and
	 * all command text comes from the two wrapped forms.
	 */
	protected String getFirstPart(String action) {
		return "";
	}
	protected String getDNCommand(String action) {
		return "";
	}

}
