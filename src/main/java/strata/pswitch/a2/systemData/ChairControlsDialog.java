/*
 * Modal dialog listing conference key commands in two tables side by side: the chair person's
 * commands on the left and the participants' commands on the right. Each row holds three localized
 * strings: a prefix key, a second key and a description of what that pair does. The constructor
 * has init build the layout, and init ends by filling both tables through loadTableData. The
 * constructor then packs the dialog so the scroll panes' preferred sizes set its size, and only
 * after that positions it.
 */
package strata.pswitch.a2.systemData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;

public class ChairControlsDialog extends FrameworkDialog
{
	/**
	 * Chair person command table, filled once by loadTableData.
	 */
	protected SgTable confControlsTable;
	/**
	 * Participant command table; it uses the same column labels as the chair table but narrower
	 * widths.
	 */
	protected SgTable partipConfControlsTable;
	
	public ChairControlsDialog( )
	{
		// The dialog is modal and owned by the application's main frame.
		super( Framework.getC3C().getMainFrame(), true );
		
		// The order matters: init must add and fill the components before pack computes the size,
		// and the location is set only once the size is known.
		init();
		
		this.pack();
		setDialogLocation();
		
	}
	
	public void init()
	{
		I18NManager.register( this, "frame", this );
		
		// A single constraints object is reused for every cell. Zero weights keep each cell at its
		// preferred size instead of sharing extra space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 5, 10, 5, 10 );
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		
		JPanel mainPanel = new JPanel( new BorderLayout() );
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout( new GridBagLayout() );
		
		final JLabel lblChairPersonConfControl = new JLabel( ResourceManager.getString(this, "lblChairPersonConfControl") );
		gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
      	tablePanel.add( lblChairPersonConfControl, gbc );

		final JLabel lblParticipantPersonConfControl = new JLabel( ResourceManager.getString(this, "lblParticipantPersonConfControl") );
		gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 0;
      	tablePanel.add( lblParticipantPersonConfControl, gbc );      	

        confControlsTable = new SgTable();
        // Both tables have three String columns that match the three-element rows built in
        // loadTableData.
        confControlsTable.setColumnTypes( new Object[] {String.class, String.class, String.class} );
		gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        
        // One label array serves as the column headers of both tables.
        String[] columnLabels = { ResourceManager.getString(this, "dialPrefix"),
        		ResourceManager.getString(this, "dialNum"),
        		ResourceManager.getString(this, "conferenceDescription") };
        confControlsTable.setColumnNames(columnLabels);
        // Widths 50, 50 and 300 add up to 400. The participant table uses 45, 45 and 200, which is
        // 290, to fit its smaller 350-wide pane.
        confControlsTable.setColumnWidths(new int[] {50,50,300});
        confControlsTable.setCellSelectionEnabled( true );
        
        tablePanel.add( confControlsTable, gbc );
        JScrollPane confControlScrollPane = SgTable.createTableScrollPane(confControlsTable);
        // These preferred sizes (500x350 and 350x350) are what pack uses to size the dialog.
        confControlScrollPane.setPreferredSize(new Dimension(500,350));
        tablePanel.add( confControlScrollPane, gbc );
        
        partipConfControlsTable = new SgTable();
        partipConfControlsTable.setColumnTypes( new Object[] {String.class, String.class, String.class} );
		gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 1;
        partipConfControlsTable.setColumnNames(columnLabels);
        partipConfControlsTable.setColumnWidths(new int[] {45,45,200});
        partipConfControlsTable.setCellSelectionEnabled( true );
        
        tablePanel.add( partipConfControlsTable, gbc );
        JScrollPane partipConfScrollPane = SgTable.createTableScrollPane(partipConfControlsTable);
        partipConfScrollPane.setPreferredSize(new Dimension(350,350));
        tablePanel.add( partipConfScrollPane, gbc );
        
        // The table panel sits WEST in a panel that sits NORTH of the content pane, so any extra
        // dialog space stays empty below and to the right of the tables.
        mainPanel.add(tablePanel, BorderLayout.WEST);
        getContentPane().add( mainPanel, BorderLayout.NORTH );
        
        loadTableData();
        
	}
	
