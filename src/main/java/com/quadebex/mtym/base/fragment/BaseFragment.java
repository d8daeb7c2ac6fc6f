/*
 * Logs each lifecycle step of a fragment under the "Fragment" tag with its runtime class name. It
 * also ties network requests to the fragment through the shared CallServer instance. The fragment
 * passes itself to setSign when it is created, when a result returns, on each resume and whenever
 * it is shown again. On destroy it calls cancelBySign with itself. Subclasses also get a back-key
 * hook and a helper that hides the soft keyboard.
 */
package com.quadebex.mtym.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.utils.MSLog;

/**
 * Fragment的基类。
 */
public class BaseFragment extends Fragment {
    private String mClassName;

    public BaseFragment() {
        // getClass yields the concrete subclass, so a subclass named X logs "X.X()" here and
        // "X.onCreate()" later.
        mClassName = getClass().getSimpleName();
        MSLog.d("Fragment", String.format("%s.%s()", mClassName, mClassName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSign is called again on result, resume and unhide, so CallServer gets this fragment
        // as its sign each time the fragment comes back to the front.
        CallServer.getInstance().setSign(this);
        MSLog.d("Fragment", String.format("%s.onCreate()", mClassName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MSLog.d("Fragment", String.format("%s.onCreateView()", mClassName));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MSLog.d("Fragment", String.format("%s.onActivityCreated()", mClassName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallServer.getInstance().setSign(this);
        MSLog.d("Fragment", String.format("%s.onActivityResult(requestCode=%d, resultCode=%d)",
                mClassName, requestCode, resultCode));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallServer.getInstance().setSign(this);
        // Native heap figures are in bytes and are logged on every resume, which gives a rough
        // memory trend across screens.
        MSLog.d("Fragment", String.format("%s.onResume(NativeHeapAllocatedSize:%d, NativeHeapFreeSize:%d)",
                mClassName,
                Debug.getNativeHeapAllocatedSize(),
                Debug.getNativeHeapFreeSize()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible calls setSign; hiding only logs.
        if (!hidden) {
            CallServer.getInstance().setSign(this);
        }
        MSLog.d("Fragment", String.format("%s.onHiddenChanged(%s)", mClassName, hidden));
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
        MSLog.d("Fragment", String.format("%s.setRetainInstance(%s)", mClassName, retain));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On the teardown callbacks the log line comes before super, so the entry is written
        // before the base Fragment runs its own teardown.
        MSLog.d("Fragment", String.format("%s.onSaveInstanceState()", mClassName));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        MSLog.d("Fragment", String.format("%s.onPause()", mClassName));
        super.onPause();
    }

    @Override
    public void onStop() {
        MSLog.d("Fragment", String.format("%s.onStop()", mClassName));
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MSLog.d("Fragment", String.format("%s.onDestroyView()", mClassName));
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MSLog.d("Fragment", String.format("%s.onDestroy()", mClassName));
        // Requests carrying this fragment's sign are cancelled before the base fragment's destroy
        // runs.
        CallServer.getInstance().cancelBySign(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MSLog.d("Fragment", String.format("%s.onDetach()", mClassName));
        super.onDetach();
    }

    /**
     * 子类可重写，用于返回键的处理
     */
    public boolean onBackPressed() {
        // Returns false, meaning the key was not handled; a subclass returns true to consume the
        // back press.
        return false;
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideIM() {
        // getActivity must be non-null, so call this only while attached. With no focused view,
        // nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
