/*
 * Holds one int identifier, for the provider_paths xml resource, as a compile-time constant.
 */
package com.quaralia.core.db;

public final class R$xml {
    public static final int provider_paths = 0x7f140007;
}
