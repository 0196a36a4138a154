/*
 * Lets an administrator list, add, edit and remove one customer's DN shortcuts, each made of a
 * name, a DN and one description per supported locale. loadDNShortcuts reads the customer's
 * records off the event thread and builds the table. Selecting a row copies its name, DN and
 * stored descriptions into the editing fields below it. Save updates the selected shortcut's
 * record, or stores a new one when no row is selected, saving the customer first if needed; Remove
 * deletes the record after confirmation. The table model keeps its own name-to-DN map and row
 * list, changed in step with each store, so the table is never reread.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.DNShortcut;
import strata.common.bo.DNShortcutBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

/**
 * Listens to its own three buttons and to focus on both text fields, and takes its labels and
 * button texts from the register calls made while the layout is built.
 */
public class DNShortcutPanel extends FrameworkSubPanel implements UpdateInterface,
                                                              ActionListener,
                                                              FocusListener{
   
   protected PropertySheet parent;
   CustomerPropertySheet custPropSheet;
   /**
    * Re-entry guard for actionPerformed. It is set while a button action runs and is cleared only
    * in that method's finally block, so every resetData call happens inside an action.
    */
   boolean actionPerforming = false;
   public Map<String, String> config;
                
   protected JPanel mainPanel;
   protected JPanel shortcutListPanel;
   /**
    * Result of the last load. It stays an empty collection when the read fails, so the table is
    * still built, with no rows.
    */
   private BOCollection dnShortCutList;
   
   protected JPanel bottomPanel;           
   PropTypeTextField shortCutName;
   PropTypeTextField shortCutDN;    
   JLabel lblDNShortcutName;
   JLabel lblDNShortcut;
   
   protected JPanel translationButtonPanel;
   protected JButton btnSaveDNShortcut;
   protected JButton btnResetDNShortcut;
   protected JButton btnRemoveDNShortcut;
     
   /**
    * Created only by loadDNShortcuts, as is dnShortcutTable, so that method must run before any
    * button or selection handler uses them.
    */
   protected DNShortcutTableModel dnShortcutTableModel;          // inner class, see below
   protected SgTable dnShortcutTable;
   protected JScrollPane dnShortcutListScrollPane;
   
   protected JPanel bottomInnerPanel;
   private JTabbedPane tabPane;
   private String[] locales;
   private JTextArea[] txaDescs;
   /**
    * Name of the selected row as it was when selected. updateItem uses it to find the stored
    * record, and resetData sets it back to "".
    */
   private String originalName ="";   
   Integer pkCustomer = null;
   /** Creates a new instance of DNShortcutPanel */
   public DNShortcutPanel(CustomerPropertySheet ps) {
      super(ps);
      custPropSheet = ps;
      // Queries later read the customer key from custPropSheet again rather than from this field,
      // because addDNShortcut may save a new customer after construction.
      pkCustomer = ps.getCustomer().getPkCustomer();
      init();                      
   }        
   
   public void init()
   {
      mainPanel = new JPanel();
      mainPanel.setLayout( new GridBagLayout() );
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 20;
      c.fill = GridBagConstraints.VERTICAL;   
      mainPanel.add(getTranslationPanel(),c);
      c.gridy = 1;
      c.fill = GridBagConstraints.VERTICAL;
      mainPanel.add(getBottomPanel(), c);
      // Must follow the bottom panel's construction, because updateButtonStates reads both text
      // fields and the save and reset buttons created there.
      updateButtonStates();
      add(mainPanel);
   }
   
   private JPanel getTranslationPanel()
   {
      // Left empty here; the table's scroll pane is added to it later by initDNShortcutTableModel.
      shortcutListPanel = new JPanel(new GridBagLayout());
      return shortcutListPanel;
   }     
   
   private JPanel getBottomPanel()
   {
      bottomPanel = new JPanel(new GridBagLayout());
      
      GridBagConstraints topGBC = new GridBagConstraints();
      topGBC.gridx = 0;
      topGBC.gridy = 0;
      topGBC.fill = GridBagConstraints.VERTICAL;
      topGBC.anchor = GridBagConstraints.CENTER;
      
      JPanel bottomPanelTop = new JPanel( new GridBagLayout() );
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.anchor = GridBagConstraints.NORTHWEST;
      gbc2.fill = GridBagConstraints.VERTICAL;
      gbc2.insets = new Insets(3, 3, 3, 3 );
      gbc2.gridx = 0;
      gbc2.gridy = 0;
      shortCutName = new PropTypeTextField(16, 24, "DN_SHORTCUT_NAME_TYPE");
      lblDNShortcutName = new JLabel();
      shortCutName.addFocusListener(this);
      register( "lblDNShortcutName", lblDNShortcutName );
      shortCutDN = new PropTypeTextField(16, 24, "DN_SHORTCUT_DN_TYPE");
      lblDNShortcut = new JLabel(); 
      shortCutDN.addFocusListener(this);
      register( "lblDNShortcut", lblDNShortcut );
   
      bottomPanelTop.add(lblDNShortcutName,gbc2);
      gbc2.gridx++;
      bottomPanelTop.add(shortCutName,gbc2);
      gbc2.gridx = 0;
      gbc2.gridy++;
      bottomPanelTop.add(lblDNShortcut,gbc2);
      gbc2.gridx++;
      bottomPanelTop.add(shortCutDN,gbc2);
      
      bottomInnerPanel = new JPanel(new GridBagLayout());
      bottomInnerPanel.setBorder(BorderFactory.createEmptyBorder());
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.VERTICAL;
      c.insets = new Insets(3, 3, 3, 3 );
      
      c.gridx = 0;
      c.gridy = 0;
      
      bottomInnerPanel.add(bottomPanelTop,c);
      c.gridy ++;           
      c.gridy ++;
      bottomInnerPanel.add(getTabbedLocalePane(),c);
      c.gridy++;
      c.gridy++;
      bottomInnerPanel.add(getButtonPanel(), c);
      bottomPanel.add(bottomInnerPanel,topGBC);
      
      return bottomPanel;                     
   }
   
   /**
    * Builds one tab per configured locale, each holding a label and a scrolled description area.
    * Other methods find a locale's text area by looking up the tab whose title equals the same
    * ResourceManager string, then taking the JScrollPane inside that tab's panel.
    */
   private JTabbedPane getTabbedLocalePane()
   {
      // Comma-separated locale codes; with the default, a single en_US tab is built.
      String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
      locales = locs.split(",");
      txaDescs = new JTextArea[locales.length];
      tabPane = new JTabbedPane();
      tabPane.setBorder(BorderFactory.createEmptyBorder());
      
      for(int i = 0; i < locales.length; i++)
      {
         JPanel iPanel = new JPanel(new GridBagLayout());
         GridBagConstraints _gbc = new GridBagConstraints();
         _gbc.gridx = 0;
         _gbc.gridy = 0;
         _gbc.insets = new Insets(2, 2, 2, 2);
         _gbc.anchor = GridBagConstraints.NORTHWEST;
         JLabel lblDesc = new JLabel(ResourceManager.getString(this,"lblLocaleDesc.name"));
         _gbc.gridx = 0;
         _gbc.gridy++;
         iPanel.add(lblDesc, _gbc);
         txaDescs[i] = new JTextArea(5, 52);
         txaDescs[i].setLineWrap(true);
         txaDescs[i].setWrapStyleWord(true);
         _gbc.gridx++;
         iPanel.add(new JScrollPane(txaDescs[i]), _gbc);                    
         // The tab title is the resource string for the locale code. indexOfTab lookups elsewhere
         // depend on matching this exact title. Only panels are added to tabPane, so tab index and
         // component index agree for getComponent.
         tabPane.add(ResourceManager.getString(this, locales[i]), iPanel);
      }
      
      
      return tabPane;
   }      
   private JPanel getButtonPanel()
   {
      translationButtonPanel = new JPanel( new GridBagLayout() );                           
      
      btnSaveDNShortcut = new JButton();
      register( "btnSaveDNShortcut", btnSaveDNShortcut );
      btnSaveDNShortcut.addActionListener(this);
      // All three buttons start disabled; the selection listener and updateButtonStates enable
      // them later.
      btnSaveDNShortcut.setEnabled(false);
      
      btnResetDNShortcut = new JButton();
      register( "btnResetDNShortcut", btnResetDNShortcut );
      btnResetDNShortcut.addActionListener(this);
      btnResetDNShortcut.setEnabled(false);
           
      btnRemoveDNShortcut = new JButton();
      register( "btnRemoveDNShortcut", btnRemoveDNShortcut );
      btnRemoveDNShortcut.addActionListener(this);
      btnRemoveDNShortcut.setEnabled(false);
      
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.EAST;
      
      gbc.gridx = 0;
      gbc.gridy = 0;      
      translationButtonPanel.add( btnSaveDNShortcut, gbc );
      gbc.gridx++;
      translationButtonPanel.add( btnResetDNShortcut, gbc );
      gbc.gridx++;
      translationButtonPanel.add( btnRemoveDNShortcut, gbc );
      
      return translationButtonPanel;
   }
  
   /**
    * Fills the model from the loaded records, wires row selection to the editing fields and places
    * the table in the list panel. Because the map is a HashMap, rows appear in hash order rather
    * than the order the records were read.
    */
   protected void initDNShortcutTableModel()
   {
     
      Map<String,String[]> dnShortcutMap = convertToDNShortcutMap(dnShortCutList);
      dnShortcutTableModel = new DNShortcutTableModel(dnShortcutMap);        
      dnShortcutTable = new SgTable(dnShortcutTableModel);
      
      dnShortcutTable.getSelectionModel().addListSelectionListener( new ListSelectionListener(){
         
         public void valueChanged(ListSelectionEvent ev)
         {
            ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
            // An empty selection disables only remove and reset. resetData clears the selection,
            // so this is also how remove gets disabled after a save or delete.
            if( lsm.isSelectionEmpty() )
            {
               btnRemoveDNShortcut.setEnabled(false);
               btnResetDNShortcut.setEnabled(false);
            }
            else
            {
               int row = dnShortcutTable.getSelectedRow();
               Vector vals = dnShortcutTable.getRealRowData(row);
               // Column 1 is the shortcut name and column 2 is the DN, as getValueAt returns them.
               String shortcutName = (String)( vals.get(1) != null ? vals.get(1) : null);
               String shortcutDN = (String) (vals.get(2) != null ? vals.get(2) : null);
               originalName = shortcutName;
               DNShortcut dnShortcut = null;
               HashMap shotcutDescriptions = null;
               try
               {
                  // Reads the stored record again, by name and customer, to get its per-locale
                  // descriptions. The table model holds only names and DNs.
                  dnShortcut = getDNShortcut(shortcutName);
                  if(dnShortcut != null)
                  {
                     shotcutDescriptions = dnShortcut.descriptions;   
                  }                  
               }
               catch (Exception e)
               {
                  e.printStackTrace();
                  Display.message(new SystemMessage("Error"));
                  dnShortcutTable.clearSelection();
                  disableButtons();
                  return;
               }
               if(shotcutDescriptions != null && !shotcutDescriptions.isEmpty())
               {
                  // Every tab is cleared first, so a locale missing from the record shows an empty
                  // area rather than the previous row's text.
                  clearInternationalizationTabs();
                  for (Iterator iter = shotcutDescriptions.entrySet().iterator(); iter.hasNext();)
                  {                  
                     Map.Entry entry = (Map.Entry)iter.next();
                     String locale = (String)entry.getKey();
                     String description = (String) entry.getValue();
                     
                     // Maps the stored locale key to its tab by the same resource-string title
                     // used when the tabs were built.
                     int index = tabPane.indexOfTab(ResourceManager.getString(this, locale));
                     JPanel pnl = (JPanel) tabPane.getComponent(index);
                     for (int x = 0; x < pnl.getComponents().length; x++)
                     {
                        Component comp = pnl.getComponents()[x];
                        if(comp instanceof JScrollPane)
                        {
                           JTextArea txa = (JTextArea)((JScrollPane) comp).getViewport().getView();
                           txa.setText(description);
                           txa.setCaretPosition(0);
                        }
                     }
                  }                               
               }
               else
               {
                  clearInternationalizationTabs();
               }       
               
               shortCutName.setText(shortcutName);
               shortCutDN.setText(shortcutDN); 
               // In view-only mode the row is still shown, but all three buttons stay disabled.
               btnSaveDNShortcut.setEnabled(!isViewOnly());
               btnRemoveDNShortcut.setEnabled(!isViewOnly());
               btnResetDNShortcut.setEnabled(!isViewOnly());
            }
         }
      } );
      // The first column is unlabeled and given width 0, so only the name and DN columns show.
      String[] columnLabels = { "", 
      I18NManager.getString(this, "lblDNShortcutName.name"),
      I18NManager.getString(this, "lblDNShortcut.name") };  

  

      dnShortcutTable.setColumnNames(columnLabels);
      dnShortcutTable.setColumnWidths(new int[]{0, 50, 40});
   
      dnShortcutListScrollPane = SgTable.createTableScrollPane(dnShortcutTable);
      dnShortcutListScrollPane.setPreferredSize(new Dimension (400,225));
	
      // add table to panel
      GridBagConstraints gbc5 = new GridBagConstraints();
      gbc5.gridx = 0;
      gbc5.gridy = 0;
      gbc5.fill = GridBagConstraints.VERTICAL;
      // Adds the scroll pane at cell 0,0 of the list panel each time this method runs.
      shortcutListPanel.add( dnShortcutListScrollPane, gbc5 );
   }

   /**
    * Sets every locale's description area to an empty string and moves its caret back to the
    * start.
    */
   private void clearInternationalizationTabs()
   {
      for(int i = 0; i < locales.length; i++)
      {
         int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
         JPanel pnl = (JPanel) tabPane.getComponent(index);
         for (int x = 0; x < pnl.getComponents().length; x++)
         {
            Component comp = pnl.getComponents()[x];
            if(comp instanceof JScrollPane)
            {
               JTextArea txa = (JTextArea)((JScrollPane) comp).getViewport().getView();
               txa.setText("");
               txa.setCaretPosition(0);
            }
         }     
      }
   }

   /**
    * Row order lives in list and the name-to-DN data in dnShortcutMap; every change updates both
    * so that row i is always list.get(i). Each map value is a one-element array holding the DN.
    */
   private class DNShortcutTableModel extends SgAbstractTableModel
   {
      private ArrayList<String> list;
      private Map<String, String[]> dnShortcutMap;
      
      public DNShortcutTableModel(Map<String, String[]> dnShortcutMap)
      {
         this.dnShortcutMap = dnShortcutMap;
         list = new ArrayList<String>();
         list.addAll(dnShortcutMap.keySet());
         setColumnTypes( new Class[] { Object.class, String.class, String.class, String.class } );
      }

      public int getRowCount()
      {
         return list.size();
      }
      
      public Object getValueAt(int row, int col)
      {
         String translationName = (String)list.get(row);
         String[] translatinoInfo = (String[])dnShortcutMap.get(translationName);
         
         if( col == 0)
         {
            // Column 0 returns the whole backing map rather than a value from the row.
            return dnShortcutMap;
         }
         else if( col == 1 )
         {
            return translationName;
         }
         else if( col == 2 )
         {
            return translatinoInfo[0];
         }
         else
         {
            return "";
         }
      }
      
      /**
       * Removes the entry by the name found at the row. Callers must pass a view row that lines up
       * with the list.
       */
      public void removeItem(int row)
      {
         String shortcutName = (String)list.get(row);
         dnShortcutMap.remove(shortcutName);
         list.remove(shortcutName);
         fireTableDataChanged();
      }
      
      /**
       * Expects {name, DN}. An existing entry with the same exact name is removed first, so the
       * name is never listed twice. The new row always goes at the end of the list.
       */
      public void addItem(String[] dnShortcutInfo)
      {         
         String shortcutName = (String)dnShortcutInfo[0];
         String shortcutDN = (String)dnShortcutInfo[1];
         
         if(dnShortcutMap.containsKey(shortcutName))
         {
            dnShortcutMap.remove(shortcutName);
            list.remove(shortcutName);
         }
         dnShortcutMap.put(shortcutName, new String[]{shortcutDN});
         list.add(shortcutName);
         // Rechecks the button states from the text fields, which may still hold values until the
         // caller resets them.
         updateButtonStates();
         fireTableDataChanged();
      }
      
      /**
       * Saves the edited fields over the stored record found by originalName, then replaces the
       * table row. Unlike a new save, every locale is written, including empty text, so clearing
       * an area clears that stored description.
       */
      public void updateItem(int row, String originalName) throws Exception
      {
         HashMap<String, String> descriptions;
         String shortcutName;
         String shortcutDN;
         
         shortcutName = shortCutName.getText();
         shortcutDN = shortCutDN.getText();
         descriptions = new HashMap<String, String>();
         String description = "";         
         // For example, with locales en_US and fr_FR and an empty French area, this yields
         // {en_US=text, fr_FR=""}.
         for(int i = 0; i < locales.length; i++)
         {
            int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
            JPanel pnl = (JPanel) tabPane.getComponent(index);
            for (int x = 0; x < pnl.getComponents().length; x++)
            {
               Component comp = pnl.getComponents()[x];
               if(comp instanceof JScrollPane)
               {
                  JTextArea txa = (JTextArea)((JScrollPane) comp).getViewport().getView();
                  description = txa.getText();
                  descriptions.put(locales[i], description);
               }
            }
         }
         
         // The uniqueness check runs only when the name changes beyond letter case. Renaming
         // "Sales" to "SALES" takes the else branch and skips validation. The edited row cannot
         // match itself here, because its name differs ignoring case.
         if(!originalName.equalsIgnoreCase(shortcutName))
         {
            try
            {
               if(!validateShortcutName(shortcutName))
               {
                  return;
               }
               else
               {
                  // Order matters: the stored record is found by its old name and renamed before
                  // the row is dropped and re-added under the new name. The re-added row goes to
                  // the end of the list, so the old row index is stale afterwards.
                  updateDNShortcut(originalName, shortcutName, shortcutDN, descriptions);
                  removeItem(row);
                  addItem(new String[]{shortcutName, shortcutDN});
               }               
            }
            catch (Exception e)
            {
               Log.error("VSC Code Exception updating config.",e.getMessage());
               throw e;      
            }
         }
         else
         {
            // Same name: the record is updated and the row is re-added with the possibly changed
            // DN, moving it to the end of the list.
            updateDNShortcut(originalName, shortcutName, shortcutDN, descriptions);
            removeItem(row);
            addItem(new String[]{shortcutName, shortcutDN});
         }                       
         
         // addItem has already fired a change; this fires once more after either branch.
         fireTableDataChanged();
      }
   }   
   
   /**
    * Enables Save only when both fields have text and the panel is editable. Reset is enabled when
    * exactly one field is filled, for example name "HQ" with an empty DN. The remove button is not
    * touched here.
    */
   protected void updateButtonStates()
   {
      if( !StringUtil.isEmpty( shortCutName.getText() ) &&            
          !StringUtil.isEmpty( shortCutDN.getText() ))
      {  
         btnSaveDNShortcut.setEnabled(!isViewOnly());
      }
      else if(StringUtil.isEmpty( shortCutName.getText() ) &&
              StringUtil.isEmpty( shortCutDN.getText() ))
      {
         btnSaveDNShortcut.setEnabled(false);
         btnResetDNShortcut.setEnabled(false);
      }
      else
      {
         btnSaveDNShortcut.setEnabled(false);
         btnResetDNShortcut.setEnabled(true);
      }
   }

   /**
    * Builds the name-to-{DN} map for the table model. A null list gives an empty map, and a later
    * record with the same name replaces an earlier one.
    */
   private Map<String, String[]> convertToDNShortcutMap(ArrayList<DNShortcut> dnShorcutList)
   {
      Map<String,String[]> dnShortcutMap = new HashMap<String,String[]>();
      if(dnShorcutList != null)
      {
         Iterator i = dnShorcutList.iterator();       
         while( i.hasNext() )
         {
            DNShortcut dnShortcut = (DNShortcut) i.next();
            String name = dnShortcut.getShortcutName();
            String dn = dnShortcut.getShortcutDN();                          
            String[] dnShortcutInfo = {dn} ;                  
            dnShortcutMap.put(name, dnShortcutInfo);
         }
      }     

      return dnShortcutMap;
   }

   /**
    * Detaches this panel as action listener from the save and remove buttons before the superclass
    * teardown.
    */
   public void destroy()
   {     
      btnSaveDNShortcut.removeActionListener(this);
      btnRemoveDNShortcut.removeActionListener(this);
      super.destroy();
   }

   public void updateList(){}

   public void focusGained(FocusEvent e)
   {
   }
 
   /*
   * Updates the button states and defaults an empty en_US description to the shortcut name
   */
   public void focusLost(FocusEvent e)
   {
      // Runs when either text field loses focus, so Save becomes enabled as soon as both fields
      // are filled.
      updateButtonStates();
      
      String defaultDescription = shortCutName.getText();
      
      if(StringUtil.isNotEmpty(defaultDescription))
      {
         int index = tabPane.indexOfTab(ResourceManager.getString(this, "en_US"));
         JPanel pnl = (JPanel) tabPane.getComponent(index);
         for (int x = 0; x < pnl.getComponents().length; x++)
         {
            Component comp = pnl.getComponents()[x];
            if(comp instanceof JScrollPane)
            {
               JTextArea txa = (JTextArea)((JScrollPane) comp).getViewport().getView();
               // Fills the English area only when it is empty, so typed text is never overwritten.
               if(StringUtil.isEmpty(txa.getText()))
               {
                  txa.setText(defaultDescription);   
               }               
            }
         }     
      }
   }
   
   /**
    * Dispatches the three buttons. A failure in any branch that reaches the catch shows the
    * general error message and is logged, and the finally block always clears actionPerforming.
    */
   public void actionPerformed( ActionEvent ae ) 
   {
      if ( actionPerforming )
         return;

      Object source = ae.getSource();
      
      try
      {
         if ( source == btnSaveDNShortcut) 
         {
            actionPerforming = true;
            // A selected row means an edit of that shortcut; no selection means a new one.
            int row = dnShortcutTable.getSelectedRow();
            
            if(row != -1)
            {    
               dnShortcutTableModel.updateItem(row, originalName);                          
            }
            else  
            {
               String shortcutName = shortCutName.getText();
               String shortcutDN = shortCutDN.getText();
               
               // The fields are read directly here, so this check covers the case where the button
               // is enabled but a field has since been cleared.
               if(shortcutName.isEmpty() || shortcutDN.isEmpty())
               {
                  Display.message("Shorcut Name or DN is empty !");
                  disableButtons();
                  return;                  
               }
               else if(!validateShortcutName(shortcutName))
               {
                  return;
               }
               
               // Only non-empty descriptions are sent for a new shortcut, so an empty locale area
               // stores nothing for that locale.
               HashMap<String, String> descriptions = new HashMap<String, String>();
               String description = "";
               
               for(int i = 0; i < locales.length; i++)
               {
                  int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
                  JPanel pnl = (JPanel) tabPane.getComponent(index);
                  for (int x = 0; x < pnl.getComponents().length; x++)
                  {
                     Component comp = pnl.getComponents()[x];
                     if(comp instanceof JScrollPane)
                     {
                        JTextArea txa = (JTextArea)((JScrollPane) comp).getViewport().getView();
                        description = txa.getText();
                        if(!description.isEmpty())
                        {
                           descriptions.put(locales[i], description);                              
                        }
                     }
                  }
               }               
               
               String[] shortcutInfo = {shortcutName, shortcutDN};
               addDNShortcut(shortcutName, shortcutDN, descriptions);
               // If the customer was not saved, because the user cancelled or the save failed, no
               // record was stored. The method returns without adding a row, and the fields keep
               // the user's input.
               if(!custPropSheet.getCustomer().isPersistent())
               {
                  return;
               }
               dnShortcutTableModel.addItem(shortcutInfo);
            }
            
            // After a successful save, the buttons are disabled and the form is cleared, which
            // also clears the table selection.
            disableButtons();
            resetData();
         }
         else if( source == btnResetDNShortcut )
         {
            resetData();                        
         }
         else if( source == btnRemoveDNShortcut )
         {
            Object o [] = { ResourceManager.getString(this,"deleteMessage") };
            JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this,"confirmDelete"));
            
            jd.setVisible(true);
            // The dialog is modal, so getValue is read only after it closes.
            Object retValue = infoPane.getValue();
            Integer i = (Integer)retValue;
            
            // closing the dialog leaves no value
            if( i != null && i.intValue() == JOptionPane.OK_OPTION )
            {
               // Ends any open cell edit before the row data is read and the row removed.
               dnShortcutTable.stopAllCellEditing();
               actionPerforming = true;
               int row = dnShortcutTable.getSelectedRow();
               if( row != -1 )
               {             
                  // Deletes by the name in the selected table row, and deletes the
                  // stored record before removing the row.
                  deleteDNShortcut((String)dnShortcutTable.getRealRowData(row).get(1));
                  dnShortcutTableModel.removeItem(row);
                  disableButtons();
                  resetData();
               }                 
            }         
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         Display.message(new SystemMessage( "GEN_JOB_ERROR" ));
         Log.error(e);
      }
      finally
      {
         actionPerforming = false;
      }
   }

   /**
    * Clears both fields, the selection, originalName and all description tabs. Clearing the
    * selection fires the selection listener, which disables the remove button.
    */
   private void resetData()
   {
      // Every caller runs inside actionPerformed, whose finally block clears this flag again.
      actionPerforming = true;   
      shortCutName.setText(null);
      shortCutDN.setText(null);
      dnShortcutTable.clearSelection();
      originalName = "";         
      clearInternationalizationTabs();
      disableButtons();
   }
   
   /**
    * Reads the customer's shortcuts, then builds the table from them even when the read failed.
    */
   public void loadDNShortcuts()
   {
      dnShortCutList = new BOCollection();
      try
      {
          setWindowBusy(true);
          // foxtrot's Worker.post runs the task on another thread and returns its result, while
          // the calling event thread keeps dispatching events until it finishes.
          dnShortCutList = (BOCollection)Worker.post( new Task()
          {
             public Object run() throws Exception
             {                 
                return BO.readCollection(DNShortcut.class, "pk_customer = " + custPropSheet.getCustomer().getPkCustomer());
             }
          });
      }
      catch (Exception e)
      {
         Display.message(new SystemMessage("Error"));
      }
      finally
      {
         setWindowBusy(false);
      }
      initDNShortcutTableModel();
   }

   /**
    * Stores a new shortcut record with the given descriptions for the current customer. An unsaved
    * customer is saved first, after the user confirms.
    */
   private void addDNShortcut(String shortcutName, String shortcutDN, HashMap<String, String> descriptions)
   {
      // the customer must be saved before a shortcut can reference it
      if( !custPropSheet.getCustomer().isPersistent() )
      {
         int result = Display.okCancelMessageDialog(new SystemMessage("LR_CUST_SAVE"));
         // Any result other than 0 returns without storing anything.
         if(result != 0)
         {
            return;
         }
         try
         {
             setWindowBusy(true);
             // After this save, the customer key read below is that of the saved customer.
             custPropSheet.saveCustomerBO();
         }
         catch ( Exception exp )
         {
             Log.error( exp );
             return;
         }
         finally
         {
             setWindowBusy(false);
         }
      }
      try
      {
         DNShortcut dnShortcut = new DNShortcut();
         dnShortcut.setPkCustomer(custPropSheet.getCustomer().getPkCustomer());
         dnShortcut.setShortcutName(shortcutName);
         dnShortcut.setShortcutDN(shortcutDN);
         dnShortcut.descriptions = descriptions;
         dnShortcut.store();
      }
      catch (BOException e)
      {
         Display.message(new SystemMessage("Error"));
         // Rethrown unchecked, so actionPerformed's catch also shows its general error message
         // after this one.
         throw new RuntimeException(e);
      }         
   }
   
   /**
    * Deletes the stored record found by name through its primary key. When no record matches,
    * nothing is deleted and no error is raised, so the caller still removes the row.
    */
   private void deleteDNShortcut(String shortcutName) throws Exception
   {
      try
      {
         DNShortcut dnShortcut = getDNShortcut(shortcutName);
         if(dnShortcut !=null)
         {
            // A new key object is built from the found record's primary key for the delete call.
            DNShortcut.delete(new DNShortcutBOKey(dnShortcut.getKey().pkDNShortcut));
         }
      }
      catch (BOException e)
      {
         Display.message(new SystemMessage("Error"));
         throw e;
      }
      
   }
   
   /**
    * Finds the record by its old name and overwrites only the values given. An empty or null new
    * name or DN keeps the stored value, while each description entry is set, including empty
    * strings. When no record matches, nothing is stored and no error is raised.
    */
   private void updateDNShortcut(String existingShortcutName, String newShortcutName, String shortcutDN, HashMap<String, String> newDescriptions)
   {
      try
      {
         DNShortcut dnShortcut = getDNShortcut(existingShortcutName);
         if(dnShortcut !=null)
         {
            if(newShortcutName != null && !newShortcutName.isEmpty())
            {
               dnShortcut.setShortcutName(newShortcutName);
            }
            if(shortcutDN != null && !shortcutDN.isEmpty())
            {
               dnShortcut.setShortcutDN(shortcutDN);
            }
            if(newDescriptions != null)
            {
               for (Iterator iter = newDescriptions.entrySet().iterator(); iter.hasNext();)
               {
                  Map.Entry entry = (Map.Entry) iter.next();
                  String locale = (String) entry.getKey();
                  String description = (String) entry.getValue();
                  dnShortcut.setDescription(locale, description);
               }
            }
            
            // One store writes the rename, the DN and the descriptions together.
            dnShortcut.store();
         }
      }
      catch (Exception e)
      {
         Display.message(new SystemMessage("Error"));
         // Wrapping in RuntimeException sends the failure through updateItem to actionPerformed's
         // general handler.
         throw new RuntimeException(e);
      }
   
   }
   
   /**
    * Returns the matching record for the current customer, or null when none matches or the read
    * raised a BOException.
    */
   private DNShortcut getDNShortcut(String shortcutName) throws Exception
   {
      BOCollection dnShortcutList = null;
      DNShortcut dnShortcut = null;
      try
      {
         // quotes are doubled so the name stays a literal in the filter
         String escapedName = shortcutName == null ? null : shortcutName.replace("'", "''");
         // Reads by exact name and by the customer's current key. A
         // BOException shows a message and yields null; other exceptions reach the caller.
         dnShortcutList = BO.readCollection(DNShortcut.class, "shortcut_name = '" + escapedName +"' and pk_customer="+custPropSheet.getCustomer().getPkCustomer());
         // the last match wins
         Iterator itr = dnShortcutList.iterator();
         while( itr.hasNext() )
         {
            dnShortcut = (DNShortcut) itr.next();
         }
      }
      catch (BOException e)
      {
         Display.message(new SystemMessage("Error"));
      }
      
      return dnShortcut;
   }

   /**
    * Checks a proposed name against every table row, ignoring case. For example, "sales" is
    * rejected when "Sales" is listed. A rejection shows an error dialog and resets the whole form
    * before returning false.
    */
   private boolean validateShortcutName(String shortcutName) throws Exception
   {
      boolean isShortcutNameUnique = true;   
      
      try
      {
         int rowCount = dnShortcutTableModel.getRowCount();
         
         if( rowCount > -1 )
         {
            for( int i = 0; i < rowCount; i++ )
            {
               String shortcutTemp = (String)dnShortcutTableModel.getValueAt(i, 1);
               
               if( shortcutName.equalsIgnoreCase(shortcutTemp))
               {
                  JOptionPane.showMessageDialog(null, I18NManager.getString(getClass(), "shortcutNameMessage"),
                  I18NManager.getString(getClass(), "validateShortcutName"), JOptionPane.ERROR_MESSAGE);
                  // Both the buttons and the entered data are cleared, so the user must re-enter
                  // the shortcut after a rejected name.
                  disableButtons();
                  resetData();
                  isShortcutNameUnique = false;
                  return isShortcutNameUnique;
               }                 
            }
         }     
         
         return isShortcutNameUnique;
      }
      catch( Exception e )
      {
         Log.error("VSC Code Exception validating prefix.",e.getMessage());
         throw e;      
      }  
   }
   
   /**
    * Leaves the remove button alone; it follows the table selection instead.
    */
   private void disableButtons()
   {
      btnSaveDNShortcut.setEnabled(false);
      btnResetDNShortcut.setEnabled(false);   
   }
}
