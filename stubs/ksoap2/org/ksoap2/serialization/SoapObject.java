// Stand-in for the ksoap2-android client, written from this app's calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /**
     * A null value gives the text "null" in this stub, unlike ksoap2, which calls toString on the
     * value and so throws.
     */
    public String getPropertyAsString(int index) {
        return String.valueOf(values.get(index));
    }

    public String getPropertyAsString(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return getPropertyAsString(i);
    }

    public int getPropertyCount() {
        return values.size();
    }

    // name{a=x; b=y; } - the app parses this text.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
