/*
 * Builds the wizard page that collects DMS100 auth code settings and turns the resulting actions
 * into an order. init embeds a DMS100 property sheet bound to a new auth code from the AUTH_GROUP
 * wizard property. In EDIT mode it also adds six per-field checkboxes to the sheet's work panel.
 * next and finish run calculateActions, read the AUTH_CODE_ACTIONS property, put every action into
 * one new order kept in the order field, and open that order in an editor. populateAuthCodeFields
 * copies sheet values onto an auth code: all of them for a new code, only the checked ones for a
 * stored code.
 */
package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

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
import strata.sa.DMS100AuthCodePropertySheet;
import strata.sa.NewStationDialog;
import strata.sa.order.OrderEditor;
import strata.util.NumberUtil;
import strata.util.Unimplemented;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class GatherDMS100InformationStepPanel extends AbstractGatherInformationStepPanel {

    /**
     * Set in init, which the constructor calls, so populateAuthCodeFields can read the sheet's
     * text fields, combos and checkbox.
     */
    DMS100AuthCodePropertySheet ps = null;
    /**
     * Each index gates one field in populateAuthCodeFields: 0 description, 1 format, 2 type, 3
     * NCOS, 4 account code, 5 security code. The boxes are created in every mode but shown only in
     * EDIT mode; otherwise they stay unselected.
     */
    private JCheckBox[] setField;
    /**
     * Order being built. createOrder replaces it at the first action of each next or finish run,
     * and later actions are appended to it; it is kept between runs.
     */
    private Order order = null;

public GatherDMS100InformationStepPanel(JWizard _jwizard, Step _step)
{
	super(_jwizard,_step);
	init();
}


  protected void init()
  {

	 setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10));
	 setLayout(new GridBagLayout());
	 GridBagConstraints gbc = new GridBagConstraints();
	 // The sheet goes in column 2, row 0. The same constraints object is reused below, which does
	 // not move ps because GridBagLayout keeps its own copy when a component is added.
	 gbc.gridx = 2;
	 gbc.gridy = 0;
	 gbc.anchor = GridBagConstraints.NORTHWEST;
	 gbc.insets = new Insets(5, 5, 5, 5);
	 // AUTH_GROUP must hold an AuthGroup; its createAuthCode supplies the code the sheet edits.
	 AuthCode authCode = ((AuthGroup)getJWizard().getProperty("AUTH_GROUP")).createAuthCode();
	 // Anonymous subclass whose getProxy returns a new plain FrameworkAdapter on every call.
	 ps = new DMS100AuthCodePropertySheet(this,authCode)
	 {
		 public FrameworkAdapter getProxy()
		 {
			 return(new FrameworkAdapter());
		 }
	 };
	 // After init, the sheet's own OK and Cancel buttons and its code label and text field are
	 // hidden, leaving only the settings fields, with the wizard's buttons driving the flow.
	 ps.init();
	 ((DMS100AuthCodePropertySheet)ps).btnOK.setVisible(false);
	 ((DMS100AuthCodePropertySheet)ps).btnCancel.setVisible(false);
	 ps.lblCode.setVisible(false);
	 ps.txfCode.setVisible(false);
	 this.add(ps,gbc);

	 // One label text, read from this class's resources under setField, is shared by all six
	 // checkboxes.
	 String msg = ResourceManager.getString(this, "setField");
	 setField = new JCheckBox[6];
	 for (int i = 0; i < setField.length; i++)
	 {        
		setField[i] = new JCheckBox(msg);
	 }

	 // ACTION_TYPE must be set, since equals is called on it. In EDIT mode gridx goes from 2 to 3
	 // and gridy from 0 to 1, so the six checkboxes land in column 3 of the work panel at rows 1
	 // through 6, in index order.
	 if(getProperty("ACTION_TYPE").equals("EDIT"))
	 {
		 // one checkbox per editable field, selecting which fields get applied
		 gbc.gridheight = 1;
		 gbc.gridx++;
		 gbc.gridy++;
		 ps.workPanel.add(setField[0], gbc);
		 gbc.gridy++;
		 ps.workPanel.add(setField[1], gbc);

		 gbc.gridy++;
		 ps.workPanel.add(setField[2], gbc);
		 gbc.gridy++;
		 ps.workPanel.add(setField[3], gbc);
		 gbc.gridy++;
		 ps.workPanel.add(setField[4], gbc);
		 gbc.gridy++;
		 ps.workPanel.add(setField[5], gbc);
		 // In EDIT mode Finish is enabled here too; otherwise the sheet enables it once an NCOS is chosen.
		 enableCompleteButton();
	 }
 }

 /**
  * Next is always off on this page and Back is on; Finish is left to enableCompleteButton and
  * disableCompleteButton.
  */
 protected void enableButtons()
  {
	getJWizard().getNextButton().setEnabled(false);
	getJWizard().getBackButton().setEnabled(true);
  }

 /**
  * Public so that code outside this panel, such as the property sheet that init hands this panel
  * to, can switch Finish on.
  */
 public void enableCompleteButton()
  {
	 getJWizard().getFinishButton().setEnabled(true);
  }

 public void disableCompleteButton()
  {
	  getJWizard().getFinishButton().setEnabled(false);
   }

   /**
    * Builds one order from the current actions and opens it, then always moves on through
    * super.next. Any exception is only logged, and an empty list builds no order and opens no
    * editor.
    */
   public WizardPanel next() throws WizardException
   {
	   // calculateActions runs before AUTH_CODE_ACTIONS is read.
	   calculateActions();
       try
       {
           BOCollection actions = (BOCollection)getProperty("AUTH_CODE_ACTIONS");
           try
           {
               if (actions.size() > 0)
               {
                   for(int i=0; i<actions.size(); i++)
                   {
                       // Index 0 starts a new order and later indices are appended. For example,
                       // three actions give one order holding all three and a single editor.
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
               Log.error(e,"Error opening delete auth code order");
           }
       }
       catch (Exception e)
       {
           Log.error(e,"Error running DMS100BulkAuthCodeJob");
       }
       // Reached whether or not the order was built and opened.
       return super.next();
   }

   /**
    * With no actions it shows a message, returns null and leaves the wizard open. Otherwise it
    * builds one order from all actions, opens it and closes the wizard. Any exception is logged
    * and its text shown in an error dialog, and null is returned without closing.
    */
   public WizardPanel finish() throws Unimplemented, WizardException
   {
	   calculateActions();

       try
       {
           BOCollection actions = (BOCollection)getProperty("AUTH_CODE_ACTIONS");
           // A null or empty list shows the NO_AUTCHCODES_IN_RANGE system message instead of
           // building an order.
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
               Log.error(e,"Error opening delete auth code order");
               JOptionPane.showMessageDialog(this, e.toString(), "", JOptionPane.ERROR_MESSAGE);
               return null;
           }
       }
       catch (Exception e)
       {
           Log.error(e,"Error running DMS100BulkAuthCodeJob");
           JOptionPane.showMessageDialog(this, e.toString(), "", JOptionPane.ERROR_MESSAGE);
           return null;
       }
       // Not reached when an error escapes the order steps above; that error is shown and the
       // wizard stays open.
       getJWizard().closeWizard();
       return null;
   }
   
    /**
     * A new code that is not yet stored receives every sheet value. A stored code receives only
     * the values whose setField box is selected, so in EDIT mode an unchecked field keeps its
     * current value.
     */
    protected void populateAuthCodeFields(AuthCode authCode)
    {

	 if(!authCode.isPersistent())
	 {
	 	  authCode.setDescription(ps.txfDescription.getText());            
           authCode.setFormat((String)ps.cboFormat.getKeyValue());                  
           authCode.setType(ps.cboType.getKeyValue().toString());                  
           // NCOS comes from the combo's key value and the security code from the text field, and
           // both are converted with NumberUtil.getInteger.
           authCode.setNCOS(NumberUtil.getInteger(ps.cboNCOS.getKeyValue()));
           authCode.setUseAccountCode(ps.ckbAccountCode.isSelected());
		 authCode.setSecurityCode(NumberUtil.getInteger(ps.txfSecurityCode.getText()));
         
	 }
	 else
	 {
	 	// For example, with only boxes 3 and 5 checked, just NCOS and the security code are
	 	// overwritten.
	 	if(setField[0].isSelected())
           {
                authCode.setDescription(ps.txfDescription.getText());            
           }
           
           if(setField[1].isSelected())
           {
                authCode.setFormat((String)ps.cboFormat.getKeyValue());                  
           }
           
	 	if(setField[2].isSelected())
           {
                authCode.setType(ps.cboType.getKeyValue().toString());                  
           }
           
	 	if(setField[3].isSelected())
           {
                authCode.setNCOS(NumberUtil.getInteger(ps.cboNCOS.getKeyValue()));
            }
           
	 	if(setField[4].isSelected())
           {
                authCode.setUseAccountCode(ps.ckbAccountCode.isSelected());
           }
           
           if(setField[5].isSelected())
           {
                authCode.setSecurityCode(NumberUtil.getInteger(ps.txfSecurityCode.getText()));
           }
	 }
    }
    /**
     * Starts a fresh order for the auth group's customer with the default description and computes
     * its processing state before adding the action. Any exception is logged and not rethrown, so
     * callers carry on with whatever the order field then holds.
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
     * The parameter shadows the order field. The method first tries to activate an existing
     * workspace object by the order's key ID. Only on ItemNotFoundException does it create and
     * show a new OrderEditor, and a permission refusal while showing it is logged.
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
            // A null order only produces a debug log entry.
            Log.debug("C3CD00014-Can't start OrderEditor, Order is null");
        }
    }

    /**
     * Read once when the class loads, from NewStationDialog's resources under
     * defaultNewOrdDescription, and shared by every order this panel creates.
     */
    private static String NEW_ORD_DESCRIPTION = ResourceManager.getString(NewStationDialog.class, "defaultNewOrdDescription");

}
