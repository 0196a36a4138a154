/*
 * Wizard panel for choosing a station model. A combo box is filled with the models the
 * ChangeStationModel step offers for the selected stations. Picking a model shows its picture,
 * stores the model in the step and enables Next and Finish. On Next, if the step reports
 * set-category conflicts, the resulting conflict panel gets this panel as its Back target.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationModel;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.Util;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel for choosing a station model in Bulk Edit.
 */
public class ChangeStationModelPanel extends BulkWizardPanel
                                 implements ItemListener
{
   /**
    * Declared before modelMessage so it is set when that constant's static initializer runs.
    */
   private static final Class thisClass = ChangeStationModelPanel.class;

   /**
    * Appended to a model code to form image names: the jpg is tried first and scaled to 90, and
    * the gif is the unscaled fallback.
    */
   private static final String MODEL_SUFFIX="full.jpg";
   private static final String MODEL_SUFFIX_OTHER="full.gif";

   /**
    * Rows are {model code, StationModel}; widths {150,0} show the code and hide the object column.
    */
   private JTableComboBox cboPhone;
   private JLabel lblImage;

   public ChangeStationModelPanel(JWizard _jwizard,Step _step)
   {
      super(_jwizard,_step);
      init();
   }

   private void init()
   {
      TableLayout tblLayout = new TableLayout();
      tblLayout.columnSpacing(3);
      tblLayout.rowSpacing(5);

      JPanel pnlCenter = new JPanel(tblLayout);

      JPanel pnlLblCbo = new JPanel(new FlowLayout(FlowLayout.LEFT));

      JLabel lblModel = new JLabel();
      I18NManager.register(this,"lblModel",lblModel);
      pnlLblCbo.add(lblModel);

      cboPhone = new JTableComboBox();
      cboPhone.setColumnWidths(new int[] {150,0});
      // The step chooses the list by the stations' set category, switch type and service provider.
      Iterator i = getChangeStationModel().getStationModels().iterator();
      while(i.hasNext())
      {
         StationModel stm = (StationModel)i.next();
         cboPhone.addItem(new Object[] {stm.getCode(),stm});
      }
      cboPhone.setSelectedItem("");
      cboPhone.setDelayedSelectedItem();
      // Attached after the initial selection calls, so setting up the combo neither stores a model
      // nor enables the buttons.
      cboPhone.addItemListener(this);
      pnlLblCbo.add(cboPhone);
      pnlCenter.add(pnlLblCbo,"0 0 lwWhH");

      JPanel pnlImage = new JPanel();
      lblImage = new JLabel();
      pnlImage.add(lblImage);
      pnlCenter.add(pnlImage,"0 1 lwWhH");

      add(pnlCenter,BorderLayout.NORTH);

      setStatusBarText(modelMessage);
   }

   private ChangeStationModel getChangeStationModel()
   {
      return (ChangeStationModel)getStep();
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
      if (what.equals("next"))
      {
         WizardPanel wizPanel = createPanel(getStep().next());
         // Only the conflict panel needs a way back; its step's back() returns null.
         if (wizPanel instanceof ChangeStationModelConflictPanel)
         {
            ((ChangeStationModelConflictPanel)wizPanel).setPreviousPanel(this);
         }
         return wizPanel;
      }
      else
      {
         return createPanel(getStep().finish());
      }
   }

   /**
    * Fired when items are selected in the combo boxes.
    *
    * @param ie ItemEvent
    */
   public void itemStateChanged(ItemEvent ie)
   {
      // Deselection events are ignored, so the image and buttons keep their last state.
      if(ie.getStateChange()==ItemEvent.SELECTED)
      {
         String selModel = (String)cboPhone.getSelectedValue(0);
         // A model code C gives "Cfull.jpg", then "Cfull.gif". If neither image loads, the
         // previous image stays on screen.
         Icon icon = Util.getScaledIcon(selModel + MODEL_SUFFIX,90);
         if(icon!=null)
         {
               lblImage.setIcon(icon);
         }
         else
         {
            icon = Util.getIcon(selModel + MODEL_SUFFIX_OTHER);
            if(icon!=null)
            {
               lblImage.setIcon(icon);
            }
         }

         // Column 1 holds the StationModel object itself, not its code.
         StationModel stModel = 
         	(StationModel)cboPhone.getSelectedValue(1);
         getChangeStationModel().setStationModel(stModel);

         getNextButton().setEnabled(true);
         getFinishButton().setEnabled(true);
      }
   }

   private static final String modelMessage =
         I18NManager.getString(thisClass,"modelMessage");
}
