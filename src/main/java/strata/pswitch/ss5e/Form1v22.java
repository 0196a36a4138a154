package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

public class Form1v22 extends SS5EBaseForm
{
	private final String FORM = "1v22"; // Forwards
	private String fwdtodn = "";
	private String siminter = "";
	private String simintra = "";
	private String timeout = "";
	private String cfvalert = "";
	private String bsring = "";
	private String cfdaaftercw = "";

	public Form1v22(FeatureMember fm) {
		super(fm);
		// In processing state 3 the constructor returns before any property is read, so every
		// option field keeps its empty-string initial value.
		if(fm.getAction().getProcessingState() == 3) {
			return;
		}
		form = FORM;
		flName = "feature";

		// Each property is stored as returned. getCommand calls equals("") on these fields, so it
		// relies on them not being null.
		fwdtodn = fm.getPropertyValue("FWD TO DN");
		siminter = fm.getPropertyValue("SIMINTER");
		simintra = fm.getPropertyValue("SIMINTRA");
		timeout = fm.getPropertyValue("TIMEOUT");

		cfvalert = fm.getPropertyValue("CFV ALERT");
		bsring = fm.getPropertyValue("BSRING");
		cfdaaftercw = fm.getPropertyValue("CFDAAFTERCW");
	}

	public String getCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append(getFirstPart("chg"));
		// virtual stations take the forwarding settings, analog ones only CFDAAFTERCW
		sb.append("feature=\"" + fm.getFeatureCode() + "\"").append(",");
		// The station type is compared without regard to case, so "virtual" and "Virtual" both
		// match.
		if(fm.getStationTypeCode().equalsIgnoreCase("VIRTUAL")) {
			// The clauses always appear in the order FWDTODN, TIMEOUT, SIMINTER, SIMINTRA, BSRING,
			// CFVALERT, and an empty value drops its clause. Example with tn "555", feature
			// "/CFV", FWD TO DN "200" and TIMEOUT "4":
			// form="1v22"&"chg",tn="555",feature="/CFV",set="FWDTODN"&"200",set="TIMEOUT"&"4",chg!
			if(!fwdtodn.equals("") ) {
				sb.append("set=").append("\"FWDTODN\"").append("&").append("\"").append(fwdtodn).append("\"").append(",");
			}
			if(!timeout.equals("") ) {
				sb.append("set=").append("\"TIMEOUT\"").append("&").append("\"").append(timeout).append("\"").append(",");
			}
			if(!siminter.equals("") ) {
				sb.append("set=").append("\"SIMINTER\"").append("&").append("\"").append(siminter).append("\"").append(",");
			}
			if(!simintra.equals("") ) {
				sb.append("set=").append("\"SIMINTRA\"").append("&").append("\"").append(simintra).append("\"").append(",");
			}
			if(!bsring.equals("") ) {
				sb.append("set=").append("\"BSRING\"").append("&").append("\"").append(bsring).append("\"").append(",");
			}
			if(!cfvalert.equals("") ) {
				sb.append("set=").append("\"CFVALERT\"").append("&").append("\"").append(cfvalert).append("\"").append(",");
			}
		} else if(fm.getStationTypeCode().equalsIgnoreCase("ANALOG")) {
			if(!cfdaaftercw.equals("") ) {
				sb.append("set=").append("\"CFDAAFTERCW\"").append("&").append("\"").append(cfdaaftercw).append("\"").append(",");
			}
		}
		sb.append("chg!");

		return sb.toString();
	}


	protected String getFirstPart(String action) {
		StringBuffer sb = new StringBuffer(35);
		sb.append("form=\"").append(form).append("\"&\"").append(action).append("\",");
		sb.append("tn=\"").append(tn).append("\",");

		return sb.toString();
	}

	/**
	 * Returns the same text as getFirstPart(action), with nothing added.
	 */
	protected String getNewChgFirstPart(String action) {
		StringBuffer sb = new StringBuffer(75);
		sb.append(getFirstPart(action));
		return sb.toString();
	}

	protected String getDNCommand(String action) {
		return "";
	}

}
