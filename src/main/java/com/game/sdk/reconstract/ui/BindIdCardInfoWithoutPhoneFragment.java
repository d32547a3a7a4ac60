/*
 * Collects a real name and an ID number, checks them locally, and submits them through
 * UserCenterManager.bindIdCardInfo. onCreateView wires the close area and the confirm button to
 * onClick. onViewCreated sets the title and builds the success dialog, which must exist before a
 * successful response arrives. A response with status true shows that dialog, and its
 * onSuccessConfirm callback finishes the host activity; a false status or a failed request only
 * shows a toast. Validation errors appear in an inline label that hides itself two seconds later.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.BindIdCardResultEntity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

public class BindIdCardInfoWithoutPhoneFragment extends UserBaseFragment implements View.OnClickListener,
        PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener {

    private RelativeLayout close_RL;
    private EditText name_ET;
    private EditText idNo_ET;
    private TextView confirm_TV;
    private TextView title_TV;
    private TextView errorTips_TV;
    private String cur_phone_number ="";
    /**
     * Created once in initDialog and reused for every successful submit, with this fragment
     * registered as its listener.
     */
    private BindIdCardSuccessDialogFragment dialogFragment;

    private CountDownButton.TimeEndListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every view id are resolved from resource names at runtime through the
        // base fragment's helpers.
        View view = inflater.inflate(getLayoutByName("fragment_bind_id_card_info_without_phone_guaimao"),null,false);

        close_RL = (RelativeLayout) view.findViewById(getIdByName("rl_id_card_info_tips_close_gm"));
        errorTips_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_card_error_tips_gm"));
        confirm_TV = (TextView) view.findViewById(getIdByName("tv_bind_id_card_confirm_gm"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_id_card_info_tips_title_gm"));
        name_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_name"));
        idNo_ET = (EditText) view.findViewById(getIdByName("et_bind_id_card_number_gm"));

        close_RL.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set in code rather than taken from the layout.
        title_TV.setText("实名认证");

        initDialog();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by comparing view ids; the close area ends the whole host activity instead of
        // going back a screen.
        if (v.getId() == close_RL.getId()) {
            finishActivity();
        } else if (v.getId() == confirm_TV.getId()){
            goToBindIdInfo();
        }
    }

    private void goToBindIdInfo() {
        // Nothing is sent unless checkInput passes, and checkInput shows its own error message
        // when it fails.
        if (checkInput()) {
            // Both fields are trimmed before sending, while checkInput checked the untrimmed text;
            // the two trailing arguments are passed as empty strings.
            UserCenterManager.bindIdCardInfo(
                    name_ET.getText().toString().trim(),
                    idNo_ET.getText().toString().trim(),
                    "","",
                    new HttpRequestCallback(){
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // The callback delivers a plain Object that is cast to BindIdCardResultEntity;
                    // its status chooses between the success dialog and a toast of errortext.
                    BindIdCardResultEntity entity = (BindIdCardResultEntity) object;
                    if (entity.status) {
                        // Uses the dialog built in initDialog, so onViewCreated must have run
                        // before a response can arrive.
                        dialogFragment.show(baseActivity.getFragmentManager(),"bind_id_info_result");
                    } else {
                        GlobalUtil.shortToast(entity.errortext);
                    }
                }

                @Override
                public void onFail(String str) {
                    super.onFail(str);
                    // A request failure shows the message string passed to onFail as a toast.
                    GlobalUtil.shortToast(str);
                }
            });

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows: empty
     * name, a name rejected by GlobalUtil.isChineseName, empty ID, then an ID rejected by
     * GlobalUtil.isIdNum. For example, an empty name with a valid ID gives only the name prompt.
     * Returns true only when all four checks pass.
     */
    private boolean checkInput() {
        boolean result = false;
        if (TextUtils.isEmpty(name_ET.getText().toString())) {
            showErrorTips("请输入姓名");
        } else if (!GlobalUtil.isChineseName(name_ET.getText().toString())) {
            showErrorTips("姓名格式不正确，请输入2~10位中文字符");
        } else if (TextUtils.isEmpty(idNo_ET.getText().toString())){
            showErrorTips("请输入正确的身份证号");
        } else if (!GlobalUtil.isIdNum(idNo_ET.getText().toString())){
            showErrorTips("请输入正确的身份证号");
        }else {
            result = true;
        }
        return result;
    }

    private void showErrorTips(String msg) {

        errorTips_TV.setVisibility(View.VISIBLE);
        errorTips_TV.setText(msg);

        // Each call posts its own hide on a new Handler bound to the calling thread's looper, 2000
        // ms after the message is shown; INVISIBLE keeps the label's space in the layout.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                errorTips_TV.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    private void initDialog() {
        // The null guard keeps a single dialog instance even if the view is created again.
        if (dialogFragment == null) {
            dialogFragment = new BindIdCardSuccessDialogFragment();
            dialogFragment.setListener(this);
        }
    }

    @Override
    public void onSuccessConfirm() {
        finishActivity();
    }
}
