/*
 * Dialog that gathers a name and description for a new SIP device group and passes the resulting
 * SIPDeviceGroupDef to the DataDialogListener supplied at construction. init lays labels in column
 * 0 and length-limited text fields in column 1 of a GridBagLayout, with OK and Cancel on the row
 * beneath. Both buttons share one lazily created listener, which tells them apart by event source.
 */
package strata.sipdevice.tools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.JLimitedTextField;
import strata.sipdevice.bo.SIPDeviceGroupDef;

public class NewGroupDialog extends FrameworkDialog {
	
	private DataDialogListener dataListener;
	private MyActionListener myActionListener;
	
	JTextField txfName;
	JTextField txfDesc;
	
	public NewGroupDialog(DataDialogListener listener) {
		super(new JFrame(), true );
		dataListener = listener;
		setTitle("Add New Group");
		init();
	}
	
	private void init() {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.insets = new Insets(5,5,5,5);
	    gbc.fill = GridBagConstraints.NONE; gbc.gridx = 0; gbc.gridy = 0;
	    
		JLabel lblName = new JLabel("Name:");
		getContentPane().add(lblName, gbc);
		gbc.gridy++;
		JLabel lblDesc = new JLabel("Description:");
		getContentPane().add(lblDesc, gbc);
		
	    gbc.fill = GridBagConstraints.NONE; gbc.anchor = GridBagConstraints.WEST; 
	    gbc.gridy = 0; gbc.gridx = 1;
		txfName = new JLimitedTextField(50,40);
		getContentPane().add(txfName,gbc);
		gbc.gridy++;
		txfDesc = new JLimitedTextField(255,40);
		getContentPane().add(txfDesc,gbc);

		// After the description row, gridy moves to the third row, putting OK under the labels and
		// Cancel under the fields.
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

	/**
	 * Created once so that both buttons register the same instance.
	 */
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

            // Sources are compared by identity with the inherited btnOk and btnCancel fields.
            if (source == btnOk)
            {
            		SIPDeviceGroupDef newGroup = new SIPDeviceGroupDef();
            		// The typed name serves both as the group code and as the en_US display name.
            		newGroup.groupCode = txfName.getText();
            		newGroup.setName("en_US", txfName.getText());
            		newGroup.setDescription("en_US", txfDesc.getText());
						try {
							// A DataSetterException is only printed; dispose still runs, so the
							// dialog closes either way.
							dataListener.setData( newGroup);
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
