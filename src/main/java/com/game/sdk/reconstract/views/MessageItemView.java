/*
 * Renders one message row with its title and an unread dot, and forwards taps on the whole row to
 * a MessageItemClickListener. setData stores the entity and sets the dot from its readed flag.
 * onClick passes that stored entity to the listener registered through setListener. When no
 * listener is set, a tap does nothing.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 消息列表的子项
 */
public class MessageItemView extends GMLinearLayout implements View.OnClickListener{

    private TextView name_TV;
    private TextView num_TV;
    private RelativeLayout item_RL;
    private DotView newMessageTips_DV;
    private MainContentItemListener jumper;
    private MessageItemEntity entity;
    private MessageItemClickListener listener;

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("adapter_item_message_list_item_view_guaimao") , this);
        name_TV = (TextView) contentView.findViewById(getIdByName("tv_user_center_message_item_name"));
        item_RL = (RelativeLayout) contentView.findViewById(getIdByName("rl_user_center_message_item_whole"));
        newMessageTips_DV = (DotView) contentView.findViewById(getIdByName("dv_user_center_message_item_new_message_tips"));
        item_RL.setOnClickListener(this);
    }

    public void setData (MessageItemEntity entity) {
        if (entity != null) {
            this.entity = entity;
            name_TV.setText(TextUtils.isEmpty(entity.title)?"":entity.title);
            // A read message hides the dot with GONE, so the dot also takes no space. An unread
            // message shows it.
            newMessageTips_DV.setVisibility(entity.readed?GONE:VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == item_RL.getId()){
            // entity is still null here if setData has not yet received a non-null entity, so the
            // listener can be handed null.
            if (listener != null){
                listener.onMessageItemClick(entity);
            }
        }
    }

    /**
     * Callback for a row tap. It receives the entity most recently bound through setData.
     */
    public interface MessageItemClickListener{

        void onMessageItemClick(MessageItemEntity messageItem);
    }

    public void setListener(MessageItemClickListener listener) {
        this.listener = listener;
    }
}
