/*
 * Deep-link entry point that saves the part of the incoming URI after "://" in preferences under
 * SCHEME_URL_PARAMS. It launches SplashAct when App has no main activity yet, and it always
 * finishes itself.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * scheme跳转
 * 客户端处理 app://* （格式：scheme://host/path）
 */
public class SchemeActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保存数据
        SpUtil.putString("SCHEME_URL_PARAMS", getSchemeUrlParams(getIntent()));
        // 如果APP环境还没有初始化，则重新加载SplashAct
        if (App.get().mainActivity == null) {
            Intent intent = new Intent(this, SplashAct.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 获取路由参数后面的内容
     *
     * @param intent
     * @return app://get?code=1234567890 -》get?code=1234567890
     */
    private String getSchemeUrlParams(Intent intent) {
        if (intent != null) {
            String urlScheme = intent.getDataString();

            LogUtil.e("SchemeUrl：" + urlScheme);
            if (!TextUtils.isEmpty(urlScheme)) {
                // app://get/path
                // 范例：
                // String urlStr = "app://path?a=b&b=c&d&c=d#top";
                int index = urlScheme.indexOf("://");
                String urlStr = urlScheme.substring(index + 3);
                try {
                    // If decoding fails, the undecoded text is returned.
                    urlStr = URLDecoder.decode(urlStr, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }


                return urlStr;
            }
        }

        // An intent with no data saves an empty string.
        return "";
    }
}
