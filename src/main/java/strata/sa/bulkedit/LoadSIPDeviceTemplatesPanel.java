/*
 * Wizard panel in the bulk-edit flow that lists one customer's SIP device templates and carries
 * the chosen template forward. The table is filled in the background by LoadInitData, which
 * queries templates for the customer key read from the step. When Next is pressed, nextOrFinish
 * reads the selected row, stores template, model and firmware on this step, builds a
 * ModifySIPDeviceTemplateAttributes step by reflection and appends it to the first step's function
 * list. It then returns a conflict panel if any station is not a SIP device or has a
 * model/firmware conflict, otherwise the new step's panel.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.util.OldSwingWorker;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

public class LoadSIPDeviceTemplatesPanel extends BulkWizardPanel
    implements ActionListener, CaretListener, ItemListener {

    /**
     * Initialized after the superclass constructor returns and before init runs, so the background
     * query started from init sees this customer key.
     */
    private Integer pkCust = getLoadSIPDeviceTemplatesStep().getPkCustomer();
    private static final Class thisClass = LoadSIPDeviceTemplatesPanel.class;
    private static final Class applySDTemplatesClass =
	                            ApplySIPDeviceTemplatesPanel.class;
    /**
     * Most headings and messages come from ApplySIPDeviceTemplatesPanel's resources, not this
     * class's.
     */
    private static final String templateMessage = 
	I18NManager.getString(applySDTemplatesClass, "templateMessage");
    private static final String selectTemplate = 
	I18NManager.getString(applySDTemplatesClass, "selectTemplate");

    private SgTable tblTemplate;

    
    public LoadSIPDeviceTemplatesPanel(JWizard _jwizard, Step _step) {
	super(_jwizard, _step);
	init();
    }

    private void init() {

	// Creates the Table layout for the whole panel window.
	TableLayout tblLayout   = new TableLayout();
    	tblLayout.columnSpacing(5);
    	tblLayout.rowSpacing(6);
    	JPanel pnlCenter = new JPanel(tblLayout);

	initSIPDeviceTemplatesTable(pnlCenter);
	
	// Runs after initSIPDeviceTemplatesTable, so attribMessage replaces the templateMessage text
	// set there.
	setStatusBarText(attribMessage);

	// Next and Finish start disabled; the table's selection listener turns them on once a row is
	// chosen.
	enableButtons();

    }

    protected void enableButtons() {
	// Enable Back buttons
	getJWizard().getBackButton().setEnabled(true);
	
	// Disable Next and Finish buttons
	getJWizard().getNextButton().setEnabled(false);
	getJWizard().getFinishButton().setEnabled(false);
    }

    private LoadSIPDeviceTemplates getLoadSIPDeviceTemplatesStep() {
    // Return the Parent step.
	return (LoadSIPDeviceTemplates) getStep();	    
    }

    /**
     * Column indices must match the order in getColumnNames: 0 SID, 1 name, 2 vendor, 3 model, 4
     * firmware.
     */
    protected WizardPanel nextOrFinish( String what ) {
    // perform some action based on the next button

	LoadSIPDeviceTemplates thisStep  = getLoadSIPDeviceTemplatesStep();
    // Assemble the Device and firmware Version, and SIPDeviceTemplate Name
    // and then set the values using setters for use in the next step.

	int templateSIDColumn = 0; // Get the template SID
	int templateNameColumn = 1; // Get the template Name
	// Column 2 holds the vendor and is not read here.
	int modelColumn = 3; // Get the Model 
	int firmwareColumn = 4; // Get the firmware Version

	// Calculate whether model/firmware need to be changed and capture what does
	List stActions = getLoadSIPDeviceTemplatesStep().getStationActions();

	// Only this one row is used, although the table allows multiple selection.
	int row = tblTemplate.getSelectedRow();
	String sdTemplateName = (String) tblTemplate.getValueAt(row,
							templateNameColumn);
	String deviceCode = (String) tblTemplate.getValueAt(row, modelColumn);
	String firmwareVer = (String) tblTemplate.getValueAt(row,
							    firmwareColumn);

	// The SID cell holds a String, so it is parsed here; a non-numeric value throws
	// NumberFormatException.
	Integer sipDeviceTemplateSid = new Integer((String) tblTemplate.getValueAt(row,
								    templateSIDColumn)
					   );

	// Set the values for the rest of the wizard.
	// Key is SIPDeviceTemplate ID , value is SIPDeviceTemplate Name
	HashMap templateMap = new HashMap(); 
	// The map always holds exactly one entry, the selected template.
	templateMap.put(sipDeviceTemplateSid, sdTemplateName);
	thisStep.setTemplates(templateMap);

	thisStep.setDevice_code(deviceCode);
	thisStep.setFirmware_ver(firmwareVer);
	
	// The new step is appended to this list in both outcomes below, including when a conflict
	// panel is shown first.
	FunctionList firstStep = 
	    thisStep.getBulkEditWizard().getFirstStepFunctionList();

	// Get the next step class name needed to be returned.
	String stepClassStr = "strata.sa.bulkedit.ModifySIPDeviceTemplateAttributes";

	// Create new object this will call the constructor class
	ModifySIPDeviceTemplateAttributes nextStep = 
	    createNextStep(firstStep, stepClassStr);
	
	
	/* Set the template, Model and firmware values on the next step */
	nextStep.setTemplateName((String) tblTemplate.getValueAt(row, templateNameColumn));
	nextStep.setDevice_code(deviceCode);
	nextStep.setFirmware_ver(firmwareVer);
	// The same template object is handed to the next step and, on conflict, to the conflict step.
	SIPDeviceTemplate template = 
	    getSIPDeviceService().getTemplate(sipDeviceTemplateSid);
	nextStep.setSdTemplate(template);

	// Add this step into the Function List.
	firstStep.addStep(nextStep);

	HashMap conflictMap = 
	    checkForModelFirmwareConflicts(stActions, 
					   deviceCode,
					   firmwareVer);
	Vector<Station> aintSipDevices = checkForNonSipDevices(stActions);
	
	// Either a station that is not a SIP device or any entry in the conflict map is enough to
	// route to the conflict panel.
	if ((aintSipDevices.size() > 0) || (conflictMap.keySet().size() > 0) ) {
	    // route to the conflict step instead
	    SIPDeviceModelFirmwareConflict conflict = 
		new SIPDeviceModelFirmwareConflict(thisStep.getBulkEditWizard());
	    conflict.setName
		("strata.sa.bulkedit.SIPDeviceModelFirmwareConflictPanel");
	    conflict.setNotSipDevices(aintSipDevices);
	    conflict.setStuffInConflictMap(conflictMap);
	    conflict.setStationActions(stActions);
	    conflict.setTemplate(template);
	    WizardPanel toReturn = createPanel( conflict ) ;
	    
	    // Linking back to this panel lets Back from the conflict panel return here.
	    toReturn.setPreviousPanel( this );
	    return toReturn;
	}
	else {
	    // This returns the next panel to be executed.
	    WizardPanel toReturn = createPanel( nextStep ) ;

	    toReturn.setPreviousPanel( this ) ;
	    return toReturn ;
	}
    }

    /**
     * Re-initializes the bulk-edit wizard's steps before delegating to the base class back.
     */
    public WizardPanel back() throws WizardException {
	LoadSIPDeviceTemplates thisStep  = getLoadSIPDeviceTemplatesStep();
	thisStep.getBulkEditWizard().initializeSteps();
	return super.back();
    }

    /**
     * Looks up the public constructor taking a Wizard, passes the bulk-edit wizard, and links the
     * new step back to this panel's step. Any reflective failure is logged and step is returned as
     * null.
     */
    private ModifySIPDeviceTemplateAttributes createNextStep(FunctionList firstStep,
							     String stepClassStr)
						      	throws SecurityException,
						      	IllegalArgumentException {

	ModifySIPDeviceTemplateAttributes step = null;

      try {

	  Class   stepClass   = Class.forName(stepClassStr);
	  Constructor stepConst  = 
	      stepClass.getConstructor(new Class []{Wizard.class});
	  step   = (ModifySIPDeviceTemplateAttributes)
	      stepConst.newInstance(new Object [] {getBulkEditStep().getBulkEditWizard()});
	  step.setPreviousStep(getStep());
	  return step;

      } catch (ClassNotFoundException cnfe) {
          Log.error(cnfe,
                    "Could not create ModifySIPDeviceTemplateAttributes step oject");
      } catch (IllegalAccessException iae) {
          Log.error(iae,
                    "Could not create ModifySIPDeviceTemplateAttributes step object");
      } catch (InstantiationException ie) {
          Log.error(ie,
                    "Could not create ModifySIPDeviceTemplateAttributes step object");
      } catch (NoSuchMethodException nsme) {
          Log.error(nsme,
                    "Could not create ModifySIPDeviceTemplateAttributes step object");
      } catch (InvocationTargetException ite) {
          // Wraps an exception thrown by the constructor itself.
          Log.error(ite,
                    "Could not create step object");
      }

      return step;
  }

    /**
     * Reacts only to SELECTED events; deselection leaves the buttons unchanged.
     */
    public void itemStateChanged(ItemEvent ie) {

	if ( ie.getStateChange() == ItemEvent.SELECTED ) {
	    updateButtons();
	}
    }
    
    public void caretUpdate(CaretEvent ce) {
	updateButtons();
    }

    public void actionPerformed(ActionEvent ae) {
	updateButtons();
    }

    /**
     * Unconditionally enables Next and disables Finish, unlike the selection listener, which
     * enables both.
     */
    public void updateButtons() {
	getNextButton().setEnabled(true); 
	getFinishButton().setEnabled(false);
    }
	
    public void destroy() {
	super.destroy();
    }

    /**
     * The only text read from this class's own resources.
     */
    private static final String attribMessage = 
	I18NManager.getString(thisClass, "attribMessage");

	/**
	 * Two-column tree-table model (name, value) rooted at a node for one SIP device instance.
	 */
	class SIPDeviceModel extends TreeTableModel {

		private SIPDeviceInstance sipDevice;

		public SIPDeviceModel(SIPDeviceInstance sipDevice) {
		    
			super(new SIPDeviceTreeNode(sipDevice));

			this.sipDevice = sipDevice;

			cNames =
				new String [] {
					ResourceManager.getString(this, "name"),
					ResourceManager.getString(this, "value")};

			cTypes =
				new Class [] {
					TreeTableModel.class,
					Object.class};
		}

		/**
		 * Chooses cells by the node's user object: the device row shows only a name, groups show a
		 * name and an empty value, settings show name and value. Any other type, or a column past
		 * 1, gives null.
		 */
		public Object getValueAt(Object obj, int column) {

			if (obj == null) {
				return null;
			}

			Object node = ((SIPDeviceTreeNode) obj).getUserObject();

			 try {
			 
				if (node instanceof SIPDeviceInstance) {

					switch (column) {
						// Returns the model's own device, not the node's object, for every device
						// row.
						case 0: return sipDevice.getName();
						default: return null;
					}

				} else if (node instanceof SIPDeviceInstanceGroup) {

					switch (column) {
						case 0: return ((SIPDeviceInstanceGroup) node).getName();
						case 1: return "";
						default: return null;
					}

				} else if (node instanceof SIPDeviceInstanceSetting) {

					switch (column) {
						case 0: return ((SIPDeviceInstanceSetting) node).getName();
						case 1: return ((SIPDeviceInstanceSetting) node).getValue();
						default: return null;
					}

				} 

			} catch (Exception e) {

				// Exceptions from the getters are logged and shown as an empty cell rather than
				// propagated.
				Log.error(e,"Caught an Exception: " + e.getMessage());

				return "";
			
			} 

			return null;
		}
	}

	/**
	 * The background load starts before the column names are set; rows arrive later through
	 * LoadInitData.finished.
	 */
	private void initSIPDeviceTemplatesTable(JPanel pnlCenter) {

		tblTemplate = new SgTable();
		LoadInitData loadInitData = new LoadInitData();
		loadInitData.start();
		tblTemplate.setColumnNames(getColumnNames());		
		// Five widths, one for each heading returned by getColumnNames.
		tblTemplate.setColumnWidths(new int[] {100, 250, 100, 100, 100});
		tblTemplate.setMultiSelection(true);

		// Enable Next and Finish only while a template is selected.
		tblTemplate.getSelectionModel().addListSelectionListener(

		new ListSelectionListener() {

		    // Next and Finish follow the selection: both off when nothing is selected, both on
		    // otherwise.
		    public void valueChanged(ListSelectionEvent lse) {

			ListSelectionModel lsm =
			    (ListSelectionModel) lse.getSource();

			if (lsm.isSelectionEmpty()) {

			    getNextButton().setEnabled(false);
			    getFinishButton().setEnabled(false);

			} else {

			    getNextButton().setEnabled(true);
			    getFinishButton().setEnabled(true);
			}
		    }
		});

		JScrollPane scrPane = SgTable.createTableScrollPane(tblTemplate);
		scrPane.setPreferredSize(new Dimension(700, 130));
		scrPane.setBackground(getBackground());

		JLabel jl = new JLabel(selectTemplate);
		pnlCenter.add(jl, "0 0 2 lwWhH");
		pnlCenter.add(scrPane, "0 1 2 lwWhH");
		add(pnlCenter, BorderLayout.NORTH);
		// This status text is replaced by attribMessage once init continues.
		setStatusBarText(templateMessage);
	}

	/**
	 * construct runs the template query and finished hands its result to the table.
	 */
	private class LoadInitData extends OldSwingWorker {
	    
	    RowDataStore store = null;

	    public Object construct() {
		try {
// get the template details for the customer			
			store = getSIPDeviceService().querySIPDeviceTemplates(pkCust);
		} catch (Exception e) {
			// On failure store stays null, and that null is what construct returns.
			Log.error(e, "C3CE00157-Error getting Init Data for LoadSIPDeviceTemplatesPanel");
		}
		return store;
	    }

	    public void finished() {     
			try {
			    RowDataStore dataStore = (RowDataStore) get();
				tblTemplate.setDataStore(dataStore, 2);
			} catch (Exception e) {
				// A failure while installing the data shows a generic GUI_INIT message and is also
				// logged.
				Display.message(new SystemMessage("GUI_INIT"));
				Log.error(e, "C3CE00158-Error Initializing LoadSIPDeviceTemplatesPanel");
			}
		}
	}
	
	/**
	 * The order of these five headings fixes the column indices read in nextOrFinish.
	 */
	private String[] getColumnNames()
	{
		String[] colNames = 
		    {
		    	I18NManager.getString(applySDTemplatesClass, "columnHeading.sipDeviceTemplateSID"),
		    	I18NManager.getString(applySDTemplatesClass, "columnHeading.templateName"),
		    	I18NManager.getString(applySDTemplatesClass, "columnHeading.vendor"),
			I18NManager.getString(applySDTemplatesClass, "columnHeading.model"),
			I18NManager.getString(applySDTemplatesClass, "columnHeading.firmware")
		    };
		
		return colNames;
	}
}
