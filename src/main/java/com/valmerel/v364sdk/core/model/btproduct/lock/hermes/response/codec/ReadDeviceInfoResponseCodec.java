/*
 * Decodes the bytes of a ReadDeviceInfo reply into a ReadDeviceInfoResponse. The base decode runs
 * first and yields the result. Then this method reads the device fields from the same unpacker,
 * one after another in a fixed order. Each value is read straight into its setter, so that order
 * must match the sender's exactly. Reading one field out of place shifts every later read onto the
 * wrong value.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.HermesResponse;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadDeviceInfoResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that implements methods to manage the decoding of ReadDeviceInfoResponse messages
 */
public class ReadDeviceInfoResponseCodec extends HermesResponseCodec {

    @Override
    public ReadDeviceInfoResponse decode(byte[] encodedResponse) throws LockCodecException {
        // Must run first, because it consumes the leading bytes and leaves the unpacker positioned
        // at the device array.
        HermesResponse superResponse = super.decode(encodedResponse);

        ReadDeviceInfoResponse response = new ReadDeviceInfoResponse();
        response.setResult(superResponse.getResult());
        try {
            // Steps past the outer array header; the number of reads below is fixed by this code
            // and does not depend on the count returned here.
            this.unpacker.unpackArrayHeader();
            //Level
            response.setLevel(this.unpacker.unpackInt());
            //time serial
            response.setTimeSerial(this.unpacker.unpackInt());
            //Map size
            int mapSize = this.unpacker.unpackMapHeader();

            // Keys are read before values, pair by pair. A repeated key overwrites the earlier
            // entry, so header 2 followed by pairs (1,7) and (1,9) gives {1=9}, with one entry.
            Map<Integer,Integer> map = new HashMap<>(mapSize);
            for(int i = 0 ; i<mapSize ; i++){
                int key = this.unpacker.unpackInt();
                int value = this.unpacker.unpackInt();
                map.put(key,value);
            }
            //UpdateIdx
            response.setUpdateIdx(map);
            //batteryLevel
            response.setBatteryLevel(this.unpacker.unpackInt());
            //mac
            response.setMacAddress(this.unpacker.unpackString());
            //firmware prefix
            response.setFirmwarePrefix(this.unpacker.unpackString());
            //major version
            int versionArraySize = this.unpacker.unpackArrayHeader();
            // The array is sized by its header, so header 3 followed by 1, 4, 2 gives [1, 4, 2];
            // header 0 gives an empty array.
            int versionArray[] = new int[versionArraySize];
            for(int i=0; i<versionArraySize;i++){
                versionArray[i]=this.unpacker.unpackInt();
            }
            response.setMajorVersion(versionArray);
            //board name
            response.setBoardName(this.unpacker.unpackString());
            //loader name
            response.setLoaderName(this.unpacker.unpackString());
            //log records
            response.setLogRecords(this.unpacker.unpackInt());
            //gate info
            int gateArraySize = this.unpacker.unpackArrayHeader();
            // Same pattern as the version array, with the length taken from its own header.
            int gateArray[] = new int[gateArraySize];
            for(int i=0; i<gateArraySize;i++){
                gateArray[i]=this.unpacker.unpackInt();
            }
            response.setGateInfo(gateArray);
            //battery type
            response.setBatteryType(this.unpacker.unpackInt());
            //minorVersion
            response.setMinorVersion(this.unpacker.unpackInt());
            //Device type
            response.setDeviceType(this.unpacker.unpackInt());
            //Device version
            response.setDeviceVersion(this.unpacker.unpackInt());

            this.unpacker.close();

        } catch (IOException e) {
            // Only the message of the IOException is kept; the original exception is not attached
            // as the cause.
            throw new LockCodecException(e.getMessage());
        }

        return response;
    }
}
