/*
 * A modal Swing dialog that turns one set of form entries into a batch of SIPDeviceSettingDef
 * objects, one for each integer from Range Start to Range End inclusive. Every "$NUM" in the code,
 * name and description is replaced by the current number, and the chosen package.code list entry
 * is split into a package id and a property type code. Sequence numbers step by the increment
 * field, or by 10 when it is blank. The list selection listener keeps selectedProp current for the
 * OK handler, which hands each generated setting to the DataDialogListener given to the
 * constructor before the dialog closes.
 */
package strata.sipdevice.tools;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.JEllipseField;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.util.NumberUtil;

public class RangedSettingDialog extends FrameworkDialog
{
	private DataDialogListener dataListener;
	private MyActionListener myActionListener;
	
	JTextField txfCode;
	JTextField txfName;
	JTextField txfDesc;
	JTextField txfStart;
	JTextField txfEnd;
	
	JTextField txfSeq;
	JTextField txfSeqInc;
	JEllipseField txfPropType;
	JTextField txfDefaultValue;
	JCheckBox cbEncryptable;
	ArrayList propTypeNames;
	JList propList;
		
	String selectedProp;
	
	/**
	 * Placeholder replaced by the loop counter, e.g. code "line$NUM" with range 1 to 3 yields
	 * line1, line2 and line3.
	 */
	public static final String RANGE_MACRO = "$NUM";  
	
	public RangedSettingDialog(DataDialogListener listener, ArrayList propTypeNames)
	{
		super(new JFrame(), true);
		this.dataListener = listener;
		// init builds the list from propTypeNames, so this field must be set before init runs.
		this.propTypeNames = propTypeNames;
		setTitle("Ranged Settings");
		init();
	}

