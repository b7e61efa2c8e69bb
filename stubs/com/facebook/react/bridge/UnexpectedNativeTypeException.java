// Stand-in for React Native's UnexpectedNativeTypeException (not served here): thrown when a value is read with the getter of another type.
package com.facebook.react.bridge;

public class UnexpectedNativeTypeException extends RuntimeException {

    public UnexpectedNativeTypeException(String msg) {
        super(msg);
    }
}
