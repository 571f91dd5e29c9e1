/*
 * Turns any string into a 64-character lowercase hex SHA-256 digest, so equal inputs always give
 * equal outputs.
 */
package com.valtenex.tv.euro.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the text of a stream token: SHA-256 of its UTF-8 bytes as lowercase hex.
 */
public class TokenHasher {

    public static String hash(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros and treats the byte as unsigned: the byte -1 becomes
                // "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
