package handling;

/** The exception handler a coroutine context holds under ContextKeys.EXCEPTION_HANDLER. */
public interface ExceptionHandler extends app.coroutines.ExceptionHandler {
}
