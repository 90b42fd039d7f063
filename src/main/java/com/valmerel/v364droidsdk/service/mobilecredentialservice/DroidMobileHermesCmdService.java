/*
 * Sends Hermes commands to a lock connected by DroidMobileConnLockService, taking the maintenance
 * payloads from the keychain rows of the gate chosen with setMobileCredential and of that gate's
 * plant. Every command goes through send, which encodes the request with a codec fitting its type.
 * It reads the common result first and only then decodes the command's own answer. Commands that
 * need gate or plant data fail with SDK_CONTEXT_ERROR until a stored credential is set;
 * readDeviceInfo, writeClock and the firmware update do not need one. readLogs also stores the
 * records for later upload, and updateFirmware checks the MD5 before anything is sent.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;
import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.FirmwareBlockRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesCommand;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.InitRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.RawDataRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.ValuesRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.FirmwareBlockRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.HermesRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.InitRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.RawDataRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.ValuesRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.HermesResponse;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.LockLogRecord;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadDeviceInfoResponse;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadLogsResponse;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec.HermesResponseCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec.ReadDeviceInfoResponseCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec.ReadLogsResponseCodec;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileHermesCmdService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.HermesUpdateType;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.LogMode;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;

import org.bouncycastle.util.encoders.Hex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Hermes commands to a connected lock, with the maintenance data of the credential set.
 */
public class DroidMobileHermesCmdService implements IMobileHermesCmdService {

    /**
     * Image bytes per firmware-block request; the last block can be shorter.
     */
    private static final int FIRMWARE_BLOCK_SIZE = 128;

    /**
     * Only the gate's uid is kept. The row is looked up again for each command, so a refresh or
     * delete between calls takes effect.
     */
    private String gateUid;

    @Override
    public void setMobileCredential(IMobileCredential mobileCredential) {
        gateUid = mobileCredential.getGateUid();
    }

    /**
     * The stored gate of the credential set; SDK_CONTEXT_ERROR when none is set or it is no longer stored.
     */
    private DroidMobileCredential gate() throws V364SdkException {
        DroidMobileCredential gate = gateUid == null ? null : KeyChain.get().getMobileKey(gateUid);
        if (gate == null) {
            throw new V364SdkException(V364SdkErrorCode.SDK_CONTEXT_ERROR, "No mobile credential set");
        }
        return gate;
    }

    private DroidPlant plant() throws V364SdkException {
        // Goes through gate(), so it fails the same way when no credential is set; the plant is
        // the one whose address the stored gate carries.
        return KeyChain.get().getPlant(gate().getPlantAddress());
    }

    /**
     * Sends a request and decodes the answer; an error result gives LOCK_COMMAND_ERROR.
     */
    private HermesResponse send(ILock lock, HermesRequestCodec requestCodec, HermesRequest request,
                                HermesResponseCodec responseCodec) throws V364SdkException {
        try {
            // The cast needs a lock from DroidMobileConnLockService; a lost link shows up as
            // BT_DEVICE_NOT_CONNECTED from DroidLock.request.
            byte[] answer = ((DroidLock) lock).request(requestCodec.encode(request));
            // The generic codec reads only the result, so a refused command is reported before the
            // caller's codec parses a body.
            int result = new HermesResponseCodec().decode(answer).getResult();
            if (result != HermesResponse.RESULT_OK) {
                throw new V364SdkException(V364SdkErrorCode.LOCK_COMMAND_ERROR,
                        "Lock refused command " + request.getCommandId() + " with result " + result);
            }
            // The same bytes are decoded again with the caller's codec, and the caller casts the
            // result to that codec's response type.
            return responseCodec.decode(answer);
        } catch (LockCodecException e) {
            // Raised by encode or by either decode, and reported as LOCK_COMMAND_ERROR with the
            // codec's message.
            throw new V364SdkException(V364SdkErrorCode.LOCK_COMMAND_ERROR, "Bad lock message: " + e.getMessage());
        }
    }

    private void send(ILock lock, HermesRequest request) throws V364SdkException {
        // Picks the encoder from the request's type. Any other request, such as the bare
        // FIRMWARE_END, uses the base codec, and only its result is checked.
        HermesRequestCodec codec = request instanceof ValuesRequest ? new ValuesRequestCodec()
                : request instanceof RawDataRequest ? new RawDataRequestCodec() : new HermesRequestCodec();
        send(lock, codec, request, new HermesResponseCodec());
    }

