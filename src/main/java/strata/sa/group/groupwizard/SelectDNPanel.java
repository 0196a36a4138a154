/*
 * Wizard page where the user chooses the group's directory number: either an existing DN already
 * on a key of one of the chosen stations, or a new one typed into a property table bound to a
 * dummy DN feature member. Construction fills the combo from the step's station actions, builds
 * the table, shows it only when the new option is in effect, and finally forces the existing
 * option when any station is analog. Radio clicks, combo changes and table edits all end in
 * setButtonStatus. On Next the choice is written into SelectDNStep before it builds the next step.
 */
package strata.sa.group.groupwizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellEditor;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class SelectDNPanel extends GroupWizardPane implements ItemListener, ActionListener
{
	private static final Class thisClass = SelectDNPanel.class;

    private JRadioButton rdoBtnExist;
    private JRadioButton rdoBtnNew;
    private JTableComboBox cboExistDN;  
    private PropertyTable tblDNPrompts;
    private JPanel pnlNorth;
    private JScrollPane scrPane;
    
    //used to hold dummy dn  
    private FeatureMember ftDummyMember;


    public SelectDNPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {    
        setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
        
        pnlNorth = new JPanel();
        TableLayout loutNorth = new TableLayout();
        loutNorth.rowSpacing(4);
        loutNorth.columnSpacing(4);
        pnlNorth.setLayout(loutNorth);
        
        ButtonGroup btnGrp = new ButtonGroup();
        rdoBtnExist = new JRadioButton();
        rdoBtnNew = new JRadioButton();
        btnGrp.add(rdoBtnExist);
        btnGrp.add(rdoBtnNew);
        register(thisClass, rdoBtnExist, "rdoBtnExist");
        register(thisClass, rdoBtnNew, "rdoBtnNew");
        rdoBtnExist.addActionListener(this);
        rdoBtnNew.addActionListener(this);
        

        cboExistDN = new JTableComboBox();
        // Rows have four columns: station action, key number, DN feature member and DN text;
        // widths of 0 hide all but the DN text. Index -1 starts with nothing selected.
        cboExistDN.setColumnWidths(new int[]{0,0,0,120});
        loadCboExistDN();
        cboExistDN.setSelectedIndex(-1);
        
        pnlNorth.add(rdoBtnExist, "0 0 lwWhH");
        pnlNorth.add(cboExistDN, " 1 0 lwWhH");
        pnlNorth.add(rdoBtnNew, "0 1 lwWhH");
        this.add(pnlNorth, "North");

        PropertyTableModel tblMdlPP = new PropertyTableModel();
        tblDNPrompts = new PropertyTable(tblMdlPP);
        
        String[] columnNames =
        {"PropertyType", "PropertyName", ResourceManager.getString(this, "columnHeading.propName"), ResourceManager.getString(this, "columnHeading.propValue")};
        tblDNPrompts.setColumnNames(columnNames);
        
        // The editor gets the target group so DN fields it creates can be scoped to the group's
        // customer, switch and active date.
        tblDNPrompts.setPropertyTableCellEditor(new GroupPropertyCellEditor(getSelectDNStep().getTargetGroup()));
        tblDNPrompts.setContainer(getDummyDNFeatureMember());
        tblDNPrompts.setColumnWidths(new int[]{0, 0, 100, 100});

        scrPane = SgTable.createTableScrollPane(tblDNPrompts);
        scrPane.setPreferredSize(new Dimension(100, 200));
        // The scroll pane is placed and then removed, so the page starts without it; it is added
        // back below or in actionPerformed when the new-DN option is chosen.
        pnlNorth.add(scrPane, "0 2 2 2 1");
        pnlNorth.remove(scrPane);
        
        setStatusBarText(I18NManager.getString(thisClass, "selectDNText"));
        
        // The listener is attached after the initial setSelectedIndex(-1), so that reset does not
        // trigger a button update.
        cboExistDN.addItemListener(this);

        // With no usable existing DN, the existing option is disabled and the new-DN table is
        // shown at once.
        if (cboExistDN.getItemCount() == 0)
        {
        	rdoBtnExist.setEnabled(false);
        	cboExistDN.setEnabled(false);
        	rdoBtnNew.setSelected(true);
        	pnlNorth.add(scrPane, "0 2 2 2 1");
        }
        else
        {
        	rdoBtnExist.setSelected(true);
        }
        
        // Runs last so its forced choice overrides the default selected above.
        handleIBNCase();
       
    }    
    
    private SelectDNStep getSelectDNStep()
    {
        return (SelectDNStep) getStep();
    }
    
    public WizardPanel next()
    {
        SelectDNStep thisStep = getSelectDNStep();
        
        boolean newDNSel = rdoBtnNew.isSelected();
        thisStep.setNewDNUsed(newDNSel);
        // For a new DN the step gets the dummy member carrying the typed properties and no station
        // or key; for an existing DN it gets columns 0 to 2 of the selected combo row.
        if (newDNSel)
        {
            //pass dummy feature member;
	        thisStep.setExistingDNStation(null);
	        thisStep.setKeyNumber(null);
	        thisStep.setFeatureMember(ftDummyMember);
        }
        else
        {
	        StationAction existDNSt = (StationAction)cboExistDN.getSelectedValue(0);
	        Integer keyNumExistDN = (Integer)cboExistDN.getSelectedValue(1);
	        FeatureMember existDNFtMem = (FeatureMember)cboExistDN.getSelectedValue(2);
	        thisStep.setExistingDNStation(existDNSt);
	        thisStep.setKeyNumber(keyNumExistDN);
	        thisStep.setFeatureMember(existDNFtMem);
        }

        WizardPanel nextPanel = this.createPanel(thisStep.next());
        if (nextPanel instanceof MDNPropertiesPanel)
            ((MDNPropertiesPanel)nextPanel).setPreviousPanel(this);
        return nextPanel;
        
    }
    
    public WizardPanel finish()
    {
    	return null;
    }
    
    public void itemStateChanged(ItemEvent ie)
    {
        this.setButtonStatus();
    }
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        // Choosing existing hides the new-DN table; choosing new clears and disables the combo and
        // shows the table. validate lays the panel out again after the component change.
        if (source == rdoBtnExist)
        {
            cboExistDN.setEnabled(true);
            pnlNorth.remove(scrPane);
            validate();
        }
        else if (source == rdoBtnNew)
        {
            cboExistDN.setSelectedIndex(-1);
            cboExistDN.setEnabled(false);
            pnlNorth.add(scrPane, "0 2 2 2 1");
            validate();
        }
        this.setButtonStatus();
    }
    
    private void setButtonStatus()
    {
    	// Next follows the active option: for existing, the combo's key value must be non-null and
    	// non-empty; for new, the dummy member's DN property must be non-empty. Example: with new
    	// selected and DN typed as 4100, Next is enabled; clearing it disables Next.
    	if (rdoBtnExist.isSelected())
    	{
	        Object value = cboExistDN.getKeyValue();
	        if (value != null && !value.equals(""))
	        	getJWizard().getNextButton().setEnabled(true);
	        else
	        	getJWizard().getNextButton().setEnabled(false);
    	}
    	else
    	{
	        FeatureMember dummyMember = getDummyDNFeatureMember();
	        String value = (dummyMember == null) ? null : dummyMember.getPropertyValue("DN");
	        if (value != null && !value.equals(""))
	        	getJWizard().getNextButton().setEnabled(true);
	        else
	        	getJWizard().getNextButton().setEnabled(false);
    	}
    }
    
    protected void enableButtons()
    {
        // Without a dummy member no new DN can be entered, so Back is left on while Next and
        // Finish are off.
        if (ftDummyMember != null)
        { //dummy ftdn is not null, so maybe we can proceed.
             setButtonStatus();
            //finishbutton remains disabled in this panel
        }
        else
        {
            getJWizard().getBackButton().setEnabled(true);
            getJWizard().getNextButton().setEnabled(false);
            getJWizard().getFinishButton().setEnabled(false);
        }
    }

    private class PropertyTableModel extends PropertyContainerTableModel
    {
        /**
         * Edits are allowed in column 3 only, and even there rows whose column 2 reads PILOT or
         * PRIMARY stay read-only.
         */
        public boolean isCellEditable(int row, int col)
        {
            //only property value is editable
            if (col != 3) return false;
            Object value = getValueAt(row, 2);
            if(value.equals("PILOT") || value.equals("PRIMARY"))
            {
                return false;
            }
            return true;
        }

        public void setValueAt(Object value, int row, int col)
        {
            // Rechecks Next after each stored edit, so typing a DN into the table can enable it.
            super.setValueAt(value, row, col);
            SelectDNPanel.this.setButtonStatus();
        }
    }

    private static class GroupPropertyCellEditor extends PropertyTableCellEditor
    {
        /**
         * Held weakly so the editor does not keep the group alive; once the group is collected,
         * getGroup returns null and editors pass through unchanged.
         */
        private WeakReference refToGroup;

        public GroupPropertyCellEditor(Group group)
        {
            refToGroup = new WeakReference(group);
        }

        private Group getGroup()
        {
            return (Group) refToGroup.get();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // Only DN property fields are scoped, using the group's customer key, switch key and
            // active date.
            if ((component instanceof DNPropTypeEllipseField) && (getGroup() != null))
            {
                DNPropTypeEllipseField f = (DNPropTypeEllipseField) component;
                f.setCustomer(new Integer(getGroup().getPKCustomer()));
                f.setPkSwitch(new Integer(getGroup().getPKSwitch()));
                f.setDateTime(getGroup().getActiveDateTime());
            }
            return component;
        }
    }
    
    /**
     * Walks every DN key on every station action, skipping keys that also hold MDN or DNH members
     * and DN values that are null or empty. Example: a station whose key 1 has DN 5000 and whose
     * key 2 has DN plus MDN yields one row, for key 1.
     */
    private void loadCboExistDN()
    {
    	
        List stActions = getSelectDNStep().getStationActions();
        cboExistDN.removeAllItems();        
        for (int i = 0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction) stActions.get(i);
            List keys = stAction.findKeys("DN");
            for (int j = 0; j < keys.size(); j++)
            {  
	            Key key = (Key)keys.get(j);
	            FeatureMember ftMem = key.findFeatureMember("DN");
	            //if there is an mdn or an mdnh, then the dn cannot be used in this way, 
	            //it can only be used as a  mdnh or mdn
	            if (key.findFeatureMember("MDN") == null && key.findFeatureMember("DNH") == null)
	            {
                    String value = ftMem.getPropertyValue("DN");
                    if (value != null && !value.equals(""))
                	    cboExistDN.addItem(new Object[] {stAction, new Integer(key.getNumber()), ftMem, value});
	            }
            }
        }
    }
    
    private FeatureMember getDummyDNFeatureMember()
    {
    	// The member is cached once built; a null result is not cached, so later calls scan again.
    	if (ftDummyMember != null) return ftDummyMember;
    	List stActions = getSelectDNStep().getStationActions();
    	
        Key dummyKey = null;
        Station dummySt = null;
        // The loop does not stop at a match, so the last station action whose available station
        // has keys supplies the copy.
        for (int i = 0; i < stActions.size(); i++)
        {
            StationAction dummyStA = (StationAction) stActions.get(i);
            if (dummyStA.getAvailableStation().getStationKeys().size() != 0)
            {
            	dummySt = dummyStA.getAvailableStation().shallowCopy();
            }
        }
        if (dummySt == null)
        	return null;
        
        // The first key of the copied station anchors a new DN feature member on the target
        // group's switch.
        dummyKey = (Key)dummySt.stationKeys.get(0);
        ftDummyMember = FeatureMember.createFeatureMember(dummyKey, 
        		new Integer(getSelectDNStep().getTargetGroup().getPKSwitch()), "DN");

        return ftDummyMember;
    	
    }
    
    
    private void handleIBNCase()
    {
        List stActions = getSelectDNStep().getStationActions();
        //handle IBN...default to use existing dn...user cannot change it
        StationAction analogSt = null;
        for (int i = 0; i < stActions.size(); i++)
        {
            StationAction stAction = (StationAction) stActions.get(i);
            if (stAction.isAnalog())
            {
                analogSt = stAction;
                break;
            }
        }

        if (analogSt == null) return;
        else
        {
            // Only the first analog station found is used; it is passed as the combo key, the same
            // object stored first in each row, and all three controls are then locked.
            rdoBtnExist.setSelected(true);
            rdoBtnExist.setEnabled(false);
            rdoBtnNew.setEnabled(false);
            cboExistDN.setSelectedItemByKey(analogSt);
            cboExistDN.setEnabled(false);
        }
    }
    
    
    
}
