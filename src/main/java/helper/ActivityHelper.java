package helper;

/**
 * The helper UnfoldableDetailsActivity keeps once its toolbar is set up; it is created there and
 * asked for nothing.
 */
public class ActivityHelper {
}
