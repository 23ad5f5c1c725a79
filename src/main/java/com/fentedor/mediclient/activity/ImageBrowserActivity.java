/*
 * Full-screen viewer for one picture, whose path arrives in the "path" Intent extra. The path is
 * wrapped in a one-element list and handed to ImagePagerAdapter on a ScrollViewPager. The
 * page-change callbacks are registered but do nothing. Back finishes the screen with a zoom-out
 * animation.
 */
package com.fentedor.mediclient.activity;

import android.os.Bundle;

import com.fentedor.mediclient.adapter.ImagePagerAdapter;
import com.fentedor.mediclient.view.ScrollViewPager;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ImageBrowserActivity
 * @Description: 查看图片
 */
public class ImageBrowserActivity extends BaseSwipeBackActivity implements
        android.support.v4.view.ViewPager.OnPageChangeListener {

    private ScrollViewPager imagePager;
    private ImagePagerAdapter imageAdapter;
    private String imagePath;
    /**
     * Filled by loadImage, which initView calls once per onCreate, so it holds the single path
     * passed in.
     */
    private List imageList = new ArrayList();

    private void initView() {
        imagePager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        imagePager.setOnPageChangeListener(this);
        loadImage();
    }

    private void loadImage() {
        // A missing extra yields null, and the null is still added to the list for the adapter.
        imagePath = getIntent().getStringExtra("path");
        imageList.add(imagePath);
        imageAdapter = new ImagePagerAdapter(imageList, this);
        imagePager.setAdapter(imageAdapter);
    }

    /**
     * Empty, because this screen sends no requests.
     */
    @Override
    public void onResult(String result, boolean status, int requestCode) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // do nothing
    }

    @Override
    public void onPageSelected(int i) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
        // do nothing
    }

    /**
     * Replaces the default back handling. It finishes with no enter animation (0) and a zoom-out
     * exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        initView();
    }

    /**
     * 页面关闭前调用
     *
     * @see Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageBrowserActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 页面启动前调用
     *
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume use the same page name that onPause reports.
        MobclickAgent.onPageStart("ImageBrowserActivity");
        MobclickAgent.onResume(this);
    }

}
