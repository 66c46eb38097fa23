// Stand-in for the AndroidPdfViewer library (barteksc): page-change listener under its obfuscated name.
package c;

public interface d_2 {
    void a(int page, int pageCount);
}
