package app.codec;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.a_2;

public abstract class MutexConstants {
    public static final Symbol UNLOCK_FAIL_MARKER = new Symbol("UNLOCK_FAIL");
    public static final Symbol LOCKED_MARKER = new Symbol("LOCKED");
    public static final  Symbol UNLOCKED_MARKER = new Symbol("UNLOCKED");
    /**
     * These wrap the marker fields above, which must therefore be declared first, because static
     * fields are initialised in text order.
     */
    public static final a_2 LOCKED_MUTEX = new a_2(LOCKED_MARKER);
    public static final a_2 UNLOCKED_MUTEX = new a_2(UNLOCKED_MARKER);
}
