/*
 * Shows one of three things: the caller's content view, a loading dialog, or a status area with an
 * image, a message and a reload button. startLoading hides the content and the status area and
 * shows a LoadingDialog, returning false at once when there is no network. showLoadError and
 * showNoDataOrError end a load: they dismiss the dialog, clear isLoading and switch visibility
 * between the view given to setVisibleView and the parent of the status layout. setMessage must be
 * called before the dialog is created for its text to appear.
 */
package com.fentedor.mediclient.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.util.NetworkUtils;
import com.fentedor.mediorange.R;

public class LoadingView extends LinearLayout
{

    private Context context;

    private ProgressDialog loadingDialog;

    private LoadingDialog customDialog;

    private View visibleView;

    private LinearLayout contentLayout;

    private TextView cacheContent;

    RetryCallback btnClickListener;

    private Button reloadButton;

    private boolean isLoading = false;

    private OnClickListener reloadClickListener = new ReloadClickListener(this);

    private String message;

    public LoadingView(Context context)
    {
        super(context);
        this.context = context;
        initViews(context);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // In the layout editor nothing is inflated, so the child view fields stay null there.
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    private void initViews(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.loadingdata_view, this);
        // reloadButton on the main layout
        reloadButton = (Button) findViewById(R.id.button_reload);
        reloadButton.setOnClickListener(reloadClickListener);
        contentLayout = (LinearLayout) findViewById(R.id.cacheLayout);
        contentLayout.setVisibility(VISIBLE);
        cacheContent = (TextView) findViewById(R.id.cacheContent);
    }

    private boolean isNetworkUnavailable()
    {
        return !NetworkUtils.isNetworkAvailable(getContext());
    }

    private void showCustomDialog()
    {
        // The dialog is created lazily with the current message. Because dismissCustomDialog drops
        // it, each load gets a new dialog showing whatever setMessage set last.
        if (customDialog == null)
        {
            customDialog = LoadingDialog.create(context);
            customDialog.setMessage(message);
        }
        customDialog.show();
    }

    private void dismissCustomDialog()
    {
        if (customDialog != null)
        {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    public void showImageAndText(Context context, int imageId, String text)
    {
        cacheContent.setText(text);
        try
        {
        	// If the image resource is missing, the text stays set with no drawable above it.
        	Drawable drawable = context.getResources().getDrawable(imageId);
        	cacheContent.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
        catch (Resources.NotFoundException e)
        {
			e.printStackTrace();
		}
    }

    public void showLoadError(boolean success)
    {
        // Visibility is toggled on the parent of cacheLayout, so the whole status area appears or
        // disappears as one.
        View fatherView = (View) contentLayout.getParent();
        dismissCustomDialog();
        // On success the content view returns. On failure the status area shows the wifi image and
        // the failure string.
        if (success)
        {
            if (visibleView != null) visibleView.setVisibility(VISIBLE);
            fatherView.setVisibility(GONE);
        }
        else
        {
            if (visibleView != null) visibleView.setVisibility(GONE);
            fatherView.setVisibility(VISIBLE);
            showImageAndText(context, R.drawable.wifi, context.getResources().getString(R.string.getDataFailLoadingView));
        }
        isLoading = false;
    }

    public void showNoDataOrError(boolean success, boolean hasData)
    {
        View fatherView = (View) contentLayout.getParent();
        dismissCustomDialog();
        // With success and hasData both true, the content view is hidden and the status area is
        // shown without the reload button. Success without data shows the content view. Failure
        // shows the status area with the reload button, the no_data image and the failure string.
        if (success)
        {
            if (hasData)
            {
                if (visibleView != null) visibleView.setVisibility(GONE);
                reloadButton.setVisibility(GONE);
                fatherView.setVisibility(VISIBLE);
            }
            else
            {
                if (visibleView != null) visibleView.setVisibility(VISIBLE);
                fatherView.setVisibility(GONE);
            }
        }
        else
        {
            if (visibleView != null) visibleView.setVisibility(GONE);
            reloadButton.setVisibility(VISIBLE);
            fatherView.setVisibility(VISIBLE);
            showImageAndText(context, R.drawable.no_data, context.getResources().getString(R.string.getDataFailLoadingView));
        }
        isLoading = false;
    }

    /**
     * Call this method when you started loading from service.
     * 
     * @return false if the network is unavailable
     */
    public boolean startLoading()
    {
        View fatherView = (View) contentLayout.getParent();
        fatherView.setVisibility(GONE);
        if (visibleView != null) visibleView.setVisibility(GONE);
        showCustomDialog();
        // The dialog is shown before the network check and dismissed right away if the check
        // fails. The caller then has only the false return to act on.
        if (isNetworkUnavailable())
        {
            dismissCustomDialog();
            isLoading = false;
            return false;
        }
        isLoading = true;
        return true;
    }

    public void setBtnClickListener(RetryCallback btnClickListener1)
    {
        this.btnClickListener = btnClickListener1;
    }

    public void setLoadingDialogNeedBeSeen(boolean needBeSeen)
    {
        // Does nothing while loadingDialog is null. hide keeps the dialog for a later show.
        if (loadingDialog != null)
        {
            if (needBeSeen)
                loadingDialog.show();
            else
                loadingDialog.hide();
        }
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setVisibleView(View view)
    {
        // A null view is ignored, so the previously registered view stays in place.
        if (view != null)
            visibleView = view;
    }
}
