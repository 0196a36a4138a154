/*
 * Shows a panel where the user moves customer switches between an available list and a selected
 * list, and hands the selected map back through MAPassthruSwitchesInterface on OK. init() calls
 * populateData(), which copies both maps from the interface and drops each available entry whose
 * first element matches a selected entry's first element. It then gives both maps to the inner
 * two-list panel. That panel's move handlers edit the same two HashMaps held by the outer class,
 * so OK passes the edited selectedMAPSwitches on, while Cancel only closes.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.gui.TwoListSelectionPanel;
import strata.util.GCHelper;

public class MAPassthruSwitchesPanel 
	extends FrameworkPanel 
	implements GCHelper, ActionListener
{
	
	/* GUI COMPONENTS */
	MAPassthruSwitchesInterface mapassthruSwitchesInterface;
	JButton btnOK;
	JButton btnCancel;
	
	private HashMap availableMAPSwitches;
	private HashMap selectedMAPSwitches;
	
	/**
	 * With no interface, populateData leaves both maps empty, and OK closes without passing
	 * anything back.
	 */
	public MAPassthruSwitchesPanel()
	{
		this(null);
	}
	
	/** Creates a new instance of MAPassthruSwitchesPanel */
	public MAPassthruSwitchesPanel(MAPassthruSwitchesInterface mapassthruSwitchesInterface)
	{
		this.mapassthruSwitchesInterface = mapassthruSwitchesInterface;
	}
	
	public void destroy()
	{
		mapassthruSwitchesInterface = null;
		btnOK = null;
		btnCancel = null;
		selectedMAPSwitches = null;
	}
	
	public void init()
	{
		showStatusBar(false);
		
		/* PANEL SETUP */
		btnOK = new JButton();
		btnOK.addActionListener(this);
		btnCancel = new JButton();
		btnCancel.addActionListener(this);

		JPanel okCancelPanel = new JPanel(new GridLayout(1, 2));
		okCancelPanel.add(btnOK);
		okCancelPanel.add(btnCancel);	
		okCancelPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(okCancelPanel, BorderLayout.EAST);
		
		// Must run before setTableData so the two-list panel receives filled maps rather than null
		// fields.
		populateData();
		SwitchTwoListSelectionPanel pnlTwoTbl = new SwitchTwoListSelectionPanel();
		pnlTwoTbl.setTableData(availableMAPSwitches, selectedMAPSwitches);
		
		add(pnlTwoTbl, BorderLayout.CENTER);		
		add(southPanel, BorderLayout.SOUTH);
		
		registerComponents();
	}

	private void registerComponents()
	{
		register("btnOK", btnOK);
		register("btnCancel", btnCancel);
	}	

	public void actionPerformed(ActionEvent event)
	{
        if(event.getSource() == btnCancel)
        {
			// populateData copied the caller's maps into new HashMaps, so closing here leaves the
			// caller's data as it was.
			getProxy().setClosed(true);
		}
        else if(event.getSource() == btnOK)
        {
        	//user has modified the customer's items
        	if(mapassthruSwitchesInterface != null)
        		mapassthruSwitchesInterface.populateSelectedItems(selectedMAPSwitches);
        	getProxy().setClosed(true);	
        }
	}
	
	/* populate the param objects */
	private void populateData()
	{
		// Fresh maps are made on each call and filled with putAll, so the maps returned by the
		// interface are never edited here; a null result leaves that map empty.
		availableMAPSwitches = new HashMap();
		selectedMAPSwitches = new HashMap();

		if(mapassthruSwitchesInterface != null)
		{
			Map temp = mapassthruSwitchesInterface.getAvailableCustomerSwitches();	
			if(temp != null)
				availableMAPSwitches.putAll(temp);
			
			Map oldItems = mapassthruSwitchesInterface.getLastSelectedItems();			
			if(oldItems != null)
				selectedMAPSwitches.putAll(oldItems);
			
			// For each selected row, every available row whose element 0 equals the selected row's
			// element 0 is removed through Iterator.remove, which lets the values view change
			// during the loop. E.g. selected {A→[7,…]} with available {A→[7,…], B→[9,…]} leaves
			// only B available.
			Iterator i = selectedMAPSwitches.values().iterator();
			while(i.hasNext())
			{
				Vector selected = (Vector)i.next();
				Iterator j = availableMAPSwitches.values().iterator();
				while(j.hasNext())
				{
					Vector available = (Vector)j.next();

					// matches pk_switch
					if(available.get(0).equals(selected.get(0)))
						j.remove();
				}
			}			
		}
	}
	
	
	/**************** Inner classes ****************/
    public Adapter getAdapter(MAPassthruSwitchesPanel csp)
	{
		return new Adapter(csp);
	}

	class Adapter extends FrameworkAdapter
	{
		public Adapter(MAPassthruSwitchesPanel csp)
		{
			setComponent(csp);
		}
	}
	/**************** Inner classes ****************/	
	
	
	private class SwitchTwoListSelectionPanel extends TwoListSelectionPanel
	{
		AvailableMAPSwitchesTableModel availableMAPswitchesTableModel;
		SelectedMAPSwitchesTableModel selectedMAPSwitchesTableModel;
		
		/**
		 * rows must hold at least one index. Each highlighted unused row goes into
		 * selectedMAPSwitches keyed by its element 1 and is removed from availableMAPSwitches.
		 * Both models are then refreshed, and the row at the last highlighted index is reselected
		 * if that index still fits the shrunken list. E.g. rows {2,4} out of 7 leave 5 rows; 5 >
		 * 4, so row 4 is selected. With rows {5,6}, 5 rows remain and nothing is selected.
		 */
		protected void processUnusedTableSelected(int [] rows)
		{
			int availableMAPSwitchesSelectedRow = rows[rows.length - 1];
			Vector selected = null;
			
			for(int i = 0; i < rows.length; i++)
			{
				selected = tblUnused.getRowData(rows[i]);
				selectedMAPSwitches.put(selected.elementAt(1), selected);
				availableMAPSwitches.remove(selected.elementAt(1));
			}
			selectedMAPSwitchesTableModel.fireTableDataChanged();
			availableMAPswitchesTableModel.fireTableDataChanged();
			
			if(availableMAPSwitches.size() != 0 && availableMAPSwitches.size() > availableMAPSwitchesSelectedRow)
				tblUnused.setRowSelectionInterval(availableMAPSwitchesSelectedRow, availableMAPSwitchesSelectedRow);
		}

		/**
		 * Reverse of processUnusedTableSelected: chosen rows move back to the available map, and
		 * the same reselection rule is applied to the chosen table.
		 */
		protected void processChosenTableSelected(int [] rows)
		{
			int selectedMAPSwitchesSelectedRow = rows[ rows.length - 1 ];
			Vector selected = null;
			
			for(int i = 0; i < rows.length; i++)
			{
				selected = tblChosen.getRowData(rows[i]);
				selectedMAPSwitches.remove(selected.elementAt(1));
				availableMAPSwitches.put(selected.elementAt(1), selected);
			}
			selectedMAPSwitchesTableModel.fireTableDataChanged();
			availableMAPswitchesTableModel.fireTableDataChanged();	
		
			if(selectedMAPSwitches.size() != 0 && selectedMAPSwitches.size() > selectedMAPSwitchesSelectedRow)
				tblChosen.setRowSelectionInterval(selectedMAPSwitchesSelectedRow, selectedMAPSwitchesSelectedRow);
		}

		protected void initializeUnusedTable()
		{
			String[] colNames = {I18NManager.getString(this, "AvailableItems"), I18NManager.getString(this, "AvailableItems")};
			tblUnused.setColumnNames(colNames);
			// The zero width on the first column leaves the second column as the only one with
			// visible width.
			tblUnused.setColumnWidths(new int[] {0, 120});
			// The model reads the inherited unusedMap; fireTableDataChanged in the move handlers
			// makes the table redraw after the maps change.
			availableMAPswitchesTableModel = new AvailableMAPSwitchesTableModel(colNames, unusedMap);
			tblUnused.setModel(availableMAPswitchesTableModel);
		}

		protected void initializeChosenTable()
		{
			String[] colNames = {I18NManager.getString(this, "SortParams"), I18NManager.getString(this, "SelectedItems")};
			Object[] selectedMAPSwitchesColumnTypes = {String.class};
			
			selectedMAPSwitchesTableModel = new SelectedMAPSwitchesTableModel(colNames, chosenMap);
			tblChosen.setModel(selectedMAPSwitchesTableModel);
			tblChosen.setColumnNames(colNames);
			tblChosen.setColumnWidths(new int[] {0, 120});			
			tblChosen.setColumnTypes(selectedMAPSwitchesColumnTypes);
		}
	}
}
