package strata.admin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthGroup;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.CloneUtil;
import strata.util.PropertyTypeException;

/**
 * This class is the property sheet used for a AuthGroup object.
 */
public class AuthGroupPropertySheet extends PropertySheet {
    
    /** Used for resource lookups */
    private final static Class thisClass =
	strata.admin.AuthGroupPropertySheet.class;
    
    /** The authorization group that the property sheet depicts */
    private AuthGroup authGroup;
    
    /**
     * Working copy of the group's config; this is what the sheet edits.
     */
    private Config cosConfig;
    
    /** The private selection panel */
    private FCOSSelectionPanel pnlFSel;

    /**
     * Constructor.
     * @param	authGroup	the object to depict
     */
    public AuthGroupPropertySheet(AuthGroup authGroup) {
	this.authGroup = authGroup;
	// Cloned so edits don't reach the group until save() sets them back; closing without OK leaves
	// the group's config unchanged.
	this.cosConfig = (Config)CloneUtil.clone(authGroup.getConfig());
	setButtonAlignment("BOTTOM_RIGHT");
    }

    /**
     * Builds the contents of the dialog.
     */
    public void init() {
	super.init();
	showApply(false);
	showStatusBar(false);

	getProxy().setMaximizable(false);
	getProxy().setIconifiable(false);

	
	pnlFSel = new FCOSSelectionPanel();
	pnlFSel.initializeData();
	
	// lblUnused and lblChosen are static, so they are set when the class loads, before this runs,
	// even though they are declared at the end.
	pnlFSel.setLabelForUnusedTable(lblUnused);
	pnlFSel.setLabelForChosenTable(lblChosen);
	add(getEmptyBorderPanel(pnlFSel), "Center");
	
	setDefaultComponent(btnOK);
    }

    //////////////////////////////////////////////////////////////////////////////
    public void setViewOnly() {
	super.setViewOnly();
	pnlFSel.setViewOnly();
	btnOK.setEnabled(false);
    }    

    //****************************************************************
    /**
     * This makes the OK button the default button.
     */
    public void addNotify() {
	super.addNotify();
	if (getRootPane() != null) {
	    getRootPane().setDefaultButton(btnOK);
	    btnOK.requestFocus();
	}
    }

    /*
     * Returns the Adapter
     */
    class Adapter extends GUIAdapter {
        public Adapter(AuthGroupPropertySheet spps) {
            super(spps);
        }
    }

    public Adapter getAdapter(AuthGroupPropertySheet spps) {
        return new Adapter(spps);
    }

    /**
     * This saves changes to the object. Call save() as hook from superclass.
     */
    public void saveChanges() {
	save();
    }

