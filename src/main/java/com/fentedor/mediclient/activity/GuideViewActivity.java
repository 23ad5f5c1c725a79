/*
 * Shows a three-page swipe guide and treats the back key as a press-twice-to-exit control.
 * onCreate registers the activity with the application object, inflates the pages and wires the
 * pager. The start button appears only on the last page. A back press goes through initData into
 * exitApp. The first press only warns and posts a delayed message to exitHandler. A press while
 * exitPending is still set shuts the application down.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fentedor.mediclient.adapter.ViewPagerAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @ClassName: GuideViewActivity
 * @Description:开屏引导页面，有三页
 */
@SuppressLint("HandlerLeak")
public class GuideViewActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * A raw list shared with pagerAdapter. It is filled only after the adapter is set on the
     * pager, which is why setupViewPager notifies the adapter afterward.
     */
    private ArrayList pages;
    private View page1View;
    private View page2View;
    private View page3View;
    private Button startButton;
    /**
     * Set by the first back press. While it stays true, the next back press exits the app.
     */
    boolean exitPending;
    /**
     * Receives the delayed message posted by exitApp.
     */
    Handler exitHandler = new GuideHandler(this);

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent. The pages reach the pager only through the pages list.
        page1View = inflater.inflate(R.layout.item01, null);
        page2View = inflater.inflate(R.layout.item02, null);
        page3View = inflater.inflate(R.layout.item03, null);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pages = new ArrayList();
        pagerAdapter = new ViewPagerAdapter(pages);
        startButton = (Button) findViewById(R.id.button_start);

    }

    /**
     * 设置三个页面效果
     */
    private void setupViewPager() {
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        pages.add(page1View);
        pages.add(page2View);
        pages.add(page3View);
        // Required because the three pages were added after setAdapter. Without this call the
        // pager would keep working from the empty list it first saw.
        pagerAdapter.notifyDataSetChanged();
        startButton.setOnClickListener(new StartClickListener(this));
    }

    /**
     * @see BaseActivity#initData()
     */
    @Override
    protected void initData() {
        // Every call to initData, including the one from the back key, runs the exit check before
        // the base behaviour.
        exitApp();
        super.initData();
    }

    /**
     * @see BaseActivity#initListener()
     */
    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideview);
        MediClientAppliction.getInstance().addActivity(this);
        initView();
        setupViewPager();
    }

    /**
     * 切换到最后一页时显示开始按钮
     */
    @Override
    public void onPageSelected(int arg0) {

        // Index 2 is the third and last page. Swiping from page 1 to page 2 shows the button, and
        // swiping back hides it with GONE so it takes no space.
        if (arg0 == 2) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // do nothing
    }

    /**
     * 按下返回键是退出程序,第一次按下返回时是2秒内有效，第二次按下时是退出程序。
     */
    public void exitApp() {
        if (!exitPending) {
            // The flag is set before the message is posted, so a second press that arrives before
            // the delay elapses takes the exit branch.
            exitPending = true;

            Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // Message 0 reaches exitHandler 2000 ms after the first press.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Second press: the application object is told to exit, the home screen is brought
            // forward, and System.exit ends the process.
            MediClientAppliction.getInstance().exitApp();

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            System.exit(0);

        }
    }


    /**
     * @see BaseActivity#onKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initData();
            // Returns false without calling the base onKeyDown, so for the back key only the exit
            // check runs here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面关闭前调用
     *
     * @see Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Reports page end and pause under the same page name that onResume uses.
        MobclickAgent.onPageEnd("GuideViewActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 页面启动前调用
     *
     * @see Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onResult(String result, boolean success, int requestId) {
    }

}
