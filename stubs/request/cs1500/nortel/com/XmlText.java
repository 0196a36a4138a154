// Stand-in for the XML text the vendor's generated schema types give: each property and added child becomes an element.
package request.cs1500.nortel.com;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

final class XmlText {

    private XmlText() {
    }

    static String write(String name, Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, name, value);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void append(StringBuilder sb, String name, Object value) {
        if (value == null) {
            sb.append('<').append(name).append("/>");
            return;
        }
        sb.append('<').append(name).append('>');
        if (!value.getClass().getName().startsWith("request.cs1500.") || ownToString(value)) {
            sb.append(escape(String.valueOf(value)));
        } else {
            for (Class<?> c = value.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v;
                    try {
                        v = f.get(value);
                    } catch (IllegalAccessException e) {
                        continue;
                    }
                    if (f.getName().equals("children")) {
                        for (Map.Entry<String, Object> child : (List<Map.Entry<String, Object>>) v) {
                            append(sb, child.getKey(), child.getValue());
                        }
                    } else if (v != null && !(v instanceof Number && ((Number) v).intValue() == 0 && f.getType().isPrimitive())) {
                        append(sb, Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), v);
                    }
                }
            }
        }
        sb.append("</").append(name).append('>');
    }

    private static boolean ownToString(Object value) {
        try {
            value.getClass().getDeclaredMethod("toString");
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
