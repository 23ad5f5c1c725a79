package com.fentedor.mediclient.fragment;

import android.view.View;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MainPageClickListener implements View.OnClickListener {
    final MainPageFragment owner;

    MainPageClickListener(MainPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            case R.id.layout_consultdoctor:
                owner.handleItemAction(0, 0, 2, true);
                HashMap eventMap = new HashMap();
                eventMap.put(owner.getResources().getString(R.string.count_consult_doctors_button_key),
                        owner.getResources().getString(R.string.count_consult_doctors_button_value));
                MobclickAgent.onEvent(owner.getActivity(), owner.getResources().getString(R.string.count_doctor), eventMap);
                return;

            case R.id.layout_addfamilymember:
                owner.handleItemAction(0, 0, 3, true);
                break;
        }
    }
}
