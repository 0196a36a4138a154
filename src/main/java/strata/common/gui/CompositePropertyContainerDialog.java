/*
 * Dialog that edits one composite property container in a property table with OK and Cancel
 * buttons. The constructor passes the container to the superclass, then init builds the table
 * panel, the button panel and the status bar, and loads the container into the table.
 * createTablePanel must run before getButtonsPanel because it creates the listener that the
 * buttons are given. OK ends cell editing, marks the dialog saved and disposes it. Cancel only
 * disposes, leaving saved unchanged.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.I18NManager;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.util.CompositePropertyContainer;

public class CompositePropertyContainerDialog
extends AbstractCompositePropContainerDialog {

	// Objects
	private CompositePropertyTable tblCompProps;
	private CPCDActionListener actionListener;
	private ResourcePoolService resourcePoolService = null;

	/**
	 * Constructor for the CompositePropertyContainerDialog.
	 */
	public CompositePropertyContainerDialog(CompositePropertyContainer cpContainer) {
		super(cpContainer);
		init();
	}

	public void init() {
		this.setResizable(true);
		I18NManager.register(this, "frame", this);
		
		// Main panel
		JPanel pnlMain = new JPanel(new BorderLayout());

		// Wrapper for properties table panel
		JPanel pnlTableWrapper = new JPanel(new BorderLayout());
		// Must precede getButtonsPanel below, which attaches the actionListener created inside
		// createTablePanel.
		pnlTableWrapper.add(createTablePanel(), BorderLayout.CENTER);
		pnlTableWrapper.setBorder(BorderFactory.createEmptyBorder(
			15, 15, 15, 15));

		// Lay out
		pnlMain.add(pnlTableWrapper, BorderLayout.NORTH);
		pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

		// Assemble content pane and fill the table
		getContentPane().add(pnlMain, BorderLayout.NORTH);
		getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
		setDialogLocation();
		// The table is filled only after it exists; cpContainer here is whatever the caller
		// passed, a clone when launched from the ellipse button.
		tblCompProps.setContainer(cpContainer);
		pack();
	}

	/**
	 * Creates the table panel.
	 */
	private JPanel createTablePanel() {
		actionListener = new CPCDActionListener();
		tblCompProps = new CompositePropertyTable(0, 3);
		// Set the cell widths
		int[] colWidths = {
			0,
			0,
			100,
			100
		};
		// The model's four columns are the object, its name, its abbreviation and its value; zero
		// widths for the first two leave abbreviation and value visible.
		tblCompProps.setColumnWidths(colWidths);

		// Create and return scroller panel
		JScrollPane scroll = SgTable.createTableScrollPane(tblCompProps);
		JPanel pnlTable = SgTable.createPanel(scroll);
		return pnlTable;
	}

	/**
	 * Creates the buttons panel.
	 */
	protected JPanel getButtonsPanel() {
		register(getOKButton(), "btnOK");
		register(getCancelButton(), "btnCancel");

		getOKButton().addActionListener(actionListener);
		getCancelButton().addActionListener(actionListener);
		return super.getButtonsPanel();
	}

	protected PropertyTable getPropertyTable() {
		return (PropertyTable)this.tblCompProps;
	}

	////////////////////////// Action ///////////////////////////
	private class CPCDActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == getOKButton()) {
				// Ends an in-progress cell edit before the dialog is marked saved and closed.
				tblCompProps.stopAllCellEditing();
				saved = true;
				dispose();
			} else if (ev.getSource() == getCancelButton()) {
				dispose();
			}
		}
	}

	protected ResourcePoolService getResourcePoolService() {
		try {
			if (resourcePoolService != null) {
				return resourcePoolService;
			} else {
				// Looked up by name from the client on each call.
				return (ResourcePoolService)StrataClient
					.getService("ResourcePoolService");
			}
		} catch (Exception e) {
			// Failure is logged and null returned, so callers must handle a null service.
			Log.error(e, "C3CE00204-Error getting ResourcePoolService");
			return null;
		}
	}
}
