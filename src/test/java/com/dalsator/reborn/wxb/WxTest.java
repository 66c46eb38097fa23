/*
 * Tests the login and share commands the page sends through the bridge. install fakes an installed
 * package and send posts the command. sentTo then waits for the Intent the app starts toward
 * com.tencent.mm or com.tencent.wework, so its extras can be checked. Login ends in
 * WXEntryActivity built from a SendAuth.Resp bundle, after which the page is answered under the
 * original callback id. Shared images come from a local server that tearDown stops.
 */
package com.dalsator.reborn.wxb;

import static com.dalsator.reborn.wxb.TestPage.js;
import static com.dalsator.reborn.wxb.TestPage.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.activity.OtherActivity;
import com.dalsator.reborn.wxb.entity.ShareWxInstance;
import com.dalsator.reborn.wxb.entity.params.OpenNewWebEntity;
import com.dalsator.reborn.wxb.utils.JsonUtils;
import com.dalsator.reborn.wxb.widget.PopRvShareWin;
import com.dalsator.reborn.wxb.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Native graphics make Bitmap compress and decode produce real PNG bytes and real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Set by serve. Each call replaces it, and tearDown stops only the last one.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestPage.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void loginSendsAnAuthRequestAndAnswersThePageWithTheCode() throws Exception {
        install("com.tencent.mm");
        send(main, "getWeixinCode", null, "c1");
        assertEquals("snsapi_userinfo", sentTo("com.tencent.mm").getStringExtra("scope"));
        // Sent between the request and the response, to check that c2 does not replace the pending
        // login callback id.
        send(main, "getPushState", null, "c2"); // a later command does not take the code
        openEntry(0, "abc");
        // errCode 0 with code "abc" answers c1 with true and the code.
        assertEquals("wxbbridge.onResponse(\"c1\",true,\"abc\")", js(main));
    }

    @Test
    public void loginFailsWithoutWeChatAndOnAnErrorResponse() throws Exception {
        send(main, "getWeixinCode", null, "c1");
        // Without the package installed, the app shows a toast and starts nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        send(main, "getWeixinCode", null, "c2");
        sentTo("com.tencent.mm");
        // errCode -2 with no code answers false. The assertion covers only the callback id and the
        // result flag.
        openEntry(-2, null);
        assertTrue(js(main).startsWith("wxbbridge.onResponse(\"c2\",false,"));
    }

    @Test
    public void shareLinkToChatSendsTitleUrlAndDescription() throws Exception {
        install("com.tencent.mm");
        // Type 1 with no image sends a link; target 0 arrives as scene 0.
        send(main, "share", shareJson(1, 0, null), "c1");
        Intent sent = sentTo("com.tencent.mm");
        assertEquals("T", sent.getStringExtra("title"));
        assertEquals("https://www.portal.example/a", sent.getStringExtra("url"));
        assertEquals("D", sent.getStringExtra("description"));
        assertEquals(0, sent.getIntExtra("scene", -1));
    }

    @Test
    public void shareLinkWithAServedImageCarriesItsSmallThumbnail() throws Exception {
        install("com.tencent.mm");
        send(main, "share", shareJson(1, 0, serve(png(300, 200))), "c1");
        Bitmap thumb = decode(sentTo("com.tencent.mm").getByteArrayExtra("thumb"));
        // A 300 by 200 source arrives as 150 by 100: half in each dimension, keeping the 3:2
        // ratio.
        assertEquals(150, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }

    @Test
    public void shareImageSendsTheImageItself() throws Exception {
        install("com.tencent.mm");
        send(main, "share", shareJson(2, 0, serve(png(30, 20))), "c1");
        Bitmap sent = decode(sentTo("com.tencent.mm").getByteArrayExtra("image"));
        // The image type keeps the source size of 30 by 20, unlike the link thumbnail.
        assertEquals(30, sent.getWidth());
        assertEquals(20, sent.getHeight());
    }

    @Test
    public void shareImageThatDoesNotDecodeCarriesTheDownloadedFilePath() throws Exception {
        install("com.tencent.mm");
        byte[] notImage = "not an image".getBytes();
        send(main, "share", shareJson(2, 0, serve(notImage)), "c1");
        Intent sent = sentTo("com.tencent.mm");
        assertNull(sent.getByteArrayExtra("image"));
        // When decoding fails, the app still sends, pointing imagePath at the downloaded file,
        // whose bytes match what was served.
        assertArrayEquals(notImage, Files.readAllBytes(Paths.get(sent.getStringExtra("imagePath"))));
    }

    @Test
    public void shareImageWhoseDownloadFailsSendsNothing() throws Exception {
        install("com.tencent.mm");
        install("com.tencent.wework");
        // The first share's image download is expected to fail. The second sends target 10 with an
        // empty image URL.
        send(main, "share", shareJson(2, 0, "http://127.0.0.1:9/none.png"), "c1");
        send(main, "share", shareJson(2, 10, ""), "c2");
        // The app still runs: a later share that works is the first request to arrive.
        send(main, "share", shareJson(2, 0, serve(png(3, 2))), "c3");
        assertNotNull(sentTo("com.tencent.mm").getByteArrayExtra("image"));
        // sentTo discards requests to other packages while it searches, so this proves only that
        // nothing was queued after the c3 request.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareToTarget10SendsWeWorkTheLink() throws Exception {
        // Only the target-10 package is installed, and the request is expected to reach
        // com.tencent.wework.
        install("com.tencent.wework");
        send(main, "share", shareJson(1, 10, null), "c1");
        Intent sent = sentTo("com.tencent.wework");
        assertEquals("https://www.portal.example/a", sent.getStringExtra("url"));
        assertEquals("T", sent.getStringExtra("title"));
    }

    @Test
    public void otherActivityShareDialogSharesTitleAndInitialUrlToMoments() throws Exception {
        install("com.tencent.mm");
        Intent intent = new Intent(app, OtherActivity.class).putExtra("openNewWebView", JsonUtils.parse(
                "{\"url\":\"https://www.portal.example/first\",\"allowShare\":true,\"urlToShare\":\"initial\"}",
                OpenNewWebEntity.class));
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        // The page has moved on: "initial" must still share the first URL.
        other.otherWebview.loadUrl("https://www.portal.example/second");
        // Delivering the title through the WebChromeClient is what makes "Page" the shared title.
        shadowOf(other.otherWebview).getWebChromeClient().onReceivedTitle(other.otherWebview, "Page");
        other.imgShareicon.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("朋友圈", dialog.getListView().getAdapter().getItem(1));
        // Item 1 of the list shares with scene 1, as checked below.
        shadowOf(dialog).clickOnItem(1);
        Intent sent = sentTo("com.tencent.mm");
        assertEquals("Page", sent.getStringExtra("title"));
        assertEquals("https://www.portal.example/first", sent.getStringExtra("url"));
        assertEquals(1, sent.getIntExtra("scene", -1));
    }

    @Test
    public void sharePopupShowsBothItemsAndReportsTheTappedPosition() {
        PopRvShareWin pop = new PopRvShareWin(main);
        // The list comes from the ShareWxInstance singleton, and the test expects two entries from
        // it.
        pop.setmList(ShareWxInstance.getInstance().createWxShareRvEntity());
        int[] tapped = {-1};
        pop.setmClick(position -> tapped[0] = position);
        pop.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Lets the RecyclerView lay out its rows, so getChildCount counts them.
        TestPage.idle();
        assertTrue(pop.isShowing());
        assertEquals(2, pop.rvShare.getChildCount());
        assertEquals("微信给好友", ((TextView) pop.rvShare.getChildAt(0).findViewById(R.id.tv_share)).getText().toString());
        assertEquals("分享到朋友圈", ((TextView) pop.rvShare.getChildAt(1).findViewById(R.id.tv_share)).getText().toString());
        pop.rvShare.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
        // Tapping a row reports its position and dismisses the popup.
        assertFalse(pop.isShowing());
    }

    private void install(String pkg) {
        // A PackageInfo with only packageName set is what this test gives the app's installed
        // check.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The next request sent to the app pkg, waiting for work on other threads. */
    private Intent sentTo(String pkg) throws InterruptedException {
        // Each poll drains the started activities up to the first whose package matches,
        // discarding the rest. A miss until await's deadline ends in AssertionError.
        Intent[] found = new Intent[1];
        TestPage.await(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (pkg.equals(next.getPackage())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private void openEntry(int errCode, String code) {
        // Resp.toBundle writes the response into the Bundle. Building WXEntryActivity with it as
        // extras plays the response arriving.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).setup();
    }

    private String shareJson(int type, int target, String imageUrl) throws Exception {
        // A null imageUrl leaves the key out, while an empty string is sent as "", as in the c2
        // case. Values are joined without escaping, so they must contain no quotes. For example,
        // shareJson(2, 10, "") gives type 2, target 10 and an empty imageUrl inside content.
        return "{\"type\":" + type + ",\"target\":" + target + ",\"content\":{\"title\":\"T\","
                + "\"url\":\"https://www.portal.example/a\",\"description\":\"D\""
                + (imageUrl == null ? "" : ",\"imageUrl\":\"" + imageUrl + "\"") + "}}";
    }

    private String serve(byte[] body) throws Exception {
        // Keeps the server in the field so tearDown stops it.
        server = TestPage.serve("/img", body);
        return TestPage.url(server, "/img");
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank ARGB_8888 bitmap of the given size as PNG at quality 100. Only its size
        // matters to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap decode(byte[] bytes) {
        // BitmapFactory returns null when the bytes are not a decodable image, so the size asserts
        // after it would throw NullPointerException.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
