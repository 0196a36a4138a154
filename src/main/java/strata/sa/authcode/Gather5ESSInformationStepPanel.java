package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sa.NewStationDialog;
import strata.sa.SS5EAuthCodePropertySheet;
import strata.sa.order.OrderEditor;
import strata.util.Unimplemented;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class Gather5ESSInformationStepPanel extends AbstractGatherInformationStepPanel
{
	SS5EAuthCodePropertySheet ps = null;
	// order related attributes
	private Order order = null;
        /**
         * Read once when the class loads and shared by every order this panel creates.
         */
        private static String NEW_ORD_DESCRIPTION =
         ResourceManager.getString(NewStationDialog.class, "defaultNewOrdDescription");
	// set field linked attributes
	private JCheckBox[] setField;

	public Gather5ESSInformationStepPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}

	//------------------------------------------------------------------------------------------------
	public void init()
	{
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 5, 5);

		AuthCode authCode = ((AuthGroup)getJWizard().getProperty("AUTH_GROUP")).createAuthCode();
		// Every getProxy() call on this sheet gets a new, separate FrameworkAdapter.
		ps = new SS5EAuthCodePropertySheet(authCode) {
			public FrameworkAdapter getProxy() { //override to hijack calls to getProxy.
				return new FrameworkAdapter();
			}
		};
		
		ps.init();
       	((SS5EAuthCodePropertySheet)ps).btnOK.setVisible(false);
		((SS5EAuthCodePropertySheet)ps).btnCancel.setVisible(false);
		ps.lblCode.setVisible(false);
		ps.txfCode.setVisible(false);
       	add(ps, gbc);

		String msg = ResourceManager.getString(this, "setField");
		// Index 0 marks the description, 1 MFCOS and 2 AFCOS; see populateAuthCodeFields().
		setField = new JCheckBox[3];
		for (int i=0; i < setField.length; i++)
		{
			setField[i] = new JCheckBox(msg);
		}
		
		// The boxes are shown only for EDIT; otherwise they stay unselected, so persistent codes
		// get no field changes.
		if (getProperty("ACTION_TYPE").equals("EDIT"))
		{
			gbc.gridheight = 1;
			gbc.gridx = 2;
			gbc.gridy = 1;
			// gbc keeps the outer anchor and insets; the boxes go in column 2, rows 1 to 3 of the
			// sheet's work panel.
			ps.workPanel.add(setField[0], gbc); gbc.gridy++;
			ps.workPanel.add(setField[1], gbc); gbc.gridy++;
			ps.workPanel.add(setField[2], gbc); 
		}
	}
	//----------------------------------------------------------------------------------------
	protected void enableButtons()
	{
		getJWizard().getNextButton().setEnabled(false);
		getJWizard().getBackButton().setEnabled(true);
		getJWizard().getFinishButton().setEnabled(true);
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
				if (actions.size() > 0)
				{
					for (int i=0; i < actions.size(); i++)	
					{	
						if (i == 0) // the first action starts the order so:
						{ // initialize an Order and set its' parameters
							createOrder((AuthCodeAction) actions.get(i));
						}
						else // the rest are added to that order
						{
							order.add((AuthCodeAction) actions.get(i));
						}
					}
					if (order != null)
					{
						execOrderEditor(order);
					}
				}
			} 
				
			catch (Exception e) 
			{
				Log.error(e, "Error opening delete auth code order");
				throw new RuntimeException(e);
			}
		}
		catch (Exception e) 
		{
			Log.error(e, "Error running SS5EBulkAuthCodeJob");
			throw new RuntimeException(e);
		}
		// Reached only when the order was built and opened, or there were no actions.
		return super.next();
	}
	
	//------------------------------------------------------------------------------------------------	
	public WizardPanel finish() throws Unimplemented, WizardException
	{
		calculateActions();
		try 
		{
			BOCollection actions = (BOCollection) getProperty("AUTH_CODE_ACTIONS");
			// With no actions, the message is shown and the wizard stays open.
			if (actions == null || actions.size() == 0)
			{
				Display.message(new SystemMessage("NO_AUTCHCODES_IN_RANGE"));
				return null;
			}
			try 
			{
				if (actions.size() > 0)
				{
					for (int i=0; i < actions.size(); i++)	
					{	
						if (i == 0) // the first action starts the order so:
						{ // initialize an Order and set its' parameters
							createOrder((AuthCodeAction) actions.get(i));
						}
						else // the rest are added to that order
						{
							order.add((AuthCodeAction) actions.get(i));
						}
					}
					if (order != null)
					{
						execOrderEditor(order);
					}
				}
			} 
				
			catch (Exception e) 
			{
				Log.error(e, "Error opening delete auth code order");
				return null;
			}


		}
		catch (Exception e) 
		{
			Log.error(e, "Error running SS5EBulkAuthCodeJob");
			return null;
		}
		// Reached only when building and opening the order succeeded; on failure the wizard
		// stays open.
		getJWizard().closeWizard();
		return null;
	}
	private void createOrder(AuthCodeAction action)
	{
		try
		{
			AuthGroup authGroup = (AuthGroup) getJWizard().getProperty("AUTH_GROUP");
			order = new Order();
			// The order belongs to the auth group's customer.
			order.setPkCustomer(authGroup.pkCustomer);
			order.setDescription(NEW_ORD_DESCRIPTION);
			order.computeProcessingState();
			order.add(action);
		}
		catch(Exception e) // loads of things can go wrong here...
		{
			order = null;
			Log.error(e);
			throw new RuntimeException(e);
		}
	}

	private void execOrderEditor(Order order)
	{
		if (order != null)
		{
			try // check to see if the order is already open in editor
			{ // throw an ItemNotFoundException if it has not been opened.
				// Brings an editor already open for this order forward instead of opening a second
				// one.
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
	/////////////////////////////////////////
	//   AbstractGatherInformationStep methods
	/////////////////////////////////////////
	protected void populateAuthCodeFields(AuthCode authCode)
	{
		if (!authCode.isPersistent()) { // new code: set every field, else only those marked as set
			authCode.setDescription(ps.txfDescription.getText());
			authCode.setMFCOS(ps.getCurrentMFCOS());
			authCode.setAFCOS(ps.getCurrentAFCOS());
		} else {
			if (setField[0].isSelected())
				authCode.setDescription(ps.txfDescription.getText());
			if (setField[1].isSelected())
				authCode.setMFCOS(ps.getCurrentMFCOS());
			if (setField[2].isSelected())
				authCode.setAFCOS(ps.getCurrentAFCOS());
		}
	}
}
