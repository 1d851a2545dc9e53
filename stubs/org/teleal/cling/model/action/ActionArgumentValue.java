// Stand-in for Cling's ActionArgumentValue (Cling is not served here): one argument's value.
package org.teleal.cling.model.action;

public class ActionArgumentValue {
    private final Object value;

    public ActionArgumentValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
