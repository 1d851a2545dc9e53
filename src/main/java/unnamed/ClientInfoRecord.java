/*
 * Pairs the client type with its Android details; both fields are set once, in the constructor,
 * and never change.
 */
package unnamed;

public final class ClientInfoRecord extends AbstractClientInfo {
    public final ClientType clientType;
    public final AndroidClientInfoRecord androidClientInfo;

    public ClientInfoRecord(ClientType clientType, AndroidClientInfoRecord androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }
}
