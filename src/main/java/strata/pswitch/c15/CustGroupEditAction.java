/*
 * Builds the switch command text that creates, changes or deletes a customer group, using answers
 * stored in the group's properties under short tags. getCommands picks a builder from the action
 * type code. Activation yields one space-separated "new ebs" string, modification yields a "chg
 * ebs" token list with one element per answer, deactivation yields one "del ebs" line, and any
 * other code yields "OVLY HUNT ALL". The create and change builders walk the same prompts in the
 * same order, adding an answer only when earlier answers (md, moh, mdr, snnd, pnd, cdp, vtyp) or
 * two switch summary flags from SwitchManager make that prompt apply.
 */
package strata.pswitch.c15;

import java.util.Vector;

import strata.common.bo.ConfigurationActionBO;
import strata.common.bo.CustomerGroup;
import strata.common.service.pswitch.SwitchManager;

public class CustGroupEditAction extends ConfigurationActionBO {

    /**
     * Supplies every prompt answer through its tagged property values and also supplies the switch
     * key; it must be non-null because the constructor calls getPkSwitch on it.
     */
    private CustomerGroup custGroup;
    /**
     * Set only by the three-argument constructor and otherwise left null; in the code shown it is
     * only read back by its getter.
     */
    private String customerName;
    /**
     * Copied from the group once at construction, so a later change to the group's switch key does
     * not reach it; both builders use it to fetch the switch summary whose flags gate the msri and
     * gpdn prompts.
     */
    private Integer pkSwitch;

    /**
     * Records the action type through the inherited setter, because getCommands later switches on
     * the inherited actionTypeCode to choose a builder.
     */
    public CustGroupEditAction(CustomerGroup custGroup, int actionTypeCode) {
        super();
        setActionTypeCode(actionTypeCode);
        pkSwitch = custGroup.getPkSwitch();
        this.custGroup = custGroup;
    }

    public CustGroupEditAction(String customerName,
            CustomerGroup custGroup, int actionTypeCode) {
        // Runs the two-argument constructor first, so the group, switch key and action type are
        // set before the name is stored.
        this(custGroup,actionTypeCode);
        this.customerName = customerName;
    }
   
