/*
 * Shows a read-only sheet for one trace path. At the top are fields for the customer, direction,
 * start switch, group and member. Below them is a sortable table with one row per hop. The
 * constructor stores the strings and keeps only the values of the paths map. init builds the
 * header fields and then the table panel, which reads those stored values. The OK and Apply
 * buttons are hidden and Cancel acts as the close button. isChanged always returns false, so the
 * sheet never reports edits.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.service.resource.ResourceManager;

public class TracePathPanel extends PropertySheet 
{
  /**
   * Index of the column the table is sorted by. Column 0 has an empty header and zero width.
   */
  private int HOP_NUMBER = 0;
  String customer;
  String trackDirection;
  String startSwitch;
  String group;
  String member;
  Vector paths;
  SgTable traceTable;
  TracePathTablePanel tablePanel;
  
  public TracePathPanel(String customer,
                    String switchName,
                    String group,
                    String member,
                    String direction,
                    HashMap paths) 
  {
    this.customer = customer;
    trackDirection = direction;
    startSwitch = switchName;
    this.group = group;
    this.member = member;

    // The map keys are dropped and only the values are kept. Each value must be a Vector, because
    // the table panel casts it to one. HashMap iteration order is unspecified, so the display
    // order comes from the sort in the table panel.
    Vector temp = new Vector();

    Iterator i = paths.keySet().iterator();
    while (i.hasNext())
      temp.add(paths.get(i.next()));
    this.paths = temp;
    // Set before init so the inherited layout places the buttons at the bottom right.
    setButtonAlignment("BOTTOM_RIGHT");
  }

  public void init()
  {
    // The parent setup runs before the inherited buttons below are hidden or relabelled.
    super.init();

    btnOK.setVisible(false);
    btnApply.setVisible(false);

    btnCancel.setText(ResourceManager.getString(this, "btnClose"));
    // The mnemonic is the first character of the localized close label. An empty label would make
    // cc[0] throw ArrayIndexOutOfBoundsException.
    char[] cc = ResourceManager.getString(this, "btnClose").toCharArray();
    btnCancel.setMnemonic(cc[0]);

    showStatusBar(false);

    JPanel infoPanel = getInfoPanel();

    JPanel tracePathPanel = new JPanel(new BorderLayout());
    // The table panel's constructor reads this.paths, which the constructor has already filled.
    tablePanel = new TracePathTablePanel();
    traceTable = tablePanel.getTable();
    tracePathPanel.add(tablePanel, BorderLayout.NORTH);


    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(infoPanel, BorderLayout.NORTH);
    mainPanel.add(tracePathPanel, BorderLayout.SOUTH);

    add(mainPanel);
  }

  /**
   * Lays out label and field pairs on a grid. Row 0 holds customer and direction, row 1 the start
   * switch, and row 2 group and member. The labels are created without text and handed to register
   * under a key. Each field is a non-editable text field.
   */
  private JPanel getInfoPanel()
  {
    Insets insets = new Insets(0, 30, 0, 0);
    Insets emptyInsets = new Insets(0, 0, 0, 0);

    JPanel infoPanel = new JPanel(new GridBagLayout());
    infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    JLabel lblCustomer = new JLabel();
    register("lblCustomer", lblCustomer);
    // One GridBagConstraints is reused for every cell, so ipadx, insets and gridx must be reset
    // each time. Labels get 5 pixels of horizontal padding and fields get 0.
    gbc.ipadx = 5;
    infoPanel.add(lblCustomer, gbc);

    JTextField txfCustomer = new JTextField(20);
    txfCustomer.setText(customer);
    txfCustomer.setEditable(false);
    gbc.gridx++;
    gbc.ipadx = 0;
    infoPanel.add(txfCustomer, gbc);

    JLabel lblTrackDirection = new JLabel();
    register("lblTrackDirection", lblTrackDirection);
    // The 30-pixel left inset separates the second pair in a row from the first. It is reset to
    // emptyInsets before the field, so the gap appears only before the label.
    gbc.insets = insets;
    gbc.gridx++;
    gbc.ipadx = 5;
    infoPanel.add(lblTrackDirection, gbc);

    JTextField txfTrackDirection = new JTextField(10);
    txfTrackDirection.setText(trackDirection);
    txfTrackDirection.setEditable(false);
    gbc.insets = emptyInsets;
    gbc.gridx++;
    gbc.ipadx = 0;
    infoPanel.add(txfTrackDirection, gbc);

    JLabel lblStartSwitch = new JLabel();
    register("lblStartSwitch", lblStartSwitch);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.ipadx = 5;
    infoPanel.add(lblStartSwitch, gbc);

    JTextField txfStartSwitch = new JTextField(13);
    txfStartSwitch.setText(startSwitch);
    txfStartSwitch.setEditable(false);
    gbc.gridx++;
    gbc.ipadx = 0;
    infoPanel.add(txfStartSwitch, gbc);

    JLabel lblGroup = new JLabel();
    register("lblGroup", lblGroup);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.ipadx = 5;
    infoPanel.add(lblGroup, gbc);

    JTextField txfGroup = new JTextField(13);
    txfGroup.setText(group);
    txfGroup.setEditable(false);
    gbc.gridx++;
    gbc.ipadx = 0;
    infoPanel.add(txfGroup, gbc);

    JLabel lblMember = new JLabel();
    register("lblMember", lblMember);
    // After the group field gridx is 2, so the member label sits in the same column as the
    // direction label in row 0.
    gbc.gridx++;
    gbc.insets = insets;
    gbc.ipadx = 5;
    infoPanel.add(lblMember, gbc);

    JTextField txfMember = new JTextField(10);
    txfMember.setText(member);
    txfMember.setEditable(false);
    gbc.gridx++;
    gbc.insets = emptyInsets;
    gbc.ipadx = 0;
    infoPanel.add(txfMember, gbc);

    return infoPanel;
  }

  public boolean isChanged()
  {
    return false;
  }

  /**
   * A non-static inner class, so it can read the outer paths vector and HOP_NUMBER.
   */
  class TracePathTablePanel extends JPanel
  {
    private SgTable pathTable;

    public TracePathTablePanel()
    {
      setLayout(new BorderLayout());
      // Seven columns: two hidden columns with empty names and zero width, then switch, group and
      // member in, and group and member out. getColumnCount must match this count.
      String[] names = {"", "",
                        ResourceManager.getString(this, "switch"),
                        ResourceManager.getString(this, "groupIn"),
		        ResourceManager.getString(this, "memberIn"),
		        ResourceManager.getString(this, "groupOut"),
		        ResourceManager.getString(this, "memberOut") };

      int[] widths = {0 ,0,
                      20, 20, 20, 20, 20};
      Object[] types = {String.class, String.class, String.class, String.class, String.class, String.class, String.class};
      pathTable = new SgTable();
      pathTable.setColumnNames(names);
      pathTable.setColumnWidths(widths);
      pathTable.setColumnTypes(types);

      // Each path value is added as one row and must be a Vector. A value of any other type throws
      // ClassCastException. After loading, the rows are sorted ascending by column HOP_NUMBER (0).
      Iterator i = paths.iterator();
      while (i.hasNext())
      {
        Vector data = (Vector)i.next();
        pathTable.addItem(data);
      }
      ((TableSorter)pathTable.getModel()).sortByColumn(HOP_NUMBER, true);

      JScrollPane scroller = new JScrollPane(pathTable);
      scroller.setPreferredSize(new Dimension(600, 200));
      setBackground(UIManager.getColor("Table.background"));
      add(scroller, BorderLayout.CENTER);
    }

    public SgTable getTable()
    {
      return pathTable;
    }

    /**
     * A fixed 7 that matches the names, widths and types arrays, not the table's live model.
     */
    public int getColumnCount()
    {
      return 7;
    }
  }

  class Adapter extends GUIAdapter
  {
    public Adapter(TracePathPanel po)
    {
      super(po);
    }
  }

  /**
   * Returns a new Adapter on every call.
   */
  public Adapter getAdapter(TracePathPanel po)
  {
    return new Adapter(po);
  }

}
