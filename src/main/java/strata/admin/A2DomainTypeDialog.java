/*
 * Lets the user choose between creating a root A2 domain and a subdomain, in a modal dialog over
 * the main frame. The root option is preselected. Choosing the subdomain option adds a panel where
 * the user picks a switch, which reloads the domain list for that customer and switch, and then a
 * domain, which OK requires. On OK the dialog closes and either opens NewA2DomainDialog or builds
 * a new A2Domain from the chosen domain and opens it in an A2DomainPropertySheet added as a child
 * of the customer sheet. One shared listener routes the radio buttons, OK, Cancel and the domain
 * combo through MyActionListener.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SwitchSummary;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

public class A2DomainTypeDialog extends FrameworkDialog {
    /**
     * Customer whose switches fill the switch combo and whose key filters the domain query; it is
     * also passed on to NewA2DomainDialog.
     */
    private Customer customer;
    private JRadioButton rbnRootDomain;
    private JRadioButton rbnSubDomain;
    private JCheckBox chkCopyParentData;
    /**
     * Customer property sheet that receives the new subdomain sheet as a child and supplies that
     * sheet's customer.
     */
    private CustomerPropertySheet cps;
    private JPanel pnlContents;
    private JPanel pnlBottom;
    private JPanel pnlDialog;
    /**
     * Created by getAssociatePanel on the first subdomain selection and kept afterwards, so its
     * combos and checkbox keep their state when the user switches options back and forth.
     */
    private JPanel pnlAssociate;
    private MyActionListener myActionListener;
    /**
     * Lists the domains of the selected switch; each item is an array whose first element is read
     * as the domain SID string.
     */
    PropTypeComboBox cboDomain;
    /**
     * Holds one row per distinct switch ID, as the three-element arrays built by
     * loadSwitchComboBox.
     */
    JTableComboBox cboSwitch;
    private boolean actionPerforming = false;

    /**
     * Builds the whole layout through init, so the customer and sheet are assigned before it runs.
     */
    public A2DomainTypeDialog(Customer customer, CustomerPropertySheet cps) {
        super(Framework.getC3C().getMainFrame(), true);
	this.customer = customer;
        this.cps = cps;
        init();
    }
    
    /**
     * Detaches the shared listener from the radio buttons and from the OK and Cancel buttons.
     */
    public void destroy() {
        rbnRootDomain.removeActionListener(myActionListener);
        rbnSubDomain.removeActionListener(myActionListener);
        btnOk.removeActionListener(myActionListener);
        btnCancel.removeActionListener(myActionListener);
    }

    /**
     * Wires OK and Cancel to the shared listener before the base class builds the panel. OK starts
     * enabled because the preselected root option needs no further input.
     */
    protected JPanel getButtonsPanel() {
        register(btnOk, "btnOk");
	btnOk.addActionListener(getActionListener());        
        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(getActionListener());
        
        getRootPane().setDefaultButton(btnOk);

        btnOk.setEnabled(true);

        return super.getButtonsPanel();
    }

    private void init() {
        I18NManager.register(this, "frame", this);        
        
        getContentPane().add(getCentralPanel(), BorderLayout.CENTER);        
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
        
	// Packing before placement lets setDialogLocation work from the final size.
	pack(); 
	setDialogLocation();
    }

    private JPanel getCentralPanel(){
        if (pnlDialog != null) {
            return pnlDialog;
        }

        pnlDialog = new JPanel(new BorderLayout());
	pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
	pnlDialog.add(getButtonsPanel(), BorderLayout.SOUTH);

	return pnlDialog;
    }

    private JPanel getContentsPanel() {
	if (pnlContents != null) {
	    return pnlContents;
	}

	pnlContents = new JPanel(new BorderLayout());
        TableLayout topLayout = new TableLayout();
	topLayout.columnSpacing(10);
	topLayout.rowSpacing(4);

	// Bottom layout pane which holds a set of panels
	TableLayout bottomLayout = new TableLayout();
	bottomLayout.columnSpacing(4);
	bottomLayout.rowSpacing(4);
	pnlBottom = new JPanel(bottomLayout);
	pnlBottom.setBorder(
                BorderFactory.createTitledBorder(getI18NString(A2DomainTypeDialog.class, "chooseDomainType")));

        ButtonGroup btnGroup = new ButtonGroup();
	
	rbnRootDomain = new JRadioButton();
	register(rbnRootDomain, "rbnRootDomain");
        // Root is the default option, which matches OK starting enabled.
        rbnRootDomain.setSelected(true);
	rbnRootDomain.addActionListener(getActionListener());
        btnGroup.add(rbnRootDomain); 
	
	rbnSubDomain = new JRadioButton();
	register(rbnSubDomain, "rbnSubDomain");
	rbnSubDomain.addActionListener(getActionListener());
        btnGroup.add(rbnSubDomain); 

	// non-visible filler label reserving width in the bottom panel
	JLabel fillerLabel = new JLabel("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
	fillerLabel.setVisible(false);	

	pnlBottom.add("0 0 wWhHl", rbnRootDomain);
	pnlBottom.add("0 1 wWhHl", rbnSubDomain); 
	pnlBottom.add("0 2 wWhHl", fillerLabel); 

	pnlContents.add(pnlBottom, BorderLayout.SOUTH);

	return pnlContents; 
    }	
    
    /**
     * Creates the single listener instance on first use and returns it afterwards, so destroy
     * removes the same instance that was added.
     */
    private ActionListener getActionListener() {
        if (myActionListener == null) {
            myActionListener = new MyActionListener();
        }
        
        return myActionListener;
    }  
    
    private class MyActionListener implements ActionListener {   

	public void actionPerformed(ActionEvent e) {
	    if (actionPerforming) {
		return;
	    }	    
	    	    
	    // Verify which option is selected.
	    Object obj = e.getSource();

	    // Going back to root removes the association panel without discarding it; pack shrinks the
	    // dialog and OK is re-enabled.
	    if (obj == rbnRootDomain) {
		if (pnlAssociate != null) {
		    pnlBottom.remove(pnlAssociate);		    
		}				

		pack();
		processButtonStates();
					
	    } else if (obj == rbnSubDomain) {
		// The cached panel is re-added, so a switch and domain chosen earlier are still shown; OK
		// is disabled while no domain is selected.
		pnlBottom.add("0 3 3 3 1", getAssociatePanel());
		pack();
		processButtonStates();
		    
	    } else if (obj == btnOk) {
		// The dialog is disposed first, so the follow-up window opens after this modal dialog has
		// closed.
		dispose();					
				
		if (rbnSubDomain.isSelected()) {		  
		    // The checkbox exists here because selecting the subdomain option built the
		    // association panel.
		    createSubDomain(chkCopyParentData.isSelected());		    		    
	
		} else if (rbnRootDomain.isSelected()) {
		    NewA2DomainDialog dialog = new NewA2DomainDialog(null, customer, cps);
		    dialog.setVisible(true);		   
		}
						
            } else if (obj == btnCancel) {
		dispose();            

	    } else if (obj == cboDomain) {           
		processButtonStates();
            }      
	}
    }

    /**
     * Lays out the copy-data, switch and domain rows in a two-column grid, reusing one
     * GridBagConstraints and advancing its cell before each add.
     */
    private JPanel getAssociatePanel() {
        if (pnlAssociate != null){	    
            return pnlAssociate;      
	}
        
	pnlAssociate = new JPanel(new GridBagLayout());           
	pnlAssociate.setBorder(BorderFactory.createTitledBorder(
		getI18NString(A2DomainTypeDialog.class, "chooseParentDomain")));
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(5, 5, 5, 5);
                
        gbc.gridx = 0; gbc.gridy = 0; 
	JLabel lblCopyData = new JLabel();
	register(lblCopyData, "lblCopyData");	
        pnlAssociate.add(lblCopyData, gbc);
	
	gbc.gridx = 1; gbc.gridy = 0; 
        chkCopyParentData = new JCheckBox();	
	// Copying the parent's data is the default.
	chkCopyParentData.setSelected(true);	
	pnlAssociate.add(chkCopyParentData, gbc);
	
	gbc.gridx = 0; gbc.gridy = 1; 
        JLabel lblSwitch = new JLabel();
        register(lblSwitch, "lblSwitch");      
	pnlAssociate.add(lblSwitch, gbc);
	
	cboSwitch = new JTableComboBox();
	cboSwitch.setColumnWidths(new int[] { 0, 130, 0 });
	loadSwitchComboBox();
        // Registered after the items are loaded. Each switch change queries the domains for this
        // customer and switch, clearing the previous domain choice first so it cannot stay
        // selected for the new switch; the finally block clears the busy state even if the query
        // throws.
        cboSwitch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setWindowBusy(true);
                try {
		    ParamSet ps = new ParamSet();
		    ps.setParam("PK_CUSTOMER", String.valueOf(customer.getPkCustomer()));
		    ps.setParam("PK_SWITCH", cboSwitch.getKeyValue() + "");
		    cboDomain.setSelectedIndex(-1);
		    cboDomain.getValues(ps);              
                } finally {
		    setWindowBusy(false);
                }
            }
        });

        gbc.gridx++;
	pnlAssociate.add(cboSwitch, gbc);

	JLabel lblDomain = new JLabel();
	register(lblDomain, "lblDomain");

	gbc.gridx = 0; gbc.gridy++; 
        pnlAssociate.add(lblDomain, gbc);

	// the domain combo box is populated when the user selects a switch
	cboDomain = new PropTypeComboBox(24, "A2_DOMAINS_AND_SUBDOMAINS");
	cboDomain.setColumnWidths(new int[] { 0,130 });

	gbc.gridx++;
	// Shares the dialog listener so that choosing a domain re-runs processButtonStates.
	cboDomain.addActionListener(getActionListener());
	pnlAssociate.add(cboDomain, gbc);
	return pnlAssociate;
    }

    /**
     * OK is disabled only while the subdomain option is selected and no domain is chosen; with the
     * root option it is always enabled.
     */
    private void processButtonStates() {

	// when subdomain selected, sub domain field must contain a value
	if (rbnSubDomain.isSelected()) {
	    if (cboDomain.getSelectedItem() == null) {
		getOKButton().setEnabled(false);
	    } else {
		getOKButton().setEnabled(true);
	    }
	} else { // root domain selected
	    getOKButton().setEnabled(true);
	}
    }

    /**
     * Loads the switch combo box with the customer's switches whose type code
     * equals 'A2', or the A2 switches associated with them. Verify that only a
     * single instance of any one switch ID is in the combo box.
     */
    private void loadSwitchComboBox() {

        // Clearing first leaves only this load's rows in the combo.
        cboSwitch.removeAllItems();       

        // Switch IDs already added, checked before each add to keep one row per ID.
        ArrayList<String> switchIDList = new ArrayList<String>(customer.getCustomerSwitches().size());

        for (Iterator iter = customer.getCustomerSwitches().iterator();iter.hasNext();) {
            CustomerSwitch custSw = (CustomerSwitch)iter.next();

            // otherwise look up the associated A2 summary to get the switch ID
            // for use in the combo box
            if ("A2".equals(custSw.getSwitchTypeCode()) && !switchIDList.contains(custSw.getSwitchID())) {
		cboSwitch.addItem(new Object[] { custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode() });	
                switchIDList.add(custSw.getSwitchID());
            } else {
                SwitchSummary swsum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(custSw.getPkSwitch());

                if (swsum != null && !switchIDList.contains(swsum.getSwitchId())) {
                    cboSwitch.addItem(new Object[] { swsum.getPkSwitch(), swsum.getSwitchId(), swsum.getSwitchTypeCode() });
                    switchIDList.add(swsum.getSwitchId());
                }
            }
        }
	
	// No switch starts selected, so no domains load until the user picks one.
	cboSwitch.setSelectedIndex(-1);
    }  
    
    /**
     * Called only from the OK handler with the subdomain option selected; it needs a chosen
     * domain, which the OK button state enforces.
     */
    private void createSubDomain(boolean copyParentDomainData) {			
	if (rbnSubDomain.isSelected()) {
            // Note: Only use the combo box to obtain the Domain ID
            Object[] selectedItem = (Object[])cboDomain.getSelectedItem();
            // The SID is parsed as an integer below, so a non-numeric value throws
            // NumberFormatException.
            String domainSid = (String)selectedItem[0];
	              
	    A2Domain a2SubDomain = null;
	    A2Domain rootDomain = A2DomainUtils.getRootDomain(new Integer(domainSid));
	    A2Domain parentDomain = A2DomainUtils.getParentDomain(new Integer(domainSid));

	    // Both branches record the parent's SID on the new domain; copying also takes over the
	    // parent's data but clears the name.
	    if (copyParentDomainData) {
		a2SubDomain = (A2Domain)parentDomain.duplicateDomainForCopy();
		a2SubDomain.setParentDomain(parentDomain.getKey().getDomainSID());
                a2SubDomain.setName(null); // domain name needs to be set by the user
	    } else {
		a2SubDomain = new A2Domain();
		a2SubDomain.setParentDomain(parentDomain.getKey().getDomainSID());
	    }

	    // update inherited properties
	    A2DomainUtils.updateInheritedDomainProperties(rootDomain, a2SubDomain);
	    // Applied after the parent link is set, first from the root domain, then from the root and
	    // parent together.
	    A2DomainUtils.updateInheritedParentDomainProperties(rootDomain, parentDomain,
                    a2SubDomain);
	    // The selected switch's key becomes the new subdomain's switch.
	    a2SubDomain.setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
	    
	    // The sheet is shown and its proxy then added to the customer sheet as a child.
	    A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), a2SubDomain, false);
	    ps.setVisible(true);
            cps.addChild(ps.getProxy()); 
	}	
    }
}
