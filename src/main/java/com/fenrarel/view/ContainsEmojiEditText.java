/*
 * Edit text that strips emoji from typed or pasted text with an extra input filter, placed after
 * any filters already set from the layout. The filter returns null when nothing needs removing,
 * and otherwise returns the source with the emoji chars dropped.
 */
package com.fenrarel.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 不接受表情符号的输入框：输入或粘贴的文字里的 emoji 被去掉。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 保留布局里设的过滤（如 maxLength），再加上表情过滤
        InputFilter[] filters = getFilters();
        // Appending keeps the earlier filters in their order, so they run before the emoji filter.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null until the first emoji; returning null tells the framework to
                // accept the source unchanged. Example: "a😀b" has the emoji as two surrogate
                // chars, so kept becomes "a" and then "ab".
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmoji(c)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
        setFilters(all);
    }

    /**
     * 代理对（补充平面，表情都在这里）、杂项符号和装饰符号、变体选择符和零宽连接符
     */
    private static boolean isEmoji(char c) {
        // The check is per char, so each half of a surrogate pair is caught on its own.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D || c == 0x20E3;
    }
}
