package strata.pswitch.a2.systemData;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public abstract class SystemDataDetailPanel extends JPanel implements CaretListener {

    /** Owning explorer panel **/
    SystemDataExplorerPanel parent;

    /**
     * Constructor
     * @param parent the owning explorer panel
     */
    public SystemDataDetailPanel(SystemDataExplorerPanel parent) {
        // Must be assigned before init(), which reads parent.leftPanelBottom.
        this.parent = parent;
        // init() is overridable and runs here, so subclass init() overrides run before their own
        // field initializers.
        init();
    }

    protected void init() {
        setLayout(new GridBagLayout());
        // clearPanel() applies the same empty border.
        parent.leftPanelBottom.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    public void caretUpdate(CaretEvent e) {

    }

    /**
     * Clear panel fields and other GUI items
     */
    protected void clearPanel() {
        parent.leftPanelBottom.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Feature XLA name of this panel; none by default.
     * @return null
     */
    public String getFeatureXLAName() {
        // Subclasses that belong to a Feature XLA override this.
        return null; 
    }
}