    @Override
    public IDeviceInfo readDeviceInfo(ILock lock) throws V364SdkException {
        return new DeviceInfo((ReadDeviceInfoResponse) send(lock, new HermesRequestCodec(),
                new HermesRequest(HermesCommand.READ_DEVICE_INFO), new ReadDeviceInfoResponseCodec()));
    }

    @Override
    public void enterInMaintenanceMode(ILock lock) throws V364SdkException {
        // The lock enters maintenance mode with the plant's credential id.
        send(lock, new ValuesRequest(HermesCommand.MAINTENANCE, plant().getCredentialId()));
    }

    @Override
    public void writeClock(ILock lock) throws V364SdkException {
        // The phone's current time, in whole seconds since the epoch, cast to int.
        send(lock, new ValuesRequest(HermesCommand.WRITE_CLOCK, (int) (System.currentTimeMillis() / 1000)));
    }

    @Override
    public void writeSettings(ILock lock) throws V364SdkException {
        DroidMobileCredential gate = gate();
        // Settings and time profiles come from the gate row, while card config, holidays and DST
        // come from the plant row; each is sent with its own item code and stored index.
        send(lock, new RawDataRequest(HermesCommand.WRITE_SETTINGS, gate.getMaintGateSettingsRawData(),
                HermesCommand.ITEM_SETTINGS, gate.getMaintGateSettingsIdx()));
    }

    @Override
    public void writeCardConfig(ILock lock) throws V364SdkException {
        DroidPlant plant = plant();
        send(lock, new RawDataRequest(HermesCommand.WRITE_CARD_CONFIG, plant.getMaintCardConfigRawData(),
                HermesCommand.ITEM_CARD_CONFIG, plant.getMaintCardConfigIdx()));
    }

    @Override
    public void writeHolidays(ILock lock) throws V364SdkException {
        DroidPlant plant = plant();
        send(lock, new RawDataRequest(HermesCommand.WRITE_HOLIDAYS, plant.getMaintHolidaysRawData(),
                HermesCommand.ITEM_HOLIDAYS, plant.getMaintHolidaysIdx()));
    }

    @Override
    public void writeDst(ILock lock) throws V364SdkException {
        DroidPlant plant = plant();
        send(lock, new RawDataRequest(HermesCommand.WRITE_DST, plant.getMaintDSTRawData(),
                HermesCommand.ITEM_DST, plant.getMaintDSTIdx()));
    }

    @Override
    public void writeTimeProfile(ILock lock) throws V364SdkException {
        DroidMobileCredential gate = gate();
        send(lock, new RawDataRequest(HermesCommand.WRITE_TIME_PROFILES, gate.getMaintTimeProfilesRawData(),
                HermesCommand.ITEM_TIME_PROFILES, gate.getMaintTimeProfilesIdx()));
    }

    /**
     * The blacklist goes only to a lock initialised as the credential's gate.
     */
    @Override
    public void updateBlacklist(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        DroidMobileCredential gate = gate();
        // Missing device info or gate info counts as a mismatch, so the blacklist needs a lock
        // that readDeviceInfo reports with this gate's id.
        if (deviceInfo == null || deviceInfo.getGateInfo() == null || deviceInfo.getGateInfo().getGateId() != gate.getGateId()) {
            throw new V364SdkException(V364SdkErrorCode.LOCK_COMMAND_ERROR, "Lock is not gate " + gate.getGateId());
        }
        send(lock, new RawDataRequest(HermesCommand.UPDATE_BLACKLIST, gate.getMaintBlackListRawData(), HermesCommand.NO_ITEM, 0));
    }

    @Override
    public void initLock(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        DroidMobileCredential gate = gate();
        // deviceInfo is not consulted; the gate's init payload, BLE payload and index go together
        // in one InitRequest.
        send(lock, new InitRequestCodec(), new InitRequest(gate.getMaintGateInitRawData(),
                gate.getMaintGateInitBLERawData(), gate.getMaintGateInitIdx()), new HermesResponseCodec());
    }

