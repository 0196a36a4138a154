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

    // data class -> ([port class, key] -> {port class that stored it, data object or array of data
    // objects, the owner it was set for or null}): each port keeps its own values
    // (setSystemProfilesForDomain of Call Park and of Call Return stand apart).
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
                TABLES.computeIfAbsent(data.getClass(), c -> new LinkedHashMap<>()).put(Arrays.asList(port, key(data)), new Object[] {port, data, null});
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("LoopbackSystemData.txt: " + e, e);
        }
    }

    private LoopbackStore() {
    }

    public static synchronized Object call(Object port, String method, Class<?> type, Object[] args) throws RemoteException {
        reach(port);
        if (startsWith(method, "add", "create", "set", "modify", "update", "assign", "put", "save", "copy", "link")) {
            Object data = args.length == 0 ? null : args[args.length - 1];
            if (data != null) {
                // An added or changed object stands under its own name; a value set for an owner
                // (a user, a domain, a profile) stands under the owner's name.
                boolean owned = args.length > 1 && startsWith(method, "set", "assign", "put", "link");
                Object key = owned || (args.length > 1 && name(data) == null) ? key(args[0]) : key(data);
                // A value set for a domain's group (setProfileForHuntGroup(domain, group, profile)) stands under the
                // group in its domain, where the group is named; the extension users linked to a domain's SIP PBX
                // (linkExtensionUsersToSASipPbx(domain, pbx, users), all of them each time) under the PBX.
                if (owned && args.length == 3 && (args[1] instanceof com.nortelnetworks.ws.data.group.GroupNaturalKeyDO && !data.getClass().isArray()
                        || args[1] instanceof com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO)) {
                    key = inDomain(args);
                }
                // A domain's group (addHuntGroup(domain, group), modifyCUG(domain, key, group), addTeenGroup, addUCDGroup,
                // addCPUGroup) stands under its domain and its name, apart from one of its name in another domain.
                if (!owned && data.getClass().getSimpleName().endsWith("GroupDO") && domain(args[0])) {
                    key = key(args[0]) + "/" + key(data);
                }
                // A value set with no owner and no name (a port's system data) stands once.
                if (args.length == 1 && startsWith(method, "set") && name(data) == null) {
                    key = method;
                }
                // A value set for a location of a domain (setEnterpriseErl(domain, location, erl)) stands
                // under that location: one a location, of the kind set last.
                if (owned && args.length == 3 && at(args) != null) {
                    key = at(args);
                    for (Map<Object, Object[]> table : TABLES.values()) {
                        table.remove(Arrays.asList(port.getClass(), key));
                    }
                }
                // A named object added at a location of a domain (addLocationalEmergencyNumber(domain,
                // location, number)) stands there, apart from one of its name at another location.
                if (!owned && at(args) != null && name(data) != null) {
                    key = key(args[0]) + "/" + key(args[1]) + "/" + key(data);
                }
                Class<?> cls = data.getClass().isArray() ? data.getClass().getComponentType() : data.getClass();
                // An object added in a domain (addRootLocation(domain, location)) keeps the domain it is in.
                Object in = !owned && args.length > 1 && domain(args[0]) ? args[0] : null;
                // and one added to a domain's group (addAgentToHuntGroup(domain, group, agent)) the group, as
                // one changed at a location (modifyLocationalEmergencyNumber(domain, location, key, number)) its location
                // and one added to an object of no domain (addSlaSecondaryUser(primary, secondary)) that object
                Object group = in != null && (args.length == 3 || at(args) != null) ? args[1]
                        : !owned && in == null && args.length == 2 && name(data) != null ? args[0] : null;
                TABLES.computeIfAbsent(cls, c -> new LinkedHashMap<>()).put(Arrays.asList(port.getClass(), key),
                        new Object[] {port.getClass(), data, owned ? args[0] : null, in, group});
            }
            return type.isInstance(data) ? data : empty(type);
        }
        if (startsWith(method, "get", "query", "list", "find", "search", "retrieve", "is", "has")) {
            String[] answer = ANSWERS.get(port.getClass().getName() + "." + method);
            if (answer != null && type.isArray()) {
                // the values as the type asks: text, or natural keys by their names
                return values(type.getComponentType(), answer);
            }
            Class<?> want = type.isArray() ? type.getComponentType() : type;
            // A port answers only what it stored (and its system data), or nothing.
            List<Object> found = find(port.getClass(), want, args);
            // A list of names (natural keys) answers the names of the objects of that kind the
            // port holds: getAllRootDomainNames the port's DomainDOs.
            if (found.isEmpty() && args.length == 0 && want.getSimpleName().endsWith("NaturalKeyDO")) {
                found = names(port.getClass(), want, null);
            }
            // The objects set for an owner by their keys (setDomainHomeLanguages) read back as the
            // port's objects those keys name, as one by its key (getTeenGroupByUser of assignTeenGroupToUser).
            if (found.isEmpty() && args.length > 0 && !want.getSimpleName().endsWith("NaturalKeyDO")) {
                found = named(port.getClass(), want, args[0]);
            }
            // The objects added in a domain list under it (getLocations(domain)).
            if (found.isEmpty() && type.isArray() && args.length == 1 && domain(args[0])) {
                found = addedIn(port.getClass(), want, args[0], 3);
            }
            // and a list of names by a domain the names of those of that kind added in it (getCUGsByDomainName
            // the CUGGroupDOs of addCUG(domain, group), getAllTeenGroupNamesByDomain the TeenGroupDOs of addTeenGroup).
            if (found.isEmpty() && type.isArray() && args.length == 1 && domain(args[0]) && want.getSimpleName().endsWith("NaturalKeyDO")) {
                found = names(port.getClass(), want, args[0]);
            }
            // and the pools of a domain (getAllMOHPools(domain)) the pools of the server's system data, which serve every domain.
            if (found.isEmpty() && type.isArray() && args.length == 1 && domain(args[0]) && want.getSimpleName().endsWith("PoolDO")) {
                for (Object[] entry : TABLES.getOrDefault(want, new HashMap<>()).values()) {
                    if (entry.length == 3 && entry[0] == port.getClass()) {
                        found.add(entry[1]);
                    }
                }
            }
            // and those added to a domain's group under the group (getAgentsForHuntGroup(domain, group)), of that domain.
            if (found.isEmpty() && type.isArray() && args.length == 2 && domain(args[0])) {
                found = addedIn(port.getClass(), want, args[1], 4);
                found.retainAll(addedIn(port.getClass(), want, args[0], 3));
            }
            // and over a range (getAllTeenGroupsByDomain(domain, startStop)) those of the domain in that range.
            if (found.isEmpty() && type.isArray() && args.length == 2 && domain(args[0]) && args[1] instanceof StartStopDO) {
                found = addedIn(port.getClass(), want, args[0], 3);
                found = found.subList(Math.min(bound(args[1], "start"), found.size()), Math.min(bound(args[1], "stop"), found.size()));
            }
            // and those added to an object of no domain under it (getAllSecondaryAppearancesForPrimaryUser(primary)).
            if (found.isEmpty() && type.isArray() && args.length == 1 && !domain(args[0])) {
                found = addedIn(port.getClass(), want, args[0], 4);
            }
            // and a lookup by what was added to a group answers the groups of its domain it is in
            // (getCPUGroupsByAgent(agent)), or the one (getUCDGroupByAgent(agent)), or the object of no domain
            // it was added to (getSlaPrimaryAppearanceBySecondaryUser(secondary)).
            if (found.isEmpty() && args.length == 1 && !domain(args[0])) {
                found = groupsOf(port.getClass(), want, args[0]);
            }
            // and a lookup by a user the port's object that names it (getTeenGroupByUser the group addTeenGroup
            // gave it as its primary line user).
            if (found.isEmpty() && args.length == 1 && args[0] instanceof UserNaturalKeyDO) {
                found = naming(port.getClass(), want, args[0]);
            }
            // A relation set from either side (setDomainsForSystemProfile, setSystemProfilesForDomain)
            // reads back from both.
            if (type.isArray() && args.length > 0) {
                related(port.getClass(), want, args[0], found);
            }
            // A value set for an owner inside another object (setDefaultDomainHomeLocale's language
            // and country, modifyCUGUser's CUGUserPropertyDO for getCUGUserProperty(domain, group, user))
            // reads back on its own.
            for (int i = 0; found.isEmpty() && !type.isArray() && i < args.length; i++) {
                found = within(port.getClass(), want, args[i]);
            }
            // A blank key (a user's unset locale) names nothing.
            if (found.isEmpty() && args.length > 0 && "".equals(key(args[0])) && !type.isArray() && !type.isPrimitive()) {
                return null;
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
            // Settings a domain has not been given read blank (their defaults); other data a domain,
            // a root domain or a user has not been given, or a named object of the domain that a
            // further key names (getShortDialingCodeFeatureXLA(domain, name)), reads none. Only the
            // domain or user itself is not found.
            boolean owner = args.length > 0 && (domain(args[0]) || args[0] instanceof UserNaturalKeyDO);
            if (owner && !type.isPrimitive() && !type.getSimpleName().equals("DomainDO") && !type.getSimpleName().equals("UserDO")) {
                boolean named = args.length > 1 && !NaturalKeyDO.class.isAssignableFrom(type) && hasName(type);
                Object unset = !named && args[0] instanceof DomainNaturalKeyDO && settings(type) ? empty(type) : null;
                // a key the domain was not given (getLocationForDomain) names nothing: ""
                if (unset instanceof NaturalKeyDO) {
                    ((NaturalKeyDO) unset).setName("");
                }
                return unset;
            }
            // What a key was never related to (getSlaPrimaryAppearanceBySecondaryUser of a user who
            // is no secondary appearance) reads none, as a server with no such data answers.
            if (args.length > 0 && !type.isPrimitive() && type != String.class && method.matches(".*(By|For)[A-Z].*")) {
                return null;
            }
            if (args.length > 0 && !type.isPrimitive() && type != String.class) {
                throw notFound(method, args[0]);
            }
            return empty(type);
        }
        if (startsWith(method, "remove", "delete", "unassign", "deactivate", "clear")) {
            boolean removed = false;
            boolean byDomain = args.length > 0 && domain(args[0]) && !method.equals("removeDomain");
            // A remove takes away, in its port, what its last argument names (the agent of
            // removeAgentFromHuntGroup(domain, group, agent)), or for a value set for its arguments
            // (removeProfileForHuntGroup(domain, group)) only what was set for the last; only removing a
            // domain or a user itself takes what every port keeps under it.
            boolean setFor = method.matches("remove[A-Z][a-z]*For[A-Z].*");
            Object named = args.length == 0 ? null : args[args.length - 1];
            boolean everywhere = method.equals("removeDomain") || method.equals("removeUser");
            // A remove of a list (removeSystemProfilesFromDomain(domain, profiles)) takes those, and only
            // those, from the list its port keeps under its first argument (or under a domain's SIP PBX,
            // removeExtensionUsersFromSASipPbx(domain, pbx, users)).
            Map<Object, Object[]> list = args.length > 1 && named != null && named.getClass().isArray() ? TABLES.get(named.getClass().getComponentType()) : null;
            Object inDomain = inDomain(args);
            Object[] held = list == null ? null : entry(list, port.getClass(), inDomain != null ? inDomain : key(args[0]));
            if (held != null) {
                List<Object> kept = new ArrayList<>();
                List<Object> gone = new ArrayList<>();
                add(kept, held[1]);
                for (Object value : (Object[]) named) {
                    gone.add(element(value));
                }
                kept.removeIf(value -> gone.contains(element(value)));
                held[1] = kept.toArray((Object[]) Array.newInstance(named.getClass().getComponentType(), 0));
                removed = true;
            }
            // A remove of one kind of a domain's data (removeOOBReferData(domain)) takes only what the port's get
            // of that name reads (getOOBReferData), the domain's other data of the port (getCDDomainData) stays.
            Class<?> kind = null;
            for (Method get : byDomain && args.length == 1 ? port.getClass().getMethods() : new Method[0]) {
                kind = get.getName().equals("get" + method.substring(6)) ? get.getReturnType() : kind;
            }
            for (Map.Entry<Class<?>, Map<Object, Object[]>> entry : TABLES.entrySet()) {
                Map<Object, Object[]> table = entry.getValue();
                // Only removeDomain takes the domain itself away; other removes by a domain take the
                // data this port keeps for it.
                if (byDomain && entry.getKey().getSimpleName().equals("DomainDO") || kind != null && entry.getKey() != kind) {
                    continue;
                }
                for (Object key : new ArrayList<>(table.keySet())) {
                    List<?> at = (List<?>) key;
                    // (and a domain's group takes what was set for it in its domain)
                    if (named != null && (at.get(1).equals(key(named)) || args.length == 2 && at.get(1).equals(inDomain)) && (everywhere || at.get(0) == port.getClass()) && (!setFor || table.get(key)[2] != null)) {
                        table.remove(key);
                        removed = true;
                    }
                }
                // and what stands under a location of a domain (removeEnterpriseErl(domain, location))
                if (at(args) != null && table.remove(Arrays.asList(port.getClass(), at(args))) != null) {
                    removed = true;
                }
            }
            // Clearing a domain's data (remove...(domain), as A2DomainJob does for an empty list, or
            // removeProfileForHuntGroup(domain, group) for a group given none, removeCrbtPoolLocations(domain, pool) for
            // a pool given none) passes when it has none.
            if (!removed && args.length > 0 && !(byDomain && (named == args[0] || setFor || named instanceof com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO))) {
                throw notFound(method, args[0]);
            }
            return empty(type);
        }
        // A domain's LDAP sync (startLdapSyncNow, startLdapSyncSimulation) runs at once and leaves its report in
        // the domain, listed by getLdapReportNames, read by getLdapReport, removed by deleteLdapReport. The
        // stand-in reaches no directory, so its sync adds, changes and deletes no user.
        if (method.startsWith("startLdapSync")) {
            long now = System.currentTimeMillis();
            com.nortelnetworks.ws.ldap.LDAPReportBasicDO report = new com.nortelnetworks.ws.ldap.LDAPReportBasicDO();
            report.setSimulation(method.endsWith("Simulation"));
            report.setName(key(args[0]) + (report.isSimulation() ? " simulation " : " sync ") + now);
            report.setDomainName(String.valueOf(key(args[0])));
            report.setBeginTime(now);
            report.setEndTime(now);
            com.nortelnetworks.ws.ldap.LDAPReportDO text = new com.nortelnetworks.ws.ldap.LDAPReportDO();
            text.setName(report.getName());
            text.setText(String.format("LDAP %s of domain %s, %tc to %tc: %d users added, %d updated, %d deleted, %d failed.",
                    report.isSimulation() ? "simulation" : "synchronization", report.getDomainName(), now, now,
                    report.getAddedCount(), report.getUpdatedCount(), report.getDeletedCount(), report.getFailedCount()));
            call(port, "addLdapReport", void.class, new Object[] {args[0], report});
            call(port, "addLdapReport", void.class, new Object[] {text});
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
                // All of a kind is what the port holds of it, not the values set for owners (a
                // domain's locales are not more system locales).
                for (Object[] entry : table.getValue().values()) {
                    if (entry[2] == null) {
                        entries.add(entry);
                    }
                }
            } else {
                // what stands at a location of a domain first, before a namesake elsewhere
                if (at(args) != null) {
                    entries.add(entry(table.getValue(), port, at(args)));
                }
                // and what was set for a domain's group or SIP PBX (getProfileForHuntGroup(domain, group))
                if (inDomain(args) != null) {
                    entries.add(entry(table.getValue(), port, inDomain(args)));
                }
                for (Object arg : args) {
                    entries.add(entry(table.getValue(), port, key(arg)));
                }
            }
            for (Object[] entry : entries) {
                if (entry != null && entry[0] == port) {
                    add(found, entry[1]);
                }
            }
        }
        return found;
    }

    // A name finds what stands under it in any case (a profile made as "CP3_Gold" is handed back
    // lower-cased, as the code keeps profile names).
    private static Object[] entry(Map<Object, Object[]> table, Class<?> port, Object key) {
        Object[] entry = table.get(Arrays.asList(port, key));
        if (entry != null || !(key instanceof String)) {
            return entry;
        }
        for (Map.Entry<Object, Object[]> at : table.entrySet()) {
            List<?> held = (List<?>) at.getKey();
            if (held.get(0) == port && held.get(1) instanceof String && ((String) held.get(1)).equalsIgnoreCase((String) key)) {
                return at.getValue();
            }
        }
        return null;
    }

    private static Object values(Class<?> type, String[] names) throws RemoteException {
        Object result = Array.newInstance(type, names.length);
        try {
            for (int i = 0; i < names.length; i++) {
                Array.set(result, i, type.getConstructor(String.class).newInstance(names[i]));
            }
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(type.getName(), e);
        }
        return result;
    }

    // A data object of settings only: no field of it names another object.
    private static boolean settings(Class<?> type) {
        if (type.isArray() || !ProvisioningDataObject.class.isAssignableFrom(type)) {
            return false;
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (ProvisioningDataObject.class.isAssignableFrom(field.getType())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<Object> named(Class<?> port, Class<?> want, Object owner) {
        List<Object> found = new ArrayList<>();
        String kind = want.getSimpleName().replaceAll("DO$", "NaturalKeyDO");
        Map<Object, Object[]> objects = TABLES.get(want);
        for (Map.Entry<Class<?>, Map<Object, Object[]>> table : TABLES.entrySet()) {
            Object[] keys = table.getKey().getSimpleName().equals(kind) ? table.getValue().get(Arrays.asList(port, key(owner))) : null;
            if (keys != null && keys[0] == port && objects != null) {
                List<Object> names = new ArrayList<>();
                add(names, keys[1]);
                for (Object name : names) {
                    // (a domain's group stands under the domain, of the owner or of the user name@domain, and its name)
                    Object[] object = objects.getOrDefault(Arrays.asList(port, String.valueOf(key(owner)).replaceFirst(".*@", "") + "/" + key(name)),
                            objects.get(Arrays.asList(port, key(name))));
                    if (object != null && object[0] == port) {
                        found.add(object[1]);
                    }
                }
            }
        }
        return found;
    }

    // The owners the port set a list for that holds the key (the profiles a domain was given from the
    // profile's side), joined to what was found without repeats.
    private static void related(Class<?> port, Class<?> want, Object key, List<Object> found) {
        List<Object> keys = new ArrayList<>();
        for (Object value : found) {
            keys.add(key(value));
        }
        for (Map<Object, Object[]> table : TABLES.values()) {
            for (Object[] entry : table.values()) {
                if (entry[0] != port || entry[2] == null || !want.isInstance(entry[2]) || keys.contains(key(entry[2]))) {
                    continue;
                }
                List<Object> held = new ArrayList<>();
                add(held, entry[1]);
                // a value set for a user of a domain (setSlaData(name@domain, data)) is the domain's too
                if (domain(key) && String.valueOf(key(entry[2])).endsWith("@" + key(key))) {
                    held.add(key);
                }
                for (Object value : held) {
                    if (key.getClass().isInstance(value) && key(value).equals(key(key))) {
                        found.add(entry[2]);
                        keys.add(key(entry[2]));
                        break;
                    }
                }
            }
        }
    }

    // The objects the port holds that a field of a value set for the owner names by its key.
    private static List<Object> within(Class<?> port, Class<?> want, Object owner) {
        List<Object> found = new ArrayList<>();
        String kind = want.getSimpleName().replaceAll("DO$", "NaturalKeyDO");
        Map<Object, Object[]> objects = TABLES.get(want);
        for (Map<Object, Object[]> table : TABLES.values()) {
            Object[] entry = table.get(Arrays.asList(port, key(owner)));
            if (entry == null || entry[1].getClass().isArray()) {
                continue;
            }
            for (Class<?> c = entry[1].getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // the object itself, or one of the port's objects it names by its key
                    if (field.getType() == want) {
                        try {
                            field.setAccessible(true);
                            add(found, field.get(entry[1]));
                        } catch (ReflectiveOperationException e) {
                            return found;
                        }
                    } else if (field.getType().getSimpleName().equals(kind) && objects != null) {
                        try {
                            field.setAccessible(true);
                            Object value = field.get(entry[1]);
                            Object[] object = value == null ? null : objects.get(Arrays.asList(port, key(value)));
                            if (object != null) {
                                found.add(object[1]);
                            }
                        } catch (ReflectiveOperationException e) {
                            return found;
                        }
                    }
                }
            }
        }
        return found;
    }

    private static List<Object> addedIn(Class<?> port, Class<?> want, Object domain, int at) {
        List<Object> found = new ArrayList<>();
        for (Map.Entry<Class<?>, Map<Object, Object[]>> table : TABLES.entrySet()) {
            for (Object[] entry : table.getValue().values()) {
                if (want.isAssignableFrom(table.getKey()) && entry[0] == port && entry.length > at && entry[at] != null
                        && key(entry[at]).equals(key(domain))) {
                    add(found, entry[1]);
                }
            }
        }
        return found;
    }

    private static List<Object> groupsOf(Class<?> port, Class<?> want, Object member) {
        List<Object> found = new ArrayList<>();
        Map<Object, Object[]> groups = TABLES.get(want);
        for (Map<Object, Object[]> table : TABLES.values()) {
            for (Object[] entry : table.values()) {
                if (entry[0] == port && entry.length > 4 && entry[4] != null && key(entry[1]).equals(key(member))) {
                    if (want.isInstance(entry[4])) {
                        found.add(entry[4]);
                    }
                    // (a domain's group stands under its domain and its name)
                    Object[] group = groups == null ? null : groups.getOrDefault(Arrays.asList(port, key(entry[3]) + "/" + key(entry[4])),
                            groups.get(Arrays.asList(port, key(entry[4]))));
                    if (group != null && group.length > 3 && group[3] != null && key(group[3]).equals(key(entry[3]))) {
                        found.add(group[1]);
                    }
                }
            }
        }
        return found;
    }

    // The port's objects of the kind a field of which holds the key.
    private static List<Object> naming(Class<?> port, Class<?> want, Object key) {
        List<Object> found = new ArrayList<>();
        Map<Object, Object[]> objects = TABLES.getOrDefault(want, new HashMap<>());
        for (Object[] object : objects.values()) {
            for (Class<?> c = want; object[0] == port && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    try {
                        field.setAccessible(true);
                        Object value = field.getType() == key.getClass() ? field.get(object[1]) : null;
                        if (value != null && key(value).equals(key(key))) {
                            found.add(object[1]);
                        }
                    } catch (ReflectiveOperationException e) {
                        return found;
                    }
                }
            }
        }
        return found;
    }

    // What an element of a list is known by: its name, or for one of no name (a service identifier of
    // removeServicesFromSipPbx) the names of what its fields hold.
    private static Object element(Object value) {
        if (!(value instanceof ProvisioningDataObject) || name(value) != null) {
            return key(value);
        }
        List<Object> keys = new ArrayList<>();
        for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    keys.add(key(field.get(value)));
                } catch (ReflectiveOperationException e) {
                    return key(value);
                }
            }
        }
        return keys;
    }

    // A location of a domain, named by the two: the key its ERL stands under; with a further key
    // (removeLocationalEmergencyNumber(domain, location, number)), what stands there by that name.
    private static Object at(Object[] args) {
        Object at = args.length > 1 && domain(args[0]) && args[1] instanceof com.nortelnetworks.ws.data.core.LocationNaturalKeyDO
                ? key(args[0]) + "/" + key(args[1]) : null;
        return at != null && args.length > 2 && args[2] instanceof NaturalKeyDO ? at + "/" + key(args[2]) : at;
    }

    // A key of a domain's object that is named within its domain (a group, a SIP PBX), named by the two.
    private static Object inDomain(Object[] args) {
        return args.length > 1 && domain(args[0]) && args[1] instanceof NaturalKeyDO && at(args) == null ? key(args[0]) + "/" + key(args[1]) : null;
    }

    // The start or the stop of a range (StartStopDO).
    private static int bound(Object range, String name) {
        try {
            Field field = range.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(range);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private static boolean domain(Object key) {
        return key instanceof DomainNaturalKeyDO || key instanceof RootDomainNaturalKeyDO;
    }

    private static List<Object> names(Class<?> port, Class<?> key, Object domain) {
        List<Object> found = new ArrayList<>();
        String kind = key.getSimpleName().replace("NaturalKeyDO", "DO");
        for (Map.Entry<Class<?>, Map<Object, Object[]>> table : TABLES.entrySet()) {
            // in a domain, a group of the port's own kind too (a CUGGroupDO for a GroupNaturalKeyDO)
            if (domain == null ? table.getKey().getSimpleName().equals(kind) : table.getKey().getSimpleName().endsWith(kind)) {
                for (Object[] entry : table.getValue().values()) {
                    boolean in = domain == null ? entry[2] == null : entry.length > 3 && entry[3] != null && key(entry[3]).equals(key(domain));
                    Object name = entry[0] == port && in ? name(entry[1]) : null;
                    if (name != null) {
                        try {
                            found.add(key.getConstructor(String.class).newInstance(name));
                        } catch (ReflectiveOperationException e) {
                            return found;
                        }
                    }
                }
            }
        }
        return found;
    }

    // A field of the data file: text, a flag, a number, or a natural key given by its name (natural keys by their names, a,b).
    private static void set(Object data, String name, String value) throws ReflectiveOperationException, RemoteException {
        for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    Class<?> t = field.getType();
                    field.setAccessible(true);
                    field.set(data, t == String.class ? value : t == boolean.class ? (Object) Boolean.valueOf(value)
                            : t == int.class || t == Integer.class ? (Object) Integer.valueOf(value)
                            : t.isArray() ? values(t.getComponentType(), value.isEmpty() ? new String[0] : value.split(",")) : t.getConstructor(String.class).newInstance(value));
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

    private static boolean hasName(Class<?> type) {
        try {
            return type.getMethod("getName") != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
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
