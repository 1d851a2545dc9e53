/*
 * Writes a ClientInfoRecord as JSON fields through a JsonEncoderContext: clientType as its enum
 * constant name and androidClientInfo as a nested value. A field whose value is null is left out
 * entirely rather than written as null.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements ValueEncoder {
    @Override
    public void encode(Object value, Object writerObject) throws EncodingFailedException, IOException {
        ClientInfoRecord data = (ClientInfoRecord) value;
        AbstractClientInfo.ClientType clientType = data.clientType;
        if (clientType != null) {
            String name = clientType.name();
            // writerObject must be a JsonEncoderContext or the cast throws; prepareWrite runs
            // before each field name written here.
            JsonEncoderContext encoderContext = (JsonEncoderContext) writerObject;
            encoderContext.prepareWrite();
            encoderContext.jsonWriter.name("clientType");
            if (name == null) {
                encoderContext.jsonWriter.nullValue();
            } else {
                // The constant's name is what is written, so renaming an enum constant changes the
                // JSON output.
                encoderContext.writeValue(name);
            }
        }
        AndroidClientInfoRecord androidInfo = data.androidClientInfo;
        if (androidInfo != null) {
            JsonEncoderContext androidEncoderContext = (JsonEncoderContext) writerObject;
            androidEncoderContext.prepareWrite();
            androidEncoderContext.jsonWriter.name("androidClientInfo");
            if (androidInfo == null) {
                androidEncoderContext.jsonWriter.nullValue();
            } else {
                androidEncoderContext.writeValue(androidInfo);
            }
        }
    }
}
