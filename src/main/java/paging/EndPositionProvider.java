package paging;

/** The adapter position of the last row a list shows now. */
public interface EndPositionProvider {
    int getEndPosition();
}
