/*
 * Wizard panel where the user picks a switch and then a voice feature package, and both choices
 * are written into the ChangeFeaturePackage step. The controls are built only when the step's
 * station-type check passes; otherwise the panel shows a message label and returns without
 * creating either combo box. Selecting a switch reloads the package list from a parameter set
 * built from that switch's type and the step's data. Each handled item event ends in
 * updateButtons, which enables Next and Finish only when both combos have a key value. Pressing
 * Next or Finish sets processingNext, so later item events are ignored, and detaches the button
 * listeners.
 */
package strata.sa.bulkedit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JLabel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SwitchSummary;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.pswitch.SwitchManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * Panel for choosing a switch and voice feature package in Bulk Edit.
 */
public class ChangeFeaturePackagePanel extends BulkWizardPanel
                                 implements ItemListener, ActionListener
{
   /**
    * Declared above the message constants at the end of the class, so it is already set when their
    * static initializers use it for the I18NManager lookups.
    */
   private static final Class thisClass = ChangeFeaturePackagePanel.class;

   /**
    * Rows are {switch primary key, switch id}. Both combos stay null when init returns early,
    * which is why destroy null-checks them.
    */
   private JTableComboBox cboSwitch;
   private PropTypeComboBox cboFeaturePackages;

   /**
    * Set only in actionPerformed, and nothing in this class sets it back to false.
    */
   private boolean processingNext=false;

   public ChangeFeaturePackagePanel(JWizard _jwizard,Step _step)
   {
      super(_jwizard,_step);
      init();
   }

   private void init()
   {
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=0;
      gbc.insets=new Insets(4,4,4,4);
      //Only show the selection controls if the station types allow it
      if(!getChangeFeaturePackageStep().checkStationTypes())
      {
         JLabel lblMsg=new JLabel();
         register(this,lblMsg,"lblMsg");
         add(lblMsg,gbc);
         // Tells the user to go back or close, since there is nothing to select here.
         setStatusBarText(backOrCloseMessage);
         // Returning here leaves both combos null and never attaches the Next/Finish listeners.
         return;
      }
      JLabel lblSwitch = new JLabel();
      register(this,lblSwitch,"lblSwitch");
      add(lblSwitch,gbc);
      cboSwitch = new JTableComboBox();
      // The key column gets width 0 so only the switch id is visible.
      cboSwitch.setColumnWidths(new int[] {0,120});
      Iterator iter = getChangeFeaturePackageStep().getSwitches().iterator();
      while(iter.hasNext())
      {
         SwitchSummary _switch = (SwitchSummary)iter.next();
         cboSwitch.addItem(new Object[] {_switch.getPkSwitch(),_switch.getSwitchId()});
      }
      // With two or more switches the selection is cleared so the user must choose one. With a
      // single switch it is left selected, so the key check below can use it right away.
      if(cboSwitch.getItemCount()>1)
      {
         cboSwitch.setSelectedIndex(-1);
      }
      // Attached only after the selection setup so that setup does not reach itemStateChanged,
      // whose updateButtons call would hit the still-null cboFeaturePackages.
      cboSwitch.addItemListener(this);
      gbc.gridx++;
      add(cboSwitch,gbc);

      JLabel lblFeaturePackage = new JLabel();
      register(this,lblFeaturePackage,"lblFeaturePackage");
      gbc.gridx=0;
      gbc.gridy=1;
      add(lblFeaturePackage,gbc);
      cboFeaturePackages = new PropTypeComboBox(3,"VOICE_FEATURE_PACKAGES");
      cboFeaturePackages.setColumnWidths(new int[] {0,120});
      cboFeaturePackages.setKeyColumn(0);
      cboFeaturePackages.addItemListener(this);
      // Starts empty; entries arrive only through loadFeaturePackageValues once a switch key is
      // known.
      cboFeaturePackages.removeAllItems();
      // A preselected single switch fires no item event later, so its packages are loaded and its
      // key stored in the step here.
      if(cboSwitch.getKeyValue()!=null)
      {
         loadFeaturePackageValues();
         getChangeFeaturePackageStep().setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
      }
      gbc.gridx++;
      add(cboFeaturePackages,gbc);

      // Lets actionPerformed freeze item handling once either button is pressed.
      getNextButton().addActionListener(this);
      getFinishButton().addActionListener(this);

      setStatusBarText(vfpMessage);
   }

   /**
    * Requires a non-null Integer switch key; both callers check for null first. Fills the package
    * combo from SWTYPE (the switch type code looked up by that key), STTYPE and PK_CUSTOMER as
    * strings, and the service provider id.
    */
   private void loadFeaturePackageValues()
   {
      ParamSet ps=new ParamSet();
      ps.setParam("SWTYPE",SwitchManager.getSwitchManager().
                                         getSwitchSummary(((Integer)cboSwitch.getKeyValue()).intValue()).
                                         getSwitchTypeCode());
      ps.setParam("STTYPE",getChangeFeaturePackageStep().getStationType()+"");
      ps.setParam("ServiceProviderID",getChangeFeaturePackageStep().getServiceProviderID());
      ps.setParam("PK_CUSTOMER",getChangeFeaturePackageStep().getPkCustomer()+"");
      cboFeaturePackages.getValues(ps);
   }

   /**
    * The step given to the constructor must be a ChangeFeaturePackage, or this cast fails.
    */
   private ChangeFeaturePackage getChangeFeaturePackageStep()
   {
      return (ChangeFeaturePackage)getStep();
   }

   /**
    * Called when the next or finish button is pushed.  what will be "next"
    * if next was pressed.  Otherwise what will be "finish".
    *
    * @param what
    * @return the next panel to display
    */
   protected WizardPanel nextOrFinish(String what) throws WizardException
   {
      Step nextStep;
      // Any value other than "next" is treated as finish.
      if (what.equals("next"))
         nextStep = getStep().next();
      else
         nextStep = getStep().finish();
      return createPanel(nextStep);
   }

   /**
    * Fired when items are selected in the combo boxes.
    *
    * @param ie ItemEvent
    */
   public void itemStateChanged(ItemEvent ie)
   {
      // After Next or Finish is pressed, item events no longer change the step or the buttons.
      if(processingNext) return;
      if(ie.getStateChange()==ItemEvent.SELECTED)
      {
         if(ie.getSource()==cboSwitch)
         {
            if(cboSwitch.getKeyValue()!=null)
            {
               loadFeaturePackageValues();
               getChangeFeaturePackageStep().setPkSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
            }
         }
         else if(ie.getSource()==cboFeaturePackages )
         {
            // An empty key string counts as no package chosen, so the step is left unchanged.
            String selectedVal=(String)cboFeaturePackages.getKeyValue();
            if(selectedVal!=null && !selectedVal.equals(""))
            {
               // Stores the current switch key again, parsed from its string form, together with
               // the package key.
               getChangeFeaturePackageStep().setPkSwitch(new Integer(cboSwitch.getKeyValue().toString()));
               getChangeFeaturePackageStep().setVoiceFeaturePackageSID(NumberUtil.getInteger(selectedVal));
            }
         }
      }
      // Runs for deselection events too, so clearing a combo disables the buttons.
      updateButtons();
   }

   /**
    * Event handler run when next or finish is pressed; stops item handling,
    * disables finish and detaches the button listeners.
    *
    * @param ae ActionEvent
    */
   public void actionPerformed(ActionEvent ae)
   {
      if(ae.getSource()==getNextButton() ||
         ae.getSource()==getFinishButton())
      {
         // Next is forced on and Finish off. Removing the listeners means a second press of either
         // button no longer reaches this handler.
         processingNext=true;
         getNextButton().setEnabled(true);
         getFinishButton().setEnabled(false);
         removeActionListener();
      }
   }

   /**
    * Both buttons are enabled only when both keys are non-null. Example: a package is chosen but
    * the switch selection is cleared, so the third branch disables both buttons and shows the
    * prompt again.
    */
   private void updateButtons()
   {
      if(cboFeaturePackages.getKeyValue()==null)
      {
         getNextButton().setEnabled(false);
         getFinishButton().setEnabled(false);
         setStatusBarText(vfpMessage);
      }
      else if(cboSwitch.getKeyValue()!=null)
      {
         getNextButton().setEnabled(true);
         getFinishButton().setEnabled(true);
         clearStatusBar();
      }
      else
      {
         getNextButton().setEnabled(false);
         getFinishButton().setEnabled(false);
         setStatusBarText(vfpMessage);
      }
   }

   /**
    * Called to remove any listeners attached to this panel.
    *
    */
   public void destroy()
   {
      // The null checks cover the early return in init, where no combos were created.
      if(cboSwitch!=null) cboSwitch.removeItemListener(this);
      if(cboFeaturePackages!=null) cboFeaturePackages.removeItemListener(this);
      // Removing an already-removed listener has no effect in Swing, so this is harmless after
      // actionPerformed has run.
      removeActionListener();
      super.destroy();
   }

   private void removeActionListener()
   {
      getNextButton().removeActionListener(this);
      getFinishButton().removeActionListener(this);
   }

   /**
    * Prompt shown whenever the switch or package selection is still missing.
    */
   private static final String vfpMessage =
      I18NManager.getString(thisClass,"featurePackageMessage");
   /**
    * Shown when the station-type check blocks the change.
    */
   private static final String backOrCloseMessage =
      I18NManager.getString(thisClass,"backOrCloseMessage");
}
