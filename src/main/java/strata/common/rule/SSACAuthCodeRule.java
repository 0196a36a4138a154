/*
 * Validates the auth-code properties of an SSAC feature member in two passes. execute first
 * rejects any two AUTHCODE properties that share a value, then checkAuthCodeOnServer looks up each
 * non-empty property value. A value with no stored outcome is wrapped in AuthCodeData and handed
 * to PropertyTypeManager.executeRule, and executeOnServer, which accepts that object, counts
 * matching rows in the auth code and auth group tables. Outcomes are recorded through putResult,
 * so a value already seen for the same member is answered by getResult without another lookup.
 */
package strata.common.rule;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class SSACAuthCodeRule extends AbstractDistributedRule {
    static final long serialVersionUID = 817530860202095847L;

    public void execute(Object o) throws RuleViolationException{
        FeatureMember fm = null;
        if (o instanceof FeatureMember)
            fm = (FeatureMember)o;
        if (fm != null)
        {
            FeatureAction fa = fm.getAction();
            // Deactivating actions and members of any other feature pass without checks; a null
            // action does not cause a skip.
            if((fa != null && fa.isDeactivate()) || !fm.getFeatureCode().equals("SSAC"))
                return;

            //Make sure the same auth code doesn't exist twice
            Iterator iterFrom = fm.getProperties().iterator();
            // listTo starts as a copy of all properties and loses each one as the outer loop
            // reaches it, so every pair is compared once: with properties A, B, C, A is compared
            // with B and C, then B with C only.
            ArrayList listTo = new ArrayList(fm.getProperties());
            FeaturePropertyMember fpmFrom, fpmTo;
            int i;
            while (iterFrom.hasNext())
            {
                fpmFrom = (FeaturePropertyMember)iterFrom.next();

                //Remove from listTo
                listTo.remove(fpmFrom);
                for (i=0; i<listTo.size(); i++)
                {
                    fpmTo = (FeaturePropertyMember)listTo.get(i);

                    // Only pairs whose names both start with AUTHCODE are compared, and the first
                    // pair with equal values stops the rule with SSAC_SAME_AC carrying the
                    // repeated value.
                    if (fpmFrom.getName().startsWith("AUTHCODE") &&
                        fpmTo.getName().startsWith("AUTHCODE") &&
                        !StringUtil.isDifferent(fpmFrom.getValue(), fpmTo.getValue()))
                    {
                        throw new RuleViolationException(new FeatureActionMsg("SSAC_SAME_AC", new String[] {fpmFrom.getValue()}));
                    }
                }
            }

            // The lookup runs only after the whole duplicate scan has passed.
            checkAuthCodeOnServer(fm);
        }
    }

    /**
     * Carries the lookup inputs to executeOnServer; the constructor copies the member's switch and
     * customer keys, and the caller fills authCode afterwards.
     */
    private static class AuthCodeData implements Serializable {
        String authCode;
        Integer pkSwitch;
        Integer pkCustomer;

        public AuthCodeData(FeatureMember ftMem) {
            pkSwitch = ftMem.getPkSwitch();
            pkCustomer = ftMem.getPkCustomer();
        }
    }

    private void checkAuthCodeOnServer(FeatureMember fm) throws RuleViolationException
    {
        // Every property with a non-empty value is looked up, whatever its name, one at a time,
        // and the first rejected value stops the loop.
        Iterator iter = fm.getProperties().iterator();
        FeaturePropertyMember fPMem;
        while (iter.hasNext())
        {
            fPMem = (FeaturePropertyMember)iter.next();
            if (fPMem.getValue() == null || fPMem.getValue().equals(""))
                continue;
            ValidationResult vr = getResult(fm, fPMem.getValue());
            // A stored failed outcome is rethrown without a new lookup, while a stored success
            // lets the value pass.
            if (vr != null)
            {
                 if (!vr.didValueValidate())
                    throw new RuleViolationException(new FeatureActionMsg("SSAC_AC_INVLD", new String[] {fPMem.getValue()}));
            }
            else
            {
                AuthCodeData acData = new AuthCodeData(fm);
                acData.authCode = fPMem.getValue();
                try
                {
                    // Execute on server
                    PropertyTypeManager.executeRule(new Integer(4), getRuleCode(), acData);
                    // Reached only when executeRule returned without throwing, so the value is
                    // recorded as valid for this member.
                    putResult(fm, acData.authCode, new ValidationResult(acData.authCode, true));

                } catch (RuleViolationException rve)
                {
                    // Only an SSAC_AC_INVLD rejection is recorded; other failures such as
                    // VLD_GEN_EX are rethrown uncached, so the same value is looked up again on
                    // the next run.
                    if (rve.getSystemMessage().getCode().equals("SSAC_AC_INVLD"))
                    {
                        putResult(fm, acData.authCode, new ValidationResult(acData.authCode, false));
                    }
                    throw rve;
                }
            }
        }
    }

    public void executeOnServer(Object o) throws RuleViolationException
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer sb = new StringBuffer();

        int acCount = 0;
        // Input of any other type is ignored and the rule passes.
        if (o instanceof AuthCodeData)
        {
            AuthCodeData acData = (AuthCodeData)o;
            try
            {
                // Get a connection
                conn = ConnectionPoolManager.getConnection();
                stmt = conn.createStatement();
                // Counts auth codes of type SSAC and format IBN whose group belongs to the given
                // switch and customer, joining codes to groups on both group and switch.
                sb.append("Select count(*) COUNT from in_auth_code ac, ")
                    .append(" in_auth_grp ag where ag.pk_switch = ").append(acData.pkSwitch + " AND ")
                    .append("ag.pk_customer = ").append(acData.pkCustomer + " AND ")
                    .append(" ac.auth_grp = ag.auth_grp AND ")
                    .append(" ac.pk_switch = ag.pk_switch AND ")
                    .append(" ac.auth_type = 'SSAC' AND ")
                    .append(" ac.format = 'IBN' AND ")
                    .append(" ac.auth_code = " + DBUtil.q(acData.authCode));
                rset = DBUtil.executeQuery(stmt, sb.toString(), "CheckIfAuthCodeValid");
                // A count of zero rejects the code; if the query returns no row at all, the code
                // passes.
                if (rset.next())
                {
                    acCount = rset.getInt("COUNT");
                    if (acCount == 0)
                        throw new RuleViolationException(new FeatureActionMsg("SSAC_AC_INVLD", new String[] {acData.authCode}));
                }
            }
            catch (RuleViolationException rve)
            {
                // Rethrown here so the rule's own rejection is not turned into VLD_GEN_EX by the
                // general handler below.
                throw rve;
            }
            catch (Exception e)
            {
                Log.error(e);
                throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
            } finally
            {
                // Resources close in reverse order of opening; a failure while closing throws
                // VLD_GEN_EX, which replaces any exception already leaving the try block.
                try
                {
                    if (rset != null)
                        rset.close();
                    if (stmt != null)
                        stmt.close();
                    if (conn != null)
                        conn.close();
                } catch(Exception ee)
                {
                    Log.error(ee);
                    throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
                }
            }

        }
    }


}
