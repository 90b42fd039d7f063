package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response;

/**
 * The answer of a Hermes lock; a result of 0 means the request was carried out.
 */
public class HermesResponse {

    public static final int RESULT_OK = 0;

    int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
