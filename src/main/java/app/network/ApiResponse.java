package app.network;

/** The response handed to the handlers, under the name some of them use for it. */
public class ApiResponse<T> extends Response<T> {
    public ApiResponse(retrofit2.Response<T> raw) {
        super(raw);
    }
}
