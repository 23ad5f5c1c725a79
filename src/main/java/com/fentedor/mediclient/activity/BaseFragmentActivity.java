/*
 * Fragment-capable base whose only rule is that subclasses implement ResultListener.
 */
package com.fentedor.mediclient.activity;

import android.support.v4.app.FragmentActivity;

import com.fentedor.mediclient.util.ResultListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements ResultListener
{
    
}
