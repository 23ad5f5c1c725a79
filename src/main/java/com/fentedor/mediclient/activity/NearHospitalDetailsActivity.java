/*
 * Shows one hospital received as the "mapdata" intent extra, with a title bar, a two-page pager
 * (an info page and a map page with dot indicators) and a three-fragment tab host. onCreate
 * inflates both pages, reads the hospital, calls initViews, then sets up the map, the location
 * client and the hospital marker. initViews either posts the doctor-list request or calls
 * updateTabState to choose which tabs show, and always starts the detail request, whose reply
 * comes back through onResult matched on requestId. Clicks, scrolls, touches, page changes and
 * dialogs are handled by helper listener classes built with this activity. Favorite toggling posts
 * a request and records its direction in the static favoriteState.
 */
package com.fentedor.mediclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fentedor.mediclient.adapter.NearHospitalViewPagerAdapter;
import com.fentedor.mediclient.adapter.PhoneListAdapter;
import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediclient.fragment.FamilyDoctorFragment;
import com.fentedor.mediclient.fragment.HospitalInfoFragment;
import com.fentedor.mediclient.fragment.MyDoctorFragment;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.CustomScrollView;
import com.fentedor.mediclient.view.LoadingDialog;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediclient.view.NearHospitalPopup;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NearHospitalDetailsActivity extends BaseSwipeBackActivity {
    private LinearLayout titleLayout;
    private View leftView;
    private View rightView;
    private ImageButton leftButton;
    ImageButton rightButton;
    private TextView titleText;
    /**
     * Set to 1 when toggleFavorite sends status "0" and to 0 when it sends status "1". Being
     * static, it is shared by every instance of this activity and outlives each one.
     */
    static int favoriteState = 0;
    private LoadingDialog loadingDialog;
    NearHospitalPopup helperView;
    LinearLayout selectBar;
    LinearLayout selectBarStill;
    LinearLayout selectBarStill1;
    CustomScrollView scrollView;
    /**
     * Id returned by RequestManager for the hospital detail request. onResult compares incoming
     * ids with it and ignores any reply that does not match.
     */
    int requestId;
    int secondRequestId;
    /**
     * Tab labels come in two parallel sets: tabText1..3 scroll with the content, and the Still
     * twins sit in a separate bar. Every color and visibility change is applied to both sets so
     * they stay in step.
     */
    TextView tabText1Still;
    private TextView tabText2Still;
    private TextView tabText3Still;
    TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private View mapPage, infoView;
    LoadingView loadingView;

    Bitmap bitmap;
    FragmentTabHost tabHost;
    List items = new ArrayList();
    NearHospitalData hospitalData = new NearHospitalData();
    LocationClient locationClient;
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Positions to mark on the map. addMarkers appends the hospital position and then draws one
     * marker for each entry.
     */
    List latLngs = new ArrayList();
    /**
     * Recycled in onDestroy.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
    public NearHospitalLocationListener locationListener = new NearHospitalLocationListener(this);
    private List markerList = new ArrayList();
    private RefreshBroadcastReceiver signingReceiver;
    private ImageButton backButton;
    private ImageButton shareButton;
    private TextView nameText;
    private ImageButton relocatingButton;
    private TextView relocationText;
    private Button callButton;
    ImageView headImage;
    private ImageView maskImage;
    private PhoneListAdapter callPhoneAdapter;
    private LayoutInflater inflater;
    /**
     * When true, updateTabState hides the first tab and its pinned twin.
     */
    boolean shouldReload = true;
    private ViewPager viewPager;
    private List pageViews = new ArrayList();
    private NearHospitalViewPagerAdapter pagerAdapter;
    /**
     * One indicator per entry in pageViews, built by initDots; the first starts checked.
     */
    ImageView[] dots;
    private ImageView dot;
    // 将Fragment类应用于TabHost时Fragment的实例化必备工作
    private final Class[] tabClasses = new Class[]{
            MyDoctorFragment.class, HospitalInfoFragment.class, FamilyDoctorFragment.class,
    };
    int[] screenLocation = new int[2];
    int[] windowLocation = new int[2];
    ArrayList<String> extraItems = new ArrayList<String>();
    /**
     * Filled by initViews in the same order as tabClasses.
     */
    ArrayList tabTitles = new ArrayList();
    HospitalPagerAdapter tabAdapter = new HospitalPagerAdapter(this, getSupportFragmentManager());
    boolean showDetail = true;
    float alpha = 0.0f;
    /**
     * updateTabState sets this to 2 when it hides the first tab and to 3 when it shows it.
     */
    int currentTab = 2;

    /**
     * Shared by the share, relocate, call and back buttons and by the title bar's views, so one
     * listener must tell these views apart.
     */
    View.OnClickListener clickListener = new NearHospitalClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new NearHospitalPageChangeListener(this);

    /**
     * Inflates item_mapdialog and puts the hospital name on its button. addMarkers turns the
     * returned view into the bitmap icon of a map marker.
     */
    private View buildMarkerView(NearHospitalData hospital) {
        View markerView = getLayoutInflater().inflate(R.layout.item_mapdialog,
                null);
        Button descView = (Button) markerView.findViewById(R.id.button1);
        Log.i("TAG", hospital.toString());
        if (hospital != null) {
            descView.setText(hospital.getHospitalName());
        }
        return markerView;
    }

    // 设置选中标签的文字颜色
    final void setTabSelected(int position, boolean isSelected) {
        Drawable checkingBar = getResources().getDrawable(R.drawable.checkingbar);
        checkingBar.setBounds(0, 0, 0, 0);
        // Positions 0, 1 and 2 turn that tab's label pink in both label sets and the other two
        // gray. Any other position leaves every color unchanged.
        switch (position) {
            case 0:

                tabText1.setTextColor(getResources().getColor(R.color.pink));
                tabText2.setTextColor(getResources().getColor(R.color.gray));
                tabText3.setTextColor(getResources().getColor(R.color.gray));
                tabText1Still.setTextColor(getResources().getColor(R.color.pink));
                tabText2Still.setTextColor(getResources().getColor(R.color.gray));
                tabText3Still.setTextColor(getResources().getColor(R.color.gray));

                break;
            case 1:

                tabText1.setTextColor(getResources().getColor(R.color.gray));
                tabText2.setTextColor(getResources().getColor(R.color.pink));
                tabText3.setTextColor(getResources().getColor(R.color.gray));
                tabText1Still.setTextColor(getResources().getColor(R.color.gray));
                tabText2Still.setTextColor(getResources().getColor(R.color.pink));
                tabText3Still.setTextColor(getResources().getColor(R.color.gray));


                break;
            case 2:
                tabText1.setTextColor(getResources().getColor(R.color.gray));
                tabText2.setTextColor(getResources().getColor(R.color.gray));
                tabText3.setTextColor(getResources().getColor(R.color.pink));
                tabText1Still.setTextColor(getResources().getColor(R.color.gray));
                tabText2Still.setTextColor(getResources().getColor(R.color.gray));
                tabText3Still.setTextColor(getResources().getColor(R.color.pink));
                break;

        }

    }


    /**
     * 显示拨打电话弹窗
     */
    void showCallDialog(ArrayList members) {
        // Builds a full-width popup anchored to the bottom that lists the given members through
        // PhoneListAdapter. The inflater used here is assigned in initViews, so initViews must run
        // before this method.
        View contentView = inflater.inflate(R.layout.dialog_call_phone, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview_call_phone);
        this.callPhoneAdapter = new PhoneListAdapter(this, members);

        listView.setAdapter(this.callPhoneAdapter);

        // Focusable, so the popup takes touches and the back key. Together with outside-touchable
        // and the background drawable set below, a touch outside the popup dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // ARGB color: black with alpha 0xb0, which is 176 of 255, so the area behind the list
        // shows through dimmed.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.popupAnimation);

        // The share view serves only as the anchor for the window token; the popup is placed at
        // the bottom center of that window with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.nearhospital_share),
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);

        ((LinearLayout) contentView.findViewById(R.id.layout_call_cancel))
                .setOnClickListener(new NearHospitalPopupDismissListener(this, popupWindow));

        // Tapping a row hands the popup to the item listener so it can dismiss it; the cancel row
        // has its own dismiss listener.
        listView.setOnItemClickListener(new NearHospitalPopupItemListener(this, popupWindow));
    }

    /**
     * 拨打电话
     */
    void showCallConfirm(String phone) {
        // The call action goes on the negative button and cancel on the positive one, so on screen
        // the buttons sit in the builder's negative and positive slots, not in order of meaning.
        // The call listener receives the number shown in the message.
        new AlertDialog.Builder(this)
                .setTitle("拨打电话").setMessage(phone)
                .setNegativeButton("呼叫", new CallPhoneListener(this, phone))
                .setPositiveButton("取消", new NearHospitalDialogDismissListener(this))
                .create().show();
    }

    /**
     * Removes every tag-shaped run of text from the phone value, so "<b>123</b>" becomes "123". A
     * value made only of markup becomes empty, and the second tab is then hidden as well.
     */
    void updateTabState(boolean shouldReload) {
        String info = this.hospitalData.getPhone();
        String info_replace = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(info)
                .replaceAll("");
        ClientUtils.noopStringPair("str", info_replace);
        // With shouldReload true, the first tab is hidden and tab 1 is selected, or tab 2 if the
        // stripped phone text is empty. With false, the first tab is shown and tab 0 is selected;
        // an empty phone text only hides tab 2's labels.
        if (shouldReload) {

            tabText1.setVisibility(View.GONE);
            tabText1Still.setVisibility(View.GONE);
            currentTab = 2;
            this.setTabSelected(1, shouldReload);
            tabHost.setCurrentTab(1);


            if (TextUtils.isEmpty(info_replace)) {

                tabText2.setVisibility(View.GONE);
                tabText2Still.setVisibility(View.GONE);
                this.setTabSelected(2, shouldReload);
                tabHost.setCurrentTab(2);
            }

        } else {
            tabText1.setVisibility(View.VISIBLE);
            tabText1Still.setVisibility(View.VISIBLE);
            this.setTabSelected(0, shouldReload);
            tabHost.setCurrentTab(0);
            currentTab = 3;

            if (TextUtils.isEmpty(info_replace)) {
                tabText2.setVisibility(View.GONE);
                tabText2Still.setVisibility(View.GONE);
                this.setTabSelected(0, shouldReload);
                tabHost.setCurrentTab(0);
            }
        }
    }

    /**
     * 加载提示对话框
     */
    private void showLoadingDialog(String msg) {
        // The dialog is created lazily once and reused; each call only replaces its message before
        // showing it.
        if (loadingDialog == null) {
            this.loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }


    /**
     * 初始化控件
     */
    @SuppressLint("HandlerLeak")
    private void initViews() {
        // infoView, mapPage and hospitalData are used below, so onCreate must set all three before
        // calling this method.
        initTitleBar();
        this.selectBar = (LinearLayout) this.findViewById(R.id.layout_selectbar);

        selectBarStill = (LinearLayout) this.findViewById(R.id.layout_selectbar_still);
        // The pinned tab bar starts invisible while keeping its layout space.
        selectBarStill.setVisibility(View.INVISIBLE);
        selectBarStill1 = (LinearLayout) this.findViewById(R.id.layout_selectbar_still1);

        scrollView = (CustomScrollView) this.findViewById(R.id.customScrollView_page);
        //将OnScrollChangeListener监听添加进来
        scrollView.setOnScrollChangeListener(new NearHospitalScrollListener(this));
        scrollView.setOnTouchListener(new NearHospitalTouchListener(this));


        // The order of these titles matches tabClasses.
        tabTitles.add("我的家庭医生");
        tabTitles.add("医院介绍");
        tabTitles.add("家庭医生");
        tabText1 = (TextView) this.findViewById(R.id.textView1);
        tabText2 = (TextView) this.findViewById(R.id.textView2);
        tabText3 = (TextView) this.findViewById(R.id.textView3);
        tabText1Still = (TextView) this.findViewById(R.id.textView1_still);
        tabText2Still = (TextView) this.findViewById(R.id.textView2_still);
        tabText3Still = (TextView) this.findViewById(R.id.textView3_still);


        // Each label and its pinned twin pass the same index, so tapping either one selects the
        // same tab.
        tabText1.setOnClickListener(new NearHospitalTabClickListener(this, 0));
        tabText2.setOnClickListener(new NearHospitalTabClickListener(this, 1));
        tabText3.setOnClickListener(new NearHospitalTabClickListener(this, 2));
        tabText1Still.setOnClickListener(new NearHospitalTabClickListener(this, 0));
        tabText2Still.setOnClickListener(new NearHospitalTabClickListener(this, 1));
        tabText3Still.setOnClickListener(new NearHospitalTabClickListener(this, 2));


        // 实例化TabHost
        tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        // 初始化TabHost容器
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);


        // 循环创建TabHost各项
        for (int i = 0; i < tabClasses.length; i++) {
            // Tag and indicator are the index as a string ("0", "1", "2"). Tabs are added in
            // tabClasses order, so the index given to setCurrentTab equals a position in
            // tabClasses.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(i + "").setIndicator(i + "");
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }

        // showCallDialog uses this inflater, so it has to be set before any call button can be
        // pressed.
        inflater = LayoutInflater.from(this);

        this.shareButton = (ImageButton) this.findViewById(R.id.imageButton_share);
        shareButton.setImageResource(R.drawable.button_more);
        shareButton.setOnClickListener(this.clickListener);


        this.relocatingButton = (ImageButton) mapPage.findViewById(R.id.imageButton_relocating);
        this.relocatingButton.setOnClickListener(this.clickListener);
        this.relocationText = (TextView) mapPage.findViewById(R.id.textView_relocation);
        this.relocationText.setText(this.hospitalData.getHospitalName());

        this.headImage = (ImageView) infoView.findViewById(R.id.circleImageView_head);
        // Loads an image from the value of getGrade into headImage, showing the loadinghospital
        // drawable until it arrives; the outcome is passed to NearHospitalImageLoadListener.
        ImageLoader.getInstance().display(hospitalData.getGrade(), headImage, 200, R.drawable.loadinghospital,
                new NearHospitalImageLoadListener(this));
        this.maskImage = (ImageView) infoView.findViewById(R.id.maskImage);
        // Circle mask image placed over the head image.
        maskImage.setImageResource(R.drawable.maskcircle);
        this.callButton = (Button) infoView.findViewById(R.id.button_call);
        this.callButton.setOnClickListener(this.clickListener);
        this.nameText = (TextView) infoView.findViewById(R.id.textView_name);
        nameText.setText(this.hospitalData.getHospitalName());
        this.loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        this.loadingView.setMessage("加载中...");

        this.backButton = (ImageButton) this.findViewById(R.id.imageButton_back);
        backButton.setOnClickListener(this.clickListener);

        this.pagerAdapter = new NearHospitalViewPagerAdapter(this);
        this.pagerAdapter.setViews(this.pageViews);
        this.viewPager = new ViewPager(this);

        this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ClientUtils.getPartialWidth(this, 1));

        viewPager.setLayoutParams(params);

        // The adapter is attached while pageViews is still empty. After infoView and then mapPage
        // are added, notifyDataSetChanged tells the pager there are two pages, info first.
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pageViews.add(infoView);
        this.pageViews.add(mapPage);
        // initDots sizes its array from pageViews.size(), so it must run after both pages are
        // added, or it would create fewer dots.
        this.initDots();
        this.pagerAdapter.notifyDataSetChanged();
        // Only when getAddress is "1" and the user is logged in is the doctor list loaded, and its
        // callback takes over from there. Otherwise updateTabState(true) hides the first tab
        // straight away.
        if (this.hospitalData.getAddress().equals("1")
                && ClientUtils.isLogin(NearHospitalDetailsActivity.this)) {
            this.loadDoctorList();
        } else {
            this.shouldReload = true;
            this.updateTabState(shouldReload);
        }
        // The call button keeps its layout space but is hidden when getIntroduction is empty.
        if (TextUtils.isEmpty(this.hospitalData.getIntroduction())) {
            this.callButton.setVisibility(View.INVISIBLE);
        }

        // The detail request is sent in both cases above, and its reply reaches onResult.
        this.loadHospitalDetail();
    }


    /**
     * Hides the left and right spacer views, shows both image buttons with back and share icons,
     * and writes the hospital name in pink on a white bar. The title and both buttons use the
     * shared click listener.
     */
    private void initTitleBar() {
        titleLayout = (LinearLayout) this.findViewById(R.id.layout_title);
        titleText = (TextView) this.findViewById(R.id.textView_title);
        leftButton = (ImageButton) this.findViewById(R.id.imageButton_left);
        rightButton = (ImageButton) this.findViewById(R.id.imageButton_right);
        leftView = this.findViewById(R.id.view_left);
        rightView = this.findViewById(R.id.view_right);


        rightView.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);


        leftButton.setImageResource(R.drawable.button_back);

        rightButton.setImageResource(R.drawable.button_share);

        titleLayout.setBackgroundResource(R.color.white);
        titleText.setText(hospitalData.getHospitalName());
        titleText.setTextColor(getResources().getColor(R.color.text_pink));

        titleText.setOnClickListener(this.clickListener);
        leftButton.setOnClickListener(this.clickListener);
        rightButton.setOnClickListener(this.clickListener);

    }

    /**
     * 收藏或取消收藏
     */
    final void toggleFavorite() {
        // Hospital type 1 sends status "0" and type 0 sends status "1", each with its own loading
        // message. Any other type adds no status and shows no dialog, but the request below is
        // still sent.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        if (this.hospitalData.getHospitalType() == 1) {
            params.put("status", "0");
            NearHospitalDetailsActivity.favoriteState = 1;
            this.showLoadingDialog("收藏中");
        } else if (this.hospitalData.getHospitalType() == 0) {
            params.put("status", "1");
            NearHospitalDetailsActivity.favoriteState = 0;
            this.showLoadingDialog("取消收藏中");
        }
        params.put("v2", ClientUtils.getClientJson(this));
        // The hospital id comes from getCity, the same value sent as hospital_id and id by the two
        // load methods.
        params.put("hospitalId", this.hospitalData.getCity());

        ClientUtils.noopStringPair("NearHospitalDetailsActivity", new StringBuilder("http://m.clinic.example/mobile/v3/my_doctor/hospital_favorite/post")
                .append("?").append(params.toString()).toString());
        // The reply goes to FavoriteResultListener, not to onResult.
        RequestManager.getInstance().request(this, "http://m.clinic.example/mobile/v3/my_doctor/hospital_favorite/post", params,
                new FavoriteResultListener(this));
    }

    /**
     * Each call appends new dot views to layout_dots without removing existing ones.
     */
    private void initDots() {
        ViewGroup group = (ViewGroup) findViewById(R.id.layout_dots);
        this.dots = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            this.dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            // Dot size scales as screen dimension 0 times 10 / 720, with integer division. For
            // example, 1080 gives 15 px and 1000 gives 13 px. The 20x20 set above is always
            // overwritten.
            lp.width = ClientUtils.getScreenDimension(this, 0) * 10
                    / 720;
            lp.height = ClientUtils.getScreenDimension(this, 0) * 10
                    / 720;
            lp.setMargins(10, 0, 10, 0);
            dot.setLayoutParams(lp);
            dot.setPadding(10, 0, 10, 0);
            this.dots[i] = this.dot;
            if (i == 0) {
                this.dots[i].setBackgroundResource(R.drawable.point_checked);
            } else {
                this.dots[i].setBackgroundResource(R.drawable.point_uncheck);
            }
            group.addView(this.dots[i]);
        }
    }

    /**
     * Posts through its own AsyncHttpClient with a persistent cookie store, so stored cookies go
     * with the request. The reply is handled by HospitalDataCallback, not onResult.
     */
    private void loadDoctorList() {
        Log.i("NearHospitalDetailsActivity", "startloading");
        this.loadingView.startLoading();
        com.loopj.android.http.AsyncHttpClient mSession = new com.loopj.android.http.AsyncHttpClient();
        mSession.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
        StringBuilder sb = new StringBuilder("http://m.clinic.example");
        sb.append("/mobile/v2/public_member/my_doctor_list");

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("hospital_id", this.hospitalData.getCity());
        params.put("v2", ClientUtils.getClientJson(this));
        ClientUtils.noopStringPair("NearHospitalDetailsActivity", new StringBuilder(sb.toString()).append("?")
                .append(params.toString()).toString());
        // The loading view was started above; stopping it is left to the callback.
        mSession.post(sb.toString(), params, new HospitalDataCallback(this));
    }

    /**
     * Sent through RequestManager with this activity as the listener. The returned id is kept in
     * requestId so onResult can recognize the reply.
     */
    private void loadHospitalDetail() {
        Log.i("NearHospitalDetailsActivity", "startloading");
        this.loadingView.startLoading();

        com.loopj.android.http.AsyncHttpClient mSession = new com.loopj.android.http.AsyncHttpClient();
        mSession.setCookieStore(new com.loopj.android.http.PersistentCookieStore(this));
        StringBuilder sb = new StringBuilder("http://m.clinic.example");
        sb.append("/mobile/v3/hospital/hospital_detail");

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("id", this.hospitalData.getCity());
        params.put("v2", ClientUtils.getClientJson(this));
        ClientUtils.noopStringPair("NearHospitalDetailsActivity", new StringBuilder(sb.toString()).append("?")
                .append(params.toString()).toString());
        this.requestId = RequestManager.getInstance().request(this, sb.toString(), params,
                this);
    }

    /**
     * The hospital position is appended before the loop, and the loop walks the whole list, so
     * each call adds another copy and redraws markers for all earlier entries.
     */
    private void addMarkers() {
        this.latLngs.add(new LatLng(hospitalData.getLatitude(), hospitalData.getLongitude()));
        for (Object obj : this.latLngs) {
            LatLng latLng = (LatLng) obj;
            // 将视图转化为bitMap
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(this.buildMarkerView(hospitalData));
            // zIndex越大则会显示在越上层（数值小的被遮挡）
            OverlayOptions option1 = new MarkerOptions().position((LatLng) obj).icon(bitmap).zIndex(1);
            // The overlay returned for MarkerOptions is cast to Marker, drawn with perspective,
            // and kept in markerList.
            Marker marker = (Marker) this.baiduMap.addOverlay(option1);
            marker.setPerspective(true);
            this.markerList.add(marker);
            // 执行添加Marker操作
            @SuppressWarnings("unused")
            Overlay overlay = this.baiduMap.addOverlay(option1);
        }

    }

    /**
     * Safe to call before any loading dialog was shown, because the dialog is created lazily.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResult(String result, boolean isSucceed, int requestId) {
        // Replies whose id differs from the detail request are skipped here.
        if (requestId == this.requestId) {
            if (isSucceed) {
                ClientUtils.noopStringPair("NearHospitalDetailsActivity", "adcontent=" + result);
                this.loadingView.showLoadError(true);
                Log.i("NearHospitalDetailsActivity", "stoploading");
                // For a delivered reply, the parser fills the existing hospitalData and the
                // returned object replaces the field. A reply that is not a success has its
                // messages shown by ClientUtils instead.
                if (ResponseParser.isSuccess(result)) {
                    this.hospitalData = ResponseParser.parseHospitalDetail(
                            result, this.hospitalData);
                } else {
                    ClientUtils.showResponseMessages(this, result);
                }
            } else {
                // When the request itself fails, the first tab is hidden as in the no-doctor case,
                // and the loading view is told false instead of true.
                this.shouldReload = true;
                this.updateTabState(shouldReload);
                ClientUtils.noopStringPairInt("NearHospitalDetailsActivity", "content=" + result, Log.INFO);
                Log.i("NearHospitalDetailsActivity", "stoploading");
                this.loadingView.showLoadError(false);
            }
        }
        if (requestId == this.secondRequestId) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for request code 11 that carries a non-null intent repeats the
        // favorite toggle.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        this.toggleFavorite();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the receiver for "com.fentedor.mediclient.signing" is registered, both
        // pages are inflated, and hospitalData is replaced by the "mapdata" parcel, all before
        // initViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearhospitaldetails);
        MediClientAppliction.getInstance().addActivity(this);
        this.signingReceiver = new RefreshBroadcastReceiver(this);
        this.registerReceiver(this.signingReceiver, new IntentFilter(
                "com.fentedor.mediclient.signing"));
        infoView = getLayoutInflater().inflate(R.layout.viewpager_hospitalinfo, null);
        mapPage = getLayoutInflater().inflate(R.layout.viewpager_hospitalmap, null);
        Intent intent = this.getIntent();
        this.hospitalData = intent.getParcelableExtra("mapdata");
        this.initViews();

        // Looked up after initViews, which reads mapPage but not the map. viewPager is assigned
        // inside initViews, so addIgnoredView must come after that call.
        this.mapView = (MapView) mapPage.findViewById(R.id.bmapView);

        scrollView.addIgnoredView(viewPager);

        this.baiduMap = mapView.getMap();
        // Zoom level 17, set before the marker is added.
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17);
        this.baiduMap.setMapStatus(status);
        this.baiduMap.setMyLocationEnabled(true);
        this.locationClient = new LocationClient(this);
        this.locationClient.registerLocationListener(this.locationListener);
        // Options for the location client: GPS on, coordinates in bd09ll, and a scan span of 1000
        // ms, meaning periodic fixes about once a second.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.locationClient.setLocOption(option);
        // Needs baiduMap to be set first, since addMarkers adds overlays to it.
        this.addMarkers();
        this.baiduMap.setOnMapStatusChangeListener(new NearHospitalMapStatusListener(this));
    }

    @Override
    protected void onDestroy() {
        // Paired with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.signingReceiver);
        super.onDestroy();
        this.locationClient.stop();
        this.baiduMap.setMyLocationEnabled(false);
        this.mapView.onDestroy();
        // Nulling mapView makes the null checks in onPause and onResume skip it afterwards.
        this.mapView = null;
        markerIcon.recycle();
    }


    @Override
    protected void onPause() {
        // The null checks cover calls made before onCreate has assigned the map and location
        // client.
        if (this.mapView != null) {
            this.mapView.onPause();
        }
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
        super.onPause();
        // Analytics pause and resume are paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Resumes the map view only while it still exists.
        if (this.mapView != null) {
            this.mapView.onResume();
        }
        MobclickAgent.onResume(this);
        super.onResume();

    }

}
