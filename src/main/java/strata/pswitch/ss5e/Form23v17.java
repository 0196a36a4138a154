/*
 * Builds one text command for the 5ESS switch from a single feature member, for form 23v17. The
 * constructor copies the TN, MLHG number, terminal number and up to eight monitored MLHG values
 * out of the feature member. getCommand then picks new, change or delete from actionCode. New and
 * change share one path: a header, eight SET entries for the monitored-MLHG slots, and a closing
 * action word with '!'. Delete sends only the header followed by out!.
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

/**
 * DSL Hunt Group Subscriber (supports new, change, and delete)
 *        command processing.
 * @see SS5EBaseForm for member definitions.
 */
public class Form23v17 extends SS5EBaseForm {
	/**
	 *	Form code.
	 */ 
	private final String FORM =  "23v17";
	
	private static final String DSLQMON = "DSLQMON";
	
	private String tn;
	private String mlhgNumber;
	private String termNbr;
	private String monitoredMLHG_1;
	private String monitoredMLHG_2;
	private String monitoredMLHG_3;
	private String monitoredMLHG_4;
	private String monitoredMLHG_5;
	private String monitoredMLHG_6;
	private String monitoredMLHG_7;
	private String monitoredMLHG_8;

	/**
	 * Constant - TN.
	 */
	private static final String TN = "TN";
	/**
	 * Constant - MLHG NUMBER.
	 */
	private static final String MLHGNUMBER = "MLHG NUMBER";
	/**
	 * Constant - TERM NBR.
	 */
	private static final String TERMNBR = "TERM NBR";
	/**
	 * Constant - MONITORED MLHG 1.
	 */
	private static final String MONITOREDMLHG1 = "MONITORED MLHG 1";
	/**
	 * Constant - MONITORED MLHG 2.
	 */
	private static final String MONITOREDMLHG2 = "MONITORED MLHG 2";
	/**
	 * Constant - MONITORED MLHG 3.
	 */
	private static final String MONITOREDMLHG3 = "MONITORED MLHG 3";
	/**
	 * Constant - MONITORED MLHG 4.
	 */
	private static final String MONITOREDMLHG4 = "MONITORED MLHG 4";
	/**
	 * Constant - MONITORED MLHG 5.
	 */
	private static final String MONITOREDMLHG5 = "MONITORED MLHG 5";
	/**
	 * Constant - MONITORED MLHG 6.
	 */
	private static final String MONITOREDMLHG6 = "MONITORED MLHG 6";
	/**
	 * Constant - MONITORED MLHG 7.
	 */
	private static final String MONITOREDMLHG7 = "MONITORED MLHG 7";
	/**
	 * Constant - MONITORED MLHG 8.
	 */
	private static final String MONITOREDMLHG8 = "MONITORED MLHG 8";

	/**
	 * Constructor for form 23.
	 *
	 * @param fm	FeatureMember object.
	 */
	public Form23v17(FeatureMember fm) {
		super(fm);

		// A processing state of 3 returns before form is assigned and before any property is read,
		// so every command field stays null for that member.
		if (fm.getAction().getProcessingState() == 3) {
			return;
		}

		form = FORM;

		// The feature code is matched ignoring case; any other code leaves all eleven property
		// fields unset.
		if (fm.getFeatureCode().equalsIgnoreCase(DSLQMON)) {
			tn = fm.getPropertyValue(TN);
			mlhgNumber = fm.getPropertyValue(MLHGNUMBER);
			termNbr = fm.getPropertyValue(TERMNBR);
			monitoredMLHG_1 = fm.getPropertyValue(MONITOREDMLHG1);
			monitoredMLHG_2 = fm.getPropertyValue(MONITOREDMLHG2);
			monitoredMLHG_3 = fm.getPropertyValue(MONITOREDMLHG3);
			monitoredMLHG_4 = fm.getPropertyValue(MONITOREDMLHG4);
			monitoredMLHG_5 = fm.getPropertyValue(MONITOREDMLHG5);
			monitoredMLHG_6 = fm.getPropertyValue(MONITOREDMLHG6);
			monitoredMLHG_7 = fm.getPropertyValue(MONITOREDMLHG7);
			monitoredMLHG_8 = fm.getPropertyValue(MONITOREDMLHG8);
		}
	}

