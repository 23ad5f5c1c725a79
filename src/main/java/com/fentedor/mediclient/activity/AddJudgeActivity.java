/*
 * Lets the user rate a doctor in whole stars from one to five and write a comment, then posts both
 * with the doctor and family-member ids from the launching intent. submitScore is package-private
 * and is not called in this class; the title bar buttons go to an AddJudgeClickListener. The
 * activity passes itself as the ResultListener, so the reply arrives in onResult, which on an
 * accepted comment returns result code 2, sends the judge broadcast and finishes.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

//评论界面
public class AddJudgeActivity extends BaseActivity
{
    
    /* ====================控件====================== */
    RatingBar ratingBar;// 分数
    /**
     * Package-private, like ratingBar, so other classes in this package can read the entered
     * values.
     */
    EditText contentEdit;// 评论
    private LinearLayout titleLayout;
    private ImageButton leftButton;// 标题栏左侧按钮
    private TextView titleView;// 标题栏标题
    private Button rightButton;// 标题栏右侧文本按钮
    private View rightView;// 标题栏右侧控件
    private View leftView;
    private LoadingView loadingView;// 全屏loading
    private View.OnClickListener clickListener = new AddJudgeClickListener(this);
    
    /**
     * 提交评分
     * 
     * @param score
     *            分数
     * @param content
     *            评论内容
     */
    final void submitScore(int score, String content)
    {
        loadingView.startLoading();
        AsyncHttpClient session = new AsyncHttpClient();
        StringBuilder requestUrl = new StringBuilder("http://m.healthapp.example");
        requestUrl.append("/mobile/v2/public_member/doctor_info/score_add");
        RequestParams params = new RequestParams();
        // Each value is joined to "" first, so a missing extra is sent as the text "null" instead
        // of as a null value.
        params.put("v2", "" + ClientUtils.getClientJson(AddJudgeActivity.this));
        params.put("doctorId", "" + getIntent().getStringExtra("id"));
        params.put("family_member_id", "" + getIntent().getStringExtra("family_memberId"));
        params.put("content", "" + content);
        params.put("score", "" + score);
        session.setCookieStore(new PersistentCookieStore(AddJudgeActivity.this));
        // The request id is not kept; the outcome comes back through onResult on this activity.
        RequestManager.getInstance().request(this, requestUrl.toString(), params, this);
        
    }
    
    private void initView()
    {
        initTitleBar();
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        contentEdit = (EditText)findViewById(R.id.editText_send);
        ratingBar = (RatingBar)findViewById(R.id.ratingBar_score);
        // A maximum of 5 with step 1 allows only whole stars, and the bar starts at the full 5.
        ratingBar.setMax(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        
    }
    
    private void initTitleBar()
    {
        titleLayout = (LinearLayout)findViewById(R.id.layout_title);
        titleView = (TextView)findViewById(R.id.textView_title);
        leftButton = (ImageButton)findViewById(R.id.imageButton_left);
        rightButton = (Button)findViewById(R.id.imageButton_right);
        leftView = findViewById(R.id.view_left);
        rightView = findViewById(R.id.view_right);
        // INVISIBLE hides both side views while keeping their layout space, unlike GONE.
        rightView.setVisibility(View.INVISIBLE);
        leftView.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.button_back);
        rightButton.setText("完成");
        titleLayout.setBackgroundResource(R.color.pink);
        titleView.setText("写评论");
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addjudge);
        initView();
    }
    
    @Override
    public void onResult(String content, boolean success, int requestId)
    {
        // Two checks run in turn: the success flag picks the loading view's state, and
        // ResponseParser.isSuccess then decides whether the comment was accepted.
        if (success)
        {
            loadingView.showLoadError(true);
            if (ResponseParser.isSuccess(content))
            {
                // Result code 2 lets a caller that started this screen for a result see the new
                // comment; the broadcast reaches any receiver registered for the judge action.
                setResult(2);
                sendBroadcast(new Intent("com.fentedor.mediclient.judge"));
                finish();
            }
            else
            {
                // Any non-success body shows the server's messages, followed by a fixed long
                // toast.
                ClientUtils.showResponseMessages(this, content);
                
                Toast.makeText(this, "只能评论一次", Toast.LENGTH_LONG).show();
            }
            
        }
        else
        {
            loadingView.showLoadError(false);
        }
        
    }
    
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("AddJudgeActivity");
        MobclickAgent.onPause(this);
    }
    
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AddJudgeActivity");
        MobclickAgent.onResume(this);
    }
}
