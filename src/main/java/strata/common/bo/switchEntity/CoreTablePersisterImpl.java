package strata.common.bo.switchEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.transactionManager.Transactions;
import strata.pswitch.ConfigAction;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.util.StringUtil;

/**
 * Persister of a switch entity Config that is one tuple of a core (DMS) table, edited through the
 * table editor on the connection the action opened (SwitchEntityAction.getThreadConnection()).
 * <ul>
 * <li>The table is named by the config code; an array config stands for the tuples of the table
 * named by its element definition, one element a tuple.</li>
 * <li>A tuple holds the config's attribute values in sequence order ("$" for an empty one), then,
 * for each child config (an option vector), its tuple ended by "$". The first value is the
 * key.</li>
 * <li>The key of a config to read is its first attribute's value or, while still empty, the
 * property of that attribute's name in the switch entity summary (as CUSTNAME). An array reads the
 * tuples whose key is that value (all tuples when there is none).</li>
 * </ul>
 * Replies are checked as the table edit jobs check them. Commands run again while the user
 * transaction is rolled back undo the first run: a create deletes, a delete adds back, an update
 * writes the tuple as it was before the edit (the original config of the root's action).
 */
public class CoreTablePersisterImpl extends AbstractSwitchEntityPersister {

    public int getType() {
        return TYPE_CORE_TABLE;
    }

    public void read(Config config) throws PersisterException {
        SessionSwitchConnection conn = getConnection();
        String table = getTableName(config);
        String tupleKey = config.isArray() ? null : getKeyValue(config);
        try {
            openTable(conn, table);
            if (config.isArray()) {
                ConfigDef elementDef = (ConfigDef) config.getConfigDef().getChildConfigDefs().get(0);
                String key = getSummaryKey(config, elementDef.getConfigCode(), firstAttributeCode(elementDef));
                conn.sendln("lis all");
                String resp = conn.expectPrompt();
                quitTable(conn);
                StringTokenizer lines = new StringTokenizer(resp, "\r\n");
                while (lines.hasMoreTokens()) {
                    List<String> tokens = tokenize(lines.nextToken());
                    if (tokens.isEmpty() || (key != null && !key.equals(tokens.get(0))) || !isTuple(tokens, elementDef)) {
                        continue;
                    }
                    setFields(config.addArrayElement(), tokens);
                }
            } else {
                String key = tupleKey;
                conn.sendln("pos " + key);
                String resp = conn.expectPrompt();
                quitTable(conn);
                if (resp.indexOf("NOT FOUND") != -1) {
                    throw new PersisterException(table + " " + key + ": TUPLE NOT FOUND");
                }
                setFields(config, tupleTokens(resp, key));
            }
        } catch (IOException e) {
            throw new PersisterException(e, "Unable to read table " + table);
        }
    }

    public void create(Config config) throws PersisterException {
        if (isUndo()) {
            remove(config);
        } else {
            write(config, "add ", null);
        }
    }

    /**
     * POS finds the tuple by the key it has on the switch: the original config's (a changed key), or
     * when undone the one just written.
     */
    public void update(Config config) throws PersisterException {
        boolean undo = isUndo();
        Config original = findOriginal(config);
        write(undo && original != null ? original : config, "rep ", original == null ? null : getKeyValue(undo ? config : original));
    }

    public void delete(Config config) throws PersisterException {
        if (isUndo()) {
            write(config, "add ", null);
        } else {
            remove(config);
        }
    }

