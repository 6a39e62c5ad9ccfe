/*
 * Writes a property name chosen by integer index, the reverse of FieldIndexLookup. names[i] is the
 * key that FieldIndexLookup maps to i, so an index read from one JSON document writes back the
 * same name.
 */
package ads.serialization;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Like FieldIndexLookup, it has no instance fields, so one shared object can serve every adapter.
 */
public final class FieldNameArray implements FieldNameWriter {
    /**
     * Holds 233 names at positions 0 to 232, in the same order as the puts in FieldIndexLookup.
     * Reordering, inserting or removing an element here without the same change there makes
     * written names disagree with the indices read.
     */
    private static final String[] names = {"pt", "aos", "max_num_ads", "support_transparent_background", "ad_source_name", "cookies_include", "shared_pref", "preqs_in_session", "fluid", "csrb_output", "app_id", "paidv1_creation_time_android_seconds", "l_signals", "height", "app", "is_bstar", "is_decagon", "submodel", "am", "version", "is_charging", "idtype", "is_sdk_preload", "rbi", "android_mem_info", "paidv1_creation_time_android", "rm", "lft", "device", "installed_adapter_data", "eid", "request_agent", "dspct", "rbv", "ad_unit_quality_signals", "dgl", "enable_native_media_orientation", "battery", "collect_response_logs", "adsid", "build_api_level", "u_so", "native_custom_templates", "sh", "sdk_version", "preqs", "sp", "sccg_tap", "rtb", "controller", "sw", "sz", "session_id", "gnt", "u_sd", "signal_type", "controllerAdjustments", "package_version", "inline_adaptive_slot", "correlation_id", "sam_b", "de", "imp_urls", "dl", "iconad", "click_urls", "sam_l", "gws_query_id", "sam_r", "m_state", "video_reward_urls", "runtime_total", "uses_media_view", "test_mode", "sam_t", "pvid_s", "ins_pn", "customControlsRequested", "remaining_data_partition_space", "is_lat", "omid_v", "vc", "ev", "signals", "vnm", "scar", "name", "arek", "post_body", "active_network_metered", "is_nonagon", "rewards", "apm_id_origin", "inspector_extras", "slotname", "quality_signals", "fbs_aiid", "video", "c_params", "paidv1_id_android", "pcc", "active_network_state", "fwd_cld_obj", "disable_image_loading", "video_complete_urls", "dlc", "play_store", "native_media_orientation", "paidv2_pub_option_android", "nofill_urls", "gl", "fwd_cld", "rdid", "dload", "fwd_common_cld", "request_id", "risd", "hl", "p_signals", "gmp_app_id", "signal_error_code", "is_init", "neighboring_content_urls", "max_ad_content_rating", "tag_for_under_age_of_consent", "startMuted", "s2s_rr", "gct", "is_analytics_logging_enabled", "id", "riv", "u_h", "afai", "paidv2_user_option_android", "ibrr", "runtime_free", "iconad_placement", "params", "u_w", "native_version", "ppid", "rc_tl", "paidv2_creation_time_android", "rc_tr", "d_imp_hdr", "extra_caps", "manual_tracking_urls", "js", "sdk_env", "extras", "android_app_volume", "signal_error", "adapter_version", "video_start_urls", "ini_pn", "is_afai_lat", "preferred_ad_choices_position", "atps", "fill_urls", "cldut", "instant_app", "tag_for_child_directed_treatment", "battery_level", "topics", "cnt", "target_api", "rc_br", "kw", "rc_bl", "fwd_common_cld_obj", "url", "parent_common_config", "$stable", "width", "test_request", "cog", "sccg_dir", "is_privileged_process", "coh", "runtime_max", "recursive_request_parameters", "rafmt", "seq_num", "ad_unit_id", "eco", "nrwv", "pii", "ma", "pvid", "ppt_p13n", "native_templates", "paidv2_id_android", "ad_types", "ms", "time_in_session", "format", "clickToExpandRequested", "mv", "hl_list", "parent_ad_config", "is_closable_area_disabled", "android_app_muted", "realTimeBiddingSignalsObject", "valid_ad_sizes", "latency", "fbs_aeid", "tsi", "error", "network", "muv", "Companion", "response_info_extras", "times", "is_latchsky", "is_browser_custom_tabs_capable", "browser", "adid_p", "start_signals_timestamp", "linked_device", "custom_targeting", "android_permissions", "refresh_interval", "simulator", "experiment_ids", "increase", "is_fluid_height", "carrier", "build", "web_view_count", "initial_ad_unit_id", "pn", "app_switched", "use_custom_mute"};

    /**
     * Expects an index from 0 to 232. Any other value, including the -1 that FieldIndexLookup
     * returns for an unknown name, throws ArrayIndexOutOfBoundsException before anything is
     * written.
     */
    @Override // ads.serialization.FieldNameWriter
    public final void writeName(JsonWriter writer, int index) throws IOException {
        // JsonWriter.name only records the property name, and the caller must write the value
        // next. Calling it twice with no value in between makes JsonWriter throw
        // IllegalStateException. Example: index 13 writes "height".
        writer.name(names[index]);
    }
}
