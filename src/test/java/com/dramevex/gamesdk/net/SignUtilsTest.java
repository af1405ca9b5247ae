package com.dramevex.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.Hosted;

public class SignUtilsTest extends Hosted {

    @Test
    public void nativeSignaturesDifferByRoutineAndInput() {
        String sign = SignUtils.getSignString("a=1&b=2");
        String biSign = SignUtils.getBiSignString("a=1&b=2");
        assertTrue(sign, sign.matches("a=1&b=2&sign=[0-9a-f]{32}"));
        assertTrue(biSign, biSign.matches("a=1&b=2&sign=[0-9a-f]{32}"));
        assertNotEquals(sign, biSign);
        assertNotEquals(SignUtils.sign("a=1&b=2"), SignUtils.sign("a=1&b=3"));
        assertNotEquals(SignUtils.biSign("a=1&b=2"), SignUtils.biSign("a=1&b=3"));
    }

    /** The status in the server's answer to this body. */
    private int post(String path, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("status");
        }
    }

    @Test
    public void serverAcceptsEachSignatureOnItsApiAndRefusesAlteredBody() throws Exception {
        String signed = SignUtils.getSignString("mobile=13800000000");
        assertEquals(200, post("/api/sms/send", signed));
        assertEquals(403, post("/api/sms/send", signed.replace("13800000000", "13800000001")));
        String biSigned = SignUtils.getBiSignString("error_type=runtime");
        assertEquals(200, post("/api/log/game/sdk", biSigned));
        assertEquals(403, post("/api/log/game/sdk", biSigned.replace("runtime", "link")));
        assertEquals(403, post("/api/log/game/sdk", signed));
    }
}
