/*
 * Enumerates four pro states, including unknown and billing-not-available.
 */
package com.raltavan.shortcuts.ui;

public enum ProStatus {
    ENABLED, UNKNOWN, DISABLED, BILLING_NOT_AVAILABLE
}
