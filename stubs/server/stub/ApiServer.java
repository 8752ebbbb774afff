/*
 * Stand-in for the app's web API server and attachment file host, which can't be had here. A small
 * working replacement written from the app's calls (RetrofitMethod/ApiInterface, Commanfunction/
 * UrlUtil and the attachment adapters): it serves /api/mobile/<call> and /attachments/<file>,
 * /attachments/dpf/<file> on 127.0.0.1:80, starts from the seed data in seed.json beside this file,
 * keeps in memory what is submitted (attachments included) and computes every answer from what it
 * holds and what it is sent. Answers have the {"Result","Success","DTList"} shape the screens parse.
 * Start it alone with: java -cp target/lib/gson.jar stubs/server/stub/ApiServer.java
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {
    private static HttpServer server;
    private static JsonObject seed;
    private static final List<JsonObject> leaveRequests = new ArrayList<>();
    private static final List<JsonObject> dpfRequests = new ArrayList<>();
    private static final List<JsonObject> fertilizerRequests = new ArrayList<>();
    /** Stored attachment bytes by their path under /attachments/, e.g. "a.jpg" or "dpf/b.jpg". */
    private static final Map<String, byte[]> files = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Web API stand-in listening on http://127.0.0.1:80/api/mobile/");
    }

    /** Starts the server once per JVM, on the seed data. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/mobile/", ApiServer::handleApi);
        server.createContext("/attachments/", ApiServer::handleFile);
        server.start();
    }

    /** Drops everything submitted and reloads the seed data. */
    public static synchronized void reset() throws IOException {
        seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/stub/seed.json"))).getAsJsonObject();
        leaveRequests.clear();
        dpfRequests.clear();
        fertilizerRequests.clear();
        files.clear();
    }

    private static synchronized void handleFile(HttpExchange ex) throws IOException {
        byte[] data = files.get(ex.getRequestURI().getPath().substring("/attachments/".length()));
        if (data == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", data);
        }
    }

    private static synchronized void handleApi(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/api/mobile/".length());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject answer;
        try {
            answer = answer(call, query, body, contentType);
        } catch (RuntimeException e) {
            answer = result(false, "Bad request: " + e.getMessage(), null);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("Unknown call " + call).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String call, Map<String, String> q, byte[] body, String contentType) {
        switch (call) {
            case "GetLogin": {
                JsonObject officer = first(seed.getAsJsonArray("officers"), o -> str(o, "UniqueCode").equals(q.get("UniqueCode"))
                        && str(o, "Password").equals(q.get("Password")));
                if (officer == null) return result(false, "Invalid unique code or password", null);
                JsonObject row = officer.deepCopy();
                row.remove("Password");
                row.addProperty("CompanyName", companyName(num(officer, "CompanyId")));
                return result(true, "Login successful", list(row));
            }
            case "ForgetPassword": {
                JsonObject officer = first(seed.getAsJsonArray("officers"), o -> str(o, "MobileNo").equals(q.get("EmailId")));
                if (officer == null) return result(false, "This mobile number is not registered", null);
                return result(true, "Your password has been sent to " + str(officer, "MobileNo"), null);
            }
            case "GetCompanyMaster":
                return rows(seed.getAsJsonArray("companies"), o -> true, "No company found");
            case "GetLeaveTypeMaster":
                return rows(seed.getAsJsonArray("leaveTypes"), o -> true, "No leave type found");
            case "GetDPFType":
                return rows(seed.getAsJsonArray("dpfTypes"), o -> true, "No DPF type found");
            case "GetRequestPercentage":
                return rows(seed.getAsJsonArray("requestPercentages"), o -> true, "No request percentage found");
            case "GetCrop":
                return rows(seed.getAsJsonArray("crops"), o -> matches(o, "CropType", q.get("CropType")), "No crop found");
            case "GetFertilizerByFilter":
                return rows(seed.getAsJsonArray("fertilizers"), o -> matches(o, "Type", q.get("Type"))
                        && matches(o, "CropType", q.get("CropType")), "No record found");
            case "GetBrand":
                return rows(seed.getAsJsonArray("brands"), o -> String.valueOf(num(o, "FertilizerId")).equals(q.get("FertilizerId")),
                        "No brand found");
            case "AddLeaveRequest":
                return addLeaveRequest(multipart(body, contentType));
            case "GetLeaveRequest": {
                JsonObject search = JsonParser.parseString(q.containsKey("LeaveRequestSearchMdl")
                        ? q.get("LeaveRequestSearchMdl") : new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                int officerId = num(search, "OfficerLoginId");
                int inspectorId = num(search, "RIOfficerLoginId");
                JsonObject inspector = officer(inspectorId);
                return rows(leaveRequests, r -> (officerId != 0 && num(r, "OfficerLoginId") == officerId)
                        || (inspectorId != 0 && (num(r, "ForwardedOfficerLoginId") == inspectorId
                        || (inspector != null && num(r, "CompanyId") == num(inspector, "CompanyId")
                        && num(r, "OfficerLoginId") != inspectorId))), "No leave request found");
            }
            case "ApproveLeave": {
                JsonObject request = first(leaveRequests, r -> String.valueOf(num(r, "LeaveRequestId")).equals(q.get("LeaveRequestId")));
                JsonObject by = officer(Integer.parseInt(q.get("UpdatedByOfficerLoginId")));
                if (request == null || by == null) return result(false, "Leave request not found", null);
                request.addProperty("Status", q.get("Status"));
                request.addProperty("UpdatedByOfficerLoginId", num(by, "OfficerLoginId"));
                request.addProperty("UpdatedBy", str(by, "Name"));
                return result(true, "Leave request " + q.get("Status"), null);
            }
            case "GetUser": {
                JsonObject filter = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray users = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("officers")) {
                    JsonObject o = e.getAsJsonObject();
                    boolean match = true;
                    for (String key : Arrays.asList("OfficerLoginId", "Name", "MobileNo", "UniqueCode", "Role", "CityId")) {
                        String wanted = str(filter, key);
                        if (!wanted.isEmpty() && !wanted.equals("0") && !wanted.equalsIgnoreCase(str(o, key))) match = false;
                    }
                    if (match) {
                        JsonObject row = o.deepCopy();
                        row.remove("Password");
                        users.add(row);
                    }
                }
                return users.size() == 0 ? result(false, "No officer found", null) : result(true, "", users);
            }
            case "ForwardLeaveRequest": {
                JsonObject request = first(leaveRequests, r -> String.valueOf(num(r, "LeaveRequestId")).equals(q.get("LeaveRequestId")));
                JsonObject to = officer(Integer.parseInt(q.get("ForwardedOfficerLoginId")));
                if (request == null || to == null) return result(false, "Leave request or officer not found", null);
                request.addProperty("Status", "Forward To Higher Authority");
                request.addProperty("ForwardedOfficerLoginId", num(to, "OfficerLoginId"));
                request.addProperty("ForwardedTo", str(to, "Name"));
                return result(true, "Leave request forwarded to " + str(to, "Name"), null);
            }
            case "GetLeaveTypeReport": {
                int officerId = Integer.parseInt(q.get("OfficerLoginId"));
                JsonArray report = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("leaveTypes")) {
                    JsonObject type = e.getAsJsonObject();
                    int spent = 0;
                    for (JsonObject r : leaveRequests) {
                        if (num(r, "OfficerLoginId") == officerId && num(r, "LeaveTypeId") == num(type, "LeaveTypeId")
                                && str(r, "Status").equalsIgnoreCase("Approved")) {
                            spent += num(r, "TotalLeaveDays");
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("LeaveType", str(type, "LeaveType"));
                    row.addProperty("AnnualLeave", num(type, "AnnualLeave"));
                    row.addProperty("SpentLeave", spent);
                    report.add(row);
                }
                return result(true, "", report);
            }
            case "AddDPFRequest":
                return addDpfRequest(multipart(body, contentType));
            case "GetDPFRequest":
                return rows(dpfRequests, r -> String.valueOf(num(r, "OfficerLoginId")).equals(q.get("OfficerLoginId")),
                        "No DPF request found");
            case "AddFertilizerRequest": {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray mapping = request.getAsJsonArray("FertilizerRequestMappingMdl");
                if (mapping == null || mapping.size() == 0) return result(false, "No fertilizer or seed in the request", null);
                int id = fertilizerRequests.size() + 1;
                request.addProperty("FertilizerRequestId", id);
                request.addProperty("FertilizerRequestNo", String.format("FR%05d", id));
                request.addProperty("Status", "Pending");
                request.addProperty("CreatedDate", now());
                fertilizerRequests.add(request);
                return result(true, "Request " + str(request, "FertilizerRequestNo") + " saved", null);
            }
            case "GetFertilizerRequestMapping": {
                JsonObject request = first(fertilizerRequests,
                        r -> String.valueOf(num(r, "FertilizerRequestId")).equals(q.get("FertilizerRequestId")));
                if (request == null) return result(false, "No record found", null);
                JsonArray rows = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("FertilizerRequestMappingMdl")) {
                    JsonObject brand = first(seed.getAsJsonArray("brands"), b -> num(b, "BrandId") == num(e.getAsJsonObject(), "BrandId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("CompanyName", brand == null ? "" : str(brand, "BrandName"));
                    rows.add(result(true, "", list(row)));
                }
                return result(true, "", rows);
            }
            default:
                return null;
        }
    }

    private static JsonObject addLeaveRequest(List<Part> parts) {
        JsonObject request = JsonParser.parseString(field(parts, "LeaveRequestMdl")).getAsJsonObject();
        JsonObject officer = officer(num(request, "OfficerLoginId"));
        JsonObject type = first(seed.getAsJsonArray("leaveTypes"), t -> num(t, "LeaveTypeId") == num(request, "LeaveTypeId"));
        if (officer == null || type == null) return result(false, "Unknown officer or leave type", null);
        saveFiles(parts, "");
        request.addProperty("LeaveRequestId", leaveRequests.size() + 1);
        request.addProperty("Status", "Pending");
        request.addProperty("Name", str(officer, "Name"));
        request.addProperty("CompanyName", companyName(num(officer, "CompanyId")));
        request.addProperty("LeaveType", str(type, "LeaveType"));
        request.addProperty("LeaveFromDate", isoDate(str(request, "LeaveFromDate")));
        request.addProperty("LeaveToDate", isoDate(str(request, "LeaveToDate")));
        request.addProperty("ForwardedOfficerLoginId", 0);
        request.addProperty("ForwardedTo", "");
        request.addProperty("IsActive", true);
        request.addProperty("CreatedDate", now());
        leaveRequests.add(request);
        return result(true, "Leave request submitted successfully", null);
    }

    private static JsonObject addDpfRequest(List<Part> parts) {
        JsonObject request = JsonParser.parseString(field(parts, "DPFRequestMdl")).getAsJsonObject();
        JsonObject officer = officer(num(request, "OfficerLoginId"));
        if (officer == null) return result(false, "Unknown officer", null);
        saveFiles(parts, "dpf/");
        request.addProperty("DPFRequestId", dpfRequests.size() + 1);
        request.addProperty("Status", "Pending");
        request.addProperty("Name", str(officer, "Name"));
        request.addProperty("CompanyName", companyName(num(officer, "CompanyId")));
        request.addProperty("CreatedDate", now());
        dpfRequests.add(request);
        return result(true, "DPF request submitted successfully", null);
    }

    /** Keeps each file part under the last path segment of its file name. */
    private static void saveFiles(List<Part> parts, String folder) {
        for (Part p : parts) {
            if (p.fileName != null) files.put(folder + p.fileName.substring(p.fileName.lastIndexOf('/') + 1), p.data);
        }
    }

    /** MM/dd/yyyy as the app sends it, to yyyy-MM-ddT00:00:00 as the lists read it. */
    private static String isoDate(String monthFirst) {
        String[] p = monthFirst.split("/");
        return p[2] + "-" + p[0] + "-" + p[1] + "T00:00:00";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static String companyName(int companyId) {
        JsonObject c = first(seed.getAsJsonArray("companies"), o -> num(o, "CompanyId") == companyId);
        return c == null ? "" : str(c, "CompanyName");
    }

    private static JsonObject officer(int id) {
        return first(seed.getAsJsonArray("officers"), o -> num(o, "OfficerLoginId") == id);
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(str(o, key));
    }

    private static JsonObject rows(Iterable<? extends JsonElement> source, Predicate<JsonObject> keep, String emptyMessage) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            if (keep.test(e.getAsJsonObject())) out.add(e);
        }
        return out.size() == 0 ? result(false, emptyMessage, null) : result(true, "", out);
    }

    private static JsonObject first(Iterable<? extends JsonElement> source, Predicate<JsonObject> keep) {
        for (JsonElement e : source) {
            if (keep.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray list(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static JsonObject result(boolean ok, String message, JsonArray rows) {
        JsonObject r = new JsonObject();
        r.addProperty("Result", ok ? "True" : "False");
        r.addProperty("Success", message);
        r.add("DTList", rows == null ? new JsonArray() : rows);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number sent as a number or as a numeric string; 0 when absent or empty. */
    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** One part of a multipart/form-data body. */
    private static class Part {
        String name;
        String fileName;
        byte[] data;

    }

    private static String field(List<Part> parts, String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) return new String(p.data, StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("missing part " + name);
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            part.fileName = headerValue(headers, "filename");
            part.name = headerValue(headers, "name");
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
