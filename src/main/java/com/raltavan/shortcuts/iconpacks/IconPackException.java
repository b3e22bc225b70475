/*
 * Checked exception that the icon pack code uses to report failures, built from a message, a
 * wrapped cause such as a failed package lookup, or both.
 */
package com.raltavan.shortcuts.iconpacks;

public class IconPackException extends Exception {
    private static final long serialVersionUID = -2159892396007313601L;

    public IconPackException(String detailMessage) {
        super(detailMessage);
    }

    public IconPackException(Throwable throwable) {
        super(throwable);
    }

    public IconPackException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
