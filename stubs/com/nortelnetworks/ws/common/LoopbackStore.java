// Stand-in for the vendor servers behind the generated SOAP ports: one shared in-memory store every port hands its calls to.
package com.nortelnetworks.ws.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LoopbackStore {

    // data class -> (key -> {port class that stored it, data object or array of data objects})
    private static final Map<Class<?>, Map<Object, Object[]>> TABLES = new HashMap<>();

    // "port class.method" -> the values that method of the port answers
    private static final Map<String, String[]> ANSWERS = new HashMap<>();

    // The system data a configured application server holds from its installation (services, time
    // zones, languages...), which no call of the code adds, comes from LoopbackSystemData.txt beside
    // this class; it is read back only through the port that serves it.
    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LoopbackStore.class.getResourceAsStream("LoopbackSystemData.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.trim().split("\\s*\\|\\s*");
                Class<?> port = Class.forName(parts[0]);
                if (!parts[1].contains(".")) {
                    ANSWERS.put(port.getName() + "." + parts[1], Arrays.copyOfRange(parts, 2, parts.length));
                    continue;
                }
                Object data = Class.forName(parts[1]).getConstructor().newInstance();
                for (int i = 2; i < parts.length; i++) {
                    String[] field = parts[i].split("=", 2);
                    set(data, field[0], field[1]);
                }
                TABLES.computeIfAbsent(data.getClass(), c -> new LinkedHashMap<>()).put(key(data), new Object[] {port, data, "system"});
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("LoopbackSystemData.txt: " + e, e);
        }
    }

    private LoopbackStore() {
    }

    public static synchronized Object call(Object port, String method, Class<?> type, Object[] args) throws RemoteException {
        reach(port);
        if (startsWith(method, "add", "create", "set", "modify", "update", "assign", "put", "save", "copy")) {
            Object data = args.length == 0 ? null : args[args.length - 1];
            if (data != null) {
                // An added or changed object stands under its own name; a value set for an owner
                // (a user, a domain, a profile) stands under the owner's name.
                Object key = args.length > 1 && (startsWith(method, "set", "assign", "put") || name(data) == null) ? key(args[0]) : key(data);
                // A value set with no owner and no name (a port's system data) stands once.
                if (args.length == 1 && startsWith(method, "set") && name(data) == null) {
                    key = method;
                }
                Class<?> cls = data.getClass().isArray() ? data.getClass().getComponentType() : data.getClass();
                TABLES.computeIfAbsent(cls, c -> new LinkedHashMap<>()).put(key, new Object[] {port.getClass(), data});
            }
            return type.isInstance(data) ? data : empty(type);
        }
        if (startsWith(method, "get", "query", "list", "find", "search", "retrieve", "is", "has")) {
            String[] answer = ANSWERS.get(port.getClass().getName() + "." + method);
            if (answer != null && type == String[].class) {
                return answer.clone();
            }
            Class<?> want = type.isArray() ? type.getComponentType() : type;
            // What this port stored comes first; only when it holds nothing are other ports' objects read
            // (other ports' system data aside).
            List<Object> found = find(port.getClass(), want, args);
            if (found.isEmpty()) {
                found = find(null, want, args);
            }
            if (type.isArray()) {
                Object result = Array.newInstance(want, found.size());
                for (int i = 0; i < found.size(); i++) {
                    Array.set(result, i, found.get(i));
                }
                return result;
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
            if (type == boolean.class || type == Boolean.class) {
                return Boolean.FALSE;
            }
            if (method.endsWith("Version") && (type == String.class || type == Object.class || type == WSVersionDO.class)) {
                // The stand-in speaks the interface version the client asked for in its header.
                String version = headerVersion(port);
                if (type != WSVersionDO.class) {
                    return version;
                }
                WSVersionDO versionDO = new WSVersionDO();
                versionDO.currentVersion = version;
                versionDO.supportedVersions = version == null ? new String[0] : new String[] {version};
                return versionDO;
            }
            // Data a domain has not been given yet reads blank; only the domain itself is not found.
            if (args.length > 0 && !type.isPrimitive() && type != String.class
                    && !(args[0] instanceof DomainNaturalKeyDO && !type.getSimpleName().equals("DomainDO"))) {
                throw notFound(method, args[0]);
            }
            return empty(type);
        }
        if (startsWith(method, "remove", "delete", "unassign", "deactivate", "clear")) {
            boolean removed = false;
            boolean byDomain = args.length > 0 && (args[0] instanceof DomainNaturalKeyDO || args[0] instanceof RootDomainNaturalKeyDO)
                    && !method.equals("removeDomain");
            for (Map.Entry<Class<?>, Map<Object, Object[]>> entry : TABLES.entrySet()) {
                Map<Object, Object[]> table = entry.getValue();
                // Only removeDomain takes the domain itself away; other removes by a domain take the
                // data this port keeps for it.
                if (byDomain && entry.getKey().getSimpleName().equals("DomainDO")) {
                    continue;
                }
                for (Object arg : args) {
                    Object[] held = table.get(key(arg));
                    if (held != null && (!byDomain || held[0] == port.getClass())) {
                        table.remove(key(arg));
                        removed = true;
                    }
                }
            }
            // Clearing a domain's data (remove...(domain), as A2DomainJob does for an empty list) passes when it has none.
            if (!removed && args.length > 0 && !(byDomain && args.length == 1)) {
                throw notFound(method, args[0]);
            }
            return empty(type);
        }
        return empty(type);
    }

    // The store stands behind the LOOPBACK host and any host that resolves; a port whose host does
    // not resolve fails as a real port does when its server can't be reached.
    private static void reach(Object port) throws RemoteException {
        if (!(port instanceof org.apache.axis.client.Stub)) {
            return;
        }
        Object endpoint = ((org.apache.axis.client.Stub) port)._getProperty(org.apache.axis.client.Stub.ENDPOINT_ADDRESS_PROPERTY);
        try {
            String host = endpoint == null ? null : new java.net.URL(endpoint.toString()).getHost();
            if (host != null && !host.isEmpty() && !"LOOPBACK".equalsIgnoreCase(host)) {
                java.net.InetAddress.getByName(host);
            }
        } catch (java.io.IOException e) {
            throw org.apache.axis.AxisFault.makeFault(e);
        }
    }

    private static List<Object> find(Class<?> port, Class<?> want, Object[] args) {
        List<Object> found = new ArrayList<>();
        for (Map.Entry<Class<?>, Map<Object, Object[]>> table : TABLES.entrySet()) {
            if (!want.isAssignableFrom(table.getKey())) {
                continue;
            }
            List<Object[]> entries = new ArrayList<>();
            if (args.length == 0) {
                entries.addAll(table.getValue().values());
            } else {
                for (Object arg : args) {
                    entries.add(table.getValue().get(key(arg)));
                }
            }
            for (Object[] entry : entries) {
                if (entry != null && (port == null ? entry.length == 2 : entry[0] == port)) {
                    add(found, entry[1]);
                }
            }
        }
        return found;
    }

    // A field of the data file: text, a flag, a number, or a natural key given by its name.
    private static void set(Object data, String name, String value) throws ReflectiveOperationException {
        for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    Class<?> t = field.getType();
                    field.setAccessible(true);
                    field.set(data, t == String.class ? value : t == boolean.class ? (Object) Boolean.valueOf(value)
                            : t == int.class || t == Integer.class ? (Object) Integer.valueOf(value) : t.getConstructor(String.class).newInstance(value));
                    return;
                }
            }
        }
        throw new NoSuchFieldException(data.getClass().getName() + "." + name);
    }

    private static String headerVersion(Object port) {
        if (port instanceof org.apache.axis.client.Stub) {
            for (org.apache.axis.message.SOAPHeaderElement header : ((org.apache.axis.client.Stub) port).getHeaders()) {
                if ("version".equals(header.getName())) {
                    return String.valueOf(header.getValue());
                }
            }
        }
        return null;
    }

    private static boolean startsWith(String method, String... verbs) {
        for (String verb : verbs) {
            if (method.startsWith(verb)) {
                return true;
            }
        }
        return false;
    }

    private static void add(List<Object> found, Object value) {
        if (value == null) {
            return;
        }
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                found.add(Array.get(value, i));
            }
        } else {
            found.add(value);
        }
    }

    // A data object stands under its name (natural keys carry one); strings and numbers stand for themselves.
    private static Object key(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        Object name = name(value);
        return name == null ? value : name;
    }

    private static Object name(Object value) {
        try {
            Method getName = value.getClass().getMethod("getName");
            Object name = getName.invoke(value);
            return name == null ? null : String.valueOf(name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // What a call that reads nothing back answers: an empty array, zero, false, or a blank data object.
    private static Object empty(Class<?> type) {
        if (type == void.class) {
            return null;
        }
        if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type.isPrimitive()) {
            return type == long.class ? (Object) 0L : type == double.class ? (Object) 0d : type == float.class ? (Object) 0f
                    : type == short.class ? (Object) (short) 0 : type == byte.class ? (Object) (byte) 0 : type == char.class ? (Object) (char) 0 : (Object) 0;
        }
        if (type.getName().startsWith("java.") || type.isInterface()) {
            return null;
        }
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static ProvisioningException notFound(String method, Object key) {
        ProvisioningException e = new ProvisioningException();
        e.errorCode = "NOT_FOUND";
        e.message1 = method + ": " + key(key) + " not found";
        e.setFaultString(e.message1);
        return e;
    }
}
