package com.valmerel.v364sdk.services.firmwareupdateservice.model;

/**
 * Follows a firmware update from start to end.
 */
public interface IFirmwareUpdateEvent {

    void initialization();

    void start();

    void progress(int totValue, int progressValue);

    void end();
}
