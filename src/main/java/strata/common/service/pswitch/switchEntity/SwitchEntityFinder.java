/*
 * Holds the criteria for finding switch entities and turns them into a SQL condition fragment over
 * columns aliased "a". The SwitchEntityConfig constructor copies the description, switch, type,
 * config SID and code. It maps the old Y/N template flag onto TEMPLATES or SWITCH_ENTITIES, then
 * replaces switchID with one looked up from pkSwitch. The template value drives isTemplate,
 * isSwitchEntity and the TEMPLATE condition in toQueryString; setTemplate limits it to TEMPLATES,
 * SWITCH_ENTITIES or BOTH. The customer, service provider, status listener and CLLI flags are
 * carried along for the job that runs the search.
 */
package strata.common.service.pswitch.switchEntity;

import java.io.Serializable;

import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;

/**
 * This is a holder for all the properties that need to be passed in when we want
 * to discover a switch entity from a switch.
 */

public class SwitchEntityFinder implements Serializable {
	
	/**
	 * Used only to label the error thrown by setTemplate.
	 */
	final String THIS_CLASS = "SwitchEntityFinder";
	
	private static final long serialVersionUID = -8326313001426289959L;
	
	private Integer 		swEntConfigSid;
	private Integer 		pkSwitch;
	private Integer 		pkServProv;
	private Integer 		pkCustomer;
	private String 			switchID;
	private String 			switchTypeCode;
	private Integer 		configSid;
	private String 			description;
	private String 			configCode;
	/**
	 * Both CLLI flags start false, and no constructor changes them; only their setters do.
	 */
	private boolean 		readTRKMEMTableForClli = false;
	private boolean 		readTRKSGRPTableForClli = false;
	/**
	 * This is TEMPLATES, SWITCH_ENTITIES or BOTH once set, and null after the no-argument
	 * constructor. isTemplate and isSwitchEntity call equals on it, so it must be set before they
	 * are used.
	 */
	private String 			template;
	private StatusListener 	statusListener;

	/**
	 * Leaves every field null, so toQueryString returns an empty string until setters fill in
	 * criteria.
	 */
	public SwitchEntityFinder() {
	}
	
	/**
	 * pkServProv and pkCustomer add no query condition; SwitchEntityFinderJob copies them onto the
	 * configs and summaries it returns.
	 */
	public SwitchEntityFinder(SwitchEntityConfig switchEntityConfig, Integer pkServProv, Integer pkCustomer) {
		this(switchEntityConfig);
		this.pkServProv = pkServProv;
		this.pkCustomer = pkCustomer;
	}	
	
	public SwitchEntityFinder(SwitchEntityConfig switchEntityConfig) {
		
		this.description = switchEntityConfig.getDescription();
		this.pkSwitch = switchEntityConfig.getPkSwitch();
		this.switchTypeCode = switchEntityConfig.getSwitchTypeCode();
		// This value is kept only if the SwitchManager lookup below throws UnknownSwitch;
		// otherwise it is overwritten.
		this.switchID = switchEntityConfig.getSwitchID();
		
		// Translates the old Y or N code to the newer template value
		this.translateTemplate(switchEntityConfig.getTemplate());
		
		// configSid stays null when there is no Config, and toQueryString then leaves out the
		// CONFIG_SID condition.
		Config config = switchEntityConfig.p_config;
		if (config != null){		
			this.configSid = config.getSID();
		}
		this.configCode = switchEntityConfig.getConfigCode();
		
		// Resolve the switch ID from pkSwitch
		try {
			this.switchID = SwitchManager.getSwitchManager().getSwitchID(pkSwitch);
		}
		catch(UnknownSwitch ex){
			// The error is logged and construction continues, so the finder keeps the switchID
			// copied from the config.
			Log.error(ex, "Unable to get switchID for " + this.pkSwitch);
		}
	}
	
    @Override
    public void finalize() 
    throws Throwable {
    }


