/*
 * A Swing property sheet for creating or editing one customer resource profile: its switch,
 * domain, subdomains, customer group, DN ranges, endpoints, optional user assignment, external ID,
 * and per-locale names and descriptions. init builds the form and loads the switch list from the
 * parent panel's customer. populateData then copies the profile into the widgets. Choosing a
 * switch rebuilds the domain, group and endpoint fields from that switch. On OK, save copies the
 * widgets back into the profile with updateBO, checks required fields, stores the profile and asks
 * the parent panel to refresh its list. The same profile object is handed to every ellipse field.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.APIException;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

/**
 * Edits one CustomerResourceProfile and reports back to the owning CustomerResourceProfilesPanel;
 * it listens to the switch and domain combos and to focus on the external ID field.
 */
public class CustomerResourceProfilePropertySheet extends PropertySheet implements ActionListener, ChangeListener,
		FocusListener {


	/**
	 * Parent panel. Its custPropSheet supplies the customer whose switches, domains and groups
	 * fill the combos, and its refreshResourceProfiles reloads the list after a save attempt or an
	 * abandoned edit.
	 */
	public CustomerResourceProfilesPanel notifyObject;
	/**
	 * Null when the constructor received a null profile, in which case the blank profile is also
	 * built with a null customer key.
	 */
	private Integer pkCustomer;
	private CustomerResourceProfile custResourceProfile;


	private JLimitedTextField[] txfNames;
	private JTextArea[] txaDescs;
	private JTabbedPane tabPane;
	private JPanel pnlCenter;

	/**
	 * For a selected DMS100 switch, the key of its associated A2 switch, or null if it has none;
	 * null for A2 switches. It decides where domains come from and which fields
	 * checkAllDataEntered expects.
	 */
	private Integer associatedA2PkSwitch;
	private PropTypeComboBox cboSwitch;
	private PropTypeComboBox cboDomain;
	private ResourceProfileEllipseField subdomainDialog;
	
	private PropTypeComboBox cboCustGroup;

	private ResourceProfileEllipseField dnRangeDialog;
	private ResourceProfileEllipseField endpointsDialog;
	
	private JLabel lblCustGroup;
	private JLabel lblEndPoints;
	private JLabel lblDomains;
	private JLabel lblSubDomains;

	/**
	 * Locale codes from configuration, one tab each; txfNames and txaDescs use the same index
	 * order.
	 */
	private String[] locales;
	
	private JLabel lblExternalID;
	private JLimitedTextField txfExternalID;
	private JLabel lblAssignUsers;
	private ResourceProfileEllipseField assignUsersDialog;
	
	/**
	 * External ID as loaded. A duplicate ID is replaced by it, and focusLost skips the duplicate
	 * check while the text still matches it.
	 */
	private String originalExternalID;
	
	/**
	 * False while init runs, so selecting the stored switch in populateData does not clear the
	 * profile's endpoints; true afterwards, so a later switch change does.
	 */
	private boolean firstLoadedComboBox;

	/**
	 * Set by isDataValid. True after a save that failed validation: updateBO has already written
	 * the widget values into the profile object, so destroy asks the parent to reload its list.
	 */
	private boolean needUndoChanges = false;
	

	public CustomerResourceProfilePropertySheet(CustomerResourceProfile crp, CustomerResourceProfilesPanel custResourceProfilesPanel) {
	
		notifyObject = custResourceProfilesPanel;
	
		this.firstLoadedComboBox = false;
		// A null profile yields a null customer key, and a blank profile is created with it.
		this.pkCustomer = crp != null ? crp.getPkCustomer() : null;
		if (crp == null){
			crp = new CustomerResourceProfile(this.pkCustomer);
		}
		this.custResourceProfile = crp;


		setButtonAlignment("BOTTOM_RIGHT");
	}
	
	@Override
	public void init() {
		setButtonAlignment("BOTTOM_RIGHT");

		showApply(false);
		super.init();

		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// This is where you define your main panel (center panel)
		pnlCenter = new JPanel(new GridBagLayout());
	

		GridBagConstraints gbc = new GridBagConstraints();

		// Defining some spacing
		gbc.insets = new Insets(5, 5, 5, 5);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		cboSwitch = new PropTypeComboBox();
		cboSwitch.setColumnWidths(new int[] { 0, 150, 0 });	
		// The switch list must be loaded before the domain and group fields are set up, because
		// both read the current switch selection.
		loadSwitchComboBox();
		cboSwitch.addActionListener(this);

		lblDomains = new JLabel();
		register("lblSiteDomainName", lblDomains);
		cboDomain = new PropTypeComboBox(24,
				"A2Domain");
		cboDomain.setColumnWidths(new int[] { 0, 150, 0 });
		cboDomain.addActionListener(this);

		processDomainsFieldState();
		
		lblSubDomains = new JLabel();
		register("lblSubDomains", lblSubDomains);
		// Subdomains stay read-only until actionPerformed sees a non-blank domain selection.
		subdomainDialog = new ResourceProfileEllipseField(custResourceProfile, this, "SUBDOMAINS");
		subdomainDialog.setEditable(false);
		
		lblCustGroup = new JLabel();
		register("lblGroupName", lblCustGroup);
		cboCustGroup = new PropTypeComboBox();
		cboCustGroup.setColumnWidths(new int[] { 0, 150 });
		cboCustGroup.addActionListener(this);

		processCustGroupsFieldState();

		JLabel lblDNList = new JLabel();
		register("lblDNList", lblDNList);
		
		lblEndPoints = new JLabel();
		register("lblEndPoints", lblEndPoints);

		dnRangeDialog = new ResourceProfileEllipseField(custResourceProfile, this, "DN_RANGE_DIALOG_TYPE");
		endpointsDialog = new ResourceProfileEllipseField(custResourceProfile, this, "ENDPOINT_DIALOG_TYPE");
	
		// Endpoints stay off until processEndpointsFieldState sees a non-A2 switch.
		endpointsDialog.setEditable(false);
		endpointsDialog.setEnabled(false);
		
		lblExternalID = new JLabel();
		register("lblExternalID", lblExternalID);
		txfExternalID = new JLimitedTextField(64, 20);
		txfExternalID.addFocusListener(this);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblSwitch,gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(cboSwitch,gbc);	
		
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblDomains, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(cboDomain, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblSubDomains, gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(subdomainDialog, gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblCustGroup,gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(cboCustGroup,gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblDNList,gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(dnRangeDialog,gbc);		

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblEndPoints,gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(endpointsDialog,gbc);
		
		// The user-assignment row is added only when the user has access to that function;
		// otherwise assignUsersDialog stays null.
		if(!Framework.isNoAccess("strata.admin.CustomerResourceProfileUserAssignment")){
			lblAssignUsers = new JLabel();
			register("lblAssignUsers", lblAssignUsers);
			assignUsersDialog = new ResourceProfileEllipseField(custResourceProfile, this, "ASSIGN_USERS_DIALOG_TYPE");
			
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.fill = GridBagConstraints.NONE;
			pnlCenter.add(lblAssignUsers,gbc);
			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			pnlCenter.add(assignUsersDialog,gbc);	
		}
		
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		pnlCenter.add(lblExternalID,gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlCenter.add(txfExternalID,gbc);	
		

		// Fill empty space
		gbc.gridx = 0;
		// Rows 0 to 7 hold the fields (the external ID row is 6 or 7, depending on whether the
		// assignment row exists). This weighted empty label on row 8 takes the spare height, and
		// the tab pane below goes to row 9.
		gbc.gridy = 8;
		gbc.weighty = 1;
		pnlCenter.add(new JLabel(), gbc);

		// Falls back to en_US when the property is unset; entries are split on commas only.
		String locs = Config.getProperty(
				"strata.service.messages.supportedLocales", "en_US");
		locales = locs.split(",");

		txaDescs = new JTextArea[locales.length];
		txfNames = new JLimitedTextField[locales.length];
		tabPane = new JTabbedPane();

		// Each tab panel holds exactly one text field (the name) and one scroll pane (the
		// description). updateBO and populateData find them by component type, so adding another
		// text field or scroll pane here would be read as a name or description.
		for (int i = 0; i < locales.length; i++) {
			JPanel iPanel = new JPanel(new GridBagLayout());
			GridBagConstraints _gbc = new GridBagConstraints();
			_gbc.gridx = 0;
			_gbc.gridy = 0;
			_gbc.insets = new Insets(5, 5, 5, 5);
			_gbc.anchor = GridBagConstraints.NORTHWEST;

			JLabel lblName = new JLabel(ResourceManager.getString(this,
					"lblRoutingPkgName.name"));
			iPanel.add(lblName, _gbc);
			_gbc.gridx++;
			txfNames[i] = new JLimitedTextField(30, 30);

			iPanel.add(txfNames[i], _gbc);

			JLabel lblDesc = new JLabel(ResourceManager.getString(this,
					"lblDesc.name"));
			_gbc.gridx = 0;
			_gbc.gridy++;
			iPanel.add(lblDesc, _gbc);
			txaDescs[i] = new JTextArea(5, 50);
			txaDescs[i].setLineWrap(true);
			txaDescs[i].setWrapStyleWord(true);
			_gbc.gridx++;
			iPanel.add(new JScrollPane(txaDescs[i]), _gbc);
			// The tab title is the localized locale string; updateBO and populateData find each
			// tab by this title through indexOfTab.
			tabPane.add(ResourceManager.getString(this, locales[i]), iPanel);
		}

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		pnlCenter.add(tabPane, gbc);

		JPanel pnlDetailContainer = new JPanel(new BorderLayout());
		pnlDetailContainer.add(pnlCenter, BorderLayout.WEST);
		pnlDetailContainer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4,
				4));

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(pnlDetailContainer, BorderLayout.NORTH);

		add(mainPanel, BorderLayout.CENTER);

		registerButtons();
		// Runs after every widget exists; selecting the stored switch here triggers
		// actionPerformed while firstLoadedComboBox is still false.
		populateData();

		this.firstLoadedComboBox = true;
	}
	
	  /**
	   * Closing after a save that failed validation reloads the parent's list, so edits written
	   * into the shared profile are not kept.
	   */
	  @Override
	  public void destroy(){
		super.destroy();
		if(needUndoChanges)
    	{
    		undoChanges();
    	}
	  }
   /**
    * Lists only the customer's A2 and DMS100 switches, each as key, switch ID and type code; other
    * methods read column 0 as the key and column 2 as the type.
    */
   @SuppressWarnings("unchecked")
   private void loadSwitchComboBox()
   { 
	   Iterator iter = notifyObject.custPropSheet.getCustomer().getCustomerSwitches().iterator();
	    
	   cboSwitch.removeAllItems();	
	   
	   while  (iter.hasNext()){
		   CustomerSwitch custSw = (CustomerSwitch)iter.next();
		   
		   if (custSw.getSwitchTypeCode().equals("A2") || custSw.getSwitchTypeCode().equals("DMS100")){			   
			   cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
		   }
	   }
	   // Leaves no switch chosen, so a new profile starts blank.
	   cboSwitch.setSelectedItem("");

	   // A profile already assigned to a station cannot move to another switch.
	   if (custResourceProfile.isCRPAssignedToStation()){
		   cboSwitch.setEnabled(false);
	   }		
   }
	

	private void registerButtons() {
		register("btnOK", btnOK);
		// OK stays disabled until actionPerformed sees a selected switch.
		btnOK.setEnabled(false);
		register("btnCancel", btnCancel);
	}
	
	  /**
	   * Turns off every editing control except Cancel; the assignment field exists only when
	   * access allowed it.
	   */
	  public void setViewOnly()
	    {
	    	tabPane.setEnabled(false);	
	    	for (int i=0; i< txfNames.length; i++){
	    		txfNames[i].setEnabled(false);
	    	}
	    	for (int i=0; i<txaDescs.length; i++){
	    		txaDescs[i].setEnabled(false);	    		
	    	}
	    	
	    	cboSwitch.setEnabled(false);
	    	cboDomain.setEnabled(false);
	    	subdomainDialog.setEditable(false);
	    	cboCustGroup.setEnabled(false);
	    	btnOK.setEnabled(false);
	    	btnCancel.setEnabled(true);
	    	
	    	// Only created when the user may assign users
	    	if (assignUsersDialog != null) {
	    		assignUsersDialog.setViewOnly();
	    	}
	    	dnRangeDialog.setViewOnly();
	    	endpointsDialog.setViewOnly();
	    }


	public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource() == cboSwitch) {
			
			// The associated A2 must be resolved first, because processDomainsFieldState reads it
			// to choose the domain source.
			setAssociatedA2();
			processDomainsFieldState();
			processCustGroupsFieldState();
			processEndpointsFieldState();
			
			// Only a real selection change after init drops the endpoints, since they belong to
			// the previous switch.
			if (this.firstLoadedComboBox && ae.getActionCommand().equals("comboBoxChanged"))
			{
				this.custResourceProfile.getEndpointsMap().clear();
			}
			
			if ((Integer)cboSwitch.getSelectedValue(0) != null){
				this.custResourceProfile.setPkSwitch((Integer)cboSwitch.getSelectedValue(0));
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}	
			
		} else if (ae.getSource() == cboDomain){
			// Picking another domain drops the subdomains. Picking the profile's stored domain
			// again reloads the stored subdomains; for example, if the stored domain is 5 and the
			// user picks 7 and then 5, the subdomains of 5 come back. If that read fails, the
			// error is logged and the map is left as it was.
			if (cboDomain.getKeyValue() != null && !cboDomain.getKeyValue().equals("")){
				if (!cboDomain.getKeyValue().equals(this.custResourceProfile.getDomain_sid())){
					
					this.custResourceProfile.getAssignedSubdomainsMap().clear();
	
				}
				else // The profile's own domain is selected again: re-read the stored profile
				{
					try {
						CustomerResourceProfile stored = (CustomerResourceProfile) CustomerResourceProfile.read(this.custResourceProfile.getBOKey());
						this.custResourceProfile.getAssignedSubdomainsMap().clear();
						this.custResourceProfile.getAssignedSubdomainsMap().putAll(stored.getAssignedSubdomainsMap());
					} catch (Exception e) {
						Log.error(e);
					}
				}
				
				subdomainDialog.setEditable(true);
				subdomainDialog.setEditable(true);
			}
			else  
			{ 
				subdomainDialog.setEditable(false);
				subdomainDialog.setEditable(false);
			}
		}
		
		// Every event, handled here or not, is passed on to the base class.
		super.actionPerformed(ae);
	}

	/**
	 * Rebuilds the domain combo from the selected switch. A DMS100 switch with no associated A2
	 * disables the combo; a DMS100 switch with one lists the A2 switch's domains; an A2 switch
	 * lists its own. Only top-level domains are listed, after a blank entry that means no domain.
	 */
	@SuppressWarnings("unchecked")
	private void processDomainsFieldState() {
		
		cboDomain.clear();
		
		if (cboSwitch.getSelectedIndex() > -1){
			this.setWindowBusy(true);
	
			try
			{
				cboDomain.setEnabled(true);							
				BOCollection domainList;
				String switchType = cboSwitch.getSelectedValue(2).toString();
				
				if (switchType.equals("DMS100") && associatedA2PkSwitch == null){
					cboDomain.setEnabled(false);
					subdomainDialog.setEditable(false);
					this.setWindowBusy(false);
					return;
				}
			
				if (switchType.equals("DMS100") && associatedA2PkSwitch != null){
					domainList = notifyObject.custPropSheet.getCustomer().getDomainsByPkSwitch(associatedA2PkSwitch);
				}			
				else
					domainList = notifyObject.custPropSheet.getCustomer().getDomainsByPkSwitch((Integer)cboSwitch.getKeyValue());
				
			    cboDomain.addItem("");
				for (Iterator<A2Domain> iterator = domainList.iterator(); iterator.hasNext();) 
				{
				    A2Domain domain = iterator.next();
				    if (!domain.isSubDomain()){
				    	cboDomain.addItem(new Object[] {
						domain.getSID(), domain.getName(), domain });
				    }
				}					
				cboDomain.setSelectedItem("");
			}
			finally
			{
				this.setWindowBusy(false);
			}
		}
		else	
			cboDomain.setEnabled(false);		
	}

	/**
	 * Endpoints apply only to non-A2 switches, which here means DMS100. The switch key is passed
	 * both to the field and to the profile it holds; for an A2 switch or no selection the
	 * endpoints are cleared.
	 */
	private void processEndpointsFieldState() {
		if (cboSwitch.getSelectedIndex() > -1 && !"A2".equals(cboSwitch.getSelectedValue(2).toString())){
			endpointsDialog.setPkSwitch((Integer)cboSwitch.getSelectedValue(0));
			this.endpointsDialog.custResourceProfile.setPkSwitch((Integer)cboSwitch.getSelectedValue(0));
			endpointsDialog.setEnabled(true);
			endpointsDialog.setEditable(true);
		} else {
			endpointsDialog.setEnabled(false);
			endpointsDialog.setEditable(false);	
			this.custResourceProfile.getEndpointsMap().clear();
		}
	}
	
	/**
	 * Customer groups apply only to DMS100 switches. For an A2 switch the combo is disabled and
	 * emptied; the early return still passes through finally, which clears the busy state. Items
	 * are the group object and its name, after a blank entry.
	 */
	@SuppressWarnings("unchecked")
	private void processCustGroupsFieldState() {
		
		cboCustGroup.clear();
	
		if (cboSwitch.getSelectedIndex() > -1){
			this.setWindowBusy(true);
	
			try
			{		
				cboCustGroup.clear();	
				String switchType = cboSwitch.getSelectedValue(2).toString();
				
				if (switchType.equals("A2")){
					cboCustGroup.setEnabled(false);
					return;
				}
			
				cboCustGroup.setEnabled(true);		
				BOCollection custGrpList;
	
				custGrpList = notifyObject.custPropSheet.getCustomer().getCustomerGroups((Integer)cboSwitch.getKeyValue());	
			   
			   cboCustGroup.addItem("");
				for (Iterator<CustomerGroup> iterator = custGrpList.iterator(); iterator.hasNext();) 
				{
				    CustomerGroup cg = iterator.next();
				    cboCustGroup.addItem(new Object[] {
						cg , cg.getCustomerGroup()});
				}					
	
			}
			finally
			{
				this.setWindowBusy(false);
			}
		}
		else	
			cboCustGroup.setEnabled(false);
	}

	/**
	 * No selection gives null. A DMS100 switch looks up its associated A2 switch and stores that
	 * key, or null if there is none. An A2 switch gives null.
	 */
	private void setAssociatedA2() {
		
		String switchType = null;
		
		if (cboSwitch.getSelectedValue(2) == null)
		{
			associatedA2PkSwitch = null;
			return;
		}		
		
		switchType = cboSwitch.getSelectedValue(2).toString();
	
		if (switchType.equals("DMS100")){
			if (OPIManager.getInstance().getAssociatedA2ByPkSwitch((Integer)cboSwitch.getSelectedValue(0)) == null)
				associatedA2PkSwitch = null;
			else 
				associatedA2PkSwitch = OPIManager.getInstance().getAssociatedA2ByPkSwitch((Integer)cboSwitch.getSelectedValue(0)).getPkSwitch();
		}
		else if (switchType.equals("A2")){
			associatedA2PkSwitch = null;
		}	
	}
	
	public void applyChanges()
	{
		save();
	}

	public void saveChanges()
	{
		save();
	}

		public String getChangedItemString()
	    {
	    	return "CustomerResourceProfile";
	    }

		/**
		 * Always false, whatever has been edited.
		 */
		public boolean isChanged()
	    {
	    	return false;
	    }
		
	public void Canceled()
	{
		super.Canceled();
	}
	
		  /**
		   * Discards in-memory edits by having the parent reload its profiles.
		   */
		  public void undoChanges()
		  {
			  notifyObject.refreshResourceProfiles();
		  }
	
	/**
	 * Writes the widgets into the profile, then validates it. If required fields are missing, the
	 * first error is shown and the sheet stays open. Otherwise checkAllDataEntered may warn
	 * without blocking, and the profile is stored under the default locale.
	 */
	public void save() {
		
		this.setWindowBusy(true);
		updateBO();
		
    	boolean isValid = isDataValid();
        
    	if(isValid)
    	{
	    	checkAllDataEntered();
	        try {
	               custResourceProfile.setLocaleCode( Locale.getDefault().toString());
	               custResourceProfile.store();
	              
	        }  catch(BOException boe){
	        	// On any error return, the finally block still clears the busy state and refreshes
	        	// the parent's list; the sheet stays open.
	        	if(boe.getSystemMessage() != null){
	        		Display.message(boe.getSystemMessage());
	        		return;
	        	}
	        	else {
	        		Log.error(boe, "Exception saving CustomerResourceProfile");			
	        		Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));	
	        		setWindowBusy(false);
	        		return;
	        	}
			}		
	           		
	        catch (Exception e) {
	        	Log.error(e, "Exception saving CustomerResourceProfile");			

	        	Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
	        	this.setWindowBusy(false);
	        	return;
			}
	         finally {
	        	 this.setWindowBusy(false);
	        	 this.notifyObject.refreshResourceProfiles( );
	         }
	        // Reached only after a successful store, so only success closes the sheet.
	        setClosed(true);
	        
    	} else{
    		this.setWindowBusy(false);
    	}
	    
        
	}
 
	/**
	 * Shows only the first missing-field message and records in needUndoChanges whether destroy
	 * must reload the list.
	 */
	private boolean isDataValid() {
		
		Vector<SystemMessage> errorsVector=custResourceProfile.allRequiredFieldsEntered();
		if (errorsVector.size()==0)
    	{	
    		needUndoChanges = false;
	    	return true;

    	}
    	else
    	{
    		needUndoChanges = true;
    		Display.message(errorsVector.elementAt(0));
    		return false;
    	}		
	}

	/**
	 * Shows a warning only; save stores the profile either way. A DMS100 switch without an A2
	 * expects a group, DNs and endpoints. A DMS100 switch with an A2 also expects a domain. An A2
	 * switch expects a domain.
	 */
	private void checkAllDataEntered() {
		
		String switchType = cboSwitch.getSelectedValue(2).toString();
		boolean showMessage = false;
		
		if (switchType.equals("DMS100") && associatedA2PkSwitch == null  &&
				(cboCustGroup.getSelectedValue(0) == null || 
			    custResourceProfile.getDnMap().isEmpty() || 
			    custResourceProfile.getEndpointsMap().isEmpty())	)	{
			showMessage = true;
		} 
		
		if (switchType.equals("DMS100") && associatedA2PkSwitch != null && 
				(cboCustGroup.getSelectedValue(0) == null || 
			    custResourceProfile.getDomain_sid() == null || 
			    custResourceProfile.getDnMap().isEmpty() || 
			    custResourceProfile.getEndpointsMap().isEmpty())	){
			showMessage = true;
		}
		
		if (switchType.equals("A2") && custResourceProfile.getDomain_sid() == null){
			showMessage = true;
		}			
		
		if (showMessage){
	        JOptionPane.showMessageDialog(this, 
	                ResourceManager.getString(this, "saveMessage"), 
	                ResourceManager.getString(this, "saveMessageTitle"), 
	                JOptionPane.WARNING_MESSAGE,
	                null);				
		}
	}

	public void updateBO() {

		Integer pkSwitch = (Integer)cboSwitch.getSelectedValue(0);
		custResourceProfile.setPkSwitch(pkSwitch);
		// The type comes from SwitchManager by key, not from the combo's type column.
		String switchType = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);
		
		// The blank first entry stores as no domain.
		if (cboDomain.getSelectedValue(0) != null && !"".equals(cboDomain.getSelectedValue(0))){
			custResourceProfile.setDomain_sid(((Integer)cboDomain.getSelectedValue(0)));
		}
		else{
			custResourceProfile.setDomain_sid(null);
		}
		
		// A group key is stored only for DMS100 switches with a non-blank choice, but the group
		// name from column 1 is copied for any switch type.
		if ("DMS100".equals(switchType) && cboCustGroup.getSelectedValue(0) != null
				&& !"".equalsIgnoreCase(cboCustGroup.getSelectedValue(0).toString())){
			custResourceProfile.setPk_custGroup(((CustomerGroup)cboCustGroup.getSelectedValue(0)).getPkCustGroup());
		}
		else{			
			custResourceProfile.setPk_custGroup(null);
		}
		custResourceProfile.setCustGroup((String)cboCustGroup.getSelectedValue(1));
		
				custResourceProfile.setExternalID(txfExternalID.getText());
	
		// Names are trimmed and descriptions are not. The en_US name also becomes the profile's
		// main resource profile name.
		for (int i = 0; i < locales.length; i++) {
			int index = tabPane.indexOfTab(ResourceManager.getString(this,
					locales[i]));
			JPanel pnl = (JPanel) tabPane.getComponent(index);

			for (int x = 0; x < pnl.getComponents().length; x++) {
				Component comp = pnl.getComponents()[x];
				if (comp instanceof JTextField) {
					custResourceProfile.setName(locales[i],
							((JTextField) comp).getText().trim());
					if ("en_US".equals(locales[i])){
						custResourceProfile.setResourceProfileName(((JTextField) comp).getText().trim());
					}
					
				} else if (comp instanceof JScrollPane) {
					JTextArea txa = (JTextArea) ((JScrollPane) comp)
							.getViewport().getView();
					custResourceProfile.setDescription(locales[i], txa
							.getText());
				}

			}
		}
	}
	
	/**
	 * Treats an APIException as no match. If another profile already has this ID, the field
	 * reverts to the loaded ID and a duplicate message is shown.
	 */
	private void validateExternalID(String externalID){
		CustomerResourceProfile crp = null;
    	try
		{
			crp = AdminManager.getAdminManager().getService().getCustomerResourceProfileByExternalID(this.pkCustomer, externalID);
		}
    	catch (APIException ae)
    	{
    		//Do not do anything. This will mean no customerResourceProfile exists
    	}

		if(crp!=null)
		{
			txfExternalID.setText(originalExternalID);
			Display.message(new SystemMessage("VLD_DUP_EXTERNALID"));
		}
	}

	private void populateData() {
		if (custResourceProfile == null) {
			return;
		}

		// The switch is set first, because the domain and group lists that the next two lines
		// select from are rebuilt from the selected switch.
		cboSwitch.setSelectedItemByKey(custResourceProfile.getPkSwitch());
		cboDomain.setSelectedItemByKey(custResourceProfile.getDomain_sid());
		cboCustGroup.setSelectedItemByString(custResourceProfile.getCustGroup());
		
		txfExternalID.setText(custResourceProfile.getExternalID());
		
		originalExternalID = custResourceProfile.getExternalID();
		
		for (int i = 0; i < locales.length; i++) {
			int index = tabPane.indexOfTab(ResourceManager.getString(this,
					locales[i]));
			JPanel pnl = (JPanel) tabPane.getComponent(index);

			for (int x = 0; x < pnl.getComponents().length; x++) {
				Component comp = pnl.getComponents()[x];
				if (comp instanceof JTextField) {
					((JTextField) comp).setText(custResourceProfile
							.getNameStrict(locales[i]));
				} else if (comp instanceof JScrollPane) {
					JTextArea txa = (JTextArea) ((JScrollPane) comp)
							.getViewport().getView();
					txa.setText(custResourceProfile
							.getDescriptionStrict(locales[i]));
					// Moves the caret to the top so a long description shows from its start.
					txa.setCaretPosition(0);

				}

			}
		}
	
 

		// Profile assigned to a station: switch, domain and group are locked
		if (custResourceProfile.isCRPAssignedToStation()) {
			this.cboSwitch.setEnabled(false);
			this.cboDomain.setEnabled(false);
			this.cboCustGroup.setEnabled(false);
		}
	}

	/**
	 * The UNQ_CONST code takes two parameters, the profile name and a type label; any other code
	 * takes only the type label. save uses only GEN_PERERR.
	 */
	private SystemMessage buildSystemMessage(String code) {
		SystemMessageParameter smp2 = null;
		SystemMessageParameter smp;
		if (code.equals("UNQ_CONST")) {
			smp = new SystemMessageParameter("0", custResourceProfile.getName());
			smp2 = new SystemMessageParameter("1", "Customer Resource Profile");
		} else {
			smp = new SystemMessageParameter("0", "Customer Resource Profile");
		}
		BOCollection boc = new BOCollection();
		boc.add(smp);
		if (smp2 != null) {
			boc.add(smp2);
		}

		SystemMessage sm = new SystemMessage(
				"Error storing CustomerResourceProfile --> "
						+ custResourceProfile.getName(), code, boc);
		return sm;
	}

	public Adapter getAdapter(CustomerResourceProfilePropertySheet ps) {
		return new Adapter(ps);
	}// getAdapter()

	/**
	 * Binds this sheet to the GUI framework through GUIAdapter.
	 */
	public class Adapter extends GUIAdapter {
		public Adapter(CustomerResourceProfilePropertySheet ps) {
			super(ps);
		}// Adapter()
	}

	public void focusGained(FocusEvent e) {
		
	}

	/**
	 * Checks for a duplicate only when the text is non-empty and differs from the loaded ID,
	 * ignoring case; for example, with a loaded ID of AB12, leaving ab12 in the field skips the
	 * lookup.
	 */
	public void focusLost(FocusEvent e) {
		if(e.getSource() == txfExternalID && StringUtil.isNotEmpty(txfExternalID.getText()) && !txfExternalID.getText().equalsIgnoreCase(originalExternalID))
		{
			validateExternalID(txfExternalID.getText());
		}
	}

	public void stateChanged(ChangeEvent e) {
		
		
	}
	
	/**
	 * Returns null both when nothing is selected and when the blank entry, whose key is an empty
	 * string, is selected.
	 */
	public Integer getSelectedDomainId(){
		if(cboDomain.getKeyValue() != null && StringUtil.isNotEmpty(cboDomain.getKeyValue()+"")){
			return (Integer)cboDomain.getKeyValue();
		}
		return null;
	}
}
