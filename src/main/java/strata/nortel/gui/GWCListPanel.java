package strata.nortel.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.DirectoryProperty;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * This class is a panel for listing and editing Gateway Controllers.
 * 
 */
public class GWCListPanel extends PropertySheet {

	/** Table for displaying gateway controllers. */
	private SgTable tblGWCs;

	/** Table model for the gateway controller table. */
	private GWCTableModel tblMdlGwc;
	
    /** The rowData store to inspect. */
    private RowDataStore rdStore;

    /** The switch of the gateway controllers. */
    protected Integer pkSwitch;
    
    /** Action buttons.  */
	private JButton btnEdit;
	
    /** Motion/mouse adapter. */
	private TableMouseListener tblMsLstn;
	
	/** button listeners. */
	private GWCListActionListener gwcAListener;

	/*
	 * Default constructor.
	 */
	public GWCListPanel(){
		
	}
	
	/*
	 * Constructor.
	 * @param rdStore The rowDataStore to work from.
	 */
	public GWCListPanel(RowDataStore rdStore){

		this.rdStore = rdStore;
		
	}
	
	@Override
	public void init() {

		setButtonAlignment("BOTTOM_RIGHT");
		super.init();
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Create the property table.
		tblGWCs = new SgTable();

		// Set column headers.
		String[] col_labels = {
			ResourceManager.getString(this, "COL_DIR_PROP"), 
			ResourceManager.getString(this, "COL_PROP_NAME"), 
			ResourceManager.getString(this, "COL_PROP_DESC")};

			// A width of 0 hides column 0, which holds the DirectoryProperty row object. Only the
			// name and description are visible.
			int[] col_widths = {0, 60, 150};

		tblGWCs.setColumnWidths(col_widths);
		tblGWCs.setColumnNames(col_labels);

		// Set custom model.
		tblMdlGwc = new GWCTableModel(null);
		// These types must line up with the cases in GWCTableModel.getValueAt: 0 for the object, 1
		// for the name, 2 for the description.
		Object[] colTypes = {DirectoryProperty.class, String.class, String.class};
		tblGWCs.setColumnTypes(colTypes);
		tblGWCs.setModel(tblMdlGwc);
		
		tblGWCs.getSelectionModel()
			.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent evt) {			
				ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
				// The Edit button is enabled only while at least one row is selected.
				if (lsm.isSelectionEmpty()) {
				    enableButtons(false);
				} else {
				    enableButtons(true);
				}
			}
		});
		
        // Add table listeners.
		tblMsLstn = new TableMouseListener();
		tblGWCs.addMouseListener(tblMsLstn);

		JScrollPane scrPnProp = SgTable.createTableScrollPane(tblGWCs);
		scrPnProp.setPreferredSize(new Dimension(20, 200));
		JPanel pnlTblProp = SgTable.createPanel(scrPnProp);



		JPanel btnPanel = new JPanel(new GridLayout(1, 1));
		
		gwcAListener = new GWCListActionListener();
		btnEdit = new JButton();
		register("btnEdit", btnEdit);
		btnEdit.addActionListener(gwcAListener);
		btnPanel.add(btnEdit);


		JPanel pnlNE = new JPanel(new BorderLayout());
		pnlNE.add(btnPanel, BorderLayout.NORTH);
		
		this.add(pnlTblProp, BorderLayout.CENTER);
		this.add(pnlNE, BorderLayout.EAST);
		
		// Runs last so that the table and button exist before any data is loaded.
		populateData(this.rdStore);
		
	}
	
	
	@Override
	public void destroy() {

		// Must follow init(), or tblGWCs and btnEdit are null. Only the mouse and button listeners
		// are detached; the selection listener stays on the table.
		tblGWCs.removeMouseListener(tblMsLstn);
		tblMsLstn = null;
		btnEdit.removeActionListener(gwcAListener);
		gwcAListener = null;
		
	}

	

    private class GWCTableModel extends SgAbstractTableModel {

		/**
		 * Starts as an empty list so that getRowCount() never dereferences null.
		 */
		private List dirPropList = new ArrayList();
				
		public GWCTableModel(List dirPropList) {
			
			// Keep the empty list when no rows are given.
			if (dirPropList != null) {
				this.dirPropList = dirPropList;
			}

		}
		
		@Override
		public int getRowCount() {

			return dirPropList.size();
		
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			
			// An out-of-range row throws from List.get. A null entry yields null in every column.
			DirectoryProperty dirProp = (DirectoryProperty)dirPropList.get(rowIndex); 
			
			if (dirProp != null) {
				
				switch (columnIndex){
				
					case 0:
						return dirProp;
					case 1:
						return dirProp.getName();
					case 2:
						return dirProp.getDescription();
					default:
						break;
				
				}
			}
			// Column indexes other than 0 to 2 also yield null.
			return null;	
		}

    }
	
	
	
	/**
	 * Populate values (from another component's perspective this is like "setData()").
	 * @param rds	The RowDataStore to inspect.
	 */
	public void populateData(RowDataStore rds){
		
		// Each row holds a gateway controller's name and IP address, shown as name and description.
		List gwcList = new ArrayList();
		try {
			for (int i = 1; rds != null && i <= rds.getAvailableRowCount(); i++) {
				String[] row = (String[])rds.getRow(i);
				DirectoryProperty gwc = new DirectoryProperty(null, row[0]);
				gwc.setDescription(row[1]);
				gwcList.add(gwc);
			}
		} catch (Exception e) {
			Log.error(e);
		}
		tblMdlGwc.dirPropList = gwcList;
		tblMdlGwc.fireTableDataChanged();
		enableButtons(false);
		
	}

	/*
	 * Enable or disable the Edit button.
	 */
	private void enableButtons(boolean status){

		btnEdit.setEnabled(status);
		
	}
	

	/**
	 * Mouse/ motion adapter to process table click events.
	 * If the user double clicks on a row, edit the selected
	 * Gateway Controller.
	 *
	 */
	private class TableMouseListener extends MouseAdapter{


		/** Adapter for Mouse Clicked event. */
		@Override
		public void mouseClicked(MouseEvent me){


			// Only a double click on the table itself starts an edit. Single clicks only change
			// the selection.
			if (me.getClickCount() == 2 && me.getSource() == tblGWCs) {
				processEditGWC();
			}
		}
		
	}


	private void processEditGWC() {

		// Opens the media gateway sheet that associates a media gateway to the selected controller.
		Vector vec = tblGWCs.getRowData(tblGWCs.getSelectedRow());
		DirectoryProperty gwc = (DirectoryProperty)vec.elementAt(0);

		MGPropertySheet mgps = new MGPropertySheet(pkSwitch, gwc.getName());
		Framework.getViewManager().add(mgps.getAdapter());

	}


	/**
	 * Action listener for buttons.
	 *
	 */
	private class GWCListActionListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent aEvent){
			
			if (aEvent.getSource() == btnEdit) {
				processEditGWC();
			}
		}
		
	}


    /**
     * Gets an adapter for this PropertySheet.
     * @param ps The panel to adapt.
     * @return A new adapter for the given panel.
     */
    public Adapter getAdapter(GWCListPanel ps) {

        // Wraps the given panel, which need not be this one.
        return new Adapter(ps);

    }
    
    class Adapter extends GUIAdapter {
	
        public Adapter(GWCListPanel ups) {
            super(ups);
    	
        }
        
    }

    	
}
