package strata.admin.finder.switchEntity;

/**
 * A subclass of the {@link SwitchEntityTemplatesExplorerPanel SwitchEntityTemplatesExplorerPanel} to
 * render only SIP_ENABLED_PRI-specific Switch Entity templates in the {@link SwitchEntityTemplateFinder SwitchEntityTemplateFinder panel}.  
 */
public class SIPEnabledPRITemplateExplorerPanel extends SwitchEntityTemplatesExplorerPanel {

    private static final long serialVersionUID = -3464901318065607391L;

    /* (non-Javadoc)
     * @see strata.admin.finder.switchEntity.SwitchEntityTemplatesExplorerPanel#modify()
     */
    public void modify() {
        super.modify();
        // The selected key is PRI_TRUNK. Skipped when the entity-type combo is empty, and set
        // after super.modify() so it is the last selection.
        if(finderPanel.cboEntityType.getModel().getSize() > 0) {
            finderPanel.cboEntityType.setSelectedItemByKey("PRI_TRUNK");
        } 
    }
}
