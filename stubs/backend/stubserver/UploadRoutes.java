/*
 * Stand-in for the backend's uploads (part of the stub backend): signed URLs handed out on this
 * server, the bytes sent to them kept in memory and served back, failed uploads dropped on request,
 * and the client profile fields that point at uploaded documents. State is kept per account.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadRoutes {

    /** Where signed URLs point; the store is served under this path. */
    public static final String STORE_PATH = "/uploads/";

    /** A file the app asked to send: its signed path and, once sent, its bytes. */
    public static class Upload {
        public final int id;
        public final String path;
        public volatile byte[] bytes;
        public volatile String contentType;
        public volatile boolean cleaned;

        Upload(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    /** What the backend keeps for one account. */
    public static class State {
        public final List<Upload> uploads = new ArrayList<>();
        /** Bytes the account may still store; a larger upload is refused. */
        public volatile long quota = 50L * 1024 * 1024;
        /** Client id to profile fields (par_q, contract). */
        public final Map<String, Map<String, String>> clientProfiles = new LinkedHashMap<>();
        /** Each profile update as the app sent it. */
        public final List<Map<String, String>> profileUpdates = new ArrayList<>();
    }

    private final StubBackend backend;
    private final Map<String, State> states = new ConcurrentHashMap<>();
    private final Map<String, Upload> byPath = new ConcurrentHashMap<>();
    private final Map<Upload, State> owners = new ConcurrentHashMap<>();
    private int nextId = 1;

    public UploadRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route("/api/uploads/api.php", "getSignedUrl", (account, form) -> {
            String ext = form.getOrDefault("fileExtension", "");
            if (ext.isEmpty() || !ext.matches("[A-Za-z0-9]+")) throw new StubBackend.Refusal("Invalid file extension.");
            State state = state(account);
            Upload upload;
            synchronized (this) {
                upload = new Upload(nextId++, STORE_PATH + UUID.randomUUID() + "." + ext.toLowerCase());
            }
            state.uploads.add(upload);
            byPath.put(upload.path, upload);
            owners.put(upload, state);
            String url = backend.url() + upload.path.substring(1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("upload_id", upload.id);
            data.put("signed_url", url + "?signature=" + UUID.randomUUID());
            data.put("url", url);
            return data;
        });
        backend.route("/api/uploads/api.php", "cleanFailedUpload", (account, form) -> {
            Upload upload = find(account, form.get("uploadId"));
            if (upload.bytes != null) throw new StubBackend.Refusal("Upload " + upload.id + " did not fail.");
            upload.cleaned = true;
            byPath.remove(upload.path);
            return Map.of();
        });
        backend.route("/api/clients/api.php", "updateClientProfileData", (account, form) -> {
            String clientId = form.get("clientId");
            if (clientId == null || clientId.isEmpty()) throw new StubBackend.Refusal("No client given.");
            State state = state(account);
            state.profileUpdates.add(new LinkedHashMap<>(form));
            Map<String, String> profile = state.clientProfiles.computeIfAbsent(clientId, c -> new LinkedHashMap<>());
            for (String field : List.of("par_q", "contract")) {
                String value = form.get("new_" + field);
                if (value == null) continue;
                if (!byPath.containsKey(value.replace(backend.url(), "/"))) throw new StubBackend.Refusal("No such upload.");
                profile.put(field, value);
            }
            return profile;
        });
    }

    /** Keeps bytes sent with another route's form (a progress picture) and gives the URL that serves them. */
    public String store(StubBackend.Account account, byte[] bytes, String ext, String contentType) {
        Upload upload;
        synchronized (this) {
            upload = new Upload(nextId++, STORE_PATH + UUID.randomUUID() + "." + ext);
        }
        upload.bytes = bytes;
        upload.contentType = contentType;
        state(account).uploads.add(upload);
        byPath.put(upload.path, upload);
        owners.put(upload, state(account));
        return backend.url() + upload.path.substring(1);
    }

    public State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    private Upload find(StubBackend.Account account, String id) {
        for (Upload upload : state(account).uploads) {
            if (String.valueOf(upload.id).equals(id)) return upload;
        }
        throw new StubBackend.Refusal("No such upload.");
    }

    /** PUT or POST to a signed path stores the body (within the account's quota); GET serves it. */
    public void serve(HttpExchange exchange) throws IOException {
        Upload upload = byPath.get(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        int status;
        byte[] body = new byte[0];
        if (upload == null) {
            status = 404;
        } else if (method.equals("PUT") || method.equals("POST")) {
            byte[] sent;
            try (InputStream in = exchange.getRequestBody()) {
                sent = in.readAllBytes();
            }
            State state = owners.get(upload);
            synchronized (state) {
                if (upload.bytes != null) {
                    status = 409;
                } else if (sent.length > state.quota) {
                    status = 413;
                } else {
                    state.quota -= sent.length;
                    upload.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    upload.bytes = sent;
                    status = 200;
                }
            }
        } else if (method.equals("GET") && upload.bytes != null) {
            status = 200;
            body = upload.bytes;
            if (upload.contentType != null) exchange.getResponseHeaders().set("Content-Type", upload.contentType);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
