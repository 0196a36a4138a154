/*
 * Shows a dialog in which the user assigns registration numbers on SIP devices to the station of a
 * StationAction. init builds the panels, then fetches the candidate rows through SIPDeviceManager
 * inside a foxtrot Worker task and shows them in a table. The table is backed by
 * PossibleRegistrationTableModel, which holds one 12-entry String array per row, and
 * RegistrationNumberEditor edits column 10. One shared listener handles two controls. The customer
 * checkbox re-runs the fetch with its selected state. The OK button turns every row that has a
 * positive registration number into a SIPDeviceRelation. For Polycom devices it first asks the
 * user to confirm any gap in consecutive registrations, and only then hands all the relations to
 * the StationAction.
 */
package strata.sipdevice.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.WarningDialog;
import strata.util.NumberUtil;

//*****************************************************************************
/**
 * NewSIPDeviceRegistrationDialog
 * Lets the user pick registration numbers on SIP devices for a station.
 */
//*****************************************************************************
public class NewSIPDeviceRegistrationDialog extends FrameworkDialog
{
	//*****************************************************************************
	//	member variables
	//*****************************************************************************
	private MyActionListener myActionListener;

	/**
	 * Both panel fields are rebuilt on every call to their getters.
	 */
	private JPanel pnlDialog;
	private JPanel pnlContents;

	/**
	 * Assigned from the table's selection model when the contents panel is built.
	 */
	ListSelectionModel stationTableSelModel;

	/**
	 * Supplies the customer key, subscriber SID, station SID, directory number and target station
	 * registrations. It also receives the confirmed registrations.
	 */
	private StationAction stAction;

	/**
	 * Created in getContentsPanel. Its model is replaced after each successful load.
	 */
	private SgTable table;

	/**
	 * Its selected state becomes the first argument of getPossibleSIPDeviceRegistrations on
	 * reload; the first load in init always passes false.
	 */
	private JCheckBox chkCustomer;

	//*****************************************************************************
	/**
	 * Constructor for NewSIPDeviceRegistrationDialog
	 *
	 * @param      parent, isModal, stAction
	 */
	//*****************************************************************************
	public NewSIPDeviceRegistrationDialog ( Frame parent, boolean isModal, StationAction stAction )
	{
		super ( parent, isModal );
		this.stAction = stAction;
		// init must run after stAction is assigned, because the editor and the data task both read
		// it.
		init();
	}

	//*****************************************************************************
	/**
	 * Builds the dialog and loads the possible registrations.
	 */
	//*****************************************************************************
	protected void init()
	{
		I18NManager.register( this, "frame", this );

		getContentPane().add( getCentralPanel(), BorderLayout.CENTER );
		pack();
		// The dialog is positioned after pack(), once its size is known.
		setDialogLocation();

		//--------------------
		// Worker.post() and Task keep the UI responsive while the data is fetched.
		//--------------------
		try
		{
			// Worker.post blocks until the task finishes and returns the task's result. An
			// exception thrown in run is rethrown here and handled by the catch below.
			ArrayList data = (ArrayList) Worker.post( new Task() {
				public Object run() throws Exception
				{
					return SIPDeviceManager.getService().getPossibleSIPDeviceRegistrations(false,
					                                                                      stAction.getPkCustomer(),
					                                                                      stAction.getAvailableStation().getSubscriberSID() );
				}
			});

			// The service result is cast to ArrayList; each element must be a String array with at
			// least 12 entries, as getValueAt indexes into it.
			table.setModel( new PossibleRegistrationTableModel( data ) );
		}
		catch( Exception e )
		{
			// On failure the table keeps no data model from this call; the error is logged and
			// reported to the user.
			Log.error( e, "Error requesting data for new SIP Device Registration Dialog" );
			// The error box has an empty title. The dialog stays open with an empty table.
			JOptionPane.showMessageDialog( this,
			                               getI18NString( getClass(), "loadError" ),
			                               "",
			                               JOptionPane.ERROR_MESSAGE );
		}
	}

	//*****************************************************************************
	/**
	 * @return      the central panel
	 */
	//*****************************************************************************
	private JPanel getCentralPanel()
	{
		if ( pnlDialog != null )
			;
		pnlDialog = new JPanel( new BorderLayout() );
		// The table and its controls go in the centre, with the framework's buttons below them.
		pnlDialog.add( getContentsPanel(), BorderLayout.CENTER );
		pnlDialog.add( getButtonsPanel(), BorderLayout.SOUTH );

		return pnlDialog;
	}

