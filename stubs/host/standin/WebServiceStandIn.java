/*
 * Stand-in for the app's transport web service and for Google's maps web services (place
 * autocomplete and directions), which can't be reached from here. One HTTP server on loopback:
 * it keeps what it is sent in memory and computes every answer from that. There is no phone
 * network either, so each SMS the service would send is recorded by number in sms.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavatro.hornplease.Constant.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServiceStandIn {
    /** The places the maps side knows: description, latitude, longitude. */
    static final Object[][] PLACES = {
        {"Pune, Maharashtra, India", 18.5204, 73.8567},
        {"Shaniwar Wada, Pune, Maharashtra, India", 18.5195, 73.8553},
        {"Mumbai, Maharashtra, India", 19.0760, 72.8777},
        {"Nagpur, Maharashtra, India", 21.1458, 79.0882},
        {"Nashik, Maharashtra, India", 19.9975, 73.7898},
        {"New Delhi, Delhi, India", 28.6139, 77.2090},
        {"Bengaluru, Karnataka, India", 12.9716, 77.5946},
        {"Chennai, Tamil Nadu, India", 13.0827, 80.2707},
        {"Hyderabad, Telangana, India", 17.3850, 78.4867},
        {"Ahmedabad, Gujarat, India", 23.0225, 72.5714},
        {"Kolkata, West Bengal, India", 22.5726, 88.3639},
    };

    /** The name of each call received, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, List<String>> sms = new ConcurrentHashMap<>();
    public final List<Map<String, String>> transporters = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> enquiries = new CopyOnWriteArrayList<>();
    public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private WebServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on a free loopback port and points the app's two settings at it. */
    public static WebServiceStandIn start() throws IOException {
        WebServiceStandIn service = new WebServiceStandIn();
        String base = "http://127.0.0.1:" + service.server.getAddress().getPort();
        Constant.WEB_SERVICES_URL = base + "/SparkTransportationWebServicess/";
        Constant.MAPS_API_URL = base + "/maps/api/";
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** The coordinates of the known place a text names (up to its first comma), or null. */
    public static double[] place(String text) {
        for (Object[] p : PLACES) {
            if (key((String) p[0]).equals(key(text))) {
                return new double[] {(Double) p[1], (Double) p[2]};
            }
        }
        return null;
    }

    private static String key(String text) {
        return text.split(",")[0].trim().toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        read(exchange.getRequestURI().getRawQuery(), form);
        read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = exchange.getRequestURI().getPath();
        boolean maps = path.startsWith("/maps/api/");
        String name = maps ? path.substring("/maps/api/".length()) : path.substring(path.indexOf('/', 1) + 1);
        calls.add(name);
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean known = maps ? maps(name, form, answer) : service(name, form, answer);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void read(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private boolean service(String name, Map<String, String> f, Map<String, Object> a) {
        a.put("success", true);
        switch (name) {
        case "CheckLogin": {
            Map<String, String> u = users.get(f.get("phoneno"));
            boolean right = u != null && u.get("password").equals(f.get("password"));
            a.put("loginpassword", right ? pick(u, "mobilenumber", "password", "userType", "user_name", "status") : null);
            return true;
        }
        case "CheckMobileNumber":
            a.put("checkMobileNumber", users.containsKey(f.get("number")) ? record("mobileno", f.get("number")) : null);
            return true;
        case "RegistrationServlet":
            users.put(f.get("phoneno"), record("mobilenumber", f.get("phoneno"), "password", f.get("password"),
                    "userType", f.get("rdiostring"), "user_name", f.get("user_name"), "email", f.get("email"),
                    "status", "No"));
            sendOtp(f.get("phoneno"));
            return true;
        case "ResendOtpServlet":
            sendOtp(f.get("number"));
            return true;
        case "TransporterOtpServlet": {
            String mono = f.get("mono");
            boolean right = f.get("otp") != null && f.get("otp").equals(codes.get(mono));
            if (right && users.containsKey(mono)) {
                users.get(mono).put("status", "Yes");
            }
            a.put("Otp", right ? record("otpnu", f.get("otp"), "mobileno", mono) : null);
            return true;
        }
        case "VeryfyMobilenumberServlet": {
            String number = f.get("number");
            boolean registered = users.containsKey(number);
            if (registered) {
                sendOtp(number);
            }
            a.put("veryfyotp", registered ? number : null);
            return true;
        }
        case "UpdateNewPasswordServlet": {
            // only with the last code sent to that number
            Map<String, String> u = f.getOrDefault("otp", "").equals(codes.get(f.get("mono")))
                    ? users.get(f.get("mono")) : null;
            if (u != null) {
                u.put("password", f.get("getnewpass"));
            }
            a.put("success", u != null);
            return true;
        }
        case "AddTransporterAdress":
            transporters.add(record("transporterName", f.get("user_name"), "transporterContact", f.get("phoneno"),
                    "transporterAdress", f.get("address"), "city", f.get("city")));
            return true;
        case "TransporterList": {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> t : onRoute(f)) {
                found.add(pick(t, "transporterName", "transporterAdress", "transporterContact"));
            }
            a.put("transpoterList", found);
            return true;
        }
        case "SendSmsServlet":
            for (Map<String, String> t : onRoute(f)) {
                text(t.get("transporterContact"), "HornPlease enquiry from " + f.get("custname") + " ("
                        + f.get("monumber") + "): " + f.get("sorce") + " to " + f.get("destin") + ", rate "
                        + f.get("rate") + ", expected " + f.get("expcetrs"));
            }
            return true;
        case "CustomerBookingDetailServlet":
            enquiries.add(record("pickuplocation", f.get("a"), "droplocation", f.get("b"), "date", f.get("c"),
                    "phoneNumber", f.get("d"), "custName", f.get("e"), "weight", f.get("f"),
                    "typeofgood", f.get("g"), "loadtype", f.get("h")));
            return true;
        case "TransporterViewCustomerEnquiryServlet": {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> e : enquiries) {
                if (matches(f.get("source"), e.get("pickuplocation")) && matches(f.get("desti"), e.get("droplocation"))
                        && matches(f.get("date"), e.get("date")) && matches(f.get("loadtype"), e.get("loadtype"))) {
                    found.add(e);
                }
            }
            a.put("customerEnquiryDetail", found);
            return true;
        }
        case "TransporterProfileDetailservlet":
            if ("get_personal_info".equals(f.get("opeation"))) {
                a.put("personalInfo", profiles.get(f.get("mobile")));
            } else {
                profiles.put(f.get("f_name"), record("mobileNumber", f.get("f_name"), "userName", f.get("l_name"),
                        "emailid", f.get("co_name"), "companyName", f.get("cun_name"),
                        "alternetMobileNumber", f.get("zp_name"), "findFrom", f.get("adr_name"),
                        "adress", f.get("ct_name")));
            }
            return true;
        case "TransporterFeedbackServlet":
            feedback.add(record("user_name", f.get("user_name"), "email", f.get("email"),
                    "trfeedback", f.get("trfeedback")));
            return true;
        default:
            return false;
        }
    }

    private boolean maps(String name, Map<String, String> f, Map<String, Object> a) {
        if (name.equals("place/autocomplete/json")) {
            List<Map<String, String>> predictions = new ArrayList<>();
            String input = f.getOrDefault("input", "").toLowerCase(Locale.ROOT);
            for (Object[] p : PLACES) {
                // Only descriptions that begin with the typed text match, and only from the fixed
                // table. Google Place Autocomplete also matches on later words and on any place it
                // knows.
                if (((String) p[0]).toLowerCase(Locale.ROOT).startsWith(input)) {
                    predictions.add(record("description", (String) p[0]));
                }
            }
            a.put("predictions", predictions);
            return true;
        }
        if (name.equals("directions/json")) {
            double[] from = place(f.getOrDefault("origin", ""));
            double[] to = place(f.getOrDefault("destination", ""));
            List<Object> routes = new ArrayList<>();
            if (from != null && to != null) {
                // The distance is the straight great-circle one between two table entries. The
                // Google Directions API reports the length of the road route it finds, so the
                // texts here come out shorter.
                double km = distance(from, to);
                String text = km < 1 ? String.format(Locale.US, "%d m", Math.round(km * 1000))
                        : String.format(Locale.US, "%,d km", Math.round(km));
                Object leg = Collections.singletonMap("distance", record("text", text));
                routes.add(Collections.singletonMap("legs", Collections.singletonList(leg)));
            }
            a.put("routes", routes);
            a.put("status", routes.isEmpty() ? "NOT_FOUND" : "OK");
            return true;
        }
        return false;
    }

    /** Great-circle distance in km. */
    private static double distance(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLon = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private List<Map<String, String>> onRoute(Map<String, String> f) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> t : transporters) {
            String city = t.get("city").trim();
            if (city.equalsIgnoreCase(f.getOrDefault("sorce", "").trim())
                    || city.equalsIgnoreCase(f.getOrDefault("destin", "").trim())) {
                found.add(t);
            }
        }
        return found;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private void sendOtp(String number) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(number, code);
        text(number, "Your HornPlease OTP is " + code);
    }

    private void text(String number, String message) {
        sms.computeIfAbsent(number, n -> new CopyOnWriteArrayList<>()).add(message);
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> r = new ConcurrentHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                r.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return r;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) {
            r.put(k, from.get(k));
        }
        return r;
    }
}
