/*
 * Shows a list of activities fetched from the server inside the user center, and opens a detail
 * page for a tapped row. onCreateView finds the views and onCreate builds the adapter.
 * onViewCreated then wires the adapter and click handlers before starting the request, so both
 * earlier steps must already have run. A successful response is kept in result and handed to the
 * adapter, and item clicks read rows from that same stored list by position. Taps on the return
 * area, the close icon or the outer background leave the page.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.ActivityListAdapter;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.ActivityItemEntity;
import com.game.sdk.reconstract.model.ActivityListResult;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * The type User center activity list fragment.
 */

public class UserCenterActivityListFragment extends UserBaseFragment implements View.OnClickListener{
    private ListView activities_LV;
    private ActivityListAdapter adapter;
    private RelativeLayout whole_RL, return_RL;
    private LinearLayout content_LL;
    private ImageView close_IV;
    /**
     * Holds the last response whose list was non-null; row clicks index into result.list, so it
     * must stay in step with the data given to the adapter.
     */
    ActivityListResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListViewData();
    }

    /**
     * Called from onCreate, which the fragment lifecycle runs before onViewCreated attaches this
     * adapter to the list view.
     */
    private void initListViewData(){
        adapter = new ActivityListAdapter(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activities_LV.setAdapter(adapter);
        activities_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes directly into result.list, in the same order passed to
                // setDataItems; for example, the third row opens result.list.get(2).
                goToActivityDetailFragment(result.list.get(position));
            }
        });
        return_RL.setOnClickListener(this);
        close_IV.setOnClickListener(this);
        whole_RL.setOnClickListener(this);
        // content_LL gets its own listener so taps inside the content are consumed there instead
        // of reaching whole_RL, whose click closes the activity.
        content_LL.setOnClickListener(this);
        // The loading indicator stays up until either callback below dismisses it.
        showLoading("获取中~");
        UserCenterManager.requestActivityList(new HttpRequestCallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();
                ActivityListResult activityListResult  = (ActivityListResult) data;
                // A null response or null list leaves result and the adapter contents as they
                // were.
                if (activityListResult != null && activityListResult.list != null){
                    result = activityListResult;
                    adapter.setDataItems(activityListResult.list);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoading();
                // On failure only the message is shown; the list keeps whatever it held.
                GlobalUtil.shortToast(msg);
            }
        });
    }

    private void goToActivityDetailFragment(ActivityItemEntity entity){
        ActivityDetailFragment activityDetailFragment = getFragmentByName(baseActivity, ActivityDetailFragment.class);
        Bundle bundle = new Bundle();
        // The entity travels as a Serializable argument, so ActivityItemEntity must be
        // Serializable to be stored this way.
        bundle.putSerializable(BundleConstants.DATA_FOR_ACTIVITY_DETAIL_PAGE_ACTIVITY_ENTITY, entity);
        activityDetailFragment.setArguments(bundle);
        redirectFragment(activityDetailFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are resolved from string names, so these strings must match the
        // resource names exactly.
        View view = inflater.inflate(getLayoutByName("fragment_user_center_activity_list_guaimao"), null, false);
        return_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_activity_list_return"));
        close_IV = (ImageView) view.findViewById(getIdByName("iv_user_center_activity_list_close"));
        activities_LV = (ListView) view.findViewById(getIdByName("lv_user_center_activity_list"));
        whole_RL = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_activity_list_whole"));
        content_LL = (LinearLayout) view.findViewById(getIdByName("ll_user_center_activity_list_main_content"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Handlers compare view ids, so the return, close and background views need distinct ids.
        // The return area calls onBackPressed, while the close icon and background both finish the
        // activity.
        if (v.getId() == return_RL.getId()){
            onBackPressed();
        } else if (v.getId() == close_IV.getId() || v.getId() == whole_RL.getId()){
            finishActivity();
        } else if(v.getId() == content_LL.getId()){

        }
    }
}
