/*
 * Central table of ARouter route paths and the intent extra keys paired with them, grouped by
 * module in nested classes. Each path names a screen, and the constants after it are the bundle
 * keys used with that route. For example, NativeAction.select_phone matches the @Route on
 * SelectPhoneActivity, and select_phone_intent_key_phone is the key that activity writes the
 * chosen number under. Values are plain strings, so a path here and its route annotation must be
 * changed together.
 */
package com.bm001.arena.android.config;

public class RoutePathConfig {

    // APP str start
    public static class App {
        /**
         * Main page route; home_page_key_openPageParam is the extra that says which page loads
         * first.
         */
        public static final String home_page = "/app/MainPage";
        public static final String home_page_key_openPageParam = "openPageParam";               // 主页默认加载页面
        public static final String home_login = "/app/Login";   // 登录
        public static final String home_microsite = "/app/Microsite";    // 微场
    }
    // APP str end

    // basis-app str start
    public static class BasisApp {
        /**
         * Route to the environment switch screen. Below it are the generic web view route and its
         * url and title extras.
         */
        public static final String debug_env_switch = "/basisapp/debugEnvSwitch"; // 切换环境

        public static final String common_webview = "/basisapp/normalWebView";
        public static final String common_webview_key_url = "url";
        public static final String common_webview_key_title = "title";
    }
    // basis-app str end

    // native str start
    public static class NativeAction {
        /**
         * Native action routes all start with /nativeAction/, and each key block after a path
         * belongs to that route.
         */
        public static final String add_article = "/nativeAction/AddArticle";
        public static final String add_article_key_id = "id";
        public static final String poster_edit = "/nativeAction/PosterEdit";
        public static final String poster_edit_key_need_user_info = "needUserInfo";
        public static final String poster_edit_key_user_photo = "userPhoto";
        public static final String poster_edit_key_user_phone = "userPhone";
        public static final String poster_edit_key_user_name = "userName";
        public static final String poster_edit_key_need_image_url = "imageUrl";
        public static final String poster_edit_key_again_create_qrcode_url = "againCreateQrcodeUrl";
        public static final String poster_edit_key_need_btn_name = "btnName";
        public static final String poster_edit_key_head_edit_bg = "headEditBg";
        public static final String poster_edit_key_need_share_text_list = "shareTextList";
        public static final String poster_edit_key_need_oneself_handler_share = "needOneselfHandlerShare";
        /**
         * Unlike the other poster_edit keys, this names a value in the result the poster editor
         * returns, holding a file path.
         */
        public static final String poster_edit_response_key_path = "filePath";
        public static final String poster_edit_key_clip_bg_percent = "clipBgPercent";
        public static final String poster_edit_key_page_title = "pageTitle";
        public static final String poster_edit_key_qrcode = "qrcode";

        public static final String rich_text_edit = "/nativeAction/RichTextEdit";
        public static final String rich_text_edit_key_action = "action";
        /**
         * Same string as poster_edit_key_page_title, so both constants name one extra.
         */
        public static final String rich_text_edit_key_page_title = "pageTitle";
        public static final String rich_text_edit_key_content_title = "contentTitle";
        public static final String rich_text_edit_key_limit_text_size = "limitTextSize";
        public static final String rich_text_edit_key_rich_text = "richText";

        public static final String select_nation = "/nativeAction/SelectNation";
        public static final String select_nation_intent_key_nation = "nation";
        public static final String select_phone = "/nativeAction/SelectPhone";
        public static final String select_phone_intent_key_phone = "phone";


        /**
         * PDF preview route, given the document address and page title as extras.
         */
        public static final String pdf_preview = "/nativeAction/PdfPreview";
        public static final String pdf_preview_key_url = "url";
        public static final String pdf_preview_key_title = "title";
    }
    // native str end

