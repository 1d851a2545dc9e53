/*
 * Adapts a Listener to a Callback: each update is ignored and only triggers target.call().
 */
package unnamed;

public final class ForwardingListener implements Listener {
    public final Callback target;

    @Override
    public final void onUpdate(Update update) {
        this.target.call();
    }

    public ForwardingListener(Callback target) {
        this.target = target;
    }
}
