package unnamed;

/** Passes the result of a remote call back to the call that made it. */
public final class CallResultForwarder {
    public final LocationApiCall call;

    public CallResultForwarder(LocationApiCall call) {
        this.call = call;
    }

    public void onResult(Object result) {
        call.result = result;
    }
}
