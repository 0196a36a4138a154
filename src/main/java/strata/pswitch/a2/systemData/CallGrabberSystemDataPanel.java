/*
 * Detail panel holding one labelled check box for turning the enhanced IPDR record on or off. init
 * lays the label and the box out in one grid row and puts an empty filler label below them. Any
 * click on the box enables the parent's save button. The call grab delegate in this package sets
 * and reads the box directly, so init must have created it before clearPanel or the delegate use
 * it.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallGrabberSystemDataPanel extends SystemDataDetailPanel
{
	/**
	 * Package-private so CallGrabberSystemDataServiceDelegate can set and read it directly; it
	 * stays null until init runs.
	 */
	JCheckBox chkEnableIPDRRecord;

    public CallGrabberSystemDataPanel( SystemDataExplorerPanel panel )
    {
        super(panel);
    }

    
    /**
     * Clears the panel, including the IPDR record check box.
     */
    public void clearPanel( )
    {
        super.clearPanel();
        chkEnableIPDRRecord.setSelected(false);
    }

    protected void init()
    {
        super.init();

        setLayout( new GridBagLayout() );

        JLabel lblEnableIPDRRecord = new JLabel(ResourceManager.getString(this, "lblEnableIPDRRecord"));

        chkEnableIPDRRecord = new JCheckBox();

        chkEnableIPDRRecord.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                //save button is always set to enabled from callgrabber
                parent.setSaveButton(true);
            }
        } );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets( 12, 3, 12, 3 );

        gbc.gridx = 0;
        gbc.gridy = 0;
        add( lblEnableIPDRRecord, gbc );

        gbc.gridx = 1;
        gbc.gridy = 0;
        add( chkEnableIPDRRecord, gbc );

        // The filler goes to cell (1,1), because gridy++ moves from row 0 to row 1 and gridx is
        // still 1. Its weights of 1 take up all spare space, which keeps the label and box pinned
        // to the top-left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridy++;
        add( new JLabel(""), gbc );
    }

}
