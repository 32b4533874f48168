package app.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Class provides simple access to the Gson library for
 * encoding objects to JSON and decoding JSON to objects.
 */
public class GsonHelper {

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a partly built instance.
     */
    private static volatile GsonHelper instance;

    private final Gson gson;

    private GsonHelper() {
        TypeAdapter<Uri> uriTypeAdapter = new TypeAdapter<Uri>() {
            @Override
            public void write(JsonWriter out, Uri value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value.toString());
                }
            }

            @Override
            public Uri read(JsonReader in) throws IOException {
                // A JSON null or other non-string token, which is skipped, or the end of an array
                // or object, yields null instead of a Uri.
                try {
                    if (in.hasNext()) {
                        String uriString = in.nextString();
                        return Uri.parse(uriString);
                    }
                } catch (IllegalStateException e) {
                    in.skipValue();
                    return null;
                }

                return null;
            }
        };

        // The adapter makes Uri fields serialize as their string form and parse back through
        // Uri.parse.
        gson = new GsonBuilder().registerTypeAdapter(Uri.class, uriTypeAdapter).create();
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing threads from each creating an
            // instance.
            synchronized (Gson.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Converts JSON string data to object.
     *
     * @param data        the string for conversion
     * @param targetClass class type
     * @param <T>         type of output object
     * @return created object from JSON data
     */
    public <T> T fromJson(String data, Class<T> targetClass) {
        return gson.fromJson(data, targetClass);
    }

    /**
     * Converts an object to JSON string data.
     *
     * @param target target object
     * @return string JSON data representation
     */
    public String toJson(Object target) {
        return gson.toJson(target);
    }
}
