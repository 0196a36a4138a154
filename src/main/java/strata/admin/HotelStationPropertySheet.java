/*
 * Edits one hotel station in a small internal window. init builds the labels, text fields and
 * station-model combo, then fills them from the HotelStation passed to the constructor. The OK
 * button calls save, which runs isDataValid: required and format checks on the screen, then a copy
 * of the fields into the station, then a server check whose status codes become messages. If the
 * data passes, save may add the station to the owning HotelPropertySheet's collection, refreshes
 * that sheet's station table and closes the window. The constructor only stores references, so
 * setViewOnly and the other field users need init to have run first.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.HotelStation;
import strata.common.bo.StationModel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.hotel.HotelService;
import strata.common.service.hotel.HotelStationInfo;
import strata.common.service.hotel.HotelStationStatus;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Class for creating and editing hotel stations.
 */

public class HotelStationPropertySheet extends PropertySheet implements HotelStationStatus
{
	HotelStation hotelStation;
	/**
	 * Sent with each server check through HotelStationInfo.setPKCustomer.
	 */
	Integer pkCustomer;

	JLabel extensionLabel;
	JLabel voiceDNLabel;
	JLabel dataDNLabel;
	JLabel stationTypeLabel;
	JButton btnOK;
	JButton btnCancel;

	PropTypeTextField dataDNTextField;
	PropTypeTextField voiceDNTextField;
	JNumberTextField extensionTextField;
	JTableComboBox cboPhone;

	/**
	 * Set through setEditing; when true, save never adds the station to the parent's collection.
	 */
	private boolean isEditing = false;
	/**
	 * Set by the constructor; has the same effect on save as isEditing.
	 */
	private boolean editingNewConnection = false;
	JPanel propertyPanel;
	/**
	 * Raised and lowered by setLoading while holding lockMonitor, and never allowed below zero.
	 */
	private int lockCounter = 0;
	private Object lockMonitor = new Object();
	/**
	 * May be null; destroy and save check it before calling the parent sheet.
	 */
	HotelPropertySheet notifyObject;
	/**
	 * Cached by getAdapter, so destroy hands the parent the same adapter instance that was created
	 * earlier.
	 */
	Adapter adapter = null;

	/**
	 * Disables all input fields.
	 */
	public void setViewOnly()
	{
		dataDNTextField.setEnabled(false);
		voiceDNTextField.setEnabled(false);
		extensionTextField.setEnabled(false);
		cboPhone.setEnabled(false);
		
	}
	/**
	 * Constructor for creating an Instance of HotelStationPropertySheet.
	 *
	 * @param  htlStation - HotelStation to be created/edited.
	 * @param  objToNotify - Object to be notified of
	 *                       any processing done on this object.
	 * @param  pkCustomer - Unique ID of the customer associated with this station.
	 * @param  editingStation - When set, the station is not added to the notified object's collection on save.
	 */
	public HotelStationPropertySheet(HotelStation htlStation, HotelPropertySheet objToNotify, 
												Integer pkCustomer, boolean editingStation)
	{
		notifyObject = objToNotify;
		hotelStation = htlStation;
		this.pkCustomer = pkCustomer;
		editingNewConnection=editingStation;
	}

	/**
	 * Destroy method that tells the object to be notified (HotelPropertySheet) to remove
	 * this object as a child when it is closed.
	 */

	public void destroy()
	{
		if (notifyObject!=null)
		{
			// getAdapter returns the cached instance here, so the parent can match it to the child
			// it holds.
			notifyObject.removeChild(getAdapter(this));
		}
	}

	/**
	 * Initialization method for creating,laying out and validating this Property Sheet.
	 */

