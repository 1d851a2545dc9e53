package unnamed;

import android.os.Message;

public interface MessageReceiver {
    void receive(Message message);
}
