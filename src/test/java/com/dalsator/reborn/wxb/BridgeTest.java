/*
 * Robolectric tests of MainActivity's page bridge and WebView clients. Commands enter through
 * TestPage.send with a command name, JSON params and a callback id. Answers are checked as
 * wxbbridge.onResponse(id, success, data) script text, and events as wxbbridge.onEvent(name,
 * data). Other checks go straight to the WebView shadow's clients: title display, page-finished
 * handling, tel links and keyboard size changes. Each test builds a fresh MainActivity after
 * TestPage.newProcess.
 */
package com.dalsator.reborn.wxb;

import static com.dalsator.reborn.wxb.TestPage.js;
import static com.dalsator.reborn.wxb.TestPage.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.entity.LocationData;
import com.dalsator.reborn.wxb.entity.params.OpenUrlBrowserEntity;
import com.dalsator.reborn.wxb.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // This call comes before the activity is built, so whatever it resets is in place when
        // MainActivity starts.
        TestPage.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aCommandIsAnsweredInThePage() throws Exception {
        send(main, "getPushState", null, "c1");
        // The success flag is true and the data is the raw boolean push state, unquoted.
        assertEquals("wxbbridge.onResponse(\"c1\",true,true)", js(main));
    }

    @Test
    public void anUnknownCommandFails() throws Exception {
        send(main, "fly", null, "c2");
        // A command name the bridge does not know gets a false flag and a quoted message, not an
        // exception.
        assertEquals("wxbbridge.onResponse(\"c2\",false,\"not supported\")", js(main));
    }

    @Test
    public void theMainScreenCannotBeClosed() throws Exception {
        send(main, "closeWebView", null, "c3");
        // Closing is refused on the main screen: the answer is false and the activity keeps
        // running.
        assertEquals("wxbbridge.onResponse(\"c3\",false,\"无法关闭\")", js(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void thePageTitleIsShownTruncatedPastEightCharacters() {
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "A long page title");
        // The title is 17 characters, so it shows its first 7 characters plus an ellipsis, 8 in
        // all. "Eight ch" is exactly 8 characters and is kept whole.
        assertEquals("A long …", main.tvTitle.getText().toString());
        shadowOf(main.webView).getWebChromeClient().onReceivedTitle(main.webView, "Eight ch");
        assertEquals("Eight ch", main.tvTitle.getText().toString());
    }

    @Test
    public void aFinishedLoadHidesTheWelcomeOverlay() {
        assertEquals(View.VISIBLE, main.rlWelcome.getVisibility());
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "https://www.portal.example/");
        // The overlay change is only seen after the main looper runs its queued work.
        TestPage.idle();
        assertEquals(View.GONE, main.rlWelcome.getVisibility());
        // The same page-finished path also leaves mixed content disallowed on the main WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void aTelLinkStartsTheDialer() {
        // Returning true means the app took the tel URL itself and started the dialer on the same
        // data.
        assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, "tel:10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // A tel: text inside an https URL's query is not intercepted: the WebView loads it and no
        // activity starts.
        assertFalse(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, "https://www.portal.example/?to=tel:10086"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openUrlStartsTheBrowserOnTheUrl() throws Exception {
        send(main, "openUrl", "{\"url\":\"https://news.example/item?id=42\"}", "c4");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/item?id=42", view.getDataString());
        assertEquals("wxbbridge.onResponse(\"c4\",true,\"app已经处理了该command\")", js(main));
        send(main, "openUrl", "{}", "c5");
        assertEquals("wxbbridge.onResponse(\"c5\",false,\"params为空\")", js(main));
        // With checkActivities on, Robolectric fails starting an activity that nothing resolves,
        // so the unknown scheme must produce a false answer rather than a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        send(main, "openUrl", "{\"url\":\"nosuchapp://a\"}", "c6");
        assertTrue(js(main).startsWith("wxbbridge.onResponse(\"c6\",false,"));
    }

    @Test
    public void theKeyboardOpeningAndClosingIsSentToThePage() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = main.getWindow().getDecorView().getHeight();
        // A visible bottom 300 pixels above the decor view's height is read as a 300-pixel
        // keyboard. The height event comes before the visibility event.
        assertEquals("wxbbridge.onEvent(\"keyboardHeightChange\",300)", keyboard(display, height - 300));
        assertEquals("wxbbridge.onEvent(\"keyboardVisibilityChange\",true)", nextJs());
        // Restoring the full height reports 0 and then visibility false.
        assertEquals("wxbbridge.onEvent(\"keyboardHeightChange\",0)", keyboard(display, height));
        assertEquals("wxbbridge.onEvent(\"keyboardVisibilityChange\",false)", nextJs());
    }

    /** Plays the keyboard: the visible frame ends at the bottom given; returns the first script sent. */
    private String keyboard(ShadowDisplay display, int bottom) {
        // The display height stands in for the bottom of the visible frame. Idling lets the window
        // pick it up before the layout pass.
        display.setHeight(bottom);
        TestPage.idle();
        // Dispatching a global layout runs whatever listener measures the keyboard.
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        return nextJs();
    }

    private String nextJs() {
        // Runs one queued main-looper task, so each posted script can be read in order.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void answersCarryEachKindOfData() throws Exception {
        // String data is quoted, with inner quotes escaped.
        main.jsBridge.sendWebResponse("a", "say \"hi\"");
        assertEquals("wxbbridge.onResponse(\"a\",true,\"say \\\"hi\\\"\")", js(main));
        // A JSONObject goes in unquoted, as a JSON value.
        main.jsBridge.sendWebResponse("b", new JSONObject("{\"k\":1}"));
        assertEquals("wxbbridge.onResponse(\"b\",true,{\"k\":1})", js(main));
        // An entity object is serialized by its field names, with its string values kept quoted.
        main.jsBridge.sendWebResponse("c", new LocationData("120.1", "30.2"));
        assertEquals("wxbbridge.onResponse(\"c\",true,{\"longitude\":\"120.1\",\"latitude\":\"30.2\"})", js(main));
        main.jsBridge.sendWebEvent("keyboardHeightChange", 300);
        assertEquals("wxbbridge.onEvent(\"keyboardHeightChange\",300)", js(main));
    }

    @Test
    public void aMessageWithoutCallbackIdRunsButGetsNoAnswer() throws Exception {
        // The header starts hidden. A null callback id still runs the command's effect, but no
        // answer is sent.
        assertEquals(View.GONE, main.layoutHeader.getVisibility());
        send(main, "setNavBarVisibility", "{\"hidden\":false}", null);
        assertEquals(View.VISIBLE, main.layoutHeader.getVisibility());
        assertNull(js(main));
    }

    @Test
    public void paramsParseFromAJsonObjectAndNullFromNull() throws Exception {
        // JsonUtils.parse maps JSON keys onto the entity's fields, and a null object parses to
        // null.
        assertEquals("https://a.example/", JsonUtils.parse(new JSONObject("{\"url\":\"https://a.example/\"}"), OpenUrlBrowserEntity.class).getUrl());
        assertNull(JsonUtils.parse(null, OpenUrlBrowserEntity.class));
    }
}
