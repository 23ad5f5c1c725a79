/*
 * Application subclass that, on process start, initialises the database manager, the map SDK, push
 * (with an alias from ClientUtils.getMsgSn), analytics and the image loader, in that order. It
 * also keeps a list of activities passed to addActivity, so that exitApp can finish them all and
 * then end the process.
 */
package com.fentedor.mediclient.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fentedor.mediclient.image.ImageOptions;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.DatabaseManager;
import com.fentedor.mediclient.util.CachePaths;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class MediClientAppliction extends Application {
	
	/**
	 * Raw list of every activity passed to addActivity. Nothing in this class removes entries, so
	 * finished activities stay listed until exitApp.
	 */
	private List activities=new LinkedList() ;
	private static MediClientAppliction instance;
	
	public boolean isActive=false ;
	/**
	 * Returns the stored instance, creating one with new on the first call. The method is
	 * synchronized, so two threads cannot both create one.
	 */
	public synchronized static MediClientAppliction getInstance(){
		if(null==instance){
			instance = new MediClientAppliction();
		}
		return instance;
	}
	
	private void initImageLoader() {	
        // maxMemory is the VM heap limit in bytes. Dividing by 1 passes it unchanged as the disk
        // cache size.
        long maxMemory = Runtime.getRuntime().maxMemory();
        ImageOptions imageOptions = new ImageOptions()
        .setMaxSize(1000)                                  		//最大宽高
        .setPlaceholderRes(R.drawable.no_data)  		//默认占位资源
        .setConfig(Bitmap.Config.ARGB_8888)                       		//基本属性
        .setDiskCacheSize(maxMemory/1)
        .setCacheDir(CachePaths.cacheDir);    
        ImageLoader.init(getApplicationContext(), imageOptions);  //初始化
    }
	public void addActivity(Activity activity){
		activities.add(activity);
	}

	
	public void exitApp(){
		try{
		for(Object object : activities){
			((Activity)object).finish();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// The finally block runs System.exit(0) even if finishing an activity throws, so the
			// process always ends.
			System.exit(0);	
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化数据库
		DatabaseManager.init(MediClientAppliction.this);
		//百度地图初始化
		SDKInitializer.initialize(getApplicationContext());
		//云推送初始化
    	JPushInterface.setDebugMode(false);
    	JPushInterface.setAlias(this, ClientUtils.getMsgSn(this), null);
    	JPushInterface.init(this);
    	//统计数据初始化
		MobclickAgent.setDebugMode(false);
		//图片加载初始化
		initImageLoader();
	}
	
	
}
