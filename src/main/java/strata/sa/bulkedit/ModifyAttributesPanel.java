/*
 * Builds a wizard page for bulk changes to a station's description, location, billing telephone
 * number (BTN) and user folder, and passes the entered values to the ModifyAttributes step when
 * the user leaves the page. Each text field reports edits through a caret listener and the folder
 * combo through an item listener, and both lead to updateButtons, which decides whether Next and
 * Finish are enabled. Two checkboxes clear and lock the location or BTN field and set a null-out
 * flag on the step. nextOrFinish copies the fields into the step, asks the step for the next or
 * finishing step, and returns a new panel for it that links back to this one. destroy removes the
 * listeners that init added, then calls super.destroy.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.StrataClient;
import strata.util.Util;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class ModifyAttributesPanel extends BulkWizardPanel implements ActionListener, CaretListener, ItemListener {
  private static final Class thisClass = ModifyAttributesPanel.class;
  
  private JLimitedTextField txfDesc;
  private JTextField txfLoc;
  private JCheckBox cbxLoc;
  private JTextField txfBTN;
  private JCheckBox cbxBTN;
  private UserFolderTreeComboBox cboFolder;
  
  /**
   * These resource strings are looked up once, when the class loads, and are shared by every
   * instance.
   */
  private static final String info = I18NManager.getString(thisClass, "info");
  private static final String infoIconStr = I18NManager.getString(thisClass, "infoIconStr");
  private static final String moreInfo = I18NManager.getString(thisClass, "moreInfo");  
  
  public ModifyAttributesPanel(JWizard _jwizard, Step _step) {
    super(_jwizard, _step);
    init();
  }


  private void init() {
    // LAYOUT
    TableLayout tblLayout = new TableLayout();
    tblLayout.rowSpacing(10);
    JPanel pnlCenter = new JPanel(tblLayout);
    
    // *** Set up labels ***
    // *** Description component ***
    final JLabel lblDesc = new JLabel();
    register(this, lblDesc, "lblDesc");
    pnlCenter.add(lblDesc, "0 0 2 lwWhH");
    txfDesc = new JLimitedTextField(50, 18);
    // A caret event fires on each edit and caret move, so updateButtons re-checks the page
    // whenever this field changes.
    txfDesc.addCaretListener(this);
    pnlCenter.add(txfDesc, "2 0 lwWhH");

    // *** station location component ***
    JLabel lblLoc = new JLabel();
    register(this, lblLoc, "lblLoc");
    pnlCenter.add(lblLoc, "0 1 2 lwWhH");    
    txfLoc = new JTextField("", 18);
    // Location edits feed the same button check as the description field.
    txfLoc.addCaretListener(this);
    pnlCenter.add(txfLoc, "2 1 lwWhH");
    cbxLoc = new JCheckBox();
    register(this, cbxLoc, "cbxLoc");
    cbxLoc.addActionListener(this);
    pnlCenter.add(cbxLoc, "3 1 lwWhH");

    // *** billing telephone number component ***
    final JLabel lblBTN = new JLabel();
    register(this, lblBTN, "lblBTN");
    pnlCenter.add(lblBTN, "0 2 2 lwWhH");

    final int MAX_BTN_LENGTH = 15;
    txfBTN = new JNumberTextField(18, MAX_BTN_LENGTH);
    txfBTN.addCaretListener(this);
    pnlCenter.add(txfBTN, "2 2 lwWhH");
    cbxBTN = new JCheckBox();
    register(this, cbxBTN, "cbxBTN");
    cbxBTN.addActionListener(this);
    pnlCenter.add(cbxBTN, "3 2 lwWhH");

    // *** move to folder component ***
    // from folder tree
    final JLabel lblFolder = new JLabel();
    register(this, lblFolder, "lblFolder");
    pnlCenter.add(lblFolder, "0 3 2 lwWhH");
    
    cboFolder = new UserFolderTreeComboBox(162);
    // get the available folder
    cboFolder.getValues(getModifyAttributesStep().getPkCustomer());
    // An index of -1 means no folder is chosen, which updateButtons counts as empty; the listener
    // is added after this reset, so the reset does not trigger it.
    cboFolder.setSelectedIndex(-1);
    cboFolder.addItemListener(this);
    pnlCenter.add(cboFolder, "2 3 lwWhH");

    
    // Information about the screen
    // first the icon
    JLabel lblInfo = new JLabel(Util.getIcon(infoIconStr));
    pnlCenter.add(lblInfo, "0 6 lwhH");
    // next the text
    JTextArea txaInfo = new JTextArea(info);
    txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
    txaInfo.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
    txaInfo.setEditable(false);
    // The panel's background is used so the read-only text areas look like plain labels.
    txaInfo.setBackground(getBackground());
    txaInfo.setWrapStyleWord(true);
    txaInfo.setLineWrap(true);
    txaInfo.setColumns(40);
    pnlCenter.add(txaInfo, "1 6 3 lwWhH");
    // regular text below
    JTextArea txaMoreInfo = new JTextArea(moreInfo);
    txaMoreInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
    txaMoreInfo.setEditable(false);
    txaMoreInfo.setBackground(getBackground());
    txaMoreInfo.setWrapStyleWord(true);
    txaMoreInfo.setLineWrap(true);
    txaMoreInfo.setColumns(40);
    pnlCenter.add(txaMoreInfo, "1 7 3 lwWhH");
    
    add(pnlCenter, BorderLayout.NORTH);

    setStatusBarText(attribMessage);
    // This sets the button state before anything is typed; after that, updateButtons maintains it.
    enableButtons();
  } // end of init

  
  /**
   * Back is always enabled, Next only for a service provider or system administrator, and Finish
   * is always off at this point.
   */
  protected void enableButtons() {
    getJWizard().getBackButton().setEnabled(true);
    if(StrataClient.getIdentity().isServiceProvider() || StrataClient.getIdentity().isSystemAdministrator())
      getJWizard().getNextButton().setEnabled(true);
    else
      getJWizard().getNextButton().setEnabled(false);
    getJWizard().getFinishButton().setEnabled(false);
  } // end of enableButtons

  
  private ModifyAttributes getModifyAttributesStep() {
    return (ModifyAttributes)getStep();
  } // end of getModifyAttributesStep
  
  
  /**
   * Blank text fields are passed to the step as empty strings. The folder is set only when the
   * selected item is a JTreeComboBox.ListEntry; otherwise the step's folder stays unchanged. Any
   * value of what other than "next" is handled as finish.
   */
  protected WizardPanel nextOrFinish(String what) {
    ModifyAttributes thisStep = getModifyAttributesStep();
    thisStep.setStationDescription(txfDesc.getText());    
    thisStep.setStationLocation(txfLoc.getText());
    thisStep.setBillingTelephoneNumber(txfBTN.getText());
    Object aValue = cboFolder.getSelectedItem();
    if(aValue != null && aValue instanceof JTreeComboBox.ListEntry) {
      UserFolderNode node = (UserFolderNode)((JTreeComboBox.ListEntry)aValue).getObject();
      thisStep.setUserFolder(node.getFolderSID());
    }
    
    Step nextStep; 
    if(what.equals("next"))
      nextStep = thisStep.next();
    else 
      nextStep = thisStep.finish();
    WizardPanel toReturn = createPanel(nextStep);
    // Linking the new panel back to this one lets Back return to this page with its entries kept.
    toReturn.setPreviousPanel(this);
    return toReturn;
  } // end of nextOrFinish

  
  /**
   * Only SELECTED events count; the matching deselect event from the same change is ignored.
   */
  public void itemStateChanged(ItemEvent ie) {
    if(ie.getStateChange() == ItemEvent.SELECTED)
      updateButtons();
  } // end of itemStateChanged
  
  
  public void caretUpdate(CaretEvent ce) {
    updateButtons();
  } // end of caretUpdate

  
  /**
   * Checking a box empties its field, greys it out and makes it read-only, and sets the step's
   * null-out flag. Unchecking makes the field editable again, but it stays empty because checking
   * cleared it.
   */
  public void actionPerformed(ActionEvent ae) {
    Object object = ae.getSource();
    if(object == cbxLoc) {
      if(cbxLoc.isSelected()) {
        txfLoc.setText("");
        txfLoc.setBackground(Color.lightGray);
        txfLoc.setEditable(false);
        // we want to nuke the location so note it
        getModifyAttributesStep().setNullOutLocation(true);
      }
      else { // not null
        txfLoc.setBackground(Color.white);
        txfLoc.setEditable(true);
        // no nulling out
        getModifyAttributesStep().setNullOutLocation(false);
      }
      updateButtons();
    } // end of checking cbxLoc
    else if(object == cbxBTN) {
      if(cbxBTN.isSelected()) {
        txfBTN.setText("");
        txfBTN.setBackground(Color.lightGray);
        txfBTN.setEditable(false);
        // we want to nuke the billing number so note it
        getModifyAttributesStep().setNullOutBTN(true);
      }
      else { // not null
        txfBTN.setBackground(Color.white);
        txfBTN.setEditable(true);
        // no nulling out
        getModifyAttributesStep().setNullOutBTN(false);
      }
      updateButtons();
    } // end of checking cbxBTN
  } // end of actionPerformed

  
  /**
   * The page counts as empty only when the description is blank, location and BTN are both
   * editable and blank, and no folder is selected. In that case Next depends on the user's role
   * and Finish is off; otherwise both are on. For example, checking only cbxLoc makes txfLoc
   * read-only, so the else branch runs and any user gets Next and Finish.
   */
  public void updateButtons() {
    // the idea is they can only go further when something is entered
    if(txfDesc.getText().equals("") &&
       txfLoc.isEditable() &&
       txfLoc.getText().equals("") &&
       txfBTN.isEditable() &&
       txfBTN.getText().equals("") && 
        (cboFolder.getSelectedIndex() == -1)) {
      if(StrataClient.getIdentity().isServiceProvider() || StrataClient.getIdentity().isSystemAdministrator())
        getNextButton().setEnabled(true);
      else
        getNextButton().setEnabled(false);
      getFinishButton().setEnabled(false);    
    }
    else {
      getNextButton().setEnabled(true);
      getFinishButton().setEnabled(true);        
    }
  } // end of updateButtons
  
  /**
   * All six listeners added in init are removed before the superclass cleanup.
   */
  public void destroy() {
    txfDesc.removeCaretListener(this);
    txfLoc.removeCaretListener(this);
    cbxLoc.removeActionListener(this);
    txfBTN.removeCaretListener(this);
    cbxBTN.removeActionListener(this);
    cboFolder.removeItemListener(this);
    super.destroy();
  } // end of destroy


  /**
   * Although this field is declared after init uses it, static fields are set when the class
   * loads, before any constructor runs.
   */
  private static final String attribMessage = I18NManager.getString(thisClass, "attribMessage");
} // end of ModifyAttributesPanel
