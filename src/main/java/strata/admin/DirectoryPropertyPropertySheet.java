/*
 * Edits one directory property's name and description in a small dialog, in a mode chosen by the
 * constructor arguments: new with no property, copy when isCopy is set, or edit otherwise. The
 * shorter constructors all delegate to the four-argument one. init builds the form and resolves
 * the mode. save validates, writes the fields into the property, adds it to the customer only for
 * new or copied properties, calls the caller's updateList and closes the window.
 */
package strata.admin;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.Customer;
import strata.common.bo.DirectoryProperty;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.UpdateInterface;

import uk.co.westhawk.tablelayout.TableLayout;

public class DirectoryPropertyPropertySheet extends PropertySheet {
	
	private static final Class thisClass = DirectoryPropertyPropertySheet.class;
	
	private DirectoryProperty dirProp;
	
	private JLimitedTextField txfName;
	
	private JLimitedTextField txfDesc;
	
	private boolean isCopy = false;
	
	/**
	 * Starts true and is cleared only in init's edit branch, so both new and copied properties are
	 * added on save.
	 */
	private boolean isNew = true;
	
	private Customer cust; 
	
	private UpdateInterface notifyObject;
	
	public DirectoryPropertyPropertySheet(Customer cust) {
		this(cust, null, null);
	}
	
	public DirectoryPropertyPropertySheet(Customer cust, UpdateInterface objToNotify) {
		this(cust, objToNotify, null);
	}

	public DirectoryPropertyPropertySheet(Customer cust, UpdateInterface objToNotify,
			DirectoryProperty dirProp) {
		this(cust, objToNotify, dirProp, false);
	}

	public DirectoryPropertyPropertySheet(Customer cust, UpdateInterface objToNotify,
			DirectoryProperty dirProp,
			boolean isCopy) {
		this.cust = cust;
		this.dirProp = dirProp;
		this.isCopy = isCopy;
		notifyObject = objToNotify;
		
		setButtonAlignment("BOTTOM_RIGHT");
	}

	public void init() {
		super.init();
		showApply(false);
		showStatusBar(false);
		
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		JPanel pnlCenter = new JPanel(new BorderLayout());
		
		JLabel lblName = new JLabel();
		txfName = new JLimitedTextField(50, 30);
		lblName.setLabelFor(txfName);
		register("lblName", lblName);	
		
		JLabel lblDesc = new JLabel();
		txfDesc = new JLimitedTextField(80, 30);
		lblDesc.setLabelFor(txfDesc);
		register("lblDesc", lblDesc);	

		TableLayout spLayout = new TableLayout();
		spLayout.columnSpacing(4);
		spLayout.rowSpacing(4);
		JPanel pnlName = new JPanel(spLayout);
		pnlName.add("0 0 lwWhH", lblName);
		pnlName.add("1 0 lhH", txfName);
		pnlName.add("0 1 lwWhH", lblDesc);
		pnlName.add("1 1 lhH", txfDesc);
		
		JPanel north;
		north = new JPanel(new BorderLayout());
		north.add(pnlName, BorderLayout.NORTH);
		pnlCenter.add(north, BorderLayout.CENTER);
		
		add(getEmptyBorderPanel(pnlCenter), BorderLayout.CENTER);
	
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
		
		// A copy works on a duplicate, so the original in the customer's list keeps its name until
		// it is edited itself.
		if(dirProp==null) {
			dirProp = new DirectoryProperty();
		} else if(isCopy==true) {
			DirectoryProperty dirPropNew = (DirectoryProperty)dirProp.duplicate();
			prependCopy(dirPropNew);
			dirProp = dirPropNew;
		} else { // edit
			isNew = false;
		}

		populateGUI();
		
		setDefaultComponent(txfName);
  }

	private void populateGUI() {
		if(dirProp == null) return;
		txfName.setText(dirProp.getName());
		txfDesc.setText(dirProp.getDescription());
	}
  
  
	public void setViewOnly() {
		setDefaultComponent(btnCancel);
		
		txfName.setEnabled(false);
		txfDesc.setEnabled(false);
			
		btnOK.setEnabled(false);
	}

	/**
	 * The localized prefix is joined to the name with no separator, so any spacing has to come
	 * from the resource string.
	 */
	private void prependCopy(DirectoryProperty dirProp) {
		String preName = I18NManager.getString(thisClass, "copyOfMsg");
		dirProp.setName(preName+dirProp.getName());
	}
	
	public void destroy() {
	}
	
	/**
	 * Once the sheet is in a root pane, OK becomes the default button, so Enter triggers it, and
	 * OK takes the focus.
	 */
	public void addNotify() {
		super.addNotify();
		
		if(getRootPane() != null) {
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}	
	}

	private void updateDirPropModel() {
		dirProp.setName(txfName.getText());
		
		dirProp.setDescription(txfDesc.getText());
	}
	
	/**
	 * Only the name is required; an empty description passes.
	 */
	public boolean isDataValid() {
		if ((txfName.getText() == null) || (txfName.getText().equals("")) ) {
			Display.message(new SystemMessage("NO_NAME")); 
			return false;
		}

		return true;
	}
	
	class Adapter extends GUIAdapter {
		public Adapter(DirectoryPropertyPropertySheet spps) {
			super(spps);
		}
	}

	public Adapter getAdapter(DirectoryPropertyPropertySheet spps) {
		return new Adapter(spps);
	}
	
	public void saveChanges() {
		save();
	}

	/**
	 * The busy state is cleared on both the invalid-data return and the normal path. On invalid
	 * data nothing is written to dirProp, because updateDirPropModel runs only after validation,
	 * and the window stays open.
	 */
	private void save() {
		setWindowBusy(true);

		if(!isDataValid()) {
			setWindowBusy(false);
			return;
		}

		updateDirPropModel();

		// In edit mode the object is already in the customer's list and has just been changed in
		// place.
		if(isNew) {
			cust.addDirectoryProperty(dirProp);
		}
		if(notifyObject != null) {
			notifyObject.updateList();
		}
		getProxy().setClosed(true);
		setWindowBusy(false);
		clearStatusBar();
	}
}
