/*
 * Builds the settings page: a title bar; rows for sharing, team, about, feedback, rating, update
 * checks and cache clearing; a version label; a cache-size label; and login-dependent exit
 * controls. All rows share one SettingClickListener, which reaches back into the package-level
 * fields intent, editor and exitLayout and into the dialog and cache-size methods. onCreate
 * creates the preferences and editor before the view exists, and onCreateView builds the views.
 * onResume re-reads login state and cache size each time the page returns.
 */
package com.fentedor.mediclient.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.mediclient.util.CachePaths;
import com.fentedor.mediclient.util.CacheUtils;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.CustomScrollView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class SettingFragment extends BaseFragment {
    private View rootView;
    private CustomScrollView scrollView;
    private TextView titleText;
    private TextView cacheSizeText;                          // 缓存大小
    private ImageView backButton;
    private Button titleRightButton;
    private TextView versionText;
    /**
     * Shared with the click and logout listeners, which change its target before each start.
     */
    Intent intent;
    /**
     * Shown only while logged in; LogoutConfirmListener hides it after logout.
     */
    LinearLayout exitLayout;
    private LinearLayout tellFriendLayout, serviceTeamLayout, aboutUsLayout, feedbackLayout, 
            clearCacheLayout, checkUpdatesLayout, ratingLayout;
    private Button exitButton;
    private SharedPreferences preferences;
    /**
     * Edits made by LogoutConfirmListener reach the preferences file only on commit.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onResult(String resultStr, boolean result, int requestId) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is usable here because onCreate runs after the fragment is attached; the
        // editor must exist before any logout can be confirmed.
        preferences = getActivity().getSharedPreferences("MEDICLIENT", 
                Activity.MODE_PRIVATE); 
        editor = preferences.edit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentpage_setting, container, false);
        initViews();
        return rootView;
    }
    
    private void initViews() {
        scrollView = (CustomScrollView)rootView.findViewById(R.id.abScrollView1);
        scrollView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        initTitleBar();
        // Created before any row is wired below, so no listener can see a null intent.
        intent =new Intent();
        exitLayout = (LinearLayout) rootView.findViewById(R.id.setting_relayout_exit);
        exitLayout.setOnClickListener(clickListener);
        tellFriendLayout = (LinearLayout) rootView.findViewById(R.id.setting_tell_a_friend);
        tellFriendLayout.setOnClickListener(clickListener);
        serviceTeamLayout = (LinearLayout) rootView.findViewById(R.id.setting_service_team);
        serviceTeamLayout.setOnClickListener(clickListener);
        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.setting_about_us);
        aboutUsLayout.setOnClickListener(clickListener);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.setting_feedback);
        feedbackLayout.setOnClickListener(clickListener);
        checkUpdatesLayout = (LinearLayout) rootView.findViewById(R.id.setting_check_updates);             
        checkUpdatesLayout.setOnClickListener(clickListener);
        clearCacheLayout = (LinearLayout) rootView.findViewById(R.id.setting_clear_cache);
        clearCacheLayout.setOnClickListener(clickListener);
        exitButton = (Button) rootView.findViewById(R.id.persetting_button_exit);
        exitButton.setOnClickListener(clickListener);
        ratingLayout = (LinearLayout) rootView.findViewById(R.id.setting_rating);             
        ratingLayout.setOnClickListener(clickListener);
        cacheSizeText = (TextView)rootView.findViewById(R.id.setting_cahce_size_textview);
        versionText = (TextView)rootView.findViewById(R.id.settint_version_code_textview);
        versionText.setText("当前版本V"+ClientUtils.getAppVersionName(getActivity()));
        // INVISIBLE hides the row but keeps its space in the layout.
        if (ClientUtils.isLogin(getActivity())) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.INVISIBLE);
        }
        this.refreshCacheSize();
    }

    private void initTitleBar(){
        titleText = (TextView)rootView.findViewById(R.id.textView_title);
        titleText.setText(R.string.setting_title);
        backButton = (ImageView)rootView.findViewById(R.id.imageView_back);
        backButton.setVisibility(View.INVISIBLE);
        titleRightButton = (Button)rootView.findViewById(R.id.button_title_right);
        titleRightButton.setVisibility(View.INVISIBLE);
    }

    final void refreshCacheSize() {
        // Size of the cache directory in megabytes, as reported by CacheUtils.
        double d = CacheUtils.getDirSizeInMb(CachePaths.cacheDir);
        // Zero or negative sizes are shown as 0.0: for example, 1.5 shows (1.5M) and -1 shows
        // (0.0M). The double is concatenated unformatted, so long fractions appear in full.
        if (d > 0) {
            cacheSizeText.setText("(" + d + "M)");
        } else {
            cacheSizeText.setText("(" + 0.0d + "M)");
        }
    }

    final void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确定要清除缓存吗？");
        builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
        // A null listener lets the cancel button simply dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("真的不再多看我一眼了吗？");
        // Logout runs only through this dialog's positive button, which LogoutConfirmListener
        // handles.
        builder.setPositiveButton("转身离开", new LogoutConfirmListener(this));
        builder.setNegativeButton("再看看吧", null);
        builder.create().show();

    }

    private View.OnClickListener clickListener = new SettingClickListener(this);

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageSettingFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked here because login state can change while another screen is on top, such as
        // the login menu.
        if (ClientUtils.isLogin(getActivity())) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.INVISIBLE);
        }
        // Recomputed so the label matches any cache change made while the page was away.
        this.refreshCacheSize();
        MobclickAgent.onPageStart("PageSettingFragment");
    }
}
