/*
 * Turns the result of a manual Umeng update check, started by SettingClickListener, into feedback
 * for the user. It shows an update dialog when an update is available, or a short toast for no
 * update, no wifi or a timeout. It reaches the activity through its owner's own owner, the
 * SettingFragment. Status values outside the four handled cases produce nothing.
 */
package com.fentedor.mediclient.fragment;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

    /**
     * 友盟检查更新的结果回调
     */
    class SettingUpdateListener implements UmengUpdateListener {
        final SettingClickListener owner;

        SettingUpdateListener(SettingClickListener _owner) {
            this.owner = _owner;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                case 0: // has update
                    // The update response goes to Umeng's own dialog, which uses the fragment's
                    // activity as its context.
                    UmengUpdateAgent.showUpdateDialog(owner.owner.getActivity(), updateInfo);
                    break;
                case 1: // has no update
                    Toast.makeText(owner.owner.getActivity(), "你当前已是最新版本啦！", Toast.LENGTH_SHORT)
                    .show();
                    break;
                case 2: // none wifi
                    Toast.makeText(owner.owner.getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                    .show();
                    break;
                case 3: // time out
                    Toast.makeText(owner.owner.getActivity(), "检查更新超时了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
