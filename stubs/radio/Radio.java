/*
 * Stand-in for the phone's BLE radio and the devices in range: smart keys and Hermes locks,
 * loaded from the world file's "bluetooth" part ({"keys": [...], "locks": [...]}, each device an
 * object with at least "address", "name" and "rssi"). A device keeps its state in that object.
 * A scan hands out each device's advertisement; a connection by address is a Link that carries
 * request bytes to the device and its answer back.
 */
package radio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Radio {

    /**
     * Receives the advertisements a scan sees.
     */
    public interface ScanCallback {
        void onAdvertisement(String address, String name, int rssi, byte[] manufacturerData);
    }

    private static final Map<String, Device> devices = new LinkedHashMap<>();

    private Radio() {
    }

    /**
     * Replaces the devices in range with those of the world file's Bluetooth part (null: none).
     */
    public static synchronized void load(JsonObject bluetoothPart) {
        devices.clear();
        if (bluetoothPart == null) {
            return;
        }
        if (bluetoothPart.has("keys")) {
            for (JsonElement key : bluetoothPart.getAsJsonArray("keys")) {
                Device device = new SimKey(key.getAsJsonObject());
                devices.put(device.address(), device);
            }
        }
        if (bluetoothPart.has("locks")) {
            for (JsonElement lock : bluetoothPart.getAsJsonArray("locks")) {
                Device device = new SimLock(lock.getAsJsonObject());
                devices.put(device.address(), device);
            }
        }
    }

    /**
     * The device at an address, or null.
     */
    public static synchronized Device device(String address) {
        return devices.get(address);
    }

    /**
     * Hands the advertisement of every device in range to the callback.
     */
    public static void scan(ScanCallback callback) {
        List<Device> inRange;
        synchronized (Radio.class) {
            inRange = new ArrayList<>(devices.values());
        }
        for (Device device : inRange) {
            callback.onAdvertisement(device.address(), device.name(), device.rssi(), device.advertisement());
        }
    }

    public static Link connect(String address) throws IOException {
        Device device = device(address);
        if (device == null) {
            throw new IOException("No device in range at " + address);
        }
        return new Link(device);
    }
}
