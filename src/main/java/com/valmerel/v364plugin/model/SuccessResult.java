package com.valmerel.v364plugin.model;

/**
 * The type Success result.
 */
public class SuccessResult implements IMethodResult {
    /**
     * The payload may be null. Callers pass JSON strings, lists or maps.
     */
    private Object _result;

    /**
     * Instantiates a new Success result.
     *
     * @param result the result
     */
    public SuccessResult(Object result) {
        _result = result;
    }

    /**
     * Gets result.
     *
     * @return the result
     */
    public Object getResult() {
        return _result;
    }
}
