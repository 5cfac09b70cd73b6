/*
 * Java serialization for the resource caches. serialize wraps the caller's stream, writes one
 * object and flushes, and deserialize reads one object back, so each read must match one call to
 * serialize. Neither method closes the stream it is given; the caller owns it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes and reads one object (Java serialization) for the resource caches. */
public class ResourceSerializer {

    public void serialize(Object object, OutputStream out) throws IOException {
        // Each call makes a fresh ObjectOutputStream, which writes its own stream header first;
        // the matching read sees it through a fresh ObjectInputStream.
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(object);
        // Flushing pushes out bytes the object stream still buffers, because the wrapper is
        // dropped without being closed.
        oos.flush();
    }

    public Object deserialize(BufferedInputStream in) throws IOException, ClassNotFoundException {
        // The caller casts the result; a class that cannot be found raises ClassNotFoundException
        // rather than returning null.
        return new ObjectInputStream(in).readObject();
    }
}
