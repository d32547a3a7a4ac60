/*
 * Base for SDK fragments hosted by a BaseActivity; navigation, the loading dialog and resource-id
 * lookup all go through the host or Config. Subclasses opt into local broadcasts by returning
 * actions from listReceiveActions. A receiver for those actions is registered in onCreate and
 * removed in onDestroy, and each intent is handed to onMessageReceive. onBackPressed undoes a
 * redirect by popping the back stack, and finishes the activity when there is nothing to pop.
 */
package com.game.sdk.reconstract.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

/**
 * SDK界面Fragment的基类：跳转、返回、加载框、按名称查资源、应用内广播。
 */
public class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;
    private BroadcastReceiver receiver;

    /**
     * 返回FragmentManager中以类名为tag的该类Fragment，没有则新建一个。
     */
    public static <T extends BaseFragment> T getFragmentByName(Context context, Class<T> c) {
        // context must be a FragmentActivity. The tag is the class name, which is how BaseActivity
        // tags every fragment it adds.
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(c.getName());
        if (fragment == null) {
            // Fragment.instantiate uses the no-argument constructor, so subclasses need one.
            fragment = Fragment.instantiate(context, c.getName());
        }
        return c.cast(fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity throws ClassCastException here.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = listReceiveActions();
        // Subclasses that return null or an empty array get no receiver. Those that list actions
        // keep receiving, even while hidden, until onDestroy.
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onMessageReceive(intent.getAction(), intent);
                }
            };
            LocalBroadcasts.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcasts.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(name);
    }

    public int getDrawableByName(String name) {
        return Config.getDrawableByName(name);
    }

    /**
     * 跳转到target，可返回。
     */
    public void redirectFragment(BaseFragment target) {
        baseActivity.redirectFragment(this, target);
    }

    /**
     * 跳转到target，不可返回。
     */
    public void redirectFragmentCantGoBack(BaseFragment target) {
        baseActivity.initFragment(target);
    }

    /**
     * 返回上一个界面，没有时关闭Activity。
     */
    public void onBackPressed() {
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        // Entries come from redirectFragment, so popping removes the target and shows the hidden
        // caller again.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        baseActivity.finish();
    }

    public void showLoading(String msg) {
        baseActivity.showLoading(msg);
    }

    public void dismissLoading() {
        baseActivity.dismissLoading();
    }

    /**
     * 要接收的应用内广播，收到后交给onMessageReceive。
     */
    public String[] listReceiveActions() {
        return null;
    }

    protected void onMessageReceive(String action, Intent intent) {
    }
}
