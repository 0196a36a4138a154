/*
 * Builds a Swing search form for finding stations by service provider, customer, switch, customer
 * resource profile, user folder, template kind, OE, MAC address, station ID, DN and description.
 * Drop-down and button events go to MyActionListener. For each drop-down change it resets the
 * advanced query, lets CustomerSwitchCRPMediator reconcile the linked combos, and enables or locks
 * the dependent controls. Text field events pass through the panel's own listener methods, which
 * recompute whether Find is allowed or press it. Find copies the widget state into the shared
 * StationFindCriteria and starts a QueryStations worker, which asks the StationAdmin service for a
 * RowDataStore and hands it to a StationBrowserPanel parent. The panel then listens for progress
 * on that store so batch counts reach the status bar. The actionPerforming flag keeps events fired
 * by the mediator from being handled while another change is still being processed.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.SwitchType;
import strata.sa.advancedquery.AdvancedStationQueryPanel;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;
import strata.util.Util;

/**
 * Implements the text-field, focus, data-dialog and progress listener interfaces itself, while
 * drop-downs and buttons use the separate MyActionListener. Because of this split, Enter in a text
 * field and a click on Find end up in different handlers.
 */
public class StationFinderPanel extends FrameworkSubPanel implements FocusListener,
		ActionListener, CaretListener, DataDialogListener, ProgressListener
{
  
	/**
	 * Used as the lookup key for the I18NManager status messages in finished, allBatchesRetrieved
	 * and nextBatchRetrieved.
	 */
	private static final Class thisClass = StationFinderPanel.class;
	
	/**
	 * setData compares data.toString() with these two strings. Both refresh the Advanced button
	 * icon, and only ADVANCED_DO_FIND also presses Find.
	 */
	public static final String ADVANCED_BUILT = "Advanced query is built";
	public static final String ADVANCED_DO_FIND = "Advanced do find";
	
	/**
	 * The advanced query panel currently shown, or null. closeAdvancedDialog clears it, so the
	 * next Advanced click builds a fresh panel from the current criteria.
	 */
	private AdvancedStationQueryPanel asqd;

	/*---------------------Local Accessors---------------------*/
	PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
	PropTypeComboBox cboServProv;
	PropTypeComboBox cboCustomer;
	PropTypeComboBox cboSwitch;
	PropTypeComboBox cboStaTemplates;
	UserFolderTreeComboBox cboUserFolder;
	/**
	 * Receives the changed combo in mediate() and reconciles the other three combos with it.
	 */
	private CustomerSwitchCRPMediator custSwCRPMediator;
	
	/**
	 * Its property type and context change with the selected switch's type in the switch branch of
	 * MyActionListener.
	 */
	PropTypeTextField txfOE;
	PropTypeTextField txfMacAddress;
	JNumberTextField txfStationID;
	JLimitedTextField txfDN;
	JTextField txfDescription;
	
	JButton btnFind;
	JButton btnClear;
	
	JButton btnAdvanced;
	
	JCheckBox chkSecondary;

    /**
     * A single criteria object is reused by every find, read by the query worker and passed to the
     * advanced query panel. Only resetSelectionCriteria replaces it, which also discards any
     * advanced query built on it.
     */
    StationFindCriteria sfc = new StationFindCriteria();
    
	/**
	 * Set to null in destroy after all its registrations are removed.
	 */
	MyActionListener myActionListener;

	/**
	 * At most one worker is kept here; starting a new find interrupts the previous one first.
	 */
	QueryStations queryStationsThread;
	
	/**
	 * Set from the filter; null dates are ignored by setLookupDate, so an earlier date survives a
	 * filter without one.
	 */
	private Date lookupDate;
	private FinderPanelFilter finderPanelFilter;
	
    /**
     * Becomes true on the first Find; refreshFindQuery re-runs the query only when it is true, and
     * resetSelectionCriteria sets it back to false.
     */
    private boolean didFind = false;
    /**
     * Last formatting state reported by a PropTypeActionEvent; the query starts only while it is
     * true, even when sfc reports valid criteria.
     */
    private boolean propTypesFormatted = true;
    /**
     * Set first thing in destroy so that processFindButton stops touching widgets while the panel
     * is torn down.
     */
    private boolean guiClosing = false;

    /**
     * Re-entrancy guard: set while the mediator changes other combos, so the action events those
     * changes fire are ignored by MyActionListener.
     */
    private boolean actionPerforming = false;

	private String findFailMsg =
                	ResourceManager.getString("strata.sa.StationFinderPanel.findFail");
	/**
	 * Default template-kind key, selected in the constructor and restored by a clear unless the
	 * parent is a StationTemplateBrowserPanel.
	 */
	private static final String STA_TEMP_KEY =
                	ResourceManager.getString("strata.sa.StationFinderPanel.staTempKey");
	/**
	 * selectedSwitchType and oldSwitchType together detect a change of switch type, which blanks
	 * the OE text.
	 */
	private String selectedSwitchType;
	private String oldSwitchType;

	
	JScrollPane s1;
	JPanel pnlHolder;
	
	/**
	 * Store returned by the most recent query; interrupt detaches this panel from it and clears it
	 * before a newer query starts.
	 */
	RowDataStore currentRowDataStore;
	
	/**
	 * Builds two GridBag columns, labels at gridx 0 and inputs at gridx 1, each filled row by row.
	 * Optional rows such as the resource profile (access right) and MAC address (SIPDevice
	 * license) test the same condition in both passes, so labels and inputs stay on matching rows.
	 */
	public StationFinderPanel(FrameworkPanel parent)
	{
		super( parent );

		JPanel pnlMain = new JPanel(new GridBagLayout());

		JLabel lblCustomerResourceProfile = new JLabel();
		register("lblCustomerResourceProfile", lblCustomerResourceProfile);
		
		JLabel lblServProv = new JLabel();
		register("lblServProv", lblServProv);
		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);
		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		JLabel lblGroupName = new JLabel();
		register("lblGroupName", lblGroupName);
		JLabel lblOE = new JLabel();
		register("lblOE", lblOE);
		JLabel lblMacAddress = new JLabel();
		register("lblMacAddress", lblMacAddress);
    	JLabel lblStationID = new JLabel();
    	register("lblStationID", lblStationID);
		JLabel lblDN = new JLabel();
		register("lblDN", lblDN);
		JLabel lblDescription = new JLabel();
		register("lblDescription", lblDescription);
		JLabel lblStaTemplates = new JLabel();
		register("lblStaTemplates", lblStaTemplates);
		
		myActionListener = new MyActionListener();
		
		// CUSTOMER RESOURCE PROFILES
		cboCustResourceProfiles =
			new PropTypeComboBoxWithDuplicates(1,
		"CUSTOMER_RESOURCE_PROFILE");
		cboCustResourceProfiles.setOneItemAutoSelect(false);
		cboCustResourceProfiles.setColumnWidths(new int[] { 0, 140 });
		cboCustResourceProfiles.addActionListener(myActionListener);
		cboCustResourceProfiles.addCaretListener(this);

		// SERVICE PROVIDER
		cboServProv = new PropTypeComboBox(1,
				"SERV_PROV");
		cboServProv.setOneItemAutoSelect(false);
		cboServProv.setColumnWidths(new int[] { 0, 140 });
		cboServProv.addActionListener(myActionListener);
		cboServProv.addCaretListener(this);

		// CUSTOMER
		cboCustomer = new PropTypeComboBox(1,
				"CUSTOMER");
		cboCustomer.setOneItemAutoSelect(false);
		cboCustomer.setColumnWidths(new int[] { 0, 140 });
		cboCustomer.addActionListener(myActionListener);
		cboCustomer.addCaretListener(this);

		// SWITCH
		cboSwitch = new PropTypeComboBox(1,
				"SWITCH");
		cboSwitch.setOneItemAutoSelect(false);
		// The switch combo has a third column. getSelectedValue(2) reads it back as the switch
		// type code, and column 0 is parsed as the OE context.
		cboSwitch.setColumnWidths(new int[] { 0, 140, 0 });
		cboSwitch.addActionListener(myActionListener);
		cboSwitch.addCaretListener(this);
		// focusLost uses this to blank the OE text when the switch selection has been removed.
		cboSwitch.addFocusListener(this);
		
		// Receives all four linked combos, so a change in any one can update the others; each
		// MyActionListener branch passes the combo that changed.
		custSwCRPMediator =
            new CustomerSwitchCRPMediator(cboCustomer, cboSwitch, cboServProv,
            cboCustResourceProfiles);
		
		// USER FOLDERS
		cboUserFolder = new UserFolderTreeComboBox( 150 );
		// Folders are loaded per customer key, so the folder tree is filled and enabled only when
		// a customer is already selected.
		if (cboCustomer.getSelectedItem() != null)
            cboUserFolder.getValues(cboCustomer.getKeyValue());
		cboUserFolder.addActionListener(myActionListener);
		if (cboCustomer.getSelectedItem() != null)
            cboUserFolder.setEnabled(true);
		else
            cboUserFolder.setEnabled(false);

		// TEMPLATES
		cboStaTemplates =
            new PropTypeComboBox(1,
                    "STATIONS_TEMPLATES", true);
		// Preselects the default template kind, which populateStationFindCriteria later sends as
		// the stations-or-templates value.
		cboStaTemplates.setSelectedItemByKey(STA_TEMP_KEY);

		// OE
		txfOE = new PropTypeTextField(15, 4, "LEN_WILDCARD_DMS");
		// Enter in OE, MAC address or DN reaches this.actionPerformed, which clicks Find. Station
		// ID and description get only caret listeners, so Enter there does not search.
		txfOE.addActionListener(this);
		txfOE.addCaretListener(this);
		txfOE.addFocusListener(this);

		// MAC Address
		txfMacAddress = new PropTypeTextField(17, 22, "MAC_ADDRESS_REG_EXP");
		txfMacAddress.addActionListener(this);
		txfMacAddress.addCaretListener(this);

		// StationID
		txfStationID = new JNumberTextField(15);
		txfStationID.addCaretListener(this);
		// DN
		txfDN = new JLimitedTextField(50, 15);
		txfDN.addActionListener(this);
		txfDN.addCaretListener(this);

		// DESCRIPTION
		txfDescription = new JLimitedTextField(50, 15);
		txfDescription.addCaretListener(this);

		// FIND BUTTON
		btnFind = new JButton();
		register("btnFind", btnFind);
		// Stays disabled until processFindButton sees at least one criterion.
		btnFind.setEnabled(false);
		btnFind.setDefaultCapable(true);
		btnFind.addActionListener(myActionListener);

		// CLEAR BUTTON
		btnClear = new JButton();
		register("btnClear", btnClear);
		btnClear.addActionListener(myActionListener);

		btnAdvanced = new JButton();
		register("btnAdvanced", btnAdvanced);
		btnAdvanced.addActionListener(myActionListener);
		// Enabled only once both a customer (or a resource profile) and a switch are chosen, as
		// decided in the MyActionListener branches.
		btnAdvanced.setEnabled(false);
		
		// SECONDARY LINE CHECKBOX
		chkSecondary = new JCheckBox();
		register("chkSecondary", chkSecondary);
		chkSecondary.addActionListener(myActionListener);

		GridBagConstraints gbc = new GridBagConstraints();

		// ADD ALL THE STUFF
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		// LABELS
		pnlMain.add(lblServProv, gbc);
		gbc.gridy++;
		pnlMain.add(lblCustomer, gbc);
		gbc.gridy++;		
		pnlMain.add(lblSwitch, gbc);
		gbc.gridy++;
		
		// The resource profile row exists only for users with this access right; the input pass
		// below tests the same right.
		if (!Framework.isNoAccess("ChangeCustomerResourceProfiles"))
		{
            pnlMain.add(lblCustomerResourceProfile, gbc);
            gbc.gridy++;
        }
		pnlMain.add(lblGroupName, gbc);
		gbc.gridy++;
		pnlMain.add(lblDN, gbc);
		
		gbc.gridy++;
		
		gbc.gridy++;
		// the row skipped above lines up with the secondary checkbox
		pnlMain.add(lblOE, gbc);
		// MAC Address Field
		if (ClientLicenseManager.getInstance().licenseActive("SIPDevice"))
		{
            gbc.gridy++;
            pnlMain.add(lblMacAddress, gbc);
        }
		gbc.gridy++;
		pnlMain.add(lblStationID, gbc);
		gbc.gridy++;
		pnlMain.add(lblDescription, gbc);
		gbc.gridy++;
		pnlMain.add(lblStaTemplates, gbc);

		// Second pass restarts at row 0 in column 1 and stretches the inputs horizontally.
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// LOOKUPS
		pnlMain.add(cboServProv, gbc);
		gbc.gridy++;
		pnlMain.add(cboCustomer, gbc);
		gbc.gridy++;
		pnlMain.add(cboSwitch, gbc);
		gbc.gridy++;
        if (!Framework.isNoAccess("ChangeCustomerResourceProfiles"))
        {
            pnlMain.add(cboCustResourceProfiles, gbc);
            gbc.gridy++;
		}
		pnlMain.add(cboUserFolder, gbc);
		gbc.gridy++;
		
		pnlMain.add(txfDN, gbc);
		gbc.gridy++;
		pnlMain.add(chkSecondary, gbc);
		
		// ENTRY FIELDS
		gbc.gridx = 1;
		gbc.gridwidth = 1;

		gbc.gridy++;

		// OE
		pnlMain.add(txfOE, gbc);
		// MAC Address Field
		if (ClientLicenseManager.getInstance().licenseActive("SIPDevice"))
		{
			gbc.gridy++;
			pnlMain.add(txfMacAddress, gbc);
		}
		gbc.gridy++;
		pnlMain.add(txfStationID, gbc);
		gbc.gridy++;
		pnlMain.add(txfDescription, gbc);
		gbc.gridy++;
		pnlMain.add(cboStaTemplates, gbc);
		gbc.gridx = 0;
		gbc.gridy++;


		// An empty filler label with all the vertical weight absorbs spare height, keeping the
		// rows packed at the top.
		gbc.weighty = 1;
		pnlMain.add(new JLabel(), gbc);

		// ADD THE BUTTONS
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnFind);
		pnlButtons.add(btnClear);
		pnlButtons.add(btnAdvanced);

		pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Placing the form at WEST keeps it at its preferred width instead of stretching across
		// the scroll pane.
		pnlHolder.add(pnlMain, BorderLayout.WEST);

		add(new JScrollPane(pnlHolder), BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
		pnlSouth.add(pnlButtons, BorderLayout.SOUTH);
		add(pnlSouth, BorderLayout.SOUTH);

		// run the switch handling once to initialise the dependent fields
		myActionListener.actionPerformed(new ActionEvent(cboSwitch, ActionEvent.ACTION_PERFORMED,
				"Init Event"));

		// determine if Find should be enabled
		processFindButton();
	}

	/**
	 * Marks the panel as closing and interrupts any running query before the parent teardown. It
	 * then removes each listener the constructor added and destroys the lookup combos.
	 */
	public void destroy()
	{
        guiClosing = true;
        if (queryStationsThread != null)
        {
            queryStationsThread.interrupt();
            queryStationsThread = null;
        }
        super.destroy();

		btnFind.removeActionListener(myActionListener);
		btnClear.removeActionListener(myActionListener);
		btnAdvanced.removeActionListener(myActionListener);
		cboCustResourceProfiles.removeActionListener(myActionListener);
		cboServProv.removeActionListener(myActionListener);
		cboCustomer.removeActionListener(myActionListener);
		cboSwitch.removeActionListener(myActionListener);
		cboUserFolder.removeActionListener(myActionListener);
		chkSecondary.removeActionListener(myActionListener);

		cboSwitch.removeFocusListener(this);

		txfOE.removeActionListener(this);
		txfOE.removeCaretListener(this);
		txfOE.removeFocusListener(this);
		txfMacAddress.removeActionListener(this);
		txfMacAddress.removeCaretListener(this);
		txfDN.removeActionListener(this);
		txfDN.removeCaretListener(this);
		txfDescription.removeCaretListener(this);
		cboCustResourceProfiles.removeCaretListener(this);
		cboServProv.removeCaretListener(this);
		cboCustomer.removeCaretListener(this);
		cboSwitch.removeCaretListener(this);
		txfStationID.removeCaretListener(this);

		myActionListener = null;
		
		cboCustResourceProfiles.destroy();
        cboServProv.destroy();
        cboSwitch.destroy();
        cboCustomer.destroy();
        cboUserFolder.destroy();
	}

	/**
	 * A null date leaves the previous lookup date in place.
	 */
	public void setLookupDate( Date date )
	{
        if (date == null)
            return;

		this.lookupDate = date;
	}

	/**
	 * The filter must not be null, since it is dereferenced right away. Customer is applied before
	 * switch and resource profile, and a profile filter then reselects the customer from the
	 * profile.
	 */
	public void setFinderPanelFilter(FinderPanelFilter filter)
	{
		this.finderPanelFilter = filter;
		setPkCustFilter(filter.getPkCustFilter());
		setPkSwitchFilter(filter.getPkSwitchFilter());
		setPkCustResourceProfileFilter(filter.getPkCustResourceProfileFilter());
		setLookupDate(filter.getLookupDate());
	}

	/**
	 * Created lazily so resetSelectionCriteria can always query filter values, even when no filter
	 * was ever set.
	 */
	public FinderPanelFilter getFinderPanelFilter()
	{
	    if (finderPanelFilter == null)
	    {
	        finderPanelFilter = new FinderPanelFilter();
	    }
		
	    return this.finderPanelFilter;
	}

	/**
	 * A null filter changes nothing. Otherwise the customer combo is enabled only long enough to
	 * select the key, then it and the service provider combo stay locked.
	 */
	public void setPkCustFilter(Integer pkCustFilter)
	{
		if (pkCustFilter == null)
            return;
		
		cboCustomer.setEnabled(true);
		cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
		cboCustomer.setEnabled(false);
		cboServProv.setEnabled(false);
	}

	/**
	 * Unlike the other filter setters, a null value disables the profile combo instead of leaving
	 * it alone. A key selects the profile, then the customer taken from the profile's column 2,
	 * and locks profile, customer and provider.
	 */
	public void setPkCustResourceProfileFilter(Integer pkCustResourceProfileFilter)
	{
		if (pkCustResourceProfileFilter == null)
        {
            cboCustResourceProfiles.setEnabled(false);
            return;
        }

		cboCustResourceProfiles.setEnabled(true);
		cboCustResourceProfiles.setSelectedItemByKey(pkCustResourceProfileFilter.toString());
		// trigger an action event
		cboCustomer.setSelectedItemByKey(cboCustResourceProfiles.getSelectedValue(2));
		cboCustResourceProfiles.setEnabled(false);
		cboCustomer.setEnabled(false);
		cboServProv.setEnabled(false);
	}

	public void setPkSwitchFilter(Integer pkSwitchFilter)
	{
        if (pkSwitchFilter == null)
            return;

		if (pkSwitchFilter == null)
		{
			cboSwitch.setEnabled(true);
			cboSwitch.setSelectedIndex(-1);
			return;
		}
		// Selects the switch by key with the combo briefly enabled, then locks it to the filter
		// value.
		cboSwitch.setEnabled(true);
		cboSwitch.setSelectedItemByKey(pkSwitchFilter.toString());
		cboSwitch.setEnabled(false);
	}

	/**
	 * Applies role-based locking. A customer user gets index 0 in both customer and provider,
	 * locked. A service provider user gets only the provider locked at index 0. Other users have
	 * customer, provider and switch enabled. A failed role check is logged and the combos keep
	 * their current state.
	 */
	public void loadDropDownData()
	{
		try
		{
			if (StrataClient.isCustomer())
			{
				cboCustomer.setSelectedIndex(0);
				cboCustomer.setEnabled( false );
				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled( false );
			}
			else
			if (StrataClient.isServiceProvider())
			{
				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled (false);
			}
			else
			{
				cboCustomer.setEnabled(true);
				cboServProv.setEnabled(true);
				cboSwitch.setEnabled(true);
			}
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
		}
		
	}
	/**
	 * Returns null when the service lookup fails. construct then fails when it calls
	 * queryStations, and its generic catch logs this and yields null.
	 */
	private StationAdminService getSaService()
	{
		try
		{
			return (StationAdminService)StrataClient.getService("StationAdmin");
		}
		catch( Exception e )
		{
			Log.error( e, "C3CE00204-Error getting Station Admin Service" );	
		}
		return null;
	}

	/**
	 * Dispatches on the event source. Each drop-down branch resets the advanced query and raises
	 * actionPerforming around the mediator call, so the events the mediator triggers are dropped.
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
		    if (actionPerforming)
                return;
		    
		    try
		    {
    		    Object source = ae.getSource();
    
    		    // Every source except the Advanced button closes an open advanced panel before
    		    // Find availability is recomputed.
    		    boolean closeAdvanced = true;
    
    			if (source == btnFind)
    			{
    			    didFind = true;
    				boolean allValid = populateStationFindCriteria();
    				if (allValid && propTypesFormatted)
    				{
    				    // Interrupting the old worker also detaches this panel from its row store,
    				    // so stale progress cannot overwrite the status of the new search.
    				    if (queryStationsThread != null)
    				    {
    				        queryStationsThread.interrupt();
    				        queryStationsThread = null;
    				    }
    					queryStationsThread = new QueryStations();
    					queryStationsThread.start();
    				}
    			}
    			else
    			if (source == btnClear)
    			{
    				resetSelectionCriteria();
    	        }
    			else
                if (source == btnAdvanced)
                {
                    closeAdvanced = false;
                    // A new advanced panel is opened only when none exists or the existing one has
                    // been closed, so repeated clicks don't stack panels.
                    if (asqd == null || asqd.getProxy() == null || asqd.getProxy().isClosed())
                        showAdvancedDialog();
                }
    			else
    			if (source == cboCustResourceProfiles)
    			{
                    sfc.getAdvancedStationQuery().reset();
                    btnAdvanced.setIcon(null);
                    
                    actionPerforming = true;
    
                    custSwCRPMediator.mediate(cboCustResourceProfiles);
    
                    // A chosen profile fixes customer, provider and switch, so those combos are
                    // locked; Advanced also requires a switch key. Clearing the profile empties
                    // and disables the folder tree and unlocks the three combos.
                    if (cboCustResourceProfiles.getSelectedItem() != null)
                    {
                        cboUserFolder.setEnabled(true);
                        cboUserFolder.getValues(cboCustomer.getKeyValue());
    
                        if (cboSwitch.getKeyValue() != null)
                            btnAdvanced.setEnabled(true);
                        
                        cboCustomer.setEnabled(false);
                        cboServProv.setEnabled(false);
                        cboSwitch.setEnabled(false);
                    }
                    else
                    {
                        cboUserFolder.setSelectedIndex(-1);
                        cboUserFolder.setEnabled(false);
                        btnAdvanced.setEnabled(false);
                        cboCustomer.setEnabled(true);
                        cboServProv.setEnabled(true);
                        cboSwitch.setEnabled(true);
                    }
                    
                    actionPerforming = false;
    			}
    			else
    			if (source == cboServProv)
    			{
                    sfc.getAdvancedStationQuery().reset();
                    btnAdvanced.setIcon(null);
                    
                    actionPerforming = true;
                    
                    custSwCRPMediator.mediate(cboServProv);
                    
                    actionPerforming = false;
    			}
    			else
    			if (source == cboCustomer)
    			{
    			    sfc.getAdvancedStationQuery().reset();
    			    btnAdvanced.setIcon(null);
    			    
    			    actionPerforming = true;
    			    
    				// After mediating from the customer, the provider is mediated again and then
    				// locked. Clearing the customer re-enables provider and profile, and disables
    				// folders and Advanced.
    				custSwCRPMediator.mediate(cboCustomer);
    				
    				if (cboCustomer.getSelectedItem() != null)
                    {
                        cboUserFolder.setEnabled(true);
                        cboUserFolder.getValues(cboCustomer.getKeyValue());
                        
                        if (cboSwitch.getKeyValue() != null)
                        	btnAdvanced.setEnabled(true);
                        
                        custSwCRPMediator.mediate(cboServProv);
                        cboServProv.setEnabled(false);
                    }
                    else
                    {
                        cboUserFolder.setSelectedIndex(-1);
                        cboUserFolder.setEnabled(false);
                    	btnAdvanced.setEnabled(false);
                    	cboServProv.setEnabled(true);
                        cboCustResourceProfiles.setEnabled(true);
                    }
    				
    				actionPerforming = false;
    			}
    			else
    			if (source == cboSwitch)
    			{
    			    sfc.getAdvancedStationQuery().reset();
                    btnAdvanced.setIcon(null);
                    actionPerforming = true;
                    
    			    custSwCRPMediator.mediate(cboSwitch);
    
    				// An empty key counts the same as no switch: Advanced is disabled and the OE
    				// property type is left unchanged.
    				if (cboSwitch.getKeyValue() == null ||
    					cboSwitch.getKeyValue().equals(""))
    				{
    					btnAdvanced.setEnabled(false);
    				}
    				else
    				{
    					String switchTypeCode =
    						(String) cboSwitch.getSelectedValue(2);
    					selectedSwitchType = switchTypeCode;
    					SwitchType switchType =
    						SwitchTypeManager.getSwitchType(switchTypeCode);
    
    					// A missing context only logs its own error and keeps the new property
    					// type. Any other failure while setting up OE is logged and leaves OE as
    					// it was.
    					try
    					{
    						String oePropTypeCode =
    							switchType.getOELenPropertyTypeCode();
    
    						int propTypePackageId =
    							SwitchTypeManager.getPropertyTypePackageSID(switchTypeCode);
    						txfOE.setPropertyType(propTypePackageId, oePropTypeCode);
    						try
    						{
    							Integer oeContext =
    								new Integer(
    									(String)
    										cboSwitch.getSelectedValue(0));
    							txfOE.setContext(oeContext);
    						}
    						catch (NumberFormatException nfe)
    						{
    							Log.error(
    								nfe,
    								"Error setting End Point context.");
    						}
    					}
    					catch (Exception e)
    					{
    						Log.error(
    							e,
    							"Error setting End Point.");
    					}
    					// OE text is cleared only when a previous type exists and differs.
    					// Example: moving between two switches of the same type keeps the typed
    					// OE, and the very first selection never clears it.
    					if (oldSwitchType != null && !selectedSwitchType.equals(oldSwitchType))
    					{
    						txfOE.setText("");
    					}
    
    					oldSwitchType = selectedSwitchType;
    					if (cboCustomer.getKeyValue() != null)
                            btnAdvanced.setEnabled(true);
    				}
    				
    				actionPerforming = false;
    			}
    			else
    			if (source == chkSecondary)
    			{
    				// The secondary-line box cannot be ticked while DN is blank; the user is told
    				// to enter a DN first and the tick is undone.
    				if (chkSecondary.isSelected() && (txfDN.getText() == null || txfDN.getText().trim().equals("")))
    				{
    				    Display.message(new SystemMessage("VLD_DN_FIRST"));
    				    chkSecondary.setSelected(false);
    				}
    			}
                
    			if (closeAdvanced)
                    closeAdvancedDialog();

                processFindButton();
		    }
		    finally
		    {
		        // Clears the guard even if a branch throws, so later events are not blocked for
		        // good.
		        actionPerforming = false;
		    }
		}
	}

	/**
	 * Enables Find only if the OE value is formatted, DN text is non-null, and at least one combo
	 * has a selection or one text field is non-empty. Example: everything empty except description
	 * "abc" enables Find. When the panel is in a root pane, Find also becomes its default button,
	 * so Enter triggers it.
	 */
	private void processFindButton()
	{
        if (guiClosing)
            return;

        if (txfOE.isValueFormatted()
                && txfDN.getText() != null && (cboServProv.getSelectedItem() != null
				|| cboCustResourceProfiles.getSelectedItem() != null
				|| cboCustomer.getSelectedItem() != null
				|| cboSwitch.getSelectedItem() != null
				|| cboUserFolder.getSelectedItem() != null
                || ((txfDN.getText() != null) && !txfDN.getText().equals(""))
				|| ((txfOE.getText() != null) && !txfOE.getText().equals(""))
                || ((txfStationID.getText() != null) && !txfStationID.getText().equals(""))
                || ((txfDescription.getText() != null) && !txfDescription.getText().equals(""))
                || !StringUtil.isEmpty(txfMacAddress.getText())))
		{
			btnFind.setEnabled(true);
			if (getRootPane() != null)
				getRootPane().setDefaultButton(btnFind);
		}
		else
		{			
			btnFind.setEnabled(false);
		}
		
	}

	/**
	 * Combos fixed by the active filter keep their values. loadDropDownData then reapplies role
	 * locks after the clears. The results table of a StationBrowserPanel parent is emptied, and a
	 * new criteria object drops any advanced query.
	 */
	private void resetSelectionCriteria()
	{
		parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);

        if (getFinderPanelFilter().getPkCustResourceProfileFilter() == null)
            cboCustResourceProfiles.setSelectedIndex(-1);

		if (getFinderPanelFilter().getPkCustFilter() == null)
		    cboCustomer.setSelectedIndex(-1);

		if (getFinderPanelFilter().getServProvFilter() == null)
		    cboServProv.setSelectedIndex(-1);
		
		loadDropDownData();

		txfOE.setText("");
		txfMacAddress.setText("");

		if (getFinderPanelFilter().getPkSwitchFilter() == null)
			cboSwitch.setSelectedIndex(-1);

		cboUserFolder.setSelectedIndex(-1);
		txfStationID.setText("");
		txfDN.setText("");
		txfDescription.setText("");
		chkSecondary.setSelected(false);
		if (parent != null && !(parent instanceof StationTemplateBrowserPanel))
            cboStaTemplates.setSelectedItemByKey(STA_TEMP_KEY);

		didFind = false;
		btnFind.setEnabled(false);
		btnAdvanced.setEnabled(false);
		btnAdvanced.setIcon( null );

        // delete table display
        if (parent != null && parent instanceof StationBrowserPanel)
            ((StationBrowserPanel)parent).stActionTable.clear();

		sfc = new StationFindCriteria();
	}

	/**
	 * Re-runs the last search only after a Find has been done, posting the work through
	 * Framework.invokeSwingSafe.
	 */
	public void refreshFindQuery()
	{
		if (didFind)
		{
			Framework.invokeSwingSafe (new Runnable(){
                    public void run ()
                    {
                    	findStations ();
                    }
                });
		}
	}
	
    /**
     * Same steps as the Find branch of MyActionListener, but it neither sets didFind nor closes
     * the advanced panel.
     */
    private void  findStations ()
    {
        boolean allValid = populateStationFindCriteria();
        if (allValid && propTypesFormatted)
        {
            if (queryStationsThread != null)
            {
                queryStationsThread.interrupt();
                queryStationsThread = null;
            }
            queryStationsThread = new QueryStations();
            queryStationsThread.start();
        }
    }
	
	/**
	 * Copies every widget into sfc and returns sfc.everythingIsValid(). Formatting is forced first
	 * so the OE and MAC texts read below are the formatted values.
	 */
	private boolean populateStationFindCriteria()
	{
	    clearStatusBar();

	    // cause the property types to get formatted
		txfOE.forceFormat();
		txfMacAddress.forceFormat();
		
		// Each combo follows one pattern: with a key, sfc gets the key parsed as an Integer plus
		// the display name from column 1; without one, both values are set to null so an earlier
		// selection does not linger.
		if (cboCustResourceProfiles.getKeyValue() != null)
		{
			sfc.setPkCustomerResourceProfile(
                    NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue()));
            sfc.setCustomerResourceProfileName(cboCustResourceProfiles.getSelectedValue(1).toString());
		}
		else
        {
            sfc.setPkCustomerResourceProfile(null);
            sfc.setCustomerResourceProfileName(null);
        }
		
		if (cboServProv.getKeyValue() != null)
		{
		    sfc.setServProvID(NumberUtil.getInteger(cboServProv.getKeyValue()));
            sfc.setServProvName(cboServProv.getSelectedValue(1).toString());
		}
		else
        {
		    sfc.setServProvID(null);
            sfc.setServProvName(null);
        }

		if (cboCustomer.getKeyValue() != null)
		{
		    sfc.setPkCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
            sfc.setCustomerName(cboCustomer.getSelectedValue(1).toString());
		}
		else
        {
		    sfc.setPkCustomer(null);
            sfc.setCustomerName(null);
        }

		if (cboSwitch.getKeyValue() != null)
		{
		    sfc.setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
            sfc.setSwitchName(cboSwitch.getSelectedValue(1).toString());
            sfc.setSwitchTypeCode(cboSwitch.getSelectedValue(2).toString());
		}
		else
        {
		    sfc.setPkSwitch(null);
            sfc.setSwitchName(null);
            sfc.setSwitchTypeCode(null);
        }

		Object aValue = cboUserFolder.getSelectedItem();
		if (aValue != null && aValue instanceof JTreeComboBox.ListEntry)
		{
		    UserFolderNode node = (UserFolderNode) ((JTreeComboBox.ListEntry)aValue).getObject(); 
		    sfc.setFolderSID(node.getFolderSID());
	        sfc.setFolderName(node.getNodeName());
			sfc.setStationsOrTemplates("BOTH");
		}
		else
        {
            sfc.setFolderSID(null);
            sfc.setFolderName(null);
        }
		
        sfc.setStationID(txfStationID.getText());
		sfc.setTerminal(txfOE.getText());
		sfc.setMacAddress(txfMacAddress.getText());
		
		// A secondary flag without a DN is dropped, so the criteria never ask for secondary lines
		// with an empty DN.
		if ((txfDN.getText()).equals("") && chkSecondary.isSelected())
            chkSecondary.setSelected(false);

		sfc.setDN(txfDN.getText());
		sfc.setDescription(txfDescription.getText());
		sfc.setIsSecondary(chkSecondary.isSelected());

		// With no template selection an empty string is sent as the stations-or-templates value.
		String stOrTp = "";
		if (cboStaTemplates.getKeyValue() != null)
			stOrTp = cboStaTemplates.getKeyValue().toString();
			
		sfc.setStationsOrTemplates(stOrTp);

		return sfc.everythingIsValid();
	}

	/**
	 * The constructor marks the window busy and shows the querying message. construct runs the
	 * remote query, and finished collects the result through get().
	 */
	class QueryStations extends OldSwingWorker
	{
		public QueryStations()
		{
		    setWindowBusy(true);

		    setStatusText( ResourceManager.getString(StationFinderPanel.this, "queryingStationsMsg"));
		}

		/**
		 * Detaches and clears the current row store before the base interrupt, so its progress
		 * callbacks stop reaching this panel.
		 */
		public void interrupt()
		{
            if (currentRowDataStore != null)
            {
                currentRowDataStore.removeProgressListener(StationFinderPanel.this);
                currentRowDataStore.clear();
            }
		    super.interrupt();
		}

		public Object construct()
		{
			try
			{
				return getSaService().queryStations( sfc );
			}
			catch (RemoteException rExp)
            {
         	    // A remote failure whose cause is an InterruptedIOException is not logged; every
         	    // other failure is. All failure paths return null.
         	    if( !(rExp.detail instanceof InterruptedIOException))
         	    {
                    Log.error( rExp, "C3CE00205-Error searching for stations");
         	    }
            }
			catch (Exception e)
			{
			    e.printStackTrace();
				Log.error( e, "C3CE00205-Error searching for stations");
			}
			return null;
		}

		/**
		 * A null result returns early. Zero rows shows the not-found message and still hands the
		 * empty store to the table so old rows disappear. Otherwise the table is updated, and a
		 * complete count, e.g. 25, is shown as the search-complete message with "25".
		 */
		public void finished()
		{
			try
			{
				RowDataStore rds = (RowDataStore)get();
				currentRowDataStore = rds;

				if (rds == null)
					return;
			
				rds.addProgressListener(StationFinderPanel.this);

				parent.setStaticStatusText("");
	            parent.showStaticStatusBar(false);

	            // no records found
				if(rds != null && rds.countRows() == 0)
				{
					parent.setStaticStatusText(findFailMsg);
					parent.showStaticStatusBar(true);

					if( parent instanceof StationBrowserPanel)
					{
						((StationBrowserPanel)parent).updateTable(rds);
					}
				}
				else
				if(parent != null && rds != null)
				{
					if (parent instanceof StationBrowserPanel)
                    {
						((StationBrowserPanel)parent).updateTable(rds);
                       
                        if (rds.getRowDataSource().isRowCountComplete())
                        {
                            int count = rds.getRowDataSource().getAvailableRowCount();
                        	parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]
				                    {count+""})); 
                        }
                    }
				}
			}
			catch( Exception e )
			{
				Log.error( e, "Error Getting Stations Per Find Criteria" );
				return;
			}
			finally
			{
			    // Runs on every exit, including the early return on a null store and the error
			    // path.
			    clearStatusBar(); 
			}
		}
	} // end of QueryStations

    /**
     * A complete count goes to allBatchesRetrieved; anything else is an intermediate batch count.
     */
    public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
    {
        if (isRowCountComplete)
        {
            allBatchesRetrieved(rows);
        }
        else
        {
            nextBatchRetrieved(rows);
        }
    }

	/**
	 * Only the switch combo matters here; leaving it with no selection empties OE, whose format
	 * depends on the switch.
	 */
	public void focusLost( FocusEvent fe )
	{
		// clear the OE field when the switch selection has been removed
		if (fe.getSource() == cboSwitch)
		{
			if (cboSwitch.getSelectedItem() == null)
			{
				txfOE.setText("");
			}
		}
	}

	public void focusGained( FocusEvent fe )
	{
	}

	/**
	 * Reached by Enter in OE, MAC address or DN. A PropTypeActionEvent first records whether its
	 * value was formatted, then Find is clicked, so the query goes through MyActionListener and
	 * its validity checks.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae instanceof PropTypeActionEvent)
		{
			PropTypeActionEvent mae = (PropTypeActionEvent) ae;
			propTypesFormatted = mae.isValueFormatted();
		}

		btnFind.doClick();
	}

	/**
	 * Typing or moving the caret in OE with no switch selected shows the select-switch-first
	 * message on every update. Emptying DN unticks the secondary box. Find availability is
	 * recomputed on each event.
	 */
	public void caretUpdate( CaretEvent event )
	{
		if (event.getSource() == txfOE)
		{
			if (cboSwitch.getSelectedItem() == null)
			{
				Display.message(new SystemMessage( "VLD_SW_FIRST"));
			}
		}
		// if there is no DN, then there can't be a secondary
		// check box selected
		else
		if (event.getSource() == txfDN)
		{
		    if (txfDN.getText()== null || txfDN.getText().trim().equals(""))
				chkSecondary.setSelected(false);
		}

		processFindButton();
	}
	
	/**
	 * Data must be non-null. The Advanced icon shows whether the advanced query in sfc is loaded,
	 * and ADVANCED_DO_FIND also runs the search; any other data is ignored.
	 */
	public void setData( Object data )
	{
	    if (data.toString().equals(ADVANCED_BUILT) || data.toString().equals(ADVANCED_DO_FIND))
	    {
    	    if (sfc.getAdvancedStationQuery().isLoaded())
                btnAdvanced.setIcon( Util.getIcon("calendar_16x16.gif"));
            else
                btnAdvanced.setIcon( null );
    	    
    	    if (data.toString().equals(ADVANCED_DO_FIND))
    	        btnFind.doClick();
	    }
	}
	
    /**
     * Returns the live criteria object, so callers see later widget changes copied into it by a
     * find.
     */
    public StationFindCriteria getStationFindCriteria()
    {
        return sfc;
    }	
    
    /**
     * Criteria are populated first so the advanced panel starts from the current form state. Its
     * proxy is then registered as a child of this panel's proxy.
     */
    private void showAdvancedDialog()
    {
        populateStationFindCriteria();
        
        asqd = new AdvancedStationQueryPanel(sfc, this);
        asqd.showPanel();
        getProxy().addChild(asqd.getProxy());
    }
    
    /**
     * Marks the proxy closed and drops the reference, so the next Advanced click creates a new
     * panel.
     */
    private void closeAdvancedDialog()
    {
        if (asqd != null && asqd.getProxy() != null)
        {
            asqd.getProxy().setClosed( true );
            asqd = null;
        }            
    }
    
    /**
     * Shows the final row count as the search-complete message, posted through
     * Framework.invokeSwingSafe.
     */
    public void allBatchesRetrieved(final int rows)
    {
        Runnable r = new Runnable()
        {
    	    public void run()
            {
        	    parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]
    	        {rows+""})); 
    	    }  

        };
        Framework.invokeSwingSafe(r);
    }

    /**
     * Shows the running row count with the searching message while more batches are still loading.
     */
    public void nextBatchRetrieved(final int rows)
    {
        Runnable r = new Runnable()
        {
    	    public void run()
            {
        	    parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingStationsMsg", new Object[]
    	        {rows+""})); 
    	    }  
        };
        // Progress callbacks may arrive off the Swing thread, so the batch message is posted
        // through invokeSwingSafe, like the completion message above.
        Framework.invokeSwingSafe(r);
    }

	/**
	 * Returns the selected provider key as an Integer, or null when the combo does not exist yet.
	 */
	public Integer getPkServProv()
    {
		if (cboServProv == null)
		{
			return null;
		}
        return NumberUtil.getInteger(cboServProv.getKeyValue());
    }

	
    public Integer getPkSwitch()
    {
        return NumberUtil.getInteger(cboSwitch.getKeyValue());
    }

    public Integer getPkCustomer()
    {
        return NumberUtil.getInteger(cboCustomer.getKeyValue());
    }

    /**
     * Like getPkServProv, guards against the profile combo not having been created.
     */
    public Integer getPkResrcProf()
    {
    	if(cboCustResourceProfiles == null)
    	{
    		return null;
    	}
        return NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue());
    }
    
}
