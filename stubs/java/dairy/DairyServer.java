// Stand-in for the dairy's servers, for runs and tests on this machine (see the class comment).
package dairy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the dairy's servers, which can't be had here: the upload service (AuthenticateUser,
 * GetCustomerDetails, AddCustomerData), its image folder, the farmer service's InsertViewDetails
 * and the masters service. It listens on loopback, reads its users, customers and masters from a
 * data folder (stubs/data), keeps customers and images in memory and in a folder of its own, and
 * answers the app's calls from them.
 */
public class DairyServer {
    /** Per document: the app's file and name key, its number key, and the customer's field prefix. */
    private static final String[][] DOCUMENTS = {
            {"AdharCard", "AdharCard", "adhar"}, {"PanCard", "PanCard", "pan"},
            {"Bank", "BankDetails", "bank"}, {"FSSI", "FassiNumber", "fssi"},
            {"GST", "GstNumber", "gst"}, {"Other", "OtherDetails", "other"}};

    private final HttpServer server;
    private final JsonArray users;
    private final Map<String, JsonObject> customers = new HashMap<>();
    /** What getFarmerAppMaster answers, as read from masters.json. */
    public final JsonObject masters;
    private final File imageDir;
    /** Each request's path and decoded query, and the device ids received by InsertViewDetails, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> deviceIds = Collections.synchronizedList(new ArrayList<String>());

    public DairyServer(File dataDir, int port) throws IOException {
        users = read(new File(dataDir, "users.json")).getAsJsonArray();
        for (JsonElement customer : read(new File(dataDir, "customers.json")).getAsJsonArray()) {
            customers.put(customer.getAsJsonObject().get("customerCode").getAsString(), customer.getAsJsonObject());
        }
        masters = read(new File(dataDir, "masters.json")).getAsJsonObject();
        imageDir = Files.createTempDirectory("dairy-images").toFile();
        for (File image : new File(dataDir, "images").listFiles()) {
            Files.copy(image.toPath(), new File(imageDir, image.getName()).toPath());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonElement read(File file) throws IOException {
        try (FileReader reader = new FileReader(file)) {
            return new JsonParser().parse(reader);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + (query.isEmpty() ? "" : "?" + exchange.getRequestURI().getQuery()));
        try {
            if (path.endsWith("/api/ImageUpload/AuthenticateUser")) {
                authenticate(exchange, query);
            } else if (path.endsWith("/api/ImageUpload/GetCustomerDetails")) {
                customerDetails(exchange, query);
            } else if (path.endsWith("/api/ImageUpload/AddCustomerData")) {
                addCustomerData(exchange);
            } else if (path.startsWith("/Datawarehouse/images/CustomerPortal/")) {
                File image = new File(imageDir, new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/*", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith("/Service.asmx") && "InsertViewDetails".equals(query.get("op"))) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement id = new JsonParser().parse(body);
                deviceIds.add(id.isJsonNull() ? null : id.getAsString());
                send(exchange, 200, "text/xml", "<InsertViewDetailsResult>true</InsertViewDetailsResult>".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/Topaz.svc/getFarmerAppMaster")) {
                json(exchange, 200, masters);
            } else {
                send(exchange, 404, "text/plain", ("No service at " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject findUser(String userCode) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("userCode").getAsString().equalsIgnoreCase(String.valueOf(userCode))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A known user with the right password gets its login details; anybody else gets no body. */
    private void authenticate(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject user = findUser(query.get("UserCode"));
        if (user == null || !user.get("password").getAsString().equals(query.get("Password"))) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userName", user.get("userCode").getAsString());
        answer.addProperty("message", "Login successful");
        for (String key : new String[]{"farmerCode", "loginDates", "centerCode"}) {
            answer.add(key, user.get(key));
        }
        json(exchange, 200, answer);
    }

