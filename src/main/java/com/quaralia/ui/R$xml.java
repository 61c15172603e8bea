/*
 * Maps ten xml entry names to int identifiers, each a constant variable fixed where it is
 * declared. The values rise with the names' character order from 2132017152 to 2132017164,
 * skipping three, and the empty constructor adds nothing.
 */
package com.quaralia.ui;

public final class R$xml {
    public static final int __picker_provider_paths=2132017152;
    public static final int keyboard_letter=2132017154;
    public static final int keyboard_num=2132017155;
    public static final int keyboard_symbol=2132017156;
    public static final int provider_paths=2132017159;
    public static final int standalone_badge=2132017160;
    public static final int standalone_badge_gravity_bottom_end=2132017161;
    public static final int standalone_badge_gravity_bottom_start=2132017162;
    public static final int standalone_badge_gravity_top_start=2132017163;
    public static final int standalone_badge_offset=2132017164;
    
    public R$xml() {
        super();
    }
}