	public Integer getSwEntConfigSid() {
		return swEntConfigSid;
	}
	public void setSwEntConfigSid( Integer swEntConfigSid ) {
		this.swEntConfigSid = swEntConfigSid;
	}
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	public void setPkSwitch( Integer pkSwitch ) {
		this.pkSwitch = pkSwitch;
	}
	public Integer getConfigSid() {
		return configSid;
	}
	public void setConfigSid( Integer configSid ) {
		this.configSid = configSid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription( String description ) {
		this.description = description;
	}
	public String getConfigCode() {
		return configCode;
	}
	public void setConfigCode( String configCode ) {
		this.configCode = configCode;
	}
	
	public String getTemplate() {
		return template;
	}
	
	/**
	 * The comparison is exact and case-sensitive: "TEMPLATES" is accepted, while "templates" or
	 * "Y" throws UnsupportedOperationException. A null argument throws NullPointerException from
	 * equals.
	 */
	public void setTemplate( String template ) {
		if (!template.equals("TEMPLATES") && !template.equals("SWITCH_ENTITIES") && !template.equals("BOTH")) {
			throw new java.lang.UnsupportedOperationException("Invalid value for " + this.THIS_CLASS + ".setTemplate|" + template);
		}
		else {
			this.template = template;
		}
	}
	
	/*
	 * Translates the old Y/N codes to the template values
	 */
	private void translateTemplate(String template) {
		// Maps "Y" to TEMPLATES and "N" to SWITCH_ENTITIES, and passes any other value to
		// setTemplate unchanged. An already translated value is therefore accepted, and anything
		// else makes the constructor throw.
		if (template.equals("Y")) {
			setTemplate("TEMPLATES");
		}
		else if (template.equals("N")) {
			setTemplate("SWITCH_ENTITIES");
		}
		else {
			setTemplate(template);
		}
	}
	
	/*
	 * Returns true for TEMPLATES and BOTH
	 */
	public boolean isTemplate() {
		// BOTH counts as a template here and also as a switch entity in isSwitchEntity, so a BOTH
		// finder answers true to both.
		if (template.equals("TEMPLATES") || template.equals("BOTH")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/*
	 * Returns true for SWITCH_ENTITIES and BOTH
	 */
	public boolean isSwitchEntity() {
		if (template.equals("SWITCH_ENTITIES") || template.equals("BOTH")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/*
	 * Only return template when TEMPLATES or SWITCH_ENTITIES is passed in
	 */
	private String templateToQry() {
		// Converts the template value back to the stored Y/N column value, for example TEMPLATES
		// becomes " a.TEMPLATE = 'Y'". toQueryString never calls this method for BOTH, so the
		// empty-string branch is not reached from there.
		if (template.equals("TEMPLATES")) {
			return " a.TEMPLATE = '" + "Y" + "'";			
		}
		else if (template.equals("SWITCH_ENTITIES")) {
			return " a.TEMPLATE = '" + "N" + "'";			
		}
		else { // Default of BOTH sets to return empty string so value not added to criteria
			String templateWhereClause = "";
			return templateWhereClause;
		}
	}
	
	public String toQueryString(){
		// DBUtil.checkAnd is called before each condition with the running flag, and its returned
		// flag is carried forward, so it controls how consecutive conditions are joined in
		// qryTail. Numeric IDs are appended as they are, without quotes.
		StringBuffer qryTail = new StringBuffer();
		boolean addedAndSw = false; 

		if (this.swEntConfigSid != null){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getSwEntConfigSid().toString());
			qryTail.append(" a.SW_ENT_CONFIG_SID = " + getSwEntConfigSid());
		}		
		if (this.pkSwitch != null){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getPkSwitch().toString());
			qryTail.append(" a.PK_SWITCH = " + getPkSwitch());
		}
		if (this.configSid != null){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getConfigSid().toString());
			qryTail.append(" a.CONFIG_SID = " + getConfigSid());
		}
		// A description that is blank after trimming adds no condition. Single quotes are doubled
		// so the literal stays closed, for example it's becomes 'it''s'.
		if ((this.description != null) && (this.description.trim().length() > 0)){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getDescription());
			qryTail.append(" a.DESCRIPTION = '" + getDescription().replace("'", "''") + "'");
		}
		if (this.configCode != null){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getConfigCode());
			qryTail.append(" a.CONFIG_CODE = '" + getConfigCode().replace("'", "''") + "'");
		}
		// BOTH adds no TEMPLATE condition, so template and non-template rows both match. For
		// example, pkSwitch 5 with TEMPLATES yields " a.PK_SWITCH = 5" followed, after whatever
		// checkAnd inserts, by " a.TEMPLATE = 'Y'".
		if (this.template != null && !template.equals("BOTH")){
			addedAndSw = DBUtil.checkAnd(qryTail, addedAndSw, getTemplate());
			qryTail.append(templateToQry());
		}
	  return qryTail.toString();
	}
	public String getSwitchID() {
		return switchID;
	}
	public void setSwitchID(String str) {
		this.switchID = str;
	}
	public void setStatusListener(StatusListener sl){
		statusListener = sl;
	}
	public StatusListener getStatusListener(){
		return statusListener;
	}
	public void setSwitchTypeCode(String str) {
		this.switchTypeCode = str;
	}
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}
	
	/**
	 * If set, the TRUNKMEM translation reads the CLLI attribute.
	 */
	public boolean isReadTRKMEMTableForClli() {
		return readTRKMEMTableForClli;
	}
	/**
	 * If set, the TRUNKMEM translation reads the CLLI attribute.
	 * 
	 * @param readTRKMEMTableForClli
	 */
	public void setReadTRKMEMTableForClli(boolean readTRKMEMTableForClli) {
		this.readTRKMEMTableForClli = readTRKMEMTableForClli;
	}
	
	public Integer getPkServProv() {
		return pkServProv;
	}

	public void setPkServProv(Integer pkServProv) {
		this.pkServProv = pkServProv;
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	
	/**
	 * This flag is only stored and returned here; other code reads it.
	 */
	public boolean isReadTRKSGRPTableForClli() {
		return readTRKSGRPTableForClli;
	}
	public void setReadTRKSGRPTableForClli(boolean readTRKSGRPTableForClli) {
		this.readTRKSGRPTableForClli = readTRKSGRPTableForClli;
	}	
	
}
