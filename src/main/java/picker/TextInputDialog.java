/*
 * Adapts the edit-text preference dialog for numeric entry. It also marks settings as changed
 * after a confirmed edit.
 */
package picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;

import app.widget.CalendarManager;

public class TextInputDialog extends EditTextPreferenceDialogFragmentCompat {
    /**
     * Styles the message and makes the input a left-to-right signed decimal number field.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The message view may be missing or may not be a TextView, so it is checked before
        // styling.
        View messageTextView = view.findViewById(android.R.id.message);
        if (messageTextView != null && messageTextView instanceof TextView) {
            CalendarManager.getInstance(requireContext()).prepareTextView((TextView) messageTextView);

        }
        EditText editText = (EditText) view.findViewById(android.R.id.edit);
        // Allows a sign and a decimal point, for example -12.5.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Left-to-right direction keeps the minus sign and digits in order inside a right-to-left
        // layout.
        editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        editText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onDialogClosed(boolean b) {
        // super handles the save on a positive close, so the flag is set after it.
        super.onDialogClosed(b);
        if (b) {
            SharedPreferences SettingsPrefs = this.requireContext().getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor getEditor = SettingsPrefs.edit();
            getEditor.putBoolean("getSettings", true);
            getEditor.apply();
        }
    }
}
