package com.valmerel.v364sdk.services.validationservice.model;

/**
 * A smart key connected in application mode.
 */
public interface IF9000Application {
}
