/*
 * Gives the int ID of one XML resource, provider_paths, for code that loads it by ID.
 */
package com.quaralia.platform.business;

public final class R$xml {
    public static final int provider_paths = 0x7f140007;
}
