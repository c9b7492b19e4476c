/*
 * Stand-in for the chat UI kit's smiley utilities (com.hyphenate.easeui.utils.EaseSmileUtils), which
 * no registry serves: text smileys become emoji.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class EaseSmileUtils {
    private static final String[][] SMILES = {{":)", "\uD83D\uDE0A"}, {":(", "\uD83D\uDE1E"}, {":D", "\uD83D\uDE03"},
            {";)", "\uD83D\uDE09"}, {":P", "\uD83D\uDE1B"}, {":O", "\uD83D\uDE2E"}, {"<3", "\u2764"}};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        String result = String.valueOf(text == null ? "" : text);
        for (String[] smile : SMILES) {
            // Swaps characters only, whereas the kit's version sets image spans on emoticon codes.
            result = result.replace(smile[0], smile[1]);
        }
        return new SpannableStringBuilder(result);
    }
}
