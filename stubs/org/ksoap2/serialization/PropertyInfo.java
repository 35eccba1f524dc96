package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's PropertyInfo (no registry here serves ksoap2): one named value of a
 * SoapObject.
 */
public class PropertyInfo {

    public String name;
    public Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
