package calls;

import java.lang.reflect.Type;

import retrofit2.Call;

/** Adapts an API call into another form, here a future of its response body. */
public interface CallAdapter {
    Type getType();

    Object asFuture(Call call);
}
