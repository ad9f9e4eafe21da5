/* Stand-in for the DCloud H5+ runtime's SDK: the integration modes, and startWebApp, which shows a web app's page in a
 * web view whose bridge "plus" (the page's plus.bridge.exec/execSync(service, action, args)) hands each call, on the
 * main thread, to the feature class that the app's feature list (manifest.json beside the page, "features") names. */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDK {

	public enum IntegratedMode {
		WEBAPP
	}

	/** A web view showing {@code url} (file:///android_asset/apps/APPID/www/PAGE), its bridge added. */
	public static WebView startWebApp(Activity activity, String url) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Webview(activity, webView, url), "plus");
		webView.loadUrl(url);
		return webView;
	}

	/** The runtime's side of a page: the web view the features get, and the bridge the page calls. */
	public static class Webview implements IWebview {
		private final Activity activity;
		private final WebView webView;
		private final JSONObject features;
		private final Map<String, StandardFeature> instances = new HashMap<String, StandardFeature>();

		Webview(Activity activity, WebView webView, String url) {
			this.activity = activity;
			this.webView = webView;
			String dir = url.substring("file:///android_asset/".length(), url.lastIndexOf('/') + 1);
			try (InputStream in = activity.getAssets().open(dir + "manifest.json")) {
				features = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("features");
			} catch (Exception e) {
				throw new IllegalStateException("no feature list in " + dir + "manifest.json", e);
			}
		}

		@JavascriptInterface
		public String execSync(final String service, final String action, final String args) throws Exception {
			FutureTask<Object> call = new FutureTask<Object>(() -> {
				StandardFeature feature = instances.get(service);
				if (feature == null) {
					feature = (StandardFeature) Class.forName(features.getString(service)).newInstance();
					feature.mApplicationContext = activity.getApplicationContext();
					instances.put(service, feature);
				}
				return feature.getClass().getMethod(action, IWebview.class, JSONArray.class)
						.invoke(feature, Webview.this, new JSONArray(args));
			});
			new Handler(Looper.getMainLooper()).post(call);
			Object result = call.get();
			return result == null ? null : String.valueOf(result);
		}

		@JavascriptInterface
		public void exec(String service, String action, String args) throws Exception {
			execSync(service, action, args);
		}

		public Activity getActivity() {
			return activity;
		}

		public void executeScript(final String script) {
			new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl("javascript:" + script));
		}
	}
}
