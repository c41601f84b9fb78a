/*
 * Holds a table of int id arrays together with int fields that each hold a zero-based position
 * into one of those arrays. Nothing here computes; every value is set by its initializer when the
 * class is first loaded. A reader pairs an array with an index field to pick one id, so a field
 * means something only next to the array it was counted against. The same id often sits at
 * different positions in different arrays, and field names share suffixes across unrelated runs.
 * Being abstract with only static members, the class is used without creating an instance.
 */
package app.styles;

/**
 * Id arrays of style attributes, and the index of each attribute in its array.
 */
public abstract class StyleableIds {
    /**
     * Every field and array here is public, static and not final, so an assignment anywhere in the
     * program changes what every later reader sees. The fields with no digit after the letter form
     * one unbroken run: Y and Z hold 0 and 1, then A through S hold 2 to 20. The array they count
     * against therefore needs at least 21 elements; a value of 21 or more against a shorter array
     * makes the read throw ArrayIndexOutOfBoundsException.
     */
    public static int intIdA=2;
    /**
     * The 0-suffixed fields S0, T0 and U0 at 0 to 2, a0 through z0 at 3 to 28 and A0 through I0 at
     * 29 to 37 run without a gap. J0 then jumps to 39, so position 38 has no 0-suffixed name,
     * while K0 and L0 carry on at 40 and 41.
     */
    public static int intIdA0=29;
    /**
     * Equal values do not mean the same slot. A2 and K2 both hold 2, yet the 2-suffixed names
     * restart at 0 several times (I2, U2, a2 and v2 are all 0). This suffix therefore spans more
     * than one independent count, and A2 need not index the same array as K2.
     */
    public static int intIdA2=2;
    /**
     * The 5-suffixed fields climb by one from a5 at 3 through z5 at 28, then A5 through Z5 at 29
     * to 54, and a6 at 55 continues where Z5 stops. No 5-suffixed field holds 0, 1 or 2.
     */
    public static int intIdA5=29;
    public static int intIdB=3;
    public static int intIdB0=30;
    public static int intIdB2=3;
    public static int intIdB5=30;
    public static int intIdC=4;
    public static int intIdC0=31;
    public static int intIdC2=4;
    public static int intIdC5=31;
    public static int intIdD=5;
    public static int intIdD0=32;
    /**
     * D2 is 6 although C2 is 4, so the run A2 to C2 at 2 to 4 skips position 5 before D2 to G2
     * continue at 6 to 9. A caller wanting position 5 of that array has no named field for it.
     */
    public static int intIdD2=6;
    public static int intIdD5=32;
    public static int intIdE=6;
    public static int intIdE0=33;
    public static int intIdE2=7;
    public static int intIdE5=33;
    public static int intIdF=7;
    public static int intIdF0=34;
    public static int intIdF2=8;
    public static int intIdF5=34;
    public static int intIdG=8;
    public static int intIdG0=35;
    public static int intIdG2=9;
    public static int intIdG5=35;
    public static int intIdH=9;
    public static int intIdH0=36;
    /**
     * The 4-suffixed run starting here has H4 through R4 hold 0 to 10 in step. S4 is then 12 and
     * T4 is 14, so 11 and 13 have no name in this run.
     */
    public static int intIdH4=0;
    public static int intIdH5=36;
    public static int intIdI=10;
    public static int intIdI0=37;
    /**
     * I2 at 0 opens a second 2-suffixed count, with J2 to R2 at 1 to 9. It is separate from the A2
     * to G2 run, whose values overlap it from 2 to 9.
     */
    public static int intIdI2=0;
    public static int intIdI4=1;
    public static int intIdI5=37;
    public static int intIdJ=11;
    public static int intIdJ0=39;
    public static int intIdJ2=1;
    public static int intIdJ4=2;
    public static int intIdJ5=38;
    public static int intIdK=12;
    public static int intIdK0=40;
    public static int intIdK2=2;
    public static int intIdK4=3;
    public static int intIdK5=39;
    public static int intIdL=13;
    public static int intIdL0=41;
    public static int intIdL2=3;
    public static int intIdL4=4;
    public static int intIdL5=40;
    public static int intIdM=14;
    public static int intIdM2=4;
    public static int intIdM4=5;
    public static int intIdM5=41;
    public static int intIdN=15;
    /**
     * N1 to Q1 hold 0 to 3 and form one of several short 1-suffixed runs that each begin at 0; T1,
     * k1, o1 and t1 also hold 0. An index with this suffix only spans its own run.
     */
    public static int intIdN1=0;
    public static int intIdN2=5;
    public static int intIdN4=6;
    public static int intIdN5=42;
    public static int intIdO=16;
    public static int intIdO1=1;
    public static int intIdO2=6;
    public static int intIdO4=7;
    public static int intIdO5=43;
    public static int intIdP=17;
    /**
     * P0 and Q0 hold 0 and 1, while S0, T0 and U0 also start at 0. The low 0-suffixed values
     * therefore appear twice, and only the name, not the number, separates them.
     */
    public static int intIdP0=0;
    public static int intIdP1=2;
    public static int intIdP2=7;
    public static int intIdP4=8;
    public static int intIdP5=44;
    public static int intIdQ=18;
    public static int intIdQ0=1;
    public static int intIdQ1=3;
    public static int intIdQ2=8;
    /**
     * Q3 at 0 is the first of several 3-suffixed fields that are 0, along with W3, Z3, h3, k3, o3
     * and s3. Each heads a run of one to three names, while a3 to d3 stand apart at 7 to 10.
     */
    public static int intIdQ3=0;
    public static int intIdQ4=9;
    public static int intIdQ5=45;
    public static int intIdR=19;
    public static int intIdR2=9;
    public static int intIdR4=10;
    public static int intIdR5=46;
    public static int intIdS=20;
    public static int intIdS0=0;
    public static int intIdS4=12;
    public static int intIdS5=47;
    public static int intIdT0=1;
    public static int intIdT1=0;
    public static int intIdT4=14;
    public static int intIdT5=48;
    public static int intIdU0=2;
    public static int intIdU1=1;
    /**
     * U2 to Y2 at 0 to 4 and then Z2 at 6 make another 2-suffixed run with its own gap at 5. This
     * matches the gap in A2 to G2 but not the unbroken I2 to R2.
     */
    public static int intIdU2=0;
    public static int intIdU5=49;
    public static int intIdV1=2;
    public static int intIdV2=1;
    /**
     * V4 and X4 are both 0, so at least two 4-suffixed names share position 0. Further 4-suffixed
     * runs follow, with a4 to i4 at 1 to 9 and n4 to w4 at 0 to 9.
     */
    public static int intIdV4=0;
    public static int intIdV5=50;
    public static int intIdW1=3;
    public static int intIdW2=2;
    public static int intIdW3=0;
    public static int intIdW5=51;
    public static int intIdX1=4;
    public static int intIdX2=3;
    public static int intIdX4=0;
    public static int intIdX5=52;
    /**
     * Y and lowercase y are both 0, and Z and z are both 1. Java names are case-sensitive, so
     * these are four distinct fields even though they hold only two values.
     */
    public static int intIdY=0;
    public static int intIdY1=5;
    public static int intIdY2=4;
    public static int intIdY4=1;
    public static int intIdY5=53;
    public static int intIdZ=1;
    public static int intIdZ2=6;
    public static int intIdZ3=0;
    public static int intIdZ4=2;
    public static int intIdZ5=54;
    public static int intIda0=3;
    public static int intIda2=0;
    public static int intIda3=7;
    public static int intIda4=1;
    public static int intIda5=3;
    /**
     * a6 and b6 are 55 and 56, but c6 jumps to 59, and d6 to j6 then climb to 66. An index of 66
     * is in range only for an array of at least 67 elements. Of the arrays here, only styleableS,
     * styleableZ0, styleableA1, styleableC1, styleableUpperH1 and styleableUpperW4 are that long.
     */
    public static int intIda6=55;
    public static int intIdb0=4;
    public static int intIdb2=1;
    public static int intIdb3=8;
    public static int intIdb4=2;
    public static int intIdb5=4;
    public static int intIdb6=56;
    public static int intIdc0=5;
    public static int intIdc2=2;
    public static int intIdc3=9;
    public static int intIdc4=3;
    public static int intIdc5=5;
    public static int intIdc6=59;
    public static int intIdd0=6;
    public static int intIdd2=3;
    public static int intIdd3=10;
    public static int intIdd4=4;
    public static int intIdd5=6;
    public static int intIdd6=60;
    public static int intIde0=7;
    public static int intIde2=4;
    public static int intIde4=5;
    public static int intIde5=7;
    public static int intIde6=61;
    public static int intIdf0=8;
    public static int intIdf2=5;
    public static int intIdf4=6;
    public static int intIdf5=8;
    public static int intIdf6=62;
    public static int intIdg0=9;
    public static int intIdg2=6;
    public static int intIdg4=7;
    public static int intIdg5=9;
    public static int intIdg6=63;
    public static int intIdh0=10;
    public static int intIdh2=7;
    public static int intIdh3=0;
    public static int intIdh4=8;
    public static int intIdh5=10;
    public static int intIdh6=64;
    public static int intIdi0=11;
    public static int intIdi2=8;
    public static int intIdi3=1;
    public static int intIdi4=9;
    public static int intIdi5=11;
    public static int intIdi6=65;
    public static int intIdj0=12;
    public static int intIdj2=9;
    public static int intIdj5=12;
    public static int intIdj6=66;
    public static int intIdk0=13;
    public static int intIdk1=0;
    public static int intIdk2=10;
    public static int intIdk3=0;
    public static int intIdk5=13;
    public static int intIdl0=14;
    public static int intIdl1=1;
    public static int intIdl2=11;
    public static int intIdl3=1;
    public static int intIdl5=14;
    /**
     * l6, m6 and n6 restart the 6-suffixed names at 0 to 2, independent of the a6 to j6 run that
     * reaches 66.
     */
    public static int intIdl6=0;
    public static int intIdm0=15;
    public static int intIdm2=12;
    public static int intIdm5=15;
    public static int intIdm6=1;
    public static int intIdn0=16;
    public static int intIdn2=13;
    public static int intIdn4=0;
    public static int intIdn5=16;
    public static int intIdn6=2;
    public static int intIdo0=17;
    public static int intIdo1=0;
    public static int intIdo2=14;
    public static int intIdo3=0;
    public static int intIdo4=1;
    public static int intIdo5=17;
    public static int intIdp0=18;
    public static int intIdp2=15;
    public static int intIdp3=1;
    public static int intIdp4=2;
    public static int intIdp5=18;
    public static int intIdq0=19;
    public static int intIdq2=16;
    public static int intIdq3=2;
    public static int intIdq4=3;
    public static int intIdq5=19;
    public static int intIdr0=20;
    public static int intIdr2=19;
    public static int intIdr4=4;
    public static int intIdr5=20;
    public static int intIds0=21;
    public static int intIds2=20;
    public static int intIds3=0;
    public static int intIds4=5;
    public static int intIds5=21;
    public static int intIdt0=22;
    public static int intIdt1=0;
    public static int intIdt2=21;
    public static int intIdt3=1;
    public static int intIdt4=6;
    public static int intIdt5=22;
    public static int intIdu0=23;
    public static int intIdu1=1;
    public static int intIdu3=2;
    public static int intIdu4=7;
    public static int intIdu5=23;
    public static int intIdv0=24;
    public static int intIdv1=2;
    public static int intIdv2=0;
    public static int intIdv4=8;
    public static int intIdv5=24;
    public static int intIdw0=25;
    public static int intIdw2=1;
    public static int intIdw4=9;
    public static int intIdw5=25;
    public static int intIdx0=26;
    public static int intIdx2=2;
    public static int intIdx5=26;
    public static int intIdy=0;
    public static int intIdy0=27;
    public static int intIdy5=27;
    public static int intIdz=1;
    public static int intIdz0=28;
    public static int intIdz2=1;
    public static int intIdz5=28;
    /**
     * styleableA has 29 elements, so positions 0 to 28 are valid, and its values rise from first
     * to last. The id 2130968949 sits at position 12 here but at 3 in styleableK and at 0 in
     * styleableH1, so an index must be used only with its own array.
     */
    public static int[] styleableA = {2130968642,2130968650,2130968651,2130968855,2130968856,2130968857,2130968858,2130968859,
                                     2130968860,2130968898,2130968915,2130968916,2130968949,2130969074,2130969081,2130969087,
                                     2130969088,2130969092,2130969113,2130969135,2130969265,2130969400,2130969448,2130969455,
                                     2130969456,2130969570,2130969574,2130969706,2130969720};
    /**
     * styleableB holds one id, so only index 0 reads it. The same id is also first in styleableE1
     * and styleableUpperJ1, each a separate array object.
     */
    public static int[] styleableB = {16842931};
    /**
     * styleableC's single id also appears at position 11 of styleableZ0 and at position 0 of
     * styleableUpperV.
     */
    public static int[] styleableC = {16843071};
    /**
     * styleableD has length 0. A loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableD = {};
    /**
     * styleableE shares its first two ids with styleableA at the same positions 0 and 1. Its last
     * id, 2130969720, is at position 5 here but at 28 in styleableA.
     */
    public static int[] styleableE = {2130968642,2130968650,2130968791,2130969074,2130969574,2130969720};
    public static int[] styleableF = {2130968974,2130969119};
    public static int[] styleableG = {16842994,2130968706,2130968709,2130969254,2130969255,2130969394,2130969517,2130969523};
    /**
     * styleableH holds the same six ids, in the same order, as styleableZ4. The two initializers
     * still create two distinct arrays, so writing into one leaves the other unchanged.
     */
    public static int[] styleableH = {16843036,16843156,16843157,16843158,16843532,16843533};
    /**
     * The id 16843161 is at position 1 in styleableI, at position 0 in styleableJ, and is the only
     * element of styleableUpperA4. One id is thus reached through different index values depending
     * on the array.
     */
    public static int[] styleableI = {16842960,16843161};
    public static int[] styleableJ = {16843161,16843849,16843850,16843851};
    public static int[] styleableK = {16842964,16843919,16844096,2130968949,2130968975,2130969238,2130969239,2130969560};
    public static int[] styleableL = {2130969551,2130969552,2130969556,2130969557};
    public static int[] styleableM = {2130969234,2130969235,2130969236};
    /**
     * styleableN, like styleableD, is empty, so reading any position throws and iterating it
     * yields nothing.
     */
    public static int[] styleableN = {};
    public static int[] styleableO = {16843033,2130969541,2130969704,2130969705};
    public static int[] styleableP = {16843074,2130969700,2130969701,2130969702};
    /**
     * styleableQ begins with 16842804, which is also at position 0 of styleableR, styleableUpperX,
     * styleableK6, styleableP6 and styleableR3. For that one id, index 0 serves all six arrays,
     * but their later positions differ.
     */
    public static int[] styleableQ = {16842804,16843117,16843118,16843119,16843120,16843666,16843667};
    /**
     * styleableR has 22 elements, positions 0 to 21. The ids 2130969044, 2130969053, 2130969616
     * and 2130969671 sit at 16, 17, 20 and 21 here, but at 12 to 15 in styleableUpperG4.
     */
    public static int[] styleableR = {16842804,2130968636,2130968637,2130968638,2130968639,2130968640,2130968929,2130968930,
                                     2130968931,2130968932,2130968934,2130968935,2130968936,2130968937,2130968953,2130969006,
                                     2130969044,2130969053,2130969163,2130969241,2130969616,2130969671};
    /**
     * styleableS is the longest array here at 127 elements, positions 0 to 126, so every index
     * field value shown, the largest being 66, is within its bounds.
     */
    public static int[] styleableS = {16842839,16842926,2130968578,2130968579,2130968580,2130968581,2130968582,2130968583,
                                     2130968584,2130968585,2130968586,2130968587,2130968588,2130968589,2130968590,2130968592,
                                     2130968593,2130968594,2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,
                                     2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,
                                     2130968609,2130968610,2130968614,2130968615,2130968616,2130968617,2130968618,2130968633,
                                     2130968679,2130968698,2130968699,2130968700,2130968701,2130968702,2130968711,2130968712,
                                     2130968738,2130968749,2130968804,2130968805,2130968806,2130968808,2130968809,2130968810,
                                     2130968811,2130968829,2130968831,2130968842,2130968870,2130968912,2130968913,2130968914,
                                     2130968918,2130968923,2130968941,2130968943,2130968946,2130968947,2130968948,2130969087,
                                     2130969105,2130969250,2130969251,2130969252,2130969253,2130969256,2130969257,2130969258,
                                     2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969425,2130969426,
                                     2130969427,2130969447,2130969449,2130969463,2130969465,2130969466,2130969467,2130969491,
                                     2130969492,2130969493,2130969494,2130969533,2130969534,2130969581,2130969639,2130969641,
                                     2130969642,2130969643,2130969645,2130969646,2130969647,2130969648,2130969659,2130969660,
                                     2130969723,2130969724,2130969726,2130969727,2130969764,2130969778,2130969779,2130969780,
                                     2130969781,2130969782,2130969783,2130969784,2130969785,2130969786,2130969787};
    public static int[] styleableT = {2130968644,2130968654,2130968655,2130968657,2130968658,2130968659,2130969089,2130969090,
                                     2130969326,2130969406,2130969762,2130969763};
    public static int[] styleableU = {16843065,2130969079,2130969114,2130969338,2130969510,2130969512,2130969735,2130969738,
                                     2130969743};
    /**
     * styleableV has 16 elements. Its ids 2130969418, 2130969420 and 2130969421 sit at positions
     * 12 to 14, while styleableX carries the same three at 16 to 18.
     */
    public static int[] styleableV = {2130968652,2130968949,2130968992,2130968993,2130968994,2130968995,2130968996,2130968997,
                                     2130968998,2130969082,2130969334,2130969399,2130969418,2130969420,2130969421,2130969477};
    public static int[] styleableW = {16843072,2130969129};
    /**
     * styleableX has 22 elements. Its positions 13 to 19 hold, in order, the seven ids that make
     * up styleableUpperB1, so the id at position 13 here is found at position 0 there.
     */
    public static int[] styleableX = {16843039,16843040,16843840,2130968652,2130968666,2130968667,2130968668,2130968669,
                                     2130968670,2130968672,2130968673,2130968674,2130969068,2130969270,2130969271,2130969272,
                                     2130969418,2130969420,2130969421,2130969424,2130969498,2130969506};
    public static int[] styleableUpperT = {2130968619};
    public static int[] styleableUpperU = {2130969462,2130969509};
    /**
     * styleableUpperV has 13 elements, and its last five ids also appear in styleableJ4. For
     * example, 2130968864 is at position 10 here but at 3 in styleableJ4.
     */
    public static int[] styleableUpperV = {16843071,16843072,2130968715,2130968716,2130968717,2130968719,2130968720,2130968721,
                                          2130968861,2130968862,2130968864,2130968865,2130968867};
    public static int[] styleableUpperW = {16843016,2130968735,2130968736,2130968737};
    /**
     * styleableUpperX has 42 elements, so positions 0 to 41 are valid.
     */
    public static int[] styleableUpperX = {16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130968741,
                                          2130968742,2130968746,2130968747,2130968750,2130968751,2130968752,2130968754,2130968755,
                                          2130968756,2130968757,2130968758,2130968759,2130968760,2130968765,2130968766,2130968767,
                                          2130968769,2130968784,2130968785,2130968786,2130968787,2130968788,2130968789,2130968790,
                                          2130968964,2130969080,2130969093,2130969097,2130969479,2130969498,2130969506,2130969514,
                                          2130969661,2130969678};
    /**
     * styleableM0 holds 2130969495 and 2130969525 at positions 4 and 6. In styleableU2 they sit at
     * 1 and 2, after an id that M0 does not contain.
     */
    public static int[] styleableM0 = {2130968740,2130968761,2130968762,2130968763,2130969495,2130969524,2130969525};
    public static int[] styleableN0 = {2130969115,2130969117,2130969118};
    public static int[] styleableO0 = {2130968780,2130968783};
    /**
     * styleableR0 has three elements, and its middle id 2130969309 is the only element of
     * styleableUpperP3.
     */
    public static int[] styleableR0 = {2130968781,2130969309,2130969496};
    /**
     * styleableV0 has 24 elements, positions 0 to 23.
     */
    public static int[] styleableV0 = {2130968795,2130968796,2130968797,2130968868,2130968977,2130968978,2130968979,2130968980,
                                      2130968981,2130968982,2130968983,2130968984,2130968991,2130969055,2130969329,2130969486,
                                      2130969488,2130969561,2130969706,2130969708,2130969709,2130969716,2130969719,2130969722};
    public static int[] styleableW0 = {2130969172,2130969173};
    public static int[] styleableX0 = {16843173,16843551,16844359,2130968620,2130969159};
    /**
     * styleableY0 and styleableT2 share their ids at positions 0 and 1. Their shared id 2130968713
     * is at 2 here but at 5 in styleableT2.
     */
    public static int[] styleableY0 = {16843015,2130968703,2130968713,2130968714};
    /**
     * styleableZ0 has 124 elements. Through position 12 it matches styleableC1, but C1 then
     * inserts two ids, so 16843551 is at 13 here and at 15 there.
     */
    public static int[] styleableZ0 = {16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,
                                      16843002,16843039,16843040,16843071,16843072,16843551,16843552,16843553,
                                      16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843701,
                                      16843702,16843770,16843840,2130968623,2130968624,2130968661,2130968662,2130968663,
                                      2130968734,2130968850,2130968851,2130968928,2130969024,2130969025,2130969026,2130969027,
                                      2130969028,2130969029,2130969030,2130969031,2130969032,2130969033,2130969034,2130969035,
                                      2130969036,2130969038,2130969039,2130969040,2130969041,2130969042,2130969070,2130969174,
                                      2130969175,2130969176,2130969177,2130969178,2130969179,2130969180,2130969181,2130969182,
                                      2130969183,2130969184,2130969185,2130969186,2130969187,2130969188,2130969189,2130969190,
                                      2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,2130969197,2130969198,
                                      2130969199,2130969200,2130969201,2130969202,2130969203,2130969204,2130969205,2130969206,
                                      2130969207,2130969208,2130969209,2130969210,2130969211,2130969212,2130969213,2130969214,
                                      2130969215,2130969216,2130969217,2130969218,2130969219,2130969221,2130969222,2130969223,
                                      2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969232,2130969237,
                                      2130969388,2130969389,2130969433,2130969440,2130969445,2130969457,2130969458,2130969459,
                                      2130969746,2130969748,2130969750,2130969769};
    /**
     * styleableA1 has 115 elements, positions 0 to 114. It is the fourth longest array here, after
     * styleableS, styleableZ0 and styleableC1.
     */
    public static int[] styleableA1 = {16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,
                                      16842997,16842998,16842999,16843000,16843001,16843002,16843039,16843040,
                                      16843071,16843072,16843699,16843700,16843701,16843702,16843840,16844091,
                                      16844092,2130968661,2130968662,2130968663,2130968734,2130968773,2130968774,2130968775,
                                      2130968776,2130968777,2130968847,2130968850,2130968851,2130969024,2130969025,2130969026,
                                      2130969027,2130969028,2130969029,2130969030,2130969031,2130969032,2130969033,2130969034,
                                      2130969035,2130969036,2130969038,2130969039,2130969040,2130969041,2130969042,2130969070,
                                      2130969166,2130969174,2130969175,2130969176,2130969177,2130969178,2130969179,2130969180,
                                      2130969181,2130969182,2130969183,2130969184,2130969185,2130969186,2130969187,2130969188,
                                      2130969189,2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,
                                      2130969197,2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,2130969204,
                                      2130969205,2130969206,2130969207,2130969208,2130969209,2130969210,2130969211,2130969212,
                                      2130969213,2130969214,2130969215,2130969216,2130969217,2130969218,2130969219,2130969221,
                                      2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,
                                      2130969232,2130969233,2130969237};
    public static int[] styleableB1 = {2130968853,2130969444};
    /**
     * styleableC1 has 122 elements, positions 0 to 121.
     */
    public static int[] styleableC1 = {16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,
                                      16843002,16843039,16843040,16843071,16843072,16843189,16843190,16843551,
                                      16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,
                                      16843560,16843701,16843702,16843770,16843840,2130968623,2130968624,2130968661,
                                      2130968662,2130968663,2130968734,2130968846,2130968850,2130968851,2130968911,2130968928,
                                      2130969024,2130969025,2130969026,2130969027,2130969028,2130969029,2130969030,2130969031,
                                      2130969032,2130969033,2130969034,2130969035,2130969036,2130969038,2130969039,2130969040,
                                      2130969041,2130969042,2130969070,2130969174,2130969175,2130969176,2130969177,2130969178,
                                      2130969179,2130969180,2130969181,2130969182,2130969183,2130969184,2130969185,2130969186,
                                      2130969187,2130969188,2130969189,2130969190,2130969191,2130969193,2130969194,2130969195,
                                      2130969196,2130969197,2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,
                                      2130969204,2130969205,2130969206,2130969207,2130969208,2130969209,2130969210,2130969211,
                                      2130969212,2130969213,2130969214,2130969216,2130969217,2130969218,2130969219,2130969221,
                                      2130969222,2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,
                                      2130969232,2130969237,2130969388,2130969389,2130969433,2130969440,2130969445,2130969459,
                                      2130969748,2130969750};
    public static int[] styleableD1 = {2130969158,2130969559};
    public static int[] styleableE1 = {16842931,2130969169,2130969170,2130969171,2130969220,2130969230,2130969231};
    public static int[] styleableF1 = {2130968631,2130968892,2130968893,2130968894,2130968895,2130968896,2130968897,2130968899,
                                      2130968900,2130968901,2130969336};
    public static int[] styleableG1 = {2130968629,2130968630,2130968660,2130968803,2130968933,2130969067,2130969532,2130969685};
    public static int[] styleableH1 = {2130968949};
    public static int[] styleableI1 = {2130968794,2130968949,2130968985,2130969080,2130969514,2130969518};
    /**
     * styleableJ1 holds two consecutive ids; its position 0 id is also the lone element of
     * styleableN1.
     */
    public static int[] styleableJ1 = {2130968664,2130968665};
    public static int[] styleableM1 = {16842766,2130968652,2130968653,2130968678,2130968949,2130968964,2130968999,2130969000,
                                      2130969080,2130969091,2130969328,2130969454,2130969479,2130969498,2130969506,2130969514,
                                      2130969757};
    public static int[] styleableN1 = {2130968664};
    public static int[] styleableP1 = {2130969146,2130969244};
    public static int[] styleableQ1 = {2130969045,2130969046,2130969047,2130969048,2130969049,2130969050,2130969051};
    public static int[] styleableR1 = {16844082,16844083,16844095,16844143,16844144,2130969043,2130969052,2130969053,
                                      2130969054,2130969755};
    public static int[] styleableS1 = {16843017,16843264,2130969056};
    /**
     * styleableW1 and styleableX1 share 16842755 at position 0. Because X1 lacks 16842960, the id
     * 16842961 is at 2 in W1 but at 1 in X1.
     */
    public static int[] styleableW1 = {16842755,16842960,16842961};
    public static int[] styleableX1 = {16842755,16842961};
    public static int[] styleableY1 = {16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,
                                      16844048,16844049,16844050,16844051};
    /**
     * styleableZ1's first id, 16843173, also opens styleableX0 but sits at position 2 in
     * styleableUpperG3.
     */
    public static int[] styleableZ1 = {16843173,16844052};
    public static int[] styleableUpperA1 = {2130968622,2130968675,2130968697,2130968869,2130968889,2130969107,2130969108,
                                           2130969109,2130969111,2130969416,2130969481,2130969482,2130969483,2130969771};
    public static int[] styleableUpperB1 = {2130969270,2130969271,2130969272,2130969418,2130969420,2130969421,2130969424};
    public static int[] styleableUpperC1 = {16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,
                                           16843559,16843560,16843770,16843840,2130968891,2130969063,2130969388,2130969390,
                                           2130969746,2130969748,2130969750};
    /**
     * styleableUpperD1 and styleableUpperF1 each have 21 elements and match through position 15.
     * After that, D1 runs 2130969773 to 2130969777 while F1 runs 2130969772 to 2130969776, so
     * 2130969773 is at 16 in D1 and at 17 in F1.
     */
    public static int[] styleableUpperD1 = {16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,
                                           16843770,16843840,2130968891,2130969063,2130969388,2130969390,2130969748,2130969750,
                                           2130969773,2130969774,2130969775,2130969776,2130969777};
    public static int[] styleableUpperE1 = {2130968891,2130968928,2130969063,2130969156,2130969390,2130969433,2130969435,
                                           2130969436,2130969437,2130969438,2130969526,2130969748};
    public static int[] styleableUpperF1 = {16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,
                                           16843770,16843840,2130968891,2130969063,2130969388,2130969390,2130969748,2130969750,
                                           2130969772,2130969773,2130969774,2130969775,2130969776};
    public static int[] styleableUpperG1 = {2130969063,2130969390,2130969391,2130969392,2130969408,2130969410,2130969411,
                                           2130969752,2130969753,2130969754,2130969766,2130969767,2130969768};
    /**
     * styleableUpperH1 has 76 elements, positions 0 to 75.
     */
    public static int[] styleableUpperH1 = {16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,
                                           16843702,2130968661,2130968662,2130968663,2130968734,2130968850,2130968851,2130969070,
                                           2130969174,2130969175,2130969176,2130969177,2130969178,2130969179,2130969180,2130969181,
                                           2130969182,2130969183,2130969184,2130969185,2130969186,2130969187,2130969188,2130969189,
                                           2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,2130969197,
                                           2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,2130969204,2130969205,
                                           2130969206,2130969207,2130969209,2130969210,2130969211,2130969212,2130969213,2130969214,
                                           2130969215,2130969216,2130969217,2130969218,2130969219,2130969221,2130969222,2130969223,
                                           2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969232,2130969237,
                                           2130969327,2130969331,2130969337,2130969341};
    public static int[] styleableUpperI1 = {16842927,16842948,16843046,16843047,16843048,2130968916,2130968921,2130969332,
                                           2130969513};
    public static int[] styleableUpperJ1 = {16842931,16842996,16842997,16843137};
    public static int[] styleableUpperK1 = {2130969112,2130969116};
    public static int[] styleableUpperL1 = {16843436,16843437};
    /**
     * styleableUpperM1's four ids are consecutive integers, so position i holds 2130968645 plus i.
     * styleableQ1, styleableUpperR1 and styleableUpperA3 follow the same pattern from their own
     * first ids.
     */
    public static int[] styleableUpperM1 = {2130968645,2130968646,2130968647,2130968648};
    public static int[] styleableUpperR1 = {2130969281,2130969282,2130969283,2130969284,2130969285,2130969286};
    public static int[] styleableUpperS1 = {16843296,16843916,2130969519,2130969520,2130969521,2130969522};
    public static int[] styleableUpperZ1 = {16842964,16843191,16843192,16843193,16843194,16843237,2130968652,2130968653,
                                           2130968877,2130968949,2130969092,2130969094,2130969095,2130969096,2130969098,2130969099,
                                           2130969479,2130969498,2130969506,2130969562,2130969563,2130969721};
    public static int[] styleableU2 = {2130968739,2130969495,2130969525};
    public static int[] styleableY2 = {16843277,2130968902,2130968903,2130968904,2130968905,2130969405,2130969464,2130969788,
                                      2130969789,2130969790};
    public static int[] styleableH2 = {16843191,16843192,16843193,16843194,2130969127,2130969139,2130969140,2130969147,
                                      2130969148,2130969152};
    public static int[] styleableS2 = {16843237,2130968718,2130968741,2130968743,2130968744,2130968745,2130968746,2130969479,
                                      2130969498,2130969506,2130969553,2130969562,2130969563};
    /**
     * styleableT2 has 11 elements. styleableG3 holds T2's ids from positions 5 and 10, and
     * styleableUpperD4 holds only the id from position 10.
     */
    public static int[] styleableT2 = {16843015,2130968703,2130968705,2130968707,2130968708,2130968713,2130968733,2130968748,
                                      2130968965,2130968971,2130969758};
    public static int[] styleableE3 = {2130969554,2130969555};
    public static int[] styleableF3 = {2130968917,2130968919,2130968920,2130968922,2130969164};
    public static int[] styleableG3 = {2130968713,2130969758};
    /**
     * The pair in styleableJ3 appears in other arrays at other positions, for example 8 and 9 in
     * styleableM4 and 7 and 8 in styleableJ4.
     */
    public static int[] styleableJ3 = {2130969498,2130969506};
    public static int[] styleableM3 = {2130969688,2130969689,2130969690,2130969739,2130969740,2130969741};
    /**
     * styleableN3 and styleableR3 differ only in their first id. Positions 1 and 2 hold the same
     * two ids in both, so indexes 1 and 2 read the same values from either array.
     */
    public static int[] styleableN3 = {16843958,16844159,2130969241};
    public static int[] styleableR3 = {16842804,16844159,2130969241};
    public static int[] styleableV3 = {2130968782,2130969157};
    public static int[] styleableW3 = {2130969266,2130969268,2130969399,2130969571,2130969707};
    public static int[] styleableX3 = {16842766,16842960,16843156,16843230,16843231,16843232};
    /**
     * styleableY3 has 23 elements, positions 0 to 22.
     */
    public static int[] styleableY3 = {16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,
                                      16843234,16843235,16843236,16843237,16843375,2130968591,2130968611,2130968613,
                                      2130968621,2130968854,2130969098,2130969099,2130969407,2130969511,2130969729};
    public static int[] styleableZ3 = {16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969453,2130969564};
    public static int[] styleableUpperA3 = {2130969342,2130969343,2130969344,2130969345,2130969346,2130969347};
    public static int[] styleableUpperB3 = {2130968623,2130968624,2130968928,2130969387,2130969389,2130969433,2130969457,
                                           2130969458,2130969459,2130969748};
    public static int[] styleableUpperC3 = {2130969409,2130969412};
    public static int[] styleableUpperD3 = {2130968627,2130968890,2130969166,2130969348,2130969388,2130969515};
    public static int[] styleableUpperE3 = {2130968906,2130969167};
    public static int[] styleableUpperF3 = {2130969613,2130969614,2130969615};
    public static int[] styleableUpperG3 = {16843093,16843097,16843173,2130969269,2130969498};
    public static int[] styleableUpperH3 = {2130968652,2130968949,2130969125,2130969126,2130969131,2130969132,2130969136,
                                           2130969137,2130969138,2130969150,2130969151,2130969152,2130969162,2130969333};
    public static int[] styleableUpperI3 = {2130969073,2130969134,2130969335,2130969418,2130969424};
    /**
     * styleableUpperJ3 has 35 elements, positions 0 to 34.
     */
    public static int[] styleableUpperJ3 = {16842931,16842964,16842973,16843039,2130968681,2130968919,2130968920,2130968939,
                                           2130968949,2130969073,2130969126,2130969128,2130969130,2130969131,2130969132,2130969133,
                                           2130969138,2130969139,2130969140,2130969141,2130969142,2130969143,2130969144,2130969145,
                                           2130969149,2130969152,2130969153,2130969333,2130969498,2130969506,2130969565,2130969566,
                                           2130969567,2130969568,2130969730};
    public static int[] styleableUpperK3 = {2130968779,2130969612};
    public static int[] styleableUpperL3 = {2130968632,2130968925,2130968926,2130968927,2130969240,2130969323,2130969330,
                                           2130969393,2130969403,2130969414,2130969480,2130969536,2130969537,2130969538,2130969539,
                                           2130969540,2130969731,2130969732,2130969733};
    public static int[] styleableUpperM3 = {16843126,16843465,2130969415};
    public static int[] styleableUpperN3 = {2130969550};
    public static int[] styleableUpperO3 = {16842972,16843551,2130969208,2130969388,2130969769};
    public static int[] styleableUpperP3 = {2130969309};
    public static int[] styleableUpperR3 = {2130969339,2130969761};
    public static int[] styleableUpperS3 = {2130969417,2130969423};
    public static int[] styleableUpperT3 = {16842948,16842987,16842993,2130969001,2130969002,2130969003,2130969004,
                                           2130969005,2130969168,2130969478,2130969531,2130969542};
    public static int[] styleableUpperU3 = {2130969120};
    public static int[] styleableUpperV3 = {2130968671};
    public static int[] styleableUpperX3 = {16842970,16843039,16843296,16843364,2130968784,2130968845,2130968907,2130969069,
                                           2130969100,2130969165,2130969460,2130969461,2130969489,2130969490,2130969569,2130969578,
                                           2130969770};
    /**
     * styleableUpperY3 has ten elements that rise by one, except for a step of two from 2130968876
     * to 2130968878.
     */
    public static int[] styleableUpperY3 = {2130968872,2130968873,2130968874,2130968875,2130968876,2130968878,2130968879,
                                           2130968880,2130968881,2130968882};
    public static int[] styleableJ4 = {2130968861,2130968862,2130968863,2130968864,2130968865,2130968866,2130968867,
                                      2130969498,2130969506,2130969562,2130969563};
    public static int[] styleableK4 = {16842766,16842788,16843078,16843486,16843487,2130969071,2130969072,2130969160,
                                      2130969161,2130969686,2130969687,2130969691,2130969692,2130969693,2130969697,2130969698,
                                      2130969699,2130969703,2130969735,2130969736,2130969737,2130969742};
    public static int[] styleableL4 = {2130969528,2130969529,2130969530};
    public static int[] styleableM4 = {16843039,2130968612,2130968625,2130968649,2130968652,2130968653,2130968949,2130969324,
                                      2130969498,2130969506};
    public static int[] styleableX4 = {16842930,16843126,16843131,16843362,2130969448};
    public static int[] styleableY4 = {16842960,2130968852};
    public static int[] styleableZ4 = {16843036,16843156,16843157,16843158,16843532,16843533};
    public static int[] styleableUpperA4 = {16843161};
    public static int[] styleableUpperB4 = {2130968908};
    public static int[] styleableUpperC4 = {16843044,16843045,16843074,2130969516,2130969535,2130969579,2130969580,2130969582,
                                           2130969694,2130969695,2130969696,2130969734,2130969744,2130969745};
    public static int[] styleableUpperD4 = {2130969758};
    public static int[] styleableUpperE4 = {16842754,16842994,16843087};
    /**
     * styleableUpperF4 has 26 elements, positions 0 to 25.
     */
    public static int[] styleableUpperF4 = {2130969584,2130969585,2130969586,2130969587,2130969588,2130969589,2130969590,
                                           2130969591,2130969592,2130969593,2130969594,2130969595,2130969596,2130969597,2130969598,
                                           2130969599,2130969600,2130969601,2130969602,2130969603,2130969604,2130969605,2130969607,
                                           2130969609,2130969610,2130969611};
    /**
     * styleableUpperG4 has 16 elements, positions 0 to 15.
     */
    public static int[] styleableUpperG4 = {16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,
                                           16843107,16843108,16843692,16844165,2130969044,2130969053,2130969616,2130969671};
    public static int[] styleableUpperU4 = {2130969666};
    /**
     * styleableUpperW4 has 67 elements, exactly enough for the largest index field value, 66, to
     * reach its last position. With one element fewer, that index would fall past the end.
     */
    public static int[] styleableUpperW4 = {16842766,16842906,16843039,16843071,16843088,16843095,16843098,2130968686,
                                           2130968687,2130968688,2130968689,2130968690,2130968691,2130968692,2130968693,2130968694,
                                           2130968695,2130968696,2130968883,2130968884,2130968885,2130968886,2130968887,2130968888,
                                           2130968955,2130968956,2130968957,2130968958,2130968959,2130968960,2130968966,2130968967,
                                           2130968968,2130968969,2130968970,2130968972,2130968973,2130968976,2130969075,2130969076,
                                           2130969077,2130969078,2130969083,2130969084,2130969085,2130969086,2130969428,2130969429,
                                           2130969430,2130969431,2130969432,2130969441,2130969442,2130969443,2130969450,2130969451,
                                           2130969452,2130969498,2130969506,2130969544,2130969545,2130969546,2130969547,2130969548,
                                           2130969575,2130969576,2130969577};
    public static int[] styleableK6 = {16842804,2130968962,2130968963};
    /**
     * styleableO6 has 30 elements, positions 0 to 29.
     */
    public static int[] styleableO6 = {16842927,16843072,2130968704,2130968792,2130968793,2130968855,2130968856,2130968857,
                                      2130968858,2130968859,2130968860,2130969265,2130969267,2130969325,2130969333,2130969397,
                                      2130969398,2130969448,2130969570,2130969572,2130969573,2130969706,2130969710,2130969711,
                                      2130969712,2130969713,2130969714,2130969715,2130969717,2130969718};
    public static int[] styleableP6 = {16842804,16842904,16842965,16842998,16843071,16843072,16843087,2130968652};
    public static int[] styleableQ6 = {16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,
                                      16843560,16843770,16843840,2130969746};
    public static int[] styleableR6 = {16842960,2130968641,2130968848,2130968849,2130968944,2130969167,2130969385,2130969433,
                                      2130969543,2130969747,2130969749};
    public static int[] styleableS6 = {2130968852,2130969473,2130969474,2130969475,2130969476};
    public static int[] styleableT6 = {16842752,16842970,2130969419,2130969422,2130969684};
    public static int[] styleableU6 = {16842964,2130968652,2130968653};
    /**
     * styleableV6 holds one id, so its only valid index is 0.
     */
    public static int[] styleableV6 = {16842948};
    /**
     * styleableW6 has three elements. Its first id, 16842960, also opens styleableI, styleableR6
     * and styleableY4.
     */
    public static int[] styleableW6 = {16842960,16842994,16842995};
}
