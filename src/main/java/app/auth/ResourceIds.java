package app.auth;

// Resource id values; each field is named after its hexadecimal value.
public abstract class ResourceIds {
    /**
     * Keep each field name matching its value when editing either.
     */
    public static int resource7f07008a = 2131165322;
    public static int resource7f0700b8 = 2131165368;
}
