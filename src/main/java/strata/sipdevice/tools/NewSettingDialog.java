/*
 * Dialog for defining a new SIPDeviceSettingDef and handing it to the DataDialogListener given at
 * construction. The form takes a setting code, profile name, description, optional sequence, a
 * property type chosen from a list of package.code names, a default value and an encryptable flag.
 * Leaving the code field copies its text into name and description. A list selection listener
 * keeps selectedProp in step with the list, and the OK handler splits that value at the dot into
 * package SID and type code. setParameters builds and delivers a setting straight from its
 * arguments without reading the form.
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
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.util.NumberUtil;

public class NewSettingDialog extends FrameworkDialog {
	
	private DataDialogListener dataListener;
	private MyActionListener myActionListener;
	
	JTextField txfCode;
	JTextField txfName;
	JTextField txfDesc;
	JTextField txfSequence;
	JEllipseField txfPropType;
	JList propList;
	JTextField txfDefaultValue;
	JCheckBox cbEncryptable;
	/**
	 * Entries are expected as package ID, dot, type code (for example 3.Integer); they fill the
	 * list and are split by the OK handler.
	 */
	ArrayList propTypeNames;
	
	/**
	 * Null whenever nothing is selected in propList, which makes OK refuse to build the setting.
	 */
	String selectedProp;
	
	public NewSettingDialog(DataDialogListener listener, ArrayList propTypeNames) {
		super(new JFrame(), true );
		dataListener = listener;
		this.propTypeNames = propTypeNames;
		setTitle("Add New Setting");
		init();
	}
	
	/**
	 * name fills the en_US name and description, the key's setting code and the profile name, and
	 * propNum becomes the package SID. The setting goes to the listener at once and the dialog is
	 * not disposed.
	 */
	public void setParameters(	String name,String defaultValue,Integer sequence,String description,
			int propNum,String propType,Boolean encrypted) {
		SIPDeviceSettingDef newSetting = new SIPDeviceSettingDef();
		newSetting.setName("en_US", name);
		newSetting.setDescription("en_US", name);
		newSetting.getKey().settingCode = name;
		newSetting.setProfileName(name);
		newSetting.setSequence( sequence );
		newSetting.setDefaultValue(defaultValue);
		newSetting.setIsEncryptableSetting(encrypted);
		newSetting.setPropertyTypePkgSid(propNum);
		newSetting.setPropertyTypeCode(propType);
		try {
			dataListener.setData( newSetting);
		} catch (DataSetterException e) {
			e.printStackTrace();
		}
	}
	private void init() {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.insets = new Insets(5,5,5,5);
	    gbc.fill = GridBagConstraints.NONE; gbc.gridx = 0; gbc.gridy = 0;
	    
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
		JLabel lblPropType = new JLabel("PropType Pkg.Code:");
		getContentPane().add(lblPropType, gbc);
		gbc.gridy++;
		JLabel lblDefaultValue = new JLabel("Default Value:");
		getContentPane().add(lblDefaultValue, gbc);
		gbc.gridy++;
		JLabel lblEncryptSetting = new JLabel("Encryptable Setting?");
		getContentPane().add(lblEncryptSetting, gbc);

	    gbc.fill = GridBagConstraints.NONE; gbc.anchor = GridBagConstraints.WEST; 
	    gbc.gridy = 0; gbc.gridx = 1;
	    txfCode = new JLimitedTextField(100,40);
	    // Each time focus leaves the code field, its text overwrites the name and description
	    // fields, so edit those after the code.
	    txfCode.addFocusListener( new FocusAdapter ()
        {
            public void focusLost( FocusEvent e )
            {
         	   txfName.setText( txfCode.getText() );
         	   txfDesc.setText( txfCode.getText() );
            	
            }
        });
		getContentPane().add(txfCode,gbc);
		gbc.gridy++;
		txfName = new JLimitedTextField(100,40);
		getContentPane().add(txfName,gbc);
		gbc.gridy++;
		txfDesc = new JLimitedTextField(255,40);
		getContentPane().add(txfDesc,gbc);
		gbc.gridy++;
		// The sequence field and its red hint share a nested panel so they sit together in one
		// cell of the main grid.
		JPanel seqnc = new JPanel();
		
		seqnc.setLayout( new GridBagLayout() );
		GridBagConstraints gbx = new GridBagConstraints();
		gbx.insets = new Insets(5,5,5,5);
	    gbx.fill = GridBagConstraints.NONE; gbx.gridx = 0; gbx.gridy = 0;
		txfSequence = new JLimitedTextField(8,10);
		seqnc.add(txfSequence,gbx);
	    gbx.fill = GridBagConstraints.NONE; gbx.anchor = GridBagConstraints.WEST; 
	    gbx.gridy = 0; gbx.gridx = 1;
	    JLabel lblSequence = new JLabel("Leave blank if you want to auto-assign!");
	    lblSequence.setForeground(Color.red);
		seqnc.add(lblSequence,gbx);
		getContentPane().add( seqnc,gbc);

		gbc.gridy++;
		
		// toArray copies the names, so the list shows them as they were at construction; later
		// changes to propTypeNames do not appear.
		propList = new JList(propTypeNames.toArray());
		propList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		propList.setLayoutOrientation(JList.VERTICAL);
		propList.addListSelectionListener(new PropSelectionListener());
		
		JScrollPane listPane = new JScrollPane(propList);
		getContentPane().add(listPane, gbc);
		
		
		gbc.gridy++;
		txfDefaultValue = new JTextField(30);
		getContentPane().add(txfDefaultValue,gbc);
		
		gbc.gridy++;
		cbEncryptable = new JCheckBox();
		getContentPane().add(cbEncryptable,gbc);

		gbc.gridx = 0; gbc.gridy++;
		getOKButton().setText("OK");
		getOKButton().addActionListener(getActionListener());
		getContentPane().add(getOKButton(),gbc);
		gbc.gridx++;
		getCancelButton().setText("Cancel");
		getCancelButton().addActionListener(getActionListener());
		getContentPane().add(getCancelButton(),gbc);
			
		pack();
		setDialogLocation();
		
	}
    
    private class PropSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events while the user is still dragging, so selectedProp
            // changes once per completed selection.
            if (e.getValueIsAdjusting() == false) {

                if (propList.getSelectedIndex() == -1) {
                    //No selection, selectedProp is cleared
                	selectedProp = null;

                } else {
                    //Selection, selectedProp is set
                	selectedProp = (String)propList.getSelectedValue();
                }
            }
        }
    }


    private ActionListener getActionListener() {
		if (myActionListener == null) {
			myActionListener = new MyActionListener();
		}
		return myActionListener;
	}
	
	private class MyActionListener implements java.awt.event.ActionListener
    {
        public MyActionListener() { }
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if (source == btnOk)
            {
            		SIPDeviceSettingDef newSetting = new SIPDeviceSettingDef();
            		newSetting.setName("en_US", txfName.getText());
            		newSetting.setDescription("en_US", txfDesc.getText());
            		newSetting.getKey().settingCode = txfCode.getText();
            		newSetting.setProfileName(txfCode.getText());
            		// A blank field leaves the sequence unset; non-numeric text makes
            		// Integer.parseInt throw NumberFormatException before dispose, leaving the
            		// dialog open.
            		if (!txfSequence.getText().isEmpty())
            			newSetting.setSequence( Integer.parseInt(txfSequence.getText() ));
            		// With no property type selected, the message goes to standard output and the
            		// handler returns without disposing, so the dialog stays open for another try.
            		if (selectedProp == null) {
            			System.out.println("PropType Pkg.Code needs to be in form of PkgID then a DOT then the Prop Type Code.");
            			return ;
            		} else {
            			String parts[];
            			// The dot is escaped because split takes a regular expression. 3.Integer
            			// gives {"3", "Integer"}, so the code becomes Integer and the package SID
            			// 3; a name without a dot leaves no parts[1] and throws
            			// ArrayIndexOutOfBoundsException.
            			parts = selectedProp.split("\\.");
                		newSetting.setPropertyTypeCode(parts[1]);
                		newSetting.setPropertyTypePkgSid(NumberUtil.getInteger(parts[0]));
            		}
            		newSetting.setDefaultValue(txfDefaultValue.getText());
            		newSetting.setIsEncryptableSetting(cbEncryptable.isSelected());
						try {
							// A DataSetterException is only printed; the dialog is disposed
							// regardless.
							dataListener.setData( newSetting);
						} catch (DataSetterException e) {
							e.printStackTrace();
						}
                    	
        		dispose();
            }        
            else if (source == btnCancel)
            {
                dispose();
            }
        }
    }
}