	private void init()
	{	
		// Labels fill column 0, rows 0 to 9, and their input controls fill column 1 at the same
		// rows, so the two sequences of add calls must stay in the same order.
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		JLabel lblCode = new JLabel("Setting Code:");
		getContentPane().add(lblCode, gbc);
		gbc.gridy++;
		
		JLabel lblName = new JLabel("Profile Name:");
		getContentPane().add(lblName, gbc);
		gbc.gridy++;
		
		JLabel lblDesc = new JLabel("Description:");
		getContentPane().add(lblDesc, gbc);
		gbc.gridy++;
		
		JLabel lblSeq = new JLabel("Sequence:");
		getContentPane().add(lblSeq, gbc);
		gbc.gridy++;
		
		JLabel lblSeqInc = new JLabel("Sequence Increment:");
		getContentPane().add(lblSeqInc, gbc);
		gbc.gridy++;
		
		JLabel lblPropType = new JLabel("PropType Pkg.Code:");
		getContentPane().add(lblPropType, gbc);
		gbc.gridy++;
		
		JLabel lblStart = new JLabel("Range Start:");
		getContentPane().add(lblStart, gbc);
		gbc.gridy++;
		
		JLabel lblEnd = new JLabel("Range End:");
		getContentPane().add(lblEnd, gbc);
		gbc.gridy++;
		
		JLabel lblDefaultValue = new JLabel("Default Value:");
		getContentPane().add(lblDefaultValue, gbc);
		gbc.gridy++;		
		
		JLabel lblEncryptSetting = new JLabel("Encryptable Setting?");
		getContentPane().add(lblEncryptSetting, gbc);
		
				
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		gbc.gridx = 1;
		
		txfCode = new JLimitedTextField(100,40);
		// Leaving the code field overwrites the name and description with the code text, so
		// anything typed there before the code is replaced.
		txfCode.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				txfName.setText(txfCode.getText());
				txfDesc.setText(txfCode.getText());
			}
		});
		getContentPane().add(txfCode, gbc);
		gbc.gridy++;	
		
		txfName = new JLimitedTextField(100,40);
		getContentPane().add(txfName, gbc);
		gbc.gridy++;
		
		txfDesc = new JLimitedTextField(255,40);
		getContentPane().add(txfDesc, gbc);
		gbc.gridy++;
				
		// The sequence field and its hint share a single cell of the outer grid by sitting in
		// their own nested panel.
		JPanel seqnc = new JPanel();
		seqnc.setLayout(new GridBagLayout());
		GridBagConstraints gbx = new GridBagConstraints();
		gbx.insets = new Insets(5,5,5,5);
		gbx.fill = GridBagConstraints.NONE;
		gbx.gridx = 0;
		gbx.gridy = 0;
			
		txfSeq = new JLimitedTextField(8,10);
		seqnc.add(txfSeq,gbx);
		
		
		gbx.fill = GridBagConstraints.NONE;
		gbx.anchor = GridBagConstraints.WEST;
		gbx.gridy = 0;
		gbx.gridx = 1;
		
		
		JLabel lblSeq2 = new JLabel("Leave blank if you want to auto-assign!");
		lblSeq2.setForeground(Color.red);
		seqnc.add(lblSeq2, gbx);
		
		getContentPane().add(seqnc, gbc);
		gbc.gridy++;
		
		JPanel seqncInc = new JPanel();
		seqncInc.setLayout(new GridBagLayout());
		GridBagConstraints gby = new GridBagConstraints();
		gby.insets = new Insets(5,5,5,5);
		gby.fill = GridBagConstraints.NONE;
		gby.gridx = 0;
		gby.gridy = 0;
			
		txfSeqInc = new JLimitedTextField(8,10);
		seqncInc.add(txfSeqInc,gby);
		
		
		gby.fill = GridBagConstraints.NONE;
		gby.anchor = GridBagConstraints.WEST;
		gby.gridy = 0;
		gby.gridx = 1;
		
		
		JLabel lblSeqInc2 = new JLabel("Leave blank if you want to auto-assign!");
		lblSeqInc2.setForeground(Color.red);
		seqncInc.add(lblSeqInc2, gby);
		
		getContentPane().add(seqncInc, gbc);
		gbc.gridy++;
		
		// The list is filled once from propTypeNames; each entry is read later as a package id and
		// a code joined by a dot.
		propList = new JList(propTypeNames.toArray());
		propList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		propList.setLayoutOrientation(JList.VERTICAL);
		propList.addListSelectionListener(new PropSelectionListener());
		JScrollPane listPane = new JScrollPane(propList);
		getContentPane().add(listPane, gbc);
		gbc.gridy++;
	
		
		txfStart = new JNumberTextField(10,10);
		getContentPane().add(txfStart, gbc);
		gbc.gridy++;
		
		txfEnd = new JNumberTextField(10,10);
		getContentPane().add(txfEnd, gbc);
		gbc.gridy++;
		
		txfDefaultValue = new JTextField(30);
		getContentPane().add(txfDefaultValue, gbc);
		gbc.gridy++;
		
		cbEncryptable = new JCheckBox();
		getContentPane().add(cbEncryptable, gbc);
		// The buttons go on the row after the checkbox, with OK in column 0 and Cancel in column
		// 1.
		gbc.gridx=0;
		gbc.gridy++;
		
		getOKButton().setText("OK");
		// Both buttons share one listener instance, which tells them apart by event source.
		getOKButton().addActionListener(getActionListener());
		getContentPane().add(getOKButton(), gbc);
		gbc.gridx++;
		
		getCancelButton().setText("Cancel");
		getCancelButton().addActionListener(getActionListener());
		getContentPane().add(getCancelButton(), gbc);
		
		
		
		pack();//pack it tight
		setDialogLocation();
	}
	
	private class PropSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Events fired while a selection is still being adjusted are ignored; only the settled
			// selection updates selectedProp.
			if (e.getValueIsAdjusting()) {}
			else
			{
				// Index -1 means nothing is selected; selectedProp goes back to null, which makes
				// OK refuse to create settings.
				if(propList.getSelectedIndex() == -1) //have no selection?
				{
					selectedProp = null;
				}
				else//have a selection
				{
					selectedProp = (String)propList.getSelectedValue();
				}	
			}
		}
	}
	
	/**
	 * Creates the listener on first use and then returns that same instance.
	 */
	private ActionListener getActionListener()
	{
		if(null == myActionListener){
			myActionListener = new MyActionListener();
		}
		return myActionListener;
	}

	private class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();
			// seq stays 0 unless Sequence is filled in, so with both sequence fields blank a range
			// of 1 to 3 gets sequences 0, 10 and 20.
			int seq = 0;
			if (source == btnOk)//user is pressing the ok button
			{
				// A blank or non-numeric start or end makes parseInt throw before any setting is
				// created; if start is greater than end the loop is skipped and the dialog simply
				// closes.
				int start = Integer.parseInt(txfStart.getText());
				int end = Integer.parseInt(txfEnd.getText());
				for(int i = start; i<=end; i++)
				{						
					SIPDeviceSettingDef newSetting = new SIPDeviceSettingDef();
					//set the en_US name/description w/ the macro replaced
					newSetting.setName("en_US", txfName.getText().replace(RANGE_MACRO, i+""));
					newSetting.setDescription("en_US", txfDesc.getText().replace(RANGE_MACRO, i+"")); 					 				
					newSetting.getKey().settingCode = txfCode.getText().replace(RANGE_MACRO, i+"");
					newSetting.setProfileName(txfCode.getText().replace(RANGE_MACRO, i+""));
					// selectedProp cannot change during the loop, so a null selection is caught on
					// the first pass, before any setData call; returning here skips dispose, so
					// the dialog stays open.
					if(selectedProp == null)
					{
					System.out.println("PropType Pkg.Code needs to be in form of PkgID then a DOT then the Prop Type Code.");
					return;
					}
					else
					{
						// For an entry such as "5.ABC", parts[0] is "5" (the package id) and
						// parts[1] is "ABC" (the code).
						String[] parts = selectedProp.split("\\.");//split on the dot in between pkg and code
						newSetting.setPropertyTypeCode(parts[1]);//set the second part as the code
						newSetting.setPropertyTypePkgSid(NumberUtil.getInteger(parts[0]));//set the first part as the package ID
					}
					// Only the first pass takes the typed sequence; clearing the field afterwards
					// leaves it empty for later passes. For example, Sequence 100 with increment 5
					// over range 1 to 3 gives 100, 105 and 110.
					if (txfSeq.getText() != null && !txfSeq.getText().isEmpty() && i == start)
					{
						seq = Integer.parseInt(txfSeq.getText());//give the first iteration the starting seq
						newSetting.setSequence(seq);
						txfSeq.setText(null);//null it immediately so it's not set again
					}
					else
					{
						// Later passes use the value accumulated at the end of the previous pass.
						newSetting.setSequence(seq);//set automatically higher than first seq
					}
					
					if(txfSeqInc.getText() != null && !txfSeqInc.getText().isEmpty())
					{
						seq += Integer.parseInt(txfSeqInc.getText());//Sequence increment
					}
					else
					{
						seq += 10;//the default autoincrement
					}
					
					// The default value and encryptable flag are the same for every setting in the
					// range.
					newSetting.setDefaultValue(txfDefaultValue.getText());
					newSetting.setIsEncryptableSetting(cbEncryptable.isSelected());
					try {
						// A DataSetterException for one setting is printed, and the loop goes on
						// to the next number.
						dataListener.setData(newSetting);
					} catch (DataSetterException e) {
						e.printStackTrace();
					}
				}
				// The dialog closes only after every number in the range has been processed.
				dispose();
			 }
			else if (source == btnCancel)//closing down
			{
				dispose();
			}
		}
	}

}
