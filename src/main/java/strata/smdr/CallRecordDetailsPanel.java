/*
 * Shows one CallRecord as a read-only property sheet. The constructor only stores the record, and
 * init() builds the content: it hides OK and Apply, relabels Cancel as the close button, and
 * places four sub-panels in a BorderLayout. Each builder pairs a JLabel, registered with the sheet
 * under a key and never given text here, with a non-editable JTextField copied from a callRecord
 * string field. Values are copied once during init(), so later changes to the record are not shown
 * until a new panel is built. isChanged() always reports no edits.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.service.resource.ResourceManager;

public class CallRecordDetailsPanel extends PropertySheet {
	CallTrackingPanel notifyObject;
	/**
	 * Read by every builder during init(), so it must be non-null by then or the first setText
	 * line throws NullPointerException. A null string field just shows an empty text field,
	 * because JTextComponent.setText treats null as clearing the text.
	 */
	CallRecord callRecord;

	/**
	 * Only stores its arguments and sets the button alignment; no components exist until init() is
	 * called.
	 */
	public CallRecordDetailsPanel(CallTrackingPanel notifyObject,CallRecord rec) {
		this.notifyObject=notifyObject;
		callRecord=rec;
		setButtonAlignment("BOTTOM_RIGHT");
	}

	/**
	 * Calls super.init() before it touches the inherited buttons or adds content. The close
	 * caption is looked up twice: once for the button text and once for its mnemonic.
	 */
	public void init() {
		super.init();
		setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		btnOK.setVisible(false);
		btnApply.setVisible(false);
		btnCancel.setText(ResourceManager.getString(this,"btnClose"));
		char[] cc=ResourceManager.getString(this,"btnClose").toCharArray();
		// The mnemonic is the first character of the localized close text; an empty string would
		// make cc[0] throw ArrayIndexOutOfBoundsException.
		btnCancel.setMnemonic(cc[0]);
		showStatusBar(false);
		JPanel custPanel=getCustPanel();
		JPanel origPanel=getOrigPanel();
		JPanel termPanel=getTermPanel();
		JPanel detailsPanel=getDetailsPanel();
		// Customer fields run across the top, originating and terminating sit left and right, and
		// the details grid fills the bottom. CENTER is left empty, so WEST and EAST keep their
		// preferred widths.
		JPanel mainPanel=new JPanel(new BorderLayout());
		mainPanel.add(custPanel,BorderLayout.NORTH);
		mainPanel.add(origPanel,BorderLayout.WEST);
		mainPanel.add(termPanel,BorderLayout.EAST);
		mainPanel.add(detailsPanel,BorderLayout.SOUTH);
		add(mainPanel);
		}

	/**
	 * Every field is non-editable, so the sheet never has pending changes to apply or confirm.
	 */
	public boolean isChanged() {
		return false;
	}

	/**
	 * Adds nothing to GUIAdapter and only passes the panel to its constructor.
	 */
	class Adapter extends GUIAdapter {
		public Adapter(CallRecordDetailsPanel cgps) {
			super(cgps);
		}
	}

	/**
	 * Returns a new Adapter on each call rather than a shared one.
	 */
	public Adapter getAdapter(CallRecordDetailsPanel cgps) {
		return new Adapter(cgps);
	}


	/**
	 * Lays out one grid row with four columns: customer label, customer field, group-number label,
	 * group-number field.
	 */
	private JPanel getCustPanel() {
		JPanel custPanel=new JPanel(new GridBagLayout());
		JLabel  lblCustomer=new JLabel();
		register("lblCustomer",lblCustomer);
		JTextField txfCustomer=new JTextField(20);
		txfCustomer.setEditable(false);
		txfCustomer.setText(callRecord.customer);

		JLabel  lblCustGrpNum=new JLabel();
		register("lblCustGrpNum",lblCustGrpNum);
		JTextField txfCustGrpNum=new JTextField(20);
		txfCustGrpNum.setEditable(false);
		txfCustGrpNum.setText(callRecord.custGrpNum);

		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		// ipadx pads the label's width by 5 pixels. It is reset to 0 for the field, because the
		// same constraints object is reused for every add.
		gbc.ipadx=5;
		custPanel.add(lblCustomer,gbc);

		gbc.gridx++;
		gbc.ipadx=0;
		custPanel.add(txfCustomer,gbc);

		gbc.gridx++;
		gbc.ipadx=5;
		// The 75-pixel left inset separates the two label/field pairs. It is cleared before the
		// last add so the group-number field does not inherit it.
		gbc.insets=new Insets(0,75,0,0);
		custPanel.add(lblCustGrpNum,gbc);

		gbc.gridx++;
		gbc.insets=new Insets(0,0,0,0);
		custPanel.add(txfCustGrpNum,gbc);
		return custPanel;
	}

	// Build the panel with the originating side of the call
	private JPanel getOrigPanel() {
		// Builds a two-column grid with labels in column 0 and values in column 1, rows 0 to 3.
		// Labels get 20 pixels of left inset and fields 10, and both Insets objects are shared
		// across rows.
		Insets labelInsets=new Insets(0,20,0,0);
		Insets fieldInsets=new Insets(0,10,0,0);
		JPanel origPanel=new JPanel(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();

		origPanel.setBorder(BorderFactory.createTitledBorder("Originating"));
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.insets=labelInsets;
		JLabel lblOrigClliName=new JLabel();
		register("lblOrigClliName",lblOrigClliName);
		origPanel.add(lblOrigClliName,gbc);

		gbc.gridx=1;
		gbc.gridy=0;
		gbc.insets=fieldInsets;
		JTextField txfOrigClliName=new JTextField(15);
		txfOrigClliName.setEditable(false);
		txfOrigClliName.setText(callRecord.origClliName);
		origPanel.add(txfOrigClliName,gbc);

		gbc.gridx=0;
		gbc.gridy=1;
		gbc.insets=labelInsets;
		JLabel lblOrigMember=new JLabel();
		register("lblOrigMember",lblOrigMember);
		origPanel.add(lblOrigMember,gbc);

		gbc.gridx=1;
		gbc.gridy=1;
		gbc.insets=fieldInsets;
		JTextField txfOrigMember=new JTextField(15);
		txfOrigMember.setEditable(false);
		txfOrigMember.setText(callRecord.origMember);
		origPanel.add(txfOrigMember,gbc);

		gbc.gridx=0;
		gbc.gridy=2;
		gbc.insets=labelInsets;
		JLabel lblOrigType=new JLabel();
		register("lblOrigType",lblOrigType);
		origPanel.add(lblOrigType,gbc);

		gbc.gridx=1;
		gbc.gridy=2;
		gbc.insets=fieldInsets;
		JTextField txfOrigType=new JTextField(15);
		txfOrigType.setEditable(false);
		txfOrigType.setText(callRecord.origType);
		origPanel.add(txfOrigType,gbc);

		gbc.gridx=0;
		gbc.gridy=3;
		gbc.insets=labelInsets;
		JLabel lblOrigFeature=new JLabel();
		register("lblOrigFeature",lblOrigFeature);
		origPanel.add(lblOrigFeature,gbc);

		gbc.gridx=1;
		gbc.gridy=3;
		gbc.insets=fieldInsets;
		JTextField txfOrigFeature=new JTextField(15);
		txfOrigFeature.setEditable(false);
		txfOrigFeature.setText(callRecord.origFeature);
		origPanel.add(txfOrigFeature,gbc);

		return origPanel;

	}

	/**
	 * Builds the same four-row layout as getOrigPanel, with matching insets and field widths, so
	 * the two side-by-side panels line up row for row.
	 */
	private JPanel getTermPanel() {
		Insets labelInsets=new Insets(0,20,0,0);
		Insets fieldInsets=new Insets(0,10,0,0);
		JPanel termPanel=new JPanel(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();

		termPanel.setBorder(BorderFactory.createTitledBorder("Terminating"));
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.insets=labelInsets;
		JLabel lblTermClliName=new JLabel();
		register("lblTermClliName",lblTermClliName);
		termPanel.add(lblTermClliName,gbc);

		gbc.gridx=1;
		gbc.gridy=0;
		gbc.insets=fieldInsets;
		JTextField txfTermClliName=new JTextField(15);
		txfTermClliName.setEditable(false);
		txfTermClliName.setText(callRecord.termClliName);
		termPanel.add(txfTermClliName,gbc);

		gbc.gridx=0;
		gbc.gridy=1;
		gbc.insets=labelInsets;
		JLabel lblTermMember=new JLabel();
		register("lblTermMember",lblTermMember);
		termPanel.add(lblTermMember,gbc);

		gbc.gridx=1;
		gbc.gridy=1;
		gbc.insets=fieldInsets;
		JTextField txfTermMember=new JTextField(15);
		txfTermMember.setEditable(false);
		txfTermMember.setText(callRecord.termMember);
		termPanel.add(txfTermMember,gbc);

		gbc.gridx=0;
		gbc.gridy=2;
		gbc.insets=labelInsets;
		JLabel lblTermType=new JLabel();
		register("lblTermType",lblTermType);
		termPanel.add(lblTermType,gbc);

		gbc.gridx=1;
		gbc.gridy=2;
		gbc.insets=fieldInsets;
		JTextField txfTermType=new JTextField(15);
		txfTermType.setEditable(false);
		txfTermType.setText(callRecord.termType);
		termPanel.add(txfTermType,gbc);

		gbc.gridx=0;
		gbc.gridy=3;
		gbc.insets=labelInsets;
		JLabel lblTermFeature=new JLabel();
		register("lblTermFeature",lblTermFeature);
		termPanel.add(lblTermFeature,gbc);

		gbc.gridx=1;
		gbc.gridy=3;
		gbc.insets=fieldInsets;
		JTextField txfTermFeature=new JTextField(15);
		txfTermFeature.setEditable(false);
		txfTermFeature.setText(callRecord.termFeature);
		termPanel.add(txfTermFeature,gbc);

		return termPanel;
	}

	/**
	 * Uses one GridBagConstraints for every cell, so gridwidth, weightx, anchor and insets carry
	 * over until they are reassigned. Each row's column ranges must be read with that in mind. In
	 * row 0, for example, the start label spans columns 0–1 and its field 2–4. The elapsed label
	 * sits at 5 with its field at 6–8, and the end label at 9 with its field at 10–12.
	 */
	private JPanel getDetailsPanel() {
		JPanel detailsPanel=new JPanel(new GridBagLayout());
		detailsPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		GridBagConstraints gbc=new GridBagConstraints();
		// Labels get 5 pixels on the left. Fields also get 10 on the right, which spaces them from
		// the next label.
		Insets labelInsets=new Insets(0,5,0,0);
		Insets fieldInsets=new Insets(0,5,0,10);
		// Time
		JLabel lblStartTime=new JLabel();
		register("lblStartTime",lblStartTime);
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=2;
		gbc.insets=labelInsets;
		// WEST is set once here and stays in force for every later cell in this panel.
		gbc.anchor = GridBagConstraints.WEST;
		detailsPanel.add(lblStartTime,gbc);
		JTextField txfStartTime=new JTextField(15);
		txfStartTime.setEditable(false);
		txfStartTime.setText(callRecord.startTime);
		gbc.gridx=2; gbc.gridy=0; gbc.gridwidth=3;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfStartTime,gbc);

		JLabel lblElapsedTime=new JLabel();
		register("lblElapsedTime",lblElapsedTime);
		gbc.gridx=5; gbc.gridy=0; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblElapsedTime,gbc);
		JTextField txfElapsedTime=new JTextField(15);
		txfElapsedTime.setEditable(false);
		txfElapsedTime.setText(callRecord.elapsedTime);
		gbc.gridx=6; gbc.gridy=0; gbc.gridwidth=3;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfElapsedTime,gbc);

		JLabel lblEndTime=new JLabel();
		register("lblEndTime",lblEndTime);
		gbc.gridx=9; gbc.gridy=0; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblEndTime,gbc);
		JTextField txfEndTime=new JTextField(15);
		txfEndTime.setEditable(false);
		txfEndTime.setText(callRecord.endTime);
		gbc.gridx=10; gbc.gridy=0; gbc.gridwidth=3;
		// weightx 100 on the last cell of the row gives it the spare horizontal space. Zero insets
		// let the field reach the panel edge.
		gbc.weightx=100;
		gbc.insets=new Insets(0,0,0,0);
		detailsPanel.add(txfEndTime,gbc);

		// Dialed Dgts Outpulsed
		JLabel lblDialedDgts=new JLabel();
		register("lblDialedDgts",lblDialedDgts);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=2;
		// Resets weightx so the next row's cells do not also claim extra width.
		gbc.weightx=0;
		gbc.insets=labelInsets;
		detailsPanel.add(lblDialedDgts,gbc);
		JTextField txfDialedDgts=new JTextField(15);
		txfDialedDgts.setEditable(false);
		txfDialedDgts.setText(callRecord.dialedDigits);
		gbc.gridx=2; gbc.gridy=1; gbc.gridwidth=3;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfDialedDgts,gbc);

		JLabel lblDgtsOutpulsed=new JLabel();
		register("lblDgtsOutpulsed",lblDgtsOutpulsed);
		gbc.gridx=5; gbc.gridy=1; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblDgtsOutpulsed,gbc);
		JTextField txfDgtsOutpulsed=new JTextField(15);
		txfDgtsOutpulsed.setEditable(false);
		txfDgtsOutpulsed.setText(callRecord.digtOutpulsed);
		// A span of 4, columns 6–9, makes the outpulsed-digits field wider than the 3-column
		// fields in row 0.
		gbc.gridx=6; gbc.gridy=1; gbc.gridwidth=4;
		gbc.weightx=100;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfDgtsOutpulsed,gbc);

		// Call Format and Console Nbr
		JLabel lblFormat=new JLabel();
		register("lblFormat",lblFormat);
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=2;
		gbc.weightx=0;
		gbc.insets=labelInsets;
		detailsPanel.add(lblFormat,gbc);
		// Format, console number and subgroup use 10-column fields, each spanning 2 grid columns.
		JTextField txfFormat=new JTextField(10);
		txfFormat.setEditable(false);
		txfFormat.setText(callRecord.format);
		gbc.gridx=2; gbc.gridy=2; gbc.gridwidth=2;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfFormat,gbc);

		JLabel lblConsoleNum=new JLabel();
		register("lblConsoleNum",lblConsoleNum);
		gbc.gridx=5; gbc.gridy=2; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblConsoleNum,gbc);
		JTextField txfConsoleNum=new JTextField(10);
		txfConsoleNum.setEditable(false);
		txfConsoleNum.setText(callRecord.consoleNum);
		gbc.gridx=6; gbc.gridy=2; gbc.gridwidth=2;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfConsoleNum,gbc);

		JLabel lblSubGroup=new JLabel();
		register("lblSubGroup",lblSubGroup);
		gbc.gridx=9; gbc.gridy=2; gbc.gridwidth=1;
		detailsPanel.add(lblSubGroup,gbc);
		gbc.insets=labelInsets;
		JTextField txfSubGroup=new JTextField(10);
		txfSubGroup.setEditable(false);
		txfSubGroup.setText(callRecord.subGroup);
		gbc.gridx=10; gbc.gridy=2; gbc.gridwidth=2;
		gbc.insets=new Insets(0,0,0,0);
		detailsPanel.add(txfSubGroup,gbc);

		// SVC Anal, ANI Fail, Parties Answered
		JLabel lblSVCAnal=new JLabel();
		register("lblSVCAnal",lblSVCAnal);
		gbc.gridx=0; gbc.gridy=3; gbc.gridwidth=2;
		gbc.weightx=0;
		gbc.insets=labelInsets;
		detailsPanel.add(lblSVCAnal,gbc);
		// These two-character fields hold short values and span a single grid column.
		JTextField txfSVCAnal=new JTextField(2);
		txfSVCAnal.setEditable(false);
		txfSVCAnal.setText(callRecord.SVCAnal);
		gbc.gridx=2; gbc.gridy=3; gbc.gridwidth=1;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfSVCAnal,gbc);

		JLabel lblANIFailed=new JLabel();
		register("lblANIFailed",lblANIFailed);
		gbc.gridx=5; gbc.gridy=3; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblANIFailed,gbc);
		JTextField txfANIFailed=new JTextField(2);
		txfANIFailed.setEditable(false);
		txfANIFailed.setText(callRecord.ANIFailed);
		gbc.gridx=6; gbc.gridy=3; gbc.gridwidth=1;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfANIFailed,gbc);

		JLabel lblAnswered=new JLabel();
		register("lblAnswered",lblAnswered);
		// The answered label starts at column 8 and spans 2, so its field lands at column 10,
		// aligned with the subgroup and end-time fields above.
		gbc.gridx=8; gbc.gridy=3; gbc.gridwidth=2;
		gbc.insets=labelInsets;
		detailsPanel.add(lblAnswered,gbc);
		JTextField txfAnswered=new JTextField(2);
		txfAnswered.setEditable(false);
		txfAnswered.setText(callRecord.answered);
		gbc.gridx=10; gbc.gridy=3; gbc.gridwidth=1;
		gbc.insets=new Insets(0,0,0,0);
		detailsPanel.add(txfAnswered,gbc);

		// Called Party Disc, Attd Extend, Dgts Missing
		JLabel lblCLDPartyDisc=new JLabel();
		register("lblCLDPartyDisc",lblCLDPartyDisc);
		gbc.gridx=0; gbc.gridy=4; gbc.gridwidth=2;
		gbc.weightx=100;
		gbc.insets=labelInsets;
		detailsPanel.add(lblCLDPartyDisc,gbc);
		JTextField txfCLDPartyDisc=new JTextField(2);
		txfCLDPartyDisc.setEditable(false);
		txfCLDPartyDisc.setText(callRecord.CLDPartyDisc);
		gbc.gridx=2; gbc.gridy=4; gbc.gridwidth=1;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfCLDPartyDisc,gbc);

		JLabel lblAttdExtend=new JLabel();
		register("lblAttdExtend",lblAttdExtend);
		// weightx returns to 0 here, so only the called-party-disconnect label in this row carries
		// weight 100.
		gbc.gridx=4; gbc.gridy=4; gbc.gridwidth=2;
		gbc.weightx=0;
		gbc.insets=labelInsets;
		detailsPanel.add(lblAttdExtend,gbc);
		JTextField txfAttdExtend=new JTextField(2);
		txfAttdExtend.setEditable(false);
		txfAttdExtend.setText(callRecord.attdExtend);
		gbc.gridx=6; gbc.gridy=4; gbc.gridwidth=1;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfAttdExtend,gbc);

		JLabel lblDgtsMissing=new JLabel();
		register("lblDgtsMissing",lblDgtsMissing);
		// Missing digits uses the same columns 9 and 10 as the subgroup label and field in row 2.
		gbc.gridx=9; gbc.gridy=4; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblDgtsMissing,gbc);
		JTextField txfDgtsMissing=new JTextField(2);
		txfDgtsMissing.setEditable(false);
		txfDgtsMissing.setText(callRecord.dgtsMissing);
		gbc.gridx=10; gbc.gridy=4; gbc.gridwidth=1;
		gbc.insets=new Insets(0,0,0,0);
		detailsPanel.add(txfDgtsMissing,gbc);

		// ARS Sel Rte, Expensive Rte
		JLabel lblARSSelRte=new JLabel();
		register("lblARSSelRte",lblARSSelRte);
		// This row inherits weightx 0 from row 4 and sets 100 only on the expensive-route field,
		// the last cell in the row.
		gbc.gridx=0; gbc.gridy=5; gbc.gridwidth=2;
		gbc.insets=labelInsets;
		detailsPanel.add(lblARSSelRte,gbc);
		JTextField txfARSSelRte=new JTextField(2);
		txfARSSelRte.setEditable(false);
		txfARSSelRte.setText(callRecord.ARSSelRte);
		gbc.gridx=2; gbc.gridy=5; gbc.gridwidth=1;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfARSSelRte,gbc);
		JLabel lblExpensiveRte=new JLabel();
		register("lblExpensiveRte",lblExpensiveRte);
		gbc.gridx=4; gbc.gridy=5; gbc.gridwidth=2;
		gbc.insets=labelInsets;
		detailsPanel.add(lblExpensiveRte,gbc);
		JTextField txfExpensiveRte=new JTextField(2);
		txfExpensiveRte.setEditable(false);
		txfExpensiveRte.setText(callRecord.expensiveRte);
		gbc.gridx=6; gbc.gridy=5; gbc.gridwidth=1;
		gbc.weightx=100;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfExpensiveRte,gbc);

		// Auth Code, Auth Type
		JLabel lblAuthCode=new JLabel();
		register("lblAuthCode",lblAuthCode);
		// weightx is reset after row 5 set it to 100. The authorization fields then reuse the
		// 10-column, span-2 sizing from row 2.
		gbc.gridx=0; gbc.gridy=6; gbc.gridwidth=2;
		gbc.weightx=0;
		gbc.insets=labelInsets;
		detailsPanel.add(lblAuthCode,gbc);
		JTextField txfAuthCode=new JTextField(10);
		txfAuthCode.setEditable(false);
		txfAuthCode.setText(callRecord.authCode);
		gbc.gridx=2; gbc.gridy=6; gbc.gridwidth=2;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfAuthCode,gbc);
		JLabel lblAuthType=new JLabel();
		register("lblAuthType",lblAuthType);
		gbc.gridx=5; gbc.gridy=6; gbc.gridwidth=1;
		gbc.insets=labelInsets;
		detailsPanel.add(lblAuthType,gbc);
		JTextField txfAuthType=new JTextField(10);
		txfAuthType.setEditable(false);
		txfAuthType.setText(callRecord.authType);
		gbc.gridx=6; gbc.gridy=6; gbc.gridwidth=2;
		gbc.weightx=100;
		gbc.insets=fieldInsets;
		detailsPanel.add(txfAuthType,gbc);

		// The caller adds this panel at SOUTH of the main panel.
		return detailsPanel;
	}

}
