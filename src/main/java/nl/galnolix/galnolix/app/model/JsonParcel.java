package nl.galnolix.galnolix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels the API's models as their Gson JSON, the form they arrive in, so that each model needs
 * no field-by-field parcel code.
 */
public final class JsonParcel {
    private static final Gson GSON = new Gson();

    private JsonParcel() {
    }

    public static void write(Parcel dest, Object value) {
        dest.writeString(GSON.toJson(value));
    }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
