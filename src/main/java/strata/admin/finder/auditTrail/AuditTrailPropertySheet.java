/*
 * Shows one audit record's XML in a read-only property sheet. The XML string given to the
 * constructor is parsed into a tree table on the left, with a header reading date then type. The
 * right side shows the clicked element in two tabs: a label/value grid and the element's XML text.
 * init() builds everything, so it must run after construction. A single cached model feeds both
 * the tree table and the explorer. A row click goes through MyJTreeMouseListener.refresh, which
 * rewrites the XML text area and rebuilds the data tab. The explorer's OK button ends in
 * saveChanges, which closes the sheet without saving anything.
 */
package strata.admin.finder.auditTrail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.bo.ProfileNode;
import strata.common.gui.JTableComboBox;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.gui.treetable.XmlTreeNode;
import strata.common.gui.treetable.XmlTreeTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Nonserializing;
import strata.util.XMLUtil;

public class AuditTrailPropertySheet extends PropertySheet {

	/**
	 * Filled by init only when no profile key is set, and left null if that read fails; the table
	 * editor's drop-down reads its security levels.
	 */
	private Profile profile;

	/**
	 * Chooses init's branch: a non-empty key reads that profile, while null or empty reads the
	 * profile for an empty key.
	 */
	private String pkProfile;

	private UpdateInterface notifyObject;

	/**
	 * Source for both the tree model and the initial XML text; it is parsed separately in each
	 * place.
	 */
	private String xmlString;
	/**
	 * auditType and auditDate are only joined into the header label.
	 */
	private String auditType;
	private String auditDate;
	private AuditTrailDetailsTablePanel auditTrailTablePanel;

	/**
	 * Built lazily by getAuditTrailTableModel and stays null after a parse failure, so the next
	 * call tries to parse again.
	 */
	private XmlTreeTableModel xmlAudtitTrailTableModel;

	/**
	 * Reused container that buildDataTab empties and refills on every refresh.
	 */
	JPanel xmlDataTab = new JPanel(new BorderLayout());
	/**
	 * The initial MyDocument is replaced on every refresh, so state set on it does not survive a
	 * click.
	 */
	JTextArea xmlTxtArea = new JTextArea(new MyDocument());
	JScrollPane scrollPaneData = null;
	JScrollPane scrollPaneXml = null;

	private JTreeExplorer explorer;

	/**
	 * getLeftNorthPanel creates a fresh pair on each call, so these hold the pair from the latest
	 * call.
	 */
	private AbstractAction expansionAction;
	private AbstractAction contractionAction;

	/**
	 * One shared listener: it is attached to the tree table and also used by createRightPanel to
	 * show the initial XML, so it must exist before init runs.
	 */
	private MyJTreeMouseListener jTreeMouseListener = new MyJTreeMouseListener();

	/**
	 * Passes nulls for the notifier, XML, type and date, so the header label reads "null null".
	 */
	public AuditTrailPropertySheet() {
		this(null, null, null, null);
	}

	/**
	 * Only stores values; no component is built until init.
	 */
	public AuditTrailPropertySheet(final UpdateInterface objToNotify, final String xmlString, final String auditType, final String auditDate) {

		this.notifyObject = objToNotify;
		this.xmlString = xmlString;
		this.auditType = auditType;
		this.auditDate = auditDate;

		setButtonAlignment("NO_BUTTONS");
	}

