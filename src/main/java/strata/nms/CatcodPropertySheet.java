/*
 * Edits one catcod of a switch in a property-sheet window opened from CatcodPanel. The constructor
 * decides insert or update: a null catcod becomes a fresh object flagged as new. init builds a
 * form with a read-only switch selector, a code field sized by switch type and a description
 * field, then loads the values. saveChanges copies the fields into the model, checks that a code
 * was entered, and stores the catcod or keeps it in memory depending on whether the switch is
 * persistent. On success it refreshes the panel's table and closes the window.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Catcod;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;

public class CatcodPropertySheet extends PropertySheet implements ActionListener{
	
	private Catcod catcod;
	private JTextField txfCatcod;
    private JTextField txfDesc;
    /**
     * Switch type code; "1AESS" picks a different combo-box source and code-field settings.
     */
    private String switchType;
    private CatcodPanel catcodPanel;
    /**
     * Set only when the constructor got null; it routes saveChanges through the duplicate check
     * before storing.
     */
    private boolean isNewCatcod = false;
    
    public CatcodPropertySheet(Catcod _catcod, CatcodPanel _catcodPanel)
    {
        catcodPanel = _catcodPanel;
        if (_catcod == null) {
            catcod = new Catcod();
            isNewCatcod = true;
        } else {
            catcod = _catcod;
            isNewCatcod = false;
        }
        // The panel must already hold its switch, because the type is read here once and used in
        // init().
        switchType = catcodPanel.getSwitch().getSwitchTypeCode();

        this.setButtonAlignment("BOTTOM_RIGHT");
    }
    
    public void init()
    {
        super.init();
        // Hides Apply and the status bar, so changes take effect only through OK.
        showApply(false);
        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
	    JPanel pnl = new JPanel();
	    
	    pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        
        gbc.gridx = 0; gbc.gridy = 0;
	    JLabel lblSwitch = new JLabel();
        register("lblSwitch",lblSwitch);
        pnl.add(lblSwitch, gbc);
        gbc.gridx = 1;

		PropTypeComboBox cbswitch = null;
		// Lists switches of the matching type, preselects this switch and is disabled, so the
		// catcod cannot be moved to another switch.
		if (switchType.equals("1AESS") )
			cbswitch = new PropTypeComboBox(1,"SWITCH1AESS",true);
		else
			cbswitch = new PropTypeComboBox(1,"SWITCHEWSD",true);
		
        cbswitch.setSelectedItemByString(getSwitch().getSwitchID());
        pnl.add(cbswitch, gbc);
        cbswitch.setEnabled(false);
        
        gbc.gridx = 0; gbc.gridy = 1;
	    JLabel lblCatcod = new JLabel();
        register("lblCatcod",lblCatcod);
        pnl.add(lblCatcod, gbc);
        gbc.gridx = 1;

		// The second constructor argument is 15 for 1AESS switches and 6 for other types.
		if (switchType.equals("1AESS") )
			txfCatcod = new PropTypeTextField(10, 15, 2, "CATCODE_TYPE", true);
		else
			txfCatcod = new PropTypeTextField(10, 6, 2, "CATCODE_TYPE", true);

        pnl.add(txfCatcod, gbc);

        gbc.gridx = 0; gbc.gridy = 2;
	    JLabel lblDesc = new JLabel();
        register("lblDesc",lblDesc);
        pnl.add(lblDesc, gbc);
        gbc.gridx = 1;
        gbc.gridwidth=2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        txfDesc = new JLimitedTextField(50, 15);
        pnl.add(txfDesc, gbc);
        
        this.add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

        // Values are loaded after all fields exist, because populateData writes into both text
        // fields.
        populateData();
        
        String title = ResourceManager.getStringOrNull(this, "frame.titleCATCOD");
        if (title != null)
        {
            setTitle(title);
        }

        setDefaultComponent(txfCatcod);
    }

	public void setViewOnly()
    {
        // Besides the inherited view-only handling, both text fields are disabled.
        super.setViewOnly();
        txfDesc.setEnabled(false);
        txfCatcod.setEnabled(false);
    }
    
    public void destroy()
    {
        // Remove the child window from the parent
        if (catcodPanel != null)
            catcodPanel.removeChild(getProxy());
    }
    
    public void addNotify()
    {
        super.addNotify();
        if (getRootPane() != null)
        {
            // Makes OK the default button once a root pane exists, so Enter triggers OK.
            getRootPane().setDefaultButton(btnOK);
            btnOK.requestFocus();
        }
    }
    
	private void populateData() 
    {
        // catcod is never null after the constructor, so this always runs.
        if (catcod != null)
        {
        	txfCatcod.setText(catcod.getCatcod());
            // A stored catcod keeps its code, so only the description can change.
            if (catcod.isPersistent())
            	txfCatcod.setEnabled(false);
            txfDesc.setText(catcod.getDescription());
        }
    }
    
	private void refreshGUI()
    {
        populateData();
    }

    public void actionPerformed(ActionEvent ae)     
    {
        super.actionPerformed(ae);
    }

    private void updateCatcodModel()
    {
		// The pk of the switch is always set from the current switch, including for new entries.
		catcod.setCatcod(txfCatcod.getText());
    	catcod.setPkSwitch(NumberUtil.getInteger(getSwitch().getPkSwitch()));
		catcod.setDescription(txfDesc.getText());
	}
    
    class ButtonActionListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent ae)     
        {
            updateCatcodModel();
            refreshGUI();
        }
    }
    
    public String getChangedItemString()
    {
        return "CATCOD";
    }
    public boolean isChanged()
    {
        // Always reports no pending changes.
        return false;
    }

    public void saveChanges()
    {
        //    Update the model from the view first
        updateCatcodModel();

		// A missing or empty code shows a value-required message and leaves the window open, with
		// nothing saved or added.
		if (catcod.getCatcod() == null || catcod.getCatcod().equals(""))
		{
            ArrayList parms = new ArrayList();
            parms.add("CATCOD");
            Display.message(new SystemMessage("GUI_VALUE_REQ", parms));
            return;
		}
        // An unsaved switch only collects the catcod in memory, with no store call and no
        // duplicate check.
        if (!getSwitch().isPersistent()) {
            getSwitch().add(catcod);
        } else {
        	try {
	        	if (isNewCatcod) {
	        		// A new catcod is stored only if the switch does not already contain it;
	        		// otherwise a duplicate message is shown and the window stays open.
	        		if (!getSwitch().contains(catcod)) {
	        			catcod.store();
		    			getSwitch().add(catcod);
	        		} else {
	        			Display.message(new SystemMessage("VLD_CATCOD_EXISTS"));
	        			return;
	        		}
	        	} else {
	        		catcod.store();
	        	}
        	} catch (BOException e) {
        		Display.message(e.getSystemMessage());
        		e.printStackTrace();
        		return;
        	}
        }
        
        // Clears cached CATCOD property types, refreshes the panel table and closes the editor
        // window.
        PropertyTypeManager.clearCache(6, "CATCOD");
		catcodPanel.tableRefresh();
		getProxy().setClosed(true);
		setWindowBusy(false);
    }
    
    private Switch getSwitch()
    {
        return catcodPanel.getSwitch();
    }

    /**
     * Read-only model over a collection of Catcod: column 0 is the object and column 1 its code.
     */
    class StationTypeTableModel extends SgAbstractTableModel {
        private BOCollection stTypes;
        
        public StationTypeTableModel(BOCollection types)
        {
            stTypes = types;
        }
        public int getRowCount() 
        { 
            // A null collection yields an empty table.
            if (stTypes == null)
                return 0;
            
            return stTypes.size(); 
        }

        public Object getValueAt(int row, int col) 
        {
            if (row < stTypes.size())
            {
                Catcod type  = (Catcod)stTypes.get(row);
        		switch(col)
        		{
        		    case 0:
        		        return type;				    
        				// Catcod
        		    case 1:
        		        return type.getCatcod();
        		    default:	
        		    	return ""; 
        		}
            }
            
            // Rows at or past the collection size return "-1".
            return "-1";
        }
    } // stationType table model
}
