/*
 * Builds a modal dialog for picking a property type for a SIP device setting, or for defining a
 * new one: bounded integer, long and string types with optional password editing, and enumerated
 * types with localized descriptions. Choosing a combo item toggles which input fields are shown.
 * OK turns the inputs into SQL statements, records each one through the session tool and a
 * temporary script file, runs them through the admin service, adds the new type to the combo box
 * and copies the selection to the parent field. EDIT loads an existing enumerated type into the
 * table and switches OK into a redefinition that deletes and re-inserts its parameters and values.
 * Combo items and the shared name list use the form package id, dot, code, which EDIT splits back
 * apart.
 */
package strata.sipdevice.tools;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypeBOKey;
import strata.common.bo.PropertyTypeEnum;
import strata.common.db.DBUtil;
import strata.common.gui.JEllipseField;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.SgTable;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class DefinePropertyTypeDialog 
                                  extends strata.c3c.gui.FrameworkDialog
                                  implements ActionListener
                                  {
  /**
   * Receives every generated statement followed by a separate ";\r\n" terminator, in parallel with
   * the temporary script file.
   */
  SIPDevicePropertyTool session = new SIPDevicePropertyTool();

  JButton btnOK;
  JButton btnEdit;
  JButton btnCancel;
  /**
   * Set by EDIT once an existing enumerated type is loaded. From then on, OK takes the enumeration
   * branch for any selection except the three bounded types, and it deletes the type's enum and
   * parameter rows instead of inserting a new PROP_TYPE row.
   */
  boolean propertyRedefinition = false;
  /**
   * Reader and writer used by tempPropTypeWriter; each call opens them again on the same file.
   */
  BufferedReader in;
  BufferedWriter out;
  
  /**
   * Only acted on when it is a JEllipseField, which then receives the chosen type's combo text;
   * any other object is stored but never notified.
   */
  Object parent;
  SIPDeviceSettingDef settingDef;
  
  JComboBox cboTypes;
  JLabel lblLowBound;
  JLabel lblHighBound;
  JNumberTextField txfLowBound;
  JNumberTextField txfHighBound;
  JLabel lblEnumName;
  JTextField txfEnumName;
  JLabel lblColumnWidths;
  JTextField txfColumnWidths;
  JLabel lblEnums;
  SgTable enumTable;
  JScrollPane scroller;
  JCheckBox ckbPassword;
  
  /**
   * Caller's list of "pkg.code" type names. The dialog adds the stock types to it, sorts it in
   * place and appends newly defined enumerated types, so the caller sees all of these changes.
   */
  ArrayList propTypeNames;

  /**
   * settingDef may be null, in which case no type is preselected.
   */
  public DefinePropertyTypeDialog(Object parentToNotify, SIPDeviceSettingDef settingDef, ArrayList propTypeNames)
  {
    // Modal dialog
    super(null, true);
    this.settingDef = settingDef;
    this.parent = parentToNotify;
    this.propTypeNames = propTypeNames;

    init();
  }

  private void init(){
    setTitle(strata.common.service.resource.ResourceManager.getString(this, "title"));

    cboTypes = new JComboBox();
    // Stock types that are always offered; the contains check below keeps them from being listed
    // twice when the caller's list already holds them.
    String[] stockItems = new String[]{"1.SIMPLE_STRING", "1.Y_N_TYPE", "1.YES_NO_TYPE", "1.TRUE_FALSE", 
                                       "1.LARGE_INTEGER", "1.BOUNDED_INTEGER", "1.BOUNDED_LONG", "1.BOUNDED_STRING", "1.ENUM"};
    
    for(int i = 0; i < stockItems.length; i++) {
      if (!propTypeNames.contains(stockItems[i])) propTypeNames.add(stockItems[i]);
    }
    // Plain string order on the whole "pkg.code" text, so "1.ENUM" sorts before "1.LARGE_INTEGER",
    // and every "1." entry comes before any "22." entry.
    Collections.sort(propTypeNames);
    Iterator i = propTypeNames.iterator();
    while (i.hasNext()) {
      String propTypeInfo = (String)i.next();
      cboTypes.addItem(propTypeInfo);
    }
    cboTypes.addActionListener(this);
    
    lblLowBound = new JLabel("Low");
    lblLowBound.setVisible(false);
    txfLowBound = new JNumberTextField(10);
    txfLowBound.setVisible(false);
    // Negative bounds are allowed in both fields, since the texts feed straight into the type code
    // and into the lowbound and highbound values.
    txfLowBound.setAllowsNegatives(true);
    
    lblHighBound = new JLabel("High");
    lblHighBound.setVisible(false);
    txfHighBound = new JNumberTextField(10);
    txfHighBound.setVisible(false);
    txfHighBound.setAllowsNegatives(true);
    
    lblEnumName = new JLabel("Enum Name");
    lblEnumName.setVisible(false);
    txfEnumName = new JLimitedTextField(30);
    txfEnumName.setVisible(false);
    
    lblColumnWidths = new JLabel("Column Widths");
    lblColumnWidths.setVisible(false);
    txfColumnWidths = new JLimitedTextField(7);
    // Default column widths offered for a new enumeration. If the user clears the field, OK
    // substitutes "0,150".
    txfColumnWidths.setText("25,125");
    txfColumnWidths.setVisible(false);
    
    ckbPassword = new JCheckBox("Password Type");
    ckbPassword.setVisible(false);
    
    lblEnums = new JLabel("Enum Values");
    lblEnums.setVisible(false);
    enumTable = new SgTable();
    
    // Anonymous model subclass that makes every cell editable, so keys and descriptions can be
    // typed directly into the table.
    SgTable.MyTableModel myTableModel = enumTable.new MyTableModel() {
      public boolean isCellEditable(int row, int col) {
        return true;
      }
    };
    enumTable.setModel(myTableModel);
    enumTable.setColumnNames(new String[] {"Key", "en_US Desc", "de_DE Desc"});
    // Pre-fills 100 blank rows as the editing area. On OK, only rows whose key and English
    // description are both non-empty become enum values.
    for(int i1 = 0; i1 < 100; i1++) {
      enumTable.addItem(new Object[] {"", "", ""});
    }
    
    scroller = new JScrollPane(enumTable);
    scroller.setVisible(false);
    
    // buttons
    btnOK = new JButton("OK");
    btnOK.addActionListener(this);
    btnEdit = new JButton("EDIT");
    btnEdit.addActionListener(this);
    btnCancel = new JButton("Cancel");
    btnCancel.addActionListener(this);
    
    // GridLayout keeps the single row and adds columns as needed, so all three buttons sit side by
    // side even though two columns are requested.
    JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
    pnlButtons.add(btnOK);
    pnlButtons.add(btnEdit);
    pnlButtons.add(btnCancel);

    JPanel pnlButtonsEast = new JPanel(new BorderLayout());
    pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
    pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    // Now put them together
    getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);
    
    JPanel mainPnl = new JPanel();
    mainPnl.add(cboTypes, BorderLayout.NORTH);
    // Preselects the existing setting's type in the same package-id dot code form as the items;
    // for this non-editable combo, text that is not in the list leaves the selection unchanged.
    if (settingDef != null){
      cboTypes.setSelectedItem(""+settingDef.getPropertyTypePackageID()+"."+settingDef.getPropertyTypeCode());
    }
    
    JPanel upperBoundsPanel = new JPanel();
    upperBoundsPanel.add(lblHighBound);
    upperBoundsPanel.add(txfHighBound);
    
    JPanel lowerBoundsPanel = new JPanel();
    lowerBoundsPanel.add(lblLowBound);
    lowerBoundsPanel.add(txfLowBound);
    
    JPanel boundsPanel = new JPanel(new BorderLayout());
    boundsPanel.add(lowerBoundsPanel, BorderLayout.NORTH);
    boundsPanel.add(upperBoundsPanel, BorderLayout.CENTER);
    boundsPanel.add(ckbPassword, BorderLayout.SOUTH);
    
    mainPnl.add(boundsPanel, BorderLayout.CENTER);
    
    JPanel namePanel = new JPanel();
    namePanel.add(lblEnumName);
    namePanel.add(txfEnumName);
    
    JPanel columnWidthsPanel = new JPanel();
    columnWidthsPanel.add(lblColumnWidths);
    columnWidthsPanel.add(txfColumnWidths);
    
    JPanel enumPanel = new JPanel(new BorderLayout());
    enumPanel.add(namePanel, BorderLayout.NORTH);
    enumPanel.add(columnWidthsPanel, BorderLayout.SOUTH);
    
    mainPnl.add(enumPanel, BorderLayout.SOUTH);
    mainPnl.add(scroller, BorderLayout.EAST);
    
    getContentPane().add(mainPnl, BorderLayout.CENTER);

    // Sizes the dialog with the optional fields hidden; the two visibility helpers call pack again
    // whenever they change what is shown.
    pack();
    setDialogLocation();
  }
  
  /**
   * Shows or hides the bounds inputs and the password checkbox, which all three bounded types
   * share, then repacks so the dialog fits its new contents.
   */
  private void setBoundedIntegerFields(boolean state) {
    lblLowBound.setVisible(state);
    lblHighBound.setVisible(state);
    txfLowBound.setVisible(state);
    txfHighBound.setVisible(state);
    ckbPassword.setVisible(state);
    this.pack();
  }
  
  /**
   * Shows or hides the enumeration name, column widths and value table, then repacks.
   */
  private void setEnumFields(boolean state) {
    lblEnumName.setVisible(state);
    txfEnumName.setVisible(state);
    lblColumnWidths.setVisible(state);
    txfColumnWidths.setVisible(state);
    lblEnums.setVisible(state);
    scroller.setVisible(state);
    this.pack();
  }
   
  /**
   * Appends writeLine to a fixed temporary SQL script file. It reads any existing content into
   * memory, rewrites it with a CRLF after each line, then writes writeLine with no line break and
   * closes. Callers write a statement and then ";\r\n" in separate calls, so the statement is the
   * unterminated last line when the next call runs. It therefore gets its own CRLF, and the file
   * ends up with "INSERT ..." on one line and ";" on the next. IO failures are printed and
   * skipped.
   */
  public void tempPropTypeWriter(String writeLine) {
    
    String dirName = "c:/provision/sql/";
    String fileName = "temp-propType.sql";
    ArrayList<String> temp1 = new ArrayList<String>();
    File tempPropType = new File(dirName+fileName);

    if (tempPropType.exists()){
      
      try {
      
        in = new BufferedReader(new FileReader(tempPropType));
        String line = in.readLine();  

        // readLine strips line terminators, which is why each kept line is written back with an
        // explicit CRLF.
        for (; line != null; line = in.readLine()){
          temp1.add(line);
          }
        in.close();

        // Opening the writer truncates the file; its whole content was read into temp1 first, so
        // it is written back in full.
        out = new BufferedWriter(new FileWriter("C:\\provision\\sql\\temp-propType.sql"));
        for(String s : temp1){
          out.write(s);
          out.write("\r\n");
          }
        }
      catch (IOException e){
        e.printStackTrace();
        }
      }
      
    else if(!tempPropType.exists()) {
      try {
        out = new BufferedWriter(new FileWriter("C:\\provision\\sql\\temp-propType.sql"));
        }
      catch (IOException e){
        e.printStackTrace();
        }  
      }

    // out is null only if this dialog has never opened a writer, and in that case nothing is
    // written.
    if (out == null) return;
    try{
      out.write(writeLine);
      out.close();
    }catch (IOException e){
      e.printStackTrace();
    }
  }
    
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    
    // Cancel only hides the dialog and leaves the parent field unchanged.
    if (source == btnCancel) {
      exit();
    }
    
    if (source == btnOK) {
      String selItem = (String)cboTypes.getSelectedItem();
      
      // The three bounded branches build the type code from the raw bound texts. For example, low
      // -5, high 100 and the password box ticked give "PW_BOUNDED_INTEGER_-5_100", which is then
      // offered as "1.PW_BOUNDED_INTEGER_-5_100". Each branch inserts a PROP_TYPE row in package
      // 1, lowbound and highbound parameters written as unquoted values, and an editor class
      // parameter.
      if ("1.BOUNDED_INTEGER".equals(selItem)) {
        String propTypeCode = "BOUNDED_INTEGER_"+txfLowBound.getText()+"_"+txfHighBound.getText();
        if (ckbPassword.isSelected()) propTypeCode = "PW_" + propTypeCode;
        
        ArrayList<String> qrys = new ArrayList<String>();
        qrys.add("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) VALUES('"+propTypeCode+"', 1, 'strata.common.property.BoundedInteger', 'N')");
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'lowbound', '"+propTypeCode+"', "+txfLowBound.getText()+")");
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'highbound', '"+propTypeCode+"', "+txfHighBound.getText()+")");
        // For integers, a password type only swaps the editor class; the long and string branches
        // also add a renderer class parameter.
        if (ckbPassword.isSelected()) {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('" + propTypeCode + "', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypePswdField')");
        } else {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypeTextField')");
        }
                
        // Each statement is logged to the session and to the temp script before execution, so it
        // is recorded even if execution then fails.
        for(String s : qrys) {
          session.sessionWriter(s);
          session.sessionWriter(";\r\n");
          tempPropTypeWriter(s);
          tempPropTypeWriter(";\r\n");
        }
        
        try {
          // On success the new code is added to the combo box and selected, so updateParent passes
          // it on.
          AdminManager.getAdminManager().getService().executeSQL(qrys, true);
          cboTypes.addItem("1."+propTypeCode);
          cboTypes.setSelectedItem("1."+propTypeCode);
        }
        catch(PersisterException e) {
          SQLException sql = e.getSQLException();
          if ((sql != null) && (sql.getErrorCode() == 1)) {
            
            cboTypes.addItem("1."+propTypeCode);
            cboTypes.setSelectedItem("1."+propTypeCode);
          } else {
            e.printStackTrace();
            return;
          }
        }
      }
      
      else if ("1.BOUNDED_LONG".equals(selItem)) {
        // Same flow as the integer branch, using the BoundedLong Java class and a
        // "BOUNDED_LONG_low_high" code.
        String propTypeCode = "BOUNDED_LONG_"+txfLowBound.getText()+"_"+txfHighBound.getText();
        if (ckbPassword.isSelected()) propTypeCode = "PW_" + propTypeCode;
        
        ArrayList<String> qrys = new ArrayList<String>();
        
        qrys.add("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) VALUES('"+propTypeCode+"', 1, 'strata.common.property.BoundedLong', 'N')");
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'lowbound', '"+propTypeCode+"', "+txfLowBound.getText()+")");
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'highbound', '"+propTypeCode+"', "+txfHighBound.getText()+")");
        if (ckbPassword.isSelected()) {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypePswdField')");
          // Password long types get both a password editor and a JPasswordField renderer
          // parameter.
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'rendererClassName','"+propTypeCode+"','javax.swing.JPasswordField')");
        } else {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypeTextField')");
        }
                
        for(String s : qrys) {
          session.sessionWriter(s);
          session.sessionWriter(";\r\n");
          tempPropTypeWriter(s);
          tempPropTypeWriter(";\r\n");
        }
        
        try {
          AdminManager.getAdminManager().getService().executeSQL(qrys, true);
          cboTypes.addItem("1."+propTypeCode);
          cboTypes.setSelectedItem("1."+propTypeCode);
        }
        catch(PersisterException e) {
          SQLException sql = e.getSQLException();
          if ((sql != null) && (sql.getErrorCode() == 1)) {
            
            cboTypes.addItem("1."+propTypeCode);
            cboTypes.setSelectedItem("1."+propTypeCode);
          } else {
            e.printStackTrace();
            return;
          }
        }
      }
      
      else if ("1.BOUNDED_STRING".equals(selItem)) {
        // Same flow as above, using the BoundedString class; the low and high texts are still
        // written as unquoted values.
        String propTypeCode = "BOUNDED_STRING_"+txfLowBound.getText()+"_"+txfHighBound.getText();
        if (ckbPassword.isSelected()) propTypeCode = "PW_" + propTypeCode;
        
        ArrayList<String> qrys = new ArrayList<String>();
        
        qrys.add("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) VALUES('"+propTypeCode+"', 1, 'strata.common.property.BoundedString', 'N')");
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'lowbound', '"+propTypeCode+"', "+txfLowBound.getText()+")");
       qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES('"+propTypeCode+"', 1, 1, 'highbound', '"+propTypeCode+"', "+txfHighBound.getText()+")");
        if (ckbPassword.isSelected()) {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypePswdField')");
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'rendererClassName','"+propTypeCode+"','javax.swing.JPasswordField')");
        } else {
          qrys.add("INSERT INTO prop_type_prm (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES ('"+propTypeCode+"', 1, 1, 'editorClassName','"+propTypeCode+"','strata.common.gui.PropTypeTextField')");
        }
                
        for(String s : qrys) {
          session.sessionWriter(s);
          session.sessionWriter(";\r\n");
          tempPropTypeWriter(s);
          tempPropTypeWriter(";\r\n");
        }
        
        try {
          AdminManager.getAdminManager().getService().executeSQL(qrys, true);
          cboTypes.addItem("1."+propTypeCode);
          cboTypes.setSelectedItem("1."+propTypeCode);
        }
        catch(PersisterException e) {
          SQLException sql = e.getSQLException();
          if ((sql != null) && (sql.getErrorCode() == 1)) {
            
            cboTypes.addItem("1."+propTypeCode);
            cboTypes.setSelectedItem("1."+propTypeCode);
          } else {
            e.printStackTrace();
            return;
          }
        }
      }
      
      else if ("1.ENUM".equals(selItem) || propertyRedefinition) {   
        
        // Ends any cell edit in progress so that the last typed value is in the model before the
        // rows are read.
        enumTable.stopAllCellEditing();
        String propTypeCode = txfEnumName.getText();
        // With no enumeration name, nothing is generated: a JEllipseField parent is reset to the
        // first combo item and the dialog closes.
        if (propTypeCode == null || propTypeCode.equals("")) {
          if (parent instanceof JEllipseField){
            cboTypes.setSelectedIndex(0);
            ((JEllipseField)parent).setText((String)cboTypes.getItemAt(0));
          }
          
          exit();
          return;
        }
        int numOfRows = enumTable.getRowCount();
       
        ArrayList<String> qrys = new ArrayList<String>();
        // A redefinition first clears the type's existing enum and parameter rows and keeps its
        // PROP_TYPE row; a new type gets a PROP_TYPE row marked as enumerated.
        if (propertyRedefinition) {
          qrys.add("DELETE prop_type_enum where property_type_code = "+DBUtil.q(propTypeCode)+" AND property_type_pkg_sid = 22 ");
          qrys.add("DELETE prop_type_prm WHERE property_type_code = "+DBUtil.q(propTypeCode)+" AND property_type_pkg_sid = 22 ");
        }
        else {
          qrys.add("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) VALUES("+DBUtil.q(propTypeCode)+", 22, 'strata.common.property.EnumType', 'Y')"); 
        }
        
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES(" + DBUtil.q(propTypeCode) + ", 22, 22, 'editorClassName', " + DBUtil.q(propTypeCode) + ", 'strata.common.gui.PropTypeComboBox')");
        // Uses the column widths text as typed, or "0,150" when it is empty.
        qrys.add("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, PARM_PROPERTY_TYPE_CODE, VALUE) VALUES(" + DBUtil.q(propTypeCode) + ", 22, 22, 'guiTableColumnWidths', " + DBUtil.q(propTypeCode) + ", " + DBUtil.q(StringUtil.isEmpty(txfColumnWidths.getText()) ? "0,150" : txfColumnWidths.getText()) + ")");
        boolean columnWidthsDefined = false;
        // count is both the number of accepted rows and the next display sequence, so accepted
        // rows get 0, 1, 2 in table order whatever blank rows lie between them. For example, keys
        // in rows 0 and 5 get sequences 0 and 1.
        int count = 0;
        for(int i = 0; i < numOfRows; i++){
          Vector v = enumTable.getRowData(i);
          String element = (String)v.elementAt(0);
          String enDesc = (String)v.elementAt(1);
          String deDesc = (String)v.elementAt(2);
          
          
          // A row needs a key and an English description. The key also serves as the abbreviation
          // in each locale row, and the German row is added only when its text is present.
          if (StringUtil.isNotEmpty(element) && StringUtil.isNotEmpty(enDesc)){
            qrys.add("INSERT INTO PROP_TYPE_ENUM (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_ELEMENT,DISPLAY_SEQUENCE) VALUES("+DBUtil.q(propTypeCode)+", 22, "+DBUtil.q(element)+","+(count++)+")");
            qrys.add("INSERT INTO PRP_TYP_ENUM_D (PK_LOCALE_CODE, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, ABBREVIATION, SHORT_DESCRIPTION) VALUES('en_US', 22, "+DBUtil.q(element)+", "+DBUtil.q(propTypeCode)+", "+DBUtil.q(element)+", "+DBUtil.q(enDesc)+")");
            if (StringUtil.isNotEmpty(deDesc)){
              qrys.add("INSERT INTO PRP_TYP_ENUM_D (PK_LOCALE_CODE, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, ABBREVIATION, SHORT_DESCRIPTION) VALUES('de', 22, "+DBUtil.q(element)+", "+DBUtil.q(propTypeCode)+", "+DBUtil.q(element)+", "+DBUtil.q(deDesc)+")");
            }
          }
        }
        
        // These statements are logged even when count is zero, although in that case they are not
        // executed below.
        for(String s : qrys) {
          session.sessionWriter(s);
          session.sessionWriter(";\r\n");
          tempPropTypeWriter(s);
          tempPropTypeWriter(";\r\n");
        }
        
        try {
          // With no accepted rows nothing is executed; as with an empty name, the parent is reset
          // to the first item and the dialog closes. For a redefinition, this leaves the stored
          // rows as they were.
          if (count > 0){
            AdminManager.getAdminManager().getService().executeSQL(qrys, true);
            // A redefined type is already in the combo box, so only a new one is added and
            // selected.
            if (!propertyRedefinition) {
              cboTypes.addItem("22."+propTypeCode);
              cboTypes.setSelectedItem("22."+propTypeCode);
            }
          } else {
            if (parent instanceof JEllipseField){
              cboTypes.setSelectedIndex(0);
              ((JEllipseField)parent).setText((String)cboTypes.getItemAt(0));
            }
            exit();
            return;
          }
        }
        catch(PersisterException e) {
          // Error code 1 again adds and selects the code. Other failures are only printed, and
          // unlike the bounded branches, the dialog still goes on to update the parent and close.
          SQLException sql = e.getSQLException();
          if ((sql != null) && (sql.getErrorCode() == 1)) {
            cboTypes.addItem("22."+propTypeCode);
            cboTypes.setSelectedItem("22."+propTypeCode);
          } else {
            e.printStackTrace();
          }
        }
        // Appended to the caller's list on every path that reaches here, including failed
        // execution and redefinition.
        propTypeNames.add("22."+propTypeCode);
      }
      // Reached after a bounded branch that succeeded or hit error code 1, after the enumeration
      // branch, and when OK is pressed on any other type, which simply passes the current
      // selection on.
      updateParent();
      exit();
    }
    
    // EDIT acts only on items outside package 1. Their text is split at the dot into a package id
    // and a code, so "22.COLORS" gives package 22 and code "COLORS".
    if (source == btnEdit) {
      // The name field is locked before any check, so it stays read-only even if nothing is
      // loaded.
      txfEnumName.setEditable(false);
      String selItem = (String) cboTypes.getSelectedItem();
      if (selItem != null && !selItem.startsWith("1")) {
        String[] parts = selItem.split("\\.");
        Integer pkgSid = NumberUtil.getInteger(parts[0]);
        String propTypeCode = parts[1];
        // Only enumerated types are loaded; for any other type, the button does nothing more.
        boolean isEnumerated = AdminManager.getAdminManager().getService().isPropertyEnumerated(pkgSid, propTypeCode);
        if (isEnumerated) {
          txfEnumName.setText(propTypeCode);
          PropertyTypeBOKey ptbok = new PropertyTypeBOKey(propTypeCode, pkgSid);
          try{
            PropertyType pt = (PropertyType)BO.read(ptbok);
            int index = 0;
            // Sorts by display sequence in descending order, with nulls first; each value is then
            // inserted at row 0, so the table ends up in ascending order. For example, sequences
            // 0, 1, 2 sort to 2, 1, 0, and inserting each at the top leaves 0, 1, 2 above the
            // blank rows.
            Collections.sort(pt.propertyTypeEnums, new Comparator(){
              public int compare(Object o1, Object o2){
                if (o1 == null) return -1;
                if (o2 == null) return 1;
                PropertyTypeEnum p1 = (PropertyTypeEnum)o1;
                PropertyTypeEnum p2 = (PropertyTypeEnum)o2;
                return p2.getDisplaySequence().intValue() - p1.getDisplaySequence().intValue();
              }
            });
            Iterator iter = pt.propertyTypeEnums.iterator();
            while (iter.hasNext()){
              PropertyTypeEnum pte = (PropertyTypeEnum)iter.next();
              String abbr = pte.getAbbreviation();
              String enDesc = pte.getDescriptionStrict("en_US");
              String deDesc = pte.getDescriptionStrict("de");
              enumTable.insertItem(index, new Object[]{abbr, enDesc, deDesc});
            }
            // Redefinition mode is switched on and EDIT is disabled, so the table cannot be loaded
            // twice and the next OK rewrites this type.
            propertyRedefinition = true;
            btnEdit.setEnabled(false);
            setEnumFields(true);
            // Restores the stored column widths, so they are written back unchanged unless the
            // user edits them.
            txfColumnWidths.setText(pt.getParameterValue("guiTableColumnWidths"));
          }
          catch(NoSuchBOException e){}
          catch(BOException e){}
            
            
        }
      }
    }
    // Each selection change first hides both optional groups, then shows the group matching the
    // new type; any other type shows neither.
    if (source == cboTypes) {
      String selItem = (String)cboTypes.getSelectedItem();
      setBoundedIntegerFields(false);
      setEnumFields(false);
      if ("1.BOUNDED_INTEGER".equals(selItem) || "1.BOUNDED_STRING".equals(selItem) || "1.BOUNDED_LONG".equals(selItem)) {
        setBoundedIntegerFields(true);
      }
      else if ("1.ENUM".equals(selItem)) {
        setEnumFields(true);
      }
      else if (selItem != null && !selItem.startsWith("1")) {
        
      }
    }
  }
  
  /**
   * Copies the selected combo text to the parent when the parent is a JEllipseField.
   */
  private void updateParent(){
    if (parent instanceof JEllipseField){
      String selItem = (String)cboTypes.getSelectedItem();
      ((JEllipseField)parent).setText((String)cboTypes.getSelectedItem());
    }
  }

  /**
   * Hides the dialog rather than disposing it, so a modal show returns to the caller, which can
   * then read the updated name list.
   */
  private void exit() { 
    this.setVisible(false);
  }
  
}
