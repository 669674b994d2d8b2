/*
 * Builds a diff view of the app configuration inside a tree of typed settings fields, using two
 * configuration DTOs. Scalar leaves receive values taken from the outdated DTO, while their
 * present flags come from the actual DTO, so the tree shows old values under the new presence
 * pattern. The one static method walks the tree from the top down. For each strict object node it
 * fetches the node, takes the matching sub-object from both DTOs, flags the node from the actual
 * parent's has-method, and then fills the node's leaves through the typed accessor that matches
 * each getter. Free-object nodes get one child per key of an outdated map. The caller's tree is
 * changed in place and nothing is returned.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * Has no fields and no instance methods, so it keeps no state between calls. Calls on different
 * trees do not interact. A second call on the same tree sets its scalar leaves again from whatever
 * DTOs that call receives.
 */
public class ConfigSettingsMapper {

    // Each field takes its value from "outdated" and its presence flag from "actual".
    @SuppressWarnings("unchecked")
    public static void writeConfigDiff(StrictObjectField fmConfigFields, DTOConfiguration outdated, DTOConfiguration actual) {
        // Worked example. Suppose outdated holds segment "A" and actual has no segment: the leaf
        // ends up holding "A" but flagged absent. If both DTOs hold a segment, the leaf holds "A"
        // and is flagged present even when actual's value differs, because no getter value from
        // actual is ever read. Only its has-methods are consulted.
        fmConfigFields.getField("segment").asString().setValue(outdated.getSegment());
        // setPresent always follows setValue for the same leaf. That makes actual's has-method the
        // last write to the leaf's presence, whatever setValue may do to the flag. Reversing the
        // pair would give setValue the final say over presence.
        fmConfigFields.getField("segment").setPresent(actual.hasSegment());
        // segments is a free object. Its children are not looked up by fixed names; they are
        // created below with addField, one per entry of the outdated map, so the set of child keys
        // depends on the data passed in.
        final FreeObjectField segments = fmConfigFields.getField("segments").asFreeObject();
        // The container's flag has to be set before the loop starts, because the loop body reads
        // it back through isPresent() for every entry. If this line moved after the loop, each
        // entry would copy whatever flag the container held from an earlier state of the tree.
        segments.setPresent(actual.hasSegments());
        // Only keys from outdated's map are added; a key found only in actual's map gets no child
        // at all. Example: outdated segments {a: "1", b: "2"} with actual.hasSegments() false adds
        // a and b with their values, both flagged absent. An empty outdated map adds nothing, and
        // only the container flag is written.
        for (Map.Entry<String, String> entry : outdated.getSegments().entrySet()) {
            // addField returns the new child, which is typed as a string leaf and given the
            // outdated value in one chain. The next line then finds the same child again by key to
            // set its flag, so the key used in both calls must be identical.
            segments.addField(entry.getKey()).asString().setValue(entry.getValue());
            segments.getField(entry.getKey()).setPresent(segments.isPresent());
        }
        // config_v and cond_s are plain top-level string leaves handled exactly like segment: the
        // value comes from outdated, presence comes from actual, and there is no link to the
        // segments map above.
        fmConfigFields.getField("config_v").asString().setValue(outdated.getConfigV());
        fmConfigFields.getField("config_v").setPresent(actual.hasConfigV());
        fmConfigFields.getField("cond_s").asString().setValue(outdated.getCondS());
        fmConfigFields.getField("cond_s").setPresent(actual.hasCondS());
        // configFields is the handle for the whole config subtree. Every later top-level setting
        // and every nested group is reached through it, so it is fetched once here and reused
        // rather than looked up again for each leaf.
        final StrictObjectField configFields = fmConfigFields.getField("config").asStrictObject();
        // Both Config objects are read unconditionally. The config node's flag below depends on
        // actual.hasConfig(), but every leaf under config still reads configOutdated and
        // configActual whatever that flag turns out to be.
        DTOConfiguration.Config configOutdated = outdated.getConfig();
        DTOConfiguration.Config configActual = actual.getConfig();
        // Child flags below come from their own has-methods on configActual or deeper objects,
        // never from this flag. So a child can be flagged present while config itself is flagged
        // absent, whenever the actual Config object reports that child.
        configFields.setPresent(actual.hasConfig());
        // First nested group under config. The same four steps repeat for every strict group
        // below: fetch the child node from its parent handle, take the matching sub-object from
        // both Config objects, flag the node from configActual's has-method, then fill each leaf
        // from the outdated sub-object.
        final StrictObjectField fmPrebidFields = configFields.getField("prebid").asStrictObject();
        DTOConfiguration.Config.Prebid prebidOutdated = configOutdated.getPrebid();
        DTOConfiguration.Config.Prebid prebidActual = configActual.getPrebid();
        // The group's flag comes from configActual.hasPrebid(), while its three leaves below are
        // flagged from prebidActual. The group flag and the leaf flags are therefore independent
        // and can disagree in either direction.
        fmPrebidFields.setPresent(configActual.hasPrebid());
        // Boolean leaves go through asBoolean(), string leaves through asString(). The accessor
        // chosen for each key has to match the type its DTO getter returns, so changing a field's
        // type in the DTO means changing the accessor on this line too.
        fmPrebidFields.getField("enabled").asBoolean().setValue(prebidOutdated.getEnabled());
        fmPrebidFields.getField("enabled").setPresent(prebidActual.hasEnabled());
        fmPrebidFields.getField("banner_config_id").asString().setValue(prebidOutdated.getBannerConfigId());
        fmPrebidFields.getField("banner_config_id").setPresent(prebidActual.hasBannerConfigId());
        fmPrebidFields.getField("interstitial_config_id").asString().setValue(prebidOutdated.getInterstitialConfigId());
        fmPrebidFields.getField("interstitial_config_id").setPresent(prebidActual.hasInterstitialConfigId());
        // Top-level config scalars are interleaved with the nested groups. Each block writes only
        // its own nodes and reads only its own getters, so the order of blocks does not change the
        // resulting tree. Within a block, though, the order of value and flag writes still
        // matters.
        configFields.getField("ok_http_network_service_enabled").asBoolean().setValue(configOutdated.getOkHttpNetworkServiceEnabled());
        configFields.getField("ok_http_network_service_enabled").setPresent(configActual.hasOkHttpNetworkServiceEnabled());
        // This leaf is read with asLong(), where most numeric leaves in this method use asInt().
        // The accessor follows the width of the getter, so a long value is never narrowed to an
        // int on the way into the tree.
        configFields.getField("ok_http_ping_interval").asLong().setValue(configOutdated.getOkHttpPingInterval());
        configFields.getField("ok_http_ping_interval").setPresent(configActual.hasOkHttpPingInterval());
        // A run of top-level boolean flags follows, each flagged from configActual. None of them
        // depends on another: a leaf flagged absent still gets its outdated value written first.
        configFields.getField("request_duration_analytics_enabled").asBoolean().setValue(configOutdated.getRequestDurationAnalyticsEnabled());
        configFields.getField("request_duration_analytics_enabled").setPresent(configActual.hasRequestDurationAnalyticsEnabled());
        configFields.getField("crashlytics_enabled").asBoolean().setValue(configOutdated.getCrashlyticsEnabled());
        configFields.getField("crashlytics_enabled").setPresent(configActual.hasCrashlyticsEnabled());
        configFields.getField("batch_prefetch_enabled").asBoolean().setValue(configOutdated.getBatchPrefetchEnabled());
        configFields.getField("batch_prefetch_enabled").setPresent(configActual.hasBatchPrefetchEnabled());
        configFields.getField("enable_system_useragent_update").asBoolean().setValue(configOutdated.getEnableSystemUseragentUpdate());
        configFields.getField("enable_system_useragent_update").setPresent(configActual.hasEnableSystemUseragentUpdate());
        configFields.getField("move_push_processing_enabled").asBoolean().setValue(configOutdated.getMovePushProcessingEnabled());
        configFields.getField("move_push_processing_enabled").setPresent(configActual.hasMovePushProcessingEnabled());
        // The clicker group keeps the usual pattern. Its handle, fmClickerFields, is used only for
        // these three leaves, and both sub-objects are fetched once so that each leaf does not
        // walk through Config again.
        final StrictObjectField fmClickerFields = configFields.getField("clicker").asStrictObject();
        DTOConfiguration.Config.ClickerConfig clickerOutdated = configOutdated.getClicker();
        DTOConfiguration.Config.ClickerConfig clickerActual = configActual.getClicker();
        fmClickerFields.setPresent(configActual.hasClicker());
        fmClickerFields.getField("enabled").asBoolean().setValue(clickerOutdated.getEnabled());
        fmClickerFields.getField("enabled").setPresent(clickerActual.hasEnabled());
        // link_url and api_url are plain string leaves. No URL parsing or checking happens here:
        // whatever getLinkUrl() or getApiUrl() returns on the outdated object is passed to
        // setValue unchanged, including an empty string.
        fmClickerFields.getField("link_url").asString().setValue(clickerOutdated.getLinkUrl());
        fmClickerFields.getField("link_url").setPresent(clickerActual.hasLinkUrl());
        fmClickerFields.getField("api_url").asString().setValue(clickerOutdated.getApiUrl());
        fmClickerFields.getField("api_url").setPresent(clickerActual.hasApiUrl());
        // dark_theme mixes two boolean leaves and one string leaf. Each leaf picks its accessor on
        // its own line rather than from anything the group decides.
        final StrictObjectField fmDarkThemeFields = configFields.getField("dark_theme").asStrictObject();
        DTOConfiguration.Config.DarkTheme darkThemeOutdated = configOutdated.getDarkTheme();
        DTOConfiguration.Config.DarkTheme darkThemeActual = configActual.getDarkTheme();
        fmDarkThemeFields.setPresent(configActual.hasDarkTheme());
        fmDarkThemeFields.getField("dark_theme_enabled").asBoolean().setValue(darkThemeOutdated.getDarkThemeEnabled());
        fmDarkThemeFields.getField("dark_theme_enabled").setPresent(darkThemeActual.hasDarkThemeEnabled());
        fmDarkThemeFields.getField("auto_enabled").asBoolean().setValue(darkThemeOutdated.getAutoEnabled());
        fmDarkThemeFields.getField("auto_enabled").setPresent(darkThemeActual.hasAutoEnabled());
        // default_state is read as a string leaf. The code does no mapping or validation of its
        // value before handing it to the tree.
        fmDarkThemeFields.getField("default_state").asString().setValue(darkThemeOutdated.getDefaultState());
        fmDarkThemeFields.getField("default_state").setPresent(darkThemeActual.hasDefaultState());
        // A group with a single leaf still gets its own node flag. The group flag comes from
        // configActual.hasOrderStatus(), while the enabled flag comes from
        // orderStatusActual.hasEnabled(); these are two separate has-methods on two different
        // objects.
        final StrictObjectField fmOrderStatusFields = configFields.getField("order_status").asStrictObject();
        DTOConfiguration.Config.OrderStatus orderStatusOutdated = configOutdated.getOrderStatus();
        DTOConfiguration.Config.OrderStatus orderStatusActual = configActual.getOrderStatus();
        fmOrderStatusFields.setPresent(configActual.hasOrderStatus());
        fmOrderStatusFields.getField("enabled").asBoolean().setValue(orderStatusOutdated.getEnabled());
        fmOrderStatusFields.getField("enabled").setPresent(orderStatusActual.hasEnabled());
        // message_style_notification sits directly under config, so it is written through
        // configFields and flagged from configActual, not from any group handle.
        configFields.getField("message_style_notification").asBoolean().setValue(configOutdated.getMessageStyleNotification());
        configFields.getField("message_style_notification").setPresent(configActual.hasMessageStyleNotification());
        // The restore_auth_flow group has two boolean leaves and two int leaves. It reads both
        // sides through the restoreAuthFlowConfig locals, whose names differ from the group key,
        // so the key string and the getter have to be kept in step by hand.
        final StrictObjectField fmRestoreAuthFlowFields = configFields.getField("restore_auth_flow").asStrictObject();
        DTOConfiguration.Config.RestoreAuthFlowConfig restoreAuthFlowConfigOutdated = configOutdated.getRestoreAuthFlow();
        DTOConfiguration.Config.RestoreAuthFlowConfig restoreAuthFlowConfigActual = configActual.getRestoreAuthFlow();
        fmRestoreAuthFlowFields.setPresent(configActual.hasRestoreAuthFlow());
        fmRestoreAuthFlowFields.getField("enabled").asBoolean().setValue(restoreAuthFlowConfigOutdated.getEnabled());
        fmRestoreAuthFlowFields.getField("enabled").setPresent(restoreAuthFlowConfigActual.hasEnabled());
        // minimum_delay and max_show_limit are int leaves. The outdated value is copied as its
        // getter returns it; no range or sign check is made here, so a zero or negative value in
        // outdated reaches the tree as is.
        fmRestoreAuthFlowFields.getField("minimum_delay").asInt().setValue(restoreAuthFlowConfigOutdated.getMinimumDelay());
        fmRestoreAuthFlowFields.getField("minimum_delay").setPresent(restoreAuthFlowConfigActual.hasMinimumDelay());
        fmRestoreAuthFlowFields.getField("force_service_chooser").asBoolean().setValue(restoreAuthFlowConfigOutdated.getForceServiceChooser());
        fmRestoreAuthFlowFields.getField("force_service_chooser").setPresent(restoreAuthFlowConfigActual.hasForceServiceChooser());
        fmRestoreAuthFlowFields.getField("max_show_limit").asInt().setValue(restoreAuthFlowConfigOutdated.getMaxShowLimit());
        fmRestoreAuthFlowFields.getField("max_show_limit").setPresent(restoreAuthFlowConfigActual.hasMaxShowLimit());
        // beta_channel_enabled and the three leaves after it are direct children of config. Their
        // flags all come from configActual even though they sit between two groups.
        configFields.getField("beta_channel_enabled").asBoolean().setValue(configOutdated.getBetaChannelEnabled());
        configFields.getField("beta_channel_enabled").setPresent(configActual.hasBetaChannelEnabled());
        configFields.getField("gibdd_plate_skin").asString().setValue(configOutdated.getGibddPlateSkin());
        configFields.getField("gibdd_plate_skin").setPresent(configActual.hasGibddPlateSkin());
        configFields.getField("gibdd_plate_check_fines_url").asString().setValue(configOutdated.getGibddPlateCheckFinesUrl());
        configFields.getField("gibdd_plate_check_fines_url").setPresent(configActual.hasGibddPlateCheckFinesUrl());
        // moneta_plate_max_lines is an int leaf at config level. As with the other ints, the value
        // goes from the outdated getter to asInt().setValue with no clamping.
        configFields.getField("moneta_plate_max_lines").asInt().setValue(configOutdated.getMonetaPlateMaxLines());
        configFields.getField("moneta_plate_max_lines").setPresent(configActual.hasMonetaPlateMaxLines());
        // redesign_payment_plates and mails_list_payment_plates, below, share the leaf keys
        // map_enabled, map_zoom and map_url. Keys resolve within their own parent handle, so the
        // same name under the two groups names two different leaves, filled from two different
        // sub-objects.
        final StrictObjectField fmRedesignPaymentPlatesFields = configFields.getField("redesign_payment_plates").asStrictObject();
        DTOConfiguration.Config.RedesignPaymentPlates redesignPaymentPlatesOutdated = configOutdated.getRedesignPaymentPlates();
        DTOConfiguration.Config.RedesignPaymentPlates redesignPaymentPlatesActual = configActual.getRedesignPaymentPlates();
        fmRedesignPaymentPlatesFields.setPresent(configActual.hasRedesignPaymentPlates());
        fmRedesignPaymentPlatesFields.getField("map_enabled").asBoolean().setValue(redesignPaymentPlatesOutdated.getMapEnabled());
        fmRedesignPaymentPlatesFields.getField("map_enabled").setPresent(redesignPaymentPlatesActual.hasMapEnabled());
        // map_zoom is an int leaf and map_url a string leaf. Both are copied without checking, so
        // the zoom range and URL format are whatever the outdated DTO holds.
        fmRedesignPaymentPlatesFields.getField("map_zoom").asInt().setValue(redesignPaymentPlatesOutdated.getMapZoom());
        fmRedesignPaymentPlatesFields.getField("map_zoom").setPresent(redesignPaymentPlatesActual.hasMapZoom());
        fmRedesignPaymentPlatesFields.getField("map_url").asString().setValue(redesignPaymentPlatesOutdated.getMapUrl());
        fmRedesignPaymentPlatesFields.getField("map_url").setPresent(redesignPaymentPlatesActual.hasMapUrl());
        // photos is read as a string leaf. Whatever structure it may carry is not split or parsed
        // here.
        fmRedesignPaymentPlatesFields.getField("photos").asString().setValue(redesignPaymentPlatesOutdated.getPhotos());
        fmRedesignPaymentPlatesFields.getField("photos").setPresent(redesignPaymentPlatesActual.hasPhotos());
        // This second payment-plates group has five leaves, including its own
        // preview_image_enabled and close_button_enabled. Its flag is taken from
        // configActual.hasMailsListPaymentPlates(), independent of the redesign group above.
        final StrictObjectField fmMailsListPaymentPlatesFields = configFields.getField("mails_list_payment_plates").asStrictObject();
        DTOConfiguration.Config.MailsListPaymentPlates mailsListPaymentPlatesOutdated = configOutdated.getMailsListPaymentPlates();
        DTOConfiguration.Config.MailsListPaymentPlates mailsListPaymentPlatesActual = configActual.getMailsListPaymentPlates();
        fmMailsListPaymentPlatesFields.setPresent(configActual.hasMailsListPaymentPlates());
        fmMailsListPaymentPlatesFields.getField("preview_image_enabled").asBoolean().setValue(mailsListPaymentPlatesOutdated.getPreviewImageEnabled());
        fmMailsListPaymentPlatesFields.getField("preview_image_enabled").setPresent(mailsListPaymentPlatesActual.hasPreviewImageEnabled());
        fmMailsListPaymentPlatesFields.getField("map_enabled").asBoolean().setValue(mailsListPaymentPlatesOutdated.getMapEnabled());
        fmMailsListPaymentPlatesFields.getField("map_enabled").setPresent(mailsListPaymentPlatesActual.hasMapEnabled());
        fmMailsListPaymentPlatesFields.getField("map_zoom").asInt().setValue(mailsListPaymentPlatesOutdated.getMapZoom());
        fmMailsListPaymentPlatesFields.getField("map_zoom").setPresent(mailsListPaymentPlatesActual.hasMapZoom());
        fmMailsListPaymentPlatesFields.getField("map_url").asString().setValue(mailsListPaymentPlatesOutdated.getMapUrl());
        fmMailsListPaymentPlatesFields.getField("map_url").setPresent(mailsListPaymentPlatesActual.hasMapUrl());
        fmMailsListPaymentPlatesFields.getField("close_button_enabled").asBoolean().setValue(mailsListPaymentPlatesOutdated.getCloseButtonEnabled());
        fmMailsListPaymentPlatesFields.getField("close_button_enabled").setPresent(mailsListPaymentPlatesActual.hasCloseButtonEnabled());
        // jsonname is a top-level string leaf. It is written through configFields like the other
        // direct config scalars.
        configFields.getField("jsonname").asString().setValue(configOutdated.getJsonname());
        configFields.getField("jsonname").setPresent(configActual.hasJsonname());
        // trusted_urls is the second free-object map. Its container flag comes from
        // configActual.hasTrustedUrls() and is written before the loop, because each entry reads
        // isPresent() on the container.
        final FreeObjectField fmTrustedUrlsFields = configFields.getField("trusted_urls").asFreeObject();
        fmTrustedUrlsFields.setPresent(configActual.hasTrustedUrls());
        // Example: with configOutdated trusted_urls {x: "u1"} and configActual.hasTrustedUrls()
        // true, x is added holding "u1" and flagged present. That happens even if actual's map
        // lacks x or holds another value for it, because only the outdated map is iterated.
        for (Map.Entry<String, String> entry : configOutdated.getTrustedUrls().entrySet()) {
            fmTrustedUrlsFields.addField(entry.getKey()).asString().setValue(entry.getValue());
            //Элемент получает признак наличия от всего поля
            fmTrustedUrlsFields.getField(entry.getKey()).setPresent(fmTrustedUrlsFields.isPresent());
        }

        // internal_api_urls_handlers repeats the map pattern. The container's flag comes from
        // configActual, every child is added from configOutdated's map, and each child copies the
        // container flag rather than being checked against actual's map.
        final FreeObjectField fmInternalApiUrlsHandlersFields = configFields.getField("internal_api_urls_handlers").asFreeObject();
        fmInternalApiUrlsHandlersFields.setPresent(configActual.hasInternalApiUrlsHandlers());
        for (Map.Entry<String, String> entry : configOutdated.getInternalApiUrlsHandlers().entrySet()) {
            fmInternalApiUrlsHandlersFields.addField(entry.getKey()).asString().setValue(entry.getValue());
            //Элемент получает признак наличия от всего поля
            fmInternalApiUrlsHandlersFields.getField(entry.getKey()).setPresent(fmInternalApiUrlsHandlersFields.isPresent());
        }
        // notification_smart_replies mixes booleans, a string, ints and one long (send_delay).
        // Swapping asInt and asLong for one of these keys would stop the accessor matching its
        // getter.
        final StrictObjectField fmNotificationSmartRepliesFields = configFields.getField("notification_smart_replies").asStrictObject();
        DTOConfiguration.Config.NotificationSmartReplies notificationSmartRepliesOutdated = configOutdated.getNotificationSmartReplies();
        DTOConfiguration.Config.NotificationSmartReplies notificationSmartRepliesActual = configActual.getNotificationSmartReplies();
        fmNotificationSmartRepliesFields.setPresent(configActual.hasNotificationSmartReplies());
        fmNotificationSmartRepliesFields.getField("enabled").asBoolean().setValue(notificationSmartRepliesOutdated.getEnabled());
        fmNotificationSmartRepliesFields.getField("enabled").setPresent(notificationSmartRepliesActual.hasEnabled());
        fmNotificationSmartRepliesFields.getField("mark_read_enabled").asBoolean().setValue(notificationSmartRepliesOutdated.getMarkReadEnabled());
        fmNotificationSmartRepliesFields.getField("mark_read_enabled").setPresent(notificationSmartRepliesActual.hasMarkReadEnabled());
        // action_on_select is copied as a string with no check against any set of allowed values.
        // The meaning of the value is left to whatever reads the tree.
        fmNotificationSmartRepliesFields.getField("action_on_select").asString().setValue(notificationSmartRepliesOutdated.getActionOnSelect());
        fmNotificationSmartRepliesFields.getField("action_on_select").setPresent(notificationSmartRepliesActual.hasActionOnSelect());
        fmNotificationSmartRepliesFields.getField("retries_amount_limit").asInt().setValue(notificationSmartRepliesOutdated.getRetriesAmountLimit());
        fmNotificationSmartRepliesFields.getField("retries_amount_limit").setPresent(notificationSmartRepliesActual.hasRetriesAmountLimit());
        fmNotificationSmartRepliesFields.getField("retry_delay").asInt().setValue(notificationSmartRepliesOutdated.getRetryDelay());
        fmNotificationSmartRepliesFields.getField("retry_delay").setPresent(notificationSmartRepliesActual.hasRetryDelay());
        // send_delay is one of the few leaves read through asLong(); retry_delay just above uses
        // asInt(). The accessor follows each getter, not the similarity of the key names.
        fmNotificationSmartRepliesFields.getField("send_delay").asLong().setValue(notificationSmartRepliesOutdated.getSendDelay());
        fmNotificationSmartRepliesFields.getField("send_delay").setPresent(notificationSmartRepliesActual.hasSendDelay());
        // tech_stats holds two int leaves for activity and fragment bundle sizes. Both are flagged
        // from techStatsActual, while the group flag comes from configActual.hasTechStats().
        final StrictObjectField fmTechStatsFields = configFields.getField("tech_stats").asStrictObject();
        DTOConfiguration.Config.TechStats techStatsOutdated = configOutdated.getTechStats();
        DTOConfiguration.Config.TechStats techStatsActual = configActual.getTechStats();
        fmTechStatsFields.setPresent(configActual.hasTechStats());
        fmTechStatsFields.getField("activity_bundle_considerable_size").asInt().setValue(techStatsOutdated.getActivityBundleConsiderableSize());
        fmTechStatsFields.getField("activity_bundle_considerable_size").setPresent(techStatsActual.hasActivityBundleConsiderableSize());
        fmTechStatsFields.getField("fragment_bundle_considerable_size").asInt().setValue(techStatsOutdated.getFragmentBundleConsiderableSize());
        fmTechStatsFields.getField("fragment_bundle_considerable_size").setPresent(techStatsActual.hasFragmentBundleConsiderableSize());
        // qr_auth has three boolean leaves and one string leaf. help_no_account is copied as a
        // string, with no further handling.
        final StrictObjectField fmQrAuthFields = configFields.getField("qr_auth").asStrictObject();
        DTOConfiguration.Config.QrAuth qrAuthOutdated = configOutdated.getQrAuth();
        DTOConfiguration.Config.QrAuth qrAuthActual = configActual.getQrAuth();
        fmQrAuthFields.setPresent(configActual.hasQrAuth());
        fmQrAuthFields.getField("web_auth_enabled").asBoolean().setValue(qrAuthOutdated.getWebAuthEnabled());
        fmQrAuthFields.getField("web_auth_enabled").setPresent(qrAuthActual.hasWebAuthEnabled());
        fmQrAuthFields.getField("show_confirm_warning").asBoolean().setValue(qrAuthOutdated.getShowConfirmWarning());
        fmQrAuthFields.getField("show_confirm_warning").setPresent(qrAuthActual.hasShowConfirmWarning());
        fmQrAuthFields.getField("show_domain_warning").asBoolean().setValue(qrAuthOutdated.getShowDomainWarning());
        fmQrAuthFields.getField("show_domain_warning").setPresent(qrAuthActual.hasShowDomainWarning());
        fmQrAuthFields.getField("help_no_account").asString().setValue(qrAuthOutdated.getHelpNoAccount());
        fmQrAuthFields.getField("help_no_account").setPresent(qrAuthActual.hasHelpNoAccount());
        // A group of five boolean leaves and one string leaf, all flagged from socialLoginActual.
        // The group flag itself comes from configActual.hasSocialLogin().
        final StrictObjectField fmSocialLoginFields = configFields.getField("social_login").asStrictObject();
        DTOConfiguration.Config.SocialLogin socialLoginOutdated = configOutdated.getSocialLogin();
        DTOConfiguration.Config.SocialLogin socialLoginActual = configActual.getSocialLogin();
        fmSocialLoginFields.setPresent(configActual.hasSocialLogin());
        fmSocialLoginFields.getField("vkconnect_signup_enabled").asBoolean().setValue(socialLoginOutdated.getVkconnectSignupEnabled());
        fmSocialLoginFields.getField("vkconnect_signup_enabled").setPresent(socialLoginActual.hasVkconnectSignupEnabled());
        fmSocialLoginFields.getField("vkconnect_login_enabled").asBoolean().setValue(socialLoginOutdated.getVkconnectLoginEnabled());
        fmSocialLoginFields.getField("vkconnect_login_enabled").setPresent(socialLoginActual.hasVkconnectLoginEnabled());
        fmSocialLoginFields.getField("vkconnect_bind_signup_enabled").asBoolean().setValue(socialLoginOutdated.getVkconnectBindSignupEnabled());
        fmSocialLoginFields.getField("vkconnect_bind_signup_enabled").setPresent(socialLoginActual.hasVkconnectBindSignupEnabled());
        fmSocialLoginFields.getField("two_fa_bind_enabled").asBoolean().setValue(socialLoginOutdated.getTwoFaBindEnabled());
        fmSocialLoginFields.getField("two_fa_bind_enabled").setPresent(socialLoginActual.hasTwoFaBindEnabled());
        fmSocialLoginFields.getField("super_app_kit_enabled").asBoolean().setValue(socialLoginOutdated.getSuperAppKitEnabled());
        fmSocialLoginFields.getField("super_app_kit_enabled").setPresent(socialLoginActual.hasSuperAppKitEnabled());
        // The scopes value is kept as a single string leaf. If it lists several items, this code
        // does not split them.
        fmSocialLoginFields.getField("vkconnect_scopes").asString().setValue(socialLoginOutdated.getVkconnectScopes());
        fmSocialLoginFields.getField("vkconnect_scopes").setPresent(socialLoginActual.hasVkconnectScopes());
        // auth_flow is two levels deep. It holds leaves of its own plus three strict subgroups
        // (two_step_auth, smartlock and account_manager), each reached through fmAuthFlowFields
        // and flagged from authFlowActual rather than configActual.
        final StrictObjectField fmAuthFlowFields = configFields.getField("auth_flow").asStrictObject();
        DTOConfiguration.Config.AuthFlow authFlowOutdated = configOutdated.getAuthFlow();
        DTOConfiguration.Config.AuthFlow authFlowActual = configActual.getAuthFlow();
        fmAuthFlowFields.setPresent(configActual.hasAuthFlow());
        // two_step_auth is a child of auth_flow, not of config. Its node is flagged from
        // authFlowActual.hasTwoStepAuth(), and its seven leaves from twoStepAuthActual.
        final StrictObjectField fmTwoStepAuthFields = fmAuthFlowFields.getField("two_step_auth").asStrictObject();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth twoStepAuthOutdated = authFlowOutdated.getTwoStepAuth();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth twoStepAuthActual = authFlowActual.getTwoStepAuth();
        fmTwoStepAuthFields.setPresent(authFlowActual.hasTwoStepAuth());
        fmTwoStepAuthFields.getField("skip_domain_chooser").asBoolean().setValue(twoStepAuthOutdated.getSkipDomainChooser());
        fmTwoStepAuthFields.getField("skip_domain_chooser").setPresent(twoStepAuthActual.hasSkipDomainChooser());
        fmTwoStepAuthFields.getField("enabled").asBoolean().setValue(twoStepAuthOutdated.getEnabled());
        fmTwoStepAuthFields.getField("enabled").setPresent(twoStepAuthActual.hasEnabled());
        // enter_btn_position is a string leaf. Any layout value it names is passed through without
        // mapping.
        fmTwoStepAuthFields.getField("enter_btn_position").asString().setValue(twoStepAuthOutdated.getEnterBtnPosition());
        fmTwoStepAuthFields.getField("enter_btn_position").setPresent(twoStepAuthActual.hasEnterBtnPosition());
        fmTwoStepAuthFields.getField("immediate_code_auth_enabled").asBoolean().setValue(twoStepAuthOutdated.getImmediateCodeAuthEnabled());
        fmTwoStepAuthFields.getField("immediate_code_auth_enabled").setPresent(twoStepAuthActual.hasImmediateCodeAuthEnabled());
        // code_auth_enabled appears both here and directly under auth_flow below. The two are
        // distinct leaves under different handles, filled from twoStepAuthOutdated here and from
        // authFlowOutdated there.
        fmTwoStepAuthFields.getField("code_auth_enabled").asBoolean().setValue(twoStepAuthOutdated.getCodeAuthEnabled());
        fmTwoStepAuthFields.getField("code_auth_enabled").setPresent(twoStepAuthActual.hasCodeAuthEnabled());
        fmTwoStepAuthFields.getField("immediate_code_auth_url").asString().setValue(twoStepAuthOutdated.getImmediateCodeAuthUrl());
        fmTwoStepAuthFields.getField("immediate_code_auth_url").setPresent(twoStepAuthActual.hasImmediateCodeAuthUrl());
        fmTwoStepAuthFields.getField("use_provider_info").asBoolean().setValue(twoStepAuthOutdated.getUseProviderInfo());
        fmTwoStepAuthFields.getField("use_provider_info").setPresent(twoStepAuthActual.hasUseProviderInfo());

        // After the first subgroup, the code returns to auth_flow's own leaves. They go through
        // fmAuthFlowFields, not configFields, so moving one of these lines to the other handle
        // would write a leaf in a different node.
        fmAuthFlowFields.getField("email_services_locale_independent_enabled").asBoolean().setValue(authFlowOutdated.getEmailServicesLocaleIndependentEnabled());
        fmAuthFlowFields.getField("email_services_locale_independent_enabled").setPresent(authFlowActual.hasEmailServicesLocaleIndependentEnabled());
        fmAuthFlowFields.getField("code_auth_enabled").asBoolean().setValue(authFlowOutdated.getCodeAuthEnabled());
        fmAuthFlowFields.getField("code_auth_enabled").setPresent(authFlowActual.hasCodeAuthEnabled());
        // code_auth_url is a plain string leaf at auth_flow level, copied from authFlowOutdated.
        // No URL checking is done.
        fmAuthFlowFields.getField("code_auth_url").asString().setValue(authFlowOutdated.getCodeAuthUrl());
        fmAuthFlowFields.getField("code_auth_url").setPresent(authFlowActual.hasCodeAuthUrl());
        fmAuthFlowFields.getField("oauth_enabled").asBoolean().setValue(authFlowOutdated.getOauthEnabled());
        fmAuthFlowFields.getField("oauth_enabled").setPresent(authFlowActual.hasOauthEnabled());
        fmAuthFlowFields.getField("refresh_token_update_allowed").asBoolean().setValue(authFlowOutdated.getRefreshTokenUpdateAllowed());
        fmAuthFlowFields.getField("refresh_token_update_allowed").setPresent(authFlowActual.hasRefreshTokenUpdateAllowed());
        // new_logins_suppress_oauth and existing_logins_suppress_oauth are read as strings, not
        // booleans, matching the String getters on AuthFlow. Their values are not interpreted
        // here.
        fmAuthFlowFields.getField("new_logins_suppress_oauth").asString().setValue(authFlowOutdated.getNewLoginsSuppressOauth());
        fmAuthFlowFields.getField("new_logins_suppress_oauth").setPresent(authFlowActual.hasNewLoginsSuppressOauth());
        fmAuthFlowFields.getField("existing_logins_suppress_oauth").asString().setValue(authFlowOutdated.getExistingLoginsSuppressOauth());
        fmAuthFlowFields.getField("existing_logins_suppress_oauth").setPresent(authFlowActual.hasExistingLoginsSuppressOauth());

        // smartlock is the second auth_flow subgroup and has a single boolean leaf, enable. Its
        // node flag is authFlowActual.hasSmartlock(), and the leaf's flag is
        // smartlockActual.hasEnable().
        final StrictObjectField fmSmartlockFields = fmAuthFlowFields.getField("smartlock").asStrictObject();
        DTOConfiguration.Config.AuthFlow.Smartlock smartlockOutdated = authFlowOutdated.getSmartlock();
        DTOConfiguration.Config.AuthFlow.Smartlock smartlockActual = authFlowActual.getSmartlock();
        fmSmartlockFields.setPresent(authFlowActual.hasSmartlock());
        fmSmartlockFields.getField("enable").asBoolean().setValue(smartlockOutdated.getEnable());
        fmSmartlockFields.getField("enable").setPresent(smartlockActual.hasEnable());

        // account_manager mirrors smartlock: one boolean leaf named enable, with the node flagged
        // from authFlowActual and the leaf from accountManagerActual.
        final StrictObjectField fmAccountManagerFields = fmAuthFlowFields.getField("account_manager").asStrictObject();
        DTOConfiguration.Config.AuthFlow.AccountManager accountManagerOutdated = authFlowOutdated.getAccountManager();
        DTOConfiguration.Config.AuthFlow.AccountManager accountManagerActual = authFlowActual.getAccountManager();
        fmAccountManagerFields.setPresent(authFlowActual.hasAccountManager());
        fmAccountManagerFields.getField("enable").asBoolean().setValue(accountManagerOutdated.getEnable());
        fmAccountManagerFields.getField("enable").setPresent(accountManagerActual.hasEnable());

        final StrictObjectField fmPromoFields = configFields.getField("promo").asStrictObject();
        configOutdated.getPromo();
        configActual.getPromo();
        fmPromoFields.setPresent(configActual.hasPromo());

        // resources has one boolean leaf, overridden. The group and the leaf are flagged from
        // configActual and resourcesActual respectively.
        final StrictObjectField fmResourcesFields = configFields.getField("resources").asStrictObject();
        DTOConfiguration.Config.Resources resourcesOutdated = configOutdated.getResources();
        DTOConfiguration.Config.Resources resourcesActual = configActual.getResources();
        fmResourcesFields.setPresent(configActual.hasResources());
        fmResourcesFields.getField("overridden").asBoolean().setValue(resourcesOutdated.getOverridden());
        fmResourcesFields.getField("overridden").setPresent(resourcesActual.hasOverridden());
        // A run of top-level boolean leaves follows, each written through configFields and flagged
        // from configActual with the same value-then-flag pair.
        configFields.getField("use_common_mail_list").asBoolean().setValue(configOutdated.getUseCommonMailList());
        configFields.getField("use_common_mail_list").setPresent(configActual.hasUseCommonMailList());
        configFields.getField("use_reference_table").asBoolean().setValue(configOutdated.getUseReferenceTable());
        configFields.getField("use_reference_table").setPresent(configActual.hasUseReferenceTable());
        configFields.getField("is_using_js_calculated_height").asBoolean().setValue(configOutdated.getIsUsingJsCalculatedHeight());
        configFields.getField("is_using_js_calculated_height").setPresent(configActual.hasIsUsingJsCalculatedHeight());
        // The URL leaves that follow are plain strings. An empty or malformed outdated value is
        // passed to setValue unchanged; no parsing happens in this method.
        configFields.getField("restore_access_url").asString().setValue(configOutdated.getRestoreAccessUrl());
        configFields.getField("restore_access_url").setPresent(configActual.hasRestoreAccessUrl());
        configFields.getField("cleanmaster_url").asString().setValue(configOutdated.getCleanmasterUrl());
        configFields.getField("cleanmaster_url").setPresent(configActual.hasCleanmasterUrl());
        configFields.getField("covid_url").asString().setValue(configOutdated.getCovidUrl());
        configFields.getField("covid_url").setPresent(configActual.hasCovidUrl());
        configFields.getField("theme_picker_url").asString().setValue(configOutdated.getThemePickerUrl());
        configFields.getField("theme_picker_url").setPresent(configActual.hasThemePickerUrl());
        configFields.getField("online_bonus_url").asString().setValue(configOutdated.getOnlineBonusUrl());
        configFields.getField("online_bonus_url").setPresent(configActual.hasOnlineBonusUrl());
        // payment_center mixes a url string, booleans, two int limits and one string leaf. Its
        // sub-objects are held in the paymentCenterSettings locals, whose names differ from the
        // group key.
        final StrictObjectField fmPaymentCenterFields = configFields.getField("payment_center").asStrictObject();
        DTOConfiguration.Config.PaymentCenterSettings paymentCenterSettingsOutdated = configOutdated.getPaymentCenter();
        DTOConfiguration.Config.PaymentCenterSettings paymentCenterSettingsActual = configActual.getPaymentCenter();
        fmPaymentCenterFields.setPresent(configActual.hasPaymentCenter());
        fmPaymentCenterFields.getField("url").asString().setValue(paymentCenterSettingsOutdated.getUrl());
        fmPaymentCenterFields.getField("url").setPresent(paymentCenterSettingsActual.hasUrl());
        fmPaymentCenterFields.getField("enabled_in_account_menu").asBoolean().setValue(paymentCenterSettingsOutdated.getEnabledInAccountMenu());
        fmPaymentCenterFields.getField("enabled_in_account_menu").setPresent(paymentCenterSettingsActual.hasEnabledInAccountMenu());
        fmPaymentCenterFields.getField("unpaid_bills_counter_enabled").asBoolean().setValue(paymentCenterSettingsOutdated.getUnpaidBillsCounterEnabled());
        fmPaymentCenterFields.getField("unpaid_bills_counter_enabled").setPresent(paymentCenterSettingsActual.hasUnpaidBillsCounterEnabled());
        // fines_limit and bills_limit are int leaves. A zero value from outdated is written like
        // any other, and its flag still comes only from paymentCenterSettingsActual.
        fmPaymentCenterFields.getField("fines_limit").asInt().setValue(paymentCenterSettingsOutdated.getFinesLimit());
        fmPaymentCenterFields.getField("fines_limit").setPresent(paymentCenterSettingsActual.hasFinesLimit());
        fmPaymentCenterFields.getField("bills_limit").asInt().setValue(paymentCenterSettingsOutdated.getBillsLimit());
        fmPaymentCenterFields.getField("bills_limit").setPresent(paymentCenterSettingsActual.hasBillsLimit());
        fmPaymentCenterFields.getField("qr_scanner_enabled").asBoolean().setValue(paymentCenterSettingsOutdated.getQrScannerEnabled());
        fmPaymentCenterFields.getField("qr_scanner_enabled").setPresent(paymentCenterSettingsActual.hasQrScannerEnabled());
        // refresh_webview_after_scanner is read as a string leaf, matching its getter. Its
        // accessor must stay asString() as long as that getter returns a String.
        fmPaymentCenterFields.getField("refresh_webview_after_scanner").asString().setValue(paymentCenterSettingsOutdated.getRefreshWebviewAfterScanner());
        fmPaymentCenterFields.getField("refresh_webview_after_scanner").setPresent(paymentCenterSettingsActual.hasRefreshWebviewAfterScanner());
        // eula_url and the flags that follow are direct config children, each as one
        // value-then-flag pair against configOutdated and configActual.
        configFields.getField("eula_url").asString().setValue(configOutdated.getEulaUrl());
        configFields.getField("eula_url").setPresent(configActual.hasEulaUrl());
        configFields.getField("use_new_eula_strings").asBoolean().setValue(configOutdated.getUseNewEulaStrings());
        configFields.getField("use_new_eula_strings").setPresent(configActual.hasUseNewEulaStrings());
        configFields.getField("allow_registrations_without_phone").asBoolean().setValue(configOutdated.getAllowRegistrationsWithoutPhone());
        configFields.getField("allow_registrations_without_phone").setPresent(configActual.hasAllowRegistrationsWithoutPhone());
        configFields.getField("internetru_registration_enabled").asBoolean().setValue(configOutdated.getInternetruRegistrationEnabled());
        configFields.getField("internetru_registration_enabled").setPresent(configActual.hasInternetruRegistrationEnabled());
        configFields.getField("internetru_security_enabled").asBoolean().setValue(configOutdated.getInternetruSecurityEnabled());
        configFields.getField("internetru_security_enabled").setPresent(configActual.hasInternetruSecurityEnabled());
        configFields.getField("light_mode").asBoolean().setValue(configOutdated.getLightMode());
        configFields.getField("light_mode").setPresent(configActual.hasLightMode());
        configFields.getField("unsubscribe_enabled").asBoolean().setValue(configOutdated.getUnsubscribeEnabled());
        configFields.getField("unsubscribe_enabled").setPresent(configActual.hasUnsubscribeEnabled());
        // security_settings_url and security_settings_domains are both string leaves. If the
        // domains value holds several entries in one string, it is not split here.
        configFields.getField("security_settings_url").asString().setValue(configOutdated.getSecuritySettingsUrl());
        configFields.getField("security_settings_url").setPresent(configActual.hasSecuritySettingsUrl());
        configFields.getField("security_settings_domains").asString().setValue(configOutdated.getSecuritySettingsDomains());
        configFields.getField("security_settings_domains").setPresent(configActual.hasSecuritySettingsDomains());
        configFields.getField("show_remove_dialog_in_mail_view").asBoolean().setValue(configOutdated.getShowRemoveDialogInMailView());
        configFields.getField("show_remove_dialog_in_mail_view").setPresent(configActual.hasShowRemoveDialogInMailView());
        configFields.getField("sanitize_html_enabled").asBoolean().setValue(configOutdated.getSanitizeHtmlEnabled());
        configFields.getField("sanitize_html_enabled").setPresent(configActual.hasSanitizeHtmlEnabled());
        configFields.getField("check_facebook_installed").asBoolean().setValue(configOutdated.getCheckFacebookInstalled());
        configFields.getField("check_facebook_installed").setPresent(configActual.hasCheckFacebookInstalled());
        configFields.getField("data_attributes_extraction_enabled").asBoolean().setValue(configOutdated.getDataAttributesExtractionEnabled());
        configFields.getField("data_attributes_extraction_enabled").setPresent(configActual.hasDataAttributesExtractionEnabled());
        configFields.getField("add_contact_footer_enabled").asBoolean().setValue(configOutdated.getAddContactFooterEnabled());
        configFields.getField("add_contact_footer_enabled").setPresent(configActual.hasAddContactFooterEnabled());
        configFields.getField("read_push_button_show").asBoolean().setValue(configOutdated.getReadPushButtonShow());
        configFields.getField("read_push_button_show").setPresent(configActual.hasReadPushButtonShow());
        configFields.getField("push_action_icon_allowed").asBoolean().setValue(configOutdated.getPushActionIconAllowed());
        configFields.getField("push_action_icon_allowed").setPresent(configActual.hasPushActionIconAllowed());
        configFields.getField("libverify_enabled").asBoolean().setValue(configOutdated.getLibverifyEnabled());
        configFields.getField("libverify_enabled").setPresent(configActual.hasLibverifyEnabled());
        configFields.getField("recaptcha_enabled").asBoolean().setValue(configOutdated.getRecaptchaEnabled());
        configFields.getField("recaptcha_enabled").setPresent(configActual.hasRecaptchaEnabled());
        configFields.getField("msg_body_ad_block_enabled").asBoolean().setValue(configOutdated.getMsgBodyAdBlockEnabled());
        configFields.getField("msg_body_ad_block_enabled").setPresent(configActual.hasMsgBodyAdBlockEnabled());
        // connection_sampling_period_seconds is an int leaf. The unit in its key is not converted,
        // and the outdated number goes straight to setValue.
        configFields.getField("connection_sampling_period_seconds").asInt().setValue(configOutdated.getConnectionSamplingPeriodSeconds());
        configFields.getField("connection_sampling_period_seconds").setPresent(configActual.hasConnectionSamplingPeriodSeconds());
        configFields.getField("logs_in_crash_report_enabled").asBoolean().setValue(configOutdated.getLogsInCrashReportEnabled());
        configFields.getField("logs_in_crash_report_enabled").setPresent(configActual.hasLogsInCrashReportEnabled());
        configFields.getField("user_data_refresh_enabled").asBoolean().setValue(configOutdated.getUserDataRefreshEnabled());
        configFields.getField("user_data_refresh_enabled").setPresent(configActual.hasUserDataRefreshEnabled());
        configFields.getField("submit_form_enabled").asBoolean().setValue(configOutdated.getSubmitFormEnabled());
        configFields.getField("submit_form_enabled").setPresent(configActual.hasSubmitFormEnabled());
        // safety_verification_enabled is the last of this run of config-level booleans before the
        // change_category group.
        configFields.getField("safety_verification_enabled").asBoolean().setValue(configOutdated.getSafetyVerificationEnabled());
        configFields.getField("safety_verification_enabled").setPresent(configActual.hasSafetyVerificationEnabled());
        // change_category is a strict group with a single boolean leaf. The local handle
        // change_category is used the same way as the fm-prefixed handles elsewhere.
        final StrictObjectField change_category = configFields.getField("change_category").asStrictObject();
        DTOConfiguration.Config.ChangeCategoryConfig changeCategoryOutdated = configOutdated.getChangeCategory();
        DTOConfiguration.Config.ChangeCategoryConfig changeCategoryActual = configActual.getChangeCategory();
        change_category.setPresent(configActual.hasChangeCategory());
        change_category.getField("allow_filter_creation").asBoolean().setValue(changeCategoryOutdated.getAllowFilterCreation());
        change_category.getField("allow_filter_creation").setPresent(changeCategoryActual.hasAllowFilterCreation());

        // schedule holds a boolean, a string and an int leaf. The group flag comes from
        // configActual.hasSchedule(), and the leaf flags come from scheduleActual.
        final StrictObjectField fmScheduleFields = configFields.getField("schedule").asStrictObject();
        DTOConfiguration.Config.ScheduleSendConfig scheduleOutdated = configOutdated.getSchedule();
        DTOConfiguration.Config.ScheduleSendConfig scheduleActual = configActual.getSchedule();
        fmScheduleFields.setPresent(configActual.hasSchedule());
        fmScheduleFields.getField("schedule_send").asBoolean().setValue(scheduleOutdated.getScheduleSend());
        fmScheduleFields.getField("schedule_send").setPresent(scheduleActual.hasScheduleSend());
        fmScheduleFields.getField("default_tab").asString().setValue(scheduleOutdated.getDefaultTab());
        fmScheduleFields.getField("default_tab").setPresent(scheduleActual.hasDefaultTab());
        // delay is an int leaf copied from scheduleOutdated with no range check. A zero or
        // negative value passes through unchanged.
        fmScheduleFields.getField("delay").asInt().setValue(scheduleOutdated.getDelay());
        fmScheduleFields.getField("delay").setPresent(scheduleActual.hasDelay());

        // app_sync holds seven int leaves, all read through asInt(). Each is flagged from
        // appSyncActual, so some leaves can be present while others are absent in the same group.
        final StrictObjectField fmAppSyncFields = configFields.getField("app_sync").asStrictObject();
        DTOConfiguration.Config.AppSyncConfig appSyncOutdated = configOutdated.getAppSync();
        DTOConfiguration.Config.AppSyncConfig appSyncActual = configActual.getAppSync();
        fmAppSyncFields.setPresent(configActual.hasAppSync());
        fmAppSyncFields.getField("meta_thread_option").asInt().setValue(appSyncOutdated.getMetaThreadOption());
        fmAppSyncFields.getField("meta_thread_option").setPresent(appSyncActual.hasMetaThreadOption());
        fmAppSyncFields.getField("mail_check").asInt().setValue(appSyncOutdated.getMailCheck());
        fmAppSyncFields.getField("mail_check").setPresent(appSyncActual.hasMailCheck());
        fmAppSyncFields.getField("helpers").asInt().setValue(appSyncOutdated.getHelpers());
        fmAppSyncFields.getField("helpers").setPresent(appSyncActual.hasHelpers());
        fmAppSyncFields.getField("security").asInt().setValue(appSyncOutdated.getSecurity());
        fmAppSyncFields.getField("security").setPresent(appSyncActual.hasSecurity());
        fmAppSyncFields.getField("filters").asInt().setValue(appSyncOutdated.getFilters());
        fmAppSyncFields.getField("filters").setPresent(appSyncActual.hasFilters());
        fmAppSyncFields.getField("aliases").asInt().setValue(appSyncOutdated.getAliases());
        fmAppSyncFields.getField("aliases").setPresent(appSyncActual.hasAliases());
        fmAppSyncFields.getField("unpaid_bills_counter").asInt().setValue(appSyncOutdated.getUnpaidBillsCounter());
        fmAppSyncFields.getField("unpaid_bills_counter").setPresent(appSyncActual.hasUnpaidBillsCounter());

        // shrink_enabled and the leaves after it return to config level. Two of these keys share
        // the prefix real_select_all_enabled, but they are separate leaves with separate getters.
        configFields.getField("shrink_enabled").asBoolean().setValue(configOutdated.getShrinkEnabled());
        configFields.getField("shrink_enabled").setPresent(configActual.hasShrinkEnabled());
        configFields.getField("real_select_all_enabled").asBoolean().setValue(configOutdated.getRealSelectAllEnabled());
        configFields.getField("real_select_all_enabled").setPresent(configActual.hasRealSelectAllEnabled());
        configFields.getField("real_select_all_enabled_in_trash").asBoolean().setValue(configOutdated.getRealSelectAllEnabledInTrash());
        configFields.getField("real_select_all_enabled_in_trash").setPresent(configActual.hasRealSelectAllEnabledInTrash());
        // min_supported_sbrowser_version is a string leaf. No version comparison or parsing is
        // done here.
        configFields.getField("min_supported_sbrowser_version").asString().setValue(configOutdated.getMinSupportedSbrowserVersion());
        configFields.getField("min_supported_sbrowser_version").setPresent(configActual.hasMinSupportedSbrowserVersion());
        configFields.getField("unified_attach_download_enabled").asBoolean().setValue(configOutdated.getUnifiedAttachDownloadEnabled());
        configFields.getField("unified_attach_download_enabled").setPresent(configActual.hasUnifiedAttachDownloadEnabled());
        configFields.getField("personal_data_processing_denial_visible").asBoolean().setValue(configOutdated.getPersonalDataProcessingDenialVisible());
        configFields.getField("personal_data_processing_denial_visible").setPresent(configActual.hasPersonalDataProcessingDenialVisible());
        configFields.getField("cloud_upload_enabled").asBoolean().setValue(configOutdated.getCloudUploadEnabled());
        configFields.getField("cloud_upload_enabled").setPresent(configActual.hasCloudUploadEnabled());
        // dkim_warning and default_dkim_more_url are both strings copied from configOutdated. The
        // first is not read as a flag even though it sits among boolean leaves.
        configFields.getField("dkim_warning").asString().setValue(configOutdated.getDkimWarning());
        configFields.getField("dkim_warning").setPresent(configActual.hasDkimWarning());
        configFields.getField("default_dkim_more_url").asString().setValue(configOutdated.getDefaultDkimMoreUrl());
        configFields.getField("default_dkim_more_url").setPresent(configActual.hasDefaultDkimMoreUrl());
        configFields.getField("smart_reply_enabled").asBoolean().setValue(configOutdated.getSmartReplyEnabled());
        configFields.getField("smart_reply_enabled").setPresent(configActual.hasSmartReplyEnabled());
        // fast_reply holds three booleans, one string and one int. max_edit_lines is copied as an
        // int with no limit applied.
        final StrictObjectField fmFastReplyFields = configFields.getField("fast_reply").asStrictObject();
        DTOConfiguration.Config.FastReply fastReplyOutdated = configOutdated.getFastReply();
        DTOConfiguration.Config.FastReply fastReplyActual = configActual.getFastReply();
        fmFastReplyFields.setPresent(configActual.hasFastReply());
        fmFastReplyFields.getField("enabled_in_mail").asBoolean().setValue(fastReplyOutdated.getEnabledInMail());
        fmFastReplyFields.getField("enabled_in_mail").setPresent(fastReplyActual.hasEnabledInMail());
        fmFastReplyFields.getField("enabled_in_thread").asBoolean().setValue(fastReplyOutdated.getEnabledInThread());
        fmFastReplyFields.getField("enabled_in_thread").setPresent(fastReplyActual.hasEnabledInThread());
        fmFastReplyFields.getField("bubble_action").asString().setValue(fastReplyOutdated.getBubbleAction());
        fmFastReplyFields.getField("bubble_action").setPresent(fastReplyActual.hasBubbleAction());
        fmFastReplyFields.getField("clean_btn_enabled").asBoolean().setValue(fastReplyOutdated.getCleanBtnEnabled());
        fmFastReplyFields.getField("clean_btn_enabled").setPresent(fastReplyActual.hasCleanBtnEnabled());
        fmFastReplyFields.getField("max_edit_lines").asInt().setValue(fastReplyOutdated.getMaxEditLines());
        fmFastReplyFields.getField("max_edit_lines").setPresent(fastReplyActual.hasMaxEditLines());
        // backend_quote_enabled and server_quotation_trashold sit at config level. The second key
        // is spelled as the tree defines it, and the string here has to match that spelling
        // exactly.
        configFields.getField("backend_quote_enabled").asBoolean().setValue(configOutdated.getBackendQuoteEnabled());
        configFields.getField("backend_quote_enabled").setPresent(configActual.hasBackendQuoteEnabled());
        configFields.getField("server_quotation_trashold").asInt().setValue(configOutdated.getServerQuotationTrashold());
        configFields.getField("server_quotation_trashold").setPresent(configActual.hasServerQuotationTrashold());
        // drawer_scroll_angle is an int leaf. The number is copied as is; no conversion between
        // units happens in this method.
        configFields.getField("drawer_scroll_angle").asInt().setValue(configOutdated.getDrawerScrollAngle());
        configFields.getField("drawer_scroll_angle").setPresent(configActual.hasDrawerScrollAngle());
        configFields.getField("firebase_performance_enabled").asBoolean().setValue(configOutdated.getFirebasePerformanceEnabled());
        configFields.getField("firebase_performance_enabled").setPresent(configActual.hasFirebasePerformanceEnabled());
        configFields.getField("auth_type_preference_enabled").asBoolean().setValue(configOutdated.getAuthTypePreferenceEnabled());
        configFields.getField("auth_type_preference_enabled").setPresent(configActual.hasAuthTypePreferenceEnabled());
        configFields.getField("sanitize_cookie_redirect_enabled").asBoolean().setValue(configOutdated.getSanitizeCookieRedirectEnabled());
        configFields.getField("sanitize_cookie_redirect_enabled").setPresent(configActual.hasSanitizeCookieRedirectEnabled());
        // calendar_todo has nine leaves: booleans for enabling and separate-task behavior, plus
        // several URL strings. Each is flagged from calendarTodoActual, not from the group.
        final StrictObjectField fmCalendarTodoFields = configFields.getField("calendar_todo").asStrictObject();
        DTOConfiguration.Config.CalendarTodo calendarTodoOutdated = configOutdated.getCalendarTodo();
        DTOConfiguration.Config.CalendarTodo calendarTodoActual = configActual.getCalendarTodo();
        fmCalendarTodoFields.setPresent(configActual.hasCalendarTodo());
        fmCalendarTodoFields.getField("calendar_enabled").asBoolean().setValue(calendarTodoOutdated.getCalendarEnabled());
        fmCalendarTodoFields.getField("calendar_enabled").setPresent(calendarTodoActual.hasCalendarEnabled());
        // The calendar and task URL leaves are all plain strings, copied from calendarTodoOutdated
        // without checking.
        fmCalendarTodoFields.getField("calendar_url").asString().setValue(calendarTodoOutdated.getCalendarUrl());
        fmCalendarTodoFields.getField("calendar_url").setPresent(calendarTodoActual.hasCalendarUrl());
        fmCalendarTodoFields.getField("portal_calendar_url").asString().setValue(calendarTodoOutdated.getPortalCalendarUrl());
        fmCalendarTodoFields.getField("portal_calendar_url").setPresent(calendarTodoActual.hasPortalCalendarUrl());
        fmCalendarTodoFields.getField("calendar_new_event_url").asString().setValue(calendarTodoOutdated.getCalendarNewEventUrl());
        fmCalendarTodoFields.getField("calendar_new_event_url").setPresent(calendarTodoActual.hasCalendarNewEventUrl());
        fmCalendarTodoFields.getField("open_calendar_in_separate_task").asBoolean().setValue(calendarTodoOutdated.getOpenCalendarInSeparateTask());
        fmCalendarTodoFields.getField("open_calendar_in_separate_task").setPresent(calendarTodoActual.hasOpenCalendarInSeparateTask());
        fmCalendarTodoFields.getField("tasks_enabled").asBoolean().setValue(calendarTodoOutdated.getTasksEnabled());
        fmCalendarTodoFields.getField("tasks_enabled").setPresent(calendarTodoActual.hasTasksEnabled());
        fmCalendarTodoFields.getField("tasks_url").asString().setValue(calendarTodoOutdated.getTasksUrl());
        fmCalendarTodoFields.getField("tasks_url").setPresent(calendarTodoActual.hasTasksUrl());
        fmCalendarTodoFields.getField("portal_tasks_url").asString().setValue(calendarTodoOutdated.getPortalTasksUrl());
        fmCalendarTodoFields.getField("portal_tasks_url").setPresent(calendarTodoActual.hasPortalTasksUrl());
        fmCalendarTodoFields.getField("open_tasks_in_separate_task").asBoolean().setValue(calendarTodoOutdated.getOpenTasksInSeparateTask());
        fmCalendarTodoFields.getField("open_tasks_in_separate_task").setPresent(calendarTodoActual.hasOpenTasksInSeparateTask());
        // license_agreement holds four string leaves. agreement_date is kept as a string, so no
        // date parsing or format checking happens here.
        final StrictObjectField fmLicenseAgreementFields = configFields.getField("license_agreement").asStrictObject();
        DTOConfiguration.Config.LicenseAgreement licenseAgreementOutdated = configOutdated.getLicenseAgreement();
        DTOConfiguration.Config.LicenseAgreement licenseAgreementActual = configActual.getLicenseAgreement();
        fmLicenseAgreementFields.setPresent(configActual.hasLicenseAgreement());
        fmLicenseAgreementFields.getField("agreement_date").asString().setValue(licenseAgreementOutdated.getAgreementDate());
        fmLicenseAgreementFields.getField("agreement_date").setPresent(licenseAgreementActual.hasAgreementDate());
        fmLicenseAgreementFields.getField("privacy_policy_url").asString().setValue(licenseAgreementOutdated.getPrivacyPolicyUrl());
        fmLicenseAgreementFields.getField("privacy_policy_url").setPresent(licenseAgreementActual.hasPrivacyPolicyUrl());
        fmLicenseAgreementFields.getField("terms_of_use_url").asString().setValue(licenseAgreementOutdated.getTermsOfUseUrl());
        fmLicenseAgreementFields.getField("terms_of_use_url").setPresent(licenseAgreementActual.hasTermsOfUseUrl());
        fmLicenseAgreementFields.getField("changes_high_level_summary_url").asString().setValue(licenseAgreementOutdated.getChangesHighLevelSummaryUrl());
        fmLicenseAgreementFields.getField("changes_high_level_summary_url").setPresent(licenseAgreementActual.hasChangesHighLevelSummaryUrl());
        // out_date_period, glide_cache_size_kb and the bandwidth values below are int leaves at
        // config level. sending_outdate_period_s is the exception among them and uses asLong().
        configFields.getField("out_date_period").asInt().setValue(configOutdated.getOutDatePeriod());
        configFields.getField("out_date_period").setPresent(configActual.hasOutDatePeriod());
        configFields.getField("glide_cache_size_kb").asInt().setValue(configOutdated.getGlideCacheSizeKb());
        configFields.getField("glide_cache_size_kb").setPresent(configActual.hasGlideCacheSizeKb());
        // sending_outdate_period_s is read through asLong() because its getter is long-valued.
        // Using asInt() here would no longer match it.
        configFields.getField("sending_outdate_period_s").asLong().setValue(configOutdated.getSendingOutdatePeriodS());
        configFields.getField("sending_outdate_period_s").setPresent(configActual.hasSendingOutdatePeriodS());
        // The three default bandwidth leaves are independent ints. No ordering between poor,
        // moderate and good values is enforced; each is copied from configOutdated as it stands.
        configFields.getField("default_poor_bandwidth").asInt().setValue(configOutdated.getDefaultPoorBandwidth());
        configFields.getField("default_poor_bandwidth").setPresent(configActual.hasDefaultPoorBandwidth());
        configFields.getField("default_moderate_bandwidth").asInt().setValue(configOutdated.getDefaultModerateBandwidth());
        configFields.getField("default_moderate_bandwidth").setPresent(configActual.hasDefaultModerateBandwidth());
        configFields.getField("default_good_bandwidth").asInt().setValue(configOutdated.getDefaultGoodBandwidth());
        configFields.getField("default_good_bandwidth").setPresent(configActual.hasDefaultGoodBandwidth());
        configFields.getField("local_push_polling_period").asInt().setValue(configOutdated.getLocalPushPollingPeriod());
        configFields.getField("local_push_polling_period").setPresent(configActual.hasLocalPushPollingPeriod());
        // allowed_ads_management is a string leaf. Its value is not parsed into anything richer
        // before being stored.
        configFields.getField("allowed_ads_management").asString().setValue(configOutdated.getAllowedAdsManagement());
        configFields.getField("allowed_ads_management").setPresent(configActual.hasAllowedAdsManagement());
        // amp_settings has seven leaves: booleans, strings for the iframe source and two hosts, an
        // int timeout, and a string log tag. All are flagged from ampSettingsActual.
        final StrictObjectField fmAmpSettingsFields = configFields.getField("amp_settings").asStrictObject();
        DTOConfiguration.Config.AmpConfig ampSettingsOutdated = configOutdated.getAmpSettings();
        DTOConfiguration.Config.AmpConfig ampSettingsActual = configActual.getAmpSettings();
        fmAmpSettingsFields.setPresent(configActual.hasAmpSettings());
        fmAmpSettingsFields.getField("enabled").asBoolean().setValue(ampSettingsOutdated.getEnabled());
        fmAmpSettingsFields.getField("enabled").setPresent(ampSettingsActual.hasEnabled());
        fmAmpSettingsFields.getField("iframe_src").asString().setValue(ampSettingsOutdated.getIframeSrc());
        fmAmpSettingsFields.getField("iframe_src").setPresent(ampSettingsActual.hasIframeSrc());
        // cdn_host and proxy_host are strings copied unchanged. Nothing here checks that they are
        // valid host names.
        fmAmpSettingsFields.getField("cdn_host").asString().setValue(ampSettingsOutdated.getCdnHost());
        fmAmpSettingsFields.getField("cdn_host").setPresent(ampSettingsActual.hasCdnHost());
        fmAmpSettingsFields.getField("proxy_host").asString().setValue(ampSettingsOutdated.getProxyHost());
        fmAmpSettingsFields.getField("proxy_host").setPresent(ampSettingsActual.hasProxyHost());
        fmAmpSettingsFields.getField("debug").asBoolean().setValue(ampSettingsOutdated.getDebug());
        fmAmpSettingsFields.getField("debug").setPresent(ampSettingsActual.hasDebug());
        // timeout is an int leaf copied without range checks. A zero value from outdated is
        // written like any other number.
        fmAmpSettingsFields.getField("timeout").asInt().setValue(ampSettingsOutdated.getTimeout());
        fmAmpSettingsFields.getField("timeout").setPresent(ampSettingsActual.hasTimeout());
        fmAmpSettingsFields.getField("viewer_log_tag").asString().setValue(ampSettingsOutdated.getViewerLogTag());
        fmAmpSettingsFields.getField("viewer_log_tag").setPresent(ampSettingsActual.hasViewerLogTag());
        // webview_mixed_sources_enabled and the three flags after it are direct config children,
        // written through configFields.
        configFields.getField("webview_mixed_sources_enabled").asBoolean().setValue(configOutdated.getWebviewMixedSourcesEnabled());
        configFields.getField("webview_mixed_sources_enabled").setPresent(configActual.hasWebviewMixedSourcesEnabled());
        configFields.getField("money_transfer_enabled").asBoolean().setValue(configOutdated.getMoneyTransferEnabled());
        configFields.getField("money_transfer_enabled").setPresent(configActual.hasMoneyTransferEnabled());
        configFields.getField("radars_enabled").asBoolean().setValue(configOutdated.getRadarsEnabled());
        configFields.getField("radars_enabled").setPresent(configActual.hasRadarsEnabled());
        configFields.getField("facebook_analytics_enabled").asBoolean().setValue(configOutdated.getFacebookAnalyticsEnabled());
        configFields.getField("facebook_analytics_enabled").setPresent(configActual.hasFacebookAnalyticsEnabled());
        // oauth_button has two boolean leaves. Its node flag comes from
        // configActual.hasOauthButton().
        final StrictObjectField fmOauthButtonFields = configFields.getField("oauth_button").asStrictObject();
        DTOConfiguration.Config.OAuthButtonConfig oauthButtonOutdated = configOutdated.getOauthButton();
        DTOConfiguration.Config.OAuthButtonConfig oauthButtonActual = configActual.getOauthButton();
        fmOauthButtonFields.setPresent(configActual.hasOauthButton());
        fmOauthButtonFields.getField("show_email").asBoolean().setValue(oauthButtonOutdated.getShowEmail());
        fmOauthButtonFields.getField("show_email").setPresent(oauthButtonActual.hasShowEmail());
        fmOauthButtonFields.getField("show_user_info_multiple_accounts").asBoolean().setValue(oauthButtonOutdated.getShowUserInfoMultipleAccounts());
        fmOauthButtonFields.getField("show_user_info_multiple_accounts").setPresent(oauthButtonActual.hasShowUserInfoMultipleAccounts());
        // metathreads holds its own boolean leaves with a strict status subgroup between them. The
        // subgroup is flagged from metaThreadConfigActual, not from configActual.
        final StrictObjectField fmMetaThreadJSONFields = configFields.getField("metathreads").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig metaThreadConfigOutdated = configOutdated.getMetathreads();
        DTOConfiguration.Config.MetaThreadConfig metaThreadConfigActual = configActual.getMetathreads();
        fmMetaThreadJSONFields.setPresent(configActual.hasMetathreads());
        fmMetaThreadJSONFields.getField("show_subject").asBoolean().setValue(metaThreadConfigOutdated.getShowSubject());
        fmMetaThreadJSONFields.getField("show_subject").setPresent(metaThreadConfigActual.hasShowSubject());
        // status is a child of metathreads, reached through fmMetaThreadJSONFields. All four of
        // its leaves are strings, including force_enabled and force_disabled, matching their
        // String getters.
        final StrictObjectField status = fmMetaThreadJSONFields.getField("status").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.Status statusOutdated = metaThreadConfigOutdated.getStatus();
        DTOConfiguration.Config.MetaThreadConfig.Status statusActual = metaThreadConfigActual.getStatus();
        status.setPresent(metaThreadConfigActual.hasStatus());
        // Because these leaves are strings, a value such as a list of identifiers would be stored
        // whole. This code does not split it.
        status.getField("force_enabled").asString().setValue(statusOutdated.getForceEnabled());
        status.getField("force_enabled").setPresent(statusActual.hasForceEnabled());
        status.getField("force_disabled").asString().setValue(statusOutdated.getForceDisabled());
        status.getField("force_disabled").setPresent(statusActual.hasForceDisabled());
        status.getField("use_ui_flag").asString().setValue(statusOutdated.getUseUiFlag());
        status.getField("use_ui_flag").setPresent(statusActual.hasUseUiFlag());
        status.getField("default_policy").asString().setValue(statusOutdated.getDefaultPolicy());
        status.getField("default_policy").setPresent(statusActual.hasDefaultPolicy());

        // After status, the code returns to metathreads' own leaves. They are written through
        // fmMetaThreadJSONFields, so moving one under the status handle would target a different
        // node.
        fmMetaThreadJSONFields.getField("show_new_counter").asBoolean().setValue(metaThreadConfigOutdated.getShowNewCounter());
        fmMetaThreadJSONFields.getField("show_new_counter").setPresent(metaThreadConfigActual.hasShowNewCounter());
        fmMetaThreadJSONFields.getField("bold_domains_enabled").asBoolean().setValue(metaThreadConfigOutdated.getBoldDomainsEnabled());
        fmMetaThreadJSONFields.getField("bold_domains_enabled").setPresent(metaThreadConfigActual.hasBoldDomainsEnabled());
        fmMetaThreadJSONFields.getField("undo_enabled").asBoolean().setValue(metaThreadConfigOutdated.getUndoEnabled());
        fmMetaThreadJSONFields.getField("undo_enabled").setPresent(metaThreadConfigActual.hasUndoEnabled());
        // metathread_to_myself has one boolean and two int leaves. subject_limit_in_symbols and
        // subjects_max_lines are copied with no bounds applied.
        final StrictObjectField fmToMyselfMetaThreadFields = configFields.getField("metathread_to_myself").asStrictObject();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig toMyselfMetaThreadConfigOutdated = configOutdated.getMetathreadToMyself();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig toMyselfMetaThreadConfigActual = configActual.getMetathreadToMyself();
        fmToMyselfMetaThreadFields.setPresent(configActual.hasMetathreadToMyself());
        fmToMyselfMetaThreadFields.getField("enabled_in_settings").asBoolean().setValue(toMyselfMetaThreadConfigOutdated.getEnabledInSettings());
        fmToMyselfMetaThreadFields.getField("enabled_in_settings").setPresent(toMyselfMetaThreadConfigActual.hasEnabledInSettings());
        fmToMyselfMetaThreadFields.getField("subject_limit_in_symbols").asInt().setValue(toMyselfMetaThreadConfigOutdated.getSubjectLimitInSymbols());
        fmToMyselfMetaThreadFields.getField("subject_limit_in_symbols").setPresent(toMyselfMetaThreadConfigActual.hasSubjectLimitInSymbols());
        fmToMyselfMetaThreadFields.getField("subjects_max_lines").asInt().setValue(toMyselfMetaThreadConfigOutdated.getSubjectsMaxLines());
        fmToMyselfMetaThreadFields.getField("subjects_max_lines").setPresent(toMyselfMetaThreadConfigActual.hasSubjectsMaxLines());
        // mass_operations_any_folder is three levels deep: the group, its actions subgroup, and
        // the has_unread_mail and no_unread_mail subgroups under actions. Each level is flagged
        // from its own parent object in actual.
        final StrictObjectField fmMassOperationsAnyFolderFields = configFields.getField("mass_operations_any_folder").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder massOperationsAnyFolderOutdated = configOutdated.getMassOperationsAnyFolder();
        DTOConfiguration.Config.MassOperationsAnyFolder massOperationsAnyFolderActual = configActual.getMassOperationsAnyFolder();
        fmMassOperationsAnyFolderFields.setPresent(configActual.hasMassOperationsAnyFolder());
        fmMassOperationsAnyFolderFields.getField("enabled").asBoolean().setValue(massOperationsAnyFolderOutdated.getEnabled());
        fmMassOperationsAnyFolderFields.getField("enabled").setPresent(massOperationsAnyFolderActual.hasEnabled());
        // actions is flagged from massOperationsAnyFolderActual.hasActions(). The group's enabled
        // leaf above and this subgroup do not affect each other's flags.
        final StrictObjectField fmActionsFields = fmMassOperationsAnyFolderFields.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions anyFolderActionsOutdated = massOperationsAnyFolderOutdated.getActions();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions anyFolderActionsActual = massOperationsAnyFolderActual.getActions();
        fmActionsFields.setPresent(massOperationsAnyFolderActual.hasActions());
        // has_unread_mail holds one string leaf, main. Its node flag comes from
        // anyFolderActionsActual, one level up, and the leaf's flag comes from
        // anyFolderHasUnreadMailActual.
        final StrictObjectField fmHasUnreadMailFields = fmActionsFields.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail anyFolderHasUnreadMailOutdated =
                anyFolderActionsOutdated.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail anyFolderHasUnreadMailActual =
                anyFolderActionsActual.getHasUnreadMail();
        fmHasUnreadMailFields.setPresent(anyFolderActionsActual.hasHasUnreadMail());
        fmHasUnreadMailFields.getField("main").asString().setValue(anyFolderHasUnreadMailOutdated.getMain());
        fmHasUnreadMailFields.getField("main").setPresent(anyFolderHasUnreadMailActual.hasMain());
        // no_unread_mail mirrors has_unread_mail: the same leaf key, main, under a different node,
        // filled from anyFolderNoUnreadMailOutdated.
        final StrictObjectField fmNoUnreadMailFields = fmActionsFields.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail anyFolderNoUnreadMailOutdated =
                anyFolderActionsOutdated.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail anyFolderNoUnreadMailActual =
                anyFolderActionsActual.getNoUnreadMail();
        fmNoUnreadMailFields.setPresent(anyFolderActionsActual.hasNoUnreadMail());
        fmNoUnreadMailFields.getField("main").asString().setValue(anyFolderNoUnreadMailOutdated.getMain());
        fmNoUnreadMailFields.getField("main").setPresent(anyFolderNoUnreadMailActual.hasMain());
        // mass_operations_search repeats the any-folder shape with the same child keys (enabled,
        // actions, has_unread_mail, no_unread_mail, main). It uses its own handles and
        // sub-objects, so the two trees are filled independently.
        final StrictObjectField fmMassOperationsSearchFields = configFields.getField("mass_operations_search").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch massOperationsSearchOutdated = configOutdated.getMassOperationsSearch();
        DTOConfiguration.Config.MassOperationsSearch massOperationsSearchActual = configActual.getMassOperationsSearch();
        fmMassOperationsSearchFields.setPresent(configActual.hasMassOperationsSearch());
        fmMassOperationsSearchFields.getField("enabled").asBoolean().setValue(massOperationsSearchOutdated.getEnabled());
        fmMassOperationsSearchFields.getField("enabled").setPresent(massOperationsSearchActual.hasEnabled());
        final StrictObjectField fmMassOperationsSearchActionsFields = fmMassOperationsSearchFields.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions searchActionsOutdated = massOperationsSearchOutdated.getActions();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions searchActionsActual = massOperationsSearchActual.getActions();
        fmMassOperationsSearchActionsFields.setPresent(massOperationsSearchActual.hasActions());
        // The search has_unread_mail node is flagged from searchActionsActual.hasHasUnreadMail(),
        // one level above the leaf it contains.
        final StrictObjectField fmMassOperationsSearchHasUnreadMailFields =
                fmMassOperationsSearchActionsFields.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail searchHasUnreadMailOutdated =
                searchActionsOutdated.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail searchHasUnreadMailActual =
                searchActionsActual.getHasUnreadMail();
        fmMassOperationsSearchHasUnreadMailFields.setPresent(searchActionsActual.hasHasUnreadMail());
        fmMassOperationsSearchHasUnreadMailFields.getField("main").asString().setValue(searchHasUnreadMailOutdated.getMain());
        fmMassOperationsSearchHasUnreadMailFields.getField("main").setPresent(searchHasUnreadMailActual.hasMain());
        // The search no_unread_mail node closes the search branch. Its main leaf is copied from
        // searchNoUnreadMailOutdated.
        final StrictObjectField fmMassOperationsSearchNoUnreadMailFields =
                fmMassOperationsSearchActionsFields.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail searchNoUnreadMailOutdated =
                searchActionsOutdated.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail searchNoUnreadMailActual =
                searchActionsActual.getNoUnreadMail();
        fmMassOperationsSearchNoUnreadMailFields.setPresent(searchActionsActual.hasNoUnreadMail());
        fmMassOperationsSearchNoUnreadMailFields.getField("main").asString().setValue(searchNoUnreadMailOutdated.getMain());
        fmMassOperationsSearchNoUnreadMailFields.getField("main").setPresent(searchNoUnreadMailActual.hasMain());
        // The three remove_after_spam leaves are independent booleans at config level. None of
        // them is derived from another.
        configFields.getField("remove_after_spam_enabled").asBoolean().setValue(configOutdated.getRemoveAfterSpamEnabled());
        configFields.getField("remove_after_spam_enabled").setPresent(configActual.hasRemoveAfterSpamEnabled());
        configFields.getField("remove_after_spam_granted_by_default").asBoolean().setValue(configOutdated.getRemoveAfterSpamGrantedByDefault());
        configFields.getField("remove_after_spam_granted_by_default").setPresent(configActual.hasRemoveAfterSpamGrantedByDefault());
        configFields.getField("remove_after_spam_newsletters_only").asBoolean().setValue(configOutdated.getRemoveAfterSpamNewslettersOnly());
        configFields.getField("remove_after_spam_newsletters_only").setPresent(configActual.hasRemoveAfterSpamNewslettersOnly());
        // edit_mode_tutorial has its own boolean, int and string leaves plus two strict subgroups,
        // edit_mode_tutorial_slide and edit_mode_tutorial_list. The subgroups are flagged from
        // editModeTutorialActual.
        final StrictObjectField fmEditModeTutorialFields = configFields.getField("edit_mode_tutorial").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial editModeTutorialOutdated = configOutdated.getEditModeTutorial();
        DTOConfiguration.Config.EditModeTutorial editModeTutorialActual = configActual.getEditModeTutorial();
        fmEditModeTutorialFields.setPresent(configActual.hasEditModeTutorial());
        fmEditModeTutorialFields.getField("enabled").asBoolean().setValue(editModeTutorialOutdated.getEnabled());
        fmEditModeTutorialFields.getField("enabled").setPresent(editModeTutorialActual.hasEnabled());
        // The four min_launches leaves are ints copied without checks. Nothing here enforces an
        // order between the first-showing and second-showing values.
        fmEditModeTutorialFields.getField("min_launches_before_first_showing").asInt().setValue(editModeTutorialOutdated.getMinLaunchesBeforeFirstShowing());
        fmEditModeTutorialFields.getField("min_launches_before_first_showing").setPresent(editModeTutorialActual.hasMinLaunchesBeforeFirstShowing());
        fmEditModeTutorialFields.getField("min_launches_before_second_showing").asInt().setValue(editModeTutorialOutdated.getMinLaunchesBeforeSecondShowing());
        fmEditModeTutorialFields.getField("min_launches_before_second_showing").setPresent(editModeTutorialActual.hasMinLaunchesBeforeSecondShowing());
        fmEditModeTutorialFields.getField("min_launches_without_user_interaction_before_first_showing").asInt().setValue(editModeTutorialOutdated.getMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        fmEditModeTutorialFields.getField("min_launches_without_user_interaction_before_first_showing").setPresent(editModeTutorialActual.hasMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        fmEditModeTutorialFields.getField("min_launches_without_user_interaction_before_second_showing").asInt().setValue(editModeTutorialOutdated.getMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        fmEditModeTutorialFields.getField("min_launches_without_user_interaction_before_second_showing").setPresent(editModeTutorialActual.hasMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        // edit_mode_tutorial_type is a string leaf. The value selects nothing in this method; it
        // is only stored.
        fmEditModeTutorialFields.getField("edit_mode_tutorial_type").asString().setValue(editModeTutorialOutdated.getEditModeTutorialType());
        fmEditModeTutorialFields.getField("edit_mode_tutorial_type").setPresent(editModeTutorialActual.hasEditModeTutorialType());
        // The slide subgroup holds three boolean leaves, all flagged from
        // editModeTutorialSlideActual, while the subgroup node is flagged from
        // editModeTutorialActual.hasEditModeTutorialSlide().
        final StrictObjectField fmEditModeTutorialSlideFields = fmEditModeTutorialFields.getField("edit_mode_tutorial_slide").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide editModeTutorialSlideOutdated =
                editModeTutorialOutdated.getEditModeTutorialSlide();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide editModeTutorialSlideActual = editModeTutorialActual.getEditModeTutorialSlide();
        fmEditModeTutorialSlideFields.setPresent(editModeTutorialActual.hasEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("add_pulsar_on_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideOutdated.getAddPulsarOnEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("add_pulsar_on_edit_mode_tutorial_slide").setPresent(editModeTutorialSlideActual.hasAddPulsarOnEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("add_close_on_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideOutdated.getAddCloseOnEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("add_close_on_edit_mode_tutorial_slide").setPresent(editModeTutorialSlideActual.hasAddCloseOnEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideOutdated.getCloseOnClickEverywhereInEditModeTutorialSlide());
        fmEditModeTutorialSlideFields.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").setPresent(editModeTutorialSlideActual.hasCloseOnClickEverywhereInEditModeTutorialSlide());
        // The list subgroup has one string leaf, animation_type. Its node and leaf follow the same
        // two-level flag rule as the slide subgroup.
        final StrictObjectField fmEditModeTutorialListFields = fmEditModeTutorialFields.getField("edit_mode_tutorial_list").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList editModeTutorialListOutdated =
                editModeTutorialOutdated.getEditModeTutorialList();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList editModeTutorialListActual = editModeTutorialActual.getEditModeTutorialList();
        fmEditModeTutorialListFields.setPresent(editModeTutorialActual.hasEditModeTutorialList());
        fmEditModeTutorialListFields.getField("animation_type").asString().setValue(editModeTutorialListOutdated.getAnimationType());
        fmEditModeTutorialListFields.getField("animation_type").setPresent(editModeTutorialListActual.hasAnimationType());

        // imap_redirect is a string leaf and request_phone_permissions a boolean leaf. Both sit at
        // config level and are flagged from configActual.
        configFields.getField("imap_redirect").asString().setValue(configOutdated.getImapRedirect());
        configFields.getField("imap_redirect").setPresent(configActual.hasImapRedirect());
        configFields.getField("show_calendar_thumbnail_html").asBoolean().setValue(configOutdated.getShowCalendarThumbnailHtml());
        configFields.getField("show_calendar_thumbnail_html").setPresent(configActual.hasShowCalendarThumbnailHtml());
        configFields.getField("request_phone_permissions").asBoolean().setValue(configOutdated.getRequestPhonePermissions());
        configFields.getField("request_phone_permissions").setPresent(configActual.hasRequestPhonePermissions());
        // thread_view_actions_mode is copied as a string with no mapping to any fixed set of
        // modes.
        configFields.getField("thread_view_actions_mode").asString().setValue(configOutdated.getThreadViewActionsMode());
        configFields.getField("thread_view_actions_mode").setPresent(configActual.hasThreadViewActionsMode());
        // highlights mixes strings (feature_name, highlight_settings_item) and booleans. Each is
        // flagged from highlightsActual.
        final StrictObjectField fmHighlightsFields = configFields.getField("highlights").asStrictObject();
        DTOConfiguration.Config.Highlights highlightsOutdated = configOutdated.getHighlights();
        DTOConfiguration.Config.Highlights highlightsActual = configActual.getHighlights();
        fmHighlightsFields.setPresent(configActual.hasHighlights());
        fmHighlightsFields.getField("feature_name").asString().setValue(highlightsOutdated.getFeatureName());
        fmHighlightsFields.getField("feature_name").setPresent(highlightsActual.hasFeatureName());
        fmHighlightsFields.getField("highlight_settings_button").asBoolean().setValue(highlightsOutdated.getHighlightSettingsButton());
        fmHighlightsFields.getField("highlight_settings_button").setPresent(highlightsActual.hasHighlightSettingsButton());
        fmHighlightsFields.getField("highlight_toolbar_counter").asBoolean().setValue(highlightsOutdated.getHighlightToolbarCounter());
        fmHighlightsFields.getField("highlight_toolbar_counter").setPresent(highlightsActual.hasHighlightToolbarCounter());
        fmHighlightsFields.getField("highlight_settings_item").asString().setValue(highlightsOutdated.getHighlightSettingsItem());
        fmHighlightsFields.getField("highlight_settings_item").setPresent(highlightsActual.hasHighlightSettingsItem());
        fmHighlightsFields.getField("go_straight_to_highlighted_item").asBoolean().setValue(highlightsOutdated.getGoStraightToHighlightedItem());
        fmHighlightsFields.getField("go_straight_to_highlighted_item").setPresent(highlightsActual.hasGoStraightToHighlightedItem());
        // bar_actions and its messages_in_thread child are two strict nodes. Each is flagged from
        // its own parent in actual: configActual for the group and barActionsActual for the child.
        final StrictObjectField fmBarActionsFields = configFields.getField("bar_actions").asStrictObject();
        DTOConfiguration.Config.BarActions barActionsOutdated = configOutdated.getBarActions();
        DTOConfiguration.Config.BarActions barActionsActual = configActual.getBarActions();
        fmBarActionsFields.setPresent(configActual.hasBarActions());
        final StrictObjectField fmMessagesInThreadFields = fmBarActionsFields.getField("messages_in_thread").asStrictObject();
        barActionsOutdated.getMessagesInThread();
        barActionsActual.getMessagesInThread();
        fmMessagesInThreadFields.setPresent(barActionsActual.hasMessagesInThread());
        // quick_actions_tutorial has a boolean, an int start_counter and a string design name.
        // start_counter is copied as an int without bounds.
        final StrictObjectField fmQuickActionsTutorialFields = configFields.getField("quick_actions_tutorial").asStrictObject();
        DTOConfiguration.Config.QuickActionsTutorial quickActionsTutorialOutdated = configOutdated.getQuickActionsTutorial();
        DTOConfiguration.Config.QuickActionsTutorial quickActionsTutorialActual = configActual.getQuickActionsTutorial();
        fmQuickActionsTutorialFields.setPresent(configActual.hasQuickActionsTutorial());
        fmQuickActionsTutorialFields.getField("enabled").asBoolean().setValue(quickActionsTutorialOutdated.getEnabled());
        fmQuickActionsTutorialFields.getField("enabled").setPresent(quickActionsTutorialActual.hasEnabled());
        fmQuickActionsTutorialFields.getField("start_counter").asInt().setValue(quickActionsTutorialOutdated.getStartCounter());
        fmQuickActionsTutorialFields.getField("start_counter").setPresent(quickActionsTutorialActual.hasStartCounter());
        fmQuickActionsTutorialFields.getField("tutorial_design_name").asString().setValue(quickActionsTutorialOutdated.getTutorialDesignName());
        fmQuickActionsTutorialFields.getField("tutorial_design_name").setPresent(quickActionsTutorialActual.hasTutorialDesignName());
        configFields.getField("notification_filter_enabled").asBoolean().setValue(configOutdated.getNotificationFilterEnabled());
        configFields.getField("notification_filter_enabled").setPresent(configActual.hasNotificationFilterEnabled());
        // The two attachment size limits and the soft mode period are ints at config level. Units
        // in the key names are not converted anywhere in this method.
        configFields.getField("shrink_attachments_limit_size_mb").asInt().setValue(configOutdated.getShrinkAttachmentsLimitSizeMb());
        configFields.getField("shrink_attachments_limit_size_mb").setPresent(configActual.hasShrinkAttachmentsLimitSizeMb());
        configFields.getField("prefetch_attachments_limit_size_mb").asInt().setValue(configOutdated.getPrefetchAttachmentsLimitSizeMb());
        configFields.getField("prefetch_attachments_limit_size_mb").setPresent(configActual.hasPrefetchAttachmentsLimitSizeMb());
        configFields.getField("shrink_soft_mode_period_in_days").asInt().setValue(configOutdated.getShrinkSoftModePeriodInDays());
        configFields.getField("shrink_soft_mode_period_in_days").setPresent(configActual.hasShrinkSoftModePeriodInDays());
        configFields.getField("mail_cloud_section_enabled").asBoolean().setValue(configOutdated.getMailCloudSectionEnabled());
        configFields.getField("mail_cloud_section_enabled").setPresent(configActual.hasMailCloudSectionEnabled());
        // cloud_space_sync_period_in_seconds is an int leaf, copied like the other config-level
        // numbers.
        configFields.getField("cloud_space_sync_period_in_seconds").asInt().setValue(configOutdated.getCloudSpaceSyncPeriodInSeconds());
        configFields.getField("cloud_space_sync_period_in_seconds").setPresent(configActual.hasCloudSpaceSyncPeriodInSeconds());
        // notification_filter_promo holds enabled, max_impressions and period_in_days. The two
        // counts are ints taken from the outdated sub-object unchanged.
        final StrictObjectField fmNotificationFilterPromoFields = configFields.getField("notification_filter_promo").asStrictObject();
        DTOConfiguration.Config.NotificationFilterPromo notificationFilterPromoOutdated = configOutdated.getNotificationFilterPromo();
        DTOConfiguration.Config.NotificationFilterPromo notificationFilterPromoActual = configActual.getNotificationFilterPromo();
        fmNotificationFilterPromoFields.setPresent(configActual.hasNotificationFilterPromo());
        fmNotificationFilterPromoFields.getField("enabled").asBoolean().setValue(notificationFilterPromoOutdated.getEnabled());
        fmNotificationFilterPromoFields.getField("enabled").setPresent(notificationFilterPromoActual.hasEnabled());
        fmNotificationFilterPromoFields.getField("max_impressions").asInt().setValue(notificationFilterPromoOutdated.getMaxImpressions());
        fmNotificationFilterPromoFields.getField("max_impressions").setPresent(notificationFilterPromoActual.hasMaxImpressions());
        fmNotificationFilterPromoFields.getField("period_in_days").asInt().setValue(notificationFilterPromoOutdated.getPeriodInDays());
        fmNotificationFilterPromoFields.getField("period_in_days").setPresent(notificationFilterPromoActual.hasPeriodInDays());
        configFields.getField("libverify_pushes_pass_enabled").asBoolean().setValue(configOutdated.getLibverifyPushesPassEnabled());
        configFields.getField("libverify_pushes_pass_enabled").setPresent(configActual.hasLibverifyPushesPassEnabled());
        // important_letter_reminder holds one boolean and six int leaves. morning, afternoon and
        // evening are separate ints; nothing here checks their relative order or range.
        final StrictObjectField fmImportantLetterReminderFields = configFields.getField("important_letter_reminder").asStrictObject();
        DTOConfiguration.Config.ImportantLetterReminder importantLetterReminderOutdated = configOutdated.getImportantLetterReminder();
        DTOConfiguration.Config.ImportantLetterReminder importantLetterReminderActual = configActual.getImportantLetterReminder();
        fmImportantLetterReminderFields.setPresent(configActual.hasImportantLetterReminder());
        fmImportantLetterReminderFields.getField("enabled").asBoolean().setValue(importantLetterReminderOutdated.getEnabled());
        fmImportantLetterReminderFields.getField("enabled").setPresent(importantLetterReminderActual.hasEnabled());
        fmImportantLetterReminderFields.getField("morning").asInt().setValue(importantLetterReminderOutdated.getMorning());
        fmImportantLetterReminderFields.getField("morning").setPresent(importantLetterReminderActual.hasMorning());
        fmImportantLetterReminderFields.getField("afternoon").asInt().setValue(importantLetterReminderOutdated.getAfternoon());
        fmImportantLetterReminderFields.getField("afternoon").setPresent(importantLetterReminderActual.hasAfternoon());
        fmImportantLetterReminderFields.getField("evening").asInt().setValue(importantLetterReminderOutdated.getEvening());
        fmImportantLetterReminderFields.getField("evening").setPresent(importantLetterReminderActual.hasEvening());
        // diff_in_minutes, min_time_in_minutes and default_custom_offset are also plain ints,
        // copied from importantLetterReminderOutdated without validation.
        fmImportantLetterReminderFields.getField("diff_in_minutes").asInt().setValue(importantLetterReminderOutdated.getDiffInMinutes());
        fmImportantLetterReminderFields.getField("diff_in_minutes").setPresent(importantLetterReminderActual.hasDiffInMinutes());
        fmImportantLetterReminderFields.getField("min_time_in_minutes").asInt().setValue(importantLetterReminderOutdated.getMinTimeInMinutes());
        fmImportantLetterReminderFields.getField("min_time_in_minutes").setPresent(importantLetterReminderActual.hasMinTimeInMinutes());
        fmImportantLetterReminderFields.getField("default_custom_offset").asInt().setValue(importantLetterReminderOutdated.getDefaultCustomOffset());
        fmImportantLetterReminderFields.getField("default_custom_offset").setPresent(importantLetterReminderActual.hasDefaultCustomOffset());
        // menu_item_promo has two string leaves, item_id and level, both copied as strings, with
        // no lookup against any menu.
        final StrictObjectField fmMenuItemPromoFields = configFields.getField("menu_item_promo").asStrictObject();
        DTOConfiguration.Config.MenuItemPromo menuItemPromoOutdated = configOutdated.getMenuItemPromo();
        DTOConfiguration.Config.MenuItemPromo menuItemPromoActual = configActual.getMenuItemPromo();
        fmMenuItemPromoFields.setPresent(configActual.hasMenuItemPromo());
        fmMenuItemPromoFields.getField("item_id").asString().setValue(menuItemPromoOutdated.getItemId());
        fmMenuItemPromoFields.getField("item_id").setPresent(menuItemPromoActual.hasItemId());
        fmMenuItemPromoFields.getField("level").asString().setValue(menuItemPromoOutdated.getLevel());
        fmMenuItemPromoFields.getField("level").setPresent(menuItemPromoActual.hasLevel());
        // bonus_offline holds four booleans, an int sync period and two URL strings. All are
        // flagged from bonusOfflineActual.
        final StrictObjectField fmBonusOfflineFields = configFields.getField("bonus_offline").asStrictObject();
        DTOConfiguration.Config.BonusOffline bonusOfflineOutdated = configOutdated.getBonusOffline();
        DTOConfiguration.Config.BonusOffline bonusOfflineActual = configActual.getBonusOffline();
        fmBonusOfflineFields.setPresent(configActual.hasBonusOffline());
        fmBonusOfflineFields.getField("enabled").asBoolean().setValue(bonusOfflineOutdated.getEnabled());
        fmBonusOfflineFields.getField("enabled").setPresent(bonusOfflineActual.hasEnabled());
        fmBonusOfflineFields.getField("promo_in_toolbar_enabled").asBoolean().setValue(bonusOfflineOutdated.getPromoInToolbarEnabled());
        fmBonusOfflineFields.getField("promo_in_toolbar_enabled").setPresent(bonusOfflineActual.hasPromoInToolbarEnabled());
        fmBonusOfflineFields.getField("promo_button_new_enabled").asBoolean().setValue(bonusOfflineOutdated.getPromoButtonNewEnabled());
        fmBonusOfflineFields.getField("promo_button_new_enabled").setPresent(bonusOfflineActual.hasPromoButtonNewEnabled());
        fmBonusOfflineFields.getField("promo_star_in_sidebar_enabled").asBoolean().setValue(bonusOfflineOutdated.getPromoStarInSidebarEnabled());
        fmBonusOfflineFields.getField("promo_star_in_sidebar_enabled").setPresent(bonusOfflineActual.hasPromoStarInSidebarEnabled());
        fmBonusOfflineFields.getField("sync_period_in_days").asInt().setValue(bonusOfflineOutdated.getSyncPeriodInDays());
        fmBonusOfflineFields.getField("sync_period_in_days").setPresent(bonusOfflineActual.hasSyncPeriodInDays());
        fmBonusOfflineFields.getField("terms_of_agreement_url").asString().setValue(bonusOfflineOutdated.getTermsOfAgreementUrl());
        fmBonusOfflineFields.getField("terms_of_agreement_url").setPresent(bonusOfflineActual.hasTermsOfAgreementUrl());
        fmBonusOfflineFields.getField("feedback_url").asString().setValue(bonusOfflineOutdated.getFeedbackUrl());
        fmBonusOfflineFields.getField("feedback_url").setPresent(bonusOfflineActual.hasFeedbackUrl());

        // sender_karma_settings has two int leaves. period and recognizable_delete_actions_amount
        // are copied unchanged.
        final StrictObjectField fmSenderKarmaSettingsFields = configFields.getField("sender_karma_settings").asStrictObject();
        DTOConfiguration.Config.SenderKarmaSettings senderKarmaSettingsOutdated = configOutdated.getSenderKarmaSettings();
        DTOConfiguration.Config.SenderKarmaSettings senderKarmaSettingsActual = configActual.getSenderKarmaSettings();
        fmSenderKarmaSettingsFields.setPresent(configActual.hasSenderKarmaSettings());
        fmSenderKarmaSettingsFields.getField("period").asInt().setValue(senderKarmaSettingsOutdated.getPeriod());
        fmSenderKarmaSettingsFields.getField("period").setPresent(senderKarmaSettingsActual.hasPeriod());
        fmSenderKarmaSettingsFields.getField("recognizable_delete_actions_amount").asInt().setValue(senderKarmaSettingsOutdated.getRecognizableDeleteActionsAmount());
        fmSenderKarmaSettingsFields.getField("recognizable_delete_actions_amount").setPresent(senderKarmaSettingsActual.hasRecognizableDeleteActionsAmount());

        // app_update is a single-leaf group. Its node and its enabled leaf are flagged from two
        // different has-methods.
        final StrictObjectField fmAppUpdateFields = configFields.getField("app_update").asStrictObject();
        DTOConfiguration.Config.AppUpdate appUpdateOutdated = configOutdated.getAppUpdate();
        DTOConfiguration.Config.AppUpdate appUpdateActual = configActual.getAppUpdate();
        fmAppUpdateFields.setPresent(configActual.hasAppUpdate());
        fmAppUpdateFields.getField("enabled").asBoolean().setValue(appUpdateOutdated.getEnabled());
        fmAppUpdateFields.getField("enabled").setPresent(appUpdateActual.hasEnabled());

        // map_plate_enabled and use_json_ld are standalone config-level booleans, separated only
        // by blank lines.
        configFields.getField("map_plate_enabled").asBoolean().setValue(configOutdated.getMapPlateEnabled());
        configFields.getField("map_plate_enabled").setPresent(configActual.hasMapPlateEnabled());

        configFields.getField("use_json_ld").asBoolean().setValue(configOutdated.getUseJsonLd());
        configFields.getField("use_json_ld").setPresent(configActual.hasUseJsonLd());

        // welcome_login_screen holds two booleans and a string icon_type. Its leaves are flagged
        // from welcomeLoginScreenActual.
        final StrictObjectField fmWelcomeLoginScreenFields = configFields.getField("welcome_login_screen").asStrictObject();
        DTOConfiguration.Config.WelcomeLoginScreen welcomeLoginScreenOutdated = configOutdated.getWelcomeLoginScreen();
        DTOConfiguration.Config.WelcomeLoginScreen welcomeLoginScreenActual = configActual.getWelcomeLoginScreen();
        fmWelcomeLoginScreenFields.setPresent(configActual.hasWelcomeLoginScreen());
        fmWelcomeLoginScreenFields.getField("enabled").asBoolean().setValue(welcomeLoginScreenOutdated.getEnabled());
        fmWelcomeLoginScreenFields.getField("enabled").setPresent(welcomeLoginScreenActual.hasEnabled());
        fmWelcomeLoginScreenFields.getField("enabled_with_check_was_login").asBoolean().setValue(welcomeLoginScreenOutdated.getEnabledWithCheckWasLogin());
        fmWelcomeLoginScreenFields.getField("enabled_with_check_was_login").setPresent(welcomeLoginScreenActual.hasEnabledWithCheckWasLogin());
        fmWelcomeLoginScreenFields.getField("icon_type").asString().setValue(welcomeLoginScreenOutdated.getIconType());
        fmWelcomeLoginScreenFields.getField("icon_type").setPresent(welcomeLoginScreenActual.hasIconType());

        // A single-leaf group with one boolean, accounts_chooser_cycle_enabled. It follows the
        // same four-step group pattern.
        final StrictObjectField fmLeelooDesignFields = configFields.getField("leeloo_design").asStrictObject();
        DTOConfiguration.Config.LeelooDesign leelooDesignOutdated = configOutdated.getLeelooDesign();
        DTOConfiguration.Config.LeelooDesign leelooDesignActual = configActual.getLeelooDesign();
        fmLeelooDesignFields.setPresent(configActual.hasLeelooDesign());
        fmLeelooDesignFields.getField("accounts_chooser_cycle_enabled").asBoolean().setValue(leelooDesignOutdated.getAccountsChooserCycleEnabled());
        fmLeelooDesignFields.getField("accounts_chooser_cycle_enabled").setPresent(leelooDesignActual.hasAccountsChooserCycleEnabled());

        // user_themes is a single-leaf group with enabled. The group flag comes from
        // configActual.hasUserThemes().
        final StrictObjectField fmUserThemesFields = configFields.getField("user_themes").asStrictObject();
        DTOConfiguration.Config.UserThemes userThemesOutdated = configOutdated.getUserThemes();
        DTOConfiguration.Config.UserThemes userThemesActual = configActual.getUserThemes();
        fmUserThemesFields.setPresent(configActual.hasUserThemes());
        fmUserThemesFields.getField("enabled").asBoolean().setValue(userThemesOutdated.getEnabled());
        fmUserThemesFields.getField("enabled").setPresent(userThemesActual.hasEnabled());

        // Three standalone config-level boolean leaves, each written through configFields.
        configFields.getField("app_center_enabled").asBoolean().setValue(configOutdated.getAppCenterEnabled());
        configFields.getField("app_center_enabled").setPresent(configActual.hasAppCenterEnabled());
        configFields.getField("hockey_app_enabled").asBoolean().setValue(configOutdated.getHockeyAppEnabled());
        configFields.getField("hockey_app_enabled").setPresent(configActual.hasHockeyAppEnabled());
        configFields.getField("aliases_enabled").asBoolean().setValue(configOutdated.getAliasesEnabled());
        configFields.getField("aliases_enabled").setPresent(configActual.hasAliasesEnabled());

        // email_to_myself_suggestions holds four boolean leaves. Each is flagged independently
        // from emailToMyselfSuggestionsActual.
        final StrictObjectField fmEmailToMyselfSuggestionsFields = configFields.getField("email_to_myself_suggestions").asStrictObject();
        DTOConfiguration.Config.EmailToMyselfSuggestions emailToMyselfSuggestionsOutdated = configOutdated.getEmailToMyselfSuggestions();
        DTOConfiguration.Config.EmailToMyselfSuggestions emailToMyselfSuggestionsActual = configActual.getEmailToMyselfSuggestions();
        fmEmailToMyselfSuggestionsFields.setPresent(configActual.hasEmailToMyselfSuggestions());
        fmEmailToMyselfSuggestionsFields.getField("drop_down_list_enabled").asBoolean().setValue(emailToMyselfSuggestionsOutdated.getDropDownListEnabled());
        fmEmailToMyselfSuggestionsFields.getField("drop_down_list_enabled").setPresent(emailToMyselfSuggestionsActual.hasDropDownListEnabled());
        fmEmailToMyselfSuggestionsFields.getField("address_book_enabled").asBoolean().setValue(emailToMyselfSuggestionsOutdated.getAddressBookEnabled());
        fmEmailToMyselfSuggestionsFields.getField("address_book_enabled").setPresent(emailToMyselfSuggestionsActual.hasAddressBookEnabled());
        fmEmailToMyselfSuggestionsFields.getField("force_showing_email_in_drop_down").asBoolean().setValue(emailToMyselfSuggestionsOutdated.getForceShowingEmailInDropDown());
        fmEmailToMyselfSuggestionsFields.getField("force_showing_email_in_drop_down").setPresent(emailToMyselfSuggestionsActual.hasForceShowingEmailInDropDown());
        fmEmailToMyselfSuggestionsFields.getField("showing_email_in_address_book").asBoolean().setValue(emailToMyselfSuggestionsOutdated.getShowingEmailInAddressBook());
        fmEmailToMyselfSuggestionsFields.getField("showing_email_in_address_book").setPresent(emailToMyselfSuggestionsActual.hasShowingEmailInAddressBook());

        // new_email_popup holds four booleans and an int contacts_count. The local handle
        // newEmailPopup plays the same role as the fm-prefixed handles.
        final StrictObjectField newEmailPopup = configFields.getField("new_email_popup").asStrictObject();
        DTOConfiguration.Config.NewEmailPopup newEmailPopupOutdated = configOutdated.getNewEmailPopup();
        DTOConfiguration.Config.NewEmailPopup newEmailPopupActual = configActual.getNewEmailPopup();
        newEmailPopup.setPresent(configActual.hasNewEmailPopup());
        newEmailPopup.getField("enabled").asBoolean().setValue(newEmailPopupOutdated.getEnabled());
        newEmailPopup.getField("enabled").setPresent(newEmailPopupActual.hasEnabled());
        newEmailPopup.getField("email_to_myself_enabled").asBoolean().setValue(newEmailPopupOutdated.getEmailToMyselfEnabled());
        newEmailPopup.getField("email_to_myself_enabled").setPresent(newEmailPopupActual.hasEmailToMyselfEnabled());
        newEmailPopup.getField("create_new_task_enabled").asBoolean().setValue(newEmailPopupOutdated.getCreateNewTaskEnabled());
        newEmailPopup.getField("create_new_task_enabled").setPresent(newEmailPopupActual.hasCreateNewTaskEnabled());
        newEmailPopup.getField("create_new_event_enabled").asBoolean().setValue(newEmailPopupOutdated.getCreateNewEventEnabled());
        newEmailPopup.getField("create_new_event_enabled").setPresent(newEmailPopupActual.hasCreateNewEventEnabled());
        // contacts_count is an int copied as is. A zero or negative value from outdated is not
        // rejected.
        newEmailPopup.getField("contacts_count").asInt().setValue(newEmailPopupOutdated.getContactsCount());
        newEmailPopup.getField("contacts_count").setPresent(newEmailPopupActual.hasContactsCount());

        // accounts_popup has a boolean and an int accounts_count, both flagged from
        // accountsPopupActual.
        final StrictObjectField accountsPopup = configFields.getField("accounts_popup").asStrictObject();
        DTOConfiguration.Config.AccountsPopup accountsPopupOutdated = configOutdated.getAccountsPopup();
        DTOConfiguration.Config.AccountsPopup accountsPopupActual = configActual.getAccountsPopup();
        accountsPopup.setPresent(configActual.hasAccountsPopup());
        accountsPopup.getField("enabled").asBoolean().setValue(accountsPopupOutdated.getEnabled());
        accountsPopup.getField("enabled").setPresent(accountsPopupActual.hasEnabled());
        accountsPopup.getField("accounts_count").asInt().setValue(accountsPopupOutdated.getAccountsCount());
        accountsPopup.getField("accounts_count").setPresent(accountsPopupActual.hasAccountsCount());

        // The handle copyToClipboard refers to the suggests_from_clipboard node. That node holds
        // only the new_mail_suggests subgroup below, which is flagged from
        // suggestsFromClipboardActual.
        final StrictObjectField copyToClipboard = configFields.getField("suggests_from_clipboard").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard suggestsFromClipboardOutdated =
                configOutdated.getSuggestsFromClipboard();
        DTOConfiguration.Config.SuggestsFromClipboard suggestsFromClipboardActual =
                configActual.getSuggestsFromClipboard();
        copyToClipboard.setPresent(configActual.hasSuggestsFromClipboard());

        // new_mail_suggests holds two booleans and three int leaves. Its node flag comes from
        // suggestsFromClipboardActual.hasNewMailSuggests().
        final StrictObjectField newMailSuggests = copyToClipboard.getField("new_mail_suggests").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests newMailSuggestsOutdated =
                suggestsFromClipboardOutdated.getNewMailSuggests();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests newMailSuggestsActual =
                suggestsFromClipboardActual.getNewMailSuggests();
        newMailSuggests.setPresent(suggestsFromClipboardActual.hasNewMailSuggests());
        newMailSuggests.getField("enabled_for_email").asBoolean().setValue(newMailSuggestsOutdated.getEnabledForEmail());
        newMailSuggests.getField("enabled_for_email").setPresent(newMailSuggestsActual.hasEnabledForEmail());
        newMailSuggests.getField("enabled_for_text").asBoolean().setValue(newMailSuggestsOutdated.getEnabledForText());
        newMailSuggests.getField("enabled_for_text").setPresent(newMailSuggestsActual.hasEnabledForText());
        // The two ttl values and clipboard_expiry_time are ints copied unchanged. Units are not
        // converted here.
        newMailSuggests.getField("email_suggest_ttl_in_seconds").asInt().setValue(newMailSuggestsOutdated.getEmailSuggestTtlInSeconds());
        newMailSuggests.getField("email_suggest_ttl_in_seconds").setPresent(newMailSuggestsActual.hasEmailSuggestTtlInSeconds());
        newMailSuggests.getField("text_suggest_ttl_in_seconds").asInt().setValue(newMailSuggestsOutdated.getTextSuggestTtlInSeconds());
        newMailSuggests.getField("text_suggest_ttl_in_seconds").setPresent(newMailSuggestsActual.hasTextSuggestTtlInSeconds());
        newMailSuggests.getField("clipboard_expiry_time").asInt().setValue(newMailSuggestsOutdated.getClipboardExpiryTime());
        newMailSuggests.getField("clipboard_expiry_time").setPresent(newMailSuggestsActual.hasClipboardExpiryTime());

        // mails_list_attaches_preview has one leaf, enabled_in_folder. It is read as a string, not
        // a boolean, matching its getter.
        final StrictObjectField fmMailListAttachesPreviewFields = configFields.getField("mails_list_attaches_preview").asStrictObject();
        DTOConfiguration.Config.MailsListAttachesPreview mailsListAttachesPreviewOutdated = configOutdated.getMailsListAttachesPreview();
        DTOConfiguration.Config.MailsListAttachesPreview mailsListAttachesPreviewActual = configActual.getMailsListAttachesPreview();
        fmMailListAttachesPreviewFields.setPresent(configActual.hasMailsListAttachesPreview());
        fmMailListAttachesPreviewFields.getField("enabled_in_folder").asString().setValue(mailsListAttachesPreviewOutdated.getEnabledInFolder());
        fmMailListAttachesPreviewFields.getField("enabled_in_folder").setPresent(mailsListAttachesPreviewActual.hasEnabledInFolder());

        // mails_list_prefetcher_delay holds an int default_delay plus custom_folders, a
        // free-object map. This is the only map in this method nested inside a group rather than
        // sitting at config or top level.
        final StrictObjectField fmMailsListPrefetcherDelayFields = configFields.getField("mails_list_prefetcher_delay").asStrictObject();
        DTOConfiguration.Config.MailsListPrefetcherDelay mailsListPrefetcherDelayOutdated = configOutdated.getMailsListPrefetcherDelay();
        DTOConfiguration.Config.MailsListPrefetcherDelay mailsListPrefetcherDelayActual = configActual.getMailsListPrefetcherDelay();
        fmMailsListPrefetcherDelayFields.setPresent(configActual.hasMailsListPrefetcherDelay());
        fmMailsListPrefetcherDelayFields.getField("default_delay").asInt().setValue(mailsListPrefetcherDelayOutdated.getDefaultDelay());
        fmMailsListPrefetcherDelayFields.getField("default_delay").setPresent(mailsListPrefetcherDelayActual.hasDefaultDelay());
        final FreeObjectField fmMailsListPrefetcherDelayFolderListFields =
                fmMailsListPrefetcherDelayFields.getField("custom_folders").asFreeObject();
        // custom_folders takes its flag from mailsListPrefetcherDelayActual.hasCustomFolders(),
        // not from the group's flag, and writes it before the loop so each entry can copy it.
        fmMailsListPrefetcherDelayFolderListFields.setPresent(mailsListPrefetcherDelayActual.hasCustomFolders());
        // Example: outdated custom_folders {f: "5"} with actual.hasCustomFolders() false adds f
        // holding "5", flagged absent. Keys present only in actual's map are not added.
        for (Map.Entry<String, String> entry : mailsListPrefetcherDelayOutdated.getCustomFolders().entrySet()) {
            fmMailsListPrefetcherDelayFolderListFields.addField(entry.getKey()).asString().setValue(entry.getValue());
            fmMailsListPrefetcherDelayFolderListFields.getField(entry.getKey()).setPresent(fmMailsListPrefetcherDelayFolderListFields.isPresent());
        }

        // contacts_export has three booleans and an int upload_period_in_hours. The int is copied
        // with no range check.
        final StrictObjectField fmContactsExportFields = configFields.getField("contacts_export").asStrictObject();
        DTOConfiguration.Config.ContactsExport contactsExportOutdated = configOutdated.getContactsExport();
        DTOConfiguration.Config.ContactsExport contactsExportActual = configActual.getContactsExport();
        fmContactsExportFields.setPresent(configActual.hasContactsExport());
        fmContactsExportFields.getField("enabled").asBoolean().setValue(contactsExportOutdated.getEnabled());
        fmContactsExportFields.getField("enabled").setPresent(contactsExportActual.hasEnabled());
        fmContactsExportFields.getField("upload_period_in_hours").asInt().setValue(contactsExportOutdated.getUploadPeriodInHours());
        fmContactsExportFields.getField("upload_period_in_hours").setPresent(contactsExportActual.hasUploadPeriodInHours());
        fmContactsExportFields.getField("force_export").asBoolean().setValue(contactsExportOutdated.getForceExport());
        fmContactsExportFields.getField("force_export").setPresent(contactsExportActual.hasForceExport());
        fmContactsExportFields.getField("has_menu_item").asBoolean().setValue(contactsExportOutdated.getHasMenuItem());
        fmContactsExportFields.getField("has_menu_item").setPresent(contactsExportActual.hasHasMenuItem());

        // A group of four boolean leaves, read from the outdated and actual sub-objects fetched on
        // the two lines below. The group flag comes from configActual.
        final StrictObjectField fmMarusiaFields = configFields.getField("marusia").asStrictObject();
        DTOConfiguration.Config.Marusia marusiaOudated = configOutdated.getMarusia();
        DTOConfiguration.Config.Marusia marusiaActual = configActual.getMarusia();
        fmMarusiaFields.setPresent(configActual.hasMarusia());
        fmMarusiaFields.getField("marusia_enabled").asBoolean().setValue(marusiaOudated.getMarusiaEnabled());
        fmMarusiaFields.getField("marusia_enabled").setPresent(marusiaActual.hasMarusiaEnabled());
        fmMarusiaFields.getField("anon_session_enabled").asBoolean().setValue(marusiaOudated.getAnonSessionEnabled());
        fmMarusiaFields.getField("anon_session_enabled").setPresent(marusiaActual.hasAnonSessionEnabled());
        fmMarusiaFields.getField("mail_ru_skill_enabled").asBoolean().setValue(marusiaOudated.getMailRuSkillEnabled());
        fmMarusiaFields.getField("mail_ru_skill_enabled").setPresent(marusiaActual.hasMailRuSkillEnabled());
        fmMarusiaFields.getField("welcome_logo_enabled").asBoolean().setValue(marusiaOudated.getWelcomeLogoEnabled());
        fmMarusiaFields.getField("welcome_logo_enabled").setPresent(marusiaActual.hasWelcomeLogoEnabled());

        // calls holds boolean switches, a string video_priority and an int ringing timeout, all
        // flagged from callsActual.
        final StrictObjectField fmCallsFields = configFields.getField("calls").asStrictObject();
        DTOConfiguration.Config.Calls callsOutdated = configOutdated.getCalls();
        DTOConfiguration.Config.Calls callsActual = configActual.getCalls();
        fmCallsFields.setPresent(configActual.hasCalls());
        fmCallsFields.getField("link_enabled").asBoolean().setValue(callsOutdated.getLinkEnabled());
        fmCallsFields.getField("link_enabled").setPresent(callsActual.hasLinkEnabled());
        fmCallsFields.getField("popup_enabled").asBoolean().setValue(callsOutdated.getPopupEnabled());
        fmCallsFields.getField("popup_enabled").setPresent(callsActual.hasPopupEnabled());
        fmCallsFields.getField("account_menu_enabled").asBoolean().setValue(callsOutdated.getAccountMenuEnabled());
        fmCallsFields.getField("account_menu_enabled").setPresent(callsActual.hasAccountMenuEnabled());
        fmCallsFields.getField("viewfinder_enabled").asBoolean().setValue(callsOutdated.getViewfinderEnabled());
        fmCallsFields.getField("viewfinder_enabled").setPresent(callsActual.hasViewfinderEnabled());
        fmCallsFields.getField("video_priority").asString().setValue(callsOutdated.getVideoPriority());
        fmCallsFields.getField("video_priority").setPresent(callsActual.hasVideoPriority());
        fmCallsFields.getField("join_enabled").asBoolean().setValue(callsOutdated.getJoinEnabled());
        fmCallsFields.getField("join_enabled").setPresent(callsActual.hasJoinEnabled());
        fmCallsFields.getField("chat_enabled").asBoolean().setValue(callsOutdated.getChatEnabled());
        fmCallsFields.getField("chat_enabled").setPresent(callsActual.hasChatEnabled());
        fmCallsFields.getField("quality_survey_enabled").asBoolean().setValue(callsOutdated.getQualitySurveyEnabled());
        fmCallsFields.getField("quality_survey_enabled").setPresent(callsActual.hasQualitySurveyEnabled());
        fmCallsFields.getField("p2p_enabled").asBoolean().setValue(callsOutdated.getP2pEnabled());
        fmCallsFields.getField("p2p_enabled").setPresent(callsActual.hasP2pEnabled());
        fmCallsFields.getField("p2p_outgoing_enabled").asBoolean().setValue(callsOutdated.getP2pOutgoingEnabled());
        fmCallsFields.getField("p2p_outgoing_enabled").setPresent(callsActual.hasP2pOutgoingEnabled());
        // p2p_ringing_timeout is an int leaf copied unchanged. A zero value is written like any
        // other.
        fmCallsFields.getField("p2p_ringing_timeout").asInt().setValue(callsOutdated.getP2pRingingTimeout());
        fmCallsFields.getField("p2p_ringing_timeout").setPresent(callsActual.hasP2pRingingTimeout());

        // caller_identification has a boolean and an int update_period. Both follow the usual
        // value-then-flag order.
        final StrictObjectField fmCallerIdentificationFields = configFields.getField("caller_identification").asStrictObject();
        DTOConfiguration.Config.CallerIdentification callerIdentificationOutdated = configOutdated.getCallerIdentification();
        DTOConfiguration.Config.CallerIdentification callerIdentificationActual = configActual.getCallerIdentification();
        fmCallerIdentificationFields.setPresent(configActual.hasCallerIdentification());
        fmCallerIdentificationFields.getField("notification_enabled").asBoolean().setValue(callerIdentificationOutdated.getNotificationEnabled());
        fmCallerIdentificationFields.getField("notification_enabled").setPresent(callerIdentificationActual.hasNotificationEnabled());
        fmCallerIdentificationFields.getField("update_period").asInt().setValue(callerIdentificationOutdated.getUpdatePeriod());
        fmCallerIdentificationFields.getField("update_period").setPresent(callerIdentificationActual.hasUpdatePeriod());

        // max_nesting_folders_level is a single int at config level, copied from configOutdated
        // without bounds.
        configFields.getField("max_nesting_folders_level").asInt().setValue(configOutdated.getMaxNestingFoldersLevel());
        configFields.getField("max_nesting_folders_level").setPresent(configActual.hasMaxNestingFoldersLevel());

        // A group whose only content is the payment_plates subgroup. The group is flagged from
        // configActual, and payment_plates from its own parent sub-object in actual.
        final StrictObjectField fmGooglePayFields = configFields.getField("google_pay").asStrictObject();
        DTOConfiguration.Config.GooglePay googlePayOutdated = configOutdated.getGooglePay();
        DTOConfiguration.Config.GooglePay googlePayActual = configActual.getGooglePay();
        fmGooglePayFields.setPresent(configActual.hasGooglePay());
        final StrictObjectField fmPaymentPlatesFields = fmGooglePayFields.getField("payment_plates").asStrictObject();
        DTOConfiguration.Config.GooglePay.PaymentPlates paymentPlatesOutdated = googlePayOutdated.getPaymentPlates();
        DTOConfiguration.Config.GooglePay.PaymentPlates paymentPlatesActual = googlePayActual.getPaymentPlates();
        fmPaymentPlatesFields.setPresent(googlePayActual.hasPaymentPlates());
        // The two booleans and two strings in payment_plates are each flagged from
        // paymentPlatesActual.
        fmPaymentPlatesFields.getField("force_google_pay_button_on_plate").asBoolean().setValue(paymentPlatesOutdated.getForceGooglePayButtonOnPlate());
        fmPaymentPlatesFields.getField("force_google_pay_button_on_plate").setPresent(paymentPlatesActual.hasForceGooglePayButtonOnPlate());
        fmPaymentPlatesFields.getField("allow_credit_card_fallback").asBoolean().setValue(paymentPlatesOutdated.getAllowCreditCardFallback());
        fmPaymentPlatesFields.getField("allow_credit_card_fallback").setPresent(paymentPlatesActual.hasAllowCreditCardFallback());
        // gateway_merchant_id and filter_merchants are string leaves. If filter_merchants holds
        // several values in one string, they are not split here.
        fmPaymentPlatesFields.getField("gateway_merchant_id").asString().setValue(paymentPlatesOutdated.getGatewayMerchantId());
        fmPaymentPlatesFields.getField("gateway_merchant_id").setPresent(paymentPlatesActual.hasGatewayMerchantId());
        fmPaymentPlatesFields.getField("filter_merchants").asString().setValue(paymentPlatesOutdated.getFilterMerchants());
        fmPaymentPlatesFields.getField("filter_merchants").setPresent(paymentPlatesActual.hasFilterMerchants());

        // portal holds many booleans, an int max_fragments_count and two string leaves. All are
        // flagged from portalActual, while the group flag comes from configActual.hasPortal().
        final StrictObjectField fmPortalFields = configFields.getField("portal").asStrictObject();
        DTOConfiguration.Config.Portal portalOutdated = configOutdated.getPortal();
        DTOConfiguration.Config.Portal portalActual = configActual.getPortal();
        fmPortalFields.setPresent(configActual.hasPortal());
        fmPortalFields.getField("portal_mode_enabled").asBoolean().setValue(portalOutdated.getPortalModeEnabled());
        fmPortalFields.getField("portal_mode_enabled").setPresent(portalActual.hasPortalModeEnabled());
        // max_fragments_count is copied as an int with no limit enforced.
        fmPortalFields.getField("max_fragments_count").asInt().setValue(portalOutdated.getMaxFragmentsCount());
        fmPortalFields.getField("max_fragments_count").setPresent(portalActual.hasMaxFragmentsCount());
        fmPortalFields.getField("with_promo_dialog").asBoolean().setValue(portalOutdated.getWithPromoDialog());
        fmPortalFields.getField("with_promo_dialog").setPresent(portalActual.hasWithPromoDialog());
        fmPortalFields.getField("leave_button_enabled").asBoolean().setValue(portalOutdated.getLeaveButtonEnabled());
        fmPortalFields.getField("leave_button_enabled").setPresent(portalActual.hasLeaveButtonEnabled());
        fmPortalFields.getField("enter_button_enabled").asBoolean().setValue(portalOutdated.getEnterButtonEnabled());
        fmPortalFields.getField("enter_button_enabled").setPresent(portalActual.hasEnterButtonEnabled());
        fmPortalFields.getField("apps_chooser_in_settings_enabled").asBoolean().setValue(portalOutdated.getAppsChooserInSettingsEnabled());
        fmPortalFields.getField("apps_chooser_in_settings_enabled").setPresent(portalActual.hasAppsChooserInSettingsEnabled());
        fmPortalFields.getField("secret_phrase").asString().setValue(portalOutdated.getSecretPhrase());
        fmPortalFields.getField("secret_phrase").setPresent(portalActual.hasSecretPhrase());
        fmPortalFields.getField("home_page_app_id").asString().setValue(portalOutdated.getHomePageAppId());
        fmPortalFields.getField("home_page_app_id").setPresent(portalActual.hasHomePageAppId());
        fmPortalFields.getField("use_layer_type_refresh").asBoolean().setValue(portalOutdated.getUseLayerTypeRefresh());
        fmPortalFields.getField("use_layer_type_refresh").setPresent(portalActual.hasUseLayerTypeRefresh());
        fmPortalFields.getField("cloud_domains_filtering_enabled").asBoolean().setValue(portalOutdated.getCloudDomainsFilteringEnabled());
        fmPortalFields.getField("cloud_domains_filtering_enabled").setPresent(portalActual.hasCloudDomainsFilteringEnabled());
        fmPortalFields.getField("show_disabled_service_in_menu").asBoolean().setValue(portalOutdated.getShowDisabledServiceInMenu());
        fmPortalFields.getField("show_disabled_service_in_menu").setPresent(portalActual.hasShowDisabledServiceInMenu());

        final StrictObjectField fmAdditionalAppSizeTrackingFields = configFields.getField("additional_app_size_tracking").asStrictObject();
        configOutdated.getAdditionalAppSizeTracking();
        configActual.getAdditionalAppSizeTracking();
        fmAdditionalAppSizeTrackingFields.setPresent(configActual.hasAdditionalAppSizeTracking());

        // last_seen holds three booleans and a long last_seen_update_ttl. The long is read through
        // asLong() to match its getter.
        final StrictObjectField fmLastSeenFields = configFields.getField("last_seen").asStrictObject();
        DTOConfiguration.Config.LastSeen lastSeenOutdated = configOutdated.getLastSeen();
        DTOConfiguration.Config.LastSeen lastSeenActual = configActual.getLastSeen();
        fmLastSeenFields.setPresent(configActual.hasLastSeen());
        fmLastSeenFields.getField("enabled").asBoolean().setValue(lastSeenOutdated.getEnabled());
        fmLastSeenFields.getField("enabled").setPresent(lastSeenActual.hasEnabled());
        fmLastSeenFields.getField("in_address_book_enabled").asBoolean().setValue(lastSeenOutdated.getInAddressBookEnabled());
        fmLastSeenFields.getField("in_address_book_enabled").setPresent(lastSeenActual.hasInAddressBookEnabled());
        fmLastSeenFields.getField("in_contact_info_enabled").asBoolean().setValue(lastSeenOutdated.getInContactInfoEnabled());
        fmLastSeenFields.getField("in_contact_info_enabled").setPresent(lastSeenActual.hasInContactInfoEnabled());
        // last_seen_update_ttl uses asLong(); the other numeric leaves near it use asInt(). The
        // accessor follows each getter's width.
        fmLastSeenFields.getField("last_seen_update_ttl").asLong().setValue(lastSeenOutdated.getLastSeenUpdateTtl());
        fmLastSeenFields.getField("last_seen_update_ttl").setPresent(lastSeenActual.hasLastSeenUpdateTtl());

        // A single standalone config-level boolean leaf.
        configFields.getField("hms_message_services_enabled").asBoolean().setValue(configOutdated.getHmsMessageServicesEnabled());
        configFields.getField("hms_message_services_enabled").setPresent(configActual.hasHmsMessageServicesEnabled());

        // webview_config holds a strict webview_event subgroup, four boolean leaves of its own,
        // and the free object inner_domains. Its map is typed String to List<String>, unlike the
        // String-to-String maps elsewhere in this method.
        final StrictObjectField fmWebviewConfigFields = configFields.getField("webview_config").asStrictObject();
        DTOConfiguration.Config.WebviewConfig webviewConfigOutdated = configOutdated.getWebviewConfig();
        DTOConfiguration.Config.WebviewConfig webviewConfigActual = configActual.getWebviewConfig();
        fmWebviewConfigFields.setPresent(configActual.hasWebviewConfig());
        // webview_event is flagged from webviewConfigActual.hasWebviewEvent(). Its two leaves are
        // flagged from webviewEventActual.
        final StrictObjectField fmWebviewEventFields = fmWebviewConfigFields.getField("webview_event").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent webviewEventOutdated = webviewConfigOutdated.getWebviewEvent();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent webviewEventActual = webviewConfigActual.getWebviewEvent();
        fmWebviewEventFields.setPresent(webviewConfigActual.hasWebviewEvent());
        fmWebviewEventFields.getField("logging_enabled").asBoolean().setValue(webviewEventOutdated.getLoggingEnabled());
        fmWebviewEventFields.getField("logging_enabled").setPresent(webviewEventActual.hasLoggingEnabled());
        // analytics_regex is stored as a plain string. It is not compiled or checked as a pattern
        // here.
        fmWebviewEventFields.getField("analytics_regex").asString().setValue(webviewEventOutdated.getAnalyticsRegex());
        fmWebviewEventFields.getField("analytics_regex").setPresent(webviewEventActual.hasAnalyticsRegex());
        // Back on webview_config's own leaves, written through fmWebviewConfigFields rather than
        // the webview_event handle.
        fmWebviewConfigFields.getField("trusted_urls_loading_view_enabled").asBoolean().setValue(webviewConfigOutdated.getTrustedUrlsLoadingViewEnabled());
        fmWebviewConfigFields.getField("trusted_urls_loading_view_enabled").setPresent(webviewConfigActual.hasTrustedUrlsLoadingViewEnabled());
        fmWebviewConfigFields.getField("third_party_cookies_enabled").asBoolean().setValue(webviewConfigOutdated.getThirdPartyCookiesEnabled());
        fmWebviewConfigFields.getField("third_party_cookies_enabled").setPresent(webviewConfigActual.hasThirdPartyCookiesEnabled());
        fmWebviewConfigFields.getField("webview_dom_storage_enabled").asBoolean().setValue(webviewConfigOutdated.getWebviewDomStorageEnabled());
        fmWebviewConfigFields.getField("webview_dom_storage_enabled").setPresent(webviewConfigActual.hasWebviewDomStorageEnabled());
        fmWebviewConfigFields.getField("disable_service_worker").asBoolean().setValue(webviewConfigOutdated.getDisableServiceWorker());
        fmWebviewConfigFields.getField("disable_service_worker").setPresent(webviewConfigActual.hasDisableServiceWorker());
        final FreeObjectField fmWebviewInnerDomainsFields =
                fmWebviewConfigFields.getField("inner_domains").asFreeObject();
        // The inner_domains flag is written before the loop, because each entry copies it through
        // isPresent().
        fmWebviewInnerDomainsFields.setPresent(webviewConfigActual.hasInnerDomains());
        for (Map.Entry<String, List<String>> entry : webviewConfigOutdated.getInnerDomains().entrySet()) {
            fmWebviewInnerDomainsFields.addField(entry.getKey());
            fmWebviewInnerDomainsFields.getField(entry.getKey()).setPresent(fmWebviewInnerDomainsFields.isPresent());
        }

        // calls_promo_in_contacts_enabled is a standalone config-level boolean, handled in the
        // usual value-then-flag pair.
        configFields.getField("calls_promo_in_contacts_enabled").asBoolean().setValue(configOutdated.getCallsPromoInContactsEnabled());
        configFields.getField("calls_promo_in_contacts_enabled").setPresent(configActual.hasCallsPromoInContactsEnabled());

        // pulse has one string leaf, ua_suffix. It is copied from pulseOutdated and not combined
        // with any other value here.
        final StrictObjectField fmPulseFields = configFields.getField("pulse").asStrictObject();
        DTOConfiguration.Config.Pulse pulseOutdated = configOutdated.getPulse();
        DTOConfiguration.Config.Pulse pulseActual = configActual.getPulse();
        fmPulseFields.setPresent(configActual.hasPulse());
        fmPulseFields.getField("ua_suffix").asString().setValue(pulseOutdated.getUaSuffix());
        fmPulseFields.getField("ua_suffix").setPresent(pulseActual.hasUaSuffix());

        // search is the last group written. Once its leaf is set, the method returns, and the
        // caller's tree holds the full diff view; no other state is kept.
        final StrictObjectField fmSearchFields = configFields.getField("search").asStrictObject();
        DTOConfiguration.Config.Search searchOutdated = configOutdated.getSearch();
        DTOConfiguration.Config.Search searchActual = configActual.getSearch();
        fmSearchFields.setPresent(configActual.hasSearch());
        fmSearchFields.getField("request_analytics_enabled").asBoolean().setValue(searchOutdated.getRequestAnalyticsEnabled());
        fmSearchFields.getField("request_analytics_enabled").setPresent(searchActual.hasRequestAnalyticsEnabled());
    }
}