	public void init()
	{

		// The superclass setup runs first; the layout and components below are added after it.
		super.init();
		setLayout(new BorderLayout());
		showStatusBar(false);

		//Let's disable maximizing for this particular PropertySheet
		getProxy().setMaximizable(false);

		//Let's disable iconifying for this particular PropertySheet
		getProxy().setIconifiable(false);
		
		// The 1 and "DN" arguments are the same pair isDataValid passes to
		// PropertyTypeManager.getType when it validates the entered number.
		dataDNTextField = new PropTypeTextField(15,1,"DN",true); //Columns to adjust TextField to for screen layout.
		dataDNTextField.setMaxCharacters(15);

		voiceDNTextField = new PropTypeTextField(15,1,"DN",true); //Columns to adjust TextField to for screen layout.
		voiceDNTextField.setMaxCharacters(15);

		extensionTextField = new JNumberTextField();
		extensionTextField.setText("");
		// Extensions are capped at 7 characters on entry.
		extensionTextField.setMaxCharacters(7);

		extensionLabel = new JLabel();
		voiceDNLabel = new JLabel();
		dataDNLabel = new JLabel();
		extensionLabel = new JLabel();
		stationTypeLabel = new JLabel();

		cboPhone = new JTableComboBox();
		//Hides the key column and shows the abbreviation
		cboPhone.setColumnWidths(new int[]{0 , 70});
		btnOK = new JButton();
		btnCancel = new JButton();

		// OK goes through save and its validation, while Cancel only closes the window and leaves
		// the station object untouched.
		btnOK.addActionListener(new MyActionListener());
		btnCancel.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					getProxy().setClosed(true);
				}
			}
		);

		TableLayout tableLayout = new TableLayout();
		JPanel propertyPanel = new JPanel(tableLayout);
		// A label and its input share the second number, so each field takes its own row with the
		// label beside it.
		propertyPanel.add("0 0 lwW", voiceDNLabel);
		propertyPanel.add("1 0 l", voiceDNTextField);
		propertyPanel.add("0 1 lwW", dataDNLabel);
		propertyPanel.add("1 1 l", dataDNTextField);
		propertyPanel.add("0 2 lwW", extensionLabel);
		propertyPanel.add("1 2 l", extensionTextField);
		propertyPanel.add("0 3 lwW", stationTypeLabel);
		propertyPanel.add("1 3 l", cboPhone);

		JPanel north = new JPanel(new BorderLayout());
		north.add(propertyPanel, BorderLayout.NORTH);

		JPanel south = new JPanel(new GridLayout(1, 2));
		JPanel pnlOK = new JPanel(new BorderLayout());
		JPanel pnlCancel = new JPanel(new BorderLayout());

		pnlOK.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
		pnlCancel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

		pnlOK.add(btnOK);
		pnlCancel.add(btnCancel);
		south.add(pnlOK);
		south.add(pnlCancel);
		// The OK and Cancel pair sits to the right of the field grid.
		north.add(south, BorderLayout.EAST);
		
		JPanel complete = new JPanel(new BorderLayout());
		complete.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		complete.add(north,BorderLayout.NORTH);
		
		add(complete, BorderLayout.CENTER);

		setDefaultComponent(voiceDNTextField);

		// populateScreen needs the text fields and cboPhone built above, so it must come after
		// them.
		registerComponents();
		populateScreen();
	}
	public void addNotify() 
	{ 
		super.addNotify(); 
		// The root pane only exists once the sheet is in a window, so Enter is bound to OK here
		// and not in init.
		if (getRootPane() != null) 
		{ 
			getRootPane().setDefaultButton(btnOK); 
			btnOK.requestFocus(); 
		} 
	}
	/**
	 * Registers Language Labels for button dimension/formatting.
	 */

	public void registerComponents()
	{
		register("dataDNLabel", dataDNLabel);
		register("voiceDNLabel", voiceDNLabel);
		register("extensionLabel", extensionLabel);
		register("stationTypeLabel", stationTypeLabel);
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
	}

	/**
	 * This function will populate all fields with appropriate data from a BO.
	 */

	private void populateScreen()
	{
		// The station's switch type decides which station models the combo offers.
		loadPhoneTypes(hotelStation.getSwitchTypeCode());
		dataDNTextField.setText(hotelStation.getDataDirectoryNumber());
		voiceDNTextField.setText(hotelStation.getVoiceDirectoryNumber());
		extensionTextField.setText(hotelStation.getExtension());
	}
    /**
     * Sets whether an existing station is being edited.
     */
    
	public void setEditing(boolean editSetting)
	{
		isEditing = editSetting;
	}	

	/**
	 * This method populates the cboPhone component
	 */
	private void loadPhoneTypes(String switchType)
	{
		//Check for previous items and remove all
		if (cboPhone.getItemCount() > 0)
		{
			// Clearing first keeps a repeat load from listing the same models twice.
			cboPhone.removeAllItems();
		}

		// The combo fill is wrapped in a setLoading(true) and setLoading(false) pair.
		setLoading(true);

		Iterator i = SwitchTypeManager.getStationModels(switchType).iterator();
		while(i.hasNext())
		{
		  StationModel stm = (StationModel) i.next();
		  // Each item is a model code and abbreviation pair; the widths set in init hide the code
		  // column and show the abbreviation.
		  cboPhone.addItem(new Object[] {stm.getModelCode(), stm.getAbbreviation()});
		}

		// A null or empty station type code selects the empty value, so a new station starts with
		// no model chosen.
		if (hotelStation.getStationTypeCode() != null && !hotelStation.getStationTypeCode().equals(""))
		{
		  cboPhone.setSelectedItem(hotelStation.getStationTypeCode());
		}
		else
		{
		  cboPhone.setSelectedItem("");
		}
		cboPhone.setDelayedSelectedItem();

		setLoading(false);
	}
	/**
	 * Sets a state of loading or done loading.
	 */
	private void setLoading(boolean set)
	{
		synchronized (lockMonitor)
		{
			if (set)
			{
				lockCounter++;
			}
			else
			{
				lockCounter--;
			}
			// An unmatched setLoading(false) is absorbed: 0 becomes -1, which is reset to 0.
			if (lockCounter < 0)
			{
				lockCounter = 0;
			}
		}
	}
	/**
	 * Update a hotel station model
	 */
	public void updateHotelStationModel()
	{
		// Writes into the station object passed to the constructor, so the caller's object holds
		// the screen values from this point on.
		hotelStation.setExtension(extensionTextField.getText());
		hotelStation.setDataDirectoryNumber(dataDNTextField.getText());
		hotelStation.setVoiceDirectoryNumber(voiceDNTextField.getText());
		// The key value is the model code of the selected row, the hidden first column.
		hotelStation.setStationTypeCode((String)cboPhone.getKeyValue());

	}
	/**
	 * Checks to see if data is valid before saving/updating
	 */
	public boolean isDataValid()
	{
		boolean result = false;
		String systemMessage = null;
		String[] params = null;
		String dnEntered = null;
		PropertyType typeEntered;

		// Voice DN, extension and station type are required, checked in that order; the first
		// missing one shows its message, takes focus and ends the check.
		if (voiceDNTextField.getText() == null || voiceDNTextField.getText().equals(""))
		   	{
			Display.message(new SystemMessage("HTL_STN_VOICE_REQ"));
			voiceDNTextField.requestFocus();
			return(false);
		}



		if (extensionTextField.getText() == null || extensionTextField.getText().toString().equals(""))
	   		{
			Display.message(new SystemMessage("HTL_STN_EXT_REQ"));
			extensionTextField.requestFocus();
			return(false);
		}

		if (((String)cboPhone.getKeyValue() == null) || (cboPhone.getKeyValue().equals("")))
		{
			Display.message(new SystemMessage("HTL_STN_TYPE_REQ"));
			cboPhone.requestFocus();
			return(false);
		}


		// The voice DN is known to be non-empty here, so its format is always checked; the data DN
		// is optional and only checked when something was typed.
		if(voiceDNTextField.getText()!=null && !voiceDNTextField.getText().equals(""))
		{
			dnEntered = voiceDNTextField.getText();
			typeEntered = PropertyTypeManager.getType(1, "DN");

			try
			{
				typeEntered.validateValue(dnEntered, null);
			}
			catch(PropertyTypeException pte)
			{
				Display.message(pte.getSystemMessage());
				return(false);
			}
		}
	
		if(dataDNTextField.getText()!=null && !dataDNTextField.getText().equals(""))
		{
			dnEntered = dataDNTextField.getText();
			typeEntered = PropertyTypeManager.getType(1, "DN");
			try
			{
				typeEntered.validateValue(dnEntered, null);
			}
			catch(PropertyTypeException pte)
			{
				Display.message(pte.getSystemMessage());
				return(false);
			}
		}

		// The station is updated once the screen checks pass, so it keeps the entered values even
		// if the server check below rejects them.
		updateHotelStationModel();
		HotelStationInfo hotelStationInfo;
		// A null hotel SID and a SID of -1 both send -1.
		if(hotelStation.getHotelSID() != null && hotelStation.getHotelSID().intValue() != -1)
			hotelStationInfo = new HotelStationInfo(hotelStation.getHotelSID());
		else
			hotelStationInfo = new HotelStationInfo(-1);
		
		// The station SID is sent only for a station that already has a SID; the extension is
		// always sent, so a new station's extension is checked too.
		if(hotelStation.getKey().hotelStationSID != null)
			hotelStationInfo.setStationSID(hotelStation.getKey().hotelStationSID);
		hotelStationInfo.setExtension(hotelStation.getExtension());

		hotelStationInfo.setVoiceDNString(hotelStation.getVoiceDirectoryNumber());
		hotelStationInfo.setDataDNString(hotelStation.getDataDirectoryNumber());
		hotelStationInfo.setPKCustomer(pkCustomer);

		// If the service lookup or the remote call fails, the error is only logged and result
		// stays false, so no status is examined and save returns quietly.
		try
		{
			HotelService hotelService = (HotelService) StrataClient.getService("Hotel");
			try
			{
				hotelStationInfo = hotelService.checkStation(hotelStationInfo);
				result = true;
			}
			catch(RemoteException re)
			{
				Log.error(re, "C3CE00043-Remote Exception ");
				result = false;
			}
		}
		catch(ServiceException se)
			{
				Log.error(se, "C3CE00044-Service Exception Getting Hotel Service");
				result = false;
			}

		// The data DN is judged first, then the voice DN, then the extension, and the first status
		// that maps to a message stops the method.
		if(result)
		{
			systemMessage = null;
			params = null;
			// Only statuses 0, 1, 2 and 5 reject the data DN; any other value, such as 4, lets it
			// pass.
			switch(hotelStationInfo.getDataDNStatus())
			{
				case 0:
					systemMessage = "HTL_DN_OTHER";
					params = new String[]{hotelStation.getDataDirectoryNumber()};
					break;
				case 1:
					systemMessage = "HTL_DN_DUP";
					params = new String[]{hotelStation.getDataDirectoryNumber()};
					break;
				case 2:
					systemMessage = "HTL_DN_UNA";
					params = new String[]{hotelStation.getDataDirectoryNumber()};
					break;
				case 5:
					systemMessage = "ERROR";
					params = new String[]{""};
					break;
			}

			if(systemMessage != null)
			{

				Display.message(systemMessage, params);
				dataDNTextField.requestFocus();
				result = false;
				return(false);
			}


			systemMessage = null;
			params = null;
			// The voice DN is also rejected for status 4, which a data DN status of 4 is not.
			switch(hotelStationInfo.getVoiceDNStatus())
			{
				case 0:
					systemMessage = "HTL_VDN_OT";
					params = new String[]{hotelStation.getVoiceDirectoryNumber().toString()};
					break;
				case 1:
					systemMessage = "HTL_VDN_DU";
					params = new String[]{hotelStation.getVoiceDirectoryNumber().toString()};
					break;
				case 5:
					systemMessage = "ERROR";
					params = new String[]{""};
					break;
				case 2:
					systemMessage = "HTL_VDN_UN";
					params = new String[]{hotelStation.getVoiceDirectoryNumber().toString()};
					break;
				case 4:
					systemMessage = "HTL_VDN_RQ";
					params = new String[]{""};
					break;
			}

			if(systemMessage != null)
			{
				Display.message(systemMessage, params);
				voiceDNTextField.requestFocus();
				result = false;
				return(false);
			}


			systemMessage = null;
			params = null;
			// The extension is rejected only for status 1 or 5.
			switch(hotelStationInfo.getExtensionStatus())
			{
				case 1:
					systemMessage = "HTL_EXT_DU";
					params = new String[]{hotelStation.getExtension()};
					break;
				case 5:
					systemMessage = "ERROR";
					params = new String[]{""};
					break;
			}
			if(systemMessage != null)
			{
				Display.message(systemMessage, params);
				extensionTextField.requestFocus();
				result = false;
				return(false);
			}
		}

		// True only when the server check succeeded and no status produced a message.
		return(result);
	}
	/**
	 * ActionListener that saves the station when OK is pressed.
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			save();
		}
	}

        public class Adapter extends GUIAdapter
        {
                public Adapter(HotelStationPropertySheet hpps)
                {
		        super(hpps);
		}
	}
                /**
                 * After the first call the argument is ignored and the cached adapter is returned.
                 */
                public HotelStationPropertySheet.Adapter getAdapter(HotelStationPropertySheet hpps)
                {
                        if (adapter != null)
			{
		                return adapter;
			}
                        adapter = new HotelStationPropertySheet.Adapter(hpps);
		        return adapter;
                }
                public void saveChanges()
                {
		        save();
                }
		public String getChangedItemString()
                {
			return ("Hotel Station");
		}
          public boolean isChanged()
          { 
                // Always false, whatever has been typed.
                return (false);
          }      	
		          
	private void save()
	{
		try
		{
			if(!isDataValid())
			{
					return;
			}

			if (notifyObject!=null)
			{
				// Only a new station is appended: one with no station SID, opened with both
				// editing flags false. An existing station was already changed in place, so the
				// table refresh alone shows the edit.
				if((hotelStation.getKey().hotelStationSID == null) && !isEditing && !editingNewConnection)
				{
					notifyObject.updateHotelStationCollection(hotelStation);
				}
				notifyObject.hotelStationTableRefresh();
			}

			// The window closes only after a successful save; an exception is logged and leaves it
			// open.
			getProxy().setClosed(true);
			clearStatusBar();

		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00045-Exception saving HotelStation Information");
			clearStatusBar();
		}

	}
}
