package strata.pswitch.connection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.util.SendExpect;
import strata.util.Timeout;

/**
 * Stand-in for a switch: the connection a switch gets when its connection type names this class
 * (the switch is then an emulator, Switch.isEmulator). No transport is opened. Each line the
 * drivers send is answered at once, as the switch would, followed by the prompt, and expect reads
 * those answers back. What is provisioned is kept per switch ID, so a later query or sync of the
 * same switch reads it back; a command the switch would refuse gets its error reply.
 * DMS100 sessions answer SERVORD (NEW, OUT, ADO, DEO, CHF, CHG, CLN, CKLN, SWAP, ADD/DEL SIMRING, EST,
 * ADA, DEA, SUS, RES, ...), CHANGECFX, the QDN, QLEN, QLT and QSIMR queries and the table editor
 * (TABLE, ADD, POS, REP, DELETE, CHANGE, LIST). An EWSD job ends
 * EXEC'D / END JOB (NOT EXEC'D when the MML command lacks its closing ';' or names a subscriber the
 * office does not hold, EWSDOffice). A CS1000 overlay answers REQ on loading, the next KEY prompt
 * after a KEY or FTR line, and an SCH report for a TN it refuses (CS1000Office). A C15 CLI overlay (OVLY, QUE)
 * answers REQ; a C15 CS1500 request document, QUE DN or EBS group command is answered by C15Office. A 1AESS recent-change message is answered at its closing '!' (SS1AOffice).
 * A VOCAL session takes SERVORD as a DMS100 office does, answering the prompt alone to a command
 * it takes and the error to one it refuses.
 * Other switch types get the prompt alone.
 */
public class Loopback extends AbstractSessionConnection
{
    private static final Map<String, DMS100Office> dmsOffices = new HashMap<String, DMS100Office>();
    private static final Map<String, EWSDOffice> ewsdOffices = new HashMap<String, EWSDOffice>();
    private static final Map<String, SS1AOffice> ss1aOffices = new HashMap<String, SS1AOffice>();
    private static final Map<String, CS1000Office> cs1000Offices = new HashMap<String, CS1000Office>();
    private static final Map<String, C15Office> c15Offices = new HashMap<String, C15Office>();

    /** What the switch has answered and nobody has read yet. */
    private final StringBuffer output = new StringBuffer();
    /** The line being typed. */
    private final StringBuffer typed = new StringBuffer();
    /** A command continued over several lines with '+'. */
    private final StringBuffer continued = new StringBuffer();
    private int matchedIndex = -1;
    /** The answers given to the prompts of the CS1000 overlay loaded (REQ, TYPE, TN, ...). */
    private final java.util.List<String> overlay = new java.util.ArrayList<String>();
    /** The lines of a 1AESS message up to its closing '!'. */
    private final StringBuffer recentChange = new StringBuffer();
    /**
     * The DMS100 table open in the table editor, the tuple POS found, and the ADD, DELETE or change
     * waiting for its Y (a change with the tuple it replaces).
     */
    private String table;
    private String position;
    private String pendingTuple;
    private String replacedTuple;
    /** The values a CHANGE has been given so far, while it prompts for the fields of the tuple. */
    private java.util.List<String> changeValues;

    public void connect() throws IOException
    {
        if (getPrompt() == null) {
            setPrompt(promptSetting());
        }
        isConnected = true;
        // the login has read the switch's first prompt: nothing is left unread
        logDated("Loopback connected");
    }

    public void connect(String scriptName, boolean login) throws IOException
    {
        connect();
    }

    /**
     * The prompt set by connectScriptParms (prompt="..."), else the property prompt, else ">".
     */
    private String promptSetting()
    {
        Matcher m = Pattern.compile("prompt=\"([^\"]*)\"").matcher(getPropertyValue("connectScriptParms"));
        if (m.find()) {
            return m.group(1);
        }
        String prompt = getPropertyValue("prompt");
        return prompt.length() > 0 ? prompt : ">";
    }

    public void disconnect()
    {
        isConnected = false;
        reset();
        logDated("Loopback disconnected");
    }

    /**
     * The switch is always back at its prompt: unread output is dropped.
     */
    public void reset()
    {
        output.setLength(0);
        typed.setLength(0);
        continued.setLength(0);
        recentChange.setLength(0);
        overlay.clear();
        table = null;
        position = null;
        pendingTuple = null;
        changeValues = null;
    }

