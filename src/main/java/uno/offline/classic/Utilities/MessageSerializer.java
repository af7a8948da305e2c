/*
 * Converts a NetworkMessage to bytes and back with Java object serialization. Neither method
 * throws: both log failures through Gdx.app.log. On failure deserialize returns null and serialize
 * returns an empty array, so callers must check for those results.
 */
package uno.offline.classic.Utilities;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class MessageSerializer
{
    public static NetworkMessage deserialize(byte[] serializedBytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(serializedBytes);
        ObjectInput ois = null;
        NetworkMessage message = null;
        try {
            ois = new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Any class descriptor in the stream other than NetworkMessage is rejected
                    // before its class is loaded, which makes readObject throw and the method
                    // return null.
                    if (!NetworkMessage.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in network message");
                    }
                    return super.resolveClass(desc);
                }
            };
            // cast throws if the object read is not a NetworkMessage, and the catch below handles
            // that the same way it handles stream errors.
            message = NetworkMessage.class.cast(ois.readObject());
        } catch (Exception e) {
            Gdx.app.log("NetworkMessageSerializer", "IOException GetNetworkMessageFromByteArray: " + e.getMessage());
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                Gdx.app.log("NetworkMessageSerializer", "IOException GetNetworkMessageFromByteArray::close: " + e.getMessage());
            }
        }

        return message;
    }

    public static byte[] serialize(NetworkMessage message){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ObjectOutput output = null;
        // The array stays empty if writing fails, and that empty array is what the method returns.
        byte[] serializedBytes = {};
        try {
            // ObjectOutputStream buffers its writes, so flush must push them into the in-memory
            // stream before toByteArray reads it.
            output = new ObjectOutputStream(stream);
            output.writeObject(message);
            output.flush();
            serializedBytes = stream.toByteArray();
        } catch (IOException e) {
            Gdx.app.log("NetworkMessageSerializer", "IOException GetByteFromNetworkMessage: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Gdx.app.log("NetworkMessageSerializer", "IOException GetByteFromNetworkMessage::close: " + e.getMessage());
            }
        }

        return serializedBytes;
    }
}
