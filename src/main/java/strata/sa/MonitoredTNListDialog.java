/*
 * Modal dialog that edits a FeaturePropertyMember whose value is an XML list of monitored TN
 * entries, shown as one table row per "E" element. The constructor saves the member's current
 * value, then builds the table and installs an inner model that parses the XML into a Document.
 * Each accepted cell edit sets one attribute on the matching element and at once writes the whole
 * re-serialized document back into the member. OK only ends any cell edit still in progress and
 * hides the dialog. Cancel puts back the value saved at construction.
 */
package strata.sa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.ss5e.feature.TSMS;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * This dialog provides a user interface to the user to edit
 * a Monitored TN List
 * <P>
 *
*/

public class MonitoredTNListDialog extends FrameworkDialog implements CaretListener, ActionListener
{
    JButton btnOK;
    JButton btnCancel;
    Object parent;
    /**
     * The member being edited in place; the table model writes into it on every cell edit.
     */
    private FeaturePropertyMember fpm;
    /**
     * Snapshot taken before the table model can replace an empty value, so Cancel restores exactly
     * what the member held when the dialog opened.
     */
    private String originalValue;

    /* Table */
    SgTable table;
    /**
     * One entry per table column, in the same order as the model's column switch: row label,
     * active, CPE, button, TN, DSS, ring.
     */
    Object[ ] columnTypes = new Object [ ] {String.class, Boolean.class, String.class, String.class, String.class, Boolean.class, Boolean.class};
    String[ ] columnNames = new String  [ ] {" ", ResourceManager.getString(this,"active"), ResourceManager.getString(this,"cpe"), ResourceManager.getString(this,"button"), ResourceManager.getString(this,"tn"), ResourceManager.getString(this,"dss") , ResourceManager.getString(this,"ring")};
    int [ ] columnWidths = new int [ ] {-25, -40, -40, -40, 10, -40, -40};


    public MonitoredTNListDialog(Object parentToNotify, FeaturePropertyMember fpm)
    {
        super(Framework.getC3C().getMainFrame(), true);


        parent = parentToNotify;
        this.fpm = fpm;
        // A null member is allowed; the saved value is then null and the table gets no model.
        originalValue = (fpm == null) ? null : fpm.getValue();
        // The table model, and with it any XML parsing, is created only here, after the fields
        // above are assigned.
        init();
    }

    private void init()
    {
        setTitle( ResourceManager.getString( this, "title" ) );

        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);

        /* TABLE */
        table = new SgTable()
        {
            //Adjusts the cell position before handing over to the default tab handling.
            protected void tabToNextEditableCell(int direction, int currRow, int currCol)
            {
                // Shifts the current cell before the inherited tab handling runs. For direction
                // 1002, while currRow is below the row count, the column steps back by one; in
                // every other case it steps forward by one. In both branches a column at or below
                // 0 wraps to getColumnCount() on the row above. Example with 7 columns: currRow 2,
                // currCol 0 becomes currRow 1, currCol 7; currCol 3 with direction 1002 becomes 2.
                int maxCol = MonitoredTNListDialog.this.table.getColumnCount();
                int maxRow = MonitoredTNListDialog.this.table.getRowCount();

                int minCol = 0;

                if (direction == 1002 && currRow < maxRow)
                {
                    if (currCol <= minCol)
                    {
                        currCol = maxCol;
                        currRow--;
                    }
                    else
                    {
                        currCol--;
                    }
                }
                else
                {
                    if (currCol <= minCol)
                    {
                        currCol = maxCol;
                        currRow--;
                    }
                    else
                    {
                        currCol++;
                    }
                }
                super.tabToNextEditableCell(direction, currRow, currCol);
            }
        };
        table.setColumnTypes( columnTypes );
        table.setColumnNames( columnNames );
        table.setColumnWidths( columnWidths );
        JPanel pnlTable = SgTable.createPanel( SgTable.createTableScrollPane( table ) );
        pnlTable.setPreferredSize( new Dimension( 450, 360 ) );

        // The table spans three grid columns so the two buttons can share the row beneath it.
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0; gbc.gridy ++;
        panel.add( pnlTable, gbc );


