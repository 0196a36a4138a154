/*
 * Builds the wizard page that collects EWSD auth code settings (description and FRL) and turns the
 * resulting actions into an order. init embeds an EWSD property sheet bound to a new auth code
 * from the AUTH_GROUP property. It hides the sheet's own buttons, code field and message panel,
 * and in EDIT mode adds two per-field checkboxes. next and finish run calculateActions, read
 * AUTH_CODE_ACTIONS, place every action into one new order kept in the order field, and open it in
 * an editor; finish then normally closes the wizard. populateAuthCodeFields copies all values to a
 * new code and only checked ones to a stored code.
 */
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
import strata.sa.EWSDAuthCodePropertySheet;
import strata.sa.NewStationDialog;
import strata.sa.order.OrderEditor;
import strata.util.NumberUtil;
import strata.util.Unimplemented;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class GatherEWSDInformationStepPanel extends AbstractGatherInformationStepPanel {

    /**
     * Set in init, which the constructor calls; populateAuthCodeFields reads its description and
     * FRL text fields.
     */
    EWSDAuthCodePropertySheet ps = null;

/**
 * Index 0 gates the description and index 1 gates FRL in populateAuthCodeFields. The boxes are
 * shown only in EDIT mode; otherwise they stay unselected.
 */
private JCheckBox[] setField;
/**
 * Order being built; replaced at the first action of each next or finish run, and kept between
 * runs.
 */
private Order order = null;

  public GatherEWSDInformationStepPanel(JWizard _jwizard, Step _step)
  {
	  super(_jwizard,_step);
	  init();
  }

 public void init()
 {
     setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
	 setLayout(new GridBagLayout());
	 GridBagConstraints gbc = new GridBagConstraints();
	 // The sheet sits in column 0, row 0. Weights of 1.0 give its cell all spare space, HORIZONTAL
	 // fill stretches it sideways, and NORTHWEST keeps it at the top.
	 gbc.gridx = 0;
	 gbc.gridy = 0;
	 gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
	 gbc.insets = new Insets(5, 5, 5, 5);
	 // AUTH_GROUP must hold an AuthGroup; its createAuthCode supplies the code the sheet edits.
	 AuthCode authCode = ((AuthGroup)getJWizard().getProperty("AUTH_GROUP")).createAuthCode();
	 ps = new EWSDAuthCodePropertySheet(authCode)
	 {
		 public FrameworkAdapter getProxy()
		 {
			 return(new FrameworkAdapter());
		 }
	 };
	 // After init, OK, Cancel, the code label and field and the message panel are hidden, so only
	 // the settings remain and the wizard's buttons drive the flow.
	 ps.init();
	 ((EWSDAuthCodePropertySheet)ps).btnOK.setVisible(false);
	 ((EWSDAuthCodePropertySheet)ps).btnCancel.setVisible(false);
	 ps.lblCode.setVisible(false);
	 ps.txfCode.setVisible(false);
     ps.getMessagePanel().setVisible(false);
	 this.add(ps,gbc);


	 String msg = ResourceManager.getString(this, "setField");
	 setField = new JCheckBox[2];
	 for (int i = 0; i < setField.length; i++)
	 {        
		setField[i] = new JCheckBox(msg);
	 }

	 // ACTION_TYPE must be set, since equals is called on it. The checkboxes go in column 3 of the
	 // work panel at rows 1 and 2, in index order; ps keeps its own copy of the earlier
	 // constraints.
	 if(getProperty("ACTION_TYPE").equals("EDIT"))
	 {
		 // one checkbox per editable field, selecting which fields get applied
		 gbc.gridheight = 1;
		 gbc.gridx = 3;
		 gbc.gridy = 1;
                gbc.gridwidth = 1;
		 ps.workPanel.add(setField[0], gbc);
		 gbc.gridy++;
		 ps.workPanel.add(setField[1], gbc);
	 }
 }

 /**
  * Finish is enabled at once on this page, with Next off and Back on.
  */
 protected void enableButtons()
  {
	getJWizard().getNextButton().setEnabled(false);
	getJWizard().getBackButton().setEnabled(true);
	getJWizard().getFinishButton().setEnabled(true);
  }
   /**
    * Builds one order from the current actions and opens it, then always moves on through
    * super.next. Errors are only logged, and an empty list opens nothing.
    */
   public WizardPanel next() throws WizardException
   {
	   calculateActions();
       try
       {
           BOCollection actions = (BOCollection)getProperty("AUTH_CODE_ACTIONS");

           try
           {
               if (actions.size() > 0)
               {
                   // The first action starts a new order through createOrder and each later one is
                   // appended. For example, four actions give one order with four entries.
                   for(int i=0; i<actions.size(); i++)
                   {
                       if(i == 0)
                       {
                           createOrder((AuthCodeAction)actions.get(i));
                       }
                       else
                       {
                           order.add((AuthCodeAction)actions.get(i));
                       }
                   }
                   if(order != null)
                   {
                       execOrderEditor(order);
                   }
               }

           }
           catch (Exception e)
           {
               Log.error(e,"Error opening auth code order");
           }
       }
       catch (Exception e)
       {
           Log.error(e,"Error running DMS100BulkAuthCodeJob");
       }
       return super.next();
   }

   /**
    * With no actions it shows NO_AUTCHCODES_IN_RANGE and keeps the wizard open. A failure while
    * building or opening the order is logged and returns null. A failure outside that block is
    * logged, and the wizard still closes.
    */
   public WizardPanel finish() throws Unimplemented, WizardException
   {
	   calculateActions();

       try
       {
           BOCollection actions = (BOCollection)getProperty("AUTH_CODE_ACTIONS");
           if (actions == null || actions.size() == 0)
           {
               Display.message(new SystemMessage("NO_AUTCHCODES_IN_RANGE"));
               return null;
           }
           //Create order for auth codes action items and open for editing
           try
           {
              for(int i=0; i<actions.size(); i++)
              {
                   if(i == 0)
                   {
                       createOrder((AuthCodeAction)actions.get(i));
                   }
                   else
                   {
                       order.add((AuthCodeAction)actions.get(i));
                   }
               }
               if(order != null)
               {
                   execOrderEditor(order);
               }
           }
           catch (Exception e)
           {
               Log.error(e,"Error opening auth code order");
               return null;
           }
       }
       catch (Exception e)
       {
           Log.error(e,"Error running DMS100BulkAuthCodeJob");
       }
       // Not reached when building or opening the order throws; the wizard then stays open.
       getJWizard().closeWizard();
       return null;
   }

	/**
	 * A new code gets both description and FRL. A stored code gets only the checked ones, and FRL
	 * text is converted with NumberUtil.getInteger.
	 */
	protected void populateAuthCodeFields(AuthCode authCode)
	{   

	 if(!authCode.isPersistent())
	 {
		authCode.setDescription(ps.txfDescription.getText());
		authCode.setFRL(NumberUtil.getInteger(ps.txfFRL.getText()));
	 }
	 else
	 {
 		if(setField[0].isSelected())
		{
		     authCode.setDescription(ps.txfDescription.getText());
		}

		if(setField[1].isSelected())
		{
		     authCode.setFRL(NumberUtil.getInteger(ps.txfFRL.getText()));
		}
	 }
	}

      /**
       * Starts a fresh order for the auth group's customer with the default description and
       * processing state, then adds the action. Exceptions are logged, not rethrown.
       */
      private void createOrder(AuthCodeAction action)
    {
        try
        {
            AuthGroup authGroup = (AuthGroup)getJWizard().getProperty("AUTH_GROUP");
            order = new Order();
            order.setPkCustomer(authGroup.pkCustomer);
            order.setDescription(NEW_ORD_DESCRIPTION);
            order.computeProcessingState();
            order.add(action);
        }
        catch (Exception e)
        {
            Log.error(e);
        }
    }

    /**
     * Activates an existing workspace object with the order's key ID. Only on
     * ItemNotFoundException does it open a new OrderEditor; a permission refusal is logged, and a
     * null order only logs at debug level.
     */
    private void execOrderEditor(Order order)
    {
        if (order != null)
        {
            try
            {
                Framework.getSessionWorkspace().activateObject(order.getKey().getKeyID());
            }
            catch (ItemNotFoundException e)
            {
                FrameworkAdapter orderEditor = new OrderEditor(order, 4);
                try
                {
                    orderEditor.show();
                }
                catch (ProfilePermissionException pExp)
                {
                    Log.error(pExp);
                }
            }
        }
        else
        {
            Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
        }
    }

    /**
     * Loaded once when the class loads from NewStationDialog's resources, and shared by every
     * order created here.
     */
    private static String NEW_ORD_DESCRIPTION = ResourceManager.getString(NewStationDialog.class, "defaultNewOrdDescription");

}
