package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's recognition result: the real SDK is not served. Holds the
 * result JSON ({"sn":..,"ls":..,"ws":[{"cw":[{"w":..}]}]}).
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