        btnOK = new JButton();
        register( btnOK, "btnOK" );
        btnOK.addActionListener( this );
        gbc.gridwidth = 1;
        // Column 1 takes all the extra width and anchors OK to its right edge, while Cancel in
        // column 2 anchors left, so the two buttons sit side by side.
        gbc.gridy ++; gbc.gridx = 1; gbc.weightx = 1.0; gbc.anchor = GridBagConstraints.EAST; gbc.fill = GridBagConstraints.NONE;
        panel.add( btnOK, gbc );

        btnCancel = new JButton();
        register( btnCancel, "btnCancel" );
        btnCancel.addActionListener( this );
        gbc.gridx ++; gbc.anchor = GridBagConstraints.WEST; gbc.weightx = 0.0;
        panel.add( btnCancel, gbc );

        getContentPane().add("Center", panel);
        pack();
        setDialogLocation();

        // Runs after pack, so the dialog is sized from the preferred table panel size and not from
        // the row data.
        loadData();
    }

    /**
     * This method will load a list of monitored tn's to display in a table
     */
    private void loadData()
    {
        // With no member the table keeps its default model and the dialog shows no rows.
        if(fpm==null)
        {
            return;
        }
        table.setModel( new MonitoredTNListTableModel( fpm ) );
        // Column types are set again now that the real model is installed.
        table.setColumnTypes( columnTypes );
    }


    /**
     * Table Model for displaying a list of monitored tn's
     *
     */
    class MonitoredTNListTableModel extends SgAbstractTableModel
    {
        /**
         * Stays null if parsing fails. getRowCount then reports 0, every cell reads as empty, and
         * all edits are ignored.
         */
        private Document doc;
        private FeaturePropertyMember fpm;
        /* CPE Range */
        private final int CPE_LOW_BOUND = 0;
        /**
         * Both CPE bounds are inclusive, so 0 through 7 are accepted.
         */
        private final int CPE_HIGH_BOUND = 7;
        /* Button Range */
        private final int BUTTON_LOWER_BOUND = 1;
        /**
         * Both button bounds are inclusive, so 1 through 254 are accepted.
         */
        private final int BUTTON_HIGH_BOUND = 254;

        MonitoredTNListTableModel(FeaturePropertyMember fpm)
        {
            this.fpm=fpm;
            try
            {
                // A null, blank or literal "null" value is replaced by an empty list before
                // parsing. This writes the value field directly rather than calling setValue, so
                // the member is changed even if the user later cancels.
                if((fpm.getValue() == null) || (fpm.getValue().trim().equals("")) || (fpm.getValue().equals("null")))
                {
                    fpm.value = TSMS.createEmptyMonitoredTNList();
                }
                doc = TSMS.generateDocFromXMLString(fpm.getValue());
            }
            catch ( Exception e )
            {
                // Any parse failure is only logged, leaving doc null.
                Log.error( e, "Error parsing XML based Monitored TN List" );
            }
        }

        /**
         * Gets the number of monitored TN entries.
         * @return the row count
         */
        public int getRowCount()
        {
            if ( doc != null )
            {
                // Rows are the "E" elements in document order; the list is looked up again on each
                // call.
                return doc.getElementsByTagName("E").getLength();
            }
            return 0;
        }


        /**
         * getValueAt
         * @param rowIndex the row
         * @param columnIndex the column
         * @return the cell value
         */
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // Rows past the end read as an empty string, while a column outside 0 to 6 reads as
            // null.
            if ( doc != null && rowIndex < doc.getElementsByTagName("E").getLength() )
            {
                NodeList nl = doc.getElementsByTagName("E");
                Element element = (Element) nl.item(rowIndex);

                // Column 0 shows a 1-based label, for example "3." for row index 2. The Boolean
                // columns are true only when the attribute text is "true", ignoring case; a
                // missing attribute reads as false.
                switch( columnIndex )
                {
                    //Row numbers
                    case 0: return (rowIndex + 1) + ".";

                    //Active
                    case 1: return new Boolean(element.getAttribute("a"));

                    //CPE
                    case 2: return element.getAttribute("c");

                    //Button
                    case 3: return element.getAttribute("b");

                    //TN
                    case 4: return element.getAttribute("n");

                    //DSS
                    case 5: return new Boolean(element.getAttribute("d"));

                    //Ring
                    case 6: return new Boolean(element.getAttribute("r"));
                }
                return null;
            }
            return "";
        }


        /**
         * setValueAt
         * @param aValue the new value
         * @param rowIndex the row
         * @param columnIndex the column
         */
        public void setValueAt( Object aValue, int rowIndex, int columnIndex )
        {
            if ( doc != null )
            {
                if(rowIndex < doc.getElementsByTagName("E").getLength())
                {
                    // A null value is turned into an empty string before the column casts below.
                    if(aValue == null)
                    {
                        aValue = new String("");
                    }

                    NodeList nl = doc.getElementsByTagName("E");
                    Element element = (Element) nl.item(rowIndex);
                    // Column 0 has no case, so it changes nothing, but the document is still
                    // serialized and written back below.
                    switch (columnIndex)
                    {
                        //Row number is not user-editable

                        //Active
                        case 1:
                            element.setAttribute("a", ((Boolean)aValue).toString());
                            break;

                        // CPE
                        case 2:
                            String cpe = (String)aValue;
                            // An empty string clears the CPE. Otherwise the value is stored only
                            // if it is in range: "7" is stored, while "9" is not stored and a
                            // message is shown by the validator.
                            if ((cpe.equals("")) || (validateNumericRange(cpe, CPE_LOW_BOUND, CPE_HIGH_BOUND)))
                            {
                                element.setAttribute("c", (String)aValue);
                                break;
                            }
                            break;

                        // Button
                        case 3:
                            String button = (String)aValue;
                            if((button.equals("")) || (validateNumericRange(button, BUTTON_LOWER_BOUND, BUTTON_HIGH_BOUND)))
                            {
                                element.setAttribute("b", (String)aValue);
                                break;
                            }
                            break;

                        // TN
                        case 4:
                            // The TN text is stored as given, without any check.
                            element.setAttribute("n", (String)aValue);
                            break;

                        // DSS
                        case 5:
                            element.setAttribute("d", ((Boolean)aValue).toString());
                            break;

                        // Ring
                        case 6:
                            element.setAttribute("r", ((Boolean)aValue).toString());
                            break;
                    }

                    //Set the value of the xml string
                    try
                    {
                        // Runs after every edit on an existing row, including rejected ones. The
                        // whole document is serialized, newlines are stripped, and the result is
                        // pushed through setValue.
                        fpm.setValue(StringUtil.stripString(TSMS.generateXMLStringFromDoc(doc), '\n'));
                    }
                    catch ( PropertyTypeException e )
                    {
                        Log.error( e, "Error setting DN_LIST value: " + StringUtil.stripString(TSMS.generateXMLStringFromDoc(doc), '\n') );
                    }
                }
            }
        }

        /**
         * Returns true only for an integer inside the inclusive range. For both non-numeric text
         * such as "abc" and out-of-range numbers, it shows the VLD_VALID_VALUES message with range
         * text such as "0 - 7" and returns false.
         */
        private boolean validateNumericRange(String val, int lowBound, int highBound)
        {
            try
            {
                int num = Integer.parseInt(val);
                if((num >= lowBound) && (num <= highBound))
                {
                    return true;
                }
            }
            catch(NumberFormatException nfe)
            {
                //do nothing
            }

            Display.message("VLD_VALID_VALUES", new String[]{"this field", (lowBound + " - " + highBound)});
            return false;
        }

        /**
         * isCellEditable
         * @param rowIndex the row
         * @param columnIndex the column
         * @return whether the cell can be edited
         */
        public boolean isCellEditable( int rowIndex, int columnIndex )
        {
            // Every column except the row label can be edited.
            if(columnIndex == 0)      // we don't want the "row #" column to be editable
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }



    public void caretUpdate(CaretEvent e)
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        /* user pressed the "cancel" button */
        if ( source == btnCancel )
        {
            // Restores the saved snapshot through setValue, which also undoes any empty-list
            // substitution made by the table model. A failure is logged and the dialog still
            // hides.
            try
            {
                if ( fpm != null )
                {
                    fpm.setValue( originalValue );
                }
            }
            catch ( PropertyTypeException e )
            {
                Log.error( e, "Couldn't reset the monitored TN list to its original value." );
            }
            setVisible( false );
        }

        /* user pressed the "OK" button */
        if ( source == btnOK )
        {
            // Edits were already written into the property member by setValueAt. This only commits
            // a cell that is still being edited. Cancel restores the value fpm held when the
            // dialog opened.
            updateParent();
            setVisible( false );
        }
    }


    private void updateParent()
    {
        //If a cell is in editing mode while the user presses OK, the current
        //edit won't be applied without first setting editing to false.
        table.stopAllCellEditing();

    }

}
