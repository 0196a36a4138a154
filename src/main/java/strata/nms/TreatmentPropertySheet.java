/*
 * Edits the two descriptions of one treatment in a small form opened from TreatmentPanel. The
 * treatment name and the owning switch are shown read-only. The constructor only stores the
 * treatment and parent. init() builds the form and fills it through populateData, so setViewOnly
 * only works after init. saveChanges copies the description fields back into the same TreatmentBO
 * object and closes the window. It does not save through any service.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.TreatmentBO;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;

public class TreatmentPropertySheet extends PropertySheet implements ActionListener {
	static final long serialVersionUID = -5263516498982391288L;
		    
	private TreatmentBO treatment;
	private JTextField txfTreatmentName;
	private JTableComboBox cboSwitch;
	
	private JTextField txfOrigDesc;
	private JTextField txfTermDesc;
	private TreatmentPanel parentPanel;

    /**
    * Create a new TreatmentPropertySheet for a TreatmentBO 
    * @param _treatment the TreatmentBO to edit. Null allowed.
    * @param _parent the TreatmentPanel
    */
    public TreatmentPropertySheet(TreatmentBO _treatment, TreatmentPanel _parent) {
        parentPanel = _parent;
        
        // A null treatment is replaced with a new TreatmentBO, so the other methods can use it
        // without null checks.
        if (_treatment == null){
                
            treatment = new TreatmentBO();
        }else{
            treatment = _treatment;
        }
        setButtonAlignment( "BOTTOM_RIGHT" );
     }
    
    
	
	/**
     * Method for setting up GUI components.
     */
   
     public void init() {
         super.init();
        
         // set  properties for the external window
         showApply(false);
         showStatusBar(false);
         getProxy().setMaximizable(false);
         getProxy().setIconifiable(false);
         
         JPanel pnl = new JPanel();
         pnl.setLayout(new GridBagLayout());
         GridBagConstraints gbc = new GridBagConstraints();
         // The constraints object is reused for every component. Each row resets gridx, gridy and
         // fill, putting labels in column 0 and fields in column 1 of rows 0 to 3.
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.insets = new Insets(4, 4, 4, 4);
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
          
         
         
         JLabel lblTreatment = new JLabel();
         register("lblTreatment", lblTreatment);
         pnl.add(lblTreatment, gbc);
                  
         txfTreatmentName = new JTextField();
         txfTreatmentName.setColumns(4);
         txfTreatmentName.setText(treatment.getName());
         
         gbc.gridx = 1;
         gbc.fill = GridBagConstraints.NONE;
         pnl.add(txfTreatmentName, gbc);
         // The name is read-only here, and saveChanges never writes it back.
         txfTreatmentName.setEditable(false);
          
         
         JLabel lblSwitch = new JLabel();
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.NONE;
         register("lblSwitch", lblSwitch);
         pnl.add(lblSwitch, gbc);

         cboSwitch = new JTableComboBox();
         cboSwitch.setColumnWidths(new int[]{130});
         // The combo box holds one entry, the parent panel's switch ID, and is disabled, so the
         // switch cannot be changed.
         String switchId = parentPanel.getSwitch().getSwitchID();
         cboSwitch.addItem(new Object[]{ switchId });         
         cboSwitch.setEnabled(false);
         
         gbc.gridx = 1;
         gbc.fill = GridBagConstraints.NONE;
         pnl.add(cboSwitch, gbc);
         
  
         
         JLabel lblOrigDesc = new JLabel();
         register("lblOrigDesc", lblOrigDesc);
         gbc.gridx = 0;
         gbc.gridy = 2;
         gbc.fill = GridBagConstraints.NONE;
         pnl.add(lblOrigDesc, gbc);

         txfOrigDesc = new JLimitedTextField(50,30);
         gbc.gridx = 1;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         // weightx 1.0 with horizontal fill lets the description fields stretch with the window
         // width.
         gbc.weightx = 1.0;
         pnl.add(txfOrigDesc, gbc);



 
         JLabel lblTermDesc = new JLabel();
         register("lblTermDesc", lblTermDesc);
         gbc.gridx = 0;
         gbc.gridy = 3;
         gbc.fill = GridBagConstraints.NONE;
         pnl.add(lblTermDesc, gbc);

         txfTermDesc = new JLimitedTextField(50,30);
         gbc.gridx = 1;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 1.0;
         pnl.add(txfTermDesc, gbc);
         
         add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

        
         // initialize the form based on the treatment BO
         populateData();


         // The originating description field is set as the default component.
         setDefaultComponent(txfOrigDesc);
     }

    

    /** 
     *  This sets up for view only mode. This will be called from the parent.
     */
    public void setViewOnly()
    {
      
        // These fields exist only after init(), so this must be called after init.
        txfOrigDesc.setEnabled(false);
        txfTermDesc.setEnabled(false);
        txfTreatmentName.setEnabled(false);
     }
    
    
    private void populateData(){
        if (treatment != null){  
            
            txfTreatmentName.setText(treatment.getName());
                       
            // A persistent treatment also has its name field disabled, on top of the read-only
            // setting from init.
            if (treatment.isPersistent() ){
                // cannot edit the name of an existing treatment.
                txfTreatmentName.setEnabled(false);
            }
            txfOrigDesc.setText(treatment.getOrigDescription());
            txfTermDesc.setText(treatment.getTermDescription());
            
        }
    }
    

    /**
	 * Updates the treatment BO from the TreatmentPropertySheet fields.
	 */	
    private void updateTreatmentModel(){
        
        // Only the two descriptions are copied. Since TreatmentPanel passes the row's own BO, the
        // change shows up in the table after a repaint.
        treatment.setOrigDescription(txfOrigDesc.getText());
        treatment.setTermDescription(txfTermDesc.getText());
        
    }
    
    /** Saves changes done to the treatment. */
   
     public void saveChanges(){

       updateTreatmentModel();
       // The window closes right after the model is updated, and the busy state is then cleared.
       getProxy().setClosed(true); 
       setWindowBusy(false);

     }


 }
