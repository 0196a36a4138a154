package strata.sa.group.groupwizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class SCLGroupDetailsPanel extends GroupWizardPane implements ItemListener
{
   /**
    * Construct this GroupWizardPane, given a JWizard and a GroupWizardStep.
    * @param _jwizard <code>JWizard</code>
    * @param _step the step
    */
   public SCLGroupDetailsPanel(JWizard _jwizard, Step _step )
   {
      super(_jwizard, _step);
      init();
   }

   private void init()
   {
      // set border & layout
      setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
      JPanel pnlNorth = new JPanel();
      TableLayout loutNorth = new TableLayout();
      loutNorth.rowSpacing(4);
      loutNorth.columnSpacing(4);
      pnlNorth.setLayout(loutNorth);
      // Both flags are read once; the rows built below depend on them, so a later setNeedsPilot()
      // does not add or remove fields.
      needsPilot = getSCLGroupDetailsStep().getNeedsPilot();
      isGNFCEnabled = getSCLGroupDetailsStep().getGNFCEnabled();
      // Each label and field pair takes the next row, keeping rows contiguous: with a pilot, rows
      // 0 and 1 hold the controller and list type, SCU is row 2 and the group number row 3;
      // without one, SCU is row 0.
      int row = 0;

      // create "List Controller:" label and combo box
      if (needsPilot)
      {
         JLabel   lblPrimary = new JLabel("List Controller:");
         cboPilot = new JTableComboBox();
         cboPilot.setColumnWidths( new int[] { 0, 120, 90 } );

         // populate cboPilot with ALL station actions
         for (int i = 0; i < getSCLGroupDetailsStep().getStationActions().size(); i++)
         {
            StationAction stAction = (StationAction)getSCLGroupDetailsStep().getStationActions().get(i);
            cboPilot.addItem(new Object[] {stAction, stAction.getTargetStation().getTerminal(), stAction.getDirectoryNumber()});
         }
         cboPilot.setSelectedIndex(-1);

         // add the cboPilot and its label to the north panel
         pnlNorth.add(lblPrimary, "0 " + row + " lwWhH");
         pnlNorth.add(cboPilot,   "1 " + row++ + " lwWhH");

         // The listener is added before the first item is selected, so that selection sets
         // selStAction and updates the Finish button.
         cboPilot.addItemListener(this);

         // if there are any items, select the first, starting the chain of item events
         if ( cboPilot.getItemCount() > 0 )
            cboPilot.setSelectedIndex(0);

         // create the list type combo box
         cboListType = new JComboBox();
         cboListType.addItem("L30");
         cboListType.addItem("L50");
         cboListType.addItem("L70");
         cboListType.setPreferredSize(new Dimension(75, 20));
         JLabel lblListType = new JLabel("List Type:");

         // add the list type combo box to the north panel
         pnlNorth.add(lblListType, "0 " + row + " lwWhH");
         pnlNorth.add(cboListType, "1 " + row++ + " lwWhH");
      }

      // create SCU TDN combo box
      cboScuTdn = new JComboBox();
      cboScuTdn.addItem("N");
      cboScuTdn.addItem("Y");
      cboScuTdn.setPreferredSize(new Dimension(75, 20));
      JLabel lblScuTdn = new JLabel("SCU Toll Denial:");

      // add SCU TDN combo box to the north panel
      pnlNorth.add(lblScuTdn, "0 " + row + " lwWhH");
      pnlNorth.add(cboScuTdn, "1 " + row++ + " lwWhH");

      // if GNFC enabled and a pilot is needed, add group number field
      if (isGNFCEnabled && needsPilot)
      {
         txtGroupNumber = new JNumberTextField();
         txtGroupNumber.setPreferredSize(new Dimension(75, 20));
         JLabel lblGrpNum = new JLabel("Group Number");
         pnlNorth.add(lblGrpNum, "0 " + row + " lwWhH");
         pnlNorth.add(txtGroupNumber, "1 " + row++ + " lwWhH");
      }

      // add the north panel to the wizard
      add(pnlNorth, BorderLayout.NORTH );
      setStatusBarText(I18NManager.getString(thisClass, "scuPilotText"));
   }//end init


   /**
    * Return the SCLGroupDetailsStep for this pane.
    * @return <code>SCLGroupDetailsStep</code> this step
    */
   private SCLGroupDetailsStep getSCLGroupDetailsStep()
   {
      return (SCLGroupDetailsStep)getStep();
   }

   /**
    * @see strata.common.gui.jwizard.WizardPanel#next()
    */
   public WizardPanel next()
   {
       // This pane is the last one, so Next completes the wizard.
       return finish();
   }

   /**
    * @see strata.common.gui.jwizard.WizardPanel#finish()
    */
   public WizardPanel finish()
   {
       try
       {
           setWindowBusy(true);
           SCLGroupDetailsStep thisStep = getSCLGroupDetailsStep();
           if (needsPilot)
           {
               thisStep.setListType((String) cboListType.getSelectedItem());
               thisStep.setLEN(((StationAction)cboPilot.getKeyValue()).getOECode());
           }
           thisStep.setScuTdn((String) cboScuTdn.getSelectedItem());
           thisStep.setSelectedStationAction(selStAction);
           if (isGNFCEnabled && needsPilot)
           {
               thisStep.setSclgNumber(txtGroupNumber.getText());
           }

           Step toReturn = thisStep.finish();
           // An error step is shown as a panel; on success the wizard closes and null is returned.
           if(toReturn instanceof ErrorOccurredStep)
               return createPanel(toReturn);

           getJWizard().closeWizard();
           return null;
       }
       finally
       {
           // Cleared in finally so the window is not left busy if the step throws.
           setWindowBusy( false );
       }
   }

/**
 * Tracks the selected list controller and updates the buttons.
 */
public void itemStateChanged(ItemEvent ie)
{
Object source = ie.getSource();

    if (source == cboPilot)
    {
        selStAction = (StationAction) cboPilot.getKeyValue();
        setButtonStatus();
    }
}

/**
 * Finish is enabled only while the controller combo holds a non-empty key value, which finish()
 * needs for getOECode().
 */
private void setButtonStatus()
{
    if(cboPilot != null)
    {
        Object valuePri = cboPilot.getKeyValue();
        if (valuePri != null && !valuePri.equals(""))
        {
            getJWizard().getFinishButton().setEnabled(true);
        }
        else
        {
            getJWizard().getFinishButton().setEnabled(false);
        }
    }
    else
        getJWizard().getFinishButton().setEnabled(false);
    getJWizard().getBackButton().setEnabled(true);
    getJWizard().getNextButton().setEnabled(false);
}
   /**
    * Enable or disable buttons based on the current state of the pane.
    */
   protected void enableButtons()
   {
      getJWizard().getBackButton().setEnabled(true);
      getJWizard().getNextButton().setEnabled(false);
      getJWizard().getFinishButton().setEnabled(false);

      if(cboPilot != null)
      {
         setButtonStatus();
      }
      else
         getJWizard().getNextButton().setEnabled(true);
   }

    /**
     * Destroy this object and contained objects.
     */
    public void destroy()
    {
        super.destroy();
    }


   public void setNeedsPilot(boolean value)
   {
     needsPilot = value;
   }

// Private members

   private JTableComboBox cboPilot;
   private StationAction selStAction;
   private JComboBox cboScuTdn;
   private JComboBox cboListType;
   private JNumberTextField txtGroupNumber;
   private boolean isGNFCEnabled;
   private boolean needsPilot = false;

   private final static Class thisClass = SCLGroupDetailsPanel.class;
}
