package strata.pswitch.ss5e;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.pswitch.connection.Loopback;

/**
 * Stand-in for a 5ESS: takes the recent-change forms SS5ECommand sends
 * (form="1v6"&"new",tn="...",name="value",set="name"&"value",set="name",lnew="list.key"&"value",...,new!), runs each at the '!' of the part
 * that ends in its verb (a long form comes in several '!'-ended parts) and answers
 * (after the echo of the form) OK, or ?E when the record the form names is missing (chg, out) or already there (new). Any other
 * verb (vfy) answers OK, the line FORM=<form> and the record's fields as NAME=value lines (form 1v8 shows
 * TN and OE as CHNGTN, CHNGOE.ENTYPE and CHNGOE.LEN). The fields of each record (by tn, else by
 * the form's first value, an auth code by its group and code) are kept per switch, so a later form on
 * the same record sees them; a chngtn moves the record to its new TN. msg! reads out the error of the
 * last form ("text  : form"), then "no more error messages".
 */
public class SS5ELoopback extends Loopback
{
    private static final Map<String, Map<String, Map<String, String>>> offices =
        new HashMap<String, Map<String, Map<String, String>>>();
    private static final Pattern FIELD = Pattern.compile("([A-Za-z0-9_.]+)=\"([^\"]*)\"(&\"([^\"]*)\")?(-\"([^\"]*)\"&\"([^\"]*)\")?");
    private static final Pattern ROW_FIELD = Pattern.compile("(.*)\\[(\\d+)\\]");
    /** The parts of a form typed so far, before the part with its verb. */
    private String pending = "";
    /** The error of the last form, not yet read out by msg!. */
    private String message;

    protected boolean endsCommand(char c)
    {
        return c == '!';
    }

    /**
     * The switch echoes the form typed, then answers after a space (" ?E text" is how SS5ECommand
     * finds an error's text).
     */
    protected String answer(String command)
    {
        String form = command.replace((char) 0, ' ').trim();
        if (form.length() == 0) {
            return "";
        }
        if (form.equals("msg!")) {
            String msg = message == null ? "no more error messages" : message;
            message = null;
            return form + " " + msg;
        }
        String reply = reply(form);
        message = reply.startsWith("?E ") ? reply.substring(3) + "  : " + form : null;
        return form + " " + reply;
    }

