/*
 * Builds the 23v23 command string from properties read once in the constructor. getCommand picks a
 * change or an out by the inherited action code. Both paths start with the same header of form,
 * action, tn and icmgrp; the change path then adds the prompt fields and closes with the action
 * followed by "!".
 */
package strata.pswitch.ss5e;

import strata.common.bo.FeatureMember;

/**
 * Builds the 23v23 form command to SS5E
 */
public class Form23v23 extends SS5EBaseForm {

    private final String FORM = "23v23";
    String icmGrp;
    String source;
    String position;
    String autoDialPosition;
    String ca;
    String caQty;

    public Form23v23(FeatureMember fm) {
        super(fm);
        form = FORM;
        // The key number becomes the ca prompt value through this Integer's string form.
        Integer key = new Integer((fm.getKeyNumber()));
        icmGrp = ((FeatureMember) fm).getPropertyValue("ICMGRP");
        source = ((FeatureMember) fm).getPropertyValue("SOURCE");
        position = ((FeatureMember) fm).getPropertyValue("POSITION");
        autoDialPosition = ((FeatureMember) fm).getPropertyValue(
            "AUTO DIAL POS");
        ca = key.toString();
        caQty = ((FeatureMember) fm).getPropertyValue("CA QTY");
    }

    public String getCommand() {
        // action codes 0 and 1 are sent as a change, everything else as an out
        if ((actionCode == 0) || (actionCode == 1)) {
            return getNewOrChangeCommand("chg");
        } else {
            return getDeleteCommand();
        }
    }

    private String getNewOrChangeCommand(String action) {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommandHeader(action));
        sb.append(getPrompts());
        sb.append(action);
        sb.append("!");
        return sb.toString();
    }

    private String getDeleteCommand() {
        // An out carries only the header, with no source, position or call appearance prompts.
        return getCommandHeader("out") + "out!";
    }

    /**
     * For action "chg" the result looks like form="23v23"&"chg",tn="<tn>",icmgrp="<group>", with
     * each value quoted and followed by a comma.
     */
    private String getCommandHeader(String action) {
        StringBuffer sb = new StringBuffer();

        sb.append("form=\"");
        sb.append(form);
        sb.append("\"&\"");
        sb.append(action);
        sb.append("\",");

        sb.append("tn=\"");
        sb.append(tn);
        sb.append("\",");

        sb.append("icmgrp=\"");
        sb.append(icmGrp);
        sb.append("\",");

        return sb.toString();
    }

    /**
     * Each prompt ends with a comma, so the caller can append the action and "!" directly after
     * the last one.
     */
    private String getPrompts() {
        StringBuffer sb = new StringBuffer();
        sb.append("source=\"");
        sb.append(source);
        sb.append("\",");

        sb.append("tnposition=\"");
        sb.append(position);
        sb.append("\",");

        sb.append("autodialposition=\"");
        sb.append(autoDialPosition);
        sb.append("\",");

        sb.append("ca=\"");
        sb.append(ca);
        sb.append("\",");

        sb.append("caqty=\"");
        sb.append(caQty);
        sb.append("\",");
        return sb.toString();
    }

    /**
     * Both overrides return an empty string; getCommand here builds the full command without them.
     */
    protected String getFirstPart(String action) {
        return "";
    }

    protected String getDNCommand(String action) {
        return "";

    }

}