	/**
	 * Order matters here: the profile is read before the table panel because getTable builds the
	 * cell editor with it. The table panel must exist before createLeftPanel and setViewOnly,
	 * which call its getTable.
	 */
	public void init() {
		super.init();

		showApply(false);
		showStatusBar(false);

		if (pkProfile != null && !pkProfile.equals("")) {
			try {
				final Profile profile = (Profile) BO.read(new ProfileBOKey(pkProfile));
			} catch (final Exception ex) {
				// Errors are only logged; the sheet is still built without a profile.
				Log.error(ex, "C3CE00062-Exception getting profile information");
			}
		} else {
			try {
				profile = (Profile) BO.read(new ProfileBOKey(""));
			} catch (final Exception ex) {
				Log.error(ex, "C3CE00061-General exception creating profile");
			}
		}

		final JPanel pnlMain = new JPanel(new BorderLayout());
		// The panel's constructor already builds the model and tree table through getTable, so the
		// next line just returns the cached table.
		auditTrailTablePanel = new AuditTrailDetailsTablePanel(this);
		auditTrailTablePanel.getTable();

		final JPanel pnlLeftSummary = new JPanel(new BorderLayout());
		final JPanel pnlRightDetails = new JPanel(new BorderLayout());

		pnlRightDetails.add(createRightPanel(), BorderLayout.CENTER);

		// The explorer receives the same cached model instance the tree table uses, so both views
		// share one model.
		explorer = new JTreeExplorer(getAuditTrailTableModel(), null, null, null, pnlMain, null, false);
		// OK is the only visible explorer button; MyActionListener maps it to saveChanges, which
		// closes the sheet.
		explorer.setOKButtonVisible(true);
		explorer.setCancelButtonVisible(false);
		explorer.setLeftPreferredSize(new Dimension(650, 350));
		explorer.setPreferredSize(new Dimension(1150, 410));
		explorer.setMinimumSize(new Dimension(950, 380));
		explorer.addActionListener(new MyActionListener());
		registerButtons();

		pnlMain.add(new JScrollPane(pnlLeftSummary), BorderLayout.CENTER);

		pnlLeftSummary.add(createLeftPanel(), BorderLayout.CENTER);

		pnlMain.add(getEmptyBorderPanel(pnlLeftSummary), BorderLayout.CENTER);

		add(explorer);
		// The tabbed details panel becomes the explorer's main area beside the tree.
		explorer.setMainComponent(pnlRightDetails);

		setViewOnly();

	}

	/**
	 * Wraps the tree table and hands out one cached instance through getTable.
	 */
	public class AuditTrailDetailsTablePanel extends JPanel implements GCHelper {

		private JTreeTable auditTrailTreeTable;

		public AuditTrailDetailsTablePanel(final AuditTrailPropertySheet auditTrailPropertySheet) {

			// The constructor runs once per panel, so the mouse listener is attached to the cached
			// table only once.
			final JTreeTable table = getTable();
			table.addMouseListener(jTreeMouseListener);
			add(table);
		}

		public void destroy() {
		}

		/**
		 * Lazily creates the table and configures it on the first call only; later calls return
		 * the same instance untouched.
		 */
		public JTreeTable getTable() {

			if (auditTrailTreeTable != null) {
				return auditTrailTreeTable;
			}

			auditTrailTreeTable = new JTreeTable(getAuditTrailTableModel());
			auditTrailTreeTable.setTableHeader(null);

			final TreeCellRenderer myRenderer = new DefaultTreeCellRenderer() {

				// Leaves leaf rows without an icon, while branch rows take the look-and-feel's
				// open or closed folder icon depending on whether they are expanded.
				public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
					Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
					if (leaf) {
						setIcon(null);
					} else {
						if (expanded) {
							setIcon(UIManager.getIcon("Tree.openIcon"));
						} else {
							setIcon(UIManager.getIcon("Tree.closedIcon"));
						}
					}
					return comp;
				}
			};

			// With the root hidden, its children become the first rows, and the root handles let
			// them be expanded.
			auditTrailTreeTable.getTree().setShowsRootHandles(true);
			auditTrailTreeTable.getTree().setCellRenderer(myRenderer);
			auditTrailTreeTable.getTree().setRootVisible(false);

			// Setup a cell editor for the security level column
			final AuditTrailTableEditor editor = new AuditTrailTableEditor(profile, getAuditTrailTableModel());
			// Applies to cells whose column class is JComboBox.
			auditTrailTreeTable.setDefaultEditor(JComboBox.class, editor);

			// Sets pixel widths of 300 and 100 for the first two columns.
			final int[] widths = { 300, 100 };
			auditTrailTreeTable.setColumnWidths(widths);
			// Single selection in both the table and the tree lets the mouse listener take one row
			// from getMinSelectionIndex.
			auditTrailTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			auditTrailTreeTable.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

