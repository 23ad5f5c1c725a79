/*
 * Common base for plain activities: every subclass must implement ResultListener's onResult, and
 * may override the empty initData and initListener hooks.
 */
package com.fentedor.mediclient.activity;

import android.app.Activity;

import com.fentedor.mediclient.util.ResultListener;

public abstract class BaseActivity extends Activity implements ResultListener
{
    
    /**
     * 初始化数据
     */
    @SuppressWarnings("unused")
    protected void initData()
    {
        
    }
    
    /**
     * 初始化监听器
     */
    @SuppressWarnings("unused")
    protected void initListener()
    {
        
    }
}