    public CustomerGroup getCustomerGroup() {
        return custGroup;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    /**
     * Returns true for every action type, with no condition.
     */
    public boolean requiresSwitchUpdate() {
        return true;
    }

    /**
     * With 0 the activate builder runs, with 1 the modify builder and with 2 the deactivate
     * builder; any other code, for example 3 or -1, gets the fixed single command "OVLY HUNT ALL".
     */
    public String[] getCommands() {
        String[] commands = null;
        // 0 = activate, 1 = modify, 2 = deactivate
        switch (actionTypeCode) {
        case 0:
            commands = getActivateCommands();
            break;
        case 1:
            commands = getModifyCommands();
            break;
        case 2:
            commands = getDeactivateCommands();
            break;
        default:
            commands = new String[] { "OVLY HUNT ALL" };
        }
        return commands;
    }
    /**
     * Every value goes through the private getPropertyValue below, so a missing or blank answer
     * becomes "<cr>" and the comparisons see "<cr>", not an empty string. Each answer is followed
     * by one space, so the single returned string ends with a trailing space.
     */
    public String[] getActivateCommands() {
        // get user prompts
        String md = getPropertyValue("md");
        String moh = getPropertyValue("moh");
        String mdr = getPropertyValue("mdr");
        String sdod = getPropertyValue("sdod");
        String all = getPropertyValue("all");
        String iall = getPropertyValue("iall");
        String fx = getPropertyValue("fx");
        String snnd = getPropertyValue("snnd");
        String pnd = getPropertyValue("pnd");
        String cdp = getPropertyValue("cdp");
        String fnpr = getPropertyValue("fnpr");
        String vtyp = getPropertyValue("vtyp");
        String out = getPropertyValue("out");
        String inc = getPropertyValue("inc");
        String prim = getPropertyValue("prim");
        String p2way = getPropertyValue("2way");
        // build the command to returned
        StringBuffer buffer = new StringBuffer();
        buffer.append("new ebs ");
        buffer.append(custGroup.getCustomerGroup() + " ");
        buffer.append(getPropertyValue("hdmp") + " ");
        buffer.append(getPropertyValue("mdmp") + " ");
        buffer.append(getPropertyValue("ndmp") + " ");
        buffer.append(getPropertyValue("ihcn") + " ");
        buffer.append(getPropertyValue("sts") + " ");
        buffer.append(getPropertyValue("vsts") + " ");
        buffer.append(getPropertyValue("lang") + " ");
        buffer.append(md + " ");
        // The msri answer goes in only when the switch summary reports message desk service
        // interswitch and md is "yes" in any case; the summary is fetched from SwitchManager at
        // this point on every call.
        if (SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).isMessageDeskServiceInterswitch() && md.equalsIgnoreCase("yes")) {
            buffer.append(getPropertyValue("msri") + " ");
        }
        buffer.append(getPropertyValue("supr") + " ");
        buffer.append(getPropertyValue("pref") + " ");
        buffer.append(getPropertyValue("dns") + " ");
        buffer.append(getPropertyValue("dat") + " ");
        buffer.append(getPropertyValue("dcbi") + " ");
        buffer.append(getPropertyValue("pres") + " ");
        buffer.append(getPropertyValue("prs2") + " ");
        buffer.append(getPropertyValue("prs3") + " ");
        buffer.append(getPropertyValue("giwl") + " ");
        buffer.append(getPropertyValue("cto") + " ");
        buffer.append(getPropertyValue("lnpt") + " ");
        buffer.append(getPropertyValue("ip") + " ");
        buffer.append(getPropertyValue("rdsp") + " ");
        buffer.append(getPropertyValue("pktm") + " ");
        buffer.append(getPropertyValue("prrt") + " ");
        // moh "none" (any case) adds paud here and adds caud later, after crrt, so the two extra
        // answers land in different places in the sequence.
        buffer.append(moh + " ");
        if (moh.equalsIgnoreCase("none"))
            buffer.append(getPropertyValue("paud") + " ");
        buffer.append(getPropertyValue("prng") + " ");
        buffer.append(getPropertyValue("cfto") + " ");
        buffer.append(getPropertyValue("afwd") + " ");
        buffer.append(getPropertyValue("cptm") + " ");
        buffer.append(getPropertyValue("crrt") + " ");
        if (moh.equalsIgnoreCase("none"))
            buffer.append(getPropertyValue("caud") + " ");
        buffer.append(getPropertyValue("crng") + " ");
        // mdr "rao" or "cp" opens a block of answers, and the other mdr values skip the block
        // entirely. For example, mdr "cp", sdod "yes", all "no", iall "yes" and fx "no" give schg,
        // sdod, all, locl, ddd, 0+, 0-, sac, iddd, ntra, iall, nans, fx, mcid, prt and finally
        // rbup, which only "cp" adds.
        buffer.append(mdr + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("schg") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(sdod + " ");
        // all is asked only after sdod "yes", and the six answers from locl to iddd follow only
        // when all is "no" as well.
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes"))
            buffer.append(all + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("locl") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("ddd") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("0+") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("0-") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("sac") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("iddd") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("ntra") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(iall + " ");
        // itrk follows only when iall is "no"; a blank iall has become "<cr>", so itrk is skipped.
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && iall.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("itrk") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("nans") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(fx + " ");
        // The four fx answers (fxso, fxst, fxoo, fxot) follow only when fx is "yes" inside the
        // rao/cp block.
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("fxso") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("fxst") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("fxoo") + " ");
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("fxot") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("mcid") + " ");
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("prt") + " ");
        if (mdr.equalsIgnoreCase("cp"))
            buffer.append(getPropertyValue("rbup") + " ");
        // snnd "no" brings in pnd, then pnd "no" adds gpnm and pnd "yes" adds dbas and gpid; a
        // blank pnd has become "<cr>", so none of those three are added.
        buffer.append(snnd + " ");
        if (snnd.equalsIgnoreCase("no"))
            buffer.append(pnd + " ");
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("gpnm") + " ");
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("dbas") + " ");
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("gpid") + " ");
        buffer.append(fnpr + " ");
        buffer.append(cdp + " ");
        if (cdp.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("slhr") + " ");
        if (cdp.equalsIgnoreCase("yes"))
            buffer.append(getPropertyValue("nanp") + " ");
        // gpdn needs the office-wide call forward privacy flag and fnpr "no", so it is placed
        // after the cdp answers even though fnpr itself was appended before cdp.
        if ( SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).isOfficeWideCallForwardPrivacy() && fnpr.equalsIgnoreCase("no"))
            buffer.append(getPropertyValue("gpdn") + " ");
        // vtyp picks the voice answers that follow. Tracing "dd": out, sbn, fani, inc, 2way, then
        // sbn and fani again inside the dd block, then possibly prim and the closing "<cr>".
        // Tracing "owt": band, size, sbn and fani.
        buffer.append(vtyp + " "); //  place answer to voice prefs here
        if (vtyp.equalsIgnoreCase("dd"))
            buffer.append(out + " ");
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("giwt"))
            buffer.append(getPropertyValue("gwt") + " ");  // place answer to max pg users sel prompt
        if (vtyp.equalsIgnoreCase("gowt"))
            buffer.append(getPropertyValue("styp") + " ");  // place answer to no. of simlnk  prompt
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("owt"))
            buffer.append(getPropertyValue("band") + " ");  // place answer to hlu band/svc class sel  prompt
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("owt") || vtyp.equalsIgnoreCase("iwt") ||
                vtyp.equalsIgnoreCase("v1") || vtyp.equalsIgnoreCase("v2") || vtyp.equalsIgnoreCase("v3") ||
                vtyp.equalsIgnoreCase("v4") || vtyp.equalsIgnoreCase("v5") || vtyp.equalsIgnoreCase("giwt"))
            buffer.append(getPropertyValue("size") + " ");  // place answer mailbox size sel prompt
        // A blank vtyp has been turned into exactly "<cr>", so this case-sensitive test skips sbn
        // when no voice type is stored.
        if (!vtyp.equals("<cr>"))
            buffer.append(getPropertyValue("sbn") + " ");
        if (vtyp.equalsIgnoreCase("dd") || vtyp.equalsIgnoreCase("v1") || vtyp.equalsIgnoreCase("v2")
                 || vtyp.equalsIgnoreCase("v3") || vtyp.equalsIgnoreCase("v4") || vtyp.equalsIgnoreCase("v5")
                 || vtyp.equalsIgnoreCase("owt") || vtyp.equalsIgnoreCase("gowt"))
            buffer.append(getPropertyValue("fani") + " ");
        if (vtyp.equalsIgnoreCase("dd"))
            buffer.append(inc + " ");
        if (vtyp.equalsIgnoreCase("dd"))  // place answer for 2 way prompt
            buffer.append(p2way + " ");
        if (vtyp.equalsIgnoreCase("dd")) {
            if (!vtyp.equals("<cr>"))
                buffer.append(getPropertyValue("sbn") + " ");
            buffer.append(getPropertyValue("fani") + " ");
        }
        // A blank inc or out has become "<cr>", which is not "none", so it counts as set here.
        // Example: vtyp "owt", inc and out blank and 2way blank: 2way is "<cr>", so prim is
        // skipped. With 2way "yes", prim would be added.
        if ((!inc.equalsIgnoreCase("none") || !out.equalsIgnoreCase("none")) && !p2way.equals("<cr>") && !p2way.equalsIgnoreCase("none") && !vtyp.equals("<cr>") )
            buffer.append(prim + " "); // place answer for primary voice path prompt
        // place answer to group access prompt
        if (!vtyp.equals("<cr>"))
            buffer.append("<cr> ");
        // The whole activation is one element holding every answer separated by spaces.
        return new String[] { buffer.toString() };   
    }
    /**
     * Returns the stored value untrimmed when it has any non-whitespace character; for null, "" or
     * "   " it returns "<cr>". This lets the activate builder always append some answer and safely
     * call equalsIgnoreCase on the controlling values.
     */
    private String getPropertyValue(String tag) {
       String value = custGroup.getPropertyValue(tag);
       if ( value != null && value.trim().length()>0) {
               return value;
       }       
       return "<cr>";
    }

    /**
     * Reads values straight from the group, not through the "<cr>" helper, so blank answers stay
     * blank and a null answer becomes a null element. Each controlling value (md, moh, mdr, sdod,
     * all, iall, fx, snnd, pnd, cdp, fnpr, vtyp, out, inc, 2way) must be non-null because methods
     * are called on it. The prompt order and gating match getActivateCommands. Each answer is its
     * own list element with no added spaces.
     */
    public String[] getModifyCommands() {
        // get user prompts
        String md = custGroup.getPropertyValue("md");
        String moh = custGroup.getPropertyValue("moh");
        String mdr = custGroup.getPropertyValue("mdr");
        String sdod = custGroup.getPropertyValue("sdod");
        String all = custGroup.getPropertyValue("all");
        String iall = custGroup.getPropertyValue("iall");
        String fx = custGroup.getPropertyValue("fx");
        String snnd = custGroup.getPropertyValue("snnd");
        String pnd = custGroup.getPropertyValue("pnd");
        String cdp = custGroup.getPropertyValue("cdp");
        String fnpr = custGroup.getPropertyValue("fnpr");
        String vtyp = custGroup.getPropertyValue("vtyp");
        String out = custGroup.getPropertyValue("out");
        String inc = custGroup.getPropertyValue("inc");
        String prim = custGroup.getPropertyValue("prim");
        String p2way = custGroup.getPropertyValue("2way");
        Vector<String> commands = new Vector<String>();
        int i = 0;
        // The command word pair is one element, and the group identifier and each later answer
        // follow as separate elements.
        commands.add("chg ebs");
        commands.add(custGroup.getCustomerGroup());
        commands.add(custGroup.getPropertyValue("hdmp"));
        commands.add(custGroup.getPropertyValue("mdmp"));
        commands.add(custGroup.getPropertyValue("ndmp"));
        commands.add(custGroup.getPropertyValue("ihcn"));
        commands.add(custGroup.getPropertyValue("sts"));
        commands.add(custGroup.getPropertyValue("vsts"));
        commands.add(custGroup.getPropertyValue("lang"));
        commands.add(md);
        // Gated the same way as in activation: the switch summary flag and md "yes" must both hold
        // before msri is added.
        if (SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).isMessageDeskServiceInterswitch() && md.equalsIgnoreCase("yes"))
            commands.add(custGroup.getPropertyValue("msri"));
        commands.add(custGroup.getPropertyValue("supr"));
        commands.add(custGroup.getPropertyValue("pref"));
        commands.add(custGroup.getPropertyValue("dns"));
        commands.add(custGroup.getPropertyValue("dat"));
        commands.add(custGroup.getPropertyValue("dcbi"));
        commands.add(custGroup.getPropertyValue("pres"));
        commands.add(custGroup.getPropertyValue("prs2"));
        commands.add(custGroup.getPropertyValue("prs3"));
        commands.add(custGroup.getPropertyValue("giwl"));
        commands.add(custGroup.getPropertyValue("cto"));
        commands.add(custGroup.getPropertyValue("lnpt"));
        commands.add(custGroup.getPropertyValue("ip"));
        commands.add(custGroup.getPropertyValue("rdsp"));
        commands.add(custGroup.getPropertyValue("pktm"));
        commands.add(custGroup.getPropertyValue("prrt"));
        commands.add(moh);
        if (moh.equalsIgnoreCase("none")) 
            commands.add(custGroup.getPropertyValue("paud"));
        commands.add(custGroup.getPropertyValue("prng"));
        commands.add(custGroup.getPropertyValue("cfto"));
        commands.add(custGroup.getPropertyValue("afwd"));
        commands.add(custGroup.getPropertyValue("cptm"));
        commands.add(custGroup.getPropertyValue("crrt"));
        if (moh.equalsIgnoreCase("none")) 
            commands.add(custGroup.getPropertyValue("caud"));
        commands.add(custGroup.getPropertyValue("crng"));
        commands.add(mdr);
        // Same rao/cp block as activation. Because values are raw here, a blank mdr matches
        // neither "rao" nor "cp" and skips the block, just as "<cr>" does there.
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(custGroup.getPropertyValue("schg")); // place answer to Service Chg prompt
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(sdod);  
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes")) 
            commands.add(all);
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("locl"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("ddd"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("0+"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("0-"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("sac"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && sdod.equalsIgnoreCase("yes") && all.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("iddd"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(custGroup.getPropertyValue("ntra"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(iall);                                       
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && iall.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("itrk"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(custGroup.getPropertyValue("nans"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp"))
            commands.add(fx);                                       
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("fxso"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("fxst"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("fxoo"));
        if ((mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) && fx.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("fxot"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) // answer mcid prompt
            commands.add(custGroup.getPropertyValue("mcid"));
        if (mdr.equalsIgnoreCase("rao") || mdr.equalsIgnoreCase("cp")) // answer prt (prompt)
            commands.add(custGroup.getPropertyValue("prt"));
        if (mdr.equalsIgnoreCase("cp"))
            commands.add(custGroup.getPropertyValue("rbup"));
        // snnd prompt
        commands.add(snnd);  
        // pnd prompt
        if (snnd.equalsIgnoreCase("no")) 
            commands.add(pnd);  
        // gpnm prompt
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("no")) 
            commands.add(custGroup.getPropertyValue("gpnm"));
        // dbas prompt
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("dbas"));
        // gpid  prompt
        if (snnd.equalsIgnoreCase("no") && pnd.equalsIgnoreCase("yes")) 
            commands.add(custGroup.getPropertyValue("gpid"));
        // fnpr prompt
        commands.add(fnpr);
        commands.add(cdp);
        if (cdp.equalsIgnoreCase("yes"))
            commands.add(custGroup.getPropertyValue("slhr"));
        if (cdp.equalsIgnoreCase("yes"))
            commands.add(custGroup.getPropertyValue("nanp"));
        if (  SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).isOfficeWideCallForwardPrivacy() && fnpr.equalsIgnoreCase("no"))
            commands.add(custGroup.getPropertyValue("gpdn"));
        commands.add(vtyp); //  place answer to voice prefs here
        if (vtyp.equalsIgnoreCase("dd"))
            commands.add(out);
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("giwt"))
            commands.add(custGroup.getPropertyValue("gwt")); // place answer to max pg users sel prompt
        if (vtyp.equalsIgnoreCase("gowt")) 
            commands.add(custGroup.getPropertyValue("styp")); // place answer to no. of simlnk  prompt
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("owt"))
            commands.add(custGroup.getPropertyValue("band")); // place answer to hlu band/svc class sel  prompt
        if (vtyp.equalsIgnoreCase("gowt") || vtyp.equalsIgnoreCase("owt") || vtyp.equalsIgnoreCase("iwt") ||
            vtyp.equalsIgnoreCase("v1") || vtyp.equalsIgnoreCase("v2") || vtyp.equalsIgnoreCase("v3") ||
            vtyp.equalsIgnoreCase("v4") || vtyp.equalsIgnoreCase("v5") || vtyp.equalsIgnoreCase("giwt"))
            commands.add(custGroup.getPropertyValue("size")); // place answer mailbox size sel prompt
        // The raw value is tested for non-blank instead of comparing with "<cr>", which keeps
        // activation's rule: no sbn when vtyp is empty or whitespace.
        if (vtyp.trim().length()>0) 
            commands.add(custGroup.getPropertyValue("sbn"));
        if (vtyp.equalsIgnoreCase("dd") || vtyp.equalsIgnoreCase("v1") || vtyp.equalsIgnoreCase("v2") 
                || vtyp.equalsIgnoreCase("v3") || vtyp.equalsIgnoreCase("v4") || vtyp.equalsIgnoreCase("v5") 
                || vtyp.equalsIgnoreCase("owt") || vtyp.equalsIgnoreCase("gowt"))
            commands.add(custGroup.getPropertyValue("fani"));
        if (vtyp.equalsIgnoreCase("dd"))
            commands.add(inc);
        if (vtyp.equalsIgnoreCase("dd"))  // place answer for 2 way prompt
            commands.add(p2way);
        if (vtyp.equalsIgnoreCase("dd"))  {
            if (vtyp.trim().length()>0) 
                commands.add(custGroup.getPropertyValue("sbn"));
            commands.add(custGroup.getPropertyValue("fani"));
        }
        // Same rule as activation, with blankness tested by trim: at least one of inc or out must
        // differ from "none", 2way must be non-blank and not "none", and vtyp must be non-blank.
        // Example: inc "none", out "none" and 2way "yes" add no prim.
        if ((!inc.equalsIgnoreCase("none") || !out.equalsIgnoreCase("none")) && p2way.trim().length()>0 && !p2way.equalsIgnoreCase("none") && vtyp.trim().length()>0 )
            commands.add(prim); // place answer for primary voice path prompt
        // place answer to group access prompt
        if (vtyp.trim().length()>0) 
            commands.add("<cr>");
        // Copies the list into a String array of exactly its size, keeping the order in which the
        // answers were added.
        return  (String[]) commands.toArray(new String[commands.size()]);
    }
    /**
     * Reads no properties; for example, group "ABC" yields the single command "del ebs ABC " with
     * a trailing space.
     */
    public String[] getDeactivateCommands() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("del ebs " + custGroup.getCustomerGroup() + " ");
        return new String[] { buffer.toString()};   
    }
}
