/*
 * Stand-in: a connection of the radio stand-in to one device.
 */
package radio;

import java.io.IOException;

public class Link {

    private final Device device;
    private volatile boolean connected = true;

    Link(Device device) {
        this.device = device;
    }

    /**
     * Sends request bytes and answers the device's response bytes.
     */
    public byte[] request(byte[] request) throws IOException {
        if (!connected) {
            throw new IOException("Not connected to " + device.address());
        }
        synchronized (device) {
            return device.handle(request);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
