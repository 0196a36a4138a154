package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FacilityOwnershipTranslation;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Edits one facility ownership translation. Results go into the notify object's list and table,
 * not to storage.
 */
public class FOTPropertySheet
	extends FrameworkPanel
	implements PropertyEditor {

	FacilityOwnershipTranslation fot; //the fot object being edited
	Integer translationSid;

	//components
	JLabel lblType;
	JLabel lblSwitch;
	JLabel lblClli;
	JLabel lblUserReference;

	JButton btnOK;
	JButton btnCancel;

	JTextField txfClli;
	JTextField txfUserReference;
	JTableComboBox cboSwitch;
	PropTypeComboBox cboType;

	CustomerPropertySheet notifyObject;
	private boolean edit = false;
	private boolean newFOT;
	private Adapter adapter = null;
	/**
	 * Constructor for the FOT property editor.
	 * @param fot the FOT to edit, or null to create a new one
	 * @param objToNotify
	 *        object to which the newly
	 *        created FOT must be assigned
	 * @param edit is edit screen flag
	 */
	public FOTPropertySheet(FacilityOwnershipTranslation fot, CustomerPropertySheet objToNotify,
		boolean edit) {

		notifyObject = objToNotify;
		// A null fot becomes a new object marked newFOT, so save appends it to the parent's list.
		// An existing one is edited in place.
		if (fot == null) {
			fot = new FacilityOwnershipTranslation();
			newFOT = true;
		}
		this.fot = fot;
		this.edit = edit;
	}

	public void init() {
		setLayout(new BorderLayout());
		showStatusBar(false);

		txfClli = new JLimitedTextField(40, 20);
		// In edit mode the type, switch and CLLI are locked; only the user reference can change.
		txfClli.setEnabled(!edit);

		txfUserReference = new JLimitedTextField(40, 20);

		cboSwitch = new JTableComboBox();
		// Only the switch ID column is visible. The key and type code columns have zero width.
		cboSwitch.setColumnWidths(new int[] { 0, 150, 0 });
		// This reads notifyObject.customer, so init needs a non-null notify object.
		loadSwitchComboBox();
		cboSwitch.setEnabled(!edit);

		cboType = new PropTypeComboBox(1, "FACILITY_TRANSLATION_TYPES");
		cboType.setColumnWidths(new int[] { 150 });
		cboType.setEnabled(!edit);

		lblSwitch = new JLabel();
		lblUserReference = new JLabel();
		lblType = new JLabel();
		lblClli = new JLabel();

		btnOK = new JButton();
		btnCancel = new JButton();

		btnOK.addActionListener(new MyActionListener());
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				/* there are no changes to save */
				getProxy().setClosed(true);
			}
		});

		TableLayout table = new TableLayout();
		table.columnSpacing(4);
		table.rowSpacing(5);

		JPanel userEntry = new JPanel(table);
		userEntry.add("0 0 lwW", lblType);
		userEntry.add("1 0 l", cboType);
		userEntry.add("0 1 lwW", lblSwitch);
		userEntry.add("1 1 l", cboSwitch);
		userEntry.add("0 2 lwW", lblClli);
		userEntry.add("1 2 l", txfClli);
		userEntry.add("0 3 lwW", lblUserReference);
		userEntry.add("1 3 l", txfUserReference);

		JPanel north = new JPanel(new BorderLayout());
		north.add(userEntry, BorderLayout.NORTH);

		JPanel south = new JPanel(new GridLayout(1, 2));
		JPanel pnlOK = new JPanel(new BorderLayout());
		JPanel pnlCancel = new JPanel(new BorderLayout());

		pnlOK.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
		pnlCancel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
		pnlOK.add(btnOK);
		pnlCancel.add(btnCancel);

		south.add(pnlOK);
		south.add(pnlCancel);

		north.add(south, BorderLayout.EAST);

		JPanel complete = new JPanel(new BorderLayout());
		complete.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		complete.add(north, BorderLayout.NORTH);
		add(complete, BorderLayout.CENTER);

		registerComponents();
		// The screen is populated after the switch list is loaded, so selecting by key can find
		// the item.
		populateScreen();
		setDefaultComponent(cboType);
	}

	/**
	 * @see PropertyEditor#setViewOnly()
	 */
	public void setViewOnly() {
		txfClli.setEnabled(false);
		txfUserReference.setEnabled(false);
		cboSwitch.setEnabled(false);
		cboType.setEnabled(false);
	}

	/**
	 * Remove the adapter from its notify object
	 */
	public void destroy() {
		if (notifyObject != null) {
			notifyObject.removeChild(getAdapter(this));
		}
	}

	/**
	 * Action listener for the ok button
	 */
	class MyActionListener implements ActionListener {

		/**
		 * Event handler
		 */
		public void actionPerformed(ActionEvent ae) {
			save();
		}
	}

	public void addNotify() {
		super.addNotify();
		// The OK button becomes the Enter default only once the sheet sits in a root pane.
		if (getRootPane() != null) {
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}
	}

	/**
	 * Register all the components for labeling
	 */
	public void registerComponents() {
		register("lblSwitch", lblSwitch);
		register("lblUserReference", lblUserReference);
		register("lblClli", lblClli);
		register("lblType", lblType);
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
	}

	/**
	 * Set values of components from the data
	 */
	private void populateScreen() {
		if (fot != null) {
			Integer sw = fot.getPkSwitch();
			// A switch key of 0 means no switch; updateFOTModel stores 0 when none is chosen.
			if (sw != null && sw.intValue() != 0) {
				cboSwitch.setSelectedItemByKey(sw);
			}
			if (fot.getFactype() != null) {
				cboType.setSelectedItemByKey(fot.getFactype());
			}

			txfClli.setText(fot.getClliName());
			txfUserReference.setText(fot.getUserReference());
		}
	}

	/**
	 * Change data from data on screen
	 */
	public void updateFOTModel() {
		Integer i = null;
		Object o = null;
		o = cboSwitch.getKeyValue();
		// The key may come back as a String or an Integer. Anything else, or a string that gives
		// no integer, is stored as 0.
		if (o instanceof String) {
			String s = (String) o;
			i = NumberUtil.getInteger(s);
		} else if (o instanceof Integer) {
			i = (Integer) o;
		}

		if (i == null) {
			fot.setPkSwitch(new Integer(0));
		} else {
			fot.setPkSwitch(i);
		}
		
		//Set the switch name from the selected switch
		Object oo = cboSwitch.getSelectedValue(1);
		if (oo instanceof String) {
			fot.setSwitchName((String) oo);
		}
		i = null;
		o = null;

		o = cboType.getKeyValue();
		if (o instanceof String) {
			String s = (String) o;
			// An empty type leaves the previous type in place, so a chosen type cannot be cleared
			// here.
			if (s != null && !s.equals("")) { //only change if a type is selected
				fot.setFactype(s);
			}
		}

		fot.setUserReference(txfUserReference.getText());
		fot.setClliName(txfClli.getText());
	}

	/**
	 * Required field check
	 */
	public boolean isDataValid() {
		// The model is updated before the check; the previous values are put back when
		// validation fails.
		Integer oldSwitch = fot.getPkSwitch();
		String oldSwitchName = fot.getSwitchName();
		String oldType = fot.getFactype();
		String oldClli = fot.getClliName();
		String oldRef = fot.getUserReference();
		updateFOTModel(); //move from screen to model
		Vector vec = fot.allRequiredFieldsEntered();
		// A vector of size 1 means every required field is entered. Otherwise element 1 holds the
		// message shown.
		if (vec.size() == 1) {
			return true;
		} else {
			fot.setPkSwitch(oldSwitch);
			fot.setSwitchName(oldSwitchName);
			fot.setFactype(oldType);
			fot.setClliName(oldClli);
			fot.setUserReference(oldRef);
			Display.message(new SystemMessage((String) vec.elementAt(1)));
			return false;
		}
	}

	/**
	 * Load switch list comboBox
	 */
	private void loadSwitchComboBox() {
		Iterator iter = notifyObject.customer.getCustomerSwitches().iterator();
		cboSwitch.removeAllItems();
		while (iter.hasNext()) {
			CustomerSwitch custSw = (CustomerSwitch) iter.next();
			// Only DMS100 switches are offered.
			if (custSw.getSwitchTypeCode().equals("DMS100")) {
				cboSwitch.addItem(new Object[] { custSw.getPkSwitch(), custSw.getSwitchID(),
					custSw.getSwitchTypeCode() });
			}
		}
		cboSwitch.setSelectedItem("");
	}

	/**
	 * Save the data to the object ,if data is valid
	 */
	public void save() {
		try {
			if (isDataValid()) {
				if (notifyObject != null) {
					// Edited FOTs are already in the parent's list, so only new ones are appended;
					// both cases refresh the table.
					if (newFOT) {
						notifyObject.updateFOTList(fot);
					}
					notifyObject.fotTableRefresh();
				}
				getProxy().setClosed(true);
				clearStatusBar();
			}
		} catch (Exception e) {
			// On an exception the sheet stays open after logging.
			Log.error(e, "C3CE00037-Exception saving FOT Information");
			clearStatusBar();
		}
	}

	public boolean isChanged() {
		/* property sheet only affects parents data */
		return false;
	}

	public void saveChanges() {
		/* not used to save changes */
	}

	public void undoChanges() {}

	public int showConfirmDialog() {
		return -1;
	}

	public String getChangedItemString() {
		return "FOT"; //$NON-NLS-1$
	}
	
	/**
	 * GUI adapter for this property sheet
	 */
	public class Adapter extends GUIAdapter {
		public Adapter(FOTPropertySheet aps) {
			super(aps);
		}
	}
	
	/**
	 * Returns the adapter for the specified property sheet.
	 * 
	 * @param aps The property sheet
	 * @return FOTPropertySheet.Adapter
	 */
	public Adapter getAdapter(FOTPropertySheet aps) {
		// The adapter is created once and cached, so later calls ignore aps and destroy removes
		// the same instance.
		if (adapter != null) return adapter;
		adapter = new Adapter(aps);
		return adapter;
	}

}
