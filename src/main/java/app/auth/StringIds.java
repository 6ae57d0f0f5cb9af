package app.auth;

// String resource ids, named after their use.
public abstract class StringIds {
    /**
     * Not final, so these are not compile-time constants.
     */
    public static int shownMessagesKey = R.string.shown_messages_key;
    public static int serviceBreakTitle = R.string.service_break_title;
    public static int serviceBreakMessage = R.string.service_break_message;
    public static int serviceMessageTitle = R.string.service_message_title;

    public static int prefsName = R.string.prefs_name;
    public static int savedBreakKey = R.string.saved_break_key;
    public static int pushTokenKey = R.string.push_token_key;

    public static int mainChannelId = R.string.main_channel_id;
    public static int mainChannelName = R.string.main_channel_name;
    public static int mainChannelDescription = R.string.main_channel_description;
    public static int secondaryChannelId = R.string.secondary_channel_id;
    public static int secondaryChannelName = R.string.secondary_channel_name;
    public static int secondaryChannelDescription = R.string.secondary_channel_description;

    public static int updateTitle = R.string.update_title;
    public static int apiUnsupportedMessage = R.string.api_unsupported_message;
    public static int requiredUpdateMessage = R.string.required_update_message;
    public static int nagTitle = R.string.nag_title;
    public static int nagMessage = R.string.nag_message;
    public static int messagesTitle = R.string.messages_title;

    public static int providedByTitle = R.string.provided_by_title;
    public static int providedBySubtitle = R.string.provided_by_subtitle;

    public static int toolbarTitle = R.string.customer_domain_title;
    public static int allSectionTitle = R.string.all_section_title;
    public static int recentSectionTitle = R.string.recent_section_title;
    public static int resultCountDescription = R.string.result_count_description;
    public static int noResultsTitle = R.string.no_results_title;
    public static int noResultsHint = R.string.no_results_hint;
    public static int loadError = R.string.load_error;
    public static int errorDialogButton = R.string.ok;

    public static int storagePermissionMessage = R.string.storage_permission_message;
}
