package app.sets;

import java.util.LinkedHashSet;

/** A small set of names, such as the scopes a client asks for. */
public final class SmallSet extends LinkedHashSet<Object> {
}
