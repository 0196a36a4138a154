package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.ItemNotFoundException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sa.NewStationDialog;
import strata.sa.order.OrderEditor;
import strata.util.Unimplemented;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * JWizard panel that invokes a delete of auth codes.
 */

public class DeleteAuthCodeStepPanel extends AuthCodeWizardBasePanel {

	//the order that was created
	private Order order = null;
	/**
	 * Resolved once per class load, from the NewStationDialog resources.
	 */
	private static String NEW_ORD_DESCRIPTION = ResourceManager.getString(
		NewStationDialog.class, "defaultNewOrdDescription");

	public DeleteAuthCodeStepPanel(JWizard _jwizard, Step _step) {
		super(_jwizard, _step);
		init();
	}

	private void init() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
        setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);

        //display informations.
        JLabel lblMsg = new JLabel();

        // get the action to be done and write the message.
        // this sets an AuthCodeAction struct for each auth code in the store
        // and sets the action to be delete.
        calculateActions();
        // Computed at construction only to show the count; finish recomputes it.
        BOCollection actions = (BOCollection) getProperty("AUTH_CODE_ACTIONS");
        lblMsg.setText(I18NManager.getString(this, "msg", new String[] { actions.size() + ""}));
        add(lblMsg, gbc);
    }

    /**
     * Enable the back button and enable the finish button
     */
    protected void enableButtons() {
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(true);
    }

    /**
     * When finish is pressed,
     * create an order holding the delete actions and open it in the order editor.
     * @return WizardPanel
     * @throws strata.util.Unimplemented
     * @throws WizardException
     * @see strata.sa.authcode.AuthCodeWizardBasePanel#finish()
     */
    public WizardPanel finish() throws Unimplemented, WizardException {
        // Recomputed so the order matches AUTHCODE_LIST at the moment finish is pressed.
        calculateActions();

		try {
            //get authgroup from property
            //get switch type from authgroup
            AuthGroup curGroup =
                (AuthGroup) getJWizard().getProperty("AUTH_GROUP");
            BOCollection actions = (BOCollection)getProperty("AUTH_CODE_ACTIONS");
            if (actions == null || actions.size() == 0) {
                Display.message(new SystemMessage("NO_AUTCHCODES_IN_RANGE"));
                // With nothing to delete the wizard stays open; every other path, including
                // failures, closes it below.
                return null;
            }
            try {
				// set the switch type for the Order Actions
                for(int i=0;i<actions.size();i++) {
					((AuthCodeAction)actions.get(i)).getAuthCode().switchType = curGroup.getSwitchTypeCode();
                    // The group's switch type is copied onto each code; the first action starts
                    // the order and the rest are added to it.
                    if (i == 0) createOrder((AuthCodeAction) actions.get(i));
                    else order.add((AuthCodeAction) actions.get(i));
                }

                if (order != null) {
                    execOrderEditor(order);
                }
            }
            catch (Exception ex2) {
                Log.error(ex2, "Error opening delete auth code order");
            }


        }
        catch (Exception ex1) {
            Log.error(ex1, "Error running DMS100BulkAuthCodeJob");
        }

        getJWizard().closeWizard();
        return null;
    }

    /**
     * Create the order for the specified AuthCodeAction
     * that was generated.
     * @param action AuthcodeAction
     */
    private void createOrder(AuthCodeAction action) {
        try {
            AuthGroup authGroup = (AuthGroup) getJWizard().getProperty(
                "AUTH_GROUP");
            order = new Order();
            order.setPkCustomer(authGroup.pkCustomer);
            order.setDescription(NEW_ORD_DESCRIPTION);
            order.computeProcessingState();
            order.add(action);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Open the OrderEditor for editing the specified order
     * @param order Order
     */
    private void execOrderEditor(Order order) {
        if (order != null) {
            try {
                // If the order is already open in the workspace it is brought forward;
                // ItemNotFoundException means it is not, so a new editor is opened.
                Framework.getSessionWorkspace().activateObject(order.getKey().getKeyID());
            }
            catch (ItemNotFoundException e) {
                FrameworkAdapter orderEditor = new OrderEditor(order, 4);
                try {
                    orderEditor.show();
                }
			    catch (ProfilePermissionException pExp) {
				    Log.error(pExp);
                }
            }
        }
        else
            Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
    }

    /**
     * If the task is delete, create a list of AuthCode.
     * For all the codes in SG+ find the existing codes based on their group auth codes
     * These are the objects that have to be deleted.
     */
    protected void calculateActions()
    {
		// AUTHCODE_LIST must be a non-null collection of strings; each is trimmed before the
		// lookup.
		Collection codeList = (Collection) getProperty("AUTHCODE_LIST");
		BOCollection codes = new BOCollection();
        BOCollection actions = new BOCollection();

		// for each code in the list
        for (Iterator i = codeList.iterator(); i.hasNext(); ) {
            String codeStr = (String) i.next();
            codeStr = codeStr.trim();
        	// get the auth group, which is the parent
			AuthGroup authGroup = (AuthGroup)getJWizard().getProperty
                    ("AUTH_GROUP");
			AuthCode authCode = null;
			try {
				// from the config switch, auth group and auth code, get the
				// object from SG+ (quotes in the values are escaped for the query)
                authCode = (AuthCode) BO.read(AuthCode.class, "pk_switch='" + escapeLiteral(authGroup.getPkSwitch()) +
					"' and auth_grp='" + escapeLiteral(authGroup.getAuthGroup()) + "' and auth_code='"
					+ escapeLiteral(codeStr) + "' and status_code = '"+ 1 + "'");
                // this is the object that needs to be deleted
                // so create new auth code action object
                actions.add(new AuthCodeAction(authCode, 2));

            } catch (NoSuchBOException ex1) {}
			catch (BOException ex2) {Log.error(ex2, "Error reading AuthCodes");}
            codes.add(authCode);
        }
        // all those that were processed and need to be deleted.
        setProperty("AUTH_CODE_ACTIONS", actions);
    }

    /**
     * Renders a value as the content of a quoted SQL string literal.
     * @param value the value to be placed between single quotes
     * @return the value text with single quotes doubled
     */
    private static String escapeLiteral(Object value) {
        // For example O'Brien becomes O''Brien; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }
}
