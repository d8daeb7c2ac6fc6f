/*
 * Base fragment that hands out one waiting dialog and one download dialog, each built on first
 * request against the host activity and reused afterwards; back presses are reported as not
 * handled.
 */
package com.telravo.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telravo.widget.BADownloadDialog;
import com.telravo.widget.BAWaitingDialog;
import com.quadebex.mtym.base.fragment.BaseFragment;

public class BABaseFragment extends BaseFragment {
    private BAWaitingDialog waitingDialog;
    private BADownloadDialog downloadDialog;

    public BABaseFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Returns null if no dialog has been built yet and the fragment has no activity; once built,
     * the same dialog is returned even if the activity later changes.
     */
    protected BAWaitingDialog getWaitingDialog(){
        if(waitingDialog == null && getActivity() != null){
            waitingDialog = new BAWaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    protected BADownloadDialog getDownloadDialog(){
        if(downloadDialog == null && getActivity() != null){
            downloadDialog = new BADownloadDialog(getActivity());
        }
        return downloadDialog;
    }

    /**
     * Returns false in every case at this level.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
