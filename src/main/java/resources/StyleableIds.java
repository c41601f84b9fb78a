/*
 * Static holders for attribute id arrays and small mode numbers. All of them are assigned in the
 * static initializer when the class first loads.
 */
package resources;

public abstract class StyleableIds {
    public static int[] attrsSetA;
    public static int[] attrsSetB;
    public static int[] attrsSetC;
    public static int[] attrsSetD;
    public static int[] attrsSetH;
    public static int[] attrsSetK;
    public static int[] attrsSetL;
    public static int markerModeEnd;
    public static int markerModeNone;
    public static int markerModeStart;
    public static int orientationDefault;
    public static int orientationNone;

    static {
        // Marker modes are numbered 0, 1 and 2 for none, start and end. Orientation uses 0 for
        // none and 1 for default.
        markerModeNone = 0;
        markerModeStart = 1;
        markerModeEnd = 2;
        orientationNone = 0;
        orientationDefault = 1;
        // Every array here lists its ids in ascending order.
        attrsSetA = new int[] {
                16843173, 16843551, 16844359, 2130968620, 2130969159
        };
        attrsSetB = new int[] {
                2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051
        };
        attrsSetC = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969043, 2130969052, 2130969053, 2130969054, 2130969755
        };
        attrsSetD = new int[] {
                16842755, 16842960, 16842961
        };
        // attrsSetH holds the first and last entries of attrsSetD.
        attrsSetH = new int[]{
                16842755, 16842961
        };
        // attrsSetL shares its first entry with attrsSetA.
        attrsSetL = new int[]{
                16843173, 16844052
        };
        attrsSetK = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
    }
}
