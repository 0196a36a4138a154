package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.SystemMessage;
import strata.common.bo.ZTPUser;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.gui.UpdateInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.sipdevice.ztp.SubscriberModel;
import strata.sipdevice.ztp.ZTPProfileModel;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

@SuppressWarnings("serial")
public class ServiceProviderPropertySheet extends PropertySheet {
	private final static Class thisClass = ServiceProviderPropertySheet.class;
	private final static String templateTitle = ResourceManager.getString(
			ServiceProviderPropertySheet.class, "assignmentTitle");

	private ServiceProvider serviceProvider;
	private JLabel lblName;
	private JLabel lblContact;
	private JLabel lblComments;
	protected JLimitedTextField txfName;
	private PropTypeComboBox cboContacts;
	private JLabel lblSiteDomainName;
    private PropTypeTextField txfSiteDomainName;
	protected JTextField txfComments;
    private ServiceProviderBrandingPanel serviceProviderBrandingPanel;
    private ServiceProviderZTPPanel serviceProviderZTPPanel;
	private final UpdateInterface notifyObject;
	private Integer serviceProviderID;
	private boolean isCopy = false; // indicates that this is a copy of an existing service provider

	// panels
	private JTabbedPane tabPane;
	private FeaturePackagePOListPanel pnlFPPOs;
	private JPanel pnlProperties;
	private PropertyTable tblProperties;

    SubscriberModel subscriberModel;
    ZTPProfileModel ztpProfileModel;

	/**
	 * Constructor for new service provider. Uses default setting for caller's
	 * notifyObject.
     */
	public ServiceProviderPropertySheet() {
		this(null, false);
	}

	/**
	 * Constructor for new service provider. Allows caller to set notifyObject.
     *
     * @param objToNotify
     */
	public ServiceProviderPropertySheet(final UpdateInterface objToNotify) {
		this(objToNotify, false);
	}

	/**
	 * Constructor for new service provider.
     *
     * @param objToNotify
     * @param isCopy
     */
	public ServiceProviderPropertySheet(final UpdateInterface objToNotify,
			final boolean isCopy) {
		this(objToNotify, null, isCopy);
	}

	/**
	 * Called when viewing existing Service Provider properties
	 */
	public ServiceProviderPropertySheet(final UpdateInterface objToNotify,
			final Integer serviceProviderID, final boolean isCopy) {
		this.notifyObject = objToNotify;
		this.serviceProviderID = serviceProviderID;
		this.isCopy = isCopy;
		// A null ID means a new, empty provider. The copy flag has effect only when an existing
		// provider is read.
		if (serviceProviderID == null) {
			serviceProvider = new ServiceProvider();
		} else {
			try {
				final ServiceProvider servProvTemp = (ServiceProvider) BO
						.read(new ServiceProviderBOKey(serviceProviderID));
				// If properties is empty then init the properties for Service
				// Provider
				if (servProvTemp.getProperties().size() == 0) {
					servProvTemp.initProperties();
				}
				if (isCopy) {
					serviceProvider = (ServiceProvider) servProvTemp.duplicate();
					// as the web service's copy: ZTP login, profiles and subscribers stay with the original
					serviceProvider.resetZTP();
					// the copy is always saved as a new service provider
					this.serviceProviderID = null;
				} else {
					serviceProvider = servProvTemp;
				}
			} catch (final Exception e) {
				Log.error(e);
				Display.message("GEN_PERERR",
						new String[] { SERVICE_PROVIDER });
			}
		}
		setMinimumSize(new Dimension(490, 589));
		setButtonAlignment("BOTTOM_RIGHT");
		// set misc button label and mnemonic
		setMiscButtonLabel(ResourceManager.getString(this,
		"btnMisc"));
		// The mnemonic is the first character of the same label resource, so that resource must be
		// non-empty or c[0] throws.
		final char[] c = ResourceManager.getString(this,
		"btnMisc").toCharArray();
		setMiscButtonMnemonic(c[0]);

	}

