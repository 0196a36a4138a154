/*
 * Wizard panel that tells the user how many of the selected stations will take the chosen station
 * model, because only stations whose set category matches the model's or is unset are kept. It
 * shows a read-only wrapped text built by getInfo and keeps Back, Next and Finish enabled. Back
 * returns the panel stored through setPreviousPanel. Next and Finish both reach the step's finish,
 * which applies the model to the short list.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel showing station model set category conflicts in Bulk Edit.
 */
public class ChangeStationModelConflictPanel extends BulkWizardPanel
{
   /**
    * Key class for the "info" message lookup in getInfo.
    */
   private static final Class thisClass = ChangeStationModelConflictPanel.class;
   
   //The previous panel 
   private WizardPanel prevPanel;

   public ChangeStationModelConflictPanel(JWizard _jwizard,Step _step)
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
      
      // Styled to read like a wrapped label: not editable, panel background, word wrapping at 40
      // columns.
      JTextArea txaInfo = new JTextArea(getInfo());
      txaInfo.setEditable(false);
      txaInfo.setBackground(getBackground());
      txaInfo.setFont(new Font("SansSerif",Font.PLAIN,12));
      txaInfo.setWrapStyleWord(true);
      txaInfo.setLineWrap(true);
      txaInfo.setColumns(40);
      
      pnlCenter.add(txaInfo, "0 0 lwWhH");
      
      add(pnlCenter, BorderLayout.NORTH);
      
      
      clearStatusBar();
   }
   
   private ChangeStationModelConflict getChangeStationModelConflict()
   {
      return (ChangeStationModelConflict)getStep();
   }
   
   /**
    * Returns the stored panel rather than building one from the step, because the step's back()
    * returns null.
    */
   public WizardPanel back()
   {
      return prevPanel;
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
         return createPanel(getStep().next());
      else
         return createPanel(getStep().finish());
   }
   
   /**
    * There is nothing to select here, so all three buttons are enabled unconditionally.
    */
   protected void enableButtons()
   {
      getBackButton().setEnabled(true);
      getNextButton().setEnabled(true);
      getFinishButton().setEnabled(true);
   }
   
   /**
    * The step must already hold the model, short list and total. Example: 10 stations selected and
    * 7 kept for an ANALOG model gives the arguments {ANALOG, 7, ANALOG, 10}.
    */
   private String getInfo()
   {
      int total = getChangeStationModelConflict().getTotalStations();
      int shortList = getChangeStationModelConflict().getStationActions().size();
      String setCat = getChangeStationModelConflict().getStationModel().getSetCategory();
      return I18NManager.getString(thisClass,"info",
         new Object[] {setCat,new Integer(shortList),setCat,new Integer(total)});
   }
   
   /**
    * Called by ChangeStationModelPanel when it moves here; without it back() returns null.
    */
   public void setPreviousPanel(WizardPanel previous)
   {
      prevPanel=previous;
   }
}
