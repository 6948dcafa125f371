package paging;

/** The adapter position of the first row a list shows now. */
public interface StartPositionProvider {
    int getStartPosition();
}
