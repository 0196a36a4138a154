/*
 * Builds a small dialog sheet that creates or edits one OE/IAD association on a gateway switch and
 * hands the result back to the IadPropertySheet that opened it. The constructor keeps the
 * association (null when creating), the IAD, the gateway switch and the parent sheet, and reads
 * the summary of the gateway's target switch. init builds an interface group combo and four text
 * fields, lays them out and fills them from the association. save checks the OE code and port,
 * builds a new OEIAD when none was given, copies line and channel numbers, marks the association
 * and switch modified, notifies the parent and closes.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.StrataClient;
import strata.common.service.coppercom.CopperComService;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

/** 
 * This Class builds the property sheet of an OE/IAD
 */

public class OeIadPropertySheet extends PropertySheet {
    
    /**
     * Summary of the switch named as the gateway's target; init uses its switch type and save uses
     * its key, so both rely on the constructor's read having succeeded.
     */
    SwitchSummary targetSwitchSummary;
    Switch gatewaySwitch;
    /**
     * Null means a new association is being created; save then replaces it with the OEIAD it
     * builds.
     */
    OEIAD oeiad = null;
    IAD iad = null;
    private JLabel lblLineNumber;
    private JLabel lblChannelNumber;
    private JLabel lblOE;
    private JLabel lblIadPortNumber;
    private JLabel lblInterfaceGroupNumber;
    /**
     * Told about the result of save: refreshOeIadTable when editing, updateOeIadTable with the new
     * association otherwise.
     */
    IadPropertySheet objToNotify;
    private JNumberTextField txfLineNumber;
    private JNumberTextField txfChannelNumber;
    private PropTypeTextField txfOeAdd;
    private PropTypeTextField txfIadPortNumber;
    JTableComboBox cboInterfaceGroup;
    /**
     * Locks the group, OE and port fields in init and picks which parent method save calls.
     */
    private boolean isEditing = false;
    
    /**
     * Constructor
     */
    public OeIadPropertySheet(OEIAD oeiad, IAD iad, Switch gatewaySwitch,
                              IadPropertySheet objToNotify, boolean isEditing) {

        this.oeiad = oeiad;                 // Should be null if creating new
        this.iad = iad;
        this.gatewaySwitch = gatewaySwitch;
        this.objToNotify = objToNotify;
        this.isEditing = isEditing;
        try {
            // A failed read is only logged, leaving targetSwitchSummary null.
            targetSwitchSummary = ((Switch)BO.read(new SwitchBOKey(gatewaySwitch.getGatewayTargetSwitch()))).summarize();
        } catch (Exception e) {
            Log.error(e, "Could not get the target switch.");
        }
        
        setButtonAlignment("BOTTOM_RIGHT");
        
    }
    
