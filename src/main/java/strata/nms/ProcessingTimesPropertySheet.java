/*
 * Editor sheet for one processing-time entry of a switch, opened with an existing Config or with
 * null for a new one. init builds the form and copies the entry's START_TIME and END_TIME into it.
 * On save, saveChanges checks the entered range against every other live entry of the switch for
 * overlap. If the check passes, it writes both values as indexed switch properties, refreshes the
 * owning panel's table and closes the sheet. The switch is always read through the owning panel.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;

public class ProcessingTimesPropertySheet extends PropertySheet implements ActionListener {
  private JTextField txfStartTime;
  private JTextField txfEndTime;
  private ProcessingTimesPanel processingTimesPanel;
  /**
   * True when no Config was given; decides whether fields are pre-filled, which slot index is
   * written and whether the edited entry is excluded from the overlap check.
   */
  private boolean isNew = false;
  private Config processingTime;

  /**
   * Only records the mode here; the form is built later in init.
   */
  public ProcessingTimesPropertySheet(Config _procTime, ProcessingTimesPanel _processingTimesPanel) {
    this.processingTimesPanel = _processingTimesPanel;
    if (_procTime == null) {
      isNew = true;
    }
    else {
      this.processingTime = _procTime;
      isNew = false;
    }
    setButtonAlignment("BOTTOM_RIGHT");
  }

  public void init() {
    super.init();
    showApply(false);
    showStatusBar(false);
    getProxy().setMaximizable(false);
    getProxy().setIconifiable(false);

    JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = 0;
    gbc.gridy = 0;

    JLabel lblSwitch = new JLabel();
    register("lblSwitch", lblSwitch);
    pnl.add(lblSwitch,gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    JLimitedTextField txfSwitch = new JLimitedTextField("", 15,15);
    txfSwitch.setText(getSwitch().getSwitchID());
    txfSwitch.setEditable(false);
    pnl.add(txfSwitch);

    gbc.gridx = 0;
    gbc.gridy = 1;
    JLabel lblStartTime = new JLabel();
    register("lblStartTime", lblStartTime);
    pnl.add(lblStartTime,gbc);
    gbc.gridx = 1;
    gbc.gridy = 1;
    txfStartTime =
        new PropTypeTextField(5, 1,
                              "TIME");
    pnl.add(txfStartTime, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    JLabel lblEndTime = new JLabel();
    register("lblEndTime", lblEndTime);
    pnl.add(lblEndTime,gbc);
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    txfEndTime =
        new PropTypeTextField(5, 1,
                              "TIME");
    pnl.add(txfEndTime, gbc);


    add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

    populateData();

    String title = ResourceManager.getStringOrNull(this, "frame.titleProcessingTime");
    if (title != null) setTitle(title);
    // Gives the start-time field the initial focus.
    setDefaultComponent(txfStartTime);
  }

  public void setViewOnly() {
    super.setViewOnly();
    txfStartTime.setEnabled(false);
    txfEndTime.setEnabled(false);
  }

  public void destroy() {
    if (processingTimesPanel != null) {
      processingTimesPanel.removeChild(getProxy());
    }
  }

  /**
   * Sets OK as the root pane's default button once the sheet is shown, so Enter triggers it.
   */
  public void addNotify() {
    super.addNotify();
    if (getRootPane() != null) {
      getRootPane().setDefaultButton(btnOK);
      btnOK.requestFocus();
    }
  }

  /**
   * Leaves the fields empty for a new entry.
   */
  private void populateData() {
      if (!isNew) {
        txfStartTime.setText(processingTime.getPropertyValue("START_TIME"));
        txfEndTime.setText(processingTime.getPropertyValue("END_TIME"));
      }
  }
  private void refreshGUI() {
    populateData();
  }
  public void actionPerformed(ActionEvent ae) {
    super.actionPerformed(ae);
  }

  /**
   * Writes both fields as indexed property paths. For element 3 the keys are
   * PROCESSING_TIMES[3].START_TIME and PROCESSING_TIMES[3].END_TIME. Any exception is printed and
   * otherwise ignored.
   */
  private void updateModel() {
    int elementNumber = getElementNumber();
    try {
      getSwitch().setConfigPropertyValue(
          "PROCESSING_TIMES[" + elementNumber + "].START_TIME", txfStartTime.getText()
      );
      getSwitch().setConfigPropertyValue(
          "PROCESSING_TIMES[" + elementNumber + "].END_TIME", txfEndTime.getText()
      );

    } catch (Exception e) {e.printStackTrace();}
  }



  class ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      updateModel();
      refreshGUI();
    }
  }
  /**
   * Returns false if the entered range overlaps any live entry other than the one being edited,
   * reading each entry's first attribute as start and second as end. Ranges whose end is earlier
   * than their start wrap past midnight and get 1440 added to the end. Bounds are inclusive, so
   * 08:00-10:00 and 10:00-12:00 count as overlapping, because 600 equals endMinutes.
   */
  private boolean validateTimes() {
    Config cfg = (Config)
                     (getSwitch().getConfig().getChildConfigs().get(0));
    Iterator iter = cfg.getChildConfigs().iterator();
    while (iter.hasNext()) {
      Config childCfg = (Config)iter.next();
      String start = ( (ConfigAttribute) childCfg.configAttributes.get(0)).getValue();
      String end = ( (ConfigAttribute) childCfg.configAttributes.get(1)).getValue();
      // skip deleted entries and the entry being edited
      if (!childCfg.isDeleted() && (isNew || processingTime.sequence.intValue() != childCfg.sequence.intValue())) {
        int startMinutes = convertTimeToMinutes(start); //lookup start time
        int endMinutes = convertTimeToMinutes(end); //lookup end time
        if (endMinutes < startMinutes) {
          // range wraps past midnight
          endMinutes = endMinutes + (24*60);
        }
        int startTimeToValidate = convertTimeToMinutes(txfStartTime.getText());
        int endTimeToValidate = convertTimeToMinutes(txfEndTime.getText());
        if (endTimeToValidate < startTimeToValidate) {
          endTimeToValidate = endTimeToValidate + (24*60);
        }
        // Example: existing 22:00-02:00 becomes 1320 to 1560. New 01:00-03:00 is 60 to 180, which
        // is shifted to 1500 to 1620. Since 1500 lies inside 1320 to 1560, the method returns
        // false.
        if (endMinutes > (24*60) && endTimeToValidate < startMinutes) {
          // early-morning range checked against the next-day part of a wrapping entry
          startTimeToValidate = startTimeToValidate + (24*60);
          endTimeToValidate = endTimeToValidate + (24*60);
        }

        if ( (startTimeToValidate >= startMinutes &&
            startTimeToValidate <= endMinutes) ||
             (endTimeToValidate >= startMinutes &&
            endTimeToValidate <= endMinutes) ||
            (startTimeToValidate < startMinutes &&
             endTimeToValidate > endMinutes)) {
          return false;
        }

      }
    }
    return true;
  }
  /**
   * Converts "H:MM" text to minutes since midnight, so "08:30" gives 8*60+30 = 510. Text without a
   * colon makes index 1 throw ArrayIndexOutOfBoundsException.
   */
  private int convertTimeToMinutes(String text) {
    return ( (NumberUtil.getInt(text.split(":")[0]) * 60) +
                NumberUtil.getInt(text.split(":")[1]));
  }

  public String getChangedItemString() {
    return "ProcessingTime";
  }
  public boolean isChanged() {
    return false;
  }

  /**
   * A malformed time throws ArrayIndexOutOfBoundsException during validation, which is treated as
   * invalid. The user then sees the VLD_TIME_RANGE message and the sheet stays open.
   */
  public void saveChanges() {
     boolean valid;
     try {
       valid = validateTimes();
     } catch (ArrayIndexOutOfBoundsException e) {
       valid = false;
     }
     if (!valid) {
       Display.message(new SystemMessage("VLD_TIME_RANGE"));
       return;
     }
      // Writes first, then rebuilds the panel's table so the new values show before the sheet
      // closes.
      updateModel();
      processingTimesPanel.tableRefresh();
      getProxy().setClosed(true);
      setWindowBusy(false);
  }



  private Switch getSwitch() {
    return processingTimesPanel.getSwitch();
  }

  /**
   * A new entry takes the next index, equal to the count of all child configs including deleted
   * ones, so two existing children give index 2. An existing entry reuses its own sequence number.
   */
  private int getElementNumber() {
    if (isNew) {
      return getSwitch().getConfig().getChildConfig("PROCESSING_TIMES").
          getChildConfigs().size();
    }
    else {
      return processingTime.sequence.intValue();
    }
  }
}
