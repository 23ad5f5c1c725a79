/*
 * Runs when the user confirms the clear-cache dialog. It clears the shared image loader's cache
 * and the disk cache of a new utility loader, then has SettingFragment recompute the cache size it
 * shows.
 */
package com.fentedor.mediclient.fragment;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    ClearCacheConfirmListener(SettingFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清除缓存
        com.fentedor.mediclient.image.ImageLoader.getInstance().clearCache();
        new com.fentedor.mediclient.util.ImageLoader(owner.getActivity()).clearDiskCache();
        // Recomputed after both clears so the label shows the size left over.
        owner.refreshCacheSize();
    }
}
