package com.quadebex.mtym.module.knowledge;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.module.knowledge.personal.PersonalRootFragment;

/**
 * Wraps a PersonalRootFragment for the current user's jobnumber and forwards the activity's menu
 * actions to it.
 */
public class KnowledgePersonalFragment extends BxySupportFragment implements KnowledgePersonalActivity.OnDropMenuClickListener {


    private PersonalRootFragment mPersonalFragment;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_knowledge_new;
    }

    public static KnowledgePersonalFragment newInstance() {
        return new KnowledgePersonalFragment();
    }

    @Override
    protected void initView() {
        ((KnowledgePersonalActivity) getActivity()).setOnDropMenuClickListener(this);

        // With no user, no root fragment is created or loaded.
        if (App.isUserNull(mContext)) {
            return;
        }
        initFragmentation();
    }

    private void initFragmentation() {
        mPersonalFragment = PersonalRootFragment.newInstance(App.EASEUSER.getJobnumber(), "全部文件");
        // Loads the root only once; a restored PersonalRootFragment is kept.
        if (findFragment(PersonalRootFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, mPersonalFragment);
        }
    }

    /**
     * These actions forward to the fragment created in initFragmentation.
     */
    @Override
    public void createFile() {
        mPersonalFragment.createFile();
    }

    @Override
    public void createFolder() {
        mPersonalFragment.createFolder();
    }

    @Override
    public void editFileOrFolder() {
        mPersonalFragment.editFileOrFolder();
    }
}
