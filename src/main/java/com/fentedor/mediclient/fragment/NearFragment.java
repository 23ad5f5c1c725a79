/*
 * Shows the nearby-hospital page, which holds a single button that opens the hospital list through
 * NearClickListener. onCreateView inflates the layout and wires the button. onResume and onPause
 * mark the page's start and end for Umeng analytics. onResult has an empty body, so any result
 * delivered to it causes no action.
 */
package com.fentedor.mediclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class NearFragment extends BaseFragment {
    private View rootView;

    private Button nearButton;
    
    @Override
    public void onResult(String resultStr, boolean result, int requestId) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentpage_near, container, false);
        initViews();
        return rootView;
    }    
    private void initViews() {
        nearButton = (Button)rootView.findViewById(R.id.button_near);
        nearButton.setOnClickListener(clickListener);
    }

    /**
     * Built as a field initializer during construction, so it exists before initViews registers it
     * on the button.
     */
    private View.OnClickListener clickListener = new NearClickListener(this);

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the analytics agent can
        // match start and end.
        MobclickAgent.onPageEnd("PageNearFragment"); 
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PageNearFragment"); 
    }

}
