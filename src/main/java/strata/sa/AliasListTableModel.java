package strata.sa;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.CallListUtils;
import strata.util.Constant;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.XMLUtil;

/**
 * AliasListTableModel object
 * Used to maintain and manipulate an AliasList.
 */
class AliasListTableModel extends SgAbstractTableModel {

        protected Property prop;
        protected Document doc;
        private final AliasListDialog aliasListDialog;
        /**
         * Upper bound for rows: 300 for USER features, otherwise 10. It caps the growth done in
         * setValueAt.
         */
        private int alias_list_lenght = 10;

        /**
         * Constructor for AliasListTableModel.
         * @param prop PSwitchCallListProperty object.
         */
        AliasListTableModel(final AliasListDialog aliasListDialog, final Property prop)
        {
                this.aliasListDialog = aliasListDialog;
                this.prop = prop;
                if (prop instanceof FeaturePropertyMember && ((FeaturePropertyMember)prop).getFeatureCode().equalsIgnoreCase("USER")) {
                        alias_list_lenght = 300;
                }
                try {
                        // A blank value, whitespace, or the literal text "null" is replaced by an
                        // empty call list of listSize rows, so there are always rows to edit.
                        if (prop.getValue() == null || prop.getValue().trim().equals("") || prop.getValue().equals("null")) {
                                prop.setValue(CallListUtils.createEmptyCallList(aliasListDialog.listSize));
                        }
                        this.doc = CallListUtils.generateDocFromXMLString(prop.getValue(), aliasListDialog.listSize);

                }
                catch(Exception e){
                        // On failure doc stays null, and row count, values and edits then treat
                        // the list as empty.
                        Log.error(e, "Error parsing XML based Call List");
                }
        }
        /**
         * will reload the alias list dialog with new list size value.
         */
        public void reloadDoc(int listSize) {

                // The dialog's listSize is updated too, so the next growth check compares against
                // the new size.
                aliasListDialog.listSize = listSize;
                this.doc = CallListUtils.generateDocFromXMLString(prop.getValue(), listSize);


        }

        /**
         * Returns row count. Returns the document node 'E' node count.
         * @return Row count.
         */
        public int getRowCount() {
                if (doc != null)
                        return  doc.getElementsByTagName("E").getLength();
                return 0;
        }

        /**
         * Returns non empty alias count.
         */
        public int getNonEmptyCount() {

                if (doc == null) return 0;

                NodeList nl = doc.getElementsByTagName("E");
                int nodeCount = nl.getLength();
                int count = 0;
                String value = null;

                for (int i = 0; i < nodeCount; i++) {
                        // Counts entries with a non-empty "al", whether or not they are marked
                        // active.
                        Element element = (Element)nl.item(i);
                        //if not empty, increase count
                        if (StringUtils.isNotEmpty(element.getAttribute("al"))) count++;
                }

                return count;
        }

