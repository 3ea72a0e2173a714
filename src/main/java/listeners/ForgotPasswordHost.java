package listeners;

/**
 * Implemented by MainActivity; the forgot password screen takes its host activity as this type.
 */
public interface ForgotPasswordHost {
}
