/*
 * Holds the int IDs of two mipmap image resources, for code that loads them by ID.
 */
package com.quaralia.platform.business;

public final class R$mipmap {
    public static final int qrcode_default_grid_scan_line = 0x7f0e0152;
    
    public static final int qrcode_default_scan_line = 0x7f0e0153;
}