        /**
         * Returns a value from a given cell.
         * @param rowIndex Row position.
         * @param columnIndex Column position.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
                // Rows beyond the document read as empty text.
                if (doc != null && rowIndex < doc.getElementsByTagName("E").getLength()){
                        NodeList nl = doc.getElementsByTagName("E");
                        Element element = (Element)nl.item(rowIndex);

                //row numbers are shown 1-based
                switch (columnIndex) {
                  // Row index 0 is shown as "1.".
                  case 0: return ((Integer)(rowIndex+1)).toString() + ".";
                  case 1: {
                    // A "p" of "true", in any case, hides the alias behind a localized text.
                    boolean privateNumber = (new Boolean(element.getAttribute(
                        "p"))).booleanValue();
                    if (privateNumber) {
                      return ResourceManager.getString(this, "privateValue");
                    }
                    return element.getAttribute("al");
                  }
                  case 2: {
                    //replace xml compliant codes to special characters
                        return (XMLUtil.replaceXmlCompliantCodes(element.getAttribute("d")));
                  }
                  default: return null;
                }
              }
                return "";
        }

        /**
         * Sets the tables value
         * @param aValue Value to store in position.
         * @param rowIndex Row position.
         * @param columnIndex Column position.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
          if ((doc != null && rowIndex <  doc.getElementsByTagName("E").getLength())) {

              // Null is stored as empty text, so clearing a cell blanks the attribute.
              if (aValue == null){
                aValue = new String("");
              }

            NodeList nl = doc.getElementsByTagName("E");
            Element element = (Element)nl.item(rowIndex);

            switch (columnIndex) {
              //case 0 unsettable column - sequential number
              case 1: {
                //check for max length of 64 characters
                String origAlias = new String(element.getAttribute("al"));
                if (aValue.toString().length() <= 64) {
                  PropertyType pt = PropertyTypeManager.getType(24, "ALIAS_VALUE");
                  try {
                    //value entered will have to contain more than a '+' to be set
                    pt.formatValue(aValue.toString(), this);
                    // Checked after format validation: a lone "+" is rejected.
                    if (aValue.toString().startsWith("+") &&
                        aValue.toString().length() == 1) {
                      throw new PropertyTypeException(new SystemMessage(
                          "INVALID_ALIAS"), aValue.toString());
                    }
                    //sets d attribute to empty if the al field value was blanked out
                    if (!(origAlias.equals("")) && (((String) aValue).equals(""))) {
                      element.setAttribute("d", "");
                    }//end if
                    // Any accepted alias, even an empty one, marks the entry active.
                    element.setAttribute("a", "true");
                    element.setAttribute("al", (String) aValue);

                  } catch (PropertyTypeException e) {
                    // On a rejected alias both the alias and its comment are cleared.
                    Display.message(e.getSystemMessage());
                    element.setAttribute("al", "");
                    //sets comment to an empty string
                    element.setAttribute("d", "");
                  }
                }
                else {
                  Display.message("A2_ALIAS_LENGTH",
                                  new String[] {"64"});
                  //set the alias back
                  element.setAttribute("al", origAlias);
                }
                break;
              }

              //length validation check for the comment
              case 2:
                // An over-long comment is not stored; the previous one stays.
                if(aValue.toString().length() > Constant.MAXIMUM_NUMBER_OF_CHARACTERS.
                   intValue()){
                  Display.message("COMMENT_TOO_LONG", new String[]{Constant.MAXIMUM_NUMBER_OF_CHARACTERS.toString()});
                }
                else{
                  element.setAttribute("d", (String)aValue);
                }
                break;
            }

            try {
              // Every edit re-serialises the whole document into the property with newlines
              // stripped.
              prop.setValue(StringUtil.stripString(CallListUtils.
                  generateXMLStringFromDoc(doc), '\n'));

              int nonEmpty = getNonEmptyCount();
              // Example with limit 300 and listSize 10: at 10 filled entries rowAdd is capped at
              // 5, so the list reloads with 15 rows. At 298 filled it grows by 2, to 300.
              int rowAdd = alias_list_lenght - nonEmpty;
              if (rowAdd > 5) rowAdd = 5;//no more than 5 rows added per user input
              //only reload when nonEmpty is within table boundary
              if (nonEmpty >= aliasListDialog.listSize && nonEmpty <= alias_list_lenght) reloadDoc(nonEmpty + rowAdd);

            } catch (PropertyTypeException e) {
              Log.error(e, "Error setting ALIASES value: " +
                        StringUtil.stripString(CallListUtils.generateXMLStringFromDoc(
                  doc), '\n'));
            }
          }
        }

        /**
         * Returns true if the cell is editable.
         * @param rowIndex Row position
         * @param columnIndex Column position
         * @return True if cell can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
          //option number is not editable
          if (columnIndex == 0) {
            // Row numbers are never editable.
            return false;
          }

          //private cell is not editable
          NodeList nl = doc.getElementsByTagName("E");
          Element element = (Element)nl.item(rowIndex);

          if(columnIndex == 1){
            boolean privateNumber = (new Boolean(element.getAttribute(
                "p"))).booleanValue();
                if (privateNumber) return false;
          }
          //not editable if alias is blank
          if (columnIndex == 2 || columnIndex == 3){
            // Columns 2 and 3 stay locked until the row has an alias. In the alpha-tag model these
            // are the tag and the comment.
            String dnVal = new String(element.getAttribute("al"));
              if (dnVal.equals("")){
                return false;
              }
          }

          return true;
        }

        /**
         * Returns the total number of characters of all active aliases.
         */
        private int countActiveAliases() {

                // Sums characters, not entries. Active aliases "123" and "4567" give 7.
                NodeList nl = doc.getElementsByTagName("E");
                int nodeCount = nl.getLength();
                int count = 0;
                String value = null;

                for (int i = 0; i < nodeCount; i++) {
                        Element element = (Element)nl.item(i);
                        if (
                                Boolean.valueOf(element.getAttribute("a")).
                                booleanValue()) {

                                value = element.getAttribute("al");
                                if (StringUtils.isNotEmpty(value)) {
                                        //count every number
                                        count += value.length();
                                }
                        }
                }

                return count;
        }

}
