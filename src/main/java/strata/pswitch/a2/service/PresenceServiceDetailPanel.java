/*
 * Edits a domain's presence service settings in two tabs: a maximum subscription count field and a
 * table of banned users with add and remove controls. The constructor stores the config and
 * domain. init then builds both tab panels before loadData fills them, since loading writes into
 * the text field and adds the table to the list panel. Banned users are read from the domain's
 * PresenceService config into an in-memory list owned by the table model, and add and remove
 * change only that list. updateConfig later writes the field and the whole list back into
 * servicesConfig. Sub-domains get a read-only subscription field and a disabled Add button.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PresenceServiceDetailPanel extends ServiceDetailPanel
{
  protected Integer                pkSwitch;
  protected JTabbedPane            tabPane;
  private A2Domain                  a2Domain;
  protected JPanel                 domainDataPanel;
  protected JPanel                 bannedUserPanel;
  
  protected JPanel             bannedInfoPanel;
  protected JPanel                 bannedListPanel;
  protected JPanel                 bannedButtonPanel;
  protected JScrollPane            aliasListScrollPane;
  protected JLimitedTextField      txfUserName;
  protected JLimitedTextField       txfDescription;
  protected JButton                btnAddUser;
  protected JButton                btnRemoveUser;
  
  protected PropTypeTextField      txfMaxSubscriptions;
  
  protected BannedUserTableModel               userTableModel;
  protected SgTable                userListTable;
  protected JScrollPane            userListScrollPane;
  /**
   * Used inside the inner table model, where this refers to the model rather than the panel, so
   * the error dialog title is still looked up under the panel's class.
   */
  protected static final Class     thisClass = PresenceServiceDetailPanel.class;
  
  /**
   * The implicit no-argument superclass constructor runs first and adds the sync-domain message
   * panel. The fields must be assigned before init because loadData reads servicesConfig and
   * a2Domain.
   */
  public PresenceServiceDetailPanel(Config serviceConfig, A2Domain a2Domain,
    Integer pkSwitch)
  {
    servicesConfig = serviceConfig;
    this.a2Domain = a2Domain;
    this.pkSwitch = pkSwitch;
    init();
  }

  public void init()
  {
    final JPanel mainPanel = new JPanel(new BorderLayout());

    mainPanel.setBorder(BorderFactory
        .createTitledBorder(ResourceManager.getString(this, "title")));

    // Both panels must exist before loadData, which sets text on txfMaxSubscriptions and adds the
    // table's scroll pane into bannedListPanel; calling loadData first would hit null fields.
    initDomainDataPanel();
    initBannedUserPanel();
    loadData();

    tabPane = new JTabbedPane();

    tabPane.addTab(
        ResourceManager.getString(this, "domainDataTitle"), domainDataPanel);
    tabPane.addTab(ResourceManager.getString(this, "bannedUserTitle"),
        bannedUserPanel);

    mainPanel.add(tabPane);
    add(mainPanel);
  }

 
  /**
   * Copies UI state into servicesConfig, and the base class's getConfigMap calls it before handing
   * the config out. If the property type rejects the subscription text, the error is logged and
   * the banned-user list is still written.
   */
  protected void updateConfig()
  {
    String maxSubscriptions = txfMaxSubscriptions.getText();
    try
    {
      servicesConfig.setPropertyValue("maxPresenceSubscriptions",
          maxSubscriptions);
    }
    catch (PropertyTypeException e)
    {
      Log.error("Presence Exception updating config.", e);
    }
    
    ArrayList<PresenceBannedUser> bannedUserList  = userTableModel.allDomainBannedUsers;
    // The old PresenceBannedUsers child is dropped and rebuilt from the table's list, so removals
    // made in the table vanish from the config. An empty list yields an empty PresenceBannedUsers
    // child rather than none.
    servicesConfig.removeChild("PresenceBannedUsers");
    Config bannedUserConfigs = new Config("PresenceBannedUsers", "A2");
    PresenceBannedUser user;
    Config bannedUserConfig;
    for(int i=0;i<bannedUserList.size();i++)
    {
      user = (PresenceBannedUser)bannedUserList.get(i);
      bannedUserConfig = new Config("PresenceBannedUser", "A2");
      // If a user name or description is rejected, the error is printed and the entry is still
      // added with whatever properties were set.
      try {
        bannedUserConfig.setPropertyValue("userName", user.getUserName());
        bannedUserConfig.setPropertyValue("description", user.getDescription());

      } catch (PropertyTypeException e) {
        e.printStackTrace();
      }
      bannedUserConfigs.addChildConfig(bannedUserConfig);
    }
    
    servicesConfig.addChildConfig(bannedUserConfigs);

  }

  private void loadData()
  {
    updatePresenceDomainData();
    updatePresenceBannedUserData();
  }
  
  private void updatePresenceBannedUserData()
  {
    initUserTableModel();
  }

  private void updatePresenceDomainData()
  {

    String maxSubscriptions = null;

    maxSubscriptions = servicesConfig
        .getPropertyValue("maxPresenceSubscriptions");
    txfMaxSubscriptions.setText(maxSubscriptions);

    // Sub-domains show the value but cannot edit it.
    if (a2Domain.isSubDomain())
    {
      txfMaxSubscriptions.setEnabled(false);
    }
  }

  private void initDomainDataPanel()
  {
    domainDataPanel = new JPanel(new GridBagLayout());
    domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

    txfMaxSubscriptions = new PropTypeTextField(
        1, "INTEGER");
    txfMaxSubscriptions.setColumns(15);
    
    JLabel lblMaxSubscriptions = new JLabel(ResourceManager.getString(this,
        ("lblMaxSubscriptions")));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(3, 3, 3, 3);

    // The label sits in column 0 aligned right and the field in column 1 aligned left, on one row.
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    domainDataPanel.add(lblMaxSubscriptions, gbc);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 1;
    gbc.gridy = 0;
    domainDataPanel.add(txfMaxSubscriptions, gbc);

  }
  
  private void initBannedUserPanel()
  {
    bannedUserPanel = new JPanel(new BorderLayout());
    bannedUserPanel.setBorder(BorderFactory.createEmptyBorder());
    
    /* Create list Panel to show banned user list */
    bannedListPanel = new JPanel();
    
    /* init button panel */
    bannedButtonPanel = new JPanel(new GridBagLayout());

    // Both buttons start disabled. Add is enabled by updateButtonStates once a user name is typed,
    // and Remove by the table's selection listener.
    btnAddUser = new JButton();
    register("btnAddUser", btnAddUser);
    btnAddUser.addActionListener(this);
    btnAddUser.setEnabled(false);

    btnRemoveUser = new JButton();
    register("btnRemoveUser", btnRemoveUser);
    btnRemoveUser.addActionListener(this);
    btnRemoveUser.setEnabled(false);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    bannedButtonPanel.add(btnAddUser, gbc);

    gbc.gridx++;
    bannedButtonPanel.add(btnRemoveUser, gbc);

    /* init banned user info panel */
    bannedInfoPanel = new JPanel(new GridBagLayout());

    txfUserName = new JLimitedTextField(30);
    // Every caret move in the name field re-evaluates the Add button, so it follows typing and
    // clearing.
    txfUserName.addCaretListener(new MyCaretListener());
    txfDescription = new JLimitedTextField(30);

    JLabel lblUserName = new JLabel(ResourceManager.getString(this,
        ("lblBannedUserName")));
    JLabel lblbannedUserDescription = new JLabel(ResourceManager.getString(
        this, ("lblbannedUserDescription")));

    // Insets are set only here, after the buttons were placed, so the button panel has no gaps
    // while the info grid gets 3-pixel gaps.
    gbc.insets = new Insets(3, 3, 3, 3);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    bannedInfoPanel.add(lblUserName, gbc);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 1;
    gbc.gridy = 0;
    bannedInfoPanel.add(txfUserName, gbc);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 1;
    bannedInfoPanel.add(lblbannedUserDescription, gbc);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 1;
    gbc.gridy = 1;
    bannedInfoPanel.add(txfDescription, gbc);

    bannedUserPanel.add(bannedInfoPanel, BorderLayout.NORTH);
    bannedUserPanel.add(bannedListPanel, BorderLayout.CENTER);
    bannedUserPanel.add(bannedButtonPanel, BorderLayout.SOUTH);

  }
  
  /**
   * Called from loadData after initBannedUserPanel, because it adds the table to bannedListPanel.
   * Each call creates a new model and table from the domain config.
   */
  protected void initUserTableModel()
  {
    ArrayList<PresenceBannedUser> allBannedUsers = getAllBannedUsers();
    
    userTableModel = new BannedUserTableModel(allBannedUsers);

    userListTable = new SgTable(userTableModel);

    userListTable.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent ev)
          {
            ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
            // Remove is enabled only while a row is selected and the panel is not view-only.
            if (lsm.isSelectionEmpty())
            {
              // no rows are selected
              btnRemoveUser.setEnabled(false);
            }
            else
            {
              userListTable.getSelectedRow();
              btnRemoveUser.setEnabled(!isViewOnly());
            }
          }
        });

    // Column 0 has an empty header and zero width, and the model returns null for it, so only user
    // name and description show.
    String[] columnLabels =
    {"", I18NManager.getString(this, "lblUser"), I18NManager.getString(this, "lblbannedUserDescription")};

    userListTable.setColumnNames(columnLabels);

    userListTable.setColumnWidths(new int[]
    {0, 70, 90});

    userListScrollPane = SgTable.createTableScrollPane(userListTable);
    userListScrollPane.setPreferredSize(new Dimension(400, 250));

    bannedListPanel.add(userListScrollPane);
  }
  
  /**
   * Reads from the domain's own config, not servicesConfig, and needs a PresenceService config
   * under it. A missing PresenceBannedUsers child just gives an empty list. indexOf relies on
   * PresenceBannedUser.equals to skip a user already collected.
   */
  private ArrayList<PresenceBannedUser> getAllBannedUsers()
  {
    ArrayList<PresenceBannedUser> users = new ArrayList<PresenceBannedUser>();

    Config presenceServiceConfig = a2Domain.getConfig().searchForConfig("PresenceService");
    Config bannedUserConfigs = presenceServiceConfig.searchForConfig("PresenceBannedUsers");
    if(bannedUserConfigs!=null)
    {
    for(Iterator i = bannedUserConfigs.childConfigs.iterator();i.hasNext();)
    {
      Config userConfig = (Config)i.next();
      PresenceBannedUser user = new PresenceBannedUser();
      user.setUserName(userConfig.getPropertyValue("userName"));
      user.setDescription(userConfig.getPropertyValue("description"));
      if (users.indexOf(user) == -1)
      {
        users.add(user);
      }
    }
    }


    return users;
  }
  
  /**
   * Owns the editable banned-user list. updateConfig in the outer class reads the same list
   * directly, so every add and remove here is what gets saved.
   */
  private class BannedUserTableModel extends SgAbstractTableModel
  {
    private ArrayList<PresenceBannedUser> allDomainBannedUsers;

    public BannedUserTableModel(ArrayList<PresenceBannedUser> bannedUsers)
    {
      allDomainBannedUsers = bannedUsers;
      setColumnTypes(new Class[]
      {Object.class, String.class, String.class});
    }

    public int getRowCount()
    {
      return allDomainBannedUsers.size();
    }

    public Object getValueAt(int row, int col)
    {
      PresenceBannedUser user = (allDomainBannedUsers.get(row));
      String userName = user.getUserName();
      String description = user.getDescription();
      if (col == 0)
      {
        return null;
      }
      else if (col == 1)
      {
        return userName;
      }
      else if (col == 2)
      {
        return description;
      }

      return "";
    }

    /**
     * row must be a valid index, so a -1 from an empty selection throws and actionPerformed
     * reports it. Each entry whose name equals the selected user's name triggers remove(user),
     * which removes the first element equal to that user. For example, with [alice, bob] and row
     * 0, the first pass removes alice and the list becomes [bob].
     */
    public void removeItem(int row)
    {
      PresenceBannedUser user = (allDomainBannedUsers.get(row));
      PresenceBannedUser bannedUser;
      for (int i = 0; i < allDomainBannedUsers.size(); i++)
      {
        bannedUser = (PresenceBannedUser) allDomainBannedUsers.get(i);
        if (user.getUserName().equals(bannedUser.getUserName()))
        {
          allDomainBannedUsers.remove(user);
        }
      }
      fireTableDataChanged();
    }
    
    /**
     * Only indexes 1 (name) and 2 (description) of userInfo are read. A name without @ gets the
     * domain name appended, so bob in domain sales becomes bob@sales, and the duplicate check
     * compares that qualified name exactly. A duplicate shows an error dialog and keeps the fields
     * for editing. Otherwise the user is appended and both fields are cleared.
     */
    public void addItem(String[] userInfo) throws PropertyTypeException
    {
      PresenceBannedUser user;
      PresenceBannedUser newUser;
      String userName = userInfo[1];
      String description = userInfo[2];
      boolean isExists = false;
      newUser = new PresenceBannedUser();
      newUser.setUserName(userName);
      newUser.setDescription(description);
      if (!(newUser.getUserName().indexOf("@") != -1 ))
      {
        userName = newUser.getUserName() + "@" + a2Domain.getName();
        newUser.setUserName(userName);       
      }
      
      for (int i = 0; i < allDomainBannedUsers.size(); i++)
      {
        user = (PresenceBannedUser) allDomainBannedUsers.get(i);
        if ((user.getUserName().equals(userName)))
        {
          String msg = "\"" + userName + "\" "
              + ResourceManager.getString(this,"nameExists");
          JOptionPane.showMessageDialog(null, msg, I18NManager.getString(
              PresenceServiceDetailPanel.thisClass, "bannedUserErrorMessage"),
              JOptionPane.ERROR_MESSAGE);
          isExists = true;
          break;
        }
      }
      if (!isExists)
      {
        allDomainBannedUsers.add(newUser);
        txfUserName.setText(null);
        txfDescription.setText(null);
      }
      fireTableDataChanged();

    }
  }

  /**
   * Add is disabled on sub-domains whatever the input; otherwise it follows whether the name field
   * is empty. Remove is not touched here.
   */
  protected void updateButtonStates()
  {
    if (a2Domain.isSubDomain())
    {
      btnAddUser.setEnabled(false);
      return;
    }

    if (StringUtil.isEmpty(txfUserName.getText()))
    {
      btnAddUser.setEnabled(false);
    }
    else
    {
      btnAddUser.setEnabled(true);
    }

  }
  
  private class MyCaretListener implements CaretListener
  {
    public void caretUpdate(CaretEvent ev)
    {
      updateButtonStates();
    }
  }
  
  /**
   * The inherited actionPerforming flag drops events that arrive while an add or remove is
   * running, such as a click dispatched while the modal duplicate-name dialog is open. Any
   * exception, such as an invalid row, shows a GEN_JOB_ERROR message and is logged. The finally
   * block clears the flag on every path, including that return.
   */
  public void actionPerformed(ActionEvent ae)
  {
    if (actionPerforming)
    {
      return;
    }

    final Object source = ae.getSource();

    try
    {
      if (source == btnAddUser)
      {
        actionPerforming = true;
        String newUserName = txfUserName.getText();
        String  desc = txfDescription.getText();
        String[] userInfo = new String[] {"test", newUserName, desc};
        userTableModel.addItem(userInfo);
      }
      else if (source == btnRemoveUser)
      {
        actionPerforming = true;
        int row = userListTable.getSelectedRow();
        userTableModel.removeItem(row);
      }
    }
    catch (Exception e)
    {
      Display.message(new SystemMessage("GEN_JOB_ERROR"));
      Log.error(e);
      return;
    }
    finally
    {
      actionPerforming = false;
    }

  }

}
