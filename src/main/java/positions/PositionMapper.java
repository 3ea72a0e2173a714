package positions;

/** Maps an index to a position and an offset, -1 when there is none. */
public interface PositionMapper {
    int getPosition(int index);

    int getOffset(int index);
}
