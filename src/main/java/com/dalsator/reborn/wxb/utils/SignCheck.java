/*
 * Computes a SHA1 fingerprint of the running app's signing certificate and compares it with the
 * expected string given at construction. check is the only public step. It reads the package's
 * signatures, hashes the first one, formats the digest and compares. It returns false whenever the
 * fingerprint cannot be produced.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The genuine-app check: the SHA1 fingerprint of the app's signing certificate, written as
 * colon-separated upper-case hex pairs, must equal the given one.
 */
public class SignCheck {
    private final Context context;
    private final String cer;

    public SignCheck(Context context, String cer) {
        this.context = context;
        this.cer = cer;
    }

    public boolean check() {
        String fingerprint = getCertificateSHA1Fingerprint();
        // The comparison is exact and case-sensitive, so the expected value must use the same
        // upper-case, colon-joined form. A null expected value always fails.
        return fingerprint != null && fingerprint.equals(cer);
    }

    private String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed. Any further signers of the package play no part
            // in the result.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // Java formats a negative byte with %X as its unsigned value, so byte -1 gives
                // "FF" rather than a longer sign-extended form.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or digest algorithm becomes null, which check turns into false
            // instead of an exception.
            return null;
        }
    }
}
