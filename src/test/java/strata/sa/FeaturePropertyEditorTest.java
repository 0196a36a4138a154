package strata.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.db.PersisterTestSupport;
import strata.common.gui.EditableJTableComboBox;
import strata.common.gui.JTableComboBox;
import strata.common.gui.treetable.DnDJTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

/**
 * The station editor's feature property editor on a property whose type names the editable combo
 * box as its editor.
 */
public class FeaturePropertyEditorTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadTypes() {
        // the editor's date field reads its property type
        PropertyTypeServiceController.getInstance().start();
    }

    /** A type whose editor is the editable combo box, with the values A and B. */
    private static PropertyType editableComboType() {
        return (PropertyType) Proxy.newProxyInstance(PropertyType.class.getClassLoader(), new Class[] { PropertyType.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getParameterValue":
                        if ("editorClassName".equals(args[0])) {
                            return "strata.common.gui.EditableJTableComboBox";
                        }
                        throw new ParameterNotFoundException((String) args[0]);
                    case "isEnumerated":
                        return Boolean.FALSE;
                    case "getValues":
                        return Collections.singletonMap("A", "A");
                    default:
                        return null;
                    }
                });
    }

    /**
     * The editable combo box put in place of the editor's own shows each value's description as
     * its tooltip, as the editor's own combo box does, and passes its selections to the table.
     */
    @Test
    public void editableComboBoxShowsDescriptionTooltips() {
        FeatureMember member = new FeatureMember();
        PropertyType type = editableComboType();
        FeaturePropertyMember property = new FeaturePropertyMember() {
            public PropertyType getType() {
                return type;
            }

            public FeatureMember getFeatureMember() {
                return member;
            }

            public boolean isEditable() {
                return true;
            }

            public String getAbbreviation() {
                return "P";
            }
        };
        // no drop target (it needs a display)
        DnDJTreeTable table = new DnDJTreeTable(new TreeTableModel(new StationTreeNode(property)) {
            {
                cNames = new String[] { "Name", "Value" };
                cTypes = new Class[] { TreeTableModel.class, String.class };
            }
        }, true, true) {
            protected void initDragAndDrop(int drag, int drop, DataFlavor[] accepted, DataFlavor[] preferred) {
            }
        };
        FeaturePropertyEditor editor = new FeaturePropertyEditor(table);

        JTableComboBox box = (JTableComboBox) editor.getTableCellEditorComponent(table, "A", true, 0, 1);

        assertTrue(box instanceof EditableJTableComboBox);
        assertTrue(Arrays.asList(box.getActionListeners()).contains(table));
        JList list = new JList();
        box.getRenderer().getListCellRendererComponent(list, new Object[] { "A", "Alpha" }, 0, true, false);
        assertEquals("Alpha", list.getToolTipText());
    }
}
