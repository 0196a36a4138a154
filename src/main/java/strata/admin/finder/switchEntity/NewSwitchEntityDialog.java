/*
 * Modal dialog that collects a service provider, customer, switch and entity type for a new switch
 * entity, and optionally a template chosen from a table. The constructor builds the form through
 * init(), then preselects the combos from its arguments. Combo action events go through
 * NewDlgActionListener, which mediates the provider, customer and switch combos, reloads the
 * switch and template lists, and then recomputes which buttons are enabled. Templates load off the
 * event thread through LoadInitData. After the dialog closes, the caller reads isCancelled() and
 * the getters, which read the combos and the selected table row.
 */
package strata.admin.finder.switchEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntityService;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * The new SwitchEntity Dialog.
 *
 */
public class NewSwitchEntityDialog extends FrameworkDialog {
	
	
	private static final long serialVersionUID = -3952476698462398689L;
	private JPanel pnlSwitchEntity;
	/**
	 * Switch combo; its value at column index 2 is read as the switch type, and
	 * filterSwitchTypes() limits which switches it offers.
	 */
	private PropTypeComboBox cboSwitchName = new PropTypeComboBox(1, "SWITCH");
	private PropTypeComboBox cboServProv;
	private PropTypeComboBox cboCustomer;
    private PropTypeComboBox cboEntityType = new PropTypeComboBox(4, "SWITCH_ENTITY_TYPE");
	/**
	 * Stays null in the shown code, so getSwitchEntityService() asks StrataClient for the service
	 * on each call.
	 */
	private SwitchEntityService switchEntityService = null; // get lazily
	
	private NewDlgActionListener actionListener;
	private GrpDlgCaretListener caretListener;
	private TemplateActionListener templateListener;
	
	/**
	 * Set only by the Cancel button; closing by OK or by a double-click in the table leaves it
	 * false.
	 */
	private boolean cancelled = false;
	
	private JPanel pnlBottom;
	private JRadioButton rbnNone;
	private JRadioButton rbnList;
	private JScrollPane scrPane;
	private SgTable tblTemplate;

	private MyMouseListener myMouseListener;
	
	private CustomerSwitchMediator custSwMediator;
	
    /**
     * Flag to indicate if we are performing an action event.
     * We use this to prevent re-entry while the combo boxes
     * are being mediated.  
     */
    private boolean actionPerforming = false;
	
	
	/**
	 * CTOR
	 */
	public NewSwitchEntityDialog(Integer pkServProv, Integer pkCust, String switchID, String entityType) {
		// The parent is the framework's main frame, and true makes the dialog modal.
		super(Framework.getC3C().getMainFrame(), true);

		// init() must run first because the combos it builds are what the preselection below
		// writes into.
		init();
		
		cboSwitchName.setSelectedItemByKey(switchID);
		cboEntityType.setSelectedItemByKey(entityType);

		// Keys are matched as strings, so a provider key of 12 becomes "12"; a null argument
		// leaves the combo as init() set it.
		if(pkServProv != null) {
		    cboServProv.setSelectedItemByKey(pkServProv + "");
		}
		if(pkCust != null) {
		    cboCustomer.setSelectedItemByKey(pkCust + "");
		}
		
	}
    
    public void init(){
        setResizable(false);
		
		I18NManager.register(this, "frame", this);

		JPanel pnlMain = new JPanel(new BorderLayout());
		
		JPanel pnlGrpOptWrapper = new JPanel(new BorderLayout());
		// getSwitchEntityPanel() must run before getButtonsPanel() and before the radio buttons
		// are wired, because it creates cboServProv, cboCustomer and all three listeners those
		// steps use.
		pnlGrpOptWrapper.add(getSwitchEntityPanel(), BorderLayout.CENTER);
		
		pnlGrpOptWrapper.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		pnlMain.add(pnlGrpOptWrapper, BorderLayout.NORTH);

		pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);
		
		getContentPane().add(pnlMain, BorderLayout.NORTH);
		getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

		JPanel pnlBottom2 = new JPanel(new BorderLayout());
		pnlBottom2.setBorder(BorderFactory.createEmptyBorder(15,15,15,5));
		
		TableLayout bottomLayout = new TableLayout();
		bottomLayout.columnSpacing(4);
		bottomLayout.rowSpacing(4);
		
		pnlBottom = new JPanel(bottomLayout);
		pnlBottom.setBorder(BorderFactory.createTitledBorder(
                getI18NString(NewSwitchEntityDialog.class, "chooseTemplate")));
		