	/**
	 * Build the command string for this form.
	 *
	 * @return	Command string.
	 */	
	public String getCommand() {

		// actionCode 0 maps to new and 1 maps to chg; any other value falls through to the delete
		// command.
		if (actionCode == 0) {
			return getNewOrChangeCommand("new");
		} else if (actionCode == 1) {
			return getNewOrChangeCommand("chg");
		}
		return getDeleteCommand();
	}

	private String getNewOrChangeCommand(String action) {
		
		StringBuffer sb = new StringBuffer();
		sb.append(getCommandHeader(action));
		// The slot list sits between the header and the trailing action word, e.g.
		// form="23v17"&"new",tn="T",mlhg="M",termnbr="N",SET=...[1]...,SET=...[8]...,new!
		sb.append(getMLHGList(action));
		sb.append(action);
		sb.append("!");
		return sb.toString();
		
	}
		
	private String getMLHGList(String action) {

		StringBuffer sb = new StringBuffer();
		// All eight slots are written in order 1 to 8 even when empty, so a change also sends the
		// empty ones.
		sb.append(addToList(action, monitoredMLHG_1, 1));
		sb.append(addToList(action, monitoredMLHG_2, 2));
		sb.append(addToList(action, monitoredMLHG_3, 3));
		sb.append(addToList(action, monitoredMLHG_4, 4));
		sb.append(addToList(action, monitoredMLHG_5, 5));
		sb.append(addToList(action, monitoredMLHG_6, 6));
		sb.append(addToList(action, monitoredMLHG_7, 7));
		sb.append(addToList(action, monitoredMLHG_8, 8));

		return sb.toString();
	}

	private String addToList(String action, String mlhg, int row) {
		
		StringBuffer sb = new StringBuffer();
		String listCommand = "SET";

		sb.append(listCommand);
		sb.append("=\"monitoredmlhgs.monmlhg[" + row + "]");
		// An empty value writes only the slot reference, SET="monitoredmlhgs.monmlhg[3]", while a
		// value X gives SET="monitoredmlhgs.monmlhg[3]"&"X"; mlhg must be non-null because
		// equalsIgnoreCase is called on it.
		if (!mlhg.equalsIgnoreCase("")) {
			sb.append("\"&\"");
			sb.append(mlhg);
		}				
		sb.append("\",");
		
		return sb.toString();
	}
	
	private String getCommandHeader(String action) {
		
		StringBuffer sb = new StringBuffer();

		sb.append("form=\"");
		sb.append(form);
		sb.append("\"&\"");
		sb.append(action);
		sb.append("\",");

		if (tn != null &&
				!tn.equalsIgnoreCase("")) {
			sb.append("tn=\"");
			sb.append(tn);
			sb.append("\",");
		}
		// termnbr has no check of its own: it is written exactly when mlhg is, whatever termNbr
		// holds.
		if (mlhgNumber != null &&
				!mlhgNumber.equalsIgnoreCase("")) {
			sb.append("mlhg=\"");
			sb.append(mlhgNumber);
			sb.append("\",");
			sb.append("termnbr=\"");
			sb.append(termNbr);
			sb.append("\",");
		}

		return sb.toString();
	}
	
	private String getDeleteCommand() {
		
		// Delete reuses the header with action out and adds no MLHG slots, giving
		// form="23v17"&"out",...,out!.
		return getCommandHeader("out") + "out!";
	}
	
		
	/**
	 *	Not used.
	 */	
	protected String getFirstPart(String action) {
		return null;
	}
	/**
	 *	Not used.
	 */	
	protected String getDNCommand(String action) {
		return null;
	}

}
