package strata.admin.finder.switchEntity;

/**
 * A subclass of the {@link SwitchEntityTemplatesExplorerPanel SwitchEntityTemplatesExplorerPanel} to
 * render only SIP_BUSINESS_TRUNK-specific Switch Entity templates in the {@link SwitchEntityTemplateFinder SwitchEntityTemplateFinder panel}.  
 */
public class SIPBusinessTrunkTemplateExplorerPanel extends SwitchEntityTemplatesExplorerPanel {

	private static final long serialVersionUID = -7221105901145912649L;

	/* (non-Javadoc)
     * @see strata.admin.finder.switchEntity.SwitchEntityTemplatesExplorerPanel#modify()
     */
    public void modify() {
        super.modify();
        // Preselect only when the entity-type combo has entries. This runs after super.modify(),
        // so SIP_BUSINESS_TRUNK is the last selection made.
        if(finderPanel.cboEntityType.getModel().getSize() > 0) {
            finderPanel.cboEntityType.setSelectedItemByKey("SIP_BUSINESS_TRUNK");
        } 
    }
}
