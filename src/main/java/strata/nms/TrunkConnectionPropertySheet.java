/*
 * Edits one trunk connection between the switch shown in the parent SwitchPropertySheet and a
 * terminating switch picked from a combo box. The constructor stores the parent sheet and switch
 * name, and substitutes an empty TrunkConnection marked as new when given null. init builds a
 * six-row form, fills it from the model, and locks either nothing or the origin group and member.
 * save copies the form into the model and validates it. On success it marks the connection and the
 * parent's switch modified, adds the connection to the parent (new ones only), refreshes the
 * parent's table and calls Canceled().
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.SystemMessage;
import strata.common.bo.TrunkConnection;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class TrunkConnectionPropertySheet extends PropertySheet
{
	/**
	 * Never null after the constructor, because a null argument is replaced by a fresh
	 * TrunkConnection.
	 */
	TrunkConnection trunkConnection;

	JLabel lblSwitch1, lblTrunkGroup1, lblTrunkMember1, lblSwitch2, lblTrunkGroup2, lblTrunkMember2;
	JTextField txfSwitch1;
	PropTypeComboBox cboSwitch2;
	JTextField txfTrunkGroup1, txfTrunkMember1, txfTrunkGroup2, txfTrunkMember2;
	/**
	 * Parent sheet: its switchObject supplies the origin switch key and is marked modified on
	 * save, and it receives the list and table updates.
	 */
	SwitchPropertySheet notifyObject;
	Integer pkSwitch1;
	String theSwitch1;

	/**
	 * True only when the constructor received null; it decides which origin fields stay editable
	 * and whether save adds the connection to the parent's list.
	 */
	private boolean newTrunkConn = false;

	//-----------------------------------------------
	// Constructor
	//-----------------------------------------------
	public TrunkConnectionPropertySheet( TrunkConnection theTrunk, SwitchPropertySheet sps, String switchName )
	{
		notifyObject = sps;
		theSwitch1 = switchName;

		if (theTrunk == null)
		{
			// create trunk connection then
			theTrunk = new TrunkConnection();
			newTrunkConn = true;
		}

		trunkConnection = theTrunk;

		setButtonAlignment( "BOTTOM_RIGHT" );
	}

	//-----------------------------------------------
	// Initializations
	//-----------------------------------------------
	public void init( )
	{
		super.init( );
		showApply( false );
		showStatusBar( false );
		getProxy( ).setMaximizable( false );
		getProxy( ).setIconifiable( false );

		// Our local panel for attribute info
		JPanel pnlCenter = new JPanel( new BorderLayout( ) );

		// Create components
		txfSwitch1 = new JTextField( );
		txfTrunkGroup1 = new JTextField( );
		txfTrunkMember1 = new JTextField( );

		// Column 0 gets zero width and column 1 gets 130; at save, column 1's selected value
		// becomes the terminating switch name and the key value becomes its numeric key.
		cboSwitch2 = new PropTypeComboBox( 1, "SWITCH", true );
		cboSwitch2.setColumnWidths( new int[]{ 0, 130 } );

		txfTrunkGroup2 = new JTextField( );
		txfTrunkMember2 = new JTextField( );

		lblSwitch1 = new JLabel( );
		lblTrunkGroup1 = new JLabel( );
		lblTrunkMember1 = new JLabel( );
		lblSwitch2 = new JLabel( );
		lblTrunkGroup2 = new JLabel( );
		lblTrunkMember2 = new JLabel( );

		TableLayout table = new TableLayout( );
		table.columnSpacing( 4 );
		table.rowSpacing( 5 );

		JPanel userEntry = new JPanel( table );

		// The first two numbers in each constraint are column and row: labels sit in column 0 and
		// inputs in column 1, over rows 0 to 5.
		userEntry.add( "0 0 lwW" , lblSwitch1 );
		userEntry.add( "1 0 l" , txfSwitch1 );
		userEntry.add( "0 1 lwW", lblTrunkGroup1 ) ;
		userEntry.add( "1 1 l" , txfTrunkGroup1 );

		userEntry.add( "0 2 lwW" , lblTrunkMember1 );
		userEntry.add( "1 2 l" , txfTrunkMember1 );
		userEntry.add( "0 3 lwW", lblSwitch2 ) ;
		userEntry.add( "1 3 l" , cboSwitch2 );
		userEntry.add( "0 4 lwW" , lblTrunkGroup2 );
		userEntry.add( "1 4 l" , txfTrunkGroup2 );
		userEntry.add( "0 5 lwW", lblTrunkMember2 ) ;
		userEntry.add( "1 5 l" , txfTrunkMember2 );

		JPanel north = new JPanel( new BorderLayout( ) );
		north.add( userEntry, BorderLayout.NORTH );
		pnlCenter.add( north, BorderLayout.CENTER );

		add( getEmptyBorderPanel( pnlCenter ), BorderLayout.CENTER );

		// do the rest of the stuff
		registerComponents( );

		// Must run after the components exist; switch 1's text it loads is then overwritten with
		// the name passed to the constructor.
		getTrunkConnectionData( );

		txfSwitch1.setText( theSwitch1 );
		txfSwitch1.setEditable( false );

		// Origin group and member are written into the connection's key at save, so they stay
		// editable only for a new connection; an existing one starts focus on the terminating
		// switch instead.
		if ( newTrunkConn )
		{
			setDefaultComponent( txfTrunkGroup1 );
		}
		else
		{
			txfTrunkGroup1.setEditable( false );
			txfTrunkMember1.setEditable( false );
			setDefaultComponent( cboSwitch2 );
		}
	}

	// set this to view only
	public void setViewOnly( )
	{
		// Disables every input; labels are left as they are.
		txfSwitch1.setEnabled( false );
		txfTrunkGroup1.setEnabled( false );
		txfTrunkMember1.setEnabled( false );

		cboSwitch2.setEnabled( false );
		cboSwitch2.setEnabled( false );

		txfTrunkGroup2.setEnabled( false );
		txfTrunkMember2.setEnabled( false );

		return;
	}

	public void destroy( )
	{
	}

	public void addNotify( )
	{
		// Once the sheet sits in a root pane, OK becomes the default button, so Enter triggers it,
		// and OK takes focus.
		super.addNotify( );
		if ( getRootPane( ) != null )
		{
			getRootPane( ).setDefaultButton( btnOK );
			btnOK.requestFocus( );
		}
	}

	//-----------------------------------------------
	// Register with Adapter
	//-----------------------------------------------
	public void registerComponents( )
	{
		// Only the six labels are registered, each under its own field name; the inputs are not.
		register( "lblSwitch1", lblSwitch1 );
		register( "lblTrunkGroup1", lblTrunkGroup1 );
		register( "lblTrunkMember1" , lblTrunkMember1 );
		register( "lblSwitch2" , lblSwitch2 );
		register( "lblTrunkGroup2" , lblTrunkGroup2 );
		register( "lblTrunkMember2" , lblTrunkMember2 );
	}

	//-----------------------------------------------
	// Here is where we can put the model data into
	// the GUI
	//-----------------------------------------------
	private void getTrunkConnectionData( )
	{
		if ( trunkConnection != null )
		{
			txfSwitch1.setText( trunkConnection.getOrigSwitch( ) );
			txfTrunkGroup1.setText( trunkConnection.getOrigTrunkGroup( ) );
			txfTrunkMember1.setText( trunkConnection.getOrigTrunkMember( ) );

			// The terminating switch is selected by its name string, not by its key.
			cboSwitch2.setSelectedItemByString( trunkConnection.getTermSwitch( ) );
			txfTrunkGroup2.setText( trunkConnection.getTermTrunkGroup( ) );
			txfTrunkMember2.setText( trunkConnection.getTermTrunkMember( ) );
		}
	}

	//-----------------------------------------------
	// Here is where we can move the data to the
	// business object
	//-----------------------------------------------
	private void updateTrunkConnectionModel( )
	{
		// The origin switch key comes from the parent's switch object, not from the switch 1 text,
		// so notifyObject and its switchObject must be set.
		trunkConnection.getKey( ).origPkSwitch = notifyObject.switchObject.getPkSwitch( );
		trunkConnection.getKey( ).origTrunkGroup = txfTrunkGroup1.getText( );
		trunkConnection.getKey( ).origTrunkMember = txfTrunkMember1.getText( );

		trunkConnection.setTermSwitch( ( String ) cboSwitch2.getSelectedValue( 1 ) );
		trunkConnection.setOrigSwitch( txfSwitch1.getText( ) );
		// The combo's key value is a string and is converted to an Integer by NumberUtil.
		trunkConnection.setTermPkSwitch( NumberUtil.getInteger( ( String ) cboSwitch2.getKeyValue( ) ) );
		trunkConnection.setTermTrunkGroup( txfTrunkGroup2.getText( ) );
		trunkConnection.setTermTrunkMember( txfTrunkMember2.getText( ) );
	}

	class Adapter extends GUIAdapter
	{
		public Adapter( TrunkConnectionPropertySheet cgps )
		{
			super( cgps );
		}
	}

	/**
	 * Each call wraps the given sheet in a new Adapter.
	 */
	public Adapter getAdapter( TrunkConnectionPropertySheet cgps )
	{
		return new Adapter( cgps );
	}
	//-------------------------------
	// My Config Action Listener class
	//-------------------------------
	class MyActionListener implements ActionListener
	{
		/**
		 * Runs the same save path as saveChanges.
		 */
		public void actionPerformed( ActionEvent ae )
		{
			save( );
		}
	}

	public void saveChanges( )
	{
		save( );
		return ;
	}

	/**
	 * This method is to return a string that describes the property these objects were representing.
	 *
	 * @return A String representing this component.
	 */
	public String getChangedItemString( )
	{
		return "Trunk Connection";
	}

	/**
	 * Returns a boolean to notify the container of property changes.
	 *
	 * @return True if the property has changed.
	 */
	public boolean isChanged( )
	{
		// Reports no pending change whatever was edited.
		return false;
	}

	private void save( )
	{
		// The model is updated before validation; isDataValid updates it again, so both see the
		// same form values.
		setWindowBusy( true );

		// first update the model
		updateTrunkConnectionModel( );
		if ( isDataValid( true ) )
		{
			try
			{
				trunkConnection.setIsModified( true );
				notifyObject.switchObject.setIsModified( true );
			}
			catch ( Exception re )
			{
				Log.error( re, "C3CE01040-Exception storing Trunk Connection" );
				setWindowBusy( false );
			}

			if (	notifyObject != null )
			{
				// An existing connection is already in the parent's list, so only the table
				// refresh is needed for it.
				if ( newTrunkConn )
					// only add it to the list if this trunk connection was newly created
					notifyObject.updateTrunkConnectionList( trunkConnection );;
				notifyObject.trunkConnectionsTableRefresh( );
			}

			setWindowBusy( false );
			// Reached only on valid data; on invalid data the sheet stays open with the busy state
			// cleared.
			Canceled( );
		}
		else
		{
			setWindowBusy( false );
		}
		return ;
	}

	private boolean isDataValid( boolean reportErrors )
	{
		updateTrunkConnectionModel( );
		// Code treats a one-element vector as valid; with more, element 1 holds the message key
		// shown to the user.
		Vector vec = trunkConnection.allRequiredFieldsEntered( );
		// Also ensure that switch1 isn't the same as switch2
		if ( trunkConnection.getOrigSwitch( ).equals( trunkConnection.getTermSwitch( ) ) )
		{
			// a lone valid flag is dropped so the switch key lands at index 1
			if ( vec.size( ) == 1 )
				vec.removeAllElements( );
			vec.addElement( new Boolean( false ) );
			vec.addElement( "DIFF_SWITCHES" );
		}
		if ( vec.size( ) == 1 )
			return true;
		else
		{
			// We have errors, must display
			Display.message( new SystemMessage( "" +  vec.elementAt( 1 ) ) );
			return false;
		}
	}// end isDataValid(...)

} // end class
