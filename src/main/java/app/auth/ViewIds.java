/*
 * View id constants held as static int fields of an abstract class with no other members, read by
 * name such as ViewIds.view7f090113. The fields are not final, so they are not compile-time
 * constants: they cannot serve as switch case labels, and each read fetches the current field
 * value rather than an inlined number. The class has no logic and no lookup from a value back to
 * its name.
 */
package app.auth;

// View id values; each field is named after its hexadecimal value.
public abstract class ViewIds {
    /**
     * This first group runs in ascending name order, from view7f090113 through view7f090204.
     */
    public static int view7f090113 = 2131296531;
    public static int view7f090114 = 2131296532;
    public static int view7f090115 = 2131296533;
    public static int view7f090116 = 2131296534;
    public static int view7f090118 = 2131296536;
    public static int view7f090133 = 2131296563;
    public static int view7f090134 = 2131296564;
    public static int view7f090135 = 2131296565;
    public static int view7f090163 = 2131296611;
    public static int view7f090164 = 2131296612;
    public static int view7f090165 = 2131296613;
    public static int view7f09016d = 2131296621;
    public static int view7f090181 = 2131296641;
    public static int view7f090184 = 2131296644;
    public static int view7f090185 = 2131296645;
    public static int view7f0901a6 = 2131296678;
    public static int view7f0901a7 = 2131296679;
    public static int view7f0901a8 = 2131296680;
    public static int view7f0901a9 = 2131296681;
    public static int view7f0901cd = 2131296717;
    public static int view7f0901d8 = 2131296728;
    public static int view7f0901f2 = 2131296754;
    public static int view7f0901f3 = 2131296755;
    public static int view7f0901f4 = 2131296756;
    public static int view7f090202 = 2131296770;
    public static int view7f090204 = 2131296772;

    /**
     * From here the order is mixed: names below view7f090113 alternate with names from
     * view7f090214 upward. Anyone looking for an id should scan the whole list rather than stop at
     * the first larger name.
     */
    public static int view7f09003d = 2131296317;
    public static int view7f090214 = 2131296788;
    public static int view7f090040 = 2131296320;
    public static int view7f090215 = 2131296789;
    public static int view7f090041 = 2131296321;
    public static int view7f090216 = 2131296790;
    public static int view7f090047 = 2131296327;
    public static int view7f090219 = 2131296793;
    public static int view7f090048 = 2131296328;
    public static int view7f09021a = 2131296794;
    public static int view7f090049 = 2131296329;
    public static int view7f09005a = 2131296346;
    public static int view7f09005b = 2131296347;
    public static int view7f09006b = 2131296363;
    public static int view7f09007e = 2131296382;
    public static int view7f09008b = 2131296395;
    public static int view7f09009c = 2131296412;
    public static int view7f09009d = 2131296413;
    public static int view7f09009e = 2131296414;
    public static int view7f0900ef = 2131296495;
    public static int view7f0900f0 = 2131296496;
    public static int view7f0900f2 = 2131296498;
    public static int view7f0900f6 = 2131296502;
    public static int view7f0900f7 = 2131296503;
    public static int view7f0900f8 = 2131296504;
    public static int view7f090100 = 2131296512;
    public static int view7f09010b = 2131296523;
    public static int view7f09010c = 2131296524;
    public static int view7f09010e = 2131296526;
    public static int view7f090110 = 2131296528;
    /**
     * Last field. Nothing in the class depends on declaration order, so a new id can go in either
     * group.
     */
    public static int view7f090112 = 2131296530;
}
