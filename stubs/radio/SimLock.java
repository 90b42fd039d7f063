/*
 * Stand-in: a Hermes lock in range of the radio stand-in.
 */
package radio;

import com.google.gson.JsonObject;

import java.io.IOException;

class SimLock extends Device {

    SimLock(JsonObject data) {
        super(data);
    }

    @Override
    byte[] advertisement() {
        return new byte[0];
    }

    @Override
    byte[] handle(byte[] request) throws IOException {
        throw new IOException("not available");
    }
}
