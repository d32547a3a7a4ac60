/*
 * Collects string constants named with a BC_ prefix, whose values all start with "bc_"; most
 * values are the lowercase constant name, but the GUAIMAO group drops that suffix from its values.
 */
package com.game.sdk.reconstract.constants;

public class BroadcastConstants
{
    public static final String BC_FOR_PURCHASE_UPDATE_COUPON = "bc_for_purchase_update_coupon";

    public static final String BC_FOR_PAY_INFO_BIND_CLOSE = "bc_for_pay_info_bind_close";

    /**
     * 发送短信成功(gm用)
     */
    public static final String BC_SMS_SEND_SUCCESS_GM = "bc_sms_send_success_gm";

    /**
     * 发送短信失败(gm用)
     */
    public static final String BC_SMS_SEND_FAILED_GM = "bc_sms_send_failed_gm";

    /**
     * 礼包列表刷新
     */
    public static final String BC_FOR_GIFT_LIST_TO_REFRESH = "bc_for_gift_list_to_refresh";
    
    public static final String BC_HAS_BOUND_A_PHONE = "bc_has_bound_a_phone";
    
    public static final String BC_FOR_MSG_LIST_VIEW = "bc_for_msg_list_view";
    
    /**
     * The value omits the name's suffix, so code comparing against the literal sees
     * "bc_cur_state", not the full constant name.
     */
    public static final String BC_CUR_STATE_GUAIMAO = "bc_cur_state";
    
    /**
     * This value begins with the value above it, so matching must use full string equality rather
     * than a prefix test.
     */
    public static final String BC_CUR_STATE_VALUE_GUAIMAO = "bc_cur_state_value";
    
    public static final String BC_SHOW_VIEW_GUAIMAO = "bc_show_view";
    
    public static final String BC_HIDE_VIEW_GUAIMAO = "bc_hide_view";
    
    public static final String BC_INTENT_DATA_GUAIMAO = "bc_intent_data";
    
    public static final String BC_INTENT_MESSAGE_GUAIMAO = "bc_intent_message";
    
    public static final String BC_INTENT_GO_TO_COUPON_LIST = "bc_intent_go_to_coupon_list";
}
