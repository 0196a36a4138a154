/*
 * Manages a customer's IDP entries on the customer property sheet: a three-column table of the
 * customer's IDP list, with New, Edit and Delete reached by buttons, a context menu, double-click
 * and the Delete key. The table is never filled row by row. Changes go into the customer's IDP
 * list, then refreshTable fires the local "IDPTableRefresh" event, and the handler registered in
 * the constructor rebuilds the model from that list. New and Edit open an IDPPropertySheet whose
 * proxy becomes a child of the property sheet. The event registration made in the constructor is
 * removed in destroy.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.IDP;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

public class IDPPanel extends FrameworkSubPanel
{
  static final long serialVersionUID = -1477836112751363564L;
  SgTable idpTable;
  IDPTableModel idpTableModel;
  JButton newIDP, editIDP, delIDP;
  IDPButtonListener idpButtonListener;
  CustomerPropertySheet custPropSheet;
  TableSelectionListener tableSelectionListener;
  /**
   * Handle returned by registerClientAction; unregistering needs it to remove this panel's handler
   * and no other.
   */
  private ObjID eventID;

  public IDPPanel(CustomerPropertySheet ps)
  {
    super(ps);
    custPropSheet = ps;

    idpTable = new SgTable();
    String[] columnLabels = {ResourceManager.getString(this, "object"), ResourceManager.getString(this, "idp"), ResourceManager.getString(this, "switchName")};
    // Column 0 gets no width but holds the IDP object itself; edit and delete read the IDP back
    // from element 0 of the row data.
    int[] columnWidths = {0, 100, 100};
    Object[] colTypes = {IDP.class, String.class, String.class};
    idpTable.setColumnTypes(colTypes);
    idpTable.setColumnData(columnWidths, columnLabels);

    idpTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent evt)
        {
          ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
          // An empty selection disables Edit and Delete and leaves New enabled; a selection enables
          // all three. In both cases nothing is enabled if the property sheet is view-only.
          if (lsm.isSelectionEmpty())
          {
            setPermission(false);
            newIDP.setEnabled(!custPropSheet.isViewOnly);
          }
          else setPermission(!custPropSheet.isViewOnly);
        }
      }
    );

    idpTable.addKeyListener(new MyKeyListener());
    JScrollPane idpScroller = SgTable.createTableScrollPane(idpTable);
    idpScroller.setPreferredSize(new Dimension(200, 200));
    tableSelectionListener = new TableSelectionListener();
    idpTable.addMouseListener(tableSelectionListener);
    JPanel idpTablePanel = SgTable.createPanel(idpScroller);

    JPanel btnPanel = new JPanel(new GridLayout(3, 1));
    idpButtonListener = new IDPButtonListener();

    newIDP = new JButton();
    this.register("newButton", newIDP);
    newIDP.addActionListener(idpButtonListener);

    editIDP = new JButton();
    this.register("editButton", editIDP);
    editIDP.addActionListener(idpButtonListener);

    delIDP = new JButton();
    this.register("delButton", delIDP);
    delIDP.addActionListener(idpButtonListener);

    // No row is selected yet, so only New starts enabled; the selection listener changes this
    // later.
    editIDP.setEnabled(false);
    delIDP.setEnabled(false);

    btnPanel.add(newIDP);
    btnPanel.add(editIDP);
    btnPanel.add(delIDP);

    JPanel nePanel = new JPanel(new BorderLayout());
    nePanel.add(btnPanel, "North");

    this.add(idpTablePanel, "Center");
    this.add(nePanel, "East");

    registerForTableUpdateEvents();

    // Context-menu items run through CGAction, which does nothing while the sheet is view-only.
    idpTable.enableCTXMenu(true);
    idpTable.addActionToCTXMenu(new CGAction("New"));
    idpTable.addActionToCTXMenu(new CGAction("Edit"));
    idpTable.addActionToCTXMenu(new CGAction("Delete"));
  }

  public void destroy()
  {
    super.destroy();
    // Without this the handler stays registered after the panel is destroyed and still rebuilds
    // its table on each refresh event.
    unregisterForTableUpdateEvents();
  }

  /**
   * Only the buttons are disabled here; later selection changes still check isViewOnly, so they
   * stay off.
   */
  public void setViewOnly()
  {
    newIDP.setEnabled(false);
    editIDP.setEnabled(false);
    delIDP.setEnabled(false);
  }

  /**
   * Only the customer's list changes; the table shows the new entry only after refreshTable is
   * called.
   */
  public void updateIDPList(IDP newIDP)
  {
    custPropSheet.getCustomer().addIDPToList(newIDP);
  }

  public BOCollection getCurrentIDPList()
  {
    return custPropSheet.getCustomer().getIDPList();
  }

  public void setPermission(boolean status)
  {
    newIDP.setEnabled(status);
    editIDP.setEnabled(status);
    delIDP.setEnabled(status);
  }

  public void refreshTable()
  {
    // The table is refreshed through the event registry, so the handler registered for
    // "IDPTableRefresh" builds the new model.
    EventRegistry.getEventRegistry().fireLocalEvent("IDPTableRefresh");
  }

  private void registerForTableUpdateEvents()
  {
    eventID = EventRegistry.getEventRegistry().registerClientAction("IDPTableRefresh",
      new ActionDef()
      {
        public void doAction(String eventName, ParamSet ps)
        {
          // A new model wraps the customer's current IDP list each time, so the table reflects
          // adds and deletes made to that list.
          idpTable.setModel(new IDPTableModel(custPropSheet.getCustomer().getIDPList()));
        }
      }
    );
  }

  private void unregisterForTableUpdateEvents()
  {
    EventRegistry.getEventRegistry().unregisterClientAction("IDPTableRefresh", eventID);
  }

  public void processNewIDP()
  {
	// A null IDP is passed here, while processEditIDP passes the selected one to the same property
	// sheet.
	IDP thisIDP = null;
    IDPPropertySheet idpps = new IDPPropertySheet(thisIDP, this, custPropSheet.getCustomer());
    idpps.setVisible(true);
    custPropSheet.addChild(idpps.getProxy());
  }

  public void processEditIDP()
  {
    // getSelectedRow is -1 with no selection, so a double-click or menu Edit without a selected
    // row does nothing.
    if (idpTable.getSelectedRow() < 0) return;
    Vector v = (Vector)idpTable.getRowData(idpTable.getSelectedRow());
    IDP selectedIDP = (IDP)v.elementAt(0);
    IDPPropertySheet idpps = new IDPPropertySheet(selectedIDP, this, custPropSheet.getCustomer());
    idpps.setVisible(true);
    custPropSheet.addChild(idpps.getProxy());
  }

  public void processDeleteIDP()
  {
    if (idpTable.getSelectedRow() < 0) return;
    Vector v = (Vector)idpTable.getRowData(idpTable.getSelectedRow());
    IDP selectedIDP = (IDP)v.elementAt(0);
    Object o[] = { ResourceManager.getString(this,"deleteMessage") };
    // OK_CANCEL_OPTION returns OK_OPTION, which has the same value (0) as YES_OPTION, so OK passes
    // the check below; closing the dialog leaves the value null.
    JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
    jd.show();
    Object retValue = infoPane.getValue();
    Integer i = (Integer)retValue;
    if (i != null && i.intValue() == JOptionPane.YES_OPTION)
    {
      try
      {
        // A second Yes/No confirmation follows; anything but Yes returns before the IDP is
        // touched.
        Object[] objs = { ResourceManager.getString(this, "reallyDeleteMessage")};
        infoPane = new JOptionPane(objs, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
        jd.show();
        retValue = infoPane.getValue();
        i = (Integer)retValue;
        if (i == null || i.intValue() != JOptionPane.YES_OPTION) return;
      }
      catch (Exception e){}

      // The IDP's customer key is cleared before it leaves the customer's list, and the table is
      // then rebuilt from that list.
      selectedIDP.setPkCustomer(null);
      custPropSheet.getCustomer().deleteIDPFromList(selectedIDP);
      refreshTable();
    }
  }

  private class IDPButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      // Any source other than New or Edit counts as Delete.
      if (ae.getSource() == newIDP) processNewIDP();
      else if (ae.getSource() == editIDP) processEditIDP();
      else processDeleteIDP();
    }
  }

  private class TableSelectionListener extends MouseAdapter
  {
	  public void mouseClicked(MouseEvent me)
    {
	    if (me.getClickCount() == 2 && me.getSource() == idpTable)
        processEditIDP();
    }
  }

  private class MyKeyListener extends KeyAdapter
  {
    public void keyPressed(KeyEvent ke)
    {
      // The Delete key is ignored while the sheet is view-only, like the Delete button.
      if (ke.getKeyCode() == KeyEvent.VK_DELETE && !custPropSheet.isViewOnly)
        processDeleteIDP();
    }
  }

  /**
   * The type string is both the menu label and the key that actionPerformed dispatches on.
   */
  class CGAction extends AbstractAction
  {
    String type = "";

    public CGAction(String type)
    {
      super(type);
      this.type = type;
    }

    public void actionPerformed(ActionEvent ae)
    {
      if (custPropSheet.isViewOnly) return;

      if (type.equals("New"))
        processNewIDP();

      if (type.equals("Edit"))
        processEditIDP();

      if (type.equals("Delete"))
        processDeleteIDP();
    }
  }
}
