package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sa.A2AuthCodePropertySheet;
import strata.sa.NewStationDialog;
import strata.sa.order.OrderEditor;
import strata.util.Unimplemented;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class GatherA2InformationStepPanel extends AbstractGatherInformationStepPanel
implements ActionListener, CaretListener, ItemListener
{
	A2AuthCodePropertySheet ps = null;
	private JCheckBox[] setField;
	private Order order = null; // order related attributes
	private static String NEW_ORD_DESCRIPTION =
	ResourceManager.getString(NewStationDialog.class, "defaultNewOrdDescription");
	ListSelectionListener listSelListener;

	//------------------------------------------------------------------------------------------------
	public GatherA2InformationStepPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}
	//------------------------------------------------------------------------------------------------
	protected void init()
	{
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		// These constraints are reused for the checkboxes below; gridy is left at RELATIVE.
		gbc.gridwidth = 2;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		gbc.fill = GridBagConstraints.BOTH;

		AuthCode authCode = ((AuthGroup)getJWizard().getProperty("AUTH_GROUP")).createAuthCode();
		ps = new A2AuthCodePropertySheet(this, authCode) {
			public FrameworkAdapter getProxy() { //override to hijack calls to getProxy.
				return new FrameworkAdapter();
			}
		};
		ps.init();

		((A2AuthCodePropertySheet)ps).btnOK.setVisible(false);		// disable the actions buttons...
		((A2AuthCodePropertySheet)ps).btnCancel.setVisible(false);
		ps.lblCode.setVisible(false);					// hide the authcode as well
		ps.txfCode.setVisible(false);					// hide the authcode as well

		// Description edits re-run enableButtons() through caretUpdate().
		ps.txfDescription.addCaretListener(this);
		add(ps, gbc);

		String msg = ResourceManager.getString(this, "setField");
		// Index 0 marks the description and index 1 the services; see populateAuthCodeFields().
		setField = new JCheckBox[6];
		for (int i=0; i < setField.length; i++)
		{
			setField[i] = new JCheckBox(msg);
		}

		if (getProperty("ACTION_TYPE").equals("EDIT"))
		{
			gbc.gridheight = 1;
			// gridy starts at RELATIVE (-1), so the boxes land in column 1, rows 0 to 5 of the
			// work panel, still two columns wide and filling both ways.
			gbc.gridx += 1;
			gbc.gridy += 1;
			ps.workPanel.add(setField[0], gbc); gbc.gridy += 1;
			ps.workPanel.add(setField[1], gbc); gbc.gridy += 1;
			ps.workPanel.add(setField[2], gbc); gbc.gridy += 1;
			ps.workPanel.add(setField[3], gbc); gbc.gridy += 1;
			ps.workPanel.add(setField[4], gbc); gbc.gridy += 1;
			ps.workPanel.add(setField[5], gbc);
			// In EDIT mode Finish starts enabled; the next enableButtons() call turns it off again
			// if the description is empty.
			enableCompleteButton();
		}
	}
	public void itemStateChanged(ItemEvent ie) {
		// Deselecting does not turn Finish off again.
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			enableCompleteButton();
		}
	}
	//----------------------------------------------------------------------------------------
	protected void enableButtons()
	{
		getJWizard().getNextButton().setEnabled(false);
		getJWizard().getBackButton().setEnabled(true);
		// Finish needs a non-empty description; Next is always off here.
		if (ps != null && ps.txfDescription != null &&
		!ps.txfDescription.getText().equals(""))
		{
			enableCompleteButton(); // complete is defined as a txfDescription change
		} else {
			disableCompleteButton(); // can not select complete if no description.
		}
	}
	/**
	 * Turns on the Complete button.
	 */
	//----------------------------------------------------------------------------------------
	public void enableCompleteButton()
	{
		getJWizard().getFinishButton().setEnabled(true);
	}
	//----------------------------------------------------------------------------------------
	public void disableCompleteButton()
	{
		getJWizard().getFinishButton().setEnabled(false);
	}

	///////////////////////////////
	//  Order related methods
	///////////////////////////////
	//----------------------------------------------------------------------------------------
	private void createOrder(AuthCodeAction action)
	{
		try
		{
			AuthGroup authGroup = (AuthGroup) getJWizard().getProperty("AUTH_GROUP");
			order = new Order();
			order.setPkCustomer(authGroup.pkCustomer);
			order.setDescription(NEW_ORD_DESCRIPTION);
			order.computeProcessingState();
			order.add(action);
		}
		catch(Exception e) { Log.error(e); order = null; } // loads of things can go wrong here...
	}
	//----------------------------------------------------------------------------------------
	private void execOrderEditor(Order order)
	{
		if (order != null)
		{
			try { // check to see if the order is already open in editor
				// throw an ItemNotFoundException if not.
				Framework.getSessionWorkspace().activateObject(order.getKey().getKeyID());
			}
			catch (ItemNotFoundException e)
			{
				// just create a new FrameworkAdapter for the order.
				FrameworkAdapter orderEditor = new OrderEditor(order, 4);

				// manually open a new frame to visually indicate we were successful
				try {
					// Without profile permission the error is logged and no editor appears; other
					// exceptions reach the caller's catch.
					orderEditor.show();
				} catch (ProfilePermissionException pExp) {
					Log.error(pExp);
				}
			}
		}
		else
		{
			Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
		}
	}
	//------------------------------------------------------------------------------------------------
	public WizardPanel next() throws WizardException
	{
		calculateActions();
		try
		{
			BOCollection actions = (BOCollection) getProperty("AUTH_CODE_ACTIONS");
			try
			{
				// All actions go into one order: the first creates it, and the rest are appended.
				if (actions.size() > 0) {
					for (int i=0; i < actions.size(); i++)	{
						// the first action starts the order so:
						if (i == 0) { // init Order & set parameters
							createOrder((AuthCodeAction) actions.get(i));
						} else {
							order.add((AuthCodeAction) actions.get(i));
						}
					}
					if (order != null)
						execOrderEditor(order);
				}
			}
			catch (Exception e) {
				Log.error(e, "Error opening delete auth code order");
			}
		} catch (Exception e) {
			Log.error(e, "Error running DMS100BulkAuthCodeJob");
		}
		// Errors above are only logged; super.next() runs in every case.
		return super.next(); // fire OrderEditor, continue processing wizard.
	}

	//------------------------------------------------------------------------------------------------
	public WizardPanel finish() throws Unimplemented, WizardException
	{
		calculateActions();
		try
		{
			BOCollection actions = (BOCollection) getProperty("AUTH_CODE_ACTIONS");
			// If we have not changed anything then escape
			if (actions == null || actions.size() == 0) {
				// The message is shown and the wizard stays open.
				Display.message(new SystemMessage("NO_AUTCHCODES_IN_RANGE"));
				return null;
			}

			try
			{
				// No size check is needed here, since an empty list has already returned above.
				for (int i = 0; i < actions.size(); ++i)
				{
					// the first action starts the order so:
					if (i == 0)
					{ // init Order & set parameters
						createOrder((AuthCodeAction) actions.get(i));
					}
					else
					{
						order.add((AuthCodeAction) actions.get(i));
					}
				}
				if (order != null)
					execOrderEditor(order);
			} catch (Exception e)
			{
				Log.error(e, "Error opening delete auth code order");
			}
		} catch (Exception e)
		{
			Log.error(e, "Error running DMS100BulkAuthCodeJob");
		}
		// Runs even if building or opening the order failed, as those errors are only logged.
		getJWizard().closeWizard();
		return null;
	}

	/////////////////////////////////////////
	//   AbstractGatherInformationStep methods
	/////////////////////////////////////////

	//------------------------------------------------------------------------------------------------
	protected void populateAuthCodeFields(AuthCode authCode)
	{
		if (!authCode.isPersistent()) { // new code: set every field, else only those marked as set
			authCode.setDescription(ps.txfDescription.getText());
			// A new code takes a copy of the sheet's config (its services): each code keeps its own.
			authCode.p_config = (Config) ps.getAuthCode().p_config.duplicate();
		} else {
			if (setField[0].isSelected())
				authCode.setDescription(ps.txfDescription.getText());
			if (setField[1].isSelected())
				authCode.p_config = (Config) ps.getAuthCode().p_config.duplicate();
		}
	}

	////////////////////////////////
	//  ActionListener methods
	////////////////////////////////
	public void actionPerformed(ActionEvent e)
	{ // when an action is performed we enable the complete button
		// Any action event turns Finish on without checking the description.
		enableCompleteButton();
	}

	////////////////////////////////
	//  CaretListener methods
	////////////////////////////////
	/* The caretUpdate method catches changes to the description field
	 and calls enableButtons() to ensure the buttons are turned off or on appropriately. */
	public void caretUpdate(CaretEvent e)
	{
		enableButtons();
	}
}
