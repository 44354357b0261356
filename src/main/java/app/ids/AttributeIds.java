package app.ids;

/**
 * Values are in ascending order; keep them sorted when adding ids.
 */
public abstract class AttributeIds {

    // Framework attribute ids (0x0101....) followed by app attribute ids (0x7f04....)
    public static final int[] attrs = {
            16842948, 16842987, 16842993,
            2130968947, 2130968948, 2130968949,
            2130968950, 2130968951, 2130969081,
            2130969317, 2130969365, 2130969378
    };


}
