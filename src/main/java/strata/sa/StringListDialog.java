/*
 * Modal dialog that edits a list stored as XML in a Property's string value, with one table row
 * per "E" element and columns for number, active, value and comment. init lays out the table and
 * buttons, then calls loadData, which wraps the property in StringListTableModel. That model
 * parses the value into a DOM Document and writes the reserialized document back into the property
 * after each cell edit. Because edits reach the property at once, Cancel tries to restore the
 * value from the source feature member or group of the property's action and reloads; OK here only
 * commits the open cell edit before hiding.
 */
package strata.sa;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.dms100.feature.SC;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class StringListDialog extends FrameworkDialog implements ActionListener {

  JButton btnOK;
  /**
   * Maximum text length for each cell editor; the three-argument constructor sets it before init,
   * so the editor built there gets the caller's value.
   */
  int entryLength = 40;
  /**
   * Entry count used when an empty list is created and when the XML is parsed; it stays 20 unless
   * the property type defines overrideListSize.
   */
  int listSize = 20;
  Object parent;
  protected Property prop;
  SgTable table;

  Object[] columnTypes = null;
  String[] columnNames = null;
  int[] columnWidths = null;


  /**
   * Both fields are set before init because init reads the property's type parameters for title
   * and list size and loads its value.
   */
  public StringListDialog(Object parentToNotify, Property prop) {
    super(Framework.getC3C().getMainFrame(), true);
    this.parent = parentToNotify;
    this.prop = prop;
    init();
  }

  public StringListDialog(Object parentToNotify, Property prop, int _entryLength) {
    super(Framework.getC3C().getMainFrame(), true);
    this.parent = parentToNotify;
    this.prop = prop;
    this.entryLength = _entryLength;
    init();
  }

  /**
   * Title and list size are resolved first so that loadData, run last, builds the model with the
   * final listSize.
   */
  protected void init() {
    setTitle(ResourceManager.getString(this, getTitleLabel()));
    setListSize();

    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(5, 5, 5, 5);

    JLabel lblFeature = new JLabel();
    register(lblFeature, "lblFeature");
    panel.add(lblFeature, gbc);

    JLabel lblFeatureCode = new JLabel();
    gbc.gridx++;
    panel.add(lblFeatureCode, gbc);

    // Moves the position before delegating to the table's own tab handling: backwards (direction
    // 1002) with currRow below the row count steps one column left, or from column 0 goes to the
    // previous row at column getColumnCount(). Otherwise column 0 also goes to the previous row's
    // end, and any other column steps right, e.g. row 2 col 1 becomes row 2 col 2.
    table = new SgTable() {
      protected void tabToNextEditableCell(int direction, int currRow, int currCol) {
        int maxCol = StringListDialog.this.table.getColumnCount();
        int maxRow = StringListDialog.this.table.getRowCount();
        final int minCol = 0;
        // 1002: tabbing backwards
        if (direction == 1002 && currRow < maxRow) {
          if (currCol <= minCol) {
            currCol = maxCol;
            currRow--;
          } else
            currCol--;
        }
        else if (currCol <= minCol) {
          currCol = maxCol;
          currRow--;
        } else
          currCol++;
        super.tabToNextEditableCell(direction, currRow, currCol);
      }
    };
    table.setDefaultEditor(Object.class, new LengthLimitEditor(this.entryLength));
    table.setColumnTypes(getColumnTypes());
    table.setColumnNames(getColumnNames());
    table.setColumnWidths(getColumnWidths());

    JPanel pnlTable = table.createPanel(table.createTableScrollPane(table));
    pnlTable.setPreferredSize(new Dimension(450, 360));

    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.weighty = 1.0;
    panel.add(pnlTable, gbc);

    btnOK = new JButton();
    register(btnOK, "btnOK");
    btnOK.addActionListener(this);
    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(btnOK, gbc);

    btnCancel = new JButton();
    register(btnCancel, "btnCancel");
    btnCancel.addActionListener(this);
    gbc.gridx++;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 0.0;
    panel.add(btnCancel, gbc);

    getContentPane().add("Center", panel);
    pack();
    setDialogLocation();
    loadData();
  }

  /**
   * A missing overrideListSize parameter leaves listSize as it is; a present value must parse as a
   * decimal int.
   */
  protected void setListSize() {
    try {
      this.listSize = Integer.parseInt(this.prop.getType().getParameterValue("overrideListSize"));
    } catch (ParameterNotFoundException e) {
    }
  }

  /**
   * With a null property no model is set; the column types are applied again after each model
   * swap.
   */
  protected void loadData() {
    if (this.prop == null)
      return;
    table.setModel(new StringListTableModel(this.prop));
    table.setColumnTypes(getColumnTypes());
  }

  /**
   * Table model over a DOM Document parsed from the property's XML; each element named "E", found
   * at any depth in document order, is one row, and its attributes a, p, n and d feed the cells.
   */
  class StringListTableModel extends SgAbstractTableModel {

    private Document doc;
    private Property prop;

    StringListTableModel(Property prop) {
      this.prop = prop;
      try {
        // A null, blank or literal "null" value is replaced in the property itself by an empty
        // list of listSize entries before parsing.
        if (prop.getValue() == null || prop.getValue().trim().equals("") || prop.getValue().equals("null")) {
          prop.setValue(CallListUtils.createEmptyCallList(listSize));
        }
        this.doc = CallListUtils.generateDocFromXMLString(prop.getValue(), listSize);
      } catch (Exception e) {
        // If creating or parsing fails, doc stays null, so the model reports zero rows and ignores
        // reads and writes.
        Log.error(e, "Error parsing XML based Call List");
      }
    }

    public int getRowCount() {
      if (this.doc != null)
        return this.doc.getElementsByTagName("E").getLength();
      return 0;
    }

    /**
     * Column 0 gives the 1-based row number, e.g. row 0 gives "1."; column 1 is true only when a
     * reads "true" in any case; column 2 shows the localized privateValue text instead of n when p
     * is "true"; other columns give null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (this.doc == null || rowIndex >= this.doc.getElementsByTagName("E").getLength()) {
        return "";
      }
      NodeList nl = this.doc.getElementsByTagName("E");
      Element element = (Element)nl.item(rowIndex);
      switch (columnIndex) {
        case 0:
          return rowIndex + 1 + ".";
        case 1:
          return new Boolean(element.getAttribute("a"));
        case 2:
          boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();
          if (privateNumber) {
            return ResourceManager.getString(this, "privateValue");
          } else {
            return element.getAttribute("n");
          }
        case 3:
          return element.getAttribute("d");
      }
      return null;
    }

    /**
     * A null value is stored as an empty string; column 1 must receive a Boolean and columns 2 and
     * 3 a String.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (this.doc == null || rowIndex >= this.doc.getElementsByTagName("E").getLength()) {
        return;
      }
      if (aValue == null) {
        aValue = new String("");
      }
      NodeList nl = this.doc.getElementsByTagName("E");
      Element element = (Element)nl.item(rowIndex);
      switch (columnIndex) {
        case 0:
          break;
        case 1:
          element.setAttribute("a", ((Boolean)aValue).toString());
          break;
        case 2:
          element.setAttribute("n", (String)aValue);
          break;
        case 3:
          element.setAttribute("d", (String)aValue);
          break;
      }
      // After every call that gets past the row check, even a column-0 no-op, the whole document
      // is serialized with newlines stripped and replaces the property value.
      try {
        prop.setValue(StringUtil.stripString(SC.generateXMLStringFromDoc(this.doc), '\n'));
      } catch (PropertyTypeException e) {
        Log.error(e, "Error setting DN_LIST value: " + StringUtil.stripString(SC.generateXMLStringFromDoc(this.doc), '\n'));
      }
    }

    /**
     * No check on doc or rowIndex is made here, so callers must ask only about rows below
     * getRowCount. Private entries keep column 2 read-only, so the masked text is never written
     * into n.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        return false;
      }
      if (columnIndex == 2) {
        NodeList nl = this.doc.getElementsByTagName("E");
        Element element = (Element)nl.item(rowIndex);
        boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();
        if (privateNumber)
          return false;
      }
      return true;
    }
  }

  /**
   * On Cancel, open edits are stopped first so a pending value lands in the property before
   * cancelSelectedList replaces it.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == btnCancel) {
      table.stopAllCellEditing();
      cancelSelectedList();
      setVisible(false);
    }
    if (source == btnOK) {
      updateParent();
      setVisible(false);
    }
  }

  /**
   * The model already writes each edit into the property, so committing the open cell editor is
   * all OK needs here.
   */
  protected void updateParent() {
    table.stopAllCellEditing();
  }

  /**
   * Builds a new JLimitedTextField limited to the given length for every edit and reads back its
   * text.
   */
  class LengthLimitEditor extends TableCellPropertyEditor {

    private int length = -1;
    private JTextField txf;

    public LengthLimitEditor(int length) {
      this.length = length;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      txf = new JLimitedTextField(length);
      txf.setText((String) value);
      return txf;
    }

    public Object getCellEditorValue() {
      return ((JTextField) txf).getText();
    }
  }

  protected String getTitleLabel() {
    String titleLabel = "title";
    try {
      titleLabel = this.prop.getType().getParameterValue("title");
    } catch (ParameterNotFoundException e) {
    }
    return titleLabel;
  }

  protected Object[] getColumnTypes() {
    if (columnTypes != null)
      return columnTypes;
    columnTypes = new Object[]{String.class, Boolean.class, String.class, Object.class};
    return columnTypes;
  }

  protected String[] getColumnNames() {
    if (columnNames != null)
      return columnNames;
    columnNames = new String[]{" ", ResourceManager.getString(this, "active"), ResourceManager.getString(this, "value"), ResourceManager.getString(this, "comment")};
    return columnNames;
  }

  protected int[] getColumnWidths() {
    if (columnWidths != null)
      return columnWidths;
    columnWidths = new int[]{-35, -40, 45, 200};
    return columnWidths;
  }

  /**
   * Puts back the value of the same-named property on the action's source feature member or source
   * group; any other property type, or a missing source, keeps its value. loadData then rebuilds
   * the model, so a blank restored value becomes a fresh empty list.
   */
  private void cancelSelectedList() {
    String dns = null;
    try {
      if (prop instanceof FeaturePropertyMember) {
        FeatureMember fm = ((FeaturePropertyMember) prop).getFeatureMember();
        if (fm != null && fm.getAction() != null && fm.getAction().getSourceFeatureMember() != null) {
          FeatureMember sfm = fm.getAction().getSourceFeatureMember();
          dns = sfm.getPropertyValue(prop.getName());
          prop.setValue(dns);
        }
      } else if (prop instanceof GroupProperty) {
        Group group = ((GroupProperty) prop).getGroup();
        if (group != null && group.getAction() != null && group.getAction().getSourceGroup() != null) {
          Group sGroup = group.getAction().getSourceGroup();
          dns = sGroup.getPropertyValue(prop.getName());
          prop.setValue(dns);
        }
      }
      loadData();
    } catch (PropertyTypeException e) {
      Log.error(e, "Error setting DN/Alias value: " + StringUtil.stripString(dns, '\n'));
    }
  }

}
