/*
 * Two-column table model over a collection of report parameter definitions. Column 0 returns the
 * definition object itself and column 1 its value as text. An edit to column 1 turns whatever the
 * editor hands back (a code/text array, a folder tree entry, a date or plain text) into a stored
 * string value, sometimes sets a key as well, and then refreshes the whole table. Date-time values
 * are stored as "MM/dd/yyyy hh:mm a" and shown in the default locale's default pattern. Editing
 * depends on the column, the client's role and the inherited enabled flag.
 */
package strata.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.ReportParamDef;
import strata.common.gui.Display;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * Table model for the Report Control Panel table.
 */

public class ReportParmTableModel extends SgAbstractTableModel {
  /**
   * May be null when the no-argument constructor is used; the table then reports zero rows and
   * null values.
   */
  private BOCollection parms;


  public ReportParmTableModel() {
  }

  public ReportParmTableModel(final BOCollection parms) {
    this();
    this.parms = parms;
  }

  public int getRowCount() {
    if (parms != null) return parms.size();
    else
      return 0;
  }

  public Object getValueAt(final int row, final int col) {
    if (parms == null) return null;

    // Walks the iterator up to the requested row, so a lookup takes time linear in the row index;
    // a row past the end leaves p null and the method returns null.
    Iterator iter = parms.iterator();
    int i = 0;
    ReportParamDef p = null;
    while (iter.hasNext()) {
      if (i++ == row) {
        p = (ReportParamDef) iter.next();
        break;
      } else
        iter.next();
    }

    if (p != null)
      switch (col) {
        case 0:
          return p;
        case 1:
          String valString = null;

          try {
            // A value stored in the fixed pattern is reformatted for display. A value that does
            // not parse, including null, falls to the catch and is returned unchanged, with null
            // shown as an empty string.
            Date d = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(p.getParameterValue());
             valString = new SimpleDateFormat().format(d);
            return valString;

          } catch (Exception e) {
            return (p.getParameterValue() != null ? p.getParameterValue() : "");
          }

      }
    return null;
  }

  public void setValueAt(final Object value, final int row, final int col) {
    String valString = "";
    Integer key = null;

    if (col == 1) {
        ReportParamDef parm = (ReportParamDef) parms.get(row);

        if (parm != null) {
          // An array value holds a code or key at index 0 and display text at index 1; for
          // enumerated types only index 0 is stored as the value.
          if (value instanceof Object[]) {
            if (parm.getType().isEnumerated()) {
              valString = (String) ((Object[]) value)[0];
            } else {
              String v1 = (String)((Object[])value)[0];
              String v2 = (String)((Object[])value)[1];
              // When the two elements differ, P_SWITCH_TYPE stores element 0 as its text key and
              // element 1 as its value, and P_MODEL stores element 0 as its value. Any other
              // parameter uses a numeric element 0 as its key, e.g. {"42","North"} sets key 42 and
              // value "North", while a non-numeric element 0 becomes the value. Equal elements
              // store element 1.
              if (!v1.equals(v2)) {
                if (parm.getParamCode().equals("P_SWITCH_TYPE")) {
                  parm.setParameterTextKey(v1);
                  valString = v2;

                } else if (parm.getParamCode().equals("P_MODEL")) {
                  valString = v1;
                } else {

                  try {
                    key = Integer.valueOf(v1);
                    parm.setParameterKey(key);
                    valString = v2;

                  } catch (NumberFormatException nfe) {
                    valString = v1;
                  }
                }
              } else
                valString = v2;
            }

          } else if (value instanceof JTreeComboBox.ListEntry) {

            // A folder picked in the tree combo supplies the folder SID as key and the folder name
            // as value.
            UserFolderNode gn = (UserFolderNode) ((JTreeComboBox.ListEntry) value).getObject();
            key = gn.getFolderSID();
            parm.setParameterKey(key);
            valString = gn.getNodeName();

          } else if (parm.getPropertyTypeCode().equals("DATE_TIME")) {
            // Text in the default display pattern is converted to the stored pattern, and
            // valString stays empty if parsing fails. A Date value then takes precedence and is
            // formatted directly.
            try {
              Date d = new SimpleDateFormat().parse(value.toString());
              valString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(d);
            } catch (Exception e) {}

            if (value != null && value instanceof java.util.Date) {
              valString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(value);
            }
          } else {
            PropertyType propType = parm.getType();

            // A null edit clears both key and value. Non-empty text is normalized by the
            // parameter's property type. A rejected value is logged, any system message is shown
            // to the user, and the value is cleared.
            if (value == null) {
              parm.setParameterKey(null);
              valString = "";
            } else {
              valString = value.toString();
            }
            try {
              if (!valString.equals("")) {
                valString = propType.formatValue(valString, null);
              }
            } catch (PropertyTypeException e) {
              Log.debug("C3CD00022-PropTypeException: " + valString);
              if (e.getSystemMessage() != null)
                Display.message(e.getSystemMessage());
              valString = "";
            }
          }
          // Each handled edit overwrites the stored value, even with an empty string, and
          // refreshes the whole table rather than one cell.
          parm.setParameterValue(valString);

          this.fireTableDataChanged();
        } //end parm != null
    }
  }

  public boolean isCellEditable(final int row, final int col) {
    // Only the value column is editable. Customer clients cannot edit customer or service-provider
    // parameters, and service-provider clients cannot edit service-provider parameters. Every
    // other case falls back to the inherited enabled field.
    if (col != 1) return false;
    else {
      ReportParamDef pDef = (ReportParamDef) parms.get(row);
      String parmCode = pDef.getParamCode();
      if (StrataClient.isCustomer() &&
          (parmCode.equals("P_CUSTOMER") || parmCode.equals("CUSTOMER")
            || (parmCode.equals("P_SERVICE_PROVIDER")) || parmCode.equals("SERVICE_PROVIDER") ))
          return false;
      if (StrataClient.isServiceProvider() &&
        (parmCode.equals("P_SERVICE_PROVIDER") || parmCode.equals("SERVICE_PROVIDER")))
      return false;
      return enabled;
    }
  }
}
