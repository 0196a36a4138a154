/*
 * Edits the number of one interface group in a small fixed-size property sheet. init builds the
 * label and text field, then fills the field from the group. save copies the text back into the
 * group, validates it against the interface-group property type and restores the old number if
 * that fails. On success it marks the group and the gateway switch as modified, then hands the
 * result to the owning CopperComPropertySheet and closes. init must run before save, because save
 * reads the text field that init creates.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.Switch;
import strata.common.gui.PropTypeTextField;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.NumberUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class InterfaceGroupPropertySheet extends PropertySheet {

  Switch gateWay;
  Switch targetSwitch;
  InterfaceGroup interfaceGroup = null;
  private JLabel lblInterfaceGroupNumber;
  private PropTypeTextField txfInterfaceGroupNumber;
  /**
   * Owner that is told about the change after a successful save.
   */
  CopperComPropertySheet objToNotify = null;
  /**
   * True when an existing group is being edited; false sends the group to the owner as a new
   * entry.
   */
  private boolean isEditing = false;

  public InterfaceGroupPropertySheet(Switch gateWay, InterfaceGroup interfaceGroup, CopperComPropertySheet objToNotify,boolean isEditing) {
   this.gateWay = gateWay;
   this.interfaceGroup = interfaceGroup;
   this.objToNotify = objToNotify;
   this.isEditing = isEditing;
   setButtonAlignment("BOTTOM_RIGHT");
  }

    public void init() {
    super.init();
    showApply(false);
    getProxy().setMaximizable(false);
    getProxy().setIconifiable(false);
    showStatusBar(false);
    lblInterfaceGroupNumber = new JLabel();
    // Uses the same type key and numeric argument that isDataValid passes to PropertyTypeManager.
    txfInterfaceGroupNumber = new PropTypeTextField(10, 10, "INTERFACE_GRP_TYPE", true);
    JPanel pnlInterfaceGroup = new JPanel();
    pnlInterfaceGroup.add("0 0 hHlwW", lblInterfaceGroupNumber);
    pnlInterfaceGroup.add("1 0 hHlw", txfInterfaceGroupNumber);
    JPanel pnlInterfaceGroupWrapWest = new JPanel(new BorderLayout());
    pnlInterfaceGroupWrapWest.add(getEmptyBorderPanel(pnlInterfaceGroup),BorderLayout.WEST);
    add(pnlInterfaceGroupWrapWest,BorderLayout.NORTH);
    setPreferredSize(new Dimension(300,120));
    registerComponents();
    populateScreen();
  }

  private void registerComponents() {
    register("lblInterfaceGroupNumber",lblInterfaceGroupNumber);
  }

  private void populateScreen() {
   // The number is turned into text by string concatenation.
   txfInterfaceGroupNumber.setText("" + interfaceGroup.getInterfaceGroupNumber());
  }

  private void updateInterfaceGroupModel() {
    // Whatever NumberUtil returns is stored; a null result is caught by isDataValid.
    interfaceGroup.setInterfaceGroupNumber(NumberUtil.getInteger(txfInterfaceGroupNumber.getText()));
  }

  public boolean isChanged() {
   return false;
  }

  /**
   * Returns false when the number is null or when the property type's validateValue throws
   * PropertyTypeException.
   */
  private boolean isDataValid() {
    Integer igNumber = interfaceGroup.getInterfaceGroupNumber();
    if (igNumber == null) return false;
    try {
      PropertyType igType = PropertyTypeManager.getType(10, "INTERFACE_GRP_TYPE");
      igType.validateValue(igNumber.toString(),null);
    } catch (PropertyTypeException pte) {
      return false;
    }
    return true;
  }

  public void saveChanges() {
    save();
  }

  public void save() {
    // The previous number is kept so invalid input leaves the model as it was.
    Integer previousNumber = interfaceGroup.getInterfaceGroupNumber();
    updateInterfaceGroupModel();
    if (!isDataValid()) {
      interfaceGroup.setInterfaceGroupNumber(previousNumber);
      // The sheet stays open with no message, so the user can correct the value.
      return;
    }
    setWindowBusy(true);
    interfaceGroup.setIsModified(true);
    gateWay.setIsModified(true);
    // An edited group is already in the owner's table, so only a refresh is needed; a new group is
    // passed over.
    if(this.isEditing)
      objToNotify.refreshInterfaceGroupTable();
    else
      objToNotify.updateInterfaceGroupTable(interfaceGroup);
    setWindowBusy(false);
    clearStatusBar();
    // The sheet closes only after the owner has been updated.
    getProxy().setClosed(true);
  }


  /**
   * Wraps a sheet of this type in the framework's GUIAdapter.
   */
  public class Adapter extends GUIAdapter{

    public Adapter(InterfaceGroupPropertySheet iadps) {
    super(iadps);
    }
  }

  public Adapter getAdapter(InterfaceGroupPropertySheet iadPs) {
    return new Adapter(iadPs);
  }
}
