package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SwitchSummary;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Feature tab of the customer property sheet. It holds a switch combo, the features of the
 * selected switch, two toggle buttons and the user feature access roles panel. It reloads the
 * combo when the customer fires "switchChanged".
 */
public class CustomerFeaturePanel extends FrameworkSubPanel 
implements PropertyChangeListener, Nonserializing, UpdateInterface {
	private final static Class thisClass = CustomerFeaturePanel.class;

	private CustomerPropertySheet custPropSheet;		/* Link to parent sheet, for getting customer details */

	/* Switch combo */
	private JTableComboBox cboSwitch;
	
	private JButton btnValidValues;						/* Button that calls the user feature valid values property sheet */
	private JButton btnFeatures;							/* toggle button */
	private JButton btnTelcoFeatures;					/* toggle button */
	private SgTable customerFeatureTable;

	private UserFeatValidValuesPropSheet ufvvps = null;	/* Property sheet */
	private UserFeatAccessRolePanel uarPanel;			/* User Feature Access Roles Panel */
	private HashMap userFeatureValidValuesCache;         /* A hashmap of the valid values - as lists */
	
	private final String VOICE_MAIL = "VOICE_MAIL";

	/**
	 * Constructor
	 *
	 */
	public CustomerFeaturePanel(CustomerPropertySheet cps) {
		super(cps);
		custPropSheet = cps;
		init();
	}

	/**
	 * Initialize the panel
	 */
	private void init() {
		// This registers on the customer bean before any widget exists. destroy() removes the
		// listener, so the bean keeps a reference to this panel until then.
		registerPropertyChange();	/* Register for changes on the customer. */

		setLayout(new BorderLayout());

		/* Construct the Switch Panel, with a label and combo */
		TableLayout featureSwitchLayout = new TableLayout();
		featureSwitchLayout.columnSpacing(1);
		featureSwitchLayout.rowSpacing(1);
		JPanel featSwitchPanel = new JPanel(featureSwitchLayout);

		JLabel featureSwitchLabel = new JLabel();
		register("featureSwitchLabel", featureSwitchLabel);

		cboSwitch = new JTableComboBox();
		// Each combo row is {pk, switch ID, type code}, as built in loadSwitchComboBox. Only the
		// switch ID column gets a width.
		cboSwitch.setColumnWidths(new int[]{0, 125, 0});
		// The listener returns early while customerFeatureTable is still null, so events raised by
		// loading the combo here are ignored.
		cboSwitch.addActionListener(new SwitchSelectionListener());
		loadSwitchComboBox();

		featSwitchPanel.add("0 0 hHlwW", featureSwitchLabel);
		featSwitchPanel.add("1 0 hHlwW", cboSwitch);

		String[] customerFeatureLabels = {ResourceManager.getString(this, "featureType"), 
										  ResourceManager.getString(this, "feature"),
				                          ResourceManager.getString(this, "description"),
										  ResourceManager.getString(this, "billable"),
										  ResourceManager.getString(this, "accessibility"),
										  ResourceManager.getString(this, "telcoAccessibility"),
										  ResourceManager.getString(this, "featureLimit")};

		// Seven widths, one per label. Column 0 holds the Feature object itself and gets no width.
		int [] customerFeatureWidths = {0, 40, 120, 50,40, 50, 20};
		customerFeatureTable = new SgTable();
		customerFeatureTable.setColumnNames(customerFeatureLabels);
		customerFeatureTable.setColumnWidths(customerFeatureWidths);
		customerFeatureTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
		    public void  valueChanged(ListSelectionEvent ev) {
		        int row = customerFeatureTable.getSelectedRow();
		        int col = customerFeatureTable.getSelectedColumn();
		        /* If the column is one of the boolean values, start editing as soon as selected */
		        if (row != -1 && ((col == 2) || (col == 3) || (col == 4)))
		            customerFeatureTable.editCellAt(row, col);
		    }});
		
        JScrollPane customerFeatureScroller = SgTable.createTableScrollPane(customerFeatureTable);
        JPanel customerFeatTablePanel = SgTable.createPanel(customerFeatureScroller);
        
		customerFeatureScroller.setPreferredSize(new Dimension(200, 200));

	    /* ****************************************************************************
	     * Buttons.
	     * ****************************************************************************/
		btnValidValues = new JButton(ResourceManager.getString(this, "validValues"));
		Dimension d = btnValidValues.getPreferredSize();
		btnValidValues.setText(ResourceManager.getString(this, "validValues"));
		btnValidValues.setPreferredSize(new Dimension(d.width, d.height));
		btnValidValues.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                /* If user clicks the user feature valid values button */
                if (ev.getSource() == btnValidValues) {
                    int row = customerFeatureTable.getSelectedRow(); 
                    if (row == -1) return;
                    String feat = (String)customerFeatureTable.getValueAt(row,0);
                    // Passing this panel lets the sheet call updateList(), which takes the sheet's
                    // cache back. The next sheet opened then starts from that cache.
                    ufvvps = new UserFeatValidValuesPropSheet(feat, 
                            custPropSheet.customer, userFeatureValidValuesCache, CustomerFeaturePanel.this);
                    Framework.getViewManager().add(ufvvps.getAdapter(ufvvps));
                    custPropSheet.getProxy().addChild(ufvvps.getProxy());
                }
			}});

		/* Set up the button that toggles between enabling all or no features */
		btnFeatures = new JButton(ResourceManager.getString(this, "checkNone"));
		d = btnFeatures.getPreferredSize();
		btnFeatures.setPreferredSize(new Dimension(d.width, d.height));
		// The button's text is its state. If it reads checkAll, the click enables every feature
		// and the text turns to checkNone. Otherwise it disables them and the text turns to
		// checkAll.
		btnFeatures.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev)
			{
				JButton btn = (JButton)ev.getSource();
			    if (btn.getText().equals(ResourceManager.getString(thisClass, "checkAll"))) {
			        btn.setText(ResourceManager.getString(thisClass, "checkNone"));
			        // Enabling data access also shows telco as all set, matching the model rule
			        // that an accessible feature is telco accessible.
			        btnTelcoFeatures.setText(ResourceManager.getString(thisClass, "telcoCheckNone"));
			        selectAllFeatures(true);
			        if (customerFeatureTable.getRowCount() > 1)
			            customerFeatureTable.getValueAt(1, 3);
			    }
			    else {
			        /* Select No Features button was just pressed */
			        if (customerFeatureTable.getRowCount() > 1)
			            customerFeatureTable.getValueAt(1, 3);
			        btn.setText(ResourceManager.getString(thisClass, "checkAll"));
			        // Clearing data access leaves the telco flags and the telco button text as
			        // they are.
			        selectAllFeatures(false);
			    }				
			}});

		btnTelcoFeatures = new JButton(ResourceManager.getString(this, "telcoCheckNone"));
		d = btnTelcoFeatures.getPreferredSize();
		btnTelcoFeatures.setPreferredSize(new Dimension(d.width, d.height));
		btnTelcoFeatures.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) { 
			    JButton btn = (JButton)ev.getSource();
			    if (btn.getText().equals(ResourceManager.getString(thisClass, "telcoCheckAll"))) { 
			        btn.setText(ResourceManager.getString(thisClass, "telcoCheckNone"));
			        telcoSelectAllFeatures(true);			        
			    }
			    else {
			        /* Select No Features button was just pressed */
				    btn.setText(ResourceManager.getString(thisClass, "telcoCheckAll"));
				    // Clearing telco access also resets the data button, matching the model rule
				    // that a feature without telco access loses data access.
				    btnFeatures.setText(ResourceManager.getString(thisClass, "checkAll"));
				    telcoSelectAllFeatures(false);
			    } 			    
			}});

		/* Create the Button pannel, and set its layout to border */
		JPanel featureBtnPanel = new JPanel(new BorderLayout());
		d = customerFeatureScroller.getVerticalScrollBar().getPreferredSize();
		featureBtnPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
	    // GridLayout gives four equal cells. The empty label keeps the second cell blank so the
	    // toggle buttons sit together on the right.
	    JPanel featureBtnGrid = new JPanel(new GridLayout(1,4));
		featureBtnGrid.add(btnValidValues);
		JLabel spacer = new JLabel();
		featureBtnGrid.add(spacer);
		featureBtnGrid.add(btnFeatures);
		featureBtnGrid.add(btnTelcoFeatures);
		
		featureBtnPanel.add(featureBtnGrid, BorderLayout.EAST);
		
		customerFeatTablePanel.add(featureBtnPanel, BorderLayout.SOUTH);
		JPanel pnlCustomerFeatures = new JPanel(new BorderLayout());
		pnlCustomerFeatures.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(
				                      CustomerFeaturePanel.class, "customerFeatures")));
		pnlCustomerFeatures.add(featSwitchPanel, BorderLayout.NORTH);
		pnlCustomerFeatures.add(customerFeatTablePanel, BorderLayout.CENTER);

		uarPanel = new UserFeatAccessRolePanel(custPropSheet);
		uarPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(
                               CustomerFeaturePanel.class, "userFeatureAccessRoles")));
		uarPanel.setPreferredSize(new Dimension(uarPanel.getPreferredSize().width, 150));
		add(pnlCustomerFeatures,    BorderLayout.CENTER);
		add(uarPanel,	            BorderLayout.SOUTH);
		
		/* Select first and load the table */
		if (cboSwitch.getItemCount() == 1) {				/* There is only one switch in the list */
			cboSwitch.setSelectedIndex(0);
			customerFeatureTableRefresh(isViewOnly());
		}
		else if (cboSwitch.getItemCount() > 1) {				/* Combo has many records: select none */
			cboSwitch.setSelectedIndex(-1);
			customerFeatureTableRefresh(isViewOnly());			
		}
		
		/* initially set the 'checkAll' and 'telcoCheckAll' display based on the current system's features */
		for (int i=0; i<customerFeatureTable.getRowCount(); i++) {
		    if (customerFeatureTable.getValueAt(i, 3).equals(false)) {
		        btnFeatures.setText(ResourceManager.getString(this, "checkAll"));
		        break;
		    }
		}
		for (int i=0; i<customerFeatureTable.getRowCount(); i++) {
		    if (customerFeatureTable.getValueAt(i, 4).equals(false)) {
		        btnTelcoFeatures.setText(ResourceManager.getString(this, "telcoCheckAll"));
		        break;
		    }
		}	    
	}

	/**
	 * Load the switch combo box.
	 */
	private void loadSwitchComboBox() {
	    /* Customer switch is modeled as a collection */
		Iterator custSwitches = custPropSheet.customer.getCustomerSwitches().iterator();
		
		// This also runs on every "switchChanged", so earlier entries are cleared first.
		if (cboSwitch.getItemCount() > 0) cboSwitch.removeAllItems();

		while (custSwitches.hasNext()) {
		    CustomerSwitch custSw = (CustomerSwitch) custSwitches.next();
		    
		    // Switches whose host category is VOICE_MAIL never appear in the combo.
		    if (!(custSw.getHostCategoryCode()).equals(VOICE_MAIL)) {
		        Object row[] = {custSw.getPkSwitch(),
					            custSw.getSwitchID(),
					            custSw.getSwitchTypeCode()};

		        cboSwitch.addItem(row);
		    }
		}
		
		// With several switches the user must choose one explicitly.
		if (cboSwitch.getItemCount() > 1) {				/* Combo has many records: select none */
			cboSwitch.setSelectedIndex(-1);
		}
	}
	
	/**
	 * The model is rebuilt with viewOnly true, so no cell reports itself editable. The buttons,
	 * table and roles panel are disabled as well.
	 */
	public void setViewOnly() {
		super.setViewOnly();
		btnFeatures.setEnabled(false);
		btnTelcoFeatures.setEnabled(false);
		customerFeatureTableRefresh(true);
		uarPanel.setViewOnly();
        customerFeatureTable.setEnabled(false);
	}
	
	/**
	 * Reloads the feature table when another switch is selected.
	 */
	class SwitchSelectionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == cboSwitch) {
				if (customerFeatureTable == null) return;
				
				// A cleared selection installs an empty model, which has no rows. A real selection
				// rebuilds the model and recomputes both button labels from the new switch's
				// features.
				if (cboSwitch.getKeyValue() == null || cboSwitch.getKeyValue().equals("")) {
					customerFeatureTable.setModel(new CustomerFeatureTableModel());
				}
				else {
				    customerFeatureTable.setModel(getNewCustomerFeatureTableModel(false));				    
				    initializeFeatureToggleBtn();
				}
			}
		}
	}

	/**
	 * Initialize the Feature toggle button. Calls the methods for 
	 * initializing data access and telco access. When data and telco are checked,
	 * the button has to be toggled between 'checkAll' and 'checkNone' respectively. 
	 */
	private void initializeFeatureToggleBtn() {
        initializeCustomerFeaturesBtn();
        initializeTelcoFeaturesBtn();
	}
	
	/**
	 * Initialize the Customer features button. Checks the status of each feature.
	 * If all have been checked, then sets the toggle button to 'checkNone'.
	 * Otherwise sets the toggle button to 'checkAll'.
	 */
    private void initializeCustomerFeaturesBtn() {		
        // The flag stays true only if every feature is accessible. An empty feature collection
        // leaves it false, so the label reads checkAll.
        boolean allFeaturesSelected = false;
        // The combo's key value is the switch pk, cast to Integer for the lookup.
        CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch( 
                (Integer)cboSwitch.getKeyValue());		
        Iterator i = custSw.getCustomerFeatures().iterator();
        while(i.hasNext()) {
            CustomerFeature feature = (CustomerFeature)i.next();
            if (feature.isAccessible())
                allFeaturesSelected = true;
            else {
                allFeaturesSelected = false;
                break;
            }
        }
        if (allFeaturesSelected) {
            btnFeatures.setText(ResourceManager.getString(thisClass, "checkNone"));
        }
        else if (allFeaturesSelected == false) {
            btnFeatures.setText(ResourceManager.getString(thisClass, "checkAll"));
        }                
    }
    
    /**
     * Initialize the Telco features button. Checks the status of each telco feature.
     * If all have been checked, then sets the toggle button to 'telcoCheckNone'.
     * Otherwise sets the toggle button to 'telcoCheckAll'.
     */
    private void initializeTelcoFeaturesBtn() {
        // Same rule as for data access: an empty collection or one feature that is not telco
        // accessible gives telcoCheckAll.
        boolean allTelcoFeaturesSelected = false;
        CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch( 
                (Integer)cboSwitch.getKeyValue());      
        Iterator i = custSw.getCustomerFeatures().iterator();
        while(i.hasNext()) {
            CustomerFeature feature = (CustomerFeature)i.next();
            if (feature.isTelcoAccessible())
                allTelcoFeaturesSelected = true;
            else {
                allTelcoFeaturesSelected = false;
                break;
            }
        }
        if (allTelcoFeaturesSelected) {
            btnTelcoFeatures.setText(ResourceManager.getString(thisClass, "telcoCheckNone"));
        }
        else if (allTelcoFeaturesSelected == false) {
            btnTelcoFeatures.setText(ResourceManager.getString(thisClass, "telcoCheckAll"));
        }
    }
    
    /**
     * Select all the customer features.
     * @param value Boolean values
     */
	private void selectAllFeatures(boolean value) {
	    // Flags are written straight onto the CustomerFeature beans. The refresh then builds a new
	    // model that reads them back. Only data access changes here.
	    CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch( 
	            (Integer)cboSwitch.getKeyValue());      
	    if (custSw == null) return;
	    Iterator i = custSw.getCustomerFeatures().iterator();
	    while(i.hasNext()) {
	        CustomerFeature feature = (CustomerFeature)i.next();
	        feature.setAccessible(value);
	    }
	    customerFeatureTableRefresh(isViewOnly());
	}

    /**
     * Select all the telco features.
     * @param value Boolean values
     */
	private void telcoSelectAllFeatures(boolean value) {
        // Only the telco flag is set on each bean; data access is left as it is.
        CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch( 
                (Integer)cboSwitch.getKeyValue());      
        if (custSw == null) return;
        Iterator i = custSw.getCustomerFeatures().iterator();
        while(i.hasNext()) {
            CustomerFeature feature = (CustomerFeature)i.next();
            feature.setTelcoAccessible(value);
        }
        customerFeatureTableRefresh(isViewOnly());
	}
 
	/**
	 * Refresh the table when features are selected/deselected.
	 * @param viewOnly Boolean values 
	 */
	public void customerFeatureTableRefresh(boolean viewOnly) { 

		// With no switch selected, the table keeps whatever model it already has.
		if (cboSwitch.getKeyValue() == null || cboSwitch.getKeyValue().equals("")) {
		    return;
		}		
        customerFeatureTable.setModel(getNewCustomerFeatureTableModel(viewOnly));
	}

	private CustomerFeatureTableModel getNewCustomerFeatureTableModel(boolean viewOnly) {
        CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch( 
                (Integer)cboSwitch.getKeyValue()); 
        
		// The switch summary is looked up by the switch ID string in combo column 1, not by the
		// pk.
		SwitchSummary ss = SwitchManager.getSwitchManager().
				              getSwitchSummary((String)cboSwitch.getSelectedValue(1));
    	CustomerFeatureTableModel tableModel = new CustomerFeatureTableModel(
                                                       custSw.getCustomerFeatures(), ss);
    	// A view-only model refuses every edit in isCellEditable.
    	if (viewOnly) tableModel.setViewOnly();
    	return tableModel;
	}
	
	/**
	 * Clean up after a PropertySheet. Unregister for property changes
	 */
	public void destroy() {
		super.destroy();
		unregisterPropertyChange();
	}

	/**
	 * Respond to changes in the customer bean
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Only "switchChanged" is registered, so this is the only event expected here.
		if (pce.getPropertyName().equals("switchChanged")) {
			loadSwitchComboBox();
		}
	}

	/**
	 * Unregister for changes on the customer
	 */
	private void unregisterPropertyChange() {
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}

	/**
	 * Register for switch changes on the customer
	 */
	private void registerPropertyChange() {
		custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}	
	
	/**
	 * @return the ufvvps
	 */
	public UserFeatValidValuesPropSheet getUserFeatValidValuesPropSheet() {
		return ufvvps;
	}
	
	/**
	 * The method in the UpdateInterface that needs to be implemented by
	 * a panel that is able to add/remove items from a list
	 */
	public void updateList() {
		// The sheet opened from btnValidValues calls this back. ufvvps is null until that button
		// has been used.
		userFeatureValidValuesCache = ufvvps.getValidValuesCache();
	}
}
