package strata.sa.bulkedit.ss5e;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BOCollection;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.SwitchSummary;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.sa.bulkedit.BulkWizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/** 
* Change the BRCS feature group of the selected stations.
*/

public class ChangeBRCSFeatureGroupPanel extends BulkWizardPanel
  implements ItemListener, ActionListener
{  
    private static final Class thisClass = ChangeBRCSFeatureGroupPanel.class;
    /** the combobox for choosing the switch to apply this to */
    private JTableComboBox cboSwitch;
    /** the group of the radio buttons */
    private ButtonGroup btnGroup;    
    /** the radio button to blank out current value */
    private JRadioButton rbtnBlankOut;
    /** the radio button to select the bfg */
    private JRadioButton rbtnApplyBfg;
    /** hold transient class variables while switch worked on */
    private Integer pkSwitch;
    /** the combo box for choosing the bfg */
    private PropTypeComboBox cboBFG;     
    private SgTable tblBFG;
    private BFGTableModel tblMdlBFG;
    /** hold the bfg under construction */
    private BRCSFeatureGroup bfg;
    
    /**
    * Ctor.
    */
    public ChangeBRCSFeatureGroupPanel(JWizard _jwizard,Step _step) 
    {
        super(_jwizard,_step); 
        init();
    }

    /**
    * UI setup. 
    */
    private void init()
    {
        // add the custom awt components
        TableLayout tblLayout = new TableLayout();    
        tblLayout.columnSpacing(6);
        tblLayout.rowSpacing(0);
        JPanel pnlNorth = new JPanel(tblLayout);                       
        // the table layout of the cbo panel
        TableLayout tblLayout2 = new TableLayout();
        tblLayout2.columnSpacing(6);
        tblLayout2.rowSpacing(6);
        JPanel pnlCboBox = new JPanel(tblLayout2);    
        // lblSwitch
        JLabel lblSwitch = new JLabel();                 
        register(lblSwitch,"lblSwitch");            
        pnlCboBox.add(lblSwitch,"0 0 lwWhH");          
        // add the switch chooser
        cboSwitch = new JTableComboBox();
        // Column 0 is the switch PK, with zero width; column 1 shows the switch id.
        cboSwitch.setColumnWidths(new int[] {0,110});
        Iterator iter = getChangeBFGStep().getSwitches().iterator();      
        while (iter.hasNext()){
            SwitchSummary _switch = (SwitchSummary)iter.next();
            cboSwitch.addItem(new Object[] {_switch.getPkSwitch(),_switch.getSwitchId()});
        }       
        cboSwitch.addItemListener(this);      
        // if only 1 switch, put in pkSwitch
        int count = cboSwitch.getItemCount();  
        // With several switches nothing is preselected and the user must choose. With a single
        // switch, its PK is taken straight from the combo.
        if (count > 1) {
            // set the cbo to have null selection
            cboSwitch.setSelectedIndex(-1);
        } else {
            pkSwitch = (Integer)cboSwitch.getKeyValue();        
        }
        pnlCboBox.add(cboSwitch,"1 0 lwWhH");                
        // Radio button group in the left column
        btnGroup = new ButtonGroup();              
        // rbtnBlankOut
        rbtnBlankOut = new JRadioButton();                 
        register(rbtnBlankOut,"rbtnBlankOut");
        btnGroup.add(rbtnBlankOut);
        rbtnBlankOut.addActionListener(this);   
        pnlCboBox.add(rbtnBlankOut,"0 1 lwWhH");                
        // rbtnApplyBfg
        rbtnApplyBfg = new JRadioButton();                 
        register(rbtnApplyBfg,"rbtnApplyBfg");
        btnGroup.add(rbtnApplyBfg);
        // this is the selected button
        rbtnApplyBfg.setSelected(true);
        rbtnApplyBfg.addActionListener(this);   
        pnlCboBox.add(rbtnApplyBfg,"0 2 lwWhH"); 
        // setup bfg cbo - value set later when switches selected
        cboBFG = new PropTypeComboBox(5,"BRCS_FT_GRP");
        cboBFG.setColumnWidths(new int[] {0,110});
        cboBFG.setKeyColumn(0);
        cboBFG.addItemListener(this);        
        cboBFG.removeAllItems();
        if (cboSwitch.getKeyValue() != null) {       
            cboBFG.getValues(cboSwitch.getKeyValue() + ":" + getChangeBFGStep().getPkCustomer());
            // The first entry is dropped here as on a switch change, so both paths list the same
            // groups.
            cboBFG.removeItemAt(0);
        }        
        pnlCboBox.add(cboBFG,"1 2 lwWhH");           
        // Add all to pnlNorth
        pnlNorth.add(pnlCboBox,"0 0 lwWhH");
        // Add the north panel
        this.add(pnlNorth,"North");    
        // the table of bfg features
        tblBFG = new SgTable();
        JScrollPane scrPaneBfg = SgTable.createTableScrollPane(tblBFG);         
        JPanel pnlScrBfg = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlScrBfg.add(scrPaneBfg);
        pnlScrBfg.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
        scrPaneBfg.setPreferredSize(new Dimension(250,150));     
        // create the table model
        tblMdlBFG = new BFGTableModel(null); 
        tblBFG.setModel(tblMdlBFG);   
        tblBFG.setColumnNames(new String[] {I18NManager.getString(thisClass,"columnHeading.bfgFeature")});
        tblBFG.setColumnWidths(new int[] {100});          
        pnlNorth.add(pnlScrBfg, "0 1 lwWhH"); 
       // set status message         
        if (cboSwitch.getKeyValue() == null) {
            setStatusBarText(chooseSwitchMessage);
        } else {
            setStatusBarText(chooseBFGMessage);
        }      
    }    
    
  /**
    * Get the change BFG step the wizard contains.
    *
    * @return the change BFG step
    */
    private ChangeBRCSFeatureGroup getChangeBFGStep()
    {
        return (ChangeBRCSFeatureGroup)(getStep());
    }  
    
  /** 
    * Process the next event.
    * @param what String indicating which method was called.
    */
    protected WizardPanel nextOrFinish(String what) throws WizardException
    {
        ChangeBRCSFeatureGroup thisStep = getChangeBFGStep();
        // set the switch in the step 
        Integer pkSwitch = new Integer(cboSwitch.getKeyValue().toString());
        thisStep.setPkSwitch(pkSwitch);
        // Blank-out takes precedence. completeOperation ignores bfg once removeBFG is set.
        if (rbtnBlankOut.isSelected()) {
            thisStep.setRemoveBFG(true);
        } else {
            thisStep.setBRCSFeatureGroup(bfg); 
        }
        Step nextStep;
        // Any value other than "next" is treated as finish. In this step both end in
        // completeOperation.
        if (what.equals("next")) {
            nextStep = getStep().next();
        } else {
            nextStep = getStep().finish();
        } 
        return createPanel(nextStep);     
    }     
    /**
    * Reset the action when the drop down value changes
    * @param ie the ItemEvent representing the state change.
    */
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            Object object = ie.getSource();   
            // set to null - if all else works out, a bfg should be set - if not reset
            bfg = null;
            if (object == cboSwitch) {
                // get the bfg cbo values for the selected switch
                if (cboSwitch.getKeyValue() != null) {
                    pkSwitch = (Integer)cboSwitch.getKeyValue();                    
                    cboBFG.getValues(pkSwitch + ":" + getChangeBFGStep().getPkCustomer());
                    cboBFG.removeItemAt(0);
                    // Clears the feature table of the group from the previously chosen switch.
                    tblMdlBFG.setCollection(null);                
                    setRadioButtonsEnabled(true);
                } else {
                    setRadioButtonsEnabled(false);
                }
                
            } else if (object == cboBFG) {       
                // A null or empty key means no group is chosen, and bfg then stays null.
                String selectedVal = (String)cboBFG.getKeyValue();
                if (selectedVal != null && !selectedVal.equals("")) {
                    // convert the selected key to an Integer SID
                    Integer bfgSID = new Integer(selectedVal);
                    // Looked up on the switch held in pkSwitch, which init or the last switch
                    // selection set.
                    bfg = getChangeBFGStep().getBFG(pkSwitch,bfgSID);             
                    // load the table
                    BOCollection bfgFtMems = bfg.getBFGFeatureMembers();
                    tblMdlBFG.setCollection(bfgFtMems);
                }
            }       
            updateButtons();
        }
    }
    /**
    * Reset the action when the radio button changes
    * @param ae the ActionEvent representing the state change.
    */
    public void actionPerformed(ActionEvent ae) {
        Object object = ae.getSource();
        if (object == rbtnBlankOut) {
            // Clears the group choice and its feature table, so nothing from a former choice stays
            // shown while blanking out.
            cboBFG.setSelectedIndex(-1);
            cboBFG.setEnabled(false);
            tblMdlBFG.setCollection(null);        
        } else if (object == rbtnApplyBfg) {
            cboBFG.setEnabled(true);              
        }
        updateButtons();
    }
    /**
    * Set the state of the buttons dependent on values
    * on the panel.
    */
    private void updateButtons() {     
        // Order matters. No switch is checked first, then blank-out, which needs no group, then a
        // chosen group.
        if (cboSwitch.getKeyValue() == null) {
            // first populate the switch cbo, then make bfg 
            setStatusBarText(chooseSwitchMessage);
        } else if (rbtnBlankOut.isSelected()) {
            getNextButton().setEnabled(true);      
            getFinishButton().setEnabled(true);        
            clearStatusBar();
        } else if (cboBFG.getKeyValue() != null) {
            getNextButton().setEnabled(true);      
            getFinishButton().setEnabled(true);   
            clearStatusBar();
        } else {
            getNextButton().setEnabled(false);      
            getFinishButton().setEnabled(false);         
            setStatusBarText(chooseBFGMessage);
        }    
    }
    class BFGTableModel extends AbstractBOCollectionTableModel
    {
        public BFGTableModel(BOCollection bfgFtMembers) {
            super(bfgFtMembers);
        }
        /**
         * Single column: every cell shows the feature code of its member.
         */
        public Object getValueAt(int row, int col) {
            BFGFeatureMember bfgFtMember =
                (BFGFeatureMember) getCollection().get(row);
                    return bfgFtMember.getFeatureCode();          
        }
    }  
    /**
    * remove the listeners and release the table resources
    */    
    public void destroy()
    {   
        // Removes both item listeners added in init before the table resources are released.
        cboSwitch.removeItemListener(this);
        cboBFG.removeItemListener(this);
        tblMdlBFG.destroy();
        tblBFG.destroy();
        super.destroy();       
    }
    /**
    * Set the radio button selectors to be enabled or disabled, based
    * on the boolean value passed
    */
    private void setRadioButtonsEnabled(boolean value) {
        rbtnBlankOut.setEnabled(value);
        rbtnApplyBfg.setEnabled(value);
    } 
    
    /** message asking user to choose a bfg */
    private static final String chooseBFGMessage = 
        I18NManager.getString(thisClass,"chooseBFGMessage");
    /** message asking user to choose a switch */
    private static final String chooseSwitchMessage = 
        I18NManager.getString(thisClass,"chooseSwitchMessage");  
}