    /**
     * A lock initialised as another gate is not reset with this credential.
     */
    @Override
    public void resetToFactory(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        DroidMobileCredential gate = gate();
        // Unlike updateBlacklist, missing device info or gate info lets the reset go ahead; only a
        // different gate id stops it.
        if (deviceInfo != null && deviceInfo.getGateInfo() != null && deviceInfo.getGateInfo().getGateId() != gate.getGateId()) {
            throw new V364SdkException(V364SdkErrorCode.LOCK_COMMAND_ERROR, "Lock is not gate " + gate.getGateId());
        }
        send(lock, new RawDataRequest(HermesCommand.RESET, gate.getMaintGateResetRawData(), HermesCommand.NO_ITEM, 0));
    }

    /**
     * Reads the lock's log and keeps the records in the keychain for the credential's plant and gate,
     * until uploadAllLogs sends them.
     */
    @Override
    public List<ILockLogRecord> readLogs(ILock lock, LogMode logMode) throws V364SdkException {
        DroidMobileCredential gate = gate();
        // The log mode is sent as its ordinal.
        List<LockLogRecord> records = ((ReadLogsResponse) send(lock, new ValuesRequestCodec(),
                new ValuesRequest(HermesCommand.READ_LOGS, logMode.ordinal()), new ReadLogsResponseCodec())).getRecords();
        List<DroidLogLock> logs = new ArrayList<>();
        for (LockLogRecord record : records) {
            // Each record gets the gate's plant address and gate id. Its seconds become a Date in
            // milliseconds, so 90 s gives 90000 ms, and 1000L makes the product a long so it
            // cannot overflow int.
            logs.add(new DroidLogLock(gate.getPlantAddress(), new Date(record.getDateSeconds() * 1000L), record.getDateSeconds(),
                    gate.getGateId(), record.getOperationValue(), record.getResultValue(), record.getId(), 0));
        }
        // Stored before the records are returned; if storing fails, the exception is thrown and no
        // list is returned.
        KeyChain.get().insertLogHistory(logs);
        return new ArrayList<ILockLogRecord>(records);
    }

    /**
     * Checks the file's MD5, then sends the image to the lock in blocks between a start and an end
     * request, reporting each step to the event.
     */
    @Override
    public void updateFirmware(ILock lock, HermesUpdateType hermesUpdateType, IFirmwareFile firmwareFile,
                               IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException {
        byte[] image;
        String md5;
        try {
            // A non-hex string throws a runtime decoder exception. It is caught with the
            // missing-algorithm case and reported as INVALID_PARAMETER.
            image = Hex.decode(firmwareFile.getData());
            md5 = Hex.toHexString(MessageDigest.getInstance("MD5").digest(image));
        } catch (RuntimeException | NoSuchAlgorithmException e) {
            throw new V364SdkException(V364SdkErrorCode.INVALID_PARAMETER, "Firmware data is not hex: " + e.getMessage());
        }
        // Compared ignoring case, so an MD5 in upper- or lower-case hex both match.
        if (!md5.equalsIgnoreCase(firmwareFile.getMD5())) {
            throw new V364SdkException(V364SdkErrorCode.FIRMWARE_MD5_ERROR, "MD5 of " + firmwareFile.getName() + " doesn't match its data");
        }
        firmwareUpdateEvent.initialization();
        // FIRMWARE_START carries the update type's ordinal and the total image length, and is sent
        // before any block.
        send(lock, new ValuesRequest(HermesCommand.FIRMWARE_START, hermesUpdateType.ordinal(), image.length));
        firmwareUpdateEvent.start();
        // A 300-byte image goes as blocks at offsets 0, 128 and 256, the last one of 44 bytes,
        // with progress 128, 256 and 300 of 300. An empty image sends start and end with no
        // blocks.
        for (int done = 0; done < image.length; ) {
            int end = Math.min(image.length, done + FIRMWARE_BLOCK_SIZE);
            send(lock, new FirmwareBlockRequestCodec(), new FirmwareBlockRequest(done, Arrays.copyOfRange(image, done, end)),
                    new HermesResponseCodec());
            done = end;
            firmwareUpdateEvent.progress(image.length, done);
        }
        // Reached only when every block was accepted. A refused block throws before FIRMWARE_END,
        // and the lock stays connected here.
        send(lock, new HermesRequest(HermesCommand.FIRMWARE_END));
        firmwareUpdateEvent.end();
    }

    @Override
    public void disconnect(ILock lock) {
        // A null lock is ignored.
        if (lock != null) {
            ((DroidLock) lock).disconnect();
        }
    }
}
