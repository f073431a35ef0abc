/*
 * Turns any object into JSON text, creating a new Gson on each call.
 */
package aditya.swami.lactalisfarmers.serializer;

import com.google.gson.Gson;

public class JsonSerializer {

    public String serialize(Object value) {
        return new Gson().toJson(value);
    }
}