    private void customerDetails(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject answer;
        JsonObject customer = customers.get(query.get("CustomerCode"));
        if (findUser(query.get("UserCode")) == null) {
            answer = new JsonObject();
            answer.addProperty("status", 401);
            answer.addProperty("message", "Unknown user " + query.get("UserCode"));
        } else if (customer == null) {
            answer = new JsonObject();
            answer.addProperty("status", 404);
            answer.addProperty("message", "No customer with code " + query.get("CustomerCode"));
        } else {
            synchronized (customer) {
                answer = customer.deepCopy();
            }
            answer.addProperty("status", 200);
            answer.addProperty("message", "Customer found");
        }
        json(exchange, 200, answer);
    }

    /**
     * Keeps each file under the name sent beside it (ext...), and records the numbers, statuses,
     * category and image names on the customer. A document whose file arrives counts as uploaded.
     */
    private void addCustomerData(final HttpExchange exchange) throws Exception {
        Map<String, FileItem> parts = new HashMap<>();
        for (Map.Entry<String, List<FileItem>> part : new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return exchange.getRequestHeaders().getFirst("Content-Type");
            }

            @Deprecated
            public int getContentLength() {
                return -1;
            }

            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        }).entrySet()) {
            parts.put(part.getKey(), part.getValue().get(0));
        }
        JsonObject answer = new JsonObject();
        FileItem code = parts.get("CustomerCode");
        String customerCode = code == null ? "" : code.getString("UTF-8");
        if (!customerCode.trim().isEmpty()) {
            addCustomer(customerCode);
        }
        JsonObject customer = customers.get(customerCode);
        if (customer == null) {
            answer.addProperty("error", "yes");
            answer.addProperty("message", "CustomerCode is missing");
            json(exchange, 200, answer);
            return;
        }
        synchronized (customer) {
            for (String[] document : DOCUMENTS) {
                FileItem file = parts.get("file" + document[0]);
                FileItem name = parts.get("ext" + document[0]);
                if (file != null && (name == null || name.getString("UTF-8").trim().isEmpty())) {
                    answer.addProperty("error", "yes");
                    answer.addProperty("message", "No name sent for file" + document[0]);
                    json(exchange, 200, answer);
                    return;
                }
                copy(parts.get(document[1]), customer, document[2]);
                copy(parts.get(document[1] + "File"), customer, document[2] + "ImageUrl");
                copy(parts.get(document[1] + "Status"), customer, document[2] + "Status");
                if (file != null) {
                    String fileName = new File(name.getString("UTF-8").trim()).getName();
                    try (InputStream in = file.getInputStream()) {
                        Files.copy(in, new File(imageDir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    customer.addProperty(document[2] + "ImageUrl", fileName);
                    customer.addProperty(document[2] + "Status", 1);
                }
            }
            copy(parts.get("CustomerType"), customer, "category");
        }
        answer.addProperty("error", "no");
        answer.addProperty("message", "Customer " + customerCode + " updated");
        json(exchange, 200, answer);
    }

    /** A code seen for the first time registers a customer with nothing uploaded yet. */
    private synchronized void addCustomer(String code) {
        if (!customers.containsKey(code)) {
            JsonObject customer = new JsonObject();
            customer.addProperty("id", customers.size() + 1);
            customer.addProperty("customerCode", code);
            for (String field : new String[]{"registrationDate", "customerName", "phone", "category"}) {
                customer.addProperty(field, "");
            }
            for (String[] document : DOCUMENTS) {
                customer.addProperty(document[2], "");
                customer.addProperty(document[2] + "ImageUrl", "");
                customer.addProperty(document[2] + "Status", 0);
            }
            customers.put(code, customer);
        }
    }

    private static void copy(FileItem part, JsonObject customer, String field) throws IOException {
        if (part != null && field.endsWith("Status")) {
            customer.addProperty(field, Integer.parseInt(part.getString("UTF-8").trim()));
        } else if (part != null) {
            customer.addProperty(field, part.getString("UTF-8"));
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                String key = at < 0 ? pair : pair.substring(0, at);
                values.put(URLDecoder.decode(key, "UTF-8"), at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in alone: DairyServer [port [data folder]], then prints its address. */
    public static void main(String[] args) throws IOException {
        DairyServer server = new DairyServer(new File(args.length > 1 ? args[1] : "stubs/data"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
