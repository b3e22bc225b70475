/*
 * Holds one shared constant, the product id string for pro.
 */
package com.raltavan.shortcuts.ui.main;

public class IabConstants {
    public final static String PRO_PRODUCT_ID = "pro";
}
