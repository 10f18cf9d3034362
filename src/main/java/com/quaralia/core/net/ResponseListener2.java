/*
 * Single-method listener that receives an untyped result object.
 */
package com.quaralia.core.net;

public interface ResponseListener2 {

    void onResponse(Object o);
}
