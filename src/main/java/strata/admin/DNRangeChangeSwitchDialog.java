/*
 * Shows a modal dialog with a combo box of the customer's class-5 switches and moves every DN
 * range selected in the owner's dnRangeTable to the chosen switch. On OK, each selected row
 * becomes a DNRange keyed by the customer, the new switch and the row's low and high DN, and it
 * keeps the row's old switch in originalPkSwitch. The ranges are stored one at a time. The first
 * store that fails shows a message and stops, leaving earlier rows stored and the dialog open; the
 * owner's table is refreshed and the dialog closed only when all of them succeed.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.DNRange;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.util.NumberUtil;

public class DNRangeChangeSwitchDialog
  extends FrameworkDialog
  implements ActionListener
{
  CustomerPropertySheet cps;

  JPanel pnlDialog;  // The central panel.

  JTableComboBox cboSwitch;

  public DNRangeChangeSwitchDialog(CustomerPropertySheet cps)
  {
    super(Framework.getC3C().getMainFrame(), true);
    this.cps = cps;
    // cps must be set before init(), because building the panel loads the combo box from the
    // customer.
    init();
  }

  public void init()
  {
    I18NManager.register(this, "frame", this);
    this.getContentPane().add(getCentralPanel(), BorderLayout.CENTER);
    pack();
    this.setDialogLocation();
  }

  private JPanel getCentralPanel()
  {
    // Built once; later calls return the same panel.
    if (pnlDialog != null)
    {
      return pnlDialog;
    }

    pnlDialog = new JPanel(new BorderLayout());

    pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
    pnlDialog.add(this.getButtonsPanel(), BorderLayout.SOUTH);

    return pnlDialog;
  }

  public JPanel getContentsPanel()
  {
    JPanel pnl;
    JLabel lblSwitch;
    GridBagConstraints gbc;

    pnl = new JPanel(new GridBagLayout());
    lblSwitch = new JLabel();
    cboSwitch = new JTableComboBox();
    // Only column 1, the switch ID, gets a nonzero width; the key and later columns have width 0.
    cboSwitch.setColumnWidths(new int[] { 0, 100, 0, 0 });
    loadSwitchComboBox();
    this.register(lblSwitch, "lblSwitch");

    gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);
    pnl.add(lblSwitch, gbc);
    // Both components share one constraints object with default relative placement, so the label
    // and the combo box sit side by side in one row.
    pnl.add(cboSwitch, gbc);

    return pnl;
  }

  protected JPanel getButtonsPanel()
  {
    this.register(btnOk, "btnOk");
    btnOk.addActionListener(this);
    this.register(btnCancel, "btnCancel");
    btnCancel.addActionListener(this);
    // Makes Enter trigger OK.
    getRootPane().setDefaultButton(btnOk);
    btnOk.setEnabled(true);

    return super.getButtonsPanel();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == btnOk)
    {
      if (cboSwitch.getSelectedValue(0) == null)
      {
      }

      int[] rows = cps.dnRangeTable.getSelectedRows();
      for (int i = 0; i < rows.length; i++)
      {
        // Row values are read by position: 0 is the low DN, 1 the high DN and 2 the switch key the
        // range has now.
        Vector v = cps.dnRangeTable.getRowData(rows[i]);
        System.out.println(v);

        DNRange dnRange = new DNRange();
        dnRange.getKey().setPkCustomer(cps.getCustomer().getPkCustomer());
        // Column 0 of the selected combo row is the switch primary key added in
        // loadSwitchComboBox.
        dnRange.getKey().setPkSwitch(NumberUtil.getInteger(cboSwitch.getSelectedValue(0)));
        dnRange.getKey().setLowDN( (String) v.get(0));
        dnRange.getKey().setHighDN( (String) v.get(1));
        dnRange.originalPkSwitch = NumberUtil.getInteger(v.get(2));
        dnRange.setIsPersistent(true);
        dnRange.setIsModified(true);

        try
        {
          dnRange.store();
        }
        catch (BOException e1)
        {
          // The failure message names the selected switch ID from combo column 1, then the loop
          // stops without a refresh or dispose.
          Display.message("DN_RANGE_SAME_SWITCH",
            new String[]
            {
            (String) cboSwitch.getSelectedValue(1)
          });
          return;
        }
      }

      // Update the list in CustomerPropertySheet and refresh that table.
      cps.dnRangeTableRefresh();
      dispose();
    }
    else if (source == btnCancel)
    {
      // Cancel closes the dialog without storing anything.
      dispose();
    }
  }

  private void loadSwitchComboBox()
  {
    Iterator iter = cps.getCustomer().getCustomerSwitches().iterator();
    cboSwitch.removeAllItems();
    while (iter.hasNext())
    {
      CustomerSwitch custSw = (CustomerSwitch) iter.next();
      // Only switches whose host category code is CLASS_5_SWITCH are offered; each row holds the
      // key, switch ID and type code in the order the other methods index them.
      if (custSw.getHostCategoryCode().equals("CLASS_5_SWITCH"))
      {
        cboSwitch.addItem(new Object[]
                          {
                          custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()
        });
      }
    }

    cboSwitch.setSelectedItem("");
  }
}
