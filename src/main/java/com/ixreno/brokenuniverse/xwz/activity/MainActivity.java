package com.ixreno.brokenuniverse.xwz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixreno.brokenuniverse.xwz.UnityBridge;
import com.ixreno.brokenuniverse.xwz.data.event.CloseLoadingViewEvent;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unity host activity that covers the game with a full-screen loading layout until a
 * CloseLoadingViewEvent arrives.
 */
public class MainActivity extends UnityPlayerActivity {
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityBridge.gameActivity = this;
        showLoadingView();
    }

    private void showLoadingView() {
        // Inflated without a parent, so the window gets its size from the MATCH_PARENT params
        // passed to addContentView, placing it over the Unity content.
        loadingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        getWindow().addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Runs on the main thread because it changes a view. The event is sticky and removed here once
     * delivered. Repeated events do nothing once the view is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(CloseLoadingViewEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop. An event posted while stopped is sticky,
        // so it is delivered here when the activity starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
