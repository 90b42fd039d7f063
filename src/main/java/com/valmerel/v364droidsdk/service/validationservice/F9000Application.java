package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.validationservice.model.IF9000Application;

import org.msgpack.value.Value;

import java.util.List;

/**
 * A smart key connected in application mode: tells what it holds and stores a validation.
 */
class F9000Application extends KeyLink implements IF9000Application {

    F9000Application(String address) throws V364SdkException {
        super(address);
    }

    ValidationResult.KeyInfo readInfo() throws V364SdkException {
        List<Value> values = request(1);
        return new ValidationResult.KeyInfo(values.get(0).asStringValue().asString(), values.get(1).asIntegerValue().toInt(),
                values.get(2).asStringValue().asString(), date(values.get(3)), date(values.get(4)), date(values.get(5)));
    }

    /**
     * Stores the validity and validation end (epoch milliseconds, null: none) on the key.
     */
    void writeValidation(Long validityStart, Long validityEnd, Long validationEnd) throws V364SdkException {
        request(2, validityStart, validityEnd, validationEnd);
    }
}
