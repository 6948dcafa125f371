// Stand-in for sweetalert's SweetAlertDialog (com.github.f0ris.sweetalert), which no registry
// serves: a dialog with a type sign (type 3 = a warning "!"), a title, a content text and a confirm
// button. The confirm button calls the OnSweetClickListener, or closes the dialog when there is
// none. Called as in the two CreateEditActivity files and ir/dormeVio/testcalendar/VideoViewActivity.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int alertType;
    private String titleText;
    private String contentText;
    private String confirmText = "OK";
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    /**
     * The setter only stores the text, which onCreate reads once, so calling it after the dialog
     * is shown changes nothing here, unlike the library's setters, which also update a view that
     * already exists.
     */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        // Only the warning type draws a sign here, while the library also draws frames for its
        // other types, such as error and success.
        if (alertType == WARNING_TYPE) {
            TextView sign = new TextView(getContext());
            sign.setText("!");
            sign.setTextSize(32);
            sign.setGravity(Gravity.CENTER);
            sign.setTextColor(Color.rgb(248, 187, 134));
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(6, Color.rgb(248, 187, 134));
            sign.setBackground(ring);
            root.addView(sign, new LinearLayout.LayoutParams(160, 160));
        }

        TextView title = new TextView(getContext());
        title.setText(titleText);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(getContext());
        content.setText(contentText);
        content.setGravity(Gravity.CENTER);
        root.addView(content);

        Button confirm = new Button(getContext());
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                // This stub closes with a plain dismiss, whereas the library closes with
                // dismissWithAnimation.
                dismiss();
            }
        });
        root.addView(confirm);

        setContentView(root);
    }
}