	/**
	 * Builds both command lists as rows of localized strings and inserts each row into its table
	 * in list order. The chair list has 19 rows and the participant list has 7.
	 */
	private void loadTableData()
	{
		Vector<String[]> chairPersonVec = new Vector<String[]>();

		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key1" ) ,
				ResourceManager.getString( this, "enableDisableAudio" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key2" ), 
				ResourceManager.getString( this, "key0to9" ) ,
				ResourceManager.getString( this, "playAudioEmoticon" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key2" ) ,
				ResourceManager.getString( this, "startStopChat" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key3" ) ,
				ResourceManager.getString( this, "enableDisableAudio" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key4" ) ,
				ResourceManager.getString( this, "lockConference" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key5" ) ,
				ResourceManager.getString( this, "unlockConference" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key6" ) ,
				ResourceManager.getString( this, "mute" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key7" ) ,
				ResourceManager.getString( this, "unmute" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key8" ) ,
				ResourceManager.getString( this, "conferenceContinues" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key9" ) ,
				ResourceManager.getString( this, "startStopAudio" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "keySharp" ) ,
				ResourceManager.getString( this, "countParticipants" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keySharp" ), 
				ResourceManager.getString( this, "keySharp" ) ,
				ResourceManager.getString( this, "muteAllPaticipants" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key8" ), 
				ResourceManager.getString( this, "key8" ) ,
				ResourceManager.getString( this, "allowUnmute" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key9" ), 
				ResourceManager.getString( this, "key1" ) ,
				ResourceManager.getString( this, "startCollab" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key9" ), 
				ResourceManager.getString( this, "key2" ) ,
				ResourceManager.getString( this, "stopCollab" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key9" ), 
				ResourceManager.getString( this, "key9" ) ,
				ResourceManager.getString( this, "unmuteAllPaticipants" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key0" ), 
				ResourceManager.getString( this, "key0" ) ,
				ResourceManager.getString( this, "askOperator" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "key1" ), 
				ResourceManager.getString( this, "key1" ) ,
				ResourceManager.getString( this, "endConference" )} );
		
		chairPersonVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "keyStar" ) ,
				ResourceManager.getString( this, "listCommands" )} );
		
		// The participant list repeats several chair rows (emoticon, mute, unmute, count,
		// operator, list commands) and adds assumeChair, which appears only here.
		Vector<String[]> participantVec = new Vector<String[]>();
		
		participantVec.add( new String[] { ResourceManager.getString( this, "key2" ), 
				ResourceManager.getString( this, "key0to9" ) ,
				ResourceManager.getString( this, "playAudioEmoticon" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key0" ) ,
				ResourceManager.getString( this, "assumeChair" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key6" ) ,
				ResourceManager.getString( this, "mute" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "key7" ) ,
				ResourceManager.getString( this, "unmute" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "keySharp" ) ,
				ResourceManager.getString( this, "countParticipants" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "key0" ), 
				ResourceManager.getString( this, "key0" ) ,
				ResourceManager.getString( this, "askOperator" )} );
		
		participantVec.add( new String[] { ResourceManager.getString( this, "keyStar" ), 
				ResourceManager.getString( this, "keyStar" ) ,
				ResourceManager.getString( this, "listCommands" )} );
		
		// Each row is inserted at index i as i counts up from 0, so it lands after the one before
		// and the table keeps the list's order.
		for( int i = 0; i < chairPersonVec.size(); i++ )
		{
			confControlsTable.insertItem(i, chairPersonVec.get(i) );
		}

		for( int j = 0; j < participantVec.size(); j++ )
		{
			partipConfControlsTable.insertItem(j, participantVec.get(j) );
		}
		
		// Clearing empties only the local vectors; the String arrays already handed to the tables
		// are separate objects and stay as they are.
		chairPersonVec.clear();
		participantVec.clear();
	}
	
}
