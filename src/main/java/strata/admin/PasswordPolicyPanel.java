/*
 * Edits the password policy in a property table. initializeBO loads the policy through Worker.post
 * and snapshots it with captureState. OK commits cell edits, validates, then stores and installs
 * the policy, sets policySaved and closes. Cancel writes the snapshot back, sets cancelInvoked and
 * closes. destroy restores the snapshot only if neither flag is set, so edits left by closing the
 * window some other way are undone. The component builders create their panels lazily and reuse
 * them.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.BOState;
import strata.common.bo.PasswordPolicy;
import strata.common.gui.Display;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class PasswordPolicyPanel extends FrameworkPanel
{

	//
	// Components
	//
	private JPanel pnlTable;
	private JPanel	pnlButtons;
	private JButton btnOK;
	private JButton btnCancel;
	private PropertyTable propTable;

	//
	// properties
	//
	private PasswordPolicy policy;
	private ActionListener actionListener;
	/**
	 * Snapshot taken right after loading; restoreState writes it back to the policy.
	 */
	private BOState policyState;
	//
	// flags
	//
	private boolean policySaved = false;
	/**
	 * Set by Cancel after it has already restored the snapshot, so destroy does not restore it
	 * again.
	 */
	private boolean cancelInvoked = false;

	/**
	 * Initializes GUI and data.
	 */
	public void init()
	{
		super.init();

		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);

		// build user interface
		add(getTablePanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);

		// Runs after getButtonPanel has created the buttons; initializeBO comes last because its
		// failure path calls setViewOnly, which needs btnOK.
		registerComponents();
		initializeBO();
	}

	/**
	 * Initializes the Password Policy Business object.
	 */
	private void initializeBO()
	{
		try {
			setWindowBusy(true);
			// foxtrot's Worker.post runs the load off the event thread while this call waits, and
			// Swing events keep being processed in the meantime.
			policy = (PasswordPolicy)Worker.post( new Task() {
					public Object run() {
						return PasswordPolicyManager.instance().getPasswordPolicy();
					}
			});
			policyState = policy.captureState();
		} catch (Exception exp) {
			// On a failed load, policy and policyState stay null and the panel becomes view-only.
			Log.error(exp);
			// Without a loaded policy nothing can be edited or saved.
			setViewOnly();
		} finally {
			setWindowBusy(false);
		}
		// Runs even after a failed load, in which case the table receives a null policy.
		getPropertyTable().setContainer(policy);		
	}

	/**
	 * Destroys the panel.
	 */
	public void destroy()
	{
		// Saving or cancelling already settled the policy's state, so it is restored only when
		// neither happened.
		if (!policySaved && !cancelInvoked)
			restoreState();
	}

	/**
	 * Builds panel
	 */
	private JPanel getTablePanel()
	{
		if (pnlTable != null)
			return pnlTable;

		pnlTable = new JPanel(new BorderLayout());
		JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
		JPanel panel = SgTable.createPanel(scroll);
		pnlTable.add(panel, BorderLayout.CENTER);

		pnlTable.setPreferredSize(new Dimension(400, 200));
		String panelTitle = ResourceManager.getString(this, "panelTitle");
		pnlTable.setBorder(BorderFactory.createTitledBorder(panelTitle));
		return pnlTable;
	}

	/**
	 * Builds property table.
	 */
	private PropertyTable getPropertyTable()
	{
		if (propTable != null)
			return propTable;

		propTable = new PropertyTable(new PropertyContainerTableModel(), 0, 3);
		// Four column widths are given, with the first two set to zero.
		int[] colWidths = { 0, 0, 100, 100 };
		propTable.setColumnWidths(colWidths);
		return propTable;
	}

	/**
	 * Builds buttons panel
	 */
	private JPanel getButtonPanel()
	{
		if (pnlButtons == null)
		{
			actionListener = new PanelActionListener();
			pnlButtons = new JPanel(new FlowLayout());

			JPanel pnlGrid = new JPanel(new GridLayout(1, 2));
			JPanel pnlOK = new JPanel(new BorderLayout());
			pnlOK.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
			JPanel pnlCancel = new JPanel(new BorderLayout());
			pnlCancel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

			btnOK = new JButton();
			btnCancel = new JButton();
			btnOK.addActionListener(actionListener);
			btnCancel.addActionListener(actionListener);

			pnlOK.add(btnOK);
			pnlCancel.add(btnCancel);

			pnlGrid.add(pnlOK);
			pnlGrid.add(pnlCancel);
			pnlButtons.add(pnlGrid);
		}
		return pnlButtons;
	}

	/**
	 * Registers components
	 */
	public void registerComponents()
	{
		// The OK button is registered under "btnOk".
		register("btnOk", btnOK);
		register("btnCancel", btnCancel);
	}

	/**
	 * Sets panel in view only mode
	 */
	public void setViewOnly()
	{
		super.setViewOnly();
		btnOK.setEnabled(false);		
		getPropertyTable().setEnabled(false); 
	}

	/**
	 * Restores previous state
	 */
	private void restoreState()
	{
		// Skipped when loading failed, because no snapshot was taken.
		if (policyState != null)	
			policy.setState(policyState);
	}

	/**
	 * Indicates whether panel changes
	 */
	public boolean isChanged()
	{
		// Returns true without checking for edits.
		return true;
	}

	/**
	 * Returns panel title
	 */
	public String getChangedItemString()
	{
		return "Password Policy";
	}

	/**
	 * Save panel changes
	 * installs new password policy
	 */
	public void saveChanges()
	{
		storeAndInstall();
	}

	/**
	 * Stores and installs Password Policy object.
	 */
	private void storeAndInstall()
	{
		try {
			setWindowBusy(true);

			// Validates and commits any cell still being edited, so the policy holds the typed
			// value before policy.validate runs.
			getPropertyTable().validateEditingValue();
			getPropertyTable().stopAllCellEditing();
			// A RuleViolationException or PropertyTypeException from here is shown to the user and
			// the panel stays open for correction.
			policy.validate();
			Worker.post( new Task() {
				public Object run() {
					PasswordPolicyManager.instance().storeAndInstall(policy);
					return null;
				}
			});
			// Set only after the store returned without an exception; the dialog then closes.
			policySaved = true;
			getProxy().setClosed(true);
		} catch (RuleViolationException rExp) {
			Display.message(rExp.getSystemMessage());
			return;
		} catch (PropertyTypeException pExp) {
			Display.message(pExp.getSystemMessage());
			return;
		} catch (Exception e) {
		    // Any other failure is only logged; the panel stays open and policySaved stays false.
		    Log.error(e);
			return;
		} finally {
			setWindowBusy(false);
		}
	}

	/**
	 * Handles the OK and Cancel buttons.
	 */
	private class PanelActionListener implements ActionListener
	{
		/**
		 * Invoked when an action occurs
		 */
		public void actionPerformed(ActionEvent ev)
		{
			if (ev.getSource() == btnOK)
				storeAndInstall();
			else if (ev.getSource() == btnCancel)
			{
				// Restores the snapshot before setting the flag, so the later destroy skips its
				// own restore.
				restoreState();
				cancelInvoked = true;
				getProxy().setClosed(true);
			}
		}
	}
}
