/*
 * Support-library fragment base whose concrete subclasses must implement ResultListener's onResult
 * callback.
 */
package com.fentedor.mediclient.fragment;

import android.support.v4.app.Fragment;

import com.fentedor.mediclient.util.ResultListener;

public abstract class BaseFragment extends Fragment implements ResultListener {
}
