package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.bo.Customer;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.admin.AdminManager;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.util.Unimplemented;
import strata.util.wizard.Step;

/**
 * A generic panel that allows the user to pick from a list of
 * radio buttons.
 */
public class FunctionListPanel extends BulkWizardPanel
{
    private static final Class thisClass = FunctionListPanel.class;
    /**
     * Step of the radio button clicked last. It stays null until the user picks a function.
     */
    private Step nextStep;
    
    ButtonGroup bg;
    RadioButtonListener rbl;
    
    private static final String CUST_RESOURCE_PROF = 
        "strata.sa.bulkedit.AssignCustomerResourceProfile";

    /**
     * Records the chosen function as the next step and decides whether Next may be enabled for it.
     */
    class RadioButtonListener implements ActionListener
    {
    	public void actionPerformed(final ActionEvent event)
    	{
    		JRadioButton jrb = (JRadioButton) event.getSource();

    		// Each button carries its step under the "Step" client property, which init() sets.
    		setNextStep((Step) jrb.getClientProperty("Step"));
   
    		// Enable the "Next" button only if the domains (for one or more 
    		// stations) are the same
    		if (getNextStep().getName().equals(
                    "strata.sa.bulkedit.AddFeature") ||
    		    getNextStep().getName().equals(
                    "strata.sa.bulkedit.ModifyFeature"))
    		{
    			List stationActions = getFunctionListStep().getStationActions();
    		    // The first station action that has a domain supplies the reference domain. An empty action list
    		    // throws here, before the try block is reached.
    		    StationAction stationAction = (StationAction) stationActions.get(0);
    		    try
    		    {
    		    	String firstDomain = getUserDomain(stationAction);
    		        String nextDomain = "";
    		    	
    		        // Iteration restarts at the first action. Next ends up enabled only if every
    		        // station that has a domain matches; stations without one are skipped, and the
    		        // first mismatch disables it and stops the loop.
    		        Iterator i = stationActions.iterator();
    		        while (i.hasNext())
    		        {
    		            stationAction = (StationAction) i.next();
    		            nextDomain = getUserDomain(stationAction);
    		            if (firstDomain == null)
    		            {
    		                firstDomain = nextDomain;
    		            }
    		            if (nextDomain != null && !firstDomain.equals(nextDomain))
    		        	{
    		                getNextButton().setEnabled(false);
    		        	    JOptionPane.showMessageDialog(null, I18NManager.getString(
    		        	            FunctionListPanel.class, "domainErrorMsg"),
    		        	            "Error", JOptionPane.WARNING_MESSAGE);
    		        	    return;
    		        	}
    		        	getNextButton().setEnabled(true);
    		        }
    		    }
    		     
    		    catch (NullPointerException e)
    		    {
    		        // The domain query string is missing-- nothing to worry about.
   		        getNextButton().setEnabled(true);
    		    }
    		}

    		else if (CUST_RESOURCE_PROF.equals(getNextStep().getName()))
            {
                // If we have Customer Resource Profiles disabled for the 
                // selected customer, then we have to disable the "Next" button
                // since this function is only allowed for customers who have 
                // CRP enabled.        
                StationAction stAction = (StationAction)(getFunctionListStep().
                    getStationActions().get(0));
                // The customer of the first station action decides for the whole selection.
                Customer cust = (AdminManager.getAdminManager()).
                    getCustomer(stAction.getPkCustomer());
                if (!cust.isCustomerResourceProfilesEnabled())
                {
                    getNextButton().setEnabled(false);
                    StringBuffer sb = new StringBuffer();
                    sb.append(I18NManager.getString(FunctionListPanel.class, 
                        "crpDisableErrorMsg"));
                    sb.append(" ");
                    sb.append(cust.getCustomerName());
                    JOptionPane.showMessageDialog(null, sb.toString(), "Error",
                        JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    getNextButton().setEnabled(true);
                }
            }

    		else
            {
            	getNextButton().setEnabled(true);
            }
    	}
    }

