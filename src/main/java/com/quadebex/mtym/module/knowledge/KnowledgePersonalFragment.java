/*
 * Loads the personal file tree for the current user and relays the activity's drop-down menu
 * actions to it. initView registers this fragment with KnowledgePersonalActivity before the user
 * check, so menu clicks reach it even when no user is present. The null checks below then turn
 * those clicks into no-ops.
 */
package com.quadebex.mtym.module.knowledge;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.module.knowledge.personal.PersonalRootFragment;

public class KnowledgePersonalFragment extends BxySupportFragment implements KnowledgePersonalActivity.OnDropMenuClickListener {


    private PersonalRootFragment mPersonalFragment;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_knowledge_new;
    }

    public static KnowledgePersonalFragment newInstance() {
        return new KnowledgePersonalFragment();
    }

    /**
     * The cast requires KnowledgePersonalActivity as the host activity.
     */
    @Override
    protected void initView() {
        ((KnowledgePersonalActivity) getActivity()).setOnDropMenuClickListener(this);

        // Without a user, no child is loaded and mPersonalFragment stays null.
        if (App.isUserNull(mContext)) {
            return;
        }
        initFragmentation();
    }

    private void initFragmentation() {
        // An existing PersonalRootFragment is reused; a new one is built for the user's job number
        // and loaded only when none is found.
        mPersonalFragment = findFragment(PersonalRootFragment.class);
        if (mPersonalFragment == null) {
            mPersonalFragment = PersonalRootFragment.newInstance(App.EASEUSER.getJobnumber(), "全部文件");
            loadRootFragment(R.id.frame_layout, mPersonalFragment);
        }
    }

    /**
     * These actions forward to the fragment set in initFragmentation.
     */
    @Override
    public void createFile() {
        // The method returns quietly when initView skipped loading because no user was present.
        if (mPersonalFragment == null) {
            return;
        }
        mPersonalFragment.createFile();
    }

    @Override
    public void createFolder() {
        if (mPersonalFragment == null) {
            return;
        }
        mPersonalFragment.createFolder();
    }

    @Override
    public void editFileOrFolder() {
        if (mPersonalFragment == null) {
            return;
        }
        mPersonalFragment.editFileOrFolder();
    }
}
