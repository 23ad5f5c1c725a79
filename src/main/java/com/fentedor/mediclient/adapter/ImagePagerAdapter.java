/*
 * Builds ViewPager pages of zoomable photos from a list of URL strings. Each page is a new
 * PhotoView wired to a PhotoViewAttacher, whose tap listener closes the screen. The bitmap is
 * requested from the shared ImageLoader, and the PhotoLoadCallback adds the view to the container
 * only once a bitmap arrives. So instantiateItem returns a view that is not yet in the container.
 * destroyItem removes whatever view was returned for that page.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.image.ImageLoadListener;
import com.fentedor.mediclient.view.photoview.PhotoView;
import com.fentedor.mediclient.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明：放大预览选择图片界面适配器
 */
public class ImagePagerAdapter  extends PagerAdapter {
	/**
	 * The empty list is replaced by the constructor argument.
	 */
	private List photoUrls=new ArrayList();
    /**
     * Package-private because PhotoTapListener reads it and casts it to Activity, so an Activity
     * context must be passed.
     */
    Context context;
    
    public ImagePagerAdapter(List photoUrls,Context context) {
		this.context=context;
        this.photoUrls=photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View photoView = createPhotoView(container, position);
        return photoView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    
    
    public View createPhotoView(final ViewGroup container, int position) {
        // Built from the container's context, not the adapter's stored context.
        final PhotoView photoView = new PhotoView(container.getContext());
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnViewTapListener(new PhotoTapListener(this));
        // 异步加载的回调
        ImageLoadListener listener = new PhotoLoadCallback(this,photoView,container);
        // 设置图片的加载任务
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Elements of photoUrls are cast to String; the callback gets this page's view and
        // container.
        imageLoader.display((String) photoUrls.get(position), photoView, listener);
        return photoView;
    }
    
    
}
