package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** Writes values as JSON: a string as it is, any other object by the encoder registered for its class. */
public final class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ValueEncoder> encoders;
    private boolean begun;

    public JsonEncoderContext(JsonWriter jsonWriter, Map<Class<?>, ValueEncoder> encoders) {
        this.jsonWriter = jsonWriter;
        this.encoders = encoders;
    }

    /** Opens this context's object before its first field. */
    public void prepareWrite() throws IOException {
        if (!begun) {
            jsonWriter.beginObject();
            begun = true;
        }
    }

    public JsonEncoderContext writeValue(Object value) throws IOException, EncodingFailedException {
        if (value instanceof String) {
            jsonWriter.value((String) value);
        } else {
            ValueEncoder encoder = encoders.get(value.getClass());
            if (encoder == null) {
                throw new EncodingFailedException("No encoder for " + value.getClass().getName());
            }
            JsonEncoderContext nested = new JsonEncoderContext(jsonWriter, encoders);
            encoder.encode(value, nested);
            nested.prepareWrite();
            jsonWriter.endObject();
        }
        return this;
    }
}
