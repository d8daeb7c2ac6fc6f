/*
 * Hosts the statistics report screen, a swipe-back activity whose title bar closes the screen or
 * opens help, and whose frame holds one StatementFragment opened on a page the caller chooses.
 * show packs the page into the showPage extra. initView reads it into mInitShowPage, and
 * initFragmentation then passes it to the fragment. Touch dispatch hides the soft keyboard when a
 * tap lands outside the focused text field.
 */
package com.quadebex.mtym.module.statement

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.quadebex.mtym.R
import com.quadebex.mtym.base.support.BxySwipeBackActivity
import com.quadebex.mtym.common.utils.ActivitysManager
import com.quadebex.mtym.common.widget.TitleBar
import com.quadebex.mtym.module.UIHelper

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 报表统计
 */
class StatementActivity : BxySwipeBackActivity() {

    /**
     * The page index handed to StatementFragment; it is 0 unless the starting intent carries
     * showPage, which show sets to 2 for messages.
     */
    var mInitShowPage: Int = 0

    override fun getContentView(): Int {
        return R.layout.activity_statement
    }

    override fun getTypeRes(): Int {
        return R.string.APP_statement
    }

    override fun initView() {
        setMsgToRead("FILL_SAVE")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Must be read before initFragmentation, which passes it to a newly created fragment.
        mInitShowPage = intent.getIntExtra("showPage", 0)
        initTitleBar()
        initFragmentation()
    }

    fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener(object : TitleBar.TitleOnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.APP_statement))
        findViewById<TitleBar>(R.id.title_bar).setRightVisibility(View.GONE)
        findViewById<TitleBar>(R.id.title_bar).setRightVisibility2(View.VISIBLE)
        findViewById<TitleBar>(R.id.title_bar).setRightIcon2(R.drawable.title_help)
        findViewById<TitleBar>(R.id.title_bar).setRightClickListener2(object : TitleBar.TitleOnClickListener {
            override fun onClick(v: View?) {
                UIHelper.showHelp(mContext, "FILL_SAVE")
            }
        })
    }

    fun initFragmentation() {
        // Reusing an existing StatementFragment keeps a recreated activity from loading a second
        // root fragment over the restored one.
        var statementFragment: StatementFragment? = findFragment(StatementFragment::class.java)
        if (statementFragment == null) {
            statementFragment = StatementFragment.newInstance(mInitShowPage)
            @Suppress("CAST_NEVER_SUCCEEDS")
            loadRootFragment(R.id.frame_statement_layout, statementFragment as ISupportFragment)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the first contact of a gesture is checked, and the event is always passed on, so
        // the tap still reaches the views.
        if (ev!!.getAction() == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.getWindowToken())
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Compares in window coordinates with strict bounds, so a tap exactly on the edge
            // counts as outside. For an EditText at left 100 and top 200, sized 300 by 50, a tap
            // at (150, 220) keeps the keyboard and a tap at (50, 220) hides it.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        fun show(mContext: Any, isMessage: Boolean) {
            val bundle = Bundle()
            bundle.putInt("showPage",
                if (isMessage) 2 else 0)
            ActivitysManager.startObject(mContext, StatementActivity::class.java, bundle)
        }

    }
}
