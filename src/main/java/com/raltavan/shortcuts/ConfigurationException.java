package com.raltavan.shortcuts;

/**
 * Thrown when a shortcut, its icon or its target cannot be built from the stored configuration,
 * for example when the app it names is no longer installed.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String detailMessage) {
        super(detailMessage);
    }

    public ConfigurationException(Throwable throwable) {
        super(throwable);
    }

    public ConfigurationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
