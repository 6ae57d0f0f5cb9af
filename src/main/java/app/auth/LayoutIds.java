/*
 * Layout id constants held as static int fields of an abstract class with no other members, read
 * by name such as LayoutIds.layout7f0c001c. Because the fields are not final, they are not
 * compile-time constants and cannot be used as switch case labels.
 */
package app.auth;

// Layout id values; each field is named after its hexadecimal value.
public abstract class LayoutIds {
    public static int layout7f0c001c = 2131492892;
    public static int layout7f0c001d = 2131492893;
    public static int layout7f0c001f = 2131492895;
    public static int layout7f0c0030 = 2131492912;
    public static int layout7f0c0031 = 2131492913;
    public static int layout7f0c0032 = 2131492914;
    public static int layout7f0c0033 = 2131492915;
    public static int layout7f0c0034 = 2131492916;
    public static int layout7f0c0035 = 2131492917;
    public static int layout7f0c0036 = 2131492918;
    public static int layout7f0c0037 = 2131492919;
    public static int layout7f0c0072 = 2131492978;
}
