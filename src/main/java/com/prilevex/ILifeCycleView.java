package com.prilevex;

/**
 * <h1>生命周期视图接口</h1>
 * A view that StackControl tells when it is shown again, hidden or removed.
 */
public interface ILifeCycleView {
    void onResume();

    void onStop();

    void onDestroy();
}
