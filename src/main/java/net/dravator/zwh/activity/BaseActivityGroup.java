/*
 * Hosts child activities inside one frame of an ActivityGroup. A subclass supplies the frame
 * through getFrameLayout. Each start clears that frame, launches the target through the
 * LocalActivityManager under a tag, then shows the child window's decor view in its place.
 * startActivityByComponentName builds the intent from a class name relative to the app package and
 * reuses that name as the tag.
 */
package net.dravator.zwh.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import net.dravator.zwh.dialog.ToastView;

/**
 * ActovityGroup 基类
 */
public abstract class BaseActivityGroup extends ActivityGroup {

    /**
     * 
     * <p>
     * Description:启动一个新的ActivityGroup 的管理
     * </p>
     * 
     * @param tag
     * @param intent
     */
    public void startNewActvity(String tag, Intent intent) {
        FrameLayout body = getFrameLayout();
        if (body != null) {
            try {
                // Clearing first keeps only one child window in the frame at a time.
                if (body.getChildCount() > 0) {
                    body.removeAllViews();
                }
                LocalActivityManager lam = getLocalActivityManager();
                Window window = lam.startActivity(tag, intent);

                if (window != null) {
                    View view = window.getDecorView();
                    body.addView(view);
                    // Clearing and then requesting focus moves focus into the newly attached
                    // window.
                    view.clearFocus();
                    view.requestFocus();
                }
            } catch (Exception e) {
                // Failures are only printed, so the caller gets no signal and the frame may
                // already be empty.
                e.printStackTrace();
            }
        } else {
            ToastView.showToast("frameLayout不能为空", this);
        }

    }

    /**
     * 
     * <p>
     * Description:执行当前包下的className 指定的activity
     * </p>
     * 
     * @param className
     */
    public void startActivityByComponentName(String className) {
        Intent intent = new Intent();
        try {
            // The class is looked up under the application package, e.g. package a.b with
            // className x.Main loads a.b.x.Main.
            Class c = Class.forName(getPackageName() + "." + className);
            intent.setComponent(new ComponentName(this, c));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        startNewActvity(className, intent);
    }

    /**
     * 
     * <p>
     * Description:切换Activity 时显示的Activity 所在View
     * </p>
     * 
     * @return
     */
    public abstract FrameLayout getFrameLayout();

}