    /**
     * Keeps the Strata customer in step with the customer group just written to the switch: the
     * group named by CUSTENG CUSTNAME is added to the customer of the switch entity config, or
     * taken off it when CUSTENG is deleted. A failure is a PersisterException marked as a customer
     * save failure (the switch work stays done).
     */
    public void saveCustomer(Config config) throws PersisterException {
        SwitchEntityConfig sec = (SwitchEntityConfig) config.getConfigManager();
        if (sec == null || sec.getPkCustomer() == null) {
            return;
        }
        try {
            Config custEng = config.getConfigRoot().searchForConfig("CUSTENG");
            ConfigAttribute custName = config.getConfigRoot().searchForAttribute("CUSTENG", "CUSTNAME");
            if (custEng == null || custName == null || StringUtil.isEmpty(custName.getValue())) {
                return;
            }
            Customer customer = AdminManager.getAdminManager().getCustomer(sec.getPkCustomer());
            CustomerGroup customerGroup = customer.getCustomerGroup(custName.getValue());
            if (custEng.isDeleted()) {
                if (customerGroup == null) {
                    return;
                }
                customer.deleteCustomerGroupFromList(customerGroup);
            } else {
                if (customerGroup != null) {
                    return;
                }
                customerGroup = new CustomerGroup(custName.getValue());
                customerGroup.setPkSwitch(sec.getPkSwitch());
                customerGroup.setPkCustomer(sec.getPkCustomer());
                customer.addCustomerGroupToList(customerGroup);
            }
            customer.store();
        } catch (Exception e) {
            Log.error(e, "Unable to save the customer of customer group " + sec.getSwitchID());
            PersisterException pe = new PersisterException(e, "Unable to save the customer of the customer group");
            pe.setCustomerSaveException(true);
            throw pe;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Table editor
    // ----------------------------------------------------------------------------------------

    /**
     * True when the action runs again because the user transaction was rolled back.
     */
    private boolean isUndo() {
        inRollback = Transactions.isUserTransactionRollback();
        return inRollback;
    }

    /**
     * @return the config as it was before it was edited (the root's, else the one of the same code
     *         and key in the tree), or null when there is none
     */
    private Config findOriginal(Config config) throws PersisterException {
        ConfigAction configAction = config.getConfigRoot().getAction();
        Config originalRoot = configAction == null ? null : configAction.getOriginalConfig();
        if (originalRoot == null || config.isArray()) {
            return null;
        }
        if (config.getParentConfig() == null) {
            return originalRoot;
        }
        String key = getKeyValue(config);
        Iterator i = originalRoot.searchForConfigs(config.configCode).iterator();
        while (i.hasNext()) {
            Config original = (Config) i.next();
            List<ConfigAttribute> attributes = getAttributes(original);
            if (!attributes.isEmpty() && key.equals(attributes.get(0).getValue())) {
                return original;
            }
        }
        return null;
    }

    /**
     * @param key the key POS finds the tuple to replace by (null: the config's own)
     */
    private void write(Config config, String command, String key) throws PersisterException {
        if (config.isArray()) {
            Iterator i = config.getChildConfigs().iterator();
            while (i.hasNext()) {
                write((Config) i.next(), command, null);
            }
            return;
        }
        SessionSwitchConnection conn = getConnection();
        String table = getTableName(config);
        try {
            if ("rep ".equals(command)) {
                key = key != null ? key : getKeyValue(config);
            }
            openTable(conn, table);
            if ("rep ".equals(command)) {
                conn.sendln("pos " + key);
                String resp = conn.expectPrompt();
                if (resp.indexOf("NOT FOUND") != -1) {
                    quitTable(conn);
                    throw new PersisterException(table + " " + key + ": TUPLE NOT FOUND");
                }
            }
            edit(conn, table, command + getTuple(config));
            quitTable(conn);
        } catch (IOException e) {
            throw new PersisterException(e, "Unable to write table " + table);
        }
    }

    private void remove(Config config) throws PersisterException {
        if (config.isArray()) {
            Iterator i = config.getChildConfigs().iterator();
            while (i.hasNext()) {
                remove((Config) i.next());
            }
            return;
        }
        SessionSwitchConnection conn = getConnection();
        String table = getTableName(config);
        try {
            String key = getKeyValue(config);
            openTable(conn, table);
            edit(conn, table, "pos " + key + "; delete");
            quitTable(conn);
        } catch (IOException e) {
            throw new PersisterException(e, "Unable to delete from table " + table);
        }
    }

    /**
     * Sends one table edit command and confirms the tuple. A tuple to delete that is not there is
     * already gone; anything else but a journal write is an error: the edit is declined or aborted
     * and the reply is thrown.
     */
    private void edit(SessionSwitchConnection conn, String table, String command) throws IOException, PersisterException {
        conn.sendln(command);
        String resp = conn.expectPrompt();
        if (resp.indexOf("TUPLE NOT FOUND") != -1) {
            return;
        }
        if (resp.indexOf("TUPLE TO BE") == -1) {
            conn.sendln("abort");
            conn.expectPrompt();
            quitTable(conn);
            throw new PersisterException(table + ": " + resp.trim());
        }
        conn.sendln("Y");
        resp = conn.expectPrompt();
        if (resp.indexOf("WRITTEN TO JOURNAL FILE") == -1) {
            if (resp.indexOf("ENTER Y TO CONFIRM") != -1 || resp.indexOf("TUPLE ALREADY EXISTS") != -1) {
                conn.sendln("N");
            } else {
                conn.sendln("abort");
            }
            conn.expectPrompt();
            quitTable(conn);
            throw new PersisterException(table + ": " + resp.trim());
        }
    }

    private void openTable(SessionSwitchConnection conn, String table) throws IOException, PersisterException {
        conn.sendln("table " + table);
        String resp = conn.expectPrompt();
        if (resp.indexOf("TABLE:") == -1 || resp.indexOf("JOURNAL FILE RECORD ID") != -1) {
            conn.sendln("abort");
            conn.expectPrompt();
            throw new PersisterException("Unable to open table " + table + ": " + resp.trim());
        }
    }

    private void quitTable(SessionSwitchConnection conn) throws IOException {
        conn.sendln("quit all");
        conn.expectPrompt();
    }

    private SessionSwitchConnection getConnection() throws PersisterException {
        SessionSwitchConnection conn = SwitchEntityAction.getThreadConnection();
        if (conn == null) {
            throw new PersisterException("No core table connection");
        }
        return conn;
    }

    // ----------------------------------------------------------------------------------------
    // Tuples
    // ----------------------------------------------------------------------------------------

    private String getTableName(Config config) {
        if (config.isArray()) {
            return ((ConfigDef) config.getConfigDef().getChildConfigDefs().get(0)).getConfigCode();
        }
        return config.configCode;
    }

    private String getKeyValue(Config config) throws PersisterException {
        List<ConfigAttribute> attributes = getAttributes(config);
        String key = attributes.isEmpty() ? null : attributes.get(0).getValue();
        if (StringUtil.isEmpty(key) && !attributes.isEmpty()) {
            key = getSummaryKey(config, config.configCode, attributes.get(0).getConfigAttributeCode());
        }
        if (StringUtil.isEmpty(key)) {
            throw new PersisterException("No key for table " + config.configCode);
        }
        return key;
    }

    /**
     * @return the value for the key attribute: set on a config of that code in the tree, else the
     *         summary property of the attribute's name, else null
     */
    private String getSummaryKey(Config config, String configCode, String attributeCode) {
        if (attributeCode == null) {
            return null;
        }
        Config root = config.getConfigRoot();
        ConfigAttribute attribute = root == null ? null : root.searchForAttribute(configCode, attributeCode);
        if (attribute != null && StringUtil.isNotEmpty(attribute.getValue())) {
            return attribute.getValue();
        }
        SwitchEntityConfig sec = (SwitchEntityConfig) config.getConfigManager();
        SwitchEntitySummary summary = sec == null ? null : sec.getSwitchEntitySummary();
        Object value = summary == null || summary.getProperties() == null ? null : summary.getProperty(attributeCode);
        return value == null || StringUtil.isEmpty(value.toString()) ? null : value.toString();
    }

    private String firstAttributeCode(ConfigDef def) {
        ConfigAttributeDef first = null;
        Iterator i = def.getConfigAttributes().iterator();
        while (i.hasNext()) {
            ConfigAttributeDef attributeDef = (ConfigAttributeDef) i.next();
            if (first == null || attributeDef.getSequence().compareTo(first.getSequence()) < 0) {
                first = attributeDef;
            }
        }
        return first == null ? null : first.getName();
    }

    private List<ConfigAttribute> getAttributes(Config config) {
        List<ConfigAttribute> attributes = new ArrayList<ConfigAttribute>(config.getConfigAttributes());
        Collections.sort(attributes);
        return attributes;
    }

    private String getTuple(Config config) {
        StringBuffer tuple = new StringBuffer();
        for (ConfigAttribute attribute : getAttributes(config)) {
            String value = attribute.getValue();
            tuple.append(StringUtil.isEmpty(value) ? "$" : value).append(' ');
        }
        Iterator i = config.getChildConfigs().iterator();
        while (i.hasNext()) {
            Config child = (Config) i.next();
            if (child.isDeleted()) {
                continue;
            }
            tuple.append(getTuple(child)).append("$ ");
        }
        return tuple.toString().trim();
    }

    /**
     * Sets the config's attributes, then its child configs' attributes (each list ended by "$"),
     * from the tuple's values, as getTuple wrote them.
     */
    private int setFields(Config config, List<String> tokens) throws PersisterException {
        return setFields(config, tokens, 0);
    }

    private int setFields(Config config, List<String> tokens, int at) throws PersisterException {
        try {
            for (ConfigAttribute attribute : getAttributes(config)) {
                if (at < tokens.size()) {
                    // "$" stands for an empty value
                    String value = tokens.get(at++);
                    if (!"$".equals(value)) {
                        attribute.setValue(value);
                    }
                }
            }
            Iterator i = config.getChildConfigs().iterator();
            while (i.hasNext()) {
                at = setFields((Config) i.next(), tokens, at);
                if (at < tokens.size() && "$".equals(tokens.get(at))) {
                    at++;
                }
            }
            return at;
        } catch (Exception e) {
            throw new PersisterException(e, "Unable to set the fields of " + config.configCode);
        }
    }

    /**
     * @return the values of the tuple shown after the key, from the line that starts with it
     */
    private List<String> tupleTokens(String resp, String key) {
        StringTokenizer lines = new StringTokenizer(resp, "\r\n");
        List<String> tokens = new ArrayList<String>();
        boolean inTuple = false;
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            if (!inTuple && line.startsWith(key) && !line.toLowerCase().startsWith("pos ")) {
                inTuple = true;
            }
            if (inTuple) {
                tokens.addAll(tokenize(line));
            }
        }
        // the prompt that ends the reply is no value of the tuple
        if (!tokens.isEmpty() && tokens.get(tokens.size() - 1).endsWith(">")) {
            tokens.remove(tokens.size() - 1);
        }
        return tokens;
    }

    private boolean isTuple(List<String> tokens, ConfigDef elementDef) {
        String first = tokens.get(0);
        return !"TOP".equals(first) && !"BOTTOM".equals(first) && !first.endsWith(">")
                && !first.equalsIgnoreCase("lis") && !first.equals(firstAttributeCode(elementDef));
    }

    private List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(line, " \t()");
        while (st.hasMoreTokens()) {
            tokens.add(st.nextToken());
        }
        return tokens;
    }
}
