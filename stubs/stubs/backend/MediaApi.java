/*
 * Records each video id POSTed to the already-seen path once per student, in arrival order, and
 * answers with that student's count; seen() gives tests a copy to check.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the media area's backend endpoint: "already seen" marks of videos
 * (api/android/pad/material/video/alreadySeen), kept per student in the order they came.
 */
public class MediaApi implements StubBackend.Api {

    private final Map<String, List<String>> seen = new HashMap<>();

    /** The video ids the student was marked as having seen, oldest first. */
    public synchronized List<String> seen(String studentId) {
        List<String> videos = seen.get(studentId);
        return videos == null ? new ArrayList<>() : new ArrayList<>(videos);
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.equals("/api/android/pad/material/video/alreadySeen")) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        String studentId = url.queryParameter("studentId");
        String videoId = url.queryParameter("videoId");
        if (!"POST".equals(request.getMethod()) || studentId == null || videoId == null) {
            return StubBackend.envelope("400", "studentId and videoId are required", null);
        }
        List<String> videos = seen.get(studentId);
        if (videos == null) {
            seen.put(studentId, videos = new ArrayList<>());
        }
        if (!videos.contains(videoId)) {
            videos.add(videoId);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("studentId", studentId);
        data.put("videoId", videoId);
        data.put("seenCount", videos.size());
        return StubBackend.ok(data);
    }
}
