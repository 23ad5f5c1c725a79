/*
 * Swipe-back base that makes subclasses implement ResultListener and offers an empty onSetup hook
 * to override.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ResultListener;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseSwipeBackActivity extends SwipeBackActivity implements ResultListener
{
    protected void onSetup()
    {
        
    }
}