    /**
     * Default constructor
     *
     * @param jwizard the wizard that is in use
     * @param fnList a generic step which uses the JFunctionList, this
     *             object will then be passed to the form and populated
     */
    public FunctionListPanel(final JWizard jwizard, final Step fnList)
    {
        super(jwizard, fnList);
        init();
    }

    private void init()
    {
        // Add the information label
        JPanel x = new JPanel(new FlowLayout(FlowLayout.LEFT));
        x.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
        JLabel lblAddFeat = new JLabel();
        
        // The label gets its text through the I18N registration rather than here.
        I18NManager.register(this, "lblAddFeat", lblAddFeat);

        
        x.add(lblAddFeat);
        this.add(x, BorderLayout.NORTH);

        // Add the center panel with the radio buttons
        FunctionList functionList = getFunctionListStep();
        List list = functionList.getFunctionList();
        Iterator iter = list.iterator();
        bg = new ButtonGroup();

        JPanel jp = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        
        // Align the buttons to the top left
        gbc.anchor = GridBagConstraints.NORTHWEST;
        
        // Only the first button is created selected, but setSelected(false) below clears it. No
        // button starts selected, so Next stays off until a click.
        boolean selected = true;
        rbl = new RadioButtonListener();
        
        int elementNumber = 0;
        
        while (iter.hasNext())
        {
            // Hidden steps are counted too, so the extra weight goes to a button only when the
            // last step in the list is shown.
            elementNumber++;
            Step step = (Step) iter.next();
            JRadioButton jrb = new JRadioButton(step.getDescription(), selected);
            
            // Hide or disable the customer resource profile function
            // depending on the access rights
            if (CUST_RESOURCE_PROF.equals(step.getName()))
            {
                // With no access the function is left out entirely. View-only access shows it, but
                // disabled.
                if (Framework.isNoAccess("AssignCustomerResourceProfile"))
                {
                    continue;
                }
                else
                {
                    if (Framework.isViewOnly("AssignCustomerResourceProfile"))
                    {
                        jrb.setEnabled(false);
                    }
                }
            }
            
            jrb.putClientProperty("Step", step);
            jrb.addActionListener(rbl);
            jrb.setSelected(false);
            selected = false;
            bg.add(jrb);
            
            // Only the last row gets vertical weight, so it takes the spare height and keeps the
            // buttons packed at the top.
            if (elementNumber == list.size())
            {
            	gbc.weighty = 1;
            }
            
            jp.add(jrb, gbc);
    }

        JScrollPane scrollPane = new JScrollPane(jp);
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.add(scrollPane, BorderLayout.CENTER);

        setStatusBarText(I18NManager.getString(thisClass, "statusText"));
    }

    /**
     * The panel's step must be a FunctionList; any other step type fails this cast.
     */
    private FunctionList getFunctionListStep()
    {
    	return (FunctionList) this.step;
    }

    /**
     * Returns the station's user domain, or null when the user feature member or its domain
     * property is missing.
     */
    private String getUserDomain(StationAction stationAction)
    {
        try
        {
            return stationAction.findFeatureMember("USER").
                getProperty("DOMAIN").getValue();
        }
        catch (NullPointerException e)
        {
            return null;
        }
    }


    /**
     * The function list is the first page, so going back throws instead of returning a panel.
     */
    public WizardPanel back()
    {
        throw new Unimplemented("Cannot go back from this place");
    }

    // When modifying SIP device template attributes or issuing SIP notify
    // events, all selected stations must be SIP stations. If they are not
    // (or no template is attached), the conflict panel is shown instead.