		rbnNone = new JRadioButton(); //labels are set using the i18n manager
		register(rbnNone, "rbnNone");
		rbnNone.setSelected(true);
		rbnNone.addActionListener(templateListener);
		
		rbnList = new JRadioButton();
		register(rbnList, "rbnList");
		rbnList.addActionListener(templateListener);
		
		final ButtonGroup btnSwitchEntity = new ButtonGroup();
		
		btnSwitchEntity.add(rbnNone);
		btnSwitchEntity.add(rbnList);
		
		// The TableLayout strings give column and row positions plus alignment flags; the scroll
		// pane later uses "0 3 3 3 1" to sit on row 3.
		pnlBottom.add("0 0 wWhHl", rbnNone);
		pnlBottom.add("0 1 wWhHl", rbnList);

		tblTemplate = new SgTable();
		
		// Column 0 holds the SwitchEntityConfig itself and is sized to width 0 by
		// TemplateTableModel, so only the description shows while getTemplate() can still read the
		// object.
		final String[] colNames = {"id", getI18NString(NewSwitchEntityDialog.class, "description")};
		
		// The model constructor sets column widths on tblTemplate, so the table has to be created
		// before this line.
		tblTemplate.setModel(new TemplateTableModel(colNames,null));
		tblTemplate.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				processButtonStates();
			}
		});
		scrPane = SgTable.createTableScrollPane(tblTemplate);

		scrPane.setPreferredSize(new Dimension(300,100));
		
		myMouseListener = new MyMouseListener();
		tblTemplate.addMouseListener(myMouseListener);
		
		pnlBottom.add("0 3 3 3 1", scrPane);
		
		pnlBottom2.add(pnlBottom, BorderLayout.CENTER);
		
		getContentPane().add(pnlBottom2, BorderLayout.SOUTH);
		
		// The dialog opens with "none" chosen, so the template list is detached before pack() and
		// the dialog is sized without it.
		rbnNone.setSelected(true);
		pnlBottom.remove(scrPane);
		
		pack();

		// OK and the list option start disabled; processButtonStates() below enables them once the
		// required combos hold values.
		getOKButton().setEnabled(false);
		rbnList.setEnabled(false);
		
		setDialogLocation();
        
		processButtonStates();
    }
	
	private JPanel getSwitchEntityPanel() {
		if (pnlSwitchEntity == null) {
			createSwitchEntityPanel();
		}
		return pnlSwitchEntity;
	}
	
	private void createSwitchEntityPanel() {
		
        pnlSwitchEntity = new JPanel(new GridBagLayout());

        JLabel lblServProv = new JLabel();
        register(lblServProv, "lblServProv");
		JLabel lblCustomer = new JLabel();
        register(lblCustomer, "lblCustomer");

		JLabel lblSwitch = new JLabel();
		register(lblSwitch, "lblSwitch");
        
        JLabel lblEntityType = new JLabel();
		register(lblEntityType, "lblEntityType");
	    register(getOKButton(), "btnOK");
	    register(getCancelButton(), "btnCancel");

		actionListener = new NewDlgActionListener();
		caretListener = new GrpDlgCaretListener();
		templateListener = new TemplateActionListener();

		// cboCustomer is still null here, so this first load is filtered by switch type only.
		filterSwitchTypes();
		cboSwitchName.addActionListener(actionListener);
		cboSwitchName.addCaretListener(caretListener);
        
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
	    cboServProv.addActionListener(actionListener);
		cboServProv.addCaretListener(caretListener);
		// An index of -1 starts the combo with no selection, which keeps OK disabled until a
		// customer or provider is chosen.
		cboServProv.setSelectedIndex(-1);
        
        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.addActionListener(actionListener);
		cboCustomer.addCaretListener(caretListener);
        cboCustomer.setSelectedIndex(-1);

		cboEntityType.setColumnWidths(new int[] {0, 15});
		cboEntityType.addActionListener(actionListener);
		
        lblServProv.setLabelFor(cboServProv);
        lblCustomer.setLabelFor(cboCustomer);
		lblSwitch.setLabelFor(cboSwitchName);
		lblEntityType.setLabelFor(cboEntityType);
		
		// The mediator ties the customer, switch and provider combos together; the action listener
		// calls mediate() whenever one of them changes.
		custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitchName, cboServProv);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);

        gbc.gridx=0;
        gbc.gridy=1;
        pnlSwitchEntity.add(lblServProv, gbc);
		gbc.gridx=1;
		pnlSwitchEntity.add(cboServProv, gbc);

        gbc.gridx=0;
        gbc.gridy=2;
        pnlSwitchEntity.add(lblCustomer, gbc);
		gbc.gridx=1;
		pnlSwitchEntity.add(cboCustomer, gbc);
        
		gbc.gridx=0;
		gbc.gridy=3;
		pnlSwitchEntity.add(lblSwitch, gbc);
		gbc.gridx=1;
		pnlSwitchEntity.add(cboSwitchName, gbc);
		
        gbc.gridx=0;
        gbc.gridy=4;
        pnlSwitchEntity.add(lblEntityType, gbc);
        gbc.gridx=1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlSwitchEntity.add(cboEntityType, gbc);
        
		// An empty label with weighty 1.0 on the last row soaks up extra height so the fields stay
		// at the top.
		gbc.gridx=0;
		gbc.weighty=1.0;
		pnlSwitchEntity.add(new JLabel(), gbc);		
		
		pnlSwitchEntity.setBorder(BorderFactory.createTitledBorder(""));

    }

	/**
	 * In regards to the tool panel the buttons are always the same, so
	 * we just override getButtonsPanel to call the super and then add
	 * any listeners to the buttons we may need.
	 * 
	 * @return JPanel The default button panel.
	 */
	protected JPanel getButtonsPanel() {
	    
	    // The role locks combos before the buttons are built: a customer user gets customer and
	    // provider fixed at index 0, a service provider gets the provider fixed, and a system
	    // administrator gets the provider fixed only if a customer is already selected.
	    if(StrataClient.isCustomer()) {
	        cboCustomer.setSelectedIndex(0);
	        cboCustomer.setEnabled(false);
	        cboServProv.setSelectedIndex(0);
	        cboServProv.setEnabled(false);
	    } else if(StrataClient.isServiceProvider()) {
	        cboServProv.setSelectedIndex(0);
	        cboServProv.setEnabled(false);
	    } else if(StrataClient.isSystemAdministrator()) {
	        if(cboCustomer != null) {
	            if(cboCustomer.getSelectedIndex() != -1) {
	                cboServProv.setSelectedIndex(0);
	                cboServProv.setEnabled(false);
	            }
	        }
	    }
	    
	    register(getOKButton(), "btnOK");
	    register(getCancelButton(), "btnCancel");

        getOKButton().addActionListener(actionListener);	
        getCancelButton().addActionListener(actionListener);	
		return super.getButtonsPanel();
	}
	
	/**
	 * OK needs a switch, entity type and customer, and also either "none" or the list option with
	 * a table row selected; BTSM switches always disable OK.
	 */
	private void processButtonStates() {

		if ("BTSM".equalsIgnoreCase(getSwitchType())) {
			getOKButton().setEnabled(false);
		} else if(cboSwitchName.getSelectedItem() != null && cboEntityType.getSelectedItem() != null && cboCustomer.getSelectedItem() != null
				&& (rbnNone.isSelected() || (rbnList.isSelected() && tblTemplate.getSelectedRow()>-1))) {
			getOKButton().setEnabled(true);
			rbnList.setEnabled(true);
		} else {
			getOKButton().setEnabled(false);
			// The null check covers the call that init() makes before rbnList exists.
			if (rbnList != null) {
				rbnList.setEnabled(false);
			}
		}
	}
	
	public Integer getPkSwitch() {
		return NumberUtil.getInteger(cboSwitchName.getKeyValue());
	}
	
	/**
	 * Assumes the combo key is a numeric String; "12" gives 12, a missing key gives null, and any
	 * other text would throw NumberFormatException.
	 */
	public Integer getPkServProv() {
	    Object servProvObj = cboServProv.getKeyValue();
	    if(servProvObj != null) 
	        return new Integer((String)servProvObj);
	    return null;
	}
	
	public Integer getPkCust() {
	    Object custObj = cboCustomer.getKeyValue();
	    if(custObj != null) 
	        return new Integer((String)custObj);
	    return null;
	}
	
	public String getSwitchID() {
		// Returns the shown text of the selected switch, while getPkSwitch() returns its numeric
		// key.
		return (String) cboSwitchName.getFirstVisibleColumn();
	}

	public String getSwitchType() {
		return (String) cboSwitchName.getSelectedValue(2);
	}
	
	public String getEntityType() {
		return (String) cboEntityType.getSelectedValue(0);
	}
	
	// implement the action listener interface, processActionEvents
	private class NewDlgActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
            // mediate() and the filters change other combos, and those combos fire nested action
            // events; this flag makes such nested events return at once, so the outer call does
            // the reload and the button update only once.
            if(actionPerforming) {
                return; // do not re-enter
            }
            
			if (ev.getSource() == cboSwitchName) {				
			    actionPerforming = true;
			    if(custSwMediator != null) {
//			         Mediate on the Customer...combo boxes should change
					custSwMediator.mediate();
					ParamSet ps = new ParamSet();
					// Entity types are reloaded for the chosen switch's type before switches and
					// templates are filtered again.
					ps.setParam("SWITCHTYPE", (String) cboSwitchName.getSelectedValue(2));
					cboEntityType.getValues(ps);
					filterSwitchTypes();
					filterTemplates();
				}
			    actionPerforming = false;
			}
			
            else if (ev.getSource() == cboEntityType) {
				filterSwitchTypes();
				filterTemplates();
			}
			
            else if (ev.getSource() == cboServProv) {
                actionPerforming = true;
                if(custSwMediator != null) {
//                     Mediate on the Customer...combo boxes should change
                    custSwMediator.mediate();
                    filterSwitchTypes();
                    filterTemplates();
                }
                actionPerforming = false;
            }
			
            else if (ev.getSource() == cboCustomer) {
                actionPerforming = true;
                if(custSwMediator != null) {
//                     Mediate on the Customer...combo boxes should change
                    custSwMediator.mediate();
                    if(cboCustomer.getSelectedIndex() != -1) {
                        // Choosing a customer forces the provider to index 0 and locks it, the
                        // same rule getButtonsPanel() applies for administrators.
                        cboServProv.setSelectedIndex(0);
                        cboServProv.setEnabled(false);
                    }
                    filterSwitchTypes();
                    filterTemplates();
                }
                actionPerforming = false;
            }
			
			else if(ev.getSource() == getOKButton()){
				// Closing through OK leaves cancelled false, and the caller then reads the
				// selection through the getters.
				dispose();
			}
			else if(ev.getSource() == getCancelButton()){
			    cancelled = true;
				dispose();	
			}
            
            // Runs after each handled event, including OK and Cancel, so the button states follow
            // the newest combo values.
            processButtonStates();
		}
	}
	
	// a double click in the template table acts like the OK button when it is enabled
	class MyMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent ev) {
			// A double-click only closes the dialog when OK is enabled, and cancelled stays false,
			// so it counts as confirming.
			if (ev.getClickCount() == 2 && btnOk.isEnabled()) {
				dispose();
			}
		}
	}
	
	// implement the caret listener interface, processCareEvents
	private class GrpDlgCaretListener implements CaretListener {
		/**
		 * Typing in an editable combo changes its text without an action event, so each caret move
		 * rechecks the button states.
		 */
		public void caretUpdate(CaretEvent ev){
			processButtonStates();
		}
	}
	
	/**
	 * @return boolean
	 */
	public boolean isCancelled() {
		return cancelled;
	}
			
	private class TemplateActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			Object obj = ev.getSource();
			if(obj == rbnNone){
				pnlBottom.remove(scrPane);
				pack();
				processButtonStates();
			}
			else if(obj == rbnList){
				// The list option reverts to "none" if no switch or entity type is chosen, since
				// no templates can be queried then.
				if(cboSwitchName.getSelectedItem() == null || cboEntityType.getSelectedItem() == null){
					rbnNone.setSelected(true);
					rbnList.setSelected(false);
				}
				else{
					// The scroll pane goes back into the slot it left in init(), and pack()
					// resizes the dialog to show it.
					pnlBottom.add("0 3 3 3 1", scrPane);
					filterTemplates();
					pack();
					processButtonStates();
				}
			}
		}
	}
	
	
	public void filterTemplates(){
		try{
			// Nothing loads unless the list option is chosen; the table is cleared before each
			// query so rows from the last entity type never stay.
			if(rbnList == null || !rbnList.isSelected()) return;
			
			setWindowBusy(true);
			tblTemplate.clear();
			
			final String entityType = (String) cboEntityType.getSelectedValue(0);
			
			if(entityType == null) return;
			
			Integer pkSwInt = null;
			// The worker queries on its own thread and fills the table when it is done, so this
			// method returns before the rows arrive.
			new LoadInitData(pkSwInt, entityType).start();
		}
		finally{
			setWindowBusy(false);
		}
	}
	
	class LoadInitData extends OldSwingWorker{
		BOCollection templates = null;
		Integer pkSwitch;
		String entityType;
		
        public LoadInitData(){}
		
		public LoadInitData(Integer pkSwitch, String entityType){
			this.pkSwitch = pkSwitch;
			this.entityType = entityType;
		}

		public Object construct(){
			try{
				// The query passes -1 and the entity type; if it throws, the error is logged and
				// null is returned, which finished() hands on to the model.
				templates = getSwitchEntityService().queryTemplates(-1, entityType);						
			}
			catch(Exception e){
				Log.error(e, "C3CE00157-Error getting Template Data for NewSwitchEntityDialog ");
			}
			return templates;
		}
		
		public void finished(){
			try{
				// get() returns the value construct() produced, and it is then set as the table's
				// collection on the event thread.
				BOCollection collection = (BOCollection)get();
				((TemplateTableModel)tblTemplate.getRealModel()).setCollection(collection);
				setWindowBusy(false);
				}
			catch(Exception e){
                // Any failure while filling the table shows a generic GUI_INIT message to the user
                // as well as logging it.
                Display.message(new SystemMessage("GUI_INIT"));
				Log.error(e, "C3CE00158-Error Initializing NewStationDialog");
			}
		}		
	}
	
	protected SwitchEntityService getSwitchEntityService() {
		try {
			if (switchEntityService != null) {
				return switchEntityService;
			} else {
				// On failure the error is logged and null is returned, so the caller's query
				// throws and LoadInitData logs that too.
				return (SwitchEntityService)StrataClient.getService("SwitchEntity");
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting SwitchEntityService");
			return null;
		}
	}

	class TemplateTableModel extends AbstractBOCollectionTableModel{
		
		public TemplateTableModel(String[] columnNames, BOCollection collection){
			super(columnNames, collection);
			setColumnTypes(new Object[]{Object.class, String.class});
			tblTemplate.setColumnWidths(new int[] {0, 100});
			tblTemplate.setColumnNames(columnNames);
		}
		
		/**
		 * Method getValueAt.
		 * @param row int
		 * @param col int
		 * @return Object
		 */
		public Object getValueAt(int row, int col){
			Object obj = null;
			SwitchEntityConfig sem = null;
			// Each row is the SwitchEntityConfig at that index; column 0 gives the object itself
			// and column 1 its description, while other columns give null.
			sem = (SwitchEntityConfig)getCollection().get(row);
			switch (col){
				/*'id'*/ case 0:{
					obj = sem;
					break;
				}
				/*'description'*/ case 1:{
					obj = sem.getDescription();
					break;
				}
			}
			return obj;
		}
	}
	
	/**
	 * @return Returns the selected SwitchEntityConfig
	 */
	public SwitchEntityConfig getTemplate() {
		if(tblTemplate != null) {
			Vector data = tblTemplate.getRealRowData(tblTemplate.getSelectedRow());
			// Returns a template only when the list option is chosen and the selected row's first
			// cell holds a non-String object; otherwise the method gives null.
			if(rbnList.isSelected() && data != null && data.get(0) != null && !(data.get(0) instanceof String)) //makes sure anything in the first column isn't a string
				return (SwitchEntityConfig)data.get(0); //The template talked about in the comment above
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() {
		// Removes the listeners this dialog added to its radio buttons, switch and entity combos
		// and buttons, then clears its references to components and listeners.
		rbnNone.removeActionListener(templateListener);
		rbnList.removeActionListener(templateListener);
		
		cboSwitchName.removeActionListener(actionListener);
		cboEntityType.removeActionListener(actionListener);
		getOKButton().removeActionListener(actionListener);
		getCancelButton().removeActionListener(actionListener);
				
		actionListener = null;
		caretListener = null;
		cboEntityType = null;
		cboSwitchName = null;
		myMouseListener = null;		
		pnlBottom = null;
		pnlSwitchEntity = null;
		rbnList = null;
		rbnNone = null;
		scrPane = null;
		switchEntityService = null;
		tblTemplate = null;
		templateListener = null;
	}
	
	private void filterSwitchTypes() {
		HashMap map = new HashMap();
		ArrayList list = new ArrayList();
		// Only DMS100 and BTSM switches are offered; BTSM can be picked but processButtonStates()
		// keeps OK disabled for it.
		list.add("DMS100");
		list.add("BTSM");
		map.put("switchTypes", list);

		if (cboCustomer != null) {
			// The selected customer's value at column index 0 is passed so the switch list can be
			// narrowed to that customer.
			map.put("pkCustomer", cboCustomer.getSelectedValue(0));
		}
		
		cboSwitchName.getValues(map);
	}
}
