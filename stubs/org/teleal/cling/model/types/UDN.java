// Stand-in for Cling's UDN (Cling is not served here): a device's unique name.
package org.teleal.cling.model.types;

public class UDN {
    private final String identifier;

    public UDN(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifier.equals(((UDN) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
