/*
 * Wizard panel that lets the user pick a customer resource profile for the bulk edit and hands the
 * pick to its AssignCustomerResourceProfile step. The combo box is filled once at construction
 * from the customer, service provider, switch and current profile of the first station action.
 * Each selection parses the chosen key, stores it on the step and enables Finish. Pressing Next or
 * Finish always runs the step's finish.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.admin.AdminManager;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

public class AssignCustomerResourceProfilePanel extends BulkWizardPanel implements ItemListener 
{
    /**
     * Must stay declared before modelMessage: static fields initialise in textual order, so the
     * lookup for modelMessage already sees this class.
     */
    private static final Class thisClass = AssignCustomerResourceProfilePanel.class;
    protected PropTypeComboBoxWithDuplicates cboCustResourceProfiles;

    public AssignCustomerResourceProfilePanel( JWizard _jwizard, Step _step) 
    {
        super( _jwizard, _step);
        init();
    }

    private void  init()
    {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(3);
        tblLayout.rowSpacing(5);
        JPanel pnlCenter = new JPanel(tblLayout);

        JPanel pnlLblCbo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblModel = new JLabel();
        I18NManager.register(this, "lblModel", lblModel);
        pnlLblCbo.add(lblModel);
        cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1, "CUSTOMER_RESOURCE_PROFILE");
        // The listener is attached before the combo box is loaded, so if loading selects an item,
        // itemStateChanged already pushes that key to the step and enables Finish.
        cboCustResourceProfiles.addItemListener(this);
        cboCustResourceProfiles.setColumnWidths(new int[] {0, 130, 0});
        cboCustResourceProfiles.setEnabled(true);
        cboCustResourceProfiles.setEditable(false);
        loadCustResourceProfiles();
        pnlLblCbo.add(cboCustResourceProfiles);
        pnlCenter.add(pnlLblCbo, "0 0 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);
        setStatusBarText(modelMessage);
    }

    private void loadCustResourceProfiles()
    {
        List stationActionList = getAssignCustomerResourceProfile().getStationActions();
        StationAction _stationAction = null;
        // The profiles offered come from the first action alone; an empty list leaves the combo
        // box unloaded.
        if (!stationActionList.isEmpty())
            _stationAction = (StationAction)stationActionList.get(0);
        if (_stationAction != null)
        {
            HashMap crpMap = new HashMap();
            crpMap.put("pkCustomer", _stationAction.getPkCustomer().toString());
            crpMap.put("servProvID", AdminManager.getAdminManager().getServiceProviderOfCustomer(_stationAction.getPkCustomer()).toString());
            crpMap.put("pkSwitch", _stationAction.getPkSwitch().toString());
            // The current profile key is passed only when the first action already has one.
            if (_stationAction.getPkCustomerResourceProfile() != null)
                crpMap.put("pkCustResourceProfile", _stationAction.getPkCustomerResourceProfile().toString());
            cboCustResourceProfiles.getValues(crpMap);
        }
    }

    private AssignCustomerResourceProfile getAssignCustomerResourceProfile()
    {
        return (AssignCustomerResourceProfile)getStep();
    }


    protected WizardPanel nextOrFinish(String what)
        throws WizardException
    {
        // Don't allow further steps from here regardless of what was
        // clicked
        getNextButton().setEnabled(false);
        // Because finish is called whatever was pressed, Next leads to the same completion panel
        // as Finish.
        return createPanel(getStep().finish());
    }


    private static final String modelMessage = I18NManager.getString(thisClass, "modelMessage");


    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            Integer cboPkCRP = null;

            // Column 0 of the selected row may hold the key as a String or an Integer; a String
            // such as "42" is parsed to 42, and anything else is cast directly.
            if (cboCustResourceProfiles.getSelectedValue(0) instanceof String)
                cboPkCRP = new Integer((String)cboCustResourceProfiles.getSelectedValue(0));
            else 
                cboPkCRP = (Integer)cboCustResourceProfiles.getSelectedValue(0);
            getAssignCustomerResourceProfile().setPKCustomerResourceProfile(cboPkCRP); 

            getFinishButton().setEnabled(true);
        }
    }    
}
