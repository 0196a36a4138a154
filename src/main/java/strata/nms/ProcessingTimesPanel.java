/*
 * Shows a switch's processing-time entries in a table and lets the user add, edit or delete them
 * through buttons, a context menu, a double-click or the Delete key. Every route ends in
 * processNew, processEdit or processDelete. The first two open a ProcessingTimesPropertySheet and
 * register its proxy with the owning switch sheet. Delete marks the selected Config deleted, flags
 * the switch as modified and rebuilds the table. The isViewOnly flag is shared by every listener
 * and blocks changes once set, and the edit and delete buttons follow the table selection.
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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

public class ProcessingTimesPanel extends FrameworkSubPanel {


  /**
   * Owning switch sheet: new editor sheets are added to it as children, and its own view-only
   * state gates the buttons on selection.
   */
  private SwitchPropertySheet switchPropSheet;
  private SgTable table;
  private JButton btnNew;
  private JButton btnEdit;
  private JButton btnDel;
  private TableSelectionListener tableSelectionListener;
  private Switch sw;
  /**
   * Once true, every action handler returns without acting and setGroupPermission keeps Edit and
   * Delete disabled.
   */
  private boolean isViewOnly = false;
  private ProcessingTimesTableModel tableModel;

  public ProcessingTimesPanel(SwitchPropertySheet ps, Switch sw, boolean isViewOnly) {
    super(ps);
    switchPropSheet = ps;
    this.sw = sw;
    init();
    // Runs after init because it disables buttons that init creates.
    if (isViewOnly) setViewOnly();
  }

  public void setViewOnly() {
    this.isViewOnly = true;
    btnNew.setEnabled(false);
    btnEdit.setEnabled(false);
    btnDel.setEnabled(false);
  }

  /**
   * Builds the table and its listeners, lays out the button column to the right of the table, and
   * fills the table from the switch.
   */
  private void init() {

    table = new SgTable();
    table.enableCTXMenu( true );
    table.addActionToCTXMenu( new ProcessingWindowAction("New") );
    table.addActionToCTXMenu( new ProcessingWindowAction("Edit") );
    table.addActionToCTXMenu( new ProcessingWindowAction("Delete") );
    table.addKeyListener(new MyDeleteKeyListener());


    table.addMouseListener(tableSelectionListener);

    // The first column holds the Config object itself, which processEdit and processDelete read
    // back from the row data; its width is 0.
    int[] colWidths  = {0,100,100};
    String[] colLabels = {ResourceManager.getString(this, "object"),
                          ResourceManager.getString(this, "start"),
                          ResourceManager.getString(this, "end")};
    Object[] colTypes = {Config.class, String.class, String.class};
    table.setColumnTypes(colTypes);
    table.setColumnData( colWidths, colLabels);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
          // No selection disables Edit and Delete; otherwise they are enabled unless the parent
          // sheet is view-only.
          if (lsm.isSelectionEmpty()) {
            setGroupPermission(false);
          }
          else {
            setGroupPermission(!switchPropSheet.isViewOnly());
          }
        }
    });




    JScrollPane scroller = SgTable.createTableScrollPane(table);
    scroller.setPreferredSize( new Dimension(200, 200) );
    tableSelectionListener = new TableSelectionListener();
    table.addMouseListener(tableSelectionListener);
    JPanel tablePanel = SgTable.createPanel(scroller);
    tablePanel.setBackground(getBackground());
    tablePanel.setBorder(BorderFactory.createEmptyBorder(75, 75, 75, 75));
    JPanel btnPanel = new JPanel(new GridLayout(3, 1));
    ButtonActionListener buttonListener = new ButtonActionListener();
    btnNew = new JButton();
    register("btnNew",btnNew);
    btnNew.addActionListener(buttonListener);
    btnEdit = new JButton();
    register("btnEdit",btnEdit);
    btnEdit.addActionListener(buttonListener);
    // Edit and Delete start disabled until a row is selected.
    btnEdit.setEnabled(false);
    btnDel = new JButton();
    register("btnDel",btnDel);
    btnDel.addActionListener(buttonListener);
    btnDel.setEnabled(false);
    btnPanel.add(btnNew);
    btnPanel.add(btnEdit);
    btnPanel.add(btnDel);
    JPanel nePanel = new JPanel(new BorderLayout());
    nePanel.add(btnPanel, BorderLayout.NORTH);
    add(tablePanel, BorderLayout.CENTER);
    add(nePanel, BorderLayout.EAST);


    EventRegistry.getEventRegistry().registerSingleLocalAction("SWITCH_CHANGE_EVENT", new ActionDef() {
      public void doAction(String eventName,ParamSet args) {
      }
    });

    // Installs the first model so the table shows the switch's current entries.
    tableRefresh();




  }


  /**
   * Enables or disables Edit and Delete together, but this panel's view-only flag overrides a true
   * status.
   */
  private void setGroupPermission(boolean status) {
    btnEdit.setEnabled(status);
    btnDel.setEnabled(status);
    if (isViewOnly) {
      btnEdit.setEnabled(false);
      btnDel.setEnabled(false);
    }
  }

  /**
   * A null Config makes the sheet treat the entry as new. The sheet's proxy is registered as a
   * child of the switch sheet, and the sheet's destroy removes it from this panel.
   */
  private void processNew() {
    ProcessingTimesPropertySheet ps =
        new ProcessingTimesPropertySheet(null, this);
    ps.setVisible(true);
    switchPropSheet.addChild(ps.getProxy());
  }
  private void processEdit() {
    // Returns without acting when no row is selected.
    if (table.getSelectedRow() < 0) return;
    Vector v = table.getRowData(table.getSelectedRow());
    Config procTime = (Config) v.elementAt(0);
    ProcessingTimesPropertySheet ps =
        new ProcessingTimesPropertySheet(procTime, this);
    ps.setVisible(true);
    switchPropSheet.addChild(ps.getProxy());
  }


  private void processDelete() {
    if (table.getSelectedRow() < 0) return;
    Vector v = table.getRowData(table.getSelectedRow());
    Config configToDelete = (Config) v.elementAt(0);
      // Asks for confirmation with an OK/Cancel warning dialog; only OK, whose option value is 0,
      // deletes.
      Object[] o = {ResourceManager.getString(this, "deleteMessageProcessingTime")};
      JOptionPane infoPane = new JOptionPane(o,
                                            JOptionPane.WARNING_MESSAGE,
                                            JOptionPane.OK_CANCEL_OPTION);
      JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
      jd.show();
      Object retValue = infoPane.getValue();
      jd.dispose();
      Integer i = (Integer)retValue;
      // closing the dialog leaves no value
      if (i != null && i.intValue() == 0) {
        // The entry is only marked deleted, so the table model keeps skipping it while the switch
        // is flagged modified for a later save.
        configToDelete.delete();
        sw.setIsModified(true);
        tableRefresh();

      }
  }

  /**
   * Replaces the model instead of notifying the old one, so the table re-reads the switch's
   * current children; getTableModel then returns the new instance.
   */
  public void tableRefresh() {
    tableModel = new ProcessingTimesTableModel(sw);
    table.setModel(tableModel);
  }

  public Switch getSwitch() {
    return sw;
  }

  /**
   * Dispatches by source button; any source other than New or Edit falls through to delete.
   */
  private class ButtonActionListener implements ActionListener {

    public void actionPerformed(ActionEvent ae) {
      if (ae.getSource() == btnNew) {
        processNew();
      }
      else if (ae.getSource() == btnEdit) {
        processEdit();
      }
      else {
        processDelete();
      }
    }
  }

  private class TableSelectionListener extends MouseAdapter {

    public void mouseClicked(MouseEvent me) {
      // Only a double-click opens the editor, and never in view-only mode.
      if (me.getClickCount() == 2 && !isViewOnly) {
        processEdit();
      }

    }
  }

  private class MyDeleteKeyListener extends KeyAdapter {
     public void keyPressed(KeyEvent ke) {
       // Key code 127 is the Delete key, so pressing it on the table deletes the selected row
       // unless view-only.
       if (ke.getKeyCode() == 127 && !isViewOnly)
          processDelete();
     }
  }


  /**
   * Context-menu action whose display name also picks the operation, so the names passed in init
   * must be exactly New, Edit or Delete.
   */
  class ProcessingWindowAction extends AbstractAction {
    String type = "";
    public ProcessingWindowAction(String name) {
      super(name);
      type = name;
    }

    public void actionPerformed(ActionEvent event) {
      if (isViewOnly) return;
      if (type.equals("New")) {
        processNew();
      }
      if (type.equals("Edit")) {
        processEdit();
      }
      if (type.equals("Delete")) {
        processDelete();
      }
    }
  }

  public int getSelectedRow() {
    return table.getSelectedRow();
  }


  public ProcessingTimesTableModel getTableModel() {
    return tableModel;
  }



}
