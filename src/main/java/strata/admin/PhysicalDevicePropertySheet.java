/*
 * A form for creating, copying or editing one physical device. The constructors only store the
 * object to notify, the device key and the copy flag. init then builds the fields and either loads
 * the device (duplicating it in copy mode) or starts from a blank one when the key is null or 0.
 * On save, the field values are pushed into the model and checked for required fields. The device
 * is then stored, three property-type caches are cleared, the owner is told to refresh, and the
 * sheet closes. Persistence failures become messages and leave the sheet open.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PhysicalDevice;
import strata.common.bo.PhysicalDeviceBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class PhysicalDevicePropertySheet extends PropertySheet
{
	PhysicalDevice physicalDevice;

	JLabel lblDeviceName;
	JLabel lblInvisible;
	JLabel lblDeviceType;
	JLabel lblDescription;
	JLabel lblMaxSpeed;

	JCheckBox cbxInService;
	PropTypeComboBox cboDeviceType;    // propType=1, DataType= "PHYSICAL DEVICE"
	JTextField txfDeviceName;
	JTextField txfDescription;
	JTableComboBox cboMaxSpeed;

	UpdateInterface notifyObject;
	Integer pkPhysicalDevice;
	boolean isCopy=false;

	/**
	 * The shorter constructors chain down with key 0, which init treats as a new device.
	 */
	public PhysicalDevicePropertySheet()
	{
		this(null, false);
	}

	public PhysicalDevicePropertySheet( UpdateInterface objToNotify )
	{
		this(objToNotify, false);
	}

	public PhysicalDevicePropertySheet( UpdateInterface objToNotify, boolean isCopy)
	{
		this ( objToNotify, new Integer(0), isCopy );
	}


	public PhysicalDevicePropertySheet(UpdateInterface objToNotify, Integer pkPhysicalDevice, boolean isCopy)
	{
		notifyObject = objToNotify;
		this.pkPhysicalDevice = pkPhysicalDevice;
		this.isCopy=isCopy;

		setButtonAlignment( "BOTTOM_RIGHT" );
	}

	public void init()
	{
		super.init();
		showApply(false);
		showStatusBar(false);

		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		JPanel pnlCenter = new JPanel(new BorderLayout());

		// This is the same property type 1 and "PHYSICAL DEVICE" name whose cache save clears
		// after storing.
		cboDeviceType = new PropTypeComboBox(1, "PHYSICAL DEVICE");
		cboDeviceType.setColumnWidths(new int[]{120});
		lblDeviceName = new JLabel();
		lblDeviceType = new JLabel();
		lblDescription = new JLabel();
		lblMaxSpeed = new JLabel();
		// This hidden label fills column 0 of row 4, so the in-service check box sits in column 1
		// like the other inputs.
		lblInvisible = new JLabel("hide");
		lblInvisible.setVisible(false);
		cbxInService = new JCheckBox();
		txfDeviceName = new JLimitedTextField("", 20, 32);
		txfDescription = new JLimitedTextField("", 20, 60);
		cboMaxSpeed = new JTableComboBox();
		cboMaxSpeed.setColumnWidths(new int[]{30});
		// The speeds are listed from highest to lowest. When a device is loaded,
		// setSelectedItemByString selects the entry that matches its stored max speed.
		cboMaxSpeed.addItem(new String[]{"38400"});
		cboMaxSpeed.addItem(new String[]{"19200"});
		cboMaxSpeed.addItem(new String[]{"14400"});
		cboMaxSpeed.addItem(new String[]{"9600"});
		cboMaxSpeed.addItem(new String[]{"4800"});
		cboMaxSpeed.addItem(new String[]{"2400"});
		cboMaxSpeed.addItem(new String[]{"1200"});

		//panel to hold the user entry component
		//have things set up on a table layout
		TableLayout userEntryLayout = new TableLayout();
		userEntryLayout.columnSpacing(4);
		userEntryLayout.rowSpacing(4);
		JPanel userEntry = new JPanel(userEntryLayout);

		//add components on by explicitly passing the row and column.
		userEntry.add("0 0 lwWhH", lblDeviceName);
		userEntry.add("1 0 lhH", txfDeviceName);
		userEntry.add("0 1 lwWhH", lblDescription);
		userEntry.add("1 1 lhH", txfDescription);
		userEntry.add("0 2 lwWhH", lblDeviceType);
		userEntry.add("1 2 lhH", cboDeviceType);
		userEntry.add("0 3 lwWhH", lblMaxSpeed);
		userEntry.add("1 3 lhH", cboMaxSpeed);
		userEntry.add("0 4 lwWhH", lblInvisible);
		userEntry.add("1 4 lhHwW", cbxInService);

		JPanel north = new JPanel(new BorderLayout());
		north.add(userEntry, BorderLayout.NORTH);

		pnlCenter.add(north, BorderLayout.CENTER);
		add(getEmptyBorderPanel(pnlCenter), BorderLayout.CENTER);

		registerComponents( );

		// A key that is null or 0 means a new device. Any other key is read from storage.
		if (pkPhysicalDevice != null && !pkPhysicalDevice.equals(new Integer(0)) )
		{
			try
			{
				PhysicalDevice origDevice = null;
				if ( isCopy )
				{
					// In copy mode only the duplicate is kept and edited, so the original read
					// object is never stored from here.
					origDevice = (PhysicalDevice) BO.read( new PhysicalDeviceBOKey( pkPhysicalDevice) );
					physicalDevice = (PhysicalDevice)origDevice.duplicate();
				} else
				{
					physicalDevice = (PhysicalDevice) BO.read( new PhysicalDeviceBOKey( pkPhysicalDevice ) );
				}
			}
			catch( Exception e ) {
				Log.error(e,"C3CE00059-Exception getting Physical Device information");
			}

			// If the read threw, the error was only logged, physicalDevice is still null, and the
			// fields stay blank.
			if( physicalDevice != null )
			{
				txfDeviceName.setText( physicalDevice.getDeviceName() );
				if ( isCopy )
				{
					// The copy prefix is put in front of the loaded name and cut back to 32
					// characters, the same 32 given when the name field was built. For example, a
					// 40-character result keeps only its first 32 characters.
					String copyDeviceName = ResourceManager.getString(this,"copyOfMsg") + " " + txfDeviceName.getText();
					if( copyDeviceName.length() > 32 )
					{
						copyDeviceName = StringUtils.substring( copyDeviceName, 0, 32 );
					}
					txfDeviceName.setText( copyDeviceName );
				}

				cbxInService.setSelected( physicalDevice.getInService() );
				cboDeviceType.setSelectedItemByKey( physicalDevice.getDeviceType() );
				txfDescription.setText( physicalDevice.getDescription() );
				cboMaxSpeed.setSelectedItemByString( physicalDevice.getMaxSpeed() );
			}
		}else
		{
			physicalDevice = new PhysicalDevice();
		}
		setDefaultComponent(txfDeviceName);

		// The OK button is disabled only when a deletion leaves the name empty, and any insertion
		// enables it again. The button's starting state is not set here.
		txfDeviceName.getDocument().addDocumentListener( new DocumentListener() {

			public void removeUpdate( DocumentEvent e ) {
				if ( StringUtil.isEmpty(txfDeviceName.getText()) ) {
					btnOK.setEnabled(false);
				}
			}

			public void changedUpdate( DocumentEvent e ) {}

			public void insertUpdate( DocumentEvent e ) {
				btnOK.setEnabled(true);
			}
		} );
	}

	public void setViewOnly()
	{
		// Every one of the five inputs is disabled, so the loaded values can only be viewed.
		setDefaultComponent(lblDeviceName);

		cbxInService.setEnabled(false);
		cboDeviceType.setEnabled(false);
		txfDeviceName.setEnabled(false);
		txfDescription.setEnabled(false);
		cboMaxSpeed.setEnabled(false);
	}

	public void destroy()
	{
	}

	public void addNotify()
	{
		super.addNotify();
		if( getRootPane() != null )
		{
			// When the sheet has a root pane, OK becomes the default button, so Enter triggers it.
			getRootPane().setDefaultButton( btnOK );
			btnOK.requestFocus();
		}
	}

	private void registerComponents(  )
	{
		// Only the labels, the two buttons and the check box are registered. The text fields and
		// combo boxes are not.
		register( "lblDeviceName", lblDeviceName );
		register( "lblDeviceType", lblDeviceType );
		register( "lblDescription", lblDescription );
		register( "lblMaxSpeed", lblMaxSpeed );
		register( "btnOK", btnOK );
		register( "btnCancel", btnCancel );
		register( "cbxInService", cbxInService );
	}

	private void updatePhysicalDeviceModel()
	{
		physicalDevice.setInService( cbxInService.isSelected() );

		// getSelectedValue(0) reads the first column of the selected row, the column the combo
		// boxes were set up with.
		String devType = (String)cboDeviceType.getSelectedValue(0);
		physicalDevice.setDeviceType( devType );

		physicalDevice.setDeviceName( txfDeviceName.getText() );
		physicalDevice.setDescription( txfDescription.getText() );

		physicalDevice.setMaxSpeed( (String)cboMaxSpeed.getSelectedValue(0) );
	}

	public boolean isDataValid()
	{
		// The model is filled from the form first, so validation checks what is on screen. A
		// result of exactly one element counts as valid; otherwise the second element is shown as
		// the message code.
		updatePhysicalDeviceModel();
		Vector vec = physicalDevice.allRequiredFieldsEntered();
		if ( vec.size() == 1 )
		{
			return true;
		}

		Display.message( new SystemMessage( (String)vec.elementAt(1) ) );
		return false;
	}

	class Adapter extends GUIAdapter
	{
		public Adapter( PhysicalDevicePropertySheet cgps )
		{
			super( cgps );
		}
	}

	public Adapter getAdapter( PhysicalDevicePropertySheet cgps )
	{
		return new Adapter( cgps );
	}

	class MyActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent ae )
		{
			saveChanges();
		}
	}

	public void saveChanges()
	{
		save();
	}

	public String getChangedItemString()
	{
		return "Physical Device";
	}

	public boolean isChanged()
	{
		return false;
	}

	private void save()
	{
		try
		{
			setWindowBusy(true);
			if ( isDataValid() )
			{
				// The sheet is closed only after a successful store, cache clearing and owner
				// notification. Every failure below leaves it open for correction.
				physicalDevice.store();

				PropertyTypeManager.clearCache(1, "PHYSICAL DEVICE");
				PropertyTypeManager.clearCache(1, "PORT POOLS");
				PropertyTypeManager.clearCache(1, "PORT_DEVICE");

				if ( notifyObject != null )
				{
					notifyObject.updateList();
				}
				getProxy().setClosed(true);
			}
		}
		catch ( BOException be )
		{
			// The cause is unwrapped through up to two BOException layers before the code checks
			// for a PersisterException.
			Exception emb = be.getNestedException();
			if ( emb instanceof BOException )
			{
				emb = ( ( BOException ) emb ).getNestedException();
			}
			if ( emb instanceof PersisterException )
			{
				PersisterException pe = ( PersisterException ) emb;
				SQLException sql = pe.getSQLException();
				// SQL error code 1 is reported with the UNQ_CONST message. Any other code, or a
				// non-persister cause, gets GEN_PERERR.
				if ( sql.getErrorCode() == 1 )
				{
					Display.message( buildSystemMessage( physicalDevice, "UNQ_CONST" ) );
					// These early returns still run the finally block, so the busy flag is
					// cleared.
					return;
				}
				else
				{
					Display.message( buildSystemMessage( physicalDevice, "GEN_PERERR" ) );
					return;
				}
			}
			else
			{
				Display.message( buildSystemMessage( physicalDevice, "GEN_PERERR" ) );
				return;
			}
		}
		catch ( Exception e )
		{
			// Other failures are logged and reported, and leave the sheet open.
			Log.error( e, "C3CE00060-Error storing physical device" );
			Display.message( "GEN_PERERR", new String[]{ "physical device" } );
		}
		finally
		{
			setWindowBusy(false);
		}
	}

	private SystemMessage buildSystemMessage( PhysicalDevice bo, String code )
	{
		SystemMessageParameter smp2 = null;
		SystemMessageParameter smp = null;

		// UNQ_CONST gets two parameters: the device name as "0" and "physical device" as "1". Any
		// other code gets only "physical device" as "0". For example, a device named X gives
		// "0"=X, "1"=physical device.
		if ( code.equals( "UNQ_CONST" ) )
		{
			smp = new SystemMessageParameter( "0", bo.getDeviceName() );
			smp2 = new SystemMessageParameter( "1", "physical device" );
		}
		else
		{
			smp = new SystemMessageParameter( "0", "physical device" );
		}

		BOCollection boc = new BOCollection();
		boc.add( smp );
		if ( smp2 != null )
		{
			boc.add( smp2 );
		}
		SystemMessage sm = new SystemMessage( "Error storing physical device --> " + bo.getDeviceName(), code, boc );
		return sm;
	}
}