    private String reply(String form)
    {
        if (!form.endsWith("!")) {
            return "?E INCOMPLETE FORM";
        }
        form = form.substring(0, form.length() - 1);
        int lastComma = form.lastIndexOf(',');
        String verb = (lastComma == -1 ? form : form.substring(lastComma + 1)).trim().toLowerCase();
        if (verb.equals("ign") || verb.equals("abortform")) {
            pending = "";
            return "OK";
        }
        if (verb.indexOf('=') != -1) {
            // a long form comes in '!'-ended parts (SS5ECommand wraps it); the part with the verb runs it
            pending += form + ",";
            return "OK";
        }
        form = pending + form;
        pending = "";
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String recordKey = null;
        String formName = "";
        java.util.List<String[]> rows = new java.util.ArrayList<String[]>();
        Matcher m = FIELD.matcher(form);
        while (m.find()) {
            String name = m.group(1).toLowerCase();
            if (name.equals("form")) {
                formName = m.group(2);
                continue;
            }
            if (name.matches("l(new|chg|out)")) {
                rows.add(new String[] { name, m.group(2).toLowerCase(), m.group(4), m.group(6), m.group(7) });
                continue;
            }
            if (recordKey == null || name.equals("tn")) {
                recordKey = m.group(2);
            } else if (name.equals("athcode")) {
                recordKey += "/" + m.group(2);
            }
            if (name.equals("set")) {
                fields.put(m.group(2).toLowerCase(), m.group(4));
            } else {
                fields.put(name, m.group(2));
            }
        }
        if (recordKey == null) {
            return "?E NO RECORD KEY";
        }
        Map<String, Map<String, String>> records = getOffice(getSwitchID());
        synchronized (records) {
            Map<String, String> record = records.get(recordKey);
            if (verb.equals("new")) {
                if (record != null) {
                    return "?E RECORD " + recordKey + " ALREADY EXISTS";
                }
                record = new LinkedHashMap<String, String>();
                records.put(recordKey, record);
            } else if (record == null) {
                return "?E RECORD " + recordKey + " NOT FOUND";
            } else if (verb.equals("out")) {
                records.remove(recordKey);
                return "OK";
            }
            if (!verb.equals("new") && !verb.equals("chg")) {
                StringBuffer sb = new StringBuffer("OK\nFORM=").append(formName.toUpperCase());
                for (Iterator<Map.Entry<String, String>> i = record.entrySet().iterator(); i.hasNext();) {
                    Map.Entry<String, String> e = i.next();
                    String name = e.getKey().toUpperCase();
                    String value = e.getValue();
                    if (formName.equalsIgnoreCase("1v8") && (name.equals("TN") || name.equals("OE"))) {
                        // form 1.8 shows the line's TN and OE under its change prompts (SS5EAnalogParser)
                        if (name.equals("OE") && value.length() > 0) {
                            sb.append("\nCHNGOE.ENTYPE=").append(value.substring(0, 1));
                            name = "OE.LEN";
                            value = value.substring(1);
                        }
                        name = "CHNG" + name;
                    }
                    sb.append("\n").append(name).append("=").append(value);
                }
                return sb.toString();
            }
            for (Iterator<Map.Entry<String, String>> i = fields.entrySet().iterator(); i.hasNext();) {
                Map.Entry<String, String> e = i.next();
                if (e.getValue() == null) {
                    record.remove(e.getKey());
                } else {
                    record.put(e.getKey(), e.getValue());
                }
            }
            for (String[] row : rows) {
                row(record, row);
            }
            String newTN = record.remove("chngtn");
            if (newTN != null && newTN.length() > 0) {
                // a change of TN (1v6 chngtn) moves the line to its new TN, where the next forms name it
                records.remove(recordKey);
                records.put(newTN, record);
                record.put("tn", newTN);
            }
            return "OK";
        }
    }

    /**
     * lnew, lchg or lout of the row of a list (fl.feature) whose key field has the value given, with a
     * field of the row (-"fl.a"&"Y"): the record keeps row i's fields as NAME[i], as the forms show
     * them, and the rows after one taken out move up.
     */
    private static void row(Map<String, String> record, String[] row)
    {
        int at = 1;
        while (record.containsKey(row[1] + "[" + at + "]") && !record.get(row[1] + "[" + at + "]").equals(row[2])) {
            at++;
        }
        if (!row[0].equals("lout")) {
            record.put(row[1] + "[" + at + "]", row[2]);
            if (row[3] != null) {
                record.put(row[3].toLowerCase() + "[" + at + "]", row[4]);
            }
            return;
        }
        String list = row[1].substring(0, row[1].indexOf('.') + 1);
        Map<String, String> moved = new LinkedHashMap<String, String>();
        for (Iterator<Map.Entry<String, String>> i = record.entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, String> e = i.next();
            Matcher f = ROW_FIELD.matcher(e.getKey());
            if (e.getKey().startsWith(list) && f.matches() && Integer.parseInt(f.group(2)) >= at) {
                i.remove();
                if (Integer.parseInt(f.group(2)) > at) {
                    moved.put(f.group(1) + "[" + (Integer.parseInt(f.group(2)) - 1) + "]", e.getValue());
                }
            }
        }
        record.putAll(moved);
    }

    private static Map<String, Map<String, String>> getOffice(String switchID)
    {
        synchronized (offices) {
            Map<String, Map<String, String>> records = offices.get(switchID);
            if (records == null) {
                records = new HashMap<String, Map<String, String>>();
                offices.put(switchID, records);
            }
            return records;
        }
    }
}
