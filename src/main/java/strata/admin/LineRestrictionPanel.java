/*
 * Assigns line restrictions to a customer, one switch at a time. The switch combo lists the
 * customer's EWSD, 5ESS and 1AESS switches. Choosing a switch fills the restriction combo with
 * that switch's assignable restrictions, minus those already in the table. Add stores a new
 * LineRestrictionCust, saving an unsaved customer first. Delete removes the first selected
 * assignment. Both then reload the table on a worker thread, and the worker's finished step
 * refills the table before the restriction combo. A "switchChanged" listener on the customer
 * reloads the switch list; init adds it and destroy removes it.
 */
package strata.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionCust;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
  * Allows creation of unique line restrictions.
  */

public class LineRestrictionPanel extends FrameworkSubPanel implements PropertyChangeListener
{
  private CustomerPropertySheet custPropSheet;
  private SgTable table;
  private JButton btnAdd;
  private JButton btnDel;
  /**
   * Each item is {pk switch, switch ID, type code}; its key value, the pk switch, selects the
   * restrictions to offer.
   */
  private JTableComboBox cboSwitch;
  /**
   * Each item is {LineRestriction, restriction name}; its key value is the LineRestriction object
   * that Add uses.
   */
  private JTableComboBox cboLineRestrictions;

  public LineRestrictionPanel(CustomerPropertySheet cps)
  {
    super(cps);
    custPropSheet = cps;
    init();
  }

