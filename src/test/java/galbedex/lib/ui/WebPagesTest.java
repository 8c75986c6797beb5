/*
 * Opens the two web-page activities with intents built as their callers build them. It checks the
 * shown title, the URL handed to the WebView, and that each activity finishes itself when the url
 * extra is missing. The customer-service test calls the page's WebChromeClient directly to fake a
 * received title and then reads the status views.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Web pages (agreement etc.) and online customer service, opened as their callers do. */
public class WebPagesTest extends LibTestBase {
  private static final String URL = "http://localhost/pages/agreement.html";

  @Test
  public void webPageShowsTitleAndUrl() {
    // The url is passed with a trailing slash, but the loaded URL is expected to equal URL without
    // it, so the slash must be dropped before loading.
    Intent intent = new Intent(app, WebViewActivity.class).putExtra("title_text", "用户协议").putExtra("url", URL + "/");
    WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    assertEquals("用户协议", a.binding.titleText.getText().toString());
    assertEquals(URL, shadowOf(a.binding.webView).getLastLoadedUrl());
    // no window is made for a link that opens one, so such links must load in this view
    assertFalse(a.binding.webView.getSettings().supportMultipleWindows());
    // The back button is expected to finish the page.
    a.binding.backButton.performClick();
    assertTrue(a.isFinishing());
    // With no extras at all, the activity is expected to finish during setup rather than load
    // anything.
    WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
    assertTrue(empty.isFinishing());
  }

  @Test
  public void customerServiceLoadsOrTellsOfFailure() {
    Intent intent = new Intent(app, OnlineCustomerServiceActivity.class).putExtra("url", URL);
    OnlineCustomerServiceActivity a = Robolectric.buildActivity(OnlineCustomerServiceActivity.class, intent).setup().get();
    WebView web = a.binding.webView;
    assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    // A page title of "404 Not Found" is expected to count as a failed load: the status text shows
    // the load-failed, check-network message and the progress view is set to GONE.
    shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
    assertEquals("加载失败，请检查网络状态", a.binding.statusText.getText().toString());
    assertEquals(View.GONE, a.binding.progress.getVisibility());
    // No url extra here either; only the controller is kept, and its activity is read afterwards.
    ActivityController<OnlineCustomerServiceActivity> none =
        Robolectric.buildActivity(OnlineCustomerServiceActivity.class, new Intent(app, OnlineCustomerServiceActivity.class)).setup();
    assertTrue(none.get().isFinishing());
  }
}
