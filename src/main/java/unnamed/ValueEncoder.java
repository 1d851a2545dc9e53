package unnamed;

import java.io.IOException;

/** Writes one type's fields into an encoder context. */
public interface ValueEncoder {
    void encode(Object value, Object writerObject) throws EncodingFailedException, IOException;
}
