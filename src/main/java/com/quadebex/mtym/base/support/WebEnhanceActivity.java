/*
 * Shows a web page through AgentWeb inside rl_container. The title-bar menu offers refresh, copy
 * URL and open in an external browser, and a floating button sends the page text to SpeechActivity
 * for reading aloud. initView reads the extras, builds the title bar, adds the floating button,
 * then loads the page. After each page finishes, injected script passes the full HTML to the my_js
 * bridge, which stores it in mContent. Both the button and a double tap then decode that text,
 * strip image and script tags, and start SpeechActivity. Lifecycle calls are forwarded to
 * AgentWeb.
 */
package com.quadebex.mtym.base.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.SpeechViewHelper;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.listener.DoubleClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebEnhanceActivity extends BxySwipeBackActivity{
  public static final long DOUBLE_INTERVAL = 300L;//双击间隔

  /**
   * Takes the title before the URL, the reverse order of WebActivity.show, and passes no subtitle.
   */
  public static void show(Object object, String web_title, String web_url) {
    Bundle bundle = new Bundle();
    bundle.putString("web_url", web_url);
    bundle.putString("web_title", web_title);
    ActivitysManager.startObject(object, WebEnhanceActivity.class, bundle);
  }
  @BindView(R.id.title)
  TitleBar mTitleBar;
  private DropDownMenu mDropDownMenu;
  private String mWebTitle;
  private String mWebUrl;
  private AgentWeb mAgentWeb;//AgentWeb
  private long lastClickTime = 0;

  private SpeechViewHelper mSpeechViewHelper;
  /**
   * Written by the my_js bridge, which WebView calls on its own background thread, and read by
   * click handlers on the UI thread. It stays null until a page has finished loading and reported
   * its HTML.
   */
  private String mContent;//需要播放的内容
  private FloatingActionButton mFabPlay;
  private FloatingActionButton mFabPlayOutside;
  private ImageView mFabContainer;
  private boolean isShowFloatView;
  private boolean isFromOutside;
  private boolean isMovableFloatView = true;//悬浮图标是否可以移动 默认：true 可以移动
  /**
   * 999 is a sentinel that setFloatView turns into bottom-right.
   */
  private int mFloatGravity = 999;//悬浮的位置
  /**
   * -1 means use the default of 32 dp for the bottom margin and 16 dp for the right margin.
   */
  private int mFloatMarginBottom = -1;
  private int mFloatMarginRight = -1;
  @BindView(R.id.rl_container)
  RelativeLayout mRlContainer;

  @Override
  public void initView() {
    mWebTitle = getIntent().getStringExtra("web_title");
    mWebUrl = getIntent().getStringExtra("web_url");
    if (null != App.EASEUSER && mWebUrl != null) {
      mWebUrl = WebViewReplaceTagUtil.replaceUrlTag(mWebUrl);
    }
    MSLog.i("WorkEnhanceActivity","===mWebUrl="+mWebUrl);
    initTitleBar();
    // showFloatView must run before setFloatView, which does nothing while the flag is false. Both
    // run before the page loads, so onPageFinished can find mFabContainer and reveal it.
    showFloatView(true);
    setFloatView();
    intiWebView();
  }

  private void intiWebView() {

    // The WebView fills the container through match-parent params (-1, -1). WebCustomSettings adds
    // pinch zoom.
    mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
        .setAgentWebParent(mRlContainer, new RelativeLayout.LayoutParams(-1, -1))
        .useDefaultIndicator()
        .defaultProgressBarColor()
        .setAgentWebSettings(new WebCustomSettings())
        .setWebViewClient(new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("speech", "onPageFinished url " + url);

            if (mFabContainer != null)
              mFabContainer.setVisibility(View.VISIBLE);
            // Runs after every finished page and hands the whole document HTML to
            // my_js.getContent, which addJsCode registers.
            mAgentWeb.getJsEntraceAccess().callJs("javascript:my_js.getContent(document.documentElement.outerHTML);void(0);");
          }
        })
        .setWebChromeClient(new WebChromeClient())
        .createAgentWeb()
        .ready()
        .go(mWebUrl);
    // Needs mAgentWeb to exist already; addJsCode does nothing while it is null.
    addJsCode();
    // A double tap on the page does the same as tapping the floating button.
    mAgentWeb.getWebCreator().get().setOnTouchListener(new DoubleClickListener() {
      @Override
      public void onDoubleClick(View v) {
        Bundle bundle = new Bundle();
        if (TextUtil.isEmpty(mContent))
          return;
        String result = mContent;
        try {
          // Each % not followed by two hex digits becomes %25, so a stray percent sign decodes
          // literally. For example, "50% off %41" becomes "50%25 off %41" and decodes to "50% off
          // A".
          result = result.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
          result = java.net.URLDecoder.decode(new String(result.getBytes(), "UTF-8"), "UTF-8");//解码原字符串要与编码统一，否则会出现错误
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // Replaces each img tag with a space, and each script block with its body with a space;
        // [\d\D] lets the body span line breaks.
        bundle.putString("content", result.replaceAll("<img .*?>", " ").replaceAll("<script[^>]*>[\\d\\D]*?</script>", " "));
        // Any exception from starting SpeechActivity is reported with a short toast instead of
        // ending the activity.
        try {
          ActivitysManager.start(mContext, SpeechActivity.class, bundle);
        } catch (Exception e) {
          ToastUtils.showShort("链接内容过大");
        }
      }
    });
  }


  private void addJsCode() {
    if (mAgentWeb != null) {
      // The page sees this object as my_js. getContent must keep @JavascriptInterface to stay
      // callable from page script.
      mAgentWeb.getJsInterfaceHolder().addJavaObject("my_js", new Object() {
        @JavascriptInterface
        public void getContent(String content) {
          mContent = content;
        }
      });
    }
  }

  private void initTitleBar() {
    mTitleBar.setTitle(mWebTitle);
    mTitleBar.setLeftClickListener(v -> finish());
    mTitleBar.setRightVisibility(View.VISIBLE);
    mTitleBar.setRightIcon(R.drawable.title_more);
    // The menu is built on the first click and reused after that.
    mTitleBar.setRightClickListener(v -> {
      if (mDropDownMenu == null) initDropDownMenu();
      mDropDownMenu.showMenu(v);
    });
  }

  private void initDropDownMenu() {
    mDropDownMenu = new DropDownMenu(this);
    // 140 dp converted to pixels; at a density of 3.0 this gives 420 px.
    mDropDownMenu.setMenuWidth((int) (AppInfo.SCREEN_DENSITY * 140));
    mDropDownMenu.setSelectEnable(false);
    mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
    mDropDownMenu.addItem(0, R.drawable.ico_black_refresh, getString(R.string.agent_web_refresh), true);
    mDropDownMenu.addItem(1, R.drawable.ico_black_copy, getString(R.string.agent_web_copy), false);
    mDropDownMenu.addItem(2, getString(R.string.agent_web_open_outside), false);

    // Positions match the ids given to addItem: 0 refreshes, 1 copies and 2 opens externally. Each
    // reads the WebView's URL at click time, so it reflects later navigation.
    mDropDownMenu.setOnMenuClickListener((v, position) -> {
      switch (position) {
        case 0:
          if (mAgentWeb != null) {
            mAgentWeb.getLoader().reload();
          }
          break;
        case 1:
          if (mAgentWeb != null) {
            toCopy(mContext, mAgentWeb.getWebCreator().get().getUrl());
          }
          break;
        case 2:
          if (mAgentWeb != null) {
            openBrowser(mAgentWeb.getWebCreator().get().getUrl());
          }
          break;
      }
    });
  }

  /**
   * 拷贝
   *
   * @param context
   * @param text
   */
  private void toCopy(Context context, String text) {
    ClipboardManager clipboard =
        (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(null, text);
    clipboard.setPrimaryClip(clip);
    ToastCompat.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
  }

  /**
   * 使用外部浏览器打开
   *
   * @param targetUrl
   */
  private void openBrowser(String targetUrl) {
    if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("file://")) {
      ToastCompat.makeText(mContext, targetUrl + " 该链接无法使用浏览器打开", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri content_url = Uri.parse(targetUrl);
    intent.setData(content_url);
    startActivity(intent);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      MSLog.e("WebEnhanceActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏， 1：竖屏)");
      mTitleBar.postInvalidate();
      mTitleBar.clearAnimation();
      // Landscape hides the title bar and portrait shows it. Any other orientation leaves it as it
      // was, and exceptions here are ignored.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        mTitleBar.setVisibility(View.GONE);
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        mTitleBar.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onResume() {
    if (mAgentWeb != null) {
      // Pauses and resumes go to AgentWeb's WebView as well as to the activity; the null check
      // covers calls before the web view exists.
      mAgentWeb.getWebLifeCycle().onResume();
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onPause();
    }
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first steps through the page history. Only when AgentWeb has no step to go back does
      // the default handling run.
      if (mAgentWeb != null && mAgentWeb.back()) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }


  // <editor-fold desc="浮动视图">

  /**
   * 显示浮动视图，默认可拖动
   *
   * @param isShow 是否显示（使用悬浮图标）
   */
  protected void showFloatView(boolean isShow) {
    // Sets only the flag, so it has an effect only before setFloatView runs, which happens once in
    // initView.
    isShowFloatView = isShow;
  }

  /**
   * 显示浮动视图
   *
   * @param isShow           是否显示（使用悬浮图标）
   * @param isMovableFloatView 播放按钮是否可移动
   */
  protected void showFloatView(boolean isShow, boolean isMovableFloatView) {
    isShowFloatView = isShow;
    this.isMovableFloatView = isMovableFloatView;
  }

  /**
   * 设置悬浮的位置信息
   *
   * @param bottom b
   * @param right  r
   */
  protected void setFloatMargin(int bottom, int right) {
    // Values are in dp; passing -1 keeps the default for that side.
    mFloatMarginBottom = bottom;
    mFloatMarginRight = right;
  }

  /**
   * 设置悬浮显示方向
   *
   * @param gravity
   */
  protected void setFloatGravity(int gravity) {
    mFloatGravity = gravity;
  }

  /**
   * Adds float_view_replace_layout on top of the activity content frame, and skips this when that
   * view is not a FrameLayout. With the default margins on a 2.0-density screen, the margins are
   * 64 px bottom and 32 px right.
   */
  private void setFloatView() {
    if (!isShowFloatView) return;
    View content = findViewById(android.R.id.content);
    if (content instanceof FrameLayout) {
      FrameLayout frameLayout = (FrameLayout) content;
      View view = LayoutInflater.from(mContext).inflate(R.layout.float_view_replace_layout, null);
      mFabContainer = (ImageView) view.findViewById(R.id.fab_container);
      view.findViewById(R.id.view_touch);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      lp.gravity = (mFloatGravity == 999 ? Gravity.BOTTOM | Gravity.RIGHT : mFloatGravity);

      int margin_bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          mFloatMarginBottom == -1 ? 32 : mFloatMarginBottom, getResources().getDisplayMetrics());
      int margin_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          mFloatMarginRight == -1 ? 16 : mFloatMarginRight, getResources().getDisplayMetrics());
      lp.bottomMargin = margin_bottom;
      lp.rightMargin = margin_right;
      view.setLayoutParams(lp);
      frameLayout.addView(view);


      //开启语音朗读
      mFabContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          if (TextUtil.isEmpty(mContent))
            return;
          String result = mContent;
          try {
            result = result.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            result = java.net.URLDecoder.decode(new String(result.getBytes(), "UTF-8"), "UTF-8");//解码原字符串要与编码统一，否则会出现错误
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          bundle.putString("content", result.replaceAll("<img .*?>", " ").replaceAll("<script[^>]*>[\\d\\D]*?</script>", " "));
          try {
            ActivitysManager.start(mContext, SpeechActivity.class, bundle);
          } catch (Exception e) {
            ToastUtils.showShort("链接内容过大");
          }
        }
      });
    }
  }
  // </editor-fold>

  @Override
  protected int getContentView() {
    // This layout must contain title and rl_container for the binding.
    return R.layout.activity_work_enhance;
  }

}
