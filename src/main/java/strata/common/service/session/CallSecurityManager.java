/*
 * Decides whether the current user may make a Call. loadFilters reads a system property and either
 * installs a manager with checking off, or parses an XML file into a fresh manager whose roleMap
 * maps each role name to a CallFilterSet. checkCall lets a few session, login and log methods
 * through and otherwise asks the filter set for the user's role; loginAllowed answers from the
 * same map. The loaders replace the static instance rather than changing the receiver, so callers
 * must fetch instance() again after loading.
 */
package strata.common.service.session;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import strata.common.bo.User;
import strata.common.service.PrivilegeException;
import strata.common.service.log.Log;

/********************************************************
 *                                                       *
 * Summary:                                              *
 *                                                       *
 * This class maintains, per role, the list of methods   *
 * users of that role can call, and whether users of     *
 * that role are allowed to login at all.  It only       *
 * restricts anything when call checking is enabled by   *
 * a call filter file.                                   *
 *                                                       *
 ********************************************************/

public class CallSecurityManager
{
    /**
     * Shared manager with checking left off, installed when no filter file is configured. Every
     * call and login passes through it.
     */
    private final static CallSecurityManager NULL_CALL_SECURITY_MANAGER = new CallSecurityManager();

    /**
     * Starts with checking off, so all calls pass until a filter file is loaded.
     */
    private static CallSecurityManager instance = new CallSecurityManager();

    private static Document filterConfiguration;

    private CallSecurityManager()
    {
    }

    /**
     * Maps role name to CallFilterSet. A later call-filter-set with the same role replaces the
     * earlier one.
     */
    private Hashtable roleMap = new Hashtable();

    private boolean callCheckingEnabled;

    private static class CallFilterSet
    {
        private Set allowedCalls;

        private boolean allowAll;

        private boolean allowNone;

        private String role;

        /**
         * A signature that is not a decimal long makes new Long throw NumberFormatException, which
         * aborts the whole load.
         */
        CallFilterSet(Element filterSet)
        {
            role = filterSet.attributeValue("role");
            String allow = filterSet.attributeValue("allow");
            if (allow.equalsIgnoreCase("ALL"))
            {
                allowAll = true;
            }
            else if (allow.equalsIgnoreCase("NONE"))
            {
                allowNone = true;
            }
            else if (allow.equalsIgnoreCase("LIST"))
            {
                allowedCalls = new HashSet();
                Iterator i = filterSet.elementIterator("allow-call");
                while (i.hasNext())
                {
                    Element allowCall = (Element) i.next();
                    String signatureString = allowCall
                                    .attributeValue("signature");
                    Long signature = new Long(signatureString);
                    allowedCalls.add(signature);
                }
            }
            else
            {
                Log.error("Invalid 'allow' attribute. Must be ALL, NONE, or LIST");
                throw new RuntimeException(
                                "Invalid 'allow' attribute in call filter.");
            }

        }

        private String getRole()
        {
            return role;
        }

        /**
         * In LIST mode only the Long signature is compared, and an empty list rejects every call.
         */
        private void checkCall(Call call)
        {
            if (allowAll)
            {
                return;
            }

            if (allowNone)
            {
                throw new PrivilegeException("Unauthorized call: "
                                + call.toString());

            }

            if (!allowedCalls.contains(call.getMethodSignature()))
            {
                throw new PrivilegeException("Unauthorized call:"
                                + call.toString());
            }
        }
    }

    public static CallSecurityManager instance()
    {
        return instance;
    }

    /**
     * If CALL_FILTER_FILE_PATH is unset, blank or NONE in any case, checking is turned off by
     * installing the shared null manager.
     */
    public synchronized void loadFilters() throws ParserConfigurationException,
                    IOException, DocumentException
    {
        String callFilterFilePath = System.getProperty("CALL_FILTER_FILE_PATH",
                        "NONE").trim();
        if (callFilterFilePath.length() == 0
                        || callFilterFilePath.equalsIgnoreCase("NONE"))
        {
            Log.info("No Call Filtering in use.");
            instance = NULL_CALL_SECURITY_MANAGER;
            return;
        }

        Log.info("Using Call Filter File: " + callFilterFilePath);

        loadFilters(callFilterFilePath);
    }

