/*
 * Lists a switch's line restrictions, read from its line class code collection, in a table. The
 * table has New, Edit and Delete buttons, a matching context menu, a Delete-key shortcut and
 * double-click to edit. New and Edit open a LineRestrictionPropertySheet as a child window of the
 * owning SwitchPropertySheet. Delete asks for confirmation, deletes the object, removes it from
 * the switch's collection and rebuilds the table model. Edit and Delete are enabled only while a
 * row is selected and neither this panel nor the owning sheet is view-only.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import strata.common.bo.LineRestriction;
import strata.common.bo.Switch;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

public class LineRestrictionPanel extends FrameworkSubPanel  {
  private SwitchPropertySheet switchPropSheet;
  private SgTable table;
  private JButton btnNew, btnEdit, btnDel;
  private TableSelectionListener tableSelectionListener;
  private Switch sw;
  /**
   * Once set by setViewOnly, setGroupPermission keeps Edit and Delete disabled whatever is
   * selected.
   */
  private boolean isViewOnly = false;

  public LineRestrictionPanel(SwitchPropertySheet ps, Switch sw, boolean isViewOnly) {
    super(ps);
    switchPropSheet = ps;
    this.sw = sw;
    // the buttons must exist before they can be disabled
    init();

    if(isViewOnly)
      setViewOnly();
  }


  /**
   * Clearing the buttons alone would not last, since a selection change re-enables them; the flag
   * set here prevents that.
   */
  public void setViewOnly() {
    this.isViewOnly = true;
    btnNew.setEnabled(false);
    btnEdit.setEnabled(false);
    btnDel.setEnabled(false);
  }

  private void init() {
    table = new SgTable();
    table.enableCTXMenu(true);
    // Each menu action runs only when the button of the same name is enabled, so the menu follows
    // the same selection and view-only rules.
    table.addActionToCTXMenu(new LCCAction("New"));
    table.addActionToCTXMenu(new LCCAction("Edit"));
    table.addActionToCTXMenu(new LCCAction("Delete"));    

    table.addKeyListener(new MyDeleteKeyListener());
    table.addMouseListener(tableSelectionListener);

    // Column 0 is zero-width and holds the LineRestriction object; edit and delete read it back
    // from element 0 of the selected row.
    int[] col_widths2 = {0, 50, 150, 150};
    String[] col_labels2 = {ResourceManager.getString(this, "object"),
      ResourceManager.getString(this, "LineRestriction"),
      ResourceManager.getString(this, "OriginalDesc"),
      ResourceManager.getString(this, "TerminatingDesc")};

    Object[] colTypes = {LineRestriction.class, String.class, String.class, String.class};
    table.setColumnTypes(colTypes);
    table.setColumnData(col_widths2, col_labels2);

     // An empty selection disables Edit and Delete; any selection enables them unless the owning
     // switch sheet is view-only.
     table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        if (lsm.isSelectionEmpty()) {
          setGroupPermission(false);
        } else {
          setGroupPermission(!switchPropSheet.isViewOnly());
        }
      }
    });

    JScrollPane scroller = SgTable.createTableScrollPane(table);
    scroller.setPreferredSize(new Dimension(200, 200));

    tableSelectionListener = new TableSelectionListener();
    table.addMouseListener(tableSelectionListener);

    JPanel tablePanel = SgTable.createPanel(scroller);
    JPanel btnPanel = new JPanel(new GridLayout(3,1));
    ButtonActionListener buttonListener = new ButtonActionListener();
    btnNew = new JButton();
    register("btnNew", btnNew);
    btnNew.addActionListener(buttonListener);
    btnEdit = new JButton();
    register("btnEdit", btnEdit);
    btnEdit.addActionListener(buttonListener);
    btnEdit.setEnabled(!isViewOnly);
    btnDel = new JButton();
    register("btnDel", btnDel);
    btnDel.addActionListener(buttonListener);
    btnDel.setEnabled(!isViewOnly);
    // Edit and Delete start disabled because no row is selected yet.
    btnEdit.setEnabled(false);
    btnDel.setEnabled(false);

    btnPanel.add(btnNew);
    btnPanel.add(btnEdit);
    btnPanel.add(btnDel);
    JPanel nePanel = new JPanel(new BorderLayout());
    nePanel.add(btnPanel,BorderLayout.NORTH);
    add(tablePanel, BorderLayout.CENTER);
    add(nePanel, BorderLayout.EAST);
    EventRegistry.getEventRegistry().registerSingleLocalAction("SWITCH_CHANGE_EVENT", new ActionDef() {
        public void doAction(String eventName, ParamSet args) {

        }
      });

    // Fills the table from the switch's current collection.
    tableRefresh();
  }

  /**
   * setGroupPermission(true) still disables both buttons while isViewOnly is set.
   */
  private void setGroupPermission(boolean status) {
    btnEdit.setEnabled(status);
    btnDel.setEnabled(status);
    if(isViewOnly) {
      btnEdit.setEnabled(false);
      btnDel.setEnabled(false);
    }
  }

  private void processNewLineRestriction() {
    // Passing null instead of an existing restriction opens the sheet for a new entry, with this
    // panel as its owner.
    LineRestrictionPropertySheet ps = new LineRestrictionPropertySheet(null, this);
    ps.setVisible(true);
    switchPropSheet.addChild(ps.getProxy());
  }

  private void processEditLineRestriction() {
    // Reads the hidden LineRestriction from column 0 of the selected row.
    Vector v = table.getRowData(table.getSelectedRow());
    LineRestriction lcc = (LineRestriction)v.elementAt(0);
    LineRestrictionPropertySheet ps = new LineRestrictionPropertySheet(lcc, this);
    ps.setVisible(true);
    switchPropSheet.addChild(ps.getProxy());
  }

  private void processDeleteLineRestriction() {
    Vector v = table.getRowData(table.getSelectedRow());
    LineRestriction lcc = (LineRestriction)v.elementAt(0);
    Object[] o = {ResourceManager.getString(this, "deleteMessageLCC")};
    JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
    // The dialog from createDialog is modal, so show returns only after the user has closed it,
    // and getValue then holds the choice.
    jd.show();
    Object retValue = infoPane.getValue();
    jd.dispose();
    // A button choice is returned as an Integer option code, such as OK_OPTION.
    Integer i = (Integer)retValue;
    // closing the dialog without choosing leaves the value null
    if (i != null && i.intValue() == JOptionPane.OK_OPTION) {
      // Delete the object, drop it from the switch's collection, then rebuild the model so the row
      // disappears.
      lcc.delete();
      sw.getLineClassCodes().remove(lcc);
      tableRefresh();
    }
  }

  public void tableRefresh() {
    // Each refresh builds a new model over the switch's live collection.
    table.setModel(new LineRestrictionTableModel(sw.getLineClassCodes()));
  }

  public Switch getSwitch() {
    return sw;
  }

  private class ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      // Only the three buttons use this listener, so any source other than New or Edit is Delete.
      if (ae.getSource() == btnNew) {
        processNewLineRestriction();
      } else if (ae.getSource() == btnEdit) {
        processEditLineRestriction();
      } else {
        processDeleteLineRestriction();
      }
    }
  }

  private class TableSelectionListener extends MouseAdapter {
    public void mouseClicked(MouseEvent me) {
      // A double click opens the clicked restriction for editing.
      if (me.getClickCount() == 2) {
        processEditLineRestriction();
      }
    }
  }
  
  private class MyDeleteKeyListener extends KeyAdapter {
    public void keyPressed(KeyEvent ke) {
      // Checking btnDel.isEnabled() makes the key follow the same selection and view-only rules as
      // the button.
      if (ke.getKeyCode() == KeyEvent.VK_DELETE && btnDel.isEnabled()) {
        processDeleteLineRestriction();
      }
    }
  }

  class LCCAction extends AbstractAction {
    /**
     * Holds the label the action was created with; actionPerformed compares it with "New", "Edit"
     * and "Delete".
     */
    String type = "";

    public LCCAction(String name) {
      super(name);
      type=name;
    }

    public void actionPerformed(ActionEvent event) {
      if(type.equals("New") && btnNew.isEnabled())
        processNewLineRestriction();
      if(type.equals("Edit") && btnEdit.isEnabled())
        processEditLineRestriction();
      if(type.equals("Delete") && btnDel.isEnabled())
        processDeleteLineRestriction();
    }
  }
}
