/*
 * Shows the signed-in user's avatar, nickname and ID in the user center header, and closes the
 * user center when the hide text is tapped. initViews resolves the children and wires the hide
 * click; setData fills them from a User, and the close goes through a FragmentChangeListener set
 * from outside.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserInfoView extends GMLinearLayout {
    private ImageView avatar_IV;
    private TextView name_TV,id_TV,hide_TV;
    private FragmentChangeListener fragmentChangeListener;

    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext,getLayoutByName("view_user_info_guaimao"),this);
        avatar_IV = contentView.findViewById(getIdByName("iv_user_info_avatar_gm"));
        name_TV = contentView.findViewById(getIdByName("tv_user_info_name_gm"));
        id_TV = contentView.findViewById(getIdByName("tv_user_info_id_gm"));
        hide_TV = contentView.findViewById(getIdByName("tv_user_info_hide_gm"));
        hide_TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener set, the tap does nothing.
                if (fragmentChangeListener!=null){
                    fragmentChangeListener.closeUserCenter();
                }
            }
        });

    }

    public void setData(User user){
        // With no avatar URL, the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(user.getAvatarUrl())){
            HttpProxy.displayImage(user.getAvatarUrl(),avatar_IV);
        }
        name_TV.setText(TextUtils.isEmpty(user.getNickName())?"":user.getNickName());
        // A uid of 123 shows as ID: 123, while an empty or null uid leaves just the prefix.
        id_TV.setText(String.format("ID: %s",TextUtils.isEmpty(user.getUid())?"":user.getUid()));
    }

    public void setFragmentChangeListener(FragmentChangeListener fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
    }
}
