package host;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.h5.R;
import com.bm001.arena.h5.view.TbsBridgeWebView;

import java.io.File;

/**
 * The H5 example: what a page's JS does. h5open:PATH opens WebViewActivity (route /h5/webView) on a
 * local HTML file; h5:API JSON calls a bridge API by name on the top page's web view, as the page's
 * jsBridge.call does, and prints each reply; h5: alone prints the page the web view loaded.
 */
public final class H5Calls {
    private H5Calls() {
    }

    public static void open(String path) {
        // The path is made absolute, so a relative PATH is taken from the working directory.
        ARouter.getInstance().build("/h5/webView").withBoolean("isRemoteUrl", true)
                .withString("intentUri", new File(path).getAbsolutePath()).navigation();
    }

    public static void call(Activity top, String call) {
        TbsBridgeWebView web = top.findViewById(R.id.webView);
        // Splits at the first whitespace into API and JSON, with {} as the default. The top
        // activity must hold R.id.webView.
        String[] parts = call.trim().split("\\s+", 2);
        if (parts[0].isEmpty()) {
            System.out.println("page " + web.getUrl());
            return;
        }
        web.dispatchFromPage(parts[0], parts.length > 1 ? parts[1] : "{}", reply -> System.out.println("<- reply " + reply));
    }
}
