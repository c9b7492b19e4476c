// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by Maven Central):
// a SOAP element with named properties, as WebServiceUtil builds from a reply.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name overwrites the earlier value here; ksoap2 keeps both properties, and
        // getProperty returns the first.
        properties.put(name, value);
        return this;
    }

    /** Throws when the element has no property of that name. */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue()).append("; ");
        }
        return sb.append("}").toString();
    }
}
