package app.codec;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexConstants {
    public static final Symbol UNLOCK_FAIL_MARKER = new Symbol("UNLOCK_FAIL");
    public static final Symbol LOCKED_MARKER = new Symbol("LOCKED");
    public static final  Symbol UNLOCKED_MARKER = new Symbol("UNLOCKED");
    /**
     * These wrap the marker fields above, which must therefore be declared first, because static
     * fields are initialised in text order.
     */
    public static final MutexState LOCKED_MUTEX = new MutexState(LOCKED_MARKER);
    public static final MutexState UNLOCKED_MUTEX = new MutexState(UNLOCKED_MARKER);
}
