/*
 * Builds dynamic proxies around service objects and reads the names of the security principals
 * behind the current call. Both proxy factories find the first interface extending Service with
 * findServiceInterface and wrap the object in an invocation service. They pass that to a
 * SessionInvoker keyed by the interface name and return a java.lang.reflect.Proxy that implements
 * only that interface. getMethodSignature turns a Method into a CRC32 number. The principal
 * helpers reach WebLogic's security class by reflection only when Config.getServerMode() returns
 * 2, and otherwise read the standard JAAS Subject of the current access control context.
 */
package strata.common.service.session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;

import javax.security.auth.Subject;

import strata.common.Config;
import strata.common.service.OneWay;
import strata.common.service.Service;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class ServiceUtil
{
    /**
     * Maps a Method to its Long signature; getMethodSignature reads it before computing anything,
     * and Hashtable synchronizes each access.
     */
    private static Hashtable signatures = new Hashtable();

    /**
     * computes a CRC32 signature from the method name and its
     *   parameter type names, checking the signature table first
     * @param method
     * @return Long
     */
    public static Long getMethodSignature(Method method)
        {
        Long signature;
        if ((signature = (Long)(signatures.get(method))) != null)
            return signature;

        // Bytes are fed in order with no separators: for foo(String, int) the CRC sees "foo", then
        // "java.lang.String", then "int", each in Class.getName form.
        CRC32 crc32 = new CRC32();
        crc32.update(method.getName().getBytes());
        Class [] parameters = method.getParameterTypes();
        for (int i=0; i<parameters.length; i++)
            {
            crc32.update(parameters[i].getName().getBytes());
            }
        // CRC32.getValue returns the 32-bit checksum as a non-negative long, so every signature
        // lies between 0 and 4294967295.
        signature = new Long(crc32.getValue());
        return signature;
        }

    /**
     * Invocation used to wrap services that are called locally
     * @param object
     * @return a Proxy wrapping the local service, or null on a RemoteException
     */
    public static Service getInternalProxy(Object object)
        {
        // Only the single Service interface found here is exposed by the proxy, even if the object
        // implements others.
        Class serviceClass = ServiceUtil.findServiceInterface(object.getClass());
        try {
            // Local services get a plain InvocationServiceImpl with no RMI export step.
            InvocationServiceImpl iservImpl = new InvocationServiceImpl(object);
            InvocationHandler ih = new SessionInvoker(iservImpl, serviceClass.getName());
            return (Service)(Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class[] { serviceClass }, ih));
        }
        catch (RemoteException e)
            {
            Log.error(e);
            return null;
            }
        }

    /**
     * Invocation used to wrap services that can be exported to remote clients
     * @param service
     * @return a Proxy wrapping the service, or null on a RemoteException
     */
    public static Service getExportedProxy(Service service)
        {
        Class remoteInterface = ServiceUtil.findServiceInterface(service.getClass());
        try {

            InvocationService iservImpl;
            // One-way services used while StrataClient is not connected internally skip RMI
            // entirely. Every other service is wrapped for remote calls and exported before the
            // handler and proxy are built.
            if (!StrataClient.isConnectedInternal() && service instanceof OneWay)
                {
                iservImpl = new OneWayInvocationServiceImpl(service);
                }
            else
                {
                iservImpl = new RemoteInvocationServiceImpl(service);
                RMIUtil.exportObject(iservImpl);
                }
            InvocationHandler ih = new SessionInvoker(iservImpl, remoteInterface.getName());

            return (Service)(Proxy.newProxyInstance(remoteInterface.getClassLoader(),
                new Class[] { remoteInterface }, ih));
            }
        catch (RemoteException e)
            {
            // A RemoteException from creating or exporting the invocation service is logged and
            // reported to the caller as a null proxy.
            Log.error(e);
            return null;
            }

        }

    /**
     * checks to find the class that extends Service
     * @param clazz
     * @return an interface class that extends Service
     */
    static Class findServiceInterface(Class clazz)
        {
        // Ends the recursion once the superclass chain runs out, since getSuperclass returns null
        // for Object and for interfaces.
        if (clazz == null) return null;
        if (clazz.isInterface() && Service.class.isAssignableFrom(clazz))
            return clazz;
        // Search is depth-first: the class's own interfaces in declared order, each with its
        // super-interfaces, before its superclass. For A extends B implements X, with B
        // implementing S extends Service, X is searched fully first, then B yields S.
        Class [] interfaces = clazz.getInterfaces();
        Class ret = null;
        for (int i = 0; i<interfaces.length; i++)
            {
            ret = findServiceInterface(interfaces[i]);
            if (ret != null)
                return ret;
            }

        return findServiceInterface(clazz.getSuperclass());
        }

    /**
     * Principals arrive as plain Objects, so a public no-argument getName is called by reflection.
     * On any caught reflection failure the trace is printed and a fallback such as "SomePrincipal
     * [no getName method]" is returned.
     */
    private static String getPrincipalName(Object principal)
    {
        Class clazz = principal.getClass();

        try {
            Method method = clazz.getMethod("getName");
            if (method != null)
            {
                return (String) method.invoke(principal);
            }
        }
        catch (SecurityException e)
            {
            e.printStackTrace();
            }
        catch (NoSuchMethodException e)
            {
            e.printStackTrace();
            }
        catch (IllegalArgumentException e)
            {
            e.printStackTrace();
            }
        catch (IllegalAccessException e)
            {
            e.printStackTrace();
            }
        catch (InvocationTargetException e)
            {
            e.printStackTrace();
            }

        return principal.getClass().getName() + " [no getName method]";
    }

    private static void printWebLogicPrincipals()
    {
        if (Config.getServerMode() != 2)
        {
            return;
        }

        try {

            // Loading weblogic.security.Security by name keeps this class linkable without
            // WebLogic on the classpath. A missing class falls into the catch below.
            Class clazz = Class.forName("weblogic.security.Security");
            Method getCurrentSubject = clazz.getMethod("getCurrentSubject");
            Subject subject = (javax.security.auth.Subject)getCurrentSubject.invoke(clazz);
            Set principals = subject.getPrincipals();
            StringBuffer principalNames = new StringBuffer();
            for (Iterator i = principals.iterator(); i.hasNext();)
            {
                Object principal = i.next();
                // Each principal is rendered as "(class name) principal name, ".
                principalNames.append("(").append(principal.getClass().getName()).append(") ");
                principalNames.append(getPrincipalName(principal)).append(", ");
            }
        }
        catch (Exception e)
            {
            e.printStackTrace();
            }
    }

    /**
     * Returns the name of a WebLogic user principal of the current subject. It returns "" when the
     * server mode is not 2, when no principal matches, or when any exception occurs.
     */
    public static String getWebLogicUserName()
    {
        if (Config.getServerMode() != 2)
        {
            return "";
        }

        try {

            Class clazz = Class.forName("weblogic.security.Security");
            Method getCurrentSubject = clazz.getMethod("getCurrentSubject");
            Subject subject = (javax.security.auth.Subject)getCurrentSubject.invoke(clazz);
            Set principals = subject.getPrincipals();
            for (Iterator i = principals.iterator(); i.hasNext();)
            {
                Object principal = i.next();
                // Matching is by substring of the class name, so any principal class whose name
                // contains WLSUser qualifies. With several matches, whichever the set's iterator
                // yields first wins.
                if(principal.getClass().getName().indexOf("WLSUser") >= 0)
                {
                    return getPrincipalName(principal);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
    
    private static void printPortablePrincipals()
    {
        AccessControlContext context = AccessController.getContext();
        // Subject.getSubject returns null when no JAAS subject is bound to the current access
        // control context, so the method then returns early.
        Subject subject = Subject.getSubject(context);
        if (subject == null)
        {
            return;
        }
        Set principals = subject.getPrincipals();
        StringBuffer principalNames = new StringBuffer();
        for (Iterator i = principals.iterator(); i.hasNext();)
        {
            Object principal = i.next();
            principalNames.append("(").append(principal.getClass().getName()).append(") ");
            principalNames.append(getPrincipalName(principal)).append(", ");
        }
    }

    public static void printPrincipals(String context)
    {
        try {
            // The WebLogic lookup runs before the JAAS lookup. The outer catch covers runtime
            // exceptions from the portable path, which has no handler of its own.
            printWebLogicPrincipals();
            printPortablePrincipals();
        }
        catch (Exception e)
            {
            e.printStackTrace();
            }        
    }

}
