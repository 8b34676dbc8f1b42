// Stand-in for the Amazon Cognito Identity service (sign-in services are not rebuilt): answers the
// two calls that the SDK's CognitoCachingCredentialsProvider makes, GetId and
// GetCredentialsForIdentity, on 127.0.0.1. A login gets the same identity each time; without one,
// each GetId makes a new identity.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers GetId and GetCredentialsForIdentity without the real service's checks: the identity pool
 * ID and login tokens are never verified, identities are keyed only by the Logins object's JSON
 * text, any IdentityId is echoed back without checking it was issued, and the credentials are
 * random strings rather than keys issued by AWS.
 */
final class CognitoIdentityServer {

    /** Identity IDs begin with the identity pool's region, the app's us-west-2. */
    private static final String REGION = "us-west-2:";
    private static final Gson GSON = new Gson();
    private static final Map<String, String> IDENTITY_BY_LOGIN = new ConcurrentHashMap<>();

    private CognitoIdentityServer() {
    }

    /** Starts the server and returns its port. */
    static int start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", CognitoIdentityServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private static void handle(final HttpExchange exchange) throws IOException {
        final JsonObject request = GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        final String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        final JsonObject response = new JsonObject();
        int status = 200;
        if ("AWSCognitoIdentityService.GetId".equals(target)) {
            response.addProperty("IdentityId", identityFor(request));
        } else if ("AWSCognitoIdentityService.GetCredentialsForIdentity".equals(target)) {
            final JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            response.addProperty("IdentityId", request.get("IdentityId").getAsString());
            response.add("Credentials", credentials);
        } else {
            status = 400;
            response.addProperty("__type", "UnknownOperationException");
            response.addProperty("message", "Not served here: " + target);
        }
        final byte[] body = GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String identityFor(final JsonObject request) {
        final JsonObject logins = request.getAsJsonObject("Logins");
        if (logins == null || logins.size() == 0) {
            return REGION + UUID.randomUUID();
        }
        return IDENTITY_BY_LOGIN.computeIfAbsent(logins.toString(), login -> REGION + UUID.randomUUID());
    }
}