    public void send(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\n') {
                enter();
            } else {
                typed.append(c);
                if (endsCommand(c)) {
                    enter();
                }
            }
        }
    }

    /**
     * Whether a typed character (besides the end of line) completes a command.
     */
    protected boolean endsCommand(char c)
    {
        return false;
    }

    public void sendPrivate(String text)
    {
        send(text);
    }

    public void sendln(String text)
    {
        send(text);
        enter();
    }

    public void sendln()
    {
        enter();
    }

    public void sendlnPrivate(String text)
    {
        sendln(text);
    }

    private void enter()
    {
        String line = typed.toString();
        typed.setLength(0);
        logDated("Loopback received: " + line);
        String trimmed = line.trim();
        if (trimmed.endsWith("+")) {
            continued.append(trimmed.substring(0, trimmed.length() - 1)).append(' ');
            output.append("\n").append(getPrompt());
            return;
        }
        String command = continued.append(line).toString();
        continued.setLength(0);
        String reply = answer(command);
        if (reply == null) {
            return;
        }
        logDated("Loopback answered: " + reply);
        output.append(reply).append("\n").append(getPrompt());
    }

    /**
     * The switch's answer to one command, without the prompt; null when the switch answers
     * nothing yet (a 1AESS message before its closing '!').
     */
    protected String answer(String command)
    {
        String type = getSwitchTypeCode();
        if ("DMS100".equals(type) && changeValues != null) {
            // an empty answer to a CHANGE prompt keeps the field's value
            return tableEditor(getDMS100Office(getSwitchID()), command.trim().toUpperCase());
        }
        if (command.trim().length() == 0) {
            return "";
        }
        if ("DMS100".equals(type)) {
            String line = command.trim().toUpperCase().replaceAll("\\s+", " ");
            if (table != null || line.startsWith("TABLE ")) {
                // a line may hold several commands: "table MMCONF; list all; quit all", "POS key; DELETE"
                StringBuffer reply = new StringBuffer();
                for (String part : command.trim().toUpperCase().split(";")) {
                    String answer = part.trim().length() == 0 ? "" : tableEditor(getDMS100Office(getSwitchID()), part.trim());
                    reply.append(reply.length() > 0 && answer.length() > 0 ? "\n" : "").append(answer);
                }
                return reply.toString();
            }
            return getDMS100Office(getSwitchID()).answer(command);
        }
        if ("EWSD".equals(type)) {
            return command.trim().endsWith(";") ? getEWSDOffice(getSwitchID()).answer(command) : "NOT EXEC'D\nEND JOB";
        }
        if ("CS1000".equals(type)) {
            String line = command.trim().toUpperCase();
            if (line.startsWith("LD ")) {
                overlay.clear();
                return "REQ";
            }
            if (line.equals("****")) {
                overlay.clear();
                return "";
            }
            overlay.add(line);
            String error = getCS1000Office(getSwitchID()).prompt(overlay);
            if (error != null) {
                return error;
            }
            return line.startsWith("KEY") || line.startsWith("FTR") ? "    KEY" : "";
        }
        if ("C15".equals(type)) {
            String line = command.trim().toUpperCase();
            if (line.startsWith("<CS1500")) {
                return getC15Office(getSwitchID()).request(command.trim());
            }
            if (line.startsWith("QUE DN ")) {
                return getC15Office(getSwitchID()).query(line.substring(7).trim()) + "\nREQ";
            }
            if (line.matches("(NEW|CHG|DEL) EBS \\S+.*")) {
                return getC15Office(getSwitchID()).ebs(line.split(" ")[0], line.split(" ")[2]) + "REQ";
            }
            return line.startsWith("OVLY") || line.startsWith("QUE") ? "REQ" : "";
        }
        if ("VOCAL".equals(type)) {
            String reply = getDMS100Office(getSwitchID()).answer(command);
            return reply.startsWith("*** ERROR") ? reply : "";
        }
        if ("1AESS".equals(type)) {
            recentChange.append(command.trim()).append('\n');
            if (!command.trim().endsWith("!")) {
                return null;
            }
            String message = recentChange.toString();
            recentChange.setLength(0);
            return getSS1AOffice(getSwitchID()).answer(message);
        }
        return "";
    }

    /**
     * The DMS100 table editor: TABLE opens a table, ADD, DELETE, REP (of the tuple POS found) and CHANGE
     * ask for a Y, POS shows the tuple whose leading fields are the key, LIST lists the table
     * between TOP and BOTTOM, ABORT or N drop the change and QUIT leaves. CHANGE prompts for each
     * field after the key of a table whose fields the office knows (DMS100Office.LAYOUTS), showing
     * its value: an empty answer keeps it, $ empties it. The tuples are kept per table in the
     * office, their fields one space apart.
     */
    private String tableEditor(DMS100Office office, String line)
    {
        String layout = table == null ? null : DMS100Office.LAYOUTS.get(table);
        // the command as the jobs write it, one space between fields (an ADD's blank field between two)
        String fields = line;
        line = line.replaceAll("\\s+", " ");
        if (changeValues != null) {
            return changeField(layout, line);
        }
        if (line.startsWith("TABLE ")) {
            table = line.substring(6).trim();
            position = null;
            pendingTuple = null;
            return "TABLE: " + table;
        }
        if (line.startsWith("QUIT")) {
            table = null;
            position = null;
            pendingTuple = null;
            return "";
        }
        if (line.equals("ABORT") || line.equals("N")) {
            pendingTuple = null;
            return "";
        }
        java.util.List<String> tuples = office.table(table);
        if (line.equals("Y") && pendingTuple != null) {
            String tuple = pendingTuple;
            pendingTuple = null;
            synchronized (office) {
                if (tuple.startsWith("-")) {
                    tuples.remove(tuple.substring(1));
                    position = null;
                } else if (replacedTuple != null && tuples.contains(replacedTuple)) {
                    tuples.set(tuples.indexOf(replacedTuple), tuple);
                    position = tuple;
                } else if (tuples.contains(tuple) || (layout != null && find(tuples, DMS100Office.key(layout, tuple)) != null)) {
                    return "TUPLE ALREADY EXISTS";
                } else {
                    tuples.add(tuple);
                }
                return "WRITTEN TO JOURNAL FILE AS JF NUMBER " + (++office.journal);
            }
        }
        if (line.startsWith("ADD ")) {
            pendingTuple = DMS100Office.EVERY_FIELD.contains(table) ? DMS100Office.everyField(layout, fields.substring(4))
                : line.substring(4).replace("$", " ").trim().replaceAll("\\s+", " ");
            replacedTuple = null;
            return "TUPLE TO BE ADDED:\n" + pendingTuple + "\nENTER Y TO CONFIRM, N TO REJECT OR E TO EDIT.";
        }
        if (line.startsWith("REP ")) {
            // REP replaces the tuple POS found by the one given
            pendingTuple = position == null ? null : line.substring(4).replace("$", " ").trim().replaceAll("\\s+", " ");
            replacedTuple = position;
            return position == null ? "TUPLE NOT FOUND" : "TUPLE TO BE REPLACED:\n" + pendingTuple + "\nENTER Y TO CONFIRM, N TO REJECT OR E TO EDIT.";
        }
        if (line.startsWith("POS ")) {
            position = find(tuples, line.substring(4).trim());
            return position != null ? position : "TUPLE NOT FOUND";
        }
        if (line.equals("DELETE") || line.equals("DEL")) {
            if (position == null) {
                return "";
            }
            pendingTuple = "-" + position;
            return "TUPLE TO BE DELETED:\n" + position + "\nENTER Y TO CONFIRM, N TO REJECT OR E TO EDIT.";
        }
        if (line.equals("CHANGE") || line.equals("CHA")) {
            if (position == null || layout == null) {
                return DMS100Office.error("NO TUPLE TO CHANGE");
            }
            changeValues = new java.util.ArrayList<String>();
            return prompt(layout);
        }
        if (line.startsWith("LIS")) {
            StringBuffer sb = new StringBuffer("TOP\n");
            if (layout != null) {
                sb.append(DMS100Office.listed(layout, DMS100Office.fields(layout))).append('\n');
            }
            sb.append(" ----------\n");
            for (String tuple : tuples) {
                sb.append(layout == null ? tuple : DMS100Office.listed(layout, tuple.split(" "))).append('\n');
            }
            return sb.append("BOTTOM").toString();
        }
        return DMS100Office.error("INVALID COMMAND " + line.split(" ")[0]);
    }

    /** The tuple whose leading fields are the key, or null. */
    private static String find(java.util.List<String> tuples, String key)
    {
        for (String tuple : tuples) {
            if (tuple.equals(key) || tuple.startsWith(key + " ")) {
                return tuple;
            }
        }
        return null;
    }

    /** The prompt of the next field a CHANGE asks for, with the value the tuple holds there. */
    private String prompt(String layout)
    {
        String[] fields = DMS100Office.fields(layout);
        String[] values = position.split(" ");
        int at = DMS100Office.keyLength(layout) + changeValues.size();
        return fields[at] + ": " + (at < values.length ? values[at] : "");
    }

    /**
     * Takes the answer to a CHANGE prompt; after the last field the changed tuple waits for its Y.
     */
    private String changeField(String layout, String answer)
    {
        if (answer.equals("ABORT")) {
            changeValues = null;
            return "";
        }
        String[] values = position.split(" ");
        int keyLength = DMS100Office.keyLength(layout);
        int at = keyLength + changeValues.size();
        String empty = DMS100Office.EVERY_FIELD.contains(table) ? "$" : "";
        changeValues.add(answer.length() == 0 ? (at < values.length ? values[at] : empty) : answer.equals("$") ? empty : answer);
        if (at + 1 < DMS100Office.fields(layout).length) {
            return prompt(layout);
        }
        StringBuffer tuple = new StringBuffer();
        for (int i = 0; i < keyLength; i++) {
            tuple.append(values[i]).append(' ');
        }
        for (String value : changeValues) {
            tuple.append(value).append(' ');
        }
        changeValues = null;
        pendingTuple = tuple.toString().trim().replaceAll("\\s+", " ");
        replacedTuple = position;
        return "TUPLE TO BE CHANGED:\n" + pendingTuple + "\nENTER Y TO CONFIRM, N TO REJECT OR E TO EDIT.";
    }

    /** The office of one switch in a map of offices, made on first use. */
    private static <T> T office(Map<String, T> offices, String switchID, java.util.function.Supplier<T> make)
    {
        synchronized (offices) {
            return offices.computeIfAbsent(switchID, id -> make.get());
        }
    }

    static C15Office getC15Office(String switchID)
    {
        return office(c15Offices, switchID, C15Office::new);
    }

    static CS1000Office getCS1000Office(String switchID)
    {
        return office(cs1000Offices, switchID, CS1000Office::new);
    }

    static SS1AOffice getSS1AOffice(String switchID)
    {
        return office(ss1aOffices, switchID, SS1AOffice::new);
    }

    static EWSDOffice getEWSDOffice(String switchID)
    {
        return office(ewsdOffices, switchID, EWSDOffice::new);
    }

    static DMS100Office getDMS100Office(String switchID)
    {
        return office(dmsOffices, switchID, DMS100Office::new);
    }

    public String expect(String text, long timeout) throws IOException
    {
        return read(new String[] { text });
    }

    public String expect(String text, OutputStream os) throws IOException
    {
        String received = read(new String[] { text });
        os.write(received.getBytes("8859_1"));
        return received;
    }

    public String expect(String[] texts, long timeout)
    {
        try {
            return read(texts);
        } catch (Timeout e) {
            return "";
        }
    }

    public String expect(SendExpect.Expected[] expected, long timeout) throws IOException, Exception
    {
        String[] texts = new String[expected.length];
        for (int i = 0; i < expected.length; i++) {
            texts[i] = new String(expected[i].getChars());
        }
        String received = read(texts);
        expected[matchedIndex].fire();
        return received;
    }

    public int getMatchedIndex()
    {
        return matchedIndex;
    }

    /**
     * A VOCAL session's answer is read without the prompt that ends it and the line ends around
     * it, so a command the switch takes reads back empty (VOCALCommand).
     */
    public String expectPrompt(long timeout) throws IOException, Timeout
    {
        String received = super.expectPrompt(timeout);
        if ("VOCAL".equals(getSwitchTypeCode())) {
            return received.substring(0, received.length() - getPrompt().length()).trim();
        }
        return received;
    }

    /**
     * Takes the answered text up to the earliest end of any of the texts. Nothing more will come,
     * so when none is there it is a Timeout at once.
     */
    private String read(String[] texts) throws Timeout
    {
        matchedIndex = -1;
        int end = Integer.MAX_VALUE;
        String buffered = output.toString();
        for (int i = 0; i < texts.length; i++) {
            int at = buffered.indexOf(texts[i]);
            if (at != -1 && at + texts[i].length() < end) {
                end = at + texts[i].length();
                matchedIndex = i;
            }
        }
        if (matchedIndex == -1) {
            Timeout t = new Timeout("Loopback: no " + java.util.Arrays.asList(texts) + " in answer");
            t.dataReceived = buffered;
            throw t;
        }
        output.delete(0, end);
        return buffered.substring(0, end);
    }

    public String drain(long timeout)
    {
        String buffered = output.toString();
        output.setLength(0);
        return buffered;
    }

    /**
     * The lines of one DMS100 office: each DN with its LEN, line class code, customer group and
     * options, as SERVORD left them.
     */
    static class DMS100Office
    {
        static final Pattern LEN = Pattern.compile("([A-Z0-9]{1,4} \\d{1,3} \\d \\d{1,3} \\d{1,3})(\\s|$)");
        static final Pattern DN = Pattern.compile("\\d{4,15}");

        static class Line
        {
            String dn;
            String len;
            String lcc;
            String custGroup = "";
            String subGroup = "";
            String ncos = "";
            Map<String, String> options = new LinkedHashMap<String, String>();
            java.util.List<String> simring = new java.util.ArrayList<String>();
        }

        final Map<String, Line> lines = new LinkedHashMap<String, Line>();
        final Map<String, String> cfx = new HashMap<String, String>();
        /**
         * The fields of the tables the AVS jobs change field by field and whose long tuples a
         * LIST shows over several lines, and of a SIP PBX switch entity (CoreTablePersisterImpl's
         * tuple, its short name first): the key fields, '|', the other fields, with '/' where a
         * listed tuple goes on to the next line (the last line also takes any further values).
         */
        static final Map<String, String> LAYOUTS = Map.of(
            "MMCONF", "CUSTGRP CONFNUM | SNPA NNX DEFGDIGS LSCOMB DID DIDORIG ACALLOW SIZE / CONFTYPE MMOPTNS",
            "PRECONF", "PRECONF CONFEREE | CONFADDR / CLASS CONFTYPE CUSTGRP NCOS ORIGCONT ADDON DIDORIG EMERG ATDREQ "
                + "IMMSTART NOTCLLI ALTADDR TIMEOUT / PCNFOPTN",
            "CUSTSTN", "CUSTNAME OPTNAME | OPTION REASTYPE",
            "REPLNAME", "REPLNMKY | REPLSEL NOITEMS",
            "REPLCODE", "REPLNMKY REPLNO | REPLDIGS REPLSEL COSMAP",
            "SIP_PBX", "pbxShortName | pbxLongName");

        /**
         * The tables whose tuples hold every field of their layout (no variable area): the switch
         * lists each, "$" for one left blank.
         */
        static final java.util.Set<String> EVERY_FIELD = java.util.Set.of("MMCONF");

        /** A tuple of every field of the layout from an ADD's values, one space apart; "$" for a blank or missing one. */
        static String everyField(String layout, String values)
        {
            String[] given = values.split(" ", -1);
            String[] tuple = new String[Math.max(given.length, fields(layout).length)];
            for (int i = 0; i < tuple.length; i++) {
                tuple[i] = i < given.length && given[i].length() > 0 ? given[i] : "$";
            }
            return String.join(" ", tuple);
        }

        static String[] fields(String layout)
        {
            return layout.replaceAll("[|/]", " ").trim().split(" +");
        }

        static int keyLength(String layout)
        {
            return layout.substring(0, layout.indexOf('|')).trim().split(" +").length;
        }

        /** The key of a tuple: its leading fields. */
        static String key(String layout, String tuple)
        {
            String[] values = tuple.split(" ");
            return String.join(" ", java.util.Arrays.copyOf(values, Math.min(values.length, keyLength(layout))));
        }

        /** The values on the lines of a listed tuple ("$" for a line with none). */
        static String listed(String layout, String[] values)
        {
            String[] lines = layout.replace("|", " ").split("/");
            StringBuffer sb = new StringBuffer();
            int v = 0;
            for (int i = 0; i < lines.length; i++) {
                int end = i == lines.length - 1 ? values.length : Math.min(values.length, v + lines[i].trim().split(" +").length);
                sb.append(i == 0 ? "" : "\n   ").append(v < end ? "" : " $");
                for (; v < end; v++) {
                    sb.append(' ').append(values[v]);
                }
            }
            return sb.toString();
        }

        /** The tuples of each table, as the table editor (Loopback.tableEditor) left them. */
        final Map<String, java.util.List<String>> tables = new HashMap<String, java.util.List<String>>();
        int journal = 0;

        synchronized java.util.List<String> table(String name)
        {
            java.util.List<String> tuples = tables.get(name);
            if (tuples == null) {
                tuples = new java.util.concurrent.CopyOnWriteArrayList<String>();
                tables.put(name, tuples);
            }
            return tuples;
        }
        int nextLen = 0;

        synchronized String answer(String command)
        {
            String text = command.trim().toUpperCase().replaceAll("\\s+", " ");
            if (text.endsWith(" Y")) {
                text = text.substring(0, text.length() - 2).trim();
            }
            String verb = text.split(" ")[0];
            String rest = text.substring(verb.length()).replace("$", " ").replaceAll("\\s+", " ").trim();
            if (verb.equals("NEW")) return newLine(rest);
            if (verb.equals("OUT")) return outLine(rest);
            if (verb.equals("ADO")) return option(rest, true, false);
            if (verb.equals("CHF")) return option(rest, false, false);
            if (verb.equals("DEO")) return option(rest, false, true);
            if (verb.equals("CHG")) return change(rest);
            if (verb.equals("CLN") || verb.equals("CKLN")) return changeLen(rest);
            if (verb.equals("SWAP")) return swap(rest);
            if (verb.equals("QDN")) return qdn(rest);
            if (verb.equals("QLEN")) return qlen(rest);
            if (verb.equals("QGRP") || verb.equals("QMADN")) return qgrp(rest);
            if (verb.equals("QLT")) return qlt(rest);
            if (verb.equals("CHANGECFX")) return changeCfx(rest);
            if (verb.equals("QSIMR")) return qsimr(rest);
            if ((verb.equals("ADD") || verb.equals("DEL")) && rest.startsWith("SIMRING ")) {
                return simring(rest.substring(8), verb.equals("ADD"));
            }
            // DEL DNH dn (a DNH member's disconnect) takes the DN out as OUT does
            if (verb.equals("DEL") && rest.startsWith("DNH ") && DN.matcher(rest.split(" ")[1]).matches()) {
                return outLine(rest.substring(4));
            }
            if (verb.equals("EST") || verb.equals("ADA") || verb.equals("DEA") || verb.equals("SUS")
                || verb.equals("RES") || verb.equals("CDN") || verb.equals("CLTG") || verb.equals("SWLT")
                || verb.equals("NEWACD") || verb.equals("NEWDN") || verb.equals("DEL") || verb.equals("ADD")) {
                return journal();
            }
            if (verb.equals("ABORT") || verb.equals("SERVORD") || verb.equals("QUIT") || verb.equals("LEAVE")) {
                return "";
            }
            return error("INVALID COMMAND " + verb);
        }

        String journal()
        {
            journal++;
            return "JOURNAL FILE RECORD ID: " + String.format("%06d", journal);
        }

        static String error(String what)
        {
            return "*** ERROR *** " + what;
        }

        String newLine(String rest)
        {
            String[] tokens = rest.split(" ");
            if (tokens.length < 2 || !DN.matcher(tokens[0]).matches()) {
                return error("INVALID DN " + (tokens.length > 0 ? tokens[0] : ""));
            }
            if (lines.containsKey(tokens[0])) {
                return error("DN " + tokens[0] + " IS ALREADY ASSIGNED");
            }
            Line line = new Line();
            line.dn = tokens[0];
            line.lcc = tokens[1];
            Matcher m = LEN.matcher(rest);
            if (m.find()) {
                line.len = m.group(1);
                String[] groups = rest.substring(tokens[0].length(), m.start()).trim().split(" ");
                if (groups.length > 1) line.custGroup = groups[1];
                if (groups.length > 2) line.subGroup = groups[2];
                if (groups.length > 3) line.ncos = groups[3];
                String options = rest.substring(m.end()).trim();
                if (options.length() > 0) {
                    for (String code : options.split(" ")) {
                        if (code.matches("[A-Z][A-Z0-9]*")) line.options.put(code, "");
                    }
                }
            } else {
                line.len = String.format("HOST 00 0 %02d %02d", (nextLen / 32) % 100, nextLen % 32);
                nextLen++;
            }
            lines.put(line.dn, line);
            return journal() + "\nDN " + line.dn + " LEN " + line.len + " ";
        }

        /** The error reply to a command whose terminal (the words of given before after) names no line. */
        static String unassigned(String given, String after)
        {
            return error("TERMINAL " + given.substring(0, given.length() - after.length()).trim() + " IS NOT ASSIGNED");
        }

        /**
         * The line a command's terminal names (a LEN or a DN); the words after it are left in
         * after[0].
         */
        Line terminal(String rest, String[] after)
        {
            Matcher m = LEN.matcher(rest);
            if (m.lookingAt()) {
                after[0] = rest.substring(m.end(1)).trim();
                for (Line line : lines.values()) {
                    if (line.len.equals(m.group(1))) return line;
                }
                return null;
            }
            String[] tokens = rest.split(" ", 2);
            after[0] = tokens.length > 1 ? tokens[1] : "";
            return lines.get(tokens[0]);
        }

        String outLine(String rest)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return error("DN " + rest.split(" ")[0] + " IS NOT ASSIGNED");
            }
            lines.remove(line.dn);
            return journal();
        }

        /**
         * ADO adds options, CHF changes one, DEO removes them: "[key] CODE values".
         */
        String option(String rest, boolean add, boolean delete)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return unassigned(rest, after[0]);
            }
            String[] tokens = after[0].split(" ");
            int i = 0;
            if (tokens.length > 1 && tokens[0].matches("\\d{1,2}")) {
                i = 1;
            }
            if (i >= tokens.length || tokens[i].length() == 0) {
                return error("INVALID OPTION");
            }
            if (delete) {
                for (int j = i; j < tokens.length; j++) {
                    if (!line.options.containsKey(tokens[j])) {
                        return error("OPTION " + tokens[j] + " NOT ASSIGNED TO " + line.dn);
                    }
                }
                for (int j = i; j < tokens.length; j++) {
                    line.options.remove(tokens[j]);
                }
                return journal();
            }
            String code = tokens[i];
            StringBuffer values = new StringBuffer();
            for (int j = i + 1; j < tokens.length; j++) {
                values.append(values.length() > 0 ? " " : "").append(tokens[j]);
            }
            if (add && line.options.containsKey(code)) {
                return error("OPTION " + code + " ALREADY ASSIGNED TO " + line.dn);
            }
            if (!add && !line.options.containsKey(code)) {
                return error("OPTION " + code + " NOT ASSIGNED TO " + line.dn);
            }
            line.options.put(code, values.toString());
            return journal();
        }

        /**
         * CHG LINE terminal field value ...: line class code, customer group, subgroup, NCOS.
         */
        String change(String rest)
        {
            if (!rest.startsWith("LINE ")) {
                return error("INVALID CHG " + rest.split(" ")[0]);
            }
            String[] after = new String[1];
            Line line = terminal(rest.substring(5), after);
            if (line == null) {
                return unassigned(rest.substring(5), after[0]);
            }
            String[] tokens = after[0].split(" ");
            for (int i = 0; i + 1 < tokens.length; i++) {
                if (tokens[i].equals("LCC")) line.lcc = tokens[++i];
                else if (tokens[i].equals("CUSTGRP")) line.custGroup = tokens[++i];
                else if (tokens[i].equals("SUBGRP")) line.subGroup = tokens[++i];
                else if (tokens[i].equals("NCOS")) line.ncos = tokens[++i];
            }
            return journal();
        }

        String changeLen(String rest)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return unassigned(rest, after[0]);
            }
            Matcher m = LEN.matcher(after[0]);
            if (!m.find()) {
                return error("INVALID LEN " + after[0]);
            }
            line.len = m.group(1);
            return journal() + "\nDN " + line.dn + " LEN " + line.len + " ";
        }

        /**
         * SWAP terminal ... LOOP: each line moves to the next one's LEN, the last to the first's.
         */
        String swap(String rest)
        {
            java.util.List<Line> loop = new java.util.ArrayList<Line>();
            String[] after = { rest };
            while (after[0].length() > 0 && !after[0].equals("LOOP")) {
                String terminal = after[0];
                Line line = terminal(terminal, after);
                if (line == null) {
                    return unassigned(terminal, after[0]);
                }
                loop.add(line);
            }
            if (loop.size() < 2) {
                return error("INVALID SWAP");
            }
            String first = loop.get(0).len;
            for (int i = 0; i < loop.size() - 1; i++) {
                loop.get(i).len = loop.get(i + 1).len;
            }
            loop.get(loop.size() - 1).len = first;
            return journal();
        }

        String display(Line line)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("LEN: ").append(line.len).append(" END POINT: 0\n");
            sb.append("TYPE: SINGLE PARTY LINE\n");
            sb.append("DN: ").append(line.dn).append("\n");
            sb.append("LINE CLASS CODE: ").append(line.lcc).append("\n");
            sb.append("CUSTGRP: ").append(line.custGroup).append(" SUBGRP: ").append(line.subGroup)
                .append(" NCOS: ").append(line.ncos).append("\n");
            sb.append("OPTIONS:\n");
            for (Iterator<Map.Entry<String, String>> i = line.options.entrySet().iterator(); i.hasNext();) {
                Map.Entry<String, String> e = i.next();
                sb.append(e.getKey());
                if (e.getValue().length() > 0) sb.append(" ").append(e.getValue());
                sb.append("\n");
            }
            return sb.toString();
        }

        String qdn(String rest)
        {
            Line line = lines.get(rest.split(" ")[0]);
            if (line == null) {
                return "DN " + rest.split(" ")[0] + " IS UNASSIGNED";
            }
            return display(line);
        }

        /**
         * QGRP type identifier and QMADN operation DN (the shell's group queries): the line of the
         * first DN named, else no group.
         */
        String qgrp(String rest)
        {
            for (String token : rest.split(" ")) {
                Line line = lines.get(token);
                if (line != null) {
                    return display(line);
                }
            }
            return error("NO GROUP FOUND FOR " + rest);
        }

        String qlen(String rest)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return unassigned(rest, after[0]);
            }
            return display(line);
        }

        String qlt(String rest)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return unassigned(rest, after[0]);
            }
            return "LTID: ISDN " + line.dn.substring(Math.max(0, line.dn.length() - 4)) + "\n" + display(line);
        }

        /**
         * ADD and DEL SIMRING terminal DN ...: the members of the line's simultaneous-ringing group.
         */
        String simring(String rest, boolean add)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null) {
                return unassigned(rest, after[0]);
            }
            for (String dn : after[0].split(" ")) {
                if (!DN.matcher(dn).matches()) {
                    continue;
                }
                if (add && !line.simring.contains(dn)) {
                    line.simring.add(dn);
                } else if (!add && !line.simring.remove(dn)) {
                    return error("DN " + dn + " NOT IN SIMRING GROUP OF " + line.dn);
                }
            }
            return journal();
        }

        String qsimr(String rest)
        {
            String[] after = new String[1];
            Line line = terminal(rest, after);
            if (line == null || !line.options.containsKey("SIMRING")) {
                return error("NO SIMRING GROUP FOR " + rest.split(" ")[0]);
            }
            StringBuffer members = new StringBuffer();
            for (String dn : line.simring) {
                members.append(members.length() > 0 ? " " : "").append(dn);
            }
            String[] values = line.options.get("SIMRING").split(" ");
            return "LEN: " + line.len + "\nPILOT DN: " + line.dn + "\nSTATUS: " + (values.length > 0 ? values[0] : "")
                + "\nPIN: \nMEMBERS: " + members;
        }

        /**
         * CHANGECFX keeps the forwarding entry of a line in table CFX.
         */
        String changeCfx(String rest)
        {
            if (rest.length() == 0) {
                return error("INVALID CHANGECFX");
            }
            String key = rest.split(" ")[0];
            cfx.put(key, rest);
            return "TUPLE " + key + " UPDATED IN TABLE CFX";
        }
    }
    /**
     * The subscribers of one EWSD office, by DN, with the parameters CR SUB gave them. Each MML
     * command of a job (joined by ';') must find its subscriber: CR SUB one not there yet, CAN SUB,
     * EDIT SUB and EDITEQN (by EQN) one that is; the job is EXEC'D when all are, else NOT EXEC'D.
     * DISPSDNDAT displays a subscriber's parameters ("NAME = value" lines).
     */
    static class EWSDOffice
    {
        final Map<String, Map<String, String>> subscribers = new LinkedHashMap<String, Map<String, String>>();

        synchronized String answer(String command)
        {
            String[] statements = command.trim().split(";");
            for (int i = 0; i < statements.length; i++) {
                int colon = statements[i].indexOf(':');
                if (colon == -1) {
                    continue;
                }
                String verb = statements[i].substring(0, colon).replaceAll("\\s+", "").toUpperCase();
                Map<String, String> params = new LinkedHashMap<String, String>();
                for (String pair : statements[i].substring(colon + 1).split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq != -1) {
                        params.put(pair.substring(0, eq).trim().toUpperCase(), pair.substring(eq + 1).trim());
                    }
                }
                String dn = params.get("DN");
                if (verb.equals("CRSUB")) {
                    if (dn == null || subscribers.containsKey(dn)) {
                        return notExecuted(verb + " DN " + dn + " ALREADY EXISTS");
                    }
                    subscribers.put(dn, params);
                } else if (verb.equals("CANSUB") || verb.equals("EDITSUB")) {
                    if (!subscribers.containsKey(dn)) {
                        return notExecuted(verb + " DN " + dn + " NOT FOUND");
                    }
                    if (verb.equals("CANSUB")) {
                        subscribers.remove(dn);
                    } else {
                        subscribers.get(dn).putAll(params);
                    }
                } else if (verb.equals("EDITEQN")) {
                    Map<String, String> subscriber = null;
                    for (Map<String, String> s : subscribers.values()) {
                        if (s.get("EQN") != null && s.get("EQN").equals(params.get("EQN"))) {
                            subscriber = s;
                        }
                    }
                    if (subscriber == null) {
                        return notExecuted(verb + " EQN " + params.get("EQN") + " NOT FOUND");
                    }
                    subscriber.put("EQN", params.get("NEWEQN"));
                } else if (verb.equals("DISPSDNDAT")) {
                    Map<String, String> subscriber = subscribers.get(dn);
                    if (subscriber == null) {
                        return "NO (MORE) DATA FOR DISPLAY AVAILABLE\nEXEC'D\nEND JOB";
                    }
                    StringBuffer sb = new StringBuffer();
                    for (Map.Entry<String, String> e : subscriber.entrySet()) {
                        sb.append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
                    }
                    return sb.append("EXEC'D\nEND JOB").toString();
                }
            }
            return "EXEC'D\nEND JOB";
        }

        static String notExecuted(String why)
        {
            return why + "\nNOT EXEC'D\nEND JOB";
        }
    }
    /**
     * The lines of one 1AESS office, by TN, with the fields ("NAME value/") of the recent change
     * that made them, a feature given alone ("ACR/") with no value. RC:LINE: makes a line,
     * RC:LINE;CHG: changes one ("NAME NO/" takes a feature off) and RC:LINE;OUT: takes it
     * out; VF:DNSVY verifies one (LCC: its DN, LEN and line class; LENDN: its centrex group CTX; else
     * its fields, and its features on a line indented by ten spaces). A TN the office does not hold is OBJECT(S) NOT EXISTING, a new one
     * it holds COMMAND NOT ALLOWED, a message without its TN INVALID PARAMETER.
     */
    static class SS1AOffice
    {
        final Map<String, Map<String, String>> lines = new LinkedHashMap<String, Map<String, String>>();

        synchronized String answer(String message)
        {
            String text = message.replace("\\", "/").replace('#', '\n');
            if (text.startsWith("VF:DNSVY")) {
                Matcher m = Pattern.compile("DN (\\d+)").matcher(text);
                Map<String, String> line = m.find() ? lines.get(m.group(1)) : null;
                if (line == null) {
                    return "OBJECT(S) NOT EXISTING";
                }
                StringBuffer sb = new StringBuffer();
                String tn = line.get("TN");
                String oe = line.get("OE") + "        ";
                if (text.startsWith("VF:DNSVY:LCC")) {
                    // PR, time, date, HN, the DN in two parts, LEN (in three), MB and CON, LCC
                    sb.append(" 0 0000 0000 0 ").append(tn.substring(0, tn.length() - 4)).append(' ').append(tn.substring(tn.length() - 4));
                    sb.append(" LEN=").append(oe.substring(0, 3)).append(' ').append(oe.substring(3, 5)).append(' ').append(oe.substring(5, 8).trim());
                    return sb.append(' ').append(line.containsKey("LCC") ? line.get("LCC") : "1FR").append("\nEND").toString();
                }
                if (text.startsWith("VF:DNSVY:LENDN")) {
                    return (line.containsKey("CTX") ? " CTX " + line.get("CTX") + "\n" : "") + "END";
                }
                StringBuffer features = new StringBuffer("         ");
                for (Map.Entry<String, String> e : line.entrySet()) {
                    if (e.getValue().length() == 0) {
                        features.append(' ').append(e.getKey());
                    } else {
                        sb.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
                    }
                }
                return sb.append(features.length() > 9 ? features + "\n" : "").append("END").toString();
            }
            if (!text.startsWith("RC:LINE")) {
                return "COMMAND NOT ALLOWED";
            }
            Map<String, String> fields = new LinkedHashMap<String, String>();
            String[] parts = text.split("[/\\n!]");
            for (int i = 1; i < parts.length; i++) {
                String field = parts[i].trim();
                int space = field.indexOf(' ');
                if (field.length() > 0) {
                    fields.put(space > 0 ? field.substring(0, space) : field, space > 0 ? field.substring(space + 1).trim() : "");
                }
            }
            String tn = fields.get("TN");
            if (tn == null) {
                return "INVALID PARAMETER";
            }
            if (text.startsWith("RC:LINE;CHG") || text.startsWith("RC:LINE;OUT")) {
                if (!lines.containsKey(tn)) {
                    return "OBJECT(S) NOT EXISTING";
                }
                if (text.startsWith("RC:LINE;OUT")) {
                    lines.remove(tn);
                } else {
                    lines.get(tn).putAll(fields);
                    lines.get(tn).values().removeIf("NO"::equals);
                }
                return "OK";
            }
            if (lines.containsKey(tn)) {
                return "COMMAND NOT ALLOWED";
            }
            lines.put(tn, fields);
            return "OK";
        }
    }
    /**
     * The sets of one CS1000 office, by TN, with the prompt answers that made them. In an overlay
     * the answers come as REQ, TYPE, TN, ...: NEW of a TN the office holds, CHG or OUT of one it
     * does not, is refused with an SCH report when the TN is given; PRT of TYPE DNB prints the set
     * whose answers hold the DN given after the customer.
     */
    static class CS1000Office
    {
        final Map<String, java.util.List<String>> sets = new LinkedHashMap<String, java.util.List<String>>();

        synchronized String prompt(java.util.List<String> overlay)
        {
            String req = overlay.get(0);
            if (req.equals("PRT") && overlay.size() == 4 && overlay.get(1).equals("DNB")) {
                String dn = overlay.get(3);
                for (Map.Entry<String, java.util.List<String>> e : sets.entrySet()) {
                    if (e.getValue().contains(dn)) {
                        return "DN " + dn + "\nTYPE " + e.getValue().get(1) + "\nTN " + e.getKey();
                    }
                }
                return "SCH0099 DN " + dn + " NOT FOUND";
            }
            if (overlay.size() < 3 || !(req.equals("NEW") || req.equals("CHG") || req.equals("OUT"))) {
                return null;
            }
            String tn = overlay.get(2);
            if (overlay.size() == 3) {
                if (req.equals("NEW") == sets.containsKey(tn)) {
                    return req.equals("NEW") ? "SCH0098 TN " + tn + " ALREADY IN USE" : "SCH0099 TN " + tn + " NOT FOUND";
                }
                if (req.equals("OUT")) {
                    sets.remove(tn);
                } else if (req.equals("NEW")) {
                    sets.put(tn, new java.util.ArrayList<String>(overlay));
                }
            } else if (sets.containsKey(tn)) {
                sets.get(tn).add(overlay.get(overlay.size() - 1));
            }
            return null;
        }
    }
    /**
     * The stations of one C15 office, by directory number, with their gateway line and options.
     * A CS1500 request document gets a CS1500Response document: PASS, or FAIL with an error (DMO557
     * when AddStation names a gateway line in use, else the reason) when the station it names is
     * there for AddStation or missing for the other requests. QUE DN lists a station (DMO709 when
     * there is none). The EBS groups (customer groups) are made by NEW EBS, changed by CHG EBS and
     * taken out by DEL EBS in the HUNT overlay; a group made twice or one not there is an SCH report.
     */
    static class C15Office
    {
        static class Station
        {
            String location = "";
            java.util.List<String> options = new java.util.ArrayList<String>();
        }

        final Map<String, Station> stations = new LinkedHashMap<String, Station>();
        final java.util.Set<String> ebsGroups = new java.util.HashSet<String>();

        synchronized String ebs(String verb, String group)
        {
            if (verb.equals("NEW") == ebsGroups.contains(group)) {
                return "SCH0100 EBS GROUP " + group + (verb.equals("NEW") ? " ALREADY EXISTS" : " NOT FOUND") + "\n";
            }
            if (verb.equals("NEW")) {
                ebsGroups.add(group);
            } else if (verb.equals("DEL")) {
                ebsGroups.remove(group);
            }
            return "";
        }

        synchronized String request(String xml)
        {
            org.w3c.dom.Element root;
            try {
                root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement();
            } catch (Exception e) {
                return response("DMO001", "INVALID REQUEST " + e.getMessage());
            }
            org.w3c.dom.NodeList requests = root.getElementsByTagName("StationProvisioningRequest");
            for (int i = 0; i < requests.getLength(); i++) {
                for (org.w3c.dom.Node n = requests.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof org.w3c.dom.Element)) {
                        continue;
                    }
                    org.w3c.dom.Element op = (org.w3c.dom.Element) n;
                    String dn = text(op, "DirectoryNumber");
                    Station station = stations.get(dn);
                    if (op.getTagName().equals("AddStation")) {
                        if (station != null) {
                            return response("DMO002", "DN " + dn + " ALREADY ASSIGNED");
                        }
                        station = new Station();
                        station.location = text(op, "GatewayNum") + " " + text(op, "GatewayLineNum");
                        for (Station other : stations.values()) {
                            if (other.location.equals(station.location)) {
                                return response("DMO557", "DMO557");
                            }
                        }
                        stations.put(dn, station);
                    } else if (station == null) {
                        return response("DMO003", "DN " + dn + " NOT ASSIGNED");
                    } else if (op.getTagName().equals("DeleteStation")) {
                        stations.remove(dn);
                    } else if (op.getTagName().equals("MoveStationLocation")) {
                        station.location = text(op, "GatewayNum") + " " + text(op, "GatewayLineNum");
                    } else if (op.getTagName().equals("ChangeStationDirectoryNumber")) {
                        stations.remove(dn);
                        stations.put(text(op, "NewDirectoryNumber"), station);
                    } else if (op.getTagName().endsWith("Option")) {
                        for (org.w3c.dom.Node o = op.getFirstChild(); o != null; o = o.getNextSibling()) {
                            if (o instanceof org.w3c.dom.Element && !o.getNodeName().equals("DirectoryNumber")) {
                                if (op.getTagName().startsWith("Delete")) {
                                    station.options.remove(o.getNodeName());
                                } else if (!station.options.contains(o.getNodeName())) {
                                    station.options.add(o.getNodeName());
                                }
                            }
                        }
                    }
                }
            }
            return response(null, null);
        }

        synchronized String query(String dn)
        {
            Station station = stations.get(dn);
            if (station == null) {
                return "DMO709 DN " + dn + " NOT ASSIGNED";
            }
            StringBuffer sb = new StringBuffer("DN ").append(dn).append("\nGATEWAY LINE ").append(station.location);
            for (String option : station.options) {
                sb.append("\nOPTION ").append(option);
            }
            return sb.toString();
        }

        static String text(org.w3c.dom.Element parent, String name)
        {
            org.w3c.dom.NodeList list = parent.getElementsByTagName(name);
            return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
        }

        static String response(String id, String message)
        {
            StringBuffer sb = new StringBuffer("<CS1500Response><ServiceRequest><ServiceRequestResponse>")
                .append(id == null ? "PASS" : "FAIL").append("</ServiceRequestResponse></ServiceRequest>");
            if (id != null) {
                sb.append("<ProvisioningResponse><Error><CS1500MessageIdentifier>").append(id)
                    .append("</CS1500MessageIdentifier><CS1500Message>").append(message)
                    .append("</CS1500Message></Error></ProvisioningResponse>");
            }
            return sb.append("</CS1500Response>").toString();
        }
    }
}
