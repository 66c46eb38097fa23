/*
 * Robolectric tests of the app's screens and the moves between them. They cover the launcher's
 * signature check, the three-page guide, the welcome countdown, the URL chooser, the second web
 * screen opened by openNewWebView, the PDF viewer, and back-key handling. Started screens are read
 * from the application's queue of started intents and then built from those intents, so each
 * screen sees the extras the previous one set. Time-driven steps are advanced on the main looper
 * clock.
 */
package com.dalsator.reborn.wxb;

import static com.dalsator.reborn.wxb.TestPage.idle;
import static com.dalsator.reborn.wxb.TestPage.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalsator.reborn.wxb.activity.ChooseUrlActivity;
import com.dalsator.reborn.wxb.activity.FirstStartActivity;
import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.activity.OtherActivity;
import com.dalsator.reborn.wxb.activity.PdfActivity;
import com.dalsator.reborn.wxb.activity.WelcomeActivity;
import com.dalsator.reborn.wxb.fragment.StartFragment;
import com.dalsator.reborn.wxb.utils.SignCheck;
import com.dalsator.reborn.wxb.utils.WxbConstant;
import com.sun.net.httpserver.HttpServer;


import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Only compared with the URL the WebViews were asked to load, so nothing has to serve it.
     */
    private static final String URL = "http://127.0.0.1:8080/a";

    @Before
    public void setUp() throws Exception {
        TestPage.newProcess();
    }

    /** Checks the next started screen (null: none). */
    private static Intent started(Class<?> screen) {
        // Each call takes one intent off the queue, so calls must follow the order the screens
        // were started in.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static MainActivity main() {
        return buildActivity(MainActivity.class).setup().get();
    }

    private static OtherActivity other(String flags) throws Exception {
        // flags are extra JSON members that begin with a comma, e.g. ",\"allowShare\":true" gives
        // {"url":"…","allowShare":true}; an empty string sends the url alone.
        send(main(), "openNewWebView", "{\"url\":\"" + URL + "\"" + flags + "}", "c1");
        // OtherActivity is built from the intent the main screen started, so it gets the URL and
        // flags from the command.
        return buildActivity(OtherActivity.class, started(OtherActivity.class)).setup().get();
    }

    private static void pass(long millis) {
        // Advances the main looper clock by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void pressBack(Activity screen) {
        // Sends both down and up, so a handler on either event sees a full press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void launcherFailsGenuineAppCheckWithToastAndFinishes() {
        // Under the test runner the app's certificate does not match the expected fingerprint, so
        // the launcher toasts, finishes and starts nothing.
        FirstStartActivity launcher = buildActivity(FirstStartActivity.class).setup().get();
        assertEquals("签名存在异常，请下载正版app！！", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        started(null);
    }

    @Test
    public void guideShowsThreePagesAndLastButtonEntersMain() {
        FragmentActivity host = buildActivity(FragmentActivity.class).setup().get();
        // The pager needs a view id, because fragment pager adapters use the container id for
        // their fragments.
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        List<StartFragment> pages = Arrays.asList(
                StartFragment.newInstance("0"), StartFragment.newInstance("1"), StartFragment.newInstance("2"));
        pager.setAdapter(new FirstStartActivity.StartPagerAdapter(host.getSupportFragmentManager(), pages));
        assertEquals(3, pager.getAdapter().getCount());
        View enter = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            idle();
            enter = pages.get(i).requireView().findViewById(R.id.btn_enter);
            // Only the last of the three pages shows the enter button.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, enter.getVisibility());
        }
        // The click is on page index 2's button, which opens the main screen and finishes the
        // host.
        enter.performClick();
        started(MainActivity.class);
        assertTrue(host.isFinishing());
    }

    @Test
    public void welcomeOpensMainAfterFadeAndCountdown() {
        long start = SystemClock.uptimeMillis();
        WelcomeActivity welcome = buildActivity(WelcomeActivity.class).setup().get();
        // At most 40 steps of 100 ms, 4 s in all, which is well past the expected 2.5 s.
        for (int i = 0; i < 40 && !welcome.isFinishing(); i++) {
            pass(100);
        }
        started(MainActivity.class);
        // A 500 ms fade, then a 2000 ms countdown.
        assertTrue(SystemClock.uptimeMillis() - start >= 2500);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeTestButtonOpensChooseUrlInsteadOfMain() {
        WelcomeActivity welcome = buildActivity(WelcomeActivity.class).setup().get();
        welcome.testbutton.performClick();
        started(ChooseUrlActivity.class);
        assertTrue(welcome.isFinishing());
        // The countdown is cancelled: MainActivity does not follow.
        pass(5000);
        started(null);
        // Nor does it after back during the countdown.
        ActivityController<WelcomeActivity> left = buildActivity(WelcomeActivity.class).setup();
        pass(1000);
        pressBack(left.get());
        // The screen is destroyed after back, then 5 s pass without MainActivity starting.
        left.pause().stop().destroy();
        pass(5000);
        started(null);
    }

    @Test
    public void chooseUrlClearsTheFieldAndMainLoadsTheUrlFinishedWithOrElseTheHomePage() {
        ChooseUrlActivity choose = buildActivity(ChooseUrlActivity.class).setup().get();
        choose.editUrl.setText("x");
        choose.btnClear.performClick();
        assertEquals("", choose.editUrl.getText().toString());
        // Idling lets any work queued by the clear run before the next text is set.
        idle();
        choose.editUrl.setText(URL);
        choose.btnFinish.performClick();
        assertTrue(choose.isFinishing());
        MainActivity main = buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // The chosen URL reaches MainActivity through the started intent.
        assertEquals(URL, shadowOf(main.mainWebview).getLastLoadedUrl());
        choose = buildActivity(ChooseUrlActivity.class).setup().get();
        // Finishing with the field left empty falls back to the release default URL.
        choose.btnFinish.performClick();
        main = buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        assertEquals(WxbConstant.RELEASE_DEFAULT_URL, shadowOf(main.mainWebview).getLastLoadedUrl());
    }

    @Test
    public void openNewWebViewOpensOtherScreenLoadingUrlWithHeaderAndShare() throws Exception {
        OtherActivity other = other(",\"navBarHidden\":false,\"allowShare\":true");
        // The second screen loads exactly the URL the command carried.
        assertEquals(URL, shadowOf(other.otherWebview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, other.layoutHeader.getVisibility());
        assertEquals(View.VISIBLE, other.imgShareicon.getVisibility());
    }

    @Test
    public void finishedLoadShowsBackAndCloseIconsThatGoBackAndClose() throws Exception {
        OtherActivity other = other("");
        // There are no left icons before a load finishes; afterwards there are two.
        assertEquals(0, other.rvLeft.getChildCount());
        shadowOf(other.otherWebview).getWebViewClient().onPageFinished(other.otherWebview, URL);
        idle();
        assertEquals(2, other.rvLeft.getChildCount());
        shadowOf(other.otherWebview).setCanGoBack(true);
        // Child 0 goes back once the WebView can go back, and child 1 closes the screen.
        other.rvLeft.getChildAt(0).performClick();
        assertEquals(1, shadowOf(other.otherWebview).getGoBackInvocations());
        other.rvLeft.getChildAt(1).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void navBarHiddenHidesHeaderAndAllowShareFalseHidesShareIcon() throws Exception {
        OtherActivity other = other(",\"navBarHidden\":true,\"allowShare\":false");
        assertEquals(View.GONE, other.layoutHeader.getVisibility());
        assertEquals(View.GONE, other.imgShareicon.getVisibility());
    }

    @Test
    public void otherScreenShowsPageTitleAsGiven() throws Exception {
        OtherActivity other = other("");
        shadowOf(other.otherWebview).getWebChromeClient().onReceivedTitle(other.otherWebview, "A long page title");
        // Unlike the main screen, the second screen shows a long title in full.
        assertEquals("A long page title", other.tvTitle.getText().toString());
    }

    @Test
    public void openPdfShowsTitleAndPageCounterAndCloses() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Three empty pages, so the counter can show a total of 3.
        PDDocument doc = new PDDocument();
        for (int i = 0; i < 3; i++) {
            doc.addPage(new PDPage());
        }
        doc.save(pdf);
        doc.close();
        HttpServer server = TestPage.serve("/d.pdf", pdf.toByteArray());
        try {
            send(main(), "openPdf", "{\"url\":\"" + TestPage.url(server, "/d.pdf") + "\",\"title\":\"Report\"}", "c1");
            PdfActivity pdfScreen = buildActivity(PdfActivity.class, started(PdfActivity.class)).setup().get();
            // The PDF is downloaded and opened in the background, so the test waits until the
            // counter reads page 1 of 3.
            TestPage.await(() -> "页数1/3".equals(pdfScreen.tvPageNum.getText().toString()));
            assertEquals("Report", pdfScreen.tvPage.getText().toString());
            // The close view finishes the PDF screen.
            pdfScreen.close.performClick();
            assertTrue(pdfScreen.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void signCheckPassesOnlyForTheCertificatesSha1() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Signature(String) reads the text as hex, so the certificate bytes are CA FE BA BE.
        info.signatures = new Signature[]{new Signature("cafebabe")};
        // SHA1 of the bytes CA FE BA BE.
        String sha1 = "14:65:DA:D1:26:D3:2B:F7:AA:5D:3B:95:A5:C7:C3:31:CD:FF:34:DF";
        assertTrue(new SignCheck(app, sha1).check());
        // Changing only the last pair makes the check fail, since the comparison is exact.
        assertFalse(new SignCheck(app, sha1.replace("DF", "DE")).check());
    }

    @Test
    public void mainBackGoesBackInHistoryElseAsksForASecondPress() {
        MainActivity main = main();
        shadowOf(main.mainWebview).setCanGoBack(true);
        pressBack(main);
        assertEquals(1, shadowOf(main.mainWebview).getGoBackInvocations());
        // One press only: a second within 2 s calls System.exit.
        shadowOf(main.mainWebview).setCanGoBack(false);
        pressBack(main);
        assertEquals("请再按一次退出程序哦~", ShadowToast.getTextOfLatestToast());
        // The first press without history only toasts; the screen does not finish.
        assertFalse(main.isFinishing());
    }

    @Test
    public void otherBackGoesBackInHistoryElseFinishes() throws Exception {
        OtherActivity other = other("");
        shadowOf(other.otherWebview).setCanGoBack(true);
        pressBack(other);
        // With history, back goes back in the WebView and the screen stays open.
        assertEquals(1, shadowOf(other.otherWebview).getGoBackInvocations());
        assertFalse(other.isFinishing());
        shadowOf(other.otherWebview).setCanGoBack(false);
        pressBack(other);
        // Without history, back finishes the second screen at once, with no second-press prompt.
        assertTrue(other.isFinishing());
    }
}