	//*****************************************************************************
	/**
	 * @return      the contents panel
	 */
	//*****************************************************************************
	private JPanel getContentsPanel()
	{
		if ( pnlContents != null )
			;
		pnlContents = new JPanel( new BorderLayout() );
		JPanel pnlTop2 = new JPanel( new BorderLayout() );
		pnlTop2.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 5 ) );

		JPanel pnlTop = new JPanel( new GridBagLayout() );
		pnlTop.setBorder( BorderFactory.createTitledBorder( "" ) );

		table = new SgTable();
		// Single selection matters because RegistrationNumberEditor reads its row from the minimum
		// selection index.
		table.setMultiSelection( false );

		// Columns 0–5 and 11 have empty labels and zero width, so they are hidden. Column 0 holds
		// the device SID, 2 the highest allowed number, 3 and 4 the values passed to the editor's
		// lookup, and 11 the vendor.
		String[] col_labels = { "",
		                        "",
		                        "",
		                        "",
		                        "",
		                        "",
		                        getI18NString( getClass(), "device_name" ),
		                        getI18NString( getClass(), "mac_address" ),
		                        getI18NString( getClass(), "subscriber_name" ),
		                        getI18NString( getClass(), "station_dn" ),
		                        getI18NString( getClass(), "reg_number" ),
		                        ""
		                      };

		int[] col_widths = { 0, 0, 0, 0, 0, 0, 200, 100, 100, 100, 50, 0 };

		table.setColumnNames( col_labels );
		table.setColumnWidths( col_widths );
		// Registered for Object.class, so it serves any editable cell; only column 10 is made
		// editable by the model below.
		table.setDefaultEditor( Object.class, new RegistrationNumberEditor( stAction ) );
		JScrollPane scrPane = SgTable.createTableScrollPane( table );
		scrPane.setPreferredSize( new Dimension( 600, 100 ) );

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets( 5, 5, 5, 5 );

		chkCustomer = new JCheckBox();
		// The checkbox shares the OK button's listener; actionPerformed tells them apart by event
		// source.
		chkCustomer.addActionListener( getActionListener() );
		register( chkCustomer, "chkCustomer" );
		pnlTop.add( chkCustomer, gbc );

		JLabel lblMsg = new JLabel( "FOO BAR" );
		register( lblMsg, "lblMsg" );
		gbc.gridy++;
		pnlTop.add( lblMsg, gbc );

		gbc.gridy++;
		// The table goes in the third grid row and takes all spare space in both directions.
		gbc.gridheight = 2;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		pnlTop.add( scrPane, gbc );

		stationTableSelModel = table.getSelectionModel();

		pnlContents.add( pnlTop, BorderLayout.CENTER );
		return pnlContents;
	}

	//*****************************************************************************
	/**
	 * @return      the buttons panel
	 */
	//*****************************************************************************
	protected JPanel getButtonsPanel()
	{
		register( btnOk, "btnOk" );
		btnOk.addActionListener( getActionListener() );
		// The cancel button is removed, so OK is the only button wired to this listener. The
		// default-button setting lets Enter trigger OK.
		removeCancelButton();
		getRootPane().setDefaultButton( btnOk );

		return super.getButtonsPanel();
	}

	//*****************************************************************************
	/**
	 * @return      the shared action listener
	 */
	//*****************************************************************************
	private ActionListener getActionListener()
	{
		// The listener is created once and reused, so every control reports to the same instance.
		if ( myActionListener == null )
		{
			myActionListener = new MyActionListener();
		}

		return myActionListener;
	}

	//*****************************************************************************
	//				Inner class MyActionListener
	//*****************************************************************************

	//*****************************************************************************
	/**
	 * MyActionListener - consolidate all action listeners
	 */
	//*****************************************************************************
				private
				class MyActionListener
				implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{

			Object source = event.getSource();

			if ( source == btnOk )
			{
				// Commits any open cell edit, so the value just chosen in the editor reaches the
				// model before the rows are read.
				table.stopAllCellEditing();

				String msg = "";
				BOCollection relations = new BOCollection();

				// Loop the table and load the BO's
				int rowCount = table.getRowCount();
				for( int i = 0; i < rowCount; i++ )
				{
					Vector v = table.getRowData( i );
					// Only rows whose column 10 value is greater than zero become registrations.
					// The model stores 0 or an empty string for cleared cells, so those rows are
					// skipped.
					if ( NumberUtil.getInt( v.elementAt( 10 ) ) > 0 )
					{
						// Initailize a registration
						SIPDeviceRelation relation = new SIPDeviceRelation();
						relation.setSipDeviceSID( NumberUtil.getInteger( v.elementAt( 0 ) ) );
						relation.setRelationType( SIPDeviceRelation.STATION );
						// The station SID is stored as text in the relation value.
						relation.setRelationValue( stAction.getStationSID() + "" );
						relation.setRegistrationNumber( NumberUtil.getInt( v.elementAt( 10 ) ) );
						relation.setDirectoryNumber( stAction.getDirectoryNumber() );
						relation.setMacAddress( (String) v.elementAt( 7 ) );
						relation.setSubscriberName( (String) v.elementAt( 8 ) );
						// This replaces the directory number taken from the station action two
						// lines above, so the value stored is the one from column 9.
						relation.setDirectoryNumber( (String) v.elementAt( 9 ) );
						relation.setVendorName( (String)v.elementAt( 11 ) );

						/* Only check for line gap on Polycom devices */
						if ("Polycom".equals(relation.getVendorName()))
						{
						    // Check for line gap here
						    SIPDeviceInstance sdi = relation.getSIPDeviceInstance().createCopy();
						    // The line-gap check combines three sources: the device's own
						    // registrations, the registrations already on the target station for
						    // the same device SID, and the new relation.
						    List<SIPDeviceRelation> registrationsOnFeaturePanel = stAction.getTargetStation().sipDeviceRegistrations;
						    List<SIPDeviceRelation> sipDeviceRegistrations = sdi.getSipDeviceRegistrations();
						    for ( SIPDeviceRelation SDRelation : registrationsOnFeaturePanel )
						    {
							    if (!sipDeviceRegistrations.contains( SDRelation ))
							    {
								    if (SDRelation.getSipDeviceSID().equals( sdi.getDeviceSID() ))
								    {
									    sdi.add( SDRelation );
								    }
							    }
						    }
						    sdi.add( relation );
						    // The check runs on the instance returned by createCopy, after the
						    // merge and the new relation are applied.
						    boolean isConsecutive = sdi.isSatisfiedTheConsecutionOfRegistrations(null);
						    if (!isConsecutive)
						    {
							    // Ask the user if he wants to ignore the line gap.
							    boolean addConfirm = WarningDialog.confirmIfLineGapCanBeIgnored(sdi.getSipDeviceName(),
							    								sdi.getMacAddress(),
							    								NewSIPDeviceRegistrationDialog.this);
							    if (!addConfirm)
							    {
							    	// If the user declines, the whole OK action ends here.
							    	// Relations gathered from earlier rows are dropped, nothing
							    	// reaches stAction and the dialog stays open.
							    	return;
							    }
						    }
						}
						relations.add( relation );
					}
				}

				// Pass the relations to the station action
				for ( Object o : relations )
				{
					SIPDeviceRelation relation = (SIPDeviceRelation) o;
					stAction.addSIPDeviceRegistration( relation );
				}

				dispose();
			}
			else if ( source == btnCancel )
			{
				dispose();
			}
			else if ( source == chkCustomer )
			{
				try
				{
					// The reload uses the checkbox's current state. On failure the error is only
					// logged, and the table keeps its previous model.
					ArrayList data = (ArrayList) Worker.post( new Task() {
						public Object run() throws Exception
						{
							return SIPDeviceManager.getService().getPossibleSIPDeviceRegistrations( chkCustomer.isSelected(),
							                                                                       stAction.getPkCustomer(),
							                                                                       stAction.getAvailableStation().getSubscriberSID() );
						}
					});

					table.setModel( new PossibleRegistrationTableModel( data ) );
				}
				catch( Exception e )
				{
					Log.error( e, "Error requesting data for new SIP Device Registration Dialog" );
				}
			}
		}
	}

	/**
	 * Holds the service rows directly, so an edit made through setValueAt changes the String array
	 * inside the list it was given.
	 */
	class PossibleRegistrationTableModel extends SgAbstractTableModel
	{
		/** The rows (String arrays) to display in the table. */

		ArrayList regInfo;

		/**
		 * Constructor.
		 *
		 * @param regInfo The list of rows containing data to display
		 */
		public PossibleRegistrationTableModel( ArrayList regInfo )
		{
			this.regInfo = regInfo;
		}

		public int getRowCount()
		{
			// A null list shows as an empty table.
			return regInfo != null ? regInfo.size() : 0;
		}

		public int getColumnCount()
		{
			return 12;
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			if ( regInfo == null )
				return "";

			String info[] = (String [])regInfo.get( rowIndex );
			return info[columnIndex];
		}

		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Column 10, the registration number, is always editable; other columns defer to the
			// base model.
			if ( columnIndex == 10 )
			{
				return true;
			}
			return super.isCellEditable( rowIndex, columnIndex );
		}

		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			if ( regInfo == null )
				return;

			String info[] = (String [])regInfo.get( rowIndex );

			// Values from 0 up to the row's column 2 limit are stored as normalised text. Anything
			// else clears the cell. For example, with a limit of "4", the value 3 is stored as
			// "3", while 5 or -1 becomes "".
			if ( NumberUtil.getInt( aValue ) > -1 && NumberUtil.getInt( aValue ) <= NumberUtil.getInt( (String)info[2] ) )
			{
				validate( NumberUtil.getInt( aValue ) );
				info[columnIndex] = NumberUtil.getInt( aValue ) + "";
			}
			else
			{
				info[columnIndex] = "";
			}
		}

		public boolean validate( int value )
		{
			// Accepts every value
			return true;
		}

	}
}
