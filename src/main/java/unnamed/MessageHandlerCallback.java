/*
 * Passes every Message the Handler delivers to the receiver. It returns true, which tells the
 * Handler the message is handled so its own handleMessage is not called.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageHandlerCallback implements Handler.Callback {

    public final MessageReceiver receiver;

    public MessageHandlerCallback(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final boolean handleMessage(Message message) {
        this.receiver.receive(message);
        return true;
    }
}
