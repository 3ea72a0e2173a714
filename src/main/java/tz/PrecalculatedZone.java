package tz;

import java.io.DataInput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.DateTimeZoneBuilder;

/** A zone of precalculated transitions (and a recurring rule after them), read from zone data. */
public final class PrecalculatedZone extends DelegatingZone {

    private PrecalculatedZone(String id, DateTimeZone rules) {
        super(id, rules);
    }

    /**
     * Reads the transitions that follow the 'P' type byte (already read by the caller) with
     * Joda-Time's zone data reader, which is handed the type byte again first.
     */
    public static PrecalculatedZone readFrom(DataInput in, String id) throws IOException {
        final boolean[] typeRead = {false};
        final DataInput typed = (DataInput) Proxy.newProxyInstance(DataInput.class.getClassLoader(),
                new Class[]{DataInput.class}, (proxy, method, args) -> {
                    if (!typeRead[0] && method.getName().equals("readUnsignedByte")) {
                        typeRead[0] = true;
                        return (int) 'P';
                    }
                    try {
                        return method.invoke(in, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        return new PrecalculatedZone(id, DateTimeZoneBuilder.readFrom(typed, id));
    }
}
