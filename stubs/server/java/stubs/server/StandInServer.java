/*
 * Every request goes through the synchronized dispatch. It answers the open routes first (login,
 * registration, code submission, forgotten password, party list, stored files). It then looks up
 * the Bearer token that login put in the token map, answering 401 when none matches, and goes on
 * to the signed-in routes and the three path patterns, else 404. Accounts unlock in order:
 * registration returns an activation key and records a six-digit code, submitting both activates
 * the account, and only then does login issue a token. Uploads are kept in memory under generated
 * ids and served from /files.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the app's server, which is out of reach: a small working server kept in memory,
 * written from the calls in api/APIInterface.java and from what the screens read in the answers.
 * It runs on OkHttp's MockWebServer and is seeded with elections, positions, nominees and parties
 * from seed.json beside it. Codes that it "mails" are printed to its log and kept for
 * {@link #mailedCode}. Errors answer {"message": ...}, with the same text as the status line's
 * reason, which some screens show.
 */
public class StandInServer extends Dispatcher {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern ELECTION_DETAILS = Pattern.compile("/api/election/([^/]+)/details-for-vote");
    private static final Pattern VOTE_DETAILS = Pattern.compile("/api/vote-cast/([^/]+)/(-?\\d+)/vote-details");
    private static final Pattern PREVIEW_DOCUMENT = Pattern.compile("/api/user/preview-(selfiewithlicense|voteridcard)/([^/]+)");
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)");

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> elections = new LinkedHashMap<>();
    private final Map<String, JsonObject> parties = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<CastVote> votes = new ArrayList<>();
    private Duration updatePeriod;
    private int nextVoteId = 1;

    static class Account {
        String userId, email, password, firstName, lastName, stateId, activationKey;
        boolean active;
        String licence = "", selfie = "", voterIdCard = "";
    }

    static class CastVote {
        int voteId, positionId, nomineeId;
        String electionId, voterId, receiptUrl;
        List<String> ballotUrls;
        LocalDateTime castTime, updateTil;
    }

    /** One part of a multipart form: its text, or the file's bytes when it has a file name. */
    static class Part {
        final String fileName;
        final ByteString body;

        Part(String fileName, ByteString body) {
            this.fileName = fileName;
            this.body = body;
        }
    }

    public StandInServer() {
        this("seed.json");
    }

    /** Seeded from another data file of seed.json's shape, beside it on the class path. */
    public StandInServer(String seedName) {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream(seedName), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        updatePeriod = Duration.ofMinutes(seed.get("updatePeriodMinutes").getAsLong());
        LocalDateTime today = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (JsonElement party : seed.getAsJsonArray("parties")) {
            parties.put(party.getAsJsonObject().get("partyId").getAsString(), party.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("elections")) {
            JsonObject election = e.getAsJsonObject();
            election.addProperty("startDate", DATE.format(today.plusDays(election.get("startDays").getAsLong())));
            election.addProperty("endDate", DATE.format(today.plusDays(election.get("endDays").getAsLong())));
            elections.put(election.get("electionId").getAsString(), election);
        }
        server.setDispatcher(this);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    /** Starts on a free local port and returns the base URL to give the app as api.url. */
    public String start() throws IOException {
        server.start();
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The last code "mailed" to this address, or null. */
    public synchronized String mailedCode(String email) {
        return mailedCodes.get(email);
    }

    /** How long after the first cast a voter may replace a vote; seed.json gives the default. */
    public synchronized void setUpdatePeriod(Duration updatePeriod) {
        this.updatePeriod = updatePeriod;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String route = request.getMethod() + " " + path;
        switch (route) {
            case "POST /api/auth/mobile-login":
                return login(json(request));
            case "POST /api/auth/register":
                return register(form(request));
            case "POST /api/auth/forgot-password":
                return forgotPassword(json(request));
            case "POST /api/auth/submit-otp":
                return submitOtp(json(request));
            case "GET /api/party":
                JsonArray list = new JsonArray();
                parties.values().forEach(list::add);
                return ok("Parties", list);
            default:
                break;
        }
        Matcher file = FILE.matcher(path);
        if (request.getMethod().equals("GET") && file.matches() && files.containsKey(file.group(1))) {
            return new MockResponse().addHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(files.get(file.group(1))));
        }
        Account user = user(request);
        if (user == null) {
            return error(401, "Please log in again");
        }
        switch (route) {
            case "POST /api/auth/reset-password":
                return changePassword(user, json(request));
            case "GET /api/user/current-user":
                JsonObject data = new JsonObject();
                data.add("user", profile(user));
                return ok("Current user", data);
            case "POST /api/user/update-profile":
                return updateProfile(user, form(request));
            case "POST /api/user/preview-photo":
                JsonElement id = json(request).get("Id");
                return preview(id == null || id.isJsonNull() ? "" : id.getAsString());
            case "GET /api/election":
                return electionList();
            case "POST /api/vote-cast":
                return castVote(user, form(request), false);
            case "POST /api/vote-cast/update":
                return castVote(user, form(request), true);
            default:
                break;
        }
        Matcher m;
        if ((m = ELECTION_DETAILS.matcher(path)).matches()) {
            return detailsForVote(m.group(1));
        }
        if ((m = VOTE_DETAILS.matcher(path)).matches()) {
            return voteDetails(user, m.group(1), Integer.parseInt(m.group(2)));
        }
        if ((m = PREVIEW_DOCUMENT.matcher(path)).matches()) {
            Account owner = byUserId(m.group(2));
            return preview(owner == null ? "" : m.group(1).equals("voteridcard") ? owner.voterIdCard : owner.selfie);
        }
        return error(404, "Not found");
    }

    private MockResponse login(JsonObject body) {
        Account account = accounts.get(text(body, "Email"));
        if (account == null || !account.password.equals(text(body, "Password"))) {
            return error(400, "Incorrect email or password");
        }
        if (!account.active) {
            return error(403, "Account not verified: enter the code sent to your email");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        return ok("Welcome " + account.firstName, data);
    }

    private MockResponse register(Map<String, List<Part>> form) {
        String email = value(form, "Email").trim();
        if (email.isEmpty() || value(form, "Password").isEmpty()
                || value(form, "FirstName").trim().isEmpty() || value(form, "LastName").trim().isEmpty()) {
            return error(400, "Email, password, first name and last name are required");
        }
        if (accounts.containsKey(email)) {
            return error(400, "Email is already registered");
        }
        Account account = new Account();
        account.userId = String.valueOf(accounts.size() + 1);
        account.email = email;
        account.password = value(form, "Password");
        account.firstName = value(form, "FirstName");
        account.lastName = value(form, "LastName");
        account.stateId = value(form, "State");
        account.activationKey = UUID.randomUUID().toString();
        storePhotos(account, form);
        accounts.put(email, account);
        String code = String.format("%06d", random.nextInt(1_000_000));
        mail(email, "Your verification code is " + code);
        mailedCodes.put(email, code);
        JsonObject data = new JsonObject();
        data.addProperty("activationKey", account.activationKey);
        return ok("Registered: a verification code was sent to " + email, data);
    }

    private MockResponse submitOtp(JsonObject body) {
        for (Account account : accounts.values()) {
            if (account.activationKey.equals(text(body, "UserId"))) {
                if (!text(body, "Otpcode").equals(mailedCodes.get(account.email))) {
                    return error(400, "Invalid verification code");
                }
                account.active = true;
                return ok("Your account is verified. Please log in", null);
            }
        }
        return error(404, "Unknown registration");
    }

    private MockResponse forgotPassword(JsonObject body) {
        String email = text(body, "Email").trim();
        if (email.isEmpty()) {
            return error(400, "Email is required");
        }
        if (!accounts.containsKey(email)) {
            return error(404, "No account is registered with " + email);
        }
        mail(email, "Reset your password at the portal");
        return ok("A reset link was sent", null);
    }

    private MockResponse changePassword(Account user, JsonObject body) {
        if (!user.password.equals(text(body, "OldPassword"))) {
            return error(400, "Old password is incorrect");
        }
        if (text(body, "Password").isEmpty()) {
            return error(422, "New password is required");
        }
        user.password = text(body, "Password");
        return ok("Password changed", null);
    }

    private JsonObject profile(Account user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("firstName", user.firstName);
        json.addProperty("lastName", user.lastName);
        json.addProperty("email", user.email);
        json.addProperty("stateId", user.stateId.isEmpty() || user.stateId.equals("null") ? null : Integer.valueOf(user.stateId));
        json.addProperty("voterLicensePhotoUrl", user.licence);
        json.addProperty("selfieWithLicense", user.selfie);
        json.addProperty("voterIdCard", user.voterIdCard);
        json.addProperty("isActive", user.active ? 1 : 0);
        json.addProperty("profilePhotoUrl", "");
        return json;
    }

    private MockResponse updateProfile(Account user, Map<String, List<Part>> form) {
        if (value(form, "FirstName").trim().isEmpty() || value(form, "LastName").trim().isEmpty()) {
            return error(400, "First name and last name are required");
        }
        user.firstName = value(form, "FirstName");
        user.lastName = value(form, "LastName");
        storePhotos(user, form);
        return ok("Profile updated", null);
    }

    private void storePhotos(Account account, Map<String, List<Part>> form) {
        account.licence = store(form, "VoterLicensePhoto", account.licence);
        account.selfie = store(form, "SelfieWithLicense", account.selfie);
        account.voterIdCard = store(form, "VoterIdCard", account.voterIdCard);
    }

    /** Keeps the named file part under a new id and returns the id, or the old id without one. */
    private String store(Map<String, List<Part>> form, String name, String old) {
        List<Part> parts = form.get(name);
        if (parts == null || parts.get(0).fileName == null || parts.get(0).body.size() == 0) {
            return old;
        }
        return keep(parts.get(0).body);
    }

    /** Keeps an uploaded file under a new id and returns the id. */
    private String keep(ByteString file) {
        String id = UUID.randomUUID() + ".jpg";
        files.put(id, file.toByteArray());
        return id;
    }

    private MockResponse preview(String id) {
        if (!files.containsKey(id)) {
            return error(404, "Image not found");
        }
        return ok("Image", new JsonPrimitive(fileUrl(id)));
    }

    private String fileUrl(String id) {
        return server.url("/files/" + id).toString();
    }

    /** 1 active, 2 past, 3 upcoming, from the election's dates. */
    private int type(JsonObject election) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(election.get("startDate").getAsString(), DATE))) {
            return 3;
        }
        return now.isAfter(LocalDateTime.parse(election.get("endDate").getAsString(), DATE)) ? 2 : 1;
    }

    private MockResponse electionList() {
        JsonArray list = new JsonArray();
        for (JsonObject election : elections.values()) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"electionId", "title", "startDate", "endDate", "banner"}) {
                row.add(key, election.get(key));
            }
            row.addProperty("type", type(election));
            JsonArray nominees = new JsonArray();
            for (JsonElement n : election.getAsJsonArray("nominees")) {
                JsonObject nominee = withParty(n.getAsJsonObject());
                nominee.addProperty("eId", election.get("electionId").getAsInt());
                nominee.addProperty("positionName", position(election, nominee.get("positionId").getAsInt()).get("positionName").getAsString());
                int count = 0;
                for (CastVote vote : votes) {
                    count += vote.nomineeId == nominee.get("nomineeId").getAsInt() ? 1 : 0;
                }
                nominee.addProperty("voteCount", count);
                nominees.add(nominee);
            }
            row.add("nomineeDetails", nominees);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("tabWiseElections", list);
        return ok("Elections", data);
    }

    /** The seed's nominee with its party's name and colour. */
    private JsonObject withParty(JsonObject seedNominee) {
        JsonObject nominee = seedNominee.deepCopy();
        JsonObject party = parties.get(nominee.get("partyId").getAsString());
        nominee.add("partyName", party.get("partyName"));
        nominee.add("color", party.get("color"));
        nominee.add("partyColor", party.get("color"));
        nominee.addProperty("profileUrl", "/Images/NomineePhoto/" + nominee.get("profilePhoto").getAsString());
        return nominee;
    }

    private JsonObject nominee(JsonObject election, int nomineeId) {
        for (JsonElement n : election.getAsJsonArray("nominees")) {
            if (n.getAsJsonObject().get("nomineeId").getAsInt() == nomineeId) {
                return withParty(n.getAsJsonObject());
            }
        }
        return null;
    }

    private JsonObject position(JsonObject election, int positionId) {
        for (JsonElement p : election.getAsJsonArray("positions")) {
            if (p.getAsJsonObject().get("positionId").getAsInt() == positionId) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private MockResponse detailsForVote(String electionId) {
        JsonObject election = elections.get(electionId);
        if (election == null) {
            return error(404, "Election not found");
        }
        JsonObject summary = new JsonObject();
        summary.add("title", election.get("title"));
        summary.addProperty("finished", type(election) == 2);
        summary.add("endDate", election.get("endDate"));
        JsonArray nominees = new JsonArray();
        for (JsonElement n : election.getAsJsonArray("nominees")) {
            nominees.add(withParty(n.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("election", summary);
        data.add("positions", election.get("positions"));
        data.add("nominees", nominees);
        return ok("Election", data);
    }

    private MockResponse voteDetails(Account user, String electionId, int positionId) {
        JsonObject election = elections.get(electionId);
        JsonArray list = new JsonArray();
        for (CastVote vote : votesOf(user, electionId, positionId)) {
            JsonObject json = new JsonObject();
            json.addProperty("voteId", vote.voteId);
            json.addProperty("electionId", vote.electionId);
            json.addProperty("positionId", vote.positionId);
            json.addProperty("voterId", vote.voterId);
            json.addProperty("nomineeId", vote.nomineeId);
            json.addProperty("status", true);
            json.addProperty("voteCastTime", DATE.format(vote.castTime));
            json.addProperty("voterReceiptUrl", vote.receiptUrl);
            json.add("ballotUrls", new Gson().toJsonTree(vote.ballotUrls));
            json.addProperty("voteUpdateTilPeriod", DATE.format(vote.updateTil));
            json.addProperty("voteUpdatePeriodExpired", !updatable(election, vote));
            JsonObject nominee = nominee(election, vote.nomineeId);
            for (String key : new String[]{"nomineeName", "partyName", "partyColor", "color"}) {
                json.add(key, nominee.get(key));
            }
            list.add(json);
        }
        if (list.size() == 0) {
            return error(404, "No vote cast for this position");
        }
        JsonObject data = new JsonObject();
        data.add("voteList", list);
        return ok("Votes", data);
    }

    private boolean updatable(JsonObject election, CastVote vote) {
        return type(election) == 1 && LocalDateTime.now().isBefore(vote.updateTil);
    }

    /** A cast, or an update: VoteId names one of the voter's votes for the position, all of which it replaces. */
    private MockResponse castVote(Account user, Map<String, List<Part>> form, boolean update) {
        String electionId = value(form, "ElectionId");
        JsonObject election = elections.get(electionId);
        if (election == null) {
            return error(404, "Election not found");
        }
        if (type(election) != 1) {
            return error(400, type(election) == 2 ? "The election has ended" : "The election has not started");
        }
        JsonObject position = value(form, "PositionId").matches("\\d+") ? position(election, Integer.parseInt(value(form, "PositionId"))) : null;
        if (position == null) {
            return error(400, "Choose a position of this election");
        }
        int positionId = position.get("positionId").getAsInt();
        String positionName = position.get("positionName").getAsString();
        Set<Integer> chosen = new LinkedHashSet<>();
        for (Part part : form.getOrDefault("NomineeIds", new ArrayList<>())) {
            JsonObject nominee = part.body.utf8().matches("\\d+") ? nominee(election, Integer.parseInt(part.body.utf8())) : null;
            if (nominee == null || nominee.get("positionId").getAsInt() != positionId) {
                return error(400, "A chosen nominee does not stand for " + positionName);
            }
            chosen.add(nominee.get("nomineeId").getAsInt());
        }
        int allowed = position.get("allowTotalVote").getAsInt();
        if (chosen.isEmpty()) {
            return error(400, "Choose at least one nominee");
        }
        if (chosen.size() > allowed) {
            return error(400, "You may choose at most " + allowed + " nominee(s) for " + positionName);
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime updateTil = now.plus(updatePeriod);
        List<CastVote> earlier = votesOf(user, electionId, positionId);
        if (update) {
            CastVote named = earlier.stream().filter(vote -> String.valueOf(vote.voteId).equals(value(form, "VoteId"))).findFirst().orElse(null);
            if (named == null) {
                return error(404, "No such vote for " + positionName);
            }
            if (!updatable(election, named)) {
                return error(400, "The update period for this vote has ended");
            }
            votes.removeAll(earlier);
        } else {
            // A cast adds to the earlier votes while the total stays within the limit.
            Set<Integer> total = new LinkedHashSet<>(chosen);
            earlier.forEach(vote -> total.add(vote.nomineeId));
            if (total.size() > allowed) {
                return error(400, "You have cast all " + allowed + " vote(s) for " + positionName);
            }
            earlier.forEach(vote -> chosen.remove(vote.nomineeId));
        }
        if (!earlier.isEmpty()) {
            updateTil = earlier.get(0).updateTil;
        }
        String receipt = store(form, "VotarReceipt", "");
        List<String> ballots = new ArrayList<>();
        for (Part part : form.getOrDefault("BallotPaperList", new ArrayList<>())) {
            ballots.add(fileUrl(keep(part.body)));
        }
        for (int nomineeId : chosen) {
            CastVote vote = new CastVote();
            vote.voteId = nextVoteId++;
            vote.electionId = electionId;
            vote.positionId = positionId;
            vote.voterId = user.userId;
            vote.nomineeId = nomineeId;
            vote.receiptUrl = receipt.isEmpty() ? null : fileUrl(receipt);
            vote.ballotUrls = ballots;
            vote.castTime = now;
            vote.updateTil = updateTil;
            votes.add(vote);
        }
        return ok(update ? "Vote updated" : "Vote cast", null);
    }

    /** This voter's votes for one position of an election. */
    private List<CastVote> votesOf(Account user, String electionId, int positionId) {
        List<CastVote> found = new ArrayList<>();
        for (CastVote vote : votes) {
            if (vote.voterId.equals(user.userId) && vote.electionId.equals(electionId) && vote.positionId == positionId) {
                found.add(vote);
            }
        }
        return found;
    }

    private Account user(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
    }

    private Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private void mail(String to, String text) {
        System.out.println("[stand-in mail] to " + to + ": " + text);
    }

    private static JsonObject json(RecordedRequest request) {
        JsonElement body = JsonParser.parseString(request.getBody().readUtf8());
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String value(Map<String, List<Part>> form, String name) {
        List<Part> parts = form.get(name);
        return parts == null ? "" : parts.get(0).body.utf8();
    }

    /** Reads a multipart/form-data body into its parts by name, in order. */
    static Map<String, List<Part>> form(RecordedRequest request) {
        Map<String, List<Part>> form = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.getHeader("Content-Type")));
        if (!boundary.find()) {
            return form;
        }
        ByteString body = request.getBody().readByteString();
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + boundary.group(1));
        ByteString headerEnd = ByteString.encodeUtf8("\r\n\r\n");
        int at = body.indexOf(delimiter.substring(2));
        while (at >= 0) {
            int start = at + delimiter.size() - 2;
            if (body.rangeEquals(start, ByteString.encodeUtf8("--"), 0, 2)) {
                break;
            }
            int headersEnd = body.indexOf(headerEnd, start);
            int next = body.indexOf(delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = body.substring(start, headersEnd).utf8();
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                form.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(new Part(fileName.find() ? fileName.group(1) : null, body.substring(headersEnd + 4, next)));
            }
            at = next + 2;
        }
        return form;
    }

    private static MockResponse ok(String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return new MockResponse().addHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + message)
                .addHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
