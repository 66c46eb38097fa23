// Stand-in for the AndroidPdfViewer library (barteksc): page tap/render listener under its obfuscated name.
package c;

public interface c_2 {
    void a(int page);
}
