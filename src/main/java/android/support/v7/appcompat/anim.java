/*
 * Fixed integer constants, each naming one animation entry, so callers refer to these names rather
 * than to raw numbers.
 */
package android.support.v7.appcompat;

public final class anim {
    public static final int abc_fade_in = 2130968576;
    public static final int abc_fade_out = 2130968577;
    public static final int abc_slide_in_bottom = 2130968578;
    public static final int abc_slide_in_top = 2130968579;
    public static final int abc_slide_out_bottom = 2130968580;
    public static final int abc_slide_out_top = 2130968581;
    /**
     * The values jump here from 2130968581 to 2130968586, so the set is not one contiguous range
     * and no constant should be computed from another.
     */
    public static final int comm_scale_in = 2130968586;
    public static final int comm_scale_out = 2130968587;
    public static final int comm_slide_in_from_right = 2130968588;
    public static final int comm_slide_out_to_right = 2130968589;
}