  private void init()
  {
    registerPropertyChange();

    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(4, 4, 4, 4);

    JLabel lblSwitch = new JLabel();
    this.register("lblSwitch", lblSwitch);
    this.add(lblSwitch, gbc);

    cboSwitch = new JTableComboBox();
    // Of the three columns {pk, switch ID, type code}, only the switch ID gets a visible width of
    // 150.
    cboSwitch.setColumnWidths(new int[]{0, 150, 0});
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    this.add(cboSwitch, gbc);

    // The item listeners are added only after this first fill, so filling here starts no
    // restriction reload before the table exists.
    loadSwitchComboBox();

    JLabel lblType = new JLabel();
    this.register("lblType", lblType);
    gbc.gridy = 1;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    this.add(lblType, gbc);

    cboLineRestrictions = new JTableComboBox();
    cboLineRestrictions.setColumnWidths(new int[]{0, 150});
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    this.add(cboLineRestrictions, gbc);

    cboSwitch.addItemListener(new SwitchItemListener());
    cboLineRestrictions.addItemListener(new GroupItemListener());

    ButtonActionListener buttonListener = new ButtonActionListener();
    btnAdd = new JButton();
    this.register("addButton", btnAdd);
    // Add stays off until a restriction is picked; GroupItemListener enables it.
    btnAdd.setEnabled(false);
    btnAdd.addActionListener(buttonListener);
    gbc.gridy = 2;
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(4, 4, 15, 4);
    this.add(btnAdd, gbc);

    btnDel = new JButton();
    this.register("delButton", btnDel);
    btnDel.addActionListener(buttonListener);
    btnDel.setEnabled(false);
    gbc.gridy = 3;
    gbc.gridx = 3;
    gbc.insets = new Insets(4, 4, 4, 4);
    this.add(btnDel, gbc);

    table = new SgTable();

    table.enableCTXMenu(true);
    table.addActionToCTXMenu(new LineRestrictionAction("Delete"));

    table.addKeyListener(new MyKeyListener());
    String[] colLabels2 = {ResourceManager.getString(this, "object"), ResourceManager.getString(this, "switchName"), ResourceManager.getString(this, "typeName")};
    int[] colWidths2 = {0, 75, 75};
    Object[] colTypes = {LineRestriction.class, String.class, String.class};
    table.setColumnTypes(colTypes);
    table.setColumnData(colWidths2, colLabels2);
    table.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent evt)
        {
          ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
          if (lsm.isSelectionEmpty()) setGroupPermission(false);
          else setGroupPermission(!custPropSheet.isViewOnly());
        }
      }
    );

    JScrollPane scroller = SgTable.createTableScrollPane(table);
    scroller.setPreferredSize(new Dimension(200, 200));
    JPanel tablePanel = SgTable.createPanel(scroller);
    gbc.gridy = 3;
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.gridwidth = 2;
    this.add(tablePanel, gbc);

    // The first load also fills the restriction combo, because the worker's finished step calls
    // reloadLineRestrictionComboBox.
    new LoadLineRestrictionData().start();
  }

  public void setGroupPermission(boolean status)
  {
    btnDel.setEnabled(status);
  }

  private void processNewLineRestriction()
  {
    try
    {
      // The key value of the selected item is the LineRestriction itself; its name and switch pk
      // are copied into the new customer assignment.
      LineRestriction lr = (LineRestriction)cboLineRestrictions.getKeyValue();
      LineRestrictionCust lrc = new LineRestrictionCust();
      lrc.setPkCustomer(custPropSheet.getCustomer().getPkCustomer());
      lrc.setLineRestriction(lr.getLineRestriction());
      lrc.setPkSwitch(lr.getPkSwitch());
      lrc.store();
      lr.add(lrc);
    }
    catch (BOException e)
    {
      // On failure the message is shown, and the table is reloaded in both cases.
      Display.message(e.getSystemMessage());
    }

    new LoadLineRestrictionData().start();
  }

  public void processDeleteLineRestriction()
  {
    try
    {
      // Only rows[0] is used, so with several rows selected only the first is deleted.
      int rows[] = table.getRealSelectedRows();
      if (rows.length == 0)
        return;
      Vector v = (Vector)table.getRealRowData(rows[0]);
      LineRestrictionCust lrc = (LineRestrictionCust)v.elementAt(0);
      lrc.delete();
      lrc.store();
    }
    catch (BOException e)
    {
      Display.message(e.getSystemMessage());
    }

    new LoadLineRestrictionData().start();
  }

  public void propertyChange(PropertyChangeEvent pce)
  {
    // Only "switchChanged" is handled; the switch combo is rebuilt from the customer's current
    // switches.
    if (pce.getPropertyName().equals("switchChanged"))
    {
      loadSwitchComboBox();
    }
  }

  public void destroy()
  {
    super.destroy();
    unregisterPropertyChange();
  }

  private void unregisterPropertyChange()
  {
    // The property name must match the one used in registerPropertyChange, or the listener is not
    // removed.
    custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
  }

  private void registerPropertyChange()
  {
    custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
  }

  private void loadSwitchComboBox()
  {
    Iterator iter = custPropSheet.customer.getCustomerSwitches().iterator();
    cboSwitch.removeAllItems();
    while (iter.hasNext())
    {
      CustomerSwitch custSw = (CustomerSwitch)iter.next();
      // Type codes are compared without regard to case; switches of any other type never appear.
      if (custSw.getSwitchTypeCode().equalsIgnoreCase("EWSD") ||
          custSw.getSwitchTypeCode().equalsIgnoreCase("5ESS") ||
          custSw.getSwitchTypeCode().equalsIgnoreCase("1AESS"))
      {
        cboSwitch.addItem(new Object[] {custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
      }
    }

    cboSwitch.setSelectedItem("");
  }

  private class SwitchItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      reloadLineRestrictionComboBox();
    }
  }

  /**
   * Example: if the table holds switch 12 with restriction R1, and switch 12 can take R1 and R2,
   * only R2 is offered.
   */
  private synchronized void reloadLineRestrictionComboBox()
  {
    //we need to make sure that when the class is loading line restrictions each
    //line restriction added to the combo box has never been seen before for a
    //given switch

    cboLineRestrictions.clear();

    BOCollection lrs = null;
    // With no switch chosen, the key value is null or empty, so lrs stays null and the combo ends
    // empty and disabled.
    if (cboSwitch.getKeyValue() != null && !cboSwitch.getKeyValue().equals(""))
      lrs = SwitchManager.getSwitchManager().getAssignableLineRestrictions(NumberUtil.getInteger(cboSwitch.getKeyValue()));

    if (lrs != null)
    {
      Iterator iter = lrs.iterator();
      while (iter.hasNext())
      {
        LineRestriction lr = (LineRestriction)iter.next();
        boolean addIt = true;

        for (int i=0; i < table.getRowCount(); i++)
        {
          Vector v = (Vector)table.getRowData(i);
          LineRestrictionCust lrc = (LineRestrictionCust)v.elementAt(0);

          // A match needs both the same switch pk and the same restriction name; the same name on
          // another switch is still offered.
          if (lrc.getPkSwitch().equals(lr.getPkSwitch()) && lrc.getLineRestriction().equals(lr.getLineRestriction()))
          {
            addIt = false;
            break;
          }
        }

        if (addIt)
          cboLineRestrictions.addItem(new Object[] {lr, lr.getLineRestriction()});
      }
    }

    cboLineRestrictions.setEnabled(cboLineRestrictions.getItemCount() > 0);
    cboLineRestrictions.setSelectedIndex(-1);
    // This must follow setSelectedIndex(-1): the deselection can fire GroupItemListener and enable
    // Add, so Add is disabled again here.
    btnAdd.setEnabled(false);
  }


  private class GroupItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      // Any change of restriction item, including a deselection, enables Add unless the sheet is
      // view-only.
      btnAdd.setEnabled(!custPropSheet.isViewOnly());
    }
  }

  private class ButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      // Any source other than Add is treated as Delete.
      if (ae.getSource() == btnAdd)
      {
        // An unsaved customer is saved first, after OK (result 0), so the new assignment can take
        // its pk; Cancel aborts the add.
        if (! custPropSheet.getCustomer().isPersistent())
        {
          int result = Display.okCancelMessageDialog(new SystemMessage("LR_CUST_SAVE"));
          if (result != 0)
            return;

          try
          {
            // The window is busy only during the save; finally clears it, and a failed save is
            // logged and stops the add.
            LineRestrictionPanel.this.setWindowBusy(true);
            custPropSheet.saveCustomerBO();
          }
          catch (Exception exp)
          {
            Log.error(exp);
            return;
          }
          finally
          {
            LineRestrictionPanel.this.setWindowBusy(false);
          }
        }

        processNewLineRestriction();
      }
      else
        processDeleteLineRestriction();
    }
  }

  private class LoadLineRestrictionData extends OldSwingWorker
  {
    /**
      * construct - Reads the customer's line restrictions in the worker thread.
      */
    public Object construct()
    {
      try
      {
        // The where clause is built from the customer's pk, so only this customer's assignments
        // are read.
        return BO.readCollection(LineRestrictionCust.class, "pk_customer = " + custPropSheet.getCustomer().getPkCustomer());
      }
      catch (Exception e)
      {
        // On error a message is shown and null is returned; finished then leaves the table empty.
        Display.message(new SystemMessage("Error"));
      }
      return null;
    }


    /**
      * finished - Called when worker thread completes, refills the table.
      */
    public void finished()
    {
      // The table is cleared and then refilled in the collection's order, using a running index.
      table.clear();

      Collection c = (Collection)get();
      int count = 0;

      if (c != null)
      {
        for (Iterator i = c.iterator(); i.hasNext();)
        {
          LineRestrictionCust lrc = (LineRestrictionCust)i.next();

          table.insertItem(count++, new Object[] {lrc, lrc.getSwitchID(), lrc.getLineRestriction()});
        }
      }

      // The combo is reloaded after the table is refilled, so the filtering compares against the
      // current assignments.
      reloadLineRestrictionComboBox();
    }
  }

  private class MyKeyListener extends KeyAdapter
  {
    public void keyPressed(KeyEvent ke)
    {
      if (ke.getKeyCode() == KeyEvent.VK_DELETE && !custPropSheet.isViewOnly())
        processDeleteLineRestriction();
    }
  }

  /**
   * Only a Delete action is added to the table menu; Delete is skipped while the sheet is
   * view-only.
   */
  class LineRestrictionAction extends AbstractAction
  {
    String type = "";

    public LineRestrictionAction(String type)
    {
      super(type);
      this.type = type;
    }

    public void actionPerformed(ActionEvent ae)
    {
      if (type.equals("New"))
        processNewLineRestriction();

      if (type.equals("Delete") && !custPropSheet.isViewOnly())
        processDeleteLineRestriction();
    }
  }
}
