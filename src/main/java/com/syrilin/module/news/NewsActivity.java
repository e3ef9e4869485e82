/*
 * Browser screen for news that opens a URL carried in a push notification extra, or a fixed page
 * otherwise. The extra "cn.jpush.android.EXTRA" is parsed as JSON into JpushString with fastjson,
 * and a non-empty url in it replaces intentData. onNewIntent repeats the parse for an intent
 * arriving while the screen is open. onPause and onResume report the lifecycle to JPushInterface.
 */
package com.syrilin.module.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.module.news.model.JpushString;
import com.jisu2345.R;

/**
 * 资讯Activity
 *
 */
public class NewsActivity extends BrowserActivity {


    private String jpushExtra=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitleBarMode(true);

        // urlIntent and intentData are inherited and ready after super.onCreate. A parse failure
        // is swallowed and leaves intentData as it was.
        jpushExtra = urlIntent.getStringExtra("cn.jpush.android.EXTRA");

        if(!TextUtils.isEmpty(jpushExtra)){
            JpushString jpushString = null;
            try{
                jpushString = JSON.parseObject(jpushExtra, JpushString.class);
            }catch (Exception e){

            }
            if(jpushString!=null && !TextUtils.isEmpty(jpushString.getUrl())){
                intentData = jpushString.getUrl();
            }
        }

        // Falls back to the fixed page when the resulting address is empty or not a valid URL
        // according to URLUtil.
        if (TextUtils.isEmpty(intentData) || (!URLUtil.isValidUrl(intentData))) {
            // wap页
            webView.loadUrl("http://m.portal.example");
        }else{
            webView.loadUrl(intentData);
        }
        // Moves the menu popup up by the browser_back_height dimension.
        this.menuPopupWindow.setBottomOffset(getResources().getDimensionPixelOffset(R.dimen.browser_back_height));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
                String pushUrl=null;
                if( intent.getStringExtra("cn.jpush.android.EXTRA")!=null &&  !TextUtils.isEmpty(intent.getStringExtra("cn.jpush.android.EXTRA"))){
                    String extraData = intent.getStringExtra("cn.jpush.android.EXTRA");
                    JpushString jpushString = null;
                    try{
                        jpushString = JSON.parseObject(extraData, JpushString.class);
                    }catch (Exception e){}

                    if(jpushString!=null && !TextUtils.isEmpty(jpushString.getUrl())){
                        pushUrl = jpushString.getUrl();
                    }
                }
                // isValidUrl returns false for a null pushUrl, so an intent without a usable url
                // leaves the current page in place. intentData changes only when loadUrl was
                // called.
                if(URLUtil.isValidUrl(pushUrl)){
                    if(webView!=null){
                        webView.loadUrl(pushUrl);
                        intentData = pushUrl;
                    }
                }
            }
    }

	@Override
	public void onPause() {
        JPushInterface.onPause(this);
		super.onPause();
	}

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