    protected WizardPanel nextOrFinish(final String what)
    {
        // The SIP checks run for both next and finish. A failed check returns the conflict panel
        // for either action.
        if (getNextStep() instanceof ModifySIPDeviceTemplateAttributes)
        {
            List stActions = getFunctionListStep().getStationActions();
            Vector<Station> aintSipDevices = checkForNonSipDevices(stActions);
            
            // Without a template attached this is an error condition.
            SIPDeviceTemplate sipDeviceTemplate = 
                getFirstSIPDeviceTemplateInStaActionList(getFunctionListStep());
            
            // No selected station has a template. The conflict step gets no conflict map, a null
            // template and the non-SIP list, which may be empty.
            if (sipDeviceTemplate == null)
            {
                SIPDeviceModelFirmwareConflict conflict = 
                    new SIPDeviceModelFirmwareConflict(getFunctionListStep().
                    getBulkEditWizard());
                conflict.setName(
                    "strata.sa.bulkedit.SIPDeviceModelFirmwareConflictPanel");
                conflict.setNotSipDevices(aintSipDevices);
                conflict.setStuffInConflictMap(null);
                conflict.setStationActions(stActions);
                conflict.setTemplate(sipDeviceTemplate);
                conflict.setPreviousStep(getFunctionListStep());

                SIPDeviceModelFirmwareConflictPanel toReturn = 
                    (SIPDeviceModelFirmwareConflictPanel) 
                    createPanel(conflict);
                toReturn.setPreviousPanel(this);
                // The conflict step replaces the chosen function, so later calls on this panel act
                // on the conflict step.
                setNextStep(conflict);
                return toReturn;
            }
            
            // One or more of the selected stations have non-SIP devices;
            // let the user know.
            if (aintSipDevices.size() > 0)
            {                
                return getSipDeviceConflictPanel(stActions, aintSipDevices, 
                    sipDeviceTemplate);
            }
        }
       
        // We're going to the sopi notify panel
        else if (getNextStep() instanceof IssueSIPNotifyEvents)
        {
            List stActions = getFunctionListStep().getStationActions();
            Vector<Station> aintSipDevices = checkForNonSipDevices(stActions);
            
            // One or more of the selected stations have non-SIP devices;
            // let the user know.
            if (aintSipDevices.size() > 0)
            {
                return getSipDeviceConflictPanel(stActions, aintSipDevices, null);
            }            
        }
        
        // Only "next" builds the chosen function's panel. Other actions return null.
        if (what.equals("next"))
        {
            return createPanel(getNextStep());
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Builds the conflict step for non-SIP devices, links it back to this panel and makes it the
     * next step. Unlike the no-template case, no conflict map is set.
     */
    private SIPDeviceModelFirmwareConflictPanel getSipDeviceConflictPanel(
        List stActions, Vector<Station> aintSipDevices, SIPDeviceTemplate sipDeviceTemplate) 
    {
        SIPDeviceModelFirmwareConflict conflict = 
            new SIPDeviceModelFirmwareConflict(
                getFunctionListStep().getBulkEditWizard());
        conflict.setName(
             "strata.sa.bulkedit.SIPDeviceModelFirmwareConflictPanel");
        conflict.setNotSipDevices(aintSipDevices);
        conflict.setStationActions(stActions);
        conflict.setTemplate(sipDeviceTemplate);
        conflict.setPreviousStep(getFunctionListStep());

        SIPDeviceModelFirmwareConflictPanel toReturn = 
            (SIPDeviceModelFirmwareConflictPanel) createPanel(conflict);
        toReturn.setPreviousPanel(this);
        setNextStep(conflict);
        return toReturn;
    }
    
    protected void enableButtons()
    {
        // First step - we cannot go back, and nothing is selected yet
        getBackButton().setEnabled(false);
        getNextButton().setEnabled(false);
        getFinishButton().setEnabled(false);
    }

    /**
     * Removes the shared listener from every button, so no button keeps calling back into this
     * panel once it is destroyed.
     */
    public void destroy()
    {
        Enumeration enum_ = bg.getElements();

        while (enum_.hasMoreElements())
        {
            JRadioButton rb = (JRadioButton) enum_.nextElement();
            rb.removeActionListener(rbl);
            rb = null;
        }

        super.destroy();
    }
    protected void setNextStep(Step step)
    {
        this.nextStep = step;
    }
    
    private Step getNextStep()
    {
        return nextStep;
    }
}
