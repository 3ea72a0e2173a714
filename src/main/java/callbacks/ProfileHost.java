package callbacks;

import listeners.ActivityCallback;

/**
 * Implemented by MainActivity; the profile screen takes its host activity as this type.
 */
public interface ProfileHost extends ActivityCallback {
}
