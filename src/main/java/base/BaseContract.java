package base;

/** Root of the marker contracts; declares no members. */
public interface BaseContract {
}
