package stubs.backend;

import com.cyvonex.iscp.websocket.message.tcp.TcpHeader;
import com.cyvonex.iscp.websocket.message.tcp.TcpPackage;
import com.cyvonex.iscp.websocket.message.tcp.TcpRespBody;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the ISCP scoring service and its upload cloud, on the StubBackend's loopback port:
 * <ul>
 * <li>WebSocket {@code /iscp/ws/<appId>}: FlatBuffers TcpPackage frames. It answers init with an
 * ack (or 41001 when the reference text has no words), collects the streamed PCM (16 kHz mono
 * s16le) and, on the frame with stopRecording=1, answers once with a score computed from that PCM
 * against the reference words.</li>
 * <li>HTTP under {@code /iscp/}: upload/token (an OSS access token whose endpoint is this server),
 * upload/complete (the URL of each uploaded key), result/save and abnormal/report.</li>
 * <li>OSS PutObject: the token's endpoint is {@code http://localhost:<port>}, a host name that is no
 * OSS origin host, so the SDK treats it as the bucket's own domain and sends {@code PUT /<key>}
 * signed with the issued key id. The bytes are stored and {@code GET /<key>} serves them. (An IP
 * endpoint would need the SDK's ClientConfiguration.setIpWithHeader, which the app does not set.)</li>
 * </ul>
 * Point the app at it with ISCPConfig base {@code url("iscp/")} and ws
 * {@code ws://127.0.0.1:<port>/iscp/ws/}.
 */
public class IscpApi implements StubBackend.Api {

    static final String BUCKET = "iscp-audio";
    private static final int FRAME = 320;          // 20 ms at 16 kHz
    private static final double VOICED_RMS = 500;  // about -36 dBFS
    private static final int FRAMES_PER_WORD = 20; // 400 ms of voice per word

    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> keySecrets = new HashMap<>();
    private final Map<String, String> savedAudio = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private int sessions;

    /** The bytes uploaded under key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** The audio URL saved for a score id, or null. */
    public synchronized String savedAudioUrl(String scoreId) {
        return savedAudio.get(scoreId);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (path.startsWith("/iscp/ws/")) {
            return new MockResponse().withWebSocketUpgrade(new Session(path.substring(9)));
        }
        String origin = "http://localhost:" + request.getRequestUrl().port();
        String auth = request.getHeader("Authorization");
        if ("PUT".equals(request.getMethod()) && auth != null && auth.startsWith("OSS ")
                || "GET".equals(request.getMethod()) && objects.containsKey(path.substring(1))) {
            return object(request, path.substring(1), auth);
        }
        if (!path.startsWith("/iscp/") || !"POST".equals(request.getMethod())) {
            return null;
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        switch (path.substring(6)) {
            case "upload/token":
                return token(body, origin);
            case "upload/complete":
                JsonObject urls = new JsonObject();
                for (com.google.gson.JsonElement key : body.getAsJsonArray("keys")) {
                    String name = key.getAsString();
                    if (!objects.containsKey(name)) {
                        return StubBackend.envelope("404", "not uploaded: " + key, null);
                    }
                    urls.addProperty(key.getAsString(), origin + "/" + name);
                }
                return StubBackend.ok(urls);
            case "result/save":
                savedAudio.put(body.get("scoreId").getAsString(), body.get("audioUrl").getAsString());
                return StubBackend.ok(null);
            case "abnormal/report":
                reports.add(body.toString());
                return StubBackend.ok(null);
            default:
                return null;
        }
    }

    /** Issues STS credentials for OSS when the request token offers that cloud. */
    private MockResponse token(JsonObject body, String origin) {
        String[] parts = body.get("requestToken").getAsString().split("\\.", -1);
        JsonObject request = parts.length == 3 ? JsonParser.parseString(new String(
                Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        if (request == null || !request.getAsJsonArray("clouds").toString().contains("\"OSS\"")) {
            return StubBackend.envelope("400", "no supported cloud in the request token", null);
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString();
        keySecrets.put(keyId, secret);
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", keyId);
        sts.addProperty("accessKeySecret", secret);
        sts.addProperty("securityToken", UUID.randomUUID().toString());
        JsonObject payload = new JsonObject();
        payload.addProperty("cloud", "OSS");
        payload.addProperty("token", sts.toString());
        payload.addProperty("bucket", BUCKET);
        payload.addProperty("endpoint", origin);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", "iscp." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                payload.toString().getBytes(StandardCharsets.UTF_8)) + "." + keyId);
        return StubBackend.ok(data);
    }

    /** OSS PutObject (signed with an issued key id) and GetObject of a key. */
    private MockResponse object(RecordedRequest request, String name, String auth) {
        if ("GET".equals(request.getMethod())) {
            return new MockResponse().setBody(new okio.Buffer().write(objects.get(name)));
        }
        String keyId = auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : null;
        if (!keySecrets.containsKey(keyId)) {
            return new MockResponse().setResponseCode(403).setHeader("Content-Type", "application/xml")
                    .setBody("<Error><Code>AccessDenied</Code></Error>");
        }
        byte[] bytes = request.getBody().readByteArray();
        objects.put(name, bytes);
        return new MockResponse().setHeader("ETag", "\"" + ByteString.of(bytes).md5().hex().toUpperCase() + "\"")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString());
    }

    private synchronized String nextScoreId(String appId) {
        return appId + "-" + (++sessions);
    }

    /** One evaluation over a WebSocket. */
    private class Session extends WebSocketListener {
        private final String appId;
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private String[] words;
        private String refText;
        private boolean answered;

        Session(String appId) {
            this.appId = appId;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString frame) {
            TcpPackage pkg = TcpPackage.getRootAsTcpPackage(frame.asByteBuffer());
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; i < pkg.headerLength(); i++) {
                TcpHeader header = pkg.header(i);
                headers.put(header.key(), header.value());
            }
            ByteBuffer body = pkg.bodyAsByteBuffer();
            byte[] bytes = new byte[body == null ? 0 : body.remaining()];
            if (body != null) body.get(bytes);
            if ("init".equals(headers.get("method"))) {
                JsonObject init = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject obj = init.getAsJsonObject("refTextObj");
                refText = obj != null && obj.has("text") ? obj.get("text").getAsString()
                        : init.has("refText") ? init.get("refText").getAsString() : "";
                words = refText.trim().isEmpty() ? new String[0] : refText.trim().split("[^\\p{L}\\p{N}']+");
                if (words.length == 0) {
                    answered = true;
                    reply(webSocket, "41001", "refText has no words", "");
                } else {
                    reply(webSocket, "10000", "init ok", "");
                }
            } else if (words != null && !answered) {
                pcm.write(bytes, 0, bytes.length);
                if ("1".equals(headers.get("stopRecording"))) {
                    answered = true;
                    reply(webSocket, "10000", "result", score(nextScoreId(appId), refText, words, pcm.toByteArray()));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        private void reply(WebSocket webSocket, String code, String message, String data) {
            FlatBufferBuilder resp = new FlatBufferBuilder(0);
            resp.finish(TcpRespBody.createTcpRespBody(resp, resp.createString(code), resp.createString(message),
                    resp.createString(data), System.currentTimeMillis()));
            FlatBufferBuilder fbb = new FlatBufferBuilder(0);
            int headers = TcpPackage.createHeaderVector(fbb, new int[0]);
            int body = TcpPackage.createBodyVector(fbb, resp.sizedByteArray());
            TcpPackage.startTcpPackage(fbb);
            TcpPackage.addHeader(fbb, headers);
            TcpPackage.addBody(fbb, body);
            fbb.finish(TcpPackage.endTcpPackage(fbb));
            webSocket.send(ByteString.of(fbb.sizedByteArray()));
        }
    }

    /**
     * Scores the PCM by its voiced 20 ms frames: integrity is the voiced time against 400 ms a
     * word, fluency the voiced share between the first and last voiced frame, each word the voiced
     * share of its equal slice of that span, accuracy their mean.
     */
    static String score(String scoreId, String refText, String[] words, byte[] pcm) {
        ByteBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        int frames = pcm.length / (FRAME * 2);
        boolean[] voiced = new boolean[frames];
        int first = -1, last = -1, voicedCount = 0;
        double peak = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) {
                double s = samples.getShort((f * FRAME + i) * 2);
                sum += s * s;
            }
            double rms = Math.sqrt(sum / FRAME);
            peak = Math.max(peak, rms);
            if (voiced[f] = rms >= VOICED_RMS) {
                if (first < 0) first = f;
                last = f;
                voicedCount++;
            }
        }
        int span = first < 0 ? 0 : last - first + 1;
        int integrity = (int) Math.min(100, Math.round(100.0 * voicedCount / (words.length * FRAMES_PER_WORD)));
        int fluency = span == 0 ? 0 : (int) Math.round(100.0 * voicedCount / span);
        JsonArray details = new JsonArray();
        JsonArray chivoxDetails = new JsonArray();
        int total = 0;
        for (int w = 0; w < words.length; w++) {
            int from = first + span * w / words.length, to = first + span * (w + 1) / words.length;
            int count = 0;
            for (int f = from; f < to; f++) if (voiced[f]) count++;
            int wordScore = to > from ? Math.round(100f * count / (to - from)) : 0;
            total += wordScore;
            JsonObject d = new JsonObject();
            d.addProperty("word", words[w]);
            d.addProperty("score", wordScore);
            details.add(d);
            JsonObject c = new JsonObject();
            c.addProperty("char", words[w]);
            c.addProperty("score", wordScore);
            c.addProperty("start", Math.max(from, 0) * 20);
            c.addProperty("end", Math.max(to, 0) * 20);
            chivoxDetails.add(c);
        }
        int accuracy = total / words.length;
        int overall = (int) Math.round(0.5 * accuracy + 0.3 * integrity + 0.2 * fluency);
        int tipId = overall >= 80 ? 0 : overall >= 60 ? 1 : 2;
        String tips = tipId == 0 ? "Well read!" : tipId == 1 ? "Good, read it once more." : "Read the sentence aloud again.";

        JsonObject info = new JsonObject();
        info.addProperty("tipId", tipId);
        info.addProperty("volume", Math.round(100 * peak / 32767));
        JsonObject fluencyObj = new JsonObject();
        fluencyObj.addProperty("overall", fluency);
        JsonObject result = new JsonObject();
        result.addProperty("overall", overall);
        result.addProperty("accuracy", accuracy);
        result.addProperty("integrity", integrity);
        result.add("fluency", fluencyObj);
        result.addProperty("wavetime", pcm.length / 32);
        result.addProperty("rank", 100);
        result.add("info", info);
        result.add("details", chivoxDetails);
        JsonObject chivox = new JsonObject();
        chivox.addProperty("refText", refText);
        chivox.add("result", result);

        JsonObject view = new JsonObject();
        view.addProperty("audioUrl", "");
        view.addProperty("score", overall);
        view.addProperty("tips", tips);
        view.add("details", details);
        view.add("chivoxResult", chivox);
        JsonObject data = new JsonObject();
        data.addProperty("scoreId", scoreId);
        data.add("view", view);
        return data.toString();
    }
}
