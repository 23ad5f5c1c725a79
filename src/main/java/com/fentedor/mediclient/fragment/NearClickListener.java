/*
 * Routes clicks in NearFragment: the nearby-hospital button opens the hospital list screen, and
 * clicks from any other view id do nothing.
 */
package com.fentedor.mediclient.fragment;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.activity.NearHospitalListActivity;
import com.fentedor.mediorange.R;

class NearClickListener implements View.OnClickListener {
    final NearFragment owner;

    NearClickListener(NearFragment _owner){
        this.owner = _owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.button_near: // 【周边医院】列表
                // Built from the owner's activity, so the fragment must be attached when the
                // button is tapped.
                intent = new Intent(owner.getActivity(), NearHospitalListActivity.class);
                owner.startActivity(intent);
                break;
        }
    }
}
