// Stand-in for the AndroidPdfViewer library (barteksc): page-scroll listener under its obfuscated name.
package c;

public interface g_2 {
    void a(int page, float positionOffset, float positionOffsetPixel);
}