    // h5 str start
    public static class H5 {
        //mWebView存的Key
        public static final String webview = "/h5/webView";
        /**
         * These strings are the actual bundle names. webview_key_open_exist_btn is mOpenExistBtn,
         * a different key from OPEN_EXIT_BTN below.
         */
        public static final String webview_key_is_whole_webview = "iswholewebview";
        public static final String webview_key_is_remote_url = "isRemoteUrl";
        public static final String webview_key_intent_url = "intentUri";
        public static final String webview_key_intent_name = "intentName";
        public static final String webview_key_param = "param";
        public static final String webview_key_header_param = "headerParam";
        public static final String webview_key_open_exist_btn = "mOpenExistBtn";
        public static final String webview_key_load_file_url = "loadFileUrl";

        // 注册到h5端的变量名
        public static final String REMOTE_NAME = "remoteName";
        // 注册到h5端的变量名中方法调用的url
        public static final String REMOTE_URL = "remoteUrl";
        /**
         * Value openExitBtn; not the same extra as webview_key_open_exist_btn.
         */
        public static final String OPEN_EXIT_BTN = "openExitBtn";
    }
    // h5 str end

    public static class User {
        /**
         * User routes share the /na/ prefix with Homemaking. nameCardDetail, myCard and
         * personDynamic all pass the target user under the same key, targetUserCode.
         */
        public static final String nameCardDetail = "/na/nameCardDetail";
        public static final String nameCardDetail_param_targetUserCode = "targetUserCode";

        public static final String addFriend = "/na/addFriend";

        public static final String myCard = "/na/MyCard";
        public static final String myCard_param_targetUserCode = "targetUserCode";
        /**
         * myCard also takes a source extra alongside the target user.
         */
        public static final String myCard_param_source = "source";

        public static final String personDynamic = "/na/PersonDynamic";
        public static final String personDynamic_param_targetUserCode = "targetUserCode";
        public static final String personDynamic_param_targetUserName = "targetUserName";

        public static final String personAuth = "/na/personAuth";

        public static final String myContact = "/na/MyContact";
    }

    public static class Message {
        /**
         * Entry route of the message module.
         */
        public static final String home = "/message/index";
    }

    public static class Homemaking {
        /**
         * Homemaking home points at a generic dynamic container, and dynamicDetail takes the item
         * id under dynamicId.
         */
        public static final String home = "/na/DynamicContainer";

        public static final String dynamicDetail = "/na/DynamicDetail";
        public static final String dynamicDetail_param_dynamicId = "dynamicId";
    }

    // basis str start
    public static class Basis {
        /**
         * Error screen route; the crash text travels as one string under stackTraceString.
         */
        public static final String error_screen = "/basis/errorScreen";
        public static final String error_screen_param_stackTraceString = "stackTraceString";
    }
    // basis str end

    // agora str start
    public static class Agora {
        /**
         * Live streaming route and the session values passed with it: room, user, channel, token,
         * role, photo, stream name and publish address.
         */
        public static final String agora_live = "/agora/live";
        public static final String agora_live_param_roomId = "roomId";
        public static final String agora_live_param_userId = "userId";
        public static final String agora_live_param_channelName = "channelName";
        public static final String agora_live_param_token = "token";
        public static final String agora_live_param_role = "role";
        public static final String agora_live_param_userPhoto = "userPhoto";
        public static final String agora_live_param_liveStreamingName = "liveStreamingName";
        public static final String agora_live_param_publishUrl = "publishUrl";
    }
    // agora str end

    // rn str start
    public static class RN {
        /**
         * RN and Route both use the extra names param, key and name, but their paths differ, so
         * only the path decides which screen opens.
         */
        public static final String rn_run_container = "/rn/rnRunContainer";
        public static final String rn_run_container_param_param = "param";
        public static final String rn_run_container_param_key = "key";
        public static final String rn_run_container_param_name = "name";
    }
    // rn str end

    // route str start
    public static class Route {
        /**
         * Controller route sits under /basisapp/ like the BasisApp routes. It adds stickBanner and
         * fillParam on top of the shared three extras.
         */
        public static final String route_controller = "/basisapp/controller";
        public static final String route_controller_param_param = "param";
        public static final String route_controller_param_key = "key";
        public static final String route_controller_param_name = "name";
        public static final String route_controller_param_stickBanner = "stickBanner";
        public static final String route_controller_param_fillParam = "fillParam";
    }
    // route str end
}
