/*
 * Opens a radio link to a key when constructed and keeps it until disconnect; subclasses build
 * their commands on request. request packs the command id and each argument into one MessagePack
 * message, sends it, and unpacks the answer. A non-zero result code or an I/O failure becomes
 * BT_COMMUNICATION_ERROR.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import radio.Link;
import radio.Radio;

/**
 * A radio link to a smart key. A request is MessagePack: a command id and its arguments; the
 * answer a result code (0: done) and its values.
 */
public class KeyLink {

    private final Link link;

    protected KeyLink(String address) throws V364SdkException {
        try {
            link = Radio.connect(address);
        } catch (IOException e) {
            // A connection failure is reported as the device not being found, with the I/O
            // message.
            throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * Sends the command with its arguments (numbers, strings, byte arrays or null) and answers the
     * values the key sent after a result code of 0.
     */
    protected List<Value> request(int command, Object... arguments) throws V364SdkException {
        try {
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            packer.packInt(command);
            for (Object argument : arguments) {
                if (argument == null) {
                    packer.packNil();
                } else if (argument instanceof Number) {
                    // Every Number is sent as a MessagePack integer through longValue, so 3.9
                    // would go as 3.
                    packer.packLong(((Number) argument).longValue());
                } else if (argument instanceof String) {
                    packer.packString((String) argument);
                } else {
                    // Any argument that is not null, a Number or a String must be a byte[]; other
                    // types fail this cast.
                    packer.packBinaryHeader(((byte[]) argument).length).addPayload((byte[]) argument);
                }
            }
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(link.request(packer.toByteArray()));
            // The first value of the answer is the result code; e.g. an answer of 0, "abc" yields
            // ["abc"], while an answer starting with 5 throws with the command and the result in
            // the message.
            int result = unpacker.unpackInt();
            if (result != 0) {
                throw new V364SdkException(V364SdkErrorCode.BT_COMMUNICATION_ERROR,
                        "Key refused command " + command + " with result " + result);
            }
            List<Value> values = new ArrayList<>();
            // Collects everything after the code, so a command that sends back no values answers
            // an empty list.
            while (unpacker.hasNext()) {
                values.add(unpacker.unpackValue());
            }
            return values;
        } catch (IOException e) {
            throw new V364SdkException(V364SdkErrorCode.BT_COMMUNICATION_ERROR, e.getMessage());
        }
    }

    static Date date(Value value) {
        // Nil means no date; any other value must be an integer, read as epoch milliseconds.
        return value.isNilValue() ? null : new Date(value.asIntegerValue().toLong());
    }

    public void disconnect() {
        link.disconnect();
    }
}
