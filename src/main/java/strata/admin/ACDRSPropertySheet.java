/*
 * Edits the ignore lists (call codes, call types, dial indicators, carrier IDs) and the location
 * of an ACDRS property bound to one DN range of a customer. The customer name and the DN bounds
 * are shown read-only, and init builds the form and fills it from the property. save copies the
 * trimmed field text into the property. A background worker then stores the property and, when the
 * property is new or deleted, a DN range row. It refreshes the customer sheet's DN range table and
 * closes the sheet on success. getAdapter must be called before save or setWindowBusy, because
 * both use the adapter it keeps.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SessionFrame;
import strata.common.bo.ACDRSProperty;
import strata.common.bo.Customer;
import strata.common.bo.DNRange;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.service.log.Log;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Presents the user a dialog to edit ACDRS data. This data is associated with a DNRange.
 *
 */
public class ACDRSPropertySheet extends PropertySheet {

	ACDRSProperty acdrsProperty;
	JLabel lblCustomer;
	JLabel lblLowDN;
	JLabel lblHighDN;
	JLabel lblCallCodes;
	JLabel lblCallTypes;
	JLabel lblDialIndicators;
	JLabel lblCarrierIds;
	JLabel lblLocation;
	JTextField txfCustomer;
	JNumberTextField txfLowDN;
	JNumberTextField txfHighDN;
	JTextField txfCallCodes;
	JTextField txfCallTypes;
	JTextField txfDialIndicators;
	JTextField txfCarrierIds;
	JTextField txfLocation;
	/**
	 * Customer sheet whose DN range table is refreshed after a save; the constructor reads its
	 * customer, so it cannot be null there.
	 */
	CustomerPropertySheet notifyObject;
	/**
	 * DN bounds shown read-only and reused to build the DN range row when saving.
	 */
	String highDN;
	String lowDN;
	String theCustomer;
	Integer pkCustomer;
	/**
	 * The property being edited; save writes the field values into it before storing.
	 */
	ACDRSProperty acdrsp;
	/**
	 * Set only by getAdapter; save and setWindowBusy read it.
	 */
	private Adapter currentAdapter;
	MyActionListener myActionListener;
	Customer customer;

	/**
	 * Only stores the context; the components are built later in init.
	 */
	public ACDRSPropertySheet(CustomerPropertySheet objToNotify, String high, String low, 
			String theCustomer, Integer pkCustomer, ACDRSProperty acdrsp) {		
		
		notifyObject = objToNotify;
		customer = objToNotify.getCustomer();
		this.pkCustomer = pkCustomer;
		this.highDN = high;
		this.lowDN = low;
		this.theCustomer = theCustomer;
		this.acdrsp = acdrsp;		
        
		setButtonAlignment("BOTTOM_RIGHT");
	}

