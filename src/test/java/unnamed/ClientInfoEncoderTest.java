/*
 * Checks ClientInfoEncoder through JsonEncoderContext: present fields are written as a JSON object
 * under clientType and androidClientInfo, and null fields are left out, so a record with both
 * fields null gives {}.
 */
package unnamed;

import static org.junit.Assert.*;
import android.util.JsonWriter;
import java.io.StringWriter;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoEncoderTest {
    /**
     * Builds the encoder map. The nested AndroidClientInfoRecord encoder writes nothing, so its
     * object comes out as {}.
     */
    private String encode(ClientInfoRecord record) throws Exception {
        Map<Class<?>, ValueEncoder> encoders = new HashMap<>();
        encoders.put(ClientInfoRecord.class, new ClientInfoEncoder());
        encoders.put(AndroidClientInfoRecord.class, (v, w) -> { });
        StringWriter out = new StringWriter();
        new JsonEncoderContext(new JsonWriter(out), encoders).writeValue(record);
        return out.toString();
    }

    @Test
    public void writesThePresentFieldsAsJson() throws Exception {
        assertEquals("{\"clientType\":\"ANDROID_FIREBASE\",\"androidClientInfo\":{}}",
                encode(new ClientInfoRecord(AbstractClientInfo.ClientType.ANDROID_FIREBASE, new AndroidClientInfoRecord())));
        assertEquals("{}", encode(new ClientInfoRecord(null, null)));
    }
}
