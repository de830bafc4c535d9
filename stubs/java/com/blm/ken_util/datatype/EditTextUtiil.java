// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.datatype;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtiil {
    private static final int[] PHONE_GROUPS = {3, 4, 4};

    /** Keeps the text of et grouped with spaces while it is typed; type 2, the one the app uses, is a phone number grouped 3-4-4. */
    public void addSpace(final EditText et, int type) {
        et.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                int cursor = et.getSelectionEnd() < 0 ? text.length() : et.getSelectionEnd();
                int charsBefore = removeSpace(text.substring(0, Math.min(cursor, text.length()))).length();
                String formatted = group(removeSpace(text));
                if (formatted.equals(text)) {
                    return;
                }
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                int pos = 0;
                for (int seen = 0; pos < formatted.length() && seen < charsBefore; pos++) {
                    if (formatted.charAt(pos) != ' ') {
                        seen++;
                    }
                }
                et.setSelection(Math.min(pos, et.getText().length()));
            }
        });
    }

    private static String group(String raw) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int i = 0; i < PHONE_GROUPS.length && index < raw.length(); i++) {
            int end = i == PHONE_GROUPS.length - 1 ? raw.length() : Math.min(raw.length(), index + PHONE_GROUPS[i]);
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(raw, index, end);
            index = end;
        }
        return sb.toString();
    }

    public String removeSpace(String s) {
        return s.replace(" ", "");
    }
}
