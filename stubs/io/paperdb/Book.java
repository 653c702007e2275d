// Stand-in for Paper's io.paperdb.Book (library not served by any registry): values serialised with Kryo 5, one
// file a key; unregistered classes and classes without a no-arg constructor are accepted.
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Book {
    private final File dir;
    private final Kryo kryo = new Kryo();

    Book(File dir) {
        this.dir = dir;
        kryo.setClassLoader(Book.class.getClassLoader());
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
    }

    private File file(String key) {
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_") + ".pt");
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File f = file(key);
        if (!f.exists()) {
            return defaultValue;
        }
        try (Input in = new Input(new FileInputStream(f))) {
            Object value = kryo.readClassAndObject(in);
            return value != null ? (T) value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized <T> Book write(String key, T value) {
        // Writing null deletes the key in this stub, whereas Paper rejects null values with an
        // exception.
        if (value == null) {
            delete(key);
            return this;
        }
        dir.mkdirs();
        File f = file(key);
        File tmp = new File(dir, f.getName() + ".tmp");
        try (Output out = new Output(new FileOutputStream(tmp))) {
            kryo.writeClassAndObject(out, value);
        } catch (Exception e) {
            tmp.delete();
            throw new RuntimeException("Paper write failed for key " + key, e);
        }
        if (!tmp.renameTo(f)) {
            f.delete();
            if (!tmp.renameTo(f)) {
                throw new RuntimeException("Paper write failed for key " + key);
            }
        }
        return this;
    }

    public synchronized void delete(String key) {
        file(key).delete();
    }
}
