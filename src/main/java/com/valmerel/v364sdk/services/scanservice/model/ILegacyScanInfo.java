package com.valmerel.v364sdk.services.scanservice.model;

/**
 * A device of an older generation found by a scan.
 */
public interface ILegacyScanInfo {
}
