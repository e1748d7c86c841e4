package com.zallavia.makephoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.zallavia.makephoto.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * An ImageView that shows a picture from a URL, downloaded off the main thread. With isUseCache a
 * downloaded picture is kept in the cache folder and not fetched again.
 */
public class NetImageView extends ImageView {
    public boolean isUseCache = false;
    private String currentUrl;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        currentUrl = url;
        final File cacheFile = new File(getContext().getCacheDir(), "net_image_" + Integer.toHexString(url.hashCode()));
        if (isUseCache && cacheFile.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
            return;
        }
        final boolean useCache = isUseCache;
        OkGo.get(url).tag(this).execute(new AbsCallback<Bitmap>() {
            @Override
            public Bitmap convertSuccess(Response response) throws Exception {
                byte[] bytes = response.body().bytes();
                if (useCache) {
                    try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                        out.write(bytes);
                    }
                }
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                // A slower download of an earlier URL does not replace the latest picture.
                if (url.equals(currentUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LogUtils.e("加载图片失败 " + url + " " + e);
            }
        });
    }
}
