/*
 * Base for SDK activities whose whole content is one FrameLayout holding fragments, plus a loading
 * dialog. Fragments are tagged with their class name, the tag that BaseFragment.getFragmentByName
 * looks up, so a screen already in the manager is reused rather than created twice. initFragment
 * swaps screens without keeping history, while redirectFragment stacks them for back navigation.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.game.sdk.reconstract.widget.loadingdialog.DialogFactory;

/**
 * SDK界面的Activity基类，内容是一个放Fragment的FrameLayout。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 生成一次，Activity重建后恢复的Fragment仍能找到容器。
     */
    private static final int CONTAINER_ID = View.generateViewId();

    private DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container_FL = new FrameLayout(this);
        container_FL.setId(CONTAINER_ID);
        setContentView(container_FL);
        // Created after setContentView. showLoading and dismissLoading rely on it, so they must
        // not be called before onCreate.
        dialogFactory = new DialogFactory(this);
    }

    /**
     * 替换当前界面，不加入返回栈。
     */
    public void initFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after state was saved, at the cost that
        // the change may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * 隐藏current并显示target，加入返回栈；返回时current重新显示（onHiddenChanged），界面状态保留。
     */
    public void redirectFragment(Fragment current, Fragment target) {
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(CONTAINER_ID, target, target.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void showLoading(String msg) {
        dialogFactory.showLoadingDialog(msg);
    }

    public void dismissLoading() {
        dialogFactory.dismissLoading();
    }
}