    /**
     * The new manager is published and enabled before parsing. A parse error or a bad filter set
     * therefore leaves instance enabled, holding only the roles read so far, and refuses any role
     * that is missing.
     */
    public synchronized void loadFilters(String filePath) throws IOException,
                    DocumentException
    {
        instance = new CallSecurityManager();
        instance.callCheckingEnabled = true;

        SAXReader xmlReader = new SAXReader();

        // Do not resolve external entities or DTDs.
        try
        {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException e)
        {
            // If the parser rejects a feature, the error is logged and parsing continues with that
            // parser default.
            Log.error(e);
        }

        filterConfiguration = xmlReader.read(filePath);

        // Each call-filter-set under the root defines the filter for one role.
        Iterator i = filterConfiguration.getRootElement().elementIterator(
                        "call-filter-set");
        while (i.hasNext())
        {
            Element callFilterSetElement = (Element) i.next();

            CallFilterSet cfs = new CallFilterSet(callFilterSetElement);
            instance.roleMap.put(cfs.getRole(), cfs);
        }
    }

    /**
     * The fixed exceptions are tested before any identity lookup, so those calls need no role at
     * all.
     */
    void checkCall(Call call)
    {
        if (!callCheckingEnabled)
        {
            return;
        }

        String className = call.getClassName();
        String methodName = call.getMethodName();
        // Matching names alone is not enough: signatureMatches must also find a declared method of
        // that name with the same signature.
        if (className.startsWith("strata.common.service.log.")
                        && signatureMatches(call))
        {
            return;
        }

        if (className.equals("strata.common.service.session.SessionService"))
        {
            if ((methodName.equals("renewLease") || methodName.equals("close"))
                            && signatureMatches(call))
            {
                return;
            }

        }
        else if (className.equals("strata.common.service.session.LoginService"))
        {
            if ((methodName.equals("authenticate")
                            || methodName.equals("authenticateSelfCareUser")
                            || methodName.equals("login")
                            || methodName.equals("getSession"))
                            && signatureMatches(call))
            {
                return;
            }
        }

        // A role with no filter set is refused outright rather than allowed.
        User user = (User) Session.getCurrentIdentity();

        CallFilterSet callFilterSet = null;

        // Get the call filter for the role.
        callFilterSet = (CallFilterSet) roleMap.get(user.getRoleName());

        if (callFilterSet == null)
        {
            Log.error("No call-filter-set defined for user role: "
                            + user.getRoleName());
            throw new PrivilegeException("No call-filter-set for role:"
                            + user.getRoleName());
        }

        callFilterSet.checkCall(call);
    }

    /**
     * Scans only methods declared directly on the named class, not inherited ones. An unknown
     * class or a linkage failure returns false, which sends the call on to the role check.
     */
    private static boolean signatureMatches(Call call)
    {
        try
        {
            Method[] methods = Class.forName(call.getClassName()).getDeclaredMethods();
            for (int k = 0; k < methods.length; k++)
            {
                if (methods[k].getName().equals(call.getMethodName()))
                {
                    Long signature = ServiceUtil.getMethodSignature(methods[k]);
                    if (signature != null && signature.equals(call.getMethodSignature()))
                    {
                        return true;
                    }
                }
            }
        }
        catch (ClassNotFoundException e)
        {
        }
        catch (LinkageError e)
        {
        }
        return false;
    }

    /**
     * Roles with ALL or LIST may log in, even a LIST with no entries. A NONE role or a role with
     * no filter set may not.
     */
    boolean loginAllowed(User user)
    {
        if (!callCheckingEnabled)
        {
            return true;
        }

        CallFilterSet callFilterSet = (CallFilterSet) roleMap.get(user
                        .getRoleName());

        return (callFilterSet != null && !callFilterSet.allowNone);
    }

    boolean isCallCheckingEnabled()
    {
        return callCheckingEnabled;
    }

    /**
     * Acts only on this object. Switching it off on the current instance lets every call and login
     * through.
     */
    public void setCallCheckingEnabled(boolean callCheckingEnabled)
    {
        this.callCheckingEnabled = callCheckingEnabled;
    }
}
