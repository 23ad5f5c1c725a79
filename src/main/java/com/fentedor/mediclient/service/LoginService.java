/*
 * A started service that uploads the current family member's head image. onCreate reads the member
 * and its head URL once. Each start command with a non-empty URL loads that image through
 * BitmapUtils. When the load completes, ImageLoadCallback starts an UploadTask thread, which calls
 * uploadImage with the disk-cached file. uploadImage posts a multipart request and records the
 * outcome in the member's needHeadUrl flag.
 */
package com.fentedor.mediclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediclient.util.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginService extends Service {
    /**
     * Package-visible so ImageLoadCallback can reach the BitmapUtils disk cache.
     */
    ImageLoader bitmapHelper;
    private PersonInfo userData;
    private String imageUrl;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("TAG", "Service已启动");
        bitmapHelper=new ImageLoader(this);
        userData = FamilyMemberStore.getCurrentMember(this);
        // Read only here, so later start commands reuse this URL until the service is created
        // again.
        imageUrl = userData.getHeadUrl();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TextUtils.isEmpty covers both null and "", so a member without a head URL starts no load
        // or upload.
        if (!TextUtils.isEmpty(imageUrl))
            loadImage(imageUrl);

        return super.onStartCommand(intent, flags, startId);
    }

    private void loadImage(String url) {
        // This ImageView is never attached to a window; it only gives BitmapUtils a target so that
        // the callback fires.
        ImageView iv=new ImageView(this);
        bitmapHelper.getBitmapUtils().display(iv,url,new ImageLoadCallback(this, url));
    }

    /**
     * Runs on the UploadTask thread and blocks until the response arrives or a timeout expires.
     */
    void uploadImage(File file) {
        HttpClient client = new DefaultHttpClient();

        // Values are in milliseconds: 20 s to connect and 30 s between reads.
        client.getParams().setParameter("http.connection.timeout", 20 * 1000);//超时设置
        client.getParams().setParameter("http.socket.timeout", 30 * 1000);
        try {
            HttpPost httpPost = new HttpPost("http://m.app-server.example/mobile/v3/my_doctor/image_info/handle");
            FileBody bin = new FileBody(file, "image/jpg");

            // Three parts are sent: "v2" holding the client JSON, "family_member_id", and the file
            // as "image" with type image/jpg.
            MultipartEntity reqEntity = new MultipartEntity();
            StringBody string = new StringBody(ClientUtils.getClientJson(this));
            StringBody familyMemberId = new StringBody(userData.getFamilyMemberId());
            reqEntity.addPart("v2", string);
            reqEntity.addPart("family_member_id", familyMemberId);
            reqEntity.addPart("image", bin);
            httpPost.setEntity(reqEntity);
            HttpResponse response = client.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            //上传成功，200时候
            if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                // Only a 200 sets the flag true here; every other status sets it false.
                userData.setNeedHeadUrl(true);
            }else if (response.getStatusLine().getStatusCode()==HttpStatus.SC_INTERNAL_SERVER_ERROR){
                userData.setNeedHeadUrl(false);
            }else if (response.getStatusLine().getStatusCode()==HttpStatus.SC_NOT_FOUND){
                userData.setNeedHeadUrl(false);
            }else {
                userData.setNeedHeadUrl(false);
            }
            // When a body is present, its parsed result replaces the status-based value, so the
            // final flag follows the server's answer whenever one is returned.
            if (resEntity != null) {
                String result = EntityUtils.toString(resEntity);
                if (ResponseParser.isSuccess(result)) {
                    userData.setNeedHeadUrl(true);
                } else {
                    //上传成功 回传失败
                    userData.setNeedHeadUrl(false);
                }
            }
        } catch (ConnectException e) {
            // Connection failures, timeouts and other I/O errors all leave the flag false; runtime
            // exceptions are not caught here.
            userData.setNeedHeadUrl(false);
        } catch (SocketTimeoutException e){
            userData.setNeedHeadUrl(false);
        } catch (IOException e) {
            e.printStackTrace();
            userData.setNeedHeadUrl(false);
        } finally {
            try {
                // Runs on every path to release the client's connections; a failure during
                // shutdown is ignored, so it cannot hide the outcome recorded above.
                client.getConnectionManager().shutdown();
            } catch (Exception ignore) {
            }
        }
    }
}