    /** 
     * Builds the components and layout of the sheet.
     */
    public void init() {
        super.init();     

        showApply(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
        showStatusBar(false); 

        lblLineNumber                   = new JLabel();
        lblChannelNumber                = new JLabel();
        lblOE                           = new JLabel();
        lblIadPortNumber                = new JLabel();
        lblInterfaceGroupNumber         = new JLabel();

        // The OE field's property type package comes from the target switch's type, so the
        // accepted OE format follows that switch.
        txfOeAdd = new PropTypeTextField(10,
                                         SwitchTypeManager.getPropertyTypePackageSID(targetSwitchSummary.getSwitchTypeCode()).intValue(),
                                         "OE_TYPE");
        txfIadPortNumber = new PropTypeTextField(10, 10, "IAD_PORT_NUMBER_TYPE");
        txfLineNumber               = new JNumberTextField(10);
        txfChannelNumber            = new JNumberTextField(10);
        
        cboInterfaceGroup = new JTableComboBox();
        // Column 0 holds the InterfaceGroup object at zero width and column 1 its number as a
        // string; key column 1 lets populateScreen select a group by its number.
        cboInterfaceGroup.setColumnWidths(new int[] {0,5});
        cboInterfaceGroup.setKeyColumn(1);
        for (Iterator iterator = gatewaySwitch.getInterfaceGroups().iterator(); iterator.hasNext(); ) {
            InterfaceGroup newig = (InterfaceGroup)iterator.next();
            // save reads back column 0 of the selected row to get this InterfaceGroup.
            cboInterfaceGroup.addItem(new Object[] { newig, newig.getInterfaceGroupNumber().toString() });
        }
        // When editing, only line and channel stay changeable, which are the only two values
        // updateOeIadModel writes.
        if(isEditing){
            //case of updation of OE
            cboInterfaceGroup.setEnabled(false);
            txfOeAdd.setEditable(false);
            txfIadPortNumber.setEditable(false);
        }
        TableLayout tblLOpnlOnly = new TableLayout();
        tblLOpnlOnly.columnSpacing(25);
        tblLOpnlOnly.rowSpacing(5);

        JPanel pnlOnly = new JPanel(tblLOpnlOnly);
        pnlOnly.setBorder(BorderFactory.createEmptyBorder(8,8,8,5));

        pnlOnly.add("0 0 lhHwW",lblInterfaceGroupNumber);
        pnlOnly.add("1 0 lHw",cboInterfaceGroup);
        pnlOnly.add("0 1 lhHwW",lblOE);
        pnlOnly.add("1 1 lHW",txfOeAdd);
        pnlOnly.add("0 2 lhHwW",lblIadPortNumber);
        pnlOnly.add("1 2 lHW", txfIadPortNumber);
        pnlOnly.add("0 3 lhHwW",lblLineNumber);
        pnlOnly.add("1 3 lHW", txfLineNumber);
        pnlOnly.add("0 4 lhHwW",lblChannelNumber);
        pnlOnly.add("1 4 lHW",txfChannelNumber);
    
        add(pnlOnly, BorderLayout.NORTH);
        registerComponents();
        populateScreen();
        setPreferredSize(new Dimension(350, 250));

    } //end init

    
    /**
     * Registers the components.
     */
    private void registerComponents() {
        register("lblLineNumber"               ,lblLineNumber);
        register("lblChannelNumber"            ,lblChannelNumber);
        register("lblOE"                       ,lblOE);
        register("lblIadPortNumber"            ,lblIadPortNumber);
        // Unlike the other four labels, this text is set directly rather than through register.
        lblInterfaceGroupNumber.setText("Interface Group Number:");
    }

    /**
     * Releases the CopperCom service reference.
     */
    public void destroy() {
        // Only the cached service is dropped; a later getCopperComService call would look it up
        // again.
        copperComService = null;
    }
 
    /**
     * Populates the screen.
     */
    private void populateScreen() {
        // For a new association the fields stay empty and the first group, if any, is preselected.
        if (oeiad == null) {
            if (cboInterfaceGroup.getItemCount() != 0) cboInterfaceGroup.setSelectedIndex(0);
            return;
        }
        else {
            txfIadPortNumber.setText("" + oeiad.getIADPort());
            txfOeAdd.setText(oeiad.getOE().getCode());
            txfLineNumber.setText(""+oeiad.getLineNumber());
            txfChannelNumber.setText(""+oeiad.getChannelNumber());

            // An association without a group falls back to the first combo entry, as for a new
            // one.
            if(oeiad.getInterfaceGroup() != null) {
                cboInterfaceGroup.setSelectedItemByKey(oeiad.getInterfaceGroup().getInterfaceGroupNumber().toString());
            }
            else {
                if (cboInterfaceGroup.getItemCount() != 0) cboInterfaceGroup.setSelectedIndex(0);
            }
        } 
    }
    
    /**
     * Updates the oeiad model.
     */
    private void updateOeIadModel() {
        // A blank field leaves the stored value untouched; for example "" keeps the old line
        // number while "7" sets it to 7.
        if(txfLineNumber.getText()!= null && !txfLineNumber.getText().toString().equals("")){
            oeiad.setLineNumber(NumberUtil.getInteger(txfLineNumber.getText()));
        }
        if(txfChannelNumber.getText()!= null && !txfChannelNumber.getText().toString().equals("")){
            oeiad.setChannelNumber(NumberUtil.getInteger(txfChannelNumber.getText()));
        }
    }
 
    /**
     * The CopyperCom service used to perform complex CopperCom manipulations.
     */
    private CopperComService copperComService = null;
    
    /**
     * Grabs a reference to the CopperCom Service. Required for creating a new IAD.
     */
    public CopperComService getCopperComService() {
        // Lookup is lazy and cached; if it throws, the error is logged, null is returned and the
        // next call tries again.
        if(copperComService != null) return copperComService;
        
        //grab the CopperCom service
        try {
          copperComService = (CopperComService)StrataClient.getService("CopperCom");
        }
        catch (Exception e) {
            Log.error(e);
        }
        return copperComService;
    }
    
    /**
     * Checks for modification.
     */
    public boolean isChanged(){
        // Always reports no changes.
        return false;
    }
    
    /** 
     * Checks that the OE code and the IAD port number are filled in.
     */ 
    private boolean isDataValid() {
        boolean result = true;
        // Checks run in order and only the first missing field is reported and focused; with both
        // empty, only the OE code message appears.
        if(txfOeAdd.getText() == null || txfOeAdd.getText().equals("")) {
            Display.message(new SystemMessage("VLD_IAD_OE_CODE"));
            txfOeAdd.requestFocus();
            result = false;
        }
        else if(txfIadPortNumber.getText() == null || txfIadPortNumber.getText().toString().equals("")) {
            Display.message(new SystemMessage("VLD_OEIAD_PORTNUMBER"));
            txfIadPortNumber.requestFocus();
            result = false;
        }
        return result;
    }

    /** 
     * Callback for when the user has clicked on ok, saving changes.
     */ 
    public void saveChanges() {
        save();    
    } //end saveChanges
    
    /** 
     * Callback for when the user has clicked on ok, saving changes.
     */ 
    public void save() {
        // On invalid input the sheet stays open for correction.
        if(!isDataValid()) return;
        if (oeiad == null ) {
            try {
                String oeCode = txfOeAdd.getText();
                // An OE with this code already on the target switch is reused and marked
                // persistent; otherwise a new OE is built from the target summary and the code.
                OE oe = getCopperComService().getOE(oeCode,
                                               targetSwitchSummary.getPkSwitch());
                Integer iadPortNumber = NumberUtil.getInteger(txfIadPortNumber.getText());
                if (oe == null) 
                    oe = new OE(targetSwitchSummary, oeCode);
                else 
                    oe.setIsPersistent(true);
                // Column 0 of the selected combo row is the InterfaceGroup object.
                InterfaceGroup igsel = (InterfaceGroup) cboInterfaceGroup.getSelectedValue(0);
                
                oeiad = new OEIAD(igsel, iad, oe);
                oeiad.setIADPort(iadPortNumber);
            } catch (Exception e) {
                // Any failure while building the association aborts the save with oeiad still
                // null, so the sheet stays open.
                Log.error(e);
                return;
            }
        }
        // Runs for both new and edited associations, so a new one gets its line and channel
        // numbers after construction.
        updateOeIadModel();
        setWindowBusy(true);
        // Nothing is persisted here; the association and the gateway switch are only flagged as
        // modified for the parent to handle.
        oeiad.setIsModified(true);
        gatewaySwitch.setIsModified(true);
        // An edited association is already in the parent's table and only needs a refresh; a new
        // one must be passed in to be added.
        if(isEditing){
            objToNotify.refreshOeIadTable();    
        }else{
            objToNotify.updateOeIadTable(oeiad);    
        }
        setWindowBusy(false);
        clearStatusBar();
        getProxy().setClosed(true);
    } //end save
    
    /**
     * Adapter class.
     */
    public class Adapter extends GUIAdapter {

        public Adapter(OeIadPropertySheet oeiadps) {
            super (oeiadps);
        }      
    }

    /**
     * Get an adapter for the OE/IAD.
     */
    public Adapter getAdapter(OeIadPropertySheet oeiadPs) { 
        // Wraps the sheet passed in, which need not be this one.
        return new Adapter(oeiadPs);
    }
  
}
