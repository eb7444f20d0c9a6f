/*
 * Hosts a web page inside a fragment and, for pages on the app's own site, exposes a JavaScript
 * bridge named "fox" through which the page can navigate the app, show dialogs and toasts, fetch
 * server data and receive results. onCreateView reads the "url" argument and lets parseUrl apply
 * its notitle and bgcolor flags. For site pages it then appends the app's version code, and it
 * wires the page and chrome clients before loading. Each bridge method posts its work to the UI
 * thread. Results return to the page by formatting a call to the page's loadMath or alertCallback
 * function and evaluating it through runJS.
 */
package jallerex.app.fox008.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgentJSInterface;

import java.util.Locale;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.analysis.AnalysisDetailActivity;
import jallerex.app.fox008.activity.user.UserCZActivity;
import jallerex.app.fox008.activity.user.UserGradeActivity;
import jallerex.app.fox008.json.JSONHelper;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.WebRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.NavTop;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class WebViewActivity extends BaseFragment {
    WebView webView;
    /**
     * Template for handing data to the page: the first argument is inserted unquoted, so it must
     * already be a JavaScript expression such as JSON, while the second is wrapped in quotes. A
     * result {"a":1} with tag "loading" becomes loadMath({"a":1},"loading").
     */
    private String js_loadFinish = "loadMath(%1$s,\"%2$s\")";
    /**
     * Reports which alert button was pressed: tag "t1" and button index 2 give
     * alertCallback("t1",2).
     */
    private String js_alertCallback = "alertCallback(\"%1$s\",%2$s)";
    /**
     * Set by parseUrl when the URL carries a notitle parameter; while true, page titles are never
     * copied to the nav bar and the nav bar is removed from the layout.
     */
    private boolean noTitle = false;

    /**
     * Shown before the first load and dismissed in onPageFinished.
     */
    protected SimpleDialogBuilder loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.webview, container, false);
        webView = (WebView) mainView.findViewById(R.id.webView);

        String url = getArguments().getString("url","");
        // Must run after webView is found, because a bgcolor parameter sets the WebView
        // background, and before the title handling below, which reads noTitle.
        parseUrl(url);

        String temp;
        // Chooses the separator for the version parameter: "page?a=1" gets "&", "page" gets "?",
        // and a '?' at index 0 also yields "?".
        if (url.indexOf('?') > 0)
            temp = "&";
        else
            temp = "?";

        WebAppInterface webAppInterface = new WebAppInterface();

        // Only URLs on the app's site get the version parameter and the bridge; with version code
        // 42, "page?a=1" on that host loads as "page?a=1&v=42".
        if (isSiteHost(url)) {
            url = url + temp + "v=" + getVersionCode(getMainActivity());
            webView.addJavascriptInterface(webAppInterface,"fox");
        }

        loading = new SimpleDialogBuilder(
                getMainActivity(),
                "",
                "正在加载...",
                SimpleDialogBuilder.DIALOG_loading
        );
        loading.dialog.show();

        // JavaScript must be enabled for the page to reach the bridge at all.
        WebSettings ws = webView.getSettings();
        //启用js
        ws.setJavaScriptEnabled(true);
        //允许文件访问
        ws.setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loading.dialog.dismiss();
                super.onPageFinished(view,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge belongs to the app's own site: a link from there to another host
                // opens in a page of its own, which gets no bridge.
                if (isSiteHost(getArguments().getString("url", "")) && !isSiteHost(url)) {
                    goToWeb(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!noTitle) setTitle(view.getTitle());
                super.onPageStarted(view, url, favicon);
            }
        });

        //定义视图控制器
        WebChromeClient wvcc = new WebChromeClient() {

             @Override
             public void onReceivedTitle(WebView view, String title) {
                 super.onReceivedTitle(view, title);

                 // A non-empty title replaces the nav bar title, while an empty or null one
                 // collapses the nav bar to zero size rather than removing it from the layout.
                 if (title != null && !title.equals("")) {
                     if (!noTitle) setTitle(title);
                 } else {
                     if (!noTitle) {
                         NavTop navTop = (NavTop) mainView.findViewById(R.id.navTop);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                         navTop.setLayoutParams(layoutParams);
                     }
                 }
             }

         };

        //加载视图控制器
        webView.setWebChromeClient(wvcc);

        // load html
        webView.loadUrl(url);

        new MobclickAgentJSInterface(getMainActivity(), webView);

        // With notitle the nav bar is removed outright, which requires the inflated root to be a
        // LinearLayout.
        if (noTitle) {
            NavTop navTop = (NavTop) mainView.findViewById(R.id.navTop);
            ((LinearLayout)mainView).removeView(navTop);
        }
        return mainView;
    }

    /**
     * Scans the query string after the first '?', splitting on '&' and then '='; only the names
     * notitle and bgcolor are acted on, and every other parameter is ignored. A URL without '?'
     * changes nothing. For "page?notitle=1&bgcolor=#ffffff", noTitle becomes true and the
     * background turns white.
     */
    public void parseUrl(String url) {
        String[] urlArr = url.split("\\?");
        if (urlArr.length < 2) return;
        String[] parArr = urlArr[1].split("\\&");

        // 0 参数名称  1参数值
        for (String s : parArr) {
            String[] p = s.split("\\=");
            if (p[0].equals("notitle")) noTitle = true;
            else if (p[0].equals("bgcolor"))
                webView.setBackgroundColor(Color.parseColor(p[1]));
        }

    }

    /**
     * True when the URL's host, compared case-insensitively, is the site domain itself or a
     * subdomain of it; a URL with no host, such as a relative one, gives false. The leading dot in
     * the suffix check stops a host that only ends in the same letters from matching.
     */
    private static boolean isSiteHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.US);
        return host.equals("site.example") || host.endsWith(".site.example");
    }

    /**
     * Reads this app's versionCode from the package manager, returning 0 when the lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void setTitleWeb(String titles){
        setTitle(titles);
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void returnBack() {
            onUi(new Runnable() { public void run() {
            goBack();
            }});
        }

        @JavascriptInterface
        public void pushView(final String parame, final int type) {
            onUi(new Runnable() { public void run() {
            switch (type) {
                case -1:
                    goToWeb(parame);
                    break;
                case 0:
                    AnalysisDetailActivity analysisDetailActivity = new AnalysisDetailActivity();
                    Bundle argument = new Bundle();
                    argument.putString("mt", parame);
                    analysisDetailActivity.setArguments(argument);
                    pushFragment(analysisDetailActivity);
                    break;
                case 1:
                    getMainActivity().setTabSelection(3);
                    break;
                case 2:
                    NewsDetail newsDetail = new NewsDetail();
                    Bundle argument2 = new Bundle();
                    argument2.putLong("id", Long.parseLong(parame));
                    newsDetail.setArguments(argument2);
                    pushFragment(newsDetail);
                    break;
                case 3:
                    author.checkLoginByServer(getMainActivity(), new author.onCheckFinish() {
                        @Override
                        public void onSuccess() {
                            UserGradeActivity userGradeActivity = new UserGradeActivity();
                            pushFragment(userGradeActivity);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    break;
                case 4:
                    author.checkLoginByServer(getMainActivity(), new author.onCheckFinish() {
                        @Override
                        public void onSuccess() {
                            UserCZActivity userCZActivity = new UserCZActivity();
                            pushFragment(userCZActivity);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    break;
            }
            }});
        }


        @JavascriptInterface
        public void setLoaded() {

        }

        @JavascriptInterface
        public void getUserModel() {
            onUi(new Runnable() { public void run() {
            author.checkLoginByServer(getMainActivity(), new author.onCheckFinish() {
                @Override
                public void onSuccess() {
                    runJS(String.format(js_loadFinish,
                        JSONHelper.toJson(author.getUserInfo(getMainActivity())),
                        "loading"));
                }

                @Override
                public void onFailure() {

                }
            });
            }});
        }

        @JavascriptInterface
        public void showToast(final String toast) {
            onUi(new Runnable() { public void run() {
            Toast.makeText(WebViewActivity.this.getMainActivity(), toast, Toast.LENGTH_SHORT).show();
            }});
        }

        @JavascriptInterface
        public void loadServer(final String code, final String parame, final boolean isPost,
                               final String key, final String tag)
        {
            onUi(new Runnable() { public void run() {
            WebRequest request = new WebRequest(code, parame, isPost, key);
            final SimpleDialogBuilder serverLoading = new SimpleDialogBuilder(
                    getMainActivity(),
                    "",
                    "正在加载...",
                    SimpleDialogBuilder.DIALOG_loading
            );
            serverLoading.dialog.show();

            request.setObserver(new LotteryRequestObserver<String>() {
                @Override
                public void onLotteryRequestCompleted(
                        LotteryRequest<String> request,
                        LotteryResponse<String> response
                ) {
                    serverLoading.dialog.dismiss();
                    if (response.isSuccess()) {
                        runJS(String.format(js_loadFinish, response.getResult(), tag));
                    } else {
                        SimpleDialogBuilder faild = new SimpleDialogBuilder(
                                getMainActivity(),
                                "",
                                "程序异常!!!",
                                SimpleDialogBuilder.DIALOG_warn);
                        faild.dialog.show();
                    }
                }
            });
            request.send();
            }});
        }

        @JavascriptInterface
        public void alert (final String title, final String msg, final String tag, final String[] bt) {
            onUi(new Runnable() { public void run() {
            SimpleDialogBuilder simpleDialogBuilder;
            simpleDialogBuilder = new SimpleDialogBuilder(
                    getMainActivity(),
                    title,
                    msg,
                    SimpleDialogBuilder.DIALOG_warn, bt);
            simpleDialogBuilder.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
                @Override
                public void OnClick(int num) {
                    runJS(String.format(js_alertCallback, tag, num));
                }
            });
            simpleDialogBuilder.dialog.show();
            }});
        }

        @JavascriptInterface
        public void runJS(final String msg) {
            onUi(new Runnable() { public void run() {
            WebViewActivity.this.webView.loadUrl("javascript:" + msg);
            }});
        }

        /** The page calls the bridge on the WebView's own thread; views are only touched on the UI thread. */
        private void onUi(Runnable work) {
            getMainActivity().runOnUiThread(work);
        }
    }


}
