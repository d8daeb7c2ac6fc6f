/*
 * Implements a floating add button that fans four action buttons out of itself and back. init
 * inflates the layout, and a task posted to the add button records each action button's position
 * and the add button's, then hides the action buttons. openBtn and shutdownBtn animate every
 * action button between those recorded points while rotating the add button by 45 degrees. isOpen
 * guards both, so repeated calls do nothing. Clicking an action button closes the menu at once
 * before running its action.
 */
package com.quadebex.mtym.module.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.ShotScreenActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.process.ImageUtil;
import com.quadebex.mtym.module.setting.FeedbackKefuActivity;

import java.util.ArrayList;
import java.util.List;

public class MainPageAddBtn extends FrameLayout implements View.OnClickListener {

    private ImageView mAddBtn;
    private ImageView mCustomerServiceBtn;
    private ImageView mNotationBtn;
    private ImageView mHelpBtn;
    private ImageView mSendDynamicBtn;
    /**
     * Recorded X of each action button, in the same order as mBtns; filled once by the task posted
     * in init.
     */
    private List<Float> mInitBtnsX;
    private List<Float> mIntiBtnsY;
    /**
     * The add button's position, where every action button starts when opening and returns when
     * closing.
     */
    private float mInitAddBtnX;
    private float mInitAddBtnY;
    private boolean isOpen = false;
    private List<ImageView> mBtns;
    private OnClickListener mAddListener;
    private OnClickListener mSendDynamicListener;

    public MainPageAddBtn(Context context) {
        super(context);
        init();
    }

    public MainPageAddBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainPageAddBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBtns = new ArrayList<>();
        mInitBtnsX = new ArrayList<>();
        mIntiBtnsY = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.main_page_add_btn, this);
        mAddBtn = findViewById(R.id.add_btn);
        // Positions are read in a task posted to the add button rather than during construction,
        // and the buttons are hidden only after the read.
        mAddBtn.post(() -> {
            for (ImageView btn : mBtns) {
                mInitBtnsX.add(btn.getX());
                mIntiBtnsY.add(btn.getY());
            }
            mInitAddBtnX = mAddBtn.getX();
            mInitAddBtnY = mAddBtn.getY();
            hideBtns();
        });

        mCustomerServiceBtn = findViewById(R.id.customer_service_img);
        mCustomerServiceBtn.setOnClickListener(this);

        mNotationBtn = findViewById(R.id.notation_img);
        mNotationBtn.setOnClickListener(this);

        mHelpBtn = findViewById(R.id.help_img);
        mHelpBtn.setOnClickListener(this);

        mSendDynamicBtn = findViewById(R.id.send_dynamic_img);
        mSendDynamicBtn.setOnClickListener(this);

        // The order of these adds fixes the index each button uses in mInitBtnsX and mIntiBtnsY.
        mBtns.add(mCustomerServiceBtn);
        mBtns.add(mNotationBtn);
        mBtns.add(mHelpBtn);
        mBtns.add(mSendDynamicBtn);

        mAddListener = v -> {

            if (isOpen) {
                shutdownBtn();
            } else {
                openBtn();
            }
        };
        mAddBtn.setOnClickListener(mAddListener);
    }


    public void openBtn() {
        if (isOpen) {
            return;
        }
        isOpen = true;
        // Buttons are made visible before animating so they are seen moving out from the add
        // button's position.
        showBtns();
        for (int i = 0; i < mBtns.size(); i++) {
            ImageView imageView = mBtns.get(i);
            // X and Y run as two separate animators started together, each going from the add
            // button's recorded point to the button's own recorded point.
            ValueAnimator animatorX = ValueAnimator.ofFloat(mInitAddBtnX, mInitBtnsX.get(i));
            animatorX.addUpdateListener(animation -> imageView.setX((Float) animation.getAnimatedValue()));
            ValueAnimator animatorY = ValueAnimator.ofFloat(mInitAddBtnY, mIntiBtnsY.get(i));
            animatorY.addUpdateListener(animation -> imageView.setY((Float) animation.getAnimatedValue
                    ()));
            animatorX.start();
            animatorY.start();
        }

        // Rotates the add button from 0 to 45 degrees while the menu opens; shutdownBtn turns it
        // back from 45 to 0.
        ValueAnimator addValueAnimator = ValueAnimator.ofFloat(0, 45);
        addValueAnimator.addUpdateListener(animation -> mAddBtn.setRotation((Float) animation.getAnimatedValue()));
        addValueAnimator.start();
    }

    public void shutdownBtn() {
        if (!isOpen) {
            return;
        }
        isOpen = false;

        for (int i = 0; i < mBtns.size(); i++) {
            ImageView imageView = mBtns.get(i);
            ValueAnimator animatorX = ValueAnimator.ofFloat(mInitBtnsX.get(i), mInitAddBtnX);
            animatorX.addUpdateListener(animation -> imageView.setX((Float) animation.getAnimatedValue()));
            ValueAnimator animatorY = ValueAnimator.ofFloat(mIntiBtnsY.get(i), mInitAddBtnY);
            animatorY.addUpdateListener(animation -> imageView.setY((Float) animation.getAnimatedValue()));
            animatorX.start();
            animatorY.start();
        }

        ValueAnimator addValueAnimator = ValueAnimator.ofFloat(45, 0);
        addValueAnimator.addUpdateListener(animation -> mAddBtn.setRotation((Float) animation.getAnimatedValue()));
        addValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If openBtn ran again while this animation played, isOpen is true and the buttons
                // stay visible.
                if (!isOpen) {
                    hideBtns();
                }
            }
        });
        addValueAnimator.start();

    }

    private void showBtns() {
        for (ImageView view : mBtns) {
            view.setVisibility(VISIBLE);
        }
    }

    private void hideBtns() {
        for (ImageView btn : mBtns) {
            btn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes without animation: state, visibility and rotation are reset directly before the
        // action runs.
        isOpen = false;
        hideBtns();
        mAddBtn.setRotation(0);
        int id = v.getId();
        if (id == R.id.customer_service_img) {
            ActivitysManager.start(getContext(), FeedbackKefuActivity.class);

        } else if (id == R.id.notation_img) {
            // The context is cast to Activity to capture its screen without the status bar, and
            // the bitmap is handed to ShotScreenActivity.
            Bitmap bitmap = ImageUtil.shotActivityNoStatusBar((Activity) getContext());
            ShotScreenActivity.start(getContext(), bitmap);

        } else if (id == R.id.help_img) {
            UIHelper.showHelp(getContext(),
                    "xiaoxi");

        } else if (id == R.id.send_dynamic_img) {
            // Sending is left to the caller's listener; with none set, the click only closes the
            // menu.
            if (mSendDynamicListener != null) {
                mSendDynamicListener.onClick(v);
            }
        }
    }

    public void setSendDynamicListener(OnClickListener sendDynamicListener) {
        mSendDynamicListener = sendDynamicListener;
    }
}
