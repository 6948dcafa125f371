/*
 * A small menu screen with two clickable views. Each click records its choice in public static
 * fields that outlive the activity. Tapping the frame sets option 1 and only shows a toast, while
 * tapping the text sets option 2 and opens MainActivity.
 */
package fold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.sadraholding.R;

public class Fold_navigation extends AppCompatActivity {

    LinearLayout calendarFrame;
    TextView calendarText;

    /**
     * 0 until a click happens, then 1 for the frame and 2 for the text. Because it is static, the
     * value carries over to later instances and is not reset anywhere in this class.
     */
    public static int selectedOption = 0;

    /**
     * Set to true by either click and never set back to false here.
     */
    public static boolean navigated = false;

    /**
     * Must run after setContentView in onCreate, since findViewById only finds views from the
     * inflated layout.
     */
    private void bindViews() {
        calendarFrame = findViewById(R.id.calendar_frg);
        calendarText = findViewById(R.id.calendar_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fold_navigation);

        bindViews();

        calendarFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 1;
                navigated = true;
                // Concatenating with an empty string turns the boolean into text, so after this
                // click the toast always reads "true".
                Toast.makeText(Fold_navigation.this, navigated + "", Toast.LENGTH_SHORT).show();
            }
        });


        calendarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 2;
                navigated = true;
                // startActivity is called without finish(), so this screen stays on the back stack
                // under MainActivity.
                Intent intent = new Intent(Fold_navigation.this, ir.galnelia.mahdi.view.activity.MainActivity.class);
                startActivity(intent);
            }
        });

    }
}
