/*
 * Reuses the switch-entity explorer setup, then disables the entity-type and template combo boxes
 * after fixing the template choice to the "TEMPLATES" key, so base init must run first.
 */
package strata.admin.finder.switchEntity;

/**
 * Panel for the Switch Templates in the SwitchEntityExplorerPanel
 */
public class SwitchEntityTemplatesExplorerPanel
    extends SwitchEntityExplorerPanel {

    private static final long serialVersionUID = 3065823543227567150L;

    @Override
    public void init() {
        super.init();

        this.modify();

    }

    public void modify() {
        finderPanel.cboEntityType.setEnabled(false);
        finderPanel.cboTemplate.setEnabled(false);
        finderPanel.cboTemplate.setSelectedItemByKey("TEMPLATES");
    }
}
