// Stand-in for Cling's UDAServiceId (Cling is not served here): a standard service's id.
package org.teleal.cling.model.types;

public class UDAServiceId {
    private final String id;

    public UDAServiceId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDAServiceId && id.equals(((UDAServiceId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
