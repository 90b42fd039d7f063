/*
 * Stand-in: a simulated Bluetooth device of the radio stand-in, its state kept in its world-file
 * object.
 */
package radio;

import com.google.gson.JsonObject;

import java.io.IOException;

public abstract class Device {

    protected final JsonObject data;

    protected Device(JsonObject data) {
        this.data = data;
    }

    public String address() {
        return data.get("address").getAsString();
    }

    public String name() {
        return data.get("name").getAsString();
    }

    public int rssi() {
        return data.has("rssi") ? data.get("rssi").getAsInt() : -60;
    }

    /**
     * The device's state, as the world file gave it and as requests changed it.
     */
    public JsonObject data() {
        return data;
    }

    /**
     * The manufacturer bytes it advertises, encoded from its state.
     */
    abstract byte[] advertisement();

    /**
     * Answers one request that came over a link.
     */
    abstract byte[] handle(byte[] request) throws IOException;
}
