// Stand-in for the platform REST server and the area (site) servers, which do not run here; a test-scope server on this machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.quaralia.workarea.project.utils.QHAESUtilTwo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers, from its data file (stubs/server/data.json), the paths that the app's code calls:
 * <ul>
 * <li>platform paths ({@code /platform/...}): form or query parameters in, JSON out with "code" 1 on success and
 * "code"/"text" otherwise, as FrmModel and InitModelImpl read them;</li>
 * <li>area paths ({@code /site/...} and each area's {@code url}): a body encrypted as the app's CustomApiCall sends it
 * ({"token", "params"}), a reply {"status": {"code", "text"}, "custom": {...}} encrypted the same way, as the app's
 * client decrypts it. Values the app encrypts once more (id numbers, phones) are decrypted.</li>
 * </ul>
 * It checks passwords, issues access tokens and refuses unknown ones, makes a six-digit SMS code per request (printed
 * on the console, as the phone would receive it) that is good for one check within five minutes, and keeps what a
 * request changes for as long as it runs.
 */
public final class StandInServer {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final JsonObject data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private final Set<String> checkedDevices = new HashSet<>();
    private final Map<String, Integer> loginCounts = new ConcurrentHashMap<>();
    private volatile String lastSms;
    private final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    private volatile String lastDeviceCode;
    private final Map<String, String> deviceNumbers = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> readMessages = new ConcurrentHashMap<>();
    /** The folder of the data file: the files that the data names (applet packages) are under it. */
    private final File root;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /** Each user's collected (favourite) pages and matters, by type and identifier. */
    private final Map<String, Map<String, JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, String> qrStatus = new ConcurrentHashMap<>();
    /** Auth codes that the OAuth server issued to pages: the client and the user of each. */
    private final Map<String, String[]> authCodes = new ConcurrentHashMap<>();
    /** The OAuth server's refresh tokens (each spent once) and web sessions (JSESSIONID): the user of each. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The user each page behind the web session was last shown to. */
    private final Map<String, String> sessionViewers = new ConcurrentHashMap<>();

    private StandInServer(String json, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // the addresses of this server's own pages in the data ("{server}/web/...") take its address
        this.data = JsonParser.parseString(json.replace("{server}/", url())).getAsJsonObject();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // -- login screens: users logged in on another phone; that phone shows its device code
        if (data.has("loggedinelsewhere")) {
            for (JsonElement e : data.getAsJsonArray("loggedinelsewhere")) {
                issueToken(e.getAsString());
            }
        }
    }

    /** Starts the server on a free port of this machine with the data file at the given path. */
    public static StandInServer start(File dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new StandInServer(json, dataFile.getAbsoluteFile().getParentFile());
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The platform REST address, as the switch-environment screen stores it. */
    public String platformUrl() {
        return url() + "platform/";
    }

    /** The area-list server's address (the setting site-rest-url). */
    public String siteUrl() {
        return url() + "site/";
    }

    public String appKey() {
        return data.get("appkey").getAsString();
    }

    /** The last SMS code sent, as the person's phone shows it; null when none came. */
    public String lastSms() {
        return lastSms;
    }

    /** How often a login of the user type ("2" person, "3" company) was counted. */
    public int loginCount(String tjtype) {
        return loginCounts.getOrDefault(tjtype, 0);
    }

    /** The push token (device number) that the user's phone handed on; null when none is bound. */
    public String deviceNumber(String loginId) {
        return deviceNumbers.get(loginId);
    }

    /** Whether the user's message was marked read. */
    public boolean isRead(String loginId, String messageGuid) {
        return readMessages.getOrDefault(loginId, Set.of()).contains(messageGuid);
    }

    /** Whether the user collected the page or matter of that type and identifier. */
    public boolean isCollected(String loginId, String type, String identifier) {
        return collections.getOrDefault(loginId, Map.of()).containsKey(type + "/" + identifier);
    }

    /** The state that the phone reported for a scanned login code (its access_token); null when none came. */
    public String qrStatus(String code) {
        return qrStatus.get(code);
    }

    /** The client and the user that an auth code was issued for ({client_id, loginid}); null when none. */
    public String[] authCode(String code) {
        return authCodes.get(code);
    }

    /** The identity vendor's service address (its SDK's SERVICEURL setting). */
    public String ctidUrl() {
        return url() + "ctid";
    }

    /** The code last shown on a logged-in device (printed on the console); null when none. */
    public String lastDeviceCode() {
        return lastDeviceCode;
    }

    /** The code that the user's logged-in phone shows, with which another phone of the user is trusted; null when none. */
    public String deviceCode(String loginId) {
        return deviceCodes.get(loginId);
    }

    /** The user's guid, as the account gives it (the user's push topic is named by it). */
    public static String userGuid(String loginId) {
        return UUID.nameUUIDFromBytes(("user/" + loginId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/platform/")) {
                platform(exchange, path.substring("/platform/".length()), body);
            // -- other roots: web pages
            } else if (path.startsWith("/web/session/")) {
                sessionPage(exchange, path.substring("/web/session/".length()));
            } else if (path.startsWith("/web/")) {
                web(exchange, path.substring("/web/".length()));
            // -- other roots: applets, bundles, native pages
            } else if (path.startsWith("/applets/")) {
                bundle(exchange, path.substring("/applets/".length()));
            } else if (path.startsWith("/neui/")) {
                nativePage(exchange, path.substring("/neui/".length()));
            // -- other roots: identity, scan
            } else if (path.startsWith("/ctid/")) {
                ctid(exchange, path.substring("/ctid/".length()));
            // -- other roots: older screens and tasks
            } else {
                area(exchange, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void platform(HttpExchange exchange, String path, String body) throws IOException {
        Map<String, String> form = form(body);
        form.putAll(form(exchange.getRequestURI().getRawQuery()));
        String bearer = bearer(exchange);
        JsonObject reply;
        switch (path) {
            case "rest/oauth2/token":
                reply = token(form);
                break;
            case "rest/sms/sendcode":
                reply = sendSms(phoneOf(form.get("loginid"), form.get("phone")));
                break;
            case "rest/sms/checkcode": {
                reply = checkSms(phoneOf(form.get("loginid"), null), form.get("code"), false);
                if (code(reply) == 1) {
                    synchronized (checkedDevices) {
                        checkedDevices.add(form.get("loginid"));
                    }
                }
                break;
            }
            case "rest/user/resetpassword": {
                JsonObject user = user(form.get("loginid"));
                reply = user == null ? failed(0, text("nouser")) : checkSms(str(user, "mobile"), form.get("code"), true);
                if (code(reply) == 1) {
                    user.addProperty("password", form.get("newpwd"));
                }
                break;
            }
            case "rest/app/checkappkey":
                reply = appKey().equals(form.get("appkey")) ? ok() : failed(0, "unknown app key");
                break;
            case "user/getuserinfobyloginid": {
                // the platform's user service answers in the encrypted envelope, as the area servers do
                JsonObject user = user(str(JsonParser.parseString(form.get("params")).getAsJsonObject(), "loginid"));
                JsonObject custom = user == null ? failed(0, text("nouser")) : ok();
                if (user != null) {
                    custom.addProperty("cellphonebinding", str(user, "mobile").isEmpty() ? 0 : 1);
                    custom.addProperty("cellphone", str(user, "mobile"));
                    custom.addProperty("facebinding", faceBinding(user));
                    custom.addProperty("admin", data.getAsJsonObject("admin").get("name").getAsString());
                    custom.addProperty("adminphone", data.getAsJsonObject("admin").get("phone").getAsString());
                }
                sendEnvelope(exchange, custom);
                return;
            }
            case "rest/user/checkloginid":
                reply = checkLoginId(form.get("loginid"));
                break;
            case "rest/app/gettablist": {
                // a logged-out main screen asks without a token and gets the public tabs
                JsonObject user = bearer.isEmpty() ? null : userOfToken(bearer);
                if (!bearer.isEmpty() && user == null) {
                    reply = refused();
                } else {
                    reply = ok();
                    reply.add("tablist", data.getAsJsonObject("tabs").get(user == null ? "public" : "user"));
                }
                break;
            }
            case "appinit/getappconfig":
            case "appinit/getinitdata":
                reply = ok();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("appconfig").entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
                break;
            // -- main screen tabs, messages, search
            case "rest/portal/getportallist":
            case "rest/portal/getcardlist":
            case "rest/app/getquickstartlist": {
                // a tab's portals, a portal's cards, the quick-start entries: public ones without a token
                JsonObject user = bearer.isEmpty() ? null : userOfToken(bearer);
                if (!bearer.isEmpty() && user == null) {
                    reply = refused();
                    break;
                }
                reply = ok();
                JsonElement list = path.endsWith("getquickstartlist") ? data.get("quickstart")
                        : data.getAsJsonObject(path.endsWith("getportallist") ? "portals" : "cards")
                        .get(form.getOrDefault(path.endsWith("getportallist") ? "tabguid" : "portalguid", ""));
                JsonArray shown = new JsonArray();
                for (JsonElement e : list == null ? new JsonArray() : list.getAsJsonArray()) {
                    // an entry marked "login" is shown to a logged-in user only
                    if (user != null || !e.getAsJsonObject().has("login")) {
                        shown.add(e);
                    }
                }
                reply.add("data", shown);
                break;
            }
            case "rest/contact/search": {
                // people and units whose names hold the keyword (any case); type 0: people only, 6: units only
                if (userOfToken(bearer) == null) {
                    reply = refused();
                    break;
                }
                String keyword = form.getOrDefault("keyword", "").trim().toLowerCase();
                String type = form.getOrDefault("type", "-1");
                JsonArray users = new JsonArray();
                JsonArray ous = new JsonArray();
                synchronized (data) {
                    for (JsonElement e : keyword.isEmpty() || type.equals("6") ? new JsonArray() : data.getAsJsonArray("people")) {
                        JsonObject p = e.getAsJsonObject();
                        if (str(p, "displayname").toLowerCase().contains(keyword)) {
                            JsonObject row = new JsonObject();
                            for (String key : new String[]{"userguid", "displayname", "title", "mobile", "ouguid"}) {
                                row.addProperty(key, str(p, key));
                            }
                            users.add(row);
                        }
                    }
                    for (JsonElement e : keyword.isEmpty() || type.equals("0") ? new JsonArray() : data.getAsJsonArray("orgtree")) {
                        if (str(e.getAsJsonObject(), "ouname").toLowerCase().contains(keyword)) {
                            ous.add(e);
                        }
                    }
                }
                reply = ok();
                reply.add("userlist", users);
                reply.add("oulist", ous);
                break;
            }
            case "message/getLastMsg":
            case "message/setStatusByTypeid":
            case "message/setMsgTop":
            case "message/setMsgNoDisturb":
            case "message/deleteMsgByTypeId": {
                // the message service: the newest message of each of the user's types with its unread count, pinned
                // types first, then the newest; reading, pinning, muting (isnodisturb 1) and deleting a type
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                    break;
                }
                String loginId = str(user, "loginid");
                JsonObject params = JsonParser.parseString(form.getOrDefault("params", "{}")).getAsJsonObject();
                String typeid = str(params, "typeid");
                Set<String> read = readMessages.computeIfAbsent(loginId, k -> ConcurrentHashMap.newKeySet());
                JsonObject custom = new JsonObject();
                synchronized (data) {
                    JsonArray messages = data.getAsJsonArray("messages");
                    JsonObject tops = data.getAsJsonObject("messagetops");
                    JsonArray userTops = tops.has(loginId) ? tops.getAsJsonArray(loginId) : new JsonArray();
                    tops.add(loginId, userTops);
                    JsonObject mutes = data.getAsJsonObject("messagemuted");
                    JsonArray userMutes = mutes.has(loginId) ? mutes.getAsJsonArray(loginId) : new JsonArray();
                    mutes.add(loginId, userMutes);
                    Map<String, JsonObject> newest = new java.util.LinkedHashMap<>();
                    Map<String, Integer> unread = new HashMap<>();
                    for (java.util.Iterator<JsonElement> it = messages.iterator(); it.hasNext(); ) {
                        JsonObject m = it.next().getAsJsonObject();
                        if (!str(m, "loginid").equals(loginId)) {
                            continue;
                        }
                        String type = str(m, "typeid");
                        if (path.endsWith("deleteMsgByTypeId") && type.equals(typeid)) {
                            it.remove();
                        } else if (path.endsWith("setStatusByTypeid") && type.equals(typeid)) {
                            if (str(params, "status").equals("1")) {
                                read.add(str(m, "messageguid"));
                            } else {
                                read.remove(str(m, "messageguid"));
                            }
                        } else if (path.endsWith("getLastMsg")) {
                            if (!newest.containsKey(type) || str(m, "sendtime").compareTo(str(newest.get(type), "sendtime")) > 0) {
                                newest.put(type, m);
                            }
                            unread.merge(type, read.contains(str(m, "messageguid")) ? 0 : 1, Integer::sum);
                        }
                    }
                    if (path.endsWith("setMsgTop")) {
                        userTops.remove(new com.google.gson.JsonPrimitive(typeid));
                        if (str(params, "istop").equals("1")) {
                            userTops.add(typeid);
                        }
                    }
                    if (path.endsWith("setMsgNoDisturb")) {
                        userMutes.remove(new com.google.gson.JsonPrimitive(typeid));
                        if (str(params, "isnodisturb").equals("1")) {
                            userMutes.add(typeid);
                        }
                    }
                    java.util.List<JsonObject> list = new java.util.ArrayList<>();
                    for (JsonObject m : newest.values()) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"typeid", "typename", "messageguid", "fromusername", "sendtime"}) {
                            row.addProperty(key, str(m, key));
                        }
                        JsonObject pushinfo = new JsonObject();
                        pushinfo.addProperty("title", str(m, "title"));
                        row.add("pushinfo", pushinfo);
                        row.addProperty("tips", unread.get(str(m, "typeid")));
                        row.addProperty("istop", userTops.contains(m.get("typeid")) ? 1 : 0);
                        row.addProperty("isnodisturb", userMutes.contains(m.get("typeid")) ? 1 : 0);
                        list.add(row);
                    }
                    list.sort(java.util.Comparator.comparing((JsonObject m) -> -m.get("istop").getAsInt())
                            .thenComparing(m -> str(m, "sendtime"), java.util.Comparator.reverseOrder()));
                    JsonArray infolist = new JsonArray();
                    list.forEach(infolist::add);
                    custom.add("infolist", infolist);
                }
                sendEnvelope(exchange, custom);
                return;
            }
            case "message/getHistoryMsg":
            case "message/getHistoryMsgByStatus": {
                // one type's messages of the user, newest first, a page at a time; by status: 0 unread, 1 read
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                    break;
                }
                JsonObject params = JsonParser.parseString(form.getOrDefault("params", "{}")).getAsJsonObject();
                Set<String> read = readMessages.getOrDefault(str(user, "loginid"), Set.of());
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                synchronized (data) {
                    for (JsonElement e : data.getAsJsonArray("messages")) {
                        JsonObject m = e.getAsJsonObject();
                        int status = read.contains(str(m, "messageguid")) ? 1 : 0;
                        if (str(m, "loginid").equals(str(user, "loginid")) && str(m, "typeid").equals(str(params, "typeid"))
                                && (path.endsWith("getHistoryMsg") || str(params, "status").equals(String.valueOf(status)))) {
                            JsonObject row = m.deepCopy();
                            row.remove("loginid");
                            row.addProperty("status", status);
                            list.add(row);
                        }
                    }
                }
                list.sort(java.util.Comparator.comparing((JsonObject m) -> str(m, "sendtime")).reversed());
                int size = Math.max(1, params.get("pagesize").getAsInt());
                int from = Math.min(list.size(), (Math.max(1, params.get("currentpageindex").getAsInt()) - 1) * size);
                JsonArray infolist = new JsonArray();
                list.subList(from, Math.min(list.size(), from + size)).forEach(infolist::add);
                JsonObject custom = new JsonObject();
                custom.add("infolist", infolist);
                sendEnvelope(exchange, custom);
                return;
            }
            // -- contacts
            // the person picker's searches and group members
            case "rest/contact/searchUser":
            case "rest/contact/getGroupUserList": {
                JsonObject user = userOfToken(bearer);
                reply = user == null ? refused() : chooser(str(user, "loginid"), path.substring("rest/contact/".length()), form);
                break;
            }
            case "rest/contact/getOuAndUserList":
            case "rest/contact/getUserDetail":
            case "rest/contact/getGroupList":
            case "rest/contact/starUserAdd":
            case "rest/contact/starUserDelete":
            case "rest/contact/addOrDelUserToGroup":
            case "rest/contact/getDimensionList":
            case "rest/contact/getStarUserList":
            case "rest/contact/getChatGroupList":
            case "rest/contact/addGroup":
            case "rest/contact/renameGroup":
            case "rest/contact/deleteGroup":
            case "rest/contact/saveGroupOrder":
            case "rest/contact/synOrganization":
            case "rest/contact/getRecentUserList":
            case "rest/contact/removeRecentUser":
            case "rest/contact/createChatGroup":
            case "rest/contact/quitChatGroup": {
                JsonObject user = userOfToken(bearer);
                reply = user == null ? refused() : contact(str(user, "loginid"), path.substring("rest/contact/".length()), form);
                break;
            }
            // -- mine tab and settings
            case "rest/contact/updateuserinfo_v8":
            case "rest/contact/resetpassword_v8":
            case "rest/contact/getdefaultsecondoulist_v8":
            case "rest/contact/updatedefaultsecondou_v8": {
                // the logged-in user's password change, and the units to log in with ("loginsettings": the user's
                // units and the default one, kept when a request changes it)
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                    break;
                }
                synchronized (data) {
                    if (path.endsWith("updateuserinfo_v8")) {
                        // a field of the user's profile; the account's own keys are not the profile's to change
                        String key = form.getOrDefault("key", "");
                        boolean own = java.util.List.of("", "loginid", "password", "usertype").contains(key);
                        reply = own ? failed(0, "not a profile field") : form.getOrDefault("value", "").isEmpty()
                                ? failed(0, "empty value") : ok();
                        if (code(reply) == 1) {
                            user.addProperty(key, form.get("value"));
                        }
                        break;
                    }
                    if (path.endsWith("resetpassword_v8")) {
                        reply = form.getOrDefault("newpwd", "").isEmpty() ? failed(0, "empty password") : ok();
                        if (code(reply) == 1) {
                            user.addProperty("password", form.get("newpwd"));
                        }
                        break;
                    }
                    JsonObject setting = data.getAsJsonObject("loginsettings").getAsJsonObject(str(user, "loginid"));
                    if (setting == null) {
                        reply = failed(0, "no units");
                        break;
                    }
                    String chosen = form.getOrDefault("defaultouguid", "");
                    if (path.endsWith("updatedefaultsecondou_v8")) {
                        reply = ok();
                        if (chosen.isEmpty() || chosen.equals("null")) {
                            setting.addProperty("isopendefault", "0");
                        } else if (setting.getAsJsonArray("ous").toString().contains("\"" + chosen + "\"")) {
                            setting.addProperty("isopendefault", "1");
                            setting.addProperty("defaultouguid", chosen);
                        } else {
                            reply = failed(0, "not the user's unit");
                        }
                        break;
                    }
                    reply = ok();
                    reply.addProperty("isopendefault", str(setting, "isopendefault"));
                    JsonArray ous = new JsonArray();
                    for (JsonElement e : setting.getAsJsonArray("ous")) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        JsonObject unit = ou(str(row, "ouguid"));
                        row.addProperty("fullouname", unit == null ? "" : str(unit, "ouname"));
                        row.addProperty("isdefaultlogin", str(row, "ouguid").equals(str(setting, "defaultouguid")) ? "1" : "0");
                        ous.add(row);
                    }
                    reply.add("oulist", ous);
                }
                break;
            }
            case "rest/app/checkupdate":
                // the newest of the releases in the data; the app compares it with its own version
                reply = ok();
                reply.add("data", newestRelease());
                break;
            case "rest/user/getdevicecode": {
                // the code that this logged-in device shows, with which another device of the user is trusted
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                } else {
                    reply = ok();
                    JsonObject code = new JsonObject();
                    code.addProperty("code", deviceCodes.getOrDefault(str(user, "loginid"), ""));
                    reply.add("data", code);
                }
                break;
            }
            // -- login screens (rest/contact/resetpassword_v8: with the mine tab's paths above)
            // -- web pages
            case "rest/common/getUserAuthCode":
            case "rest/frame/getuserauthcode": {
                // the OAuth server (setting oauth-rest-url): a page's auth code for the client (data key
                // "webclients") issued to the token's user, in the envelope AuthObservables reads; refused otherwise
                JsonObject user = userOfToken(bearer);
                String clientId = str(JsonParser.parseString(form.getOrDefault("params", "{}")).getAsJsonObject(), "client_id");
                if (user == null || !data.getAsJsonObject("webclients").has(clientId)) {
                    sendEnvelope(exchange, new JsonObject(), user == null ? 401 : 400, user == null ? "the token is not valid" : "unknown client: " + clientId);
                    return;
                }
                String authCode = UUID.randomUUID().toString().replace("-", "");
                authCodes.put(authCode, new String[]{clientId, str(user, "loginid")});
                JsonObject custom = new JsonObject();
                custom.addProperty("authcode", authCode);
                sendEnvelope(exchange, custom);
                return;
            }
            // -- applets, bundles, native pages
            case "mp/getmpdetail": {
                // an applet's detail, by its id (the launcher) or its guid (appkey): version and package address
                JsonObject params = JsonParser.parseString(form.getOrDefault("params", "{}")).getAsJsonObject();
                JsonObject applet = applet(str(params, "appid"), str(params, "appkey"));
                reply = applet == null ? failed(0, "no such applet") : ok();
                if (applet != null) {
                    JsonObject custom = applet.deepCopy();
                    custom.remove("files");
                    custom.remove("cut");
                    custom.addProperty("downloadurl", url() + "applets/" + str(applet, "appid") + "/" + str(applet, "version") + ".zip");
                    reply.add("custom", custom);
                }
                break;
            }
            case "appcenter/getapplicationdetail": {
                // the applet's about page (AboutAppletViewModel): name and description of the applet with this
                // guid, with its source, class and filing number from the data key "appletabout"
                JsonObject params = JsonParser.parseString(form.getOrDefault("params", "{}")).getAsJsonObject();
                String guid = str(params, "applicationguid");
                JsonObject applet = guid.isEmpty() ? null : applet("", guid);
                reply = applet == null ? failed(0, "no such application") : ok();
                if (applet != null) {
                    JsonObject custom = data.getAsJsonObject("appletabout").has(guid)
                            ? data.getAsJsonObject("appletabout").getAsJsonObject(guid).deepCopy() : new JsonObject();
                    custom.addProperty("applicationname", str(applet, "name"));
                    custom.addProperty("applicationdesc", str(applet, "desc"));
                    custom.addProperty("appkey", guid);
                    reply.add("custom", custom);
                }
                break;
            }
            // -- identity, scan
            // -- older screens and tasks
            // -- push
            case "message/setStatusByMessageguid": {
                // the platform's message service marks the user's pushed message read (ServerMessageOperation)
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                    break;
                }
                JsonObject params = JsonParser.parseString(form.get("params")).getAsJsonObject();
                readMessages.computeIfAbsent(str(user, "loginid"), k -> ConcurrentHashMap.newKeySet())
                        .add(str(params, "messageguid"));
                sendEnvelope(exchange, ok());
                return;
            }
            default: {
                JsonObject user = userOfToken(bearer);
                if (user == null) {
                    reply = refused();
                } else if (path.equals("rest/user/getuserinfo")) {
                    reply = profile(user);
                } else if (path.equals("rest/user/checkuser") || path.equals("rest/oauth2/checktoken")) {
                    reply = ok();
                } else {
                    send(exchange, 404, "application/json", "{\"code\":404,\"text\":\"no such path\"}");
                    return;
                }
            }
        }
        send(exchange, code(reply) == 401 ? 401 : 200, "application/json", reply.toString());
    }

    private void area(HttpExchange exchange, String path, String body) throws IOException {
        // -- push
        if (path.endsWith("/qhframe/updateDeviceNum")) {
            // the area's message push service binds the phone's push token to the user ("clean" unbinds it), as
            // QSBRxMessagePushApiCall sends it: a plain form {"username", "channelid", "devicenumber"}
            JsonObject params = JsonParser.parseString(form(body).get("params")).getAsJsonObject();
            JsonObject user = userOfToken(bearer(exchange));
            String loginId = str(params, "username");
            if (user == null || !str(user, "loginid").equals(loginId)) {
                sendEnvelope(exchange, failed(0, "token invalid"));
                return;
            }
            String number = str(params, "devicenumber");
            if (number.isEmpty() || "clean".equals(number)) {
                deviceNumbers.remove(loginId);
            } else {
                deviceNumbers.put(loginId, number);
            }
            System.out.println("[stand-in server] push token of " + loginId + ": " + deviceNumbers.get(loginId));
            sendEnvelope(exchange, ok());
            return;
        }
        JsonObject request = JsonParser.parseString(decrypt(QHAESUtilTwo.key, QHAESUtilTwo.iv, body)).getAsJsonObject();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : request;
        String name = path.substring(path.indexOf('/', 1) + 1);
        JsonObject user = userOfToken(bearer(exchange));
        JsonObject custom;
        if (name.endsWith("qhzwdtArea/getSubAreaList")) {
            custom = subAreas(str(params, "areacode"), str(params, "arealevel"));
        } else if (name.endsWith("qhzwdtRegister/checkUserExist")) {
            JsonObject found = user(plain(str(params, "userCheck")));
            boolean ofType = found != null && typeCode(found).equals(str(params, "type"));
            custom = ofType ? ok() : failed(2, text("nouser"));
        } else if (name.endsWith("zwdtQhAppLogin/appisloginbyup")) {
            JsonObject found = user(plain(str(params, "username")));
            custom = found != null && str(found, "password").equals(plain(str(params, "password")))
                    ? ok() : failed(0, text("badpassword"));
        } else if (name.endsWith("qhzwdtUserSeting/private/getAccountInfo")) {
            custom = user == null ? failed(0, "token invalid") : account(user);
        } else if (name.endsWith("zwdtQhFace/getUserInfo")) {
            JsonObject found = user(plain(str(params, "idnum")));
            custom = found == null ? failed(0, text("nouser")) : details(found);
        } else if (name.endsWith("zwdtQhAppTjNum/addAppTjnum")) {
            loginCounts.merge(str(params, "tjtype"), 1, Integer::sum);
            custom = ok();
        } else if (name.endsWith("zwdtQhRegister/sendCode")) {
            custom = sendSms(plain(str(params, "mobile")));
        } else if (name.endsWith("zwdtQhRegister/checkCode")) {
            custom = checkSms(plain(str(params, "mobile")), str(params, "code"), true);
        } else if (name.endsWith("qhloginbyapp/qhapploginbymobile") || name.endsWith("qhloginbyapp/sendmobileCode")) {
            // the number check comes before the send: only the send makes a code
            String phone = plain(str(params, "userMobile"));
            custom = userOfPhone(phone) == null ? failed(0, text("nophone"))
                    : name.endsWith("sendmobileCode") ? sendSms(phone) : ok();
        } else if (name.endsWith("qhloginbyapp/checkmobileCode")) {
            String phone = plain(str(params, "userMobile"));
            custom = checkSms(phone, str(params, "code"), true);
            if (code(custom) == 1) {
                custom = issueToken(str(userOfPhone(phone), "loginid"));
            }
        } else if (name.endsWith("qhloginbyapp/getrealname")) {
            JsonObject found = user(plain(str(params, "idnumber")));
            if (found == null) {
                custom = failed(0, text("nouser"));
            } else {
                custom = ok();
                custom.addProperty("username", str(found, "clinetname"));
            }
        } else if (name.endsWith("qhloginbyapp/qhalipayfacelogin")) {
            // a face check of the payment app is set up for a known person of that name; the app hands it to that
            // app's SDK
            JsonObject found = user(plain(str(params, "idnumber")));
            if (found == null || !str(found, "clinetname").equals(str(params, "username"))) {
                custom = failed(0, text("nouser"));
            } else {
                custom = ok();
                String certifyId = UUID.randomUUID().toString().replace("-", "");
                custom.addProperty("certifyId", certifyId);
                custom.addProperty("certifyUrl", url() + "face/" + certifyId);
            }
        // -- main screen tabs, messages, search
        } else if (name.endsWith("appBmfw/getRotationChart")) {
            custom = ok();
            custom.add("rotationList", data.get("rotation"));
        // -- contacts
        // -- mine tab and settings
        // -- login screens
        // -- web pages
        } else if (name.endsWith("qhdzsbk/gettoken")) {
            // the social-security card's sign of the logged-in user's own card, which the card SDK's page is opened with
            if (user == null || !str(user, "loginid").equals(str(params, "Idnumber"))) {
                custom = failed(0, user == null ? "token invalid" : text("nouser"));
            } else {
                custom = ok();
                custom.addProperty("sign", "signNo=" + UUID.randomUUID().toString().replace("-", ""));
            }
        } else if (name.contains("qhappzwdtCollection/private/")) {
            // a page's collect (favourite) button: whether the user collected it, collect, and take it back
            custom = user == null ? failed(0, "token invalid")
                    : collection(str(user, "loginid"), name.substring(name.lastIndexOf('/') + 1), params);
        // -- applets, bundles, native pages
        // -- identity, scan
        } else if (name.endsWith("qhauthbyfacenew/changestatus")) {
            // the web login (or declaration) that a scanned code stands for: the phone reports the code's state
            // (2 the same user scanned it, 1 confirmed by the face check, 0 refused), which the web page polls
            if (user == null) {
                custom = failed(0, "token invalid");
            } else {
                qrStatus.put(str(params, "access_token"), str(params, "status"));
                System.out.println("[stand-in server] scanned code of " + str(user, "loginid") + ": status " + str(params, "status"));
                custom = ok();
            }
        // -- older screens and tasks
        } else {
            send(exchange, 404, "text/plain", "no such path");
            return;
        }
        sendEnvelope(exchange, custom);
    }

    /**
     * A web page (data key "webpages": its title and body) or a file to download (key "webfiles", under files/), as
     * the page container and the io bridge fetch them; anything else is not found.
     */
    private void web(HttpExchange exchange, String name) throws IOException {
        JsonObject files = data.getAsJsonObject("webfiles");
        JsonObject pages = data.getAsJsonObject("webpages");
        if (name.startsWith("files/") && files.has(name.substring("files/".length()))) {
            send(exchange, 200, "application/octet-stream", files.get(name.substring("files/".length())).getAsString());
        } else if (pages.has(name)) {
            JsonObject page = pages.getAsJsonObject(name);
            send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>" + str(page, "title") + "</title></head><body>"
                    + str(page, "body") + "</body></html>");
        } else {
            send(exchange, 404, "text/html", "<html><head><title>404 Not Found</title></head><body>Not Found</body></html>");
        }
    }

    /** A refresh grant: a new token for the refresh token's user (the old refresh token is spent), with a web session. */
    private JsonObject refresh(String refreshToken) {
        String loginId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (loginId == null) {
            return failed(0, "invalid refresh_token");
        }
        JsonObject reply = issueToken(loginId);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, loginId);
        reply.addProperty("jsessionid", session);
        return reply;
    }

    /**
     * A page behind the OAuth server's web session (data key "sessionpages"): shown with a session's cookie
     * (JSESSIONID, as the app sets it from its token), else redirected (302) to the OAuth login.
     */
    private void sessionPage(HttpExchange exchange, String name) throws IOException {
        JsonObject page = data.getAsJsonObject("sessionpages").getAsJsonObject(name);
        if (page == null) {
            send(exchange, 404, "text/html", "<html><head><title>404 Not Found</title></head><body>Not Found</body></html>");
            return;
        }
        String user = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : (cookies == null ? "" : cookies).split(";")) {
            if (cookie.trim().startsWith("JSESSIONID=")) {
                user = sessions.get(cookie.trim().substring("JSESSIONID=".length()));
            }
        }
        if (user == null) {
            exchange.getResponseHeaders().set("Location", platformUrl() + "login/oauth2login?redirect_uri="
                    + java.net.URLEncoder.encode(url() + "web/session/" + name, StandardCharsets.UTF_8));
            send(exchange, 302, "text/html", "");
            return;
        }
        sessionViewers.put(name, user);
        send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>" + str(page, "title") + "</title></head><body>"
                + str(page, "body") + "</body></html>");
    }

    /** The user a page behind the web session was last shown to, or null. */
    public String sessionViewer(String name) {
        return sessionViewers.get(name);
    }

    /** The user's collections, as CustomApiCall asks: isCollection, collectionTaskOrServer, deleteCollectionByClientId. */
    private JsonObject collection(String loginId, String method, JsonObject params) {
        Map<String, JsonObject> mine = collections.computeIfAbsent(loginId, k -> new ConcurrentHashMap<>());
        String key = str(params, "clienttype") + "/" + str(params, "clientidentifier");
        if (str(params, "clientidentifier").isEmpty()) {
            return failed(0, "clientidentifier is required");
        }
        JsonObject reply = ok();
        switch (method) {
            case "isCollection":
                reply.addProperty("iscollection", mine.containsKey(key) ? "1" : "0");
                return reply;
            case "collectionTaskOrServer":
                mine.put(key, params);
                return reply;
            case "deleteCollectionByClientId":
                return mine.remove(key) != null ? reply : failed(0, "not collected");
            default:
                return failed(0, "no such method");
        }
    }

    /**
     * The identity (CTID) vendor's service, as its SDK's HttpUtil reads it: {"status": "200", "data": {"cert": ...}}
     * with the service's certificate (base64 DER) from the data, which the app checks against the vendor's CA bundle.
     */
    private void ctid(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("idsctid/v3/sdk/cert/getAppCert")) {
            send(exchange, 404, "text/plain", "no such path");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "200");
        JsonObject cert = new JsonObject();
        cert.addProperty("cert", data.getAsJsonObject("ctid").get("appcert").getAsString());
        reply.add("data", cert);
        send(exchange, 200, "application/json", reply.toString());
    }

    /** {"status": {"code": 200}, "custom": ...}, encrypted as the app's client decrypts it. */
    private void sendEnvelope(HttpExchange exchange, JsonObject custom) throws IOException {
        sendEnvelope(exchange, custom, 200, "");
    }

    /** The envelope with another status (a refusal: its code and text). */
    private void sendEnvelope(HttpExchange exchange, JsonObject custom, int code, String text) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", text);
        reply.add("status", status);
        reply.add("custom", custom);
        send(exchange, 200, "text/plain", encrypt(QHAESUtilTwo.key, QHAESUtilTwo.iv, reply.toString()));
    }

    // ---------------------------------------------------------------- the work

    private JsonObject token(Map<String, String> form) {
        if (!appKey().equals(form.get("client_id"))) {
            return failed(0, "unknown client");
        }
        if ("refresh_token".equals(form.get("grant_type"))) {
            return refresh(form.get("refresh_token"));
        }
        if ("devicecode".equals(form.get("grant_type"))) {
            // the code that a device the user is logged in on shows; this device is trusted from then on
            String loginId = form.get("loginid");
            String shown = deviceCodes.get(loginId == null ? "" : loginId);
            if (shown == null || !shown.equals(form.get("code"))) {
                return failed(0, text("badcode"));
            }
            synchronized (checkedDevices) {
                checkedDevices.add(loginId);
            }
            return issueToken(loginId);
        }
        if ("sms".equals(form.get("grant_type"))) {
            String phone = phoneOf(form.get("loginid"), form.get("phone"));
            JsonObject checked = checkSms(phone, form.get("code"), true);
            JsonObject user = userOfPhone(phone);
            if (code(checked) != 1 || user == null) {
                return code(checked) != 1 ? checked : failed(0, "unknown phone");
            }
            synchronized (checkedDevices) {
                // an SMS check on this device makes it a known one
                checkedDevices.add(str(user, "loginid"));
            }
            return issueToken(str(user, "loginid"));
        }
        JsonObject user = user(form.get("username"));
        if (user == null || !str(user, "password").equals(form.get("password"))) {
            return failed(0, text("badpassword"));
        }
        synchronized (checkedDevices) {
            // a user whose data asks for a device check logs in by password only after an SMS check on this device
            if (user.has("checkdevice") && user.get("checkdevice").getAsBoolean() && !checkedDevices.contains(str(user, "loginid"))) {
                return failed(1001, "new device");
            }
        }
        return issueToken(str(user, "loginid"));
    }

    private JsonObject issueToken(String loginId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, loginId);
        // a logged-in device shows a code with which another device of the user can be trusted
        String deviceCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        deviceCodes.put(loginId, deviceCode);
        lastDeviceCode = deviceCode;
        System.out.println("[stand-in server] device code shown on " + loginId + "'s logged-in device: " + deviceCode);
        JsonObject reply = ok();
        reply.addProperty("access_token", token);
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, loginId);
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 7200);
        return reply;
    }

    private JsonObject checkLoginId(String loginId) {
        JsonObject user = user(loginId);
        if (user == null) {
            return failed(0, text("nouser"));
        }
        JsonObject reply = ok();
        boolean newDevice;
        synchronized (checkedDevices) {
            newDevice = user.has("checkdevice") && user.get("checkdevice").getAsBoolean() && !checkedDevices.contains(loginId);
        }
        reply.addProperty("isnewdevice", newDevice);
        reply.addProperty("isphone", !str(user, "mobile").isEmpty());
        reply.addProperty("isface", faceBinding(user) == 1);
        reply.addProperty("phone", str(user, "mobile"));
        return reply;
    }

    private JsonObject sendSms(String phone) {
        if (phone == null || phone.isEmpty()) {
            return failed(0, text("nophone"));
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        lastSms = code;
        System.out.println("[stand-in server] SMS to " + phone + ": your code is " + code);
        return ok();
    }

    /** Checks the code sent to the phone; a code that is used up (consume) is good for no other check. */
    private JsonObject checkSms(String phone, String code, boolean consume) {
        String[] sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return failed(0, text("nocode"));
        }
        if (!sent[0].equals(code)) {
            return failed(0, text("badcode"));
        }
        if (consume) {
            smsCodes.remove(phone);
        }
        return ok();
    }

    private JsonObject subAreas(String areacode, String level) {
        JsonObject root = data.getAsJsonObject("areas");
        // level "1": the area with its sub-areas; "2": the area that holds it, with its sub-areas
        JsonObject found = "2".equals(level) ? parentOf(root, areacode) : find(root, areacode);
        JsonObject reply = ok();
        if (found != null) {
            reply.add("Arealist", withUrls(found.deepCopy()));
        }
        return reply;
    }

    private JsonObject withUrls(JsonObject area) {
        if (area.has("url") && !str(area, "url").isEmpty()) {
            area.addProperty("url", url() + str(area, "url"));
        }
        if (area.has("subArealist")) {
            for (JsonElement child : area.getAsJsonArray("subArealist")) {
                withUrls(child.getAsJsonObject());
            }
        }
        return area;
    }

    private JsonObject find(JsonObject area, String code) {
        if (str(area, "areacode").equals(code)) {
            return area;
        }
        for (JsonElement child : children(area)) {
            JsonObject found = find(child.getAsJsonObject(), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject parentOf(JsonObject area, String code) {
        for (JsonElement child : children(area)) {
            if (str(child.getAsJsonObject(), "areacode").equals(code)) {
                return area;
            }
            JsonObject found = parentOf(child.getAsJsonObject(), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonArray children(JsonObject area) {
        return area.has("subArealist") ? area.getAsJsonArray("subArealist") : new JsonArray();
    }

    /** The account of the logged-in user, as the area server's user settings give it. */
    private JsonObject account(JsonObject user) {
        JsonObject reply = ok();
        reply.addProperty("idnum", str(user, "loginid"));
        reply.addProperty("userguid", userGuid(str(user, "loginid")));
        reply.addProperty("type", str(user, "usertype"));
        reply.addProperty("mobile", str(user, "mobile"));
        if (user.has("legal")) {
            JsonObject info = new JsonObject();
            info.add("data", user.get("legal"));
            reply.addProperty("userinfo", info.toString());
        }
        return reply;
    }

    /** The user's details, as the area server's identity records give them. */
    private JsonObject details(JsonObject user) {
        JsonObject reply = ok();
        for (String key : new String[]{"clinetname", "idcardpic", "profilepicurl", "mobile"}) {
            reply.addProperty(key, str(user, key));
        }
        return reply;
    }

    /** The platform's profile of the user. */
    private JsonObject profile(JsonObject user) {
        JsonObject reply = ok();
        reply.addProperty("loginid", str(user, "loginid"));
        reply.addProperty("displayname", str(user, "clinetname"));
        reply.addProperty("mobile", str(user, "mobile"));
        reply.addProperty("type", str(user, "usertype"));
        reply.addProperty("photourl", str(user, "profilepicurl"));
        reply.addProperty("complexpassword", data.getAsJsonObject("passwordrule").get("regex").getAsString());
        reply.addProperty("complexpasswordmsg", data.getAsJsonObject("passwordrule").get("text").getAsString());
        return reply;
    }

    private String typeCode(JsonObject user) {
        // the login screen asks "2" for a person and "3" for a company
        return "L".equals(str(user, "usertype")) ? "3" : "2";
    }

    /** The release of the app with the highest version (dotted numbers, compared part by part). */
    private JsonObject newestRelease() {
        JsonObject newest = null;
        for (JsonElement e : data.getAsJsonArray("appreleases")) {
            if (newest == null || compareVersions(str(e.getAsJsonObject(), "version"), str(newest, "version")) > 0) {
                newest = e.getAsJsonObject();
            }
        }
        if (newest == null) {
            return new JsonObject();
        }
        JsonObject release = newest.deepCopy();
        release.addProperty("downloadurl", url() + str(newest, "downloadurl"));
        return release;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- data look-ups

    private JsonObject user(String loginId) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "loginid").equals(loginId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the user has bound a face (1) or not (0), as the user's data holds it under "facebinding". */
    private static int faceBinding(JsonObject user) {
        return user.has("facebinding") ? user.get("facebinding").getAsInt() : 0;
    }

    private JsonObject userOfPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "mobile").equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userOfToken(String token) {
        String loginId = token == null ? null : tokens.get(token);
        return loginId == null ? null : user(loginId);
    }

    /** The phone given, or the login id's phone when none is given. */
    private String phoneOf(String loginId, String phone) {
        if (phone != null && !phone.isEmpty()) {
            return phone;
        }
        JsonObject user = user(loginId);
        return user == null ? null : str(user, "mobile");
    }

    // ---------------------------------------------------------------- protocol

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null ? "" : header.replaceFirst("^Bearer\\s*", "").trim();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty() || !text.contains("=")) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A value the app sent encrypted with its field key, or the value itself when it is plain. */
    private static String plain(String value) {
        try {
            return decrypt(QHAESUtil.key, QHAESUtil.iv, value);
        } catch (RuntimeException e) {
            return value;
        }
    }

    private static String decrypt(String key, String iv, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not encrypted with the key", e);
        }
    }

    private static String encrypt(String key, String iv, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(String key) {
        return data.getAsJsonObject("texts").get(key).getAsString();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        return reply;
    }

    private static JsonObject failed(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("text", text);
        return reply;
    }

    private static JsonObject refused() {
        return failed(401, "the token is not valid; log in again");
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // a HEAD answer carries the length that the GET's body has (the JDK's server leaves it out of a HEAD answer;
            // a downloader that asks for the length first, okdownload, takes a download without one as chunked)
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- contacts

    /**
     * The address book, as the contact provider's methods ask it of the logged-in user (loginId): people of the org
     * tree ("orgtree", "people"), the user's own groups ("contactgroups", kept per owner) and common contacts
     * ("contactstars", per owner). What a request changes is kept.
     */
    private JsonObject contact(String loginId, String method, Map<String, String> form) {
        synchronized (data) {
            switch (method) {
                case "getOuAndUserList": {
                    // the units right under the one asked for ("" is the root), and its people
                    String ouguid = form.getOrDefault("ouguid", "");
                    JsonArray ous = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("orgtree")) {
                        if (str(e.getAsJsonObject(), "parentguid").equals(ouguid)) {
                            ous.add(e);
                        }
                    }
                    JsonArray users = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("people")) {
                        if (!ouguid.isEmpty() && str(e.getAsJsonObject(), "ouguid").equals(ouguid)) {
                            JsonObject row = new JsonObject();
                            for (String key : new String[]{"userguid", "displayname", "title", "ouguid"}) {
                                row.addProperty(key, str(e.getAsJsonObject(), key));
                            }
                            users.add(row);
                        }
                    }
                    JsonObject reply = ok();
                    reply.add("oulist", ous);
                    reply.add("userlist", users);
                    return reply;
                }
                case "getUserDetail": {
                    JsonObject person = person(form.get("userguid"));
                    if (person == null) {
                        return failed(0, "no such person");
                    }
                    JsonObject reply = ok();
                    for (String key : new String[]{"userguid", "displayname", "mobile", "email"}) {
                        reply.addProperty(key, str(person, key));
                    }
                    reply.addProperty("isstar", stars(loginId).contains(person.get("userguid")) ? "1" : "0");
                    // the people the user opened last, newest first
                    JsonArray recents = recents(loginId);
                    recents.remove(person.get("userguid"));
                    JsonArray reordered = new JsonArray();
                    reordered.add(person.get("userguid"));
                    reordered.addAll(recents);
                    while (reordered.size() > 10) {
                        reordered.remove(reordered.size() - 1);
                    }
                    data.getAsJsonObject("contactrecents").add(loginId, reordered);
                    JsonObject ou = ou(str(person, "ouguid"));
                    JsonObject work = new JsonObject();
                    work.addProperty("baseouname", str(ou(""), "ouname"));
                    work.addProperty("ouname", str(ou, "ouname"));
                    for (String key : new String[]{"title", "officetel", "fax", "officeaddress"}) {
                        work.addProperty(key, str(person, key));
                    }
                    JsonArray works = new JsonArray();
                    works.add(work);
                    reply.add("workinfo", works);
                    StringBuilder names = new StringBuilder();
                    for (JsonObject group : groups(loginId)) {
                        if (group.getAsJsonArray("members").contains(person.get("userguid"))) {
                            names.append(names.length() == 0 ? "" : ",").append(str(group, "groupname"));
                        }
                    }
                    JsonObject groupList = new JsonObject();
                    groupList.addProperty("groupnames", names.toString());
                    reply.add("grouplist", groupList);
                    return reply;
                }
                case "getGroupList": {
                    String keyword = form.getOrDefault("keyword", "");
                    JsonArray list = new JsonArray();
                    for (JsonObject group : groups(loginId)) {
                        if (str(group, "groupname").contains(keyword)) {
                            JsonObject row = new JsonObject();
                            row.addProperty("groupguid", str(group, "groupguid"));
                            row.addProperty("groupname", str(group, "groupname"));
                            row.addProperty("membercount", group.getAsJsonArray("members").size());
                            list.add(row);
                        }
                    }
                    JsonObject reply = ok();
                    reply.add("grouplist", list);
                    return reply;
                }
                case "starUserAdd":
                case "starUserDelete": {
                    JsonObject person = person(form.get("objectguid"));
                    if (person == null) {
                        return failed(0, "no such person");
                    }
                    JsonArray stars = stars(loginId);
                    stars.remove(person.get("userguid"));
                    if (method.equals("starUserAdd")) {
                        stars.add(person.get("userguid"));
                    }
                    return ok();
                }
                case "addOrDelUserToGroup": {
                    JsonObject group = group(loginId, form.get("selectactivegroupguid"));
                    JsonObject person = person(form.get("userguid"));
                    if (group == null || person == null) {
                        return failed(0, group == null ? "no such group" : "no such person");
                    }
                    // a member is taken out, anyone else is added
                    JsonArray members = group.getAsJsonArray("members");
                    if (!members.remove(person.get("userguid"))) {
                        members.add(person.get("userguid"));
                    }
                    return ok();
                }
                case "getDimensionList": {
                    // each dimension of the address book with its top units
                    JsonArray list = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("contactdimensions")) {
                        JsonObject dimension = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        row.addProperty("dimensiongguid", str(dimension, "dimensionguid"));
                        row.addProperty("title", str(dimension, "title"));
                        JsonArray ous = new JsonArray();
                        for (JsonElement guid : dimension.getAsJsonArray("ouguids")) {
                            JsonObject ou = ou(guid.getAsString());
                            if (ou != null) {
                                ous.add(ou);
                            }
                        }
                        row.add("oulists", ous);
                        list.add(row);
                    }
                    JsonObject reply = ok();
                    reply.add("dimensionlist", list);
                    return reply;
                }
                case "getStarUserList": {
                    // the user's common contacts, one page (from 0) of the size asked for
                    int size = Math.max(1, Integer.parseInt(form.getOrDefault("pagesize", "10")));
                    int from = Integer.parseInt(form.getOrDefault("currentpageindex", "0")) * size;
                    JsonArray stars = stars(loginId);
                    JsonArray users = new JsonArray();
                    for (int i = from; i < Math.min(stars.size(), from + size); i++) {
                        JsonObject person = person(stars.get(i).getAsString());
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"userguid", "displayname", "mobile"}) {
                            row.addProperty(key, str(person, key));
                        }
                        row.addProperty("sequenceid", str(person, "userguid"));
                        row.addProperty("ouname", str(ou(str(person, "ouguid")), "ouname"));
                        users.add(row);
                    }
                    JsonObject reply = ok();
                    reply.add("userlist", users);
                    return reply;
                }
                case "getChatGroupList": {
                    // the chat groups the user owns, and those they are a member of
                    JsonArray manage = new JsonArray();
                    JsonArray join = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("chatgroups")) {
                        JsonObject group = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        row.addProperty("groupguid", str(group, "groupguid"));
                        row.addProperty("groupname", str(group, "groupname"));
                        row.addProperty("membercount", group.getAsJsonArray("members").size());
                        if (str(group, "owner").equals(loginId)) {
                            manage.add(row);
                        } else if (group.getAsJsonArray("members").contains(new JsonPrimitive(loginId))) {
                            join.add(row);
                        }
                    }
                    JsonObject reply = ok();
                    reply.add("managelist", manage);
                    reply.add("joinlist", join);
                    return reply;
                }
                case "synOrganization": {
                    // the whole org tree with everyone in it, for the phone to keep
                    JsonArray users = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("people")) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"userguid", "displayname", "title", "ouguid"}) {
                            row.addProperty(key, str(e.getAsJsonObject(), key));
                        }
                        users.add(row);
                    }
                    JsonObject reply = ok();
                    reply.add("oulist", data.getAsJsonArray("orgtree").deepCopy());
                    reply.add("userlist", users);
                    return reply;
                }
                case "getRecentUserList": {
                    JsonArray users = new JsonArray();
                    for (JsonElement guid : recents(loginId)) {
                        JsonObject person = person(guid.getAsString());
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"userguid", "displayname", "title", "ouguid"}) {
                            row.addProperty(key, str(person, key));
                        }
                        users.add(row);
                    }
                    JsonObject reply = ok();
                    reply.add("userlist", users);
                    return reply;
                }
                case "removeRecentUser": {
                    if (!recents(loginId).remove(new JsonPrimitive(form.getOrDefault("userguid", "")))) {
                        return failed(0, "no such recent contact");
                    }
                    return ok();
                }
                case "createChatGroup": {
                    String name = form.getOrDefault("groupname", "").trim();
                    if (name.isEmpty()) {
                        return failed(0, "The group needs a name");
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("groupguid", "cg-" + UUID.randomUUID());
                    group.addProperty("groupname", name);
                    group.addProperty("owner", loginId);
                    JsonArray members = new JsonArray();
                    members.add(loginId);
                    group.add("members", members);
                    data.getAsJsonArray("chatgroups").add(group);
                    return ok();
                }
                case "quitChatGroup": {
                    // the one who manages a group dissolves it; a member leaves it
                    JsonArray all = data.getAsJsonArray("chatgroups");
                    for (JsonElement e : all) {
                        JsonObject group = e.getAsJsonObject();
                        if (str(group, "groupguid").equals(form.get("groupguid"))) {
                            if (str(group, "owner").equals(loginId)) {
                                all.remove(e);
                                return ok();
                            }
                            if (group.getAsJsonArray("members").remove(new JsonPrimitive(loginId))) {
                                return ok();
                            }
                        }
                    }
                    return failed(0, "no such group");
                }
                case "addGroup":
                case "renameGroup": {
                    // a group's name may not be empty nor the name of another of the user's groups
                    String name = form.getOrDefault("groupname", "").trim();
                    JsonObject group = method.equals("addGroup") ? new JsonObject() : group(loginId, form.get("groupguid"));
                    if (group == null) {
                        return failed(0, "no such group");
                    }
                    if (name.isEmpty()) {
                        return failed(0, "The group needs a name");
                    }
                    for (JsonObject other : groups(loginId)) {
                        if (other != group && str(other, "groupname").equals(name)) {
                            return failed(0, "A group of that name exists");
                        }
                    }
                    group.addProperty("groupname", name);
                    if (method.equals("addGroup")) {
                        group.addProperty("groupguid", "g-" + UUID.randomUUID());
                        group.addProperty("owner", loginId);
                        group.add("members", new JsonArray());
                        data.getAsJsonArray("contactgroups").add(group);
                    }
                    JsonObject reply = ok();
                    reply.addProperty("groupguid", str(group, "groupguid"));
                    return reply;
                }
                case "deleteGroup": {
                    JsonObject group = group(loginId, form.get("groupguid"));
                    if (group == null) {
                        return failed(0, "no such group");
                    }
                    data.getAsJsonArray("contactgroups").remove(group);
                    return ok();
                }
                case "saveGroupOrder": {
                    // the user's groups in the order given, before everyone else's
                    java.util.List<JsonObject> ordered = new java.util.ArrayList<>();
                    for (String guid : form.getOrDefault("groupguids", "").split(",")) {
                        JsonObject group = group(loginId, guid);
                        if (group == null) {
                            return failed(0, "no such group");
                        }
                        ordered.add(group);
                    }
                    if (ordered.size() != groups(loginId).size()) {
                        return failed(0, "the order must name each group once");
                    }
                    JsonArray all = data.getAsJsonArray("contactgroups");
                    for (JsonObject group : ordered) {
                        all.remove(group);
                    }
                    JsonArray reordered = new JsonArray();
                    ordered.forEach(reordered::add);
                    reordered.addAll(all);
                    data.add("contactgroups", reordered);
                    return ok();
                }
                default:
                    return failed(0, "no such method");
            }
        }
    }

    /**
     * What the person picker asks: the people whose name holds a keyword (an empty one is refused), or the members of
     * one of the user's groups; each as a "userlist" of people rows.
     */
    private JsonObject chooser(String loginId, String method, Map<String, String> form) {
        synchronized (data) {
            java.util.List<JsonElement> found = new java.util.ArrayList<>();
            if (method.equals("searchUser")) {
                String keyword = form.getOrDefault("keyword", "").trim().toLowerCase(java.util.Locale.ROOT);
                if (keyword.isEmpty()) {
                    return failed(0, "no keyword");
                }
                for (JsonElement e : data.getAsJsonArray("people")) {
                    if (str(e.getAsJsonObject(), "displayname").toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                        found.add(e.getAsJsonObject().get("userguid"));
                    }
                }
            } else {
                JsonObject group = group(loginId, form.get("groupguid"));
                if (group == null) {
                    return failed(0, "no such group");
                }
                group.getAsJsonArray("members").forEach(found::add);
            }
            JsonArray users = new JsonArray();
            for (JsonElement guid : found) {
                JsonObject person = person(guid.getAsString());
                if (person != null) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"userguid", "displayname", "title", "ouguid"}) {
                        row.addProperty(key, str(person, key));
                    }
                    row.addProperty("ouname", str(ou(str(person, "ouguid")), "ouname"));
                    users.add(row);
                }
            }
            JsonObject reply = ok();
            reply.add("userlist", users);
            return reply;
        }
    }

    private JsonObject person(String userguid) {
        for (JsonElement e : data.getAsJsonArray("people")) {
            if (str(e.getAsJsonObject(), "userguid").equals(userguid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The unit of that guid; "" is the root of the org tree. */
    private JsonObject ou(String ouguid) {
        for (JsonElement e : data.getAsJsonArray("orgtree")) {
            if (str(e.getAsJsonObject(), ouguid.isEmpty() ? "parentguid" : "ouguid").equals(ouguid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private java.util.List<JsonObject> groups(String loginId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("contactgroups")) {
            if (str(e.getAsJsonObject(), "owner").equals(loginId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject group(String loginId, String groupguid) {
        for (JsonObject group : groups(loginId)) {
            if (str(group, "groupguid").equals(groupguid)) {
                return group;
            }
        }
        return null;
    }

    private JsonArray recents(String loginId) {
        if (!data.has("contactrecents")) {
            data.add("contactrecents", new JsonObject());
        }
        JsonObject recents = data.getAsJsonObject("contactrecents");
        if (!recents.has(loginId)) {
            recents.add(loginId, new JsonArray());
        }
        return recents.getAsJsonArray(loginId);
    }

    private JsonArray stars(String loginId) {
        JsonObject stars = data.getAsJsonObject("contactstars");
        if (!stars.has(loginId)) {
            stars.add(loginId, new JsonArray());
        }
        return stars.getAsJsonArray(loginId);
    }
    // ---------------------------------------------------------------- applets, bundles

    /** The applet of the data with this id (or, without one, this guid); null when there is none. */
    private JsonObject applet(String appId, String appGuid) {
        for (JsonElement e : data.getAsJsonArray("applets")) {
            JsonObject applet = e.getAsJsonObject();
            if (appId.isEmpty() ? !appGuid.isEmpty() && appGuid.equals(str(applet, "appguid")) : appId.equals(str(applet, "appid"))) {
                return applet;
            }
        }
        return null;
    }

    /**
     * A native page's files, {@code <page>/<file>}, from the data key "nativepages": its manifest.json (name, version,
     * entry, and the list of its files) and each file it lists (the page description .epml.json, its script, style and
     * component config); a description or config kept as JSON is sent as its text.
     */
    private void nativePage(HttpExchange exchange, String path) throws IOException {
        JsonObject page = data.getAsJsonObject("nativepages").getAsJsonObject(path.substring(0, Math.max(path.indexOf('/'), 0)));
        String name = path.substring(path.indexOf('/') + 1);
        JsonElement file = page == null ? null : name.equals("manifest.json") ? page.get("manifest") : page.getAsJsonObject("files").get(name);
        if (file == null) {
            send(exchange, 404, "text/plain", "no such file");
            return;
        }
        send(exchange, 200, name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css" : "application/json",
                file.isJsonPrimitive() ? file.getAsString() : file.toString());
    }

    /** The platform publishes a newer version of the applet: its detail names the new version from now on. */
    public void publishApplet(String appId, String version) {
        applet(appId, "").addProperty("version", version);
    }

    /** How often the applet's package was downloaded. */
    public int downloads(String appId) {
        return downloads.getOrDefault(appId, 0);
    }

    /**
     * An applet's package, {@code <appid>/<version>.zip}: a zip of the files under the applet's folder, made when it
     * is asked for; only the version that the detail names is served. A package marked "cut" arrives cut short after
     * that many bytes, as a broken download does.
     */
    private void bundle(HttpExchange exchange, String path) throws IOException {
        String appId = path.substring(0, Math.max(path.indexOf('/'), 0));
        JsonObject applet = applet(appId, "");
        if (applet == null || !path.equals(appId + "/" + str(applet, "version") + ".zip")) {
            send(exchange, 404, "text/plain", "no such package");
            return;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        File[] files = new File(root, str(applet, "files")).listFiles();
        java.util.Arrays.sort(files);
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        byte[] zipped = bytes.toByteArray();
        if (applet.has("cut")) {
            zipped = java.util.Arrays.copyOf(zipped, Math.min(zipped.length, applet.get("cut").getAsInt()));
        }
        downloads.merge(appId, 1, Integer::sum);
        System.out.println("[stand-in server] applet package " + path + " (" + zipped.length + " bytes)");
        send(exchange, 200, "application/zip", zipped);
    }
}
