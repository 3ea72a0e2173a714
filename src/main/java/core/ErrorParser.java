package core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * The error messages of a failed API response. The server sends them in the error body as
 * {"errorMessage": ["...", ...]}; a body without them gives the caller's fallback text.
 */
public final class ErrorParser {

    private String[] errorMessage;

    public String[] getErrorMessage() {
        return errorMessage;
    }

    /** response is Retrofit's response or the app's app.network.Response around one. */
    public static ErrorParser parse(Object response, String fallback) {
        ErrorParser parsed = null;
        retrofit2.Response raw = response instanceof app.network.Response
                ? ((app.network.Response) response).raw : (retrofit2.Response) response;
        ResponseBody errorBody = raw == null ? null : raw.errorBody();
        if (errorBody != null) {
            try {
                parsed = new Gson().fromJson(errorBody.string(), ErrorParser.class);
            } catch (IOException | JsonParseException e) {
                parsed = null;
            }
        }
        if (parsed == null || parsed.errorMessage == null || parsed.errorMessage.length == 0) {
            parsed = new ErrorParser();
            parsed.errorMessage = new String[] {fallback};
        }
        return parsed;
    }
}