    /**
     * Stores the edited configuration in the authorization group and
     * closes the sheet on success.
     */
    private void save() {
	
	setWindowBusy(true);        	

	// Set before store(). If the store fails, the group's previous config is set back and the
	// sheet stays open.
	Config previousConfig = authGroup.getConfig();
	authGroup.setConfig(cosConfig);
	
	try {
	    authGroup.store();
	    // Lets AuthGroupPanel and other listeners reload their groups.
	    EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
	    getProxy().setClosed(true);
	   

	} catch (BOException e) {
	    
	    authGroup.setConfig(previousConfig);
	    Log.error(e);
	    
	    Display.message("GEN-ERR");
	}
	
	clearStatusBar();
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // FCOS Selection Panel
    // ------------------------------------------------------------------------
    /**
     * This builds a selection panel for unused FCOSs
     * and FCOSs that are in use by the authorization group
     */
    private class FCOSSelectionPanel extends TwoListSelectionPanel {

	private UnusedFCOSTableModel tblMdlUF;
	private ChosenFCOSTableModel tblMdlCF;

	//////////////////////////////////////////////////////////////////////////////
	protected void processUnusedTableSelected(int[] rows) {	

	    for (int i = 0; i < rows.length; i++) {
		String fcos = (String)tblUnused.getModel().getValueAt(rows[i], 1);
		String value = (String)tblUnused.getModel().getValueAt(rows[i], 2);
		// Each chosen unused row becomes a new child config, built from its FCOS (column 1) and
		// VALUE (column 2).
		Config childCfg = cosConfig.addArrayElement();
		try {
		    childCfg.setPropertyValues(new String[]{"FCOS=" + fcos, "VALUE=" + value});
		} catch (PropertyTypeException e) {
		    e.printStackTrace();
		}
	    }
	    refreshTables();
	}
	//////////////////////////////////////////////////////////////////////////////
	protected void processChosenTableSelected(int[] rows) {

	    ArrayList list = new ArrayList();
	    Config childCfg;
	    for (int i = 0; i < rows.length; i++) {
		// Column 0 of the chosen model returns the child Config itself, so it can be removed by
		// identity.
		childCfg = (Config)tblChosen.getModel().getValueAt(rows[i], 0);
		list.add(childCfg);
	    }

	    cosConfig.removeChildren(list);
	    refreshTables();
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void initializeUnusedTable() {
	    // set the column names
	    String[] lblFCOSs ={
		ResourceManager.getString(this, "unusedKey"),
		ResourceManager.getString(this, "unusedFcos"),
		ResourceManager.getString(this, "unusedValue")
	    };

	    tblUnused.setColumnNames(lblFCOSs);
	    tblUnused.setColumnWidths(new int[]{0,50,50});
	    tblMdlUF = new UnusedFCOSTableModel();
	    tblUnused.setModel(tblMdlUF);
	}
	////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void initializeChosenTable() {
	    // set column names
	    String[] lblFCOSs ={
		ResourceManager.getString(this, "childConfig"),
		ResourceManager.getString(this, "chosenFcos"),
		ResourceManager.getString(this, "chosenValue")	       
	    };

	    tblChosen.setColumnNames(lblFCOSs);
	    tblChosen.setColumnWidths(new int[]{0,50,50});
	    // The model wraps cosConfig's child list directly, so adds and removes on cosConfig show
	    // after fireTableDataChanged.
	    tblMdlCF = new ChosenFCOSTableModel(cosConfig.childConfigs);
	   
	    tblChosen.setModel(tblMdlCF);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	private void refreshTables() {
	    tblMdlCF.fireTableDataChanged();
	    // The unused list is rebuilt from the current children, so an FCOS moves between the two
	    // tables.
	    tblMdlUF.determineUnusedFCOSs();
	}

	//////////////////////////////////////////////////////////////////////////////
	public void initializeData() {
	    initializeUnusedTable();
	    initializeChosenTable();
	    
	}
    }

    // Unused FCOS Table Model
    // ------------------------------------------------------------------------
    /**
     * This table model shows the list of unused AuthGroup FCOSs
     */
    private class UnusedFCOSTableModel extends SgAbstractTableModel {

	private ArrayList unusedFcosList;

	////////////////////////////////////////////////////////////////////////////////////////////
	
	public UnusedFCOSTableModel() {
	    unusedFcosList = new ArrayList();
	    determineUnusedFCOSs();
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	public Object getValueAt(int row, int col) {

	    // Each row is {key, fcos, value} from AuthGroup.getTotalFCOSList().
	    String[] strArr = (String[])unusedFcosList.get(row);

	    if (col == 0) {
		return strArr[0];
	    } else if (col == 1) {
		return strArr[1];
	    } else if (col == 2) {
		return strArr[2];
	    }

	    return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	
	public int getRowCount() {
	    return unusedFcosList.size();
	}

	/**
	 * Rebuilds the list of FCOSs that are not yet in use.
	 */
	public void determineUnusedFCOSs() {

	    unusedFcosList.clear();

	    List total = AuthGroup.getTotalFCOSList();
	    for (int i = 0; i < total.size(); i++) {
		String[] strArr = (String[])total.get(i);
		String key = (String)(strArr[0]);
		// Column 0 of the total list is matched against FCOS and VALUE joined together. For
		// example, FCOS "X" with VALUE "7" gives "X7".
		if (!getUsedFCOS().contains(key)) {
		    unusedFcosList.add(strArr);
		}
	    }
	    fireTableDataChanged();
	}

	/**
	 * This gets the keys of all FCOSs that are currently in use.
	 * @return	List of FCOS plus VALUE keys of the chosen configurations.
	 */
	private List getUsedFCOS() {
	    List used = new ArrayList();
	    Iterator iter = cosConfig.getChildConfigs().iterator();
	    Config childCfg;
	    String key;
	    while (iter.hasNext()) {
		childCfg = (Config)iter.next();
		// A missing property is concatenated as the text "null", so such a key matches no entry.
		key = (String)childCfg.getPropertyValue("FCOS") + (String)childCfg.getPropertyValue("VALUE");
		used.add(key);
	    }
	    return used;
	}
    }

    // Chosen FCOS Table Model
    // ------------------------------------------------------------------------
    /**
     * This table model shows the list of chosen AuthGroup FCOSs
     */
    private class ChosenFCOSTableModel extends AbstractBOCollectionTableModel {
	
	public ChosenFCOSTableModel(BOCollection childConfigs) {
	    super(childConfigs);
	}

	public Object getValueAt(int row, int col) {	
	    Config childCfg = (Config)getCollection().get(row);	    
	    if (col == 0) {
		return childCfg;
	    } else if (col == 1) { 
		return childCfg.getPropertyValue("FCOS");
	    } else if (col == 2) {
		return childCfg.getPropertyValue("VALUE");
	    } 
	    return null;
	}
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
 
    private final static String lblUnused = ResourceManager.getString(thisClass, "lblUnused");
    private final static String lblChosen = ResourceManager.getString(thisClass, "lblChosen");
}