			return auditTrailTreeTable;
		}
	}

	/**
	 * Builds the header, with a toolbar above the label. For example, auditDate "d1" and auditType
	 * "INSERT" give the label "d1 INSERT".
	 */
	private JPanel getLeftNorthPanel() {

		final JLabel lblAudit = new JLabel();
		register("lblAudit", lblAudit);
		lblAudit.getText();

		final String txtBuild = auditDate + " " + auditType;

		lblAudit.setText(txtBuild);
		lblAudit.setHorizontalAlignment(SwingConstants.CENTER);
		lblAudit.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAudit.setFont(new Font("Helvetica", Font.BOLD, 12));
		lblAudit.setIconTextGap(15);
		lblAudit.invalidate();
		lblAudit.revalidate();

		final SgToolBar toolBar = new SgToolBar();

		// true builds the expand-all action and false the collapse-all action; the toolbar shows
		// collapse first.
		expansionAction = new ExpansionAction(true);
		register("expansionAction", expansionAction);
		contractionAction = new ExpansionAction(false);
		register("contractionAction", contractionAction);

		toolBar.add(contractionAction);
		toolBar.add(expansionAction);

		final JPanel pnlLeftNorth = new JPanel(new BorderLayout());
		pnlLeftNorth.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pnlLeftNorth.add(toolBar, BorderLayout.NORTH);
		pnlLeftNorth.add(lblAudit, BorderLayout.CENTER);

		return pnlLeftNorth;
	}

	/**
	 * Builds the two tabs. It parses and pretty-prints the XML, then hands the result to
	 * refresh(String), which parses it again and fills both tabs. If parsing throws, the error is
	 * logged and both tabs stay empty.
	 */
	private JPanel createRightPanel() {

		final JTabbedPane tabPanel = new JTabbedPane();
		xmlTxtArea.setAutoscrolls(false);

		xmlTxtArea.setFont(new Font("Arial", Font.BOLD, 12));
		xmlTxtArea.setLineWrap(true);
		// Read-only text that wraps at word boundaries, so long XML lines do not need horizontal
		// scrolling.
		xmlTxtArea.setEditable(false);
		xmlTxtArea.setWrapStyleWord(true);

		String xmlStringFormatted = null;

		try {
			final Document doc = (Document) XMLUtil.getDocument(xmlString);
			xmlStringFormatted = XMLUtil.nodeToXmlString(doc, false, true);

			// If formatting returns null, the raw string is passed instead.
			if (xmlStringFormatted != null) {
				jTreeMouseListener.refresh(xmlStringFormatted);
			} else {
				jTreeMouseListener.refresh(xmlString);
			}
		} catch (final Exception e) {
			Log.error(e, "Failed to format audit trail XML; displaying plain text");
		}

		scrollPaneData = new JScrollPane(xmlDataTab);
		// The height of 340 sets the tab's initial height; the width of 1 leaves width to the
		// surrounding layout.
		scrollPaneData.setPreferredSize(new Dimension(1, 340));
		scrollPaneData.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPaneData.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		scrollPaneXml = new JScrollPane(xmlTxtArea);
		scrollPaneXml.setPreferredSize(new Dimension(1, 340));
		scrollPaneXml.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPaneXml.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Tab titles come from the resource keys "dataTab" and "xmlTab".
		tabPanel.addTab(ResourceManager.getString(this, "dataTab"), scrollPaneData);
		tabPanel.addTab(ResourceManager.getString(this, "xmlTab"), scrollPaneXml);

		final JPanel pnlRight = new JPanel(new BorderLayout());
		pnlRight.add(tabPanel, BorderLayout.CENTER);
		return pnlRight;
	}

	/**
	 * Rebuilds the data tab as a grid with one label/value row per non-text child. Each value is
	 * the child's full text content. For example, <a><b>1</b><c>2</c></a> gives rows "b:" 1 and
	 * "c:" 2. The document node from the initial load yields one row for the root element, with
	 * all of its text joined.
	 */
	private void buildDataTab(final Node element) {

		xmlDataTab.removeAll();

		final JPanel pnlMain = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);

		boolean doneSw = false;
		final NodeList childNodes = element.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i).getChildNodes() == null) {
				break;
			}

			// Text children are skipped. A leaf's value then appears in the fallback row, and text
			// between elements adds no row.
			if (childNodes.item(i).getNodeName().startsWith("#text")) {
				continue;
			}

			// Marks that at least one element row was added, so the fallback row below is skipped.
			doneSw = true;
			gbc.gridx = 0;

			final JLabel label = new JLabel( //
					childNodes.item(i).getNodeName() + ":" //
			);

			final Font f = label.getFont();
			// XOR toggles bold: a plain font becomes bold and an already bold font becomes plain.
			label.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
			final Dimension lblDimension = label.getPreferredSize();
			// A fixed 150-pixel label width keeps the value column aligned across rows while
			// keeping the natural height.
			lblDimension.width = 150;
			label.setPreferredSize(lblDimension);

			final JLabel field = new JLabel( //
					childNodes.item(i).getTextContent()//
			);

			pnlMain.add(label, gbc);
			gbc.gridx++;
			pnlMain.add(field, gbc);

			gbc.gridy++;
		}

		// Runs for a node with no element children, such as <b>1</b>, whose only child is text. It
		// shows one row holding the node's own name and text.
		if (doneSw == false) {

			final JLabel label = new JLabel( //
					element.getNodeName() + ":" //
			);

			final Font f = label.getFont();
			label.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
			final Dimension lblDimension = label.getPreferredSize();
			lblDimension.width = 150;
			label.setPreferredSize(lblDimension);

			final JLabel field = new JLabel( //
					element.getTextContent() //
			);

			gbc.gridx = 0;
			pnlMain.add(label, gbc);
			gbc.gridx++;
			pnlMain.add(field, gbc);

			gbc.gridy++;
		}

		final JScrollPane scrollPane = new JScrollPane(pnlMain);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		final JPanel pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Anchoring north and then west keeps the grid at its preferred size in the top-left
		// corner instead of stretching it.
		pnlHolder.add(pnlMain, BorderLayout.NORTH);

		final JPanel pnlWest = new JPanel(new BorderLayout());
		pnlWest.add(pnlHolder, BorderLayout.WEST);

		xmlDataTab.add(pnlWest);
		// The tab may already be on screen, so layout and painting must be redone after its
		// children change.
		xmlDataTab.revalidate();
		xmlDataTab.repaint();
	}

	@SuppressWarnings("unused")
	private void buildHtmlDataTab(final Node element) {

		final JEditorPane htmlPane = new JEditorPane();
		htmlPane.setEditable(false);
		final HTMLEditorKit kit = new HTMLEditorKit();
		final HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);

		final Element rootElement = doc.getDefaultRootElement();
		try {
			doc.setInnerHTML(rootElement, "<html>" + generateHtml(element) + "</html>");
		} catch (final BadLocationException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		htmlPane.setDocument(doc);

		final JScrollPane editorScrollPane = new JScrollPane(htmlPane);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		editorScrollPane.setPreferredSize(new Dimension(250, 145));
		editorScrollPane.setMinimumSize(new Dimension(10, 10));

		xmlDataTab.add(editorScrollPane);

	}

	private String generateHtml(final Node element) {

		final StringBuffer html = new StringBuffer();

		html.append("<ol>");
		html.append("<li>Dataa</li>");
		html.append("<li>Valuee</li>");
		html.append("</ol>");

		html.append("<ul>");
		html.append("<li>blah1</li>");
		html.append("<li>blah2</li>");
		html.append("</ul>");

		return html.toString();
	}

	private JPanel createLeftPanel() {

		final JPanel pnlTreeTable = new JPanel(new BorderLayout());
		final JPanel pnlTreeActions = new JPanel(new BorderLayout());

		// Wraps the cached tree table, so this needs auditTrailTablePanel to be created first.
		final JScrollPane jp = JTreeTable.createTableScrollPane(auditTrailTablePanel.getTable());
		jp.setPreferredSize(new Dimension(250, 250));

		pnlTreeTable.add(getLeftNorthPanel(), BorderLayout.NORTH);

		pnlTreeTable.add(pnlTreeActions, BorderLayout.NORTH);
		pnlTreeTable.add(getLeftNorthPanel(), BorderLayout.NORTH);
		pnlTreeTable.add(jp, BorderLayout.CENTER);

		pnlTreeTable.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		return pnlTreeTable;
	}

	/**
	 * Tells the table to reload all rows after the underlying data changes; the table's model must
	 * be an AbstractTableModel for this cast.
	 */
	public void updateAuditTrailTableModel() {
		((AbstractTableModel) auditTrailTablePanel.getTable().getModel()).fireTableDataChanged();
	}

	/**
	 * Parses xmlString once and caches the model. On failure it logs the XML text and returns
	 * null.
	 */
	private XmlTreeTableModel getAuditTrailTableModel() {

		if (xmlAudtitTrailTableModel != null) {
			return xmlAudtitTrailTableModel;
		}

		try {
			xmlAudtitTrailTableModel = new XmlAuditTrailTableModel(XMLUtil.getDocument( //
					(String) xmlString //
					) //
			);
		} catch (final Exception e) {
			Log.error("ERROR creating new XmlTreeTableModel from the following document... " + xmlString, e);
		}
		return xmlAudtitTrailTableModel;

	}

	/**
	 * Column 0 is the only column that reports editable; every other column is read-only.
	 */
	public class XmlAuditTrailTableModel extends XmlTreeTableModel {

		public XmlAuditTrailTableModel(final Node node) {
			super(node);

		}

		public boolean isCellEditable(final Object node, final int column) {

			if (column == 0) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Falls back to a new ProfileNode(true) when no profile is loaded, so callers do not get null.
	 */
	private ProfileNode getRootProfileNode() {
		if (profile == null) {
			return new ProfileNode(true);
		}
		return profile.modulesAndSecurityRoot;
	}

	public void setViewOnly() {
		auditTrailTablePanel.getTable().setEnabled(true);
	}

	public void destroy() {
	}

	/**
	 * Once the sheet sits in a root pane, OK becomes the default button, so Enter triggers it, and
	 * it takes focus.
	 */
	public void addNotify() {
		super.addNotify();
		if (getRootPane() != null) {
			getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus();
		}
	}

	private void registerButtons() {
	}

	/**
	 * Looks up resource strings keyed on this class.
	 */
	public String getString(final String item) {
		return ResourceManager.getString(this, item);
	}

	class Adapter extends GUIAdapter {

		public Adapter(final AuditTrailPropertySheet pps) {
			super(pps);
		}
	}

	public Adapter getAdapter(final AuditTrailPropertySheet pps) {
		return new Adapter(pps);
	}

	/**
	 * Persists nothing. It closes through the proxy when one exists, or else closes the sheet
	 * itself.
	 */
	public void saveChanges() {

		destroy();

		if (getProxy() != null) {
			getProxy().setClosed(true);
		} else {
			setClosed(true);
		}
	}

	public String getChangedItemString() {
		return "Profile";
	}

	/**
	 * Always reports no changes, matching the read-only view.
	 */
	public boolean isChanged() {
		return false;
	}

	/**
	 * Combo box cell editor that lists the profile's security levels and writes each selection
	 * back into the model at the node and column remembered when editing started.
	 */
	public class AuditTrailTableEditor extends JTableComboBox implements TableCellEditor, Nonserializing {

		/**
		 * Cell editor listeners; the fire methods notify them in reverse order of registration.
		 */
		protected transient Vector listeners;
		protected transient String originalValue;

		private Profile profile;

		private boolean viewOnly = false;
		private MySelectionListener mySelectionListener;
		private XmlTreeTableModel model;
		/**
		 * selNode, selRow and selColumn are captured in getTableCellEditorComponent and read by
		 * MySelectionListener.
		 */
		private transient ProfileNode selNode;
		private int selRow;
		private int selColumn;

		public AuditTrailTableEditor(final Profile profile, final XmlTreeTableModel m) {
			setEditable(true);

			listeners = new Vector();
			this.profile = profile;
			model = m;

			// The combo's second column gets zero width.
			final int[] widths = { 100, 0 };
			setColumnWidths(widths);
		}

		public void setViewOnly(final boolean b) {
			viewOnly = b;
		}

		/**
		 * The selection listener is removed before the items are rebuilt and the selection is set,
		 * and it is added back only at the end. Without that, the action events those calls fire
		 * would write values into the model during setup.
		 */
		public Component getTableCellEditorComponent(final JTable table, Object value, final boolean isSelected, final int row, final int column) {

			selRow = row;
			selColumn = column;
			JTreeTable treeTable = null;
			if (table instanceof JTreeTable) {
				treeTable = (JTreeTable) table;
			}
			if (treeTable != null) {
				selNode = (ProfileNode) ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(row);
			}

			removeActionListener(mySelectionListener);
			mySelectionListener = new MySelectionListener();
			setFont(table.getFont());
			originalValue = "";

			// A null cell value selects the first level. This needs at least one security level,
			// because setSelectedIndex(0) on an empty combo throws.
			if (value != null) {
				originalValue = (String) value;
				getDropDownData();
				setSelectedItemByString(originalValue);
			} else {
				getDropDownData();
				setSelectedIndex(0);
			}

			value = getSelectedItem();

			if (viewOnly) {
				setEnabled(!viewOnly);
			}

			addActionListener(mySelectionListener);

			return this;
		}

		/**
		 * Rebuilds the items from profile.securityLevels on every edit, adding each String[] entry
		 * as one item; a null profile fails here.
		 */
		private void getDropDownData() {

			if (getItemCount() != 0) {
				removeAllItems();
			}

			for (int i = 0; i < profile.securityLevels.size(); i++) {
				final String[] info = (String[]) profile.securityLevels.elementAt(i);
				addItem(info);
			}
		}

		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		/**
		 * MySelectionListener writes this value into the model.
		 */
		public Object getCellEditorValue() {

			return getKeyValue();
		}

		public boolean isCellEditable(final EventObject eo) {
			return true;
		}

		public boolean shouldSelectCell(final EventObject eo) {
			return true;
		}

		/**
		 * Notifies listeners and then detaches the selection listener, so later changes to the
		 * combo no longer reach the model.
		 */
		public boolean stopCellEditing() {

			fireEditingStopped();
			removeActionListener(mySelectionListener);

			return true;
		}

		public void addCellEditorListener(final CellEditorListener cel) {
			listeners.addElement(cel);
		}

		public void removeCellEditorListener(final CellEditorListener cel) {
			listeners.removeElement(cel);
		}

		protected void fireEditingCanceled() {
			final ChangeEvent ce = new ChangeEvent(this);
			for (int i = listeners.size() - 1; i >= 0; i--) {
				((CellEditorListener) listeners.elementAt(i)).editingCanceled(ce);
			}
		}

		protected void fireEditingStopped() {
			final ChangeEvent ce = new ChangeEvent(this);
			for (int i = listeners.size() - 1; i >= 0; i--) {
				((CellEditorListener) listeners.elementAt(i)).editingStopped(ce);
			}
		}

		/**
		 * Each action event from the combo writes the current editor value into the model at the
		 * cell captured when editing started.
		 */
		private class MySelectionListener implements ActionListener {
			public void actionPerformed(final ActionEvent ae) {
				final Object cellEditorVal = getCellEditorValue();

				model.setValueAt(cellEditorVal, selNode, selColumn);
			}
		}
	}

	private class ExpansionAction extends AbstractAction {
		private boolean expansion;

		public ExpansionAction(final boolean expansion) {
			this.expansion = expansion;
		}

		public void actionPerformed(final ActionEvent ev) {

			final JTreeTable treeTable = auditTrailTablePanel.getTable();

			if (expansion) {
				// getRowCount is read on every pass and grows as rows open, so children revealed
				// by an expansion are reached later in the same loop and the whole tree opens. For
				// example, rows A, B become A, A1, B after row 0 expands, then A1 and B are
				// visited.
				for (int i = 0; i < treeTable.getTree().getRowCount(); i++) {
					treeTable.getTree().expandRow(i);

				}
			} else {

				// Collapsing from the bottom up means each collapse only removes rows below the
				// current index, so indices not yet visited stay valid.
				for (int i = treeTable.getTree().getRowCount() - 1; i >= 0; i--) {
					treeTable.getTree().collapseRow(i);
				}
			}

			// Scrolls back to the top-left after the row count changes.
			auditTrailTablePanel.getTable().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		}
	}

	public class MyJTreeMouseListener extends MouseAdapter {
		/**
		 * The event source must be a JTreeTable. When the selected row maps to no node, nothing is
		 * refreshed.
		 */
		public void mouseClicked(final MouseEvent e) {
			super.mouseClicked(e);

			final Object target = e.getSource();
			final JTreeTable table = (JTreeTable) target;

			final ListSelectionModel lsm = table.getSelectionModel();
			final int selectedNdx = lsm.getMinSelectionIndex();

			final XmlTreeNode selectedNode = (XmlTreeNode) ((TreeTableModelAdapter) table.getModel()).nodeForRow(selectedNdx);
			if (selectedNode != null) {
				final org.w3c.dom.Element element = selectedNode.getElement();
				refresh(element);
			}
		}

		/**
		 * Parse errors propagate to the caller; createRightPanel catches them.
		 */
		public void refresh(final String string) throws ParserConfigurationException, SAXException, IOException {
			final Document doc = (Document) XMLUtil.getDocument(string);
			refresh(doc);
		}

		/**
		 * Shows one node in both tabs: its formatted XML in the text area and its rows in the data
		 * tab.
		 */
		private void refresh(final Node element) {
			final StringContent content = new StringContent();

			try {

				final String stringContent = XMLUtil.nodeToXmlString(element, false, true);
				if (StringUtils.isBlank(stringContent)) {
					content.insertString(0, "");
				} else {
					content.insertString(0, stringContent);
				}
			} catch (final BadLocationException e) {
				e.printStackTrace();
			}
			// Each refresh swaps in a fresh document, so text from an earlier node is not kept.
			xmlTxtArea.setDocument(new MyDocument());
			xmlTxtArea.setText(XMLUtil.nodeToXmlString(element, false, true));
			((MyDocument) xmlTxtArea.getDocument()).setBatchMode(false);

			// Returns the view to the start of the new text.
			xmlTxtArea.scrollRectToVisible(new Rectangle(1, 1, 1, 1));
			xmlTxtArea.updateUI();

			buildDataTab(element);

		}

	}

	/**
	 * Plain text document that drops every remove event. When batch mode is on, it also drops
	 * insert, change and undoable-edit events.
	 */
	class MyDocument extends PlainDocument {
		boolean wBatchMode;

		public void setBatchMode(final boolean aBatchMode) {
			wBatchMode = aBatchMode;
		}

		public boolean getBatchMode() {
			return wBatchMode;
		}

		/**
		 * Removal events are swallowed whatever the batch mode, so document listeners never see
		 * removals.
		 */
		protected void fireRemoveUpdate(final DocumentEvent aE) {
		}

		protected void fireInsertUpdate(final DocumentEvent aE) {
			if (!wBatchMode) {
				super.fireInsertUpdate(aE);
				// A document has no parent of its own, so getParent here calls the enclosing
				// sheet's getParent.
				if (getParent() != null) {
					((JPanel) getParent()).updateUI();
				}
			}
		}

		protected void fireChangedUpdate(final DocumentEvent aE) {
			if (!wBatchMode) {
				super.fireChangedUpdate(aE);
			}
		}

		protected void fireUndoableEditUpdate(final UndoableEditEvent aE) {
			if (!wBatchMode) {
				super.fireUndoableEditUpdate(aE);
			}
		}
	}

	/**
	 * Routes the explorer's OK button to saveChanges, which closes the sheet.
	 */
	class MyActionListener implements ActionListener {

		public void actionPerformed(final ActionEvent event) {
			event.getSource();
			saveChanges();
		}
	}

}
