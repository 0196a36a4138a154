/*
 * Shows a switch's treatments in a sorted, read-only table inside the switch property sheet. Each
 * treatment can be opened in a TreatmentPropertySheet through the Edit button, a double-click or
 * the context menu. All three routes go through btnEdit's enabled state. Row selection enables
 * that button only when the parent sheet is editable and the panel is not view-only. tableRefresh
 * rebuilds the model from the switch's current treatment collection.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.Switch;
import strata.common.bo.TreatmentBO;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

/**
 * Lists the treatments of a switch in the switch property sheet.
 */
public class TreatmentPanel extends FrameworkSubPanel
{
	private SwitchPropertySheet switchPropSheet;
	private SgTable treatmentTable;
	private JButton btnEdit;
	private TableSelectionListener tableSelectionListener;
	private Switch sw;
	private boolean isViewOnly = false;
		
    
	public TreatmentPanel(SwitchPropertySheet ps, Switch sw, boolean isViewOnly)
	{
		super(ps); 
	    this.switchPropSheet = ps;
	    this.sw = sw;
	    
	    // setViewOnly runs before init(), while btnEdit is still null, so it only sets the flag.
	    // setGroupPermission then keeps the button disabled.
	    if(isViewOnly) 
	    {
	        setViewOnly();
	    }
	    
	    init();
	}		
	
	
	/** 
	 * Set the mode to view only.
	 */
	public void setViewOnly ( ) 
	{
	    isViewOnly = true;
	    if(btnEdit != null)
	    {
	        btnEdit.setEnabled(false);
	    }
	}	      
	
	/**
	* Inits the panel 
	*/
	private void init(){

		treatmentTable = new SgTable();
		treatmentTable.enableCTXMenu(true);
        treatmentTable.addActionToCTXMenu(new TreatmentAction("Edit"));
		
		
		String[] treatmentLabels =  {ResourceManager.getString(this, "object"), 
                                   ResourceManager.getString(this, "treatmentName"),
                                   ResourceManager.getString(this, "origTreatDescription"),
                                   ResourceManager.getString(this, "termTreatDescription")
                                   };
		
		// Column 0 has width 0 and holds the TreatmentBO itself, so the object rides along in each
		// row without being shown.
		int[]    treatWidths   = { 0, 45,120,120,};
		Object[] treatTypes = {TreatmentBO.class,String.class, String.class};
		
		treatmentTable.setColumnWidths(treatWidths);
        treatmentTable.setColumnTypes(treatTypes);
		treatmentTable.setColumnData(treatWidths,treatmentLabels);
		
		JScrollPane treatmentScroller = SgTable.createTableScrollPane(treatmentTable);
		treatmentScroller.setPreferredSize(new Dimension(150,150));
		// set up listener to let the panel know which row is selected.
		treatmentTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent evt ) {
				ListSelectionModel lsm = (ListSelectionModel) evt.getSource();

				// Clearing the selection disables Edit. Selecting a row enables it unless the
				// parent sheet is view-only.
				if (lsm.isSelectionEmpty()) {
					setGroupPermission(false);
				} else {
					setGroupPermission(!switchPropSheet.isViewOnly());
				}
			}
		});
		
	
		tableSelectionListener = new TableSelectionListener();
		treatmentTable.addMouseListener(tableSelectionListener);	
		
		JPanel tablePanel = SgTable.createPanel(treatmentScroller);
		

		// button panel holding the edit button
		JPanel btnPanel = new JPanel(new GridLayout(3, 1));
		// buttons
		ButtonActionListener buttonListener = new ButtonActionListener();

		// create the button and add its listener
		
		btnEdit = new JButton();
		// The button is created disabled, so nothing can be edited until a row is selected.
		register("btnEdit", btnEdit);
		btnEdit.addActionListener(buttonListener);
        btnEdit.setEnabled(false);
		btnPanel.add(btnEdit);

		// put buttons in panel
		JPanel nePanel = new JPanel(new BorderLayout());
		nePanel.add(btnPanel, BorderLayout.NORTH);

		// add to this panel
		add(tablePanel, BorderLayout.CENTER);
		add(nePanel, BorderLayout.EAST);
		
		// add event handlers...
		
		
		EventRegistry.getEventRegistry().registerSingleLocalAction("SWITCH_CHANGE_EVENT", new ActionDef(){
			public void doAction(String eventName, ParamSet args){
				
			}
		});	
		
	     // Fills the table once at the end of init, after the button and listeners exist.
	     tableRefresh();
	}
	
    
	
	private void setGroupPermission(boolean status)
	{
	   btnEdit.setEnabled(status);
		
	   // The view-only flag overrides any status passed in, so Edit stays disabled.
	   if(isViewOnly)
	   {
	       btnEdit.setEnabled(false);    
	   }
	}
	


	/**
	 * Process the edit of the selected treatment
	 */
	private void processEditTreatments(){
		// This relies on a selected row; every caller reaches it only while btnEdit is enabled,
		// which selection handling ties to a non-empty selection.
		Vector v = treatmentTable.getRowData(treatmentTable.getSelectedRow());
		TreatmentBO treatment = (TreatmentBO) v.elementAt(0);
		TreatmentPropertySheet ps = new TreatmentPropertySheet(treatment, this);
        ps.setVisible(true);
        // The edit sheet is registered as a child of the switch property sheet through its proxy.
        switchPropSheet.addChild(ps.getProxy());
	}

	public void tableRefresh(){
		// Each refresh builds a new model, and TreatmentTableModel sorts the switch's treatment
		// list in place by name, ignoring case.
		treatmentTable.setModel(new TreatmentTableModel(sw.getTreatments()));		
	}

	public Switch getSwitch(){
		return sw;
	}


	/**
	 * This listener listens for the buttons on events.
	 */
	private class ButtonActionListener implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			
		    if (ae.getSource() == btnEdit){
				processEditTreatments();
			}
		}
	}

	/**
	 * handler for listeners.
	 */
	private class TableSelectionListener extends java.awt.event.MouseAdapter{
		public void mouseClicked(java.awt.event.MouseEvent me){
			// A double-click opens the editor only while Edit is enabled, so view-only panels
			// ignore it.
			if(me.getClickCount() == 2 && btnEdit.isEnabled())
				 processEditTreatments();
		}
	}
	
	 class TreatmentAction extends AbstractAction
	    {
	        String type = "";
	        
		    public TreatmentAction(String name)
		    {
		      	super(name);
		        type = name;
	        }
	    
		    public void actionPerformed(ActionEvent event) {

		        // Only an action named "Edit" does anything, and only while the button is enabled.
		        if(type.equals("Edit") && btnEdit.isEnabled()){
		            processEditTreatments();
			    }
	        }
	    }

	

}
