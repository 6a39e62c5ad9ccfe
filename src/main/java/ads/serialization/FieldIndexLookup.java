/*
 * Turns a JSON property name into a small integer index, using a fixed table of 233 names built
 * once when the class is initialized. readIndex consumes the next name from the reader and looks
 * it up, returning -1 for any name not in the table. Each index is the position of the same name
 * in FieldNameArray. A name read here and written back through FieldNameArray therefore comes out
 * unchanged, which holds only while both tables are edited together.
 */
package ads.serialization;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields, so one object can serve any number of adapters and readers. All data
 * lives in the static map.
 */
public final class FieldIndexLookup implements NameIndexReader {
    /**
     * Keys are exact, case-sensitive property names, and values run from 0 to 232 without gaps.
     * The map is filled once in the static block and is only read after that.
     */
    private static final Map<String, Integer> nameToIndex;

    static {
        // Filled through this raw-typed local. A put with a key that is already present would
        // replace its index and leave the earlier index with no name in this map.
        Map hashMap = new HashMap();
        // Assigning before filling does no harm. Class initialization runs the whole block before
        // any other code can reach readIndex.
        nameToIndex = hashMap;
        // Each value is the position of the same key in FieldNameArray.names: "pt" is names[0] and
        // "aos" is names[1]. A new name goes at the end of both tables with the next value, 233,
        // so no existing index shifts.
        hashMap.put("pt", Integer.valueOf(0));
        hashMap.put("aos", Integer.valueOf(1));
        hashMap.put("max_num_ads", Integer.valueOf(2));
        hashMap.put("support_transparent_background", Integer.valueOf(3));
        hashMap.put("ad_source_name", Integer.valueOf(4));
        hashMap.put("cookies_include", Integer.valueOf(5));
        hashMap.put("shared_pref", Integer.valueOf(6));
        hashMap.put("preqs_in_session", Integer.valueOf(7));
        hashMap.put("fluid", Integer.valueOf(8));
        hashMap.put("csrb_output", Integer.valueOf(9));
        hashMap.put("app_id", Integer.valueOf(10));
        hashMap.put("paidv1_creation_time_android_seconds", Integer.valueOf(11));
        hashMap.put("l_signals", Integer.valueOf(12));
        hashMap.put("height", Integer.valueOf(13));
        hashMap.put("app", Integer.valueOf(14));
        hashMap.put("is_bstar", Integer.valueOf(15));
        hashMap.put("is_decagon", Integer.valueOf(16));
        hashMap.put("submodel", Integer.valueOf(17));
        hashMap.put("am", Integer.valueOf(18));
        hashMap.put("version", Integer.valueOf(19));
        hashMap.put("is_charging", Integer.valueOf(20));
        // Whole names are matched, never prefixes. "idtype" gets 21, while "id" further down gets
        // 129.
        hashMap.put("idtype", Integer.valueOf(21));
        hashMap.put("is_sdk_preload", Integer.valueOf(22));
        hashMap.put("rbi", Integer.valueOf(23));
        hashMap.put("android_mem_info", Integer.valueOf(24));
        hashMap.put("paidv1_creation_time_android", Integer.valueOf(25));
        hashMap.put("rm", Integer.valueOf(26));
        hashMap.put("lft", Integer.valueOf(27));
        hashMap.put("device", Integer.valueOf(28));
        hashMap.put("installed_adapter_data", Integer.valueOf(29));
        hashMap.put("eid", Integer.valueOf(30));
        hashMap.put("request_agent", Integer.valueOf(31));
        hashMap.put("dspct", Integer.valueOf(32));
        hashMap.put("rbv", Integer.valueOf(33));
        hashMap.put("ad_unit_quality_signals", Integer.valueOf(34));
        hashMap.put("dgl", Integer.valueOf(35));
        hashMap.put("enable_native_media_orientation", Integer.valueOf(36));
        hashMap.put("battery", Integer.valueOf(37));
        hashMap.put("collect_response_logs", Integer.valueOf(38));
        hashMap.put("adsid", Integer.valueOf(39));
        hashMap.put("build_api_level", Integer.valueOf(40));
        hashMap.put("u_so", Integer.valueOf(41));
        hashMap.put("native_custom_templates", Integer.valueOf(42));
        hashMap.put("sh", Integer.valueOf(43));
        hashMap.put("sdk_version", Integer.valueOf(44));
        hashMap.put("preqs", Integer.valueOf(45));
        hashMap.put("sp", Integer.valueOf(46));
        hashMap.put("sccg_tap", Integer.valueOf(47));
        hashMap.put("rtb", Integer.valueOf(48));
        hashMap.put("controller", Integer.valueOf(49));
        hashMap.put("sw", Integer.valueOf(50));
        hashMap.put("sz", Integer.valueOf(51));
        hashMap.put("session_id", Integer.valueOf(52));
        hashMap.put("gnt", Integer.valueOf(53));
        hashMap.put("u_sd", Integer.valueOf(54));
        hashMap.put("signal_type", Integer.valueOf(55));
        // "controllerAdjustments" maps to 56, and names[56] is the same camel-case spelling, so
        // the round trip keeps it. "controlleradjustments" would get -1.
        hashMap.put("controllerAdjustments", Integer.valueOf(56));
        hashMap.put("package_version", Integer.valueOf(57));
        hashMap.put("inline_adaptive_slot", Integer.valueOf(58));
        hashMap.put("correlation_id", Integer.valueOf(59));
        hashMap.put("sam_b", Integer.valueOf(60));
        hashMap.put("de", Integer.valueOf(61));
        hashMap.put("imp_urls", Integer.valueOf(62));
        hashMap.put("dl", Integer.valueOf(63));
        hashMap.put("iconad", Integer.valueOf(64));
        hashMap.put("click_urls", Integer.valueOf(65));
        hashMap.put("sam_l", Integer.valueOf(66));
        hashMap.put("gws_query_id", Integer.valueOf(67));
        hashMap.put("sam_r", Integer.valueOf(68));
        hashMap.put("m_state", Integer.valueOf(69));
        hashMap.put("video_reward_urls", Integer.valueOf(70));
        hashMap.put("runtime_total", Integer.valueOf(71));
        hashMap.put("uses_media_view", Integer.valueOf(72));
        hashMap.put("test_mode", Integer.valueOf(73));
        hashMap.put("sam_t", Integer.valueOf(74));
        hashMap.put("pvid_s", Integer.valueOf(75));
        hashMap.put("ins_pn", Integer.valueOf(76));
        hashMap.put("customControlsRequested", Integer.valueOf(77));
        hashMap.put("remaining_data_partition_space", Integer.valueOf(78));
        hashMap.put("is_lat", Integer.valueOf(79));
        hashMap.put("omid_v", Integer.valueOf(80));
        hashMap.put("vc", Integer.valueOf(81));
        hashMap.put("ev", Integer.valueOf(82));
        hashMap.put("signals", Integer.valueOf(83));
        hashMap.put("vnm", Integer.valueOf(84));
        hashMap.put("scar", Integer.valueOf(85));
        hashMap.put("name", Integer.valueOf(86));
        hashMap.put("arek", Integer.valueOf(87));
        hashMap.put("post_body", Integer.valueOf(88));
        hashMap.put("active_network_metered", Integer.valueOf(89));
        hashMap.put("is_nonagon", Integer.valueOf(90));
        hashMap.put("rewards", Integer.valueOf(91));
        hashMap.put("apm_id_origin", Integer.valueOf(92));
        hashMap.put("inspector_extras", Integer.valueOf(93));
        hashMap.put("slotname", Integer.valueOf(94));
        hashMap.put("quality_signals", Integer.valueOf(95));
        hashMap.put("fbs_aiid", Integer.valueOf(96));
        hashMap.put("video", Integer.valueOf(97));
        hashMap.put("c_params", Integer.valueOf(98));
        hashMap.put("paidv1_id_android", Integer.valueOf(99));
        hashMap.put("pcc", Integer.valueOf(100));
        hashMap.put("active_network_state", Integer.valueOf(101));
        hashMap.put("fwd_cld_obj", Integer.valueOf(102));
        hashMap.put("disable_image_loading", Integer.valueOf(103));
        hashMap.put("video_complete_urls", Integer.valueOf(104));
        hashMap.put("dlc", Integer.valueOf(105));
        hashMap.put("play_store", Integer.valueOf(106));
        hashMap.put("native_media_orientation", Integer.valueOf(107));
        hashMap.put("paidv2_pub_option_android", Integer.valueOf(108));
        hashMap.put("nofill_urls", Integer.valueOf(109));
        hashMap.put("gl", Integer.valueOf(110));
        hashMap.put("fwd_cld", Integer.valueOf(111));
        hashMap.put("rdid", Integer.valueOf(112));
        hashMap.put("dload", Integer.valueOf(113));
        hashMap.put("fwd_common_cld", Integer.valueOf(114));
        hashMap.put("request_id", Integer.valueOf(115));
        hashMap.put("risd", Integer.valueOf(116));
        hashMap.put("hl", Integer.valueOf(117));
        hashMap.put("p_signals", Integer.valueOf(118));
        hashMap.put("gmp_app_id", Integer.valueOf(119));
        hashMap.put("signal_error_code", Integer.valueOf(120));
        hashMap.put("is_init", Integer.valueOf(121));
        hashMap.put("neighboring_content_urls", Integer.valueOf(122));
        hashMap.put("max_ad_content_rating", Integer.valueOf(123));
        hashMap.put("tag_for_under_age_of_consent", Integer.valueOf(124));
        hashMap.put("startMuted", Integer.valueOf(125));
        hashMap.put("s2s_rr", Integer.valueOf(126));
        hashMap.put("gct", Integer.valueOf(127));
        hashMap.put("is_analytics_logging_enabled", Integer.valueOf(128));
        // "id" gets 129 independently of "idtype" at 21 and "adsid" at 39, because the hash lookup
        // compares whole strings.
        hashMap.put("id", Integer.valueOf(129));
        hashMap.put("riv", Integer.valueOf(130));
        hashMap.put("u_h", Integer.valueOf(131));
        hashMap.put("afai", Integer.valueOf(132));
        hashMap.put("paidv2_user_option_android", Integer.valueOf(133));
        hashMap.put("ibrr", Integer.valueOf(134));
        hashMap.put("runtime_free", Integer.valueOf(135));
        hashMap.put("iconad_placement", Integer.valueOf(136));
        hashMap.put("params", Integer.valueOf(137));
        hashMap.put("u_w", Integer.valueOf(138));
        hashMap.put("native_version", Integer.valueOf(139));
        hashMap.put("ppid", Integer.valueOf(140));
        hashMap.put("rc_tl", Integer.valueOf(141));
        hashMap.put("paidv2_creation_time_android", Integer.valueOf(142));
        hashMap.put("rc_tr", Integer.valueOf(143));
        hashMap.put("d_imp_hdr", Integer.valueOf(144));
        hashMap.put("extra_caps", Integer.valueOf(145));
        hashMap.put("manual_tracking_urls", Integer.valueOf(146));
        hashMap.put("js", Integer.valueOf(147));
        hashMap.put("sdk_env", Integer.valueOf(148));
        hashMap.put("extras", Integer.valueOf(149));
        hashMap.put("android_app_volume", Integer.valueOf(150));
        hashMap.put("signal_error", Integer.valueOf(151));
        hashMap.put("adapter_version", Integer.valueOf(152));
        hashMap.put("video_start_urls", Integer.valueOf(153));
        hashMap.put("ini_pn", Integer.valueOf(154));
        hashMap.put("is_afai_lat", Integer.valueOf(155));
        hashMap.put("preferred_ad_choices_position", Integer.valueOf(156));
        hashMap.put("atps", Integer.valueOf(157));
        hashMap.put("fill_urls", Integer.valueOf(158));
        hashMap.put("cldut", Integer.valueOf(159));
        hashMap.put("instant_app", Integer.valueOf(160));
        hashMap.put("tag_for_child_directed_treatment", Integer.valueOf(161));
        hashMap.put("battery_level", Integer.valueOf(162));
        hashMap.put("topics", Integer.valueOf(163));
        hashMap.put("cnt", Integer.valueOf(164));
        hashMap.put("target_api", Integer.valueOf(165));
        hashMap.put("rc_br", Integer.valueOf(166));
        hashMap.put("kw", Integer.valueOf(167));
        hashMap.put("rc_bl", Integer.valueOf(168));
        hashMap.put("fwd_common_cld_obj", Integer.valueOf(169));
        hashMap.put("url", Integer.valueOf(170));
        hashMap.put("parent_common_config", Integer.valueOf(171));
        // Keys are matched literally, whatever characters they hold, so "$stable" gets 172.
        hashMap.put("$stable", Integer.valueOf(172));
        hashMap.put("width", Integer.valueOf(173));
        hashMap.put("test_request", Integer.valueOf(174));
        hashMap.put("cog", Integer.valueOf(175));
        hashMap.put("sccg_dir", Integer.valueOf(176));
        hashMap.put("is_privileged_process", Integer.valueOf(177));
        hashMap.put("coh", Integer.valueOf(178));
        hashMap.put("runtime_max", Integer.valueOf(179));
        hashMap.put("recursive_request_parameters", Integer.valueOf(180));
        hashMap.put("rafmt", Integer.valueOf(181));
        hashMap.put("seq_num", Integer.valueOf(182));
        hashMap.put("ad_unit_id", Integer.valueOf(183));
        hashMap.put("eco", Integer.valueOf(184));
        hashMap.put("nrwv", Integer.valueOf(185));
        hashMap.put("pii", Integer.valueOf(186));
        hashMap.put("ma", Integer.valueOf(187));
        hashMap.put("pvid", Integer.valueOf(188));
        hashMap.put("ppt_p13n", Integer.valueOf(189));
        hashMap.put("native_templates", Integer.valueOf(190));
        hashMap.put("paidv2_id_android", Integer.valueOf(191));
        hashMap.put("ad_types", Integer.valueOf(192));
        hashMap.put("ms", Integer.valueOf(193));
        hashMap.put("time_in_session", Integer.valueOf(194));
        hashMap.put("format", Integer.valueOf(195));
        hashMap.put("clickToExpandRequested", Integer.valueOf(196));
        hashMap.put("mv", Integer.valueOf(197));
        hashMap.put("hl_list", Integer.valueOf(198));
        hashMap.put("parent_ad_config", Integer.valueOf(199));
        hashMap.put("is_closable_area_disabled", Integer.valueOf(200));
        hashMap.put("android_app_muted", Integer.valueOf(201));
        hashMap.put("realTimeBiddingSignalsObject", Integer.valueOf(202));
        hashMap.put("valid_ad_sizes", Integer.valueOf(203));
        hashMap.put("latency", Integer.valueOf(204));
        hashMap.put("fbs_aeid", Integer.valueOf(205));
        hashMap.put("tsi", Integer.valueOf(206));
        hashMap.put("error", Integer.valueOf(207));
        hashMap.put("network", Integer.valueOf(208));
        hashMap.put("muv", Integer.valueOf(209));
        // The capital C is significant: "Companion" gets 210, while "companion" is not in the
        // table.
        hashMap.put("Companion", Integer.valueOf(210));
        hashMap.put("response_info_extras", Integer.valueOf(211));
        hashMap.put("times", Integer.valueOf(212));
        hashMap.put("is_latchsky", Integer.valueOf(213));
        hashMap.put("is_browser_custom_tabs_capable", Integer.valueOf(214));
        hashMap.put("browser", Integer.valueOf(215));
        hashMap.put("adid_p", Integer.valueOf(216));
        hashMap.put("start_signals_timestamp", Integer.valueOf(217));
        hashMap.put("linked_device", Integer.valueOf(218));
        hashMap.put("custom_targeting", Integer.valueOf(219));
        hashMap.put("android_permissions", Integer.valueOf(220));
        hashMap.put("refresh_interval", Integer.valueOf(221));
        hashMap.put("simulator", Integer.valueOf(222));
        hashMap.put("experiment_ids", Integer.valueOf(223));
        hashMap.put("increase", Integer.valueOf(224));
        hashMap.put("is_fluid_height", Integer.valueOf(225));
        hashMap.put("carrier", Integer.valueOf(226));
        hashMap.put("build", Integer.valueOf(227));
        hashMap.put("web_view_count", Integer.valueOf(228));
        hashMap.put("initial_ad_unit_id", Integer.valueOf(229));
        hashMap.put("pn", Integer.valueOf(230));
        hashMap.put("app_switched", Integer.valueOf(231));
        // Last entry: "use_custom_mute" gets 232, the highest index, matching the final element of
        // FieldNameArray.names.
        hashMap.put("use_custom_mute", Integer.valueOf(232));
    }

    /**
     * Expects a reader positioned just before a property name inside an object. The name is
     * consumed whatever the result, so the caller must still read or skip the value that follows.
     */
    @Override // ads.serialization.NameIndexReader
    public final int readIndex(JsonReader reader) throws IOException {
        // JsonReader.nextName throws IllegalStateException when the next token is not a property
        // name, such as an array element or the end of an object. It also advances the reader past
        // the name.
        String name = reader.nextName();
        // A single hash lookup. A null result can only mean the name is absent, because the map
        // stores no null values.
        Integer num = nameToIndex.get(name);
        // -1 cannot collide with a real index, since every stored value is 0 or greater. This lets
        // the caller tell an unknown property apart, e.g. "foo" yields -1 while "height" yields
        // 13.
        if (num == null) {
            return -1;
        }
        // Unboxes the stored Integer: "pt" yields 0 and "url" yields 170.
        return num.intValue();
    }
}
