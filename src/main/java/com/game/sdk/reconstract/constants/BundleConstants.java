/*
 * Defines string keys whose values each equal the constant's own name in lowercase, all beginning
 * with "data_for_". Nothing here stores or reads data; the constants are only literals, so the
 * keys are told apart only by their full text.
 */
package com.game.sdk.reconstract.constants;

public class BundleConstants
{
    public static final String DATA_FOR_FIRST_BANNER_ENTITY = "data_for_first_banner_entity";

    /**
     * 跳转至详情（礼包）的ID
     */
    public static final String DATA_FOR_GIFT_CODE_DETAIL_ID = "data_for_gift_code_detail_id";

    public static final String DATA_FOR_DOWNLOAD_ENTITY = "data_for_download_entity";

    public static final String DATA_FOR_LOGIN_THIRD_LOGIN_ENTITY = "data_for_login_third_login_entity";

    /**
     * This key and the next share every word but the last, so each must be compared in full.
     */
    public static final String DATA_FOR_REGISTER_TYPE_REGISTER = "data_for_register_type_register";

    public static final String DATA_FOR_REGISTER_TYPE_BIND = "data_for_register_type_bind";

    public static final String DATA_FOR_PURCHASE_ENTITY = "data_for_purchase_entity";

    public static final String DATA_FOR_PURCHASE_COUPON_ENTITY = "data_for_purchase_coupon_entity";

    public static final String DATA_FOR_PURCHASE_CONFIRM_TYPE = "data_for_purchase_confirm_type";

    public static final String DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT = "data_for_purchase_confirm_decut_amount";

    public static final String DATA_FOR_PURCHASE_SUCCESS_TYPE = "data_for_purchase_success_type";

    public static final String DATA_FOR_PURCHASE_SUCCESS_BALANCE = "data_for_purchase_success_balance";

    public static final String DATA_FOR_INNER_BROWSER_URL = "data_for_inner_browser_url";

    public static final String DATA_FOR_BIND_PHONE_DIALOG_TYPE = "data_for_bind_phone_dialog_type";

    public static final String DATA_FOR_ACTIVITY_DETAIL_PAGE_ACTIVITY_ENTITY = "data_for_activity_detail_page_activity_entity";

    /**
     * This differs from the broadcast constant with the same ending, whose value starts with
     * "bc_for_" rather than "data_for_".
     */
    public static final String DATA_FOR_MSG_LIST_VIEW = "data_for_msg_list_view";

    public static final String DATA_FOR_ACTIVITY_LIST = "data_for_activity_list";
    
    /**
     * This key and the next share the "data_for_select_coupon_" stem and differ only in what
     * follows it.
     */
    public static final String DATA_FOR_SELECT_COUPON_MATCH_COUPONS = "data_for_select_coupon_match_coupons";
    
    public static final String DATA_FOR_SELECT_COUPON_CUR_SELECTED_COUPON = "data_for_select_coupon_cur_selected_coupon";
    
    public static final String DATA_FOR_USER_ACTIVITY_VIEW_TYPE = "data_for_user_activity_view_type";
    
    /**
     * Its value extends the previous key's value, so a prefix test for that key would also match
     * this one.
     */
    public static final String DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST = "data_for_user_activity_view_type_user_center_is_msg_list";
    
    public static final String DATA_FOR_INIT_VIEW_TYPE = "data_for_init_view_type";
}
