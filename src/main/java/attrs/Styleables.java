/*
 * Holds groups of integer ids as public static final int arrays, with no methods or instance
 * state, so the class is only a shared store of constant data.
 */
package attrs;

/**
 * Declared abstract, so it cannot be created with new; its data is reached only through the static
 * fields.
 */
public abstract class Styleables
{
    /**
     * Only the array reference is final, so any code can still overwrite an element (for example
     * attrIdsA[0] = 0) and every reader sees the change; treat entries as read-only. Within this
     * array and each one below, the values rise in ascending numeric order, so inserting a value
     * in order moves every later entry up one index.
     */
    public static final int[] attrIdsA = new int[] {
            16843840,
            2130968654,
            2130968665,
            2130968666,
            2130968667,
            2130968668,
            2130968669,
            2130968671,
            2130968672,
            2130968673,
            2130968993,
            2130969339,
            2130969342
    };
    /**
     * At 42 entries this is the second-largest table. It begins with the same value, 16842804, as
     * attrIdsS and attrIdsLargeB, and ends its run of shared values with the pair 2130969339 and
     * 2130969342 found in attrIdsA.
     */
    public static final int[] attrIdsB = new int[] {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968729,
            2130968730,
            2130968733,
            2130968734,
            2130968736,
            2130968737,
            2130968738,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968746,
            2130968751,
            2130968752,
            2130968753,
            2130968755,
            2130968765,
            2130968766,
            2130968767,
            2130968768,
            2130968769,
            2130968770,
            2130968771,
            2130968918,
            2130969004,
            2130969016,
            2130969021,
            2130969318,
            2130969339,
            2130969342,
            2130969350,
            2130969475,
            2130969479
    };
    /**
     * Its last two values, 2130969337 and 2130969359, are also the last two of attrIdsL, so a
     * change to either pair does not carry over to the other array.
     */
    public static final int[] attrIdsC = new int[] {
            2130968728,
            2130968747,
            2130968748,
            2130968749,
            2130969337,
            2130969357,
            2130969359
    };
    /**
     * Holds exactly two entries, so only index 0 and index 1 are valid; reading index 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsD = new int[] {
            2130968761,
            2130968764
    };
    /**
     * Its middle value, 2130969193, is the only entry of attrIdsU, which is kept as a separate
     * one-element array.
     */
    public static final int[] attrIdsE = new int[] {
            2130968762,
            2130969193,
            2130969338
    };
    public static final int[] attrIdsF = new int[] {
            2130968663,
            2130968664
    };
    /**
     * Its single value, 2130968663, is also index 0 of attrIdsF, but the two are separate array
     * objects.
     */
    public static final int[] attrIdsG = new int[] {
            2130968663
    };
    public static final int[] attrIdsH = new int[] {
            2130969058,
            2130969147
    };
    public static final int[] attrIdsI = new int[] {
            16843017,
            16843264,
            2130968989
    };
    public static final int[] attrIdsJ = new int[] {
            16843296
    };
    /**
     * Its first four values after 16842964 (16843191 to 16843194) are also the first four of
     * attrIdsN. It also holds 2130968832, the one value missing from the run in attrIdsW.
     */
    public static final int[] attrIdsK = new int[] {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968654,
            2130968655,
            2130968832,
            2130968904,
            2130969015,
            2130969017,
            2130969018,
            2130969019,
            2130969022,
            2130969023,
            2130969318,
            2130969339,
            2130969342,
            2130969395,
            2130969396
    };
    /**
     * Has three entries, two of which it shares with attrIdsC as noted there.
     */
    public static final int[] attrIdsL = new int[] {
            2130968727,
            2130969337,
            2130969359
    };
    public static final int[] attrIdsM = new int[] {
            16843277,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130969239,
            2130969308,
            2130969574,
            2130969575,
            2130969576
    };
    public static final int[] attrIdsN = new int[] {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969042,
            2130969051,
            2130969052,
            2130969059,
            2130969060,
            2130969064
    };
    /**
     * Same two values in the same order as attrIdsP, yet a separate array, so a write to one never
     * shows in the other and == between them is false.
     */
    public static final int[] attrIdsO = new int[] {
            2130968704,
            2130969549
    };
    public static final int[] attrIdsP = new int[] {
            2130968704,
            2130969549
    };
    /**
     * Contains only the pair 2130969339 and 2130969342, which also appears in attrIdsA, attrIdsB,
     * attrIdsK and attrIdsLargeA.
     */
    public static final int[] attrIdsQ = new int[] {
            2130969339,
            2130969342
    };
    /**
     * Shares its last two values, 16844159 and 2130969146, with attrIdsS; only index 0 differs
     * (16843958 here, 16842804 there).
     */
    public static final int[] attrIdsR = new int[] {
            16843958,
            16844159,
            2130969146
    };
    public static final int[] attrIdsS = new int[] {
            16842804,
            16844159,
            2130969146
    };
    public static final int[] attrIdsT = new int[] {
            2130969233
    };
    public static final int[] attrIdsU = new int[] {
            2130969193
    };
    public static final int[] attrIdsV = new int[] {
            2130968670
    };
    /**
     * Ten consecutive-looking values with 2130968832 skipped, so index 5 holds 2130968833 rather
     * than the next number after index 4.
     */
    public static final int[] attrIdsW = new int[] {
            2130968827,
            2130968828,
            2130968829,
            2130968830,
            2130968831,
            2130968833,
            2130968834,
            2130968835,
            2130968836,
            2130968837
    };
    /**
     * Shares 2130968654, 2130968655 and 2130968904 with attrIdsK, and 16843039 with attrIdsB.
     */
    public static final int[] attrIdsX = new int[] {
            16843039,
            2130968610,
            2130968631,
            2130968651,
            2130968654,
            2130968655,
            2130968904,
            2130969199
    };
    public static final int[] attrIdsY = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968977,
            2130968987,
            2130969450,
            2130969478
    };
    public static final int[] attrIdsZ = new int[] {
            2130969476
    };
    /**
     * The largest table at 63 entries; its first three values are the small ones, and the rest
     * start at 2130968680.
     */
    public static final int[] attrIdsLargeA = new int[] {
            16842766,
            16842906,
            16843088,
            2130968680,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968689,
            2130968690,
            2130968838,
            2130968839,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968921,
            2130968922,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968930,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969277,
            2130969278,
            2130969279,
            2130969296,
            2130969297,
            2130969298,
            2130969339,
            2130969342,
            2130969380,
            2130969381,
            2130969382,
            2130969383,
            2130969384,
            2130969403,
            2130969404,
            2130969405
    };
    /**
     * Three entries, starting with 16842804 like attrIdsB and attrIdsS.
     */
    public static final int[] attrIdsLargeB = new int[] {
            16842804,
            2130968916,
            2130968917
    };
}
