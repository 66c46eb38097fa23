/*
 * Fetches the version JSON from WxbConstant.RELEASE_VERSION_URL with a blocking HTTP request, so
 * callers must run downVersionJson off the UI thread. A listener must be set before that call,
 * since both outcomes go through it.
 */
package com.dalsator.reborn.wxb.utils;

import com.dalsator.reborn.wxb.entity.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the version JSON on the caller's thread and reports it as a VersionInfo, or reports the
 * failure.
 */
public class DownVersionJson {
    public interface DownsuccessInterface {
        void downSuccess(VersionInfo versionInfo);

        void downError(Exception e);
    }

    private DownsuccessInterface downsuccessInterface;

    public void setDownsuccessInterface(DownsuccessInterface downsuccessInterface) {
        this.downsuccessInterface = downsuccessInterface;
    }

    public void downVersionJson() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(WxbConstant.RELEASE_VERSION_URL).openConnection();
            // Each timeout is 10 seconds, so a dead server fails after at most about 10 s to
            // connect and 10 s for any single read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, such as 404, becomes an IOException that ends in
                // downError.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            }
            // Gson throws an unchecked exception on malformed JSON, and the catch below sends that
            // to downError as well.
            VersionInfo versionInfo = JsonUtils.parse(body.toString(StandardCharsets.UTF_8.name()), VersionInfo.class);
            downsuccessInterface.downSuccess(versionInfo);
        } catch (Exception e) {
            downsuccessInterface.downError(e);
        }
    }
}
