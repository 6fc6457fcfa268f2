/*
 * Integer IDs for the standalone badge XML resources, one constant per resource, used in place of
 * file names.
 */
package com.google.android.material;

public final class R$xml {
    public static final int standalone_badge = 0x7f140001;
    public static final int standalone_badge_gravity_bottom_end = 0x7f140002;
    public static final int standalone_badge_gravity_bottom_start = 0x7f140003;
    public static final int standalone_badge_gravity_top_start = 0x7f140004;
}