	/**
	 * Components are registered before populateGUI fills them, and the location field, the first
	 * editable one, gets the default focus.
	 */
	public void init() {	    
		super.init();
		showApply(false);
		showStatusBar(false);
		
		JPanel pnlCenter = new JPanel(new BorderLayout());
		myActionListener = new MyActionListener();
		txfCustomer = new JTextField(20);
		txfCustomer.setEditable(false);
		lblCustomer = new JLabel();
		lblLowDN = new JLabel();
		lblHighDN = new JLabel();
		lblLocation = new JLabel();
		lblCallCodes = new JLabel();
		lblCallTypes = new JLabel();
		lblDialIndicators = new JLabel();
		lblCarrierIds = new JLabel();
		txfLowDN = new JNumberTextField();
		txfLowDN.setEditable(false);
		txfHighDN = new JNumberTextField();
		txfHighDN.setEditable(false);
		txfLocation = new JLimitedTextField(20);
		txfLocation.setEnabled(true);
		txfCallCodes = new JLimitedTextField(100,20);
		txfCallCodes.setEnabled(true);
		txfCallTypes = new JLimitedTextField(100, 20);
		txfCallTypes.setEnabled(true);
		txfDialIndicators = new JLimitedTextField(100, 20);
		txfDialIndicators.setEnabled(true);
		txfCarrierIds = new JLimitedTextField(100, 20);
		txfCarrierIds.setEnabled(true);

		TableLayout table = new TableLayout();	
		table.columnSpacing(4);
		table.rowSpacing(10);
		JPanel userEntry = new JPanel(table);	    

		userEntry.add("0 0 lwW", lblCustomer);
		userEntry.add("1 0 l", txfCustomer);
		userEntry.add("0 1 lwW", lblLowDN);
		userEntry.add("1 1 l", txfLowDN);
		userEntry.add("0 2 lwW", lblHighDN); 
		userEntry.add("1 2 l", txfHighDN);
		userEntry.add("0 3 lwW", lblLocation);
		userEntry.add("1 3 l", txfLocation);
		userEntry.add("0 4 lwW", lblCallCodes);
		userEntry.add("1 4 l", txfCallCodes);
		userEntry.add("0 5 lwW", lblCallTypes);
		userEntry.add("1 5 l", txfCallTypes);
		userEntry.add("0 6 lwW", lblCarrierIds);
		userEntry.add("1 6 l", txfCarrierIds);
		userEntry.add("0 7 lwW", lblDialIndicators);
		userEntry.add("1 7 l", txfDialIndicators);
		JPanel north = new JPanel(new BorderLayout());
		north.add(userEntry, BorderLayout.NORTH);
		pnlCenter.add(north, BorderLayout.CENTER);
		add(getEmptyBorderPanel(pnlCenter), BorderLayout.CENTER);
		registerComponents();
		populateGUI();
		setDefaultComponent(txfLocation);
	}
	
	/**
     * Disables all fields.
     */
    public void setViewOnly() {
		txfCustomer.setEnabled(false);
		txfLowDN.setEnabled(false);
		txfHighDN.setEnabled(false);
		txfCallCodes.setEnabled(false);
		txfCallTypes.setEnabled(false);
		txfDialIndicators.setEnabled(false);
		txfCarrierIds.setEnabled(false);
		txfLocation.setEnabled(false);        
    }
	
	/**
	 * Once a root pane exists, OK becomes the default button, so Enter triggers it.
	 */
	public void addNotify() {
		super.addNotify();
		
		if (getRootPane() != null) {
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}
	}
	
	/**
	 * Registers the components for i18n.
	 */
	public void registerComponents() {
		register("lblCustomer", lblCustomer);
		register("lblLowDN", lblLowDN);
		register("lblHighDN", lblHighDN);
		register("lblCallCodes", lblCallCodes);
		register("lblCallTypes", lblCallTypes);
		register("lblLocation", lblLocation);
		register("lblDialIndicators", lblDialIndicators);
		register("lblCarrierIds", lblCarrierIds);
        register("btnOK", btnOK);
		register("btnCancel", btnCancel);
	}
	/**
	 * Populates the fields from the customer, DN range and ACDRS property.
	 */
	public void populateGUI() {
		txfCustomer.setText(theCustomer);
		txfLowDN.setText(lowDN);
		txfHighDN.setText(highDN);
		txfCallCodes.setText(acdrsp.getCallCodesIgnored());
		txfCallTypes.setText(acdrsp.getCallTypesIgnored());
		txfDialIndicators.setText(acdrsp.getDialIndicatorsIgnored());
		txfCarrierIds.setText(acdrsp.getCarriersIgnored());		
		txfLocation.setText(acdrsp.getLocation());
	}
	
	public void destroy() {
		myActionListener = null;
	}
	
	public void saveChanges() {		
		save();
	}

	class Adapter extends strata.c3c.gui.GUIAdapter	{
		public Adapter(ACDRSPropertySheet acdrsps) {
			super(acdrsps);
		}
	}
	
