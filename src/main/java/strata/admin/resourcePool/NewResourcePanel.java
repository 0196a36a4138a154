/*
 * Dialog panel for entering new resources in an import table and storing them under a chosen
 * switch and owner. init puts a switch combo and an owner tree combo above the table, preselects
 * the given switch, loads its owner tree, and leaves OK and the table disabled. actionPerformed
 * reloads the owners when the switch changes. It enables OK only when the chosen owner allows
 * pooling and the table has rows. saveChanges checks the table, then builds and stores the
 * business objects on a background worker. The worker's finished step closes the window unless
 * that work failed, then refreshes the list it was given.
 */
package strata.admin.resourcePool;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JLabel;

import strata.c3c.gui.BypassSecurityProfile;
import strata.c3c.gui.GUIAdapter;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.ServProvCustNode;
import strata.common.gui.UpdateInterface;
import strata.common.gui.importer.ImportPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

public class NewResourcePanel extends ImportPanel {
	protected Adapter currentAdapter;

	public class Adapter extends GUIAdapter implements BypassSecurityProfile {

		public Adapter(NewResourcePanel iop) {
			super(iop);
		}
	}

	/**
	 * Each call makes a new Adapter and keeps it in currentAdapter, replacing any earlier one.
	 */
	public Adapter getAdapter(NewResourcePanel iop) {
		currentAdapter = new Adapter(iop);
		return currentAdapter;
	}

	protected javax.swing.JLabel lblOwner;
	protected javax.swing.JLabel lblSwitch;

	protected PropTypeComboBox cboSwitch;

	protected OwnershipTreeComboBox cboOwner;

	protected Integer pkCustomer;
	protected Integer pkSwitch;
	protected Integer pkServProv;

	/**
	 * Set while actionPerformed handles an event, so any event that arrives before the handler
	 * ends returns at once; the finally block clears it even if the handler throws.
	 */
	protected boolean actionPerforming = false;

	public NewResourcePanel(
		UpdateInterface objToNotify,
		String prmBoName,
		Integer pkCustomer,
		Integer pkSwitch,
		Integer pkServProv,
		String[] prmDataNames,
		String[] prmDataPropTypeNames,
		BOCollection prmDataVector,
		int[] prmDataWidths) {
		notifyObject = objToNotify;
		boName = prmBoName;
		this.pkCustomer = pkCustomer;
		this.pkServProv = pkServProv;
		this.pkSwitch = pkSwitch;
		dataNames = prmDataNames;
		dataPropTypeNames = prmDataPropTypeNames;
		dataWidths = prmDataWidths;
		data = prmDataVector;
		setButtonAlignment("BOTTOM_RIGHT");
	}

	public void init() {
		super.init();
		int gridx = 0;
		int gridy = 0;

		lblSwitch = new javax.swing.JLabel();
		register("lblSwitch", lblSwitch);
		cboSwitch = new PropTypeComboBox(1, "SWITCH", false);

		// Get My Property Values
		cboSwitch.getValues("DMS100");
		int[] colWidth = { 0, 140, 0 };
		cboSwitch.setColumnWidths(colWidth);
		cboSwitch.addActionListener(this);

		lblOwner = new JLabel();
		register("lblOwner", lblOwner);
		cboOwner = new OwnershipTreeComboBox();
		cboOwner.setMaximumRowCount(40);
		cboOwner.setEnabled(false);
		cboOwner.addActionListener(this);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = gridx;
		gbc.gridy = gridy;

		northernPanel.add(lblSwitch, gbc);
		gbc.gridx++;
		northernPanel.add(cboSwitch, gbc);
		gbc.gridx++;
		northernPanel.add(lblOwner, gbc);
		gbc.gridx++;
		northernPanel.add(cboOwner, gbc);

		// OK and the table stay disabled until actionPerformed sees an owner with pooling enabled.
		btnOK.setEnabled(false);
		// The switch key is matched as a string, so the Integer is turned into its text form
		// first.
		cboSwitch.setSelectedItemByKey(pkSwitch + "");
		cboOwner.loadValues(pkSwitch);
		importTable.setEnabled(false);
		easternPanel.setVisible(false);
		// The eastern panel is hidden and taken out of the layout, and validate lays out the rest
		// again.
		remove(easternPanel);
		validate();
	}

	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		if (actionPerforming) {
			return;
		}
		try {
			actionPerforming = true;
			Object source = ae.getSource();
			if (source == cboSwitch) {
				// Clearing the switch disables both the owner combo and the table.
				cboOwner.setEnabled(cboSwitch.getKeyValue() != null);
				cboOwner.loadValues(
					NumberUtil.getInteger(cboSwitch.getKeyValue()));
				// Any edit in progress is finished before the table's enabled state changes.
				importTable.stopAllCellEditing();
				importTable.setEnabled(cboSwitch.getKeyValue() != null);
			} else if (source == cboOwner) {
				JTreeComboBox.ListEntry listEntry =
					(JTreeComboBox.ListEntry) cboOwner.getSelectedItem();
				ServProvCustNode node = null;
				if (listEntry != null) {
					node =
						(ServProvCustNode) listEntry.getObject();
				}
				// The selected-index check also turns away a combo with no selection, even when a
				// node was found.
				if (node != null
					&& node.isPoolingEnabled()
					&& cboOwner.getSelectedIndex() > -1) {
					btnOK.setEnabled(importTable.getRowCount() > 0);
					cboOwner.setToolTipText("");
					importTable.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
					cboOwner.setToolTipText(
						ResourceManager.getString(this, "nopoolingmsg"));
					importTable.setEnabled(false);
				}
			}
		} finally {
			actionPerforming = false;
		}
	}

	protected boolean isDataValid() {
		// Finishing cell edits first lets a cell that is still being edited count as a row; an
		// empty table is never saved.
		importTable.stopAllCellEditing();
		if (importTable.getRowCount() <= 0) {
			return false;
		}
		return true;
	}

	public void saveChanges() {
		super.saveChanges();
		if (isDataValid()) {
			final OldSwingWorker worker = new OldSwingWorker() {
				public Object construct() {
					try {
						setWindowBusy(true);
						// When buildNewBOs reports false, nothing is stored and finished keeps the
						// window open.
						boolean itWorked = buildNewBOs();
						if (!itWorked) {
							return new Boolean(false);
						}
						Iterator i;
						if (data != null) {
							for (i = data.iterator(); i.hasNext();) {
								((BO) i.next()).store();
							}
						}
					} catch (Exception e) {
						Log.error(
							e,
							"C3CE00022-Exception saving Resource Information");
						return new Boolean(false);
					}
					// A null result means success, because finished treats only Boolean false as
					// failure.
					return null;
				}

				public void finished() {
					boolean closeWindow = true;
					try {
						Object obj = get();
						if (obj != null
							&& obj instanceof Boolean
							&& !((Boolean) obj).booleanValue()) {
							closeWindow = false;
						}
					} catch (Exception e) {
						Log.error(
							e,
							"C3CE00023-Exception saving Resource...");
					}

					// If getProxy is null, nothing is closed, but the status bar is still cleared
					// and the list refreshed.
					if (closeWindow && getProxy() != null) {
						getProxy().setClosed(true);
					}
					clearStatusBar();
					notifyObject.updateList();
				}
			};
			worker.start();
		}
	}
}
