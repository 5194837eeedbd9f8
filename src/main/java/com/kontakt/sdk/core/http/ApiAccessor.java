/*
 * Base class for the cloud API accessors. Each subclass method calls get with a path and two
 * steps: one reads the HTTP entity into an intermediate value, and one turns that value into the
 * result. All accessors send their requests through one shared HTTP client. Every failure leaves
 * get as a ClientException, except a 404, which becomes an empty Result.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * What the API accessors share: a GET of a path under the API URL, sent with the API key, whose
 * response body goes through a read step and then a parse step.
 */
abstract class ApiAccessor {

    private static final String API_KEY_HEADER = "Api-Key";

    /**
     * One static client serves every accessor, created when the class loads; nothing here closes
     * it.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    /**
     * Reads the body as text and parses it as a single JSON object, so a top-level array or any
     * other text throws JSONException.
     */
    static final Function<HttpEntity, JSONObject> JSON_OBJECT =
            entity -> new JSONObject(EntityUtils.toString(entity));

    static final Function<HttpEntity, byte[]> BYTES = EntityUtils::toByteArray;

    private final String apiUrl;

    private final String apiKey;

    ApiAccessor(String apiUrl, String apiKey) {
        this.apiUrl = apiUrl;
        this.apiKey = apiKey;
    }

    /**
     * A 404 gives an absent result; any other failure, a parse step's included, a ClientException.
     */
    <B, T> Result<T> get(String path, Function<HttpEntity, B> read, Function<B, T> parse)
            throws ClientException {
        try (CloseableHttpResponse response = CLIENT.execute(
                RequestBuilder.get(apiUrl + path).setHeader(API_KEY_HEADER, apiKey).build())) {
            StatusLine status = response.getStatusLine();
            // Checked before the 2xx test, so a 404 never becomes an exception.
            if (status.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                return new Result<>(null);
            }
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 302 and 500
            // give 3 and 5 and throw, to be wrapped below.
            if (status.getStatusCode() / 100 != 2) {
                throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
            }
            // Both steps run inside the try while the response is still open, and the entity is
            // released when the response closes afterwards.
            return new Result<>(parse.apply(read.apply(response.getEntity())));
        } catch (ClientException e) {
            // Thrown by a parse step that calls the API again: already wrapped.
            throw e;
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }
}
