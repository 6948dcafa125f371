package fold.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the foldable screens (MainActivity's activity list, FoldableListActivity): an
 * AppCompatActivity, so they reach the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