	/**
	 * Each call builds a new adapter and replaces the one that save and setWindowBusy use.
	 */
	public Adapter getAdapter(ACDRSPropertySheet acdrsps) {
		currentAdapter = new Adapter(acdrsps);
		return currentAdapter;
	}
	
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {			
			save();
		}
	}

	/**
	 * Field values are copied into the property before the worker starts, so the worker stores a
	 * fixed snapshot of the form.
	 */
	public void save() {        
		currentAdapter.setWindowBusy(true);
				
		acdrsp.setCallCodesIgnored(txfCallCodes.getText().trim());
		acdrsp.setCallTypesIgnored(txfCallTypes.getText().trim());
		acdrsp.setCarriersIgnored(txfCarrierIds.getText().trim());
		acdrsp.setDialIndicatorsIgnored(txfDialIndicators.getText().trim());
		acdrsp.setLocation(txfLocation.getText().trim());
	
        OldSwingWorker worker = new OldSwingWorker() {
            
			public Object construct() {
				try {
					setWindowBusy(true);										
					// A zero ACDRS key marks a property that has never been stored.
					boolean isNewProperty = acdrsp.getKey().getPkAcdrs().intValue() == 0;
					
					// Cases: new with values set, the property is stored and then a DN range row
					// links to it; new with nothing set, the property is not stored and the DN
					// range row gets no key; existing and deleted, the property is stored and the
					// DN range row gets no key; existing and not deleted, only the property is
					// stored.
					if (isNewProperty && acdrsp.isAnyAcdrsValueSet()) { // save new property
						acdrsp.store();
					}	
					
					// existing property
					if (!isNewProperty) { 
						acdrsp.store();
					}	
					
					// new property or deleted property: store the DN range,
					// linked to the property unless it was deleted
					if (isNewProperty || acdrsp.isDeleted()) {
						DNRange dnr = new DNRange(highDN, lowDN, pkCustomer, new Integer(0));
				    
						// A deleted or unstored property leaves the DN range with no ACDRS key.
						if (acdrsp.isDeleted() || (isNewProperty && !acdrsp.isAnyAcdrsValueSet())) {
							dnr.setPkAcdrs(null);
						} else {
							// The key is read after the store above.
							dnr.setPkAcdrs(acdrsp.getKey().getPkAcdrs());
						}
					
						dnr.setIsModified(true);
						dnr.setIsPersistent(true);
						dnr.store();
					}
				
					// refresh panels		
					if (notifyObject != null) {
						notifyObject.dnRangeTableRefresh();
					}
				} catch (Exception e) {
					Log.error(e, "Exception saving ACDRS Property Information");
					// Returning the exception instead of throwing lets finished keep the sheet
					// open.
					return e;
				}

				return null;
			}

			// Runs after construct. It closes the sheet's proxy unless storing failed, and clears
			// the busy state in every case.
			public void finished() {
				Object result = null;
				try {
					result = get();
				} catch (Exception e) {			
					Log.error(e, "Exception saving ACDRS Property Information");			
				}
				
				if (getProxy() != null && !(result instanceof Exception)) {
                    			getProxy().setClosed(true);
                		}

				setWindowBusy(false);
			}
		};

       	worker.start();
	}

	/**
	 * An internal frame proxy gets the wait cursor on itself and on its shown glass pane; any
	 * other proxy falls back to the base class. Clearing hides the glass pane, restores both
	 * cursors and switches to the static status bar.
	 */
	public void setWindowBusy(boolean isBusy){
		if (isBusy) {
			SessionFrame s = currentAdapter.getProxy();
			strata.c3c.gui.InternalSessionFrameProxy p = null;
			
			if (s instanceof InternalSessionFrameProxy) {
				p = (InternalSessionFrameProxy)currentAdapter.getProxy();
				p.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				
				p.getGlassPane().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				p.getGlassPane().setVisible(true);
				p.showStatusBar(true);
			} else {
				super.setWindowBusy(true);
			}
		} else {
			SessionFrame s = currentAdapter.getProxy();
			InternalSessionFrameProxy p = null;
			
			if (s instanceof InternalSessionFrameProxy) {
				p = (InternalSessionFrameProxy)s;
				p.getGlassPane().setVisible(false);
				p.getGlassPane().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				
				p.setCursor(Cursor.getDefaultCursor());
				p.showStaticStatusBar(true);
			} else {
				super.setWindowBusy(false);
			}
		}
	}
}
