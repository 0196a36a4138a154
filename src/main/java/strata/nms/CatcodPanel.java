/*
 * Shows a switch's catcod entries in a table and lets the user add, edit and delete them through
 * buttons, a context menu, double-click and the Delete key. Every path funnels into
 * processNewCatcod, processEditCatcod or processDeleteCatcod. New and edit open a
 * CatcodPropertySheet registered as a child of the owning SwitchPropertySheet, and that sheet
 * calls tableRefresh when it saves. Delete asks for confirmation, then removes the entry from the
 * store and from the switch's collection. The table is rebuilt from sw.getCatcods() on each
 * refresh, so that collection is the shared state between panel, editor and model.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.Catcod;
import strata.common.bo.Switch;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

public class CatcodPanel extends FrameworkSubPanel{

	/**
	 * Owning sheet: editor windows are added to it as children, and its own view-only state
	 * decides whether a selection enables Edit and Delete.
	 */
	private SwitchPropertySheet switchPropSheet;
	private SgTable table;
	private JButton btnNew, btnEdit, btnDel;
    private TableSelectionListener tableSelectionListener;
    /**
     * Switch whose catcod collection feeds the table and is changed in place by deletes and by the
     * editor's saves.
     */
    private Switch sw;
    private boolean isViewOnly = false;

	/**
	 * The buttons are created inside init(), so view-only mode can only be applied after init()
	 * has run.
	 */
	public CatcodPanel(SwitchPropertySheet ps,Switch sw, boolean isViewOnly) {
		super(ps);
		this.switchPropSheet = ps;
		this.sw = sw;
		init();
        // Buttons exist only after init()
        if (isViewOnly) {
        	this.setViewOnly();
        }
	}

	/**
	 * Sets the flag and disables all three buttons; the flag also blocks the context menu,
	 * double-click and Delete key paths.
	 */
	public void setViewOnly() {
		isViewOnly = true;
		btnNew.setEnabled(false);
		btnEdit.setEnabled(false);
		btnDel.setEnabled(false);
	}
	
	private void init() {
		table = new SgTable();
	    // Context-menu items go through CatcodAction, which matches the exact names "New", "Edit"
	    // and "Delete".
	    table.enableCTXMenu(true);
	    table.addActionToCTXMenu(new CatcodAction("New"));
	    table.addActionToCTXMenu(new CatcodAction("Edit"));
	    table.addActionToCTXMenu(new CatcodAction("Delete"));
		table.addKeyListener(new MyDeleteKeyListener());
	    table.addMouseListener(tableSelectionListener);

        // Column 0 has zero width and holds the Catcod object itself; the edit and delete paths
        // read it back with elementAt(0).
        int[] colWidths = {0, 50, 150};
        String[] colLabels = {ResourceManager.getString(this, "object"),  ResourceManager.getString(this, "Catcod"),  ResourceManager.getString(this, "Description")};
        Object [] colTypes = {Catcod.class, String.class, String.class};
        
        table.setColumnTypes(colTypes);
        table.setColumnData(colWidths, colLabels);
		// A selection enables Edit and Delete unless the owning sheet is view-only, and an empty
		// selection disables them; setGroupPermission still forces them off in this panel's own
		// view-only mode.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener () {
			public void valueChanged (ListSelectionEvent evt)
			{
				ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
				if (lsm.isSelectionEmpty())
				{
					setGroupPermission(false);
				}
				else
				{
					setGroupPermission(!switchPropSheet.isViewOnly());
				}
			}
		});

		JScrollPane scroller = table.createTableScrollPane(table);
	      scroller.setPreferredSize(new Dimension(200, 200));
	      
	      // Double-clicking a row opens it for editing.
	      tableSelectionListener = new TableSelectionListener ();
	      table.addMouseListener (tableSelectionListener);
          JPanel tablePanel = table.createPanel(scroller);
          
        JPanel btnPanel = new JPanel(new GridLayout(3,1));
	    ButtonActionListener buttonListener = new ButtonActionListener();
		btnNew = new JButton();
		register("btnNew",btnNew);
		btnNew.addActionListener(buttonListener);

		btnEdit = new JButton();
		register("btnEdit",btnEdit);
		btnEdit.addActionListener(buttonListener);
		// Edit and Delete stay disabled until a row is selected.
		btnEdit.setEnabled(false);
		
		btnDel = new JButton();
		register("btnDel",btnDel);
		btnDel.addActionListener(buttonListener);
		btnDel.setEnabled(false);
		
		btnPanel.add(btnNew);
		btnPanel.add(btnEdit);
		btnPanel.add(btnDel);
		
	    JPanel nePanel = new JPanel(new BorderLayout());
	    nePanel.add(btnPanel, BorderLayout.NORTH);
	    
	    this.add(tablePanel, BorderLayout.CENTER);
	    this.add(nePanel, BorderLayout.EAST);

		EventRegistry.getEventRegistry().registerSingleLocalAction("SWITCH_CHANGE_EVENT", new ActionDef() {
			public void doAction(String eventName, ParamSet args) {
				// Switch changes need no handling here
			}
		});
		
		// Fills the table once the switch is known.
		tableRefresh();

	}
	
	   /**
	    * Applies the requested state first, then overrides it to disabled in view-only mode, so a
	    * selection event cannot re-enable the buttons.
	    */
	   private void setGroupPermission(boolean status)
	    {
			btnEdit.setEnabled(status);
			btnDel.setEnabled(status);
	        if (isViewOnly) {
	    		btnEdit.setEnabled(false);
	    		btnDel.setEnabled(false);
	        }
	    }
	   
		/**
		 * Passing null makes the sheet create a fresh Catcod and treat the save as an insert.
		 */
		private void processNewCatcod() {
			CatcodPropertySheet ps = new CatcodPropertySheet(null, this);
			ps.setVisible(true);
			switchPropSheet.addChild(ps.getProxy());
		}
		
		private void processEditCatcod() {
			// Does nothing when no row is selected (-1).
			if (table.getSelectedRow() < 0) return;
			Vector v = table.getRowData(table.getSelectedRow());
			Catcod catcod = (Catcod)v.elementAt(0);
			CatcodPropertySheet ps = new CatcodPropertySheet(catcod, this);
			ps.setVisible(true);
			switchPropSheet.addChild(ps.getProxy());
		}

		private void processDeleteCatcod() {
			if (table.getSelectedRow() < 0) return;
			Vector v = table.getRowData(table.getSelectedRow());
			Catcod catcod = (Catcod)v.elementAt(0);
			Object[] o = {ResourceManager.getString(this, "deleteMessageCatcod")};
		    // Delete happens only after the user confirms in a modal OK/Cancel warning.
		    JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		    JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
			jd.show();
			Object retValue = infoPane.getValue();
			Integer i = (Integer)retValue;
			// getValue is null when the dialog is closed without pressing a button, and that case
			// is treated like Cancel.
			if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
				catcod.delete();
				// Removing the entry from the switch's collection keeps the next refresh from
				// showing the deleted entry.
				sw.getCatcods().remove(catcod);				
				tableRefresh();
				PropertyTypeManager.clearCache(6, "CATCOD");
			}
		}
		
		public void tableRefresh() {
			// Builds a new model over the switch's live collection rather than copying it.
			table.setModel(new CatcodTableModel(sw.getCatcods()));
		}

		public Switch getSwitch()
		{
			return sw;
		}

	private class ButtonActionListener implements ActionListener 
	{
		 public void actionPerformed(ActionEvent ae)     
		 {
			// Dispatches on the source button; any source other than New or Edit is handled as
			// Delete.
			if (ae.getSource() == btnNew)
				processNewCatcod();
			else if (ae.getSource() == btnEdit)
			{
				processEditCatcod();
			}
			else 
			{
				processDeleteCatcod();
			}
		 }
	}
		
	private class TableSelectionListener extends MouseAdapter
	{

		 public void mouseClicked(MouseEvent me)
		 {
			// Only a double-click opens the editor, and never in view-only mode.
			if (me.getClickCount() == 2 && !isViewOnly)
			{
				processEditCatcod();
			}
		 }
	}

	private class MyDeleteKeyListener extends KeyAdapter
	{
		 public void keyPressed(KeyEvent ke)
		 {
			 // The Delete key deletes the selected row, with the same confirmation as the button.
			 if (ke.getKeyCode() == KeyEvent.VK_DELETE && !isViewOnly)
			 {
				 processDeleteCatcod();
			 }
		 }
	}
	   class CatcodAction extends AbstractAction {
		   
	        /**
	         * Action name reused as the command key and compared by exact string.
	         */
	        String type = "";
		    
		    public CatcodAction(String name) {
		      
		      super(name);
		      type = name;
		    
		    }

		    public void actionPerformed(ActionEvent event) {
		    
		      // Context-menu actions are ignored entirely in view-only mode.
		      if (isViewOnly) return;
		      if (type.equals("New")) {
		    	processNewCatcod();
		      }
		      if (type.equals("Edit")) {
		    	  processEditCatcod();
			    }
		      if (type.equals("Delete")) {
		    	  processDeleteCatcod();
			    }
		    }
		  }

}
