/*
 * Holds two int identifiers for mipmap resources as compile-time constants.
 */
package com.quaralia.core.db;

public final class R$mipmap {
    public static final int qrcode_default_grid_scan_line = 0x7f0e0152;
    public static final int qrcode_default_scan_line = 0x7f0e0153;
}
