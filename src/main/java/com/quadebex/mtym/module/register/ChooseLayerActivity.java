/*
 * Lets the user pick one department from an indented list and returns that choice to the calling
 * screen. In "add" mode the list is the root row plus the departments passed in the intent, and
 * the result is a new Department placed under the selected row. In any other mode the list is
 * fetched from the server: top-level departments first, then onLoadCompleted and leaf insert
 * sub-departments below their parents as each response arrives. All steps share mList, whose order
 * and padding values give the tree layout, and whose isEdit flags mark the single selected row.
 */
package com.quadebex.mtym.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.utils.Log;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.model.response.DepartmentListResponse;
import com.quadebex.mtym.module.register.adapter.ChooseLayerAdapter;

import java.util.ArrayList;

public class ChooseLayerActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Rows in display order; the shared list that is passed to the adapter and edited in place by
     * onSelect, onLoadCompleted and leaf.
     */
    private ArrayList<Department> mList = new ArrayList<>();
    private ImageView backImg,doneImg;
    private RecyclerView viewR;
    private ChooseLayerAdapter madapter;
    /**
     * Bundle keys under which onSaveInstanceState stores the mode and the passed-in list.
     */
    private static final String CHOOSELAYER_INPUT = "chooselayer_input",
                                CHOOSELAYER_LIST = "chooselayer_list";
    private String inputType = "";
    /**
     * Departments passed in through the "dList" extra in add mode; they are shown after the root
     * row and saved across recreation.
     */
    private ArrayList<Department> clist = new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_chooselayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState){
        backImg = (ImageView)findViewById(R.id.chooselayer_back);
        doneImg = (ImageView)findViewById(R.id.chooselayer_add);
        backImg.setOnClickListener(this);
        doneImg.setOnClickListener(this);

        viewR = (RecyclerView)findViewById(R.id.chooselayer_re);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewR.setLayoutManager(layoutManager);
        madapter = new ChooseLayerAdapter();
        // Keeps a single selection: the tapped row gets isEdit true, every other row false, and
        // the whole list redraws.
        madapter.setCallback(new ChooseLayerAdapter.Callback() {
            @Override
            public void onSelect(int position) {
                for (int i=0;i<mList.size(); i++){
                    if (i == position){
                        mList.get(i).isEdit = true;
                    }else {
                        mList.get(i).isEdit = false;
                    }
                }
                madapter.notifyDataSetChanged();
            }
        });
        viewR.setAdapter(madapter);
        // Saved state is read first so a recreated activity keeps its mode and list instead of
        // rereading the intent.
        if (savedInstanceState != null){
            inputType = savedInstanceState.getString(CHOOSELAYER_INPUT);
            clist = (ArrayList<Department>) savedInstanceState.getSerializable(CHOOSELAYER_LIST);
        }else {
            inputType = getIntent().getStringExtra("input");
            clist = (ArrayList<Department>) getIntent().getSerializableExtra("dList");
        }
        // In add mode, a root row at padding 0 is created already selected, so the new department
        // goes under the root unless the user taps another row.
        if (inputType.equals("add")){
            Department department = new Department();
            department.id = "0";
            department.name = "组织框架";
            department.isleaf = 1;
            department.parid = "0";
            department.padding = 0;
            department.isEdit = true;
            // The root also gets a tempid, so the clash check in firstCreateDept covers it too.
            department.tempid = newTempid();
            mList.add(department);

            for(int i=0;i<clist.size();i++){
               mList.add(clist.get(i));
                Log.e(clist.get(i).tempid);
            }
            madapter.updateData(mList);
        }else {
          position();
        }
    }

    private void position(){
        // The request is sent only while App.EASEUSER is set; otherwise the list stays empty.
        if(App.EASEUSER != null)
            NetApi.dept.getCompanyDepts(new NoHttpCallback<DepartmentListResponse>() {
                @Override
                public void run(DepartmentListResponse response) {
                    onLoadCompleted(response);
                }

                @Override
                public void onFailed(DepartmentListResponse response) {
                    onLoadCompleted(null);
                }

            });
    }
    /**
     * Called with null from the failure path, which shows a network-error toast. If the data is
     * empty, nothing is added. Otherwise a selected root row is followed by each top-level
     * department at padding 0.
     */
    private void onLoadCompleted(DepartmentListResponse response) {
        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }

        if (response.data == null || response.data.isEmpty()){
            return;
        }
        Department department = new Department();
        department.id = "0";
        department.name = "组织框架";
        department.isleaf = 1;
        department.parid = "0";
        department.padding = 0;
        department.isEdit = true;
        mList.add(department);

        for (int i = 0; i< response.data.size(); i++){
            Department department1 = new Department();
            department1.id = response.data.get(i).id;
            department1.name = response.data.get(i).name;
            department1.isleaf = response.data.get(i).isleaf;
            department1.parid = response.data.get(i).parid;
            department1.padding = 0;
            department1.isEdit = false;
            // Non-leaf departments are added here; leaf() inserts their sub-departments after them
            // once they load.
            if (department1.isleaf == 0){
                mList.add(department1);
                leaf(department1,department1.id);
            }else {
                mList.add(department1);
            }
        }

        // Only top-level rows are shown at this point; rows that leaf fetches are added and
        // redrawn by its own callbacks.
        madapter.updateData(mList);
    }

    /**
     * Fetches the children of did and inserts them right after department1, recursing into non-leaf
     * children; rows are inserted as each response arrives.
     */
    private void leaf(final Department department1,String did){
        NetApi.dept.getSubDeptAndMemberUser(did, "", new NoHttpCallback<DepartAndUserResponse>() {
            @Override
            public void run(DepartAndUserResponse response) {
                if (response.data == null) {
                    mList.remove(department1);
                    madapter.updateData(mList);
                    return;
                }
                // A department with no sub-departments, or whose request fails, is removed again.
                if (response.data.subdepts != null && !response.data.subdepts.isEmpty()){
                    // Children go in straight after the parent, in response order. For example, a
                    // parent at index 3 puts its two children at indexes 4 and 5, ahead of rows
                    // that were already below it.
                    int index = mList.indexOf(department1);
                    for (int i=0;i<response.data.subdepts.size();i++){
                        Department bean = new Department();
                        bean.id = response.data.subdepts.get(i).id;
                        bean.name = response.data.subdepts.get(i).name;
                        bean.isleaf = response.data.subdepts.get(i).isleaf;
                        bean.parid = response.data.subdepts.get(i).parid;
                        // Each level indents 40 more than its parent, so a child of a top-level
                        // row gets 40 and a grandchild gets 80.
                        bean.padding = department1.padding+40;
                        bean.isEdit = false;
                        index++;
                        // Non-leaf children recurse, so their own children are later inserted
                        // directly below them.
                        if (bean.isleaf == 0){
                            mList.add(index, bean);
                            leaf(bean,bean.id);
                        }else {
                            mList.add(index, bean);
                        }

                    }
                    madapter.updateData(mList);
                }else {
                    mList.remove(department1);
                    madapter.updateData(mList);
                }
            }

            @Override
            public void onFailed(DepartAndUserResponse response) {
                mList.remove(department1);
                madapter.updateData(mList);
            }
        });
    }
    /**
     * Yields a whole number from 100 to 1099 as text. For example, 0.4234 gives 523.4 before the
     * cut, whose text "523.4" becomes "523".
     */
    private static String newTempid(){
        String value = Math.random()*1000+100+"";
        return value.substring(0, value.lastIndexOf("."));
    }
    /**
     * Builds the screen's result from the selected row and then closes; the done button calls it.
     */
    private void firstCreateDept(){
        String presentId = "0",presentName = "";
        if(getIntent().getStringExtra("input").equals("add")){
            String parid = "0";
            String tempid = "";
            int padding = 0;
            // The last row with isEdit set wins; onSelect keeps that to one row.
            for (int i = 0; i<mList.size(); i++){
                if (mList.get(i).isEdit){
                    // The root row is recognised by its name and maps to parid "0". Any other
                    // row's tempid becomes the parent id.
                    if (mList.get(i).name.equals("组织框架")){
                        parid = "0";
                        padding = 0;
                    }else {
                        parid = mList.get(i).tempid;
                        padding = mList.get(i).padding;
                    }

                }
            }
            String depName = getIntent().getStringExtra("name");
            Department department = new Department();
            department.companyid = App.EASEUSER.getCompanyid();
            department.id = "0";
            department.name = depName;
            department.isleaf = 1;
            department.parid = parid;
            // Only a department under a non-root parent is indented, 40 past the parent; under the
            // root, padding keeps the value a new Department starts with.
            if (!department.parid.equals("0")){
                department.padding = padding+40;
            }
            department.isEdit = false;
            department.isdel = false;
            tempid = newTempid();
            boolean isRepeat = true;
            // On a clash with an existing tempid, new values are drawn until one is unused.
            while (isRepeat){
                isRepeat = false;
                for (int i =0;i<mList.size(); i++){
                    if (mList.get(i).tempid.equals(tempid)){
                        isRepeat = true;
                    }
                }
                if(isRepeat){
                    tempid = newTempid();
                }
            }
            department.tempid = tempid;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The new department goes back under the "addD" key together with RESULT_OK.
            bundle.putSerializable("addD", department);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            // In non-add mode the id and name of the selected row are returned. If no row is
            // selected, they stay "0" and empty.
            for (int i = 0; i<mList.size(); i++){
                if (mList.get(i).isEdit){
                    presentId = mList.get(i).id;
                    presentName = mList.get(i).name;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("deptid",presentId);
            intent.putExtra("depname",presentName);
            // Returns the fixed result code 1022, not RESULT_OK, so the caller must check for
            // 1022.
            setResult(1022, intent);
            finish();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chooselayer_back:
                finish();
                break;
            case R.id.chooselayer_add:
                firstCreateDept();
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CHOOSELAYER_INPUT, inputType);
        // clist is saved only in add mode, since the other mode reloads its list from the server.
        if (inputType.equals("add"))
        outState.putSerializable(CHOOSELAYER_LIST,clist);
    }
}
