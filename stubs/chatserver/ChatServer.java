// Stand-in for the app's servers, which can't be had here: the chat API at
// http(s)://<name>.example/chatserver/api/..., the robot chat WebSocket at
// wss://<name>.example/chatserver/robot/chat/<userid>, the Tencent place search at
// https://apis.map.qq.com/ws/place/v1/search and the image hosts the app loads from.
// stubs/hosts points those names at 127.0.0.1 (-Djdk.net.hosts.file); it answers plain HTTP and ws
// on port 80 and HTTPS and wss on 443 with the self-signed certificate in stubs/server.p12 (also the trust
// store: -Djavax.net.ssl.trustStore=stubs/server.p12 -Djavax.net.ssl.trustStorePassword=chitchat).
// Each answer is computed from what the app sent and from the in-memory State, which starts from
// stubs/server-seed.json. start() for tests; main() runs it until killed.
package chatserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class ChatServer {
    static final String DIR = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getParent();
    static final String PASSWORD = "chitchat";
    /** Every picture the stand-in hosts: one light pixel, so that text drawn on a photo reads. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4/OkvAAWOAtPzw95eAAAAAElFTkSuQmCC");
    static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    static State state;
    private static MockWebServer[] servers;
    private static ScheduledExecutorService timer;

    public static synchronized void start() {
        if (servers != null) return;
        try {
            LOG.setLevel(Level.WARNING);
            state = new State(JSON.parseObject(new String(Files.readAllBytes(Paths.get(DIR, "server-seed.json")), StandardCharsets.UTF_8)));
            timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "ChatServer robot"); t.setDaemon(true); return t; });
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "/server.p12")) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            servers = new MockWebServer[]{server(80, null), server(443, tls.getSocketFactory())};
        } catch (Exception e) {
            throw new IllegalStateException("ChatServer did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("ChatServer: http and ws on 127.0.0.1:80, https on 127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static MockWebServer server(int port, SSLSocketFactory tls) throws IOException {
        MockWebServer s = new MockWebServer();
        s.setDispatcher(DISPATCHER);
        if (tls != null) s.useHttps(tls, false);
        s.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port);
        return s;
    }

    static final Dispatcher DISPATCHER = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String path = request.getRequestUrl().encodedPath().replaceAll("/+", "/");
            if (path.startsWith("/chatserver/robot/chat/")) {
                return new MockResponse().withWebSocketUpgrade(new Robot(path.substring(23)));
            }
            String api = path.replaceFirst("^/chatserver", "");
            Function<Req, Object> route = ROUTES.get(api);
            if (route != null) {
                Req req = new Req(request);
                String answer;
                synchronized (state) {
                    answer = JSON.toJSONString(route.apply(req));
                }
                return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(answer);
            }
            if (api.startsWith("/api/") || api.startsWith("/ws/")) {
                return new MockResponse().setResponseCode(404).setBody(JSON.toJSONString(obj("code", 404, "msg", "no such api")));
            }
            byte[] file;
            synchronized (state) {
                file = state.uploads.get(path);
            }
            return new MockResponse().addHeader("Content-Type", "image/png").setBody(new Buffer().write(file != null ? file : PNG));
        }
    };

    // ---------- JSON helpers ----------

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JSONObject ok(Object data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    /** Copies the keys of from; "to=from" renames a key. */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            String[] kk = k.split("=");
            o.put(kk[0], from.get(kk[kk.length - 1]));
        }
        return o;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static List<JSONObject> list(JSONObject o, String key) {
        return arr(o, key).toJavaList(JSONObject.class);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static Long id(Object s) {
        try {
            return Long.valueOf(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Form, query and multipart fields of a request. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        Req(RecordedRequest r) {
            HttpUrl url = r.getRequestUrl();
            for (String n : url.queryParameterNames()) p.put(n, url.queryParameter(n));
            String type = String.valueOf(r.getHeader("Content-Type"));
            ByteString body = r.getBody().readByteString();
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                ByteString sep = ByteString.encodeUtf8("--" + boundary.group(1)), gap = ByteString.encodeUtf8("\r\n\r\n");
                for (int at = body.indexOf(sep), next; at >= 0 && (next = body.indexOf(sep, at + sep.size())) > 0; at = next) {
                    ByteString part = body.substring(at + sep.size() + 2, next - 2);
                    int h = part.indexOf(gap);
                    String head = part.substring(0, h).utf8();
                    Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    if (!name.find()) continue;
                    if (fn.find()) {
                        file = part.substring(h + 4).toByteArray();
                        fileName = fn.group(1);
                    } else {
                        p.put(name.group(1), part.substring(h + 4).utf8());
                    }
                }
            } else {
                for (String kv : body.utf8().split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String s(String key) {
            return p.get(key);
        }

        JSONObject fields(String... keys) {
            return pick(new JSONObject(new HashMap<>(p)), keys);
        }

        long id(String key) {
            Long v = ChatServer.id(p.get(key));
            return v == null ? 0 : v;
        }

        int n(String key, int otherwise) {
            Long v = ChatServer.id(p.get(key));
            return v == null ? otherwise : v.intValue();
        }
    }

    // ---------- the server's in-memory state ----------

    static class State {
        final JSONObject seed;
        final long started = System.currentTimeMillis();
        final Map<Long, JSONObject> anchors = new LinkedHashMap<>(), users = new HashMap<>(), robotSent = new HashMap<>();
        final List<JSONObject> dynamics, messages = new ArrayList<>();
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        final Set<String> likes = new HashSet<>(), follows = new HashSet<>(), robotStarted = new HashSet<>();
        final Map<Long, List<JSONObject>> albums = new HashMap<>(), kefu = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        final Map<String, WebSocket> sockets = new HashMap<>();
        long nextUser, nextId = 1;

        State(JSONObject seed) {
            this.seed = seed;
            nextUser = seed.getLongValue("firstUserId");
            for (JSONObject a : list(seed, "anchors")) anchors.put(a.getLong("userid"), a);
            dynamics = list(seed, "dynamics");
            for (JSONObject d : dynamics) d.put("createTime", time(started - d.getLongValue("minutesAgo") * 60000));
        }

        /** A user the app names: registered here, or known to the app from an earlier run. */
        JSONObject user(long id) {
            return users.computeIfAbsent(id, k -> {
                JSONObject u = (JSONObject) seed.getJSONObject("newUser").clone();
                u.put("userid", k);
                return u;
            });
        }

        JSONObject userView(JSONObject u) {
            JSONObject v = pick(u, "userid", "nickName", "photo", "coin", "vip", "address");
            long id = u.getLongValue("userid");
            v.put("concerns", follows.stream().filter(f -> f.startsWith(id + ":")).count());
            return v;
        }

        JSONObject girl(JSONObject a) {
            return pick(a, "userid", "name", "photoUrl", "age", "height", "sign", "distance", "onlineState", "state", "anchorType");
        }

        JSONObject dynamic(JSONObject d, long user) {
            JSONObject a = anchors.getOrDefault(d.getLong("userid"), new JSONObject());
            JSONObject v = pick(d, "dynamicid", "userid", "content", "topicName", "fileType", "photoUrl", "videoUrl", "commentNum", "createTime");
            v.put("nickName", a.get("name"));
            v.put("photo", a.get("photoUrl"));
            v.put("isLike", likes.contains(user + ":" + d.get("dynamicid")) ? "Y" : "N");
            v.put("likeNum", d.getIntValue("likeNum") + likes.stream().filter(l -> l.endsWith(":" + d.get("dynamicid"))).count());
            return v;
        }

        /** A date post of an anchor, with the fields of the app's ChatPeopleEntity. */
        JSONObject appointment(JSONObject a, JSONObject p) {
            JSONObject v = pick(p, "type", "content", "time", "address", "forMoney");
            v.putAll(pick(a, "userid", "name", "photo=photoUrl", "age"));
            v.put("createTime", time(started - p.getLongValue("minutesAgo") * 60000));
            return v;
        }

        List<JSONObject> dynamics(long user, Predicate<JSONObject> which) {
            return dynamics.stream().filter(which).sorted(Comparator.comparing((JSONObject d) -> d.getString("createTime")).reversed())
                    .map(d -> dynamic(d, user)).collect(Collectors.toList());
        }

        List<JSONObject> anchors(Predicate<JSONObject> which) {
            return anchors.values().stream().filter(which).collect(Collectors.toList());
        }

        List<JSONObject> videos() {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : anchors.values()) {
                for (JSONObject v : list(a, "videos")) {
                    v.put("userid", a.get("userid"));
                    all.add(v);
                }
            }
            return all;
        }

        /** Real anchors (ids from 1000000 up) that are online, turned by one for each call of a user. */
        List<JSONObject> realOnline(JSONObject u) {
            List<JSONObject> all = anchors(a -> a.getLongValue("userid") >= 1000000 && online(a));
            if (!all.isEmpty()) Collections.rotate(all, -(u.getIntValue("fetched") % all.size()));
            u.put("fetched", u.getIntValue("fetched") + 1);
            return all.stream().map(a -> pick(a, "userid", "nickName=name", "photo=photoUrl", "state")).collect(Collectors.toList());
        }

        boolean online(JSONObject a) {
            return "在线".equals(a.get("onlineState")) || "上线".equals(a.get("onlineState"));
        }

        String upload(byte[] bytes, String name) {
            String path = "/upload/" + nextId++ + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            uploads.put(path, bytes);
            return "http://img.example" + path;
        }

        void addMessage(String from, String to, String content, String sendTime) {
            Long fromId = id(from), toId = id(to);
            boolean fromAnchor = anchors.containsKey(fromId);
            Long user = fromAnchor ? toId : fromId, friend = fromAnchor ? fromId : toId;
            messages.add(obj("senderid", fromId, "userid", user, "friendid", friend, "content", content,
                    "sendTime", sendTime != null && !sendTime.isEmpty() ? sendTime : time(System.currentTimeMillis())));
            if (user == null || friend == null) return;
            JSONObject rec = records.computeIfAbsent(user + ":" + friend, k -> obj("messageRecordId", nextId++, "userid", user, "friendid", friend, "unReadNum", 0));
            rec.put("content", content);
            rec.put("at", System.nanoTime());
            if (fromAnchor) rec.put("unReadNum", rec.getIntValue("unReadNum") + 1);
        }

        JSONObject recordView(JSONObject rec) {
            JSONObject a = anchors.getOrDefault(rec.getLong("friendid"), new JSONObject());
            JSONObject v = pick(rec, "messageRecordId", "userid", "friendid", "content", "unReadNum");
            v.put("friendName", a.get("name"));
            v.put("friendPhoto", a.get("photoUrl"));
            anchors.values().stream().filter(x -> rec.getLongValue("friendid") == x.getLongValue("realAnchorid")).findFirst()
                    .ifPresent(x -> v.put("specialPhotoUrl", x.get("photoUrl")));
            return v;
        }
    }

    /** Moves the amount the request names from the user's coins to what the user spent. */
    static void spend(String path, String amountKey) {
        route(path, r -> {
            JSONObject u = state.user(r.id("userid"));
            u.put("coin", u.getIntValue("coin") - r.n(amountKey, 0));
            u.put("spent", u.getIntValue("spent") + r.n(amountKey, 0));
            return ok(null);
        });
    }

    static void route(String path, Function<Req, Object> handler) {
        ROUTES.put(path, handler);
    }


    static {
        // 1. device, registration, settings
        route("/api/device/active", r -> ok(null));
        route("/api/user/register", r -> {
            State s = state;
            JSONObject u = s.user(s.nextUser++);
            u.putAll(r.fields("nickName", "age", "photo", "channel"));
            JSONObject v = s.userView(u);
            v.put("firstLogin", true);
            return ok(v);
        });
        route("/api/image/upload", r -> obj("code", 0, "msg", "success", "url", state.upload(r.file, r.fileName)));
        route("/api/sys/setting/list", r -> ok(state.seed.getJSONObject("settings").entrySet().stream()
                .map(e -> obj("keys", e.getKey(), "values", e.getValue())).collect(Collectors.toList())));
        route("/api/virtual/push/anchor/ids", r -> ok(state.anchors(a -> a.getBooleanValue("push")).stream()
                .map(a -> a.getString("userid")).collect(Collectors.toList())));
        // 2. anchor lists and detail
        route("/api/voice/anchor/list", r -> ok(page(state.anchors(a -> true), r.n("page", 1), r.n("pageSize", 24)).stream().map(state::girl).collect(Collectors.toList())));
        route("/api/anchor/list/by/type", r -> ok(state.anchors(a -> arr(a, "types").contains(r.s("type"))).stream()
                .map(state::girl).collect(Collectors.toList())));
        route("/api/anchor/video/list", r -> ok(state.anchors(a -> "video".equals(a.get("anchorType"))).stream()
                .map(state::girl).collect(Collectors.toList())));
        route("/api/video/select/list", r -> ok(state.videos().stream().filter(v -> v.getBooleanValue("select"))
                .map(v -> pick(v, "videoId=videoid", "userid", "videoUrl")).collect(Collectors.toList())));
        route("/api/all/video/list", r -> ok(state.videos().stream().map(v -> pick(v, "videoid", "userid", "videoUrl")).collect(Collectors.toList())));
        route("/api/anchor/detail", r -> {
            State s = state;
            JSONObject a = s.anchors.get(r.id("anchorid"));
            if (a == null) return obj("code", 1, "msg", "no such anchor");
            JSONObject d = pick(a, "userid", "nickName=name", "photo=photoUrl", "age", "height", "constellation", "personalSign=sign",
                    "state", "labelSelfEvaluation", "labelTopic", "onlineState", "anchorType", "photoUrls", "serialName", "serialDescr");
            d.put("distance", a.get("distance") + "km");
            d.put("isAttention", s.follows.contains(r.id("userid") + ":" + a.get("userid")) ? "Y" : "N");
            d.put("videoUrls", list(a, "videos").stream().map(v -> pick(v, "videoUrl", "thumbnailUrl", "isThumbnailExist")).collect(Collectors.toList()));
            s.dynamics(r.id("userid"), x -> x.getLongValue("userid") == a.getLongValue("userid")).stream().findFirst().ifPresent(x -> d.put("dynamicBean", x));
            return ok(d);
        });
        route("/api/appointment/list", r -> ok(page(state.anchors.values().stream().flatMap(a -> list(a, "appointments").stream().map(p -> state.appointment(a, p)))
                .sorted(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed()).collect(Collectors.toList()), r.n("page", 1), r.n("pageSize", 10))));
        route("/api/appointment/list/anchor", r -> {
            JSONObject a = state.anchors.getOrDefault(r.id("anchorid"), new JSONObject());
            return ok(list(a, "appointments").stream().map(p -> state.appointment(a, p)).collect(Collectors.toList()));
        });
        route("/api/anchor/dynamic/info/list", r -> ok(state.dynamics(r.id("userid"), d -> d.getLongValue("userid") == r.id("anchorId"))));
        // 3. call, presence, routing
        route("/api/anchor/online/state", r -> {
            JSONObject a = state.anchors.getOrDefault(r.id("userid"), new JSONObject());
            return obj("code", 0, "msg", "success", "onlineState", a.get("onlineState"), "rtmState", a.get("rtmState"));
        });
        route("/api/anchor/rtm/state", r -> obj("code", 0, "msg", "success", "rtmState", state.anchors.getOrDefault(r.id("userid"), new JSONObject()).get("rtmState")));
        route("/api/anchor/push/info", r -> ok(state.anchors.containsKey(r.id("userid")) ? state.girl(state.anchors.get(r.id("userid"))) : null));
        route("/api/anchor/fetch/get", r -> ok(state.realOnline(state.user(r.id("userid"))).stream().findFirst().orElse(null)));
        route("/api/anchor/fetch/chat", r -> ok(state.realOnline(state.user(r.id("userid")))));
        route("/api/voice/real/anchor", r -> {
            Long real = state.anchors.getOrDefault(r.id("virtualAnchorid"), new JSONObject()).getLong("realAnchorid");
            return ok(real == null ? null : obj("anchorid", real));
        });
        route("/api/msg/push", r -> ok(null));
        // 4. messages
        route("/api/message/add", r -> {
            state.addMessage(r.s("userid"), r.s("friendid"), r.s("content"), r.s("time"));
            return ok(null);
        });
        route("/api/message/list", r -> {
            Long user = r.id("userid"), friend = r.id("friendid");
            List<JSONObject> between = state.messages.stream().filter(m -> user.equals(m.get("userid")) && friend.equals(m.get("friendid")))
                    .map(m -> pick(m, "senderid", "content", "sendTime")).collect(Collectors.toList());
            JSONObject answer = ok(between);
            answer.put("anchorType", state.anchors.getOrDefault(friend, new JSONObject()).get("anchorType"));
            return answer;
        });
        route("/api/message/record/list", r -> ok(state.records.values().stream().filter(x -> x.getLongValue("userid") == r.id("userid"))
                .sorted(Comparator.comparing((JSONObject x) -> x.getLongValue("at")).reversed()).map(state::recordView).collect(Collectors.toList())));
        route("/api/message/record/update", r -> {
            JSONObject rec = state.records.get(r.id("userid") + ":" + r.id("friendid"));
            if (rec != null) rec.put("unReadNum", 0);
            return ok(null);
        });
        route("/api/message/record/delete", r -> {
            state.records.values().removeIf(x -> x.getLongValue("messageRecordId") == r.id("messageRecordId"));
            return ok(null);
        });
        // 5. user, coins, gifts, billing
        route("/api/user/info", r -> ok(state.userView(state.user(r.id("userid")))));
        route("/api/user/location/save", r -> {
            state.user(r.id("userid")).putAll(r.fields("lat", "lng"));
            return ok(null);
        });
        route("/api/user/address/update", r -> {
            state.user(r.id("userid")).put("address", r.s("address"));
            return ok(null);
        });
        spend("/api/user/consume/record/insert", "consumeAmount");
        route("/api/anchor/gift/insert", r -> ok(null));
        spend("/api/anchor/call/record/insert", "coin");
        route("/api/anchor/call/record/tmp/insert", r -> ok(null));
        route("/api/fee/sign", r -> {
            JSONObject u = state.user(r.id("userid"));
            String today = time(System.currentTimeMillis()).substring(0, 10);
            if (today.equals(u.get("signDay"))) return obj("code", 0, "msg", "");
            u.put("signDay", today);
            u.put("coin", u.getIntValue("coin") + state.seed.getIntValue("signCoin"));
            return obj("code", 0, "msg", "success");
        });
        route("/api/lookme/list", r -> ok(state.messages.stream().filter(m -> m.get("userid") != null && m.getLongValue("userid") == r.id("userid")
                && state.anchors.containsKey(m.getLong("senderid"))).map(m -> m.getLong("senderid")).distinct()
                .map(id -> pick(state.anchors.get(id), "userid", "nickName=name", "photo=photoUrl")).collect(Collectors.toList())));
        route("/api/user/dynamic/notice", r -> {
            String seen = state.user(r.id("userid")).getString("dynamicsSeen");
            return ok(state.dynamics.stream().anyMatch(d -> state.follows.contains(r.id("userid") + ":" + d.get("userid"))
                    && (seen == null || d.getString("createTime").compareTo(seen) > 0)));
        });
        route("/api/user/appointment/notice", r -> ok(state.anchors(a -> !arr(a, "appointments").isEmpty()).stream()
                .anyMatch(a -> state.follows.contains(r.id("userid") + ":" + a.get("userid")))));
        // 6. follows, dynamics, topics, places
        route("/api/dynamic/list", r -> {
            state.user(r.id("userid")).put("dynamicsSeen", time(System.currentTimeMillis()));
            return ok(page(state.dynamics(r.id("userid"), d -> true), r.n("page", 1), r.n("pageSize", 20)));
        });
        route("/api/dynamic/like/ok", r -> {
            state.likes.add(r.id("userid") + ":" + r.id("dynamicid"));
            return ok(null);
        });
        route("/api/topic/list", r -> ok(list(state.seed, "topics").stream().map(t -> {
            JSONObject v = pick(t, "name", "bgPic");
            v.put("count", state.dynamics.stream().filter(d -> t.get("name").equals(d.get("topicName"))).count());
            return v;
        }).collect(Collectors.toList())));
        route("/api/attention/add", r -> {
            state.follows.add(r.id("userid") + ":" + r.id("friendid"));
            return ok(null);
        });
        route("/api/attention/cancel", r -> {
            state.follows.remove(r.id("userid") + ":" + r.id("friendid"));
            return ok(null);
        });
        route("/api/item/list", r -> ok(state.seed.getJSONArray("items")));
        route("/api/serial/list", r -> ok(state.seed.getJSONArray("serials")));
        route("/api/rank/list", r -> {
            List<JSONObject> rank = list(state.seed, "rank");
            state.users.values().stream().filter(u -> u.getIntValue("spent") > 0).forEach(u -> rank.add(pick(u, "name=nickName", "photo", "consume=spent")));
            rank.sort(Comparator.comparing((JSONObject x) -> x.getIntValue("consume")).reversed());
            return ok(rank);
        });
        // 7. album and customer service
        route("/api/album/upload", r -> {
            State s = state;
            s.albums.computeIfAbsent(r.id("userid"), k -> new ArrayList<>()).add(obj("photoid", s.nextId++, "photoUrl", s.upload(r.file, r.fileName)));
            return ok(null);
        });
        route("/api/photo/list", r -> ok(state.albums.getOrDefault(r.id("userid"), new ArrayList<>())));
        route("/api/photo/delete", r -> {
            state.albums.values().forEach(l -> l.removeIf(x -> x.getLongValue("photoid") == r.id("photoid")));
            return ok(null);
        });
        route("/api/kefu/send", r -> {
            // the service's side is what is posted with sendFrom kefu; it carries the service's avatar
            JSONObject message = obj("sendFrom", r.s("sendFrom"), "content", r.s("content"), "type", r.s("type"));
            if ("kefu".equals(r.s("sendFrom"))) message.put("kfuAvatar", state.seed.getJSONObject("kefu").get("avatar"));
            state.kefu.computeIfAbsent(r.id("userid"), k -> new ArrayList<>()).add(message);
            return ok(null);
        });
        route("/api/kefu/get", r -> {
            List<JSONObject> talk = state.kefu.getOrDefault(r.id("userid"), new ArrayList<>());
            int size = r.n("pageSize", 25), end = talk.size() - (r.n("page", 1) - 1) * size;
            return ok(end <= 0 ? new ArrayList<>() : talk.subList(Math.max(0, end - size), end));
        });
        // Tencent place search: the seed places that match the keyword within the boundary, nearest first
        route("/ws/place/v1/search", r -> {
            // Only boundary, keyword, page_index and page_size are read here. The key that the
            // public Tencent place search requires is never checked, so a request without one is
            // still answered.
            Matcher m = Pattern.compile("nearby\\(([-\\d.]+),([-\\d.]+),?(\\d*)\\)").matcher(String.valueOf(r.s("boundary")));
            if (!m.find()) return obj("status", 310, "message", "boundary");
            double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
            double radius = m.group(3).isEmpty() ? 1000 : Double.parseDouble(m.group(3));
            String[] words = String.valueOf(r.s("keyword")).split("\\|");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : list(state.seed, "places")) {
                double d = PoiSearch.distance(new LatLonPoint(lat, lng), new LatLonPoint(p.getDoubleValue("lat"), p.getDoubleValue("lng")));
                boolean match = false;
                for (String w : words) match |= p.getString("title").contains(w) || p.getString("category").contains(w);
                if (match && d <= radius) {
                    found.add(obj("id", p.get("id"), "title", p.get("title"), "address", p.get("address"), "category", p.get("category"),
                            "location", pick(p, "lat", "lng"), "_distance", Math.round(d * 10) / 10.0, "ad_info", pick(p, "province", "city", "district")));
                }
            }
            found.sort(Comparator.comparing((JSONObject x) -> x.getDoubleValue("_distance")));
            JSONObject answer = obj("status", 0, "message", "query ok", "count", found.size());
            answer.put("data", page(found, r.n("page_index", 1), r.n("page_size", 10)));
            return answer;
        });
    }


    // ---------- the robot chat WebSocket ----------

    /**
     * One connection of the robot chat. Each frame the app sends picks the seed's robot records for
     * its type (those whose "match" the text holds, else those without one, for the frame's anchor),
     * and sends them as MsgRuleRecords, each "delay" seconds after the one before.
     */
    static class Robot extends WebSocketListener {
        final String user;

        Robot(String user) {
            this.user = user;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (state) {
                state.sockets.put(user, webSocket);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (state) {
                // DynamicAdapter sends a like as the bare anchor id
                JSONObject frame = text.trim().matches("\\d+") ? obj("type", "like", "anchorid", id(text)) : JSON.parseObject(text);
                String type = frame.getString("type");
                Long anchor = frame.getLong("anchorid");
                if ("init".equals(type)) {
                    JSONObject question = state.robotSent.get(frame.getLong("recordId"));
                    if (question == null) return;
                    for (JSONObject answer : list(question, "answer")) {
                        if (answer.getString("option").equals(frame.getString("option"))) {
                            send(question.getLong("anchorid"), list(answer, "msgRuleList"), answer.getIntValue("delay"));
                        }
                    }
                } else if (!"init_default".equals(type) || state.robotStarted.add(user)) {
                    String said = frame.getString("content") != null ? frame.getString("content") : String.valueOf(frame.getString("option"));
                    List<JSONObject> rules = list(state.seed.getJSONObject("robot"), type).stream()
                            .filter(t -> anchor == null || t.get("anchorid") == null || anchor.equals(t.getLong("anchorid"))).collect(Collectors.toList());
                    List<JSONObject> matched = rules.stream().filter(t -> t.get("match") != null && said.contains(t.getString("match"))).collect(Collectors.toList());
                    send(anchor, matched.isEmpty() ? rules.stream().filter(t -> t.get("match") == null).collect(Collectors.toList()) : matched,
                            frame.getIntValue("delay"));
                }
            }
        }

        void send(Long anchor, List<JSONObject> rules, int delay) {
            Long previous = null;
            for (JSONObject rule : rules) {
                delay += rule.getIntValue("delay");
                JSONObject record = new JSONObject(new LinkedHashMap<>(rule));
                record.remove("match");
                Long anchorId = anchor != null ? anchor : rule.getLong("anchorid");
                JSONObject a = state.anchors.getOrDefault(anchorId, new JSONObject());
                record.putAll(obj("id", state.nextId++, "anchorid", anchorId, "userId", id(user), "nickName", a.get("name"), "avatar", a.get("photoUrl")));
                if ("reverse".equals(record.get("type"))) record.put("reverseId", previous);
                previous = record.getLong("id");
                state.robotSent.put(previous, record);
                timer.schedule(() -> deliver(record), delay, TimeUnit.SECONDS);
            }
        }

        void deliver(JSONObject record) {
            WebSocket socket;
            synchronized (state) {
                record.put("pushTime", System.currentTimeMillis());
                socket = state.sockets.get(user);
            }
            if (socket != null) socket.send(record.toJSONString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            onFailure(webSocket, null, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (state) {
                state.sockets.remove(user, webSocket);
            }
        }
    }
}
