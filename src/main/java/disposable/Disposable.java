package disposable;

/**
 * Something that holds resources and can be released; DisposableCollection is the only user and
 * calls no member of it.
 */
public interface Disposable {
}