	/**
	 * Manages adding components to panel
     */
	@Override
    	public void init() {
		super.init();
		showApply(false);
		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		// Create the general panel and link it to the tabbed pane.
		final JPanel pnlCenter = new JPanel(new BorderLayout());

		// create component labels
		lblName = new JLabel();
		// Limited text field is used as the name is limited to 50
		// chars.
		txfName = new JLimitedTextField(50, 25);
		lblContact = new JLabel();
		cboContacts = new PropTypeComboBox(1,
				"CONTACTS");
		cboContacts.setColumnWidths(new int[] { 0, 125 }); // hide 1st column
		lblSiteDomainName = new JLabel();
		txfSiteDomainName = new PropTypeTextField(1, "DomainName");
		lblComments = new JLabel();
		// comments field is limited to 60 chars
		txfComments = new JLimitedTextField("", 30,
				60);

		final TableLayout spLayout = new TableLayout();
		spLayout.columnSpacing(4);
		spLayout.rowSpacing(4);

		// Create two list panels, one for collecting and one for deleting phone
		// models
		final TwoListSelectionPanel pnlPhoneModels = new StationModelTwoListSelectionPanel();
		final Map allPhoneModels = SwitchTypeManager
				.getAllStationModels();
		final Map chosenPhoneModels = getSelectedStationModels();
		pnlPhoneModels.setTableData(allPhoneModels, chosenPhoneModels);
		pnlPhoneModels.setLabelForUnusedTable(ResourceManager
				.getString(this, "unusedTableName"));
		pnlPhoneModels.setLabelForChosenTable(ResourceManager
				.getString(this, "usedTableName"));
		pnlPhoneModels.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString(this,
						"stModelPnlTitle")));

		// layout the controls *****
		final JPanel generalPanel = new JPanel(spLayout);

		// column, row, col attributes, rw attributes
		generalPanel.add("0 0 lwWhH", lblName);
		generalPanel.add("1 0 lhH", txfName);
		generalPanel.add("0 1 lwWhH", lblContact);
		generalPanel.add("1 1 lhH", cboContacts);
		generalPanel.add("0 2 lwWhH", lblSiteDomainName);
		generalPanel.add("1 2 lnH", txfSiteDomainName);
		generalPanel.add("0 3 lwWhH", lblComments);
		generalPanel.add("1 3 lhH", txfComments);
		generalPanel.add("0 4 3 hHrwW", btnMisc);

		generalPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		// this panel organizes the generalPanel and the two list
		// panel(north/south)
		final JPanel north = new JPanel(new BorderLayout());
		north.add(generalPanel, BorderLayout.NORTH);
		final JPanel south = new JPanel(new BorderLayout());
		south.add(pnlPhoneModels, BorderLayout.SOUTH);
		pnlCenter.add(north, BorderLayout.NORTH);
		pnlCenter.add(south, BorderLayout.SOUTH);
		final JPanel emptyBorder = new JPanel(new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		emptyBorder.add(pnlCenter, BorderLayout.CENTER);

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tabPane.addTab(ResourceManager
				.getString(this, "generalTab"), emptyBorder);
		add(BorderLayout.CENTER, tabPane);

		// The tab is added only when the server property is exactly "true" (case-sensitive) and
		// the user has some access. getFPPOPanel caches its panel, so view-only is set on the same
		// instance that was added.
		if (AdminManager.getAdminManager().getServerSideProperty("useFeaturePackagePOs","false").equals("true") &&
				!Framework.isNoAccess("strata.admin.FeaturePackagePOPropertySheet")) {
			tabPane.addTab(ResourceManager.getString(this, "fpPOTab"), getFPPOPanel());
			if (Framework.isViewOnly("strata.admin.FeaturePackagePOPropertySheet")) {
				getFPPOPanel().setViewOnly();
			}
		}

        serviceProviderBrandingPanel = new ServiceProviderBrandingPanel(this);
        tabPane.addTab(this.getString("brandingTab"), serviceProviderBrandingPanel);

        serviceProviderZTPPanel = new ServiceProviderZTPPanel(this);

        tabPane.addTab("ZTP Provider", serviceProviderZTPPanel);

		tabPane.addTab(ResourceManager
				.getString(this, "propertyTab"), getPropertiesPanel());

		if(ClientLicenseManager.getInstance().licenseActive("SIPDevice", "ConfigurationServer")){
            tabPane.addTab(ResourceManager.getString(this, "sipDeviceTemplateTab"), getSipDeviceTemplatePanel());
        }


		registerComponents();
		// This must run after the branding and ZTP panels are constructed and after
		// getPropertiesPanel creates the table, because populateGUI writes into all of them.
		populateGUI();
		setDefaultComponent(txfName);
		if (serviceProvider == null) {
			setViewOnly();
		}
		btnMisc.setVisible(false);
		setPreferredSize(new Dimension(700, 525));

		btnMisc.setVisible(false);
	}

	/**
	 * Sets the data on the form from the model.
     */
	private void populateGUI() {
		if (serviceProvider == null) {
			return;
		}
		// A copy's name gets the localized prefix and a space. For example, with a prefix "Copy
		// of" and name "North", the field shows "Copy of North".
		if (isCopy) {
			txfName.setText(ResourceManager.getString(thisClass,
					"copyOfMsg") + " " + serviceProvider.getName());
		} else {
			txfName.setText(serviceProvider.getName());
		}
		// With no contact ID the combo keeps its initial selection.
		if (serviceProvider.getContactInfoID() != null) {
			cboContacts.setSelectedItemByKey(serviceProvider.getContactInfoID().
					toString());
		}
		txfSiteDomainName.setText(serviceProvider.getSiteDomainName());
        serviceProviderBrandingPanel.setBrandingContext(serviceProvider.getSiteBrandingContext());
		ZTPUser ztpUser = serviceProvider.getZTPUserInfo();
		// The ZTP login and password fields are filled only when the provider has a ZTP user.
		// Otherwise they keep their initial contents.
		if(ztpUser != null) {
            serviceProviderZTPPanel.setPassword(ztpUser.getPassword());
            serviceProviderZTPPanel.setUserLogin(ztpUser.getUserLogin());
        }
        // Both table models wrap the provider's own ztpSubscriber and ztpProfile objects.
        subscriberModel = new SubscriberModel(serviceProvider.ztpSubscriber);
        serviceProviderZTPPanel.subscriberTable.setModel(subscriberModel);
        ztpProfileModel = new ZTPProfileModel(serviceProvider.ztpProfile);
        serviceProviderZTPPanel.profileTable.setModel(ztpProfileModel);
		txfName.setCaretPosition(0);
		// select all for editor
		cboContacts.getEditor().selectAll();
		txfSiteDomainName.setCaretPosition(0);
		txfComments.setText(serviceProvider.getComments());
		getPropertyTable().setContainer(serviceProvider);

		// Each stored branding fills the logo HTML under its own locale code.
		for(Object o : serviceProvider.brandings) {
		    ServiceProviderBranding branding = (ServiceProviderBranding)o;
		    serviceProviderBrandingPanel.setUILogoRegionHTML(branding.getKey().getLocaleCode(),branding.getUiLogoRegionHTML());
        }
	}

	/**
	 * Sets the items on this sheet to view only.
     */
	@Override
    	public void setViewOnly() {
		// Disabling OK keeps the sheet from being saved through that button while it is view-only.
		setDefaultComponent(lblName);
		txfName.setEnabled(false);
		cboContacts.setEnabled(false);
		txfComments.setEnabled(false);
		btnOK.setEnabled(false);
		getPropertyTable().setEnabled(false);
	}

	/**
	 * Returns the panel holding the property table, creating it on first use.
     *
     * @return JPanel
     */
	private JPanel getPropertiesPanel() {
		// The panel is built once and reused. getPropertyTable is cached the same way, so
		// setViewOnly and populateGUI act on the table that is shown.
		if (pnlProperties != null) {
			return pnlProperties;
		}
		final JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
		final JPanel panel = SgTable.createPanel(scroll);
		pnlProperties = new JPanel(new BorderLayout());
		pnlProperties.add(panel, BorderLayout.CENTER);
		pnlProperties.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		return pnlProperties;
	}

	/**
	 * Returns tabbed panel managed by SIPDeviceTemplateAssignmentPanel.
     *
     * @return
     */
	private JPanel getSipDeviceTemplatePanel() {
		final SIPDeviceTemplateAssignmentPanel spstp = new SIPDeviceTemplateAssignmentPanel(
				this);
		final JPanel outerPanel = new JPanel(new BorderLayout());
		outerPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
		final JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.setBorder(BorderFactory
				.createTitledBorder(templateTitle));
		outerPanel.add(innerPanel);
		innerPanel.add(spstp);
		return outerPanel;
	}

	/**
	 * Returns the feature package PO panel, creating it on first use.
     *
     * @return
     */
	private FeaturePackagePOListPanel getFPPOPanel() {
		if (pnlFPPOs != null) {
			return pnlFPPOs;
		}
		pnlFPPOs = new FeaturePackagePOListPanel(this);
		pnlFPPOs.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		return pnlFPPOs;
	}

	/**
	 * Returns the property table, creating it on first use.
	 *
	 * @return PropertyTable
     */
	private PropertyTable getPropertyTable(){
		if (tblProperties != null) {
			return tblProperties;
		}
		tblProperties = new PropertyTable(
				new ServProvPropertiesTableModel(), 0, 3);
		// Zero widths hide the Property object and name columns. Only the abbreviation and value
		// are visible.
		final int[] colWidths = { 0, 0, 100, 100 };
		tblProperties.setColumnWidths(colWidths);
		return tblProperties;
	}

	public class ServProvPropertiesTableModel extends
	PropertyContainerTableModel {
		/*
		 * Only the value column is editable; USE_SWITCH_FOLDERS is locked
		 * when the server folder property is set.
		 *
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
        		public boolean isCellEditable(final int row, final int col) {
			// Once the model is view-only, no cell is editable, whatever the property.
			if (viewOnly) {
				return false;
			}
			// Columns 0 to 2 hold the Property object, its name and its abbreviation. Only column
			// 3, the value, can be edited.
			if (col <= 2) { // can't change the property name fields
				return false;
			}
			final List l = (List) propertyContainer.getProperties();
			final Property property = (Property) l.get(row);
			// USE_SWITCH_FOLDERS is locked while the server folder property is "Y".
			if (property.getName().equals("USE_SWITCH_FOLDERS") &&
			serviceProvider.getServerFolderProperty().equals("Y"))
				return false;
			return property.isEditable();
		}

		/**
		 * Retrieves the correct value of the property value.
		 *
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Object
         */
		@Override
        		public Object getValueAt(final int row, final int column) {
			Object obj = null;
			Property property = null;
			final List l = (List) propertyContainer.getProperties();
			property = (Property) l.get(row);
			switch (column) {
			case 0:
				return property; // the Property is the "value" of this call
			case 1:
				return property.getName();
			case 2:
				return property.getPropertyDef()
						.getAbbreviation();
			case 3:
				// While switch foldering is enabled, this row displays "Y" regardless of the
				// stored value.
				if (property.getName().equals("USE_SWITCH_FOLDERS") &&
				serviceProvider.isSwitchFolderingEnabled())
					return "Y";
				else
					return property.getValue();
			}
			return obj;
		}

		/**
		 * Puts value into property passed as a parameter.
		 *
		 * @param value
		 *            - new value to be inputed into a property value
		 * @param row
		 *            - row int
		 * @param column
		 *            - col int
		 * @throws PropertyTypeException
		 */
		@Override
        public void setPropertyValue(Object value, final int row, final int column)
				throws PropertyTypeException {
			Property property = null;
			final List l = (List) propertyContainer.getProperties();
			property = (Property) l.get(row);

			// The confirmation appears only when the value actually changes. Only an explicit No
			// cancels; closing the dialog returns CLOSED_OPTION, and the change goes ahead.
			if (property.getName().equals("ENABLE_ENDPOINT_POOLING") && !property.getValue().equals(value)) {
				String changeMsg = ResourceManager.getString(thisClass, "changeEndPointPooling");
				String title = ResourceManager.getString(thisClass, "changeEndPointPoolingTitle");
				int result = JOptionPane.showConfirmDialog(ServiceProviderPropertySheet.this,
								      changeMsg, title, JOptionPane.YES_NO_OPTION,
								      JOptionPane.WARNING_MESSAGE);
				if (result == JOptionPane.NO_OPTION) return;
			}

			// Values are cast to String and cut to 80 characters. For example, a 100-character
			// entry is stored as its first 80 characters.
			if (value != null && ((String)value).length() > 80) value = ((String)value).substring(0,80);
			super.setPropertyValue(value, row, column);
		}

	}

	/**
	 * Once the sheet is in a root pane, Enter triggers OK and OK gets the initial focus.
	 */
	@Override
	public void addNotify(){
		super.addNotify();
		if (getRootPane() != null){
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}
	}

	/**
	 * Registers components by placing them in the map for language neutrality.
     */
	private void registerComponents() {
		register("lblName", lblName);
		register("lblContact", lblContact);
		register("lblSiteDomainName", lblSiteDomainName);
		register("lblComments", lblComments);
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
	}

	/**
	 * Control cannot contain "" or null to be entered into the ServiceProvider
	 * model.
     */
	private void updateServiceProviderModel() {
		serviceProvider.setName(txfName.getText());
		final Object keyVal = cboContacts.getKeyValue();
		// An empty or null contact key leaves the provider's existing contact ID unchanged, so
		// clearing the combo does not clear the contact. A non-empty key must be numeric or
		// Integer.valueOf throws.
		if (keyVal == null || keyVal.equals("")) {
			// do nothing
		} else {
			final String contIDStr = (String) keyVal;
			serviceProvider.setContactInfoID(Integer
					.valueOf(contIDStr));
		}
		serviceProvider.setSiteDomainName(txfSiteDomainName.getText());
        serviceProvider.setSiteBrandingContext(serviceProviderBrandingPanel.getBrandingContext());
		serviceProvider.setComments(txfComments.getText());

        // save branding for each supported locale
        String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US"); // supported locales
        String[] localeCodes = StringUtil.split(locs, ",");

        for(String localeCode : localeCodes) {
            ServiceProviderBranding branding = serviceProvider.getBranding(localeCode);
            if(branding == null) {
                branding = new ServiceProviderBranding();
                branding.getKey().localeCode = localeCode;
                serviceProvider.addBranding(branding);
            }
            String uiHTML = serviceProviderBrandingPanel.getUILogoRegionHTML(localeCode);

            branding.setUiLogoRegionHTML(uiHTML);
        }
		// Save ZTP credentials
        if(serviceProvider.ztpUserInfo != null) {
        	ZTPUser ztpUser = serviceProvider.ztpUserInfo;
			if(serviceProviderZTPPanel.getUserLogin() != null && !serviceProviderZTPPanel.getUserLogin().isEmpty()
					&& serviceProviderZTPPanel.getPassword() != null && !serviceProviderZTPPanel.getPassword().isEmpty() ) {
				ztpUser.setUserLogin(serviceProviderZTPPanel.getUserLogin());
				ztpUser.setPassword(serviceProviderZTPPanel.getPassword());
				ztpUser.setIsModified(true);
			} else {
				ztpUser.setIsDeleted(true);
			}
		} else if(serviceProviderZTPPanel.getUserLogin() != null && !serviceProviderZTPPanel.getUserLogin().isEmpty()
				&& serviceProviderZTPPanel.getPassword() != null && !serviceProviderZTPPanel.getPassword().isEmpty()){
			ZTPUser ztpUser = new ZTPUser();
			ztpUser.setUserLogin(serviceProviderZTPPanel.getUserLogin());
			ztpUser.setPassword(serviceProviderZTPPanel.getPassword());
			serviceProvider.addZTPUserInfo(ztpUser);
		}
	}

	/**
	 * Method isDataValid.
	 *
	 * @return boolean
     */
	public boolean isDataValid() {
		// The model is updated from the form before validation, so it carries the edits even when
		// validation fails.
		updateServiceProviderModel();
		final List reqList = serviceProvider.allRequiredFieldsEntered();
		// A one-element result means every required field is present. Otherwise element 1 is the
		// message shown, and only that first message is displayed.
		if (reqList.size() == 1) {
			return true;
		}
		Display.message(new SystemMessage((String) reqList.get(1)));
		return false;
	}

	/**
	 * GUI adapter for this property sheet.
     */
	protected class Adapter extends GUIAdapter {
		/**
		 * Constructor for Adapter.
         *
         * @param spps ServiceProviderPropertySheet
         */
		public Adapter(final ServiceProviderPropertySheet spps) {
			super(spps);
		}
	}

	/**
	 * Method getAdapter.
	 *
	 * @param spps
	 *            ServiceProviderPropertySheet
	 * @return Adapter
     */
    	public Adapter getAdapter(final ServiceProviderPropertySheet spps) {
		return new Adapter(spps);
	}

	/**
	 * Class MyActionListener defines actionPerformed method for
	 * serviceProvider
     */
	class MyActionListener implements ActionListener {
		/**
		 * Saves the changes.
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 * @param ae
		 *            ActionEvent
         */
		@Override
		public void actionPerformed(final ActionEvent ae) {
			saveChanges();
		}
	}

	/**
	 * Saves the changes.
     */
	@Override
    	public void saveChanges() {
		save();
	}

	/* (non-Javadoc)
	 * @see strata.c3c.gui.PropertySheet#getChangedItemString()
     */
	@Override
    	public String getChangedItemString() {
		return "Physical Device";
	}

	/* (non-Javadoc)
	 * @see strata.c3c.gui.PropertySheet#isChanged()
     */
	@Override
    	public boolean isChanged() {
		return false;
	}

	/**
	 * Stores ServiceProvider in database.
     */
	private void save() {
		// Every exit path below clears the busy state again.
		setWindowBusy(true);

		if (!isDataValid()) {
			setWindowBusy(false);
			return;
		}
		try {
			serviceProvider.store();

			// clear the Property Type Manager cache
			PropertyTypeManager.clearCache(1, "SERV_PROV");
			PropertyTypeManager.clearCache(3, "VOICE_FEATURE_PACKAGES");

			// The change event fires only for an existing provider. New providers and copies have
			// a null ID here and fire nothing.
			if (serviceProviderID != null) {
				final ParamSet pSet = new ParamSet();
				pSet.setParam("serviceProviderID", serviceProviderID.toString());
				EventRegistry.getEventRegistry().fireEvent(
						"serviceProviderChangeEvent", pSet);
			}
			if (notifyObject != null) {
				notifyObject.updateList();
			}
			// The sheet closes only after a successful store. On any error it stays open with the
			// entered data.
			getProxy().setClosed(true);
			setWindowBusy(false);
			clearStatusBar();
		} catch (final BOException be) {

			// The persister exception may be wrapped in one or two BOException layers, and both
			// are unwrapped.
			Exception emb = be.getNestedException();

			if (emb instanceof BOException) {
				emb = ((BOException) emb).getNestedException();
			}

			if (emb instanceof PersisterException) {
				final PersisterException pe = (PersisterException) emb;
				final SQLException sql = pe.getSQLException();

				// SQL error code 1 is reported with the UNQ_CONST message, using the provider
				// name. Any other persister error is logged and shown as a general persistence
				// error.
				if (sql != null && sql.getErrorCode() == 1) {
					Display.message("UNQ_CONST", new String[] {
							serviceProvider.getName(), SERVICE_PROVIDER });
				} else {
					Log.error(be);
					Display.message("GEN_PERERR",
							new String[] { SERVICE_PROVIDER });
				}
			} else {
				Log.error(be);
				Display.message("GEN_PERERR",
						new String[] { SERVICE_PROVIDER });
			}

			setWindowBusy(false);
		} catch (final Exception e) {
			Log.error(e, "C3CE00060-Error storing service Provider");
			Display.message("GEN_PERERR",
					new String[] { SERVICE_PROVIDER });
			setWindowBusy(false);
		}
	}

	/**
	 * Static fields initialize in textual order. thisClass is declared earlier, so it is already
	 * set when this lookup runs.
	 */
	private final static String SERVICE_PROVIDER = ResourceManager.getString(
			ServiceProviderPropertySheet.thisClass, "servProvText");

	/**
	 * Get the selected station models/switchtype combinations for a service
	 * provider.
     */
	private Map getSelectedStationModels() {
		// Keys have the form switchType:modelCode:stationTypeCode, and the value is that same
		// triple as a list. For example, "S1:M2:T3" maps to [S1, M2, T3]. Duplicate triples
		// collapse into one entry.
		final Map modelsToReturn = new TreeMap();
		final BOCollection modelsCollection = serviceProvider == null ? null : serviceProvider
				.getServiceProviderStationModels();
		if (modelsCollection != null) {
			final Iterator i = modelsCollection.iterator();
			while (i.hasNext()) {
				final ServiceProviderStationModel model = (ServiceProviderStationModel) i
						.next();
				final ArrayList tmp = new ArrayList();
				final String stationTypeCode = model.getStationTypeCode();
				final String modelCode = model.getModelCode();
				final String switchType = model.getSwitchType();
				tmp.add(switchType);
				tmp.add(modelCode);
				tmp.add(stationTypeCode);
				modelsToReturn.put(switchType + ":" + modelCode + ":"
						+ stationTypeCode, tmp);
			}
		}
		return modelsToReturn;
	}

	/**
	 * Utility class used to generate proper table models for the
	 * Station/Device/Switch two table selection.
     */
	private class StationModelTwoListSelectionPanel extends
	TwoListSelectionPanel {
		// data models for tables
		UnusedPhoneModelsTableModel unusedPhoneModelsTableModel;
		ChosenPhoneModelsTableModel chosenPhoneModelsTableModel;

		/**
		 * Delivers the selected stations model/switch for further processing.
		 *
		 *
		 * @param rows
		 *            Rows selected from Unused list
		 *
         */
		@Override
        		protected void processUnusedTableSelected(final int[] rows) {
			// Each picked row is added both to chosenMap and to the provider's station-model
			// collection. For a new provider or a copy, the ID set here is null.
			for (int i = 0; i < rows.length; i++) {
				final List selected = (List) tblUnused.getModel().getValueAt(
						rows[i], 2);
				final String switchType = (String) selected.get(0);
				final String stationModelCode = (String) selected.get(1);
				final String stationTypeCode = (String) selected.get(2);
				chosenMap.put(switchType + ":" + stationModelCode + ":"
						+ stationTypeCode, selected);
				final ServiceProviderStationModel mod = new ServiceProviderStationModel();
				mod.setServiceProviderID(serviceProviderID);
				mod.setModelCode(stationModelCode);
				mod.setStationTypeCode(stationTypeCode);
				mod.setStationSwitchType(switchType);

				// Add into current models in the bo
				serviceProvider.getServiceProviderStationModels().add(mod);
			}
			refreshTables();
		}

		/**
		 * Delivers the selected stations model/switch for further processing.
		 *
		 *
		 * @param rows
		 *
         */
		@Override
        		protected void processChosenTableSelected(final int[] rows) {
			// Removal builds a matching instance and marks the first equal stored model deleted,
			// then removes an equal instance from the collection. Matching depends on
			// ServiceProviderStationModel.equals.
			for (int i = 0; i < rows.length; i++) {
				final List selected = (List) tblChosen.getModel().getValueAt(
						rows[i], 2);
				final String switchType = (String) selected.get(0);
				final String stationModelCode = (String) selected.get(1);
				final String stationTypeCode = (String) selected.get(2);
				chosenMap.remove(switchType + ":" + stationModelCode + ":"
						+ stationTypeCode);
				final ServiceProviderStationModel mod = new ServiceProviderStationModel();
				mod.setServiceProviderID(serviceProviderID);
				mod.setModelCode(stationModelCode);
				mod.setStationTypeCode(stationTypeCode);
				mod.setStationSwitchType(switchType);
				for (final Object o : serviceProvider.getServiceProviderStationModels()) {
					final ServiceProviderStationModel model = (ServiceProviderStationModel) o;
					if (model.equals(mod)) {
						model.delete();
						break;
					}
				}
				serviceProvider.getServiceProviderStationModels().remove(mod);
			}
			refreshTables();
		}

		/**
		 * Initializes the look of the unused table, column names, the data
		 * model, column widths, etc.
         */
		@Override
        		protected void initializeUnusedTable() {
			final String[] lblCustSws = {
					ResourceManager.getString(this, "stationTypeCode"),
					ResourceManager.getString(this, "modelCode"),
					ResourceManager.getString(this, "switchType") };
			tblUnused.setColumnNames(lblCustSws);
			// A zero width hides the third column, which holds the whole row list used by the
			// selection handlers.
			tblUnused.setColumnWidths(new int[] { 50, 50, 0 });
			unusedPhoneModelsTableModel = new UnusedPhoneModelsTableModel(
					unusedMap, chosenMap);
			tblUnused.setModel(unusedPhoneModelsTableModel);
		}

		/**
		 * Initializes the look of the chosen table, column names, the data
		 * model, column widths, etc.
         */
		@Override
        		protected void initializeChosenTable() {
			final String[] lblCustSws = {
					ResourceManager.getString(this, "stationTypeCode"),
					ResourceManager.getString(this, "modelCode"),
					ResourceManager.getString(this, "switchType") };
			tblChosen.setColumnNames(lblCustSws);
			tblChosen.setColumnWidths(new int[] { 50, 50, 0 });
			chosenPhoneModelsTableModel = new ChosenPhoneModelsTableModel(
					chosenMap);
			tblChosen.setModel(chosenPhoneModelsTableModel);
		}

		/**
		 * Reloads both table models from the current maps, which fires
		 * fireTableDataChanged on each.
         */
		private void refreshTables() {
			chosenPhoneModelsTableModel.setChosenPhoneModels(chosenMap);
			unusedPhoneModelsTableModel.setUnusedPhoneModels(unusedMap,
					chosenMap);
		}

	}

	/**
	 * Utility class used to generate table model for the unused Station/Model
	 * pairing... also takes care of calculating unused pairs based on switch
	 * type.
     */
	private class UnusedPhoneModelsTableModel extends SgAbstractTableModel {
		private ArrayList unusedList = new ArrayList();

		public UnusedPhoneModelsTableModel(final Map totalMap,
                final Map chosenMap) {
			setUnusedPhoneModels(totalMap, chosenMap);
		}

		/**
		 * Returns the switch type abbreviation, the model code or the
		 * entire row list, depending on the column.
         */
		@Override
        public Object getValueAt(final int row, final int col) {
			// Column 0 shows the switch type's abbreviation rather than its code, and column 2
			// returns the whole row list.
			final ArrayList chosenModels = (ArrayList) unusedList.get(row);
			if (col == 0)
				return SwitchTypeManager.getSwitchType(
						(String) chosenModels.get(col)).getAbbreviation();
			else if (col == 1)
				return chosenModels.get(col);
			else if (col == 2)
				return chosenModels; // entire arraylist
			return null;
		}

		/**
		 * Row count follows the current list size.
         */
		@Override
        		public int getRowCount() {
			return unusedList.size();
		}

		/**
		 * Method setUnusedPhoneModels.
		 *
		 * @param total
		 *            Map total Station/Model for all switch types
		 * @param used
		 *            Map currently assigned station/model pairs for all switch
		 *            types
         */
		public void setUnusedPhoneModels(final Map total, final Map used) {
			unusedList.clear();
			final Iterator iter = total.keySet().iterator();
			while (iter.hasNext()) {
				final String modelSwitch = (String) iter.next();
				// The key is split on ':' into exactly three parts, so switch, model and station
				// type codes must not contain ':'.
				final String[] model = modelSwitch.split(":");
				// Only combinations that are not chosen are listed. The list is rebuilt from
				// scratch on every call.
				if (!used.containsKey(modelSwitch)) {
					final ArrayList tmpArrayList = new ArrayList();
					tmpArrayList.add(model[0]); // switch type
					tmpArrayList.add(model[1]); // stModel
					tmpArrayList.add(model[2]); // stType
					unusedList.add(tmpArrayList);
				}
			}
			this.fireTableDataChanged();
		}
	}

	/**
	 * Utility class used to generate table model for the chosen
	 * Station/Model/Switch... all it does, on model change is get current
	 * values in the entire list. Model is changed every time user chooses an
	 * entry from the unused list or removes one from chosen list
     */
	private class ChosenPhoneModelsTableModel extends SgAbstractTableModel {
		private ArrayList theChosenSwitches = new ArrayList();

		public ChosenPhoneModelsTableModel(final Map chosenSwitches) {
			setChosenPhoneModels(chosenSwitches);
		}

		/**
		 * Returns the switch type abbreviation, the model code or the
		 * entire row list, depending on the column.
         */
		@Override
        public Object getValueAt(final int row, final int col) {
			final ArrayList chosenSw = (ArrayList) theChosenSwitches.get(row);
			// A row whose switch type is null shows null in every column.
			if (chosenSw.get(0) == null)
				return null;
			if (col == 0)
				return SwitchTypeManager.getSwitchType(
						(String) chosenSw.get(col)).getAbbreviation();
			else if (col == 1)
				return chosenSw.get(col);
			else if (col == 2)
				return chosenSw; // entire arraylist
			return null;
		}

		/**
		 * Row count follows the current list size.
         */
		@Override
        		public int getRowCount() {
			return theChosenSwitches.size();
		}

		/**
		 * @param chosenSws
		 *            currently chosen station/model pairs
         */
		public void setChosenPhoneModels(final Map chosenSws) {
			theChosenSwitches.clear();
			// The rows are rebuilt from the chosen map's values on every call, so they always
			// mirror that map.
			theChosenSwitches.addAll(chosenSws.values());

			this.fireTableDataChanged();
		}
	}

	public ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

}
