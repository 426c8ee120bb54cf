package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend, the ISCP scoring service and the upload cloud: one small server on
 * loopback (OkHttp's MockWebServer) that keeps what it is sent and answers from it. Each area of the
 * app has its own {@link Api} with its own store; tests start it in-process, the start command runs
 * {@link #main}.
 */
public class StubBackend extends Dispatcher {

    /** One area's endpoints: answers a request, or null when the path is not its own. */
    public interface Api {
        MockResponse answer(RecordedRequest request, String path) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final MockWebServer server = new MockWebServer();
    private final List<Api> apis = new ArrayList<>();
    public final MediaApi media = new MediaApi();
    public final AppApi app = new AppApi();
    public final IscpApi iscp = new IscpApi();
    public final WidgetApi widget = new WidgetApi();

    public StubBackend() {
        apis.add(media);
        apis.add(app);
        apis.add(iscp);
        apis.add(widget);
    }

    /** Starts on a free loopback port and returns the base URL, ending in "/". */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return url("");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    public int port() {
        return server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            for (Api api : apis) {
                MockResponse response = api.answer(request, path);
                if (response != null) {
                    return response;
                }
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The app's response envelope {code, msg, data}. */
    static MockResponse envelope(String code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", GSON.toJsonTree(data));
        return json(body.toString());
    }

    static MockResponse ok(Object data) {
        return envelope("200", "success", data);
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** Runs the stand-in until the process ends: {@code StubBackend [port]}. */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend();
        String url = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend at " + url);
        Thread.currentThread().join();
    }
}
